/*
 * Uploads each pending warehouse record's labels to the server over one device-logged-in socket
 * session and reports progress to mHandler. run logs in, hands the open SocketCreate to
 * submitWarehouseInfo, and logs out in finally however it ends. Each record with labels is sent as
 * a 20049 request built from the label ids labelBll stores under option_type and the record id. An
 * accepted record is written to the upload log and deleted. A rejected one keeps error flag 1 and
 * the server error code, and a 20017 check then updates its labels' local status.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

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
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20049ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20049SubmitLabelOption;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYSubmitAllWarehouseThread implements Runnable {

	private Handler					mHandler;
	private long					deviceId;
	private WarehouseBll			bll;
	private SingleLabelBll			labelBll;
	private UploadStatusBll			uploadStatusBll;
	private HandsetOperation		option_type;
	private List<WarehouseBean>		warehouseBeans;
	private String					account;

	public LiqueurSFYSubmitAllWarehouseThread(Handler mHandler, long deviceId, WarehouseBll bll, SingleLabelBll labelBll, UploadStatusBll uploadStatusBll, HandsetOperation option_type, List<WarehouseBean> warehouseBeans, String account) {
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.option_type = option_type;
		this.warehouseBeans = warehouseBeans;
		this.account = account;
	}

	@Override
	public void run() {
		// Created outside try so the finally block can log out even after a refused login or an
		// I/O error.
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
		try {
			LogUtil.d("echo", "登录");
			create.createLoginCpzsHandset(deviceId);
			if (create.isResult()) {

				submitWarehouseInfo(create);
			} else {

				// Login refused: what 7 carries the server error code in arg1 and its message in
				// obj.
				Message message = new Message();
				message.what = 7;
				message.arg1 = create.getiErrCode();
				message.obj = create.getErrMsg();
				mHandler.sendMessage(message);
			}
		} catch (BindException e) {
			// The specific socket exceptions must precede the IOException catch, which Java would
			// otherwise reject as unreachable; only a timeout reports what 1, every other I/O
			// failure reports what 2.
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
			new Prot02Logout().dealLogout(create);
		}
	}

	/**
	 * An IOException from any submission ends the loop and reaches run, so later records stay
	 * unsent and what 18 is not sent. A null response leaves the record neither deleted nor
	 * flagged. What 18 still follows an empty list or a pass where every record was skipped.
	 */
	private void submitWarehouseInfo(SocketCreate create) throws IOException {
		
		for (WarehouseBean warehouseBean : warehouseBeans) {
			if(labelBll.queryLabelCountById(option_type.getOption(), warehouseBean.getId()) > 0){
				Prot20049SubmitLabelOption submitLabelOption = new Prot20049SubmitLabelOption();
				submitLabelOption.submitLabelOptionInfo(create, getProt20049ReqBean(warehouseBean));
				ProtStatusResBean resBean = submitLabelOption.getResBean();
				if(resBean != null){
					if(resBean.getResult() == 0){
						// The upload entry reads the label count for this record, so it is stored
						// before the record is deleted.
						uploadStatusBll.insertUploadStatus(getUploadBean(warehouseBean));
						bll.deleteWarehouse(warehouseBean);
					}else{
						bll.updateWarehouseErrorStatus(1,resBean.getErrcode(),warehouseBean.getId());
						checkLabel(create, warehouseBean);
					}
				}
			}
		}
		mHandler.sendEmptyMessage(18);
	}
	
	/**
	 * Only a reply with result 0 changes anything: invalid labels get status 2, not-activated 3,
	 * stocked-out 5, scoped to this operation and record. A null list skips just its own category,
	 * while an empty list still issues an update with no ids.
	 */
	private void checkLabel(SocketCreate create, WarehouseBean warehouseBean) throws IOException{
		Prot20017CheckLabelStatus checkLabelStatus = new Prot20017CheckLabelStatus();
		checkLabelStatus.checkLabel(create, getProt20017ReqBean(warehouseBean));
		if(checkLabelStatus.getResBean() != null){
			if(checkLabelStatus.getResBean().getResult() == 0){
				List<Prot20017LabelBean> labelInValid = checkLabelStatus.getResBean().getLabel_invalid();
				if(labelInValid != null){
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean prot20017LabelBean : labelInValid) {
						list.add(prot20017LabelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list, option_type.getOption(), warehouseBean.getId(), 2);
				}
				List<Prot20017LabelBean> labelNotActive = checkLabelStatus.getResBean().getLabel_not_active();
				if(labelNotActive != null){
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean prot20017LabelBean : labelNotActive) {
						list.add(prot20017LabelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list, option_type.getOption(), warehouseBean.getId(), 3);
				}
				List<Prot20017LabelBean> labelStockOut = checkLabelStatus.getResBean().getLabel_stock_out();
				if(labelStockOut != null){
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean prot20017LabelBean : labelStockOut) {
						list.add(prot20017LabelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list, option_type.getOption(), warehouseBean.getId(), 5);
				}
				
			}
		}
	}

	private Prot20017ReqBean getProt20017ReqBean(WarehouseBean warehouseBean){
		Prot20017ReqBean prot20017ReqBean = new Prot20017ReqBean();
		prot20017ReqBean.setLabels(getLabels(warehouseBean));
		prot20017ReqBean.setOpt(getOptType());
		return prot20017ReqBean;
	}
	
	/**
	 * Inbound gives 2, return to warehouse 4, packing 6, activation 8, and both outbound and sale
	 * 10; any other operation leaves 0, so OPERATION_PACK_CONSTANT yields 6.
	 */
	private int getOptType(){
		int optType = 0;
		switch (option_type) {
			case OPERATION_IN_WAREHOUSE_CONSTANT:
				optType = 2;
				break;
			case OPERATION_OUT_WAREHOUSE_CONSTANT:
				// outbound is checked with the sale operation type
			case OPERATION_SALE_CONSTANT:
				optType = 10;
				break;
			case OPERATION_BACK_WAREHOUSE_CONSTANT:
				optType = 4;
				break;
			case OPERATION_PACK_CONSTANT:
				optType = 6;
				break;
			case OPERATION_ACTIVATE_CONSTANT:
				optType = 8;
				break;
		}
		return optType;
	}
	
	private Prot20049ReqBean getProt20049ReqBean(WarehouseBean warehouseBean){
		Prot20049ReqBean reqBean = new Prot20049ReqBean();
		reqBean.setLabels(getLabels(warehouseBean));
		// opt is 1 for every record here, whatever option_type is; option_type only selects which
		// labels are read.
		reqBean.setOpt(1);
		// A non-numeric product id makes Long.parseLong throw NumberFormatException, which is not
		// an IOException, so none of run's catches take it and only the finally logout runs.
		reqBean.setProduct_id(Long.parseLong(warehouseBean.getProduct_id()));
		reqBean.setAccount(account);
		reqBean.setTo_sale_user_account(warehouseBean.getTo_sale_user_account());
		LogUtil.e("echo", "出库p:"+reqBean.toString());
		return reqBean;
	}
	
	private UploadBean getUploadBean(WarehouseBean warehouseBean){
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type.getOption(), warehouseBean.getId()));
		uploadBean.setOption_type(option_type.getOption());
		return uploadBean;
	}
	
	/**
	 * Returns a new list of label ids in labelBll's order, re-read each time a request is built.
	 */
	private List<String> getLabels(WarehouseBean warehouseBean){
		List<String> list = new ArrayList<String>();
		List<SingleLabelOptionBean> labelBeans = labelBll.queryAllLabelById(option_type.getOption(), warehouseBean.getId());
		for (SingleLabelOptionBean labelOptionBean : labelBeans) {
			list.add(labelOptionBean.getLabel_id());
		}
		return list;
	}
	
}
