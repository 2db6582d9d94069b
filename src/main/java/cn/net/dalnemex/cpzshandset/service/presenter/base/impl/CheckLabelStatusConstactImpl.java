/*
 * Abstract presenter base that keeps its view and asks it to vibrate with 100 after each
 * successful scan.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import cn.net.dalnemex.cpzshandset.service.presenter.CheckLabelStatusConstact;

public abstract class CheckLabelStatusConstactImpl implements CheckLabelStatusConstact.Presenter {

    private final CheckLabelStatusConstact.View cView;

    public CheckLabelStatusConstactImpl(CheckLabelStatusConstact.View cView) {
        this.cView = cView;
    }

    @Override
    public void scannerSuccess(String keyRfid) {
        // A null view is allowed: the scan is then ignored without error or vibration.
        if(cView == null){
            return;
        }

        cView.vibrate(100);
    }
}
