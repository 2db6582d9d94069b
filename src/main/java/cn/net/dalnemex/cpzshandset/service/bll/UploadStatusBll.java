/*
 * Keeps daily upload status records and per-operation failure records by forwarding calls to an
 * UploadStatusDal built in the constructor. Each method first checks that data object and, when it
 * is null, either does nothing or returns a fallback: null for queries and -1 for the count. The
 * date lookups expect strings in yyyy-MM-dd form. The seven-day methods take no date and leave the
 * window to the data layer.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.UploadStatusDal;

import java.util.List;

public class UploadStatusBll {

    private UploadStatusDal dal;

    public UploadStatusBll(Context context) {
        this.dal = new ConfigCreateService().createUploadStatusDal(new CacheGet(),context);
    }

    /**
     * 插入单条上传状态记录
     */
    public void insertUploadStatus(UploadBean uploadBean) {
        if(null == dal){
            return ;
        }
        dal.insertUploadStatus(uploadBean);
    }

    /**
     * No format is enforced here, and the date string reaches the data layer unchanged.
     */
    public void deleteUploadStatusByDate(String date){
        if(null == dal){
            return;
        }
        dal.deleteUploadStatusByDate(date);
    }

    /**
     * 根据日期获取出入库上传状态记录列表
     * (1) format : yyyy-MM-dd
     */
    public List<UploadBean> queryAllUploadStatus(String date) {
        if(null == dal){
            return null;
        }
        return dal.queryAllUploadStatus(date);
    }

    /**
     * 删除7天前的上传状态
     */
    public void delete7DaysBefore() {
        if(null == dal){
            return;
        }
        // The seven-day cutoff is worked out inside the data layer, and no reference date is
        // passed from here.
        dal.delete7DaysBefore();
    }

    /**
     * 查询7天的上传状态
     */
    public List<UploadBean> queryUploadStatusFor7Days() {
        if(null == dal){
            return null;
        }
        return dal.queryUploadStatusFor7Days();
    }

    /**
     * 查询7天有上传操作的日期
     */
    public List<String> queryUploadDateFor7Days() {
        if(null == dal){
            return null;
        }
        return dal.queryUploadDateFor7Days();
    }

    /**
     * 根据日期与操作码获取 提交订单数量 (1) format : yyyy-MM-dd
     */
    public int queryLabelCountByOptionAndDate(int optionType, String date) {
        if(null == dal){
            // -1 stands for a missing data object, so it is never confused with a real count of
            // zero.
            return -1;
        }
        return dal.queryLabelCountByOptionAndDate(optionType, date);
    }

    /**
     * Unlike deleteUploadStatusByDate and delete7DaysBefore, this takes no date or range to limit
     * what is removed.
     */
    public void deleteAllUploadStatus() {
        if(null == dal){
            return ;
        }
        dal.deleteAllUploadStatus();
    }


    /**
     * 保存失败提交记录
     */
    public void insertErrorUploadStatus(int optionType, int queryMsg) {
        if(null == dal){
            return ;
        }
        // Only the operation type and an error code are stored. Together with the lookup and
        // delete methods below, which are keyed by the same optionType, this lets a failed
        // submission be recorded, read back and cleared.
        dal.insertErrorUploadStatus(optionType,queryMsg);
    }

    /**
     * 根据操作码获取失败提交记录
     */
    public UploadBean queryErrorUploadByOptionType(int optionType){
        if(null == dal){
            return null;
        }
        return dal.queryErrorUploadByOptionType(optionType);
    }

    public void deleteErrorUploadStatusByOptionType(int optionType){
        if(null == dal){
            return;
        }
        dal.deleteErrorUploadStatusByOptionType(optionType);

    }
}
