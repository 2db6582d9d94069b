/*
 * Logs in to the socket server under the device id, then sends each locally stored unpack record
 * to the server one at a time, oldest first, and updates local storage with the outcome of each. A
 * record the server accepts gets a new upload-status record of its own and is then deleted. A
 * rejected record stays stored and is marked with the server's error code. All results go to the
 * Handler as message codes. The finally block logs out whether the run finished normally or threw.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.UnpackBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.UnPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20004ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20004Unpack;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class CommonSubmitUnpackThread implements Runnable {

    private Handler mHandler;
    private long deviceId;
    private UnPackBll bll;
    /**
     * Set once in the constructor to the unpack operation's option value, and written into every
     * upload record this class creates.
     */
    private int option_type;

    private UploadStatusBll uploadStatusBll;

    public CommonSubmitUnpackThread(Handler handler, long deviceId, UnPackBll bll, UploadStatusBll uploadStatusBll) {
        option_type = HandsetOperation.OPERATION_UNPACK_CONSTANT.getOption();

        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.uploadStatusBll = uploadStatusBll;
    }

    @Override
    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            socketCreate.createLoginCpzsHandset(deviceId);
            // A refused login is reported as what=7, with the server's error code in arg1 and its
            // message in obj.
            if (socketCreate.isResult()) {
                submitUnpackInfo(socketCreate);
            } else {
                Message message = new Message();
                message.what = 7;
                message.arg1 = socketCreate.getiErrCode();
                message.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }
        } catch (BindException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (ConnectException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (IOException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            Prot02Logout logoutprot = new Prot02Logout();
            logoutprot.dealLogout(socketCreate);
        }
    }

    /**
     * Failures for one record do not stop the loop. An IOException thrown partway through skips
     * the remaining records and the final message, and run reports it as 1 or 2.
     */
    private void submitUnpackInfo(SocketCreate socketCreate) throws IOException, SocketTimeoutException {
        Prot20004Unpack unpack;
        List<UnpackBean> lists = bll.queryAllUnPackListASC();
        unpack = new Prot20004Unpack();

        for (UnpackBean bean : lists) {
            unpack.submitUnpackInfo(socketCreate, new Prot20004ReqBean(bean.getLabel_id()));
            ProtStatusResBean resBean = unpack.getResBean();
            // No response is treated as a failure with error code 0.
            if (resBean != null) {
                if (resBean.getResult() == 0) {
                    UploadBean uploadBean = getUploadBean(bean);
                    // The upload record is written before the unpack row is removed, so the row is
                    // deleted only after the insert call has returned.
                    uploadStatusBll.insertUploadStatus(uploadBean);

                    bll.deleteUnpackById(bean);
                } else {
                    bll.updateUnpackStatusById(1, resBean.getErrcode(), bean.getId());
                }
            } else {
                bll.updateUnpackStatusById(1, 0, bean.getId());
            }
        }

        // Sent after the loop even if some records failed, and also when the list was empty.
        mHandler.sendEmptyMessage(16);
    }

    /**
     * Builds the status record for one accepted unpack: a label count of 1 under the unpack
     * operation type.
     */
    private UploadBean getUploadBean(UnpackBean bean) {
        UploadBean uploadBean = new UploadBean();
        uploadBean.setLabel_count(1);
        uploadBean.setOption_type(option_type);

        return uploadBean;
    }
}
