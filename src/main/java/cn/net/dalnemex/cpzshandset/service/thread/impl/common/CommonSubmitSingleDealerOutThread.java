/*
 * Submits one locally stored dealer outbound record and its single-item labels to the server over
 * one socket session, then brings local storage in line with the outcome. run logs in with the
 * device id, and only a successful login leads to submitDealerOutInfo, which builds the request
 * from saleBean and singleOptions. On success the record goes into the upload log and is deleted;
 * on failure its submit status and error code are stored and checkLabel asks the server which
 * labels are at fault, marking them locally. Each outcome reaches the UI thread through mHandler
 * as a message code, and the session is logged out on every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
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

/**
 * 出库单品提交公共线程
 */
public class CommonSubmitSingleDealerOutThread implements Runnable{

	/**
	 * Receives every result code: 1 for a timeout, 2 for other network failures, 7 for a refused
	 * login, 9 for no reply and 11 for a server result.
	 */
	private Handler mHandler;
	private long deviceId;
	private DealerOutBll bll;
	private UploadStatusBll uploadStatusBll;
	/**
	 * Fixed to the dealer outbound operation; its option value keys the local label queries and
	 * updates, and getOptType maps it to the opt of the label check.
	 */
	private HandsetOperation option_type = HandsetOperation.OPERATION_DEALER_OUT_CONSTANT;
	private SaleBean saleBean;
	/**
	 * Labels to submit; must be non-null because getLabels iterates it directly, and its order
	 * sets the order of label ids in both requests.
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
	 * @param saleBean 
	 * @param singleOptions 
	 */
	public CommonSubmitSingleDealerOutThread(Handler mHandler, long deviceId,
			DealerOutBll bll, SingleLabelBll labelBll,UploadStatusBll uploadStatusBll,
			SaleBean saleBean, List<SingleLabelOptionBean> singleOptions) {
		super();
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.uploadStatusBll = uploadStatusBll;
		this.saleBean = saleBean;
		this.singleOptions = singleOptions;
		this.labelBll = labelBll;
	}
	
