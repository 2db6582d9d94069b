/*
 * Abstract presenter base with a null handler and empty onResume, choiceStartStation,
 * palletBtnClick, singleBtnClick and complete callbacks.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.os.Handler;

import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceInputConfigConstact;

public abstract class TruckInvoiceInputConfigConstactImpl implements TruckInvoiceInputConfigConstact.Presenter {
    @Override
    public Handler getHandler() {
        // Returns null; a caller must check before posting work to it.
        return null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void choiceStartStation() {

    }

    @Override
    public void palletBtnClick() {

    }

    @Override
    public void singleBtnClick() {

    }

    @Override
    public void complete() {

    }
}
