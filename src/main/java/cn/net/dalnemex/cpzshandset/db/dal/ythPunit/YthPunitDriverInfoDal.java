/*
 * Stores and reads driver records for logistics orders in the driverInfo table of the database
 * that YthPunitShipmentDBHelper opens, and removes the rows in shipmentProductInfo, invoice and
 * onlineTruckInvoice that belong to a driver. Every method gets a database handle from the one
 * helper built in the constructor, runs its statements, and closes the handle before returning, so
 * no connection or cursor is kept between calls. Each read of full rows goes through
 * getDriverInfo, which maps one cursor row to a DriverInfoBean. The order_id column links drivers
 * to the order rows kept in onlineTruckInvoice.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythPunit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.db.YthPunitShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.DriverInfoDalImpl;
import cn.net.valsavik.prot.handset.bean.res.LogisticsDriverInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  DriverInfoDal实现类
 */
public class YthPunitDriverInfoDal extends DriverInfoDalImpl {

    /**
     * Created once per instance; each method asks it for a fresh readable or writable database and
     * closes that handle itself.
     */
    private YthPunitShipmentDBHelper helper;

    public YthPunitDriverInfoDal(Context context) {
        helper = new YthPunitShipmentDBHelper(context);
    }


    /**
     * 将物流信息，司机信息入库
     *
     * @param bean LogisticsDriverInfoBean java对象
     */

