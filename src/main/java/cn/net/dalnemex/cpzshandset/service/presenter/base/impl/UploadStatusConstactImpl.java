/*
 * Abstract presenter base with a null handler and an empty activity-result callback, leaving the
 * remaining presenter methods to subclasses.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;
import android.os.Handler;

import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;

public abstract class UploadStatusConstactImpl implements UploadStatusConstact.Presenter {

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
