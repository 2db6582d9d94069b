/*
 * Reads and writes station records through a YthStationManagerDal made in the constructor, and
 * groups them by a mode number. Every train-named method passes mode 1, and every truck-named one
 * passes mode 2. No method checks for a null DAL or null arguments. The field is set only in the
 * constructor, from a new expression, so it is never null.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;
import cn.net.dalnemex.cpzshandset.db.dal.yth.YthStationManagerDal;

import java.util.List;

public class StationManagerBll {

    private YthStationManagerDal dal;
    public StationManagerBll(Context context){
        this.dal = new YthStationManagerDal(context);
    }

    public void insertStation(List<StationManagerBean> stationList){
        dal.insertStation(stationList);
    }

    public void insertTrainStartStation(StationManagerBean trainStartStationBean){
        dal.insertTrainStartStation(trainStartStationBean);
    }

    public StationManagerBean queryStationById(int id){
        return dal.queryStationById(id);
    }

    public List<String> queryAllTrainStationName(){
        return dal.queryAllStationNameByMode(1);
    }

    public List<StationManagerBean> queryAllTruckStations(){
        return dal.queryAllStationByMode(2);
    }

    public List<StationManagerBean> queryAllTrainStationByStationName(String stationName){
        return dal.queryAllStationByModeAndName(1,stationName);
    }

    /**
     * Despite the address name, this searches station names in mode 1, the same mode the train
     * methods use.
     */
    public List<String> getAddressNameSearch(String searchContent) {
        return dal.searchStationNameByCondition(1,searchContent);
    }

    public List<StationManagerBean> getTrainStationSearch(String startAddress,String keyword) {
        return dal.searchStationByCondition(1,startAddress,keyword);
    }

    /**
     * Passes an empty string for the start-address argument, which getTrainStationSearch fills
     * from its caller.
     */
    public List<StationManagerBean> getTruckStationSearch(String keyword) {
        return dal.searchStationByCondition(2,"",keyword);
    }


    /**
     * Takes no keyword and lists mode 2 stations through searchStationByMode, a different DAL call
     * from the one queryAllTruckStations uses.
     */
    public List<StationManagerBean> searchTruckStation() {
        return dal.searchStationByMode(2);
    }

}
