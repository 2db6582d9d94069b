/*
 * Declares a view–presenter contract for a screen with two lists, a full list and a search-result
 * list, each filled by an adapter the presenter supplies. The presenter reacts to scanner, search,
 * refresh and item clicks. It drives the view by swapping adapters, choosing which list shows,
 * writing the text field and finishing with a result code and Intent.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.text.TextWatcher;
import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */
public interface ProductDetailListConstact {

    interface View extends BaseView<Presenter> {
        void setAllPLvAdapter( BaseAdapter adapter);
        void setSearchPLvVisible();
        void setAllPLvVisible();
        void setPSearchAdapter( BaseAdapter adapter);
        void setPageTitleStr(String titleStr);
        void readQRCode();
        void vibrate(int ms);
        void setEtText(String qrcode);
        String getEtText();
        /**
         * Text listeners come from the presenter, so the view holds no text-change logic; removing
         * one needs the same TextWatcher instance that was added.
         */
        void addTextChangedListener(TextWatcher textWatcher);
        void removeTextChangedListener(TextWatcher textWatcher);
        void setBtnRightStr(String submit);
        void finishWithResult(int resultCode, Intent intent);

    }

    interface Presenter extends BasePresenter {
        void btnScannerClick();
        void onPLvItemClickListener(int position);
        void onSearchLvItemClickListener(int position);
        void btnSearchClick();

        void updatePListClick();
    }
}
