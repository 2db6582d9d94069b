/*
 * Stores and searches truck addresses, each a TruckAddressBean, through a TruckAddressDal.
 * Addresses come in one at a time through separate native and online inserts, or as a list, and
 * are cleared all at once. Reads return all addresses or those of one city code, either as beans
 * or as name strings, and the search forms add a text condition. Each working method checks the
 * DAL for null first.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.TruckAddressBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.dal.ythImage.YthImageTruckAddressDal;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckAddressDal;

import java.util.List;

public class TruckAddressBll {
    private TruckAddressDal dal;
    public TruckAddressBll(Context context){
        this.dal = new YthImageTruckAddressDal(context);
        // This assignment replaces the one above, so the instance keeps only what
        // createTruckAddressDal returns for a new CacheGet and the context.
        this.dal = new ConfigDBCreateService().createTruckAddressDal(new CacheGet(),context);
    }

    public void insertNativeTruckAddress(TruckAddressBean truckAddress){
        if (dal == null){
            return;
        }
        dal.insertNativeTruckAddress(truckAddress);
    }

    public void insertOnlineTruckAddress(TruckAddressBean truckAddress){
        if (dal == null){
            return;
        }
        dal.insertOnlineTruckAddress(truckAddress);
    }

    /**
     * A null list stops here, but a null entry inside a list still reaches the DAL.
     */
    public void insertTruckAddressList(List<TruckAddressBean> truckAddressList){
        if (dal == null || truckAddressList == null){
            return;
        }
        dal.insertTruckAddressList(truckAddressList);
    }

    public void deleteAllTruckTruckAddress(){
        if (dal == null){
            return;
        }
        dal.deleteAllTruckTruckAddress();
    }

    /**
     * The city code is an int here, unlike the String province code that TrainStationBll takes.
     */
    public List<TruckAddressBean> queryTruckAddressByCityCode(int cityCode){
        if (dal == null){
            return null;
        }
        return dal.queryTruckAddressByCityCode(cityCode);
    }

    /**
     * Returns names only, and null means the DAL is missing.
     */
    public List<String> queryTruckAddressNameByCityCode(int cityCode){
        if (dal == null){
            return null;
        }
        return dal.queryTruckAddressNameByCityCode(cityCode);
    }

    public List<TruckAddressBean> queryAllTruckTruckAddress(){
        if (dal == null){
            return null;
        }
        return dal.queryAllTruckTruckAddress();
    }

    /**
     * condition is not checked here, unlike in TruckConsigneeBll, which returns null on an empty
     * condition.
     */
    public List<TruckAddressBean> searchTruckAddressByCondition(int cityCode,String condition){
        if (dal == null){
            return null;
        }
        return dal.searchTruckAddressByCondition(cityCode,condition);
    }

    public List<String> searchTruckAddressNameByCondition(int cityCode,String condition){
        if (dal == null){
            return null;
        }
        return dal.searchTruckAddressNameByCondition(cityCode,condition);
    }

    public <T> void  insertT(List<T> t){

    }
}
