/*
 * Resolves the handset version mode to the upload-status presenter and the DAL that track what has
 * been uploaded. Each method switches on the mode constant, builds a new object from the Context,
 * and returns null for modes it does not list. The three methods cover different sets of modes:
 * the presenter method lists eleven modes, the general DAL method eight, and the shipment DAL
 * method only the YTH scanner and punit modes. As a result the two shipment modes get their DAL
 * from the shipment method, and the jin liquor mode gets a presenter but no DAL from this class.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.dal.counter.CounterUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.dal.kia.KIAUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythPunit.YthPunitShipmentUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythScaner.YthScannerShipmentUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.dal.yunCar.YunCarUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ShipmentUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.presenter.UploadStatusDal;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.common.CommonUploadStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.commonEgg.CommonEggUploadStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.commonfarmers.CommonFarmersUploadStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.counter.CounterUploadStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.jinLiquor.JinLiquorUploadStatus;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.kia.KIAUploadStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.liqueur.LiqueurUploadStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.liqueurSFY.LiqueurSFYUploadStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.ythPunit.YthPunitUploadStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.ythScanner.YthScannerUploadStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.yuncar.YunCarUploadStatusPresenter;

public class UploadStatusCreateTools {
    /**
     * Covers eleven modes; only the liqueur SFY presenter receives the Intent, and the rest are
     * built from view and context alone.
     */
    public UploadStatusConstact.Presenter createUploadStatusPresenter(int style,
                   Context context, UploadStatusConstact.View view, Intent intent) {
        // Null unless the mode matches one of the cases below.
        UploadStatusConstact.Presenter presenter = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonUploadStatusPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggUploadStatusPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersUploadStatusPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE:
                presenter = new CounterUploadStatusPresenter(view, context);
                break;
            // The two YTH shipment modes appear here but not in createUploadStatusDal; their
            // stored data is reached through createShipmentUploadStatusDal.
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                presenter = new YthScannerUploadStatusPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                presenter = new YthPunitUploadStatusPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE:
                presenter = new KIAUploadStatusPresenter(view, context);
                break;
            // Jin liquor has a presenter but no case in either DAL method below, so asking for its
            // DAL returns null.
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE:
                presenter = new JinLiquorUploadStatus(view, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurUploadStatusPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                // The only presenter here that takes the launching Intent as well.
                presenter = new LiqueurSFYUploadStatusPresenter(view, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE:
                presenter = new YunCarUploadStatusPresenter(view, context);
                break;
        }
        return presenter;
    }

    /**
     * Covers eight modes, the presenter modes minus the YTH scanner, YTH punit and jin liquor
     * modes; those three return null here.
     */
    public UploadStatusDal createUploadStatusDal(int style,
                                                           Context context) {
        // Null stays the result for any unlisted mode, so callers must check before use.
        UploadStatusDal dal = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                dal = new CommonUploadStatusDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                dal = new CommonEggUploadStatusDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                dal = new CommonFarmersUploadStatusDal(context);
                break;
            case HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE:
                dal = new CounterUploadStatusDal(context);
                break;
            case HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE:
                dal = new KIAUploadStatusDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                dal = new LiqueurUploadStatusDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                dal = new LiqueurSFYUploadStatusDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE:
                dal = new YunCarUploadStatusDal(context);
                break;
        }
        return dal;
    }


    /**
     * Returns the shipment-specific DAL type, used only by the YTH punit and YTH scanner modes;
     * every other mode, including those served by createUploadStatusDal, gets null.
     */
    public ShipmentUploadStatusDal createShipmentUploadStatusDal(int style,
                                            Context context) {
        // With two cases, the result is non-null only for those two modes.
        ShipmentUploadStatusDal dal = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                dal = new YthPunitShipmentUploadStatusDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                dal = new YthScannerShipmentUploadStatusDal(context);
                break;
        }
        return dal;
    }
}
