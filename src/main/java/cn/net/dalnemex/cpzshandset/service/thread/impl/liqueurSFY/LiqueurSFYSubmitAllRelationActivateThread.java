/*
 * Uploads every pending box-relation activation record in aBeans to the server within one login
 * session. Each record is sent through protocol 20041, either as single labels (modes 0 and 2) or
 * as batch rows (mode 1), with its labels read from local storage by record id. On acceptance an
 * upload record is saved and the activation is deleted. On rejection its error code is stored, and
 * single submissions also run a protocol 20017 status check to mark invalid and double-activated
 * labels. The finally block logs out, and 15 is sent after the loop ends.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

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
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20033ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20041Activate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 箱关联激活
 * 
 *
 */
public class LiqueurSFYSubmitAllRelationActivateThread implements Runnable {
	/**
	 * 发送给主进程消息
	 */
	private Handler mHandler;
	/**
	 * 手机id
	 */
	private long  deviceId;
	/**
	 * 标签数据操作模块
	 */
	private SingleLabelBll labelBll;	
	/**
	 * 批量模块
	 */
	private BatchLabelBll batchBll;
	
	/**
	 * Store of the pending activation records; it deletes accepted ones and stores error codes for
	 * rejected ones.
	 */
	private ActivateWithRelationBll bll;	
	
	/**
	 * Records to submit, processed in list order over the same socket.
	 */
	private List<ActivateBean> aBeans;
	/**操作类型*/
	private int option_type =HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption();
	/**
	 * 上传模块
	 */
	private UploadStatusBll uploadStatusBll;
	/**
	 * 构造函数
	 * 
	 * @param mHandler
	 *            发送给主进程消息
	 * @param deviceId
	 *            手机id
	 */
	public LiqueurSFYSubmitAllRelationActivateThread(Handler mHandler,
			long deviceId,ActivateWithRelationBll bll,SingleLabelBll labelBll,BatchLabelBll batchBll,UploadStatusBll uploadStatusBll, List<ActivateBean> aBeans) {
		super();
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll=bll;
		this.labelBll=labelBll;
		this.batchBll=batchBll;
		this.uploadStatusBll=uploadStatusBll;		
		this.aBeans=aBeans;
		
	}
	/**
	 * 	登录后提交激活信息，结束时登出
	 */
	public void run() {
		SocketCreate socket = new SocketCreate(Config.ip, Config.port, "");
		try {
			// 登录
			socket.createLoginCpzsHandset(deviceId);
			// 登录结果判断
			if (socket.isResult()) {								
				submitActivateInfo(socket);								
			} else {
				// 通知登录失败
				Message msg = new Message();
				msg.what=7;
				msg.arg1=socket.getiErrCode();
				msg.obj=socket.getErrMsg();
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
			Prot02Logout logout = new Prot02Logout();
			logout.dealLogout(socket);
		}
		
	}
	
	/**
	 * 提交全部激活信息
	 * @param socket 连接
	 * @throws IOException
	 * @throws SocketTimeoutException
	 */
	private void submitActivateInfo(SocketCreate socket) throws IOException,SocketTimeoutException{	
		// Beans whose option_mode is not 0 (single), 1 (batch) or 2 (relation) are skipped. A rejected
		// submission only marks its own bean, so the loop continues. An IOException stops the
		// loop, and then 15 is not sent.
		for(ActivateBean bean:aBeans){
			if(bean.getOption_mode()==0||bean.getOption_mode()==2){
				submitSingleActivateInfo(socket, bean);
			}else if(bean.getOption_mode()==1){
				submitBatchActivateInfo(socket, bean);
			}			
		}
		mHandler.sendEmptyMessage(15);
	}
	/**
	 * 提交批量信息
	 * @param socket
	 * @param bean
	 * @throws IOException
	 */
	private void submitBatchActivateInfo(SocketCreate socket,ActivateBean bean) throws IOException{
		// Zero batch rows means no request is sent and the record stays pending without an error
		// code.
		int batchcount= batchBll.queryBatchCountById(option_type, bean.getId());
		if(batchcount>0){//当批量数据不为空时执行操作
			Prot20041Activate actiProcess=new Prot20041Activate();			
			actiProcess.submitActivateInfo(socket, getBatchReqBean(bean));
			ProtStatusResBean resBean=actiProcess.getResBean();
			// A null response leaves the record unchanged, neither deleted nor given an error
			// code.
			if(resBean!=null){
				if(resBean.getResult()==0){
					//保存上传记录并删除本次激活数据
					uploadStatusBll.insertUploadStatus(getUploadBean(bean));
					bll.delActivateById(bean);
				}else{					
					//保存错误码
					bll.updateActivateErrorById(resBean.getErrcode(), bean.getId());
				}
			}
			
		}
		
	}
	
	private UploadBean getUploadBean(ActivateBean bean){
		UploadBean uploadBean=new UploadBean();	
		// Modes 0 and 2 count single labels; any other mode counts batch rows.
		if(bean.getOption_mode()==0||bean.getOption_mode()==2){
			uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type, bean.getId()));
		}else{
			uploadBean.setLabel_count(batchBll.queryBatchCountById(option_type, bean.getId()));
		}	
		
