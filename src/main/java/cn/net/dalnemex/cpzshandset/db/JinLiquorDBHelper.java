/*
 * Creates the schema of JinLiquorHandset.db: product, single-label and batch-label operation,
 * dealer and upload result tables. The public constants name the tables for other code. onCreate
 * calls one builder per table, in order, on a database that has no schema yet. VERSION 1 with an
 * empty onUpgrade keeps an existing file on the schema it was first given. checkColumnExists lets
 * code test for a column by reading a query's result columns.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JinLiquorDBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	// 数据库名称
	public static final String db_name = "JinLiquorHandset.db";
	public static final String tb_product_info = "productInfo";// 出品商信息表
	public static final String tb_batch_label_option = "batchLabelOption";// 批量激活或解除的信息表
	public static final String tb_single_label_option = "singleLabelOption";// 单个防伪标的激活或取消的信息表
	public static final String tb_dealer_info = "dealerInfo";// 经销商信息表
	public static final String tb_upload_status = "uploadStatus";// 上传结果表
	public static final String tb_replenish_bing_info = "replenishBingInfo";// 防伪标与铺镶的绑定表
	public static final String tb_replenish_bing_label_info = "replenishBingLabelInfo";// 防伪标与铺镶的绑定中内部防伪标表
	public static final String tb_upload_detail = "uploadDetails";

	public JinLiquorDBHelper(Context context) {
		super(context, db_name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All builders run inside the single transaction SQLiteOpenHelper opens for onCreate. An
		// SQL error in any of them rolls back every table created earlier.
		createProductInfo(db);
		createSingleLabelOption(db);
		createBatchLabelOption(db);
		createDealerInfo(db);
		createUploadStatus(db);
		createReplenishBingInfo(db);
		createReplenishBingLabelInfo(db);

	}

	private void createReplenishBingLabelInfo(SQLiteDatabase db) {
	}

	private void createReplenishBingInfo(SQLiteDatabase db) {
	}

	/**
	 * id is a plain bigint primary key without AUTOINCREMENT, so the inserting code supplies the
	 * dealer id, and a second insert with the same id fails the key constraint.
	 */
	private void createDealerInfo(SQLiteDatabase db) {
		// 创建经销商表
		String SQL_CREATE_PRODUCT_TABLE = "CREATE TABLE " + tb_dealer_info + " (id bigint PRIMARY KEY, "
				+ "company_id bigint,"// 公司id
				+ "account VARCHAR(20)," + "name VARCHAR(20)," + "namePY VARCHAR(20)," + "pwd VARCHAR(20),"
				+ "contacter VARCHAR(20),"
				+ "contacterPY VARCHAR(20),"
				+ "contact_phone VARCHAR(20),"
				+ "remark VARCHAR(20),"
				+ "sale_area INTEGER,"// 销售区域城镇编码
				+ "status INTEGER," + "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(SQL_CREATE_PRODUCT_TABLE);
	}

	/**
	 * Unlike the other databases' copies of this table, option_type here also covers the unbind
	 * step within binding, per the column comment.
	 */
	private void createUploadStatus(SQLiteDatabase db) {
		// 操作类型和错误码在此只有备用功能。
		String SQL_CREATE_UPLOAD_STATUS_TABLE = "CREATE TABLE "
				+ tb_upload_status
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "option_type INTEGER,"// 操作类型:激活，解除，批量替换，绑定中的解绑
				+ "label_count INTEGER," // 上传的不包括包装盒和上级防伪标的所有防伪标个数
				+ "status INTEGER," + "error_code INTEGER," // 错误编码：0表示正常。-1表示标签找不到，-2操作标签失败
				+ "upload_date DATE DEFAULT (date('now','localtime'))"// 上传日期
				+ ")";
		db.execSQL(SQL_CREATE_UPLOAD_STATUS_TABLE);
	}

	/**
	 * A batch operation is kept as one row holding its first and last label ids, together with the
	 * operation type and id.
	 */
	private void createBatchLabelOption(SQLiteDatabase db) {
		// 创建批量标签操作表
		String SQL_CREATE_BATCH_LABEL_OPTION_TABLE = "CREATE TABLE " + tb_batch_label_option
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "start_label_id bigint," + "end_label_id bigint,"
				+ "option_type INTEGER," + "option_id INTEGER" + ")";
		db.execSQL(SQL_CREATE_BATCH_LABEL_OPTION_TABLE);
	}

	/**
	 * Adds label_mode to the single-label columns used in the other helpers. Both label_mode and
	 * labelStatus are 0 when an insert leaves them out.
	 */
	private void createSingleLabelOption(SQLiteDatabase db) {
		// 创建单个标签操作表
		String SQL_CREATE_SINGLE_LABEL_OPTION_TABLE = "CREATE TABLE " + tb_single_label_option
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "label_id bigint," + "option_type INTEGER,"
				+ "option_id INTEGER," + "label_mode INTEGER default 0," + "labelStatus INTEGER default 0"
				+ ")";
		db.execSQL(SQL_CREATE_SINGLE_LABEL_OPTION_TABLE);
	}

	/**
	 * Carries an extra status column compared with productInfo in CommonFarmersHelper. The table
	 * has no primary key, so repeated product ids are stored as separate rows.
	 */
	private void createProductInfo(SQLiteDatabase db) {
		// 创建出品商表
		String SQL_CREATE_PRODUCT_TABLE = "CREATE TABLE productInfo (id VARCHAR(20)," + "name VARCHAR(20),"
				+ " namePY VARCHAR(20)," // 名称拼音识别码
				+ "nid VARCHAR(20), status INTEGER" // 产品简介
				+ ")";
		db.execSQL(SQL_CREATE_PRODUCT_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 检测字段是否存在
	 * 
	 * @param db
	 * @param table
	 * @param column
	 * @param columnName
	 * @return true 存在；false 不存在
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String table, String column, String columnName) {
		// Returns false only when the query runs but its result lacks columnName. An unknown table
		// or column in the WHERE clause makes rawQuery throw an SQLiteException.
		Cursor cursor = db.rawQuery("SELECT * from " + table + " where " + column + "=0", null);
		// 按列名获取列索引，如果不存在该列，此处为-1；
		int columnIndex = cursor.getColumnIndex(columnName);
		cursor.close();
		if (columnIndex < 0) {
			return false;
		}
		return true;
	}

}
