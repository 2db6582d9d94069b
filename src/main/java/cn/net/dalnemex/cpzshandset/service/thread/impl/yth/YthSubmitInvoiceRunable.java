/*
 * Uploads locally stored train and truck invoices to the server over one logged-in connection and
 * reports a summary to the Handler. run picks train, truck or both by transMode. Each submit
 * method reads its table oldest-first, gathers tray and label IDs for every invoice from
 * invoiceBll, builds a request and sends it. A result of 0 deletes the local invoice, and any
 * other result marks it with the error code, bumps the matching fail counter and records an
 * OrderFail. handlerToUI then reads those counters and the list to choose message 23 or 24.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.yth;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.OrderFail;
import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TrainInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10051InvoiceBean;
import cn.net.valsavik.prot.bean.req.Prot10051ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10051ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20010SubmitInvoice;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息提交线程,提交格口发票信息
 * */
public class YthSubmitInvoiceRunable implements Runnable{
	
	private Handler mHandler;
	private long deveicedId;
	private TrainInvoiceBll trainBll;
	private TruckInvoiceBll truckBll;
	private InvoiceBll invoiceBll;
	
	private int trainFail = 0;	//列车单提交失败数
	private int truckFail = 0;	//货车单提交失败数
	
	/**
	 * Holds one OrderFail per rejected invoice across both modes, type 1 for train and 2 for
	 * truck, in submission order; it is filled by the submit methods and read only by handlerToUI.
	 */
	private List<OrderFail> orderFails = new ArrayList<OrderFail>();
	/**
	 * Values other than 1 and 2 fall to the else branch in run, which submits trains before trucks
	 * on the same socket.
	 */
	private int transMode = 1;
	
	public YthSubmitInvoiceRunable(Handler mHandler, long deveicedId, TrainInvoiceBll trainBll, TruckInvoiceBll truckBll, 
			InvoiceBll invoiceBll,int transMode) {
		this.mHandler = mHandler;
		this.deveicedId = deveicedId;
		this.trainBll = trainBll;
		this.truckBll = truckBll;
		this.invoiceBll = invoiceBll;
		this.transMode = transMode;
		
	}
	