		// The upload record stores only the count and the operation type; it holds no record id.
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}
	
	/**
	 * 组装批量请求串
	 * @return 批量请求串
	 */
	private Prot20033ReqBean getBatchReqBean(ActivateBean bean){
		// Same request bean as single submission, but with type 1 and the batch rows instead of a
		// single-label list.
		Prot20033ReqBean reqBean=new Prot20033ReqBean();
		reqBean.setProduct_id(bean.getProduct_id());
		reqBean.setProduce_date(bean.getProduct_date());
		reqBean.setProduce_batch(bean.getProduct_batch_number());
		// The group number is sent as its decimal string.
		reqBean.setTeam(String.valueOf(bean.getGroup_number_id()));
		reqBean.setType(1);		
		reqBean.setBatcher(batchBll.queryBatchBeanById(option_type, bean.getId()));
		return reqBean;
	}
	
	/**
	 * 提交单品信息
	 * @param socket
	 * @param bean
	 * @throws IOException
	 */
	private void submitSingleActivateInfo(SocketCreate socket,ActivateBean bean) throws IOException{
		// Zero local labels for this record means nothing is sent and the record stays pending.
		int singlecount= labelBll.queryLabelCountById(option_type, bean.getId());
		if(singlecount>0){//当单品数据不为空时执行操作
			Prot20041Activate actiProcess=new Prot20041Activate();
			actiProcess.submitActivateInfo(socket, getSingleReqBean(bean));
			ProtStatusResBean resBean=actiProcess.getResBean();
			// A null response returns early, so no error code is stored and no status check is
			// made.
			if(resBean==null){
				return;
			}
			if(resBean.getResult()==0){
				//保存上传记录并删除本次激活数据
				uploadStatusBll.insertUploadStatus(getUploadBean(bean));
				bll.delActivateById(bean);
			}else{
				//保存错误码
				bll.updateActivateErrorById(resBean.getErrcode(), bean.getId());
				//校验标签状态，返回具体原因
				checkLabel(socket,bean);				
			}
		}
		
	}
	/**
	 * 标签预查询
	 * 
	 * @param socket
	 * @throws IOException
	 */
	private void checkLabel(SocketCreate socket,ActivateBean bean) throws IOException{
		Prot20017CheckLabelStatus checkLabelProcess=new Prot20017CheckLabelStatus();
		checkLabelProcess.checkLabel(socket, getProt20017ReqBean(bean));
		// A null or non-zero check response leaves the labels' statuses unchanged; the activation
		// error code stored above remains.
		if(checkLabelProcess.getResBean()!=null){				
			if(checkLabelProcess.getResBean().getResult()==0){//查询成功				
				//label_invalid
				List<Prot20017LabelBean> label_invalid=checkLabelProcess.getResBean().getLabel_invalid();
				if(label_invalid!=null){					
					List<String> invalidlabel=new ArrayList<String>();
					for(Prot20017LabelBean ela:label_invalid){
						invalidlabel.add(ela.getLabel_id());						
					}
					// Status 2 marks invalid labels, scoped to this record's id under the
					// relation-activation type.
					labelBll.updateLableStatusById(invalidlabel, option_type, bean.getId(), 2);
				}
				//label_double_active
				List<Prot20017LabelBean> label_double_active=checkLabelProcess.getResBean().getLabel_double_active();
				if(label_double_active!=null){					
					List<String> doublelabel=new ArrayList<String>();
					for(Prot20017LabelBean ela:label_double_active){
						doublelabel.add(ela.getLabel_id());
					}
					// Status 1 marks double-activated labels; other categories of the 20017
					// response are not applied here.
					labelBll.updateLableStatusById(doublelabel, option_type, bean.getId(), 1);
				}
			}
		}				
	}
	
	private Prot20017ReqBean getProt20017ReqBean(ActivateBean bean){
		Prot20017ReqBean pbean=new Prot20017ReqBean();
		pbean.setLabels(getLabels(bean.getId()));
		// 9 is the same opt code that getOptType in LiqueurSFYCheckLabelThread gives for
		// OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.
		pbean.setOpt(9);
		return pbean;
	}
	/**
	 * 组装单品请求串
	 * @return 单品请求串
	 */
	private Prot20033ReqBean getSingleReqBean(ActivateBean bean){
		Prot20033ReqBean reqBean=new Prot20033ReqBean();
		reqBean.setProduct_id(bean.getProduct_id());
		reqBean.setProduce_date(bean.getProduct_date());
		reqBean.setProduce_batch(bean.getProduct_batch_number());
		reqBean.setTeam(String.valueOf(bean.getGroup_number_id()));
		// Type 0 marks a single-label submission; the label ids go in the single list.
		reqBean.setType(0);		
		reqBean.setSingle(getLabels(bean.getId()));
		return reqBean;
	}
	/**
	 * 获取单品标签
	 * @param id 操作id
	 * @return 单品标签
	 */
	private List<String> getLabels(int id){
		// A fresh list is built from storage on each call, so a rejected record reads its labels
		// once for the request and again for the status check.
		List<String> labels=new ArrayList<String>();
		List<SingleLabelOptionBean> lbbeans=labelBll.queryAllLabelById(option_type, id);
		// Only each stored label's id is copied, in the order the query returns them.
		for(SingleLabelOptionBean lbb:lbbeans){
			labels.add(lbb.getLabel_id());
		}
		return labels;
	}
	
	
}
