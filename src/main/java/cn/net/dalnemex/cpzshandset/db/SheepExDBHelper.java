/*
 * Creates sheepExHandset.db for the sheep handset, with label, upload, dealer and goods-exchange
 * tables. On first open SQLiteOpenHelper runs onCreate, which creates all six tables. Its
 * dealerInfo shares a name with the liquor helpers' table but lives in a different file and has a
 * different layout.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SheepExDBHelper extends SQLiteOpenHelper {
    /**产品表*/

    public final static String tb_product_info = "productInfo";

    /**标签操作表（单个标签）*/
    public final static String tb_single_label_option = "singleLabelOption";

    /**标签操作表（范围标签）*/
    public final static String tb_batch_label_option = "batchLabelOption";

    /**
     * 上传状态表
     */
    public final static String tb_upload_status = "uploadStatus";
    /**
     * 经销商信息表
     */
    public final static String tb_sheep_dealer_info = "dealerInfo";
    /**
     * 肉羊换货表
     */
    public final static String tb_sheep_exchange_cargo_option = "sheepExchangeCargo";


    /**
     * Separate file name, so this schema never mixes with the liquor or seed databases.
     */
    public final static String db_name = "sheepExHandset.db";
    /**
     * With VERSION at 1 only onCreate ever runs; the empty onUpgrade is never reached.
     */
    private final static int VERSION = 1;

    public SheepExDBHelper(Context context) {
        super(context, db_name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createProductInfo(db);
        createSingleLabelOption(db);
        createBatchLabelOption(db);
        createUploadStatus(db);
        createDealerInfo(db);
        createExchangeCargoOption(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    private void createExchangeCargoOption(SQLiteDatabase db) {
        // option_mode and status default to 0. Both createDate and updateDate get the local day on
        // insert only, so updateDate keeps its insert value unless an update sets it explicitly.
        db.execSQL("CREATE TABLE " + tb_sheep_exchange_cargo_option + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "product_id INTEGER," +
                "from_dealer_id INTEGER," +
                "to_dealer_id INTEGER," +
                "to_dealer_sale_area INTEGER," +
                "exchange_count INTEGER," +
                "option_mode INTEGER default 0," + //作业模式
                "status INTEGER default 0," +
                "error_code INTEGER," +
                "createDate DATE DEFAULT (date('now','localtime'))," +
                "updateDate DATE DEFAULT (date('now','localtime')))");
    }

    private void createDealerInfo(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so it aliases the rowid: an insert that omits it gets the
        // next free number, while a repeated id fails. createTime is kept as text exactly as the
        // caller gives it.
        db.execSQL("CREATE TABLE " + tb_sheep_dealer_info + " (id INTEGER PRIMARY KEY," +
                "province VARCHAR(20),market VARCHAR(20),name VARCHAR(20),phone VARCHAR(20),code VARCHAR(20)," +
                "remark VARCHAR(20),createTime VARCHAR(20),area_code INTEGER,status INTEGER)");
    }

    /**
     * AUTOINCREMENT keeps upload ids increasing, and upload_date defaults to the local day as
     * YYYY-MM-DD text.
     */
    private void createUploadStatus(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tb_upload_status + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "option_type INTEGER," +
                "label_count INTEGER," +
                "status INTEGER," +
                "error_code INTEGER," +
                "upload_date DATE DEFAULT (date('now','localtime')))");
    }

    /**
     * Stores a label range as two bigint bounds in one row; their order is not checked.
     */
    private void createBatchLabelOption(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tb_batch_label_option + " (id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",start_label_id bigint" +
                ",end_label_id bigint" +
                ",option_type INTEGER" +
                ",option_id INTEGER)");
    }

    private void createSingleLabelOption(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tb_single_label_option + " (id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",label_id bigint" +
                ",option_type INTEGER" +
                ",option_id INTEGER" +
                ",labelStatus INTEGER default 0)");
    }

    private void createProductInfo(SQLiteDatabase db) {
        // Unlike the liquor productInfo, there is no status column, and with no key a repeated id
        // adds a second row.
        db.execSQL("CREATE TABLE " + tb_product_info + " (id VARCHAR(20),name VARCHAR(20), namePY VARCHAR(20),nid VARCHAR(20))");
    }


    /**
     * Reports whether columnName is in tb from the column names of a query whose where clause may
     * match nothing. The query fails if column is not in tb, and the cursor is closed before
     * returning.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tb, String column, String columnName) {
        String sql = "SELECT * from " + tb + " where " + column + "=0";
        Cursor c = db.rawQuery(sql, null);
        boolean isExist = c.getColumnIndex(columnName) >= 0;
        c.close();
        return isExist;
    }

}
