/*
 * Logs the handset in, submits the activation records package by package, and always logs out in
 * finally. For each record, every package returned by queryAllPackPackageASC is sent as its own
 * request carrying the package label id and its sub-label ids. Packages without sub-labels are
 * skipped. An accepted package gets an upload-status row and is deleted. A rejected package is
 * marked with submit status 1 and the error code, and then the server's per-label status check
 * updates its sub-labels. A missing response skips only that package, but an I/O exception aborts
 * the whole run.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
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
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20040ActivateWithPack;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CommonSubmitAllActivateWithPackThread implements Runnable {
	private Handler mHandler;

	private long deviceId;
	private PackPackageBll packageBll;
	private PackSubLabelBll labelBll;
	private UploadStatusBll uploadStatusBll;
	// 模式
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();

	/**
	 * Each record's id, together with a package id, scopes the sub-label queries.
	 */
	private List<ActivateBean> aBeans;

	

	public CommonSubmitAllActivateWithPackThread(Handler mHandler,
			long deviceId, PackPackageBll packageBll, PackSubLabelBll labelBll,
			UploadStatusBll uploadStatusBll, List<ActivateBean> aBeans) {
		super();
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.labelBll = labelBll;
		this.packageBll = packageBll;
		this.uploadStatusBll = uploadStatusBll;
		this.aBeans = aBeans;
	}

	@Override
	public void run() {
		// Created outside the try so logout in finally always has a client, even if login throws.
		SocketCreate client = new SocketCreate(Config.ip, Config.port, "");
		try {
			client.createLoginCpzsHandset(deviceId);
			if (client.isResult()) {
				// 登录服务器成功
				submitActivateInfo(client);
			} else {
				Message msg = new Message();
				// Login rejected: what=7, with the error code in arg1 and the message in obj.
				msg.what = 7;
				msg.arg1 = client.getiErrCode();
				msg.obj = client.getErrMsg();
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
			// Only a timeout reports code 1; every other I/O failure reports 2.
			mHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} finally {
			// Runs after success, a rejected login or any caught exception.
			new Prot02Logout().dealLogout(client);
		}
	}

	private void submitActivateInfo(SocketCreate client) throws IOException,
			SocketTimeoutException {
		for (ActivateBean bean : aBeans) {
			// Every record follows the package path, whatever its option mode.
			submitSingleActivateInfo(client, bean);
		}
		// 提交
		mHandler.sendEmptyMessage(15);
	}

	private void submitSingleActivateInfo(SocketCreate client, ActivateBean bean)
			throws IOException {
		// 所有的子包
		List<PackPackageInfoBean> packages = packageBll
				.queryAllPackPackageASC(bean.getId(), option_type);
		// Packages are taken in the order the query returns them, and each is committed or marked
		// before the next is sent.
		for (PackPackageInfoBean p : packages) {
			// 提交到服务器
			List<PackSubLabelInfoBean> labels = labelBll
					.queryAllSubLabelByPackageId(p.getId(), bean.getId(),
							option_type);
			// No request is sent for a package with no sub-labels, and its row stays untouched.
			if (labels==null||labels.size() <=0) {
				// 不存在子标签
				continue;
			}
			// One request per package, so one rejected package does not affect the others.
			Prot20040ActivateWithPack act = new Prot20040ActivateWithPack();
			act.submitActivateInfo(client, getReqBean(bean, p,
					labels));

			// 提交服务器
			ProtStatusResBean status = act.getResBean();
			// continue rather than return: a missing response leaves this package as it was and
			// moves on to the next package.
			if (status == null) {
				continue;
			}
			// The upload row is built before the package is deleted, because its count is read by
			// package id.
			if (status.getResult() == 0) {
				// 提交服务器成功
				// 插入提交记录
				uploadStatusBll.insertUploadStatus(getUploadBean(p));
				// 删除本地包记录
				packageBll.deletePackPackageById(p.getId());

			} else {
				// 修改包记录状态
				packageBll.updatePackPackageSubmitStatus(p.getId(),
						1, status.getErrcode());
				// 判断标签状态
				checkLabel(client,bean,p);
			}
		}

		

	}

	private UploadBean getUploadBean(PackPackageInfoBean pb) {
		UploadBean bean = new UploadBean();
		bean.setLabel_count(labelBll.queryLabelCountByPackageId(pb
				.getId()));
		bean.setOption_type(option_type);
		return bean;
	}

	private void checkLabel(SocketCreate client, ActivateBean bean,
			PackPackageInfoBean p) throws IOException {
		// The check response is ignored unless it is present and its result is 0.
		Prot20017CheckLabelStatus check = new Prot20017CheckLabelStatus();
		check.checkLabel(client,getProt20017ReqBean(bean,p));
		
		if (check.getResBean()==null) {
			return;
		}
		if (check.getResBean().getResult() == 0) {
			// 提交成功
			// 无效标签
			List<Prot20017LabelBean> inLst = check.getResBean().getLabel_invalid();
			if (inLst!=null) {
				// Sub-labels reported invalid get status 2, scoped to this package, record and
				// option type.
				List<String> uIn = new ArrayList<String>();
				for(Prot20017LabelBean lbean:inLst){
					uIn.add(lbean.getLabel_id());
				}
				//更新子标签表
				labelBll.updateLabelListStatus(uIn,p.getId(),bean.getId(),option_type, 2);
			}
			//已激活标签
			List<Prot20017LabelBean> alreadylst = check.getResBean().getLabel_double_active();
			if (alreadylst!=null) {
				// Sub-labels reported already active get status 1.
				List<String> uActivate = new ArrayList<String>();
				for(Prot20017LabelBean abean:alreadylst){
					uActivate.add(abean.getLabel_id());
				}
				//更新子标签表
				labelBll.updateLabelListStatus(uActivate,p.getId(),bean.getId(),option_type, 1);
			}
		}
	
	
	}

	private Prot20017ReqBean getProt20017ReqBean(ActivateBean bean, PackPackageInfoBean p) {
		Prot20017ReqBean cbean = new Prot20017ReqBean();
		cbean.setLabels(getLabelsByPackageId(bean,p));
		cbean.setOpt(8);
		return cbean;
	}

	private List<String> getLabelsByPackageId(ActivateBean bean, PackPackageInfoBean pb) {
		// This is a separate query from the list that was submitted, scoped by package, record and
		// option type.
		return labelBll.queryAllSubLabelStrByPackageId(pb.getId(),bean.getId(),option_type);
		
	}

	private Prot20002ReqBean getReqBean(ActivateBean bean,
			PackPackageInfoBean pb, List<PackSubLabelInfoBean> labels) {
		Prot20002ReqBean pBean = new Prot20002ReqBean();
		pBean.setProduct_id(bean.getProduct_id());
		pBean.setProduce_date(bean.getProduct_date());// 生产时间
		pBean.setProduce_batch(bean.getProduct_batch_number());// 生产批次
		pBean.setProducer(bean.getProducer());
		// Sent as a single-label request, but with the package label id attached so the server
		// ties the sub-labels to that package.
		pBean.setType(0);// 单
		// 设定子包
		pBean.setSingle(getLabels(labels));
		// 包标签号
		pBean.setPackage_id(String.valueOf(pb.getPackage_label_id()));
		LogUtil.i("echo", "提交的数据：" + pBean.toString());
		return pBean;
	}

	/**
	 * 获取标签号
	 * 
	 * @param labels
	 * @return
	 * */
	private List<String> getLabels(List<PackSubLabelInfoBean> labels) {
		List<String> lbs = new ArrayList<String>();
		for (PackSubLabelInfoBean sbean : labels) {
			// String.valueOf turns each label id into the string form the request needs.
			lbs.add(String.valueOf(sbean.getLabel_id()));
		}
		return lbs;
	}
}
