/*
 * Abstract presenter base with defaults that do nothing: onKey returns false, getHandler returns
 * null, and the activity-result and delTextClick callbacks are empty.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;

public abstract class SearchInputStyleConstactImpl  implements SearchInputStyleConstact.Presenter {

    @Override
    public boolean onKey(SearchInputStyleConstact.View v, int keyCode, KeyEvent event) {
        // The result is false for every view, key code and event, including a null event.
        return false;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void delTextClick() {

    }
}