	@Override
	public void run() {
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
		try {
			socketCreate.createLoginCpzsHandset(deveicedId);
			
			if (socketCreate.isResult()) {
				Prot20010SubmitInvoice submitInvoice = new Prot20010SubmitInvoice();
				if(transMode == 1){						//铁路单
					submitTrainInvoice(socketCreate, submitInvoice);				
				}else if(transMode == 2){							//汽运单
					submitTruckInvoice(socketCreate, submitInvoice);
				}else{														//全部
					submitTrainInvoice(socketCreate, submitInvoice);
					submitTruckInvoice(socketCreate, submitInvoice);
				}
				// Reached only when every submission finished without an exception. A timeout or
				// IOException mid-loop skips it, so only code 1 or 2 is sent, and invoices already
				// accepted stay deleted.
				handlerToUI();
			} else {
				Message msg = mHandler.obtainMessage();
				msg.obj = socketCreate.getErrMsg();
				msg.arg1 = socketCreate.getiErrCode();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} finally {
			Prot02Logout logout = new Prot02Logout();
			logout.dealLogout(socketCreate);
		}
	}
	
	/**
	 * For example, two train rejections and none for trucks give what 24 with arg1 2, arg2 0 and
	 * the two-entry failure list as obj. Zero failures, including when nothing was sent, give
	 * empty 23.
	 */
	private void handlerToUI(){
		if(trainFail == 0 && truckFail == 0){
			mHandler.sendEmptyMessage(23);
		}else{
			Message msg = mHandler.obtainMessage();
			msg.arg1 = trainFail;
			msg.arg2 = truckFail;
			msg.obj = orderFails;
			msg.what = 24;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 提交汽运格口信息,成功则删除，失败则更新错误码和提交状态
	 * */
	private void submitTruckInvoice(SocketCreate socketCreate,Prot20010SubmitInvoice submitInvoice) throws SocketTimeoutException, IOException{
		// Follows the same steps as submitTrainInvoice but uses the truck queries, request type 2
		// and OrderFail type 2; a null query result sends nothing and changes no counter.
		List<TruckInvoiceBean> truckInvoices = truckBll.queryAllTruckInvoicesASC();
		if(truckInvoices != null){
			for(TruckInvoiceBean truckBean : truckInvoices){
				if (truckBean != null) {
					List<String> viaList = getTruckViaList(truckBean);
					List<String> labelList = getTruckLabelList(truckBean);
					// An invoice with neither tray nor label IDs is skipped without a request and
					// stays in its table untouched, not counted as failed.
					if(viaList.size() == 0 && labelList.size() == 0){
						continue;
					}
					// The same Prot20010SubmitInvoice is used for every invoice. getResponse is
					// read right after each submitInvoice call so each result is matched to the
					// invoice just sent.
					submitInvoice.submitInvoice(socketCreate, getTruckReqBean(truckBean, viaList, labelList));
					
					Prot10051ResBean resBean = submitInvoice.getResponse();
					// Only result 0 counts as success; otherwise the response error code is stored
					// on the local row and copied into the OrderFail together with the result
					// value.
					if(resBean.getResult() == 0){
						truckBll.deleteTruckInvoiceById(truckBean);
					}else{
						truckBll.updateTruckSubmitStatus(1, resBean.getErrcode(), truckBean.getId());			//更新错误码和标志位
						truckFail++;
						//失败的单号添加到失败列表
						orderFails.add(new OrderFail(truckBean.getId(),2,resBean.getErrcode(),resBean.getResult()));
					}
				}
			}
		}
	}
	
	
	/**
	 * Builds a type 2 request from the truck row's vehicle, driver, station, order and timestamp
	 * fields plus the two ID lists; opt carries the row's label mode.
	 */
	private Prot10051ReqBean getTruckReqBean(TruckInvoiceBean truckBean , List<String> viaList ,List<String> labelList){
		Prot10051ReqBean reqBean = new Prot10051ReqBean();
		reqBean.setType(2);
		Prot10051InvoiceBean invoiceBean = new Prot10051InvoiceBean();
	
		invoiceBean.setTruck_no(truckBean.getTruckno());
		invoiceBean.setDriver_name(truckBean.getDrivername());
		invoiceBean.setDriver_phone(truckBean.getDriverphone());
		invoiceBean.setStarting_station(truckBean.getStartingstation());
		invoiceBean.setTerminal_station(truckBean.getTerminalstation());
		invoiceBean.setOrder_no(truckBean.getOrderno());
		
		invoiceBean.setTimestamp(truckBean.getTimestamp());
		invoiceBean.setVid(viaList);
		invoiceBean.setLabel_id(labelList);
		invoiceBean.setOpt(truckBean.getLabelMode());
		reqBean.setOrder(invoiceBean);
		return reqBean;
	}
	
	
	/**
	 * Turns each label-type InvoiceBean linked to the truck invoice into its labelid string,
	 * keeping query order. getTruckViaList does the same with the tray query, so both lists hold
	 * labelid values.
	 */
	private List<String> getTruckLabelList(TruckInvoiceBean truckBean) {
		List<InvoiceBean> queryTrainLabelInvoices = invoiceBll.queryTruckLabelInvoices(truckBean);
		List<String> labelList = new ArrayList<String>();
		for(InvoiceBean invoice : queryTrainLabelInvoices){
			labelList.add(invoice.getLabelid());
		}
		return labelList;
	}

	private List<String> getTruckViaList(TruckInvoiceBean truckBean) {
		List<InvoiceBean> trayList = invoiceBll.queryTruckTrayInvoices(truckBean);
		List<String> viaList = new ArrayList<String>();
		for(InvoiceBean invoice : trayList){
			viaList.add(invoice.getLabelid());
		}
		return viaList;
	}

	/**
	 * 提交列车格口信息,成功则删除，失败则更新错误码和提交状态
	 * */
	private void submitTrainInvoice(SocketCreate socketCreate,Prot20010SubmitInvoice submitInvoice) throws IOException, SocketTimeoutException{
		//查询出全部列车单,然后循环发送
		List<TrainInvoiceBean> trainInvoices = trainBll.queryAllTrainInvoicesASC();
		// A null query result is treated like an empty table: nothing is sent and no counter
		// changes.
		if(trainInvoices != null){
			for(TrainInvoiceBean trainBean : trainInvoices){
				if (trainBean != null) {
					List<String> viaList = getViaList(trainBean);
					List<String> labelList = getLabelList(trainBean);
					if(viaList.size() == 0 && labelList.size() == 0){
						continue;
					}
					submitInvoice.submitInvoice(socketCreate, getTrainReqBean(trainBean, viaList, labelList));
					
					Prot10051ResBean resBean = submitInvoice.getResponse();
					if(resBean.getResult() == 0){
						trainBll.deleteTrainInvoiceById(trainBean);
					}else{
						trainBll.updateTrainErrorStatus(1, resBean.getErrcode(), trainBean.getId());			//更新错误码和标志位
						trainFail++;
						//失败的单号添加到失败列表
						orderFails.add(new OrderFail(trainBean.getId(),1,resBean.getErrcode(),resBean.getResult()));
					}
				}
			}
		}
	}
	
	/**
	 * Train counterpart of getTruckReqBean. It uses type 1, with the carriage number and consignee
	 * ID instead of the truck and driver fields, and the built request is logged through both
	 * LogUtil and android.util.Log.
	 */
	private Prot10051ReqBean getTrainReqBean(TrainInvoiceBean trainBean , List<String> viaList ,List<String> labelList){
		Prot10051ReqBean reqBean = new Prot10051ReqBean();
		reqBean.setType(1);
		Prot10051InvoiceBean invoiceBean = new Prot10051InvoiceBean();
	
		invoiceBean.setCarriage_no(trainBean.getCarriageno());
		invoiceBean.setStarting_station(trainBean.getStartingstation());
		invoiceBean.setTerminal_station(trainBean.getTerminalstation());
		invoiceBean.setCustomer_id(trainBean.getConsigneeId());
		invoiceBean.setOrder_no(trainBean.getOrderno());
		
		invoiceBean.setTimestamp(trainBean.getTimestamp());
		invoiceBean.setVid(viaList);
		invoiceBean.setLabel_id(labelList);
		invoiceBean.setOpt(trainBean.getLabelMode());
		reqBean.setOrder(invoiceBean);
		LogUtil.d("echo", "--reqBean--"+reqBean);
		
		Log.d("echo", "--reqBean--"+reqBean);
		return reqBean;
	}
	
	//获取车厢格口号集合
	private List<String> getLabelList(TrainInvoiceBean trainBean) {
		List<InvoiceBean> queryTrainLabelInvoices = invoiceBll.queryTrainLabelInvoices(trainBean);
		List<String> labelList = new ArrayList<String>();
		for(InvoiceBean invoice : queryTrainLabelInvoices){
			labelList.add(invoice.getLabelid());
		}
		return labelList;
	}
	//获取车厢货盘号集合
	private List<String> getViaList(TrainInvoiceBean trainBean) {
		List<InvoiceBean> trayList = invoiceBll.queryTrainTrayInvoices(trainBean);
		List<String> viaList = new ArrayList<String>();
		for(InvoiceBean invoice : trayList){
			viaList.add(invoice.getLabelid());
		}
		return viaList;
	}
}
