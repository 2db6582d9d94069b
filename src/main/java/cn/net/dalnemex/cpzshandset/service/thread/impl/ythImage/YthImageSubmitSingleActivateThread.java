/*
 * Submits one activation record, with a set of labels supplied by the caller, to the server in its
 * own login session. run logs in with deviceId and then calls submitActivateInfo, which builds the
 * request from activateBean through getReqBean and getLabels, reads the reply, and updates the
 * local record before telling the Handler. The label ids come from the singleOptions list handed
 * to the constructor, not from storage. The session is logged out in the finally block whatever
 * happens.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot10079ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20007Activate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class YthImageSubmitSingleActivateThread implements Runnable
{
    private Handler          mHandler;

    private long             deviceId;

    private ActivateBll      bll;

    private SingleLabelBll   labelBll;

    private List<SingleLabelOptionBean> singleOptions;

    private ActivateBean     activateBean;

    public YthImageSubmitSingleActivateThread(Handler mHandler, long deviceId, ActivateBll bll, SingleLabelBll labelBll, ActivateBean activateBean, List<SingleLabelOptionBean> singleOptions)
    {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.activateBean = activateBean;
        this.singleOptions = singleOptions;
        this.labelBll = labelBll;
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
            // A rejected login sends message 7 with the error code in arg1 and the error text in
            // obj, and skips submission.
            if (create.isResult())
            {//成功
                submitActivateInfo(create);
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
            // These narrower catches have to come before IOException, their superclass; only a
            // timeout yields 1, and all others yield 2.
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

    private void submitActivateInfo(SocketCreate create) throws IOException, SocketTimeoutException {
        Prot20007Activate activate = new Prot20007Activate();
        activate.submitActivateInfo(create, getReqBean());

        ProtStatusResBean resBean = activate.getResBean();
        // A missing reply sends 9 and returns before the local record is touched, so the record
        // stays unchanged.
        if (resBean == null) {
            mHandler.sendEmptyMessage(9);
            return;
        }

        // Result 0 removes the local record; any other result keeps it and stores the server's
        // error code under its id.
        if (resBean.getResult() == 0) {
            bll.delActivateById(activateBean);
        } else {
            bll.updateActivateErrorById(resBean.getErrcode(), activateBean.getId());
        }
        // Message 11 is sent for both accepted and rejected submissions, with the reply in obj so
        // the receiver can read the result itself.
        Message message = mHandler.obtainMessage(11);
        message.obj = resBean;
        message.what = 11;
        mHandler.sendMessage(message);
    }

    private Prot10079ReqBean getReqBean()
    {
        Prot10079ReqBean reqBean = new Prot10079ReqBean();
        reqBean.setProduct_id(activateBean.getProduct_id());
        reqBean.setProducer(activateBean.getProducer());
        reqBean.setProduce_date(activateBean.getProduct_date());
        reqBean.setProduce_batch(activateBean.getProduct_batch_number());
        reqBean.setGroup_number(activateBean.getGroup_number());
        reqBean.setFactory_code(activateBean.getFactory_code());
        // The request type is fixed at 0 for every submission built here.
        reqBean.setType(0);
        reqBean.setSingle(getLabels());
        return reqBean;
    }

    private List<String> getLabels()
    {
        List<String> list = new ArrayList<String>();
        // Labels keep the order of singleOptions, and an empty list yields an empty label list.
        for (SingleLabelOptionBean bean : singleOptions)
        {
            list.add(bean.getLabel_id());
        }
        return list;
    }

}
