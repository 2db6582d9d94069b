/*
 * Uploads every stored dealer-out sale to the server over one logged-in socket session and reports
 * the outcome through a Handler. run logs in with the device id. On success it walks the sales:
 * mode 0 sends the sale's individual label ids, mode 1 sends its batch rows, both as a Prot20027
 * request through Prot20076. A result of 0 records an upload entry and deletes the sale locally.
 * Any other result marks the sale with the server's error code, and single-mode sales also get a
 * label-status check that flags invalid and double-activated labels. Logout always runs in
 * finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.DealerOutBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20027ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20076SubmitDealerOut;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/*
 * 上传经销信息线程
 * 
 */
public class CommonSubmitAllDealerOutThread implements Runnable {

	/**
	 * Receives every outcome: 7 with the login error code and message, 1 on socket timeout, 2 on
	 * any other I/O failure, and 15 once all sales have been processed.
	 */
	private Handler mHandler;
	
	private DealerOutBll bll;
	
	private SingleLabelBll labelBll;
	
	private BatchLabelBll batchBll;
	
	private UploadStatusBll uploadStatusBll;
	
	/**
	 * Sales to upload; each is handled by its option_mode, 0 for single labels and 1 for batch,
	 * and a sale with any other mode is skipped.
	 */
	private List<SaleBean> aBeans;
	
	/**
	 * Never reassigned, so every label and batch query here is scoped to the dealer-out operation,
	 * and getOptType yields 1.
	 */
	private HandsetOperation option_type = HandsetOperation.OPERATION_DEALER_OUT_CONSTANT;
	
	private long deviceId;

