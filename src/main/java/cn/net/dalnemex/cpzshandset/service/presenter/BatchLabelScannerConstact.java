/*
 * Links a batch label scanning screen to its Presenter. The View reports back, resume, activity
 * results and the start, end, save and upload buttons. In return the Presenter fills in the start
 * and end labels, enables or disables the save and upload buttons, and can ask the View to read a
 * QR code or vibrate.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;
import android.text.TextWatcher;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;

public interface BatchLabelScannerConstact {
    interface Presenter extends BasePresenter{

        void backClick();

        void onResume();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void btnStartLabelScannerClick();

        void btnEndLabelScannerClick();

        void uploadClick();

        void saveClick();
    }

    interface View extends BaseView<Presenter> {

        void setPageTitle(String title);

        void setMoreOptionStr(String stringFromRes);

        void setMoreOptionVisible(int visible);

        void finishPage();

        void vibrate(int vibratorTime);

        void readQRCode();

        String getStartLabel();

        void setStartLabel(String startLabel);

        String getEndLabel();

        void setEndLabel(String endLabel);

        void addCustomDisplayView(android.view.View view);

        void setBtnSaveEnable(boolean enable);

        void setBtnUploadEnable(boolean enable);

        /**
         * Watchers are attached and detached separately for the start and end fields, and a
         * removal names the watcher instance that was added.
         */
        void addEndTextChangedListener(TextWatcher watcher);

        void addStartTextChangedListener(TextWatcher watcher);

        void removeStratTextChangedListener(TextWatcher watcher);

        void removeEndTextChangedListener(TextWatcher watcher);
    }
}
