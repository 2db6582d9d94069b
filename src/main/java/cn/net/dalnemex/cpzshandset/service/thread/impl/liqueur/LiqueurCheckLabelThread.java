/*
 * Runs on a worker thread that asks the server which of the given labels have problems for one
 * operation, over a logged-in handset socket, and records the answer locally. run logs in with the
 * device id, calls checkLabel on success, and reports login or network failures to the handler;
 * the session is logged out in every case. checkLabel sends a request built by
 * getProt20017ReqBean, whose opt code comes from getOptType. It then writes a status code for each
 * problem category through the label store before sending a completion message.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LiqueurCheckLabelThread implements Runnable {

	private long deviceId;
	private Handler mHandler;
	/**
	 * Picks both the opt code sent to the server and the operation key used in label status
	 * updates; it must not be null, because getOptType switches on it and the language throws
	 * NullPointerException for a null enum switch.
	 */
	private HandsetOperation option_type;
	/**
	 * Passed with the operation key to every label status update.
	 */
	private int option_id;
	private SingleLabelBll labelBll;
	/**
	 * Label ids sent as they are in the check request.
	 */
	private List<String> labels;
	
	public LiqueurCheckLabelThread(Handler mHandler, long deviceId, HandsetOperation option_type, int option_id, List<String> labels, SingleLabelBll labelBll){
		
		this.deviceId = deviceId;
		this.mHandler = mHandler;
		this.option_type = option_type;
		this.option_id = option_id;
		this.labelBll = labelBll;
		this.labels = labels;
		
		LogUtil.i("echo", "option_type:" + option_type + "  option_id:" + option_id);
	}
	
	@Override
	public void run() {
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");

		try {
			create.createLoginCpzsHandset(deviceId);

			// isResult is false when the server rejects the login; that case sends what 7 with the
			// server error code in arg1 and its message in obj.
			if (create.isResult()) {

				checkLabel(create);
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

	private void checkLabel(SocketCreate create) throws IOException{
		
		Prot20017CheckLabelStatus status = new Prot20017CheckLabelStatus();
		
		status.checkLabel(create, getProt20017ReqBean());
		
		// A null response or a nonzero result sends 37 and leaves local label status untouched.
		if(status.getResBean() != null && status.getResBean().getResult() == 0){
			
			List<Prot20017LabelBean> label_invalid = status.getResBean().getLabel_invalid();
			
			// Each category list is turned into its label ids and written with its own status
			// code: invalid 2, double active 1, not active 3, not packaged 4, stock out 5. A null
			// list is skipped, but an empty list still triggers an update call with no ids.
			if(label_invalid != null){
				
				List<String> labelsId = new ArrayList<String>();
				
				for(Prot20017LabelBean bean : label_invalid){
					
					labelsId.add(bean.getLabel_id());
				}
				
				labelBll.updateLableStatusById(labelsId, option_type.getOption(), option_id, 2);
			}
			
			List<Prot20017LabelBean> label_double_active = status.getResBean().getLabel_double_active();
			
			if(label_double_active != null){
				
				List<String> labelsId = new ArrayList<String>();
				
				for(Prot20017LabelBean bean : label_double_active){
					
					labelsId.add(bean.getLabel_id());
				}
				
				labelBll.updateLableStatusById(labelsId, option_type.getOption(), option_id, 1);
			}
			
			List<Prot20017LabelBean> label_not_active = status.getResBean().getLabel_not_active();
			
			if(label_not_active != null){
				
				// Not-active labels are left unflagged when the operation is activation itself;
				// for any other operation they get status 3.
				if(option_type.getOption() != HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption()){
					
					List<String> labelsId = new ArrayList<String>();
					
					for(Prot20017LabelBean bean : label_not_active){
						
						labelsId.add(bean.getLabel_id());
					}
					
					labelBll.updateLableStatusById(labelsId, option_type.getOption(), option_id, 3);
				}
			}
			
			List<Prot20017LabelBean> label_not_package = status.getResBean().getLabel_not_package();
			
			if(label_not_package != null){
				
				List<String> labelsId = new ArrayList<String>();
				
				for(Prot20017LabelBean bean : label_not_package){
					
					labelsId.add(bean.getLabel_id());
				}
				
				labelBll.updateLableStatusById(labelsId, option_type.getOption(), option_id, 4);
			}
			
			List<Prot20017LabelBean> label_stock_out = status.getResBean().getLabel_stock_out();
			
			if(label_stock_out != null){
				
				List<String> labelsId = new ArrayList<String>();
				
				for(Prot20017LabelBean bean : label_stock_out){
					
					labelsId.add(bean.getLabel_id());
				}
				
				labelBll.updateLableStatusById(labelsId, option_type.getOption(), option_id, 5);
			}
			
			// Sent once after all categories are written, whatever they contained.
			mHandler.sendEmptyMessage(36);
		}else{
			
			mHandler.sendEmptyMessage(37);
		}
	}
	
	private Prot20017ReqBean getProt20017ReqBean(){
		
		Prot20017ReqBean bean = new Prot20017ReqBean();
		
		bean.setLabels(labels);
		bean.setOpt(getOptType());
		
		return bean;
	}
	
	/**
	 * Maps the operation to the server's opt code. The starting 10 is always overwritten because
	 * every branch, default included, assigns a value. For example, OPERATION_PACK_CONSTANT yields
	 * 6, both activation variants without relation yield 8, and an operation not listed yields 0.
	 */
	private int getOptType(){
		
		int type = 10;
		
		switch (option_type) {
		case OPERATION_IN_WAREHOUSE_CONSTANT:
			type = 2;
			break;
		case OPERATION_BACK_WAREHOUSE_CONSTANT:
			type = 4;
			break;
		case OPERATION_PACK_CONSTANT:
			type = 6;
			break;
		case OPERATION_ACTIVATE_CONSTANT:
		case OPERATION_ACTIVATE_WITH_PACK_CONSTANT:
			type = 8;
			break;
		case OPERATION_ACTIVATE_WITH_RELATION_CONSTANT:
			type = 9;
			break;
		case OPERATION_OUT_WAREHOUSE_CONSTANT:
		case OPERATION_SALE_CONSTANT:
			type = 10;
			break;
		default:
			type = 0;
			break;
		}
		
		return type;
	}
}
