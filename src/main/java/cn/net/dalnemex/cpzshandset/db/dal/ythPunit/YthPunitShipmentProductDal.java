/*
 * Stores shipment product rows in a local SQLite database, reads them back as ShipmentProductBean
 * objects, and tidies the linked invoice, driverInfo and onlineTruckInvoice tables when a product
 * is removed. Each method except the cursor mapper opens a database from the shared helper, runs
 * its statements and closes it, so no connection is held between calls. Writes use replace into.
 * Reads pass every row through getShipmentProductBean. Deletion marks the product with
 * native_status 2, then removes a driver left with no live products and no invoices, and then an
 * order left with no drivers.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythPunit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ShipmentProductBean;
import cn.net.dalnemex.cpzshandset.db.YthPunitShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ShipmentProductDalImpl;
import cn.net.valsavik.prot.handset.bean.res.LogisticsProductInfo;

import java.util.ArrayList;
import java.util.List;

public class YthPunitShipmentProductDal extends ShipmentProductDalImpl {
    /**
     * Only shared state; every call gets its own database from this helper and closes it before
     * returning.
     */
    private YthPunitShipmentDBHelper helper;

    public YthPunitShipmentProductDal(Context mContext) {
        helper = new YthPunitShipmentDBHelper(mContext);
    }

    @Override
    public void insertShipmentProductBean(LogisticsProductInfo entity) {
        // The entity's status is written to the online_status column, and order_id is not listed.
        // If the new row conflicts with an existing key, REPLACE deletes the old row first, so
        // order_id, native_status and error_code take their column defaults rather than keeping
        // old values.
        SQLiteDatabase database = helper.getWritableDatabase();
        database.execSQL("replace into shipmentProductInfo (id,diver_id,repertory_id,item_num,huowu_name,out_order_no,xiangmu_no,weight,price,settle_price,online_status,guozhang_time,isguozhang,isshenhe) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{entity.getId(),entity.getDriver_id(),entity.getRepertory_id(),entity.getItem_num(),
                        entity.getHuowu_name(),entity.getOut_order_no(),entity.getXiangmu_no(),entity.getWeight(),entity.getPrice(),
                        entity.getSettle_price(),entity.getStatus(),entity.getGuozhang_time(),entity.getIsguozhang(),entity.getIsshenhe()});
        database.close();
    }

    @Override
    public void insertLogisticsProductList(List<LogisticsProductInfo> logisticsProductList,long orderId) {
        // Every row gets the same orderId stamped into order_id. An empty list opens and closes
        // the database without writing anything.
        SQLiteDatabase database = helper.getWritableDatabase();
        for (LogisticsProductInfo entity:logisticsProductList) {
            // Each statement commits on its own, so an exception partway through leaves the rows
            // already written in place.
            database.execSQL("replace into shipmentProductInfo (id,order_id,diver_id,repertory_id,item_num,huowu_name,out_order_no,xiangmu_no,weight,price,settle_price,online_status,guozhang_time,isguozhang,isshenhe) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{entity.getId(),orderId,entity.getDriver_id(),entity.getRepertory_id(),entity.getItem_num(),
                            entity.getHuowu_name(),entity.getOut_order_no(),entity.getXiangmu_no(),entity.getWeight(),entity.getPrice(),
                            entity.getSettle_price(),entity.getStatus(),entity.getGuozhang_time(),entity.getIsguozhang(),entity.getIsshenhe()});
        }
        database.close();
    }

    @Override
    public ShipmentProductBean queryShipmentProductBeanById(long productId) {
        // Returns null when no row has this id; getShipmentProductBean maps the first match.
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from shipmentProductInfo where id=?", new String[]{String.valueOf(productId)});
        ShipmentProductBean bean = null;
        if(cursor.moveToNext()){
            bean = getShipmentProductBean(cursor);
        }
        cursor.close();
        database.close();
        return bean;
    }

    @Override
    public List<ShipmentProductBean> queryShipmentProductByDriverIdAndRepertoryId(long driverId, long repertoryId) {
        List<ShipmentProductBean> list = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // The query does not filter on native_status, so rows marked 2 by
        // deleteShipmentProductBeanById are returned too; an empty list means no match.
        Cursor cursor = database.rawQuery("select * from shipmentProductInfo where diver_id=? and repertory_id=? order by id asc", new String[]{String.valueOf(driverId),String.valueOf(repertoryId)});
        while (cursor.moveToNext()){
            list.add(getShipmentProductBean(cursor));
        }
        cursor.close();
        database.close();
        return list;
    }

    @Override
    public void updateShipmentProductBeanStatusById(int nativeStatus,int errorCode, long productId) {
        // Updates nothing when no row has productId.
        SQLiteDatabase database = helper.getWritableDatabase();
        database.execSQL("update shipmentProductInfo set native_status=?,error_code=? where id=?",
                new Object[]{nativeStatus,errorCode,productId});
        database.close();
    }

    @Override
    public void deleteShipmentProductBeanById(ShipmentProductBean productBean) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // The product's invoices go first, so they are already gone when the driver's invoice
        // count is taken below.
        database.execSQL("delete from invoice where product_id=?",new Object[]{productBean.getId()});
        // The product row is kept and only marked with native_status 2; it is removed as a row
        // only if its whole driver is dropped below.
        database.execSQL("update shipmentProductInfo set native_status=? where id=?",new Object[]{2,productBean.getId()});

        // This must run after the status update above so the product being deleted is not counted.
        // The count covers the driver across every repertory.
        Cursor product_cursor = database.rawQuery("select count(id) from shipmentProductInfo where diver_id=? AND native_status<>?",
                new String[]{String.valueOf(productBean.getDriver_id()),String.valueOf(2)});
        // count(id) always yields one row, so productNum ends up as that count and the zero
        // default is only a fallback.
        int productNum = 0;
        if(product_cursor.moveToNext()){
            productNum = product_cursor.getInt(0);
        }
        product_cursor.close();

        // Like the product count, this invoice count covers the driver across every repertory.
        Cursor invoice_cursor = database.rawQuery("select count(id) from invoice where driver_id=?",new String[]{String.valueOf(productBean.getDriver_id())});
        int invoiceNum = 0;
        if(invoice_cursor.moveToNext()){
            invoiceNum = invoice_cursor.getInt(0);
        }
        invoice_cursor.close();
        // Example: driver 5 has two products, both at repertory 3, one already at status 2. Deleting the
        // other one gives productNum 0. If invoiceNum is also 0, the driver is removed.
        if(productNum<=0&&invoiceNum<=0){
            // 删除无用的司机信息
            database.execSQL("delete from shipmentProductInfo where diver_id=?",new Object[]{productBean.getDriver_id()});
            // The driver's product rows, including those marked 2, are deleted before the driver
            // row itself.
            database.execSQL("delete from driverInfo where id=?",new Object[]{productBean.getDriver_id()});
        }

        // Runs whether or not the driver was removed and uses the bean's order_id. Example: order
        // 9 has drivers 5 and 6; removing driver 5 leaves driverNum 1, so the order stays; once
        // driver 6 is also gone driverNum is 0 and onlineTruckInvoice row 9 is deleted.
        Cursor driver_cursor = database.rawQuery("select count(id) from driverInfo where order_id=?",new String[]{String.valueOf(productBean.getOrder_id())});
        int driverNum = 0;
        if(driver_cursor.moveToNext()){
            driverNum = driver_cursor.getInt(0) ;
        }
        driver_cursor.close();
        if(driverNum<=0){
            // 删除无用的车次信息
            database.execSQL("delete from onlineTruckInvoice where id=?",new Object[]{productBean.getOrder_id()});
        }
        database.close();
    }

    @Override
    public ShipmentProductBean getShipmentProductBean(Cursor cursor) {
        ShipmentProductBean bean = new ShipmentProductBean();
        // id 主键
        bean.setId(cursor.getLong(cursor.getColumnIndex("id")));
        // 车次ID
        bean.setOrder_id(cursor.getLong(cursor.getColumnIndex("order_id")));
        // 司机ID
        bean.setDriver_id(cursor.getLong(cursor.getColumnIndex("diver_id")));
        //  装车点ID,仓库ID
        bean.setRepertory_id(cursor.getLong(cursor.getColumnIndex("repertory_id")));
        // 货物编号
        bean.setItem_num(cursor.getString(cursor.getColumnIndex("item_num")));
        // 货物名称
        bean.setHuowu_name(cursor.getString(cursor.getColumnIndex("huowu_name")));
        // 外部代码
        bean.setOut_order_no(cursor.getString(cursor.getColumnIndex("out_order_no")));
        // 项目代码
        bean.setXiangmu_no(cursor.getString(cursor.getColumnIndex("xiangmu_no")));
        // 重量
        bean.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
        // 出车价
        bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
        // 结算价
        bean.setSettle_price(cursor.getString(cursor.getColumnIndex("settle_price")));
        // 在线或离线货物标志
        bean.setOnline_status(cursor.getInt(cursor.getColumnIndex("online_status")));
        // 过磅时间
        bean.setGuozhang_time(cursor.getString(cursor.getColumnIndex("guozhang_time")));
        // 是否过磅
        bean.setIsguozhang(cursor.getInt(cursor.getColumnIndex("isguozhang")));
        // 是否通过审核
        bean.setIsshenhe(cursor.getInt(cursor.getColumnIndex("isshenhe")));
        // 操作结果
        bean.setNative_status(cursor.getInt(cursor.getColumnIndex("native_status")));
        // 错误代码
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return bean;
    }
}
