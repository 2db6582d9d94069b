/*
 * Abstract presenter base with empty activity-result, resume and back-click callbacks, so
 * subclasses override only the ones they need.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.UnpackConstact;

public abstract class UnpackConstactImpl implements UnpackConstact.Presenter {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void backClick() {

    }
}
