/*
 * Picks the vehicle-related objects for a handset business type: a car-number list presenter and a
 * product data-access object. Both methods switch on int constants from HandsetVersionConstant and
 * build a new object on each call. The class keeps no state, so one instance can be shared. Any
 * type without a matching case yields null, which callers must check.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonProductDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggProductDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersProductDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurProductDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYProductDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythImage.YthImageProductDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ProductDal;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ProductDalImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.CarNoDetailListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.yunCar.YunCarNoListPresenter;

/**
 * 车载制作选项  工厂
 */

public class CarConfigCreateTools {

    /**
     * Only the yun-car mode gets a presenter. Its constructor takes the view first and the context
     * second, the reverse of this method's parameter order.
     */
    public CarNoDetailListConstact.Presenter createCarNoListPresenter(int businessTyppe, Context context, CarNoDetailListConstact.View v, Intent intent) {
        switch (businessTyppe) {
            case HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE:
                return new YunCarNoListPresenter(v, context);
            default:
                return null;
        }
    }

    /**
     * 根据对象获取Dal实体类
     */
    public ProductDal createProductDal(int businessType, Context context) {
        // The local is typed as ProductDalImpl rather than ProductDal, so every class assigned
        // below must be a ProductDalImpl. The value widens to ProductDal on return.
        ProductDalImpl productDal = null;
        // Each case ends in break. Without one, the next case would overwrite the DAL: for
        // example, the universal case would fall into YthImageProductDal.
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                productDal = new CommonProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                productDal = new YthImageProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                productDal = new LiqueurProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                productDal = new CommonEggProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                productDal = new CommonFarmersProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                productDal = new LiqueurSFYProductDal(context);
                break;
        }

        // Stays null when no case matches, because the switch has no default branch.
        return productDal;

    }
}
