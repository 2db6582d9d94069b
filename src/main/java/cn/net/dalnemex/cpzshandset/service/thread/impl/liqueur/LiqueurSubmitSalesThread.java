/*
 * Uploads locally stored liquor sales to the server over one logged-in socket session and updates
 * local records from each reply. run logs in with the device id, passes the socket to
 * submitSalesInfo, reports every outcome to mHandler as a message code, and logs out in finally on
 * every path. Each sale that still has labels is sent as a label-option request. On success an
 * upload-status row is recorded and the sale is removed. On rejection the error code is stored and
 * the server is asked for per-label status so that bad labels can be flagged locally. The three
 * Bll objects share the local store, keyed by option_type and the sale id.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20035ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20035LabelOption;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒水行业提交销售数据线程
 */
public class LiqueurSubmitSalesThread implements Runnable {
	
	/**
	 * Receives every outcome code: 7 when login is refused, 1 on timeout, 2 on other socket or I/O
	 * errors, and 19 once the sale loop finishes.
	 */
	private Handler mHandler;
	private long deviceId;
	private SalesBll bll;
	private SingleLabelBll labelBll;
	private UploadStatusBll uploadStatusBll;
	private List<SaleBean> saleBeans;
	
	/**
	 * Operation key shared by every label query, label update and upload record in this class, so
	 * all of them address the sale operation's rows.
	 */
	private int option_type = HandsetOperation.OPERATION_SALE_CONSTANT.getOption();
	
	public LiqueurSubmitSalesThread(Handler mHandler, long deviceId, SalesBll bll, 
			SingleLabelBll labelBll, UploadStatusBll uploadStatusBll, List<SaleBean> saleBeans) {
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.saleBeans = saleBeans;
	}
	
	@Override
	public void run() {
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");

		try {
			LogUtil.d("echo", "登录");
			socketCreate.createLoginCpzsHandset(deviceId);
			// Only a successful login proceeds. A refusal is forwarded as message 7, with the
			// server error code in arg1 and its text in obj.
			if (socketCreate.isResult()){
				submitSalesInfo(socketCreate);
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
			// Runs after success, after a refused login and after any caught exception, so the
			// session is closed in every case.
			new Prot02Logout().dealLogout(socketCreate);
		}
	}

	/**
	 * An IOException thrown inside the loop ends it and propagates to run. Later sales are not
	 * sent, message 19 is not sent, and changes already made for earlier sales stay. Example: for
	 * sales A (3 labels), B (0 labels) and C (2 labels), A and C are submitted, and B is skipped
	 * and left in place.
	 */
	private void submitSalesInfo(SocketCreate socketCreate) throws IOException {
		for (SaleBean bean : saleBeans){
			int count = labelBll.queryLabelCountById(option_type, bean.getId());
			// Sales with no recorded labels are skipped without any request or status change.
			if (count > 0){
				Prot20035LabelOption option = new Prot20035LabelOption();
				option.submitLabelOptionInfo(socketCreate, getProt20035ReqBean(bean));
				ProtStatusResBean statusResBean = option.getResBean();
				// A null response leaves the sale untouched, so it remains for a later submit.
				if (statusResBean != null){
					if (statusResBean.getResult() == 0){
						// 提交成功：先保存待上传记录，再删除销售单
						uploadStatusBll.insertUploadStatus(getUploadBean(bean));
						bll.deleteSalesById(bean);
					}else{
						// Marks the sale with submit status 1 and the server error code before the
						// label check, so the error stays stored even if the check then throws.
						bll.updateSalesSubmitStatus(1, statusResBean.getErrcode(), bean.getId());
						checkLabel(socketCreate, bean);
					}
				}
			}
		}
		// Sent once after all sales are processed, however many of them succeeded.
		mHandler.sendEmptyMessage(19);
	}
	
	/**
	 * Asks the server for the status of the sale's labels and writes local status codes: 2 for
	 * invalid, 3 for not active and 5 for already stocked out. Nothing changes if the response is
	 * null or its result is non-zero. A null list for one category skips only that category.
	 */
	private void checkLabel(SocketCreate socketCreate, SaleBean bean) throws IOException {
		Prot20017CheckLabelStatus checkLabelStatus = new Prot20017CheckLabelStatus();
		checkLabelStatus.checkLabel(socketCreate, getProt20017ReqBean(bean));
		if (checkLabelStatus.getResBean() != null){
			if (checkLabelStatus.getResBean().getResult() == 0){
				// 无效标签
				List<Prot20017LabelBean> list1 = checkLabelStatus.getResBean().getLabel_invalid();
				if (list1 != null){
					List<String> label_ids = new ArrayList<>();
					for (Prot20017LabelBean invalidBean : list1){
						label_ids.add(invalidBean.getLabel_id());
					}
					labelBll.updateLableStatusById(label_ids, option_type, bean.getId(), 2);
				}
				// 未激活标签
				List<Prot20017LabelBean> list2 = checkLabelStatus.getResBean().getLabel_not_active();
				if (list2 != null){
					List<String> label_ids = new ArrayList<>();
					for (Prot20017LabelBean invalidBean : list2){
						label_ids.add(invalidBean.getLabel_id());
					}
					labelBll.updateLableStatusById(label_ids, option_type, bean.getId(), 3);
				}
				// 已出库标签
				List<Prot20017LabelBean> list3 = checkLabelStatus.getResBean().getLabel_stock_out();
				if (list3 != null){
					List<String> label_ids = new ArrayList<>();
					for (Prot20017LabelBean invalidBean : list3){
						label_ids.add(invalidBean.getLabel_id());
					}
					labelBll.updateLableStatusById(label_ids, option_type, bean.getId(), 5);
				}
			}
		}
	}
	
	/**
	 * Label check request with operation code 10, carrying the same label ids that were submitted
	 * for the sale.
	 */
	private Prot20017ReqBean getProt20017ReqBean(SaleBean bean){
		Prot20017ReqBean reqBean = new Prot20017ReqBean();
		reqBean.setLabels(getLabels(bean));
		reqBean.setOpt(10);
		return reqBean;
	}
	
	/**
	 * Sale submission request: opt 2 plus the sale's description, plan number, dealer and all of
	 * its label ids.
	 */
	private Prot20035ReqBean getProt20035ReqBean(SaleBean bean) {
		Prot20035ReqBean req = new Prot20035ReqBean();
		req.setLabels(getLabels(bean));
		req.setOpt_description(bean.getDescribe());
		req.setOpt(2);
		req.setPlan_num(bean.getPlan_num());
		req.setDealer_id(bean.getDealer_id());
		return req;
	}
	
	/**
	 * The upload record holds only the label count and the operation key.
	 */
	private UploadBean getUploadBean(SaleBean bean){
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type, bean.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}
	
	/**
	 * Reads label ids from the local store in the order queryAllLabelById returns them. An empty
	 * result gives an empty list.
	 */
	private List<String> getLabels(SaleBean bean) {
		List<String> list = new ArrayList<>();
		List<SingleLabelOptionBean> optionBeans = labelBll.queryAllLabelById(option_type, bean.getId());
		for (SingleLabelOptionBean labelBean : optionBeans){
			list.add(labelBean.getLabel_id());
		}
		return list;
	}

}
