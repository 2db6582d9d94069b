/*
 * Logs the handset into the server under deviceId, submits every pending activation record in
 * aBeans in turn, then logs out in the finally block whatever happened. Records with mode 0 send
 * their individual label ids, and records with mode 1 send the rows from the batch table. A record
 * the server accepts gets an upload-status row and is deleted locally. A rejected record keeps the
 * server's error code, and for single-label records the server is also asked which labels are
 * invalid or already active so they can be marked locally. Results reach the UI only as Handler
 * messages, and an I/O exception stops the whole run.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20002Activate;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CommonSubmitAllActivateThread implements Runnable {
	private Handler mHandler;

	private long deviceId;
	private ActivateBll bll;
	private SingleLabelBll labelBll;
	private BatchLabelBll batchBll;
	private UploadStatusBll uploadStatusBll;
	// 模式
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();

	/**
	 * Records to submit, processed in list order; each record's id keys its rows in the label and
	 * batch tables.
	 */
	private List<ActivateBean> aBeans;

	public CommonSubmitAllActivateThread(Handler mHandler, long deviceId,
			ActivateBll bll, SingleLabelBll labelBll, BatchLabelBll batchBll,
			UploadStatusBll uploadStatusBll, List<ActivateBean> aBeans) {
		super();
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.labelBll = labelBll;
		this.batchBll = batchBll;
		this.uploadStatusBll = uploadStatusBll;
		this.aBeans = aBeans;
	}

	@Override
	public void run() {
		// Created before the try so the finally block can log out even when login throws.
		SocketCreate client = new SocketCreate(Config.ip, Config.port, "");
		try {
			client.createLoginCpzsHandset(deviceId);
			if (client.isResult()) {
				// 登录服务器成功
				submitActivateInfo(client);
			} else {
				// Login rejected: the message uses what=7, with the server's error code in arg1
				// and its text in obj.
				Message msg = new Message();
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
		// Records whose mode is neither 0 nor 1 are skipped. An exception from any record
		// propagates to run, so later records are not sent and the final message is not posted.
		for (ActivateBean bean : aBeans) {
			if (bean.getOption_mode() == 0) {
				// 联网，单标签
				submitSingleActivateInfo(client, bean);
			} else if (bean.getOption_mode() == 1) {
				// 联网，批标签

				submitBatchActivateInfo(client, bean);

			}
		}
		// 提交
		mHandler.sendEmptyMessage(15);
	}

	private void submitBatchActivateInfo(SocketCreate client, ActivateBean bean)
			throws IOException {
		// 查看是否有需要提交的标签
		if (batchBll.queryBatchCountById(option_type, bean.getId()) > 0) {
			// Reached only if the batch table holds at least one row for this record under the
			// activation option type.
			Prot20002Activate act = new Prot20002Activate();
			act.submitActivateInfo(client, getBatchReqBean(bean));

			// 提交服务器
			ProtStatusResBean status = act.getResBean();
			// With no response the record is neither deleted nor given an error code, so it stays
			// as it was.
			if (status == null) {
				return;
			}
			// Result 0 means accepted. The upload row is built from the local counts before the
			// activation record is deleted.
			if (status.getResult() == 0) {
				// 提交服务器成功
				// 插入提交记录
				uploadStatusBll.insertUploadStatus(getUploadBean(bean));
				// 删除本地记录
				bll.delActivateById(bean);
			} else {
				// 修改错误代码
				bll.updateActivateErrorById(status.getErrcode(),
						bean.getId());
			}

		}
	}

	/**
	 * The count comes from the single-label table for mode 0 and from the batch table for any
	 * other mode.
	 */
	private UploadBean getUploadBean(ActivateBean bean) {
		UploadBean uBean = new UploadBean();
		if (bean.getOption_mode() == 0) {
			uBean.setLabel_count(labelBll.queryLabelCountById(option_type,
					bean.getId()));
		} else {
			uBean.setLabel_count(batchBll.queryBatchCountById(option_type,
					bean.getId()));
		}
		uBean.setOption_type(option_type);
		return uBean;
	}

	/**
	 * 批量激活提交服务器bean
	 * 
	 * @param bean
	 * @return
	 * */
	private Prot20002ReqBean getBatchReqBean(ActivateBean bean) {
		Prot20002ReqBean pBean = new Prot20002ReqBean();
		pBean.setProduct_id(bean.getProduct_id());
		pBean.setProducer(bean.getProducer());
		pBean.setProduce_date(bean.getProduct_date());
		pBean.setProduce_batch(bean.getProduct_batch_number());
		// Type 1 is the batch request, so the batch rows are sent instead of a single-label list.
		pBean.setType(1);
		pBean.setBatcher(batchBll.queryBatchBeanById(option_type, bean.getId()));
		return pBean;
	}

	private void submitSingleActivateInfo(SocketCreate client, ActivateBean bean)
			throws IOException {
		// 查看是否有需要提交的标签
		if (labelBll.queryLabelCountById(option_type, bean.getId())>0) {
			Prot20002Activate act = new Prot20002Activate();
			act.submitActivateInfo(client, getSingleReqBean(bean));

			// 提交服务器
			ProtStatusResBean status = act.getResBean();
			if (status == null) {
				return;
			}
			// Unlike the batch path, a rejected single-label submit is followed by a per-label
			// status check on the same connection.
			if (status.getResult() == 0) {
				// 提交服务器成功
				// 插入提交记录
				uploadStatusBll.insertUploadStatus(getUploadBean(bean));
				// 删除本地记录
				bll.delActivateById(bean);
			} else {
				// 修改错误代码
				bll.updateActivateErrorById(status.getErrcode(),
						bean.getId());
				// 检测标签
				checkLabel(client,bean);
			}

		}
	}

	/**
	 * 检测标签状态
	 * @param client
	 * @param bean
	 * @throws IOException 
	 */
	private void checkLabel(SocketCreate client, ActivateBean bean) throws IOException {
		// Asks the server for the status of every label of this record. A missing response, or a
		// result other than 0, leaves the local labels unchanged.
		Prot20017CheckLabelStatus check = new Prot20017CheckLabelStatus();
		check.checkLabel(client,getProt20017ReqBean(bean));
		
		if (check.getResBean()==null) {
			return;
		}
		if (check.getResBean().getResult() == 0) {
			// 提交成功
			// 无效标签
			List<Prot20017LabelBean> inLst = check.getResBean().getLabel_invalid();
			// Either list may be absent; each is handled independently.
			if (inLst!=null) {
				// Labels the server reports as invalid are set to status 2 for this record.
				List<String> uIn = new ArrayList<String>();
				for(Prot20017LabelBean lbean:inLst){
					uIn.add(lbean.getLabel_id());
				}
				// 标记为无效标签
				labelBll.updateLableStatusById(uIn,option_type,bean.getId(), 2);
			}
			//已激活标签
			List<Prot20017LabelBean> alreadylst = check.getResBean().getLabel_double_active();
			if (alreadylst!=null) {
				// Labels the server reports as already active are set to status 1.
				List<String> uActivate = new ArrayList<String>();
				for(Prot20017LabelBean abean:alreadylst){
					uActivate.add(abean.getLabel_id());
				}
				// 标记为已激活标签
				labelBll.updateLableStatusById(uActivate,option_type,bean.getId(),1);
			}
		}
	
	}
	/**
	 *获取请求服务器bean
	 * @param bean
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(ActivateBean bean) {
		Prot20017ReqBean cbean = new Prot20017ReqBean();
		// Built with getLabels, like the submit request, so the check covers the same labels that
		// were just submitted.
		cbean.setLabels(getLabels(bean.getId()));
		cbean.setOpt(8);
		return cbean;
	}
	private Prot20002ReqBean getSingleReqBean(ActivateBean bean) {
		Prot20002ReqBean pBean = new Prot20002ReqBean();
		pBean.setProduct_id(bean.getProduct_id());
		pBean.setProducer(bean.getProducer());
		pBean.setProduce_date(bean.getProduct_date());
		pBean.setProduce_batch(bean.getProduct_batch_number());
		// Type 0 sends the label ids as a flat list in the single field.
		pBean.setType(0);// 单
		pBean.setSingle(getLabels(bean.getId()));
		return pBean;
	}

	/**
	 * option_pid is the activation record's id. Label ids are returned in query order, and the
	 * list is empty when the record has no labels.
	 */
	private List<String> getLabels(int option_pid) {
		List<String> lbs = new ArrayList<String>();
		List<SingleLabelOptionBean> opts = labelBll.queryAllLabelById(
				option_type, option_pid);
		for (SingleLabelOptionBean sbean : opts) {
			lbs.add(sbean.getLabel_id());
		}
		return lbs;
	}
}
