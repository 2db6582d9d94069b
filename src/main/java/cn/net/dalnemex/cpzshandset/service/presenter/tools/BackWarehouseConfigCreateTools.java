/*
 * Picks, from the handset mode in cpzsType, the presenter for each back-warehouse screen: the
 * history list, the scan config and the single-label scanner. All three builders handle the same
 * four modes (universal, chinatex, egg and farmers), so a mode supported by one is supported by
 * all. Any other mode, such as liqueur, gets null from every builder. No state is kept, and each
 * call constructs a new presenter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.chinatex.ChiantexBackWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.chinatex.ChinatexBackWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.chinatex.ChinatexBackWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.common.CommonBackWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.common.CommonBackWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.common.CommonBackWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonEgg.CommonEggBackWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonEgg.CommonEggBackWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonEgg.CommonEggBackWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonfarmers.CommonFarmersBackWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonfarmers.CommonFarmersBackWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonfarmers.CommonFarmersBackWarehouseSingleLSPresenter;

/**
 * Declares no fields, so instances are interchangeable.
 */
public class BackWarehouseConfigCreateTools {

    //普通list的创建
    public OptionHisListStyleConstact.Presenter createBackWarehouseListPresenter(int cpzsType,
                                                                                  Context currentActivity,
                                                                                  OptionHisListStyleConstact.View mview,
                                                                                  Intent intent) {

        // Stays null for any mode without a case. These list presenters take the view first and
        // the context second, the reverse of the activate list presenters. The intent parameter is
        // not among their constructor arguments.
        OptionHisListStyleConstact.Presenter presenter = null;
        // A new back-warehouse mode needs a matching case in all three builders, or its screens
        // will receive null presenters.
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonBackWarehouseListPresenter(mview, currentActivity);   //最常见的商品
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                presenter = new ChiantexBackWarehouseListPresenter(mview, currentActivity);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggBackWarehouseListPresenter(mview, currentActivity);   //鸡蛋
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersBackWarehouseListPresenter(mview, currentActivity);
                break;
            default:
                break;
        }


        return presenter;
    }


    //普通扫码配置
    public WarehouseConfigConstact.Presenter createBackWarehouseConfigPresenter(int cpzsType,
                                                                                    Context currentActivity,
                                                                                    WarehouseConfigConstact.View mview,
                                                                                    Intent intent
    ) {
        // Config presenters receive the view, the context and the intent, in that order. The mode
        // set matches the list builder above, so a mode with a back-warehouse list also gets its
        // config presenter.
        WarehouseConfigConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonBackWarehouseConfigPresenter(mview, currentActivity, intent);   //最常见的商品
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                presenter = new ChinatexBackWarehouseConfigPresenter(mview, currentActivity, intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggBackWarehouseConfigPresenter(mview, currentActivity, intent);   //鸡蛋
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersBackWarehouseConfigPresenter(mview, currentActivity,
                        intent);
                break;
            default:
                break;
        }

        return presenter;
    }


    //普通扫码创建
    public SingleLabelScannerConstact.Presenter createBackWarehouseSingleLabelScannerPresenter
    (int cpzsType, Context currentActivity, SingleLabelScannerConstact.View
            mview, Intent intent) {

        // Uses the same view, context, intent argument order and the same four modes as the config
        // builder. For example, the chinatex mode yields ChinatexBackWarehouseSingleLSPresenter,
        // while an unlisted mode returns null.
        SingleLabelScannerConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonBackWarehouseSingleLSPresenter(mview,
                        currentActivity, intent);   //最常见的商品
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                presenter = new ChinatexBackWarehouseSingleLSPresenter(mview, currentActivity,
                        intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggBackWarehouseSingleLSPresenter(mview, currentActivity,
                        intent);   //鸡蛋
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersBackWarehouseSingleLSPresenter(mview, currentActivity,
                        intent);
                break;

            default:
                break;
        }

        return presenter;
    }
}
