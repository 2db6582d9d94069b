/*
 * Abstract presenter base that stores its view and a Context, asks the view to vibrate with 100
 * after each successful scan, and offers no handler.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.base.impl;

import android.content.Context;
import android.os.Handler;

import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;

/**
 * 选项 ： 从历史记录 选择
 */
public abstract class OptionHisListStyleConstactImpl implements OptionHisListStyleConstact.Presenter {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;

    /**
     * A null view is accepted; scannerSuccess then returns early and does nothing.
     */
    public OptionHisListStyleConstactImpl(OptionHisListStyleConstact.View hisView, Context context) {
        this.hisView = hisView;
        this.context = context;
    }

    @Override
    public void scannerSuccess(String keyRfid) {
        if(hisView == null){
            return;
        }

        hisView.vibrate(100);
    }

    @Override
    public Handler getHandler() {
        // Returns null, so callers must check before posting work to it.
        return null;
    }
}
