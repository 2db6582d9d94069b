/*
 * Declares a view–presenter contract for a scan list screen. The presenter receives scan, upload,
 * back, item-click and long-press events plus the onResume and onActivityResult passed on from the
 * host. It updates the list adapter, page title and more-option label, adds a custom view and
 * vibrates as feedback.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */
public interface UnpackConstact {

    interface View extends BaseView<Presenter> {
        void setAdapter( BaseAdapter adapter);

        void setPageTitle(String title);

        void setMoreOptionStr(String str);

        void readQRCode();
        void vibrate(int milliseconds);
        void finishPage();
        void addCustomView(android.view.View view);
    }

    interface Presenter extends BasePresenter {
        void onItemLongClickListener(int position);
        void btnScannerClick();
        void backClick();
        void onResume();
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onItemClickLinstener(int position);
        void uploadClick();
    }
}
