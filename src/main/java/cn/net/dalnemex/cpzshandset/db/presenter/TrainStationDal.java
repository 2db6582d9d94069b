/*
 * Data-access contract for the train station table. Stations are loaded as a list or singly and
 * cleared all at once. They are read in full, by province code, by a name or code search, or by
 * id. queryAllProvinceCode returns String codes of the kind queryStationByProvinceCode accepts.
 * getTrainStation maps one Cursor row to a TrainStationBean.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;

import java.util.List;

public interface TrainStationDal {

    /**
     * 查询所有的省份code
     */
    List<String> queryAllProvinceCode();

    /**
     * 根据省份code 查询所有的省份下面的站点
     */
    List<TrainStationBean> queryStationByProvinceCode(String provinceCode);

    /**
     * 查询所有站点
     */
    List<TrainStationBean> queryAllStationInfo();

    /**
     * 一次性插入所有起始站
     */
    void insertAllTrainStaion(List<TrainStationBean> trainStationBeanList);

    /**
     * 插入起始站
     */
    void insertTrainStaion(TrainStationBean trainStationBean);


    /**
     * 清空所有起始站
     */
    void deleteAllStation();

    /**
     * 根据站名或者站代码 查询所有
     */
    List<TrainStationBean> searchTrainStationByCondition(String stationName, String stationCode);

    /**
     * 查询
     */
    TrainStationBean queryStationById(int id);

    /**
     * 从 Cursor 当前行读取站点
     */
    TrainStationBean getTrainStation(Cursor cursor);

}
