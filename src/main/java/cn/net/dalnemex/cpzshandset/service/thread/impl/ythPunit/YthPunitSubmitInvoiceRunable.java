/*
 * Submits the labels scanned for one shipment product to the server and keeps the local shipment
 * tables in step with the reply. run logs the device in, then sends the handset parameters and the
 * label list on the same connection; a login, timeout or I/O failure is reported to the Handler
 * instead. submitTruckInvoice builds the request from the invoices stored for the product. The
 * reply decides whether the product row is deleted and an upload record written, or the row is
 * flagged with the server's error code, and each outcome goes to the Handler under its own message
 * code.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythPunit;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.ShipmentOnlineOrderBean;
import cn.net.dalnemex.cpzshandset.bean.ShipmentProductBean;
import cn.net.dalnemex.cpzshandset.bean.ShipmentUploadRecordBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentUploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20030ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20030ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20025SubmitHandsetParameter;
import cn.net.valsavik.prot.handset.newProt.Prot20047SubmitYthScannerOrder;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 联机订单发货
 */
public class YthPunitSubmitInvoiceRunable implements Runnable {
    private Handler mHandler;
    private long deveicedId;
    private String account;
    private ShipmentProductBean shipmentProductBean;
    private InvoiceBll invoiceBll;
    private DriverInfoBean driverInfoBean;
    private Prot20025ReqBean reqBean;
    private ShipmentUploadStatusBll uploadStatusBll;
    private ShipmentOnlineOrderBean orderBean;
    private ShipmentProductBll shipmentProductBll;

    public YthPunitSubmitInvoiceRunable(Handler handler, String account, long deviceId,
                                        ShipmentProductBean shipmentProductBean, DriverInfoBean driverInfoBean,
                                        ShipmentProductBll shipmentProductBll,
                                        InvoiceBll invoiceBll, Prot20025ReqBean reqBean,
                                        ShipmentOnlineOrderBean orderBean, ShipmentUploadStatusBll uploadStatusBll) {
        this.mHandler = handler;
        this.deveicedId = deviceId;
        this.shipmentProductBean = shipmentProductBean;
        this.invoiceBll = invoiceBll;
        this.driverInfoBean = driverInfoBean;
        this.reqBean = reqBean;
        this.account = account;
        this.uploadStatusBll = uploadStatusBll;
        this.orderBean = orderBean;
        this.shipmentProductBll = shipmentProductBll;
    }

