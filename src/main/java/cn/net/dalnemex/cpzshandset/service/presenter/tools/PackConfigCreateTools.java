/*
 * Builds the packing presenters (sub-list, list, config and single-label scanner) and the three
 * packing data-access objects for a handset version tag. All seven methods share the same four
 * tags: universal, liqueur, universal egg and universal farmers. Any other tag skips every case
 * and gets null back. The class keeps no state, so each call returns a newly constructed object.
 * For example, HANDSET_UNIVERSAL_EGG_VERSION_MODE yields the CommonEgg presenter or DAL from
 * whichever method is called.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonPackPackageDal;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonPackSubLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggPackPackageDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggPackSubLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersPackPackageDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersPackSubLabelDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurPackPackageDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurPackSubLabelDal;
import cn.net.dalnemex.cpzshandset.db.presenter.PackDal;
import cn.net.dalnemex.cpzshandset.db.presenter.PackPackageDal;
import cn.net.dalnemex.cpzshandset.db.presenter.PackSubLabelDal;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackDalImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.PackConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.PackConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.common.CommonPackConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.common.CommonPackListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.common.CommonPackSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.common.CommonPackSubListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonEgg.CommonEggPackConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonEgg.CommonEggPackListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonEgg.CommonEggPackSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonEgg.CommonEggPackSubListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonfarmers.CommonFarmersPackConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonfarmers.CommonFarmersPackListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonfarmers.CommonFarmersPackSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonfarmers.CommonFarmersPackSubListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.liqueur.LiqueurPackConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.liqueur.LiqueurPackListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.liqueur.LiqueurPackSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.liqueur.LiqueurPackSubListPresenter;

public class PackConfigCreateTools {
    /**
     * Sub-list presenter, constructed with context, view and argsIntent in that order. The list
     * factory below puts view before context.
     */
    public OptionHisListStyleConstact.Presenter createPackSubListPresenter(int tag, Context context, OptionHisListStyleConstact.View view, Intent argsIntent){
        // Declared as the interface type, so a sub-list presenter does not need to share the
        // OptionHisListStyleConstactImpl base required by createPackListPresenter.
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonPackSubListPresenter(context, view, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurPackSubListPresenter(context, view, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggPackSubListPresenter(context, view, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersPackSubListPresenter(context, view, argsIntent);
                break;
        }
        // Null here means the tag was not one of the four packing versions.
        return presenter;
    }

    /**
     * Packing list presenter built from view and context only. It is held as
     * OptionHisListStyleConstactImpl, so each variant in this switch extends that base.
     */
    public OptionHisListStyleConstact.Presenter createPackListPresenter(int tag, Context context, OptionHisListStyleConstact.View view, Intent argsIntent){
        OptionHisListStyleConstactImpl presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonPackListPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurPackListPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggPackListPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersPackListPresenter(view, context);
                break;
        }
        return presenter;
    }

    /**
     * Packing config presenter for the four tags. It is held as PackConfigConstactImpl, so new
     * variants must extend that base, and each receives argsIntent.
     */
    public PackConfigConstact.Presenter createPackConfigPresenter(int tag, Context context, PackConfigConstact.View view, Intent argsIntent){
        PackConfigConstactImpl presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonPackConfigPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurPackConfigPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggPackConfigPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersPackConfigPresenter(view, context, argsIntent);
                break;
        }
        return presenter;
    }

    /**
     * Single-label scanner for packing, built with view, context and argsIntent. It shares the
     * SingleLabelScannerConstactImpl base with the outbound scanner presenters.
     */
    public SingleLabelScannerConstact.Presenter createPackSingleLabelScannerPresenter(int tag, Context context, SingleLabelScannerConstact.View view, Intent argsIntent){
        SingleLabelScannerConstactImpl presenter = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonPackSingleLSPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurPackSingleLSPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggPackSingleLSPresenter(view, context, argsIntent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersPackSingleLSPresenter(view, context, argsIntent);
                break;
        }
        return presenter;
    }

    /**
     * Packing DAL, held as the PackDalImpl base and returned as the PackDal interface. For
     * example, the liqueur tag yields a LiqueurPackDal built from the context.
     */
    public PackDal createPackDal(int tag, Context context){
        PackDalImpl dal = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                dal = new CommonPackDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                dal = new LiqueurPackDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                dal = new CommonEggPackDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                dal = new CommonFarmersPackDal(context);
                break;
        }
        return dal;
    }

    /**
     * Package-level packing DAL. The variable uses the PackPackageDal interface, so unlike
     * createPackDal the classes here need no common base.
     */
    public PackPackageDal createPackPackageDal(int tag, Context context){
        PackPackageDal dal = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                dal = new CommonPackPackageDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                dal = new LiqueurPackPackageDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                dal = new CommonEggPackPackageDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                dal = new CommonFarmersPackPackageDal(context);
                break;
        }
        return dal;
    }

    /**
     * Despite its shorter name, returns a PackSubLabelDal for the sub-label data, again typed as
     * the interface and again limited to the four packing tags.
     */
    public PackSubLabelDal createPackSubDal(int tag, Context context){
        PackSubLabelDal dal = null;
        switch (tag){
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                dal = new CommonPackSubLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                dal = new LiqueurPackSubLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                dal = new CommonEggPackSubLabelDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                dal = new CommonFarmersPackSubLabelDal(context);
                break;
        }
        return dal;
    }
}
