/*
 * Thin wrapper around a LandDal from the DB configuration factory that passes land lists in and
 * reads them back as string maps; each method does nothing or returns null when the factory gave
 * no DAL.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.LandDal;
import cn.net.valsavik.prot.handset.bean.Prot10065LandBean;

import java.util.List;
import java.util.Map;

public class LandBll {
    /**
     * Package-private, unlike the private DAL fields of the other wrappers, so code in the same
     * package can reach it directly.
     */
    LandDal dal;

    public LandBll(Context context) {
        dal = new ConfigDBCreateService().createLandDal(new CacheGet(),context);
    }

    /**
     * 批量或者单条插入产地
     *@param lands
     */
    public void insertLandList(List<Prot10065LandBean> lands) {
        if (dal==null){
            return;
        }
        dal.insertLandList(lands);
    }

    public void deleteAllProduct() {
        if (dal==null){
            return;
        }
        dal.deleteAllProduct();
    }

    public List<Map<String, String>> findLand(){
        if (dal==null){
            return null;
        }
        return dal.findLand();
    }
}
