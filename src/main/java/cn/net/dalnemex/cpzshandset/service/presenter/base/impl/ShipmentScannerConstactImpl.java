/*
 * Abstract presenter base with empty defaults for activity results, long clicks on a list
 * position, back clicks and resume; the position argument is ignored.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentScannerConstact;

public abstract class ShipmentScannerConstactImpl implements ShipmentScannerConstact.Presenter {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void backClick() {

    }

    @Override
    public void onResume() {

    }
}
