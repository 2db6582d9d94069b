/*
 * Builds the single-label scanner presenter for counter sales from an int mode. Only the counter
 * mode matches: it gets a new CounterSaleSingleLSPresenter holding the view, context and intent.
 * Every other mode returns null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.counterSale.counter.CounterSaleSingleLSPresenter;

/**
 * 创建服务工厂
 */

public class CounterSaleCreateTools {
    public SingleLabelScannerConstact.Presenter createCounterSaleSingleLabelScannerPresenter(int wareType, Context context, SingleLabelScannerConstact.View v,
                                                                                             Intent intent) {
        switch (wareType) {
            case HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE:
                return new CounterSaleSingleLSPresenter(v, context, intent);
            default:
                return null;
        }
    }
}
