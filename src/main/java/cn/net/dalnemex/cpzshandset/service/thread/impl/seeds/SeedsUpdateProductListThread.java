/*
 * Runs the product-list update sequence for the seeds variant. It opens a socket session, logs in
 * with the device id and, on success, reports completion to the Handler with code 3. The three Bll
 * references are stored by the constructor, but the shown request step reads none of them. Login
 * failure sends 7, a timeout sends 1, other network errors send 2, and the logout always runs in
 * finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.seeds;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.bll.CertificateBll;
import cn.net.dalnemex.cpzshandset.service.bll.LandBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Description:更新本地产品列表
 */
public class SeedsUpdateProductListThread implements Runnable {

    private Handler mHandler;
    private long deviceId;

    private ProductBll pBll;
    private LandBll lBll;
    private CertificateBll cBll;

    public SeedsUpdateProductListThread(Handler handler, long deviceId, ProductBll pBll, LandBll lBll, CertificateBll cBll) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.pBll = pBll;
        this.lBll = lBll;
        this.cBll = cBll;
    }

    @Override
    public void run() {
        SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
        try {
            // A failed login still reaches the finally block, so the logout is attempted even
            // without a session.
            create.createLoginCpzsHandset(deviceId);
            if (create.isResult()) {//登录成功
                requestProductList(create);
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
            // Runs on every path, after the success message, the failure message or an exception.
            new Prot02Logout().dealLogout(create);
        }
    }

    /**
     * 请求产品列表（当前只通知更新完成）
     */
    private void requestProductList(SocketCreate create) {
        // Sends code 3, the same code the liqueur variant sends after saving a list, without
        // exchanging any data with the server.
        mHandler.sendEmptyMessage(3);
    }

}
