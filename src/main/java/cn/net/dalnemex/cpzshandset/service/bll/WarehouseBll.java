/*
 * Handles stocktake records through a WarehouseDal made by ConfigCreateService, and each method
 * forwards its call only when that object is non-null. Lookups take an optionType code, and
 * queryWarehouseById needs it together with the record id. The fallbacks are null for queries, -1
 * for an insert and a silent no-op for writes.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.WarehouseDal;

import java.util.List;

/**
 * 盘点单提交业务逻辑
 */
public class WarehouseBll {

    private WarehouseDal dal;

    public WarehouseBll(Context context) {
        this.dal = new ConfigCreateService().createWarehouseDal(new CacheGet(),context);
    }

    /**
     * 根据操作码获取盘点单
     */
    public List<WarehouseBean> queryWarehouseByOptionType(int optionType) {
        if (null != dal) {
            return dal.queryWarehouseByOptionType(optionType);
        }
        return null;
    }

    /**
     * 根据操作码获取盘点单，升序
     */
    public List<WarehouseBean> queryWarehouseByOptionTypeASC(int optionType) {
        if (null != dal) {
            return dal.queryWarehouseByOptionTypeASC(optionType);
        }
        return null;
    }

    /**
     * 根据id与操作码查询盘点库存单
     */
    public WarehouseBean queryWarehouseById(int optionType, int warehouseId) {
        if (null != dal) {
            return dal.queryWarehouseById(optionType,warehouseId);
        }
        return null;
    }

    /**
     * 删除盘点库存单
     */
    public void deleteWarehouse(WarehouseBean warehouseBean) {
        if (null != dal) {
            dal.deleteWarehouse(warehouseBean);
        }
    }

    /**
     * 更新盘点库存单状态
     */
    public void updateWarehouseErrorStatus(int submitErrorMsg, int submitStatus, int warehouseId) {
        if (null != dal) {
           // The error code comes first and the status second, which is the reverse of the
           // status-update methods in TruckInvoiceBll and UnPackBll.
           dal.updateWarehouseErrorStatus(submitErrorMsg,submitStatus,warehouseId);
        }

    }

    /**
     * 更新为未提交状态
     */
    public void updateWarehouseNotSubmitStatusById(int warehouseId) {
        if (null != dal) {
            // This reuses the general status update with both values set to 0. Given that argument
            // order, the first 0 is the error code and the second is the status, so this method
            // treats status 0 as not submitted.
            dal.updateWarehouseErrorStatus(0, 0, warehouseId);
        }
    }

    /**
     * 更新盘点库存单信息
     */
    public void updateWarehouseInfo(WarehouseBean warehouseBean) {
        if (null != dal) {
            dal.updateWarehouseInfo(warehouseBean);
        }
    }

    /**
     * 插入盘点单信息
     */
    public int insertWarehouseInfo(WarehouseBean warehouseBean) {
        if (null != dal) {
            return dal.insertWarehouseInfo(warehouseBean);
        }
        // -1 means the data object was missing and nothing was inserted.
        return -1;
    }

}
