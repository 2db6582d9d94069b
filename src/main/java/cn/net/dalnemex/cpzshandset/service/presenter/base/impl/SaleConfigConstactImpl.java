/*
 * Abstract presenter base with no handler and empty activity-result and resume callbacks;
 * subclasses override only the parts their screen uses.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;
import android.os.Handler;

import cn.net.dalnemex.cpzshandset.service.presenter.SaleConfigConstact;

public abstract class SaleConfigConstactImpl implements SaleConfigConstact.Presenter {

    /**
     * Returns null; a caller must check before posting to it.
     */
    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }
}
