/*
 * Logs in, requests the product list for this device and replaces the local product table,
 * reporting each result to the Handler as a message code. Unlike the team update, a null product
 * list still clears the stored products. A refused login sends 7, a timeout 1 and other I/O
 * failures 2, and logout in finally runs on every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20036Product;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 更新酒类产品列表
 */
public class LiqueurUpdateProductListThread implements Runnable {

    private Handler mHandler;
    private long deviceId;//设备号
    private ProductBll bll;

    public LiqueurUpdateProductListThread(Handler handler, long deviceId, ProductBll bll) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
    }

    @Override
    public void run() {
        // Outside the try so the logout in finally can use it even after a failed login.
        SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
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
            Prot02Logout logout = new Prot02Logout();
            logout.dealLogout(create);
        }
    }

    /**
     * 请求产品数据
     *
     * @param create
     * @throws IOException
     */
    private void requestProductList(SocketCreate create) throws IOException {
        Prot20036Product product = new Prot20036Product();
        // The device id is sent in the request as its decimal string.
        product.reqProductList(create, new Prot20001ReqBean(String.valueOf(deviceId)));
        Prot20001ResBean resBean = product.getResBean();
        // No response sends 5 with text and arg1 0, and the product table is left as it is.
        if(resBean == null) {
            Message message1 = mHandler.obtainMessage();
            message1.what = 5;
            message1.obj = "未请求到数据";
            message1.arg1 = 0;
            mHandler.sendMessage(message1);
            return;
        }
        // Only result 1 is treated as a refusal and sent as 4 with the response bean; other
        // non-zero results continue to the list handling.
        if (resBean.getResult() == 1) {
            Message message1 = mHandler.obtainMessage();
            message1.what = 4;
            message1.obj = resBean;
            mHandler.sendMessage(message1);
            return;
        }
        // A null list empties the product table before 5 is sent; an empty non-null list also ends
        // with an empty table but reports 3.
        if (resBean.getList() == null) {
            bll.deleteAllProduct();
            Message message1 = mHandler.obtainMessage();
            message1.what = 5;
            message1.obj = "产品列表为空";
            message1.arg1 = 0;
            mHandler.sendMessage(message1);
            return;
        }
        // Delete before insert, so only the received products remain.
        bll.deleteAllProduct();
        bll.insertProductList(resBean.getList());
        mHandler.sendEmptyMessage(3);
    }
}