	public CommonSubmitAllDealerOutThread(
			Handler mHandler,
			long deviceId,
			DealerOutBll bll, 
			SingleLabelBll labelBll, 
			BatchLabelBll batchBll, 
			UploadStatusBll uploadStatusBll,
			List<SaleBean> aBeans) {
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
		// A new connection is made for each run; the logout in finally runs whether login, upload
		// or neither succeeded.
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
		try {
			socketCreate.createLoginCpzsHandset(deviceId);
			// A failed login is reported to the Handler and no upload is attempted.
			if(socketCreate.isResult()){
				submitActivateInfo(socketCreate);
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
	 * 提交经销信息
	 * 
	 * @param socketCreate
	 * @throws IOException 
	 */
	private void submitActivateInfo(SocketCreate socketCreate) throws
			IOException, SocketTimeoutException {
		// Sales are sent one at a time on the same session; an IOException stops the loop, so
		// earlier sales are already uploaded or marked while later ones stay untouched.
		for(SaleBean bean : aBeans){
			if(bean.getOption_mode() == 0){// 单个
				submitSingleDealerOutInfo(socketCreate, bean);
			}else if(bean.getOption_mode() == 1){// 批量
				submitBatchDealerInfo(socketCreate, bean);
			}
		}
		mHandler.sendEmptyMessage(15);
	}
	

	/**
	 * 提交批量经销信息
	 * 
	 * @param socketCreate
	 * @param bean
	 * @throws IOException 
	 */
	private void submitBatchDealerInfo(SocketCreate socketCreate, SaleBean bean) throws IOException {
		// A batch sale with no stored batch rows is skipped and left unchanged.
		if (batchBll.queryBatchCountById(option_type.getOption(), bean.getId()) > 0) {
			Prot20076SubmitDealerOut prot = new Prot20076SubmitDealerOut();
			prot.submitDealerOut(socketCreate, getBatchReqBean(bean));
			ProtStatusResBean resBean = prot.getResBean();
			// If no response was parsed, the sale stays stored and unmarked.
			if (resBean == null) {
				return;
			}
			if (resBean.getResult() == 0) {
				// On result 0 the upload record, with its count query, is built before the sale is
				// deleted.
				uploadStatusBll.insertUploadStatus(getUploadBean(bean));
				bll.deleteSalesById(bean);
			} else {
				// Any nonzero result marks the sale with submit status 1 and the server's error
				// code; batch sales get no label check.
				bll.updateSalesSubmitStatus(
						1,
						resBean.getErrcode(), bean.getId());
			}
		}
	}

	/**
	 * 获取上传状态记录
	 * @return
	 */
	private UploadBean getUploadBean(SaleBean saleBean) {
		UploadBean uploadBean = new UploadBean();
		// Mode 0 counts individual labels and any other mode counts batch rows, both under the
		// dealer-out option.
		if(saleBean.getOption_mode() == 0){
			uploadBean.setLabel_count(labelBll
					.queryLabelCountById(option_type.getOption(), saleBean.getId()));
		}else{
			uploadBean.setLabel_count(batchBll
					.queryBatchCountById(option_type.getOption(),saleBean.getId()));
		}
		uploadBean.setOption_type(option_type.getOption());
		return uploadBean;
	}

	/**
	 * 获取批量经销请求bean
	 * 
	 * @param bean
	 * @return
	 */
	private Prot20027ReqBean getBatchReqBean(SaleBean bean) {
		// Fills the same fields as getSingleReqBean except the label payload, which here is the
		// sale's batch rows passed to setBatcher.
		Prot20027ReqBean reqBean = new Prot20027ReqBean();
		reqBean.setOpt(1);
		reqBean.setFlag(bean.getOption_mode());
		reqBean.setArea_id(bean.getSales_area());
		reqBean.setDealer_id((int)bean.getDealer_id());
		reqBean.setActual_num(bean.getPlan_num());
		reqBean.setRemark(bean.getDescribe());
		reqBean.setBatcher(batchBll.queryBatchBeanById(option_type.getOption(),bean.getId()));
		reqBean.setCreate_time(bean.getCreateDate());
		return reqBean;
	}

	/**
	 * 提交单个经销信息
	 * 
	 * @param socketCreate
	 * @param bean
	 * @throws IOException 
	 */
	private void submitSingleDealerOutInfo(SocketCreate socketCreate,
			SaleBean bean) throws IOException {
		if (labelBll.queryLabelCountById(option_type.getOption(), bean.getId()) > 0) {
			Prot20076SubmitDealerOut prot = new Prot20076SubmitDealerOut();
			prot.submitDealerOut(socketCreate, getSingleReqBean(bean));
			ProtStatusResBean resBean = prot.getResBean();
			if (resBean == null) {
				return;
			}
			if (resBean.getResult() == 0) {
				uploadStatusBll.insertUploadStatus(getUploadBean(bean));
				bll.deleteSalesById(bean);
			} else {
				// The label check runs before the failure status is written, so an IOException
				// from the check skips that write.
				checkLabel(socketCreate, bean);
				bll.updateSalesSubmitStatus(
						1,
						resBean.getErrcode(), bean.getId());
			}
		}
	}

	/**
	 * 检测标签状态
	 * 
	 * @param socketCreate
	 * @param bean
	 * @throws IOException 
	 */
	private void checkLabel(SocketCreate socketCreate, SaleBean bean) throws IOException {
		Prot20017CheckLabelStatus prot = new Prot20017CheckLabelStatus();
		prot.checkLabel(socketCreate, getProt20017ReqBean(bean));
		List<Prot20017LabelBean> label_invalid;
		// Label statuses are only updated when the check itself returns result 0; a failed or
		// missing response leaves them as they were.
		if (prot.getResBean() != null
				&& prot.getResBean().getResult() == 0) {
			label_invalid = prot.getResBean().getLabel_invalid();
			// A null list is skipped, while an empty list still triggers an update call with no
			// ids.
			if (label_invalid != null) {
				List<String> list = new ArrayList<String>();
				for (Prot20017LabelBean b : label_invalid) {
					list.add(b.getLabel_id());
				}
				// Unregistered labels get status 2.
				labelBll.updateLableStatusById(list,option_type.getOption(),
						bean.getId(), 2);// 未注册
			}
			List<Prot20017LabelBean> label_double_active = prot.getResBean().getLabel_double_active();
			if(label_double_active != null){
				List<String> list = new ArrayList<String>();
				for (Prot20017LabelBean b : label_double_active) {
					list.add(b.getLabel_id());
				}
				// Double-activated labels get status 1; a label in both lists ends with status 1
				// because this update runs second.
				labelBll.updateLableStatusById(list, option_type.getOption(),
						bean.getId(), 1);// 重复激活
			}
		}
	}

	/**
	 * 获取标签检测请求Bean
	 * 
	 * @param bean
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(SaleBean bean) {
		Prot20017ReqBean prot20017ReqBean = new Prot20017ReqBean();
		prot20017ReqBean.setLabels(getLabels(bean.getId()));
		prot20017ReqBean.setOpt(getOptType());
		return prot20017ReqBean;
	}

	/**
	 * 根据操作查询类型
	 * 
	 * @return
	 */
	private int getOptType() {
		int iResult;
		// Maps the operation to the label-check opt code, for example dealer out to 1 and pack to
		// 6; operations not listed give 0.
		switch (option_type) {
		case OPERATION_PACK_CONSTANT:// 装箱
			iResult = 6;
			break;
		case OPERATION_IN_WAREHOUSE_CONSTANT:// 入库
			iResult = 2;
			break;
		case OPERATION_OUT_WAREHOUSE_CONSTANT:// 出库
			iResult = 1;
			break;
		case OPERATION_SALE_CONSTANT:// 零售
			iResult = 3;
			break;
		case OPERATION_BACK_WAREHOUSE_CONSTANT:// 退货
			iResult = 4;
			break;
		case OPERATION_DEALER_OUT_CONSTANT:// 经销
			iResult = 1;
			break;
		case OPERATION_ACTIVATE_CONSTANT:// 激活
			iResult = 8;
			break;
		default:
			iResult = 0;
			break;
		}
		return iResult;
	}

	/**
	 * 获取标签提交请求Bean
	 * 
	 * @param bean
	 * @return
	 */
	private Prot20027ReqBean getSingleReqBean(SaleBean bean) {
		Prot20027ReqBean reqBean = new Prot20027ReqBean();
		reqBean.setOpt(1);
		reqBean.setFlag(bean.getOption_mode());
		reqBean.setArea_id(bean.getSales_area());
		reqBean.setDealer_id((int)bean.getDealer_id());
		reqBean.setActual_num(bean.getPlan_num());
		reqBean.setRemark(bean.getDescribe());
		// The full label id list is sent; checkLabel queries the same list again for the status
		// check.
		reqBean.setSingle(getLabels(bean.getId()));
		reqBean.setCreate_time(bean.getCreateDate());
		return reqBean;
	}

	/**
	 * 获取标签
	 */
	private List<String> getLabels(int id) {
		// Returns an empty list when the sale has no stored labels, and otherwise keeps the order
		// of the query.
		List<String> labels = new ArrayList<String>();
		List<SingleLabelOptionBean> singleLabelOptionBeans;
		singleLabelOptionBeans = labelBll
				.queryAllLabelById(option_type.getOption(),id);
		for (SingleLabelOptionBean b : singleLabelOptionBeans) {
			labels.add(b.getLabel_id());
		}
		return labels;
	}

	
	
}
