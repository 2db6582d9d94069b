/*
 * Maps a business-type code to a newly built product list presenter or product data-access object.
 * The class keeps no fields, so the two methods are independent and can be called in any order.
 * Each method switches on HandsetVersionConstant values, which Java requires to be distinct
 * compile-time constants. When no case matches, the local stays null, so callers must handle a
 * null result. The two switches cover different sets: the JIN liquor product-line mode yields a
 * list presenter but no DAL.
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
import cn.net.dalnemex.cpzshandset.service.presenter.ProductDetailListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ProductDetailListConstactImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common.CommonProductListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg.CommonEggProductListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers.CommonFarmersProductListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur.LiqueurProductListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.ythImage.YthImageProductListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY.LiqueurSFYProductListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox.JinLineProductListPresenter;

/**
 * Creates the product list presenter and product DAL matching a warehouse type; returns null for unsupported types.
 */

public class ProductConfigCreateTools {

    /**
     * Builds the list presenter from the view and context. The local is typed as
     * ProductDetailListConstactImpl rather than the interface, so any presenter added here must
     * extend that base class, and that base must itself be a ProductDetailListConstact.Presenter
     * for the return to compile. Seven modes are covered; for example,
     * HANDSET_LIQUEUR_SFY_VERSION_MODE gives a LiqueurSFYProductListPresenter.
     */
    public ProductDetailListConstact.Presenter createProductListPresenter(int businessType, Context context, ProductDetailListConstact.View productListView, Intent intent) {
        ProductDetailListConstactImpl productDetailListConstactImpl = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                productDetailListConstactImpl = new YthImageProductListPresenter(productListView, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                productDetailListConstactImpl = new CommonProductListPresenter(productListView, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                productDetailListConstactImpl = new CommonFarmersProductListPresenter(productListView, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                productDetailListConstactImpl = new CommonEggProductListPresenter(productListView, context);
                break;
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE:
                productDetailListConstactImpl = new JinLineProductListPresenter(productListView, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                productDetailListConstactImpl = new LiqueurProductListPresenter(productListView, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                productDetailListConstactImpl = new LiqueurSFYProductListPresenter(productListView, context);
                break;
        }
        // Null when businessType matched none of the labels above, because the switch has no
        // default branch.
        return productDetailListConstactImpl;
    }

    /**
     * Returns a DAL bound to the given context for six modes.
     * HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE, which createProductListPresenter accepts, has
     * no case here and so returns null, like any unlisted code. The local is typed as
     * ProductDalImpl, so a new DAL must extend that class to be assigned.
     */
    public ProductDal createProductDal(int businessType, Context context) {
        ProductDalImpl dealerDalImpl = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                dealerDalImpl = new YthImageProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                dealerDalImpl = new CommonProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                dealerDalImpl = new CommonFarmersProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                dealerDalImpl = new CommonEggProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                dealerDalImpl = new LiqueurProductDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                dealerDalImpl = new LiqueurSFYProductDal(context);
                break;
        }
        // A caller pairing this with createProductListPresenter for the same code may receive a
        // presenter together with a null DAL, so each result needs its own null check.
        return dealerDalImpl;
    }
}
