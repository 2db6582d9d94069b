/*
 * Keeps the car plate list in local storage through a YunCarNoDal. A list returned by the server
 * is inserted, and plates can then be checked, searched, listed or all deleted. Null inputs and a
 * missing DAL give no-op or null/false results.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.CarNoBean;
import cn.net.dalnemex.cpzshandset.db.dal.yunCar.YunCarNoDal;
import cn.net.dalnemex.cpzshandset.db.presenter.CarNoDal;
import cn.net.valsavik.prot.handset.bean.res.YunCarNumberBean;

import java.util.List;

/**
 * 车牌号
 */

public class CarNoBll {

    private CarNoDal dal;

    public CarNoBll(Context context) {
        // Built directly rather than through ConfigDBCreateService, unlike the other business
        // classes here.
        dal = new YunCarNoDal(context);
    }

    // region 1.2 更新车牌号，服务器返回
    public void insertOnlineCarNoList(List<YunCarNumberBean> beanList) {

        // A null list is ignored, so nothing is written.
        if (beanList == null|| dal == null)
            return;
        dal.insertOnlineCarNoList(beanList);
    }
    // endregion

    // region 2.2 车牌号是否存在
    public boolean hasExistCarNo(String carNo) {
        if (dal == null)
            return false;
        return dal.hasExistCarNo(carNo);
    }
    // endregion

    // region 3.1 删除所有车牌号
    public void deleteAllCarNo() {
        if (dal == null)
            return;
        dal.deleteAllCarNo();
    }
    // endregion

    // region 3.2 按输入搜索车牌号
    public List<CarNoBean> search(String searchedStr) {
        // A null search string returns null rather than an empty list.
        if (dal == null || searchedStr == null)
            return null;
        return dal.search(searchedStr);
    }
    // endregion

    // region 4.1 获取所有车牌号
    public List<CarNoBean> queryAllCarNo() {
        if (dal == null)
            return null;
        return dal.queryAllCarNo();
    }
    // endregion
}
