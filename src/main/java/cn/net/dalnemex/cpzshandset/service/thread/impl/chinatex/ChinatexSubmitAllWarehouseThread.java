/*
 * Logs in to the server with the device id, then submits each warehouse record that has stored
 * labels as a 20018 label-option request. The outcome of each request is written back to local
 * storage: a clean result deletes the record, and an error code is saved as its error status.
 * After the loop the Handler gets message 18. A failed login or a network exception is reported
 * through the Handler instead, and logout runs in the finally block on every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.chinatex;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20018ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20018ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20018LabelOption;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ChinatexSubmitAllWarehouseThread implements Runnable {
    private Handler mHandler;
    private long deviceId;
    private WarehouseBll bll;
    private SingleLabelBll labelBll;
    private HandsetOperation option_type;
    /**
     * Records to submit, iterated in order; submitted records are removed through bll, not from
     * this list.
     */
    private List<WarehouseBean> warehouseBeans;

    public ChinatexSubmitAllWarehouseThread(Handler handler, long deviceId, WarehouseBll bll,
                                            SingleLabelBll labelBll, UploadStatusBll uploadBll, HandsetOperation option_type,
                                            List<WarehouseBean> warehouseBeans) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.labelBll = labelBll;
        this.option_type = option_type;
        this.warehouseBeans = warehouseBeans;
    }

    @Override
    public void run() {
        // The socket is created before the try so that the finally block can always hand it to
        // logout, even when login throws.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            //登录到服务器。
            socketCreate.createLoginCpzsHandset(this.deviceId);
            // isResult() reports whether login succeeded; only then is anything submitted.
            if (socketCreate.isResult()) {
                //登录成功
                submitWarehouseInfo(socketCreate);
            } else {
//				这里是提供登录失败的消息提示。
                Message message = new Message();
                // Message 7 carries the server's login error code in arg1 and its error text in
                // obj for the UI to show.
                message.what = 7;
                message.arg1 = socketCreate.getiErrCode();
                message.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }

        } catch (BindException e) {
            e.printStackTrace();
            // BindException, ConnectException, UnknownHostException and plain IOException all
            // become message 2; only SocketTimeoutException becomes 1. The subclasses must be
            // caught before IOException or the compiler rejects their catch blocks as unreachable.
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

            // 关闭网络的资源。
            new Prot02Logout().dealLogout(socketCreate);
        }

    }

    private void submitWarehouseInfo(SocketCreate pSocketCreate) throws IOException {
        for (WarehouseBean bean : warehouseBeans) {
            // Records with no labels for this operation are skipped: no request is sent and the
            // local record stays as it is.
            int label_count = labelBll.queryLabelCountById(option_type.getOption(),bean.getId());
            if (label_count > 0) {
                Prot20018LabelOption obj = new Prot20018LabelOption();
                obj.reqLabelOption(pSocketCreate,getProt20018ReqBean(bean));
                Prot20018ResBean response = obj.getResBean();
                // A null response leaves the record unchanged, so it will be picked up again on
                // the next submit.
                if (response != null) {
                    // Transport errcode is checked before the business iResult; e.g. errcode 0 and
                    // iResult 5 calls updateWarehouseErrorStatus(1, 5, id), while errcode 3 stores
                    // 3 whatever iResult holds.
                    if (response.getErrcode() == 0) {
                        if (response.getiResult() == 0) {
                            bll.deleteWarehouse(bean);
                        } else {
                            bll.updateWarehouseErrorStatus(1, response.getiResult(), bean.getId());
                        }
                    } else {
                        bll.updateWarehouseErrorStatus(1, response.getErrcode(), bean.getId());
                    }

                }

            }
        }
        // Sent once after the loop whatever the per-record outcomes; an IOException partway
        // through skips it, and records already handled keep their deleted or updated state.
        mHandler.sendEmptyMessage(18);
    }

    private Prot20018ReqBean getProt20018ReqBean(WarehouseBean bean) {
        // Out-of-warehouse maps to 1 and back-to-warehouse to 2; any other operation is sent as 0.
        int option = 0;
        switch (option_type) {
            case OPERATION_OUT_WAREHOUSE_CONSTANT:
                option = 1;
                break;
            case OPERATION_BACK_WAREHOUSE_CONSTANT:
                option = 2;
                break;
        }
        int planNumber = 0;
        // A null or empty plan number is sent as 0; otherwise the string is parsed, e.g. "12"
        // gives 12.
        if (!"".equals(bean.getPlanNumber()) && bean.getPlanNumber() != null) {
            planNumber = Integer.parseInt(bean.getPlanNumber());
        }

        return new Prot20018ReqBean(getLabels(bean), bean.getCreateDate(), option, bean.getOutWarehouseType(),planNumber, bean.getSale_area_code(), bean.getDescribe());
    }


    private List<String> getLabels(WarehouseBean bean) {
        // Collects the label ids stored for this operation and record, in the order the query
        // returns them.
        List<String> labels = new ArrayList<String>();
        List<SingleLabelOptionBean> data = labelBll.queryAllLabelById(option_type.getOption(), bean.getId());
        for (SingleLabelOptionBean single_bean : data) {
            labels.add(single_bean.getLabel_id());
        }
        return labels;
    }
}
