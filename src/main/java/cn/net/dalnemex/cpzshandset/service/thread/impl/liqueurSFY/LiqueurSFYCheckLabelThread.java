/*
 * Runs on a background thread to pre-check a list of label ids with the server before an
 * operation, and marks problem labels in local storage. run() logs in with the device id, then
 * checkLabel() sends a protocol 20017 status query whose opt code comes from getOptType(). Each
 * returned category (invalid, double-activated, not activated, not packed, stocked out) is written
 * back through SingleLabelBll with its own status number. The outcome goes to the UI thread as
 * Handler message codes, and the finally block logs the socket out.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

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

/**
 * 
 * 
 * 酒水类标签预查询
 * 
 *
 */
public class LiqueurSFYCheckLabelThread implements Runnable {
	/**
	 * 发送给主进程消息
	 */
	private Handler mHandler;
	/**
	 * 手机id
	 */
	private long deviceId;
	/**标签操作方式*/
	private HandsetOperation option_type;
	
	/**操作id*/
	private int option_id;
	/**
	 * 标签数据操作模块
	 */
	private SingleLabelBll labelBll;	
	/**
	 * Label ids sent as-is in the status query; this list is not changed here.
	 */
	private List<String> labels;
	/**
	 * 构造函数
	 * 
	 * @param mHandler
	 *            发送给主进程消息
	 * @param deviceId
	 *            手机id
	 */
	public LiqueurSFYCheckLabelThread(Handler mHandler, long deviceId,			
			HandsetOperation option_type, int option_id,List<String> labels,SingleLabelBll labelBll) {
		super();
		this.deviceId = deviceId;
		this.mHandler = mHandler;					
		this.option_type = option_type;		
		this.option_id=option_id;
		this.labelBll=labelBll;	
		this.labels=labels;
		// Logs the operation type and id for tracing; the enum's toString is used for option_type.
		LogUtil.i("echo","option_type:"+option_type+"  option_id:"+option_id);
	}
	/**
	 * 	登录后预查询标签，结束时登出
	 */
	public void run() {
		SocketCreate socket = new SocketCreate(Config.ip, Config.port, "");
		try {
			// 登录
			socket.createLoginCpzsHandset(deviceId);
			// 登录结果判断
			if (socket.isResult()) {								
				// checkLabel may throw IOException, which falls into the same catch chain as login
				// errors, so a network failure mid-query reports 1 or 2 rather than 37.
				checkLabel(socket);							
			} else {
				// 通知登录失败
				Message msg = new Message();
				// Code 7 carries the server's error code in arg1 and its message in obj, so the UI
				// can show why login was refused.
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
			// Logout runs in finally so a session that was logged in is closed after success,
			// rejection or an I/O error.
			Prot02Logout logout = new Prot02Logout();
			logout.dealLogout(socket);
		}
		
	}
	

	/**
	 * 标签预查询
	 * 
	 * @param socket
	 * @throws IOException
	 */
	private void checkLabel(SocketCreate socket) throws IOException{
		
			
		Prot20017CheckLabelStatus checkLabelProcess=new Prot20017CheckLabelStatus();
		checkLabelProcess.checkLabel(socket, getProt20017ReqBean());
		
		// A null response and a non-zero result both end in 37, and then no local label status is
		// changed.
		if(checkLabelProcess.getResBean()!=null&&checkLabelProcess.getResBean().getResult()==0){//查询成功
				//label_invalid
				List<Prot20017LabelBean> label_invalid=checkLabelProcess.getResBean().getLabel_invalid();
				if(label_invalid!=null){					
					List<String> invalidlabel=new ArrayList<String>();
					for(Prot20017LabelBean ela:label_invalid){
						// Only the label id of each returned bean is kept; any other fields are
						// ignored.
						invalidlabel.add(ela.getLabel_id());
					}
					// Status 2 marks invalid labels; the update is scoped by the operation type
					// and option_id, so labels of other operations are untouched.
					labelBll.updateLableStatusById(invalidlabel, option_type.getOption(), option_id, 2);
				}
				//label_double_active
				List<Prot20017LabelBean> label_double_active=checkLabelProcess.getResBean().getLabel_double_active();
				if(label_double_active!=null){					
					List<String> doublelabel=new ArrayList<String>();
					for(Prot20017LabelBean ela:label_double_active){
						doublelabel.add(ela.getLabel_id());
					}
					// Status 1 marks labels reported as activated more than once.
					labelBll.updateLableStatusById(doublelabel, option_type.getOption(), option_id, 1);
				}
				//label_not_active
				List<Prot20017LabelBean> label_not_active=checkLabelProcess.getResBean().getLabel_not_active();
				// The not-activated category is skipped when the operation is plain activation
				// (OPERATION_ACTIVATE_CONSTANT), so labels about to be activated are not marked
				// with status 3; every other operation type applies it.
				if(label_not_active!=null&&(option_type.getOption()!=HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())){					
					List<String> nonactivitylabel=new ArrayList<String>();
					for(Prot20017LabelBean ela:label_not_active){
						nonactivitylabel.add(ela.getLabel_id());
					}
					labelBll.updateLableStatusById(nonactivitylabel, option_type.getOption(), option_id, 3);
				}
				//label_not_package
				List<Prot20017LabelBean> label_not_package=checkLabelProcess.getResBean().getLabel_not_package();
				if(label_not_package!=null){					
					List<String> notpackagelabel=new ArrayList<String>();
					for(Prot20017LabelBean ela:label_not_package){
						notpackagelabel.add(ela.getLabel_id());
					}
					// Status 4 marks labels reported as not packed.
					labelBll.updateLableStatusById(notpackagelabel, option_type.getOption(), option_id, 4);
				}
				//label_stock_out
				List<Prot20017LabelBean> label_stock_out=checkLabelProcess.getResBean().getLabel_stock_out();
				if(label_stock_out!=null){					
					List<String> stockoutlabel=new ArrayList<String>();
					for(Prot20017LabelBean ela:label_stock_out){
						stockoutlabel.add(ela.getLabel_id());
					}
					// Status 5 marks labels reported as stocked out.
					labelBll.updateLableStatusById(stockoutlabel, option_type.getOption(), option_id, 5);
				}				
				// 36 is sent once all non-null categories have been written, even if every
				// category was empty.
				mHandler.sendEmptyMessage(36);				
		}else{//失败	
			mHandler.sendEmptyMessage(37);
		}				
	}
	
	private Prot20017ReqBean getProt20017ReqBean(){
		Prot20017ReqBean bean=new Prot20017ReqBean();
		bean.setLabels(labels);
		bean.setOpt(getOptType());
		return bean;
	}
	/**
	 * 获取检查标签状态的操作类型
	 * 
	 * @return 预查询标签的操作类型
	 */
	private int getOptType() {
		// Operation types not listed below fall to 0; for example OPERATION_SALE_CONSTANT gives
		// 10, the same code as OPERATION_OUT_WAREHOUSE_CONSTANT.
		int opt = 0;
		// Switching on a null option_type would throw NullPointerException, so the constructor
		// argument must be set.
		switch (option_type) {
		case OPERATION_ACTIVATE_CONSTANT:
		case OPERATION_ACTIVATE_WITH_PACK_CONSTANT:
			opt = 8;
			break;
		case OPERATION_IN_WAREHOUSE_CONSTANT:
			opt = 2;
			break;
		case OPERATION_OUT_WAREHOUSE_CONSTANT:
			opt = 10;
			break;
		case OPERATION_BACK_WAREHOUSE_CONSTANT:
			opt = 4;
			break;
		case OPERATION_ACTIVATE_WITH_RELATION_CONSTANT:
			opt = 9;
			break;
		case OPERATION_PACK_CONSTANT:
			opt = 6;
			break;
		case OPERATION_SALE_CONSTANT:
			opt = 10;
			break;
		default:
			opt = 0;
		}
		return opt;
	}
}
