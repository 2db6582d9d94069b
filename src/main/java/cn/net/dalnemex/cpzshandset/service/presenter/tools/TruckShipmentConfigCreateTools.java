/*
 * Maps an integer handset version mode onto the presenter or data-access object that serves one
 * truck-shipment screen or store in that mode. Every method is a switch over
 * HandsetVersionConstant mode values that builds a new instance on each call and hands it the
 * Context, and for presenters usually the View and the launching Intent. A mode a method does not
 * list leaves the local null, and null is returned. The class has no fields, so calls need no
 * order and one instance can serve every caller.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.tools;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.db.dal.yth.YthInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.dal.yth.YthTruckInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythImage.YthImageInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythImage.YthImageTruckAddressDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythImage.YthImageTruckConsigneeDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythImage.YthImageTruckInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythLogin.YthLoginInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythLogin.YthLoginTruckAddressDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythLogin.YthLoginTruckConsigneeDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythLogin.YthLoginTruckInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythPunit.YthPunitDriverInfoDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythPunit.YthPunitInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythPunit.YthPunitOnlineTruckInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythScaner.YthScannerDriverInfoDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythScaner.YthScannerInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.dal.ythScaner.YthScannerOnlineTruckInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.presenter.DriverInfoDal;
import cn.net.dalnemex.cpzshandset.db.presenter.InvoiceDal;
import cn.net.dalnemex.cpzshandset.db.presenter.OnlineTruckInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckAddressDal;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckConsigneeDal;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckInvoiceDal;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentSingleScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceInputConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.yth.YthTruckShipmentConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.yth.YthTruckShipmentListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.yth.YthTruckShipmentSingleScannerPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythImage.YthImageTruckShipmentInputConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythImage.YthImageTruckShipmentListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythImage.YthImageTruckShipmentScannerPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythLogin.YthLoginTruckShipmentInputConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythLogin.YthLoginTruckShipmentListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythLogin.YthLoginTruckShipmentPalletScannerPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythLogin.YthLoginTruckShipmentSingleScannerPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythPunit.YthPunitTruckShipmentListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythPunit.YthPunitTruckShipmentScannerPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythPunit.YthPunitTruckShipmentSubListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythScanner.YthScannerTruckShipmentListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythScanner.YthScannerTruckShipmentScannerPresenter;

/**
 * Stateless factory: nothing is cached, so two calls with the same mode give two separate objects
 * that share nothing through this class.
 */
public class TruckShipmentConfigCreateTools {

