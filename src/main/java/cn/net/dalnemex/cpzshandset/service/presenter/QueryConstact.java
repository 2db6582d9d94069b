/*
 * Declares a view–presenter contract for a scan-and-query screen. The presenter handles the scan
 * button and the onResume and onActivityResult callbacks passed on from the host, and pushes a
 * Prot20019ResBean response into the view through setScanData.
 */
package cn.net.dalnemex.cpzshandset.service.presenter;

import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.base.BasePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.base.BaseView;
import cn.net.valsavik.prot.handset.bean.res.Prot20019ResBean;

/**
 * 合约定义
 */
public interface QueryConstact {

    interface View extends BaseView<Presenter> {
        void readQRCode();
        void setScanData(Prot20019ResBean res);
        void setPageTitle(String title);
        void vibrate(int milliseconds);
        void finishPage();
    }

    interface Presenter extends BasePresenter {
        void btnScannerClick();
        void onResume();
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
