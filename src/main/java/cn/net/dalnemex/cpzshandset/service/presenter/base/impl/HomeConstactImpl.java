package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;
import android.os.Handler;

import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;

/**
 * Empty defaults; a home presenter overrides what its version uses.
 */
public abstract class HomeConstactImpl implements HomeConstact.Presenter {

    @Override
    public void logoutClick() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Returns null, so callers must check before posting.
     */
    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
