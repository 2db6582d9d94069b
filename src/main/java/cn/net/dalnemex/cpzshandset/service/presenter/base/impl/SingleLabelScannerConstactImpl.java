/*
 * Abstract presenter base that keeps its view and asks it to vibrate with 100 after each
 * successful scan.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;

public abstract class SingleLabelScannerConstactImpl implements SingleLabelScannerConstact.Presenter {

    private final SingleLabelScannerConstact.View sView;

    public SingleLabelScannerConstactImpl(SingleLabelScannerConstact.View sView, Context context) {
        this.sView = sView;
    }

    @Override
    public void scannerSuccess(String keyRfid) {
        // With a null view the scan is ignored, so nothing vibrates and no error is raised.
        if(sView == null){
            return;
        }

        sView.vibrate(100);
    }
}
