/*
 * Maps a handset mode code, passed as cpzsType and matched against HandsetVersionConstant values,
 * to the presenter or data-access object for each activate screen. It covers three flows: plain
 * activate, activate with pack and activate with relation. Each flow has builders for its config
 * screen, history list and single-label scanner, and some flows also have a batch scanner or a
 * pack sub-list. Matching DAL builders serve the database side. Every method is an independent
 * switch over the same argument, with no shared state, so each call constructs a new object and
 * calls may come in any order. A mode that a method has no case for yields null, so callers must
 * check the result before using it.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonActivateDal;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonActivateWithPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonActivateWithRelationDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggActivateDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggActivateWithPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersActivateDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersActivateWithPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.kia.KIAActivateDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurActivateDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurActivateWithPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurActivateWithRelationDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueur.LiqueurGroupInfoDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYActivateWithRelationDal;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYGroupInfoDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythImage.YthImageActivateDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ActivateDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ActivateWithPackDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ActivateWithRelationDal;
import cn.net.dalnemex.cpzshandset.db.presenter.GroupInfoDal;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common.CommonActivateBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common.CommonActivateConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common.CommonActivateListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common.CommonActivateSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg.CommonEggActivateBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg.CommonEggActivateConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg.CommonEggActivateListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg.CommonEggActivateSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers.CommonFarmersActivateBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers.CommonFarmersActivateConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers.CommonFarmersActivateListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers.CommonFarmersActivateSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur.LiqueurActivateBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur.LiqueurActivateConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur.LiqueurActivateListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur.LiqueurActivateSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.ythImage.YthImageActivateConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.ythImage.YthImageActivateListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.ythImage.YthImageActivateSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.common.CommonActivateWithPackConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.common.CommonActivateWithPackListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.common.CommonActivateWithPackSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.common.CommonActivateWithPackSubListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonEgg.CommonEggActivateWithPackConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonEgg.CommonEggActivateWithPackListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonEgg.CommonEggActivateWithPackSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonEgg.CommonEggActivateWithPackSubListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonFarmers.CommonFarmersActivateWithPackConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonFarmers.CommonFarmersActivateWithPackListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonFarmers.CommonFarmersActivateWithPackSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonFarmers.CommonFarmersActivateWithPackSubListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.liqueur.LiqueurActivateWithPackConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.liqueur.LiqueurActivateWithPackListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.liqueur.LiqueurActivateWithPackSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.liqueur.LiqueurActivateWithPackSubListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.common.CommonActivateRelationBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.common.CommonActivateRelationConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.common.CommonActivateRelationListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.common.CommonActivateRelationSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueur.LiqueurActivateRelationBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueur.LiqueurActivateRelationConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueur.LiqueurActivateRelationListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueur.LiqueurActivateRelationSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY.LiqueurSFYActivateRelationBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY.LiqueurSFYActivateRelationConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY.LiqueurSFYActivateRelationListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY.LiqueurSFYActivateRelationSingleLSPresenter;

/**
 * Declares no fields, so all instances behave the same and one can be reused across screens or a
 * new one made per call.
 */
public class ActivateConfigCreateTools {

