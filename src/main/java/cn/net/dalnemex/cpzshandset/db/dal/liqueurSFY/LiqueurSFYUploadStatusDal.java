/*
 * Records the outcome of each upload in the uploadStatus table and reads it back for a rolling
 * seven-day window. The account is read once, when the object is built, from the cached config
 * value liqueurSFYLoginAccount. That account is stamped on inserts and used to filter the queries,
 * while the delete methods act on rows of every account. Each method opens and closes its own
 * database handle through LiqueurSFYDBHelper.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYUploadStatusDal extends UploadStatusDalImpl {
    private LiqueurSFYDBHelper helper;
    /**
     * Fixed at construction, so an instance created before a different account logs in keeps using
     * the earlier account.
     */
    private String account = "";

    public LiqueurSFYUploadStatusDal(Context context) {
        helper = new LiqueurSFYDBHelper(context);
        account = new CacheGet().getCacheStringG(context, "config", "liqueurSFYLoginAccount");
    }

    //插入上传状态
    public void insertUploadStatus(UploadBean ub) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // id and upload_date are not written by this insert, yet the seven-day queries and deletes
        // below select rows by upload_date.
        db.execSQL("insert into uploadStatus (option_type,label_count,status,error_code,account) values (?,?,?,?,?)",
                new Object[]{ub.getOption_type(), ub.getLabel_count(), ub.getStatus(), ub.getError_code(), account});
        db.close();
    }

    //根据日期删除上传状态
    public void deleteUploadStatusByDate(String date) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The test is strictly less-than, so rows dated exactly on the given date are kept.
        db.execSQL("delete from uploadStatus where upload_date < ?", new Object[]{date});
        db.close();
    }

    //查询当前账号所有的上传状态
    public List<UploadBean> queryAllUploadStatus(String date) {
        List<UploadBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Filters by the cached account alone and returns all of its rows, whatever their date.
        Cursor cursor = db.rawQuery("select * from uploadStatus where account=?", new String[]{account});
        while (cursor.moveToNext()) {
            UploadBean ub = getUploadBean(cursor);
            list.add(ub);
        }
        cursor.close();
        db.close();
        return list;
    }

    //删除7天前的所有的上传状态
    @Override
    public void delete7DaysBefore() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // date('now','localtime','-7 day') gives the local date seven days back as YYYY-MM-DD.
        // This delete uses <= and the queries below use >, so any given row is either removed here
        // or reported there, never both. Unlike those queries, this delete ignores the account.
        db.execSQL("delete from uploadStatus where upload_date<=date('now','localtime','-7 day')");
        db.close();
    }

    //查询最近7天上传状态
    public List<UploadBean> queryUploadStatusFor7Days() {
        List<UploadBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from uploadStatus where upload_date> date('now','localtime','-7 day') and account=?", new String[]{account});
        while (cursor.moveToNext()) {
            UploadBean ub = getUploadBean(cursor);
            list.add(ub);
        }
        cursor.close();
        db.close();
        return list;
    }

    public UploadBean getUploadBean(Cursor cursor) {
        UploadBean ub = new UploadBean();
        ub.setId(cursor.getInt(cursor.getColumnIndex("id")));
        ub.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        ub.setLabel_count(cursor.getInt(cursor.getColumnIndex("label_count")));
        ub.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        ub.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        ub.setUpload_date(cursor.getString(cursor.getColumnIndex("upload_date")));
        return ub;
    }

    //删除所有上传状态
    public void deleteAllUploadStatus() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from uploadStatus");
        db.close();
    }

    //查询最近7天上传日期
    @Override
    public List<String> queryUploadDateFor7Days() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Returns distinct dates, newest first. Each one can be passed as the date argument of
        // queryLabelCountByOptionAndDate to total that day's labels per operation type.
        Cursor cursor = db.rawQuery("SELECT DISTINCT upload_date FROM uploadStatus WHERE upload_date> date('now','localtime','-7 day') and account=? order by upload_date desc", new String[]{account});
        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            list.add(date);
        }
        cursor.close();
        db.close();
        return list;
    }

    //根据操作类型和上传日期统计上传的标签数量
    @Override
    public int queryLabelCountByOptionAndDate(int option_type, String date) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        // SUM adds label_count across all matching uploads. When nothing matches, SUM still
        // returns one row holding NULL, so the loop body runs once.
        Cursor cursor = db.rawQuery("SELECT SUM(label_count) FROM uploadStatus WHERE option_type=? AND upload_date=? and account=?", new String[]{String.valueOf(option_type), date, account});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
}