    /**
     * Covers five modes: plain YTH, image, scanner, login and punit. The plain and image list
     * presenters take no Intent, so the intent argument is unused for those two modes.
     */
    public OptionHisListStyleConstact.Presenter createTruckShipmentListPresenter(int style,
                                                                                 Context context, OptionHisListStyleConstact.View view, Intent intent) {
        // Stays null for any mode not listed below, so the caller must check the result before
        // using it.
        OptionHisListStyleConstact.Presenter presenter = null;
        // Case labels in a Java switch must be distinct compile-time constants, so the
        // HandsetVersionConstant values used here have to be constant ints with no two equal.
        switch (style) {
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                presenter = new YthTruckShipmentListPresenter(view, context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                presenter = new YthImageTruckShipmentListPresenter(view, context);
                break;
            // Scanner, login and punit presenters also receive the Intent, presumably to read what
            // the launching screen passed in.
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                presenter = new YthScannerTruckShipmentListPresenter(view, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                presenter = new YthLoginTruckShipmentListPresenter(view, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                presenter = new YthPunitTruckShipmentListPresenter(view, context, intent);
                break;
        }
        return presenter;
    }


    /**
     * Only the punit mode has a sub-list presenter; every other mode, including the other YTH
     * variants, gets null.
     */
    public OptionHisListStyleConstact.Presenter createTruckShipmentSubListPresenter(int style,
                                                                                    Context context, OptionHisListStyleConstact.View view, Intent intent) {
        OptionHisListStyleConstact.Presenter presenter = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                // This constructor takes context before view, the reverse of the other presenters
                // built in this class.
                presenter = new YthPunitTruckShipmentSubListPresenter(context, view, intent);
            // Any mode other than punit reaches here with the local still null.
            default:
                break;
        }
        return presenter;
    }

    /**
     * Only plain YTH has a config presenter here; the image and login modes get their shipment
     * details from the input-config method below, and every other mode gets null.
     */
    public TruckInvoiceConfigConstact.Presenter createTruckShipmentConfigPresenter(int style,
                                                                                   Context context, TruckInvoiceConfigConstact.View view, Intent intent) {
        TruckInvoiceConfigConstact.Presenter presenter = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                presenter = new YthTruckShipmentConfigPresenter(view, context, intent);
                break;
        }
        return presenter;
    }

    //填写发货单信息
    public TruckInvoiceInputConfigConstact.Presenter createTruckShipmentInputConfigPresenter(int style,
                                                                                             Context context, TruckInvoiceInputConfigConstact.View view, Intent intent) {
        // Input-config presenter for filling in the shipment invoice, built only for the image and
        // login modes; plain YTH is served by the config presenter above, so it returns null here.
        TruckInvoiceInputConfigConstact.Presenter presenter = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                presenter = new YthImageTruckShipmentInputConfigPresenter(view, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                presenter = new YthLoginTruckShipmentInputConfigPresenter(view, context, intent);
                break;
        }
        return presenter;
    }

    /**
     * The same interface gets a different scanning style per mode: plain YTH builds a single-item
     * scanner presenter, login builds a pallet scanner presenter, and other modes get null.
     */
    public ShipmentScannerConstact.Presenter createTruckShipmentScannerPresenter(int style,
                                                                                 Context context, ShipmentScannerConstact.View view, Intent intent) {
        ShipmentScannerConstact.Presenter presenter = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                presenter = new YthTruckShipmentSingleScannerPresenter(view, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                // Login mode also has a single-item scanner, built by
                // createTruckShipmentSingleScannerPresenter, so a login screen can obtain both
                // kinds.
                presenter = new YthLoginTruckShipmentPalletScannerPresenter(view, context, intent);
                break;
        }

        return presenter;
    }

    /**
     * Consignee records exist only for the image and login modes; the scanner and punit modes keep
     * driver and order data through the online DAL methods instead.
     */
    public TruckConsigneeDal createTruckCondigneeDal(int stype, Context context) {
        TruckConsigneeDal truckConsigneeDal = null;
        switch (stype) {
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                truckConsigneeDal = new YthImageTruckConsigneeDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                truckConsigneeDal = new YthLoginTruckConsigneeDal(context);
                break;
        }
        return truckConsigneeDal;
    }

    /**
     * Same two modes as the consignee DAL, image and login; any other mode returns null.
     */
    public TruckAddressDal createTruckAddressDal(int stype, Context context) {
        TruckAddressDal truckAddressDal = null;
        switch (stype) {
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                truckAddressDal = new YthImageTruckAddressDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                truckAddressDal = new YthLoginTruckAddressDal(context);
                break;
        }
        return truckAddressDal;
    }

    /**
     * Truck invoice DAL for plain YTH, image and login; the scanner and punit modes return null
     * here and use createOnlineOrderDal for their truck orders.
     */
    public TruckInvoiceDal createTruckInvoiceDal(int type, Context context) {
        TruckInvoiceDal truckInvoiceDal = null;
        switch (type) {
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                truckInvoiceDal = new YthTruckInvoiceDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                truckInvoiceDal = new YthImageTruckInvoiceDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                truckInvoiceDal = new YthLoginTruckInvoiceDal(context);
                break;
        }
        return truckInvoiceDal;
    }

    /**
     * Only the scanner and punit modes have a driver DAL; for the other YTH variants this returns
     * null.
     */
    public DriverInfoDal createOnlineDriverDal(int style, Context context) {
        DriverInfoDal onlineDriverDal = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                onlineDriverDal = new YthScannerDriverInfoDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                onlineDriverDal = new YthPunitDriverInfoDal(context);
                break;
        }
        return onlineDriverDal;
    }

    /**
     * Pairs with createOnlineDriverDal: same two modes, so a screen in scanner or punit mode can
     * get both objects.
     */
    public OnlineTruckInvoiceDal createOnlineOrderDal(int style, Context context) {
        OnlineTruckInvoiceDal onlineOrderDal = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                onlineOrderDal = new YthScannerOnlineTruckInvoiceDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                onlineOrderDal = new YthPunitOnlineTruckInvoiceDal(context);
                break;
        }
        return onlineOrderDal;
    }

    /**
     * The only truck-shipment DAL method that covers all five YTH modes, so in any of them a
     * non-null invoice DAL comes back.
     */
    public InvoiceDal createInvoiceDal(int stype, Context context) {
        InvoiceDal invoiceDal = null;
        switch (stype) {
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                invoiceDal = new YthInvoiceDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                invoiceDal = new YthImageInvoiceDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                invoiceDal = new YthLoginInvoiceDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                invoiceDal = new YthScannerInvoiceDal(context);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                invoiceDal = new YthPunitInvoiceDal(context);
                break;
        }
        return invoiceDal;
    }

    /**
     * Covers image, login, scanner and punit but not plain YTH; plain YTH gets its single-item
     * scanner from createTruckShipmentScannerPresenter, which returns a different presenter
     * interface.
     */
    public ShipmentSingleScannerConstact.Presenter createTruckShipmentSingleScannerPresenter(int style,
                                                                                             Context context, ShipmentSingleScannerConstact.View view, Intent intent) {
        ShipmentSingleScannerConstact.Presenter presenter = null;
        switch (style) {
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                presenter = new YthImageTruckShipmentScannerPresenter(view, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                presenter = new YthLoginTruckShipmentSingleScannerPresenter(view, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                presenter =  new YthScannerTruckShipmentScannerPresenter(view, context, intent);
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                presenter =  new YthPunitTruckShipmentScannerPresenter(view, context, intent);
                break;
        }
        return presenter;
    }
}
