/*
 * Submits the counter-sale and returned-goods labels to the server in one request and reconciles
 * local label and upload-status records with the answer. run logs in with the device id, calls
 * submitCounterLabelInfo only after a successful login, turns network exceptions into handler
 * messages and logs out in finally. On success, both operation types get upload-status rows and
 * their local labels are deleted. On failure, checkLabel asks the server about every stored sale
 * and returned label and marks the flagged ones. Error rows are then recorded for the types that
 * still have labels.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.counter;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20043ReqBean;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelWithOptBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20043SubmitCounter;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：柜台销售与退货单品批量提交线程
 */
public class CounterSubmitSaleAndReturnedThread implements Runnable
{

    private Handler mHandler;

    private long deviceId;

    /**
     * Sent inside the submission body; deviceId is used only for the login.
     */
    private String imei;

    private SingleLabelBll labelBll;

    private UploadStatusBll uploadStatusBll;

    /**
     * 单品list
     */
    private List<SingleLabelWithOptBean> beans;

    /**
     * The two operation types this submission covers; each status and label step below runs once
     * for sale and once for returned.
     */
    private HandsetOperation saleOption = HandsetOperation.OPERATION_COUNTER_SALE_CONSTANT;

    private HandsetOperation returnedOption = HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT;

    public CounterSubmitSaleAndReturnedThread(Handler mHandler, long deviceId, String imei, SingleLabelBll labelBll, UploadStatusBll uploadStatusBll, List<SingleLabelWithOptBean> beans)
    {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.imei = imei;
        this.labelBll = labelBll;
        this.uploadStatusBll = uploadStatusBll;
        this.beans = beans;

        // Reads the list's size here, so a null list fails with NullPointerException in the
        // constructor, before the thread runs.
        LogUtil.e("echo", "提交的数据："+beans.size()+"\n"+beans.toString());
    }

    @Override
    public void run()
    {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try
        {
            try
            {
                socketCreate.createLoginCpzsHandset(deviceId);
                if (socketCreate.isResult())
                {
                    submitCounterLabelInfo(socketCreate);
                }
                else
                {
                    // Failed login: message 7 with the server's error code and text, and nothing
                    // is submitted.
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
                // Timeouts give 1; every other IOException, including bind, connect and
                // unknown-host, gives 2.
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
            // Logout is issued on every path, including a failed login or an uncaught exception.
            Prot02Logout prot02Logout = new Prot02Logout();
            prot02Logout.dealLogout(socketCreate);
        }
    }

    private void submitCounterLabelInfo(SocketCreate socketCreate) throws IOException, SocketTimeoutException
    {
        Prot20043SubmitCounter prot20043SubmitCounter = new Prot20043SubmitCounter();
        // The request carries imei and the beans list exactly as passed to the constructor; the
        // label tables are not read to build it.
        prot20043SubmitCounter.submitCounterInfo(socketCreate, getProt20043ReqBean());
        ProtStatusResBean resBean = prot20043SubmitCounter.getResBean();
        if (resBean != null)
        {
            // Any response first clears earlier error rows for both types. A null response skips
            // all local changes.
            uploadStatusBll.deleteErrorUploadStatusByOptionType(saleOption.getOption());
            uploadStatusBll.deleteErrorUploadStatusByOptionType(returnedOption.getOption());
            if (resBean.getResult() == 0)
            {
                // Upload rows are built before the labels are deleted because getUploadBean counts
                // the stored labels; reversing the order would record counts of 0.
                uploadStatusBll.insertUploadStatus(getUploadBean(saleOption));
                uploadStatusBll.insertUploadStatus(getUploadBean(returnedOption));

                labelBll.deleteLabelByOptionType(saleOption.getOption());
                labelBll.deleteLabelByOptionType(returnedOption.getOption());
            }
            else
            {
                // checkLabel runs first so server-flagged labels are re-marked before the counts
                // are taken. An error row is then written only for a type that still has labels
                // with id 0. For example, 4 sale labels and 0 returned labels give one sale error
                // row carrying the server errcode.
                checkLabel(socketCreate);
                if (labelBll.queryLabelCountById(saleOption.getOption(), 0) > 0)
                {
                    uploadStatusBll.insertErrorUploadStatus(saleOption.getOption(), resBean.getErrcode());
                }
                if (labelBll.queryLabelCountById(returnedOption.getOption(), 0) > 0)
                {
                    uploadStatusBll.insertErrorUploadStatus(returnedOption.getOption(), resBean.getErrcode());
                }
            }
        }
        // Sent on every path that reaches here, with obj null when the server gave no response, so
        // the handler must accept a null payload for message 53.
        Message message = mHandler.obtainMessage(53);
        message.obj = resBean;
        mHandler.sendMessage(message);
    }

    /**
     * Acts only on a non-null response with result 0; otherwise local labels stay unchanged. Lists
     * the server leaves null are skipped.
     */
    private void checkLabel(SocketCreate socketCreate) throws IOException
    {
        Prot20017CheckLabelStatus prot20017CheckLabelStatus = new Prot20017CheckLabelStatus();
        prot20017CheckLabelStatus.checkLabel(socketCreate, getProt20017ReqBean());
        if (prot20017CheckLabelStatus.getResBean() != null)
        {
            if (prot20017CheckLabelStatus.getResBean().getResult() == 0)
            {
                List<Prot20017LabelBean> label_invalid = prot20017CheckLabelStatus.getResBean().getLabel_invalid();
                if (label_invalid != null)
                {
                    List<String> labels = new ArrayList<>();
                    for (Prot20017LabelBean prot20017LabelBean : label_invalid)
                    {
                        labels.add(prot20017LabelBean.getLabel_id());
                    }
                    // Invalid label ids get status 2 and, below, not-active ones get status 3,
                    // across the sale and returned labels.
                    labelBll.updateLableStatusInSaleAndReturned(labels, 2);
                }

                List<Prot20017LabelBean> label_not_active = prot20017CheckLabelStatus.getResBean().getLabel_not_active();
                if (label_not_active != null)
                {
                    List<String> labels = new ArrayList<>();
                    for (Prot20017LabelBean prot20017LabelBean : label_not_active)
                    {
                        labels.add(prot20017LabelBean.getLabel_id());
                    }
                    labelBll.updateLableStatusInSaleAndReturned(labels, 3);
                }
            }
        }
    }

    private Prot20017ReqBean getProt20017ReqBean()
    {
        Prot20017ReqBean prot20017ReqBean = new Prot20017ReqBean();
        // Checks the distinct label strings stored for both sale and returned operations, not just
        // the submitted beans, under opt 11.
        prot20017ReqBean.setLabels(labelBll.queryAllLabelStrDistinctSaleAndReturned());
        prot20017ReqBean.setOpt(11);
        return prot20017ReqBean;
    }

    private Prot20043ReqBean getProt20043ReqBean()
    {
        Prot20043ReqBean prot20043ReqBean = new Prot20043ReqBean();
        prot20043ReqBean.setImei(imei);
        prot20043ReqBean.setSingle(beans);
        return prot20043ReqBean;
    }

    private UploadBean getUploadBean(HandsetOperation option)
    {
        UploadBean uploadBean = new UploadBean();
        // Counts stored labels for the type with id 0, the same query used to decide whether to
        // write error rows.
        uploadBean.setLabel_count(labelBll.queryLabelCountById(option.getOption(), 0));
        uploadBean.setOption_type(option.getOption());
        return uploadBean;
    }
}
