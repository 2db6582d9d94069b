/*
 * Wraps an UnPackDal for unpack records, and each method forwards its call only after checking the
 * data object made by ConfigCreateService in the constructor. When that object is null, each
 * method returns a neutral value instead of throwing: null for lists, nothing for updates and
 * deletes, -1 for inserts and false for the label check.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.UnpackBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.UnPackDal;

import java.util.List;

/**
 * 拆包提交业务逻辑
 */
public class UnPackBll {

    private UnPackDal dal;

    public UnPackBll(Context context) {
        this.dal = new ConfigCreateService().createUnPackDal(new CacheGet(),context);
    }

    public List<UnpackBean> queryAllUnPackList(){
        // Callers get null here rather than an empty list, so they must check the result before
        // iterating.
        if(null == dal){
            return null;
        }
        return dal.queryAllUnPackList();
    }

    public List<UnpackBean> queryAllUnPackListASC(){
        if(null == dal){
            return null;
        }
        return dal.queryAllUnPackListASC();
    }

    public void updateUnpackStatusById(int submitStatus,int errorMsg, int id){
        if(null == dal){
            return;
        }
        dal.updateUnpackStatusById(submitStatus,errorMsg,id);
    }

    public void deleteUnpackById(UnpackBean unpackBean){
        if(null == dal){
            return;
        }
        dal.deleteUnpackById(unpackBean);
    }

    public int insertUnpack(UnpackBean unpackBean) {
        if(null == dal){
            // -1 means nothing was inserted because the data object is missing, and any other
            // value comes straight from the data layer.
            return -1;
        }
        return dal.insertUnpack(unpackBean);
    }

    public boolean hasExistUnpackLabel(String label) {
        if(null == dal){
            // A missing data object reads as "label not present", so a caller cannot tell the two
            // apart.
            return false;
        }
        return dal.hasExistUnpackLabel(label);
    }
}
