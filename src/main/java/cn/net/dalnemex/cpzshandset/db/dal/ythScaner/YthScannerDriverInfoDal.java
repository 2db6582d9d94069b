/*
 * Stores and reads driver records for the scanner's shipment orders in the driverInfo table of the
 * database opened through YthScannerShipmentDBHelper. Each method takes its own handle from the
 * helper, runs its SQL, then closes any cursor and the handle before returning, so callers need no
 * open or close order between calls. Every query turns rows into DriverInfoBean through
 * getDriverInfo. Deleting one driver also removes its order row once no drivers remain on it, plus
 * that driver's invoice rows with transmode 3.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythScaner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.db.YthScannerShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.DriverInfoDalImpl;
import cn.net.valsavik.prot.handset.bean.res.YthDriverInfoBean;

import java.util.ArrayList;
import java.util.List;

public class YthScannerDriverInfoDal extends DriverInfoDalImpl {
    /**
     * Created once per instance; every method takes a fresh database handle from it.
     */
    private YthScannerShipmentDBHelper helper = null;

    public YthScannerDriverInfoDal(Context context) {
        helper=new YthScannerShipmentDBHelper(context);
    }

    /**
     * Writes each bean as its own REPLACE statement, so a row whose key conflicts is removed and
     * written again. native_status and error_code are not in the column list, so a replaced row
     * does not keep their earlier values. An empty list only opens and closes the database. A null
     * list throws NullPointerException from the loop before any row is written.
     */
    @Override
    public void insertDriverInfoList(List<YthDriverInfoBean> list) {
        SQLiteDatabase db=helper.getWritableDatabase();
        for (YthDriverInfoBean item : list) {
            db.execSQL("replace into driverInfo (id,order_id,driver_name,driver_phone,car_no,driver_licenseNo,out_orderId,num,pack_num,online_status) values (?,?,?,?,?,?,?,?,?,?)"
                    ,new Object[]{item.getId(),item.getOrder_id(),item.getDriver_name(),item.getDriver_phone(),item.getCar_no(),
                    item.getDriver_licenseNo(),item.getOut_orderId(),item.getNum(),item.getPack_num(),item.getStatus()});
        }
        db.close();
    }

    /**
     * Same statement as the list version for a single bean, with the same effect on native_status
     * and error_code; getStatus() is stored as online_status.
     */
    @Override
    public void insertDriverInfo(YthDriverInfoBean item) {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("replace into driverInfo (id,order_id,driver_name,driver_phone,car_no,driver_licenseNo,out_orderId,num,pack_num,online_status) values (?,?,?,?,?,?,?,?,?,?)"
                ,new Object[]{item.getId(),item.getOrder_id(),item.getDriver_name(),item.getDriver_phone(),item.getCar_no(),
                item.getDriver_licenseNo(),item.getOut_orderId(),item.getNum(),item.getPack_num(),item.getStatus()});
        db.close();
    }

    /**
     * id降序
     * @return
     */
    @Override
    public List<DriverInfoBean> queryAllDriverInfoDESC() {
        SQLiteDatabase db=helper.getReadableDatabase();
        List<DriverInfoBean> list=new ArrayList<>();
        // Newest id first; an empty table gives an empty list, never null.
        Cursor cursor=db.rawQuery("select * from driverInfo order by id desc",null);
        while (cursor.moveToNext()){
            list.add(getDriverInfo(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * id升序
     * @return
     */
    @Override
    public List<DriverInfoBean> queryAllDriverInfoASC() {
        SQLiteDatabase db=helper.getReadableDatabase();
        List<DriverInfoBean> list=new ArrayList<>();
        Cursor cursor=db.rawQuery("select * from driverInfo order by id asc",null);
        while (cursor.moveToNext()){
            list.add(getDriverInfo(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<DriverInfoBean> queryDriverInfoByOrderId(long id) {
        SQLiteDatabase db=helper.getReadableDatabase();
        List<DriverInfoBean> list=new ArrayList<>();
        // The order id is bound as its decimal string, so 42 becomes "42". There is no ORDER BY,
        // so the rows come in no set order.
        Cursor cursor=db.rawQuery("select * from driverInfo where order_id=?",new String[]{String.valueOf(id)});
        while (cursor.moveToNext()){
            list.add(getDriverInfo(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public void deleteAllDriverInfo() {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from driverInfo");
        db.close();
    }

    @Override
    public void deleteDriverInfoByOrderId(long id) {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from driverInfo where order_id=?",new Object[]{id});
        db.close();
    }

    @Override
    public DriverInfoBean queryDriverInfoById(long id) {
        SQLiteDatabase db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select * from driverInfo where id=?",new String[]{String.valueOf(id)});
        DriverInfoBean driverInfoBean=null;
        // Only the first matching row is read; the method returns null when no row has this id.
        if (cursor.moveToNext()){
            driverInfoBean=getDriverInfo(cursor);
        }
        cursor.close();
        db.close();
        return driverInfoBean;
    }

    /**
     * Removes the driver row, then counts the drivers still left on its order. For example, with
     * drivers 10 and 11 on order 7, deleting 10 leaves a count of 1 and the order stays. Deleting
     * 11 next leaves 0, so the onlineTruckInvoice row with id 7 is removed. The count has to run
     * after the delete, or the driver being removed would still be counted.
     */
    @Override
    public void deleteDriverInfoById(DriverInfoBean item) {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from driverInfo where id=?",new Object[]{item.getId()});
        Cursor cursor=db.rawQuery("select count(id) from driverInfo where order_id=?",new String[]{String.valueOf(item.getOrder_id())});
        if (cursor.moveToNext()){
            if(cursor.getInt(0)<=0) {
                db.execSQL("delete from onlineTruckInvoice where id=?", new Object[]{String.valueOf(item.getOrder_id())});
            }
        }
        cursor.close();
        // Invoice rows belong to a driver when transid equals the driver id and transmode is 3;
        // they are removed whatever the count was.
        db.execSQL("delete from invoice where transid=? and transmode=?",new Object[]{item.getId(),3});
        db.close();
    }

    @Override
    public int countDriverByOrderId(long id) {
        SQLiteDatabase db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select count(id) from driverInfo where order_id=?",new String[]{String.valueOf(id)});
        int insertcount=0;
        // count(id) always yields one row, so the result is 0 when the order has no drivers.
        if (cursor.moveToNext()){
            insertcount=cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return insertcount;
    }

    /**
     * Returns true only when at least one stored row already has this id.
     */
    @Override
    public boolean insertHasExist(long id) {
        SQLiteDatabase db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select count(id) from driverInfo where id=?",new String[]{String.valueOf(id)});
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
     * native_status is bound to the first placeholder and error_code to the second, the reverse of
     * the parameter order. An id with no row updates nothing.
     */
    @Override
    public void updateDriverStatusById(int error_code, int native_status, long id) {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("update driverInfo set native_status=?,error_code=? where id=?",new Object[]{native_status,error_code,id});
        db.close();
    }

    /**
     * Builds a bean from the cursor's current row by looking up columns by name, so column
     * position in select * does not matter. The cursor must already be on a row that has all
     * twelve columns, because a missing name gives index -1 and reading it throws.
     */
    @Override
    public DriverInfoBean getDriverInfo(Cursor cursor) {
        DriverInfoBean bean=new DriverInfoBean();
        bean.setId(cursor.getLong(cursor.getColumnIndex("id")));
        bean.setOrder_id(cursor.getLong(cursor.getColumnIndex("order_id")));
        bean.setDriver_name(cursor.getString(cursor.getColumnIndex("driver_name")));
        bean.setDriver_phone(cursor.getString(cursor.getColumnIndex("driver_phone")));
        bean.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
        bean.setDriver_licenseNo(cursor.getString(cursor.getColumnIndex("driver_licenseNo")));
        bean.setOut_orderId(cursor.getString(cursor.getColumnIndex("out_orderId")));
        bean.setNum(cursor.getString(cursor.getColumnIndex("num")));
        bean.setPack_num(cursor.getString(cursor.getColumnIndex("pack_num")));
        bean.setOnline_status(cursor.getInt(cursor.getColumnIndex("online_status")));
        bean.setNative_status(cursor.getInt(cursor.getColumnIndex("native_status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return bean;
    }
}
