/*
 * Checks whether a fixed server on port 8890 accepts this handset's login, and reports the outcome
 * to a Handler. The what codes are 6 for login accepted, 7 for login refused with the server error
 * code in arg1, 1 for a socket timeout and 2 for any other connection failure. obj carries text
 * for display. The session is sent a logout in every case.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.checkAvaiable;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class Test109Thread implements Runnable {

    private Handler mHandler;
    private ProductBll bll;
    private long deviceId;


    public Test109Thread(Handler mHandler,
                               long deviceId) {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
    }
    @Override
    public void run() {
        String ip = "203.0.113.109";
        int port = 8890;
        // Built outside the try so the finally block can always reach it.
        SocketCreate create=new SocketCreate(ip, port, "");
        try {
            LogUtil.d("echo","登录"+deviceId);
            create.createLoginCpzsHandset(deviceId);

            if(create.isResult()) {
                // obtainMessage takes a pooled message already bound to mHandler.
                Message msg=mHandler.obtainMessage(6);
                msg.obj ="109 连接成功";
                mHandler.sendMessage(msg);
            }else{

                // arg1 carries the server's error code, and obj appends the server's error text.
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = create.getiErrCode();
                msg.obj = "109连接成功:"+create.getErrMsg();
                mHandler.sendMessage(msg);
            }
        } catch (BindException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(2);
            msg.obj = "109 连接失败";
            mHandler.sendMessage(msg);
        } catch (ConnectException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(2);
            msg.obj ="109 连接失败";
            mHandler.sendMessage(msg);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(1);
            msg.obj ="109 请求超时";
            mHandler.sendMessage(msg);
        }catch (UnknownHostException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(2);
            msg.obj = "109 连接失败";
            mHandler.sendMessage(msg);
        }catch (IOException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(2);
            msg.obj = "109 连接失败";
            mHandler.sendMessage(msg);
        }finally {
            // Runs even when login was refused or threw, unlike BaseThread.logout, which checks
            // isResult first.
            new Prot02Logout().dealLogout(create);
        }
    }
}
