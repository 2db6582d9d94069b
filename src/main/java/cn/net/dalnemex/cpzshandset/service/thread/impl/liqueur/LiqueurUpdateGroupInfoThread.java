/*
 * Logs in, requests the team list and replaces the local team table with it, posting one message
 * code to the Handler for each outcome. A network failure and a server refusal share code 49 with
 * a result bean, a missing list gets code 5 with text, and success gets 50. Login refusal,
 * exception handling and the logout in finally follow the same pattern as the other update
 * threads.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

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

public class LiqueurUpdateGroupInfoThread implements Runnable {
    private Handler mHandler;
    private long deviceId;//设备号
    private GroupInfoBll bll;

    public LiqueurUpdateGroupInfoThread(Handler handler, long deviceId, GroupInfoBll bll) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
    }

    @Override
    public void run() {
        // Kept outside the try so the logout in finally can use it whatever happens.
        SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            create.createLoginCpzsHandset(deviceId);
            if (create.isResult()) {//登录成功
                requestGroupInfo(create);
            } else {
                Message message = new Message();
                message.what = 7;
                message.arg1 = create.getiErrCode();
                message.obj = create.getErrMsg();
                mHandler.sendMessage(message);
            }
        } catch (BindException e) {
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
            Prot02Logout logout = new Prot02Logout();
            logout.dealLogout(create);
        }
    }

    /**
     * 请求班组数据
     *
     * @param create
     * @throws IOException
     */
    private void requestGroupInfo(SocketCreate create) throws IOException {
        Prot20034ReqLiqueurGroupInfo groupInfo = new Prot20034ReqLiqueurGroupInfo();
        groupInfo.reqGroupInfo(create);
        Prot20034ResBean resBean = groupInfo.getResBean();
        // A missing response is turned into a bean with result 1 and errcode 0, so the handler
        // gets the same shape under code 49 as for a server refusal.
        if (resBean == null) {//网络连接失败
            Prot20034ResBean bean = new Prot20034ResBean();
            bean.setResult(1);
            bean.setErrcode(0);
            Message message1 = mHandler.obtainMessage();
            message1.what = 49;
            message1.obj = bean;
            mHandler.sendMessage(message1);
            return;
        }
        //返回的为失败结果
        if (resBean.getResult() == 1) {
            Message message1 = mHandler.obtainMessage();
            message1.what = 49;
            message1.obj = resBean;
            mHandler.sendMessage(message1);
            return;
        }
       // A null list leaves the existing team rows; an empty non-null list passes this check,
       // clears the table and still reports 50.
       if (resBean.getList() == null) {//返回的数据列表为空
            Message message1 = mHandler.obtainMessage();
            message1.what = 5;
            message1.obj = "班组信息为空，请确认后台是否添加过班组数据";
            message1.arg1 = 0;
            mHandler.sendMessage(message1);
            return;
        }
        // Delete then insert, so the table holds only the rows just received.
        bll.deleteAllGroupInfo();
        bll.insertGroupInfoList(resBean.getList());
        mHandler.sendEmptyMessage(50);
    }
}
