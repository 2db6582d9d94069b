/*
 * Chooses the unpack presenter and unpack DAL for the universal, egg and farmers handset modes.
 * Each method switches on the mode, builds a new instance from the Context (the presenter also
 * gets the View), and returns null for any other mode. Both methods list the same three modes, so
 * in those modes a presenter and its DAL can both be obtained.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.common.CommonUnPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonEgg.CommonEggUnPackDal;
import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersUnPackDal;
import cn.net.dalnemex.cpzshandset.db.presenter.UnPackDal;
import cn.net.dalnemex.cpzshandset.service.presenter.UnpackConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.unpack.common.CommonUnpackPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.unpack.commonEgg.CommonEggUnpackPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.unpack.commonfarmers.CommonFarmersUnpackPresenter;

public class UnPackConfigCreateTools {
    /**
     * The Intent parameter is accepted but passed to none of the three constructors.
     */
    public UnpackConstact.Presenter createUnPackInfoPresenter(int style, Context context, UnpackConstact.View view, Intent intent) {
        UnpackConstact.Presenter presenter = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                presenter = new CommonUnpackPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                presenter = new CommonEggUnpackPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                presenter = new CommonFarmersUnpackPresenter(view, context);
                break;
        }
        return presenter;
    }
    /**
     * Uses the same three modes as createUnPackInfoPresenter.
     */
    public UnPackDal createUnPackDal(int style, Context context) {
        UnPackDal dal = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE:
                dal = new CommonUnPackDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                dal = new CommonEggUnPackDal(context);
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                dal = new CommonFarmersUnPackDal(context);
                break;
        }
        return dal;
    }
}
