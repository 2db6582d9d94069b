/*
 * Keeps a log of upload results in uploadStatus, each row holding an option_type, a label_count, a
 * status, an error_code and an upload_date. insertUploadStatus writes rows, and the rest read or
 * prune them by upload_date, using a seven-day window computed by SQLite's
 * date('now','localtime','-7 day'). Each method opens and closes its own handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.kia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.db.KIADBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 施恩点成功数据的数据库操作类
 */
public class KIAUploadStatusDal extends UploadStatusDalImpl {
    private KIADBHelper helper;

    public KIAUploadStatusDal(Context context) {
        helper = new KIADBHelper(context);
    }

    @Override
    public void insertUploadStatus(UploadBean uploadBean) {
        // No upload_date is supplied, so each row takes that column's default.
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "insert into uploadStatus (option_type,label_count,status," +
                "error_code) values (?,?,?,?)";
        db.execSQL(sql, new Object[]{uploadBean.getOption_type(), uploadBean.getLabel_count(), uploadBean.getStatus(),
                uploadBean.getError_code()});
        db.close();
    }

    @Override
    public void deleteUploadStatusByDate(String date) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes rows strictly earlier than date, compared by SQLite's rules for the stored
        // values.
        String sql = "delete from uploadStatus where upload_date < ?";
        db.execSQL(sql, new Object[]{date});
        db.close();
    }

    @Override
    public List<UploadBean> queryAllUploadStatus(String date) {
        List<UploadBean> uploadBeenList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Every row comes back, in no stated order.
        String sql = "select * from uploadStatus";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            uploadBeenList.add(getUploadBean(cursor));
        }
        cursor.close();
        db.close();
        return uploadBeenList;
    }

    @Override
    public void delete7DaysBefore() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Uses <= where the seven-day queries below use >. A row dated exactly seven days back is
        // therefore deleted here and left out there, so the two split the rows at the same
        // boundary.
        String sql = "delete from uploadStatus where upload_date<=date('now','localtime','-7 day')";//删除七天之前
        db.execSQL(sql);
        db.close();
    }

    @Override
    public List<UploadBean> queryUploadStatusFor7Days() {
        List<UploadBean> uploadBeenList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from uploadStatus where upload_date> date('now','localtime','-7 day')";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            uploadBeenList.add(getUploadBean(cursor));
        }
        cursor.close();
        db.close();
        return uploadBeenList;
    }

    @Override
    public UploadBean getUploadBean(Cursor cursor) {
        UploadBean uploadBean = new UploadBean();
        uploadBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        uploadBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        uploadBean.setLabel_count(cursor.getInt(cursor.getColumnIndex("label_count")));
        uploadBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        uploadBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        uploadBean.setUpload_date(cursor.getString(cursor.getColumnIndex("upload_date")));
        return uploadBean;
    }

    @Override
    public void deleteAllUploadStatus() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from uploadStatus";
        db.execSQL(sql);
        db.close();
    }

    @Override
    public List<String> queryUploadDateFor7Days() {
        List<String> uploadDateList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // DISTINCT keeps one entry per day in the window, most recent first.
        String sql = "SELECT DISTINCT upload_date FROM uploadStatus WHERE upload_date> date('now','localtime','-7 day') order by upload_date desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            uploadDateList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return uploadDateList;
    }

    @Override
    public int queryLabelCountByOptionAndDate(int option_type, String upload_date) {
        int labelCount = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        // SUM over no matching rows still returns one row holding NULL, so moveToNext succeeds
        // even then. With matches, it adds the label counts of every upload of that type on that
        // day.
        String sql = "SELECT SUM(label_count) FROM uploadStatus WHERE option_type=? AND upload_date=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type), upload_date});
        if (cursor.moveToNext()) {
            labelCount = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return labelCount;
    }
}
