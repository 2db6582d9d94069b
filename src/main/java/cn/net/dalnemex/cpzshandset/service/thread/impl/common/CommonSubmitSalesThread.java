/*
 * Uploads stored sales records to the server over one logged-in socket session, on a worker
 * thread. run logs in with the device id and hands the socket to submitSalesInfo, which sends each
 * sale that still has labels as a 20005 request. A successful response records an upload entry and
 * deletes the sale. A rejection stores the error and runs a 20017 label check that marks the
 * failing labels through labelBll. The UI learns each outcome only through Handler message codes,
 * and logout runs in finally whatever happened.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20005ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20005LabelOption;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CommonSubmitSalesThread implements Runnable {

    private Handler mHandler;
    private long deviceId;
    private SalesBll bll;
    private SingleLabelBll labelBll;
    private UploadStatusBll uploadStatusBll;
    private List<SaleBean> saleBeans;
    /**
     * Fixed operation type that scopes every labelBll query and update in this class to labels
     * stored for sales.
     */
    private int option_type = HandsetOperation.OPERATION_SALE_CONSTANT.getOption();

    public CommonSubmitSalesThread(Handler mHandler, long deviceId, SalesBll bll, SingleLabelBll labelBll, UploadStatusBll
            uploadStatusBll, List<SaleBean> saleBeans){
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.labelBll = labelBll;
        this.uploadStatusBll = uploadStatusBll;
        this.saleBeans = saleBeans;
    }

    @Override
    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            // No request is sent unless this login succeeds; on failure code 7 carries the
            // server's error code in arg1 and its message in obj.
            socketCreate.createLoginCpzsHandset(deviceId);
            if (socketCreate.isResult()) {
                submitSalesInfo(socketCreate);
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
            // Runs after success, a failed login or an exception alike, so the session is closed
            // on every path; a runtime exception still propagates after it.
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    /**
     * Each sale is handled on its own, so one rejection does not stop the next. An IOException
     * from any request, however, ends the loop, leaving later sales unsent and skipping the code
     * 19 message.
     */
    private void submitSalesInfo(SocketCreate socketCreate) throws IOException {
        for (SaleBean saleBean : saleBeans) {
            // Sales with no stored labels are skipped and stay in the store; the same count query
            // runs again in getUploadBean.
            if (labelBll.queryLabelCountById(option_type, saleBean.getId()) > 0) {
                Prot20005LabelOption option = new Prot20005LabelOption();
                option.submitLabelOptionInfo(socketCreate, getProt20005ReqBean(saleBean));
                ProtStatusResBean bean = option.getResBean();
                // A null response changes nothing, so the sale remains stored for a later run.
                if (bean != null) {
                    if (bean.getResult() == 0) {
                        // The upload record, including its label count, is built before the sale
                        // is deleted.
                        uploadStatusBll.insertUploadStatus(getUploadBean(saleBean));
                        bll.deleteSalesById(saleBean);
                    } else {
                        // Marks the sale with submit status 1 and the server's error code, then
                        // checks its labels on the same session.
                        bll.updateSalesSubmitStatus(1, bean.getErrcode(), saleBean.getId());

                        checkLabel(socketCreate, saleBean);
                    }
                }
            }
        }

        mHandler.sendEmptyMessage(19);
    }

    /**
     * Statuses are written only when the check itself returns result 0, and a null list from the
     * server is skipped. Invalid labels get status 2 and not-activated ones status 3, both scoped
     * to this sale's id.
     */
    private void checkLabel(SocketCreate socketCreate, SaleBean saleBean) throws IOException {
        Prot20017CheckLabelStatus status = new Prot20017CheckLabelStatus();
        status.checkLabel(socketCreate, getProt20017ReqBean(saleBean));
        if (status.getResBean() != null) {
            if (status.getResBean().getResult() == 0) {

                // 无效
                List<Prot20017LabelBean> labelBeanList = status.getResBean().getLabel_invalid();
                if (labelBeanList != null) {
                    List<String> labelList = new ArrayList<>();
                    for (Prot20017LabelBean bean : labelBeanList) {
                        labelList.add(bean.getLabel_id());
                    }
                    labelBll.updateLableStatusById(labelList, option_type, saleBean.getId(), 2);
                }

                // 未激活
                List<Prot20017LabelBean> notActivateBeanList = status.getResBean().getLabel_not_active();
                if (notActivateBeanList != null) {
                    List<String> notActivateLabelList = new ArrayList<>();
                    for (Prot20017LabelBean bean : notActivateBeanList) {
                        notActivateLabelList.add(bean.getLabel_id());
                    }
                    labelBll.updateLableStatusById(notActivateLabelList, option_type, saleBean.getId(), 3);
                }

            }
        }
    }

    private Prot20017ReqBean getProt20017ReqBean(SaleBean saleBean) {
        Prot20017ReqBean bean = new Prot20017ReqBean();
        bean.setLabels(getLabels(saleBean));
        bean.setOpt(3);
        return bean;
    }

    /**
     * Queries the labels afresh, as the check request does, so both requests carry the same ids
     * unless the store changes between them.
     */
    private Prot20005ReqBean getProt20005ReqBean(SaleBean saleBean) {
        Prot20005ReqBean bean = new Prot20005ReqBean();
        bean.setLabels(getLabels(saleBean));
        bean.setOpt_description(saleBean.getDescribe());
        bean.setOpt(3);
        bean.setSales_area(saleBean.getSales_area());
        return bean;
    }

    private UploadBean getUploadBean(SaleBean saleBean) {
        UploadBean bean = new UploadBean();
        bean.setLabel_count(labelBll.queryLabelCountById(option_type, saleBean.getId()));
        bean.setOption_type(option_type);
        return bean;
    }

    /**
     * Collects label ids in query order; for example, a sale whose stored labels are A and B
     * yields [A, B].
     */
    private List<String> getLabels(SaleBean saleBean) {
        List<String> labelList = new ArrayList<>();
        List<SingleLabelOptionBean> labels = labelBll.queryAllLabelById(option_type, saleBean.getId());
        for (SingleLabelOptionBean bean :
                labels) {
            labelList.add(bean.getLabel_id());
        }
        return labelList;
    }
}
