/*
 * Builds and names the local SQLite schema of the liquor handset file liqueurHandset.db, and
 * exposes every table name as a public constant so other code queries the same names. Android's
 * SQLiteOpenHelper calls onCreate once, when the file does not yet exist, and that builds all
 * fifteen tables. It calls onUpgrade when the stored version is below VERSION, and that adds only
 * the three tables that arrived with version 2. Each private create method issues one statement on
 * the handle it is given and shares no other state, so their order inside onCreate does not
 * matter.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LiqueurDBHelper extends SQLiteOpenHelper {
    /**产品表*/
    public final static String tb_product_info = "productInfo";

    /**激活表*/
    public final static String tb_activate_info = "activateInfo";

    /**标签操作表（单个标签）*/
    public final static String tb_single_label_option = "singleLabelOption";

    /**标签操作表（范围标签）*/
    public final static String tb_batch_label_option = "batchLabelOption";

    /**班组信息表*/
    public final static String tb_group_info = "groupInfo";

    /**经销商信息表*/
    public final static String tb_dealer_info = "dealerInfo";

    /**激活垛外明细表*/
    public final static String tb_activate_pack_info  = "activatePackInfo";

    /**入库操作*/
    public final static  String tb_warehouse_option = "warehouseOption";

    /**销售操作*/
    public final static  String tb_sales_info = "salesInfo";

    /**拆分垛*/
    public final static  String tb_pack_info = "packInfo";

    /**拆垛*/
    public final static  String tb_unpack_info = "unpackInfo";

    /**上传状态表*/
    public final static  String tb_upload_status = "uploadStatus";

    /**先激活后入库接口*/
    public final static String tb_activate_with_relationinfo = "activateWithRelationInfo";

    /**先激活后入库接口 （垛明细）*/
    public final static String tb_pack_package_info = "packPackageInfo";

    /**拆垛（子垛信息）*/
    public final static  String tb_pack_sub_label_info = "packSubLabelInfo";


    /**
     * File name opened in the app's database directory; changing it makes Android open a
     * different, empty file and run onCreate instead of onUpgrade.
     */
    public final static String db_name = "liqueurHandset.db";
    /**
     * Schema version stamped into the file. A device still holding version 1 gets onUpgrade(db, 1,
     * 2) on its next open, while a fresh install skips onUpgrade and receives the full schema from
     * onCreate.
     */
    private final static int VERSION = 2;

    /**
     * Passing a null CursorFactory selects the default cursor. The file is not opened here but on
     * the first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
     * onUpgrade runs.
     */
    public LiqueurDBHelper(Context context) {
        super(context, db_name, null, VERSION);
    }

    /**
     * Runs inside the helper's transaction and only on a new file, so the plain CREATE TABLE
     * statements never meet an existing table; if one throws, the whole schema rolls back and
     * creation is tried again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createProductInfo(db);
        createActivateInfo(db);
        createSingleLabelOption(db);
        createBatchLabelOption(db);
        createGroupInfo(db);
        createDealerInfo(db);
        createActivatePackInfo(db);
        createWarehouseOption(db);
        createSalesInfo(db);
        createPackInfo(db);
        createUnpackInfo(db);
        createUploadStatus(db);

        // These three use IF NOT EXISTS because onUpgrade calls the same methods.
        createActivateWithRelationInfo(db);
        createPackPackageInfo(db);
        createPackSubLabelInfo(db);

    }

    /**
     * Works for any older version by re-issuing only the version 2 statements. Tables that already
     * exist are skipped, and none is altered, so older tables keep their columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本2新增的表，建表语句带 if not exists
        createActivateWithRelationInfo(db);
        createPackPackageInfo(db);
        createPackSubLabelInfo(db);
    }
    /***拆垛 子垛信息表*/
    private void createPackSubLabelInfo(SQLiteDatabase db){
        // label_id is declared bigint, which SQLite stores with integer affinity, so numeric label
        // codes stay integers and compare numerically.
        db.execSQL("CREATE TABLE if not exists " + tb_pack_sub_label_info +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT,label_id bigint,package_id INTEGER," +
                "option_id INTEGER,option_type INTEGER,labelStatus INTEGER default 0)");
    }

    /***先激活后入库表 垛明细*/
    private void createPackPackageInfo(SQLiteDatabase db){
        // createDate defaults to date('now','localtime'): the device's local day as YYYY-MM-DD
        // text with no time part, filled only when an insert omits the column, so rows from the
        // same day hold equal values.
        db.execSQL("CREATE TABLE if not exists " + tb_pack_package_info +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT, package_label_id bigint,option_id INTEGER, " +
                "option_type INTEGER, count INTEGER,status INTEGER," +
                "error_code INTEGER,createDate DATE DEFAULT (date('now','localtime')))");
    }
    /***ActivateWithRelation表*/
    private void createActivateWithRelationInfo(SQLiteDatabase db){
        // Carries the same product, team and mode columns as activateInfo, but unlike that table
        // it can be created twice without error.
        db.execSQL("CREATE TABLE if not exists " + tb_activate_with_relationinfo +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_id VARCHAR(20)," +
                "product_date VARCHAR(20)," +
                "product_batch_number VARCHAR(20)," +
                "producer VARCHAR(20)," +
                "group_number bigint," + //班组
                "option_mode INTEGER," +//作业模式
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createUnpackInfo(SQLiteDatabase db){
        // AUTOINCREMENT makes SQLite record the highest id in sqlite_sequence, so ids of deleted
        // rows are never reused and each new row gets a larger id.
        db.execSQL("CREATE TABLE " + tb_unpack_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "label_id VARCHAR(20)," +
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createPackInfo(SQLiteDatabase db){
        // package_label_id has text affinity here, while packPackageInfo declares the same name
        // bigint; SQLite does not enforce the (20) length on either.
        db.execSQL("CREATE TABLE " + tb_pack_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "describe VARCHAR(20)," +
                "count INTEGER," +
                "package_label_id VARCHAR(20)," +
                "option_mode INTEGER," +
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createSalesInfo(SQLiteDatabase db){
        // dealer_id holds dealerInfo ids, but no foreign key is declared, so SQLite does not check
        // that the dealer exists.
        db.execSQL("CREATE TABLE " + tb_sales_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "plan_num INTEGER," +
                "describe VARCHAR(20)," +
                "sales_area INTEGER," +
                "dealer_id bigint," +
                "option_mode INTEGER," + //作业模式
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createWarehouseOption(SQLiteDatabase db){
        // When an insert omits them, sale_area_code becomes 0, while dealer_id and the other
        // columns without a default stay NULL.
        db.execSQL("CREATE TABLE " + tb_warehouse_option + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "plan_num INTEGER," +//计划号
                "describe VARCHAR(20)," +
                "option_type INTEGER," + //操作类型
                "option_mode INTEGER," + //作业模式
                "sale_area_code INTEGER default 0," +
                "dealer_id bigint," +
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }
    //激活垛外明细表
    private void createActivatePackInfo(SQLiteDatabase db){
        // Holds the activateInfo columns plus package_label_id and count for one package.
        db.execSQL("CREATE TABLE " + tb_activate_pack_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_id VARCHAR(20)," +
                "product_date VARCHAR(20)," +
                "product_batch_number VARCHAR(20)," +
                "producer VARCHAR(20)," +
                "group_number bigint," + //班组
                "option_mode INTEGER," +//作业模式
                "package_label_id VARCHAR(20)," +
                "count INTEGER," +
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createDealerInfo(SQLiteDatabase db){
        // bigint PRIMARY KEY is not the exact INTEGER PRIMARY KEY form, so id is a separate unique
        // column rather than the rowid alias. Callers supply it, and a plain insert of an id
        // already present fails with a constraint error.
        db.execSQL("CREATE TABLE " + tb_dealer_info + " (id bigint PRIMARY KEY, company_id bigint,account VARCHAR(20),name VARCHAR(20),namePY VARCHAR(20),pwd VARCHAR(20),contacter VARCHAR(20)," +
                "contacterPY VARCHAR(20),contact_phone VARCHAR(20),remark VARCHAR(20),sale_area INTEGER,status INTEGER,createDate DATE DEFAULT (date('now','localtime')))");
    }



    private void createGroupInfo(SQLiteDatabase db){
        // Follows the same bigint primary key rule as dealerInfo: the caller supplies each id, and
        // each id must be unique.
        db.execSQL("CREATE TABLE " + tb_group_info + " (id bigint PRIMARY KEY,name VARCHAR(20), status INTEGER)");
    }

    private void createUploadStatus(SQLiteDatabase db){
        // The timestamp column here is upload_date rather than createDate, with the same local-day
        // default.
        db.execSQL("CREATE TABLE " + tb_upload_status + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "option_type INTEGER," +
                "label_count INTEGER," +
                "status INTEGER," +
                "error_code INTEGER," +
                "upload_date DATE DEFAULT (date('now','localtime')))");
    }

    private void createBatchLabelOption(SQLiteDatabase db){
        // Stores a whole range in one row as two bigint bounds; the schema does not require
        // start_label_id to be at most end_label_id.
        db.execSQL("CREATE TABLE " + tb_batch_label_option + " (id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",start_label_id bigint" +
                ",end_label_id bigint" +
                ",option_type INTEGER" +
                ",option_id INTEGER)");
    }

    private void createSingleLabelOption(SQLiteDatabase db){
        // Holds one label per row with the same option_type and option_id pair used by
        // batchLabelOption.
        db.execSQL("CREATE TABLE " + tb_single_label_option + " (id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",label_id bigint" +
                ",option_type INTEGER" +
                ",option_id INTEGER" +
                ",labelStatus INTEGER default 0)");
    }

    private void createActivateInfo(SQLiteDatabase db){
        // group_number is bigint, the same declared type as groupInfo.id.
        db.execSQL("CREATE TABLE " + tb_activate_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_id VARCHAR(20)," +
                "product_date VARCHAR(20)," +
                "product_batch_number VARCHAR(20)," +
                "producer VARCHAR(20)," +
                "group_number bigint," + //班组
                "option_mode INTEGER," +//作业模式
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createProductInfo(SQLiteDatabase db){
        // No primary key is declared, so inserting the same id twice leaves two rows, each with
        // its own hidden rowid.
        db.execSQL("CREATE TABLE " + tb_product_info + " (id VARCHAR(20),name VARCHAR(20), namePY VARCHAR(20),nid VARCHAR(20), status INTEGER)");
    }


    /**
     * Reports whether columnName belongs to tb by running a query and reading the cursor's column
     * names. Those names come from the table's schema, so the answer is right even when the where
     * clause matches no rows. The query fails if column is not a column of tb, and both names are
     * pasted into the SQL, so they must be plain identifiers.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tb,String column, String columnName){
        String sql = "SELECT * from " + tb + " where "+column+"=0";
        Cursor c = db.rawQuery(sql,null);
        // getColumnIndex returns -1 for an unknown name, which becomes false.
        boolean isExist = c.getColumnIndex(columnName) >= 0;
        c.close();
        return isExist;
    }
}
