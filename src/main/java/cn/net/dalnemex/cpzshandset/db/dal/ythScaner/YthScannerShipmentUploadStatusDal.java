/*
 * Stores and reads shipment upload records in the shipmentUploadRecord table of the database
 * reached through YthScannerShipmentDBHelper. Each public method gets a database from the helper,
 * runs one statement or query, and closes it before returning, so no connection is held between
 * calls. The insert never supplies id or upload_date, yet getShipmentUploadRecordBean reads both
 * back, so their values come from the table itself. Date filters compare upload_date as text
 * against SQLite's date('now','localtime','-7 day'), which yields a YYYY-MM-DD string, so they
 * order correctly only when upload_date is stored in that form.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythScaner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ShipmentUploadRecordBean;
import cn.net.dalnemex.cpzshandset.db.YthScannerShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ShipmentUploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

public class YthScannerShipmentUploadStatusDal extends ShipmentUploadStatusDalImpl {
	
	/**
	 * Created once per instance; every method asks it for a fresh database and closes that
	 * database itself.
	 */
	private YthScannerShipmentDBHelper helper;
	
	public YthScannerShipmentUploadStatusDal(Context context){
		helper = new YthScannerShipmentDBHelper(context);
	}

	@Override
	public void insertUploadStatus(ShipmentUploadRecordBean shipmentUploadRecordBean) {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		// Bound values follow the column list position by position, so adding or reordering a
		// column means changing both lists together.
		dbw.execSQL("insert into shipmentUploadRecord (option_type,account,driver_id,order_id,driver_name,driver_tel,car_no,order_no,client_user,busi_unit,product_name,label_count,status,error_code) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
				shipmentUploadRecordBean.getOption_type(),
				shipmentUploadRecordBean.getAccount(),
				shipmentUploadRecordBean.getDriver_id(),
				shipmentUploadRecordBean.getOrder_id(),
				shipmentUploadRecordBean.getDriver_name(),
				shipmentUploadRecordBean.getDriver_tel(),
				shipmentUploadRecordBean.getCar_no(),
				shipmentUploadRecordBean.getOrder_no(),
				shipmentUploadRecordBean.getClient_user(),
				shipmentUploadRecordBean.getBusi_unit(),
				shipmentUploadRecordBean.getProduct_name(),
				shipmentUploadRecordBean.getLabel_count(),
				shipmentUploadRecordBean.getStatus(),
				shipmentUploadRecordBean.getError_code()
		});
		dbw.close();
	}

	@Override
	public void deleteUploadStatusByDate(String date) {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		// Strict "<" keeps rows whose upload_date equals the argument; passing today's date
		// removes everything older and keeps today's rows.
		dbw.execSQL("delete from shipmentUploadRecord where upload_date < ?",new Object[]{date});
		dbw.close();
	}

	@Override
	public List<ShipmentUploadRecordBean> queryAllUploadStatus(String date) {
		List<ShipmentUploadRecordBean> shipmentUploadRecordBeans = new ArrayList<ShipmentUploadRecordBean>();
		SQLiteDatabase dbr =helper.getReadableDatabase();
		// Exact text match on upload_date; an unmatched date gives an empty list, never null.
		Cursor cursor = dbr.rawQuery("select * from shipmentUploadRecord where upload_date=?", new String[]{date});
		while (cursor.moveToNext()) {
			shipmentUploadRecordBeans.add(getShipmentUploadRecordBean(cursor));
		}
		cursor.close();
		dbr.close();
		return shipmentUploadRecordBeans;
	}

	@Override
	public void delete7DaysBefore() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		// Uses "<=" while queryUploadStatusFor7Days uses ">", so for every row with a non-null
		// date exactly one of the two applies: what this deletes is exactly what that query would
		// never return.
		dbw.execSQL("delete from shipmentUploadRecord where upload_date<=date('now','localtime','-7 day')");
		dbw.close();
	}

	@Override
	public List<ShipmentUploadRecordBean> queryUploadStatusFor7Days() {
		List<ShipmentUploadRecordBean> shipmentUploadRecordBeans = new ArrayList<ShipmentUploadRecordBean>();
		SQLiteDatabase dbr =helper.getReadableDatabase();
		// Rows strictly after the cutoff, which is today minus seven days; that covers today and
		// the six days before it, seven calendar days in all.
		Cursor cursor = dbr.rawQuery("select * from shipmentUploadRecord where upload_date> date('now','localtime','-7 day')", null);
		while (cursor.moveToNext()) {
			shipmentUploadRecordBeans.add(getShipmentUploadRecordBean(cursor));
		}
		cursor.close();
		dbr.close();
		return shipmentUploadRecordBeans;
	}

	@Override
	public ShipmentUploadRecordBean getShipmentUploadRecordBean(Cursor cursor) {
		ShipmentUploadRecordBean record = new ShipmentUploadRecordBean();
		// Columns are found by name, so this works with "select *" whatever the table's column
		// order; a missing column makes getColumnIndex return -1 and the read fails.
		record.setId(cursor.getLong(cursor.getColumnIndex("id")));
		record.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
		record.setAccount(cursor.getString(cursor.getColumnIndex("account")));
		record.setDriver_id(cursor.getLong(cursor.getColumnIndex("driver_id")));
		record.setOrder_id(cursor.getLong(cursor.getColumnIndex("order_id")));
		record.setDriver_name(cursor.getString(cursor.getColumnIndex("driver_name")));
		record.setDriver_tel(cursor.getString(cursor.getColumnIndex("driver_tel")));
		record.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
		record.setOrder_no(cursor.getString(cursor.getColumnIndex("order_no")));
		record.setClient_user(cursor.getString(cursor.getColumnIndex("client_user")));
		record.setBusi_unit(cursor.getString(cursor.getColumnIndex("busi_unit")));
		record.setProduct_name(cursor.getString(cursor.getColumnIndex("product_name")));
		record.setLabel_count(cursor.getInt(cursor.getColumnIndex("label_count")));
		record.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		record.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		record.setUpload_date(cursor.getString(cursor.getColumnIndex("upload_date")));
		return record;
	}

	@Override
	public void deleteAllUploadStatus() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		dbw.execSQL("delete from shipmentUploadRecord");
		dbw.close();
	}

	@Override
	public List<String> queryUploadDateFor7Days() {
		List<String> uploadDate = new ArrayList<String>();
		SQLiteDatabase dbr =helper.getReadableDatabase();
		// One column per row, hence index 0; DISTINCT plus descending order gives each date once,
		// newest first.
		Cursor cursor = dbr.rawQuery("SELECT DISTINCT upload_date FROM shipmentUploadRecord WHERE upload_date> date('now','localtime','-7 day') order by upload_date desc", null);
		while (cursor.moveToNext()) {
			uploadDate.add(cursor.getString(0));
		}
		cursor.close();
		dbr.close();
		return uploadDate;
	}

	@Override
	public int queryLabelCountByOptionAndDate(int option,String date) {
		int labelCount=0;
		SQLiteDatabase dbr =helper.getReadableDatabase();
		// The SUM query always returns one row, even when nothing matches; the sum is then NULL,
		// which Android's SQLite cursor reads as 0, so an unmatched option or date yields 0.
		Cursor cursor = dbr.rawQuery("SELECT SUM(label_count) FROM shipmentUploadRecord WHERE option_type=? AND upload_date=?", new String[]{String.valueOf(option),date});
		if(cursor.moveToNext()){
			labelCount=cursor.getInt(0);
		}
		cursor.close();
		dbr.close();
		return labelCount;
	}

}
