/*
 * Submits one locally stored relation-activation record with its single-item labels in one socket
 * session and brings local storage in line with the server's answer. run logs in with the device
 * id; only on success does submitActivateInfo send the product fields and label ids taken from
 * activateBean and singleOptions. Acceptance moves the record into the upload log and deletes it;
 * rejection stores the error code and runs checkLabel, which marks labels the server reports as
 * invalid, not activated or not packaged. Outcomes reach the UI thread as message codes through
 * mHandler, and the session is logged out on every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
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

/**
 * 单品关联激活提交公共线程
 */
public class CommonSubmitSingleRelationActivateThread implements Runnable{

	/**
	 * Codes: 1 for a timeout, 2 for other network failures, 7 for a refused login, 9 for no reply,
	 * 11 for a server result.
	 */
	private Handler mHandler;
	private long deviceId;
	private ActivateWithRelationBll bll;
	private UploadStatusBll uploadStatusBll;
	/**
	 * Int option of the relation activation operation, which keys the local label count and status
	 * updates.
	 */
	private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption();
	private ActivateBean activateBean;
	/**
	 * Source of every label id sent; must be non-null because getLabels iterates it directly.
	 */
	private List<SingleLabelOptionBean> singleOptions;
	private SingleLabelBll labelBll;
	
	/**
	 * 构造函数
	 * @param mHandler
	 * @param deviceId
	 * @param bll 
	 * @param labelBll
	 * @param uploadStatusBll 
	 * @param activateBean 
	 * @param singleOptions 
	 */
	public CommonSubmitSingleRelationActivateThread(Handler mHandler,
			long deviceId, ActivateWithRelationBll bll, SingleLabelBll labelBll,UploadStatusBll uploadStatusBll,
			ActivateBean activateBean, List<SingleLabelOptionBean> singleOptions) {
		super();
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.uploadStatusBll = uploadStatusBll;
		this.activateBean = activateBean;
		this.singleOptions = singleOptions;
		this.labelBll = labelBll;
	}
	
