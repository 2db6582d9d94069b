/*
 * Selects, by business-type code, the presenters and data-access objects for the sale flow (list,
 * configuration, single-label scanning), the dealer-out flow (list, dealer choice, single- and
 * batch-label scanning) and the dealer lookups. Every method follows one pattern: a null local, a
 * switch on HandsetVersionConstant codes with no default, then a return. An unmatched code
 * therefore yields null, and each call constructs a new object. The class keeps no state, so
 * methods can be called in any order. Coverage differs between methods: the sale methods handle
 * five modes, while the dealer-out methods handle only the universal mode.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonDealerDal;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonDealerOutDal;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonSalesDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggSalesDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersSalesDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurDealerDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurSalesDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYDealerDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYSalesDal;
import cn.net.dalnemex.cpzshandset.db.dal.sheepEx.SheepExDealerDal;
import cn.net.dalnemex.cpzshandset.db.presenter.DealerDal;
import cn.net.dalnemex.cpzshandset.db.presenter.DealerOutDal;
import cn.net.dalnemex.cpzshandset.db.presenter.SalesDal;
import cn.net.dalnemex.cpzshandset.db.presenter.SheepDealerDal;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SaleConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.common.CommonSaleConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.common.CommonSaleListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.common.CommonSalesSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonEgg.CommonEggSaleConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonEgg.CommonEggSaleListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonEgg.CommonEggSalesSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonfarmers.CommonFarmersSaleConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonfarmers.CommonFarmersSaleListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonfarmers.CommonFarmersSalesSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueur.LiqueurChoiceDealerPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueur.LiqueurSaleConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueur.LiqueurSaleListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueur.LiqueurSalesSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueurSFY.LiqueurSFYSaleConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueurSFY.LiqueurSFYSaleListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueurSFY.LiqueurSFYSalesSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common.CommonDealerOutBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common.CommonDealerOutChoiceDealerPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common.CommonDealerOutListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common.CommonDealerOutSingleLSPresenter;

/**
 * Creates the sale and dealer-out presenters and DALs matching a warehouse type; returns null for unsupported types.
 */

public class SaleConfigCreateTools {

    /**
     * Maps the five sale modes (universal, universal farmers, universal egg, liqueur, liqueur SFY)
     * to their list presenters, each built from the view and context. The same five codes appear
     * in createSaleConfigPresenter, createSaleSingleLabelScannerPresenter and createSalesDal.
     * Adding a mode to only one of these leaves the others returning null for it.
     */
    public OptionHisListStyleConstact.Presenter createSaleListPresenter(int businessType, Context context, OptionHisListStyleConstact.View saleListView, Intent intent) {
        OptionHisListStyleConstact.Presenter saleListPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                saleListPresenter = new CommonSaleListPresenter(saleListView, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                saleListPresenter = new CommonFarmersSaleListPresenter(saleListView, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                saleListPresenter = new CommonEggSaleListPresenter(saleListView, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                saleListPresenter = new LiqueurSaleListPresenter(saleListView, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                saleListPresenter = new LiqueurSFYSaleListPresenter(saleListView, context);
                break;
        }
        return saleListPresenter;
    }

    /**
     * Shares the OptionHisListStyleConstact contract with the sale list, so the same list view
     * type can host either flow. Only HANDSET_UNIVERSAL_VERSION_MODE produces a presenter here;
     * liqueur or egg codes return null even though they have sale lists.
     */
    public OptionHisListStyleConstact.Presenter createDealerOutListPresenter(int businessType, Context context, OptionHisListStyleConstact.View saleListView, Intent intent) {
        OptionHisListStyleConstact.Presenter saleListPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                saleListPresenter = new CommonDealerOutListPresenter(saleListView, context);
                break;
        }
        return saleListPresenter;
    }


    /**
     * Only the liqueur mode gets a dealer-choice presenter, which, unlike the list presenters,
     * also receives the intent. Liqueur SFY has a DealerDal in createDealerDal but no case here,
     * so this method returns null for it.
     */
    public SearchInputStyleConstact.Presenter createDealerChoicePresenter(int businessType, Context context, SearchInputStyleConstact.View searchView, Intent intent) {
        SearchInputStyleConstact.Presenter dealerChoice = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                dealerChoice = new LiqueurChoiceDealerPresenter(searchView, context, intent);
                break;
        }
        return dealerChoice;
    }

    /**
     * Counterpart of createDealerChoicePresenter for the dealer-out flow, covering the universal
     * mode only; the returned presenter gets the view, context and intent.
     */
    public SearchInputStyleConstact.Presenter createDealerOutChoicePresenter(int businessType, Context context, SearchInputStyleConstact.View searchView, Intent intent) {
        SearchInputStyleConstact.Presenter dealerChoice = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                dealerChoice = new CommonDealerOutChoiceDealerPresenter(searchView, context, intent);
                break;
        }
        return dealerChoice;
    }

