/*
 * Logs in, sends one car-number query over the socket, forwards the response to the UI Handler as
 * what 3 or 5, and logs out in the finally block whatever happens.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20063ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20063ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20063CheckYunCarNumber;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 根据车牌号查询车辆信息的线程类
 */
public class GetCarNo implements Runnable {

	private long deviceId;
	private String carNo;
	private Handler mHandler;

	public GetCarNo(Handler hd, String carNo, long deviceId) {
		mHandler = hd;
		this.deviceId = deviceId;
		this.carNo = carNo;
	}

	public void run() {
		// 用于与服务器联网的用Socket
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
		try {
			LogUtil.d("echo", "登录");
			// 登录
			socketCreate.createLoginCpzsHandset(deviceId);
			if (socketCreate.isResult()) {
				requestCarNoList(socketCreate);
			} else {
				// 注册登录失败则将错误信息发送给主线程
				Message msg = new Message();
				msg.what = 7;
				msg.arg1 = socketCreate.getiErrCode();
				msg.obj = socketCreate.getErrMsg();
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
			// 退出登录
			new Prot02Logout().dealLogout(socketCreate);
		}
	}

	private void requestCarNoList(SocketCreate socketCreate) throws IOException {
		Prot20063CheckYunCarNumber prot20063CheckTruck = new Prot20063CheckYunCarNumber();
		prot20063CheckTruck.dealCarNo(socketCreate, new Prot20063ReqBean(carNo));
		Prot20063ResBean resBean = prot20063CheckTruck.getResBean();
		// A null response still reports what 5, but obj then holds a String with arg1 0, so the
		// receiver of what 5 must accept either a String or a response bean.
		if (resBean == null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 5;
			msg.obj ="未请求到数据";
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
			return;
		}
		// Result 1 is sent as what 5 with the response; any other result is sent as what 3.
		if (resBean.getResult() == 1) {
			Message msg = mHandler.obtainMessage();
			msg.what = 5;
			msg.obj = resBean;
			mHandler.sendMessage(msg);
		} else {
			// 发送消息，通知主界面更新界面
			Message msg = mHandler.obtainMessage();
			msg.what = 3;
			msg.obj = resBean;
			mHandler.sendMessage(msg);
		}
	}

}
