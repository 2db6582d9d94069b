/*
 * Builds a local SQLite database file with eight tables for products, batches, activation records,
 * single and ranged label operations, dealers, warehouse operations and upload results.
 * SQLiteOpenHelper opens the file lazily, on the first getReadableDatabase or getWritableDatabase
 * call, and calls onCreate only when the file is new. onCreate then runs one private builder per
 * table; each builds a CREATE TABLE statement in a StringBuilder and executes it. The builders
 * share no state and no table declares a cross-table constraint, so their order in onCreate does
 * not change the result.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WebCommonDBHelper extends SQLiteOpenHelper {

	public static final String db_name = "webCommonHandset.db";

	public static final String tb_warehouse_option = "warehouseOption";
	public static final String tb_dealer_info = "dealerInfo";
	public static final String tb_product_info = "productInfo";
	public static final String tb_single_label_option = "singleLabelOption";
	public static final String tb_batch_label_option = "batchLabelOption";
	public static final String tb_activate_info = "activateInfo";
	public static final String tb_upload_status = "uploadStatus";
	public static final String tb_sy_batch_info = "syBatchInfo";

	/**
	 * Version recorded in the file. A lower stored value makes the framework call onUpgrade; a
	 * higher one makes the default onDowngrade throw.
	 */
	private static final int VERSION = 1;

	public WebCommonDBHelper(Context context) {
		super(context, db_name, null, VERSION);
	}

	/**
	 * The framework runs this inside one transaction. If any CREATE statement throws, no table is
	 * kept and the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createProductInfo(db);
		createSyBatchInfo(db);
		createActivateInfo(db);
		createSingleLabelOption(db);
		createBatchLabelOption(db);
		createDealerInfo(db);
		createWarehouseOption(db);
		createUploadStatus(db);
	}
	
	/**
	 * id is declared bigint rather than INTEGER, so SQLite does not make it the rowid. Ids are not
	 * assigned automatically, and inserting an id that already exists fails.
	 */
	private void createSyBatchInfo(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_sy_batch_info).append(" (");
		sb.append("id bigint PRIMARY KEY,");
		sb.append("batchQyNo VARCHAR(50),");
		sb.append("batchName VARCHAR(50),");
		sb.append("productId bigint)");
		db.execSQL(sb.toString());
	}
	
	
	private void createWarehouseOption(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_warehouse_option).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("dealer_id varchar(100),");
		sb.append("describe VARCHAR(20),");
		sb.append("option_type INTEGER,");
		sb.append("option_mode INTEGER,");
		sb.append("account VARCHAR(20),");
		sb.append("status INTEGER,");
		sb.append("error_code INTEGER,");
		// The default fills createDate at insert time with the device's local date as YYYY-MM-DD
		// text, with no time of day.
		sb.append("createDate DATE DEFAULT (date('now','localtime')))");
		db.execSQL(sb.toString());
	}

	/**
	 * There is no primary key or unique constraint, so the same account can be stored twice.
	 * SQLite also ignores the declared VARCHAR lengths and keeps longer strings whole.
	 */
	private void createDealerInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_dealer_info).append(" (");
		sb.append("account varchar(100),");
		sb.append("pAccount varchar(100),");
		sb.append("companyId bigint,");
		sb.append("name varchar(128),");
		sb.append("namePY varchar(128),");
		sb.append("salesArea INTEGER,");
		sb.append("contacter varchar(128),");
		sb.append("contactPhone varchar,");
		sb.append("remark varchar(255),");
		sb.append("operUser varchar(100),");
		sb.append("level INTEGER)");
		db.execSQL(sb.toString());
	}

	private void createUploadStatus(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_upload_status).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("option_type INTEGER,");
		sb.append("label_count INTEGER,");
		sb.append("account VARCHAR(20),");
		sb.append("status INTEGER,");
		sb.append("error_code INTEGER,");
		sb.append("upload_date DATE DEFAULT (date('now','localtime')))");
		db.execSQL(sb.toString());
	}

	private void createBatchLabelOption(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_batch_label_option).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		// A range is kept as one row with two bigint bounds rather than one row per label.
		sb.append("start_label_id bigint,");
		sb.append("end_label_id bigint,");
		sb.append("option_type INTEGER,");
		sb.append("option_id INTEGER,");
		sb.append("account VARCHAR(20))");
		db.execSQL(sb.toString());
	}

	private void createSingleLabelOption(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_single_label_option).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("label_id bigint,");
		sb.append("option_type INTEGER,");
		sb.append("option_id INTEGER,");
		sb.append("labelStatus INTEGER default 0,");
		sb.append("account VARCHAR(20))");
		db.execSQL(sb.toString());
	}

	private void createActivateInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_activate_info).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("product_id INTEGER,");
		sb.append("sy_id VARCHAR(20),");
		sb.append("option_type INTEGER,");
		sb.append("option_mode INTEGER,");
		sb.append("status INTEGER,");
		sb.append("error_code INTEGER,");
		sb.append("account VARCHAR(20),");
		sb.append("createDate DATE DEFAULT (date('now','localtime')))");
		db.execSQL(sb.toString());
	}

	private void createProductInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_product_info).append(" (");
		// INTEGER PRIMARY KEY makes proId the rowid. An insert without it gets a value above the
		// current largest, and a repeated proId fails.
		sb.append("proId INTEGER PRIMARY KEY,");
		sb.append("proName VARCHAR(20), ");
		sb.append("proNamePY VARCHAR(20),");
		sb.append("proType VARCHAR(20), ");
		sb.append("proCode VARCHAR(20), ");
		sb.append("producer VARCHAR(20), ");
		sb.append("status INTEGER)");
		db.execSQL(sb.toString());
	}

	/**
	 * The body is empty, so after VERSION is raised, existing files keep the tables and rows they
	 * were created with. Only new files get a changed onCreate schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Reads the result columns of SELECT * on the table. Their names are reported even when no row
	 * has findColumn equal to 0, so getColumnIndex returns -1 only when targetColumn is absent. A
	 * tableName or findColumn that does not exist makes rawQuery throw an SQLiteException instead
	 * of returning false.
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String tableName,
			String findColumn, String targetColumn) {
		Cursor c = db.rawQuery("SELECT * from " + tableName + " where "
				+ findColumn + "=0", null);
		boolean isExist = c.getColumnIndex(targetColumn) < 0 ? false : true;
		c.close();
		return isExist;
	}
}
