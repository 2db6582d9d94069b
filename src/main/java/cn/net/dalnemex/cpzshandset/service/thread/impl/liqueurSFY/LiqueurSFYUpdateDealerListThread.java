/*
 * Downloads the dealer list from the server through protocol 20037 and replaces the locally stored
 * dealers with it. run logs in with deviceId, calls requestDealerList only after a successful
 * login, maps socket exceptions to Handler messages and logs out in finally. requestDealerList
 * chooses among failure, empty and success messages, and only a non-empty list reaches
 * insertDealerInfo, which clears and refills the dealer table.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.DealerBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.LiqueurDealerBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20037ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20037ReqLiqueurDealerInfo;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * <p>
 * 说明：白酒经销商信息更新线程
 * </p>
 */
public class LiqueurSFYUpdateDealerListThread implements Runnable {

    private Handler mHandler;
    private DealerBll bll;
    private long deviceId;

    /**
     * <p>
     * 描述：构造方法
     * </p>
     * 
     * @param handler
     * @param deviceId
     * @param bll
     */
    public LiqueurSFYUpdateDealerListThread(Handler handler, long deviceId, DealerBll bll) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Created before the try so finally can log it out even when login throws.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            socketCreate.createLoginCpzsHandset(deviceId);
            if (socketCreate.isResult()) {
                requestDealerList(socketCreate);
            } else {
                // Rejected login: what 7 with the error code in arg1 and the message text in obj.
                Message message = new Message();
                message.what = 7;
                message.arg1 = socketCreate.getiErrCode();
                message.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }
        } catch (BindException e) {
            // Timeouts become message 1 and the other listed socket failures message 2;
            // IOException comes last because the others are its subtypes.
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
            // Always reached after login is tried, so the session is closed whether or not dealers
            // were fetched.
            Prot02Logout logoutThread = new Prot02Logout();
            logoutThread.dealLogout(socketCreate);
        }
    }

    /**
     * <p>
     * 描述：请求经销商信息
     * </p>
     * 
     * @param socketCreate
     * @throws IOException
     */
    private void requestDealerList(SocketCreate socketCreate) throws IOException {
        Prot20037ReqLiqueurDealerInfo infoReq = new Prot20037ReqLiqueurDealerInfo();
        infoReq.reqDealerInfo(socketCreate);
        Prot20037ResBean resBean = infoReq.getResBean();
        // Message 44 is used both for a null reply, with no obj, and for a non-zero result, with
        // the reply in obj, so the handler must allow obj to be null.
        if (resBean == null) {
            mHandler.sendEmptyMessage(44);
            return;
        }
        if (resBean.getResult() == 0) { // 0: 成功
            // A successful reply with a null or empty list sends 45 and leaves the stored dealers
            // untouched, since deletion happens only in insertDealerInfo.
            if (resBean.getList() != null && resBean.getList().size() > 0) { // 有数据
                insertDealerInfo(resBean.getList());
            } else { // 无数据
                mHandler.sendEmptyMessage(45);
            }
        } else {
            Message message = mHandler.obtainMessage();
            message.what = 44;
            message.obj = resBean;
            mHandler.sendMessage(message);
        }
    }

    /**
     * <p>
     * 描述：保存经销商信息
     * </p>
     * 
     * @param list
     */
    private void insertDealerInfo(List<LiqueurDealerBean> list) {
        // Clearing first means dealers missing from the new list do not remain; 43 is sent only
        // after both calls return.
        bll.deleteAllDealer();
        bll.insertLiqueurDealerList(list);
        mHandler.sendEmptyMessage(43);
    }
}
