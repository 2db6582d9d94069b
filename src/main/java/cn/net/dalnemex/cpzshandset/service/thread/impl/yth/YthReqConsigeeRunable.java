/*
 * Fetches the consignee list on a worker thread and stores it locally through ConsigneeBll,
 * sending each outcome to the Handler. run logs in with the device ID, calls Prot20013ReqConsignee
 * and branches on the response result. A result of 0 with customers goes to insertConsigeeInfo,
 * while 0 with a null or empty list sends empty 32 without touching the database. Any other result
 * sends 31 with the whole response bean as obj. Login failure sends 7 with error text and code,
 * timeouts send 1 and other IOExceptions send 2, and logout runs in finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.yth;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.bll.ConsigneeBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20013ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20013ReqConsignee;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * 消息请求线程，请求 收货人列表
 * */

public class YthReqConsigeeRunable implements Runnable{
	
	private Handler mHandler;
	private long deveicedId;
	private ConsigneeBll consigeeBll;
	
	public YthReqConsigeeRunable(Handler mHandler, long deveicedId, ConsigneeBll consigeeBll) {
		this.mHandler = mHandler;
		this.deveicedId = deveicedId;
		this.consigeeBll = consigeeBll;
	}
	
	@Override
	public void run() {
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
		try {
			socketCreate.createLoginCpzsHandset(deveicedId);
			if (socketCreate.isResult()) {
				
				Prot20013ReqConsignee reqConsignee = new Prot20013ReqConsignee();
				reqConsignee.dealConsigneeList(socketCreate);
				Prot20013ResBean consignees = reqConsignee.getConsignees();
				if (consignees.getResult() == 0) {
					List<ConsigneeBean> customers = consignees.getCustomer();
					if (customers == null || customers.size() <= 0) {
						mHandler.sendEmptyMessage(32);
					} else {
						// 保存收货人信息到数据库
						insertConsigeeInfo(consignees.getCustomer());
					}
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = 31;
					msg.obj = consignees;
					mHandler.sendMessage(msg);
				}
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
	 * Deleting before inserting makes the table hold only the list just received, not a merge with
	 * older rows. Both database calls run on this worker thread, and message 30 is sent only after
	 * both return.
	 */
	private void insertConsigeeInfo(List<ConsigneeBean> consignees){
		consigeeBll.deleteAllConsigee();
		consigeeBll.insertAllConsignee(consignees);
		mHandler.sendEmptyMessage(30);
	}
}
