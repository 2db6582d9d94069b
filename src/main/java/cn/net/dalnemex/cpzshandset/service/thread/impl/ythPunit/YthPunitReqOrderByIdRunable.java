/*
 * Fetches one order's details from the server on a worker thread and reports the outcome to a
 * Handler. run opens a socket to the configured address and logs the device in. It then sends the
 * order request built from the supplied bean and posts the parsed response as message 48. A
 * rejected login posts message 7 with the error text and code, and I/O failures post 1 or 2.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythPunit;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20032ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20046ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20046ReqYthOrder;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class YthPunitReqOrderByIdRunable implements Runnable {
    private Handler mHandler;
    private long deveicedId;
    private Prot20032ReqBean reqBean;


    public YthPunitReqOrderByIdRunable(Handler mHandler, long deveicedId, Prot20032ReqBean reqBean) {
        this.mHandler = mHandler;
        this.deveicedId = deveicedId;
        this.reqBean = reqBean;
    }

    @Override
    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
        // The timeout catch has to stay before the IOException catch because
        // SocketTimeoutException is a subclass of it. The finally block logs the connection out
        // after a failed login or an exception as well.
        try {
            socketCreate.createLoginCpzsHandset(deveicedId);
            if (socketCreate.isResult()) {
                Prot20046ReqYthOrder prot20046ReqYthOrder = new Prot20046ReqYthOrder();
                prot20046ReqYthOrder.reqOrderInfoByOrderId(socketCreate, reqBean);
                Prot20046ResBean prot20046ResBean = prot20046ReqYthOrder.getResBean();
                Message message = mHandler.obtainMessage(48);
                message.obj = prot20046ResBean;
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
}
