/*
 * Creates seedsHandset.db with three tables, for products, land plots and certificates.
 * SQLiteOpenHelper calls onCreate on first open, and VERSION stays at 1, so the schema is only
 * ever created, never migrated.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SeedsDBHelper extends SQLiteOpenHelper {

    /**产品表*/
    public final static String tb_product_info = "productInfo";

    /**激活表*/
    public final static String tb_activate_info = "activateInfo";

	/**地块*/
	public final static String tb_land_info = "landinfo";

    /**证书*/
    public final static String tb_zhengshu_info = "zhengshuinfo";


    public final static String db_name = "seedsHandset.db";
    private final static int VERSION = 1;

    public SeedsDBHelper(Context context) {
        super(context, db_name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        productInfo(db);
		landInfo(db);
        zhengshuInfo(db);
    }

    /**
     * VERSION is 1, so this is never called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void productInfo(SQLiteDatabase db){
        // The key column is named _id, the column Android's CursorAdapter looks for, so these rows
        // can back list views directly.
        db.execSQL("CREATE TABLE " + tb_product_info + " (_id integer primary key autoincrement," +
                "product_id varchar(32) , " +
                "name varchar(64) , " +
                "nid varchar(32) ," +
                "product_option varchar(64))");
    }


    private void landInfo(SQLiteDatabase db){
            // The declared type of land_id contains INT, so SQLite gives it integer affinity.
            // create_date and update_date are plain text with no default, so callers fill them.
            db.execSQL("CREATE TABLE " + tb_land_info + " (_id integer primary key autoincrement, " +
                    "land_id interger," +
                    "land_name varchar(30) ," +
                    "area varchar(30)," +
                    "addr varchar(100)," +
                    "charger varchar(50) , " +
                    "phonenum varchar(30) ," +
                    "des varchar(30) ," +
                    "create_date varchar(30)," +
                    "update_date varchar(30) )");
    }

    private void zhengshuInfo(SQLiteDatabase db){
        // The certificate id gets integer affinity by the same INT rule, and both date columns are
        // text supplied by callers.
        db.execSQL("CREATE TABLE " + tb_zhengshu_info + " (_id integer primary key autoincrement, " +
                "zhengshu_id interger," +
                "zhengshu_name varchar(30) ," +
                "update_date varchar(30)," +
                "create_date varchar(30))");
    }
}
