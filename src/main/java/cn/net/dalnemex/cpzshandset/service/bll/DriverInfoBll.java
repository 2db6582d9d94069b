/*
 * Manages driver records through the online DriverInfoDal that ConfigDBCreateService creates from
 * a fresh CacheGet and the context. Writes accept protocol beans: a LogisticsDriverInfoBean, or
 * YthDriverInfoBean singly or in a list. Reads return DriverInfoBean. The same store also answers
 * per-driver counts of submit errors and labels. With no DAL, counts give 0, insertHasExist gives
 * false, reads give null and writes do nothing.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigDBCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.DriverInfoDal;
import cn.net.valsavik.prot.handset.bean.res.LogisticsDriverInfoBean;
import cn.net.valsavik.prot.handset.bean.res.YthDriverInfoBean;

import java.util.List;

public class DriverInfoBll {

    private DriverInfoDal dal;

    public DriverInfoBll(Context context) {
        dal = new ConfigDBCreateService().createOnlineDriverInfoDal(new CacheGet(), context);
    }

    /**
     * Narrows the per-driver submit-error count to one check-online id. It returns 0 without a
     * DAL, which a caller cannot tell apart from a real zero.
     */
    public int queryProductSubmitErrorByDriverIdAndRepId(DriverInfoBean driverInfo, long checkOnlineId) {
        if(dal == null) {
            return 0;
        }
        return dal.queryProductSubmitErrorByDriverIdAndRepId(driverInfo, checkOnlineId);
    }

    public int queryProductSubmitErrorByDriverId(DriverInfoBean driverInfo) {
        if(dal == null) {
            return 0;
        }
        return dal.queryProductSubmitErrorByDriverId(driverInfo);
    }

    /**
     * Keyed by a bare driver id, unlike the two error counts above, which take the whole
     * DriverInfoBean.
     */
    public int queryLabelCountByDriverId(long driverId) {
        if(dal == null) {
            return 0;
        }
        return dal.queryLabelCountByDriverId(driverId);
    }

    /**
     * Only the DAL is checked here, so a null bean is passed through to it.
     */
    public void insertLogisticsDriverInfo(LogisticsDriverInfoBean driverInfoBean) {
        if(dal == null) {
            return ;
        }
        dal.insertLogisticsDriverInfo(driverInfoBean);
    }

    /**
     * A null list is dropped here, but an empty list still reaches the DAL.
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

    /**
     * queryDriverInfoByOrderId, deleteDriverInfoByOrderId and countDriverByOrderId all key on the
     * same order id.
     */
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

    public void deleteDriverInfoByOrderId(long orderId) {
        if(dal == null) {
            return ;
        }
        dal.deleteDriverInfoByOrderId(orderId);
    }

    /**
     * Takes the record rather than an id, unlike queryDriverInfoById; the DAL decides which field
     * to match on.
     */
    public void deleteDriverInfoById(DriverInfoBean driverInfo) {
        if(dal == null) {
            return ;
        }
        dal.deleteDriverInfoById(driverInfo);
    }

    public int countDriverByOrderId(long orderId) {
        if(dal == null) {
            return 0;
        }
        return dal.countDriverByOrderId(orderId);
    }

    /**
     * Error code and status for one driver are written in a single DAL call.
     */
    public void updateDriverStatusById(int errorCode, int status, long driverId) {
        if(dal == null) {
            return ;
        }
        dal.updateDriverStatusById(errorCode, status, driverId);
    }

    /**
     * Returns false without a DAL, the same value as a negative answer from the DAL.
     */
    public boolean insertHasExist(long driverId) {
        if(dal == null) {
            return false;
        }
        return dal.insertHasExist(driverId);
    }

}
