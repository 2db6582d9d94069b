/*
 * Creates the schema of kia.db: an activation record table, single and batch label operation
 * tables, and an upload result table. onCreate runs the four builders on a database that has no
 * schema yet. They use plain CREATE TABLE, so they would fail on a file that already holds these
 * tables. VERSION 1 and an empty onUpgrade leave existing files as first created.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KIADBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	//数据库名称
	public static final String db_name = "kia.db";

	//各个数据库表名称

	/**
	 * 激活信息
	 */
	public static final String tb_activate_info = "activateInfo";
	public static final String tb_batch_label_option = "batchLabelOption";//批量激活或解除的信息表
	public static final String tb_single_label_option = "singleLabelOption";//单个防伪标的激活或取消的信息表

	public static final String tb_upload_status = "uploadStatus";

	/**
	 * The file goes in the app's default database directory, not in the external folder that
	 * ConfigDbContext uses.
	 */
	public KIADBHelper(Context context) {
		super(context, db_name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createActivateInfo(db);
		createSingleLabelOption(db);
		createBatchLabelOption(db);
		createUploadStatus(db);
	}

	/**
	 * status and error_code record the upload result. The column comment gives 0 as normal and
	 * negative codes as failures.
	 */
	private void createUploadStatus(SQLiteDatabase db) {
		//操作类型和错误码在此只有备用功能。
		String SQL_CREATE_UPLOAD_STATUS_TABLE = "CREATE TABLE " + tb_upload_status
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "option_type INTEGER,"//操作类型:激活，解除，批量替换
				+ "label_count INTEGER," //上传的不包括包装盒和上级防伪标的所有防伪标个数
				+ "status INTEGER,"
				+ "error_code INTEGER," // 错误编码：0表示正常。-1表示标签找不到，-2操作标签失败
				+ "upload_date DATE DEFAULT (date('now','localtime'))"//上传日期
				+ ")";
		db.execSQL(SQL_CREATE_UPLOAD_STATUS_TABLE);
	}


	/**
	 * Each batch row records a label range by its two end ids plus the operation type and id,
	 * instead of one row per label.
	 */
	private void createBatchLabelOption(SQLiteDatabase db) {
		// 创建批量标签操作表
		String SQL_CREATE_BATCH_LABEL_OPTION_TABLE = "CREATE TABLE " + tb_batch_label_option
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "start_label_id bigint,"
				+ "end_label_id bigint,"
				+ "option_type INTEGER,"
				+ "option_id INTEGER"
				+ ")";
		db.execSQL(SQL_CREATE_BATCH_LABEL_OPTION_TABLE);
	}

	private void createSingleLabelOption(SQLiteDatabase db) {
		// 创建单个标签操作表
		String SQL_CREATE_SINGLE_LABEL_OPTION_TABLE = "CREATE TABLE " + tb_single_label_option
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "label_id bigint,"
				+ "option_type INTEGER,"
				+ "option_id INTEGER,"
				+ "labelStatus INTEGER default 0"
				+ ")";
		db.execSQL(SQL_CREATE_SINGLE_LABEL_OPTION_TABLE);
	}

	/**
	 * Compared with activateInfo in CommonFarmersHelper, this table has no farmers_id or
	 * farmers_name columns. createDate is filled at insert time with the local date.
	 */
	private void createActivateInfo(SQLiteDatabase db) {
		// 创建 激活信息表
		String SQL_CREATE_ACTIVATE_INFO_TABLE = "CREATE TABLE "+tb_activate_info+" (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "product_id VARCHAR(20),"
                + "product_date VARCHAR(20)," // 订购防伪标签的生产日期
                + "product_batch_number VARCHAR(20)," // 订购防伪标签的生产批号
                + "producer VARCHAR(20),"
                + "option_mode INTEGER,"
                + "status INTEGER,"
                + "error_code INTEGER," // 错误编码：0表示正常。-1表示标签重复，-2表示标签出库异常。
				+ "createDate DATE DEFAULT (date('now','localtime'))"
				+ ")";
		db.execSQL(SQL_CREATE_ACTIVATE_INFO_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 检测字段是否存在
	 * @param db
	 * @param table
	 * @param column
	 * @param columnName
	 * @return  true 存在；false 不存在
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String table, String column, String columnName) {
		// Returns false only when the query succeeds but lacks columnName. A missing table, or a
		// missing column in the WHERE clause, throws an SQLiteException instead.
		Cursor cursor = db.rawQuery("SELECT * from "+ table+" where "+column+"=0", null);
		//按列名获取列索引，如果不存在该列，此处为-1；
		int columnIndex = cursor.getColumnIndex(columnName);
		cursor.close();
		if(columnIndex < 0){
			return false;
		}
		return true;
	}

}
