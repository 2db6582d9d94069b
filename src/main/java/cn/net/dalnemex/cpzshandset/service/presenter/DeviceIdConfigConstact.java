/*
 * Ties a device id setting screen to its Presenter, which handles the scan and complete clicks and
 * reads and writes the current id, the scanned id and an input field through the View.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface DeviceIdConfigConstact {
    interface Presenter extends BasePresenter{

        void scannerClick();

        void completeClick();
    }

    interface View extends BaseView<Presenter> {

        void setCurrentIdText(String s);

        void setCurrentScanIdText(String s);

        void setEtText(String s);

        void finishPage();

        void vibrate(int vibratorTime);

        void readQRCode();

        String getCurrentIdText();

        String getEtText();
    }
}
