/*
 * Checks the sub-labels of one package with a single 20017 request after logging in, and writes
 * the server's verdict to local pack sub-label records. Updates go through PackSubLabelBll keyed
 * by package_id, option_id and the operation type: invalid gets 2, duplicate-active 1 and
 * not-active 3. A not-package list is not read here. A successful check sends message 36; a null
 * response or nonzero result sends 37, and login or network failures follow the same message codes
 * as the other threads.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查包标签的有效性。
 */
public class CommonCheckPackLabelThread implements Runnable {
	private long deviceId;
	private Handler mHandler;
	private HandsetOperation option_type;
	private List<String> labels;
	private int option_id;
	/**
	 * The package whose sub-labels are being checked; passed with every status update so that only
	 * that package's rows are touched.
	 */
	private int package_id;
	private PackSubLabelBll labelBll;

	public CommonCheckPackLabelThread(Handler handler, long deviceId, int package_id, HandsetOperation option_type, int option_id, List<String> labels, PackSubLabelBll labelBll) {
		this.deviceId = deviceId;
		this.mHandler = handler;
		this.option_type = option_type;
		this.option_id = option_id;
		this.labelBll = labelBll;
		this.labels = labels;
		this.package_id = package_id;
	}

	@Override
	public void run() {
		// Created outside the try so that logout in finally always has a socket to close.
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
		try {
			//登录到服务器。
			socketCreate.createLoginCpzsHandset(this.deviceId);
			if (socketCreate.isResult()) {
				//登录成功  检查标签
				checkLabel(socketCreate);
			} else {
//				这里是提供登录失败的消息提示。
				Message message=new Message();
				// Message 7 carries the login error code in arg1 and the error text in obj.
				message.what= 7;
				message.arg1=socketCreate.getiErrCode();
				message.obj=socketCreate.getErrMsg();
				mHandler.sendMessage(message);
			}

		} catch (BindException e) {
			e.printStackTrace();
            // Timeouts map to 1; every other caught network exception maps to 2.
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

			// 关闭网络的资源。
			new Prot02Logout().dealLogout(socketCreate);
		}
	}

	private void checkLabel(SocketCreate socketCreate) throws IOException {
		Prot20017CheckLabelStatus prot = new Prot20017CheckLabelStatus();
		prot.checkLabel(socketCreate, getProt20017ReqBean());
		// Builds a second request bean only for the log; it holds the same labels and opt code as
		// the one sent, since both come from fields.
		LogUtil.d("echo","发送的数据："+getProt20017ReqBean().toString());
		LogUtil.d("echo","返回的结果："+prot.getResBean());
		// The null check must come first so getResult() is not called on a missing response.
		if (prot.getResBean() != null && prot.getResBean().getResult() == 0) {
			//获取 无效的标签。
			List<Prot20017LabelBean> label_invalid = prot.getResBean().getLabel_invalid();
			if (label_invalid != null) {
				List<String> label = new ArrayList<String>();
				for (Prot20017LabelBean bean : label_invalid) {
					label.add(bean.getLabel_id());
				}
				// The argument order differs from SingleLabelBll: labels, package, option id,
				// option type, then the status code.
				labelBll.updateLabelListStatus(label, package_id, option_id, option_type.getOption(),2);
			}
			//获取 重复的标签列表。
			List<Prot20017LabelBean> label_double_active = prot.getResBean().getLabel_double_active();
			if (label_double_active != null) {
				List<String> label = new ArrayList<String>();
				for (Prot20017LabelBean bean : label_double_active) {
					label.add(bean.getLabel_id());
				}
				labelBll.updateLabelListStatus(label, package_id, option_id, option_type.getOption(), 1);
			}
			//获取 未激活的标签的列表。
			List<Prot20017LabelBean> label_not_active = prot.getResBean().getLabel_not_active();
			// Not-active labels are left unmarked only for plain activation; the other operations,
			// including activate-with-pack, mark them 3.
			if (label_not_active != null && option_type.getOption() != HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption()) {
				List<String> label = new ArrayList<String>();
				for (Prot20017LabelBean bean : label_not_active) {
					label.add(bean.getLabel_id());
				}
				labelBll.updateLabelListStatus(label, package_id, option_id, option_type.getOption(),3);
			}
			// Sent once every category has been processed.
			mHandler.sendEmptyMessage(36);
		} else {
			mHandler.sendEmptyMessage(37);
		}


	}

	private Prot20017ReqBean getProt20017ReqBean (){
		Prot20017ReqBean reqBean = new Prot20017ReqBean();
		reqBean.setLabels(labels);
		reqBean.setOpt(getOptType());
		return reqBean;
	}

	/**
	 * Unlike the single-label check, dealer-out and activate-with-relation have no case here, so
	 * they are sent as opt 0; e.g. out-of-warehouse gives 1 and the two activate variants both
	 * give 8.
	 */
	private int getOptType() {
		int option = 0;
		switch (option_type) {
			case OPERATION_OUT_WAREHOUSE_CONSTANT:
				option = 1;
				break;
			case OPERATION_IN_WAREHOUSE_CONSTANT:
				option = 2;
				break;
			case OPERATION_SALE_CONSTANT:
				option = 3;
				break;
			case OPERATION_BACK_WAREHOUSE_CONSTANT:
				option = 4;
				break;
			case OPERATION_PACK_CONSTANT:
				option = 6;
				break;
			case OPERATION_ACTIVATE_CONSTANT:
			case OPERATION_ACTIVATE_WITH_PACK_CONSTANT:
				option = 8;
				break;
		}
		return option;
	}

}
