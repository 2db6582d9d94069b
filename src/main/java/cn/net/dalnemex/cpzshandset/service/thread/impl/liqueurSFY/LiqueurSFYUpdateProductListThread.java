/*
 * Updates the local product list on a worker thread. It opens a socket session to Config.ip and
 * Config.port, logs in with the device id and, only if login succeeds, requests the product list
 * and replaces the local product table through ProductBll. Each outcome is reported to the Handler
 * as a message code. The finally block runs the logout whether login failed, succeeded or threw,
 * so a session is never left open by this path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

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
 * Description:更新本地产品列表
 */
public class LiqueurSFYUpdateProductListThread implements Runnable {

    /**
     * All results reach the caller through this Handler, so the caller's thread handles them
     * rather than this worker.
     */
    private Handler mHandler;
    private long deviceId;

    private ProductBll bll;

    public LiqueurSFYUpdateProductListThread(Handler handler, long deviceId, ProductBll bll) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
    }

    @Override
    public void run() {
        // Created outside the try so the finally block can still pass it to the logout.
        SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            create.createLoginCpzsHandset(deviceId);
            // The product request is sent only on a successful login; otherwise code 7 carries the
            // login error code in arg1 and its message text in obj.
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
            // Runs after every path above, including a failed login and a caught exception.
            new Prot02Logout().dealLogout(create);
        }
    }

    /**
     * 请求产品列表
     */
    private void requestProductList(SocketCreate create) throws IOException {
        Prot20036Product prot20036Product = new Prot20036Product();
        // The request carries the device id as its decimal string.
        prot20036Product.reqProductList(create, new Prot20001ReqBean(String.valueOf(deviceId)));
        Prot20001ResBean resBean = prot20036Product.getResBean();

        // A missing response sends code 5 with a text reason and leaves the local product table
        // unchanged.
        if (resBean == null) {
            Message message = mHandler.obtainMessage();
            message.what = 5;
            message.obj = "未请求到数据";
            message.arg1 = 0;
            mHandler.sendMessage(message);
            return;
        }

        // Only a result of 1 counts as failure, and the whole response bean is sent with code 4.
        // Any other result value, such as 0, takes the success branch.
        if (resBean.getResult() == 1) {//失败
            Message message = mHandler.obtainMessage();
            message.what = 4;
            message.obj = resBean;
            mHandler.sendMessage(message);
        } else {//成功
            // A successful reply with a null list still clears the local table, so the device ends
            // up with no products and code 5 is sent.
            if (resBean.getList() == null) {
                bll.deleteAllProduct();
                Message message = mHandler.obtainMessage();
                message.what = 5;
                message.obj = "产品列表为空";
                message.arg1 = 0;
                mHandler.sendMessage(message);
            } else {
                // Deleting before inserting makes the server list replace the local one instead of
                // being appended to it.
                bll.deleteAllProduct();
                bll.insertProductList(resBean.getList());
                mHandler.sendEmptyMessage(3);
            }
        }
    }

}
