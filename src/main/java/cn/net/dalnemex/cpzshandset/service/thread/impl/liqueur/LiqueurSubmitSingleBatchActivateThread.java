/*
 * Submits one locally stored activation batch to the server on a worker thread. It opens a socket
 * to Config.ip and Config.port, logs in with the device id, sends a 20033 activation request built
 * from activateBean and batchBean, and reports each outcome to mHandler as a message code. On
 * success it records an upload status and deletes the activation record; on a server error it
 * saves the batch and stores the error code against the record. Logout runs after the attempt on
 * every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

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
import cn.net.valsavik.prot.handset.bean.req.Prot20033ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20033Activate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 批量激活
 */
public class LiqueurSubmitSingleBatchActivateThread implements Runnable {

	private Handler mHandler;
	private long deviceId;
	private ActivateBll bll;
	private UploadStatusBll uploadStatusBll;
	private ActivateBean activateBean;
	private BatchLabelBll batchBll;
	private Prot20002ReqBatchBean batchBean;
	/**
	 * Operation key under which this thread's batch rows and upload status records are stored and
	 * counted.
	 */
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT
			.getOption();

	public LiqueurSubmitSingleBatchActivateThread(
			Handler myhandler,
			long deviceId,
			ActivateBll bll,
			BatchLabelBll batchBll,
			UploadStatusBll uploadStatusBll,
			ActivateBean activateBean,
			Prot20002ReqBatchBean batchBean) {
		this.mHandler = myhandler;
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
		// Socket timeouts are reported as message 1, and every other IOException, including bind,
		// connect and unknown-host failures, as message 2. Those subclass catches must stay above
		// the IOException catch or Java rejects them as unreachable.
		try {
			LogUtil.d("echo", "登录");
			create.createLoginCpzsHandset(deviceId);

			if (create.isResult()) {

				submitActivateInfo(create);

			} else {
				// A failed login is not an exception: isResult() is false, and the server's error
				// code and message reach the handler as arg1 and obj of message 7.
				Message msg = new Message();
				msg.what = 7;
				msg.arg1 = create.getiErrCode();
				msg.obj = create.getErrMsg();
				mHandler.sendMessage(msg);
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
			// The finally block closes the session after success, failed login or exception alike.
			Prot02Logout dealLogout = new Prot02Logout();
			dealLogout.dealLogout(create);
		}
	}

	private void submitActivateInfo(SocketCreate create) throws IOException,
			SocketTimeoutException {

		// 20033 激活
		Prot20033Activate activate = new Prot20033Activate();
		activate.submitActivateInfo(create, getReqBean());
		ProtStatusResBean bean = activate.getResBean();
		// Without a response nothing is written locally, and message 9 is sent in place of 11, so
		// the activation record stays unchanged.
		if (bean == null) {
			mHandler.sendEmptyMessage(9);
			return;
		} else {
			LogUtil.d("echo", "批量激活：" + bean.toString());

			if (bean.getResult() == 0) {
				// Java evaluates the argument first, so the upload bean and its label count are
				// built before delActivateById runs.
				uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
				bll.delActivateById(activateBean);

			} else {
				// 错误 把提交对应的错误码 更新到数据库中，并且保存批量的消息到数据库
				batchBll.insertBatch(option_type, activateBean.getId(),
						batchBean);
				bll.updateActivateErrorById(bean.getErrcode(),
						activateBean.getId());

				LogUtil.i("echo", "else activateId:" + activateBean.toString());
			}
			// Both the success and the error branch end here, passing the response bean as obj so
			// the receiver can read its result and error code.
			Message msg = mHandler.obtainMessage(11);
			msg.obj = bean;
			msg.what = 11;
			mHandler.sendMessage(msg);

		}
	}

	private UploadBean getUploadBean(ActivateBean bean) {
		UploadBean uploadBean = new UploadBean();
		// The label count comes from the batch rows keyed by option_type and the activation id,
		// not from batchBean.
		uploadBean.setLabel_count(batchBll.queryBatchCountById(option_type,
				bean.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}

	private Prot20033ReqBean getReqBean() {
		Prot20033ReqBean bean = new Prot20033ReqBean();
		bean.setProduct_id(activateBean.getProduct_id());
		bean.setProduce_date(activateBean.getProduct_date());
		bean.setProduce_batch(activateBean.getProduct_batch_number());
		bean.setTeam(String.valueOf(activateBean.getGroup_number_id()));
		bean.setType(1); // 1为酒
		bean.setBatcher(batchBean);
		LogUtil.i("echo", "提交的数据：" + bean.toString());
		return bean;
	}

}