	@Override
	public void run() {
		
		// Login, submit, label check and logout all share this one socket.
		SocketCreate socket = new SocketCreate(Config.ip, Config.port, "");
		try {
			//发送登陆信息
			LogUtil.d("echo", "登录");
			socket.createLoginCpzsHandset(this.deviceId);
			if( socket.isResult() ) {
				//提交单品激活信息
				submitActivateInfo(socket);
			}else{
				//登陆失败，发送提示窗口
				Message message = new Message();
				// arg1 holds the server error code and obj its message.
				message.what = 7;
				message.arg1 = socket.getiErrCode();
				message.obj = socket.getErrMsg();
				mHandler.sendMessage(message);
			}
		} catch (BindException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (ConnectException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (SocketTimeoutException e) {// 和服务器连接超时
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {// 不知道的host
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (IOException e) {// 读取服务器端信息出现错误
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		}finally{
			//退出登录
			new Prot02Logout().dealLogout(socket);
		}
	}

	/**
	 * 提交单品激活信息
	 * @param socket
	 * @throws IOException 
	 * @throws SocketTimeoutException 
	 */
	private void submitActivateInfo(SocketCreate socket) throws IOException, SocketTimeoutException {
		
		Prot20075ActivateWithRelation prot20075 = new Prot20075ActivateWithRelation();
		prot20075.submitActivateInfo(socket, getReqBean());
		ProtStatusResBean result = prot20075.getResBean();
		// Without a parsed reply the local record is kept and only message 9 is sent.
		if( result == null ) {
			mHandler.sendEmptyMessage(9);
		}else{
			if( result.getResult() == 0 ) {
				//写入到上传成功表中
				uploadStatusBll.insertUploadStatus(getUploadBean(activateBean));
				//删除自身
				bll.delActivateById(activateBean);
			}else{
				//修改本地失败状态
				bll.updateActivateErrorById(result.getErrcode(),activateBean.getId());
				//检验失败数据
				checkLabel(socket,activateBean);
			}
			// obtainMessage(11) sets what to 11; the whole response goes in obj for both outcomes.
			Message message = mHandler.obtainMessage(11);
			message.obj = result;
			mHandler.sendMessage(message);
		}
		
	}

	/**
	 * 检验失败的数据
	 * @param socket
	 * @param activateBean
	 * @throws IOException 
	 */
	private void checkLabel(SocketCreate socket, ActivateBean activateBean) throws IOException {
		//请求检测标签
		Prot20017CheckLabelStatus prot20017 = new Prot20017CheckLabelStatus();
		prot20017.checkLabel(socket, getProt20017ReqBean(activateBean));
		// Labels are updated only when the check reply exists and its result is 0.
		if( prot20017.getResBean() != null && prot20017.getResBean().getResult() == 0 ) {
			//失效列表
			List<Prot20017LabelBean> lableInvalids = prot20017.getResBean().getLabel_invalid();
			if( lableInvalids != null ) {
				List<String> ids = new ArrayList<String>();
				for(Prot20017LabelBean bean:lableInvalids){
					ids.add(bean.getLabel_id());
				}
				//修改标签状态
				labelBll.updateLableStatusById(ids,option_type,activateBean.getId(),2);
			}
			//未激活信息
			List<Prot20017LabelBean> lableNotActivates = prot20017.getResBean().getLabel_not_active();
			if( lableNotActivates != null ) {
				List<String> ids = new ArrayList<String>();
				for(Prot20017LabelBean bean:lableNotActivates){
					ids.add(bean.getLabel_id());
				}
				//修改未激活状态
				labelBll.updateLableStatusById(ids,option_type,activateBean.getId(),3);
			}
			//未组套信息
			List<Prot20017LabelBean> lableNotPackages = prot20017.getResBean().getLabel_not_package();
			// The not-packaged list is read only in this thread, and its ids get status 4.
			if( lableNotPackages != null ) {
				List<String> ids = new ArrayList<String>();
				for(Prot20017LabelBean bean:lableNotPackages){
					ids.add(bean.getLabel_id());
				}
				//修改未组套状态
				labelBll.updateLableStatusById(ids,option_type,activateBean.getId(),4);
			}
		}
	}

	/**
	 * 请求bean
	 * @param activateBean
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(ActivateBean activateBean) {
		Prot20017ReqBean req = new Prot20017ReqBean();
		req.setLabels(getLabels());
		// The label check uses opt 9, while the submit itself goes through the 20075 protocol.
		req.setOpt(9);
		return req;
	}

	/**
	 * 单品激活上传记录
	 * @param activateBean
	 * @return
	 */
	private UploadBean getUploadBean(ActivateBean activateBean) {
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type,activateBean.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}

	/**
	 * 获取提交单品激活协议bean
	 * @return
	 */
	private Prot20002ReqBean getReqBean() {
		Prot20002ReqBean req = new Prot20002ReqBean();
		req.setProduct_id(activateBean.getProduct_id());// 非必须<公共产品ID >
		req.setProduce_date(activateBean.getProduct_date());// 非必须<生产日期 >
		req.setProduce_batch(activateBean.getProduct_batch_number());// 非必须<生产批次 >
		req.setProducer(activateBean.getProducer());// 非必须<生产场商 >
		req.setType(0);// 可选项 //<是否包含包装标签>
		// Label ids go in singleOptions order.
		req.setSingle(getLabels());// 必选项  <标签数组>
		// The whole request, including every label id, is written to the info log on each submit.
		LogUtil.i("echo", "提交的数据："+req.toString());
		
		return req;
	}
	
	/**
	 * 获取标签集合
	 * @return
	 */
	private List<String> getLabels(){
		// Builds a fresh list on each call, so the check request sends the same ids as the submit.
		List<String> labels = new ArrayList<String>();
		for(SingleLabelOptionBean bean:singleOptions){
			labels.add(bean.getLabel_id());
		}
		
		return labels;
	}

}
