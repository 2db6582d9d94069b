/*
 * Builds the single-label scanner presenter used for returns, chosen by business type; the class
 * has no fields, so each call yields a new, independent presenter or null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.returns.counter.CounterReturnsSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.returns.liqueurSFY.LiqueurSFYReturnsSingleLSPresenter;

/**
 * Creates the returns scanner presenter matching a warehouse type; returns null for unsupported types.
 */

public class ReturnsCreateTools {

    /**
     * Only the counter and liqueur SFY modes are handled, and both presenters receive the view,
     * context and launching intent. Any other business type leaves the switch without a match and
     * returns null, so the caller must check it before use.
     */
    public SingleLabelScannerConstact.Presenter createReturnsSingleLabelScannerPresenter(int businessType, Context context, SingleLabelScannerConstact.View singleLabelScannerView, Intent intent) {
        SingleLabelScannerConstact.Presenter scannerPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE:
                scannerPresenter = new CounterReturnsSingleLSPresenter(singleLabelScannerView, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE:
                scannerPresenter = new LiqueurSFYReturnsSingleLSPresenter(singleLabelScannerView, context, intent);
                break;
        }
        return scannerPresenter;
    }
}
