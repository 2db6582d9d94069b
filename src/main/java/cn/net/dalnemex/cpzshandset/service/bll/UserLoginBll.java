/*
 * Manages the locally stored responsible users by forwarding calls to a UserLoginDal created
 * through ConfigCreateService. A null data object makes the queries return null and the writes do
 * nothing. The two insert methods also skip null arguments, while the search and account lookup
 * pass their strings through unchecked.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.UserLoginDal;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.List;

/**
 * 登录用户业务逻辑
 */
public class UserLoginBll {

    private UserLoginDal dal;

    public UserLoginBll(Context context) {
        this.dal = new ConfigCreateService().createLoginDal(new CacheGet(),context);
    }

    public List<ResponsibleUserInfoBean> queryAllUser(){
        if(null == dal){
            return null;
        }
        return dal.queryAllUser();
    }

    public List<ResponsibleUserInfoBean> searchUserByCondition(String condition){
        if(null == dal){
            return null;
        }
        return dal.searchUserByCondition(condition);
    }

    public void insertUserInfo(ResponsibleUserInfoBean bean){
        // A null bean is dropped silently here and never reaches the data layer.
        if(null == dal || null == bean){
            return;
        }
        dal.insertUserInfo(bean);
    }

    public void insertUserInfoList(List<ResponsibleUserInfoBean> list){
        // Only a null list is skipped, so an empty list is still passed down.
        if(null == dal || null == list){
            return;
        }
        dal.insertUserInfoList(list);

    }

    public void deleteAllUserInfo(){
        if(null == dal){
            return;
        }
        dal.deleteAllUserInfo();
    }

    /**
     * A null result can also mean the data object is missing, not only that the account is
     * unknown.
     */
    public ResponsibleUserInfoBean queryUserInfoByAccount(String account){
        if(null == dal){
            return null;
        }
        return dal.queryUserInfoByAccount(account);
    }
}
