/*
 * Creates the three presenters of the sheep exchange-cargo flow: a history list, a single-label
 * scanner and a batch-label scanner. Each method switches on the same HANDSET_SHEEP_EXCHANGE_CARGO
 * constant. A match returns a fresh presenter and anything else returns null, so a caller using
 * another mode gets null from all three. The class holds no fields, so the methods can be called
 * in any order.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.exchange.sheepEx.SheepExCargoBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.exchange.sheepEx.SheepExCargoListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.exchange.sheepEx.SheepExCargoSingleLSPresenter;

public class ExchangeCargoConfigCreateTools {
    /**
     * The list presenter takes the context before the view. The two scanner presenters take the
     * view first and also receive the intent.
     */
    public OptionHisListStyleConstact.Presenter createExchangeCargoListPresenter(int businessType, Context context, OptionHisListStyleConstact.View v,
                                                                                 Intent intent) {
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                return new SheepExCargoListPresenter(context, v);
            default:
                return null;
        }
    }

    public SingleLabelScannerConstact.Presenter createExchangeCargoSingleLabelScannerPresenter(int wareType, Context context, SingleLabelScannerConstact.View v,
                                                                                               Intent intent) {

        switch (wareType) {
            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                return new SheepExCargoSingleLSPresenter(v, context, intent);
            default:
                return null;
        }
    }


    /**
     * Same switch as the single-label method; only the presenter class differs.
     */
    public BatchLabelScannerConstact.Presenter createExchangeCargoBatchLabelScannerPresenter(int wareType, Context context, BatchLabelScannerConstact.View v,
                                                                                             Intent intent) {
        switch (wareType) {
            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                return new SheepExCargoBatchLSPresenter(v, context, intent);
            default:
                return null;
        }
    }

}
