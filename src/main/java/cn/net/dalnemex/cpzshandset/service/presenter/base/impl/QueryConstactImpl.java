/*
 * Abstract query presenter base with empty onActivityResult and onResume defaults for subclasses
 * to override as needed.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;

import cn.net.dalnemex.cpzshandset.service.presenter.QueryConstact;

public abstract class QueryConstactImpl implements QueryConstact.Presenter {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

}
