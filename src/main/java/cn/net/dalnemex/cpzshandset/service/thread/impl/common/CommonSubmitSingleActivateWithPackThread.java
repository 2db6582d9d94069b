/*
 * Uploads the packages of one activation one at a time over a single logged-in socket session.
 * Each request carries the activation's product data, the package's label id and its sub labels as
 * a 20040 request. For each package with sub labels, success records an upload entry and deletes
 * the package. Rejection stores submit status 1 with the error, then runs a 20017 check that marks
 * invalid and doubly activated sub labels. Data is read through packageBll and labelBll, keyed by
 * activation id and option type, and progress reaches the UI only as Handler message codes, ending
 * with 15.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20040ActivateWithPack;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CommonSubmitSingleActivateWithPackThread implements Runnable {

    private Handler mHandler;
    private long deviceId;
    private PackPackageBll packageBll;
    private PackSubLabelBll labelBll;
    private UploadStatusBll uploadStatusBll;
    private ActivateBean activateBean;
    /**
     * Operation type passed to the package and sub-label queries and updates; the per-package
     * count in getUploadBean is the one call that does not take it.
     */
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();

    public CommonSubmitSingleActivateWithPackThread(Handler mHandler, long deviceId, PackPackageBll packageBll, PackSubLabelBll labelBll,
                                                    UploadStatusBll uploadStatusBll, ActivateBean activateBean) {
        this.mHandler = mHandler;
        this.deviceId = deviceId;
        this.uploadStatusBll = uploadStatusBll;
        this.activateBean = activateBean;
        this.labelBll = labelBll;
        this.packageBll = packageBll;
    }

    @Override
    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");

        try {
            LogUtil.d("echo", "登录");
            // A failed login sends no package; code 7 then carries the error code in arg1 and the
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
            // Logout runs on every path, including a failed login or an exception thrown partway
            // through the packages.
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    private void submitActivateInfo(SocketCreate socketCreate) throws IOException, SocketTimeoutException {
        // Packages are processed in the order the query returns them. A rejection of one package
        // does not stop the next, but an IOException ends the loop and skips code 15.
        List<PackPackageInfoBean> packageInfoBeans = packageBll.queryAllPackPackageASC(activateBean.getId(), option_type);
        for (PackPackageInfoBean packageBean : packageInfoBeans) {
            List<PackSubLabelInfoBean> labelInfoBeans = labelBll.queryAllSubLabelByPackageId(packageBean.getId(), activateBean.getId(), option_type);
            // Packages with a null or empty sub-label list are skipped, not deleted, and stay
            // stored for a later run.
            if (labelInfoBeans != null && labelInfoBeans.size() > 0) {
                Prot20040ActivateWithPack activateWithPack = new Prot20040ActivateWithPack();
                activateWithPack.submitActivateInfo(socketCreate, getReqBean(packageBean, labelInfoBeans));
                ProtStatusResBean bean = activateWithPack.getResBean();
                // A null response leaves the package and its status unchanged.
                if (bean != null) {
                    if (bean.getResult() == 0) {
                        // The upload record and its label count are built before the package is
                        // deleted.
                        uploadStatusBll.insertUploadStatus(getUploadBean(packageBean));
                        packageBll.deletePackPackageById(packageBean.getId());
                    } else {
                        // Records the rejection on the package, then checks its labels on the same
                        // session.
                        packageBll.updatePackPackageSubmitStatus(packageBean.getId(), 1, bean.getErrcode());

                        checkLabel(socketCreate, packageBean);
                    }
                }
            }
        }

        mHandler.sendEmptyMessage(15);
    }

    private void checkLabel(SocketCreate socketCreate, PackPackageInfoBean packageBean) throws IOException {
        Prot20017CheckLabelStatus status = new Prot20017CheckLabelStatus();
        status.checkLabel(socketCreate, getProt20017ReqBean(packageBean));
        if (status.getResBean() != null) {
            // Statuses change only when the check returns result 0, and a null list is skipped.
            // Invalid sub labels get status 2 and doubly activated ones status 1. Each update is
            // keyed by package id, activation id and option type, so only this package's sub
            // labels change.
            if (status.getResBean().getResult() == 0) {

                // 无效
                List<Prot20017LabelBean> labelBeanList = status.getResBean().getLabel_invalid();
                if (labelBeanList != null) {
                    List<String> labelList = new ArrayList<>();
                    for (Prot20017LabelBean bean : labelBeanList) {
                        labelList.add(bean.getLabel_id());
                    }
                    labelBll.updateLabelListStatus(labelList, packageBean.getId(), activateBean.getId(), option_type, 2);
                }

                // 重复激活
                List<Prot20017LabelBean> notActivateBeanList = status.getResBean().getLabel_double_active();
                if (notActivateBeanList != null) {
                    List<String> notActivateLabelList = new ArrayList<>();
                    for (Prot20017LabelBean bean : notActivateBeanList) {
                        notActivateLabelList.add(bean.getLabel_id());
                    }
                    labelBll.updateLabelListStatus(notActivateLabelList, packageBean.getId(), activateBean.getId(), option_type, 1);
                }

            }
        }
    }

    private Prot20017ReqBean getProt20017ReqBean(PackPackageInfoBean packageBean) {
        Prot20017ReqBean bean = new Prot20017ReqBean();
        bean.setLabels(getLabelsByPackageId(packageBean));
        bean.setOpt(8);
        return bean;
    }

    /**
     * A separate query that returns the ids as strings, so the check request reads the store again
     * rather than reusing the list that was submitted.
     */
    private List<String> getLabelsByPackageId(PackPackageInfoBean packageBean) {
        return labelBll.queryAllSubLabelStrByPackageId(packageBean.getId(), activateBean.getId(), option_type);
    }

    private UploadBean getUploadBean(PackPackageInfoBean packageBean) {
        UploadBean bean = new UploadBean();
        // Counts sub labels by package id alone, unlike the other label queries here, which also
        // filter by activation id and option type.
        bean.setLabel_count(labelBll.queryLabelCountByPackageId(packageBean.getId()));
        bean.setOption_type(option_type);
        return bean;
    }

    private Prot20002ReqBean getReqBean(PackPackageInfoBean packageBean, List<PackSubLabelInfoBean> labelInfoBeans) {
        Prot20002ReqBean bean = new Prot20002ReqBean();
        bean.setProduct_id(activateBean.getProduct_id());
        bean.setProduce_date(activateBean.getProduct_date());
        bean.setProduce_batch(activateBean.getProduct_batch_number());
        bean.setProducer(activateBean.getProducer());
        bean.setType(0);
        bean.setSingle(getLabels(labelInfoBeans));
        // The package label id is converted with String.valueOf, so its text form is sent whatever
        // type it is stored as.
        bean.setPackage_id(String.valueOf(packageBean.getPackage_label_id()));
        LogUtil.i("echo", "提交的数据：" + bean.toString());
        return bean;
    }

    /**
     * Converts each sub-label id with String.valueOf in list order; for example, sub labels with
     * ids 11 and 12 give ["11", "12"].
     */
    private List<String> getLabels(List<PackSubLabelInfoBean> labelInfoBeans) {
        List<String> labelList = new ArrayList<>();
        for (PackSubLabelInfoBean labelBean : labelInfoBeans) {
            labelList.add(String.valueOf(labelBean.getLabel_id()));
        }
        return labelList;
    }
}
