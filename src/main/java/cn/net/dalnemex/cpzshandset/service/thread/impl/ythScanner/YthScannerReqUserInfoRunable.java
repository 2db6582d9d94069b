/*
 * Downloads the list of responsible users and replaces the locally stored users with it on a
 * worker thread. run logs the device in and requests the user list, then reports through the
 * Handler. It sends 40 after a successful replace, 42 when the server returns no users, and 41
 * with the response on a nonzero result. Login, timeout and I/O failures send 7, 1 and 2.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.valsavik.prot.handset.newProt.Prot20020ReqUserInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

public class YthScannerReqUserInfoRunable implements Runnable {

    private Handler mHandler;
    private long deveicedId;
    private UserLoginBll loginBll;

    public YthScannerReqUserInfoRunable(Handler handler, long deviceId, UserLoginBll userLoginBll) {
        this.mHandler = handler;
        this.deveicedId = deviceId;
        this.loginBll = userLoginBll;
    }

    @Override
    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
        try {
            socketCreate.createLoginCpzsHandset(deveicedId);
            if (socketCreate.isResult()) {
                Prot20020ReqUserInfo prot20020ReqUserInfo = new Prot20020ReqUserInfo();
                prot20020ReqUserInfo.dealUserInfoList(socketCreate);
                Prot20020ResBean prot20020ResBean = prot20020ReqUserInfo.getUserInfo();
                // A null or empty user list sends 42 and leaves the stored users untouched, so a
                // reply with no users never clears the local table.
                if (prot20020ResBean.getResult() == 0) {
                    if (prot20020ResBean.getUser() != null && prot20020ResBean.getUser().size() > 0) {
                        insertUserInfo(prot20020ResBean.getUser());
                    } else {
                        mHandler.sendEmptyMessage(42);
                    }
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = 41;
                    message.obj = prot20020ResBean;
                    mHandler.sendMessage(message);
                }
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
            // Logout runs in finally, so it follows every path, including a rejected login.
            Prot02Logout prot02Logout = new Prot02Logout();
            prot02Logout.dealLogout(socketCreate);
        }
    }

    private void insertUserInfo(List<ResponsibleUserInfoBean> list) {
        // All stored users are deleted before the new list is inserted, so the result replaces the
        // earlier entries instead of merging with them. Message 40 is sent only after both steps
        // return.
        loginBll.deleteAllUserInfo();
        loginBll.insertUserInfoList(list);
        mHandler.sendEmptyMessage(40);
    }
}
