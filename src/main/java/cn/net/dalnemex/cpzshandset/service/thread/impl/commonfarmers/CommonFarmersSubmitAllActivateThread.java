/*
 * Uploads every stored activation record to the server over one logged-in socket session and
 * reports progress through an Android Handler. run logs the device in, then submitActivateInfo
 * walks the list and sends each record as either a single-label request or a batch request, chosen
 * by its option mode. When the server result is 0, an upload-status row is written and the record
 * is removed from the activation table. Any other result stores the error code on the record, and
 * a failed single-label record also triggers a server query about its labels. Every local lookup
 * is keyed by the same activation option type plus the record id.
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
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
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

public class CommonFarmersSubmitAllActivateThread implements Runnable {

	// 操作类型：激活
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT
			.getOption();
	// 客户终端ID号
	private long deviceId;
	// 消息Handler
	private Handler mHandler;
	// 所有的激活数据
	private List<ActivateBean> aBeans;

	private ActivateBll bll;
	private SingleLabelBll labelBll;
	private BatchLabelBll batchBll;
	private UploadStatusBll uploadStatusBll;

	/**
	 * Only stores its arguments. run does blocking socket and database work, so it is meant to be
	 * executed on a background thread.
	 */
	public CommonFarmersSubmitAllActivateThread(Handler mHandler,
			long deviceId, ActivateBll bll, SingleLabelBll labelBll,
			BatchLabelBll batchBll, UploadStatusBll uploadStatusBll,
			List<ActivateBean> aBeans) {
		super();
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.labelBll = labelBll;
		this.batchBll = batchBll;
		this.uploadStatusBll = uploadStatusBll;
		this.aBeans = aBeans;
	}

	@Override
	public void run() {
		// One connection is created per run and shared by every request made for the whole list.
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
		try {
			create.createLoginCpzsHandset(deviceId);
			// When login is refused, message code 7 carries the server error code in arg1 and its
			// message in obj, and no record is sent.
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
			// Runs on every path, including refused login and exceptions, so logout is attempted
			// exactly once per run.
			new Prot02Logout().dealLogout(create);
		}
	}

	private void submitActivateInfo(SocketCreate create) throws IOException,
			SocketTimeoutException {
		// Records are sent one at a time in list order over the same session. A record whose
		// response is null is skipped and the loop goes on to the next one.
		for (ActivateBean activateBean : aBeans) {
			if (activateBean.getOption_mode() == 0) {
				submitSingleActivateInfo(create, activateBean);
			} else if (activateBean.getOption_mode() == 1) {
				submitBatchActivateInfo(create, activateBean);
			}
		}
		// 全部提交完成后通知界面
		mHandler.sendEmptyMessage(15);
	}

	private void submitBatchActivateInfo(SocketCreate create,
			ActivateBean activateBean) throws IOException {
		// A record with no stored batch rows is skipped without sending a request; for example, a
		// count of 0 returns at once.
		int count = batchBll.queryBatchCountById(option_type,
				activateBean.getId());
		if (count <= 0) {
			return;
		}
		Prot20044FarmersActivate activate = new Prot20044FarmersActivate();
		activate.submitActivateInfo(create, getBatchReqBean(activateBean));
		ProtStatusResBean resBean = activate.getResBean();
		if (resBean == null) {
			return;
		}
		// 请求成功
		if (resBean.getResult() == 0) {
			// getUploadBean is evaluated before delActivateById, so the label count is read while
			// the record still exists under its id.
			uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
			// 删除未提交的
			bll.delActivateById(activateBean);
		}
		// 请求失败
		else {
			// Unlike the single-label path, a failed batch submit only stores the error code; no
			// label status check follows.
			bll.updateActivateErrorById(resBean.getErrcode(),
					activateBean.getId());
		}
	}

	/**
	 * Builds the upload-status row. The count comes from the single-label table for mode 0 and
	 * from the batch table for any other mode.
	 */
	private UploadBean getUploadBean(ActivateBean activateBean) {
		UploadBean uploadBean = new UploadBean();
		if (activateBean.getOption_mode() == 0) {
			uploadBean.setLabel_count(labelBll.queryLabelCountById(
					option_type, activateBean.getId()));
		} else {
			uploadBean.setLabel_count(batchBll.queryBatchCountById(
					option_type, activateBean.getId()));
		}
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}

	/**
	 * 获取批量激活数据包
	 */
	private Prot20044ReqBean getBatchReqBean(ActivateBean activateBean) {
		Prot20044ReqBean bean = new Prot20044ReqBean();
		bean.setProduct_id(activateBean.getProduct_id());
		bean.setProducer(activateBean.getProducer());
		bean.setProduce_date(activateBean.getProduct_date());
		bean.setProduce_batch(activateBean.getProduct_batch_number());
		bean.setBreed_id(activateBean.getFarmerID());
		// Request type 1 marks a batch request, matching option mode 1. The batch content is read
		// back from the batch table by option type and record id.
		bean.setType(1);
		bean.setBatcher(batchBll.queryBatchBeanById(option_type,
				activateBean.getId()));
		return bean;
	}

	/**
	 * 提交农户单品激活信息
	 */
	private void submitSingleActivateInfo(SocketCreate create,
			ActivateBean activateBean) throws IOException {
		// A record with no stored labels is skipped without sending a request, so a count of 0 or
		// less returns at once.
		int count = labelBll.queryLabelCountById(option_type,
				activateBean.getId());
		if (count <= 0) {
			return;
		}
		Prot20044FarmersActivate activate = new Prot20044FarmersActivate();
		activate.submitActivateInfo(create, getSingleReqBean(activateBean));
		ProtStatusResBean resBean = activate.getResBean();
		if (resBean == null) {
			return;
		}
		// 请求成功
		if (resBean.getResult() == 0) {
			uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
			// 删除未提交的
			bll.delActivateById(activateBean);
		}
		// 请求失败
		else {
			// The error code is saved first, then checkLabel asks the server about every label of
			// the record. An IOException there propagates and ends the whole run.
			bll.updateActivateErrorById(resBean.getErrcode(),
					activateBean.getId());
			// 然后去查询是否存在无效防伪标签等相关错误
			checkLabel(create, activateBean);
		}
	}

	/**
	 * 提交失败后检查失败的防伪标签，并更新其状态
	 */
	private void checkLabel(SocketCreate create, ActivateBean activateBean)
			throws IOException {
		Prot20017CheckLabelStatus status = new Prot20017CheckLabelStatus();
		status.checkLabel(create, getProt20017ReqBean(activateBean));
		// Label statuses are updated only when the check itself returns result 0. A null list in
		// the response leaves that group of labels untouched.
		if (status.getResBean() != null && status.getResBean().getResult() == 0) {
			List<Prot20017LabelBean> label_invalid = status.getResBean()
					.getLabel_invalid();
			if (label_invalid != null) {
				List<String> list = new ArrayList<String>();
				for (Prot20017LabelBean bean : label_invalid) {
					list.add(bean.getLabel_id());
				}
				// Invalid labels get status 2 and labels in the double-active list get status 1,
				// both scoped to this record's option type and id.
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
		bean.setLabels(getLabels(activateBean.getId()));
		// The check request carries every stored label of the record, together with opt value 8.
		bean.setOpt(8);
		return bean;
	}

	/**
	 * 获取单品激活数据包
	 */
	private Prot20044ReqBean getSingleReqBean(ActivateBean activateBean) {
		Prot20044ReqBean bean = new Prot20044ReqBean();
		bean.setProduct_id(activateBean.getProduct_id());
		bean.setProducer(activateBean.getProducer());
		bean.setProduce_date(activateBean.getProduct_date());
		bean.setProduce_batch(activateBean.getProduct_batch_number());
		bean.setBreed_id(activateBean.getFarmerID());
		// Request type 0 marks a single-label request. The labels come from the same label table
		// that supplied the count used to decide whether to send.
		bean.setType(0);
		bean.setSingle(getLabels(activateBean.getId()));
		LogUtil.i("echo", "提交的数据：" + bean.toString());
		return bean;
	}

	/**
	 * 根据激活ID获取防伪标签
	 * 
	 * @param activateId
	 * @return 防伪标签列表
	 */
	private List<String> getLabels(int activateId) {
		// Collects label ids in the order the label table returns them; an empty result gives an
		// empty list.
		List<String> list = new ArrayList<String>();
		for (SingleLabelOptionBean bean : labelBll.queryAllLabelById(
				option_type, activateId)) {
			list.add(bean.getLabel_id());
		}
		return list;
	}
}
