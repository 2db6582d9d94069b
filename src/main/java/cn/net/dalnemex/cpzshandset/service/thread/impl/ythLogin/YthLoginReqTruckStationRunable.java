/*
 * Logs a handset session in, asks the server for the station address list of the given account,
 * and replaces the local address table with it. It then adds one native address for each locally
 * stored truck invoice. The flow matches the consignee request: 33 reports success, 34 a non-zero
 * server result, 35 an empty list, 7 a refused login, and 1 or 2 a socket timeout or other I/O
 * error. The logout call in finally follows every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythLogin;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.TruckAddressBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.DateUtil;
import cn.net.dalnemex.cpzshandset.service.bll.TruckAddressBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20014ReqBean;
import cn.net.valsavik.prot.handset.bean.res.AddressTABean;
import cn.net.valsavik.prot.handset.bean.res.Prot20015ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20015ReqTAddress;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆驿站请求
 */
public class YthLoginReqTruckStationRunable implements Runnable {
    private Handler mHandler;

    /**
     * Used both as the SocketCreate string id and as the login argument.
     */
    private long deveicedId;

    private TruckInvoiceBll truckInvoiceBll;
    private TruckAddressBll addressBll;
    private String account;

    public YthLoginReqTruckStationRunable(Handler mHandler,
                                          long deveicedId,
                                          TruckAddressBll addressBll, TruckInvoiceBll truckInvoiceBll,
                                          String account) {
        this.mHandler = mHandler;
        this.deveicedId = deveicedId;

        this.addressBll = addressBll;
        this.truckInvoiceBll = truckInvoiceBll;
        this.account = account;
    }

    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port,
                String.valueOf(deveicedId));
        try {
            socketCreate.createLoginCpzsHandset(deveicedId);
            if (socketCreate.isResult()) {
                Prot20015ReqTAddress prot20015ReqTAddress = new Prot20015ReqTAddress();

                // This reuses the 20014 request bean type for the 20015 address request, filled
                // with just the account; the reply is read back through getAddress.
                prot20015ReqTAddress.dealAddressList(socketCreate, new Prot20014ReqBean(account));

                Prot20015ResBean prot20015ResBean = prot20015ReqTAddress.getAddress();
                // On a non-zero result the whole response bean is sent under what 34; on a zero
                // result with a null or empty list, 35 is sent and the local address table is left
                // as it was.
                if (prot20015ResBean.getResult() == 0) {
                    if ((null != prot20015ResBean.getList())
                            && (prot20015ResBean.getList().size() > 0)) {

                        insertStationInfo(prot20015ResBean.getList());
                    } else {
                        mHandler.sendEmptyMessage(35);
                    }
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = 34;
                    message.obj = prot20015ResBean;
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
            // The logout in finally also runs when a caught exception has already been reported,
            // so the session is closed on every path that reaches here.
            new Prot02Logout().dealLogout(socketCreate);
        }

    }

    /**
     * Maps each server address to a bean with origin type 1, keeping its id, region id as city
     * code, and its create and update times. Then it deletes all rows and inserts the list.
     * Deleting comes after the conversion, so the old rows are removed only once the new list is
     * ready. Message 33 is sent only after the native rows are added.
     */
    private void insertStationInfo(List<AddressTABean> list) {
        List<TruckAddressBean> confrimAddress;
        confrimAddress = new ArrayList<>();
        for (AddressTABean addressTABean : list) {
            TruckAddressBean truckAddressBean = new TruckAddressBean();
            truckAddressBean.setId(addressTABean.getId());
            truckAddressBean.setCityCode(addressTABean.getRegion_id());
            truckAddressBean.setDetailAddress(addressTABean.getAddress());
            truckAddressBean.setOriginType(1);
            truckAddressBean.setCreateDate(addressTABean.getCreate_time());
            truckAddressBean.setUpdateDate(addressTABean.getUpdate_time());
            confrimAddress.add(truckAddressBean);
        }
        addressBll.deleteAllTruckTruckAddress();

        addressBll.insertTruckAddressList(confrimAddress);

        List<TruckInvoiceBean> truckInvoiceBeans = truckInvoiceBll.queryAllTruckInvoices();
        // One native address per stored invoice, with no removal of duplicates; two invoices to
        // the same station give two insert calls.
        for (TruckInvoiceBean truckInvoiceBean : truckInvoiceBeans) {
            TruckAddressBean truckAddressBean = getNativeAddress(truckInvoiceBean);
            addressBll.insertNativeTruckAddress(truckAddressBean);
        }
        mHandler.sendEmptyMessage(33);
    }

    /**
     * The native row takes its city code from the invoice's terminal station code and has no id or
     * create date. Its update date is the formatted time at which this method runs, not the
     * invoice time.
     */
    private TruckAddressBean getNativeAddress(TruckInvoiceBean truckInvoiceBean) {
        TruckAddressBean bean = new TruckAddressBean();
        bean.setDetailAddress(truckInvoiceBean.getDetailAddress());
        bean.setCityCode(truckInvoiceBean.getTerminalStationCode());
        bean.setOriginType(0);
        bean.setUpdateDate(DateUtil.getDateTimeFormat(System.currentTimeMillis()));
        return bean;
    }
}
