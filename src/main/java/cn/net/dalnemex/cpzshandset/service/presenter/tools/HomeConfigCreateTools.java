/*
 * Chooses the home-screen presenter for the handset's business mode. The single method maps each
 * of nineteen HandsetVersionConstant modes to its own presenter class, passing the context and
 * view. Four of those modes also receive the intent argument. Any other value falls out of the
 * switch and returns null. Each call builds a new presenter, and the class holds no state.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.chinatex.ChinatexHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.common.CommonHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.commonEgg.CommonEggHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.commonfarmers.CommonFarmersHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.counter.CounterHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.jinLine.JinLineHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.jinLiquor.JinLiquorHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.kia.KIAHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.liqueur.LiqueurHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.liqueurSFY.LiqueurSFYHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.medicineXY.MedicineXYHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.seeds.SeedsHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.sheepEx.SheepExHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.yth.YthHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythImage.YthImageHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythLogin.YthLoginHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythPunit.YthPunitHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythScanner.YthScannerHomePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.home.yunCar.YunCarHomePresenter;

public class HomeConfigCreateTools {
    /**
     * 创建初始化presenter
     */
    public HomeConstact.Presenter createHomePresenter(int wareType, Context context, HomeConstact.View v, Intent intent) {
        // Each case returns at once, so no break is needed. A mode missing here reaches the
        // trailing return of null.
        switch (wareType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                return new CommonHomePresenter(context, v);
            case HandsetVersionConstant.HANDSET_SEED_VERSION_MODE:
                return new SeedsHomePresenter(context, v);
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE://以图会友
                return new YthImageHomePresenter(context, v);
            // This mode, the yth login and yth scanner shipment modes below, and the liqueur SFY
            // mode are the only ones whose presenters receive the intent. Data carried in the
            // intent therefore reaches only those four presenters.
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE://以图会友展位
                return new YthPunitHomePresenter(context, v, intent);
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE://以图会友
                return new YthHomePresenter(context, v);
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE://以图会友
                return new YthLoginHomePresenter(context, v, intent);
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE://以图会友
                return new YthScannerHomePresenter(context, v, intent);
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                return new ChinatexHomePresenter(context, v);
            // The sheep exchange-cargo constant also selects the presenters in
            // ExchangeCargoConfigCreateTools and both label DALs in LabelDalCreateTools.
            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                return new SheepExHomePresenter(context, v);
            // Liqueur gets a home presenter here and also single and batch label DALs under the
            // same constant.
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                return new LiqueurHomePresenter(context, v);
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                return new LiqueurSFYHomePresenter(context, v,intent);
            case HandsetVersionConstant.HANDSET_MEDICINE_XY_VERSION_MODE:
                return new MedicineXYHomePresenter(context, v);
            // The counter mode is the same constant that CounterSaleCreateTools and the counter
            // single-label DAL in LabelDalCreateTools switch on.
            case HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE:
                return new CounterHomePresenter(context, v);
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                return new CommonEggHomePresenter(context, v);
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                return new CommonFarmersHomePresenter(context, v);
            // Same constant that CarConfigCreateTools uses for the car-number list presenter.
            case HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE:
                return new YunCarHomePresenter(context, v);
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE:
                return new JinLiquorHomePresenter(context, v);
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE:
                return new JinLineHomePresenter(context, v);
            case HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE:
                return new KIAHomePresenter(context, v);

        }
        // Reached only when no case returned. The caller gets null rather than an exception for an
        // unknown mode.
        return null;
    }


}
