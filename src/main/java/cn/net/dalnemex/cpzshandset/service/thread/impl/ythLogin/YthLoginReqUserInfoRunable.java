/*
 * Logs a handset session in, requests the user list, and replaces the local user table with the
 * server's answer. Unlike the consignee and station requests, the request sends no account, and
 * the server beans are stored directly without any mapping. Outcomes go to mHandler: 40 stored, 41
 * non-zero server result with the response bean, 42 null or empty list, 7 refused login, and 1 or
 * 2 for a timeout or other I/O error. Logout follows every path through the finally block.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythLogin;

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

/**
 * 请求用户信息
 */
public class YthLoginReqUserInfoRunable implements Runnable {
    private Handler mHandler;

    /**
     * Used both as the SocketCreate string id and as the login argument.
     */
    private long deveicedId;

    private UserLoginBll loginBll;

    public YthLoginReqUserInfoRunable(Handler mHandler,
                                      long deveicedId,
                                      UserLoginBll loginBll) {
        this.mHandler = mHandler;
        this.deveicedId = deveicedId;

        this.loginBll = loginBll;

    }

    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
        try {
            socketCreate.createLoginCpzsHandset(deveicedId);
            if (socketCreate.isResult()) {
                Prot20020ReqUserInfo prot20020ReqUserInfo = new Prot20020ReqUserInfo();


                // No request bean is built here; the call gets only the logged-in socket, and the
                // answer is read from the same object through getUserInfo.
                prot20020ReqUserInfo.dealUserInfoList(socketCreate);

                Prot20020ResBean prot20020ResBean = prot20020ReqUserInfo.getUserInfo();
                if (prot20020ResBean.getResult() == 0) {
                    // An empty or null list sends 42 and keeps the existing stored users instead
                    // of clearing them.
                    if ((null != prot20020ResBean.getUser())
                            && (prot20020ResBean.getUser().size() > 0)) {

                        insertUserInfo( prot20020ResBean.getUser());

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
            new Prot02Logout().dealLogout(socketCreate);
        }

    }

    /**
     * Deletes before inserting, so the table holds only this response; 40 is sent after both calls
     * return.
     */
    private void insertUserInfo( List<ResponsibleUserInfoBean> user) {
        loginBll.deleteAllUserInfo();
        loginBll.insertUserInfoList(user);
        mHandler.sendEmptyMessage(40);
    }


}
