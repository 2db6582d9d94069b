/*
 * Forwards dealer records of type DealerBean to a data-access object built by a database
 * configuration factory. It covers single and bulk inserts, a full delete, lookups by code or id,
 * a conditional search and a full listing. Each method returns early when that object is null, and
 * the insert and search calls also return early on a null argument.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.SheepDealerDal;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;

import java.util.List;

public class SheepDealerBll {
    private SheepDealerDal dal;
    public SheepDealerBll(Context context){
        this.dal = new ConfigDBCreateService().createSheepDealerDal(new CacheGet(),context);
    }

    /**
     * A null bean is dropped silently and never reaches the DAL.
     */
    public void insertDealer(DealerBean dealerBean){
        if (dal == null || dealerBean == null){
            return;
        }
        dal.insertDealer(dealerBean);
    }

    public void insertDealerList(List<DealerBean> dealerBeans){
        if (dal == null || dealerBeans == null){
            return;
        }
        dal.insertDealerList(dealerBeans);
    }
    public void deleteAllDealer(){
        if (dal == null){
            return;
        }
        dal.deleteAllDealer();
    }

    /**
     * Unlike searchDealerByCondition, this method passes a null code on to the DAL unchecked.
     */
    public DealerBean queryDealerByCode(String code){
        if (dal == null){
            return null;
        }
        return dal.queryDealerByCode(code);
    }

    public DealerBean queryDealerById(long id){
        if (dal == null){
            return null;
        }
        return dal.queryDealerById(id);
    }

    /**
     * Returns null both when the DAL is missing and when condition is null, so the result alone
     * cannot tell a caller which case happened.
     */
    public List<DealerBean> searchDealerByCondition(String condition){
        if (dal == null || condition == null){
            return null;
        }
        return dal.searchDealerByCondition(condition);
    }

    public List<DealerBean> queryAllDealer(){
        if (dal == null){
            return null;
        }
        return dal.queryAllDealer();
    }

}
