/*
 * Declares a view–presenter contract for a search screen with a text field, a full list and a
 * search-result list. The view exposes its EditText and accepts text, editor-action and IME
 * settings from the presenter, so input handling lives in the presenter. The presenter answers
 * back, delete, complete and item clicks, and ends the screen through finishPage or
 * finishWithResult.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */

public interface SearchInputStyleConstact {

    interface View extends BaseView<Presenter> {
        EditText getEditText();
        void finishPage();
        void setRightOptionStr(String rightOptionStr);
        void setAllDataLvAdapter( BaseAdapter adapter);
        void setSearchDataLvVisible();
        void setAllDataLvVisible();
        void setDataSearchAdapter( BaseAdapter adapter);
        void delIconVisibility(int visibility);
        void setEditTextHintStr(String hintStr);
        void readQRCode();
        void setEtText(String qrcode);
        String getEtText();
        /**
         * Takes IME option flags as Android's EditorInfo defines them; they decide which action
         * key the soft keyboard shows.
         */
        void setImeOptions(int imeOptions);
        void finishWithResult(int resultCode, Intent intent);
        void addTextChangedListener(TextWatcher textWatcher);
        void removeTextChangedListener(TextWatcher textWatcher);
        void setOnEditorActionListener(TextView.OnEditorActionListener editorListener);
    }

    interface Presenter extends BasePresenter {
        void backClick();

        void delTextClick();
        void onSearchLvItemClickListener(int position);
        void onAllLvItemClickListener(int position);
        void completeClick();
        /**
         * View here resolves to this contract's nested View, not android.view.View, so an
         * implementation cannot be registered as an Android OnKeyListener as it stands and needs a
         * bridging listener.
         */
        boolean onKey(View v, int keyCode, KeyEvent event);
    }
}
