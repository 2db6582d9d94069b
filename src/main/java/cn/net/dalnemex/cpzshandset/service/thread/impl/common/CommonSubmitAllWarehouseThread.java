/*
 * Logs in with the device id, then for each warehouse record that has stored labels sends a
 * Prot20005LabelOption request over the same socket. The request is built from the record's labels
 * and description plus an opt code taken from the HandsetOperation passed in, and the socket is
 * logged out in finally. On success the thread writes an upload row and deletes the record. On
 * failure it stores the error code and runs a Prot20017 label check, marking invalid and
 * not-activated labels. The Handler receives 7 on login rejection, 1 on timeout, 2 on other
 * network errors, and 18 after the loop finishes.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20005ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20005LabelOption;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CommonSubmitAllWarehouseThread implements Runnable{
	private Handler mHandler;
	private long deviceId;
	private WarehouseBll bll;
	private SingleLabelBll labelBll;
	private UploadStatusBll uploadStatusBll;
	/**
	 * Held as the enum rather than an int: getOption() gives the key for the label tables, and the
	 * enum constant itself selects the opt codes.
	 */
	private HandsetOperation option_type;
	private List<WarehouseBean> warehouseBeans;
	public CommonSubmitAllWarehouseThread(Handler mHandler, long deviceId,
			WarehouseBll bll, SingleLabelBll labelBll,
			UploadStatusBll uploadStatusBll, HandsetOperation option_type,
			List<WarehouseBean> warehouseBeans) {
		super();
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.option_type = option_type;
		this.warehouseBeans = warehouseBeans;
	}

	@Override
	public void run() {
		SocketCreate socket = new SocketCreate(Config.ip, Config.port, "");
		try {
			//登陆
			LogUtil.d("echo", "登录");
			socket.createLoginCpzsHandset(deviceId);
			if(socket.isResult()){
				//提交数据
				submitWarehouseInfo(socket);
			}else{
				Message message=new Message();
				message.what=7;
				message.arg1=socket.getiErrCode();
				// As in the activate thread, arg1 holds the server error code and obj holds its
				// message.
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
			Prot02Logout logout = new Prot02Logout();
			logout.dealLogout(socket);
		}
	}
	
	private void submitWarehouseInfo(SocketCreate socket) throws IOException {
		for (WarehouseBean warehouseBean : warehouseBeans) {
			// Records with no stored labels are skipped without a message.
			if(labelBll.queryLabelCountById(option_type.getOption(), warehouseBean.getId())>0){
				Prot20005LabelOption optPro=new Prot20005LabelOption();
				optPro.submitLabelOptionInfo(socket, getProt20005ReqBean(warehouseBean));
				ProtStatusResBean resBean=optPro.getResBean();
				if(resBean==null){
					// A missing response moves on to the next record and leaves this one
					// unchanged.
					continue;
				}
				if(resBean.getResult()==0){
					//成功
					uploadStatusBll.insertUploadStatus(getUploadBean(warehouseBean));
					bll.deleteWarehouse(warehouseBean);
				}else{
					// Passes a fixed 1 alongside the server's error code.
					bll.updateWarehouseErrorStatus(1, resBean.getErrcode(), warehouseBean.getId());//更改错误码
					checkLabel(socket,warehouseBean);
				}
			}
		}
		mHandler.sendEmptyMessage(18);//提交完成
	}
	
	/**
	 * 查验标签状态
	 * @param socket
	 * @param warehouseBean
	 * @throws IOException
	 */
	private void checkLabel(SocketCreate socket, WarehouseBean warehouseBean) throws IOException {
		Prot20017CheckLabelStatus checkUp=new Prot20017CheckLabelStatus();
		checkUp.checkLabel(socket, getProt20017ReqBean(warehouseBean));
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
			// Invalid labels are set to status 2.
			labelBll.updateLableStatusById(list, option_type.getOption(), warehouseBean.getId(), 2);
		}
		
		//未激活
		result=checkUp.getResBean().getLabel_not_active();
		if(result!=null){
			List<String> list=new ArrayList<String>();
			for (Prot20017LabelBean prot20017LabelBean : result) {
				list.add(prot20017LabelBean.getLabel_id());
			}
			// Not-activated labels are set to status 3; a label in both lists ends at 3 because
			// this update runs last.
			labelBll.updateLableStatusById(list, option_type.getOption(), warehouseBean.getId(), 3);
		}
	}
	
	
	/**
	 * 获取请求检验标签状态类
	 * @param warehouseBean
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(WarehouseBean warehouseBean) {
		Prot20017ReqBean reqBean=new Prot20017ReqBean();
		reqBean.setLabels(getLabels(warehouseBean));
		reqBean.setOpt(getOptType());
		return reqBean;
	}

	/**
	 * Maps the operation to the opt code for the status check, for example OUT_WAREHOUSE gives 1
	 * and PACK gives 6; any operation not listed gives 0.
	 */
	private int getOptType() {
		switch (option_type) {
		case OPERATION_ACTIVATE_CONSTANT:
			return 8;
		case OPERATION_OUT_WAREHOUSE_CONSTANT:
			return 1;
		case OPERATION_IN_WAREHOUSE_CONSTANT:
			return 2;
		case OPERATION_SALE_CONSTANT:
			return 3;
		case OPERATION_BACK_WAREHOUSE_CONSTANT:
			return 4;
		case OPERATION_PACK_CONSTANT:
			return 6;
		default:
			return 0;
		}
	}

	private Prot20005ReqBean getProt20005ReqBean(WarehouseBean warehouseBean) {
		Prot20005ReqBean prot20005ReqBean=new Prot20005ReqBean();
		prot20005ReqBean.setLabels(getLabels(warehouseBean));
		prot20005ReqBean.setOpt_description(warehouseBean.getDescribe());
		// Only out, in and back set opt, and only out adds the sales area code; other operation
		// types leave both unset in this method.
		switch (option_type) {
		case OPERATION_OUT_WAREHOUSE_CONSTANT:
			prot20005ReqBean.setOpt(1);
			prot20005ReqBean.setSales_area(warehouseBean.getSale_area_code());
			break;
		case OPERATION_IN_WAREHOUSE_CONSTANT:
			prot20005ReqBean.setOpt(2);
			break;
		case OPERATION_BACK_WAREHOUSE_CONSTANT:
			prot20005ReqBean.setOpt(4);
			break;
		default:
			break;
		}
		return prot20005ReqBean;
	}
	
	/**
	 * 封装上传表记录
	 * @param warehouseBean
	 * @return
	 */
	private UploadBean getUploadBean(WarehouseBean warehouseBean) {
		UploadBean uploadBean=new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type.getOption(), warehouseBean.getId()));
		uploadBean.setOption_type(option_type.getOption());
		return uploadBean;
	}
	
	
	
	
	/**
	 * 根据ID和操作类型获取标签列表
	 * @param warehouseBean
	 * @return
	 */
	private List<String> getLabels(WarehouseBean warehouseBean) {
		// Queries the table on each call, so a record whose upload fails reads its labels twice:
		// once for the submit request and once for the check request.
		List<String> labels=new ArrayList<String>();
		List<SingleLabelOptionBean> singleLabels=labelBll.queryAllLabelById(option_type.getOption(), warehouseBean.getId());
		for (SingleLabelOptionBean singleLabelOptionBean : singleLabels) {
			labels.add(singleLabelOptionBean.getLabel_id());
		}
		return labels;
	}
}
