/*
 * Uploads every pending activation record to the server over one logged-in socket session. run
 * opens the session with deviceId; on success submitActivateInfo sends each ActivateBean in list
 * order, building its request with getReqBean and the label ids that getLabels gathers from
 * SingleLabelBll. Each server reply decides the record's fate locally: result 0 deletes it, and
 * any other result stores the returned error code on it. Results reach the caller only as Handler
 * messages, and the session is logged out in the finally block whatever the outcome.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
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

public class YthImageSubmitAllActivateThread implements Runnable
{
    private Handler          mHandler;

    private long             deviceId;

    private ActivateBll      bll;

    private SingleLabelBll   labelBll;

    private List<ActivateBean> activateBeans;

    public YthImageSubmitAllActivateThread(Handler mHandler, long deviceId, ActivateBll bll, SingleLabelBll labelBll, List<ActivateBean> activateBeans)
    {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.activateBeans = activateBeans;
        this.labelBll = labelBll;
    }

    @Override
    public void run()
    {
        // 初始化与服务器的连接
        SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
        // A login failure is reported as message 7 with the server error code in arg1 and its text
        // in obj, and nothing is submitted in that case.
        try
        {
            // 首先登录服务器
            LogUtil.d("echo", "登录");
            create.createLoginCpzsHandset(deviceId);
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
            // The specific socket exceptions must stay ahead of the IOException catch because all
            // of them are its subclasses; only a timeout maps to message 1, and every other
            // network failure maps to 2.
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

    private void submitActivateInfo(SocketCreate create) throws IOException, SocketTimeoutException
    {
        // If a call throws partway through, records already handled keep their local deletion or
        // error code, the rest are untouched, and message 15 is not sent.
        for (ActivateBean activateBean : activateBeans)
        {
            Prot20007Activate activate = new Prot20007Activate();
            activate.submitActivateInfo(create, getReqBean(activateBean));
            ProtStatusResBean res = activate.getResBean();
            if (res.getResult() == 0)
            {
                bll.delActivateById(activateBean);
            }
            else
            {
                bll.updateActivateErrorById(res.getErrcode(), activateBean.getId());
            }
        }
        // Message 15 is sent once after the loop and carries no per-record results; failures are
        // visible only through the error codes stored by updateActivateErrorById.
        mHandler.sendEmptyMessage(15);
    }

    private Prot10079ReqBean getReqBean(ActivateBean activateBean)
    {
        Prot10079ReqBean reqBean = new Prot10079ReqBean();
        reqBean.setProduct_id(activateBean.getProduct_id());
        reqBean.setProducer(activateBean.getProducer());
        reqBean.setProduce_date(activateBean.getProduct_date());
        reqBean.setProduce_batch(activateBean.getProduct_batch_number());
        reqBean.setGroup_number(activateBean.getGroup_number());
        reqBean.setFactory_code(activateBean.getFactory_code());
        reqBean.setType(0);
        // Labels are looked up by the activate operation option together with the record id, so
        // each request carries only that record's labels.
        reqBean.setSingle(getLabels(labelBll.queryAllLabelById(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), activateBean.getId())));
        return reqBean;
    }

    private List<String> getLabels(List<SingleLabelOptionBean> options)
    {
        // Returns an empty list when no labels are stored, and the request is built with it all
        // the same.
        List<String> list = new ArrayList<String>();
        for (SingleLabelOptionBean bean : options)
        {
            list.add(bean.getLabel_id());
        }
        return list;
    }

}
