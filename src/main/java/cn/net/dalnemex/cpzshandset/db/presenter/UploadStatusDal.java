/*
 * Data-access contract for upload records kept per day and per option type. Besides ordinary
 * records, each option type can hold an error record, built from an option type and error code.
 * That record is read with queryErrorUploadByOptionType and removed by option type. The other
 * methods count, list and delete records by String date or over seven days.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;

import java.util.List;

public interface UploadStatusDal {

    /**
     * 插入一条上传记录
     */
    void insertUploadStatus(UploadBean uploadBean);

    /**
     * 删除报错记录
     */
    void deleteErrorUploadStatusByOptionType(int optionType);

    /**
     *  插入报错记录
     * @param optionType
     * @param errorCode
     */
    void insertErrorUploadStatus(int optionType, int errorCode);

    /**
     *  根据形式查询当天的某以形式的个数
     * @param option
     * @param date
     */
    int queryLabelCountByOptionAndDate(int option, String date);

    /**
     * 根据日期查询当天数据
     */
    List<UploadBean> queryAllUploadStatus(String date);

    /**
     * Returns a single UploadBean for the option type, not a list.
     */
    UploadBean queryErrorUploadByOptionType(int optionType);

    /**
     * 查询有上传记录天数
     */
    List<String> queryUploadDateFor7Days();
    /**
     * 查询7天内的上传记录
     */
    List<UploadBean> queryUploadStatusFor7Days();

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
    UploadBean getUploadBean(Cursor cursor);

}