    @Override
    public void run() {
        // A new connection is made for each run, and the finally block logs it out whether login
        // succeeded, failed or threw.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
        try {
            socketCreate.createLoginCpzsHandset(deveicedId);
            if (socketCreate.isResult()) {
                // The parameter submission goes first on the logged-in socket; if it throws, the
                // label submission is skipped and the exception reaches the catch blocks below.
                submitHandsetParameter(socketCreate);
                submitTruckInvoice(socketCreate);
            } else {
                Message message = mHandler.obtainMessage();
                message.obj = socketCreate.getErrMsg();
                message.arg1 = socketCreate.getiErrCode();
                message.what = 7;
                mHandler.sendMessage(message);
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so this catch must come before the general
            // one for timeouts to get their own code 1.
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            Prot02Logout prot02Logout = new Prot02Logout();
            prot02Logout.dealLogout(socketCreate);
        }
    }

    /*
    * handset parameters
    * */
    private void submitHandsetParameter(SocketCreate socketCreate) throws IOException {
        LogUtil.d("echo", "reqBean:" + reqBean.toString());
        Prot20025SubmitHandsetParameter prot20025SubmitHandsetParameter = new Prot20025SubmitHandsetParameter();
        prot20025SubmitHandsetParameter.submitHandsetParameter(socketCreate, reqBean);
    }

    private void submitTruckInvoice(SocketCreate socketCreate) throws IOException {
        Prot20047SubmitYthScannerOrder prot20047SubmitYthScannerOrder = new Prot20047SubmitYthScannerOrder();
        Prot20030ReqBean bean = getProt20030ReqBean();
        // The count is taken from the request before sending, so the success message reports how
        // many labels were submitted: with three stored invoices for the product, arg1 becomes 3.
        int count = bean.getLabel_id().size();
        prot20047SubmitYthScannerOrder.submitYthScannerOrder(socketCreate, bean);
        Prot20030ResBean resultBean = prot20047SubmitYthScannerOrder.getResBean();
        // A zero result leaves the exception field to pick the outcome. A value other than 0, 1 or
        // 2 sends no message and leaves the local rows unchanged.
        if (resultBean.getResult() == 0) {
            switch (resultBean.getException()) {
                case 0:
                    // The upload record is written before the product row is deleted, and message
                    // 23 then carries the label count.
                    insertUploadSuccessInfo(driverInfoBean, count);
                    shipmentProductBll.deleteShipmentProductBeanById(shipmentProductBean);
                    Message successMessage = mHandler.obtainMessage(23);
                    successMessage.arg1 = count;
                    mHandler.sendMessage(successMessage);
                    break;
                case 1:
                    // The product row gets status 1 and the server's error code, and the labels
                    // the server listed are marked as repeated, if it listed any.
                    shipmentProductBll.updateShipmentProductBeanStatusById(1,
                            resultBean.getErrcode(), shipmentProductBean.getId());
                    if (resultBean.getList() != null) {
                        invoiceBll.updateLabelStatusRepeatByLabelIdList(resultBean.getList());
                    }
                    Message repeat = mHandler.obtainMessage(51);
                    repeat.obj = resultBean;
                    mHandler.sendMessage(repeat);
                    break;
                case 2:
                    // The row is flagged the same way as in case 1, but no labels are touched; the
                    // whole response goes out as message 52.
                    shipmentProductBll.updateShipmentProductBeanStatusById(1,
                            resultBean.getErrcode(), shipmentProductBean.getId());
                    Message wrongProdut = mHandler.obtainMessage(52);
                    wrongProdut.obj = resultBean;
                    mHandler.sendMessage(wrongProdut);
                    break;
            }
        } else {
            // A nonzero result flags the product row with status 1 and the error code and forwards
            // the full response as message 24.
            shipmentProductBll.updateShipmentProductBeanStatusById(1,
                    resultBean.getErrcode(), shipmentProductBean.getId());
            Message errMessage = mHandler.obtainMessage(24);
            errMessage.obj = resultBean;
            mHandler.sendMessage(errMessage);
        }
    }

    /*
    * Record a successful upload
    * */
    private void insertUploadSuccessInfo(DriverInfoBean driverInfoBean, int count) {
        // Driver fields are always filled. Order number, client, business unit and product name
        // are set only when an order bean was supplied, so a null order still yields a record with
        // the driver data and label count.
        ShipmentUploadRecordBean recordBean = new ShipmentUploadRecordBean();
        recordBean.setDriver_id(driverInfoBean.getId());
        recordBean.setOrder_id(driverInfoBean.getOrder_id());
        recordBean.setDriver_name(driverInfoBean.getDriver_name());
        recordBean.setDriver_tel(driverInfoBean.getDriver_phone());
        recordBean.setCar_no(driverInfoBean.getCar_no());
        if (orderBean != null) {
            recordBean.setOrder_no(orderBean.getOrderId());
            recordBean.setClient_user(orderBean.getClientUser());
            recordBean.setBusi_unit(orderBean.getBusiUnit());
            recordBean.setProduct_name(shipmentProductBean.getHuowu_name());
        }
        recordBean.setLabel_count(count);
        uploadStatusBll.insertUploadStatus(recordBean);
    }

    /*
* 提交接口请求构建
* */
    private Prot20030ReqBean getProt20030ReqBean() {
        Prot20030ReqBean bean = new Prot20030ReqBean();
        bean.setAccount(account);
        bean.setId(String.valueOf(shipmentProductBean.getId()));
        bean.setLabel_id(getTruckLabelList());
        return bean;
    }

    /*
     * 返回当前产品的所有标识码
     * */
    private List<String> getTruckLabelList() {
        // Labels come from the invoices stored under both the product's driver id and its product
        // id, in the order the query returns them. Nothing is deduplicated here, and an empty
        // query gives an empty list and a count of zero.
        List<String> stringList = new ArrayList<>();
        List<InvoiceBean> list = invoiceBll.queryInvoiceListByShipmentProductId(
                shipmentProductBean.getDriver_id(), shipmentProductBean.getId());
        for (InvoiceBean bean : list) {
            stringList.add(bean.getLabelid());
        }
        return stringList;
    }
}
