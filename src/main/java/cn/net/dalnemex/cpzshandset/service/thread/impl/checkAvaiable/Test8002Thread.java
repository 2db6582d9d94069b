/*
 * Checks whether the server at Config.ip accepts this handset's login on port 8002, and posts the
 * outcome to a Handler with texts labelled "028". The what codes match Test109Thread: 6 for
 * accepted, 7 for refused with the server's error code in arg1, 1 for a timeout and 2 for any
 * other connection failure. A logout is sent whatever the outcome.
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

public class Test8002Thread implements Runnable {

    private Handler mHandler;
    private ProductBll bll;
    private long deviceId;


    public Test8002Thread(Handler mHandler,
                         long deviceId) {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
    }
    @Override
    public void run() {
        // Uses the configured host but a fixed port, not Config.port as BaseThread does.
        String ip = Config.ip;
        int port = 8002;
        // Created before the try so the finally block can log it out even after an exception.
        SocketCreate create=new SocketCreate(ip, port,
                "");
        try {
            LogUtil.d("echo","登录"+deviceId);
            create.createLoginCpzsHandset(deviceId);

            if(create.isResult()) {
                Message msg=mHandler.obtainMessage(6);
                msg.obj ="028 连接成功";
                mHandler.sendMessage(msg);
            }else{

                // A refused login sends 7 with the server's code in arg1 and its error text
                // appended to obj.
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = create.getiErrCode();
                msg.obj ="028连接成功:"+create.getErrMsg();
                mHandler.sendMessage(msg);
            }
        } catch (BindException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(2);
            msg.obj ="028 连接失败";
            mHandler.sendMessage(msg);
        } catch (ConnectException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(2);
            msg.obj ="028 连接失败";
            mHandler.sendMessage(msg);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(1);
            msg.obj ="028 请求超时";
            mHandler.sendMessage(msg);
        }catch (UnknownHostException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(2);
            msg.obj = "028连接失败";
            mHandler.sendMessage(msg);
        }catch (IOException e) {
            e.printStackTrace();
            Message msg=mHandler.obtainMessage(2);
            msg.obj ="028 连接失败";
            mHandler.sendMessage(msg);
        }finally {
            // Sends the logout whether or not the login succeeded.
            new Prot02Logout().dealLogout(create);
        }
    }
}
