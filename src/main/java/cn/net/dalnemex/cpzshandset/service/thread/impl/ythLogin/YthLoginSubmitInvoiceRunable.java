/*
 * Logs a handset session in, sends the handset parameter bean, then submits each locally stored
 * truck invoice in turn over the same socket. An accepted invoice is deleted locally; a rejected
 * one is marked with submit status 1 and the server error code, and is recorded as an OrderFail.
 * After the loop, handlerToUI reports 23 if nothing failed, or 24 with the failure count and list.
 * A refused login reports 7, socket errors report 1 or 2, and logout runs in finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythLogin;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.OrderFail;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20071ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20025SubmitHandsetParameter;
import cn.net.valsavik.prot.handset.newProt.Prot20071SubmitTAInvoice;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/*
 * 提交发票信息
 */
public class YthLoginSubmitInvoiceRunable implements Runnable {
    /**
     * The failure count and list are set only when the object is built and are never reset in run,
     * so each submission pass needs a new instance or the counts carry over.
     */
    private int truckFail = 0;
    private List<OrderFail> orderFails = new ArrayList<>();
    private Handler mHandler;

    private long deveicedId;
    /**
     * The invoices to submit, in the order they are sent; an empty list sends no invoice and ends
     * with message 23.
     */
    private List<TruckInvoiceBean> vialids;
    private InvoiceBll invoiceBll;
    private TruckInvoiceBll truckBll;
    private Prot20025ReqBean reqBean;

    public YthLoginSubmitInvoiceRunable(Handler mHandler, long deveicedId,
                                        TruckInvoiceBll truckBll,
                                        InvoiceBll invoiceBll,
                                        List<TruckInvoiceBean> vialids,
                                        Prot20025ReqBean reqBean) {
        this.mHandler = mHandler;
        this.deveicedId = deveicedId;

        this.invoiceBll = invoiceBll;
        this.vialids = vialids;
        this.truckBll = truckBll;

        this.reqBean = reqBean;
    }

    @Override
    public void run() {

        SocketCreate socketCreate = new SocketCreate(
                Config.ip, Config.port, String.valueOf(deveicedId));

        try {
            socketCreate.createLoginCpzsHandset(deveicedId);
            if (socketCreate.isResult()) {
                // The order matters: parameters go first, then invoices, and handlerToUI runs only
                // when both finish without an exception. The parameter response is not checked, so
                // a rejected parameter submit does not stop the invoice loop.
                submitHandsetParameter(socketCreate);
                submitTruckInvoice(socketCreate);
                handlerToUI();
            } else {
                Message message = mHandler.obtainMessage();
                message.obj = socketCreate.getErrMsg();
                message.arg1 = socketCreate.getiErrCode();
                message.what = 7;
                mHandler.sendMessage(message);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    private void submitHandsetParameter(SocketCreate socketCreate) throws IOException {
        LogUtil.d("handset", "reqBean:" + reqBean.toString());
        new Prot20025SubmitHandsetParameter().submitHandsetParameter(socketCreate, reqBean);
    }

    private void submitTruckInvoice(SocketCreate socketCreate) throws IOException {
        Prot20071SubmitTAInvoice prot20071SubmitTAInvoice = new Prot20071SubmitTAInvoice();
        // Each invoice gets its own request on the same protocol object, and its response is read
        // right after the submit, before the next invoice overwrites it.
        for (TruckInvoiceBean invoice : vialids) {

            prot20071SubmitTAInvoice.submitInvoice(socketCreate, getTruckReqBean(invoice));

            ProtStatusResBean protStatusRespBean = prot20071SubmitTAInvoice.getResponse();
            if (protStatusRespBean.getResult() == 0) {
                truckBll.deleteTruckInvoiceById(invoice);
            } else {
                // For example, if two of five invoices are rejected, three are deleted, two are
                // marked with status 1, truckFail ends at 2, and orderFails holds two entries
                // carrying each invoice id, the fixed value 2, the error code and the result.
                truckBll.updateTruckSubmitStatus(1, protStatusRespBean.getErrcode(), invoice.getId());
                truckFail++;
                orderFails.add(new OrderFail(invoice.getId(), 2, protStatusRespBean.getErrcode(), protStatusRespBean.getResult()));

            }
        }
    }

    /**
     * Message 24 carries the failure count in arg2 and the list itself in obj, so the receiver
     * shares the same list this instance keeps adding to.
     */
    private void handlerToUI() {
        if (truckFail == 0) {
            mHandler.sendEmptyMessage(23);
        } else {
            Message msg = mHandler.obtainMessage();
            msg.arg2 = truckFail;
            msg.obj = orderFails;
            msg.what = 24;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Copies the invoice fields into the 20071 request. The vid list holds the label ids of the
     * invoice's tray records, and label_id holds those of its label records; both come from
     * separate queries on the invoice data layer.
     */
    private Prot20071ReqBean getTruckReqBean(TruckInvoiceBean invoice) {
        Prot20071ReqBean prot20071ReqBean = new Prot20071ReqBean();
        prot20071ReqBean.setTruck_number(invoice.getTruckno());
        prot20071ReqBean.setAccount(invoice.getResponsiblePersonId());
        prot20071ReqBean.setRegion_id(invoice.getTerminalStationCode());
        prot20071ReqBean.setAddress(invoice.getDetailAddress());
        prot20071ReqBean.setConsignee(invoice.getConsignee());
        prot20071ReqBean.setTeam(invoice.getGruopInfo());
        prot20071ReqBean.setUpload_time(invoice.getTimestamp());
        prot20071ReqBean.setVid(getTruckPalletList(invoice));
        prot20071ReqBean.setLabel_id(getTruckLabelList(invoice));
        prot20071ReqBean.setOpt(invoice.getLabelMode());
        return prot20071ReqBean;
    }

    /**
     * Returns an empty list, not null, when the invoice has no tray records.
     */
    private List<String> getTruckPalletList(TruckInvoiceBean invoice) {
        List<String> orderList = new ArrayList<>();
        List<InvoiceBean> vialidChild = invoiceBll.queryTruckTrayInvoices(invoice);
        for (InvoiceBean childOrder : vialidChild) {
            orderList.add(childOrder.getLabelid());
        }
        return orderList;
    }

    private List<String> getTruckLabelList(TruckInvoiceBean invoice) {
        List<String> orderList = new ArrayList<>();
        List<InvoiceBean> vialidChild = invoiceBll.queryTruckLabelInvoices(invoice);
        for (InvoiceBean childOrder : vialidChild) {
            orderList.add(childOrder.getLabelid());
        }
        return orderList;
    }
}
