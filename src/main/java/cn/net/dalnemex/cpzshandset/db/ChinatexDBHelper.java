/*
 * Creates the local database chinatexHandset.db on first open, with three tables: product records,
 * operation records, and a table that ties scanned label ids to an operation. The table names are
 * public constants so other code can build queries against the same names. onUpgrade does nothing,
 * so the schema stays as onCreate builds it.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用来描述表及其字段
 */
public class ChinatexDBHelper extends SQLiteOpenHelper {

	/**
	 * 数据的版本号，当版本号发生变化时，必须重载onUpgrade函数来更新表信息
	 */
	private static final int VERSION = 1;

	/**
	 * 数据库的名字
	 */
	public static final String db_name = "chinatexHandset.db";

	public static final String tb_opt_num = "optNumber";

	public static final String tb_product_info = "productInfo";

	public static final String tb_opt_info = "optInfo";

	public ChinatexDBHelper(Context context) {
		// A bare file name, not a path, places the database in the app's default database
		// directory, and the null factory gives default cursors.
		super(context, db_name, null, VERSION);
	}

	/**
	 * Runs only when the file has no schema yet. The plain CREATE TABLE statements would throw if
	 * any of these tables already existed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		productInfo(db);
		optInfo(db);
		optNum(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 创建产品表
	 * 
	 * @param db
	 */
	private void productInfo(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + tb_product_info + "(" + "_id integer primary key autoincrement,"
				+ "product_id varchar(32) ," + " name varchar(64) ," + " nid varchar(32) ,"
				+ "product_option varchar(64)" + ")";
		db.execSQL(sql);
	}

	/**
	 * describe:描述 option_type:操作类型,出入库类型 option_mode:操作的模式，保存或者提交
	 * status:状态 error_code:错误码
	 * createDate:操作创建时间
	 * @param db
	 */
	private void optInfo(SQLiteDatabase db) {
		// createDate defaults to the local date only, with no time of day, so rows made on the
		// same day can't be ordered by this column.
		String sql = "CREATE TABLE " + tb_opt_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "describe VARCHAR(20),"
				+ "option_type INTEGER," + "option_mode INTEGER," + "plan_number varchar(16)," + "actual_number varchar(16),"
				+ "daler_id varchar(32)," + "daler_name varchar(64)," + "sale_area_code INTEGER default 0,"
				+ "out_warehouse_type INTEGER," + "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(sql);
	}

	/**
	 * 建立条码和操作的连接表
	 * @param db
	 */
	private void optNum(SQLiteDatabase db) {
		// labelStatus has no declared type, so SQLite keeps whatever value is written; each row
		// starts at 0 until it is updated.
		String sql = "CREATE TABLE " + tb_opt_num + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "label_id bigint,"
				+ "option_type INTEGER," + "option_id INTEGER," + "labelStatus default 0" + ")";
		db.execSQL(sql);
	}

}
