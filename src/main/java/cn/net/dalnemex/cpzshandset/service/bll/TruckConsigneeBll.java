/*
 * Stores and searches truck consignees, each a TruckConsigeeBean, through a data-access object
 * from a database configuration factory. Consignees arrive one at a time through separate native
 * and online inserts or as a list. They can all be deleted, and they are read in full or by a text
 * condition, as beans or as names. Every method returns early when the DAL is null, and the two
 * searches also return null for an empty condition.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.TruckConsigeeBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckConsigneeDal;

import java.util.List;

public class TruckConsigneeBll {
    private TruckConsigneeDal dal;
    public TruckConsigneeBll(Context context){
        this.dal = new ConfigDBCreateService().createTruckConsigneeDal(new CacheGet(),context);
    }

    public  void insertNativeConsignee(TruckConsigeeBean truckConsigee){
        if (dal == null){
            return;
        }
        dal.insertNativeConsignee(truckConsigee);
    }

    public  void insertOnlineConsignee(TruckConsigeeBean truckConsigee){
        if (dal == null){
            return;
        }
        dal.insertOnlineConsignee(truckConsigee);
    }

    /**
     * A null list returns before the DAL is called, and any other list is forwarded unchanged.
     */
    public  void insertConsigneeList(List<TruckConsigeeBean> truckConsigeeList){
        if (dal == null || truckConsigeeList == null){
            return;
        }
        dal.insertConsigneeList(truckConsigeeList);
    }

    public  void deleteAllTruckConsignee(){
        if (dal == null){
            return;
        }
        dal.deleteAllTruckConsignee();
    }

    /**
     * Here null means the DAL is missing; what an empty table yields is up to the DAL.
     */
    public List<TruckConsigeeBean> queryAllTruckConsignee(){
        if (dal == null){
            return null;
        }
        return dal.queryAllTruckConsignee();
    }

    public List<String> queryAllTruckConsigneeName(){
        if (dal == null){
            return null;
        }
        return dal.queryAllTruckConsigneeName();
    }

    public List<TruckConsigeeBean> searchConsigneeByCondition(String condition){
        // Whatever StringUtils.isEmpty flags makes the search return null without querying, so the
        // DAL is never asked to search with an empty condition.
        if (dal == null || StringUtils.isEmpty(condition)){
            return null;
        }
        return dal.searchConsigneeByCondition(condition);
    }

    /**
     * Applies the same empty-condition rule as the bean search above, but returns names only.
     */
    public List<String> searchConsigneeNameByCondition(String condition){
        if (dal == null || StringUtils.isEmpty(condition)){
            return null;
        }
        return dal.searchConsigneeNameByCondition(condition);
    }
}
