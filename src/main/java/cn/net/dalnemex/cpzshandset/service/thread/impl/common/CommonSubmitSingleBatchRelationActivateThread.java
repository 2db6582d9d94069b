/*
 * Submits one batch of labels for activation together with their relations to the server from a
 * worker thread, reporting each outcome to a Handler by message code. run opens a SocketCreate to
 * Config.ip and Config.port and logs in with the device id. submitActivateInfo then sends a
 * Prot20002ReqBean through Prot20075ActivateWithRelation. A zero result records an upload and
 * deletes the activate record through ActivateWithRelationBll. Any other result saves the batch in
 * history and stores the error code on the record. Logout in finally closes out every run,
 * including failed logins and exceptions.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20075ActivateWithRelation;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CommonSubmitSingleBatchRelationActivateThread implements Runnable {

    /**
     * Relation-activate operation key. It keeps this class's batch-history rows and label counts
     * apart from plain activation, which reuses the same request bean.
     */
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption();
    private Handler mHandler;
    private long deviceId;
    private ActivateWithRelationBll bll;
    private UploadStatusBll uploadStatusBll;
    private ActivateBean activateBean;
    private Prot20002ReqBatchBean batchBean;
    private BatchLabelBll batchBll;

    /**
     * Stores the collaborators without doing any work; the network and database are only touched
     * when run executes.
     */
    public CommonSubmitSingleBatchRelationActivateThread(Handler mHandler, long deviceId, ActivateWithRelationBll bll,
            BatchLabelBll batchBll, UploadStatusBll uploadStatusBll, ActivateBean activateBean,
            Prot20002ReqBatchBean batchBean) {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.uploadStatusBll = uploadStatusBll;
        this.activateBean = activateBean;
        this.batchBean = batchBean;
        this.batchBll = batchBll;
    }

    @Override
    public void run() {
        SocketCreate createSocket = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            // 创建流并处理业务
            createSocket.createLoginCpzsHandset(deviceId);
            // A false login result sends what 7 with arg1 set to the error code and obj to the
            // message; nothing is submitted.
            boolean b = createSocket.isResult();
            if (b) {
                submitActivateInfo(createSocket);
            } else {
                // 用户登录不成功就提示指定信息
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = createSocket.getiErrCode();
                msg.obj = createSocket.getErrMsg();
                mHandler.sendMessage(msg);
            }
        } catch (BindException e1) {
            e1.printStackTrace();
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
            // 用户登出
            new Prot02Logout().dealLogout(createSocket);
        }
    }

    private void submitActivateInfo(SocketCreate createSocket) throws IOException, SocketTimeoutException {
        Prot20075ActivateWithRelation prot20075 = new Prot20075ActivateWithRelation();
        // 2,请求提交激活信息
        prot20075.submitActivateInfo(createSocket, getReqBean());
        // 3,获取返回信息
        ProtStatusResBean resBean = prot20075.getResBean();
        // A missing response sends what 9 and leaves the record and batch history unchanged.
        if (resBean == null) {
            mHandler.sendEmptyMessage(9);
        } else {
            LogUtil.d("echo", "批量激活：" + resBean.toString());
            // Result 0 inserts the upload-status row, then deletes the record. Otherwise the batch
            // goes into history under this operation key and the record gets the server error
            // code.
            if (resBean.getResult() == 0) {
                uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
                bll.delActivateById(activateBean);
            } else {
                // 记录到批量标签历史表
                batchBll.insertBatch(option_type, activateBean.getId(), batchBean);
                // 更改状态等信息
                bll.updateActivateErrorById(resBean.getErrcode(), activateBean.getId());
                LogUtil.i("echo", "else activateId:" + activateBean.toString());
            }
            // Message 11 is sent for both outcomes with the response in obj, so the result field
            // must be checked by the receiver.
            Message msg = mHandler.obtainMessage(11);
            msg.obj = resBean;
            msg.what = 11;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The label count comes from batch-history rows under the relation-activate key and this
     * record id. In this class such rows are written only after a rejected submit.
     */
    private UploadBean getUploadBean(ActivateBean activateBean) {
        // 激活信息
        UploadBean uploadBean = new UploadBean();
        // 上传标签张数
        uploadBean.setLabel_count(batchBll.queryBatchCountById(option_type, activateBean.getId()));
        // 上传标签类型
        uploadBean.setOption_type(option_type);
        return uploadBean;
    }

    /**
     * Builds the same request type as plain activation from the stored product id, product date,
     * batch number and producer. Type is fixed at 1, and the shared batch bean is attached
     * unchanged.
     */
    private Prot20002ReqBean getReqBean() {
        Prot20002ReqBean bean = new Prot20002ReqBean();
        bean.setProduct_id(activateBean.getProduct_id());
        bean.setProduce_date(activateBean.getProduct_date());
        bean.setProduce_batch(activateBean.getProduct_batch_number());
        bean.setProducer(activateBean.getProducer());
        // 激活方式
        bean.setType(1);
        bean.setBatcher(batchBean);
        // Logs the full request so the submitted fields can be matched against the server
        // response.
        LogUtil.i("echo", "提交的数据：" + bean.toString());
        return bean;
    }
}
