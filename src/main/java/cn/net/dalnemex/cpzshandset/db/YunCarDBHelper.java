/*
 * Defines the SQLite schema of a separate database file named by db_name, with seven tables built
 * by onCreate through one private method each. SQLiteOpenHelper calls onCreate only on first
 * creation of the file, inside one transaction, so later edits to these statements reach only
 * fresh installs. The public name constants let other code address the tables.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YunCarDBHelper extends SQLiteOpenHelper{
	/**数据库名称*/
	public static final String db_name = "yunCarHandset.db";
	public static final String tb_sales_info ="salesInfo";
	public static final String tb_car_no_info ="carNoInfo";
	public static final String tb_sale_picture_info ="salePictureInfo";
	public static final String tb_upload_status ="uploadStatus";
	public static final String tb_single_label_option ="singleLabelOption";
	public static final String tb_batch_label_option ="batchLabelOption";	
	public static final String tb_LingLiao_info ="lingliaoInfo";
	/**数据库版本*/
	private static final int VERSION = 1;
	
	/**
	 * The file is opened, and onCreate run, only on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public YunCarDBHelper(Context context) {
		super(context, db_name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No statement depends on another table, so the call order carries no meaning.
		createSingleLabelOption(db);
		createBatchLabelOption(db);
		createCarNoInfo(db);
		createSalesInfo(db);
		createSalePictureInfo(db);
		createUploadStatus(db);
		createLingLiaoInfo(db);
	}
	
	private void createSalePictureInfo( SQLiteDatabase db) {
		// With no key, several picture_url rows may share one label_id.
		db.execSQL("CREATE TABLE "+ tb_sale_picture_info+ " (label_id bigint,picture_url VARCHAR(64))");
	}
	
	private void createCarNoInfo(SQLiteDatabase db) {
		// carNoInfo has no primary key, so duplicate car_id values are accepted; car_id is text
		// while label_id is VARCHAR here but bigint in salesInfo.
		db.execSQL("CREATE TABLE " + tb_car_no_info + " ("
				+ "car_id VARCHAR(20) "//提车单ID
				+ ",car_no VARCHAR(20)"
				+ ",car_date VARCHAR(32)"
				+ ",engine_number VARCHAR(32)"
				+", vin VARCHAR(32)"
				+", label_id VARCHAR(32)"
				+", type INTEGER DEFAULT 0"//类型标签
				+ ")");
	}
	private void createSalesInfo(SQLiteDatabase db) {
		// submit_status starts at 0, but option_mode and status have no default and are NULL
		// unless set; createDate gets the local date only on insert.
		db.execSQL("CREATE TABLE " + tb_sales_info + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",car_no VARCHAR(20)"
				+",engine_number VARCHAR(20)"
				+",vin VARCHAR(20)"
				+",client_tel VARCHAR(20)"
				+",label_id bigint"
				+",carNodate varchar(32)"
				+",option_mode INTEGER"
				+",status INTEGER"
				+",submit_status INTEGER default 0"
				+",error_code INTEGER"
				+",createDate DATE DEFAULT (date('now','localtime')))");
	}
	
	private void createUploadStatus(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids growing after deletes, so a newer row always has a larger id.
		db.execSQL("CREATE TABLE " + tb_upload_status + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",option_type INTEGER"
				+ ",label_count INTEGER"
				+ ",status INTEGER"
				+ ",error_code INTEGER"
				+ ",upload_date DATE DEFAULT (date('now','localtime')))");
	}
	
	private void createBatchLabelOption(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE "+tb_batch_label_option + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",start_label_id bigint"
				+ ",end_label_id bigint"
				+ ",option_type INTEGER"
				+ ",option_id INTEGER)");
	}

	private void createSingleLabelOption(SQLiteDatabase db) {
		// Unlike the same-named table in YthScannerShipmentDBHelper, this one adds labelStatus,
		// which defaults to 0.
		db.execSQL("CREATE TABLE "+tb_single_label_option + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",label_id bigint"
				+ ",option_type INTEGER"
				+ ",option_id INTEGER"
				+ ",labelStatus INTEGER default 0"
				+ ")");
	}

	private void createLingLiaoInfo(SQLiteDatabase db) {
		// error_code defaults to 0 here, whereas salesInfo leaves it NULL when omitted.
		db.execSQL("CREATE TABLE " + tb_LingLiao_info + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",car_no VARCHAR(20)"
				+",lingliaodate VARCHAR(20)"
				+",picture_url VARCHAR(64)"
				+",option_mode INTEGER"
				+",submit_status INTEGER default 0"
				+",error_code INTEGER default 0"
				+",createDate DATE DEFAULT (date('now','localtime'))"+")");
	}
	
	
	private boolean checkColumnExists(SQLiteDatabase db, String tableName, String where, String columnName)  
    {
        String sql = "SELECT * from " + tableName + " where " + where +"=0";
        Cursor cursor = db.rawQuery(sql, null);
        int columnIndex = cursor.getColumnIndex(columnName);
        cursor.close() ;
        return columnIndex >= 0;
    }
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
