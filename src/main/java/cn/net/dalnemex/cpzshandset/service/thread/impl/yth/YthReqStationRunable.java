/*
 * Downloads the station list on a worker thread and saves it to the local database through
 * StationManagerBll, reporting each outcome to the Handler. run logs in with the device ID,
 * requests the list via Prot20011ReqStationManager and checks the response result. A result of 0
 * with a non-empty list goes to insertStationInfo, and 0 with a null or empty list sends empty 22.
 * Any other result sends 21 with the whole response as obj. Login failure sends 7 with error text
 * and code, timeouts send 1, other IOExceptions send 2, and logout runs in finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.yth;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.bll.StationManagerBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.Prot10050ResBean;
import cn.net.valsavik.prot.bean.res.Prot10050ResStationBean;
import cn.net.valsavik.prot.handset.newProt.Prot20011ReqStationManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息请求线程，请求 站点列表
 * */

public class YthReqStationRunable implements Runnable{
	
	private Handler mHandler;
	private long deveicedId;
	private StationManagerBll stationBll;
	
	public YthReqStationRunable(Handler mHandler, long deveicedId, StationManagerBll stationBll) {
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
				
				Prot20011ReqStationManager reqStations = new Prot20011ReqStationManager();
				reqStations.dealStationList(socketCreate);
				Prot10050ResBean stations = reqStations.getStations();
				if (stations.getResult() == 0) {
					List<Prot10050ResStationBean> ac = stations.getAc();
					if (ac == null || ac.size() <= 0) {
						mHandler.sendEmptyMessage(22);
					} else {
						// 保存站点信息到数据库
						insertStationInfo(stations.getAc());
					}
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = 21;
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
	 * Converts each server station bean into a local StationManagerBean field by field, mapping
	 * the snake_case getters onto the local setters, in list order. It then hands the whole list
	 * to insertStation in one call and sends 20. For example, three server stations produce three
	 * beans and a single insert.
	 */
	private void insertStationInfo(List<Prot10050ResStationBean> list){
		List<StationManagerBean> stationList = new ArrayList<StationManagerBean>();
		for (int i = 0; i < list.size(); i++) {
			Prot10050ResStationBean resStation = list.get(i);
			StationManagerBean stationBean = new StationManagerBean();
			stationBean.setId(resStation.getId());
			stationBean.setLine(resStation.getLine());
			stationBean.setRegion(resStation.getRegion());
			stationBean.setRegionid(resStation.getRegion_id());
			stationBean.setStationdec(resStation.getStation_dec());
			stationBean.setStationname(resStation.getStation_name());
			// Every saved station starts with status 0, whatever the server sent.
			stationBean.setStatus(0);
			stationBean.setTransmode(resStation.getTrans_mode());
			stationList.add(stationBean);
		}
		stationBll.insertStation(stationList);
		mHandler.sendEmptyMessage(20);
	}
	
	
}
