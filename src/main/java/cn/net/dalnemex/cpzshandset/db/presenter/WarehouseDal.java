package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;

import java.util.List;

/**
 * 仓库
 */
public interface WarehouseDal {

    int insertWarehouseInfo(WarehouseBean warehouse);

    /**
     * The id is looked up together with an optionType, not on its own.
     */
    WarehouseBean queryWarehouseById(int optionType, int id);

    List<WarehouseBean> queryWarehouseByOptionTypeASC(int optionType);

    List<WarehouseBean> queryWarehouseByOptionType(int optionType);

    void updateWarehouseInfo(WarehouseBean warehouse);

    /**
     * Changes only status and errorCode, by id. updateWarehouseInfo takes the whole bean.
     */
    void updateWarehouseErrorStatus(int status, int errorCode, int id);

    void deleteWarehouse(WarehouseBean warehouseBean);

    /**
     * 从 Cursor 当前行读取仓库信息
     */
    WarehouseBean getWarehouseBean(Cursor cursor);

}
