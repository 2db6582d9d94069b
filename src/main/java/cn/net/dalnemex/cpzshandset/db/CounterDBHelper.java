/*
 * Creates counterHandset.db with two tables: one row per single-label operation and one row per
 * upload result. onCreate builds both on a new database. VERSION 1 with an empty onUpgrade means
 * an existing file keeps the schema it was created with. The private checkColumnExists probes a
 * table for a column by running a query and reading the column names of the result.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CounterDBHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public static final String db_name = "counterHandset.db";
    /**
     * These names match tables in CommonFarmersHelper, but they live in a separate database file,
     * so rows never mix between the two.
     */
    public static final String tb_single_label_option = "singleLabelOption";//单个防伪标的激活或取消的信息表

    public static final String tb_upload_status = "uploadStatus";//上传结果表


    public CounterDBHelper(Context context) {
        super(context, db_name, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createSingleLabelOption(db);
        createUploadStatus(db);

    }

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
     * The two date defaults use datetime(), which stores local 'YYYY-MM-DD HH:MM:SS', unlike
     * date() in the upload table. update_date starts equal to create_date and changes only when an
     * UPDATE sets it.
     */
    private void createSingleLabelOption(SQLiteDatabase db) {
        // 创建单个标签操作表
        String SQL_CREATE_SINGLE_LABEL_OPTION_TABLE = "CREATE TABLE " + tb_single_label_option
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "label_id bigint,"
                + "option_type INTEGER,"//操作类型:激活，解除，批量替换
                + "option_id INTEGER,"
                + "labelStatus INTEGER default 0,"
                + "create_date DATE DEFAULT (datetime('now','localtime')),"
                + "update_date DATE DEFAULT (datetime('now','localtime'))"
                + ")";
        db.execSQL(SQL_CREATE_SINGLE_LABEL_OPTION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 检测字段是否存在
     *
     * @param db
     * @param table
     * @param column
     * @param columnName
     * @return true 存在；false 不存在
     */
    private boolean checkColumnExists(SQLiteDatabase db, String table, String column, String columnName) {
        // If the column named in the WHERE clause is missing, this throws instead of returning
        // false. A query that matches no rows still reports its column names.
        Cursor cursor = db.rawQuery("SELECT * from " + table + " where " + column + "=0", null);
        //按列名获取列索引，如果不存在该列，此处为-1；
        int columnIndex = cursor.getColumnIndex(columnName);
        cursor.close();
        if (columnIndex < 0) {
            return false;
        }
        return true;
    }

}
