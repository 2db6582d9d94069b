/*
 * Describes an address picking screen with a full list and a search list. The Presenter handles
 * taps on either list, the search button, a list refresh and the province choice, and it hands the
 * chosen entry back through finishWithResult.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.text.TextWatcher;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface ChoiceAddressListConstact {
    interface Presenter extends BasePresenter{

        void onAddressLvItemClickListener(int position);

        void btnSearchClick();

        void onSearchLvItemClickListener(int position);

        void updateAddressListClick();

        void choiceProviceClick();
    }

    interface View extends BaseView<Presenter> {

        void setEtText(String s);

        String getEtText();

        /**
         * The search field and the consignee field each have their own add and remove pair for
         * watchers.
         */
        void addTextChangedListener(TextWatcher watcher);

        void removeTextChangedListener(TextWatcher watcher);

        void setSearchAddressLvVisible();

        void setAllAddressLvVisible();

        void setPageTitleStr(String pageTitleStr);

        void setBtnRightStr(String s);

        void setAllAddressLvAdapter(BaseAdapter allAddressLvAdapter);

        void finishWithResult(int resultCode, Intent data);

        void setAddressSearchAdapter(BaseAdapter addressSearchAdapter);

        void setConsigeeEtVisiable(int visibility);

        void setProvinceViewVisiable(int visibility);

        void setEndStationEtVisiable(int visibility);

        String getProvinceStr();

        void setProvinceStr(String s);

        TextView getProvinceTextView();

        String getConsigeeEtText();

        void addConsigeeTextChangedListener(TextWatcher watcher);

        void removeConsigeeTextChangedListener(TextWatcher watcher);

        /**
         * Written as android.view.View because the nested interface named View hides the Android
         * class inside this file.
         */
        android.view.View getProvinceView();
    }
}
