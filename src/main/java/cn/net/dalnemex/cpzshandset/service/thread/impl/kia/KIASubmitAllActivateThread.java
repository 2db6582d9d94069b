/*
 * Submits stored KIA activation records to the server one at a time and updates local activation,
 * label and upload-status data from each answer. run logs in with the device id, calls
 * submitActivateInfo only after a successful login, turns network exceptions into handler messages
 * and logs out in finally. submitActivateInfo sends each record down the single-label or batch
 * path according to its option mode. Each path skips records with nothing stored and sends a 20064
 * request. On success it records an upload status and removes the activation record; on failure it
 * stores the server's error code. Only the single path follows a failure with a label status
 * check.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.kia;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.dal.kia.KIAActivateDal;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20064ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20064KAIActivate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：KIA品牌激活数据提交批量线程
 */
public class KIASubmitAllActivateThread implements Runnable
{

    private Handler mHandler;

    private long deviceId;

    /**
     * Activation record store: a record is removed on success and given the server error code on
     * failure.
     */
    private KIAActivateDal bll;

    private SingleLabelBll labelBll;

    private BatchLabelBll batchBll;

    private UploadStatusBll uploadStatusBll;

    private List<ActivateBean> aBeans;

    /**
     * Operation types for single-label and batch activation, looked up once; every label and batch
     * query here is scoped by one of them plus the activation id.
     */
    private int option_type = HandsetOperation.OPERATION_DAN_ACTIVATE_CONSTANT.getOption();

    private int option_type_pi = HandsetOperation.OPERATION_PI_ACTIVATE_CONSTANT.getOption();

    public KIASubmitAllActivateThread(Handler mHandler, long deviceId, KIAActivateDal bll, SingleLabelBll labelBll, BatchLabelBll batchBll, UploadStatusBll uploadStatusBll, List<ActivateBean> aBeans)
    {
        super();
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.labelBll = labelBll;
        this.batchBll = batchBll;
        this.uploadStatusBll = uploadStatusBll;
        this.aBeans = aBeans;
    }

