/*
 * Picks the label data-access objects for a business type: one for single labels and one for batch
 * labels. Both methods switch on HandsetVersionConstant values and build a new DAL around the
 * given context. Neither switch has a default, so an unmatched type returns null. The mode sets
 * differ: eleven modes have a single-label DAL but only seven have a batch-label DAL. A caller may
 * therefore get a single-label DAL and a null batch-label DAL for the same mode.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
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
        // Declared as SingleLabelDalImpl, so every class assigned below must be a
        // SingleLabelDalImpl. It widens to the SingleLabelDal interface on return.
        SingleLabelDalImpl singleLabelDal = null;
        // Each case ends in break. Leaving one out would let the next case overwrite the DAL: for
        // example, the universal case would fall into YthImageSingleLabelDal.
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                singleLabelDal = new CommonSingleLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                singleLabelDal = new YthImageSingleLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                singleLabelDal = new ChinatexSingleLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                singleLabelDal = new SheepExSingleLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                singleLabelDal = new LiqueurSingleLabelDal(context);
                break;
            // The counter mode has a single-label DAL only; createBatchLabelDal returns null for
            // it.
            case HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE:
                singleLabelDal = new CounterSingleLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                singleLabelDal = new CommonEggSingleLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                singleLabelDal = new CommonFarmersSingleLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                singleLabelDal = new LiqueurSFYSingleLabelDal(context);
                break;
            // Jin liquor is single-label only. Its product-line mode, which has a home presenter
            // in HomeConfigCreateTools, has no label DAL in either method.
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE:
                singleLabelDal = new JinLiquorSingleLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE:
                singleLabelDal = new KIASingleLabelDal(context);
                break;

        }
        // Null when the type matched no case.
        return singleLabelDal;

    }

    /**
     * Unlike the single-label method, the local is typed as the BatchLabelDal interface itself, so
     * any BatchLabelDal implementation can be assigned.
     */
    public BatchLabelDal createBatchLabelDal(int businessType, Context context) {
        BatchLabelDal batchLabelDal = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                batchLabelDal = new CommonBatchLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                batchLabelDal = new SheepExBatchLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                batchLabelDal = new LiqueurBatchLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                batchLabelDal = new CommonEggBatchLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                batchLabelDal = new CommonFarmersBatchLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                batchLabelDal = new LiqueurSFYBatchLabelDal(context);
                break;
            // KIA is the one product-line mode with both DALs. It must appear in both switches for
            // a caller to get both.
            case HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE:
                batchLabelDal = new KIABatchLabelDal(context);
                break;
        }
        // Null for the four modes that have only a single-label DAL (yth image, chinatex, counter,
        // jin liquor) and for every unlisted type.
        return batchLabelDal;

    }

}
