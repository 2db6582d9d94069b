/*
 * Requests one order's details by id on a worker thread and hands the parsed response to a Handler
 * as message 48. A new socket is opened to the configured address and the device is logged in
 * first. A rejected login posts message 7 with the server's error text in obj and its code in
 * arg1.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20032ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20032ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20032ReqYthOrder;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class YthScannerReqOrderByIdRunable implements Runnable {
    private Handler mHandler;
    private long deveicedId;
    private Prot20032ReqBean reqBean;

    public YthScannerReqOrderByIdRunable(Handler mHandler, long deveicedId, Prot20032ReqBean reqBean) {
        this.mHandler = mHandler;
        this.deveicedId = deveicedId;
        this.reqBean = reqBean;
    }

    @Override
    public void run() {
        // The connection is logged out in finally, including after a failed login or an exception.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
        try {
            socketCreate.createLoginCpzsHandset(deveicedId);
            if (socketCreate.isResult()) {
                Prot20032ReqYthOrder prot20032ReqYthOrder = new Prot20032ReqYthOrder();
                // The request bean is passed through as given, and the result is read back
                // afterwards from the same protocol object.
                prot20032ReqYthOrder.reqOrderInfoByOrderId(socketCreate, reqBean);
                Prot20032ResBean prot20032ResBean = prot20032ReqYthOrder.getResBean();
                Message message = mHandler.obtainMessage(48);
                message.obj = prot20032ResBean;
                mHandler.sendMessage(message);
            } else {
                Message message = mHandler.obtainMessage();
                message.obj = socketCreate.getErrMsg();
                message.arg1 = socketCreate.getiErrCode();
                message.what = 7;
                mHandler.sendMessage(message);
            }
        } catch (SocketTimeoutException e) {
            // This catch comes before the IOException one because SocketTimeoutException extends
            // it; timeouts send 1 and other I/O errors send 2.
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            new Prot02Logout().dealLogout(socketCreate);
        }
    }
}
