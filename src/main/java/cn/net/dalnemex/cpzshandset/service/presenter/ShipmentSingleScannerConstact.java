/*
 * Declares a view–presenter contract for a scanning list screen. It shows scanned package and
 * weight totals next to a second, real-count pair whose row can be shown or hidden. The presenter
 * can recolour the scanned totals and manages the list through item, long-press, scan, more-option
 * and back events. onResume and onActivityResult are passed on from the host.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.BaseAdapter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */

public interface ShipmentSingleScannerConstact {

    interface View extends BaseView<Presenter> {
        void setAdapter( BaseAdapter adapter);
        void addCustomDisplayView(android.view.View view);

        void setPackageCount(String packageCount);
        void setWeightCount(String weightCount);

        void setPageTitle(String title);
        void setScannerBtnEnabled(boolean enabled);
        void readQRCode();
        void setMoreOptionStr(String str);

        void addHeadView(android.view.View headView);

        /**
         * Kept separate from setMoreOptionStr, so the button's visibility and its label change
         * independently.
         */
        void setMoreOptionBtnVisibility(int visibility);

        void setRealBagCountVisibility(int visibility);
        void setRealPackageCount(String packageCount);
        void setRealWeightCount(String weightCount);
        /**
         * The scanned count and weight colours are set separately, so either total can be marked
         * on its own.
         */
        void setScannerPackageCountColor(int color);
        void setScannerWeightCountColor(int color);

        void finishPage();
        void vibrate(int milliseconds);
    }

    interface Presenter extends BasePresenter {
        void onItemLongClickListener(int position);
        void btnScannerClick();
        void backClick();
        void onResume();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onItemClickLinstener(int position);

        void moreOptionClick();
    }
}
