/*
 * Keeps a local log of upload operations in the shipmentUploadRecord table and answers date-based
 * queries over it. Each method except the cursor mapper opens a database from the shared helper
 * and closes it before returning. The seven-day methods compare upload_date as text against
 * SQLite's date('now','localtime','-7 day'), which gives a YYYY-MM-DD string, so stored dates must
 * use that same format for the comparisons and ordering to hold.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythPunit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ShipmentUploadRecordBean;
import cn.net.dalnemex.cpzshandset.db.YthPunitShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ShipmentUploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

public class YthPunitShipmentUploadStatusDal extends ShipmentUploadStatusDalImpl {
    private YthPunitShipmentDBHelper helper;

    public YthPunitShipmentUploadStatusDal(Context context) {
        helper = new YthPunitShipmentDBHelper(context);
    }

    @Override
    public void insertUploadStatus(ShipmentUploadRecordBean bean) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // id and upload_date are not listed, so both come from the table definition rather than
        // from the bean.
        database.execSQL("insert into shipmentUploadRecord (option_type,account,driver_id,order_id,driver_name,driver_tel,car_no,order_no,product_id,product_name,label_count,status,error_code) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{bean.getOption_type(),bean.getAccount(),bean.getDriver_id(),bean.getOrder_id(),bean.getDriver_name(),bean.getDriver_tel(),bean.getCar_no(),bean.getOrder_no(),bean.getProduct_id(),bean.getProduct_name(),bean.getLabel_count(),bean.getStatus(),bean.getError_code()});
        database.close();
    }

    @Override
    public void deleteUploadStatusByDate(String date) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Strictly earlier dates are removed; records on the given date are kept.
        database.execSQL("delete from shipmentUploadRecord where upload_date < ?", new Object[]{date});
        database.close();
    }

    @Override
    public List<ShipmentUploadRecordBean> queryAllUploadStatus(String date) {
        List<ShipmentUploadRecordBean> list = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // Exact text match, so the date argument must be written the same way as the stored
        // upload_date.
        Cursor cursor = database.rawQuery("select * from shipmentUploadRecord where upload_date=?", new String[]{date});
        while (cursor.moveToNext()){
            ShipmentUploadRecordBean bean = getShipmentUploadRecordBean(cursor);
            list.add(bean);
        }
        cursor.close();
        database.close();
        return list;
    }

    @Override
    public void delete7DaysBefore() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Uses <= while the seven-day queries use >. A record dated exactly seven days before
        // today is deleted here and excluded there, so the two sets never overlap.
        database.execSQL("delete from shipmentUploadRecord where upload_date<=date('now','localtime','-7 day')");
        database.close();
    }

    @Override
    public List<ShipmentUploadRecordBean> queryUploadStatusFor7Days() {
        List<ShipmentUploadRecordBean> list = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from shipmentUploadRecord where upload_date> date('now','localtime','-7 day')", null);
        while (cursor.moveToNext()){
            ShipmentUploadRecordBean bean = getShipmentUploadRecordBean(cursor);
            list.add(bean);
        }
        cursor.close();
        database.close();
        return list;
    }

    @Override
    public ShipmentUploadRecordBean getShipmentUploadRecordBean(Cursor cursor) {
        ShipmentUploadRecordBean bean = new ShipmentUploadRecordBean();
        bean.setId(cursor.getLong(cursor.getColumnIndex("id")));
        bean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        bean.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        bean.setDriver_id(cursor.getLong(cursor.getColumnIndex("driver_id")));
        bean.setOrder_id(cursor.getLong(cursor.getColumnIndex("order_id")));
        bean.setDriver_name(cursor.getString(cursor.getColumnIndex("driver_name")));
        bean.setDriver_tel(cursor.getString(cursor.getColumnIndex("driver_tel")));
        bean.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
        bean.setOrder_no(cursor.getString(cursor.getColumnIndex("order_no")));
        bean.setProduct_id(cursor.getLong(cursor.getColumnIndex("product_id")));
        bean.setProduct_name(cursor.getString(cursor.getColumnIndex("product_name")));
        bean.setLabel_count(cursor.getInt(cursor.getColumnIndex("label_count")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setUpload_date(cursor.getString(cursor.getColumnIndex("upload_date")));
        return bean;
    }

    @Override
    public void deleteAllUploadStatus() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Removes every record regardless of date.
        database.execSQL("delete from shipmentUploadRecord");
        database.close();
    }

    @Override
    public List<String> queryUploadDateFor7Days() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // For YYYY-MM-DD strings, text order matches date order, so desc lists the newest day
        // first and DISTINCT gives each day once.
        Cursor cursor = database.rawQuery("SELECT DISTINCT upload_date FROM shipmentUploadRecord WHERE upload_date> date('now','localtime','-7 day') order by upload_date desc", null);
        while (cursor.moveToNext()){
            String uploadDate = cursor.getString(0);
            list.add(uploadDate);
        }
        cursor.close();
        database.close();
        return list;
    }

    @Override
    public int queryLabelCountByOptionAndDate(int op_type, String uploadDate) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // SUM returns one row even when nothing matches, so moveToNext succeeds; with no matching
        // rows that value is SQL NULL rather than a number.
        Cursor cursor = db.rawQuery("SELECT SUM(label_count) FROM shipmentUploadRecord WHERE option_type=? AND upload_date=?", new String[]{String.valueOf(op_type), uploadDate});
        int labelCount = 0;
        if(cursor.moveToNext()){
            labelCount = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return labelCount;
    }
}
