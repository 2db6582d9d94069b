/*
 * Builds the three presenters of the inbound-warehouse flow for a business type: the history list,
 * the configuration screen and the single-label scanner. All three methods accept the same three
 * modes (universal, universal egg and universal farmers) and return null for any other. A mode
 * supported by one method is therefore supported by all. Each match constructs a new presenter
 * with the view first and the context second. The configuration and scanner presenters also take
 * the intent, while the list presenter does not.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.common.CommonInWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.common.CommonInWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.common.CommonInWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonEgg.CommonEggInWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonEgg.CommonEggInWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonEgg.CommonEggInWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonfarmers.CommonFarmersInWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonfarmers.CommonFarmersInWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonfarmers.CommonFarmersInWarehouseSingleLSPresenter;

/**
 * 入库工厂创建
 */

public class InWarehouseConfigCreateTools {
    /**
     * Each case returns at once, and the default branch covers every other type with null, so no
     * case falls through.
     */
    public OptionHisListStyleConstact.Presenter createInWarehouseListPresenter(int businessTyppe,
                                                                               Context context, OptionHisListStyleConstact.View v,
                                                                               Intent intent) {
        switch (businessTyppe) {
            // The universal mode maps to the common presenters. The same constant also selects
            // CommonSingleLabelDal and CommonBatchLabelDal in LabelDalCreateTools.
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                return new CommonInWarehouseListPresenter(v, context);
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                return new CommonEggInWarehouseListPresenter(v, context);
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                return new CommonFarmersInWarehouseListPresenter(v, context);
            default:
                return null;
        }


    }

    /**
     * @param businessTyppe 业务类型
     * @param context       上下文
     * @param v             ui响应
     * @param intent        商品标签扫入的数据
     */
    public WarehouseConfigConstact.Presenter createInWarehouseConfigPresenter(int businessTyppe,
                                                                              Context context, WarehouseConfigConstact.View v,
                                                                              Intent intent) {
        // The intent goes straight to the presenter, so its data reaches the configuration screen
        // only in the three matched modes. Other modes get null and never see it.
        switch (businessTyppe) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                return new CommonInWarehouseConfigPresenter(v, context, intent);
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                return new CommonEggInWarehouseConfigPresenter(v, context, intent);
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                return new CommonFarmersInWarehouseConfigPresenter(v, context, intent);
            default:
                return null;
        }
    }


    /**
     * The parameter is named wareType, but it is switched on the same constants as the other two
     * methods. The caller passes the same business type to each.
     */
    public SingleLabelScannerConstact.Presenter createInWarehouseSingleLabelScannerPresenter(int wareType, Context context,
                                                                                             SingleLabelScannerConstact.View v, Intent intent) {
        switch (wareType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                return new CommonInWarehouseSingleLSPresenter(v, context, intent);
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                return new CommonEggInWarehouseSingleLSPresenter(v, context, intent);
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                return new CommonFarmersInWarehouseSingleLSPresenter(v, context, intent);
            default:
                return null;
        }
    }
}
