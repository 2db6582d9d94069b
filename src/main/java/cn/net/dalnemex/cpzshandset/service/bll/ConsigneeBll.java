/*
 * Thin facade over consignee storage, always backed by the YthConsigneeDal built in the
 * constructor. It offers single and bulk insert, list, search, lookup by id and delete-all. Each
 * method checks the DAL first. Writes also ignore a null bean or list, and reads return null
 * instead of throwing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.db.dal.yth.YthConsigneeDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ConsigneeDal;
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;

import java.util.List;

public class ConsigneeBll {

    /**
     * Typed as the ConsigneeDal interface, so only the constructor names the concrete class.
     */
    private ConsigneeDal dal;

    public ConsigneeBll(Context context) {
        dal = new YthConsigneeDal(context);
    }

    public void insertConsignee(ConsigneeBean consigneeBean) {
        if(dal == null || consigneeBean == null) {
            return ;
        }
        dal.insertConsignee(consigneeBean);
    }

    public void insertAllConsignee(List<ConsigneeBean> consigneeBeanList) {
        if(dal == null || consigneeBeanList == null) {
            return ;
        }
        dal.insertAllConsignee(consigneeBeanList);
    }

    public List<ConsigneeBean> queryAllConsigee() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllConsigee();
    }

    /**
     * The condition is forwarded unchecked, so a null or empty search string is handled by the
     * DAL.
     */
    public List<ConsigneeBean> searchConsigeeByCondition(String condition) {
        if(dal == null) {
            return null;
        }
        return dal.searchConsigeeByCondition(condition);
    }

    public ConsigneeBean queryConsigeeById(int id) {
        if(dal == null) {
            return null;
        }
        return dal.queryConsigeeById(id);
    }

    public void deleteAllConsigee() {
        if(dal == null) {
            return ;
        }
        dal.deleteAllConsigee();
    }
}
