/*
 * Defines the SQLite schema of the shipment database file named by db_name: onCreate builds seven
 * tables, each in its own private method that runs one CREATE TABLE statement. SQLiteOpenHelper
 * calls onCreate only when the file does not exist yet, so a column or table edited here does not
 * reach a device that already holds the file. The public table-name constants are how other code
 * addresses the tables. The only state shared between the methods is the SQLiteDatabase handed in
 * by SQLiteOpenHelper.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YthPunitShipmentDBHelper extends SQLiteOpenHelper{
	/**数据库名称*/
	public static final String db_name = "ythScannerShipmentPUnitHandset.db";
	/**
	 * Each constant must equal the name used in its CREATE TABLE, and several of these names also
	 * exist in YthScannerShipmentDBHelper's database file with different columns.
	 */
	public static final String tb_shipment_product_info ="shipmentProductInfo";
	public static final String tb_invoice ="invoice";//发货标签打印
	public static final String tb_responsible_person ="responsiblePerson";
	public static final String tb_online_truck_invoice ="onlineTruckInvoice";//在线发货标签打印
	public static final String tb_driver_info ="driverInfo";//送货
	public static final String tb_shipment_upload_record ="shipmentUploadRecord";//上传记录
	public static final String tb_repertory_info ="repertoryInfo";
	/**数据库版本*/
	private static final int VERSION = 1;
	
	/**
	 * Nothing is opened here: the file is created and onCreate runs on the first
	 * getReadableDatabase or getWritableDatabase call, and the null factory selects the default
	 * cursor.
	 */
	public YthPunitShipmentDBHelper(Context context) {
		super(context, db_name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table references another, so the order of these calls does not matter;
		// SQLiteOpenHelper runs onCreate inside one transaction, so a failing statement leaves no
		// partly built schema.
		createInvoice(db);
		createResponsiblePerson(db);
		createOnlineTruckInvoice(db);
		createDriverInfo(db);
		createShipmentUploadRecord(db);
		createShipmentProductInfo(db);
		createRepertoryInfo(db);
	}
	private void createRepertoryInfo( SQLiteDatabase db) {
		// A "bigint PRIMARY KEY" column is not a rowid alias (only INTEGER PRIMARY KEY is), so
		// SQLite does not assign id and the inserting code has to supply it.
		db.execSQL("CREATE TABLE " + tb_repertory_info + " ("
				+ "id bigint PRIMARY KEY"
				+",repertory_no varchar(30)"
				+",repertory_name varchar(30)"
				+",size varchar(50)"
				+",create_time varchar(50)"
				+",company_id bigint"
				+",status integer"
				+",fuzeren varchar(30)"
				+ ")");
	}
	private void createShipmentProductInfo(SQLiteDatabase db) {
		// weight, price and settle_price have text affinity, so SQL comparisons on them are string
		// comparisons: '9.5' > '10' holds. The last three status columns fall back to 0 when an
		// insert omits them.
		db.execSQL("CREATE TABLE " + tb_shipment_product_info + " ("
				+ "id bigint PRIMARY KEY"
				+",order_id bigint"
				+",diver_id bigint"
				+",repertory_id bigint"
				+",item_num varchar(25)"
				+",huowu_name varchar(25)"
				+",out_order_no varchar(25)"
				+",xiangmu_no varchar(20)"
				+",weight varchar(20)"
				+",price varchar(25)"
				+",settle_price varchar(25)"
				+",online_status integer"
				+",update_time varchar(25)"
				+",guozhang_time varchar(25)"
				+",isguozhang integer"
				+",isshenhe integer"
				+",can_shipment_count integer"
				+",native_status INTEGER default 0"
				+",error_code INTEGER default 0"
				+", over_count INTEGER default 0)");
	}
	private void createShipmentUploadRecord(SQLiteDatabase db) {
		// AUTOINCREMENT ids are never reused after a delete, and upload_date gets the device's
		// local date as 'YYYY-MM-DD' text only when the insert leaves it out.
		db.execSQL("CREATE TABLE " + tb_shipment_upload_record + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+",option_type INTEGER"
				+",account VARCHAR(20)"
				+",driver_id bigint"
				+",order_id bigint"
				+",driver_name VARCHAR(20)"
				+",driver_tel VARCHAR(20)"
				+",car_no VARCHAR(20)"
				+",order_no VARCHAR(20)"//代表orderNo
				+",product_id bigint"
				+",product_name VARCHAR(20)"
				+",label_count INTEGER"
				+",status INTEGER"
				+",error_code INTEGER"
				+",upload_date DATE DEFAULT (date('now','localtime')))");
	}
	private void createDriverInfo(SQLiteDatabase db) {
		// createDate and updateDate are both filled only on insert; no trigger refreshes
		// updateDate, so an UPDATE keeps the old value unless it sets the column itself.
		db.execSQL("CREATE TABLE " + tb_driver_info + " ("
				+ "id bigint PRIMARY KEY"
				+",order_id bigint"
				+",driver_name VARCHAR(20)"
				+",driver_phone VARCHAR(20)"
				+",car_no VARCHAR(20)"
				+",driver_licenseNo VARCHAR(20)"
				+",unit_name VARCHAR(20)"
				+",car_kg VARCHAR(20)"
				+",huo_kg VARCHAR(20)"
				+", dest_addr VARCHAR(20)"
				+", total_money VARCHAR(20)"
				+", dest_tel VARCHAR(20)"
				+", sales_name VARCHAR(20)"
				+",online_status INTEGER"
				+",native_status INTEGER default 0"
				+",error_code INTEGER default 0"
				+",over_count INTEGER"
				+",createDate DATE DEFAULT (date('now','localtime'))"
				+",updateDate DATE DEFAULT (date('now','localtime'))" + ")");
	}
	private void createOnlineTruckInvoice(SQLiteDatabase db) {
		// Unlike shipmentProductInfo, error_code and over_count here have no default and stay NULL
		// unless the insert sets them; labelMode defaults to 1.
		db.execSQL("CREATE TABLE " + tb_online_truck_invoice + " ("
				+ "id bigint PRIMARY KEY"
				+",order_no VARCHAR(20)"
				+",unit_name VARCHAR(20)"//大单位名称
				+",neiqin_id bigint"
				+",sales_id bigint"
				+",submit_time VARCHAR(20)"
				+", audit_time VARCHAR(20)"
				+",guozhang_time VARCHAR(20)"
				+", online_status INTEGER"
				+",labelMode INTEGER default 1"
				+",native_status INTEGER default 0"
				+",error_code INTEGER"
				+",over_count INTEGER"
				+",createDate DATE DEFAULT (date('now','localtime'))"
				+",updateDate DATE DEFAULT (date('now','localtime'))"
				+ ")");
	}

	private void createResponsiblePerson(SQLiteDatabase db) {
		// account is a text primary key, so a second insert of the same account fails with a
		// constraint error unless a conflict algorithm such as replace is used; repertory_id
		// defaults to 0.
		db.execSQL("CREATE TABLE " + tb_responsible_person + " ("
				+ "account VARCHAR(20) PRIMARY KEY"
				+ ", pwd VARCHAR(20)"
				+ ",username VARCHAR(20)"
				+ ", tel VARCHAR(20)"
				+", userType integer default 0"
				+", repertory_id bigint default 0)");
	}

	private void createInvoice(SQLiteDatabase db) {//发货标签中的product_id，是指order_id
		// transmode defaults to 4 here but to 3 in the invoice table of
		// YthScannerShipmentDBHelper, so rows inserted without it differ between the two files.
		db.execSQL("CREATE TABLE " + tb_invoice + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", transmode INTEGER default 4"//(4:在线车发货)
				+",driver_id bigint"
				+",product_id bigint"
				+",elemtype INTEGER default 2"
				+",labelid VARCHAR(20)"
				+",labelStatus INTEGER default 0 "//0:未提交;1:已提交;
				+",timestamp VARCHAR(20)"
				+",package_id varchar(32)"
				+",createDate DATE DEFAULT (date('now','localtime')))");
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
