/*
 * Declares a view–presenter contract for a label scanning list with upload and more-option
 * actions. Besides the click events, scannerSuccess lets a scan result string enter the presenter
 * directly, alongside the passed-on onActivityResult.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */
public interface SingleLabelScannerConstact {

    interface View extends BaseView<Presenter> {
        void setAdapter( BaseAdapter adapter);
        void addCustomDisplayView(android.view.View view);

        void setPageTitle(String title);
        void readQRCode();
        void setMoreOptionStr(String str);

        void setMoreOptionBtnVisiable(int visibility);
        void finishPage();
        void vibrate(int milliseconds);
        void addHeadView(android.view.View headView);
    }

    interface Presenter extends BasePresenter {
        void onItemLongClickListener(int position);
        void btnScannerClick();
        void backClick();
        void onResume();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onItemClickLinstener(int position);

        void uploadClick();

        /**
         * Receives the scanned text as a plain String, with no Intent around it.
         */
        void scannerSuccess(String result);
    }
}
