/*
 * Data-access contract for the responsible-user table. Users are inserted as a list or one at a
 * time and cleared all at once. They are read in full, by account, or by a search condition.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.List;

public interface UserLoginDal {

    /**
     * 查询所有数据信息
     */
    List<ResponsibleUserInfoBean> queryAllUser();

    /**
     * Returns one bean for an account string, unlike the list-returning reads.
     */
    ResponsibleUserInfoBean queryUserInfoByAccount(String account);
    /**
     * 插入所有数据
     */
    void insertUserInfoList(List<ResponsibleUserInfoBean> beanList);

    /**
     * Single-row form of insertUserInfoList.
     */
    void insertUserInfo(ResponsibleUserInfoBean bean);



    /**
     * 删除所有用户信息
     */
    void deleteAllUserInfo();

    /**
     * 模糊查询
     */
    List<ResponsibleUserInfoBean> searchUserByCondition(String condition);

    /**
     * 从 Cursor 当前行读取用户信息
     */
    ResponsibleUserInfoBean getUserInfo(Cursor cursor);

}
