/*
 * Stores logistics orders in the onlineTruckInvoice table, reads them back as
 * ShipmentOnlineOrderBean objects, updates their native_status and error_code, and deletes them by
 * id. Each method takes a database from the helper built in the constructor and closes it, and any
 * cursor it opened, before returning. The table's id is the order id that driverInfo rows hold in
 * order_id, and YthPunitDriverInfoDal deletes a row here once its order has no drivers left.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythPunit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ShipmentOnlineOrderBean;
import cn.net.dalnemex.cpzshandset.db.YthPunitShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.OnlineTruckInvoiceDalImpl;
import cn.net.valsavik.prot.handset.bean.res.LogisticsOrderInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * OnlineTruckInvoiceDal实现类
 */
public class YthPunitOnlineTruckInvoiceDal extends OnlineTruckInvoiceDalImpl {

    /**
     * Built once per instance; each call opens its own handle from it and closes that handle.
     */
    private YthPunitShipmentDBHelper helper;

    public YthPunitOnlineTruckInvoiceDal(Context context) {
        helper = new YthPunitShipmentDBHelper(context);
    }

    @Override
    public void insertLogisticsOrderInfoBean(LogisticsOrderInfoBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // REPLACE INTO inserts the order, or replaces any row it conflicts with on a uniqueness
        // constraint. The bean's getStatus value is stored as online_status, and native_status and
        // error_code are not written here.
        db.execSQL("replace into onlineTruckInvoice (id,order_no,unit_name,neiqin_id,sales_id,submit_time,audit_time,guozhang_time,online_status) " +
                        "values (?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        bean.getId(),
                        bean.getOrder_no(),
                        bean.getUnit_name(),
                        bean.getNeiqin_id(),
                        bean.getSales_id(),
                        bean.getSubmit_time(),
                        bean.getAudit_time(),
                        bean.getGuozhang_time(),
                        bean.getStatus(),
                });
        db.close();
    }

    /**
     * Deletes only the order row; driverInfo rows carrying this order_id are not touched.
     */
    @Override
    public void deleteOrderBeanById(long id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from onlineTruckInvoice where id=?", new Object[]{
                id
        });
        db.close();
    }

    /**
     * Returns the first matching order, or null when none exists.
     */
    @Override
    public ShipmentOnlineOrderBean queryYthOrderById(long id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from onlineTruckInvoice where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{
                String.valueOf(id)
        });
        ShipmentOnlineOrderBean onlineOrderBean = null;
        if (cursor.moveToNext()) {
            onlineOrderBean = getShipmentOnlineOrderBean(cursor);
        }
        cursor.close();
        db.close();
        return onlineOrderBean;
    }

    @Override
    public void updateOnlineInvoiceStatusById(int errorCode, int nativeStatus, long id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The parameter order differs from the column order: nativeStatus is written to
        // native_status and errorCode to error_code.
        db.execSQL("update onlineTruckInvoice set native_status=?,error_code=? where id=?", new Object[]{
                nativeStatus,
                errorCode,
                id
        });
        db.close();
    }

    /**
     * Returns every order with the oldest id first; the list is empty, not null, when the table
     * has no rows.
     */
    @Override
    public List<ShipmentOnlineOrderBean> queryAllYthOrderASC() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from onlineTruckInvoice order by id asc";
        List<ShipmentOnlineOrderBean> listBean = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            listBean.add(getShipmentOnlineOrderBean(cursor));
        }
        cursor.close();
        db.close();
        return listBean;
    }

    /**
     * Returns every order with the newest id first, or an empty list.
     */
    @Override
    public List<ShipmentOnlineOrderBean> queryAllYthOrderDESC() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from onlineTruckInvoice order by id desc";
        List<ShipmentOnlineOrderBean> listBean = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            listBean.add(getShipmentOnlineOrderBean(cursor));
        }
        cursor.close();
        db.close();
        return listBean;
    }

    /**
     * True when an order with this id is already stored; count(id) always returns one row, holding
     * 0 when nothing matches.
     */
    @Override
    public boolean insertHasExist(long id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(id) from onlineTruckInvoice where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        boolean isExist = false;
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) > 0) {
                isExist = true;
            }
        }
        cursor.close();
        db.close();
        return isExist;
    }

    /**
     * Maps the current cursor row by column name: order_no becomes orderId and unit_name becomes
     * busiUnit. neiqin_id, sales_id and the three time columns written by
     * insertLogisticsOrderInfoBean are not read back.
     */
    @Override
    public ShipmentOnlineOrderBean getShipmentOnlineOrderBean(Cursor cursor) {
        ShipmentOnlineOrderBean bean = new ShipmentOnlineOrderBean();
        bean.setId(cursor.getLong(cursor.getColumnIndex("id")));
        bean.setOrderId(cursor.getString(cursor.getColumnIndex("order_no")));
        bean.setBusiUnit(cursor.getString(cursor.getColumnIndex("unit_name")));
        bean.setOnline_status(cursor.getInt(cursor.getColumnIndex("online_status")));
        bean.setNative_status(cursor.getInt(cursor.getColumnIndex("native_status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return bean;
    }

}
