/*
 * Stores and reads records of upload outcomes in the uploadStatus table of the database opened by
 * CommonFarmersHelper. Each record holds an operation type, a label count, a status and an error
 * code. Every method opens its own connection from the helper, runs one statement and closes it
 * before returning, so no connection or cursor outlives a call. Reads turn each row into an
 * UploadBean through getUploadBean. The seven-day methods all compare upload_date against the same
 * cutoff, the local date seven days back.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersUploadStatusDal extends UploadStatusDalImpl {
    private CommonFarmersHelper helper;
    public CommonFarmersUploadStatusDal(Context context) {
        helper = new CommonFarmersHelper(context);
    }
    @Override
    public void insertUploadStatus(UploadBean bean) {
        // id and upload_date are left out of the insert, so their values come from the table
        // definition rather than from the bean.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into uploadStatus (option_type,label_count,status,error_code) values (?,?,?,?)",
                new Object[]{bean.getOption_type(),bean.getLabel_count(),bean.getStatus(),bean.getError_code()});
        db.close();
    }

    @Override
    public void deleteUploadStatusByDate(String date) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The comparison is between text values, so a row is removed only when its upload_date
        // sorts before the given date as a string.
        db.execSQL("delete from uploadStatus where upload_date < ?",new Object[]{date});
        db.close();
    }


    @Override
    public List<UploadBean> queryAllUploadStatus(String date) {
        List<UploadBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from uploadStatus",null);
        while (cursor.moveToNext()){
            list.add(getUploadBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public void delete7DaysBefore() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // date('now','localtime','-7 day') gives the local calendar day seven days ago as text;
        // rows on that day or earlier are removed, which is exactly the set
        // queryUploadStatusFor7Days leaves out.
        db.execSQL("delete from uploadStatus where upload_date<=date('now','localtime','-7 day')");
        db.close();
    }

    @Override
    public List<UploadBean> queryUploadStatusFor7Days() {
        List<UploadBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from uploadStatus where upload_date> date('now','localtime','-7 day')",null);
        while (cursor.moveToNext()){
            list.add(getUploadBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public UploadBean getUploadBean(Cursor cursor) {
        UploadBean bean = new UploadBean();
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
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from uploadStatus");
        db.close();
    }

    @Override
    public List<String> queryUploadDateFor7Days() {

        List<String> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // DISTINCT with descending order gives each upload day inside the window once, newest
        // first.
        Cursor cursor = db.rawQuery("SELECT DISTINCT upload_date FROM uploadStatus WHERE upload_date> date('now','localtime','-7 day') order by upload_date desc",null);
        while (cursor.moveToNext()){
            list.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public int queryLabelCountByOptionAndDate(int option_type, String upload_date) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        // SUM adds the label counts of every record with this type on this exact day, so several
        // uploads of one type on one day come back as a single total.
        Cursor cursor = db.rawQuery("SELECT SUM(label_count) FROM uploadStatus WHERE option_type=? AND upload_date=?",new String[]{String.valueOf(option_type),upload_date});
        while (cursor.moveToNext()){
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }
}
