/*
 * Defines the SQLite schema of the scanner shipment database file named by db_name, a file
 * separate from YthPunitShipmentDBHelper's even where the table names match. onCreate builds
 * thirteen tables through one private method each; two of those methods also add a unique index
 * right after their table, which must exist first. SQLiteOpenHelper calls onCreate only when the
 * file is first created, inside a single transaction, so edits to these statements reach only
 * fresh installs. Other code reaches the tables through the public name constants.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YthScannerShipmentDBHelper extends SQLiteOpenHelper{
	/**数据库名称*/
	public static final String db_name = "ythScannerShipmentHandset.db";
	/**
	 * Each constant has to match the name in its CREATE TABLE statement; invoice,
	 * responsiblePerson, onlineTruckInvoice, driverInfo and shipmentUploadRecord have different
	 * columns here than in the other shipment helper.
	 */
	public static final String tb_product_info ="productInfo";
	public static final String tb_product_choice_count ="productChoiceCount";
	public static final String tb_activate_info ="activateInfo";
	public static final String tb_single_label_option ="singleLabelOption";
	public static final String tb_batch_label_option ="batchLabelOption";
	public static final String tb_truck_consignee_info ="truckConsigneeInfo";//在线车收件人
	public static final String tb_truck_shipment_address_info ="truckShipmentAddress";//在线车发货地址
	public static final String tb_truck_invoice ="truckInvoice";//在线车贴标
	public static final String tb_invoice ="invoice";//发货标签打印
	public static final String tb_responsible_person ="responsiblePerson";
	public static final String tb_online_truck_invoice ="onlineTruckInvoice";//在线发货标签打印
	public static final String tb_driver_info ="driverInfo";//送货
	public static final String tb_shipment_upload_record ="shipmentUploadRecord";//上传记录
	/**数据库版本*/
	private static final int VERSION = 1;
	
	/**
	 * Opening is deferred until getReadableDatabase or getWritableDatabase is called; version 1 is
	 * what SQLiteOpenHelper compares with the stored version.
	 */
	public YthScannerShipmentDBHelper(Context context) {
		super(context, db_name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables share no foreign keys, so this order only matters inside each method, where
		// an index follows its table.
		createProductInfo(db);
		createProductChoiceCount(db);
		createActivateInfo(db);
		createSingleLabelOption(db);
		createBatchLabelOption(db);
		createTruckConsigneeInfo(db);
		createTruckShipmentAddressInfo(db);
		createTruckInvoice(db);
		createInvoice(db);
		createResponsiblePerson(db);
		createOnlineTruckInvoice(db);
		createDriverInfo(db);
		createShipmentUploadRecord(db);
	}
	
	private void createShipmentUploadRecord(SQLiteDatabase db) {
		// This variant stores client_user and busi_unit where the other helper's table stores
		// product_id; AUTOINCREMENT ids are never reused after deletes.
		db.execSQL("CREATE TABLE " + tb_shipment_upload_record + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+",option_type INTEGER"
				+",account VARCHAR(20)"
				+",driver_id bigint"
				+",order_id bigint"
				+",driver_name VARCHAR(20)"
				+",driver_tel VARCHAR(20)"
				+",car_no VARCHAR(20)"
				+",order_no VARCHAR(20)"
				+",client_user VARCHAR(20)"
				+",busi_unit VARCHAR(20)"
				+",product_name VARCHAR(20)"
				+",label_count INTEGER"
				+",status INTEGER"
				+",error_code INTEGER"
				+",upload_date DATE DEFAULT (date('now','localtime')))");
	}

	private void createDriverInfo(SQLiteDatabase db) {
		// num, pack_num and can_shipment_count have text affinity, so ordering or comparing them
		// in SQL is by string: '9' sorts after '10'.
		db.execSQL("CREATE TABLE " + tb_driver_info + " ("
				+ "id bigint PRIMARY KEY"
				+",order_id bigint"
				+",driver_name VARCHAR(20)"
				+",driver_phone VARCHAR(20)"
				+",car_no VARCHAR(20)"
				+",driver_licenseNo VARCHAR(20)"
				+",out_orderId VARCHAR(20)"
				+",num VARCHAR(20)"
				+",pack_num VARCHAR(20)"
				+", can_shipment_count VARCHAR(20)"
				+",online_status INTEGER"
				+",native_status INTEGER default 0"
				+",error_code INTEGER default 0"
				+",over_count INTEGER"
				+",createDate DATE DEFAULT (date('now','localtime'))"
				+",updateDate DATE DEFAULT (date('now','localtime'))" + ")");
	}

	private void createOnlineTruckInvoice(SQLiteDatabase db) {
		// isZhang and the quantity columns are text; error_code and over_count have no default and
		// are NULL unless the insert sets them, while labelMode defaults to 1 and native_status to
		// 0.
		db.execSQL("CREATE TABLE " + tb_online_truck_invoice + " ("
				+ "id bigint PRIMARY KEY"
				+",order_no VARCHAR(20)"
				+",client_user VARCHAR(20)"
				+",busi_unit VARCHAR(20)"
				+",take_addr VARCHAR(20)"
				+",product_name VARCHAR(20)"
				+",plan_num VARCHAR(20)"
				+",pack_num VARCHAR(20)"
				+",isZhang VARCHAR(20)"//是否包含扎标签
				+",remark VARCHAR(20)"
				+",online_status INTEGER"
				+",sales_area INTEGER"
				+",responsiblePersonId VARCHAR(20)"
				+",timestamp VARCHAR(20)"
				+",labelMode INTEGER default 1"
				+",native_status INTEGER default 0"
				+",error_code INTEGER"
				+",over_count INTEGER"
				+",createDate DATE DEFAULT (date('now','localtime'))"
				+",updateDate DATE DEFAULT (date('now','localtime'))"
				+ ")");
	}

	private void createResponsiblePerson(SQLiteDatabase db) {
		// The text primary key makes a repeated account insert fail with a constraint error unless
		// a conflict algorithm is given.
		db.execSQL("CREATE TABLE " + tb_responsible_person + " ("
				+ "account VARCHAR(20) PRIMARY KEY"
				+ ", pwd VARCHAR(20)"
				+ ",username VARCHAR(20)"
				+ ", tel VARCHAR(20)"
				+", userType integer default 0)");//负责人类型（0老司机：负责发货贴标；1送货司机：负责送货）
	}

	private void createInvoice(SQLiteDatabase db) {
		// transmode defaults to 3 here, against 4 in the other shipment database, and the row
		// refers to its parent through transid rather than driver_id or product_id.
		db.execSQL("CREATE TABLE " + tb_invoice + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", transmode INTEGER default 3"//(3:在线车发货)
				+",transid bigint"//就是快递单的id,表示profile_id
				+",elemtype INTEGER default 2"
				+",labelid VARCHAR(20)"
				+",labelStatus INTEGER default 0 "//0:未提交;1:已提交;
				+",timestamp VARCHAR(20)"
				+",package_id varchar(32)"
				+",createDate DATE DEFAULT (date('now','localtime')))");
	}

	//在线车发货后贴标
	private void createTruckInvoice(SQLiteDatabase db) {
				// id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the rowid: an insert
				// without id gets one more than the current largest, and the id of a deleted last
				// row can be handed out again. status starts at 0.
				db.execSQL("CREATE TABLE "+tb_truck_invoice+" ("
						+"id INTEGER PRIMARY KEY"
						+",responsiblePersonId VARCHAR(20)"
						+",truckNo VARCHAR(20)"
						+",driverName VARCHAR(20)"
						+", driverPhone VARCHAR(20)"
						+",orderNo VARCHAR(20)"
						+",gruopInfo VARCHAR(20)"
						+", startStation INTEGER default 0"
						+",terminalStationCode INTEGER"
						+",detailAddress VARCHAR(20)"
						+",consignee VARCHAR(20)"
						+",timestamp VARCHAR(20)"
						+",labelMode INTEGER default 1"
						+",status INTEGER default 0"//0未发送，1发送中，2发送成功，3发送失败
						+",error_code INTEGER"
						+",createDate DATE DEFAULT (date('now','localtime'))"
						+",updateDate DATE DEFAULT (date('now','localtime'))"+")");
	}
	//在线条码反射发货[一票多品]发货地址
	private void createTruckShipmentAddressInfo( SQLiteDatabase db) {
		// detailAddressPY sits beside detailAddress, and originType defaults to 0 for rows
		// inserted without it.
		db.execSQL("CREATE TABLE "+ tb_truck_shipment_address_info + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",provinceCode INTEGER"
				+ ",cityCode INTEGER"
				+ ",detailAddress VARCHAR(20)"
				+ ",detailAddressPY VARCHAR(20)"
				+ ",originType INTEGER default 0"//数据来源，0自行添加，1服务器推送
				+ ",createDate DATE DEFAULT (date('now','localtime'))"
				+ ",updateDate DATE DEFAULT (date('now','localtime'))"+")");
		// The index rejects a second row with the same cityCode and detailAddress, e.g. (210200,
		// 'A') twice fails; SQLite treats NULLs as distinct here, so two rows with NULL cityCode
		// and the same address are both accepted.
		db.execSQL("CREATE UNIQUE INDEX truckShipmentAddressIndex ON "+ tb_truck_shipment_address_info   +"(cityCode, detailAddress)");
	}	
	//在线条码反射发货[一票多品]收件人
	private void createTruckConsigneeInfo( SQLiteDatabase db) {
			db.execSQL("CREATE TABLE "+ tb_truck_consignee_info + " ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
					+ ",consigneeName VARCHAR(20)"
					+ ",consigneeNamePY VARCHAR(20)"
					+ ",originType INTEGER default 0"//数据来源，0自行添加，1服务器推送
					+ ",createDate DATE DEFAULT (date('now','localtime'))"
					+ ",updateDate DATE DEFAULT (date('now','localtime'))"+")");
			// consigneeName must be unique, so inserting an existing name fails unless the insert
			// uses a conflict algorithm such as ignore or replace.
			db.execSQL("CREATE UNIQUE INDEX truckConsigneeIndex ON "+ tb_truck_consignee_info   +" (consigneeName)");
	}
	//在线条码反射发货[一票多品]批量赋码
	private void createBatchLabelOption(SQLiteDatabase db) {
		// A row records a label range by its two end ids rather than one row per label; the shown
		// schema does not say whether the end is inclusive.
		db.execSQL("CREATE TABLE "+tb_batch_label_option + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",start_label_id bigint"
				+ ",end_label_id bigint"
				+ ",option_type INTEGER"
				+ ",option_id INTEGER)");
	}
	//在线条码反射发货[一票多品]单赋码
	private void createSingleLabelOption(SQLiteDatabase db) {
		// One row per label; option_type and option_id have no default and stay NULL if omitted.
		db.execSQL("CREATE TABLE "+tb_single_label_option + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",label_id bigint"
				+ ",option_type INTEGER"
				+ ",option_id INTEGER)");
	}
	//在线条码推送
	private void createActivateInfo(SQLiteDatabase db) {
		// factory_code, option_mode and status are filled from their defaults only when an insert
		// omits them; product_id is stored as text here, not as a number.
		db.execSQL("CREATE TABLE "+ tb_activate_info + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",product_id VARCHAR(20)"
				+ ",product_date VARCHAR(20)"
				+ ",product_batch_number VARCHAR(20)"
				+ ",group_number VARCHAR(20)"
				+ ",factory_code VARCHAR(20) DEFAULT '358000000_6'"
				+ ",producer VARCHAR(20)"
				+ ",option_mode INTEGER DEFAULT 0 "// 0:下载未赋码,需要扫吗后上传到服务器 , 1:扫码已赋标签去服务器绑定
				+ ",status INTEGER DEFAULT 0 "//上传到服务器状态 0:未提交; 1:失败; 2:成功;
				+ ",error_code INTEGER"
				+ ",createDate DATE DEFAULT (date('now','localtime')))");
	}
	private void createProductInfo( SQLiteDatabase db) {
		// productInfo has no primary key, so nothing stops two rows with the same id; choiceCount
		// is stored here and also in productChoiceCount.
		db.execSQL("CREATE TABLE "+ tb_product_info+ " (id INTEGER,name VARCHAR(20),pNamePy VARCHAR(20),nid VARCHAR(20),p_image_url VARCHAR(20),choiceCount INTEGER)");
	}
	
	private void createProductChoiceCount( SQLiteDatabase db) {
		// id is the rowid here, so productChoiceCount holds at most one count per id.
		db.execSQL("CREATE TABLE "+ tb_product_choice_count+ " (id INTEGER PRIMARY KEY,choiceCount INTEGER)");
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
