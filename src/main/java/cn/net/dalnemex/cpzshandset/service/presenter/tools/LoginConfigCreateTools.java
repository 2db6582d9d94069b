/*
 * Supplies the login pieces for a business type: a user-info data-access object and a login
 * presenter. Both methods accept the same four modes (yth login shipment, yth scanner shipment,
 * yth scanner shipment punit and liqueur SFY) and return null for any other. A mode that yields a
 * DAL therefore also yields a presenter. Each call builds new objects with no shared state. The
 * presenter is built from the view and context alone, so the caller obtains the DAL separately.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY.LiqueurSFYUserInfoDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythLogin.YthLoginUserInfoDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythPunit.YthPunitUserInfoDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythScaner.YthScannerUserInfoDal;
import cn.net.dalnemex.cpzshandset.db.presenter.UserLoginDal;
import cn.net.dalnemex.cpzshandset.service.presenter.LoginConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.LoginConstactImpl;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.login.liqueurSFY.LiqueurSFYLoginPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.login.ythLogin.YthLoginLoginPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.login.ythPunit.YthPunitLoginPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.login.ythScanner.YthScannerLoginPresenter;

public class LoginConfigCreateTools {

    /**
     * 获取登录信息数据库操作类
     */
    public UserLoginDal createLoginDal(int businessType, Context context) {
        // Typed as the UserLoginDal interface. It stays null when no case matches, since there is
        // no default.
        UserLoginDal loginDal = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                loginDal = new YthLoginUserInfoDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                loginDal = new YthScannerUserInfoDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                loginDal = new YthPunitUserInfoDal(context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                loginDal = new LiqueurSFYUserInfoDal(context);
                break;
        }

        return loginDal;

    }

    /**
     * @param businessTyppe 业务类型
     * @param context       上下文
     * @param v             ui响应
     */
    public LoginConstact.Presenter createLoginPresenter(int businessTyppe, Context context,
                                                        LoginConstact.View v, Intent intent) {
        // Declared as LoginConstactImpl, so each presenter class below must be a
        // LoginConstactImpl. The value widens to LoginConstact.Presenter on return.
        LoginConstactImpl loginPresenter = null;
        // Each case needs its break. Without one, the next case would replace the presenter: for
        // example, the login-shipment mode would end with YthScannerLoginPresenter.
        switch (businessTyppe) {
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                loginPresenter = new YthLoginLoginPresenter(v,
                        context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                loginPresenter = new YthScannerLoginPresenter(v, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                loginPresenter = new YthPunitLoginPresenter(v,
                        context);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                loginPresenter = new LiqueurSFYLoginPresenter(v, context);
                break;
        }
        // Null for any type outside the four cases, including modes that have a home presenter in
        // HomeConfigCreateTools.
        return loginPresenter;
    }


}
