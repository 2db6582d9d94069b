/*
 * Logs the handset in on a background thread and submits every stored box of each pack batch as a
 * pack request over one session. Handler codes report the outcome: 7 for a refused login, 1 for
 * timeout, 2 for other connection errors, and 17 once all batches are looped. An accepted box is
 * recorded in upload status and deleted locally. A rejected box is marked with the server error
 * code and checked again, flagging invalid labels as 2 and not-activated labels as 3. Logout
 * always runs in finally.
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
 * @ClassName: LiqueurSubmitAllPackThread
 * @Description: 提交所有的箱子信息
 * 
 */
public class LiqueurSubmitAllPackThread implements Runnable {
	private PackPackageBll packageBll;
	private PackSubLabelBll labelBll;
	private UploadStatusBll uploadStatusBll;
	private Handler mHandler;
	private long deviceId;
	/**
	 * Batches to submit; inside submitPackInfo a local list of the same name shadows this field
	 * within the loop body.
	 */
	private List<PackBean> pBeans;
	
	/**
	 * Operation code for packing, used in the batch-level queries and stored in each upload
	 * record.
	 */
	private int option_type = HandsetOperation.OPERATION_PACK_CONSTANT.getOption();

	public LiqueurSubmitAllPackThread(Handler mHandler, long deviceId,
			PackPackageBll packageBll, PackSubLabelBll labelBll,
			UploadStatusBll uploadStatusBll, List<PackBean> pBeans) {
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.packageBll = packageBll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.pBeans = pBeans;
	}