    /**
     * Covers the same five modes as createSaleListPresenter, and each presenter here takes the
     * intent as its third argument. For example, HANDSET_UNIVERSAL_EGG_VERSION_MODE yields a
     * CommonEggSaleConfigPresenter, while an unlisted code returns null.
     */
    public SaleConfigConstact.Presenter createSaleConfigPresenter(int businessType, Context context, SaleConfigConstact.View saleConfigView, Intent intent) {
        SaleConfigConstact.Presenter dealerChoice = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                dealerChoice = new CommonSaleConfigPresenter(saleConfigView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                dealerChoice = new CommonFarmersSaleConfigPresenter(saleConfigView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                dealerChoice = new CommonEggSaleConfigPresenter(saleConfigView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                dealerChoice = new LiqueurSaleConfigPresenter(saleConfigView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                dealerChoice = new LiqueurSFYSaleConfigPresenter(saleConfigView, context, intent);
                break;
        }
        return dealerChoice;
    }


    /**
     * Returns the sale single-label scanner presenter for the five sale modes, passing the view,
     * context and intent. It shares SingleLabelScannerConstact with
     * createDealerOutSingleLabelScannerPresenter and the returns factory, so the same scanner view
     * can drive sale, dealer-out or returns scanning depending on which factory method the caller
     * invokes.
     */
    public SingleLabelScannerConstact.Presenter createSaleSingleLabelScannerPresenter(int businessType, Context context, SingleLabelScannerConstact.View singleLabelScannerView, Intent intent) {
        SingleLabelScannerConstact.Presenter scannerPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                scannerPresenter = new CommonSalesSingleLSPresenter(singleLabelScannerView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                scannerPresenter = new CommonFarmersSalesSingleLSPresenter(singleLabelScannerView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                scannerPresenter = new CommonEggSalesSingleLSPresenter(singleLabelScannerView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                scannerPresenter = new LiqueurSalesSingleLSPresenter(singleLabelScannerView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                scannerPresenter = new LiqueurSFYSalesSingleLSPresenter(singleLabelScannerView, context, intent);
                break;
        }
        return scannerPresenter;
    }

    /**
     * Dealer-out single-label scanning exists only for the universal mode; other codes return
     * null.
     */
    public SingleLabelScannerConstact.Presenter createDealerOutSingleLabelScannerPresenter(int businessType, Context context, SingleLabelScannerConstact.View singleLabelScannerView, Intent intent) {
        SingleLabelScannerConstact.Presenter scannerPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                scannerPresenter = new CommonDealerOutSingleLSPresenter(singleLabelScannerView, context, intent);
                break;
        }
        return scannerPresenter;
    }

    /**
     * The batch variant uses BatchLabelScannerConstact instead of the single-label contract, so it
     * needs a batch-label view. Again only the universal mode is mapped, to
     * CommonDealerOutBatchLSPresenter.
     */
    public BatchLabelScannerConstact.Presenter createDealerOutBatchLabelScannerPresenter(int businessType, Context context, BatchLabelScannerConstact.View batchLabelScannerView, Intent intent) {
        BatchLabelScannerConstact.Presenter scannerPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                scannerPresenter = new CommonDealerOutBatchLSPresenter(batchLabelScannerView, context, intent);
                break;
        }
        return scannerPresenter;
    }

    /**
     * Constructs the sales DAL for the same five modes as the sale presenters, each bound to the
     * given context. The local is typed as the SalesDal interface, so any class implementing it
     * can be added as a case.
     */
    public SalesDal createSalesDal(int businessType, Context context) {
        SalesDal salesDal = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                salesDal = new CommonSalesDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                salesDal = new CommonFarmersSalesDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                salesDal = new CommonEggSalesDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                salesDal = new LiqueurSalesDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                salesDal = new LiqueurSFYSalesDal(context);
                break;
        }
        return salesDal;
    }

    /**
     * Only HANDSET_UNIVERSAL_VERSION_MODE has a dealer-out DAL, matching the dealer-out presenters
     * above.
     */
    public DealerOutDal createDealerOutDal(int businessType, Context context) {
        DealerOutDal salesDal = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                salesDal = new CommonDealerOutDal(context);
                break;
        }
        return salesDal;
    }

    /**
     * Returns a DealerDal for the liqueur and liqueur SFY modes only. The universal mode has no
     * case here; it is served by createSheepDealerDal instead.
     */
    public DealerDal createDealerDal(int businessType, Context context) {
        DealerDal salesDal = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                salesDal = new LiqueurDealerDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                salesDal = new LiqueurSFYDealerDal(context);
                break;
        }
        return salesDal;
    }

    /**
     * Typed as SheepDealerDal, this maps the universal mode to CommonDealerDal and
     * HANDSET_SHEEP_EXCHANGE_CARGO to SheepExDealerDal, so CommonDealerDal must implement
     * SheepDealerDal. Any other code, including the liqueur modes handled by createDealerDal,
     * returns null.
     */
    public SheepDealerDal createSheepDealerDal(int businessType, Context context) {
        SheepDealerDal salesDal = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                salesDal = new CommonDealerDal(context);
                break;

            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                salesDal = new SheepExDealerDal(context);
                break;
        }
        return salesDal;
    }
}
