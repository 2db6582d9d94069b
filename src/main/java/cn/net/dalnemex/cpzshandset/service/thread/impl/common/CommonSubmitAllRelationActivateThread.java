/*
 * Logs in to the server with the device id, then uploads each pending activate-with-relation
 * record in the list over that one socket and reports the outcome to the Handler. run() owns the
 * socket: it opens it, passes it to submitActivateInfo, and logs out in finally. Each record is
 * routed by option_mode to the single-label or batch path. Both paths build a Prot20002ReqBean and
 * send it with Prot20075ActivateWithRelation; on result 0 they write an upload row and delete the
 * record, otherwise they store the error code. Only the single path then asks the server for label
 * status and marks the local labels.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20075ActivateWithRelation;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CommonSubmitAllRelationActivateThread implements Runnable{
	/** 申请激活（主分离）操作类型 */
	private int option_type=HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption();
	private Handler mHandler;
	private long deviceId;
	private ActivateWithRelationBll bll;
	private SingleLabelBll labelBll;
	private BatchLabelBll batchBll;
	private UploadStatusBll uploadStatusBll;
	private List<ActivateBean> aBeans;
	
	public CommonSubmitAllRelationActivateThread(Handler mHandler,
			long deviceId, ActivateWithRelationBll bll, SingleLabelBll labelBll,
			BatchLabelBll batchBll, UploadStatusBll uploadStatusBll,
			List<ActivateBean> aBeans) {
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
		// Created outside the try block so that the finally block can still log out when login
		// throws.
		SocketCreate socket = new SocketCreate(Config.ip, Config.port, "");
		try {
			//登陆
			socket.createLoginCpzsHandset(deviceId);
			// On rejection, message 7 carries the server's error code in arg1 and its message text
			// in obj.
			if(socket.isResult()){
				//提交数据
				submitActivateInfo(socket);
			}else{
				Message message=new Message();
				message.what=7;
				message.arg1=socket.getiErrCode();
				message.obj=socket.getErrMsg();
				mHandler.sendMessage(message);
			}
		} catch (BindException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);//连接不可用
		} catch (ConnectException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);//连接不可用
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);//连接超时
		} catch (UnknownHostException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);//连接不可用
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);//连接不可用
		}finally{
			// Runs on every path, including a rejected login and a thrown exception.
			Prot02Logout logout = new Prot02Logout();
			logout.dealLogout(socket);
		}
	}

	private void submitActivateInfo(SocketCreate socket) throws IOException,
			SocketTimeoutException {
		// Records whose option_mode is not 0, 1 or 2 are skipped. An IOException on any record
		// stops the remaining ones, and 15 is then never sent.
		for (ActivateBean activateBean : aBeans) {
			//0:单个提交  1：批量提交  
			if(activateBean.getOption_mode()==0||activateBean.getOption_mode()==2){
				// Modes 0 and 2 both take the single-label path.
				submitSingleActivateInfo(socket, activateBean);
			}else if(activateBean.getOption_mode()==1){
				submitBatchActivateInfo(socket,activateBean);
			}
		}
		mHandler.sendEmptyMessage(15);//提交完成
	}

	private void submitBatchActivateInfo(SocketCreate socket,
										 ActivateBean activateBean) throws IOException {
		// A record with no batch rows is not sent and is left untouched.
		if(batchBll.queryBatchCountById(option_type, activateBean.getId())>0){
			Prot20075ActivateWithRelation offPro=new Prot20075ActivateWithRelation();
			offPro.submitActivateInfo(socket, getBatchReqBean(activateBean));
			ProtStatusResBean result=offPro.getResBean();
			// With no response, the record keeps its previous state and no error code is written.
			if(result==null){
				return;
			}
			if(result.getResult()==0){
				//上传成功
				uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
				bll.delActivateById(activateBean);
			}else{
				//更新错误码
				bll.updateActivateErrorById(result.getErrcode(), activateBean.getId());
			}
		}
	}
	
	/**
	 * 封装上传表记录
	 * @param activateBean
	 * @return
	 */
	private UploadBean getUploadBean(ActivateBean activateBean) {
		UploadBean uploadBean=new UploadBean();
		// Chooses the same table that submitActivateInfo's routing used: single labels for modes 0
		// and 2, batch rows otherwise.
		if(activateBean.getOption_mode()==0||activateBean.getOption_mode()==2){
			uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type, activateBean.getId()));
		}else{
			uploadBean.setLabel_count(batchBll.queryBatchCountById(option_type, activateBean.getId()));
		}
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}
	
	/**
	 * 获取批量基本信息
	 * @param activateBean
	 * @return
	 */
	private Prot20002ReqBean getBatchReqBean(ActivateBean activateBean) {
		Prot20002ReqBean batchBean=new Prot20002ReqBean();
		batchBean.setProduct_id(activateBean.getProduct_id());
		batchBean.setProduce_date(activateBean.getProduct_date());
		batchBean.setProduce_batch(activateBean.getProduct_batch_number());
		batchBean.setProducer(activateBean.getProducer());
		// Type 1 goes with the batcher list, while getSingleReqBean sets type 0 with a
		// single-label list.
		batchBean.setType(1);
		batchBean.setBatcher(batchBll.queryBatchBeanById(option_type, activateBean.getId()));
		return batchBean;
	}
	
	private void submitSingleActivateInfo(SocketCreate socket,ActivateBean activateBean) throws IOException {
		if(labelBll.queryLabelCountById(option_type, activateBean.getId())>0){
			Prot20075ActivateWithRelation offPro=new Prot20075ActivateWithRelation();
			offPro.submitActivateInfo(socket, getSingleReqBean(activateBean));
			ProtStatusResBean result=offPro.getResBean();
			if(result==null){
				return;
			}
			if(result.getResult()==0){
				//上传成功
				uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
				bll.delActivateById(activateBean);
			}else{
				//更新错误码
				bll.updateActivateErrorById(result.getErrcode(), activateBean.getId());
				// Only the single path follows a failed upload with a label status check; the
				// batch path stops after storing the error code.
				checkLabel(socket,activateBean);
			}
		}
	}
	
	/**
	 * 查验标签状态
	 * @param socket
	 * @param activateBean
	 * @throws IOException
	 */
	private void checkLabel(SocketCreate socket, ActivateBean activateBean) throws IOException {
		Prot20017CheckLabelStatus checkUp=new Prot20017CheckLabelStatus();
		checkUp.checkLabel(socket, getProt20017ReqBean(activateBean));
		// If there is no response or the result is non-zero, local label statuses are left
		// unchanged.
		if(checkUp.getResBean()==null||checkUp.getResBean().getResult()!=0){
			return;
		}
		//无效
		List<Prot20017LabelBean> result=checkUp.getResBean().getLabel_invalid();
		if(result!=null){
			List<String> list=new ArrayList<String>();
			for (Prot20017LabelBean prot20017LabelBean : result) {
				list.add(prot20017LabelBean.getLabel_id());
			}
			// Labels the server reports as invalid are set to status 2 for this operation type and
			// record.
			labelBll.updateLableStatusById(list, option_type, activateBean.getId(), 2);
		}
		
		//重复激活
		result=checkUp.getResBean().getLabel_double_active();
		if(result!=null){
			List<String> list=new ArrayList<String>();
			for (Prot20017LabelBean prot20017LabelBean : result) {
				list.add(prot20017LabelBean.getLabel_id());
			}
			// Labels reported as activated twice are set to status 1. This update runs after the
			// invalid update, so a label that appears in both lists ends at 1.
			labelBll.updateLableStatusById(list, option_type, activateBean.getId(), 1);
		}
	}
	
	
	/**
	 * 获取请求检验标签状态类
	 * @param aBean
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(ActivateBean aBean) {
		Prot20017ReqBean reqBean=new Prot20017ReqBean();
		reqBean.setLabels(getLabels(aBean.getId()));
		// The check opt is fixed at 9 here, whereas the warehouse thread derives it from the
		// operation type.
		reqBean.setOpt(9);
		return reqBean;
	}
	
	/**
	 * 封装请求实体类
	 * @param activateBean
	 * @return
	 */
	private Prot20002ReqBean getSingleReqBean(ActivateBean activateBean) {
		Prot20002ReqBean activateReq=new Prot20002ReqBean();
		activateReq.setProduct_id(activateBean.getProduct_id());
		activateReq.setProduce_date(activateBean.getProduct_date());
		activateReq.setProduce_batch(activateBean.getProduct_batch_number());
		activateReq.setProducer(activateBean.getProducer());
		activateReq.setType(0);
		activateReq.setSingle(getLabels(activateBean.getId()));
		return activateReq;
	}
	
	/**
	 * 获取二级表标签信息
	 * @param id
	 * @return
	 */
	private List<String> getLabels(int id) {
		// Returns label ids in the order queryAllLabelById returns them. It is called both for the
		// submit request and for the check request, so both carry the same list while the table is
		// unchanged.
		List<SingleLabelOptionBean> cBeans =labelBll.queryAllLabelById(option_type, id);//查询所有标签
		List<String> labels=new ArrayList<String>();
		for (SingleLabelOptionBean singleLabelOptionBean : cBeans) {
			labels.add(singleLabelOptionBean.getLabel_id());
		}
		return labels;
	}
}
