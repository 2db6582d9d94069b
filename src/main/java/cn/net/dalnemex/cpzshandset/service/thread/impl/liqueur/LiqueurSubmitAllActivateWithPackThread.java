/*
 * Logs the handset in on a background thread, then submits each activation batch box by box as
 * activate-with-pack requests over that one socket session. The UI hears only through Handler
 * codes: 7 with the login error code and message, 1 on timeout, 2 on other connection errors, and
 * 15 once every batch has been looped. Accepted boxes get an upload-status record and are deleted
 * locally. Rejected boxes are marked with the server error code and their labels are rechecked, so
 * invalid and already-activated labels get flagged. Logout runs in finally whatever happens.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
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
 * @ClassName: LiqueurSubmitAllActivateWithPackThread
 * @Description: 提交所有酒小包装激活的线程
 * 
 */
public class LiqueurSubmitAllActivateWithPackThread implements Runnable {
	private PackPackageBll packageBll;
	private PackSubLabelBll labelBll;
	private UploadStatusBll uploadStatusBll;
	private Handler mHandler;
	private long deviceId;
	/**
	 * Activation batches to submit; only batches that still hold sub-labels for this operation
	 * produce requests.
	 */
	private List<ActivateBean> aBeans;

	/**
	 * Operation code sent with the batch-level label queries and stored in every upload record
	 * written here.
	 */
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();

	public LiqueurSubmitAllActivateWithPackThread(Handler mHandler,
			long deviceId, PackPackageBll packageBll, PackSubLabelBll labelBll,
			UploadStatusBll uploadStatusBll, List<ActivateBean> aBeans) {
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.labelBll = labelBll;
		this.packageBll = packageBll;
		this.uploadStatusBll = uploadStatusBll;
		this.aBeans = aBeans;
	}

