/*
 * Logs the handset in to the configured server with its device id, fetches the product list and
 * mirrors it into the local farmers store, reporting each outcome to the handler as a message. run
 * owns the socket. It performs the login and calls requestProductList only when the login
 * succeeds. It maps network exceptions to message codes and issues the logout in the finally block
 * on every path. requestProductList chooses among four outcomes from the response and changes the
 * local store only when the server result is not 1.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.commonfarmers;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.FarmersBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20045ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20045DownFarmers;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CommonFarmersUpdateProductListThread implements Runnable
{
    /**
     * Receives the outcome messages; run and requestProductList post to it from the worker thread.
     */
    private Handler mHandler;
    
    /**
     * Used for the login and, converted to a decimal string, as the id in the product-list
     * request.
     */
    private long deviceId;
    
    private FarmersBll bll;
    
    public CommonFarmersUpdateProductListThread(Handler mHandler, long deviceId, FarmersBll bll)
    {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
    }
    
    @Override
    public void run()
    {
        // One socket object serves the whole exchange, so the logout in finally acts on the same
        // object that was logged in.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try
        {
            try
            {
                LogUtil.d("echo", "登录");
                socketCreate.createLoginCpzsHandset(deviceId);
                if (socketCreate.isResult())
                {
                    requestProductList(socketCreate);
                }
                else
                {
                    // Failed login: message 7 carries the server's error code in arg1 and its text
                    // in obj, and no product request is made.
                    Message message = new Message();
                    message.what = 7;
                    message.arg1 = socketCreate.getiErrCode();
                    message.obj = socketCreate.getErrMsg();
                    mHandler.sendMessage(message);
                }
            }
            catch (BindException e)
            {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
            catch (ConnectException e)
            {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
            catch (SocketTimeoutException e)
            {
                e.printStackTrace();
                // Only timeouts are reported as 1; bind, connect, unknown-host and any other
                // IOException all become 2, so the handler cannot tell those apart.
                mHandler.sendEmptyMessage(1);
            }
            catch (UnknownHostException e)
            {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
        }
        finally
        {
            // Runs after success, failed login and caught or uncaught exceptions alike.
            Prot02Logout prot02Logout = new Prot02Logout();
            prot02Logout.dealLogout(socketCreate);
        }
    }
    
    /**
     * IOException from the request goes back to run, where it becomes message 1 or 2 just like a
     * login-stage failure.
     */
    private void requestProductList(SocketCreate socketCreate) throws IOException
    {
        Prot20045DownFarmers prot20045DownFarmers = new Prot20045DownFarmers();
        prot20045DownFarmers.reqProductList(socketCreate, new Prot20001ReqBean(String.valueOf(deviceId)));
        Prot20045ResBean resBean = prot20045DownFarmers.getResBean();
        if (resBean == null)
        {
            // No response at all: message 5 with a text and arg1 0, and local data is left as it
            // is.
            Message message = mHandler.obtainMessage();
            message.what = 5;
            message.obj = "未请求到数据";
            message.arg1 = 0;
            mHandler.sendMessage(message);
        }
        else if (resBean.getResult() == 1)
        {
            // Result 1 hands the whole response bean to the handler as message 54 without touching
            // local data; every other result falls through to the list checks below.
            Message message = mHandler.obtainMessage();
            message.what = 54;
            message.obj = resBean;
            mHandler.sendMessage(message);
        }
        else if (resBean.getList() == null)
        {
            // A non-1 result with a null list still empties the local store, so the handset is
            // left with no products, and message 5 reports it.
            bll.deleteAllFarmers();
            Message message = mHandler.obtainMessage();
            message.what = 5;
            message.obj = "产品列表为空";
            message.arg1 = 0;
            mHandler.sendMessage(message);
        }
        else
        {
            // Deleting before inserting makes the server list replace the local rows rather than
            // add to them: for example, 3 stored and 5 received leaves 5. Message 55 follows with
            // no payload.
            bll.deleteAllFarmers();
            bll.insertFarmersList(resBean.getList());
            mHandler.sendEmptyMessage(55);
        }
    }
}
