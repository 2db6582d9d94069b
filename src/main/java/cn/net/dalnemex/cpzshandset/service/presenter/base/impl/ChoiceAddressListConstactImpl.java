/*
 * Abstract presenter base with empty activity-result, choiceProviceClick and
 * updateAddressListClick callbacks and no handler; subclasses override what they use.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Intent;
import android.os.Handler;

import cn.net.dalnemex.cpzshandset.service.presenter.ChoiceAddressListConstact;

public abstract class ChoiceAddressListConstactImpl implements ChoiceAddressListConstact.Presenter {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        // No handler is provided, so a caller gets null and must check before posting work.
        return null;
    }

    @Override
    public void choiceProviceClick() {

    }

    @Override
    public void updateAddressListClick() {

    }
}
