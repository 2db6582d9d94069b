/*
 * Runs on a worker thread that uploads every pending activation record to the server over one
 * logged-in handset session. run logs in with the device id and hands the socket to
 * submitActivateInfo, which sends each record either as single labels or as a batch, depending on
 * its option mode. A successful upload is logged through the upload status store and the record is
 * deleted. A rejected upload keeps its record with the error code, and for single-label records
 * the labels are then checked and flagged. Login and network failures go to the handler, and
 * logout runs in every case.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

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
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20033ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20033Activate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LiqueurSubmitAllActivateThread implements Runnable {

	private Handler mHandler;
	private long deviceId;
	private SingleLabelBll labelBll;
	private BatchLabelBll batchBll;
	private UploadStatusBll uploadStatusBll;
	private List<ActivateBean> aBeans;
	private ActivateBll bll;
	/**
	 * Fixed to the activation operation; it is the key for all label, batch and count queries and
	 * for the upload record.
	 */
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();

	public LiqueurSubmitAllActivateThread(Handler mHandler, long deviceId, ActivateBll bll, SingleLabelBll labelBll, BatchLabelBll batchBll, UploadStatusBll uploadStatusBll, List<ActivateBean> aBeans){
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
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");

		try {
			create.createLoginCpzsHandset(deviceId);

			// A failed login sends what 7, with the server error code in arg1 and its message in
			// obj.
			if (create.isResult()) {

				submitActivateInfo(create);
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
			Prot02Logout prot02Logout = new Prot02Logout();
			prot02Logout.dealLogout(create);				
				
		}
	}
	
	private void submitActivateInfo(SocketCreate create) throws IOException, SocketTimeoutException{
		
		// Records are sent one at a time in list order; any option mode other than 0 or 1 is
		// skipped with no message.
		for(ActivateBean bean : aBeans){
			
			if(bean.getOption_mode() == 0){
				
				submitSingleActivateInfo(create, bean);
			}else if(bean.getOption_mode() == 1){
				
				submitBatchActivateInfo(create,bean);
			}
		}
		
		// Sent after the loop however many records were rejected or skipped, so it only signals
		// that the pass ended without an IOException.
		mHandler.sendEmptyMessage(15);
	}
	
	private void submitBatchActivateInfo(SocketCreate create, ActivateBean bean) throws IOException{
		
		// A record with no stored batch rows is not sent and stays in place.
		int count = batchBll.queryBatchCountById(option_type, bean.getId());
		
		if(count > 0){
			Prot20033Activate prot = new Prot20033Activate();

			prot.submitActivateInfo(create, getBatchReqBean(bean));

			ProtStatusResBean resBean = prot.getResBean();

			// With no parsed response, the method returns without deleting the record or storing
			// an error code.
			if (resBean == null) {
				return;
			}

			if (resBean.getResult() == 0) {

				// The upload record, including its count query, is built and stored before the
				// activate record is deleted.
				uploadStatusBll.insertUploadStatus(getUploadBean(bean));

				bll.delActivateById(bean);
			} else {

				// Batch rejections store the server error code but, unlike the single path, do not
				// re-check labels.
				bll.updateActivateErrorById(resBean.getErrcode(), bean.getId());
			}			
		}
	}

	/**
	 * Counts labels for mode 0 and batch rows for any other mode, such as mode 1, then tags the
	 * upload with the activation operation.
	 */
	private UploadBean getUploadBean(ActivateBean bean){
		
		UploadBean uBean = new UploadBean();
		
		if(bean.getOption_mode() == 0){
			
			uBean.setLabel_count(labelBll.queryLabelCountById(option_type, bean.getId()));
		}else{
			
			uBean.setLabel_count(batchBll.queryBatchCountById(option_type, bean.getId()));
		}
		
		uBean.setOption_type(option_type);
		
		return uBean;
	}
	
	/**
	 * Type 1 marks a batch request. Product fields are copied from the record, the group number is
	 * sent as text, and the batch rows are attached from the batch store.
	 */
	private Prot20033ReqBean getBatchReqBean(ActivateBean bean){
		
		Prot20033ReqBean re = new Prot20033ReqBean();

		re.setProduct_id(bean.getProduct_id());
		re.setProduce_date(bean.getProduct_date());
		re.setProduce_batch(bean.getProduct_batch_number());
		re.setTeam(String.valueOf(bean.getGroup_number_id()));
		re.setType(1);
		re.setBatcher(batchBll.queryBatchBeanById(option_type, bean.getId()));

		return re;
	}
	
	private void submitSingleActivateInfo(SocketCreate create, ActivateBean bean) throws IOException{
		
		int count = labelBll.queryLabelCountById(option_type, bean.getId());
		
		if(count > 0){
			Prot20033Activate prot = new Prot20033Activate();

			prot.submitActivateInfo(create, getSingleReqBean(bean));

			ProtStatusResBean resBean = prot.getResBean();

			if (resBean == null) {
				return;
			}

			if (resBean.getResult() == 0) {

				uploadStatusBll.insertUploadStatus(getUploadBean(bean));

				bll.delActivateById(bean);
			} else {

				bll.updateActivateErrorById(resBean.getErrcode(), bean.getId());

				// After a rejection, the same open socket is reused to ask the server which of
				// this record's labels caused it.
				checkLabel(create, bean);
			}			
		}
	}
	
	/**
	 * Only the invalid (status 2) and double-active (status 1) categories are flagged here; other
	 * categories in the response are ignored, and a null or failed response changes nothing.
	 */
	private void checkLabel(SocketCreate create, ActivateBean activateBean) throws IOException{
		
		Prot20017CheckLabelStatus status = new Prot20017CheckLabelStatus();
		
		status.checkLabel(create, getProt20017ReqBean(activateBean));
		
		if(status.getResBean() != null && status.getResBean().getResult() == 0){
			
			List<Prot20017LabelBean> label_invalid = status.getResBean().getLabel_invalid();
			
			if(label_invalid != null){
				
				List<String> labelsId = new ArrayList<String>();
				
				for(Prot20017LabelBean bean : label_invalid){
					
					labelsId.add(bean.getLabel_id());
				}
				
				labelBll.updateLableStatusById(labelsId, option_type, activateBean.getId(), 2);
			}
			
			List<Prot20017LabelBean> label_double_active = status.getResBean().getLabel_double_active();
			
			if(label_double_active != null){
				
				List<String> labelsId = new ArrayList<String>();
				
				for(Prot20017LabelBean bean : label_double_active){
					
					labelsId.add(bean.getLabel_id());
				}
				
				labelBll.updateLableStatusById(labelsId, option_type, activateBean.getId(), 1);
			}
		}
	}
	
	private Prot20017ReqBean getProt20017ReqBean(ActivateBean bean){
		
		Prot20017ReqBean re = new Prot20017ReqBean();
		
		re.setLabels(getLabels(bean.getId()));
		// Opt 8 is the code that getOptType in LiqueurCheckLabelThread gives both activation
		// variants without relation.
		re.setOpt(8);
		
		return re;
	}
	
	private Prot20033ReqBean getSingleReqBean(ActivateBean bean){
		
		Prot20033ReqBean re = new Prot20033ReqBean();

		re.setProduct_id(bean.getProduct_id());
		re.setProduce_date(bean.getProduct_date());
		re.setProduce_batch(bean.getProduct_batch_number());
		re.setTeam(String.valueOf(bean.getGroup_number_id()));
		// Type 0 with the label list in single is the counterpart of the batch request's type 1.
		re.setType(0);
		re.setSingle(getLabels(bean.getId()));

		return re;
	}
	
	/**
	 * Reads the record's labels from the label store on each call, so a rejected single record
	 * queries them twice: once for the upload and once for the check.
	 */
	private List<String> getLabels(int id){
		
		List<String> labels = new ArrayList<String>();
		
		for(SingleLabelOptionBean bean : labelBll.queryAllLabelById(option_type, id)){
			
			labels.add(bean.getLabel_id());
		}
		
		return labels;
	}
}
