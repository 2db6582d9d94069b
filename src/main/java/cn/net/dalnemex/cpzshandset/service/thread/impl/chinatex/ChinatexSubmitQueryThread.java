/*
 * Logs in with the device id and sends a single 20019 query for one label, using the stored iemi
 * value. The result goes back to the Handler: message 38 with the whole response bean on result 0,
 * and otherwise message 39 with the result code in arg1. A failed login or a network exception
 * uses the same message codes as the other submit threads, and logout always runs in finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.chinatex;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20019ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20019ChaXun;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ChinatexSubmitQueryThread implements Runnable {
    private long deviceId;
    private Handler mHandler;
    private String iemi;
    private String label;

    public ChinatexSubmitQueryThread(long deviceId, Handler handler, String label, String iemi) {
        super();
        this.deviceId = deviceId;
        this.mHandler = handler;
        this.label = label;
        this.iemi= iemi;
    }

    @Override
    public void run() {
        // Created outside the try so that the finally block can log out on every path.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            //登录到服务器。
            socketCreate.createLoginCpzsHandset(this.deviceId);
            if (socketCreate.isResult()) {
                submitQueryInfo(socketCreate);
            } else {
                //提供登录失败的消息提示。
                Message message = new Message();
                // Message 7 carries the login error code in arg1 and the error text in obj.
                message.what = 7;
                message.arg1 = socketCreate.getiErrCode();
                message.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }

        } catch (BindException e) {
            e.printStackTrace();
            // Timeouts give message 1; every other caught network exception gives message 2.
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

            // 关闭网络的资源。
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    private void submitQueryInfo(SocketCreate socketCreate) throws IOException {
        Prot20019ChaXun prot = new Prot20019ChaXun();
        prot.dealQuery(socketCreate,new Prot20019ReqBean(this.iemi,label));
        int res = prot.getResBean().getiResult();
        Message msg = new Message();
        // On success the full response bean travels in obj so the handler can read its fields; any
        // nonzero result is passed only as arg1 with message 39.
        if (res == 0) {
            msg.what = 38;
            msg.obj = prot.getResBean();
            mHandler.sendMessage(msg);
        }else {
            msg.what = 39;
            msg.arg1 = res;
            mHandler.sendMessage(msg);
        }



    }
}
