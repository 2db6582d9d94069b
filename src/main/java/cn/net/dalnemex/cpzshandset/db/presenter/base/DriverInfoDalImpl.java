/*
 * Abstract DriverInfoDal base with inert defaults: the three insert methods discard their input,
 * and the three count queries return 0 whatever driver is passed. Subclasses override only the
 * operations they store.
 */
package cn.net.dalnemex.cpzshandset.db.presenter.base;

import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.db.presenter.DriverInfoDal;
import cn.net.valsavik.prot.handset.bean.res.LogisticsDriverInfoBean;
import cn.net.valsavik.prot.handset.bean.res.YthDriverInfoBean;

import java.util.List;

public abstract class DriverInfoDalImpl implements DriverInfoDal {

    @Override
    public void insertDriverInfo(YthDriverInfoBean bean) {

    }

    @Override
    public void insertLogisticsDriverInfo(LogisticsDriverInfoBean bean) {

    }

    @Override
    public void insertDriverInfoList(List<YthDriverInfoBean> bean) {

    }

    /**
     * A 0 from this default looks the same as a driver with no labels, so callers cannot tell the
     * two apart.
     */
    @Override
    public int queryLabelCountByDriverId(long driverId) {
        return 0;
    }

    @Override
    public int queryProductSubmitErrorByDriverId(DriverInfoBean driverInfo) {
        return 0;
    }

    @Override
    public int queryProductSubmitErrorByDriverIdAndRepId(DriverInfoBean driverInfo, long repId) {
        return 0;
    }

}
