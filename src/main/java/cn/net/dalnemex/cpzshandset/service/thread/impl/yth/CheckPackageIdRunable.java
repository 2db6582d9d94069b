/*
 * Runs one package-ID check against the server on a worker thread and reports the outcome to the
 * Handler as a message. run opens a SocketCreate for Config.ip and Config.port keyed by the device
 * ID and logs in. Only after a successful login does it pass the request bean through
 * Prot20009CheckPackageId. A non-null response is sent as what 25 with the bean as obj, and a null
 * one as empty message 26. A login failure sends 7 with the error text and code, and logout runs
 * in finally on every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.yth;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot10061ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot10061ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20009CheckPackageId;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 功能：校验电子面单号码
 */
public class CheckPackageIdRunable implements Runnable{
	
	private Handler mHandler;
	private long deveicedId;
	private Prot10061ReqBean reqBean;
	
	public CheckPackageIdRunable(Handler mHandler,long deveicedId,Prot10061ReqBean reqBean){
		this.mHandler = mHandler;
		this.deveicedId = deveicedId;
		this.reqBean = reqBean;
	}
	
	@Override
	public void run(){
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
		try {
			socketCreate.createLoginCpzsHandset(deveicedId);
			if (socketCreate.isResult()) {
				Prot20009CheckPackageId checkPackage = new Prot20009CheckPackageId();
				checkPackage.dealCheckPackageId(socketCreate, reqBean);
				Prot10061ResBean resBean = checkPackage.getRes();
				if(resBean!=null){
					LogUtil.d("echo", "校验返回："+resBean.toString());
					Message msg = mHandler.obtainMessage(25);
					msg.obj = resBean;
					mHandler.sendMessage(msg);
				}else{
					mHandler.sendEmptyMessage(26);
				}
			} else {
				Message msg = mHandler.obtainMessage();
				msg.obj = socketCreate.getErrMsg();
				msg.arg1 = socketCreate.getiErrCode();
				msg.what = 7;
				mHandler.sendMessage(msg);
			}
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException extends IOException, so it is caught first to report 1
			// instead of 2; either way the finally block still logs out.
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		}finally{
			Prot02Logout logout = new Prot02Logout();
			logout.dealLogout(socketCreate);
		}
	}
}
