/*
 * Keeps upload records for shipments through a data-access object chosen by a configuration
 * factory. Records are inserted one at a time. They can then be read or deleted by a date string,
 * by a seven-day window, or all at once, and a label count can be taken for an option type on a
 * date. Each method checks the DAL for null first and returns null, -1 or nothing when it is
 * missing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.ShipmentUploadRecordBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.ShipmentUploadStatusDal;

import java.util.List;

public class ShipmentUploadStatusBll {
    private ShipmentUploadStatusDal dal;
    public ShipmentUploadStatusBll(Context context){
        this.dal = new ConfigCreateService().createShipmentUploadStatusDal(new CacheGet(),context);
    }

    public void insertUploadStatus(ShipmentUploadRecordBean bean){
        if (dal == null){
            return;
        }
        dal.insertUploadStatus(bean);
    }

    public void deleteUploadStatusByDate(String date){
        if (dal == null){
            return;
        }
        dal.deleteUploadStatusByDate(date);
    }

    /**
     * Despite the "All" in its name, this query is narrowed by the date argument passed to the
     * DAL.
     */
    public List<ShipmentUploadRecordBean> queryAllUploadStatus(String date){
        if (dal == null){
            return null;
        }
        return dal.queryAllUploadStatus(date);
    }

    /**
     * The seven-day window is worked out inside the DAL, since this wrapper passes it no date.
     */
    public void delete7DaysBefore(){
        if (dal == null){
            return;
        }
        dal.delete7DaysBefore();
    }

    public List<ShipmentUploadRecordBean> queryUploadStatusFor7Days(){
        if (dal == null){
            return null;
        }
        return dal.queryUploadStatusFor7Days();
    }

    public List<String> queryUploadDateFor7Days(){
        if (dal == null){
            return null;
        }
        return dal.queryUploadDateFor7Days();
    }

    /**
     * -1 means the DAL is missing, which keeps that case apart from a real count of 0.
     */
    public int queryLabelCountByOptionAndDate(int optionType,String date){
        if (dal == null){
            return -1;
        }
        return dal.queryLabelCountByOptionAndDate(optionType,date);
    }

    public void deleteAllUploadStatus(){
        if (dal == null){
            return;
        }
        dal.deleteAllUploadStatus();
    }
}
