/*
 * Logs in over a new socket, downloads the dealer list and, when it has entries, replaces the
 * local dealer table with it, reporting each outcome to the Handler as a message code. A refused
 * login sends 7 with the error code and text, a timeout sends 1, other I/O failures send 2, and
 * logout in finally runs on every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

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
 * 更新经销商列表
 * @Package：cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur
 */
public class LiqueurUpdateDealerListThread implements Runnable {
    private Handler mHandler;
    private long deviceId;//设备号
    private DealerBll bll;

    public LiqueurUpdateDealerListThread(Handler mHandler, long deviceId, DealerBll bll) {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
    }


    @Override
    public void run() {
        // Created before the try so the finally block can always pass it to logout.
        SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            create.createLoginCpzsHandset(deviceId);
            if (create.isResult()) {//登录成功
                requestDealerList(create);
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
     * 请求经销商数据
     *
     * @param create
     * @throws IOException
     */
    private void requestDealerList(SocketCreate create) throws IOException {
        Prot20037ReqLiqueurDealerInfo dealer = new Prot20037ReqLiqueurDealerInfo();
        dealer.reqDealerInfo(create);
        Prot20037ResBean resBean = dealer.getResBean();
        // No response gives 44 with no obj, while a server refusal below gives 44 with the
        // response bean, so obj may be null for code 44.
        if (resBean == null) {
            mHandler.sendEmptyMessage(44);
            return;
        }
        //获取成功
        if (resBean.getResult() == 0) {
            // A successful reply with a missing or empty list sends 45 and keeps the existing
            // dealer rows instead of clearing them.
            if (resBean.getList() != null && resBean.getList().size() > 0) {
                insertDealerInfo(resBean.getList());
            } else {
                mHandler.sendEmptyMessage(45);
            }
            
        } else {
            // Any non-zero result counts as a refusal here.
            Message message = mHandler.obtainMessage();
            message.what = 44;
            message.obj = resBean;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 插入数据库
     *
     * @param list
     */
    private void insertDealerInfo(List<LiqueurDealerBean> list) {
        // Deleting before inserting makes the table hold only the downloaded list rather than a
        // merge with old rows; 43 is sent only after both calls return.
        bll.deleteAllDealer();
        bll.insertLiqueurDealerList(list);
        mHandler.sendEmptyMessage(43);
    }


}
