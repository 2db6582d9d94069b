/*
 * Logs the handset into the server over a socket, submits one batch relation activation through
 * protocol 20041, records the outcome in the local tables and reports back through an Android
 * Handler. run opens the connection and logs in with deviceId. Only a successful login reaches
 * submitActivateInfo, which builds its request in getReqBean and, on success, its upload record in
 * getUploadBean. Rejected logins and socket exceptions become numbered Handler messages, and the
 * finally block passes the socket to logout on every path. All fields are set in the constructor
 * and never reassigned.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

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
import cn.net.valsavik.prot.handset.bean.req.Prot20033ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20041Activate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * <p>
 * 说明：白酒批量关系激活线程
 * </p>
 */
public class LiqueurSFYSubmitSingleBatchRelationActivateThread implements Runnable {

    private Handler                          mHandler;
    private long                             deviceId;

    private ActivateWithRelationBll          bll;
    private UploadStatusBll                  uploadStatusBll;
    private BatchLabelBll                    batchBll;

    private ActivateBean                     activateBean;
    private Prot20002ReqBatchBean            batchBean;

    /**
     * Operation code shared by the batch count, the batch insert on failure and the upload record,
     * so all three use the same key together with the activate record id.
     */
    private int                              option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT
                                                                 .getOption();

    /**
     * <p>
     * 描述：构造方法
     * </p>
     * 
     * @param handler
     *            消息处理器
     */
    public LiqueurSFYSubmitSingleBatchRelationActivateThread(Handler handler,
                                                             long deviceId,
                                                             ActivateWithRelationBll bll,
                                                             BatchLabelBll batchBll,
                                                             UploadStatusBll uploadStatusBll,
                                                             ActivateBean activateBean,
                                                             Prot20002ReqBatchBean batchBean) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.uploadStatusBll = uploadStatusBll;
        this.activateBean = activateBean;
        this.batchBean = batchBean;
        this.batchBll = batchBll;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Created before the try so the finally block can still pass it to logout when login
        // throws; the third constructor argument is left empty.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            socketCreate.createLoginCpzsHandset(deviceId);
            if (socketCreate.isResult()) {
                submitActivateInfo(socketCreate);
            } else {
                // A rejected login is reported as what 7, with the server error code in arg1 and
                // its message text in obj, and nothing is submitted.
                Message message = new Message();
                message.what = 7;
                message.arg1 = socketCreate.getiErrCode();
                message.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }
        } catch (BindException e) {
            // Subtypes of IOException must be caught before IOException itself, as Java requires;
            // a timeout maps to message 1 and every other listed network failure to message 2,
            // with no obj.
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
            // Runs after success, rejected login and caught exceptions alike, so the session is
            // handed to logout whenever a login was attempted.
            Prot02Logout logoutThread = new Prot02Logout();
            logoutThread.dealLogout(socketCreate);
        }
    }

    /**
     * A null reply sends only message 9 and leaves every table unchanged. Result 0 stores an
     * upload record and then deletes the activate record. Any other result stores the batch under
     * option_type and the activate id, then writes the server errcode onto the activate record.
     * Both non-null outcomes end with message 11 carrying the reply, so the handler reads
     * getResult from obj to tell them apart.
     */
    private void submitActivateInfo(SocketCreate socketCreate) throws IOException,
                                                              SocketTimeoutException {
        Prot20041Activate prot20041Activate = new Prot20041Activate();

        prot20041Activate.submitActivateInfo(socketCreate, getReqBean());
        ProtStatusResBean bean = prot20041Activate.getResBean();

        if (bean == null) {
            mHandler.sendEmptyMessage(9);
            return;
        }

        LogUtil.d("echo", "批量激活：" + bean.toString());

        if (bean.getResult() == 0) {
            // getUploadBean is evaluated first, so the label count is read from the batch table
            // before the activate record is deleted.
            uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
            // 删除激活标签
            bll.delActivateById(activateBean);
        } else {
            // 保存批量标签并更新激活标签错误状态
            batchBll.insertBatch(option_type, activateBean.getId(), batchBean);
            // The batch is saved first and the error code written second, both keyed by the same
            // activate id.
            bll.updateActivateErrorById(bean.getErrcode(), activateBean.getId());

            LogUtil.i("echo", "else activateId:" + activateBean.toString());
        }

        // obtainMessage(11) already sets what, so the later assignment only repeats the same
        // value.
        Message message = mHandler.obtainMessage(11);
        message.obj = bean;
        message.what = 11;
        mHandler.sendMessage(message);
    }

    /**
     * <p>
     * 描述：获取暂存所需的数据：总标签数、标签类型
     * </p>
     * 
     * @return
     */
    private UploadBean getUploadBean(ActivateBean activateBean) {
        UploadBean uploadBean = new UploadBean();
        // 总标签数
        int totalLabelCount = batchBll.queryBatchCountById(option_type, activateBean.getId());
        // The count comes from queryBatchCountById for this operation code and activate id and is
        // stored as returned, so a count of 0 is recorded without a check.
        uploadBean.setLabel_count(totalLabelCount);
        // 标签类型
        uploadBean.setOption_type(option_type);
        return uploadBean;
    }

    /**
     * <p>
     * 描述：获取基础请求数据
     * </p>
     * 
     * @return
     */
    private Prot20033ReqBean getReqBean() {
        Prot20033ReqBean bean = new Prot20033ReqBean();
        bean.setProduct_id(activateBean.getProduct_id());
        bean.setProduce_date(activateBean.getProduct_date());
        bean.setProduce_batch(activateBean.getProduct_batch_number());
        bean.setTeam(activateBean.getGroup_number_id() + ""); // 班组号

        // Type 1 makes this a batch submission, so the request carries batchBean and no single
        // label list; the single-label thread sends type 0 with setSingle instead.
        bean.setType(1); // 激活方式
        bean.setBatcher(batchBean);

        LogUtil.i("echo", "提交的数据：" + bean.toString());
        return bean;
    }
}
