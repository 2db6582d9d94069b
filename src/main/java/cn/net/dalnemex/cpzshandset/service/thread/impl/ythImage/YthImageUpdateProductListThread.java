/*
 * Refreshes the local product table from the server. run logs in with deviceId and calls
 * requestProductList, which asks for the list, checks the reply and, only when a list is present,
 * replaces every stored product with it through ProductBll. Every outcome is reported as a Handler
 * message, and the finally block logs the session out on all paths.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20006Product;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class YthImageUpdateProductListThread implements Runnable
{
    private Handler      mHandler;

    private long         deviceId;

    private ProductBll   bll;

    public YthImageUpdateProductListThread(Handler mHandler, long deviceId, ProductBll bll)
    {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
    }

    @Override
    public void run()
    {
        // 初始化与服务器的连接
        SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
        try
        {
            // 首先登录服务器
            LogUtil.d("echo", "登录");
            create.createLoginCpzsHandset(deviceId);
            // Login failure sends 7 with the error code in arg1 and the text in obj, leaving
            // stored products untouched.
            if (create.isResult())
            {//成功
                requestProductList(create);
            }
            else
            {
                Message message = new Message();
                message.what = 7;
                message.arg1 = create.getiErrCode();
                message.obj = create.getErrMsg();
                mHandler.sendMessage(message);
            }
        }
        catch (BindException e)
        {// 请检查网络连接
            // These catches are kept ahead of the IOException catch because they are its
            // subclasses; timeouts send 1, other network errors 2.
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        }
        catch (ConnectException e)
        {// 请检查网络连接
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        }
        catch (SocketTimeoutException e)
        {// 网络延迟,暂无数据
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);
        }
        catch (UnknownHostException e)
        {// 请检查网络连接
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        }
        catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);

        }
        finally
        {// 最后退出并关闭连接
            new Prot02Logout().dealLogout(create);
        }

    }

    /**请求产品列表**/
    private void requestProductList(SocketCreate create) throws IOException {
        Prot20006Product product = new Prot20006Product();
        product.reqProductList(create, new Prot20001ReqBean(String.valueOf(deviceId)));
        Prot20001ResBean res = product.getResBean();
        // A null reply and a null list both send message 5 with the same text and arg1 0, and
        // neither case deletes stored products.
        if (res == null) {

            Message message = mHandler.obtainMessage();
            message.what = 5;
            message.obj = "产品列表为空";
            message.arg1 = 0;
            mHandler.sendMessage(message);
            return;
        }
        // Only result 1 is treated as an error; every other value, not just 0, falls through to
        // the update branch.
        if (res.getResult() == 1) {  //查询发生错误

            Message message = mHandler.obtainMessage();
            message.what = 4;
            message.obj = res;
            mHandler.sendMessage(message);
        } else {
            if (res.getList() == null) {
                // 请至PC端维护产品列表！
                Message message = mHandler.obtainMessage();
                message.what = 5;
                message.obj = "产品列表为空";
                message.arg1 = 0;
                mHandler.sendMessage(message);
                return;
            }

            // Deletion precedes insertion so the table ends up holding exactly the server's list,
            // and a product missing from the reply is removed locally.
            bll.deleteAllProduct();

            bll.insertProductList(res.getList());

            // Message 3 is sent only after both database calls return.
            mHandler.sendEmptyMessage(3);
        }
    }
}