    //关联激活配置
    public ActivateConfigConstact.Presenter createActivateWithRelationConfigPresenter(int cpzsType,
                                                                                      Context currentActivity,
                                                                                      ActivateConfigConstact.View mview,
                                                                                      Intent intent) {
        // Stays null when cpzsType matches no case. Relation config exists only for the universal,
        // liqueur and liqueur SFY modes, so the egg or farmers mode gets null here even though
        // createActivateConfigPresenter serves both.
        ActivateConfigConstact.Presenter presenter = null;
        // Case labels must be compile-time int constants, and two equal HandsetVersionConstant
        // values would stop this switch from compiling. A new mode needs its own case here and in
        // every sibling builder that should support it.
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                // Config presenters take the context first, then the view, then the launching
                // intent.
                presenter = new CommonActivateRelationConfigPresenter(currentActivity, mview, intent);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateRelationConfigPresenter(currentActivity, mview, intent);
                break; //白酒
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                presenter = new LiqueurSFYActivateRelationConfigPresenter(currentActivity, mview, intent);
                break; //白酒
            default:
                break;
        }
        return presenter;
    }

    //包材配置
    public ActivateConfigConstact.Presenter createActivateWithPackConfigPresenter(int cpzsType,
                                                                                  Context currentActivity,
                                                                                  ActivateConfigConstact.View mview,
                                                                                  Intent intent) {
        // Pack config covers universal, liqueur, farmers and egg. Liqueur SFY, the YTH image mode
        // and the KIA mode reach default and return null.
        ActivateConfigConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateWithPackConfigPresenter(currentActivity, mview, intent);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateWithPackConfigPresenter(currentActivity, mview, intent);
                break;  //白酒
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersActivateWithPackConfigPresenter(currentActivity, mview,
                        intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggActivateWithPackConfigPresenter(currentActivity, mview, intent);
                break;
            default:
                break;
        }

        return presenter;
    }

    //普通扫码配置
    public ActivateConfigConstact.Presenter createActivateConfigPresenter(int cpzsType,
                                                                          Context currentActivity,
                                                                          ActivateConfigConstact.View mview,
                                                                          Intent intent) {
        // Covers five modes, the widest set among the config builders: universal, liqueur, YTH
        // image, farmers and egg. Liqueur SFY has no case here and gets null, although it has
        // relation config.
        ActivateConfigConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateConfigPresenter(currentActivity, mview, intent);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateConfigPresenter(currentActivity, mview, intent);
                break;  //白酒

            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                presenter = new YthImageActivateConfigPresenter(currentActivity, mview, intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersActivateConfigPresenter(currentActivity, mview, intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggActivateConfigPresenter(currentActivity, mview, intent);
                break;
            default:
                break;
        }

        return presenter;
    }

    //普通扫码列表
    public OptionHisListStyleConstact.Presenter createActivateListPresenter(int cpzsType,
                                                                            Context currentActivity,
                                                                            OptionHisListStyleConstact.View mview,
                                                                            Intent intent) {
        // List presenters in this class are built from the context and the view alone, in that
        // order. The intent parameter is not among their constructor arguments.
        OptionHisListStyleConstact.Presenter presenter = null;

        // Handles the same five modes as createActivateConfigPresenter, so every mode that gets a
        // plain config presenter also gets its history list.
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateListPresenter(currentActivity, mview);
                break;  //普通流程
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateListPresenter(currentActivity, mview);
                break;


            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                presenter = new YthImageActivateListPresenter(currentActivity, mview);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersActivateListPresenter(currentActivity, mview);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggActivateListPresenter(currentActivity, mview);
                break;
            default:
                break;
        }
        return presenter;
    }

    //包材子列表
    public OptionHisListStyleConstact.Presenter createActivateWithPackSubListPresenter(int cpzsType,
                                                                                       Context currentActivity,
                                                                                       OptionHisListStyleConstact.View mview,
                                                                                       Intent intent) {
        // Unlike the pack list builder below, sub-list presenters receive the intent as a third
        // argument after the context and the view. The pack sub-list therefore depends on the
        // launching intent, while the pack list does not.
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateWithPackSubListPresenter(currentActivity, mview, intent);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateWithPackSubListPresenter(currentActivity, mview, intent);
                break;  //白酒

            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersActivateWithPackSubListPresenter(currentActivity, mview,
                        intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggActivateWithPackSubListPresenter(currentActivity, mview, intent);
                break;
            default:
                break;
        }
        return presenter;
    }

    //包材列表
    public OptionHisListStyleConstact.Presenter createActivateWithPackListPresenter(int cpzsType,
                                                                                    Context currentActivity,
                                                                                    OptionHisListStyleConstact.View mview,
                                                                                    Intent intent) {

        // Handles universal, liqueur, farmers and egg, the same set as the pack config and pack
        // sub-list builders. Any mode with pack config therefore also gets both pack list
        // presenters, and every other mode gets null from all three.
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateWithPackListPresenter(currentActivity, mview);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateWithPackListPresenter(currentActivity, mview);
                break;  //白酒

            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersActivateWithPackListPresenter(currentActivity, mview);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggActivateWithPackListPresenter(currentActivity, mview);
                break;
            default:
                break;
        }

        return presenter;
    }

    //关联激活列表
    public OptionHisListStyleConstact.Presenter createActivateWithRelationListPresenter
            (int cpzsType, Context currentActivity, OptionHisListStyleConstact.View mview, Intent
                    intent) {

        // Handles the same three modes as createActivateWithRelationConfigPresenter. For example,
        // the universal mode gets CommonActivateRelationListPresenter, while the egg mode falls to
        // default and returns null.
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateRelationListPresenter(currentActivity, mview);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateRelationListPresenter(currentActivity, mview);
                break; //白酒
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                presenter = new LiqueurSFYActivateRelationListPresenter(currentActivity, mview);
                break; //白酒
            default:
                break;
        }
        return presenter;
    }

    //单标签激活扫描
    public SingleLabelScannerConstact.Presenter createActivateSingleLabelScannerPresenter
            (int cpzsType, Context currentActivity, SingleLabelScannerConstact.View mview, Intent
                    intent) {

        // Scanner presenters take the view first, then the context, then the intent. This is the
        // reverse of the first two arguments of the config and list presenters above.
        SingleLabelScannerConstact.Presenter presenter = null;

        // Handles five modes, including YTH image. That mode has a single-label scanner here, but
        // createActivateBatchLabelScannerPresenter has no case for it and returns null.
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateSingleLSPresenter(mview, currentActivity, intent);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateSingleLSPresenter(mview, currentActivity, intent);
                break; //白酒

            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter =
                        new CommonFarmersActivateSingleLSPresenter(mview, currentActivity, intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggActivateSingleLSPresenter(mview, currentActivity, intent);
                break;

            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                presenter = new YthImageActivateSingleLSPresenter(mview, currentActivity, intent);
                break;

            default:
                break;
        }
        return presenter;
    }

    //单标签包材扫描
    public SingleLabelScannerConstact.Presenter createActivateWithPackSingleLabelScannerPresenter(int cpzsType,
                                                                                                  Context currentActivity,
                                                                                                  SingleLabelScannerConstact.View mview,
                                                                                                  Intent intent) {
        // Pack single-label scanning covers universal, liqueur, farmers and egg, the same four
        // modes as the other pack builders. Liqueur SFY, YTH image and KIA all get null.
        SingleLabelScannerConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateWithPackSingleLSPresenter(mview, currentActivity, intent);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter =
                        new LiqueurActivateWithPackSingleLSPresenter(mview, currentActivity, intent);
                break; //白酒

            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter =
                        new CommonFarmersActivateWithPackSingleLSPresenter(mview, currentActivity,
                                intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggActivateWithPackSingleLSPresenter(mview, currentActivity,
                        intent);
            default:
                break;
        }
        return presenter;
    }

    //单标签关联激活扫描
    public SingleLabelScannerConstact.Presenter createActivateWithRelationSingleLabelScannerPresenter
    (int cpzsType, Context currentActivity, SingleLabelScannerConstact.View mview, Intent intent) {
        // Handles the same three relation modes again. For those modes, the config, list,
        // single-label and batch relation builders all return a non-null presenter.
        SingleLabelScannerConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateRelationSingleLSPresenter(mview, currentActivity,
                        intent);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateRelationSingleLSPresenter(mview, currentActivity,
                        intent);
                break; //白酒
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                presenter = new LiqueurSFYActivateRelationSingleLSPresenter(mview, currentActivity,
                        intent);
                break; //白酒
            default:
                break;
        }
        return presenter;
    }

    //批量标签激活扫描
    public BatchLabelScannerConstact.Presenter createActivateBatchLabelScannerPresenter(int
                                                                                                cpzsType,
                                                                                        Context
                                                                                                currentActivity,
                                                                                        BatchLabelScannerConstact
                                                                                                .View
                                                                                                mview,
                                                                                        Intent
                                                                                                intent) {

        // Batch scanning covers universal, liqueur, farmers and egg. YTH image reaches default, so
        // a caller in that mode gets a single-label scanner but a null batch scanner.
        BatchLabelScannerConstact.Presenter presenter = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateBatchLSPresenter(mview, currentActivity, intent);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateBatchLSPresenter(mview, currentActivity, intent);
                break;

            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersActivateBatchLSPresenter(mview, currentActivity,
                        intent);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggActivateBatchLSPresenter(mview, currentActivity, intent);
                break;

            default:
                break;
        }
        return presenter;
    }

    //批量标签关联激活扫描
    public BatchLabelScannerConstact.Presenter createActivateRelationBatchLabelScannerPresenter
    (int cpzsType, Context currentActivity, BatchLabelScannerConstact.View mview, Intent intent) {
        // Batch relation scanning is limited to universal, liqueur and liqueur SFY, matching the
        // other relation builders. Arguments follow the scanner order of view, context, intent.
        BatchLabelScannerConstact.Presenter presenter = null;

        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonActivateRelationBatchLSPresenter(mview, currentActivity,
                        intent);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                presenter = new LiqueurActivateRelationBatchLSPresenter(mview, currentActivity,
                        intent);
                break; //白酒
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                presenter = new LiqueurSFYActivateRelationBatchLSPresenter(mview, currentActivity,
                        intent);
                break; //白酒
            default:
                break;
        }
        return presenter;
    }

    //Activate流程数据访问
    public ActivateDal createActivateDal(int cpzsType, Context c) {
        // Covers six modes, the most of any builder here, and it is the only builder in this class
        // with a KIA case. For example, with the KIA mode this returns a KIAActivateDal, while
        // every presenter builder in this class returns null for that mode.
        ActivateDal activateDal = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                // DAL constructors take only the context, with no view or intent.
                activateDal = new CommonActivateDal(c);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                activateDal = new LiqueurActivateDal(c);
                break; //白酒
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                activateDal = new YthImageActivateDal(c);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                activateDal = new CommonFarmersActivateDal(c);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                activateDal = new CommonEggActivateDal(c);
                break;
            case HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE:
                activateDal = new KIAActivateDal(c);
                break;
            default:
                break;
        }
        return activateDal;
    }

    //ActivateWithPack流程数据访问
    public ActivateWithPackDal createActivateWithPackDal(int cpzsType, Context c) {
        // Handles the same four modes as the pack presenter builders: universal, liqueur, farmers
        // and egg. A mode with pack presenters therefore also gets a non-null pack DAL here.
        ActivateWithPackDal activateWithPackDal = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                activateWithPackDal = new CommonActivateWithPackDal(c);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                activateWithPackDal = new LiqueurActivateWithPackDal(c);
                break; //白酒
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                activateWithPackDal = new CommonFarmersActivateWithPackDal(c);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                activateWithPackDal = new CommonEggActivateWithPackDal(c);
                break;
            default:
                break;
        }
        return activateWithPackDal;
    }

    //ActivateWithRelation流程数据访问
    public ActivateWithRelationDal createActivateWithRelationDal(int cpzsType, Context c) {
        // Handles the same three modes as the relation presenter builders: universal, liqueur and
        // liqueur SFY.
        ActivateWithRelationDal activateWithRelationDal = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                activateWithRelationDal = new CommonActivateWithRelationDal(c);
                break;  //最常见的商品
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                activateWithRelationDal = new LiqueurActivateWithRelationDal(c);
                break; //白酒
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                activateWithRelationDal = new LiqueurSFYActivateWithRelationDal(c);
                break;
            default:
                break;
        }
        return activateWithRelationDal;
    }

    //创建groupinfo访问dal
    public GroupInfoDal createGroupInfoDal(int cpzsType, Context c) {
        // Only the two liqueur modes have a group info DAL. The universal mode has a relation DAL
        // and relation presenters but gets null here, so code shared across relation modes must
        // not assume a group info DAL exists.
        GroupInfoDal groupInfoDal = null;
        switch (cpzsType) {
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                groupInfoDal = new LiqueurGroupInfoDal(c);  //白酒
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                groupInfoDal = new LiqueurSFYGroupInfoDal(c);
                break; //白酒
            default:
                break;
        }
        return groupInfoDal;
    }

}
