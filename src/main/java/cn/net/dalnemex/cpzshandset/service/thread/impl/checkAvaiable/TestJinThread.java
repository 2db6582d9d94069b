/*
 * Checks a separate warehouse server by opening a socket to a fixed host on port 35251 and sending
 * a Jin20005 login with fixed arguments, with no device-id login first. A reply sends what code 6
 * with a success text. No reply also sends 6, and only the obj text distinguishes the two.
 * Exceptions follow the same 1 and 2 scheme as the other socket checks and reuse their failure
 * texts. Logout always runs in finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.checkAvaiable;

import android.os.Handler;
import android.os.Message;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20005ReqBean;
import cn.net.valsavik.prot.handset.jinLiquor.Jin20005Login;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class TestJinThread implements Runnable {

    /**
     * Receives the one result Message sent per run.
     */
    private Handler mHandler;


    public TestJinThread(Handler mHandler) {
        this.mHandler = mHandler;
    }


    @Override
    public void run() {


        //创建SOCKET连接
        SocketCreate socketCreate = new SocketCreate("warehouse-host.example", 35251, "");
        try {

            // Only opens the socket; unlike the device checks, createLoginCpzsHandset is not
            // called, so no device id is needed.
            socketCreate.createJustCreateSocket();
            Jin20005Login jin20005Login = new Jin20005Login();
            // The response is read back through getResBean, so any failure to answer has to be
            // detected after this call rather than through a return value.
            jin20005Login.login(socketCreate, new Jin20005ReqBean("1", "1"), "1");

            // A null response bean means the request went out but nothing usable came back; the
            // receiver still gets what code 6 and must read obj to see the difference.
            if (jin20005Login.getResBean() == null) {
                Message message = mHandler.obtainMessage(6);
                message.obj = "jinTest 服务器无响应";
                mHandler.sendMessage(message);
                // Returning here still runs the finally block, so the socket is logged out on this
                // path too.
                return;
            }

            Message message = mHandler.obtainMessage(6);
            message.obj = "Jin连接成功";
            mHandler.sendMessage(message);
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
            e3.printStackTrace();
            // As in the other checks, only a timeout maps to what code 1, while every other
            // connection error maps to 2.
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
            // Called on every path, including after an early return or a failed socket creation.
            logout.dealLogout(socketCreate);


        }


    }
}
