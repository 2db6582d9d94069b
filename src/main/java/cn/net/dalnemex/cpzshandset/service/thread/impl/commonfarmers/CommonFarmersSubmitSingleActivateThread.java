/*
 * Uploads one single-label activation record to the server in its own logged-in socket session and
 * reports the outcome through an Android Handler. run logs in, then submitActivateInfo sends a
 * request built from the label options handed to the constructor. On result 0 an upload status is
 * recorded and the record is deleted. Otherwise the server error code is stored on the record, and
 * the server is asked which labels were invalid or already activated. Logout is attempted in the
 * finally block whatever happens.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.commonfarmers;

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
import cn.net.valsavik.prot.handset.bean.req.Prot20044ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20044FarmersActivate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CommonFarmersSubmitSingleActivateThread implements Runnable {

	// 操作类型：激活
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT
			.getOption();
	// 客户终端ID号
	private long deviceId;
	// 消息Handler
	private Handler mHandler;
	// 单个激活数据
	private ActivateBean activateBean;
	private SingleLabelBll labelBll;
	// 单个激活表数据
	private ActivateBll bll;
	private UploadStatusBll uploadStatusBll;
	// 该条单品激活防伪标签数据
	private List<SingleLabelOptionBean> singleOptions;

	/**
	 * Only stores its arguments. run does blocking socket and database work, so it is meant to be
	 * executed on a background thread.
	 */
	public CommonFarmersSubmitSingleActivateThread(Handler mHandler,
			long deviceId, ActivateBll bll,
			SingleLabelBll labelBll, UploadStatusBll uploadStatusBll,
			ActivateBean activateBean,
			List<SingleLabelOptionBean> singleOptions) {
		super();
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
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
		try {
			LogUtil.d("echo", "登录");
			create.createLoginCpzsHandset(deviceId);
			// When login is refused, message code 7 carries the server error code in arg1 and its
			// message in obj, and nothing is sent.
			if (create.isResult()) {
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
			// Runs after success, refused login and exceptions alike, so logout is attempted once
			// per run.
			new Prot02Logout().dealLogout(create);
		}
	}

	private void submitActivateInfo(SocketCreate create) throws IOException,
			SocketTimeoutException {

		// 提交单品激活协议
		Prot20044FarmersActivate activate = new Prot20044FarmersActivate();
		activate.submitActivateInfo(create, getReqBean());
		ProtStatusResBean resBean = activate.getResBean();
		// A missing response is reported as code 9, and nothing is changed locally.
		if (resBean == null) {
			mHandler.sendEmptyMessage(9);
			return;
		}
		// 请求成功
		if (resBean.getResult() == 0) {
			// The upload count is read from the label table by record id, not from singleOptions,
			// and it is computed before the record is deleted.
			uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
			// 删除未提交的
			bll.delActivateById(activateBean);
		}
		// 请求失败
		else {
			// The error code is stored before the label check, so it is kept even if checkLabel
			// then throws.
			bll.updateActivateErrorById(resBean.getErrcode(),
					activateBean.getId());
			// 然后去查询是否存在无效防伪标签等相关错误
			checkLabel(create, activateBean);
		}
		// Code 11 with the response object is sent after both success and failure, so the receiver
		// reads the result from it. It is not sent if checkLabel throws.
		Message message = mHandler.obtainMessage(11);
		message.obj = resBean;
		message.what = 11;
		mHandler.sendMessage(message);
	}
	
	/**
	 * 提交失败后检查失败的防伪标签，并更新其状态
	 */
	private void checkLabel(SocketCreate create, ActivateBean activateBean)
			throws IOException {
		Prot20017CheckLabelStatus status = new Prot20017CheckLabelStatus();
		status.checkLabel(create, getProt20017ReqBean(activateBean));
		// Statuses change only when the check returns result 0. Invalid labels get status 2 and
		// double-active labels get status 1, and a null list is skipped.
		if (status.getResBean() != null && status.getResBean().getResult() == 0) {
			List<Prot20017LabelBean> label_invalid = status.getResBean()
					.getLabel_invalid();
			if (label_invalid != null) {
				List<String> list = new ArrayList<String>();
				for (Prot20017LabelBean bean : label_invalid) {
					list.add(bean.getLabel_id());
				}
				labelBll.updateLableStatusById(list, option_type,
						activateBean.getId(), 2);
			}
			List<Prot20017LabelBean> label_double_active = status.getResBean()
					.getLabel_double_active();
			if (label_double_active != null) {
				List<String> list = new ArrayList<String>();
				for (Prot20017LabelBean bean : label_double_active) {
					list.add(bean.getLabel_id());
				}
				labelBll.updateLableStatusById(list, option_type,
						activateBean.getId(), 1);
			}
		}

	}

	private Prot20017ReqBean getProt20017ReqBean(ActivateBean activateBean) {
		Prot20017ReqBean bean = new Prot20017ReqBean();
		bean.setLabels(getLabels());
		// The check request lists the same labels that were submitted, together with opt value 8.
		bean.setOpt(8);
		return bean;
	}

	private UploadBean getUploadBean(ActivateBean activateBean) {
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountById(
				option_type, activateBean.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}

	/**
	 * 获取数据包
	 */
	private Prot20044ReqBean getReqBean() {
		Prot20044ReqBean bean = new Prot20044ReqBean();
		bean.setProduct_id(activateBean.getProduct_id());
		bean.setProducer(activateBean.getProducer());
		bean.setProduce_date(activateBean.getProduct_date());
		bean.setProduce_batch(activateBean.getProduct_batch_number());
		bean.setBreed_id(activateBean.getFarmerID());
		// Request type 0 marks a single-label request; a batch request uses type 1 instead.
		bean.setType(0);
		bean.setSingle(getLabels());
		LogUtil.i("echo", "提交的数据：" + bean.toString());
		return bean;
	}

	/**
	 * 获取该条激活的防伪标签
	 * 
	 * @return 防伪标签列表
	 */
	private List<String> getLabels() {
		List<String> list = new ArrayList<String>();
		for (SingleLabelOptionBean bean : singleOptions) {
			list.add(bean.getLabel_id());
		}
		return list;
	}
}