	@Override
	public void run() {
		
		// One socket carries login, submit, label check and logout, so every later protocol call
		// relies on the session opened here.
		SocketCreate socket = new SocketCreate(Config.ip, Config.port, "");
		try {
			//发送登陆信息
			LogUtil.d("echo", "登录");
			socket.createLoginCpzsHandset(this.deviceId);
			// isResult reflects the login reply; on refusal nothing is submitted and local data
			// stays untouched.
			if( socket.isResult() ) {
				//提交出库信息
				submitDealerOutInfo(socket);
			}else{
				//登陆失败，发送提示窗口
				Message message = new Message();
				// Code 7 carries the server error code in arg1 and its message in obj for the
				// prompt.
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
	 * 提交批量出库信息
	 * @param socket
	 * @throws IOException 
	 * @throws SocketTimeoutException 
	 */
	private void submitDealerOutInfo(SocketCreate socket) throws IOException, SocketTimeoutException {
		
		Prot20076SubmitDealerOut prot20076 = new Prot20076SubmitDealerOut();
		prot20076.submitDealerOut(socket, getReqBean());
		ProtStatusResBean result = prot20076.getResBean();
		// A null reply leaves local data as it is and sends only message 9.
		if( result == null ) {
			mHandler.sendEmptyMessage(9);
		}else{
			if( result.getResult() == 0 ) {
				//将批量出库信息存入上传记录
				uploadStatusBll.insertUploadStatus(getUploadBean(saleBean));
				//删除自身
				bll.deleteSalesById(saleBean);
			}else{
				//修改上传状态为失败
				bll.updateSalesSubmitStatus(1,result.getErrcode(),saleBean.getId());
				//如果有异常提示标签，检测标签
				checkLabel(socket,saleBean);
			}
			// Sent after both branches, with the whole response as obj so the UI can read the
			// result and error code.
			Message message = mHandler.obtainMessage(11);
			message.obj = result;
			message.what = 11;
			mHandler.sendMessage(message);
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
		req.setOpt(8);
		return req;
	}

	/**
	 * 出库上传记录
	 * @param saleBean
	 * @return
	 */
	private UploadBean getUploadBean(SaleBean saleBean) {
		UploadBean uploadBean = new UploadBean();
		// Counts labels stored locally under this operation and sale id, not the size of
		// singleOptions.
		uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type.getOption(),saleBean.getId()));
		uploadBean.setOption_type(option_type.getOption());
		return uploadBean;
	}

	/**
	 * 获取提交出库的bean
	 * @return
	 */
	private Prot20027ReqBean getReqBean() {
		Prot20027ReqBean req = new Prot20027ReqBean();
		req.setOpt(1);
		req.setFlag(saleBean.getOption_mode());//非必须<出库类别>
		req.setArea_id(saleBean.getSales_area());// 非必须<区域编号>
		// The narrowing cast keeps the low 32 bits of the long dealer id; ids within int range
		// pass unchanged.
		req.setDealer_id((int)saleBean.getDealer_id());// 非必须<门店ID>
		req.setActual_num(saleBean.getPlan_num());// 非必须<出库数量>
		req.setRemark(saleBean.getDescribe());//非必须<备注>
		req.setSingle(getLabels());//《数组》<标签编号>
		req.setCreate_time(saleBean.getCreateDate());//<创建时间>
		return req;
	}
	
	/**
	 * 获取标签集合
	 * @return
	 */
	private List<String> getLabels(){
		// Builds a fresh list on each call, so the submit and check requests each get their own
		// copy in singleOptions order.
		List<String> labels = new ArrayList<String>();
		for(SingleLabelOptionBean bean:singleOptions){
			labels.add(bean.getLabel_id());
		}
		
		return labels;
	}
	
	/**
	 * 检验异常数据
	 * @param socket
	 * @param saleBean
	 * @throws IOException
	 */
	private void checkLabel(SocketCreate socket, SaleBean saleBean) throws IOException {
		//请求检测标签
		Prot20017CheckLabelStatus prot20017 = new Prot20017CheckLabelStatus();
		// Sends the same label ids as the submit, with opt taken from getOptType, which is 1 here.
		prot20017.checkLabel(socket, getProt20017ReqBean(saleBean));
		// Only a reply with result 0 updates labels; a null or failed check leaves label statuses
		// unchanged.
		if( prot20017.getResBean() != null && prot20017.getResBean().getResult() == 0 ) {
			//失效列表
			List<Prot20017LabelBean> lableInvalids = prot20017.getResBean().getLabel_invalid();
			if( lableInvalids != null ) {
				List<String> ids = new ArrayList<String>();
				for(Prot20017LabelBean bean:lableInvalids){
					ids.add(bean.getLabel_id());
				}
				//修改标签状态
				labelBll.updateLableStatusById(ids,option_type.getOption(),saleBean.getId(),2);
			}
			//未激活信息
			List<Prot20017LabelBean> lableNotActivates = prot20017.getResBean().getLabel_not_active();
			if( lableNotActivates != null ) {
				List<String> ids = new ArrayList<String>();
				for(Prot20017LabelBean bean:lableNotActivates){
					ids.add(bean.getLabel_id());
				}
				//修改未激活状态
				labelBll.updateLableStatusById(ids,option_type.getOption(),saleBean.getId(),3);
			}
		}
	}
	
	/**
	 * 请求bean
	 * @param saleBean
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(SaleBean saleBean) {
		Prot20017ReqBean req = new Prot20017ReqBean();
		req.setLabels(getLabels());
		req.setOpt(getOptType());
		return req;
	}
	
	/**
	 * 请求类型
	 * @return
	 */
	private int getOptType(){
		int optType = 0;
		// Any operation without a case, such as relation activation, leaves optType at 0.
		switch(option_type){

		case OPERATION_IN_WAREHOUSE_CONSTANT://入库
			optType = 2;
			break;
		case OPERATION_OUT_WAREHOUSE_CONSTANT://出库
		// Falls through to share opt 1 with outbound warehouse; since option_type is never
		// reassigned, getOptType returns 1 in this class.
		case OPERATION_DEALER_OUT_CONSTANT://门店
			optType = 1;
			break;
		case OPERATION_BACK_WAREHOUSE_CONSTANT://退货
			optType = 4;
			break;
		case OPERATION_ACTIVATE_CONSTANT://激活
			optType = 8;
			break;
		case OPERATION_SALE_CONSTANT://销售
			optType = 3;
			break;
		case OPERATION_PACK_CONSTANT://组套
			optType = 6;
		}
		return optType;
	}

}
