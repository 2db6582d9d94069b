/*
 * Submits one single-bottle activation to the server over a logged-in socket session and updates
 * the local activation record from the reply. run logs in with the device id, calls
 * submitActivateInfo, reports outcomes to mHandler, and logs out in finally on every path. The
 * label ids sent come from the singleOptions list supplied at construction. Upload counts and
 * label status updates go through the local store, keyed by option_type and the activation id. On
 * rejection the activation keeps its error code, and the server is asked which labels were invalid
 * or already activated.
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
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20033ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20033Activate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒水提交真品激活线程
 */
public class LiqueurSubmitSingleActivateThread implements Runnable {
	
	private Handler mHandler;
	private long deviceId;
	private ActivateBean activateBean;
	private ActivateBll bll;
	private UploadStatusBll uploadStatusBll;
	/**
	 * Source of every label id sent by this class, both for the activation request and for the
	 * label check.
	 */
	private List<SingleLabelOptionBean> singleOptions;
	private SingleLabelBll labelBll;
	
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();
	
	public LiqueurSubmitSingleActivateThread(Handler handler, long deviceId, ActivateBll bll, 
			SingleLabelBll labelBll, UploadStatusBll uploadStatusBll, ActivateBean activateBean, List<SingleLabelOptionBean> singleOptions) {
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
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");

		try {
			LogUtil.d("echo", "登录");
			socketCreate.createLoginCpzsHandset(deviceId);
			// Only a successful login proceeds. A refusal goes out as message 7, with the server
			// error code in arg1 and its text in obj.
			if (socketCreate.isResult()){
				submitActivateInfo(socketCreate);
			}else {
				Message fmsg = new Message();
				fmsg.what = 7;
				fmsg.arg1 = socketCreate.getiErrCode();
				fmsg.obj  = socketCreate.getErrMsg();
				mHandler.sendMessage(fmsg);
			}
		}catch (BindException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		}catch (ConnectException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		}finally {
			// Runs on every path, including a refused login.
			new Prot02Logout().dealLogout(socketCreate);
		}
	}
	
	private void submitActivateInfo(SocketCreate socketCreate) throws IOException, SocketTimeoutException {
		Prot20033Activate activate = new Prot20033Activate();
		activate.submitActivateInfo(socketCreate, getReqBean());
		ProtStatusResBean resBean = activate.getResBean();
		
		// A null response sends 9 and returns early, so message 11 is not sent and the local
		// record is unchanged.
		if (resBean == null){
			mHandler.sendEmptyMessage(9);
			return;
		}
		if (resBean.getResult() == 0){
			// 提交成功：先保存待上传记录，再删除激活单
			uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
			bll.delActivateById(activateBean);
		}else {
			// The error code is stored before the label check, so it persists even if that check
			// throws.
			bll.updateActivateErrorById(resBean.getErrcode(), activateBean.getId());
			checkLabel(socketCreate, activateBean);
		}
		// Reached after both success and rejection. The handler receives the response bean in obj
		// and can read its result and error code.
		Message message = mHandler.obtainMessage(11);
		message.obj = resBean;
		message.what = 11;
		mHandler.sendMessage(message);
	}
	
	/**
	 * Updates local label status: 2 for labels the server calls invalid and 1 for those it reports
	 * as activated twice. Skipped entirely on a null response or a non-zero result, and per
	 * category when that category's list is null.
	 */
	private void checkLabel(SocketCreate socketCreate, ActivateBean bean) throws IOException {
		Prot20017CheckLabelStatus checkLabelStatus = new Prot20017CheckLabelStatus();
		checkLabelStatus.checkLabel(socketCreate, getProt20017ReqBean(bean));
		if (checkLabelStatus.getResBean() != null){
			if (checkLabelStatus.getResBean().getResult() == 0){
				// 无效标签
				List<Prot20017LabelBean> list1 = checkLabelStatus.getResBean().getLabel_invalid();
				if (list1 != null){
					List<String> label_ids = new ArrayList<>();
					for (Prot20017LabelBean invalidBean : list1){
						label_ids.add(invalidBean.getLabel_id());
					}
					labelBll.updateLableStatusById(label_ids, option_type, bean.getId(), 2);
				}
				// 重复激活标签
				List<Prot20017LabelBean> list2 = checkLabelStatus.getResBean().getLabel_double_active();
				if (list2 != null){
					List<String> label_ids = new ArrayList<>();
					for (Prot20017LabelBean invalidBean : list2){
						label_ids.add(invalidBean.getLabel_id());
					}
					labelBll.updateLableStatusById(label_ids, option_type, bean.getId(), 1);
				}
			}
		}
	}
	
	/**
	 * Uses opt 8 and the labels from singleOptions. The activateBean parameter is not read.
	 */
	private Prot20017ReqBean getProt20017ReqBean(ActivateBean activateBean){
		Prot20017ReqBean reqBean = new Prot20017ReqBean();
		reqBean.setLabels(getLabels());
		reqBean.setOpt(8);
		return reqBean;
	}
	
	private UploadBean getUploadBean(ActivateBean bean){
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type, bean.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}
	
	/**
	 * Activation request built from the activation's product, date, batch and group number (turned
	 * into a String by String.valueOf), with type 0 and the single label ids.
	 */
	private Prot20033ReqBean getReqBean(){
		Prot20033ReqBean req = new Prot20033ReqBean();
		req.setProduct_id(activateBean.getProduct_id());
		req.setProduce_date(activateBean.getProduct_date());
		req.setProduce_batch(activateBean.getProduct_batch_number());
		req.setTeam(String.valueOf(activateBean.getGroup_number_id()));
		req.setType(0);
		req.setSingle(getLabels());
		LogUtil.i("echo", "提交的数据：" + req.toString());
		return req;
	}
	
	/**
	 * Keeps the order of singleOptions. An empty list yields an empty label list.
	 */
	private List<String> getLabels(){
		List<String> list = new ArrayList<String>();
		for (SingleLabelOptionBean bean : singleOptions){
			list.add(bean.getLabel_id());
		}
		return list;
	}
}
