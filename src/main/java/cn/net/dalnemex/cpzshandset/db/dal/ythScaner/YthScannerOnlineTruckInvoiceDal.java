/*
 * Keeps the scanner's online shipment orders in the onlineTruckInvoice table of the
 * YthScannerShipmentDBHelper database; driverInfo rows point to these orders through order_id.
 * Orders are written from YthOrderBean with REPLACE and read back as ShipmentOnlineOrderBean
 * through getShipmentOnlineOrderBean. Each method opens and closes its own handle.
 * deleteAllOrderBean clears the order table along with all driver rows and all invoice rows of
 * transmode 3.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythScaner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ShipmentOnlineOrderBean;
import cn.net.dalnemex.cpzshandset.db.YthScannerShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.OnlineTruckInvoiceDalImpl;
import cn.net.valsavik.prot.handset.bean.res.YthOrderBean;

import java.util.ArrayList;
import java.util.List;

public class YthScannerOnlineTruckInvoiceDal extends OnlineTruckInvoiceDalImpl {
    /**
     * Created once per instance; every method takes a new handle from it.
     */
    private YthScannerShipmentDBHelper helper;

    public YthScannerOnlineTruckInvoiceDal(Context context) {
        helper=new YthScannerShipmentDBHelper(context);
    }

    /**
     * A null list returns before the database is opened. Each bean is written as its own REPLACE,
     * so an order whose key already exists is written again without native_status or error_code,
     * which are not in the column list. getOrderId is stored as order_no and getStatus as
     * online_status.
     */
    @Override
    public void insertOnlineInvoiceList(List<YthOrderBean> list) {
        if (list==null)return;
        SQLiteDatabase db=helper.getWritableDatabase();
        for (YthOrderBean item : list) {
            db.execSQL("replace into onlineTruckInvoice (id,order_no,client_user,busi_unit,take_addr,product_name,plan_num,pack_num,isZhang,remark,online_status) values (?,?,?,?,?,?,?,?,?,?,?)"
                    ,new Object[]{item.getId(),item.getOrderId(),item.getClientUser(),item.getBusiUnit(),item.getTakeAddr(),
                    item.getProductName(),item.getPlanNum(),item.getPack_num(),item.getIszhang(),item.getRemark(),item.getStatus()});
        }
        db.close();
    }

    /**
     * Single-bean form of insertOnlineInvoiceList without the null guard, so a null item throws
     * when its getters are called.
     */
    @Override
    public void insertOnlineInvoice(YthOrderBean item) {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("replace into onlineTruckInvoice (id,order_no,client_user,busi_unit,take_addr,product_name,plan_num,pack_num,isZhang,remark,online_status) values (?,?,?,?,?,?,?,?,?,?,?)"
                ,new Object[]{item.getId(),item.getOrderId(),item.getClientUser(),item.getBusiUnit(),item.getTakeAddr(),
                item.getProductName(),item.getPlanNum(),item.getPack_num(),item.getIszhang(),item.getRemark(),item.getStatus()});
        db.close();
    }

    /**
     * Removes only the order row; its driverInfo and invoice rows stay in place.
     */
    @Override
    public void deleteOrderBeanById(long id) {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from onlineTruckInvoice where id=?",new Object[]{id});
        db.close();
    }

    /**
     * Deletes the invoice rows of transmode 3 first, then every driver, then every order. After it
     * runs, no driver row or scan of that mode refers to a removed order.
     */
    @Override
    public void deleteAllOrderBean() {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from invoice where transmode=?",new Object[]{3});
        db.execSQL("delete from driverInfo");
        db.execSQL("delete from onlineTruckInvoice");
        db.close();
    }

    /**
     * Returns the first row with this id, or null when there is none.
     */
    @Override
    public ShipmentOnlineOrderBean queryYthOrderById(long id) {
        SQLiteDatabase db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select * from onlineTruckInvoice where id=?",new String[]{String.valueOf(id)});
        ShipmentOnlineOrderBean orderBean=null;
        if (cursor.moveToNext()){
            orderBean=getShipmentOnlineOrderBean(cursor);
        }
        cursor.close();
        db.close();
        return orderBean;
    }

    /**
     * native_status takes the first placeholder and error_code the second, the reverse of the
     * parameter order. An unknown id updates nothing.
     */
    @Override
    public void updateOnlineInvoiceStatusById(int error_code, int native_status, long id) {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("update onlineTruckInvoice set native_status=?,error_code=? where id=?",new Object[]{native_status,error_code,id});
        db.close();
    }

    @Override
    public List<ShipmentOnlineOrderBean> queryAllYthOrderASC() {
        SQLiteDatabase db=helper.getReadableDatabase();
        List<ShipmentOnlineOrderBean> list=new ArrayList<>();
        // Oldest id first. queryAllYthOrderDESC below differs only in sort direction, and both
        // return an empty list for an empty table.
        Cursor cursor=db.rawQuery("select * from onlineTruckInvoice order by id asc",null);
        while (cursor.moveToNext()){
            list.add(getShipmentOnlineOrderBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<ShipmentOnlineOrderBean> queryAllYthOrderDESC() {
        SQLiteDatabase db=helper.getReadableDatabase();
        List<ShipmentOnlineOrderBean> list=new ArrayList<>();
        Cursor cursor=db.rawQuery("select * from onlineTruckInvoice order by id desc",null);
        while (cursor.moveToNext()){
            list.add(getShipmentOnlineOrderBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns true only when a row with this id is already stored.
     */
    @Override
    public boolean insertHasExist(long id) {
        SQLiteDatabase db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select count(id) from onlineTruckInvoice where id=?",new String[]{String.valueOf(id)});
        boolean hasExist=false;
        if (cursor.moveToNext()){
            if(cursor.getInt(0)>0) {
                hasExist=true;
            }
        }
        cursor.close();
        db.close();
        return hasExist;
    }

    /**
     * Maps the current row by column name, reading order_no back into setOrderId to match the
     * insert. The cursor must sit on a row that has all thirteen columns, because a missing name
     * gives index -1 and reading it throws.
     */
    @Override
    public ShipmentOnlineOrderBean getShipmentOnlineOrderBean(Cursor cursor) {
        ShipmentOnlineOrderBean bean=new ShipmentOnlineOrderBean();
        bean.setId(cursor.getLong(cursor.getColumnIndex("id")));
        bean.setOrderId(cursor.getString(cursor.getColumnIndex("order_no")));
        bean.setClientUser(cursor.getString(cursor.getColumnIndex("client_user")));
        bean.setBusiUnit(cursor.getString(cursor.getColumnIndex("busi_unit")));
        bean.setTakeAddr(cursor.getString(cursor.getColumnIndex("take_addr")));
        bean.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
        bean.setPlanNum(cursor.getString(cursor.getColumnIndex("plan_num")));
        bean.setPack_num(cursor.getString(cursor.getColumnIndex("pack_num")));
        bean.setIszhang(cursor.getString(cursor.getColumnIndex("isZhang")));
        bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        bean.setOnline_status(cursor.getInt(cursor.getColumnIndex("online_status")));
        bean.setNative_status(cursor.getInt(cursor.getColumnIndex("native_status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return bean;
    }
}
