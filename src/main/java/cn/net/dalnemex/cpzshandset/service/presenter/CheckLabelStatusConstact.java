/*
 * Wires a label status check screen to its Presenter. The View forwards back, resume, the back
 * key, activity results and scanned codes, and the Presenter shows results through a header view
 * and a list adapter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface CheckLabelStatusConstact {

    interface Presenter extends BasePresenter {

        void backClick();

        void onResume();

        /**
         * Listed apart from backClick, so the back key and the on-screen back button reach the
         * Presenter as separate entry points.
         */
        void onBackPressed();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void scannerSuccess(String code);
    }

    interface View extends BaseView<Presenter> {

        void setPageTitle(String pageTitle);

        void setMoreOptionStr(String str);

        void setMoreOptionVisibility(int visibility);

        void readQRCode();

        void vibrate(int time);

        void finishPage();

        void addHeaderView(android.view.View headerView);

        void setResultAdapter(BaseAdapter resultAdapter);

    }
}
