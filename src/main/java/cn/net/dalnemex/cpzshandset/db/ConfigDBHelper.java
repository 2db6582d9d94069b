/*
 * Creates the single-table configuration database hansetConfig.db. It passes a ConfigDbContext to
 * SQLiteOpenHelper, so the file is resolved under external storage instead of the app's private
 * database directory. onCreate runs once, on a new file, and builds the hansetConfig table.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConfigDBHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    public static final String db_name = "hansetConfig.db";
    public static final String tb_config = "hansetConfig";

    public ConfigDBHelper(Context context) {
        super(new ConfigDbContext(context), db_name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createConfigDB(db);
    }

    /**
     * handsetMode is the primary key and cannot be null, so the table holds at most one row per
     * mode. status defaults to 1.
     */
    private void createConfigDB(SQLiteDatabase db) {
        // 创建配置表
        String SQL_CREATE_CONFIG_TABLE = "CREATE TABLE " + tb_config
                + "(handsetMode INTEGER PRIMARY KEY not null,"
                + "deviceId VARCHAR(20),"
                + "status INTEGER default 1, "
                + "expand1 VARCHAR(20), "
                + "expand2 VARCHAR(20)" + ")";
        db.execSQL(SQL_CREATE_CONFIG_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
