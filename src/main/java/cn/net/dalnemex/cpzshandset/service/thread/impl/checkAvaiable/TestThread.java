/*
 * Checks whether the handset can log in to the server configured in Config.ip and Config.port. It
 * logs in with the device id and reports to the Handler with what code 6 for success, 7 for a
 * refused login with the error code in arg1, 1 for a timeout and 2 for other I/O errors. Every
 * text starts with a short label taken from the port. Logout always runs in finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.checkAvaiable;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class TestThread implements Runnable {

    private Handler mHandler;
    /**
     * Passed to the login request and written to the debug log.
     */
    private long deviceId;
    private ProductBll bll;


    public TestThread(Handler handler, long deviceId) {
        this.mHandler = handler;
        this.deviceId = deviceId;
    }


    @Override
    public void run() {
        // The label is the port's last two digits; for example, port 8765 gives 65, so a success
        // reads "65 连接成功". Ports ending in 00 to 09 give a single digit, such as 8801 giving 1.
        int user = Config.port % 100;
        //创建SOCKET连接
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");

        try {

            LogUtil.d("echo", "登录" + deviceId);
            // The login result is reported through isResult rather than an exception, so a refusal
            // is handled by the else branch below.
            socketCreate.createLoginCpzsHandset(deviceId);
            if (socketCreate.isResult()) {
                Message message = mHandler.obtainMessage(6);
                message.obj = user + " 连接成功";
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 7;
                // Carries the server's numeric error code alongside the message text for the
                // receiver.
                message.arg1 = socketCreate.getiErrCode();
                message.obj = user + "连接成功:" + socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }

        } catch (BindException e) {
            e.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = user + "连接失败";
            mHandler.sendMessage(message);
        } catch (ConnectException e1) {
            e1.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = user + " 连接失败";
            mHandler.sendMessage(message);
        } catch (SocketTimeoutException e3) {
            // SocketTimeoutException is caught before IOException, its ancestor, which is required
            // for this clause to be reachable.
            e3.printStackTrace();
            Message message = mHandler.obtainMessage(1);
            message.obj = user + " 请求超时";
            mHandler.sendMessage(message);
        } catch (UnknownHostException e4) {
            e4.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = user + " 连接失败";
            mHandler.sendMessage(message);
        } catch (IOException e5) {
            e5.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = user + " 连接失败";
            mHandler.sendMessage(message);


        } finally {
            //退出登录
            Prot02Logout logout = new Prot02Logout();
            // Runs after success, refusal or any caught exception, so the socket is always passed
            // to logout.
            logout.dealLogout(socketCreate);


        }


    }
}
