/*
 * Keeps lingliaoInfo rows, each holding a car number, a date, a picture URL and a submit status.
 * Rows are inserted with submit_status 0, read back as string maps, marked by upErrCode per car
 * number, and cleared all at once. Each method opens its own database from YunCarDBHelper and
 * closes it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.yunCar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.YunCarDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于平台数据的本地化存取
 */
public class YunCarLingLiaoDal {
	private YunCarDBHelper helper;
	public YunCarLingLiaoDal(Context context) {
		this.helper = new YunCarDBHelper(context);
	}
	/**
	 * 用于领料数据的插入
	 * @param carno
	 * @param date
	 * @param pictureurl
	 */
	public void insertLingLiaoInfo(String carno, String date, String pictureurl) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// submit_status starts at 0 and error_code is not supplied, so it holds whatever the table
		// gives it until upErrCode runs.
		db.execSQL("insert into lingliaoInfo (car_no,lingliaodate,picture_url,submit_status) values (?,?,?,?)",
				new Object[] { carno, date,pictureurl,0});
		db.close();
	}
	/**
	 * 用于判断本地是否没有数据
	 */
	public boolean queryLingLiaoInfoCount() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		Cursor cursor = dbw.rawQuery("select * from lingliaoInfo", null);
		int num = 0;
		// num gets the column count, not a row count, and only while rows exist, so the method
		// returns true only when lingliaoInfo is empty.
		while (cursor.moveToNext()) {
			num = cursor.getColumnCount();
		}
		cursor.close();
		dbw.close();
		return num<=0;
	}
	/**
	 * 用于领料数据的获取
	 */
	public List<Map<String, String>> queryLingLiaoInfo() {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Cursor cursor = db.rawQuery("select * from lingliaoInfo", null);
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			String car_no = cursor.getString(cursor.getColumnIndex("car_no"));
			String lingLiaodate = cursor.getString(cursor.getColumnIndex("lingliaodate"));
			String picture_url = cursor.getString(cursor.getColumnIndex("picture_url"));
			String error_code = cursor.getString(cursor.getColumnIndex("error_code"));
			String submit_status = cursor.getString(cursor.getColumnIndex("submit_status"));
			
			map.put("car_no", car_no);
			// The map key "lingLiaodate" differs in case from the column "lingliaodate"; callers
			// must use the key as written here.
			map.put("lingLiaodate", lingLiaodate);
			map.put("picture_url", picture_url);
			map.put("error_code", error_code);
			map.put("submit_status", submit_status);
			
			list.add(map);
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 用于删除全部领料数据
	 */
	public void deleteAllLingLiaoInfo() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		dbw.execSQL("delete from lingliaoInfo");
		dbw.close();
	}
	public void upErrCode(int submitStatus, String code,String carno){
		SQLiteDatabase db = this.helper.getReadableDatabase();  
		// submitStatus goes in as digits, while code and carno are bound. All rows with this car_no
		// are updated, and nothing happens if the database is not open.
		String sql = "update lingliaoInfo set submit_status="+submitStatus+",error_code  =? where car_no =?";
		if (db.isOpen()) {  
			db.execSQL(sql, new Object[] { String.valueOf(code), String.valueOf(carno) });  
			db.close(); 
		}  
	}
}
