/*
 * Local store for sales rows in salesInfo, their pictures in salePictureInfo, and lookups and
 * deletes of car-id rows in carNoInfo, all through YunCarDBHelper. Sales rows start with
 * error_code 0 and a caller-given status; upErrCode later sets submit_status and error_code for
 * every row of a car number, and querySaleInfo returns rows as string maps. Every method opens its
 * own database and closes it before returning.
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
public class YunCarConfigDal {// 云库车实体表 数据dao操作类
	private YunCarDBHelper helper;// 云车汇数据库创建类对象

	public YunCarConfigDal(Context context) {
		this.helper = new YunCarDBHelper(context);
	}

	/**
	 * 用于车辆实体表数据的插入
	 * @param carno			//车牌号
	 * @param enginenumber	//发动机号
	 * @param vin			//车辆识别码
	 * @param clienttel		//客户联系电话
	 * @param labelid		//标签物id
	 * @param date			//日期
	 * @param type			//状态标识
	 */
	public void insertSaleInfo(String carno, String enginenumber, String vin,String clienttel, String labelid, String date, int type) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// error_code starts at 0 and the type argument is stored in status; submit_status is not
		// supplied here.
		db.execSQL("insert into salesInfo (car_no,engine_number,vin,client_tel,label_id,carNodate,error_code,status) values (?,?,?,?,?,?,?,?)",
				new Object[] { carno, enginenumber, vin, clienttel, labelid,
						date, 0, type});
		db.close();
	}

	/**
	 * 保存图片记录
	 * @param labelid
	 * @param pictureurl
	 */
	public void insertSaleInfoPicture(String labelid, String pictureurl) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.execSQL("insert into salePictureInfo (label_id,picture_url) values (?,?)",
				new Object[] { labelid, pictureurl });
		db.close();
	}

	/**
	 * 用于判断本地是否没有销售数据
	 */
	public boolean querySaleInfoCount() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		// num takes the result's column count, not a row count, and only while rows exist; it
		// stays 0 only for an empty table, so true means "no sales rows". With one row, num is the
		// number of columns, above zero, and the result is false.
		Cursor cursor = dbw.rawQuery("select * from salesInfo", null);
		int num = 0;
		while (cursor.moveToNext()) {
			num = cursor.getColumnCount();
		}
		cursor.close();
		dbw.close();
		return num<=0;
	}
	
	/**
	 * 用于判断本地是否没有图片记录
	 */
	public boolean querySaleInfoPictrueCount() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		// Same column-count test as querySaleInfoCount: true only when salePictureInfo has no
		// rows.
		Cursor cursor = dbw.rawQuery("select * from salePictureInfo", null);
		int num = 0;
		while (cursor.moveToNext()) {
			num = cursor.getColumnCount();
		}
		cursor.close();
		dbw.close();
		return num<=0;
	}

	/**
	 * 获取最后一条图片记录的地址
	 */
	public String querySaleInfoPictrue() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		// The loop keeps overwriting, so the URL of the row the cursor yields last is returned;
		// with no ORDER BY that is whatever order the query produces, and an empty table gives "".
		Cursor cursor = dbw.rawQuery("select * from salePictureInfo", null);
		String picture = "";
		while (cursor.moveToNext()) {
			picture = cursor.getString(cursor.getColumnIndex("picture_url"));
		}
		cursor.close();
		dbw.close();
		return picture;
	}
	
	/**
	 * 用于获取全部销售数据
	 */
	public List<Map<String, String>> querySaleInfo() {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = db.rawQuery("select * from salesInfo", null);

		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			String car_no = cursor.getString(cursor.getColumnIndex("car_no"));
			String engine_number = cursor.getString(cursor.getColumnIndex("engine_number"));
			String vin = cursor.getString(cursor.getColumnIndex("vin"));
			String label_id = cursor.getString(cursor.getColumnIndex("label_id"));
			String client_tel = cursor.getString(cursor.getColumnIndex("client_tel"));
			// Integer columns such as error_code and status come back as their text form, since
			// every value is read with getString.
			String error_code = cursor.getString(cursor.getColumnIndex("error_code"));
			String flag = cursor.getString(cursor.getColumnIndex("status"));
			String submit_status = cursor.getString(cursor.getColumnIndex("submit_status"));
			String carNodate = cursor.getString(cursor.getColumnIndex("carNodate"));

			map.put("car_no", car_no);
			map.put("engine_number", engine_number);
			map.put("vin", vin);
			map.put("label_id", label_id);
			map.put("client_tel", client_tel);
			map.put("error_code", error_code);
			// The status column is exposed under the key "flag", not "status", so callers must
			// read "flag".
			map.put("flag", flag);
			map.put("submit_status", submit_status);
			map.put("carNodate", carNodate);

			list.add(map);
		}
		cursor.close();

		db.close();
		return list;

	}

	/**
	 * 获取标签物id
	 */
	public String querySaleInfoLabel() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		// Like querySaleInfoPictrue, this returns the label_id of the last row read, or "" when
		// the table is empty.
		Cursor cursor = dbw.rawQuery("select * from salesInfo", null);
		String label = "";
		while (cursor.moveToNext()) {
			label = cursor.getString(cursor.getColumnIndex("label_id"));
		}
		cursor.close();
		dbw.close();
		return label;
	}

	/**
	 * 用于获取车辆id
	 * @param Car_No	车牌号
	 * @param carDate	日期
	 */
	public List<Integer> querySaleOutId(String Car_No, String carDate) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		List<Integer> list = new ArrayList<Integer>();
		// String.valueOf on a null String gives the text "null", so a null argument matches rows
		// holding that text rather than SQL NULL.
		Cursor cursor = db.rawQuery(
				"select *  from carNoInfo where car_no =? and car_date =?",
				new String[] { String.valueOf(Car_No), String.valueOf(carDate) });

		while (cursor.moveToNext()) {

			int id = cursor.getInt(cursor.getColumnIndex("car_id"));

			list.add(id);
		}
		cursor.close();

		db.close();
		return list;

	}
	/**
	 * 用于删除全部销售数据
	 */
	public void deleteAllSaleInfo() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		dbw.execSQL("delete from salesInfo");
		dbw.close();
	}
	/**
	 * 用于删除全部图片记录
	 */
	public void deleteAllSaleInfoPicture() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		dbw.execSQL("delete from salePictureInfo");
		dbw.close();
	}
	public void deleteSaleInfoCarNoID(String Car_No, String carDate) {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		// Removes every carNoInfo row for this car number and date pair; null arguments turn into
		// the text "null" as in querySaleOutId.
		dbw.execSQL("delete from carNoInfo where car_no=? and car_date = ?;",
				new Object[] { String.valueOf(Car_No), String.valueOf(carDate) });
		dbw.close();
	}
	
	public void upErrCode(int submitStatus, String code,String carno){
		
		SQLiteDatabase db = this.helper.getReadableDatabase();  
		// submitStatus is an int, so it enters the SQL as digits, while code and carno are bound.
		// Every salesInfo row with this car_no is updated.
		String sql = "update salesInfo set submit_status="+submitStatus+",error_code  =? where car_no =?";
		if (db.isOpen()) {  
			// String.valueOf turns a null code into the stored text "null" rather than SQL NULL.
			db.execSQL(sql, new Object[] { String.valueOf(code), String.valueOf(carno) });  
			db.close(); 
		}  
	}
}
