/*
 * Logs the handset in over a socket, uploads each pending relation-activation record to the
 * server, and reports the outcome through the Handler. run opens the session and passes it to
 * submitActivateInfo, which routes each record by option_mode to the single-label or the
 * batch-label path. Both paths build a request from the record and from the labels stored under
 * the fixed option_type, then send it with Prot20041Activate. On success they write an
 * upload-status row and delete the record; on failure they store the server error code, and a
 * single-label failure also queries label status and marks the stored labels the server rejects.
 * Logout runs in a finally block, after every outcome.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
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
 * 提交所有关联激活数据
 * 
 */
public class LiqueurSubmitAllRelationActivateThread implements Runnable {

	private Handler mHandler;// 句柄
	private long deviceId; // 移动设备识别
	/**
	 * Fixed to the relation-activation operation; every label, batch and upload-status query in
	 * this class is keyed by this value together with the record id.
	 */
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption(); // 选择类型
	/**
	 * Pending records, iterated once in order by submitActivateInfo; nothing is removed from this
	 * list, only from the activation table through bll.
	 */
	private List<ActivateBean> aBeans; // 激活的数据
	private ActivateWithRelationBll bll; // 关联激活业务层
	private SingleLabelBll labelBll; // 单标签业务层
	private BatchLabelBll batchBll; // 批标签业务层
	private UploadStatusBll uploadStatusBll; // 上传状态业务层

