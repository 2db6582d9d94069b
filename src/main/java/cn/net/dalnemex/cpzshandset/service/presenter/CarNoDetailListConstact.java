/*
 * Defines the contract for a searchable list screen. The Presenter handles taps on either the full
 * list or the search list, the search and bottom buttons and a list refresh, and it answers by
 * setting adapters and switching which list is shown.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.text.TextWatcher;
import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface CarNoDetailListConstact {

    interface Presenter extends BasePresenter {

        void onPLvItemClickListener(int position);

        void btnSearchClick();

        void btnBottomClick();

        void onSearchLvItemClickListener(int position);

        void updatePListClick();

        void onResumeCarNoDetailListActivity();
    }

    interface View extends BaseView<Presenter> {

        void setEtText(String s);

        String getEtText();

        void addTextChangedListener(TextWatcher watcher);

        void setButtonCarNew(int visibility);

        /**
         * Takes no argument, like setAllPLvVisible, so which list is shown is decided by which of
         * the two methods is called.
         */
        void setSearchPLvVisible();

        void setAllPLvVisible();

        void setBtnRightStr(String s);

        void setTitleSerialVisible(int visibility);

        void setTitleSerialText(String s);

        void vibrate(int vibratorTime);

        void readQRCode();

        void setPageTitleStr(String pageTitleStr);

        void setPSearchAdapter(BaseAdapter pSearchAdapter);

        void removeTextChangedListener(TextWatcher watcher);

        void setAllPLvAdapter(BaseAdapter allPLvAdapter);

        /**
         * Takes the resultCode and Intent pair that Android's Activity.setResult accepts.
         */
        void finishWithResult(int resultCode, Intent data);

        void finishCarNoDetailListActivity();
    }
}
