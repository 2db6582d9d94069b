/*
 * Builds and names the local SQLite schema of a second handset file, liqueurSFYHandset.db, kept
 * apart from liqueurHandset.db, so tables with the same names in both files never collide. On
 * first open SQLiteOpenHelper calls onCreate, which creates sixteen tables. Most of them extend
 * the liquor layout with an account column naming the user who made the record, and two tables
 * exist only here: returned goods and the responsible person list. With VERSION at 1 the schema is
 * only ever created in full and never migrated.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LiqueurSFYDBHelper extends SQLiteOpenHelper {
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

    /**上传状态表*/
    public final static  String tb_upload_status = "uploadStatus";

    /**先激活后入库接口*/
    public final static String tb_activate_with_relationinfo = "activateWithRelationInfo";

    /**先激活后入库接口 （垛明细）*/
    public final static String tb_pack_package_info = "packPackageInfo";

    /**拆垛（子垛信息）*/
    public final static  String tb_pack_sub_label_info = "packSubLabelInfo";

    /**退货*/
    public final static String tb_returned_goods_info="returnedGoodsInfo";

    /**责任人信息表*/
    public final static String tb_responsible_person = "responsiblePerson";


    /**
     * A different file from LiqueurDBHelper.db_name, so each helper keeps its own tables and its
     * own version counter.
     */
    public final static String db_name = "liqueurSFYHandset.db";
    /**
     * Version stamped into the file; raising it triggers onUpgrade on devices that already hold
     * version 1.
     */
    private final static int VERSION = 1;

    /**
     * Opening is deferred until getReadableDatabase or getWritableDatabase, which then runs
     * onCreate for a new file.
     */
    public LiqueurSFYDBHelper(Context context) {
        super(context, db_name, null, VERSION);
    }

    /**
     * Runs once, in the helper's transaction, on a new file; if any statement throws, everything
     * rolls back and creation is retried on the next open.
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
        createUploadStatus(db);

        // These three carry IF NOT EXISTS, while the other create methods here do not.
        createActivateWithRelationInfo(db);
        createPackPackageInfo(db);
        createPackSubLabelInfo(db);
        createReturnedGoodsInfo(db);
        createResponsiblePerson(db);

    }

    /**
     * With VERSION at 1 this is never called. Raising VERSION without adding steps here leaves
     * existing devices on their version 1 tables, because onCreate does not run again for them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createResponsiblePerson(SQLiteDatabase db) {

        // Rows are keyed by account text rather than a numeric id, so each account appears at most
        // once and inserting an existing account fails with a constraint error.
        db.execSQL("CREATE TABLE " + tb_responsible_person + " (account VARCHAR(20) PRIMARY KEY, pwd VARCHAR(20)," +
                "username VARCHAR(20), usernamePY VARCHAR(20)," +
                "tel VARCHAR(20), userType integer default 0)");
    }
    private void createReturnedGoodsInfo(SQLiteDatabase db) {
        // Records one return per row with the acting account, plus the status and error_code pair
        // and a createDate that SQLite fills with the local day as YYYY-MM-DD text.
        db.execSQL("CREATE TABLE " + tb_returned_goods_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "account VARCHAR(20)," +
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    /***拆垛 子垛信息表*/
    private void createPackSubLabelInfo(SQLiteDatabase db) {
        // Same layout as the liquor file's sub-label table; label_id gets integer affinity from
        // its bigint type.
        db.execSQL("CREATE TABLE if not exists " + tb_pack_sub_label_info +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT,label_id bigint,package_id INTEGER," +
                "option_id INTEGER,option_type INTEGER,labelStatus INTEGER default 0)");
    }

    /***先激活后入库表 垛明细*/
    private void createPackPackageInfo(SQLiteDatabase db) {
        // Adds account to the liquor layout; package_label_id is bigint here but VARCHAR in
        // packInfo and activatePackInfo.
        db.execSQL("CREATE TABLE if not exists " + tb_pack_package_info +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT, package_label_id bigint,option_id INTEGER, " +
                "option_type INTEGER, count INTEGER,account VARCHAR(20),status INTEGER," +
                "error_code INTEGER,createDate DATE DEFAULT (date('now','localtime')))");
    }

    /***ActivateWithRelation表*/
    private void createActivateWithRelationInfo(SQLiteDatabase db) {
        // The account column records the user behind each activation, next to the same product and
        // team columns as activateInfo.
        db.execSQL("CREATE TABLE if not exists " + tb_activate_with_relationinfo +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_id VARCHAR(20)," +
                "product_date VARCHAR(20)," +
                "product_batch_number VARCHAR(20)," +
                "producer VARCHAR(20)," +
                "group_number bigint," + //班组
                "option_mode INTEGER," +//作业模式
                "account VARCHAR(20),"+//用户编号
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createPackInfo(SQLiteDatabase db) {
        // AUTOINCREMENT keeps the highest id in sqlite_sequence, so ids are never reused after
        // deletes.
        db.execSQL("CREATE TABLE " + tb_pack_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "describe VARCHAR(20)," +
                "count INTEGER," +
                "package_label_id VARCHAR(20)," +
                "option_mode INTEGER," +
                "account VARCHAR(20),"+
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createSalesInfo(SQLiteDatabase db) {
        // Unlike the liquor sales table, this one also stores account, product_id and
        // to_sale_person. dealer_id has no foreign key, so SQLite does not check it against
        // dealerInfo.
        db.execSQL("CREATE TABLE " + tb_sales_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "plan_num INTEGER," +
                "describe VARCHAR(20)," +
                "account VARCHAR(20),"+
                "product_id VARCHAR(20)," +
                "sales_area INTEGER," +
                "to_sale_person VARCHAR(20),"+
                "dealer_id bigint," +
                "option_mode INTEGER," + //作业模式
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createWarehouseOption(SQLiteDatabase db) {
        // Adds account, to_sale_account and product_id to the liquor layout. When an insert omits
        // it, sale_area_code becomes 0, while other columns without a default stay NULL.
        db.execSQL("CREATE TABLE " + tb_warehouse_option + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "plan_num INTEGER," +//计划号
                "describe VARCHAR(20)," +
                "option_type INTEGER," + //操作类型
                "option_mode INTEGER," + //作业模式
                "account VARCHAR(20)," +
                "to_sale_account VARCHAR(20)," +
                "product_id VARCHAR(20)," +
                "sale_area_code INTEGER default 0," +
                "dealer_id bigint," +
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    //激活垛外明细表
    private void createActivatePackInfo(SQLiteDatabase db) {
        // Holds the activateInfo columns plus package_label_id, count and account for one package.
        db.execSQL("CREATE TABLE " + tb_activate_pack_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_id VARCHAR(20)," +
                "product_date VARCHAR(20)," +
                "product_batch_number VARCHAR(20)," +
                "producer VARCHAR(20)," +
                "group_number bigint," + //班组
                "option_mode INTEGER," +//作业模式
                "package_label_id VARCHAR(20)," +
                "count INTEGER," +
                "account VARCHAR(20)," +
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createDealerInfo(SQLiteDatabase db) {
        // bigint PRIMARY KEY is not the rowid alias, so the caller must supply each id and a
        // repeated id is rejected.
        db.execSQL("CREATE TABLE " + tb_dealer_info + " (id bigint PRIMARY KEY, company_id bigint,account VARCHAR(20),name VARCHAR(20),namePY VARCHAR(20),pwd VARCHAR(20),contacter VARCHAR(20)," +
                "contacterPY VARCHAR(20),contact_phone VARCHAR(20),remark VARCHAR(20),sale_area INTEGER,status INTEGER,createDate DATE DEFAULT (date('now','localtime')))");
    }


    private void createGroupInfo(SQLiteDatabase db) {
        // The caller supplies each id; the same unique rule applies as in dealerInfo.
        db.execSQL("CREATE TABLE " + tb_group_info + " (id bigint PRIMARY KEY,name VARCHAR(20), status INTEGER)");
    }

    private void createUploadStatus(SQLiteDatabase db) {
        // Uses upload_date as its timestamp, with the local-day default, and adds account.
        db.execSQL("CREATE TABLE " + tb_upload_status + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "option_type INTEGER," +
                "label_count INTEGER," +
                "account VARCHAR(20),"+
                "status INTEGER," +
                "error_code INTEGER," +
                "upload_date DATE DEFAULT (date('now','localtime')))");
    }

    private void createBatchLabelOption(SQLiteDatabase db) {
        // One row holds a whole label range plus the account; the schema does not check the order
        // of the bounds.
        db.execSQL("CREATE TABLE " + tb_batch_label_option + " (id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",start_label_id bigint" +
                ",end_label_id bigint" +
                ",option_type INTEGER" +
                ",option_id INTEGER"+
                ",account VARCHAR(20))");


    }

    private void createSingleLabelOption(SQLiteDatabase db) {
        // One label per row, with labelStatus starting at 0 and the acting account.
        db.execSQL("CREATE TABLE " + tb_single_label_option + " (id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",label_id bigint" +
                ",option_type INTEGER" +
                ",option_id INTEGER" +
                ",labelStatus INTEGER default 0"+
                ",account VARCHAR(20))");

    }

    private void createActivateInfo(SQLiteDatabase db) {
        // group_number is bigint, the same declared type as groupInfo.id.
        db.execSQL("CREATE TABLE " + tb_activate_info + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_id VARCHAR(20)," +
                "product_date VARCHAR(20)," +
                "product_batch_number VARCHAR(20)," +
                "producer VARCHAR(20)," +
                "group_number bigint," + //班组
                "option_mode INTEGER," +//作业模式
                "account VARCHAR(20)," +
                "status INTEGER," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createProductInfo(SQLiteDatabase db) {
        // No primary key, so a repeated id produces a second row.
        db.execSQL("CREATE TABLE " + tb_product_info + " (id VARCHAR(20),name VARCHAR(20), namePY VARCHAR(20),nid VARCHAR(20), status INTEGER)");
    }


    /**
     * Reports whether columnName is in tb from the query's result columns, which come from the
     * schema even when no row matches. The query fails if column is not in tb, and both names are
     * pasted into the SQL unquoted.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tb, String column, String columnName) {
        String sql = "SELECT * from " + tb + " where " + column + "=0";
        Cursor c = db.rawQuery(sql, null);
        // getColumnIndex gives -1 for an unknown name, mapped to false; the cursor is closed
        // before returning.
        boolean isExist = c.getColumnIndex(columnName) >= 0;
        c.close();
        return isExist;
    }
}
