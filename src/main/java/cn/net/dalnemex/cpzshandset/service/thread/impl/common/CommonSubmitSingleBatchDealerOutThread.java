/*
 * Sends one dealer outbound (sale) record with its batch of labels to the server from a worker
 * thread and reports results to a Handler as message codes. run connects to Config.ip and
 * Config.port and logs in with the device id. Only after a successful login does
 * submitDealerOutInfo send the request that getReqBean builds from the stored SaleBean. A zero
 * result writes an upload-status row and deletes the local sale. Any other result saves the batch
 * to history and updates the sale's submit status with the error code. The logout in finally runs
 * whether login, submit or the connection itself failed.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.DealerOutBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20027ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20076SubmitDealerOut;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 提交批量经销商出库信息
 */

public class CommonSubmitSingleBatchDealerOutThread implements Runnable {

    /**
     * Operation key under which this class stores failed batches and later counts them for the
     * upload-status row.
     */
    private int option_type = HandsetOperation.OPERATION_DEALER_OUT_CONSTANT.getOption();
    private Handler mHandler;
    private long deviceId;
    private DealerOutBll bll;
    private UploadStatusBll uploadStatusBll;
    private SaleBean saleBean;
    private Prot20002ReqBatchBean batchBean;
    private BatchLabelBll batchBll;

    /**
     * Only stores its arguments. The saleBean and batchBean describe exactly one submission, so
     * another record needs another instance.
     */
    public CommonSubmitSingleBatchDealerOutThread(Handler mHandler, long deviceId, DealerOutBll bll, BatchLabelBll batchBll,
            UploadStatusBll uploadStatusBll, SaleBean saleBean, Prot20002ReqBatchBean batchBean) {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.uploadStatusBll = uploadStatusBll;
        this.saleBean = saleBean;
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
            // A failed login sends what 7 with the error code in arg1 and the message in obj, and
            // skips the submit entirely.
            boolean b = createSocket.isResult();
            if (b) {
                submitDealerOutInfo(createSocket);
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

    private void submitDealerOutInfo(SocketCreate createSocket) throws IOException, SocketTimeoutException {
        Prot20076SubmitDealerOut prot20076 = new Prot20076SubmitDealerOut();
        // 2、提交经销商出库
        prot20076.submitDealerOut(createSocket, getReqBean());
        // 3、获取返回的信息
        ProtStatusResBean resBean = prot20076.getResBean();
        // No response object means what 9 and no database change for this sale.
        if (resBean == null) {
            mHandler.sendEmptyMessage(9);
        } else {
            // On success the upload row is built and inserted before deleteSalesById removes the
            // sale. On failure the batch is kept in history and updateSalesSubmitStatus receives
            // 1, the server error code and the sale id.
            if (resBean.getResult() == 0) {
                uploadStatusBll.insertUploadStatus(getUploadBean(saleBean));
                bll.deleteSalesById(saleBean);
            } else {
                // 记录到批量的历史表
                batchBll.insertBatch(option_type, saleBean.getId(), batchBean);
                // 更改提交的状态信息，发送错误码，错误信息
                bll.updateSalesSubmitStatus(1, resBean.getErrcode(), saleBean.getId());
            }
            // The same message 11 carries the response for both outcomes; the receiver
            // distinguishes them by its result field.
            Message msg = mHandler.obtainMessage(11);
            msg.obj = resBean;
            msg.what = 11;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The label count is the number of batch-history rows stored under the dealer-out key for this
     * sale id. Rows go there in this class only when a submit fails.
     */
    private UploadBean getUploadBean(SaleBean saleBean) {
        // 上传信息
        UploadBean uploadBean = new UploadBean();
        // 上传标签张数
        uploadBean.setLabel_count(batchBll.queryBatchCountById(option_type, saleBean.getId()));
        // 上传标签类型
        uploadBean.setOption_type(option_type);
        return uploadBean;
    }

    /**
     * Maps the sale record onto the request. The outbound type comes from option_mode, the area
     * from sales_area, and the remark from describe. The creation time is passed through from the
     * record.
     */
    private Prot20027ReqBean getReqBean() {
        Prot20027ReqBean reqBean = new Prot20027ReqBean();
        // 默认为增加
        reqBean.setOpt(1);
        // 出库类型
        reqBean.setFlag(saleBean.getOption_mode());
        // 区域
        reqBean.setArea_id(saleBean.getSales_area());
        // 经销商id
        reqBean.setDealer_id((int) saleBean .getDealer_id());
        // 预计数量
        reqBean.setActual_num(saleBean.getPlan_num());
        // 备注
        reqBean.setRemark(saleBean.getDescribe());
        // 批量标签
        reqBean.setBatcher(batchBean);
        reqBean.setCreate_time(saleBean.getCreateDate());
        // Logs the full request before it is returned for sending.
        LogUtil.i("echo", "提交的数据：" + reqBean.toString());
        return reqBean;
    }
}
