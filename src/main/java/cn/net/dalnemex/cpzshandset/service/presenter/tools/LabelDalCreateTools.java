package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.db.dal.chinatex.ChinatexSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonBatchLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggBatchLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersBatchLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.counter.CounterSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.jinLiquor.JinLiquorSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.kia.KIABatchLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.kia.KIASingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurBatchLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYBatchLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.sheepEx.SheepExBatchLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.sheepEx.SheepExSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythImage.YthImageSingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.presenter.BatchLabelDal;
import cn.net.dalnemex.cpzshandset.db.presenter.SingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;

/**
 * 标签Dal获取工厂
 */

public class LabelDalCreateTools {

    /**
     * 根据对象获取Dal实体类
     */
    public SingleLabelDal createSingleLabelDal(int businessType, Context context) {
        // This is declared as SingleLabelDalImpl, so each case must build a subclass of that base.
        // It is returned as the SingleLabelDal interface. Types 0, 9, 10, 12, 14, 16, 17, 18, 20,
        // 22 and 24 are mapped. Any other value returns null.
        SingleLabelDalImpl singleLabelDal = null;
        switch (businessType) {
            case 0:
                singleLabelDal = new CommonSingleLabelDal(context);
                break;
            case 9:
                singleLabelDal = new YthImageSingleLabelDal(context);
                break;
            case 10:
                singleLabelDal = new ChinatexSingleLabelDal(context);
                break;
            case 12:
                singleLabelDal = new SheepExSingleLabelDal(context);
                break;
            case 14:
                singleLabelDal = new LiqueurSingleLabelDal(context);
                break;
            case 16:
                singleLabelDal = new CounterSingleLabelDal(context);
                break;
            case 17:
                singleLabelDal = new CommonEggSingleLabelDal(context);
                break;
            case 18:
                singleLabelDal = new CommonFarmersSingleLabelDal(context);
                break;
            case 20:
                singleLabelDal = new LiqueurSFYSingleLabelDal(context);
                break;
            case 22:
                singleLabelDal = new JinLiquorSingleLabelDal(context);
                break;
            case 24:
                singleLabelDal = new KIASingleLabelDal(context);
                break;

        }
        return singleLabelDal;

    }

    /**
     * Fewer types have a batch Dal than a single one: only 0, 12, 14, 17, 18, 20 and 24. Types 9,
     * 10, 16 and 22 get a single-label Dal but null here, so batch callers must check the result.
     */
    public BatchLabelDal createBatchLabelDal(int businessType, Context context) {
        BatchLabelDal batchLabelDal = null;
        switch (businessType) {
            case 0:
                batchLabelDal = new CommonBatchLabelDal(context);
                break;
            // Type 12 matches the batch scanner presenter in ExchangeCargoConfigCreateTools. Type
            // 16 has no batch entry, just as CounterSaleCreateTools builds only a single scanner.
            case 12:
                batchLabelDal = new SheepExBatchLabelDal(context);
                break;
            case 14:
                batchLabelDal = new LiqueurBatchLabelDal(context);
                break;
            case 17:
                batchLabelDal = new CommonEggBatchLabelDal(context);
                break;
            case 18:
                batchLabelDal = new CommonFarmersBatchLabelDal(context);
                break;
            case 20:
                batchLabelDal = new LiqueurSFYBatchLabelDal(context);
                break;
            case 24:
                batchLabelDal = new KIABatchLabelDal(context);
                break;
        }
        return batchLabelDal;

    }

}
