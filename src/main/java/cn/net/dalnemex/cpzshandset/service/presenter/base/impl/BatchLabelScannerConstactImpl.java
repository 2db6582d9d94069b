/*
 * Abstract presenter base with empty defaults for activity results, back clicks and resume, so
 * subclasses override only the callbacks they handle.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;

public abstract class BatchLabelScannerConstactImpl implements BatchLabelScannerConstact.Presenter {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void backClick() {

    }

    @Override
    public void onResume() {

    }
}
