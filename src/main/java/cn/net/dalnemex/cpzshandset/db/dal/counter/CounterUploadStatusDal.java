/*
 * Keeps a log of upload attempts in the uploadStatus table, with the operation type, the number of
 * labels sent, a status and an error code in each row. Rows with status 0 supply the recent list
 * of upload dates, and per-date label totals are summed by type. Rows with status 1 hold the
 * latest error for each type: insertErrorUploadStatus replaces that row, and other methods read it
 * or clear it by type. Each method opens a database from CounterDBHelper, runs its statement and
 * closes the database before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.counter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.db.CounterDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CounterUploadStatusDal extends UploadStatusDalImpl{

    private CounterDBHelper helper;

    public CounterUploadStatusDal(Context context) {
        helper = new CounterDBHelper(context);
    }

    @Override
    public void insertUploadStatus(UploadBean bean) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // upload_date is not supplied, so its value comes from the table definition, and the date
        // filters below compare against that stored value.
        sqLiteDatabase.execSQL("insert into uploadStatus (option_type,label_count,status,error_code) values (?,?,?,?)", new Object[]{bean.getOption_type(),bean.getLabel_count(),bean.getStatus(),bean.getError_code()});
        sqLiteDatabase.close();
    }

    @Override
    public void deleteUploadStatusByDate(String upload_date) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // The comparison is on text, so upload_date and the argument must share one format, such
        // as YYYY-MM-DD, for earlier dates to sort lower.
        sqLiteDatabase.execSQL("delete from uploadStatus where upload_date < ?", new Object[]{upload_date});
        sqLiteDatabase.close();
    }

    @Override
    public List<UploadBean> queryAllUploadStatus(String upload_date) {
        List<UploadBean> uploadBeanList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from uploadStatus", null);
        while (cursor.moveToNext()) {
            uploadBeanList.add(getUploadBean(cursor));
        }
        cursor.close();
        sqLiteDatabase.close();
        return uploadBeanList;
    }

    @Override
    public void delete7DaysBefore() {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // If today is day D, the date() call yields D-7 as YYYY-MM-DD text, so rows dated D-7 or
        // earlier are removed. The strict > in queryUploadStatusFor7Days keeps the other rows, D-6
        // through D.
        sqLiteDatabase.execSQL("delete from uploadStatus where upload_date<=date('now','localtime','-7 day')");
        sqLiteDatabase.close();
    }

    @Override
    public List<UploadBean> queryUploadStatusFor7Days() {
        List<UploadBean> uploadBeanList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from uploadStatus where upload_date> date('now','localtime','-7 day')", null);
        while (cursor.moveToNext()) {
            uploadBeanList.add(getUploadBean(cursor));
        }
        cursor.close();
        sqLiteDatabase.close();
        return uploadBeanList;
    }

    @Override
    public UploadBean getUploadBean(Cursor cursor) {
        UploadBean bean = new UploadBean();
        // Columns are found by name, so the cursor must come from a select * query; upload_date is
        // read as text.
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        bean.setLabel_count(cursor.getInt(cursor.getColumnIndex("label_count")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setUpload_date(cursor.getString(cursor.getColumnIndex("upload_date")));
        return bean;
    }

    @Override
    public void deleteAllUploadStatus() {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // Removes the whole log, including the error records.
        sqLiteDatabase.execSQL("delete from uploadStatus");
        sqLiteDatabase.close();
    }

    @Override
    public List<String> queryUploadDateFor7Days() {
        List<String> dateList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // Only status 0 rows are included, so a date that has only error records is left out.
        // DISTINCT with descending order gives each date once, newest first.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT upload_date FROM uploadStatus WHERE upload_date> date('now','localtime','-7 day') AND status=0 order by upload_date desc", null);
        while (cursor.moveToNext()) {
            dateList.add(cursor.getString(0));
        }
        cursor.close();
        sqLiteDatabase.close();
        return dateList;
    }

    @Override
    public int queryLabelCountByOptionAndDate(int option_type, String upload_date) {
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // There is no status filter, but error rows are written with label_count 0 and add nothing
        // to the sum. When no row matches, SUM gives NULL instead of 0.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT SUM(label_count) FROM uploadStatus WHERE option_type=? AND upload_date=?", new String[]{String.valueOf(option_type),upload_date});
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        sqLiteDatabase.close();
        return count;
    }

    @Override
    public void insertErrorUploadStatus(int option_type, int error_code) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // keep only one error record (status 1) per option type
        sqLiteDatabase.execSQL("delete from uploadStatus WHERE option_type=? AND status=?", new Object[]{option_type, 1});
        // Error rows carry label_count 0 and status 1. Because of the delete above, two failures
        // in a row for one type leave only the second error_code stored.
        sqLiteDatabase.execSQL("insert into uploadStatus (option_type,label_count,status,error_code) values (?,?,?,?)", new Object[]{option_type,0,1,error_code});
        sqLiteDatabase.close();
    }

    @Override
    public UploadBean queryErrorUploadByOptionType(int option_type) {
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from uploadStatus WHERE option_type=? AND status=?", new String[]{String.valueOf(option_type), String.valueOf(1)});
        UploadBean bean = null;
        // Only the first matching row is read, and null is returned when the type has no error
        // record.
        if (cursor.moveToNext()) {
            bean = getUploadBean(cursor);
        }
        cursor.close();
        sqLiteDatabase.close();
        return bean;
    }

    @Override
    public void deleteErrorUploadStatusByOptionType(int option_type) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // Only the status 1 rows of that type go, so the upload history is kept.
        sqLiteDatabase.execSQL("delete from uploadStatus WHERE option_type=? AND status=?", new Object[]{option_type, 1});
        sqLiteDatabase.close();
    }

}
