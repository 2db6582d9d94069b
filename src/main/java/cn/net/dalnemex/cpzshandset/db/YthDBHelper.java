/*
 * Creates a second local SQLite database of eleven tables. They cover stations, rail and truck
 * waybills, the scanned codes linked to them, products with their choice counts, activation
 * records, single and ranged label operations, and rail stations with delivery clients. onCreate
 * runs once, for a missing file, and calls one builder per table; each builder builds its CREATE
 * TABLE text in a StringBuilder and runs it with execSQL. The invoice table refers to a waybill
 * only through its transmode and transid values, with no SQL constraint. getNowDateTime only
 * builds timestamp text and touches no table.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class YthDBHelper extends SQLiteOpenHelper {

	public static final String db_name = "ythHandset.db";

	public static final String tb_station_manager = "stationManager";
	public static final String tb_invoice = "invoice";
	public static final String tb_train_invoice = "trainInvoice";// 托运单号
	public static final String tb_truck_invoice = "truckInvoice";
	public static final String tb_product_info = "productInfo";
	public static final String tb_activate_info = "activateInfo";
	public static final String tb_single_label_option = "singleLabelOption";
	public static final String tb_batch_label_option = "batchLabelOption";
	public static final String tb_train_station_manager = "trainStation";// 省市交织站点表
	public static final String tb_train_client_info = "trainClientInfo";
	public static final String tb_product_choice_count = "productChoiceCount";
	/**
	 * The matching onUpgrade is empty, so raising this number leaves the tables of existing files
	 * unchanged.
	 */
	private static final int VERSION = 1;

	public YthDBHelper(Context context) {
		super(context, db_name, null, VERSION);
	}

	/**
	 * Runs once, for a missing file, inside a framework transaction, so a failing builder leaves
	 * no partial schema behind.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createStationManager(db);
		createInvoice(db);
		createTrainInvoice(db);
		createTruckInvoice(db);
		createProductInfo(db);
		createProductChoiceCount(db);
		createActivateInfo(db);
		createSingleLabelOption(db);
		createBatchLabelOption(db);
		createTrainStationManager(db);
		createTrainClientInfo(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * For example, with tableName invoice, findColumn id and targetColumn package_id, "SELECT *
	 * from invoice where id=0" returns a cursor listing all nine invoice columns even if no row
	 * matches. getColumnIndex is then at least 0 and the result is true; for option_mode it is -1
	 * and the result is false.
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String tableName,
			String findColumn, String targetColumn) {
		Cursor c = db.rawQuery("SELECT * from " + tableName + " where "
				+ findColumn + "=0", null);
		boolean isExist = c.getColumnIndex(targetColumn) < 0 ? false : true;
		c.close();
		return isExist;
	}

	/**
	 * 将配送客户信息记入数据库
	 * 
	 * @param db
	 */

	private void createTrainClientInfo(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes id the rowid. A row can be stored with an explicit id, and a
		// plain insert of an id that is already present fails.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_train_client_info).append(" (");
		sb.append("id INTEGER PRIMARY KEY, ");// 主键
		sb.append("consignee VARCHAR(20),");// 实际收货单位
		sb.append("regionid VARCHAR(20),");// 租户Id
		sb.append("regionName VARCHAR(20),");// 从属单位名称
		sb.append("createTime VARCHAR(20),");// 创建时间
		// createTime and updateTime are plain VARCHAR with no default, so they stay NULL unless
		// the writer supplies the text.
		sb.append("updateTime VARCHAR(20),");// 操作时间
		sb.append("consigneePY VARCHAR(20), ");// 实际收货单位拼音
		sb.append("regionNamePY VARCHAR(20))");// 从属单位拼音

		db.execSQL(sb.toString());
	}

	/**
	 * 将省市交织站点信息记入数据库
	 * 
	 * @param db
	 */
	private void createTrainStationManager(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_train_station_manager)
				.append(" (");
		sb.append("id INTEGER PRIMARY KEY,");
		sb.append("province VARCHAR(20),");
		sb.append("city VARCHAR(20),");
		sb.append("county VARCHAR(20),");
		sb.append("station VARCHAR(20),");
		sb.append("provinceCode VARCHAR(20),");
		sb.append("createTime VARCHAR(20),");
		sb.append("updateTime VARCHAR(20),");
		sb.append("stationPY VARCHAR(20),");
		sb.append("provinceCodePY VARCHAR(20))");

		db.execSQL(sb.toString());
	}

	private void createTruckInvoice(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_truck_invoice).append(" (");
		// Without AUTOINCREMENT, SQLite gives an insert that has no id a value one above the
		// current largest. The id of a deleted last row can therefore be handed out again.
		sb.append("id INTEGER PRIMARY KEY,");
		sb.append("truckno VARCHAR(20),");// 车牌号
		sb.append("drivername VARCHAR(20), ");// 司机姓名
		sb.append("driverphone VARCHAR(20),");// 司机电话
		sb.append("orderno VARCHAR(20),");// 托运单号
		sb.append("startingstation INTEGER,");// 起始站点
		sb.append("terminalstation INTEGER,");// 终到站点
		sb.append("consigneeId INTEGER,");
		sb.append("timestamp VARCHAR(20),");
		sb.append("labelMode INTEGER,");
		sb.append("status INTEGER default 0, ");
		sb.append("expand1 VARCHAR(20),");
		sb.append("expand2 VARCHAR(20),");
		sb.append("error_code INTEGER,");
		// createDate is filled at insert time with the local date as YYYY-MM-DD text. Comparing
		// these strings therefore orders rows by day.
		sb.append("createDate DATE DEFAULT (date('now','localtime')))");
		db.execSQL(sb.toString());
	}

	private void createTrainInvoice(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_train_invoice).append(" (");
		// AUTOINCREMENT keeps the highest id in sqlite_sequence, so ids of deleted rows are never
		// reused, unlike in truckInvoice.
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");// 主键Id
		sb.append("carriageno VARCHAR(20),");// 车厢号
		sb.append("startingstation INTEGER,");// 起始站点
		sb.append("terminalstation INTEGER,");// 终到站点
		sb.append("consigneeId INTEGER, ");// 单位Id
		sb.append("orderno VARCHAR(20),");// 托运单号
		sb.append("timestamp VARCHAR(20),");// 时间戳
		sb.append("labelMode INTEGER,");
		sb.append("status INTEGER default 0, ");
		sb.append("expand1 VARCHAR(20),");
		sb.append("expand2 VARCHAR(20),");
		sb.append("error_code INTEGER,");// 错误码
		sb.append("createDate DATE DEFAULT (date('now','localtime')))");
		db.execSQL(sb.toString());
	}

	/**
	 * Formats the current moment in the device's default time zone as a 19-character yyyy-MM-dd
	 * HH:mm:ss string on a 24-hour clock. A new SimpleDateFormat is built on every call, so calls
	 * share no formatter state. The lint suppression covers creating the formatter without an
	 * explicit Locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getNowDateTime() {
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		return sdFormat.format(calendar.getTime());
	}

	private void createStationManager(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_station_manager).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("stationname VARCHAR(20),");
		sb.append("stationdec VARCHAR(20),");
		sb.append("line VARCHAR(20),");
		sb.append("region VARCHAR(20),");
		sb.append("regionid VARCHAR(20),");
		sb.append("transmode INTEGER,");
		sb.append("status INTEGER,");
		sb.append("expand1 VARCHAR(20),");
		sb.append("expand2 VARCHAR(20))");
		db.execSQL(sb.toString());
	}

	// 将铁路和汽运单号信息合并
	private void createInvoice(SQLiteDatabase db) {
		// SQLite enforces neither the transmode/transid link nor any uniqueness on labelid, so the
		// same code can be stored more than once.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_invoice).append(" (");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");// 主键Id
		sb.append("transmode INTEGER,");// "公路-N 铁路-S"
		sb.append("transid INTEGER,");// 交通方式(N/S)对应的单号表的Id
		sb.append("elemtype INTEGER,");// 二维码类型
		sb.append("labelid VARCHAR(20),");// 二维码内容
		sb.append("timestamp VARCHAR(20),");// 时间戳
		sb.append("package_id varchar(32),");
		sb.append("expand1 VARCHAR(20),");
		sb.append("expand2 VARCHAR(20))");
		db.execSQL(sb.toString());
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
		// Inserts that leave out factory_code, option_mode or status get the declared defaults, so
		// the two integers read as 0 rather than NULL.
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
		// There is no primary key, so the same product id can appear in several rows, and an
		// update or delete by id touches all of them.
		sb.append("id INTEGER,");// 产品Id
		sb.append("name VARCHAR(20),");// 产品名称
		sb.append("nid VARCHAR(20),");// 产品条形码
		sb.append("p_image_url VARCHAR(20),");// 照片地址
		sb.append("choiceCount INTEGER)");
		db.execSQL(sb.toString());
	}

	/**
	 * 产品选择次数
	 */
	private void createProductChoiceCount(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(tb_product_choice_count).append(" (");
		// Allows at most one count row per product id. Inserting an existing id again fails unless
		// INSERT OR REPLACE or an update is used.
		sb.append("id INTEGER PRIMARY KEY,");
		sb.append("choiceCount INTEGER)");
		db.execSQL(sb.toString());
	}
}
