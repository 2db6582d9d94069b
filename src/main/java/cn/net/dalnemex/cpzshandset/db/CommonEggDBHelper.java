/*
 * Defines a separate database file, commonEggHandset.db, at version 1. It has twelve tables laid
 * out like the tables of the same names in commonHandset.db: products, activation, single and
 * batch label operations, warehouse, sales, packing, unpacking, upload status, package activation,
 * package labels and sub-labels. The name constants repeat the same strings, but because the file
 * differs, rows written here never show up in the other database. onCreate builds all twelve
 * tables on first open, and onUpgrade does nothing, so changing VERSION alone alters no table.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommonEggDBHelper extends SQLiteOpenHelper {

	/**
	 * 数据的版本号，当版本号发生变化时，必须重载onUpgrade函数来更新表信息
	 */
	private static final int VERSION = 1;

	/**
	 * 数据库和表的名字
	 */
	public static final String db_name = "commonEggHandset.db";
	/**
	 * Public so data-access code can name these tables; each string matches a table created in
	 * onCreate.
	 */
	public static final String tb_batch_label_option = "batchLabelOption";
	public static final String tb_single_label_option = "singleLabelOption";
	public static final String tb_product_info = "productInfo";
	public static final String tb_sales_info = "salesInfo";
	public static final String tb_pack_info = "packInfo";
	public static final String tb_unpack_info = "unpackInfo";
	public static final String tb_upload_status = "uploadStatus";
	public static final String tb_warehouse_option = "warehouseOption";
	public static final String tb_activate_info = "activateInfo";
	public static final String tb_activate_pack_info = "activatePackInfo";
	public static final String tb_pack_package_info = "packPackageInfo";
	public static final String tb_pack_sub_label_info = "packSubLabelInfo";

	public CommonEggDBHelper(Context context) {
		// A bare name puts the file in the default database directory. Version 1 is stored in the
		// file after onCreate succeeds.
		super(context, db_name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createProductInfo(db);
		createActivateInfo(db);
		createSingleLabelOption(db);
		createBatchLabelOption(db);
		createWarehouseOption(db);
		createSalesInfo(db);
		createPackInfo(db);
		createUnpackInfo(db);
		createUploadStatus(db);
		createActivatePackInfo(db);
		createPackPackageInfo(db);
		createPackSubLabelInfo(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void createPackSubLabelInfo(SQLiteDatabase db) {
		// 子码：对应着包装码,以及更新着上传状态,建立包装码与子码的关联、关联子码的上传状态
		String sqlStr = "CREATE TABLE if not exists " + tb_pack_sub_label_info + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "label_id " + "bigint," + "package_id " + "INTEGER,"
				+ "option_id " + "INTEGER," + "option_type " + "INTEGER," + "labelStatus INTEGER default 0" + ")";
		db.execSQL(sqlStr);
	}

	private void createPackPackageInfo(SQLiteDatabase db) {
		// 包装码：记录包装码、子码的数量以及上传状态
		String sqlStr = "CREATE TABLE if not exists " + tb_pack_package_info
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + "package_label_id " + "bigint," + "option_id "
				+ "INTEGER," + " option_type INTEGER," + " count INTEGER," + "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(sqlStr);
	}

	private void createActivatePackInfo(SQLiteDatabase db) {
		String sqlStr = "CREATE TABLE if not exists " + tb_activate_pack_info + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "product_id " + "VARCHAR(20)" + "," + "product_date "
				+ "VARCHAR(20)" + "," + "product_batch_number " + "VARCHAR(20)" + "," + "producer "
				+ "VARCHAR(20)" + "," + "option_mode " + "INTEGER," + "package_label_id " + "VARCHAR(20)"
				+ "," + "count " + "INTEGER," + "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(sqlStr);
	}

	private void createUploadStatus(SQLiteDatabase db) {
		// Uses plain CREATE TABLE, so running it against a file that already has uploadStatus
		// throws. Rows get upload_date, the local date, by default.
		String sqlStr = "CREATE TABLE " + tb_upload_status + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "option_type " + "INTEGER," + "label_count " + "INTEGER," + "status " + "INTEGER,"
				+ "error_code INTEGER," + "upload_date DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(sqlStr);
	}

	private void createUnpackInfo(SQLiteDatabase db) {
		// Stores unpacked labels as VARCHAR text with their own status and error_code.
		String sqlStr = "CREATE TABLE " + tb_unpack_info + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "label_id " + "VARCHAR(20)" + "," + "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(sqlStr);
	}

	/**
	 * 打包条码对应关系--状态表
	 * 
	 * @param db
	 */
	private void createPackInfo(SQLiteDatabase db) {
		// Describes a packing operation by its text describe, count and package label, with
		// option_mode, status and error_code.
		String sqlStr = "CREATE TABLE " + tb_pack_info + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "describe " + "VARCHAR(20)" + "," + "count " + "INTEGER," + "package_label_id " + "VARCHAR(20)" + ","
				+ "option_mode " + "INTEGER," + "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(sqlStr);
	}

	/***
	 * 销售出库单表----状态表信息
	 * 
	 * @param db
	 */
	private void createSalesInfo(SQLiteDatabase db) {
		// Here salesInfo has no IF NOT EXISTS, unlike the same table in CommonDBHelper, so a
		// second run on the same file throws.
		String sqlStr = "CREATE TABLE " + tb_sales_info + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "describe " + "VARCHAR(20)" + "," + "sales_area " + "INTEGER," + "option_mode " + "INTEGER,"
				+ "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(sqlStr);
	}

	/***
	 * 出入库操作表
	 * 
	 * @param db
	 */
	private void createWarehouseOption(SQLiteDatabase db) {
		// An insert that omits sale_area_code stores 0.
		String sqlStr = "CREATE TABLE " + tb_warehouse_option + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "describe " + "VARCHAR(20)" + "," + "option_type " + "INTEGER," + "option_mode " + "INTEGER,"
				+ "sale_area_code INTEGER default 0," + "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(sqlStr);
	}

	private void createBatchLabelOption(SQLiteDatabase db) {
		// Stores a label range as two bigint end ids under one option_id and option_type.
		String sqlStr = "CREATE TABLE " + tb_batch_label_option + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "start_label_id bigint," + "end_label_id bigint," + "option_type " + "INTEGER," + "option_id " + "INTEGER"
				+ ")";
		db.execSQL(sqlStr);
	}

	private void createSingleLabelOption(SQLiteDatabase db) {
		// One row per scanned label; labelStatus defaults to 0.
		String sqlStr = "CREATE TABLE " + tb_single_label_option + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "label_id bigint," + "option_type " + "INTEGER," + "option_id " + "INTEGER,"
				+ "labelStatus INTEGER default 0" + ")";
		db.execSQL(sqlStr);
	}

	/**
	 * 激活信息表
	 * 
	 * @param db
	 */
	private void createActivateInfo(SQLiteDatabase db) {
		// createDate keeps only the local date; status and error_code stay null until written.
		final String sqlStr = "CREATE TABLE " + tb_activate_info + " (" +

		"id INTEGER PRIMARY KEY AUTOINCREMENT," + "product_id " + "VARCHAR(20)" + "," + "product_date "
				+ "VARCHAR(20)" + "," + "product_batch_number " + "VARCHAR(20)" + "," + "producer "
				+ "VARCHAR(20)" + "," + "option_mode " + "INTEGER," + "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" +

				")";
		db.execSQL(sqlStr);

	}

	// 产品表
	private void createProductInfo(SQLiteDatabase db) {
		// No primary key is declared, so duplicate text ids are allowed alongside SQLite's hidden
		// rowid.
		final String sqlStr = "CREATE TABLE " + tb_product_info + " (" + "id " + "VARCHAR(20)" + ","
				+ "name " + "VARCHAR(20)" + "," + " namePY " + "VARCHAR(20)" + "," + "nid " + "VARCHAR(20)" + "" + ")";
		db.execSQL(sqlStr);

	}

	/**
	 * 通过查询结果中的列判断表中是否存在某个字段
	 * 
	 * @param db
	 * @param tb
	 * @param colum
	 * @param column
	 * @return true if the column exists
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String tb, String colum, String column) {
		// Decides from the query's column list alone. For example, tb "packInfo", colum "id" and
		// column "count" give true even on an empty table. A missing table or colum makes rawQuery
		// throw rather than return false.
		boolean isExist = true;
		String sql = "SELECT * from " + tb + " where " + colum + "=0";
		Cursor cursor = db.rawQuery(sql, null);
		// A negative index means the cursor has no column of that name, so isExist becomes false
		// before the cursor is closed.
		int columnsIndex = cursor.getColumnIndex(column);
		if (columnsIndex < 0) {
			isExist = false;
		}
		cursor.close();
		return isExist;
	}
}
