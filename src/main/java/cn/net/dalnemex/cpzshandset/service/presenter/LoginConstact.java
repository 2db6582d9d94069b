/*
 * Covers a login screen: on loginClick the Presenter can read the account and password from the
 * View, and it controls an update button and a bottom tip line through visibility and text
 * setters.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface LoginConstact {
    interface Presenter extends BasePresenter{

        void loginClick();

        void updateBtnClick();
    }

    interface View extends BaseView<Presenter> {

        String getAccountStr();

        String getPwdStr();

        void setPwdStr(String pwdStr);

        void setAccountStr(String accountStr);

        void setUpdateBtnVisibility(int visibility);

        void setBottomTipsVisibility(int visibility);

        void setBottomTipsStr(String bottomSource);

        void finishPage();

        void setUpdateBtnStr(String str);
    }
}
