/*
 * Checks, on a worker thread, whether the handset can log in to the server at Config.ip on the
 * fixed port 8765, and reports the result to the caller's Handler. It logs in with the device id,
 * then sends one Message whose what code tells the outcomes apart: 6 for success, 7 for a refused
 * login with the error code in arg1, 1 for a timeout and 2 for other I/O failures. Prot02Logout
 * runs in finally, so logout follows every outcome.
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

public class Test8990Thread implements Runnable {

    /**
     * Receives exactly one result Message per run, unless the logout itself throws.
     */
    private Handler mHandler;
    /**
     * Passed to the login request and written to the debug log.
     */
    private long deviceId;
    private ProductBll bll;


    public Test8990Thread(Handler handler, long deviceId) {
        this.mHandler = handler;
        this.deviceId = deviceId;
    }


    @Override
    public void run() {
        //创建SOCKET连接
        SocketCreate socketCreate = new SocketCreate(Config.ip, 8765, "");

        // The specific exceptions are all IOException subclasses, so they must be caught before
        // the final IOException clause; otherwise that catch would shadow them and the code would
        // not compile.
        try {

            LogUtil.d("echo", "登录" + deviceId);
            socketCreate.createLoginCpzsHandset(deviceId);
            // A login that gets an answer but is refused lands here rather than in a catch block,
            // because no exception is thrown.
            if (socketCreate.isResult()) {
                Message message = mHandler.obtainMessage(6);
                message.obj = "108 - 8765 连接成功";
                mHandler.sendMessage(message);
            } else {
                // A plain Message works as well as obtainMessage here, because sendMessage sets
                // the Handler as its target.
                Message message = new Message();
                message.what = 7;
                // Carries the server's error code so the receiver can tell refusal reasons apart
                // without parsing the text.
                message.arg1 = socketCreate.getiErrCode();
                message.obj = "108 - 8765连接成功:" + socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }

        } catch (BindException e) {
            e.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = "108 - 8765 连接失败";
            mHandler.sendMessage(message);
        } catch (ConnectException e1) {
            e1.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = "108 - 8765 连接失败";
            mHandler.sendMessage(message);
        } catch (SocketTimeoutException e3) {
            // Only a timeout gets what code 1, which lets the receiver treat a slow server
            // differently from a refused or unreachable one.
            e3.printStackTrace();
            Message message = mHandler.obtainMessage(1);
            message.obj = "108 - 8765 请求超时";
            mHandler.sendMessage(message);
        } catch (UnknownHostException e4) {
            e4.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = "108 - 8765连接失败";
            mHandler.sendMessage(message);
        } catch (IOException e5) {
            e5.printStackTrace();
            Message message = mHandler.obtainMessage(2);
            message.obj = "108 - 8765 连接失败";
            mHandler.sendMessage(message);


        } finally {
            //退出登录
            Prot02Logout logout = new Prot02Logout();
            // Runs even when the socket never connected, so dealLogout receives the SocketCreate
            // whatever state the try block left it in.
            logout.dealLogout(socketCreate);



        }


    }
}
