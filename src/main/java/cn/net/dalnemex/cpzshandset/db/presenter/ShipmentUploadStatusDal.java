/*
 * Data-access contract for shipment upload records kept per day. Records are added one at a time
 * and counted per option on a date. They are listed for one date or for the last seven days. They
 * are removed by date, all at once, or when older than seven days.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.ShipmentUploadRecordBean;

import java.util.List;

/**
 * queryUploadDateFor7Days returns days as strings, the same type that the per-date query and
 * delete methods take.
 */
public interface ShipmentUploadStatusDal {

    /**
     *  新增记录
     */
    void insertUploadStatus(ShipmentUploadRecordBean bean);

    /**
     *  根据日期查询当天的某以方式的个数
     * @param option
     * @param date
     */
    int queryLabelCountByOptionAndDate(int option, String date);

    /**
     * 根据日期查询当天数据
     */
    List<ShipmentUploadRecordBean> queryAllUploadStatus(String date);

    /**
     * 查询有上传记录天数
     */
    List<String> queryUploadDateFor7Days();
    /**
     * 查询7天内的上传记录
     */
    List<ShipmentUploadRecordBean> queryUploadStatusFor7Days();

    /**
     * 删除当天的记录
     */
    void deleteUploadStatusByDate(String date);

    /**
     * 删除所有的记录
     */
    void deleteAllUploadStatus();

    /**
     * 删除七天之前的记录
     */
    void delete7DaysBefore();

    /**
     * 从 Cursor 当前行读取上传记录
     */
    ShipmentUploadRecordBean getShipmentUploadRecordBean(Cursor cursor);

}
