/*
 * Uploads each pending sale record's labels to the server over one device-logged-in socket session
 * and reports the outcome to mHandler, logging out in finally no matter how run ends.
 * submitSalesInfo sends one 20049 request with opt 2 per record that has labels, carrying the
 * sales area, the purchaser as sales name, and the product id. An accepted record is logged as
 * uploaded and deleted; a rejected one stays with error flag 1 and the server error code. What 19
 * marks the end of a full pass.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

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

public class LiqueurSFYSubmitSalesThread implements Runnable {

	private Handler				mHandler;
	private long				deviceId;
	private SalesBll			bll;
	private SingleLabelBll		labelBll;
	private UploadStatusBll		uploadStatusBll;
	/**
	 * Fixed sale operation code; with each record id it keys the label lookups and counts.
	 */
	private int					option_type	= HandsetOperation.OPERATION_SALE_CONSTANT.getOption();
	private List<SaleBean>		saleBeans;
	private String account;

	public LiqueurSFYSubmitSalesThread(Handler mHandler, long deviceId, SalesBll bll, SingleLabelBll labelBll, UploadStatusBll uploadStatusBll, List<SaleBean> saleBeans, String account) {
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.saleBeans = saleBeans;
		this.account = account;
	}

	@Override
	public void run() {
		// Created outside try so finally can log out even after a refused login or an I/O error.
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
		try {
			LogUtil.d("echo", "登录");
			create.createLoginCpzsHandset(deviceId);
			if (create.isResult()) {

				submitSalesInfo(create);
			} else {

				// Login refused: what 7 with the error code in arg1 and the message in obj.
				Message message = new Message();
				message.what = 7;
				message.arg1 = create.getiErrCode();
				message.obj = create.getErrMsg();
				mHandler.sendMessage(message);
			}
		} catch (BindException e) {
			// The specific socket exceptions precede IOException, as Java requires; only a timeout
			// maps to what 1, the rest to what 2.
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
	 * Records go one by one on the same session; an IOException from any of them aborts the rest
	 * and skips what 19, and a null response leaves that record as it was. What 19 is still sent
	 * when saleBeans is empty or no record has labels.
	 */
	private void submitSalesInfo(SocketCreate create) throws IOException {

		for (SaleBean saleBean : saleBeans) {
			if(labelBll.queryLabelCountById(option_type, saleBean.getId()) > 0){
				Prot20049SubmitLabelOption submitLabelOption = new Prot20049SubmitLabelOption();
				submitLabelOption.submitLabelOptionInfo(create, getProt20049ReqBean(saleBean));
				ProtStatusResBean resBean = submitLabelOption.getResBean();
				if(resBean != null){
					if(resBean.getResult() == 0){
						// The upload entry reads this record's label count, so it is stored before
						// the record is deleted.
						uploadStatusBll.insertUploadStatus(getUploadBean(saleBean));
						bll.deleteSalesById(saleBean);
					}else{
						// Only the record is flagged here; its labels keep their current local
						// status.
						bll.updateSalesSubmitStatus(1, resBean.getErrcode(), saleBean.getId());
					}
				}
			}
		}

		mHandler.sendEmptyMessage(19);
	}

	private void checkLabel(SocketCreate create, SaleBean saleBean) throws IOException{
		Prot20017CheckLabelStatus checkLabelStatus = new Prot20017CheckLabelStatus();
		checkLabelStatus.checkLabel(create, getProt20017ReqBean(saleBean));
		if(checkLabelStatus.getResBean() != null){
			if(checkLabelStatus.getResBean().getResult() == 0){
				List<Prot20017LabelBean> labelInValid = checkLabelStatus.getResBean().getLabel_invalid();
				if(labelInValid != null){
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean prot20017LabelBean : labelInValid) {
						list.add(prot20017LabelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list, option_type, saleBean.getId(), 2);
				}
				List<Prot20017LabelBean> labelNotActive = checkLabelStatus.getResBean().getLabel_not_active();
				if(labelNotActive != null){
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean prot20017LabelBean : labelNotActive) {
						list.add(prot20017LabelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list, option_type, saleBean.getId(), 3);
				}
				List<Prot20017LabelBean> labelStockOut = checkLabelStatus.getResBean().getLabel_stock_out();
				if(labelStockOut != null){
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean prot20017LabelBean : labelStockOut) {
						list.add(prot20017LabelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list, option_type, saleBean.getId(), 5);
				}
				
			}
		}
	}
	
	private Prot20017ReqBean getProt20017ReqBean(SaleBean saleBean){
		Prot20017ReqBean prot20017ReqBean = new Prot20017ReqBean();
		prot20017ReqBean.setLabels(getLabels(saleBean));
		prot20017ReqBean.setOpt(10);
		return prot20017ReqBean;
	}
	
	private Prot20049ReqBean getProt20049ReqBean(SaleBean saleBean){
		Prot20049ReqBean reqBean = new Prot20049ReqBean();
		reqBean.setLabels(getLabels(saleBean));
		// opt 2 marks a sale, against 1 in the warehouse thread and 3 in the returned-goods
		// thread.
		reqBean.setOpt(2);
		reqBean.setAccount(account);
		reqBean.setSales_area(saleBean.getSales_area());
		// The purchaser goes into the sales name field.
		reqBean.setSales_name(saleBean.getPurchaser());
		// A non-numeric product id makes Long.parseLong throw NumberFormatException, which is not
		// an IOException, so run's catches pass it by and only the finally logout runs.
		reqBean.setProduct_id(Long.parseLong(saleBean.getProduct_id()));
		LogUtil.d("echo", "销售："+reqBean.toString());
		return reqBean;
	}
	
	private UploadBean getUploadBean(SaleBean saleBean) {
		UploadBean uploadBean = new UploadBean();
		uploadBean.setLabel_count(labelBll.queryLabelCountById(option_type, saleBean.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}
	
	/**
	 * Builds a new list of the label ids stored under the sale operation and this record id,
	 * re-read each time a request is built.
	 */
	private List<String> getLabels(SaleBean sale){
		List<String> list = new ArrayList<String>();
		List<SingleLabelOptionBean> labelBeans = labelBll.queryAllLabelById(option_type, sale.getId());
		for (SingleLabelOptionBean labelOptionBean : labelBeans) {
			list.add(labelOptionBean.getLabel_id());
		}
		return list;
	}
}
