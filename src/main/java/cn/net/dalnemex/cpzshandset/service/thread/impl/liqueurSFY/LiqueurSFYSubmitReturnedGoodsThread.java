/*
 * Submits the labels of one returned-goods record, keyed by option_id, in a single 20049 request
 * with opt 3, over a session that run opens with a device login and always closes with a logout in
 * finally. Success sets both the record's submit status and error code to 0, logs the upload and
 * deletes its labels; a rejection stores error flag 1 with the server error code. Either outcome
 * reaches mHandler as what 53 carrying the raw response.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ReturnedGoodsBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20049ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20049SubmitLabelOption;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYSubmitReturnedGoodsThread implements Runnable {

	private Handler				mHandler;
	private long				deviceId;
	private ReturnedGoodsBll	bll;
	private SingleLabelBll		labelBll;
	private UploadStatusBll		uploadStatusBll;
	/**
	 * Fixed returned-goods operation code; together with option_id it keys every label lookup,
	 * count and deletion.
	 */
	private int					option_type	= HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT.getOption();
	private int					option_id;
	private String account;

	public LiqueurSFYSubmitReturnedGoodsThread(Handler mHandler, long deviceId, ReturnedGoodsBll bll, SingleLabelBll labelBll, UploadStatusBll uploadStatusBll, int option_id, String account) {
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.option_id = option_id;
		this.account = account;
	}

	@Override
	public void run() {
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
		try {
			LogUtil.d("echo", "登录");
			create.createLoginCpzsHandset(deviceId);
			if (create.isResult()) {
				submitReturnedGoods(create);
			} else {
				// Login refused: what 7 with the error code in arg1 and the message in obj.
				Message message = new Message();
				message.what = 7;
				message.arg1 = create.getiErrCode();
				message.obj = create.getErrMsg();
				mHandler.sendMessage(message);
			}
		} catch (BindException e) {
			// Only a socket timeout reports what 1; every other I/O failure, caught here or by the
			// general IOException catch, reports what 2.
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
			new Prot02Logout().dealLogout(create);
		}
	}

	private void submitReturnedGoods(SocketCreate create) throws IOException {
		Prot20049SubmitLabelOption prot20049SubmitLabelOption = new Prot20049SubmitLabelOption();
		prot20049SubmitLabelOption.submitLabelOptionInfo(create, getProt20049ReqBean());
		ProtStatusResBean resBean = prot20049SubmitLabelOption.getResBean();
		// A null response changes nothing locally, yet what 53 is still sent below with a null
		// obj, which the receiver has to handle.
		if(resBean != null){
			if(resBean.getResult() == 0){
				bll.updateReturnedGoodsSubmitStatus(0, 0, option_id);
				// getUploadBean counts the labels stored for option_id, so it runs before
				// deleteLabelById is called for the same id.
				uploadStatusBll.insertUploadStatus(getUploadBean());
				labelBll.deleteLabelById(option_type, option_id);
			}else{
				bll.updateReturnedGoodsSubmitStatus(1, resBean.getErrcode(), option_id);
			}
		}
		// An IOException from the submission skips this message; run then reports what 1 or 2
		// instead.
		Message message = mHandler.obtainMessage(53);
		message.obj = resBean;
		mHandler.sendMessage(message);
	}
	
	private Prot20049ReqBean getProt20049ReqBean(){
		Prot20049ReqBean reqBean = new Prot20049ReqBean();
		reqBean.setLabels(getLabels());
		// Unlike the sales and warehouse requests, no product id is set, so no number parsing
		// happens on this path.
		reqBean.setOpt(3);
		reqBean.setAccount(account);
		LogUtil.e("echo", "退货："+reqBean.toString());
		return reqBean;
	}
	
	private UploadBean getUploadBean() {
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type, option_id));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}
	
	private List<String> getLabels(){
		List<String> list = new ArrayList<String>();
		List<SingleLabelOptionBean> labelBeans = labelBll.queryAllLabelById(option_type, option_id);
		for (SingleLabelOptionBean labelOptionBean : labelBeans) {
			list.add(labelOptionBean.getLabel_id());
		}
		return list;
	}

}
