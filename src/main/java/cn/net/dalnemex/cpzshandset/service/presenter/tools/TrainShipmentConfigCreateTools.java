/*
 * Supplies the three presenters of the train shipment flow: a history list, a shipment scanner and
 * an invoice configuration. All three are built only for HANDSET_YTH_VERSION_MODE, and any other
 * code returns null from each method. The methods share no state, and each call creates a new
 * presenter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.TrainInvoiceConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train.YthTrainInvoiceConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train.YthTrainShipmentListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train.YthTrainShipmentScannerPresenter;

/**
 * Creates the train shipment presenters matching a warehouse type; returns null for unsupported types.
 */
public class TrainShipmentConfigCreateTools {

    /**
     * The list presenter takes the view and context. It reuses the OptionHisListStyleConstact
     * contract that the sale and dealer-out lists also use.
     */
    public OptionHisListStyleConstact.Presenter createTrainShipmentListPresenter(int businessType, Context context, OptionHisListStyleConstact.View keyBoardShipmentListView, Intent intent) {
        OptionHisListStyleConstact.Presenter shipmentListPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                shipmentListPresenter = new YthTrainShipmentListPresenter(keyBoardShipmentListView, context);
                break;
        }
        return shipmentListPresenter;
    }

    /**
     * The scanner presenter also receives the intent, as does the invoice configuration presenter
     * below; it uses the shipment-specific ShipmentScannerConstact contract.
     */
    public ShipmentScannerConstact.Presenter createTrainShipmentScannerPresenter(int businessType, Context context, ShipmentScannerConstact.View scannerConstactView, Intent intent) {
        ShipmentScannerConstact.Presenter scannerPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                scannerPresenter = new YthTrainShipmentScannerPresenter(scannerConstactView, context, intent);
                break;
        }
        return scannerPresenter;
    }

    /**
     * Returns a YthTrainInvoiceConfigPresenter for the YTH mode only, so a caller in another mode
     * must handle null before attaching it to the invoice configuration view.
     */
    public TrainInvoiceConfigConstact.Presenter createTrainConfigPresenter(int businessType, Context context, TrainInvoiceConfigConstact.View trainInvoiceConfigView, Intent intent) {
        TrainInvoiceConfigConstact.Presenter shipmentConfigPresenter = null;
        switch (businessType) {
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                shipmentConfigPresenter = new YthTrainInvoiceConfigPresenter(trainInvoiceConfigView, context, intent);
                break;
        }
        return shipmentConfigPresenter;
    }
}
