package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.os.Handler;

import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceConfigConstact;

/**
 * Abstract presenter base with a null handler and empty resume, back, complete and
 * choiceConsigneeClick callbacks, so subclasses override only what their screen handles.
 */
public abstract class TruckInvoiceConfigConstactImpl implements TruckInvoiceConfigConstact.Presenter {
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

    @Override
    public void choiceConsigneeClick() {

    }
}
