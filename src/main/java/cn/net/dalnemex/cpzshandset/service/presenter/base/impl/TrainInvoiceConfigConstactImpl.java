/*
 * Abstract presenter base with a null handler and empty onResume, backClick and complete callbacks
 * for subclasses to override as needed.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.os.Handler;

import cn.net.dalnemex.cpzshandset.service.presenter.TrainInvoiceConfigConstact;

public abstract class TrainInvoiceConfigConstactImpl implements TrainInvoiceConfigConstact.Presenter {
    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void backClick() {

    }

    @Override
    public void complete() {

    }
}
