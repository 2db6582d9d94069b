/*
 * Data-access contract for the goods carried under a waybill. A downloaded list of
 * LogisticsProductInfo is stored against an orderId. Rows are read back either by driver and
 * repertory id or singly by productShipmentId. Each row's native status and error code can be
 * updated, or the row deleted. getShipmentProductBean maps the Cursor's current row to the bean
 * type that the reads return.
 */
package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.ShipmentProductBean;
import cn.net.valsavik.prot.handset.bean.res.LogisticsProductInfo;

import java.util.List;

/**
 * Writes accept the downloaded LogisticsProductInfo type, while reads and
 * deleteShipmentProductBeanById work with ShipmentProductBean.
 */
public interface ShipmentProductDal {

    /**
     * 将运单下载的货物insert进数据库
     *
     * @param logisticsProductInfoList 运单货物集
     */
    void insertLogisticsProductList(List<LogisticsProductInfo> logisticsProductInfoList, long orderId);

    /**
     * 添加数据
     */
    void insertShipmentProductBean(LogisticsProductInfo info);

    /**
     * 一个运单下面有多个货物
     * 根据司机id ,运货单id 将所有货物查询出来
     */
    List<ShipmentProductBean> queryShipmentProductByDriverIdAndRepertoryId(long driverId, long repertoryId);

    /**
     * 更新货物运输状态
     */
    void updateShipmentProductBeanStatusById(int nativeStatus, int errorCode, long productShipmentId);

    /**
     * 通过单次货物运输的id 找到详情
     */
    ShipmentProductBean queryShipmentProductBeanById(long productShipmentId);

    /**
     * 删除
     */
    void deleteShipmentProductBeanById(ShipmentProductBean shipmentProductBean);

    /**
     * 从 Cursor 当前行读取货物信息
     */
    ShipmentProductBean getShipmentProductBean(Cursor cursor);

}
