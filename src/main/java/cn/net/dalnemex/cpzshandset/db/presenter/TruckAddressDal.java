/*
 * Data-access contract for truck addresses keyed by an int city code. Addresses arrive from the
 * server singly or as a list, or from local edits, and are cleared all at once. Reads cover all
 * addresses, one city code, or a city code with a seat condition. getTruckAddress maps each Cursor
 * row to a TruckAddressBean.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.TruckAddressBean;

import java.util.List;

/**
 * Queries by city code, with or without a seat condition, come in pairs: one returns
 * TruckAddressBean rows, the other only name strings.
 */
public interface TruckAddressDal {

    /**
     * 根据城市编码查找地址
     */
    List<TruckAddressBean> queryTruckAddressByCityCode(int cityCode);

    /**
     * 刚进来就查所有地址
     */
    List<TruckAddressBean> queryAllTruckTruckAddress();
    /**
     * 为了地址输入提示
     */
    List<String> queryTruckAddressNameByCityCode(int cityCode);

    /**
     * 更加条件查询地址
     */
    List<TruckAddressBean> searchTruckAddressByCondition(int cityCode, String seat);

    /**
     * 更加条件查询地址
     */
    List<String> searchTruckAddressNameByCondition(int cityCode, String seat);


    /**
     * 删除所有东西
     */
    void deleteAllTruckTruckAddress();

    /**
     * 插入联网的地址
     */
    void insertOnlineTruckAddress(TruckAddressBean tBean);

    /**
     * 插入编辑数据
     */
    void insertNativeTruckAddress(TruckAddressBean tBean);



    /**
     * 插入从后台拿过来的地址
     */
    void insertTruckAddressList(List<TruckAddressBean> list);

    /**
     * 从 Cursor 当前行读取地址
     */
    TruckAddressBean getTruckAddress(Cursor cursor);

}
