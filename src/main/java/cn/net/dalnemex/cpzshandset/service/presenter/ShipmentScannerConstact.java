/*
 * Declares a view–presenter contract for a shipment scanning screen. The presenter handles scan,
 * back, mode-change, add-or-subtract, last-tray, item and long-press events, plus onResume and
 * onActivityResult passed on from the host. It drives the view by enabling buttons, writing
 * package and weight totals as ready-made strings, animating views and vibrating. The view hands
 * out its shipment-mode views so the presenter can work on them directly.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

/**
 * 合约定义
 */
public interface ShipmentScannerConstact {

    interface View extends BaseView<Presenter> {
        void setScannerBtnEnabled(boolean enabled);
        void setAdapter( BaseAdapter adapter);
        /**
         * Inside this contract the simple name View means the nested interface, so the Android
         * view type has to be written fully qualified wherever one is passed or returned.
         */
        void addHeadView(android.view.View headView);
        void addCustomDisplayView(android.view.View view);
        void setPackageCount(String packageCount);
        void setWeightCount(String weightCount);
        void setCurrentShipmentModeStr(String shipmentModeStr);
        void readQRCode();
        void changeLastTrayEnabled(boolean enabled);
        void showAnimation(android.view.View view, boolean isShow);
        void vibrate(int milliseconds);
        /**
         * Takes an Android resource ID for the icon, not a drawable object.
         */
        void changeAddIcon(int AddIconResID);
        TextView getShipmentModeView();
        android.view.View getShipmentModeGroupView();
        android.view.View getShipmentModeOptionView();

        void finishPage();
    }

    interface Presenter extends BasePresenter {
        void onItemLongClickListener(int position);
        void btnScannerClick();
        void backClick();
        void onResume();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void changeShipmentModeClick();
        void addOrSubOptionClick();
        void lastTrayClick();
        void onItemClickLinstener(int position);
    }
}
