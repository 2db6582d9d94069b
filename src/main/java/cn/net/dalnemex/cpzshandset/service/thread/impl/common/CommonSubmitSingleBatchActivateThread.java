/*
 * Submits one batch of activation labels to the server on a worker thread and reports every
 * outcome to a Handler as a message code. run connects a SocketCreate to Config.ip and Config.port
 * and logs in with the device id. Only after a successful login does submitActivateInfo send the
 * request built by getReqBean. On success it records an upload and deletes the local activate
 * record; on failure it keeps the batch in history and marks the record with the server error
 * code. The logout in finally runs on every path, so each run is one connect, submit and logout
 * cycle for the single record and batch given to the constructor.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20002Activate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CommonSubmitSingleBatchActivateThread implements Runnable {

    /**
     * Operation key for the batch-history insert on failure and the label-count query on success,
     * so both work on rows stored under the activate operation.
     */
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();
    private Handler mHandler;
    private long deviceId;
    private ActivateBll bll;
    private UploadStatusBll uploadStatusBll;
    private ActivateBean activateBean;
    private Prot20002ReqBatchBean batchBean;
    private BatchLabelBll batchBll;

    /**
     * The constructor only stores the collaborators. Nothing touches the network or database until
     * run executes on whatever thread the caller gives it.
     */
    public CommonSubmitSingleBatchActivateThread(Handler mHandler, long deviceId, ActivateBll bll, BatchLabelBll batchBll,
                                                 UploadStatusBll uploadStatusBll, ActivateBean activateBean, Prot20002ReqBatchBean batchBean) {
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
            // isResult carries the login outcome. When it is false the batch is never sent; the
            // handler gets what 7 with the server error code in arg1 and its text in obj.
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
        Prot20002Activate prot20002Activate = new Prot20002Activate();
        // 2,请求提交激活信息
        prot20002Activate.submitActivateInfo(createSocket, getReqBean());
        // 3,获取返回信息
        ProtStatusResBean resBean = prot20002Activate.getResBean();
        // A null response sends what 9 and writes nothing, so the local record and the batch
        // history stay as they were.
        if (resBean == null) {
            mHandler.sendEmptyMessage(9);
        } else {
            LogUtil.d("echo", "批量激活：" + resBean.toString());
            // Result 0 is success: the upload-status row is written first, then the activate
            // record is deleted. Any other result keeps the record, adds the batch to history and
            // stores the error code against the record id.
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
            // Message 11 goes out on both success and failure with the whole response in obj, so
            // the handler must read getResult itself to tell them apart.
            Message msg = mHandler.obtainMessage(11);
            msg.obj = resBean;
            msg.what = 11;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Fills the label count by querying batch-history rows under this operation key and record id.
     * Within this class such rows are only added on a failed submit.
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
     * Copies the stored record's product id, producer, product date and batch number into the
     * request. The type is fixed at 1, and the batch bean is attached as is; it is the same object
     * that goes into history if the server rejects it.
     */
    private Prot20002ReqBean getReqBean() {
        Prot20002ReqBean reqBean_activate = new Prot20002ReqBean();
        reqBean_activate.setProduct_id(activateBean.getProduct_id());
        reqBean_activate.setProducer(activateBean.getProducer());
        reqBean_activate.setProduce_date(activateBean.getProduct_date());
        reqBean_activate.setProduce_batch(activateBean.getProduct_batch_number());
        reqBean_activate.setType(1);
        reqBean_activate.setBatcher(batchBean);
        LogUtil.i("echo", "提交的数据：" + reqBean_activate.toString());
        return reqBean_activate;
    }
}