    @Override
    public void run()
    {
        // One socket object carries the login, every record's requests and the final logout.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try
        {
            try
            {
                socketCreate.createLoginCpzsHandset(deviceId);
                if (socketCreate.isResult())
                {
                    submitActivateInfo(socketCreate);
                }
                else
                {
                    Message message = new Message();
                    // Failed login: message 7 with the server's error code and text, and no record
                    // is submitted.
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
                // Timeouts give 1; every other IOException gives 2.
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

    private void submitActivateInfo(SocketCreate socketCreate) throws IOException, SocketTimeoutException
    {
        // Records are sent in list order. Mode 30 goes to the single path, 31 to the batch path,
        // and any other mode is skipped without a message.
        for (ActivateBean aBean : aBeans)
        {
            // 30：单品激活，31：批量激活
            if (aBean.getOption_mode() == 30)
            {
                submitSingleActivateInfo(socketCreate, aBean);
            }
            else if (aBean.getOption_mode() == 31)
            {
                submitBatchActivateInfo(socketCreate, aBean);
            }
        }
        // Sent once after the loop whatever each record's result was; those results are kept only
        // in the local data. An IOException from any record ends the loop, so 15 is not sent and
        // run reports 1 or 2 instead.
        mHandler.sendEmptyMessage(15);
    }

    private void submitBatchActivateInfo(SocketCreate socketCreate, ActivateBean aBean) throws IOException
    {
        // No batches stored for this activation id means there is nothing to send, so the record
        // is left untouched.
        if (batchBll.queryBatchCountById(option_type_pi, aBean.getId()) <= 0)
        {
            return;
        }
        Prot20064KAIActivate prot20064KAIActivate = new Prot20064KAIActivate();
        prot20064KAIActivate.submitActivateInfo(socketCreate, getBatchReqBean(aBean));
        ProtStatusResBean resBean = prot20064KAIActivate.getResBean();
        // A missing response leaves the activation record and its error state unchanged.
        if (resBean == null)
        {
            return;
        }
        if (resBean.getResult() == 0)
        {
            // The upload row is built before the activation record is removed, while this
            // activation's count can still be read.
            uploadStatusBll.insertUploadStatus(getUploadBean(aBean));
            bll.delActivateById(aBean);
        }
        else
        {
            // Batch failures only record the error code; unlike the single path, no label check
            // follows.
            bll.updateActivateErrorById(resBean.getErrcode(), aBean.getId());
        }

    }

    /**
     * Picks the count by mode: 30 counts single labels, and any other mode counts batches. For
     * example, a mode-31 record with 3 stored batches gives label_count 3 under option_type_pi.
     */
    private UploadBean getUploadBean(ActivateBean aBean)
    {
        UploadBean uploadBean = new UploadBean();
        if (aBean.getOption_mode() == 30)
        {
            uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type, aBean.getId()));
            uploadBean.setOption_type(option_type);
        }
        else
        {
            uploadBean.setLabel_count(batchBll.queryBatchCountById(option_type_pi, aBean.getId()));
            uploadBean.setOption_type(option_type_pi);
        }
        return uploadBean;
    }

    private Prot20064ReqBean getBatchReqBean(ActivateBean aBean)
    {
        Prot20064ReqBean prot20064ReqBean = new Prot20064ReqBean();
        prot20064ReqBean.setProduct_id(aBean.getProduct_id());
        // Type 1 is used for the batch request; the batcher data comes from the batches stored for
        // this activation id.
        prot20064ReqBean.setType(1);

        prot20064ReqBean.setBatcher(batchBll.queryBatchBeanById(option_type_pi, aBean.getId()));
        return prot20064ReqBean;
    }

    private void submitSingleActivateInfo(SocketCreate socketCreate, ActivateBean aBean) throws IOException
    {
        // Same skip rule as the batch path, but counting single labels for this activation id.
        if (labelBll.queryLabelCountById(option_type, aBean.getId()) <= 0)
        {
            return;
        }
        Prot20064KAIActivate prot20064KAIActivate = new Prot20064KAIActivate();
        prot20064KAIActivate.submitActivateInfo(socketCreate, getSingleReqBean(aBean));
        ProtStatusResBean resBean = prot20064KAIActivate.getResBean();
        if (resBean == null)
        {
            return;
        }
        if (resBean.getResult() == 0)
        {
            uploadStatusBll.insertUploadStatus(getUploadBean(aBean));
            bll.delActivateById(aBean);
        }
        else
        {
            // The error code is stored first; then the server is asked which of this activation's
            // labels are at fault.
            bll.updateActivateErrorById(resBean.getErrcode(), aBean.getId());
            checkLabel(socketCreate, aBean);
        }
    }

    /**
     * Acts only when a response came back with result 0; lists the server leaves null are skipped,
     * and the error code set by the caller stays in place.
     */
    private void checkLabel(SocketCreate socketCreate, ActivateBean aBean) throws IOException
    {
        Prot20017CheckLabelStatus prot20017CheckLabelStatus = new Prot20017CheckLabelStatus();
        prot20017CheckLabelStatus.checkLabel(socketCreate, getProt20017ReqBean(aBean));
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
                    // Invalid label ids get status 2 and, below, double-activated ones get status
                    // 1, limited to this activation's single labels.
                    labelBll.updateLableStatusById(labels, option_type, aBean.getId(), 2);
                }

                List<Prot20017LabelBean> label_double_active = prot20017CheckLabelStatus.getResBean().getLabel_double_active();
                if (label_double_active != null)
                {
                    List<String> labels = new ArrayList<>();
                    for (Prot20017LabelBean prot20017LabelBean : label_double_active)
                    {
                        labels.add(prot20017LabelBean.getLabel_id());
                    }
                    labelBll.updateLableStatusById(labels, option_type, aBean.getId(), 1);
                }
            }
        }
    }

    private Prot20017ReqBean getProt20017ReqBean(ActivateBean aBean)
    {
        Prot20017ReqBean prot20017ReqBean = new Prot20017ReqBean();
        prot20017ReqBean.setLabels(getLabels(aBean.getId()));
        // The check covers every label stored for this activation, under opt 8.
        prot20017ReqBean.setOpt(8);
        return prot20017ReqBean;
    }

    private Prot20064ReqBean getSingleReqBean(ActivateBean aBean)
    {
        // Built positionally from product id, 0, this activation's label ids and null, whereas the
        // batch request sets type 1 and adds batch data.
        return new Prot20064ReqBean(aBean.getProduct_id(), 0, getLabels(aBean.getId()), null);
    }

    /**
     * Queried afresh on each call, so the submission and the later check each read the labels as
     * they are currently stored for this activation id.
     */
    private List<String> getLabels(int batchId)
    {
        List<String> labels = new ArrayList<>();
        List<SingleLabelOptionBean> beans = labelBll.queryAllLabelById(option_type, batchId);
        for (SingleLabelOptionBean singleLabelOptionBean : beans)
        {
            labels.add(singleLabelOptionBean.getLabel_id());
        }
        return labels;
    }
}
