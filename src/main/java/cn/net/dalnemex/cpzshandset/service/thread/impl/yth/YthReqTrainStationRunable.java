/*
 * Downloads the train station list and replaces the local copy through TrainStationBll, reporting
 * outcomes to the Handler. After a successful login, Prot20012ReqTrainStation fetches the list. A
 * result of 0 with entries goes to insertStationInfo, and 0 with a null or empty list sends empty
 * 29, leaving the stored stations unchanged. A non-zero result sends 28 with the response as obj.
 * Connection errors map to 7, 1 and 2 as in the other request threads, with logout in finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.yth;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.bll.TrainStationBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20012ResBean;
import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;
import cn.net.valsavik.prot.handset.newProt.Prot20012ReqTrainStation;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * 消息请求线程，请求 列车站点列表
 * */

public class YthReqTrainStationRunable implements Runnable{
	
	private Handler mHandler;
	private long deveicedId;
	private TrainStationBll stationBll;
	
	public YthReqTrainStationRunable(Handler mHandler, long deveicedId, TrainStationBll stationBll) {
		this.mHandler = mHandler;
		this.deveicedId = deveicedId;
		this.stationBll = stationBll;
	}
	
	@Override
	public void run() {
		SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
		try {
			socketCreate.createLoginCpzsHandset(deveicedId);
			if (socketCreate.isResult()) {
				
				Prot20012ReqTrainStation reqStations = new Prot20012ReqTrainStation();
				reqStations.dealStationList(socketCreate);
				Prot20012ResBean stations = reqStations.getStations();
				if (stations.getResult() == 0) {
					List<TrainStationBean> ac = stations.getAc();
					if (ac == null || ac.size() <= 0) {
						mHandler.sendEmptyMessage(29);
					} else {
						// 保存站点信息到数据库
						insertStationInfo(stations.getAc());
					}
					
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = 28;
					msg.obj = stations;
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
	 * Deletes before inserting so the table ends up holding only the server's latest list. The
	 * server beans are stored directly with no conversion, then 27 is sent.
	 */
	private void insertStationInfo(List<TrainStationBean> stationList){
		stationBll.deleteAllStation();
		stationBll.insertAllTrainStaion(stationList);
		mHandler.sendEmptyMessage(27);
	}
}