	@Override
	public void run() {
		// 创建Socket
		SocketCreate sCreate = new SocketCreate(Config.ip, Config.port, "");

		try {
			LogUtil.d("echo", "登录");
			// Exceptions here or from the submit loop are mapped to codes 1 or 2 below, and code
			// 17 is then never sent.
			sCreate.createLoginCpzsHandset(deviceId);
			
			// False means the server refused the login; its error code and message travel in
			// message 7.
			if (sCreate.isResult()) {
				submitPackInfo(sCreate);
			} else {
				Message m = new Message();
				m.what = 7;
				m.arg1 = sCreate.getiErrCode();
				m.obj = sCreate.getErrMsg();
				mHandler.sendMessage(m);
			}
		} catch (BindException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);//连接失败
		} catch (ConnectException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);//连接失败
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);//连接超时
		} catch (UnknownHostException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);//连接失败
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);//连接失败
		} finally {
			// Runs on every path, including a failed or thrown login.
			new Prot02Logout().dealLogout(sCreate);
		}
	}

	/**
	 * @Name: submitPackInfo
	 * @Description: 处理提交箱子的逻辑
	 * @param sCreate
	 * @throws IOException 
	 * @return void
	 */
	private void submitPackInfo(SocketCreate sCreate) throws IOException {
		for (PackBean packBean : pBeans) {
			// 首先获取改产品批次下所有的箱子信息
			List<PackPackageInfoBean> pBeans = packageBll.queryAllPackPackageASC(packBean.getId(), option_type);
			// One protocol object per batch; its response is read straight after each submit,
			// before the next box overwrites it.
			Prot20003Pack prot20003Pack = new Prot20003Pack();
			for (PackPackageInfoBean packageBean : pBeans) {
				// Boxes with no labels are not sent.
				if (labelBll.queryLabelCountByPackageId(packageBean.getId()) > 0) {
					prot20003Pack.submitPackInfo(sCreate, getProt20003ReqBean(packBean, packageBean));
					ProtStatusResBean bean = prot20003Pack.getResBean();
					// With no response the box keeps its state, is not checked, and is tried again
					// on a later run.
					if (bean == null) {
						continue;
					}

					if (bean.getResult() == 0) {
						// 提交成功,删除这个箱子信息
						uploadStatusBll.insertUploadStatus(getUploadBean(packageBean));
						packageBll.deletePackPackageById(packageBean
								.getId());
					} else {
						// 如果失败,则证明这个箱子中有问题标签,需要查询标签状态,筛选出来有问题的标签
						packageBll.updatePackPackageSubmitStatus(packageBean.getId(), 1, bean.getErrcode());
						checkLabel(sCreate, packBean, packageBean);
					}
				}
			}
		}

		// Sent even if boxes were rejected or skipped, since those outcomes are only stored
		// locally.
		mHandler.sendEmptyMessage(17);// 提交成功
	}

	/**
	 * @Name: checkLabel
	 * @Description: 校验不合格标签
	 * @param create
	 * @param packBean
	 * @param pBean
	 * @throws IOException 
	 * @return void
	 */
	private void checkLabel(SocketCreate create, PackBean packBean, PackPackageInfoBean pBean) throws IOException {
		Prot20017CheckLabelStatus prot20017CheckLabelStatus = new Prot20017CheckLabelStatus();
		
		// Re-sends the box's labels as a status query with opt 6.
		prot20017CheckLabelStatus.checkLabel(create, getProt20017ReqBean(packBean, pBean)); 
		// Without a response or with a nonzero result, no label is flagged.
		if (prot20017CheckLabelStatus.getResBean() == null) {
			return;
		}
		
		if (prot20017CheckLabelStatus.getResBean().getResult() == 0) {
			// 获取所有不存在的标签
			List<Prot20017LabelBean> labelBeans = prot20017CheckLabelStatus
					.getResBean().getLabel_invalid();
			// Null lists are skipped; an empty list still reaches the update.
			if (labelBeans != null) {
				List<String> labels = new ArrayList<String>();
				for (Prot20017LabelBean prot20017LabelBean : labelBeans) {
					labels.add(prot20017LabelBean.getLabel_id());
				}

				// Invalid labels get status 2 within this box, batch and operation.
				labelBll.updateLabelListStatus(labels, pBean.getId(),
						packBean.getId(), option_type, 2);
			}

			// 获取所有未激活的标签
			labelBeans = prot20017CheckLabelStatus.getResBean()
					.getLabel_not_active();
			// Labels reported as not yet activated get status 3 when this list is present.
			if (labelBeans != null) {
				List<String> labels = new ArrayList<String>();
				for (Prot20017LabelBean prot20017LabelBean : labelBeans) {
					labels.add(prot20017LabelBean.getLabel_id());
				}

				labelBll.updateLabelListStatus(labels, pBean.getId(),
						packBean.getId(), option_type, 3);
			}
		}
	}

	/**
	 * @Name: getProt20017ReqBean
	 * @Description: 获取标签合并校验对象
	 * @param packBean
	 * @param pBean
	 * @return
	 * @return Prot20017ReqBean
	 */
	private Prot20017ReqBean getProt20017ReqBean(PackBean packBean,
			PackPackageInfoBean pBean) {
		Prot20017ReqBean prot20017ReqBean = new Prot20017ReqBean();
		prot20017ReqBean.setLabels(getLabels(packBean, pBean));
		prot20017ReqBean.setOpt(6);
		return prot20017ReqBean;
	}

	/**
	 * @Name: getProt20003ReqBean
	 * @Description: 获取箱子入库数据请求对象
	 * @param packBean
	 * @param pBean
	 * @return
	 * @return Prot20003ReqBean
	 */
	private Prot20003ReqBean getProt20003ReqBean(PackBean packBean, 
			PackPackageInfoBean pBean) {
		// Carries only the box's package label id and its labels, with none of the product or
		// batch fields that the activation request sends.
		Prot20003ReqBean prot20003ReqBean = new Prot20003ReqBean();
		prot20003ReqBean.setPackage_id(String.valueOf(pBean.getPackage_label_id()));
		prot20003ReqBean.setSingle(getLabels(packBean, pBean));
		return prot20003ReqBean;
	}

	/**
	 * @Name: getUploadBean
	 * @Description: 获取需要插入到UploadStatus中的数据
	 * @param packageInfoBean
	 * @return
	 * @return UploadBean
	 */
	private UploadBean getUploadBean(PackPackageInfoBean packageInfoBean) {
		UploadBean uploadBean = new UploadBean();
		// Counts by box id, so this must be built before the box is deleted.
		uploadBean.setLabel_count(labelBll.queryLabelCountByPackageId(packageInfoBean.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}

	/**
	 * @Name: getLabels
	 * @Description: 获取箱子内所有的标签
	 * @param packBean
	 * @param pBean
	 * @return
	 * @return List<String>
	 */
	private List<String> getLabels(PackBean packBean, PackPackageInfoBean pBean) {
		// Queried afresh on each call, so a rejected box reads its labels once for the submit and
		// again for the check.
		List<String> labels = labelBll.queryAllSubLabelStrByPackageId(
				pBean.getId(), packBean.getId(), option_type);
		return labels;
	}
}
