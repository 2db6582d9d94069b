/*
 * Logs a handset session in to the server at Config.ip and Config.port, asks for the consignee
 * list of the given account, and replaces the local consignee table with that list. After the
 * server rows are stored, one extra row is added for the consignee of each locally stored truck
 * invoice. Every outcome goes to mHandler as a message code: 30, 31 or 32 from the request, 7 for
 * a failed login, and 1 or 2 for socket errors. The logout call sits in a finally block, so it
 * follows every path through run.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythLogin;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.TruckConsigeeBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.bll.TruckConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20014ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20013ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20014ReqTAConsignee;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆货主承运商信息请求
 */
public class YthLoginReqTruckConsigneeRunable implements Runnable {
    /**
     * Receives every outcome of run as a message code; the class returns nothing any other way.
     */
    private Handler mHandler;

    /**
     * Passed both as the string id to the SocketCreate constructor and as the argument of the
     * login call.
     */
    private long deveicedId;

    private TruckConsigneeBll consigneeBll;
    private TruckInvoiceBll truckInvoiceBll;
    private String account;

    public YthLoginReqTruckConsigneeRunable(Handler mHandler,
                                            long deveicedId,
                                            TruckConsigneeBll consigneeBll, TruckInvoiceBll truckInvoiceBll,
                                            String account) {
        this.mHandler = mHandler;
        this.deveicedId = deveicedId;

        this.consigneeBll = consigneeBll;
        this.truckInvoiceBll = truckInvoiceBll;
        this.account = account;
    }

    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port,
                String.valueOf(deveicedId));
        try {
            socketCreate.createLoginCpzsHandset(deveicedId);
            // A false result means the login was refused, so no request is sent and the login
            // error text and code go out under what 7.
            if (socketCreate.isResult()) {
                Prot20014ReqTAConsignee prot20014ReqTAConsignee = new Prot20014ReqTAConsignee();


                // The request bean carries only the account; the answer is then read back from the
                // same protocol object through getConsignees.
                prot20014ReqTAConsignee.dealConsigneeList(socketCreate, new Prot20014ReqBean(account));

                Prot20013ResBean prot20013ResBean = prot20014ReqTAConsignee.getConsignees();
                // A result of 0 counts as success; any other value sends the whole response bean
                // under what 31 so the receiver can inspect it.
                if (prot20013ResBean.getResult() == 0) {
                    // A null list and an empty list are treated alike: both send 32 and leave the
                    // local consignee table untouched.
                    if ((null != prot20013ResBean.getCustomer())
                            && (prot20013ResBean.getCustomer().size() > 0)) {

                        insertConsigneeInfo(prot20013ResBean.getCustomer());
                    } else {
                        mHandler.sendEmptyMessage(32);
                    }
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = 31;
                    message.obj = prot20013ResBean;
                    mHandler.sendMessage(message);
                }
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
            // Runs after success, after a failed login and after a caught exception alike; an
            // unchecked exception from the data layer still passes through this logout before
            // leaving run.
            new Prot02Logout().dealLogout(socketCreate);
        }

    }

    /**
     * Builds the full list first, then deletes all rows and inserts the server rows with origin
     * type 1. It then adds one native row per stored invoice and sends 30 only after all writes.
     * For example, three server consignees and two stored invoices give one three-row list insert
     * plus two single inserts.
     */
    private void insertConsigneeInfo(List<ConsigneeBean> consignees) {
        List<TruckConsigeeBean> truckConsigies;

        truckConsigies = new ArrayList<>();
        for (ConsigneeBean consigneeBean : consignees) {
            TruckConsigeeBean truckConsigeeBean = new TruckConsigeeBean();
            truckConsigeeBean.setId(consigneeBean.getId());
            truckConsigeeBean.setConsigneeName(consigneeBean.getConsignee());
            truckConsigeeBean.setCreateDate(consigneeBean.getCreate_time());
            truckConsigeeBean.setOriginType(1);
            truckConsigies.add(truckConsigeeBean);
        }
        consigneeBll.deleteAllTruckConsignee();

        consigneeBll.insertConsigneeList(truckConsigies);

        // Two invoices with the same consignee lead to two insert calls; this loop does not remove
        // duplicates.
        List<TruckInvoiceBean> truckInvoiceBeans = truckInvoiceBll.queryAllTruckInvoices();
        for (TruckInvoiceBean truckInvoiceBean : truckInvoiceBeans) {
            TruckConsigeeBean truckConsigeeBean = getNativeConsignee(truckInvoiceBean);
            consigneeBll.insertNativeConsignee(truckConsigeeBean);
        }
        mHandler.sendEmptyMessage(30);
    }

    /**
     * The native row carries only the consignee name and origin type 0; it has no id and no create
     * date, unlike server rows.
     */
    private TruckConsigeeBean getNativeConsignee(TruckInvoiceBean truckInvoiceBean) {
        TruckConsigeeBean bean = new TruckConsigeeBean();
        bean.setConsigneeName(truckInvoiceBean.getConsignee());
        bean.setOriginType(0);
        return bean;
    }
}
