/*
 * Logs the handset into the server, submits one relation activation made of individually scanned
 * labels through protocol 20041, and on rejection asks protocol 20017 which labels caused it so
 * each can be marked in the local label table. run handles login, socket exceptions and logout.
 * submitActivateInfo sends the request built by getReqBean and updates the activate and upload
 * tables. checkLabel runs only after a rejection and reuses the same socket session before logout.
 * getLabels turns singleOptions into the label id list used by both requests, so both protocols
 * see the same labels in the same order.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20033ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20041Activate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 说明：白酒单张关系激活线程
 * </p>
 */
public class LiqueurSFYSubmitSingleRelationActivateThread implements Runnable {

    private Handler                      mHandler;
    private long                         deviceId;

    private ActivateWithRelationBll      bll;
    private UploadStatusBll              uploadStatusBll;
    private SingleLabelBll               labelBll;

    private ActivateBean                 activateBean;
    private List<SingleLabelOptionBean>  singleOptions;

    /**
     * Operation code that keys the label table for counting and status updates and is also stored
     * in the upload record.
     */
    private int                          option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT
                                                             .getOption();

    /**
     * <p>
     * 描述：构造方法
     * </p>
     * 
     * @param handler
     *            消息处理器
     */
    public LiqueurSFYSubmitSingleRelationActivateThread(Handler handler,
                                                        long deviceId,
                                                        ActivateWithRelationBll bll,
                                                        SingleLabelBll labelBll,
                                                        UploadStatusBll uploadStatusBll,
                                                        ActivateBean activateBean,
                                                        List<SingleLabelOptionBean> singleOptions) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.uploadStatusBll = uploadStatusBll;
        this.activateBean = activateBean;
        this.singleOptions = singleOptions;
        this.labelBll = labelBll;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Built outside the try so that finally can hand it to logout even when login throws.
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            socketCreate.createLoginCpzsHandset(deviceId);
            if (socketCreate.isResult()) {
                submitActivateInfo(socketCreate);
            } else {
                // Login rejected: what 7 carries the server error code in arg1 and the message
                // text in obj, and no activation is sent.
                Message message = new Message();
                message.what = 7;
                message.arg1 = socketCreate.getiErrCode();
                message.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }
        } catch (BindException e) {
            // A timeout gives message 1, the other listed failures message 2; an IOException
            // thrown by checkLabel also ends here, after the activate record has already been
            // marked with the error code.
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
            // Runs on success, rejected login and every caught exception, closing the session
            // opened above.
            Prot02Logout logoutThread = new Prot02Logout();
            logoutThread.dealLogout(socketCreate);
        }
    }

    /**
     * A null reply sends only message 9. Result 0 stores an upload record, counted from the label
     * table, and then deletes the activate record. Any other result writes the server errcode onto
     * the activate record and runs checkLabel; if checkLabel throws, message 11 is never sent and
     * run reports the exception code instead.
     */
    private void submitActivateInfo(SocketCreate socketCreate) throws IOException,
                                                              SocketTimeoutException {
        Prot20041Activate prot20041Activate = new Prot20041Activate();

        prot20041Activate.submitActivateInfo(socketCreate, getReqBean());
        ProtStatusResBean protStatusResBean = prot20041Activate.getResBean();

        if (protStatusResBean == null) {
            mHandler.sendEmptyMessage(9);
            return;
        }

        if (protStatusResBean.getResult() == 0) {
            // The upload record is built and stored before the activate record is deleted.
            uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
            // 删除激活标签
            bll.delActivateById(activateBean);
        } else {
            // 更新激活标签错误状态
            bll.updateActivateErrorById(protStatusResBean.getErrcode(), activateBean.getId());
            // 请求20017并更新标签表中标签错误状态
            checkLabel(socketCreate, activateBean);
        }

        // Sent for both result 0 and a rejection, with the reply in obj; obtainMessage(11) already
        // sets what, so the later assignment repeats it.
        Message message = mHandler.obtainMessage(11);
        message.obj = protStatusResBean;
        message.what = 11;
        mHandler.sendMessage(message);
    }

    /**
     * <p>
     * 描述：请求20017来更新标签错误状态
     * </p>
     * 
     * @param socketCreate
     * @param activateBean
     * @throws IOException
     */
    private void checkLabel(SocketCreate socketCreate, ActivateBean activateBean)
                                                                                 throws IOException {
        // Nothing is updated unless the 20017 reply exists and has result 0. Each of the three id
        // lists is handled on its own and skipped only when null; an empty list still calls
        // updateLableStatusById with no ids. Status 2 is written for label_invalid, 3 for
        // label_not_active and 4 for label_not_package; for example, invalid ids A and B plus
        // not-active C give one update of [A, B] with 2 and one of [C] with 3.
        Prot20017CheckLabelStatus labelStatus = new Prot20017CheckLabelStatus();
        labelStatus.checkLabel(socketCreate, getProt20017ReqBean(activateBean));
        if (labelStatus.getResBean() != null && labelStatus.getResBean().getResult() == 0) {
            // 无效的标签
            List<Prot20017LabelBean> invalids = labelStatus.getResBean().getLabel_invalid();
            if (invalids != null) {
                // Only label ids are passed on; the other fields of each Prot20017LabelBean are
                // dropped.
                List<String> invalidsStrings = new ArrayList<String>();
                for (Prot20017LabelBean invalid : invalids) {
                    invalidsStrings.add(invalid.getLabel_id());
                }
                // 更新标签表中状态字段
                labelBll.updateLableStatusById(invalidsStrings, option_type, activateBean.getId(),
                                               2);
            }
            // 未激活的标签
            List<Prot20017LabelBean> notActive = labelStatus.getResBean().getLabel_not_active();
            if (notActive != null) {
                // Same collection as for invalid labels, here ending in status 3.
                List<String> notActiveStrings = new ArrayList<String>();
                for (Prot20017LabelBean invalid : notActive) {
                    notActiveStrings.add(invalid.getLabel_id());
                }
                // 更新标签表中状态字段
                labelBll.updateLableStatusById(notActiveStrings, option_type, activateBean.getId(),
                                               3);
            }
            // 未包装的标签
            List<Prot20017LabelBean> notPacket = labelStatus.getResBean().getLabel_not_package();
            if (notPacket != null) {
                // Same again, ending in status 4.
                List<String> notPacketStrings = new ArrayList<String>();
                for (Prot20017LabelBean invalid : notPacket) {
                    notPacketStrings.add(invalid.getLabel_id());
                }
                // 更新标签表中状态字段
                labelBll.updateLableStatusById(notPacketStrings, option_type, activateBean.getId(),
                                               4);
            }
        }
    }

    /**
     * <p>
     * 描述：根据激活标签生成20017协议请求数据
     * </p>
     * 
     * @param activateBean
     */
    private Prot20017ReqBean getProt20017ReqBean(ActivateBean activateBean) {
        // Asks about the same labels that were submitted, using opt 9.
        Prot20017ReqBean bean = new Prot20017ReqBean();
        bean.setLabels(getLabels());
        bean.setOpt(9);
        return bean;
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
        int totalLabelCount = labelBll.queryLabelCountById(option_type, activateBean.getId());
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

        // Type 0 makes the request carry the single label list from getLabels instead of a batch.
        bean.setType(0); // 激活方式 0：单张条码激活 1：批量激活
        bean.setSingle(getLabels());

        LogUtil.i("echo", "提交的数据：" + bean.toString());
        return bean;
    }

    /**
     * <p>
     * 描述：获取提交所需的标签数据
     * </p>
     * 
     * @return
     */
    private List<String> getLabels() {
        // Builds a new list on each call, keeping the order of singleOptions; an empty
        // singleOptions gives an empty list, which is sent as it is.
        List<String> labels = new ArrayList<String>();
        for (SingleLabelOptionBean option : singleOptions) {
            labels.add(option.getLabel_id());
        }
        return labels;
    }
}
