/*
 * Same driver-record facade as DriverInfoBll, but bound directly to YthScannerDriverInfoDal
 * instead of a factory-chosen DAL. It omits the logistics insert and the submit-error and label
 * counts. The field has the shared DriverInfoDal type, so each method here forwards to the same
 * interface call as its DriverInfoBll counterpart. With no DAL, reads return null, the count
 * returns 0, insertHasExist returns false and writes do nothing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.db.dal.ythScaner.YthScannerDriverInfoDal;
import cn.net.dalnemex.cpzshandset.db.presenter.DriverInfoDal;
import cn.net.valsavik.prot.handset.bean.res.YthDriverInfoBean;

import java.util.List;

public class DriverInfoPunitBll {

    private DriverInfoDal dal;

    /**
     * The context is used only to build the DAL; this class keeps no other state.
     */
    public DriverInfoPunitBll(Context context) {
        dal = new YthScannerDriverInfoDal(context);
    }

    /**
     * A null list is dropped, but an empty list is still forwarded to the DAL.
     */
    public void insertDriverInfoList(List<YthDriverInfoBean> driverInfoBeanList) {
        if(dal == null || driverInfoBeanList == null) {
            return ;
        }
        dal.insertDriverInfoList(driverInfoBeanList);
    }

    public void insertDriverInfo(YthDriverInfoBean driverInfoBean) {
        if(dal == null || driverInfoBean == null) {
            return ;
        }
        dal.insertDriverInfo(driverInfoBean);
    }

    /**
     * The DESC and ASC variants return the same records in opposite orders as the DAL supplies
     * them.
     */
    public List<DriverInfoBean> queryAllDriverInfoDESC() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllDriverInfoDESC();
    }

    public List<DriverInfoBean> queryAllDriverInfoASC() {
        if(dal == null) {
            return null;
        }
        return dal.queryAllDriverInfoASC();
    }

    public List<DriverInfoBean> queryDriverInfoByOrderId(long orderId) {
        if(dal == null) {
            return null;
        }
        return dal.queryDriverInfoByOrderId(orderId);
    }

    public DriverInfoBean queryDriverInfoById(long driverId) {
        if(dal == null) {
            return null;
        }
        return dal.queryDriverInfoById(driverId);
    }

    public void deleteAllDriverInfo() {
        if(dal == null) {
            return ;
        }
        dal.deleteAllDriverInfo();
    }

    /**
     * Removes every driver tied to the order; countDriverByOrderId uses the same key and can
     * confirm the result.
     */
    public void deleteDriverInfoByOrderId(long orderId) {
        if(dal == null) {
            return ;
        }
        dal.deleteDriverInfoByOrderId(orderId);
    }

    public void deleteDriverInfoById(DriverInfoBean driverInfo) {
        if(dal == null) {
            return ;
        }
        dal.deleteDriverInfoById(driverInfo);
    }

    /**
     * Returns 0 when there is no DAL, indistinguishable from an order with no drivers.
     */
    public int countDriverByOrderId(long orderId) {
        if(dal == null) {
            return 0;
        }
        return dal.countDriverByOrderId(orderId);
    }

    /**
     * Error code and status are set together for one driver id.
     */
    public void updateDriverStatusById(int errorCode, int status, long driverId) {
        if(dal == null) {
            return ;
        }
        dal.updateDriverStatusById(errorCode, status, driverId);
    }

    /**
     * Returns false without a DAL, the same as a negative DAL answer.
     */
    public boolean insertHasExist(long driverId) {
        if(dal == null) {
            return false;
        }
        return dal.insertHasExist(driverId);
    }

}
