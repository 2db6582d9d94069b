/*
 * Uploads every stored pack record, one package at a time, over a single logged-in socket session
 * and reports the outcome through a Handler. For each pack, run's upload loop sends each package
 * that has sub-labels as a Prot20003 request. On result 0 it records an upload entry and deletes
 * the package locally. On failure it stores the error code and runs a label-status check that
 * flags unregistered and not-activated sub-labels. Handler codes match the dealer-out flow, with
 * 17 sent on completion, and logout always runs in finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20003ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20003Pack;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/*
 * 提交所有装箱信息线程
 * 
 */
public class CommonSubmitAllPackThread implements Runnable {

	private Handler mHandler;
	
	private PackPackageBll packageBll;
	
	private PackSubLabelBll labelBll;
	
	private UploadStatusBll uploadStatusBll;
	
	/**
	 * Pack operation code; it scopes every package and sub-label query in this class.
	 */
	private int option_type = HandsetOperation.OPERATION_PACK_CONSTANT.getOption();
	
	private List<PackBean> packBeans;
	
	private long deviceId;

	public CommonSubmitAllPackThread(
			Handler mHandler,
			long deviceId,
			PackPackageBll packageBll, 
			PackSubLabelBll labelBll, 
			UploadStatusBll uploadStatusBll,
			List<PackBean> packBeans) {
		super();
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.packageBll = packageBll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.packBeans = packBeans;
	}

	@Override
	public void run() {
		// A new connection is made for each run and closed by the logout in finally.
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
		try {
			LogUtil.d("echo", "登录");
			socketCreate.createLoginCpzsHandset(deviceId);
			if(socketCreate.isResult()){
				submitPackInfo(socketCreate);
			}else{
				Message message = new Message();
	            message.what = 7;
	            message.arg1 = socketCreate.getiErrCode();
	            message.obj = socketCreate.getErrMsg();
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
		}finally{
			new Prot02Logout().dealLogout(socketCreate);
		}
	}

	/**
	 * 提交包装信息
	 * 
	 * @param socketCreate
	 * @throws IOException 
	 */
	private void submitPackInfo(SocketCreate socketCreate) throws IOException {
		for(PackBean bean : packBeans){
			// Packages are read in ascending order, and one protocol object serves all of them,
			// with its response read right after each submit.
			List<PackPackageInfoBean> packageBeans = packageBll.queryAllPackPackageASC(bean.getId(), option_type);
			Prot20003Pack prot = new Prot20003Pack();
			for(PackPackageInfoBean b : packageBeans){
				// A package without sub-labels is skipped and kept locally.
				if(labelBll.queryLabelCountByPackageId(b.getId()) > 0) {
					prot.submitPackInfo(socketCreate, getProt20003ReqBean(bean,b));
					ProtStatusResBean resBean = prot.getResBean();
					// An unparsed response skips only this package, and the loop goes on with the
					// next one.
					if (resBean == null) {
						continue;
					}
					if (resBean.getResult() == 0) {
						// The upload record, with its sub-label count, is built before the package
						// is deleted.
						uploadStatusBll.insertUploadStatus(getUploadBean(b));
						packageBll.deletePackPackageById(b.getId());
					} else {
						// Unlike the dealer-out flow, the failure status is saved before the label
						// check, so it stays recorded even if the check throws an IOException.
						packageBll.updatePackPackageSubmitStatus(b.getId(), 1, resBean.getErrcode());
						checkLabel(socketCreate, bean, b);
					}
				}
			}
		}
		// Sent only if no IOException escaped the loops; otherwise run reports 1 or 2 instead.
		mHandler.sendEmptyMessage(17);
	}
	
	/**
	 * 检测标签状态
	 * 
	 * @param socketCreate
	 * @param bean
	 * @throws IOException 
	 */
	private void checkLabel(SocketCreate socketCreate, PackBean bean,PackPackageInfoBean b) throws IOException {
		Prot20017CheckLabelStatus prot = new Prot20017CheckLabelStatus();
		prot.checkLabel(socketCreate, getProt20017ReqBean(bean,b));
		List<Prot20017LabelBean> label_invalid;
		if (prot.getResBean() != null
				&& prot.getResBean().getResult() == 0) {
			label_invalid = prot.getResBean().getLabel_invalid();
			if (label_invalid != null) {
				List<String> list = new ArrayList<String>();
				for (Prot20017LabelBean bb : label_invalid) {
					list.add(bb.getLabel_id());
				}
				// Unregistered sub-labels get status 2, stored per package, pack and operation.
				labelBll.updateLabelListStatus(list, b.getId(), bean.getId(),option_type, 2);// 未注册
			}
			List<Prot20017LabelBean> label_not_active = prot.getResBean().getLabel_not_active();
			if(label_not_active != null){
				List<String> list = new ArrayList<String>();
				for (Prot20017LabelBean bb : label_not_active) {
					list.add(bb.getLabel_id());
				}
				// Not-activated sub-labels get status 3; null lists are skipped.
				labelBll.updateLabelListStatus(list, b.getId(), bean.getId(), option_type, 3);// 未激活
			}
		}
	}

	/**
	 * 获取标签检测请求Bean
	 * 
	 * @param bean
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(PackBean bean,PackPackageInfoBean b) {
		Prot20017ReqBean prot20017ReqBean = new Prot20017ReqBean();
		prot20017ReqBean.setLabels(getLabels(bean,b));
		// Opt code 6 is the pack operation's code for the label check.
		prot20017ReqBean.setOpt(6);// 装箱
		return prot20017ReqBean;
	}

	/**
	 * 获取包装提交单个Bean
	 * 
	 * @param bean
	 * @param b
	 * @return
	 */
	private Prot20003ReqBean getProt20003ReqBean(PackBean bean,PackPackageInfoBean b) {
		Prot20003ReqBean prot20003ReqBean = new Prot20003ReqBean();
		// The package label id is sent as its decimal string.
		prot20003ReqBean.setPackage_id(String.valueOf(b.getPackage_label_id()));
		prot20003ReqBean.setSingle(getLabels(bean,b));
		return prot20003ReqBean;
	}

	/**
	 * 获取上传状态记录
	 * @return
	 */
	private UploadBean getUploadBean(PackPackageInfoBean b) {
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountByPackageId(b.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}

	/**
	 * 获取标签
	 */
	private List<String> getLabels(PackBean bean,PackPackageInfoBean b) {
		// Called for both the submit request and the label check, so a failing package's
		// sub-labels are queried twice.
		return labelBll.queryAllSubLabelStrByPackageId(b.getId(), bean.getId(),option_type);
	}

}
