/*
 * Data-access contract for stations, added singly as a train start or as a list. They are read
 * back by transport mode or by int id, each row mapped from a Cursor by getStation.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;

import java.util.List;

public interface StationManagerDal {

    /**
     * 插入列车的起点,插入时自动编号
     */
    void insertTrainStartStation(StationManagerBean startStation);


    void insertStation(List<StationManagerBean> list);

    /**
     * 根据运输方式查询
     */
    List<StationManagerBean> searchStationByMode(int transportMode);

    /**
     * 查询
     */
    StationManagerBean queryStationById(int id);

    /**
     * 从 Cursor 当前行读取站点
     */
    StationManagerBean getStation(Cursor cursor);

}