    @Override
    public void insertLogisticsDriverInfo(LogisticsDriverInfoBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // REPLACE INTO inserts the row, or deletes any row it conflicts with on a uniqueness
        // constraint and then inserts this one. The bean's getDriver_tel value goes to
        // driver_phone and its getDriver_no value goes to driver_licenseNo. native_status and
        // error_code are not in the column list, so they are not set from the bean.
        db.execSQL("replace into driverInfo (id,order_id,driver_name,driver_phone,car_no," +
                        "driver_licenseNo,unit_name,car_kg,huo_kg,total_money,dest_tel,sales_name,dest_addr) " +
                        "values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        bean.getId(),
                        bean.getOrder_id(),
                        bean.getDriver_name(),
                        bean.getDriver_tel(),
                        bean.getCar_no(),
                        bean.getDriver_no(),
                        bean.getUnit_name(),
                        bean.getCar_kg(),
                        bean.getHuo_kg(),
                        bean.getTotal_money(),
                        bean.getDest_tel(),
                        bean.getSales_name(),
                        bean.getDest_addr(),
                });
        db.close();
    }

    /**
     * Returns every driver row with the newest id first; an empty table gives an empty list, not
     * null.
     */
    @Override
    public List<DriverInfoBean> queryAllDriverInfoDESC() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from driverInfo order by id desc";
        List<DriverInfoBean> listBean = new ArrayList<>();
        // Each row is copied into a bean while the cursor is open, so the beans stay usable after
        // the cursor and database are closed below.
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            listBean.add(getDriverInfo(cursor));
        }
        cursor.close();
        db.close();
        return listBean;
    }

    /**
     * Returns every driver row with the oldest id first, or an empty list.
     */
    @Override
    public List<DriverInfoBean> queryAllDriverInfoASC() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from driverInfo order by id asc";
        List<DriverInfoBean> listBean = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            listBean.add(getDriverInfo(cursor));
        }
        cursor.close();
        db.close();
        return listBean;
    }

    /**
     * An order can have several drivers, so this returns all of them as a list, which is empty
     * when none match.
     */
    @Override
    public List<DriverInfoBean> queryDriverInfoByOrderId(long orderId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from driverInfo where order_id=?";
        List<DriverInfoBean> listBean = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderId)});
        while (cursor.moveToNext()) {
            listBean.add(getDriverInfo(cursor));
        }
        cursor.close();
        db.close();
        return listBean;
    }

    /**
     * Removes every driver row but leaves the related shipmentProductInfo, invoice and
     * onlineTruckInvoice rows untouched, unlike deleteDriverInfoById.
     */
    @Override
    public void deleteAllDriverInfo() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from driverInfo");
        db.close();
    }

    /**
     * Deletes only the driverInfo rows for the order; product and invoice rows tied to those
     * drivers are not touched here.
     */
    @Override
    public void deleteDriverInfoByOrderId(long orderId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from driverInfo where order_id=?", new Object[]{
                orderId
        });
        db.close();
    }

    /**
     * Returns the first row whose id matches, or null when none does, so callers must check for
     * null.
     */
    @Override
    public DriverInfoBean queryDriverInfoById(long id) {
        DriverInfoBean driverInfoBean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from driverInfo where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            driverInfoBean = getDriverInfo(cursor);
        }
        cursor.close();
        db.close();
        return driverInfoBean;
    }


    /**
     * 删除本地的该司机信息及其下的所有提货信息及票据信息；
     * 同时查询此订单下是否还有司机信息，若已无司机信息，则删除本地的该车次信息onlineTruckInvoice
     *
     * @param bean 司机信息
     */

    @Override
    public void deleteDriverInfoById(DriverInfoBean bean) {
        // The driver row is deleted before the count below, so the count sees only the drivers
        // still left on the order.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from driverInfo where id=?", new Object[]{
                bean.getId()
        });
        // Removes this driver's product rows; in this table the driver column is spelled diver_id.
        db.execSQL("delete from shipmentProductInfo where diver_id=?", new Object[]{
                bean.getId()
        });
        // Example: an order has drivers 7 and 8. Deleting 7 leaves a count of 1, so the order row
        // stays; deleting 8 afterwards gives 0, so the order row is removed.
        Cursor cursor = db.rawQuery("select count(id) from driverInfo where order_id=?", new String[]{
                String.valueOf(bean.getOrder_id())
        });
        if (cursor.moveToNext()) {
            // A count of zero means the order's last driver is gone, so its onlineTruckInvoice
            // row, keyed by the order id, is deleted too.
            if (cursor.getInt(0) <= 0) {
                db.execSQL("delete from onlineTruckInvoice where id=?", new Object[]{
                        String.valueOf(bean.getOrder_id())
                });
            }
        }
        cursor.close();

        // Only this driver's invoice rows with transmode 4 are removed; rows with any other
        // transmode stay.
        db.execSQL("delete from invoice where driver_id=? and transmode=?", new Object[]{
                bean.getId(),
                4
        });

        db.close();

    }

    /**
     * Counts the drivers on an order; returns 0 when none match.
     */
    @Override
    public int countDriverByOrderId(long orderId) {
        int driverCount = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(id) from driverInfo where order_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderId)});
        if (cursor.moveToNext()) {
            driverCount = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return driverCount;
    }

    /**
     * True when at least one driver row already has this id; count(id) always yields one row, so
     * the cursor check only guards the read.
     */
    @Override
    public boolean insertHasExist(long id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(id) from driverInfo where id=?";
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


    @Override
    public void updateDriverStatusById(int errorCode, int nativeStatus, long id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "update driverInfo set native_status=?,error_code=? where id=?";
        // The parameter order differs from the column order: nativeStatus is written to
        // native_status and errorCode to error_code.
        db.execSQL(sql, new Object[]{
                nativeStatus,
                errorCode,
                id
        });
        db.close();
    }

    /**
     * Counts rows in the invoice table, not driverInfo, whose driver_id matches, whatever their
     * transmode.
     */
    @Override
    public int queryLabelCountByDriverId(long driverId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(id) from invoice where driver_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(driverId)});
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }


    /**
     * Counts this driver's shipmentProductInfo rows whose native_status is 1; the 1 is bound as
     * the string "1".
     */
    @Override
    public int queryProductSubmitErrorByDriverId(DriverInfoBean bean) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int count = 0;
        String sql = "select count(id) from shipmentProductInfo where diver_id=? and native_status=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bean.getId()),
                String.valueOf(1)});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;

    }

    /**
     * Gives the same count as queryProductSubmitErrorByDriverId narrowed to one repertory_id, so
     * for the same driver its result never exceeds that method's.
     */
    @Override
    public int queryProductSubmitErrorByDriverIdAndRepId(DriverInfoBean bean, long repertoryId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int count = 0;
        String sql = "select count(id) from shipmentProductInfo where diver_id=? and repertory_id=? and native_status=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bean.getId()), String.valueOf(repertoryId),
                String.valueOf(1)});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Reads the cursor's current row by column name, so it works with any select that returns
     * these columns, in any order. The cursor must already be on a row, and the caller keeps and
     * closes it.
     */
    @Override
    public DriverInfoBean getDriverInfo(Cursor cursor) {
        DriverInfoBean bean = new DriverInfoBean();
        bean.setId(cursor.getLong(cursor.getColumnIndex("id")));
        bean.setOrder_id(cursor.getLong(cursor.getColumnIndex("order_id")));
        bean.setDriver_name(cursor.getString(cursor.getColumnIndex("driver_name")));
        bean.setDriver_phone(cursor.getString(cursor.getColumnIndex("driver_phone")));
        bean.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
        bean.setDriver_licenseNo(cursor.getString(cursor.getColumnIndex("driver_licenseNo")));
        bean.setUnit_name(cursor.getString(cursor.getColumnIndex("unit_name")));
        bean.setCar_kg(cursor.getString(cursor.getColumnIndex("car_kg")));
        bean.setHuo_kg(cursor.getString(cursor.getColumnIndex("huo_kg")));
        bean.setDest_addr(cursor.getString(cursor.getColumnIndex("dest_addr")));
        bean.setTotal_money(cursor.getString(cursor.getColumnIndex("total_money")));
        bean.setDest_tel(cursor.getString(cursor.getColumnIndex("dest_tel")));
        bean.setSales_name(cursor.getString(cursor.getColumnIndex("sales_name")));
        bean.setNative_status(cursor.getInt(cursor.getColumnIndex("native_status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return bean;
    }

}
