/*
 * Data-access contract for truck consignees. Rows are filled from the server as a list or singly,
 * or added locally, and cleared all at once. Reads return whole TruckConsigeeBean rows or only
 * names, either every row or filtered by one query string. getTruckConsigee maps a Cursor row.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.TruckConsigeeBean;

import java.util.List;

public interface TruckConsigneeDal {

    /**
     * 通过模糊查询来查询
     */
    List<TruckConsigeeBean> searchConsigneeByCondition(String queryStr);

    /**
     * Name-only counterpart of searchConsigneeByCondition, taking the same query string.
     */
    List<String> searchConsigneeNameByCondition(String queryStr);

    /**
     * 查询所有
     */
    List<TruckConsigeeBean> queryAllTruckConsignee();


    /**
     * 模糊查询需要的收货人名
     */
    List<String> queryAllTruckConsigneeName();


    /**
     * 删除所有收货人
     */
    void deleteAllTruckConsignee();


    /**
     * 从后台接受过来的数据需要插入的表中
     */
    void insertConsigneeList(List<TruckConsigeeBean> list);


    /**
     * 插入从app中大包发过来的收货人信息
     */
    void insertNativeConsignee(TruckConsigeeBean bean);

    /**
     * 插入从后台发过来的收货人信息
     */
    void insertOnlineConsignee(TruckConsigeeBean bean);

    /**
     * 从 Cursor 当前行读取收货人信息
     */
    TruckConsigeeBean getTruckConsigee(Cursor cursor);


}
