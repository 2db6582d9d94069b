/*
 * Uploads the packed cases recorded under one PackBean. After login it walks the case records in
 * ascending order and submits each non-empty case with its sub-labels through the 20003 pack
 * request. For a rejected case it asks the server through 20017 which labels are invalid or not
 * active and marks them locally. Accepted cases get an upload status record and are deleted, while
 * rejected ones keep their row with submit status 1 and the error code. The handler gets message
 * 17 when the loop ends, or a login or network code instead, and logout always follows.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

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

/**
 * 获取未提交的数据
 */
public class LiqueurSubmitSinglePackThread implements Runnable {

	/**
	 * Operation key that scopes the case, sub-label and upload status queries to packing data.
	 */
	private int option_type = HandsetOperation.OPERATION_PACK_CONSTANT
			.getOption();

	private Handler mHandler;

	private long deviceId; // 手机的ID号

	private PackPackageBll packageBll;

	private PackSubLabelBll labelBll;

	private UploadStatusBll uploadStatusBll;

	private PackBean packBean;

	public LiqueurSubmitSinglePackThread(Handler myhandler, long deviceId,
			PackPackageBll packageBll, PackSubLabelBll labelBll,
			UploadStatusBll uploadStatusBll, PackBean packBean) {

		this.mHandler = myhandler;
		this.deviceId = deviceId;
		this.packageBll = packageBll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.packBean = packBean;
	}

	@Override
	public void run() {
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
		try {
			LogUtil.d("echo", "登录");
			create.createLoginCpzsHandset(deviceId);

			// A failed login sends message 7 with the server's error code in arg1 and its text in
			// obj; socket timeouts below send 1 and other I/O failures send 2.
			if (create.isResult()) {
				submitPackInfo(create);

			} else {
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
			// Logout runs after success, failed login or exception alike.
			Prot02Logout dealLogout = new Prot02Logout();
			dealLogout.dealLogout(create);

		}
	}

	private void submitPackInfo(SocketCreate create) throws IOException {

		// 通过 注册号id，编号 查询出所有对应的 详细内容。
		List<PackPackageInfoBean> packSuppageList = packageBll
				.queryAllPackPackageASC(packBean.getId(), option_type);

		// 调用打约大箱子接口提交
		Prot20003Pack pack = new Prot20003Pack();
		// An IOException thrown mid-loop leaves earlier cases already deleted or marked and skips
		// the rest. It also bypasses message 17, and run reports 1 or 2 instead.
		for (PackPackageInfoBean bean : packSuppageList) {
			int childLabelSum = labelBll.queryLabelCountByPackageId(bean
					.getId());
			// Cases with no sub-labels are skipped and keep their row untouched.
			if (childLabelSum > 0) {

				// 提交 打约大箱接口
				pack.submitPackInfo(create, getProt20003ReqBean(bean));
				ProtStatusResBean resBean = pack.getResBean();
				// A null response records nothing for this case, and the loop moves on to the
				// next.
				if (resBean != null) {
					// For a case with 3 sub-labels and result 0, the upload record gets
					// label_count 3, counted before deletePackPackageById removes the case.
					if (resBean.getResult() == 0) { // 提交成功。

						// 插入更新表
						uploadStatusBll.insertUploadStatus(getUploadBean(bean));

						// 删除对应的数据
						packageBll.deletePackPackageById(bean.getId());

					} else {
						// 标记对应的打约大箱的编号，表示 提交失败
						packageBll.updatePackPackageSubmitStatus(bean.getId(),
								1, resBean.getErrcode());
						// 验证标签是否可用
						checkLabel(create, bean);
					}
				}
			}
		}

		// Sent whether cases succeeded, failed or were skipped, so it only signals that the pass
		// over the list ended.
		mHandler.sendEmptyMessage(17);
	}

	private void checkLabel(SocketCreate create, PackPackageInfoBean bean)
			throws IOException {
		Prot20017CheckLabelStatus status = new Prot20017CheckLabelStatus();
		status.checkLabel(create, getProt20017ReqBean(bean));
		// Labels are marked only when the check itself returns result 0; a null or failed check
		// leaves them as they are.
		if (status.getResBean() != null) {
			if (status.getResBean().getResult() == 0) {

				// 将要去掉的数据的标签、状态标记
				List<Prot20017LabelBean> invalid = status.getResBean()
						.getLabel_invalid();
				// Invalid labels get status 2 and, below, not-active ones get status 3, both
				// scoped to this case, this PackBean and option_type. A missing list is skipped.
				if (invalid != null) {
					List<String> invalidList = new ArrayList<String>();
					for (Prot20017LabelBean inval : invalid) {
						invalidList.add(inval.getLabel_id());
					}
					// 更新数据库中对应标签的状态
					labelBll.updateLabelListStatus(invalidList, bean.getId(),
							packBean.getId(), option_type, 2);

				}
				List<Prot20017LabelBean> not_active = status.getResBean()
						.getLabel_not_active();
				if (not_active != null) {
					List<String> not_Active_List = new ArrayList<String>();
					for (Prot20017LabelBean not_active_bean : not_active) {
						not_Active_List.add(not_active_bean.getLabel_id());
					}
					// 更新数据库中对应标签的状态
					labelBll.updateLabelListStatus(not_Active_List,
							bean.getId(), packBean.getId(), option_type, 3);
				}

			}
		}
	}

	private Prot20017ReqBean getProt20017ReqBean(PackPackageInfoBean bean) {
		Prot20017ReqBean proBean = new Prot20017ReqBean();
		proBean.setLabels(getLabels(bean));
		proBean.setOpt(6);
		return proBean;
	}

	private Prot20003ReqBean getProt20003ReqBean(PackPackageInfoBean bean) {
		Prot20003ReqBean proBean = new Prot20003ReqBean();
		// The server identifies the case by its package label id as text, and its sub-labels go in
		// single.
		proBean.setPackage_id(String.valueOf(bean.getPackage_label_id()));
		proBean.setSingle(getLabels(bean));
		return proBean;
	}

	private UploadBean getUploadBean(PackPackageInfoBean bean) {
		UploadBean uploadBean = new UploadBean();
		// Counts the case's sub-labels by package id alone, unlike getLabels, which also filters
		// by PackBean and option_type.
		uploadBean.setLabel_count(labelBll.queryLabelCountByPackageId(bean
				.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}

	/**
	 * 获取大箱所有里边的所有子标签
	 */
	private List<String> getLabels(PackPackageInfoBean packageInfoBean) {
		// 查询出大箱中所有的子标签
		return labelBll.queryAllSubLabelStrByPackageId(packageInfoBean.getId(),
				packBean.getId(), option_type);
	}

}
