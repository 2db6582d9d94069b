/*
 * Logs the handset in over a new socket, submits one relation-activation record with its label
 * IDs, and reports each outcome to the caller's Handler as an integer message code. When the
 * server accepts, an upload-status row is added and the activation record is deleted. When it
 * refuses, the error code is saved and a second request on the same logged-in socket asks for each
 * label's status, which is written back per label. Logout runs in finally on every path, and
 * singleOptions supplies the labels for both requests.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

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
 * 提交关联激活
 * @Package：cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur
 */
public class LiqueurSubmitSingleRelationActivateThread implements Runnable{

    private Handler mHandler;
    private long deviceId;//设备号
    private ActivateWithRelationBll bll;
    private SingleLabelBll labelBll;
    private UploadStatusBll uploadStatusBll;
    private ActivateBean activateBean;
    private List<SingleLabelOptionBean> singleOptions;
    /**
     * Operation type passed to every label-table query and update in this class and stored on the
     * upload record.
     */
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption();

    public LiqueurSubmitSingleRelationActivateThread(Handler handler, long deviceId, ActivateWithRelationBll bll, SingleLabelBll labelBll, UploadStatusBll uploadStatusBll, ActivateBean activateBean, List<SingleLabelOptionBean> singleOptions) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
        this.uploadStatusBll = uploadStatusBll;
        this.activateBean = activateBean;
        this.singleOptions = singleOptions;
        this.labelBll = labelBll;
    }
    @Override
    public void run() {
        // Created before the try so the finally block can pass it to logout even when login
        // throws.
        SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            create.createLoginCpzsHandset(deviceId);
            // On a refused login, message 7 carries the server's error code in arg1 and its text
            // in obj.
            if (create.isResult()) {//登录成功
                submitActivateInfo(create);
            } else {
                Message message = new Message();
                message.what = 7;
                message.arg1 = create.getiErrCode();
                message.obj = create.getErrMsg();
                mHandler.sendMessage(message);
            }
        } catch (BindException e) {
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
            // Runs after success, after a refused login and after every caught exception, so the
            // session is closed on all paths.
            Prot02Logout logout = new Prot02Logout();
            logout.dealLogout(create);
        }
    }

    /**
     * 提交激活标签信息
     *
     * @param create
     * @throws IOException
     * @throws SocketTimeoutException
     */
    private void submitActivateInfo(SocketCreate create) throws IOException, SocketTimeoutException {
        Prot20041Activate singleActivate = new Prot20041Activate();
        // An IOException from this exchange or from checkLabel leaves this method and reaches
        // run's catches, so message 11 is then not sent.
        singleActivate.submitActivateInfo(create, getReqBean());
        ProtStatusResBean resBean = singleActivate.getResBean();//返回结果
        // A null response is reported as 9 and leaves the local activation record and its labels
        // unchanged.
        if (resBean == null) {//网络传输出错
            mHandler.sendEmptyMessage(9);
            return;
        }
        //激活成功
        if (resBean.getResult() == 0) {
            // getUploadBean is evaluated first, so the label count is read before delActivateById
            // is called.
            uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
            bll.delActivateById(activateBean);
        }else{
            //激活失败
            bll.updateActivateErrorById(resBean.getErrcode(), activateBean.getId());
            checkLabel(create, activateBean);//检测标签状态
        }
        // Message 11 is sent for both acceptance and refusal; the handler tells them apart by the
        // result in the response bean.
        Message message = mHandler.obtainMessage(11);
        message.obj = resBean;
        message.what = 11;
        mHandler.sendMessage(message);
    }

    /**
     * 检测标签状态
     *
     * @param create
     * @param bean
     * @throws IOException
     */
    private void checkLabel(SocketCreate create, ActivateBean bean) throws IOException {
        // Only a non-null response with result 0 changes the label table; any other response
        // leaves label statuses as they were and sends no message from here.
        Prot20017CheckLabelStatus label = new Prot20017CheckLabelStatus();
        label.checkLabel(create, getProt20017ReqBean(bean));
        if(label.getResBean() != null){
            //请求成功
            if(label.getResBean().getResult() == 0){
                //更新标签状态，无效状态
                List<Prot20017LabelBean> list_invalid = label.getResBean().getLabel_invalid();
                // Each of the three lists is skipped when null, but an empty list still triggers
                // an update with no IDs. Invalid labels get status 2, not-activated labels 3 and
                // non-package labels 4, all scoped to this option type and record id.
                if(list_invalid != null){
                    List<String> list = new ArrayList<String>();
                    for(Prot20017LabelBean labelBean: list_invalid){
                        list.add(labelBean.getLabel_id());
                    }
                    labelBll.updateLableStatusById(list, option_type, bean.getId() , 2);
                }
                //未激活
                List<Prot20017LabelBean> list_not_active = label.getResBean().getLabel_not_active();
                if(list_not_active != null){
                    List<String> list = new ArrayList<String>();
                    for(Prot20017LabelBean labelBean: list_not_active){
                        list.add(labelBean.getLabel_id());
                    }
                    labelBll.updateLableStatusById(list, option_type, bean.getId(), 3);
                }
                //非套装
                List<Prot20017LabelBean> list_not_package = label.getResBean().getLabel_not_package();
                if(list_not_package != null){
                    List<String> list = new ArrayList<String>();
                    for(Prot20017LabelBean labelBean: list_not_package){
                        list.add(labelBean.getLabel_id());
                    }
                    labelBll.updateLableStatusById(list, option_type, bean.getId(), 4);
                }
            }
        }
    }
    /**
     * 获取检测请求参数
     * @param bean
     * @return
     */
    private Prot20017ReqBean getProt20017ReqBean(ActivateBean bean) {
        // The bean argument is unused; the label IDs come from singleOptions, in the same order as
        // in the activation request.
        Prot20017ReqBean reqBean = new Prot20017ReqBean();
        reqBean.setLabels(getLabels());
        reqBean.setOpt(9);
        return reqBean;
    }

    /**
     * 获取上传实体对象
     *
     * @param bean
     * @return
     */
    private UploadBean getUploadBean(ActivateBean bean) {
        UploadBean uploadBean = new UploadBean();
        // The count comes from the label table by option type and record id, not from the size of
        // singleOptions.
        uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type, bean.getId()));
        uploadBean.setOption_type(option_type);
        return uploadBean;
    }

    /**
     * 获取请求体
     */
    private Prot20033ReqBean getReqBean() {
        Prot20033ReqBean reqBean = new Prot20033ReqBean();
        // Fields are copied from the stored activation record; the team number is sent as a
        // decimal string, e.g. group id 12 becomes "12".
        reqBean.setProduct_id(activateBean.getProduct_id());
        reqBean.setProduce_date(activateBean.getProduct_date());
        reqBean.setProduce_batch(activateBean.getProduct_batch_number());
        reqBean.setTeam(String.valueOf(activateBean.getGroup_number_id()));
        reqBean.setType(0);
        reqBean.setSingle(getLabels());
        LogUtil.i("echo", "提交的数据：" + reqBean.toString());
        return reqBean;
    }

    /**
     * 获取标签ID列表
     */
    private List<String> getLabels() {
        // Builds a new list on each call, so both requests get their own copy; singleOptions must
        // be non-null, and an empty options list gives an empty label list.
        List<String> labels = new ArrayList<String>();//标签数组
        for (SingleLabelOptionBean option : singleOptions) {
            labels.add(option.getLabel_id());
        }
        return labels;
    }
}
