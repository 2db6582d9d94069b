/*
 * Downloads the list of responsible users from the server on a background thread and replaces the
 * locally stored list with it. run() logs in with the device id, requests the user list through
 * protocol 20048, and reports the outcome to the UI thread as Handler message codes. A non-empty
 * list is passed to insertUserInfo(), which clears the stored users before inserting the new ones.
 * The finally block logs the socket out.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.valsavik.prot.handset.newProt.Prot20048ReqUserInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * 
 * 
 * 请求人员信息
 * 
 *
 */
public class LiqueurSFYReqUserInfoRunable implements Runnable {
	/**
	 * 发送给主进程消息
	 */
	private Handler mHandler;
	/**
	 * 手机id
	 */
	private long  deveicedId;
	/**
	 * 构造函数
	 * 
	 * @param mHandler
	 *            发送给主进程消息
	 * @param deveicedId
	 *            手机id
	 * @param loginBll
	 *            人员信息数据操作模块
	 */
	public LiqueurSFYReqUserInfoRunable(Handler mHandler,long deveicedId,UserLoginBll loginBll) {
		super();
		this.mHandler=mHandler;
		this.deveicedId=deveicedId;
		this.loginBll=loginBll;
	}
	private UserLoginBll loginBll;
	/**
	 * 登录后请求人员信息，结束时登出
	 */
	public void run() {
		// Unlike the other threads in this package, the device id is also passed as the
		// connection's third argument, as a decimal string.
		SocketCreate socket=new SocketCreate(Config.ip, Config.port, String
				.valueOf(deveicedId));
		try {
			//登录系统
			
			socket.createLoginCpzsHandset(deveicedId);
			//登录成功
			if(socket.isResult()){
				
				Prot20048ReqUserInfo reqUserInfo =new Prot20048ReqUserInfo();
				reqUserInfo.dealUserInfoList(socket);
				Prot20020ResBean resBean=reqUserInfo.getUserInfo();
				// A result of 0 means the request succeeded; any other value goes to code 41 with
				// the whole response bean in obj.
				if(resBean.getResult()==0){					
					if(resBean.getUser()!=null&&resBean.getUser().size()>0){						
						insertUserInfo(resBean.getUser());
					}else{
						// An empty or null user list sends 42 and leaves the locally stored users
						// unchanged.
						mHandler.sendEmptyMessage(42);
					}					
				}else{				
					Message msg=mHandler.obtainMessage();
					msg.what=41;
					msg.obj=resBean;
					mHandler.sendMessage(msg);
				}				
			}else{
				Message msg=mHandler.obtainMessage();
				msg.obj=socket.getErrMsg();
				msg.arg1=socket.getiErrCode();
				// Code 7 carries the login error code in arg1 and the message in obj.
				msg.what=7;
				mHandler.sendMessage(msg);
			}
		} catch(SocketTimeoutException e){
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		}
		 catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} finally{
			Prot02Logout logout=new Prot02Logout();
			logout.dealLogout(socket);
		}
		
	}
	/**
	 * 保存人员信息
	 * @param list
	 */
	private void insertUserInfo(List<ResponsibleUserInfoBean> list){
		// Deleting first makes the insert a full replacement, so users missing from the new list
		// do not remain locally.
		loginBll.deleteAllUserInfo();
		loginBll.insertUserInfoList(list);
		// 40 is sent only after both the delete and the insert have returned.
		mHandler.sendEmptyMessage(40);
	}
}