	/**
	 * 构造提交白酒所有关联激活数据的线程对象
	 * 
	 * @param mHandler
	 *            句柄
	 * @param deviceId
	 *            移动设备识别
	 * @param bll
	 *            关联激活业务层
	 * @param labelBll
	 *            单标签业务层
	 * @param batchBll
	 *            批标签业务层
	 * @param uploadStatusBll
	 *            上传状态业务层
	 * @param aBeans
	 *            关联激活的数据
	 */
	public LiqueurSubmitAllRelationActivateThread(Handler mHandler,
			long deviceId, ActivateWithRelationBll bll,
			SingleLabelBll labelBll, BatchLabelBll batchBll,
			UploadStatusBll uploadStatusBll, List<ActivateBean> aBeans) {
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
		// Created outside the try so the finally block can pass this same connection to logout,
		// even when login throws.
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
		try {
			// Login sets the result flag and error fields on create, which are read right after;
			// an IOException here or during the upload lands in the catch blocks below.
			create.createLoginCpzsHandset(deviceId); // 登录
			if (create.isResult()) {
				// 提交激活的信息
				submitActivateInfo(create);
			} else {
				// 登录错误
				Message msg = new Message();
				// What 7 carries the server's login error code in arg1 and its message text in obj
				// so the handler can show them.
				msg.what = 7;
				msg.arg1 = create.getiErrCode();
				msg.obj = create.getErrMsg();
				mHandler.sendMessage(msg);
			}
		} catch (BindException e) {
			// 绑定异常，网络异常
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (ConnectException e) {
			// 连接异常，服务器未启动 或 未监听
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (SocketTimeoutException e) {
			// 连接过时
			e.printStackTrace();
			// A timeout sends what 1 while the other caught network failures send what 2; either
			// exception ends the upload loop at the current record, leaving later records
			// untouched and what 15 unsent.
			mHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {
			// 未知服务器IP
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (IOException e) {
			// IO异常
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} finally {
			// 退出
			new Prot02Logout().dealLogout(create);
		}
	}

	/**
	 * 提交激活的信息
	 * 
	 * @param create
	 * @throws IOException
	 * @throws SocketTimeoutException
	 */
	private void submitActivateInfo(SocketCreate create) throws IOException,
			SocketTimeoutException {
		for (ActivateBean bean : aBeans) {
			// Beans with an option_mode other than 0, 1 or 2 are skipped and stay in the activation
			// table.
			if (bean.getOption_mode() == 0 || bean.getOption_mode() == 2) {
				// 单标签数据
				submitSingleActivateInfo(create, bean);
			} else if (bean.getOption_mode() == 1) {
				// 批标签数据
				submitBatchActivateInfo(create, bean);
			}
		}
		// Sent once the loop finishes, whatever mix of successes, server errors and empty
		// responses it saw.
		mHandler.sendEmptyMessage(15);
	}

	/**
	 * 提交批标签激活的数据
	 * 
	 * @param create
	 * @param bean
	 * @throws IOException
	 */
	private void submitBatchActivateInfo(SocketCreate create, ActivateBean bean)
			throws IOException {
		// A record with no batch rows is skipped silently: nothing is sent, and the activation row
		// is neither deleted nor marked with an error.
		int batchCount = batchBll.queryBatchCountById(option_type, bean.getId());
		if (batchCount > 0) {
			// 批标签激活数量大于0
			Prot20041Activate prot20041Activate = new Prot20041Activate();
			prot20041Activate.submitActivateInfo(create,
					getBatchReqBean(bean));
			ProtStatusResBean resBean = prot20041Activate.getResBean();
			// With no response the record stays in the activation table unchanged, with no error
			// code stored, and the loop moves on.
			if (resBean == null)
				return;
			// Any non-zero result stores the server's error code on the activation record and
			// keeps it, without the label status lookup that the single-label path does.
			if (resBean.getResult() == 0) {
				// 上传标签成功,生成相应的上传状态记录
				uploadStatusBll.insertUploadStatus(getUploadBean(bean));
				bll.delActivateById(bean);
			} else {
				// 更新激活表状态
				bll.updateActivateErrorById(resBean.getErrcode(),
						bean.getId());
			}
		}
	}

	/**
	 * 根据激活数据，获取上传状态记录
	 * 
	 * @param bean
	 * @return
	 */
	private UploadBean getUploadBean(ActivateBean bean) {
		UploadBean uploadBean = new UploadBean();
		// Any mode other than 0 or 2 is counted from the batch table; within this class only mode
		// 1 reaches the else branch, because submitActivateInfo routes no other mode here.
		if (bean.getOption_mode() == 0 || bean.getOption_mode() == 2) {
			// 单标签数量
			int singleCount = labelBll.queryLabelCountById(option_type,
					bean.getId());
			uploadBean.setLabel_count(singleCount);
		} else {
			// 批标签数量
			int batchCount = batchBll.queryBatchCountById(option_type,
					bean.getId());
			uploadBean.setLabel_count(batchCount);
		}
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}

	/**
	 * 构造批标签激活对象
	 * 
	 * @param bean
	 * @return
	 */
	private Prot20033ReqBean getBatchReqBean(ActivateBean bean) {
		Prot20033ReqBean reqBean = new Prot20033ReqBean();
		reqBean.setProduct_id(bean.getProduct_id());
		reqBean.setProduce_date(bean.getProduct_date());
		reqBean.setProduce_batch(bean.getProduct_batch_number());
		// The group number id is sent as its decimal text, e.g. 12 becomes "12".
		reqBean.setTeam(String.valueOf(bean.getGroup_number_id()));
		// Type 1 marks a batch request carrying the batch rows in batcher; getSingleReqBean uses
		// type 0 with a label list instead.
		reqBean.setType(1);
		reqBean.setBatcher(batchBll.queryBatchBeanById(option_type, bean.getId()));
		return reqBean;
	}

	/**
	 * 提交单标签激活数据
	 * 
	 * @param create
	 * @param bean
	 * @throws IOException
	 */
	private void submitSingleActivateInfo(SocketCreate create, ActivateBean bean)
			throws IOException {
		int singleCount = labelBll.queryLabelCountById(option_type,
				bean.getId());
		// Records with no stored single labels are skipped without a request and without changing
		// the activation table.
		if (singleCount > 0) {
			// 单标签激活大于0
			Prot20041Activate prot20041Activate = new Prot20041Activate();
			prot20041Activate.submitActivateInfo(create,
					getSingleReqBean(bean));
			ProtStatusResBean resBean = prot20041Activate.getResBean();
			if (resBean == null)
				return;
			// On result 0 the record is archived as uploaded; any other result stores the server
			// error code on the record and then asks the server which of its labels are unusable.
			if (resBean.getResult() == 0) {
				// 上传标签成功，生成相应的上传状态记录
				uploadStatusBll.insertUploadStatus(getUploadBean(bean));
				bll.delActivateById(bean);
			} else {
				// 更新激活表状态
				bll.updateActivateErrorById(resBean.getErrcode(),
						bean.getId());
				// 单标签激活失败，根据激活的单标签，查询标签状态
				checkLabel(create, bean);
			}
		}
	}

	/**
	 * 根据激活的标签信息，查询相关的标签状态
	 * 
	 * @param create
	 * @param bean
	 * @throws IOException
	 */
	private void checkLabel(SocketCreate create, ActivateBean bean)
			throws IOException {
		// Failures of this lookup are not reported: a null response or a non-zero result leaves
		// label statuses unchanged, while an IOException propagates up to run.
		Prot20017CheckLabelStatus prot20017CheckLabelStatus = new Prot20017CheckLabelStatus();
		prot20017CheckLabelStatus.checkLabel(create, getProt20017ReqBean(bean));
		if (prot20017CheckLabelStatus.getResBean() != null) {
			if (prot20017CheckLabelStatus.getResBean().getResult() == 0) {
				// 标签不可用
				List<Prot20017LabelBean> label_invalid = prot20017CheckLabelStatus
						.getResBean().getLabel_invalid();
				// Labels the server lists as invalid get status 2 and those listed as activated
				// twice get status 1; labels in neither list keep their status.
				if (label_invalid != null) {
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean labelBean : label_invalid) {
						list.add(labelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list, option_type,
							bean.getId(), 2);
				}
				// 标签重复激活
				List<Prot20017LabelBean> label_double_active = prot20017CheckLabelStatus
						.getResBean().getLabel_double_active();
				if (label_double_active != null) {
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean labelBean : label_double_active) {
						list.add(labelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list, option_type,
							bean.getId(), 1);
				}
			}
		}
	}

	/**
	 * 构造白酒标签状态查询对象
	 * 
	 * @param bean
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(ActivateBean bean) {
		Prot20017ReqBean reqBean = new Prot20017ReqBean();
		reqBean.setLabels(getLabels(bean.getId()));
		// Unlike the warehouse thread, which derives opt from its operation type, this status
		// query always uses 9.
		reqBean.setOpt(9);
		return reqBean;
	}

	/**
	 * 构造单标签激活对象
	 * 
	 * @param bean
	 * @return
	 */
	private Prot20033ReqBean getSingleReqBean(ActivateBean bean) {
		Prot20033ReqBean reqBean = new Prot20033ReqBean();
		reqBean.setProduct_id(bean.getProduct_id());
		reqBean.setProduce_date(bean.getProduct_date());
		reqBean.setProduce_batch(bean.getProduct_batch_number());
		reqBean.setTeam(String.valueOf(bean.getGroup_number_id()));
		// Type 0 marks a single-label request carrying every label id stored for the record.
		reqBean.setType(0);
		reqBean.setSingle(getLabels(bean.getId()));
		return reqBean;
	}

	/**
	 * 根据激活数据的id，获取相应的所有标签
	 * 
	 * @param id
	 * @return
	 */
	private List<String> getLabels(int id) {
		// Each call queries the label table again, so the activate request and any later status
		// query each read the labels stored at that moment, in the order the query returns them.
		List<String> list = new ArrayList<String>();
		List<SingleLabelOptionBean> singleList = labelBll.queryAllLabelById(
				option_type, id);
		for (SingleLabelOptionBean labelBean : singleList) {
			list.add(labelBean.getLabel_id());
		}
		return list;
	}

}
