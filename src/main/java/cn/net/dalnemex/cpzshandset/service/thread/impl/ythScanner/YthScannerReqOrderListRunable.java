/*
 * Downloads the list of unshipped orders and refreshes the local order table from it on a worker
 * thread. After logging the device in, run fetches the list and replaces local orders when the
 * result is zero. It then posts the response to the Handler as message 48, whatever the result
 * was. Login failure posts 7 with the error text and code, timeouts and other I/O errors post 1
 * and 2, and the connection is logged out on every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ShipmentOnlineOrderBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.OnlineTruckInvoiceBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20031ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20031ReqYthOrderList;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * request the unshipped order list
 */

public class YthScannerReqOrderListRunable implements Runnable {

    private Handler mHandler;
    private long deveicedId;
    private OnlineTruckInvoiceBll truckInvoiceBll;
    private InvoiceBll invoiceBll;

    public YthScannerReqOrderListRunable(Handler handler, long deviceId,
                                         OnlineTruckInvoiceBll truckInvoiceBll, InvoiceBll invoiceBll) {
        this.mHandler = handler;
        this.deveicedId = deviceId;
        this.truckInvoiceBll = truckInvoiceBll;
        this.invoiceBll = invoiceBll;
    }

    @Override
    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
        try {
            socketCreate.createLoginCpzsHandset(deveicedId);
            if (socketCreate.isResult()) {
                Prot20031ReqYthOrderList orderList = new Prot20031ReqYthOrderList();
                orderList.reqYthOrderList(socketCreate);
                Prot20031ResBean resBean = orderList.getResBean();
                LogUtil.e("echo", "请求未发货列表成功：" + resBean.toString());
                // Only a zero result touches the database; a nonzero response is still forwarded
                // below as it is.
                if (resBean.getResult() == 0) {
                    insertTruckInvoice(resBean);
                }
                Message message = mHandler.obtainMessage(48);
                message.obj = resBean;
                mHandler.sendMessage(message);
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

    /**
     * Nothing is deleted or inserted when the server list is null or empty, so an empty reply
     * keeps every local order. Otherwise local orders with no scanned labels are removed and every
     * server order is inserted. With local order A holding 2 labels and B holding none, and a
     * reply of C and D, B is deleted, A is kept, and C and D are added.
     */
    private void insertTruckInvoice(Prot20031ResBean bean) {
        // 删除没有已扫标签的本地订单，再写入新订单
        if (bean.getList() != null && bean.getList().size() > 0) {
            List<ShipmentOnlineOrderBean> list = truckInvoiceBll.queryAllYthOrderASC();
            for (ShipmentOnlineOrderBean orderBean : list) {
                if (invoiceBll.queryOnlineTruckLabelCountByLId(orderBean.getId()) <= 0) {
                    truckInvoiceBll.deleteOrderBeanById(orderBean.getId());
                }
            }
            truckInvoiceBll.insertOnlineInvoiceList(bean.getList());
        }
    }
}
