/*
 * Specifies an exchange cargo screen with a from dealer and a to dealer. The View forwards menu,
 * back, resume, activity results and the single and batch clicks. The Presenter fills in dealer
 * names and codes and a cargo count through the View.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.text.TextWatcher;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface ExchangeCargoConfigConstact {

    interface Presenter extends BasePresenter{

        void moreOptionClick();

        void backClick();

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void singleClick();

        void batchClick();

    }

    interface View extends BaseView<Presenter> {

        void setPageTitle(String title);

        void setMoreOptionBtnVisiable(int visibility);

        void setMoreOptionBtnStr(String stringFromRes);

        void finishPage();

        void setSingleBtnVisiable(int visibility);

        void setBatchBtnVisiable(int visibility);

        /**
         * Each dealer field gets its own watcher pair, so input in one field can be watched apart
         * from the other.
         */
        void addFromDealerTextChangedListener(TextWatcher watcher);

        void setFromDealerName(String dealershipName);

        void setFromDealerCode(String dealershipCode);

        void setToDealerName(String dealershipName);

        void setToDealerCode(String dealershipCode);

        void addToDealerTextChangedListener(TextWatcher watcher);

        void removeFromDealerTextChangedListener(TextWatcher watcher);

        void removeToDealerTextChangedListener(TextWatcher watcher);

        String getFromDealerCode();

        String getToDealerCode();

        /**
         * settCargoCount pairs with getCargoCount, and the count travels as a String, not as a
         * number.
         */
        void settCargoCount(String string);

        String getCargoCount();
    }
}
