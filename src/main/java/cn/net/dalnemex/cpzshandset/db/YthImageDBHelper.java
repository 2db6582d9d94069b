/*
 * Creates a third local SQLite database of nine tables: products and their choice counts,
 * activation records, single and ranged label operations, consignee names, shipment addresses,
 * truck waybills, and the scanned codes linked to them. onCreate runs once for a new file and
 * calls one builder per table. Two builders also add a unique index right after their table, so
 * each index statement must stay after the CREATE TABLE it names. No table declares a foreign key,
 * so SQLite checks no cross-table links.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YthImageDBHelper extends SQLiteOpenHelper {

	public static final String db_name = "ythImageHandset.db";

	public static final String tb_invoice = "invoice";
	public static final String tb_truck_invoice = "truckInvoice";
	public static final String tb_truck_consignee_info = "truckConsigneeInfo";//发货单位信息表
	public static final String tb_truck_shipment_address_info = "truckShipmentAddress";//发货单位地址
	public static final String tb_product_info = "productInfo";
	public static final String tb_activate_info = "activateInfo";
	public static final String tb_single_label_option = "singleLabelOption";
	public static final String tb_batch_label_option = "batchLabelOption";
	public static final String tb_product_choice_count = "productChoiceCount";

	private static final int VERSION = 1;

	public YthImageDBHelper(Context context) {
		super(context, db_name, null, VERSION);
	}

	/**
	 * All builders run inside the framework's creation transaction, so a failure in any statement,
	 * including an index, discards the whole new schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createProductInfo(db);
		createProductChoiceCount(db);
		createActivateInfo(db);
		createSingleLabelOption(db);
		createBatchLabelOption(db);
		createTruckConsigneeInfo(db);
		createTruckShipmentAddressInfo(db);
		createTruckInvoice(db);
		createInvoice(db);
	}

	
	
	/**
	 * The body is empty, so a raised VERSION would reach existing files with their tables exactly
	 * as created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * For example, checking truckInvoice with findColumn id and targetColumn updateDate queries
	 * "SELECT * from truckInvoice where id=0". The cursor lists updateDate whether or not any row
	 * matches, so getColumnIndex is at least 0 and the method returns true.
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String tableName,
			String findColumn, String targetColumn) {
		Cursor c = db.rawQuery("SELECT * from " + tableName + " where "
				+ findColumn + "=0", null);
		boolean isExist = c.getColumnIndex(targetColumn) < 0 ? false : true;
		c.close();
		return isExist;
	}

	// 将铁路和汽运单号信息合并
	private void createInvoice(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_invoice).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");// 主键Id
		// transmode and elemtype both become 2 when an insert leaves them out.
		sb.append("transmode INTEGER default 2,");// "公路-N 铁路-S"
		sb.append("transid INTEGER,");// 交通方式(N/S)对应的单号表的Id
		sb.append("elemtype INTEGER default 2,");// 二维码类型
		sb.append("labelid VARCHAR(20),");// 二维码内容
		sb.append("timestamp VARCHAR(20),");// 时间戳
		sb.append("package_id varchar(32),");
		sb.append("createDate DATE DEFAULT (date('now','localtime')))");// 创建时间
		db.execSQL(sb.toString());
	}


	private void createTruckInvoice(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_truck_invoice).append(" (");
		// INTEGER PRIMARY KEY makes id the rowid. An explicit id that already exists makes a plain
		// insert fail.
		sb.append("id INTEGER PRIMARY KEY,");
		sb.append("truckNo VARCHAR(20),");// 车牌号
		sb.append("driverName VARCHAR(20), ");// 司机姓名
		sb.append("driverPhone VARCHAR(20),");// 司机电话
		sb.append("orderNo VARCHAR(20),");// 托运单号
		sb.append("gruopInfo VARCHAR(20), ");// 小组号
		sb.append("startStation INTEGER default 0,");// 起始站点
		sb.append("terminalStationCode INTEGER,");// 终到站点
		sb.append("detailAddress VARCHAR(20),");// 详细地址
		sb.append("consignee VARCHAR(20),");// 实际收货单位
		sb.append("timestamp VARCHAR(20),");
		sb.append("labelMode INTEGER default 1,");// 1-单扫，2-批扫
		sb.append("status INTEGER default 0,");// 对应的号码是否使用“0”未用，“1”已用
		sb.append("error_code INTEGER,");// 错误码
		// Both dates default to the local insert day as YYYY-MM-DD text. No trigger is declared,
		// so an UPDATE changes updateDate only when the statement sets it.
		sb.append("createDate DATE DEFAULT (date('now','localtime')),");// 创建时间
		sb.append("updateDate DATE DEFAULT (date('now','localtime')))");// 修改时间
		db.execSQL(sb.toString());
	}

	/**
	 * 将发货单位地址信息记入数据库
	 * 
	 * @param db
	 */
	private void createTruckShipmentAddressInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_truck_shipment_address_info).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");// 主键
		sb.append("provinceCode INTEGER,");// "省区"编号
		sb.append("cityCode INTEGER,");// "市"名称编号
		sb.append("detailAddress VARCHAR(20),");// 详细地址
		sb.append("detailAddressPY VARCHAR(20),");// 详细地址拼音
		sb.append("originType INTEGER default 0,");// 来源类型 1-手动；2-自动
		sb.append("createDate DATE DEFAULT (date('now','localtime')),");// 创建时间
		sb.append("updateDate DATE DEFAULT (date('now','localtime')))");// 修改时间
		db.execSQL(sb.toString());
		
		// With the unique index, a second row with the same cityCode and detailAddress, such as 1
		// and 'A' twice, fails a plain insert; Android's insert then returns -1. NULLs count as
		// distinct, so rows with a NULL in either column never clash.
		db.execSQL("CREATE UNIQUE INDEX truckShipmentAddressIndex ON truckShipmentAddress(cityCode, detailAddress)");
	}

	/**
	 *将发货单位信息记入数据库
	 * @param db
	 */
	private void createTruckConsigneeInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_truck_consignee_info).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");// 主键
		sb.append("consigneeName VARCHAR(20),");// 实际收货单位名称
		sb.append("consigneeNamePY VARCHAR(20),");// 实际收货单位名称拼音
		sb.append("originType INTEGER default 0,");// 来源类型 1-手动；2-自动
		sb.append("createDate DATE DEFAULT (date('now','localtime')),");// 创建时间
		sb.append("updateDate DATE DEFAULT (date('now','localtime')))");// 修改时间
		db.execSQL(sb.toString());
		
		// Names are compared with the default BINARY collation. Names differing only in letter
		// case are both kept, while an exact repeat fails to insert.
		db.execSQL("CREATE UNIQUE INDEX truckConsigneeIndex ON truckConsigneeInfo (consigneeName)");
	}

	private void createBatchLabelOption(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_batch_label_option).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("start_label_id bigint,");
		sb.append("end_label_id bigint,");
		sb.append("option_type INTEGER,");
		sb.append("option_id INTEGER)");
		db.execSQL(sb.toString());
	}

	private void createSingleLabelOption(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_single_label_option).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("label_id bigint,");
		sb.append("option_type INTEGER,");
		sb.append("option_id INTEGER)");
		db.execSQL(sb.toString());
	}

	private void createActivateInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_activate_info).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");// 主键Id
		sb.append("product_id VARCHAR(20),");// 商品Id
		sb.append("product_date VARCHAR(20),");// 生产日期
		sb.append("product_batch_number VARCHAR(20),");// 批次号
		sb.append("group_number VARCHAR(20),");// 组号
		// Inserts that omit factory_code, option_mode or status get the declared defaults.
		sb.append("factory_code VARCHAR(20) DEFAULT '358000000_6',");// 企业代码
		sb.append("producer VARCHAR(20),");// 生产商名称
		sb.append("option_mode INTEGER DEFAULT 0 ,");// 扫码方式【单扫、批扫】
		sb.append("status INTEGER DEFAULT 0 ,");
		sb.append("error_code INTEGER,");// 错误码
		sb.append("createDate DATE DEFAULT (date('now','localtime')))");// 创建时间
		db.execSQL(sb.toString());

	}

	private void createProductInfo(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_product_info).append(" (");
		// There is no primary key, so nothing stops one product id from being stored in several
		// rows.
		sb.append("id INTEGER,");// 产品Id
		sb.append("name VARCHAR(20),");// 产品名称
		sb.append("pNamePy VARCHAR(20),");// 产品名称PY
		sb.append("nid VARCHAR(20),");// 产品条形码
		sb.append("p_image_url VARCHAR(20),");// 照片地址
		sb.append("choiceCount INTEGER)");
		db.execSQL(sb.toString());
	}

	private void createProductChoiceCount(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_product_choice_count).append(" (");
		// The rowid-aliased id allows one count per product id. A repeated plain insert of the
		// same id fails.
		sb.append("id INTEGER PRIMARY KEY,");
		sb.append("choiceCount INTEGER)");
		db.execSQL(sb.toString());
	}

}