	@Override
	public void run() {
		// 创建Socket
		SocketCreate sCreate = new SocketCreate(Config.ip, Config.port, "");

		try {
			// Any IOException from login or from the later submit loop lands in the catch blocks
			// below, so a mid-loop network failure never sends code 15.
			sCreate.createLoginCpzsHandset(deviceId);

			// A false result means the server answered but refused the login; the error code and
			// message go to the UI as message 7.
			if (sCreate.isResult()) {
				submitActivateInfo(sCreate);
			} else {
				Message m = new Message();
				m.what = 7;
				m.arg1 = sCreate.getiErrCode();
				m.obj = sCreate.getErrMsg();
				mHandler.sendMessage(m);
			}
		} catch (BindException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);// 连接失败
		} catch (ConnectException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);// 连接失败
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);// 连接超时
		} catch (UnknownHostException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);// 连接失败
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);// 连接失败
		} finally {
			// Runs even when login failed or threw, so the session is always handed to the logout
			// call.
			new Prot02Logout().dealLogout(sCreate);
		}
	}

	/**
	 * @Name: submitActivateInfo
	 * @Description: 提交激活信息
	 * @param create
	 * @throws IOException
	 * @throws SocketTimeoutException
	 * @return void
	 */
	private void submitActivateInfo(SocketCreate create) throws IOException, SocketTimeoutException {
		for (ActivateBean activateBean : aBeans) {
			// 如果箱子内有子包,则提交
			if (labelBll.queryLabelCountByOptionId(activateBean.getId(), option_type) > 0) {
				submitSingleActivateInfo(create, activateBean);
			}
		}
		// Sent after the loop even if some boxes were rejected, since per-box failures are only
		// recorded locally.
		mHandler.sendEmptyMessage(15);// 上传成功
	}

	/**
	 * @Name: getUploadBean
	 * @Description: 获取需要插入到UploadStatus中的数据
	 * @param packageInfoBean
	 * @return
	 * @return UploadBean
	 */
	private UploadBean getUploadBean(PackPackageInfoBean packageInfoBean) {
		// The label count is read by box id, so callers must build this before deleting the box.
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountByPackageId(packageInfoBean.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}

	/**
	 * @Name: submitSingleActivateInfo
	 * @Description: 提交单个箱子激活信息
	 * @param create
	 * @param activateBean
	 * @throws IOException
	 * @return void
	 */
	private void submitSingleActivateInfo(SocketCreate create, ActivateBean activateBean) throws IOException {
		// Every stored box of this batch for the operation; one protocol object below is reused,
		// and its response is read right after each submit.
		List<PackPackageInfoBean> pBeans = packageBll.queryAllPackPackageASC(activateBean.getId(), option_type);
		Prot20038ActivateWithPack prot20038ActivateWithPack = new Prot20038ActivateWithPack();
		for (PackPackageInfoBean packageBean : pBeans) {
			// Empty boxes are skipped so no request carries an empty label list.
			if (labelBll.queryLabelCountByPackageId(packageBean.getId()) > 0) {
				prot20038ActivateWithPack.submitActivateInfo(create, getSingleReqBean(activateBean, packageBean));
				ProtStatusResBean bean = prot20038ActivateWithPack.getResBean();
				// No response leaves the box untouched: no status change and no label check, so it
				// is sent again on a later run.
				if (bean == null) {
					continue;
				}

				if (bean.getResult() == 0) {
					// The upload record is built before the delete on the next line, so its label
					// count is taken while the box is still stored.
					uploadStatusBll.insertUploadStatus(getUploadBean(packageBean));
					packageBll.deletePackPackageById(packageBean.getId());
				} else {
					// 如果失败,则证明这个箱子中有问题标签,需要查询标签状态,筛选出来有问题的标签
					packageBll.updatePackPackageSubmitStatus(packageBean.getId(), 1, bean.getErrcode());
					checkLabel(create, activateBean, packageBean);
				}
			}
		}
	}

	/**
	 * @Name: checkLabel
	 * @Description: 标签状态校验
	 * @param create
	 * @param activateBean
	 * @param pBean
	 * @throws IOException
	 * @return void
	 */
	private void checkLabel(SocketCreate create, ActivateBean activateBean, PackPackageInfoBean pBean) throws IOException {
		Prot20017CheckLabelStatus prot20017CheckLabelStatus = new Prot20017CheckLabelStatus();
		// Sends the box's full label list again, this time as a status query with opt 8.
		prot20017CheckLabelStatus.checkLabel(create, getProt20017ReqBean(activateBean, pBean));

		// A missing response or nonzero result returns without flagging any label.
		if (prot20017CheckLabelStatus.getResBean() == null) {
			return;
		}

		if (prot20017CheckLabelStatus.getResBean().getResult() == 0) {
			// 获取所有不存在的标签
			List<Prot20017LabelBean> labelBeans = prot20017CheckLabelStatus.getResBean().getLabel_invalid();
			// A null list is skipped; an empty list is still passed to the update.
			if (labelBeans != null) {
				List<String> labels = new ArrayList<String>();
				for (Prot20017LabelBean prot20017LabelBean : labelBeans) {
					labels.add(prot20017LabelBean.getLabel_id());
				}

				// Labels the server reports as invalid get status 2, scoped to this box, batch and
				// operation.
				labelBll.updateLabelListStatus(labels, pBean.getId(), activateBean.getId(), option_type, 2);
			}

			// 获取所有已激活的标签
			labelBeans = prot20017CheckLabelStatus.getResBean().getLabel_double_active();
			if (labelBeans != null) {
				List<String> labels = new ArrayList<String>();
				for (Prot20017LabelBean prot20017LabelBean : labelBeans) {
					labels.add(prot20017LabelBean.getLabel_id());
				}

				// Labels the server reports as already activated get status 1.
				labelBll.updateLabelListStatus(labels, pBean.getId(), activateBean.getId(), option_type, 1);
			}
		}
	}

	/**
	 * @Name: getProt20017ReqBean
	 * @Description: 生成标签校验信息
	 * @param activateBean
	 * @param pBean
	 * @return
	 * @return Prot20017ReqBean
	 */
	private Prot20017ReqBean getProt20017ReqBean(ActivateBean activateBean,
			PackPackageInfoBean pBean) {
		Prot20017ReqBean prot20017ReqBean = new Prot20017ReqBean();
		prot20017ReqBean.setLabels(getLabels(activateBean, pBean));
		prot20017ReqBean.setOpt(8);
		return prot20017ReqBean;
	}

	/**
	 * @Name: getSingleReqBean
	 * @Description: 获取激活数据请求对象
	 * @param activateBean
	 * @param pBean
	 * @return
	 * @return Prot20033ReqBean
	 */
	private Prot20033ReqBean getSingleReqBean(ActivateBean activateBean,
			PackPackageInfoBean pBean) {
		// Product, date, batch and team come from the batch, while the package id and label list
		// come from the box; type is fixed at 0.
		Prot20033ReqBean prot20033ReqBean = new Prot20033ReqBean();
		prot20033ReqBean.setProduct_id(activateBean.getProduct_id());			// 产品ID
		prot20033ReqBean.setProduce_date(activateBean.getProduct_date());		// 生产日期
		prot20033ReqBean.setProduce_batch(activateBean.getProduct_batch_number()); // 生产批次
		prot20033ReqBean.setTeam(String.valueOf(activateBean.getGroup_number_id())); // 班组ID
		prot20033ReqBean.setPackage_id(String.valueOf(pBean.getPackage_label_id()));

		// 标签信息
		prot20033ReqBean.setType(0);
		prot20033ReqBean.setSingle(getLabels(activateBean, pBean));
		return prot20033ReqBean;
	}

	/**
	 * @Name: getLabels
	 * @Description: 获取单个箱子所有的标签
	 * @param activateBean
	 * @param pBean
	 * @return
	 * @return List<String>
	 */
	private List<String> getLabels(ActivateBean activateBean,
			PackPackageInfoBean pBean) {
		// Re-queried on each call, so a rejected box reads its labels twice: once for the submit
		// and once for the check.
		List<String> labels = labelBll.queryAllSubLabelStrByPackageId(pBean.getId(), activateBean.getId(), option_type);
		return labels;
	}
}
