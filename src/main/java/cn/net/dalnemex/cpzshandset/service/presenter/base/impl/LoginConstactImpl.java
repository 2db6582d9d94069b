/*
 * Abstract login presenter base with a null handler and an empty activity-result callback;
 * subclasses override either one when needed.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;
import android.os.Handler;

import cn.net.dalnemex.cpzshandset.service.presenter.LoginConstact;

public abstract class LoginConstactImpl implements LoginConstact.Presenter {

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
