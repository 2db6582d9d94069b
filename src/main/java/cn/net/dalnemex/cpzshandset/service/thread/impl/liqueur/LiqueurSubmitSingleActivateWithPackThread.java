/*
 * Submits a pack-based activation to the server one package at a time over a single logged-in
 * socket session. run logs in with the device id, runs submitActivateInfo, reports outcomes to
 * mHandler, and logs out in finally on every path. The activation's packages are read from the
 * local store, and each one that has sub-labels is sent with its package label id and its
 * sub-label ids. On success an upload row is recorded and the package is deleted. On rejection the
 * error is stored and the server is asked for per-label status. activateBean supplies the product
 * fields and, together with option_type, the id under which packages and sub-labels are stored.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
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
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20033ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20038ActivateWithPack;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒水提交整箱激活线程
 */
public class LiqueurSubmitSingleActivateWithPackThread implements Runnable {
	
	/**
	 * Operation key used with the activation id to select packages and sub-labels and to tag
	 * upload records.
	 */
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();
	
	private Handler mHandler;
	private long deviceId;
	private PackPackageBll packageBll;
	private UploadStatusBll uploadStatusBll;
	private ActivateBean activateBean;
	private PackSubLabelBll labelBll;

	public LiqueurSubmitSingleActivateWithPackThread(Handler handler, long deviceId, PackPackageBll packageBll,
			PackSubLabelBll labelBll, UploadStatusBll uploadStatusBll, ActivateBean activateBean){
		this.mHandler = handler;
		this.deviceId = deviceId;
		this.packageBll = packageBll;
		this.uploadStatusBll = uploadStatusBll;
		this.activateBean = activateBean;
		this.labelBll = labelBll;
	}
	
	@Override
	public void run() {
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");

		try {
			LogUtil.d("echo", "登录");
			socketCreate.createLoginCpzsHandset(deviceId);
			// A refused login is forwarded as message 7, with the code in arg1 and the text in
			// obj. Nothing is submitted.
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
			// Closes the session on every path, even after a refused login.
			new Prot02Logout().dealLogout(socketCreate);
		}
	}
	
	/**
	 * One Prot20038ActivateWithPack instance serves all packages. An IOException from any package
	 * stops the loop, skips message 15 and leaves earlier packages' local changes in place.
	 * Example: with packages P1 (6 sub-labels) and P2 (0 sub-labels), only P1 is sent, and P2
	 * stays stored with no status change.
	 */
	private void submitActivateInfo(SocketCreate socketCreate) throws IOException, SocketTimeoutException {
		// Packages come back in the order given by queryAllPackPackageDESC, which sets the order
		// in which requests are sent.
		List<PackPackageInfoBean> packageInfoBeans = packageBll.queryAllPackPackageDESC(activateBean.getId(), option_type);

		Prot20038ActivateWithPack activateWithPack = new Prot20038ActivateWithPack();
		for (PackPackageInfoBean packageInfoBean : packageInfoBeans){
			int count = labelBll.queryLabelCountByPackageId(packageInfoBean.getId());
			if (count > 0){
				activateWithPack.submitActivateInfo(socketCreate, getReqBean(packageInfoBean));
				ProtStatusResBean resBean = activateWithPack.getResBean();
				// A null response skips the package, leaving it stored for a later attempt.
				if (resBean == null){
					continue;
				}
				if (resBean.getResult() == 0){
					// 提交成功：先保存待上传记录，再删除箱信息
					uploadStatusBll.insertUploadStatus(getUploadBean(packageInfoBean));
					packageBll.deletePackPackageById(packageInfoBean.getId());
				}else {
					// Status 1 and the error code are stored before the label check, so they
					// persist if the check throws.
					packageBll.updatePackPackageSubmitStatus(packageInfoBean.getId(), 1, resBean.getErrcode());
					checkLabel(socketCreate, packageInfoBean);
				}
			}
		}
		// Sent once after the loop, whatever the mix of successes and rejections.
		mHandler.sendEmptyMessage(15);
	}
	
	/**
	 * Checks the package's sub-labels and sets local status 2 for invalid ones and 1 for ones
	 * reported as activated twice, scoped by package id, activation id and option_type. A null
	 * response, a non-zero result or a null category list leaves the matching labels unchanged.
	 */
	private void checkLabel(SocketCreate socketCreate, PackPackageInfoBean packageInfoBean) throws IOException {
		Prot20017CheckLabelStatus checkLabelStatus = new Prot20017CheckLabelStatus();
		checkLabelStatus.checkLabel(socketCreate, getProt20017ReqBean(packageInfoBean));
		if (checkLabelStatus.getResBean() != null){
			if (checkLabelStatus.getResBean().getResult() == 0){
				// 无效标签
				List<Prot20017LabelBean> list1 = checkLabelStatus.getResBean().getLabel_invalid();
				if (list1 != null){
					List<String> label_ids = new ArrayList<>();
					for (Prot20017LabelBean invalidBean : list1){
						label_ids.add(invalidBean.getLabel_id());
					}
					labelBll.updateLabelListStatus(label_ids, packageInfoBean.getId(), activateBean.getId(), option_type, 2);
				}
				// 重复激活标签
				List<Prot20017LabelBean> list2 = checkLabelStatus.getResBean().getLabel_double_active();
				if (list2 != null){
					List<String> label_ids = new ArrayList<>();
					for (Prot20017LabelBean invalidBean : list2){
						label_ids.add(invalidBean.getLabel_id());
					}
					labelBll.updateLabelListStatus(label_ids, packageInfoBean.getId(), activateBean.getId(), option_type, 1);
				}
			}
		}
	}
	
	/**
	 * Label check request with opt 8 and the same sub-label ids that were submitted for the
	 * package.
	 */
	private Prot20017ReqBean getProt20017ReqBean(PackPackageInfoBean packageInfoBean){
		Prot20017ReqBean reqBean = new Prot20017ReqBean();
		reqBean.setLabels(getLabels(packageInfoBean));
		reqBean.setOpt(8);
		return reqBean;
	}
	
	private UploadBean getUploadBean(PackPackageInfoBean packageInfoBean){
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountByPackageId(packageInfoBean.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}
	
	/**
	 * Product fields come from the shared activateBean, so every package request carries the same
	 * product, date, batch and group. Only the sub-labels and the package id vary, and
	 * String.valueOf turns the package label id into the string field.
	 */
	private Prot20033ReqBean getReqBean(PackPackageInfoBean packageInfoBean){
		Prot20033ReqBean req = new Prot20033ReqBean();
		req.setProduct_id(activateBean.getProduct_id());
		req.setProduce_date(activateBean.getProduct_date());
		req.setProduce_batch(activateBean.getProduct_batch_number());
		req.setTeam(String.valueOf(activateBean.getGroup_number_id()));
		req.setType(0);
		req.setSingle(getLabels(packageInfoBean));
		req.setPackage_id(String.valueOf(packageInfoBean.getPackage_label_id()));
		LogUtil.i("echo", "提交的数据：" + req.toString());
		return req;
	}
	
	/**
	 * Reads the sub-label id strings straight from the local store for this package, activation
	 * and option_type.
	 */
	private List<String> getLabels(PackPackageInfoBean packageInfoBean) {
		return labelBll.queryAllSubLabelStrByPackageId(packageInfoBean.getId(), activateBean.getId(),  option_type);
	}
	
}
