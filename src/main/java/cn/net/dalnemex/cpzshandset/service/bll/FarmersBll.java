/*
 * Loads, clears and lists farmer records through CommonFarmersFarmersDal, created in the
 * constructor. A null list is never forwarded, and listing returns null when no DAL is present.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.db.dal.commonfarmers.CommonFarmersFarmersDal;
import cn.net.dalnemex.cpzshandset.db.presenter.FarmersDal;
import cn.net.valsavik.prot.handset.bean.res.FarmerBean;

import java.util.List;

public class FarmersBll {

    private FarmersDal dal;

    public FarmersBll(Context context) {
        dal = new CommonFarmersFarmersDal(context);
    }

    public void insertFarmersList(List<FarmerBean> farmersInfoList) {
        if(dal == null || farmersInfoList == null) {
            return ;
        }
        dal.insertFarmersList(farmersInfoList);
    }

    /**
     * Removes all farmer rows in one call; no per-farmer delete is offered here.
     */
    public void deleteAllFarmers() {
        if(dal == null) {
            return ;
        }
        dal.deleteAllFarmers();
    }

    public List<FarmerBean> queryAllFarmersInfo() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllFarmersInfo();
    }

}
