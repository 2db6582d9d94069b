/*
 * Builds the outbound-warehouse presenters and the warehouse data-access object for the handset
 * version passed in as an int tag. Each method switches on that tag against HandsetVersionConstant
 * values and constructs the matching variant-specific class with the caller's view, context and,
 * for most, the launching Intent. The class has no fields, so every call builds a new object and
 * nothing is cached or shared between calls. A tag with no matching case falls through the switch,
 * and the method returns null instead of throwing. The supported tags differ per method, from
 * seven for the list, config and scanner presenters down to one for the dealer screens.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.chinatex.ChinatexWarehouseDal;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonWarehouseDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggWarehouseDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersWarehouseDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurWarehouseDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYWarehouseDal;
import cn.net.dalnemex.cpzshandset.db.presenter.WarehouseDal;
import cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.WarehouseConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common.CommonDealerOutConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.chinatex.ChinatexOutWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.chinatex.ChinatexOutWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.chinatex.ChinatexOutWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.common.CommonOutWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.common.CommonOutWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.common.CommonOutWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonEgg.CommonEggOutWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonEgg.CommonEggOutWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonEgg.CommonEggOutWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonfarmers.CommonFarmersOutWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonfarmers.CommonFarmersOutWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonfarmers.CommonFarmersOutWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.jinLiquor.JinLiquorOutWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.jinLiquor.JinLiquorOutWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.jinLiquor.JinLiquorOutWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueur.LiqueurOutWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueur.LiqueurOutWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueur.LiqueurOutWarehouseSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueurSFY.LiqueurSFYChoiceDealerPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueurSFY.LiqueurSFYOutWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueurSFY.LiqueurSFYOutWarehouseListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueurSFY.LiqueurSFYOutWarehouseSingleLSPresenter;

/**
 * 批发出库配置config创建类
 */
public class OutWarehouseConfigCreateTools {

    /**
     * Picks the outbound list presenter for the seven version tags handled here. For example,
     * HANDSET_LIQUEUR_VERSION_MODE reaches the LiqueurOutWarehouseListPresenter case and gets a
     * presenter built from the view and context only. The case labels are compile-time constants,
     * so two modes sharing one value would stop the class compiling rather than silently pick one
     * branch.
     */
    public OptionHisListStyleConstact.Presenter createOutWarehouseListPresenter(int tag, Context context, OptionHisListStyleConstact.View view, Intent argsIntent){
        // Typed as the shared base OptionHisListStyleConstactImpl rather than the interface, so a
        // presenter added to this switch has to extend that base to compile.
        OptionHisListStyleConstactImpl presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonOutWarehouseListPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersOutWarehouseListPresenter(view, context);
                break;
            // Of the list presenters, the Jin liquor variant is the only one whose constructor
            // also receives argsIntent.
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE:
                presenter = new JinLiquorOutWarehouseListPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                presenter = new LiqueurSFYOutWarehouseListPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurOutWarehouseListPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                presenter = new ChinatexOutWarehouseListPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggOutWarehouseListPresenter(view, context);
                break;
        }
        // Still null when the tag matched no case above; the caller receives that null directly.
        return presenter;
    }

    /**
     * Picks the outbound config presenter for the same seven version tags as the list factory
     * above. Every presenter built here receives argsIntent along with the view and context.
     */
    public WarehouseConfigConstact.Presenter createOutWarehouseConfigPresenter(int tag, Context context, WarehouseConfigConstact.View view, Intent argsIntent){
        // The variable's type, WarehouseConfigConstactImpl, limits new cases to subclasses of that
        // base.
        WarehouseConfigConstactImpl presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonOutWarehouseConfigPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersOutWarehouseConfigPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE:
                presenter = new JinLiquorOutWarehouseConfigPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                presenter = new LiqueurSFYOutWarehouseConfigPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurOutWarehouseConfigPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                presenter = new ChinatexOutWarehouseConfigPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggOutWarehouseConfigPresenter(view, context, argsIntent);
                break;
        }
        return presenter;
    }

    //经销商出库config创建
    public WarehouseConfigConstact.Presenter createDealerOutConfigPresenter(int tag, Context context, WarehouseConfigConstact.View view, Intent argsIntent){
        // Declared as the WarehouseConfigConstact.Presenter interface, so any implementation can
        // be assigned here. Only HANDSET_UNIVERSAL_VERSION_MODE yields a dealer outbound config
        // presenter; every other tag returns null.
        WarehouseConfigConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonDealerOutConfigPresenter(view, context, argsIntent);
                break;
        }
        return presenter;
    }

    //出库单标扫描页面presenter
    public SingleLabelScannerConstact.Presenter createOutWarehouseSingleLabelScannerPresenter(int tag, Context context, SingleLabelScannerConstact.View view, Intent argsIntent){
        // Typed as the SingleLabelScannerConstactImpl base, so every scanner presenter here
        // extends it. Each of the seven variants is built with view, context and argsIntent in
        // that order.
        SingleLabelScannerConstactImpl presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonOutWarehouseSingleLSPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersOutWarehouseSingleLSPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE:
                presenter = new JinLiquorOutWarehouseSingleLSPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                presenter = new LiqueurSFYOutWarehouseSingleLSPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurOutWarehouseSingleLSPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                presenter = new ChinatexOutWarehouseSingleLSPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggOutWarehouseSingleLSPresenter(view, context, argsIntent);
                break;
        }
        return presenter;
    }

    /**
     * Returns the warehouse data-access object for six version tags, built from the context alone.
     * HANDSET_JIN_LIQUOR_VERSION_MODE has a list, config and scanner presenter above but no case
     * here. Passing that tag therefore returns null from this method.
     */
    public WarehouseDal createWarehouseDal(int tag, Context context){
        // Held as the WarehouseDalImpl base and returned as the WarehouseDal interface, so every
        // DAL class in this switch extends that base.
        WarehouseDalImpl dal = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                dal = new CommonWarehouseDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                dal = new CommonEggWarehouseDal(context);
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                dal = new ChinatexWarehouseDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                dal = new LiqueurWarehouseDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                dal = new LiqueurSFYWarehouseDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                dal = new CommonFarmersWarehouseDal(context);
                break;
        }
        return dal;
    }

    /**
     * Dealer-choice search presenter; only HANDSET_LIQUEUR_SFY_VERSION_MODE builds one, with view,
     * context and argsIntent, and any other tag returns null.
     */
    public SearchInputStyleConstact.Presenter createDealerChoicePresenter(int tag, Context context, SearchInputStyleConstact.View view, Intent argsIntent){
        SearchInputStyleConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                presenter = new LiqueurSFYChoiceDealerPresenter(view, context, argsIntent);
                break;
        }
        return presenter;
    }
}
