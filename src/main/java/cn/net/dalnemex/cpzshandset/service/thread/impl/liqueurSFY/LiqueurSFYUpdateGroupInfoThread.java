/*
 * Downloads work group information through protocol 20034 and replaces the locally stored groups
 * with it. run logs in, calls requestGroupInfo after a successful login, maps socket exceptions to
 * Handler messages and logs out in finally. requestGroupInfo reports failures as message 49 with a
 * reply bean in obj, a missing list as message 5 with a text, and a stored list as message 50.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20034ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20034ReqLiqueurGroupInfo;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * <p>
 * 说明：白酒班组信息更新线程
 * </p>
 */
public class LiqueurSFYUpdateGroupInfoThread implements Runnable {

    private Handler       mHandler;
    private GroupInfoBll  bll;

    private long          deviceId;

    /**
     * <p>
     * 描述：构造方法
     * </p>
     * 
     * @param handler
     * @param deviceId
     * @param bll
     */
    public LiqueurSFYUpdateGroupInfoThread(Handler handler, long deviceId, GroupInfoBll bll) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Kept outside the try so the finally block can pass it to logout.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            socketCreate.createLoginCpzsHandset(deviceId);
            if (socketCreate.isResult()) {
                requestGroupInfo(socketCreate);
            } else {
                // Rejected login: what 7, server error code in arg1, message text in obj.
                Message message = new Message();
                message.what = 7;
                message.arg1 = socketCreate.getiErrCode();
                message.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }
        } catch (BindException e) {
            e.printStackTrace();
            // Timeout maps to message 1, the other listed network failures to message 2, none with
            // an obj.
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
            // Runs on every path once login has been attempted.
            Prot02Logout logoutThread = new Prot02Logout();
            logoutThread.dealLogout(socketCreate);
        }
    }

    /**
     * <p>
     * 描述：请求班组数据 20034
     * </p>
     * 
     * @throws IOException
     */
    private void requestGroupInfo(SocketCreate socketCreate) throws IOException {
        Prot20034ReqLiqueurGroupInfo infoReq = new Prot20034ReqLiqueurGroupInfo();
        infoReq.reqGroupInfo(socketCreate);
        Prot20034ResBean resBean = infoReq.getResBean();
        if (resBean == null) {
            // A missing reply is replaced by a bean with result 1 and errcode 0, so the handler
            // for 49 always finds a bean in obj whether the server failed or never answered.
            Prot20034ResBean bean = new Prot20034ResBean();
            bean.setResult(1);
            bean.setErrcode(0);
            Message message = mHandler.obtainMessage();
            message.what = 49;
            message.obj = bean;
            mHandler.sendMessage(message);
            return;
        }
        // Only result 1 counts as failure here; 0 and any other value continue to the list check.
        if (resBean.getResult() == 1) { // 1: 失败
            Message message = mHandler.obtainMessage();
            message.what = 49;
            message.obj = resBean;
            mHandler.sendMessage(message);
            return;
        }
        if (resBean.getList() == null) {
            Message message = mHandler.obtainMessage();
            // A null list sends message 5 with arg1 0 and a text saying the group data is empty
            // and asking to confirm the backend added it; the stored groups are kept.
            message.what = 5;
            message.obj = "班组信息为空，请确认后台是否添加过班组数据";
            message.arg1 = 0;
            mHandler.sendMessage(message);
            return;
        }

        // A non-null but empty list passes the check above, so the table is cleared, nothing is
        // inserted and 50 is still sent.
        bll.deleteAllGroupInfo();
        bll.insertGroupInfoList(resBean.getList());
        mHandler.sendEmptyMessage(50);
    }
}
