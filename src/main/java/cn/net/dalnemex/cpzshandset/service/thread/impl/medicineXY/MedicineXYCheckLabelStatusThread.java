/*
 * Asks the server for the validity and status of a label and forwards the answer to the Handler.
 * The flow is login, then a protocol 20042 query built from the caller's request bean and consume
 * code, and then code 38 with the response. The logout always runs in finally. Login failure and
 * network errors use the same codes as the other handset threads: 7, 1 and 2.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.medicineXY;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20042ReqBean;
import cn.net.valsavik.prot.handset.bean.res.ProtCheckLabelStatusResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20042CheckLabelStatus;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Description:查询标签有效性和状态
 */
public class MedicineXYCheckLabelStatusThread implements Runnable {
    private Handler mHandler;
    private long deviceId;
    private Prot20042ReqBean reqBean;
    private String consume_code;

    /**
     * The request bean and consume code are passed to the query unchanged. This class builds none
     * of their content.
     */
    public MedicineXYCheckLabelStatusThread(Handler handler, long deviceId, Prot20042ReqBean reqBean, String consume_code) {
        this.deviceId = deviceId;
        this.mHandler = handler;
        this.reqBean = reqBean;
        this.consume_code = consume_code;
    }

    @Override
    public void run() {
        SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
        try {
            create.createLoginCpzsHandset(deviceId);
            if (create.isResult()) {// 登陆成功
                Prot20042CheckLabelStatus prot20042 = new Prot20042CheckLabelStatus();
                // Needs an open, logged-in session, which is why it sits inside the isResult
                // branch.
                prot20042.checkLabelStatus(create, reqBean, consume_code);
                ProtCheckLabelStatusResBean resbean = prot20042.getResBean();
                // Whatever getResBean returns, including null, is forwarded as obj with code 38
                // without a check, so the receiver must handle a null obj.
                Message message = mHandler.obtainMessage(38);
                message.obj = resbean;
                mHandler.sendMessage(message);
            } else {// 登陆失败
                // Code 7 carries the login error code in arg1 and the message text in obj.
                Message message = mHandler.obtainMessage(7);
                message.arg1 = create.getiErrCode();
                message.obj = create.getErrMsg();
                mHandler.sendMessage(message);
            }
        } catch (BindException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (ConnectException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            // Logs out whether the query ran, login failed or an exception was caught.
            new Prot02Logout().dealLogout(create);
        }
    }

}
