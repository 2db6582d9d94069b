/*
 * Submits one activation record and its labels to the server as a single 20002 request, over a
 * logged-in socket session on a worker thread. run logs in by device id and calls
 * submitActivateInfo. A successful response records an upload entry and deletes the activation. A
 * rejection stores the error code and runs a 20017 check that marks invalid and doubly activated
 * labels. Labels come from the singleOptions list given to the constructor rather than from a
 * query, and outcomes reach the UI only as Handler message codes.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20002Activate;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CommonSubmitSingleActivateThread implements Runnable {

    private Handler mHandler;
    private long deviceId;
    private ActivateBll bll;
    private SingleLabelBll labelBll;
    private UploadStatusBll uploadStatusBll;
    private ActivateBean activateBean;
    private List<SingleLabelOptionBean> singleOptions;
    /**
     * Operation type that scopes the label count and the status updates to activation labels in
     * labelBll.
     */
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();

    public CommonSubmitSingleActivateThread(Handler mHandler, long deviceId, ActivateBll bll, SingleLabelBll labelBll,
                                            UploadStatusBll uploadStatusBll, ActivateBean activateBean, List<SingleLabelOptionBean> singleOptions) {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.uploadStatusBll = uploadStatusBll;
        this.activateBean = activateBean;
        this.singleOptions = singleOptions;
        this.labelBll = labelBll;
    }

    @Override
    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");

        try {
            LogUtil.d("echo", "登录");
            // A failed login sends no request; code 7 then carries the error code in arg1 and the
            // message in obj.
            socketCreate.createLoginCpzsHandset(deviceId);
            if (socketCreate.isResult()) {
                submitActivateInfo(socketCreate);
            } else {
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = socketCreate.getiErrCode();
                msg.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(msg);
            }
        } catch (BindException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (ConnectException ce) {
            ce.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (SocketTimeoutException s) {
            s.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (UnknownHostException un) {
            un.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (IOException i) {
            i.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            // Logout runs on every path, including a failed login or an escaping exception.
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    /**
     * Exactly one submit request is made per run. An IOException from it or from the label check
     * escapes to run, which then sends code 1 or 2 instead of code 11.
     */
    private void submitActivateInfo(SocketCreate socketCreate) throws IOException, SocketTimeoutException {
        Prot20002Activate activate = new Prot20002Activate();
        activate.submitActivateInfo(socketCreate, getReqBean());
        ProtStatusResBean bean = activate.getResBean();
        // A null response sends code 9 and leaves the stored activation unchanged.
        if (bean == null) {
            mHandler.sendEmptyMessage(9);
        } else {
            if (bean.getResult() == 0) {
                // The label count for the upload record is queried before the activation is
                // deleted.
                uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
                bll.delActivateById(activateBean);
            } else {
                // Stores the server's error code on the activation, then asks the server which
                // labels caused the rejection.
                bll.updateActivateErrorById(bean.getErrcode(), activateBean.getId());

                checkLabel(socketCreate, activateBean);
            }
            // Code 11 goes out for both success and rejection with the response in obj, so the
            // receiver must read its result to tell them apart; after a rejection it is sent only
            // once the label check has finished.
            Message msg = mHandler.obtainMessage(11);
            msg.obj = bean;
            msg.what = 11;
            mHandler.sendMessage(msg);
        }
    }

    private void checkLabel(SocketCreate socketCreate, ActivateBean activateBean) throws IOException {
        Prot20017CheckLabelStatus status = new Prot20017CheckLabelStatus();
        status.checkLabel(socketCreate, getProt20017ReqBean(activateBean));
        if (status.getResBean() != null) {
            // Statuses are written only when the check returns result 0, and a null list is
            // skipped. Invalid labels get status 2, and labels reported as already activated get
            // status 1, both keyed by this activation's id and the option type.
            if (status.getResBean().getResult() == 0) {

                // 无效
                List<Prot20017LabelBean> labelBeanList = status.getResBean().getLabel_invalid();
                if (labelBeanList != null) {
                    List<String> labelList = new ArrayList<>();
                    for (Prot20017LabelBean bean : labelBeanList) {
                        labelList.add(bean.getLabel_id());
                    }
                    labelBll.updateLableStatusById(labelList, option_type, activateBean.getId(), 2);
                }

                // 已激活
                List<Prot20017LabelBean> notActivateBeanList = status.getResBean().getLabel_double_active();
                if (notActivateBeanList != null) {
                    List<String> notActivateLabelList = new ArrayList<>();
                    for (Prot20017LabelBean bean : notActivateBeanList) {
                        notActivateLabelList.add(bean.getLabel_id());
                    }
                    labelBll.updateLableStatusById(notActivateLabelList, option_type, activateBean.getId(), 1);
                }

            }
        }
    }

    private Prot20017ReqBean getProt20017ReqBean(ActivateBean activateBean) {
        Prot20017ReqBean bean = new Prot20017ReqBean();
        bean.setLabels(getLabels());
        bean.setOpt(8);
        return bean;
    }

    private UploadBean getUploadBean(ActivateBean activateBean) {
        UploadBean bean = new UploadBean();
        bean.setLabel_count(labelBll.queryLabelCountById(option_type, activateBean.getId()));
        bean.setOption_type(option_type);
        return bean;
    }

    /**
     * Copies the activation's product fields, sets type 0 and adds the label ids. The whole bean
     * is logged at info level before it is sent.
     */
    private Prot20002ReqBean getReqBean() {
        Prot20002ReqBean bean = new Prot20002ReqBean();
        bean.setProduct_id(activateBean.getProduct_id());
        bean.setProducer(activateBean.getProducer());
        bean.setProduce_date(activateBean.getProduct_date());
        bean.setProduce_batch(activateBean.getProduct_batch_number());
        bean.setType(0);
        bean.setSingle(getLabels());
        LogUtil.i("echo", "提交的数据：" + bean.toString());
        return bean;
    }

    /**
     * Called for both the submit and the check request, each time building a new list from
     * singleOptions in order; for example, options with label ids A and B yield [A, B].
     */
    private List<String> getLabels() {
        List<String> labelList = new ArrayList<>();
        for (SingleLabelOptionBean labelBean : singleOptions) {
            labelList.add(labelBean.getLabel_id());
        }
        return labelList;
    }
}
