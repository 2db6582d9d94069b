/*
 * Creates a local SQLite database of ten tables: products and their choice counts, activation
 * records, single and ranged label operations, consignee names, shipment addresses, truck waybills
 * with their scanned codes, and responsible persons. A new file runs onCreate, whose truckInvoice
 * already has option_mode. A file recorded at a lower version instead gets onUpgrade, which uses
 * checkColumnExists to see whether truckInvoice lacks option_mode and, only then, runs ALTER TABLE
 * to add it. Two builders add a unique index after their table, so each index statement must stay
 * after its CREATE TABLE.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YthLoginShipmentDBHelper extends SQLiteOpenHelper {
	
	public static final String db_name = "ythLoginShipmentHandset.db";
	
	public static final String tb_invoice = "invoice";
	public static final String tb_truck_invoice = "truckInvoice";
	public static final String tb_truck_consignee_info = "truckConsigneeInfo";//发货单位信息表
	public static final String tb_truck_shipment_address_info = "truckShipmentAddress";//发货单位地址
	public static final String tb_product_info = "productInfo";
	public static final String tb_activate_info = "activateInfo";
	public static final String tb_single_label_option = "singleLabelOption";
	public static final String tb_batch_label_option = "batchLabelOption";
	public static final String tb_product_choice_count = "productChoiceCount";
	/**
	 * 汽运负责人表
	 */
	public static final String tb_responsible_person = "responsiblePerson";
	
	/**
	 * Files recorded at version 1 trigger onUpgrade on their next open. Files created by this
	 * helper already start at 2 and never do.
	 */
	private static final int VERSION = 2;
	
	public YthLoginShipmentDBHelper(Context context) {
		super(context, db_name, null, VERSION);
	}

	/**
	 * Runs once, for a missing file, inside the framework's transaction, so one failing statement
	 * discards every table created before it.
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
		createResponsiblePerson(db);
		
	}

	private void createResponsiblePerson(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_responsible_person).append(" (");
		// A VARCHAR primary key is not a rowid alias. It only forbids a repeated account, so a
		// second insert with the same account fails.
		sb.append("account VARCHAR(20) PRIMARY KEY, ");// 主键
		sb.append("pwd VARCHAR(20),");// 密码
		sb.append("username VARCHAR(20), ");
		sb.append("tel VARCHAR(20), ");
		//职业类型：0-汽运负责人，1-人扛负责人
		sb.append("userType integer default 0)");
		db.execSQL(sb.toString());
	}

	/**
	 * Runs whatever oldVersion and newVersion are. The column check inside makes a repeated run do
	 * nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 旧版本的truckInvoice表缺少option_mode列，在此补上
		addColumnToTruckInvoice(db);

	}
	
	/**
	 * ADD COLUMN with default 0 gives every existing row option_mode 0 at once. The new column is
	 * appended after updateDate, so its position differs from a freshly created table, which
	 * matters only to code reading columns by index.
	 */
	private void addColumnToTruckInvoice(SQLiteDatabase db) {
		if(!checkColumnExists(db, tb_truck_invoice, "id", "option_mode")){
			StringBuilder sb = new StringBuilder();
			sb.append("alter table ").append(tb_truck_invoice).append(" ");
			sb.append("add option_mode integer default 0");
			db.execSQL(sb.toString());
		}
	}
	
	/**
	 * For example, on a version 1 file the query "SELECT * from truckInvoice where id=0" returns
	 * columns without option_mode. getColumnIndex is -1, the result is false, and the column gets
	 * added; a later check returns true.
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String tableName, String findColumn, String targetColumn) {
		Cursor c = db.rawQuery("SELECT * from "
				+ tableName + " where " + findColumn + "=0", null);
		boolean isExist = c.getColumnIndex(targetColumn) < 0 ? false : true;
		c.close();
		return isExist;
	}
	
	// 将铁路和汽运单号信息合并
	private void createInvoice(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_invoice).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");// 主键Id
		// transmode and elemtype become 2 when an insert omits them.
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
		sb.append("id INTEGER PRIMARY KEY,");// 系统生成订单Id
		// There is no foreign key, so SQLite does not check responsiblePersonId against
		// responsiblePerson.account.
		sb.append("responsiblePersonId VARCHAR(20),");// 负责人id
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
		//0为单扫 1为批扫
		sb.append("option_mode INTEGER default 0,");
		sb.append("status INTEGER default 0,");
		sb.append("error_code INTEGER,");// 错误码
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
		
		// The unique pair means a repeated cityCode and detailAddress fails to insert; rows with
		// NULL in either column never clash.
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
		
		// The unique index rejects a consigneeName that already exists, comparing exactly, with
		// letter case counting.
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
		// There is no primary key, so one product id can appear in several rows.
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
		sb.append("id INTEGER PRIMARY KEY,");
		sb.append("choiceCount INTEGER)");
		db.execSQL(sb.toString());
	}

}
