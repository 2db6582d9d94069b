/*
 * Defines and creates the schema of commonFarmersHandset.db. The public table-name constants let
 * other code address the same tables that onCreate builds. SQLiteOpenHelper calls onCreate once,
 * on a database that has no schema yet, and runs it inside one transaction, so an SQL error in any
 * private builder rolls back every table made before it. Most tables record one scan or upload
 * operation with status, error_code and a createDate that SQLite fills in. VERSION is 1 and
 * onUpgrade is empty, so a database file keeps the tables it was first created with.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CommonFarmersHelper extends SQLiteOpenHelper {
	/**
	 * Schema version passed to SQLiteOpenHelper. A file already stored at this version is opened
	 * without running onCreate again.
	 */
	private static final int VERSION = 1;

	//数据库名称
	public static final String db_name = "commonFarmersHandset.db";

	//各个数据库表名称

	/**
	 * 激活信息
	 */
	public static final String tb_activate_info = "activateInfo";
	/**
	 * Each public name must equal the name used in its CREATE TABLE statement, or queries built
	 * from the constant will not find the table.
	 */
	public static final String tb_product_info = "productInfo";//出品商信息表
	public static final String tb_batch_label_option = "batchLabelOption";//批量激活或解除的信息表
	public static final String tb_single_label_option = "singleLabelOption";//单个防伪标的激活或取消的信息表

	public static final String tb_warehouse_option = "warehouseOption";//出入货处理表
	public static final String tb_sales_info = "salesInfo";//分区域销售表
	public static final String tb_pack_info = "packInfo";//防伪标与包装盒的绑定表
	public static final String tb_unpack_info = "unpackInfo";//防伪标与包装盒的解绑表
	public static final String tb_upload_status = "uploadStatus";//防伪标操作上传结果表
	public static final String tb_activate_pack_info = "activatePackInfo";//防伪标与包装盒的绑定表
	public static final String tb_pack_package_info = "packPackageInfo";//防伪标与包装盒的绑定中，下级包装盒的扫码表
	public static final String tb_pack_sub_label_info = "packSubLabelInfo";//防伪标与包装盒的绑定中，内部防伪标表
    public static final String tb_farmers_info = "farmerInfo";//养殖户信息表



    /**
     * Names the file in the app's default database directory. The file is opened only on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public CommonFarmersHelper(Context context) {
		super(context, db_name, null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table declares a foreign key to another, so the order of these builder calls does not
		// matter.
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
        createFarmerInfo(db);
	}
	/**
	 * The 'if not exists' clause makes this a no-op on a database that already has the table,
	 * instead of an SQL error. A new row gets labelStatus 0 unless the insert sets it.
	 */
	private void createPackSubLabelInfo(SQLiteDatabase db) {
		// 创建 程序包装表
		String SQL_CREATE_PACK_SUB_LABEL_INFO_TABLE = "CREATE TABLE if not exists "
				+ tb_pack_sub_label_info
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "label_id bigint," + "package_id INTEGER,"
                + "option_id INTEGER," + "option_type INTEGER,"
                + "labelStatus INTEGER default 0" + ")";
		db.execSQL(SQL_CREATE_PACK_SUB_LABEL_INFO_TABLE);
	}
	/**
	 * createDate is filled at insert time by date('now','localtime'), a YYYY-MM-DD string in the
	 * device's time zone, so inserts can leave it out.
	 */
	private void createPackPackageInfo(SQLiteDatabase db) {
		// 创建 程序包装表
		String SQL_CREATE_PACK_PACKAGE_INFO_TABLE = "CREATE TABLE if not exists "
				+ tb_pack_package_info
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "package_label_id bigint,"
				+ "option_id INTEGER, "
				+ "option_type INTEGER, " 
				+ "count INTEGER," + "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(SQL_CREATE_PACK_PACKAGE_INFO_TABLE);
	}
	private void createActivatePackInfo(SQLiteDatabase db) {
		// package_label_id is VARCHAR here but bigint in packPackageInfo. SQLite affinity stores
		// an inserted 123 as the text '123' here and as the integer 123 there, so code that
		// matches rows across both tables must use the same type.
		String SQL_CREATE_ACTIVATE_Pack_INFO_TABLE = "CREATE TABLE if not exists "
				+ tb_activate_pack_info
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "product_id VARCHAR(20),"// 订购防伪标签的产品id  
				+ "product_date VARCHAR(20)," // 订购防伪标签的生产日期
				+ "product_batch_number VARCHAR(20)," // 订购防伪标签的生产批号
				+ "producer VARCHAR(20),"
				+ "option_mode INTEGER,"
				+ "package_label_id VARCHAR(20)," + "count INTEGER,"
				+ "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(SQL_CREATE_ACTIVATE_Pack_INFO_TABLE);
	}
	/**
	 * Unlike the two pack builders above, this uses plain CREATE TABLE. It succeeds only because
	 * onCreate runs on a database that does not yet have the table.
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
	 * label_id is text here, while the single-label tables store label ids as bigint.
	 */
	private void createUnpackInfo(SQLiteDatabase db) {
		//操作类型和错误码在此只有备用功能。
		String SQL_CREATE_UNPACK_TABLE = "CREATE TABLE " + tb_unpack_info
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "label_id VARCHAR(20)," + "status INTEGER,"
				+ "error_code INTEGER," // 错误编码：0表示正常。-1表示标签找不到，-2操作标签失败
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(SQL_CREATE_UNPACK_TABLE);
	}
	/**
	 * SQLite does not enforce VARCHAR(20) lengths, so a longer describe string is stored in full.
	 * option_mode takes the two values listed in the column comment.
	 */
	private void createPackInfo(SQLiteDatabase db) {
		//操作类型和错误码在此只有备用功能。
		String SQL_CREATE_PACK_TABLE = "CREATE TABLE " + tb_pack_info
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "describe VARCHAR(20)," // 该防伪标代表的包装盒的包装信息
				+ "count INTEGER," + "package_label_id VARCHAR(20),"
				+ "option_mode INTEGER," // 操作方式：0内部标签扫码，1内外标签对应扫码
				+ "status INTEGER," + "error_code INTEGER," 
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(SQL_CREATE_PACK_TABLE);
	}

	/**
	 * sales_area is an integer code. Like the other result tables, the row carries status,
	 * error_code and a createDate default.
	 */
	private void createSalesInfo(SQLiteDatabase db) {
		// 创建 终端销售统计 表
		String SQL_CREATE_SALES_TABLE = "CREATE TABLE " + tb_sales_info
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "describe VARCHAR(20)," // 该防伪标代表的包装盒的包装信息
				+ "sales_area INTEGER," + "option_mode INTEGER,"
				+ "status INTEGER," + "error_code INTEGER,"
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(SQL_CREATE_SALES_TABLE);
	}

	/**
	 * sale_area_code is 0 whenever an insert leaves it out. Per the column comment, option_type 0
	 * means an inbound entry and 1 an outbound one.
	 */
	private void  createWarehouseOption(SQLiteDatabase db){
		// 创建 出入库管理 表
		String SQL_CREATE_WAREHOUSE_TABLE = "CREATE TABLE " + tb_warehouse_option
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "describe VARCHAR(20)," // 该防伪标代表的包装盒的包装信息
				+ "option_type INTEGER,"//出入库类型:0入；1出
				+ "option_mode INTEGER,"
				+ "sale_area_code INTEGER default 0,"//区域码
				+ "status INTEGER," + "error_code INTEGER," 
				+ "createDate DATE DEFAULT (date('now','localtime'))" + ")";
		db.execSQL(SQL_CREATE_WAREHOUSE_TABLE);
	}

	/**
	 * A batch operation is stored as one row holding its two end label ids, not as one row per
	 * label.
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
	 * farmers_id and farmers_name allow 64 characters as declared, which ties an activation record
	 * to a row of farmerInfo by value only.
	 */
	private void createActivateInfo(SQLiteDatabase db) {
		// 创建 激活信息表
		String SQL_CREATE_ACTIVATE_INFO_TABLE = "CREATE TABLE "+tb_activate_info+" (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "product_id VARCHAR(20),"// 订购防伪标签的产品id  
                + "product_date VARCHAR(20)," // 订购防伪标签的生产日期
                + "product_batch_number VARCHAR(20)," // 订购防伪标签的生产批号
                + "producer VARCHAR(20),"
                + "farmers_id VARCHAR(64)," // 养殖户id
                + "farmers_name VARCHAR(64),"
                + "option_mode INTEGER,"
                + "status INTEGER,"
                + "error_code INTEGER," // 错误编码：0表示正常。-1表示标签重复，-2表示标签出库异常。
				+ "createDate DATE DEFAULT (date('now','localtime'))"
				+ ")";
		db.execSQL(SQL_CREATE_ACTIVATE_INFO_TABLE);
	}
	/**
	 * The table name is written literally here instead of using tb_product_info. The two strings
	 * must stay equal. The table has no primary key, so duplicate ids are accepted.
	 */
	private void createProductInfo(SQLiteDatabase db) {
		// 创建出品商表
		String SQL_CREATE_PRODUCT_TABLE = "CREATE TABLE productInfo (id VARCHAR(20),"
				+ "name VARCHAR(20),"
                + " namePY VARCHAR(20)," // 名称拼音识别码
                + "nid VARCHAR(20)" // 产品简介
				+ ")";
		db.execSQL(SQL_CREATE_PRODUCT_TABLE);
	}
    /**
     * The name farmerInfo is written literally and must match tb_farmers_info. id is an
     * autoincrement row key kept apart from the farmer_id text.
     */
    private void createFarmerInfo(SQLiteDatabase db) {
        // 创建养殖户表
        String SQL_CREATE_PRODUCT_TABLE = "CREATE TABLE farmerInfo "
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "farmer_id VARCHAR(20)," // id
                + "farmer_name VARCHAR(64)" //养殖户名称
                + ")";
        db.execSQL(SQL_CREATE_PRODUCT_TABLE);
    }

	/**
	 * When VERSION is raised, SQLiteOpenHelper stores the new version without altering existing
	 * tables. New columns or tables then appear only in newly created database files.
	 */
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
	    // The query is built by concatenation and filters on column=0. If table or column does not
	    // exist, rawQuery throws an SQLiteException instead of returning false. The cursor's
	    // column names come from the statement, so the lookup works even when no row matches.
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
