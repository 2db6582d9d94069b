/*
 * Uploads one batch activation record to the server in its own logged-in socket session and
 * reports the outcome through an Android Handler. run logs in, then submitActivateInfo sends a
 * type 1 request carrying the batch passed to the constructor. On result 0 an upload status is
 * recorded and the activation record is deleted. On any other result the batch is saved to the
 * batch table and the error code is stored on the record. No label check is made after a failure.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.commonfarmers;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20044ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20044FarmersActivate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CommonFarmersSubmitSingleBatchActivateThread implements Runnable {

	// 操作类型：激活
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT
			.getOption();
	// 客户终端ID号
	private long deviceId;
	// 消息Handler
	private Handler mHandler;
	// 单个激活数据
	private ActivateBean activateBean;

	private ActivateBll bll;
	private UploadStatusBll uploadStatusBll;
	// 该条单品激活批量标签数据
	private Prot20002ReqBatchBean batchBean;
	// 批量数据表
	private BatchLabelBll batchBll;

	/**
	 * Only stores its arguments. run does blocking socket and database work, so it is meant to be
	 * executed on a background thread.
	 */
	public CommonFarmersSubmitSingleBatchActivateThread(Handler mHandler,
			long deviceId, ActivateBll bll,
			BatchLabelBll batchBll, UploadStatusBll uploadStatusBll,
			ActivateBean activateBean,
			Prot20002ReqBatchBean batchBean) {
		super();
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.uploadStatusBll = uploadStatusBll;
		this.activateBean = activateBean;
		this.batchBean = batchBean;
		this.batchBll = batchBll;
	}

	@Override
	public void run() {
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
		try {
			LogUtil.d("echo", "登录");
			create.createLoginCpzsHandset(deviceId);
			// When login is refused, message code 7 carries the server error code in arg1 and its
			// message in obj.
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
			// Runs on every path, so logout is attempted once per run.
			new Prot02Logout().dealLogout(create);
		}
	}

	private void submitActivateInfo(SocketCreate create) throws IOException,
			SocketTimeoutException {

		// 提交批量激活协议
		Prot20044FarmersActivate activate = new Prot20044FarmersActivate();
		activate.submitActivateInfo(create, getReqBean());
		ProtStatusResBean resBean = activate.getResBean();
		// A missing response is reported as code 9, and neither the batch table nor the activation
		// record is touched.
		if (resBean == null) {
			mHandler.sendEmptyMessage(9);
			return;
		}
		LogUtil.d("echo", "批量激活：" + resBean.toString());
		// 请求成功
		if (resBean.getResult() == 0) {
			// The label count comes from the batch table rows stored for this record id.
			uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
			// 删除未提交的
			bll.delActivateById(activateBean);
		}
		// 请求失败
		else {
			// Saving the batch under the activation option type and record id puts it where the
			// bulk submit thread reads batches, since queryBatchCountById and queryBatchBeanById
			// use the same keys.
			batchBll.insertBatch(option_type, activateBean.getId(), batchBean);
			bll.updateActivateErrorById(resBean.getErrcode(),
					activateBean.getId());
			LogUtil.i("echo", "else activateId:" + activateBean.toString());
		}
		// Code 11 with the response object is sent after both success and failure, so the receiver
		// reads the result from it.
		Message message = mHandler.obtainMessage(11);
		message.obj = resBean;
		message.what = 11;
		mHandler.sendMessage(message);
	}

	private UploadBean getUploadBean(ActivateBean activateBean) {
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(batchBll.queryBatchCountById(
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
		// Request type 1 marks a batch request, so the batch is carried in the batcher field
		// instead of a label list.
		bean.setType(1);
		bean.setBatcher(batchBean);
		LogUtil.i("echo", "提交的数据：" + bean.toString());
		return bean;
	}
}
