/*
 * Logs the handset in, asks the server for its car-number list with protocol 20061, and replaces
 * the local car-number table with the answer. run() opens the session and always logs out in
 * finally. Login rejection becomes message 7, a timeout 1 and other I/O errors 2. requestCarNoList
 * sends 5 when there is no response or an empty list, 4 when the server answers with result 1, and
 * 3 after the table has been replaced.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.CarNoBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20061ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20061GetYunCarNum;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class YunCarUpdateCarNoListThread implements Runnable{

    private Handler mHandler;
    private long deviceId;
    private CarNoBll bll;
    public YunCarUpdateCarNoListThread(Handler mHandler, long deviceId, CarNoBll bll){
        this.mHandler=mHandler;
        this.deviceId=deviceId;
        this.bll=bll;
    }

    @Override
    public void run() {
        // Created outside the try block so the finally block can log out after any failure.
        SocketCreate s = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo","登录");
            s.createLoginCpzsHandset(deviceId);
            if (s.isResult()) {
                requestCarNoList(s);
            } else {
                Message m = new Message();
                m.what = 7;
                m.arg1 = s.getiErrCode();
                m.obj = s.getErrMsg();
                mHandler.sendMessage(m);
            }
        } catch (BindException e1) {
            e1.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (ConnectException e2) {
            e2.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (SocketTimeoutException e3) {
            e3.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (UnknownHostException e4) {
            e4.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (IOException e5) {
            e5.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            Prot02Logout logout = new Prot02Logout();
            logout.dealLogout(s);
        }
    }

    private void requestCarNoList(SocketCreate s) throws IOException {
        Prot20061GetYunCarNum yunCarNum=new Prot20061GetYunCarNum();
        yunCarNum.reqDealerInfo(s);
        Prot20061ResBean resBean=yunCarNum.getResBean();
        // No response: code 5 with a text message and arg1 of 0.
        if (resBean==null){
            Message message =mHandler.obtainMessage();
            message.what= 5;
            message.obj="未请求到数据";
            message.arg1=0;
            mHandler.sendMessage(message);
            return;
        }
        // Result 1 is treated as a server-side refusal, and the whole response goes back in obj.
        if (resBean.getResult()==1){
            Message message=mHandler.obtainMessage();
            message.what= 4;
            message.obj=resBean;
            mHandler.sendMessage(message);
            return;
        }
        // A null list still clears the local table, so earlier entries do not outlive an empty
        // answer.
        if (resBean.getList()==null){
            bll.deleteAllCarNo();
            Message message=mHandler.obtainMessage();
            message.what= 5;
            message.obj="产品列表为空";
            message.arg1=0;
            mHandler.sendMessage(message);
            return;
        }
        // Deleting before inserting makes the new list replace the stored one instead of merging
        // into it.
        bll.deleteAllCarNo();
        bll.insertOnlineCarNoList(resBean.getList());
        mHandler.sendEmptyMessage(3);
    }
}
