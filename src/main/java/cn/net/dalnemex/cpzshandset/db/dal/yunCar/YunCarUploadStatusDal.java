/*
 * Keeps a log of upload results in the SQLite table uploadStatus through a YunCarDBHelper,
 * implementing the methods of UploadStatusDalImpl. Every method opens a database from the helper
 * and runs one SQL statement. It then closes the cursor and the database before returning, so no
 * connection outlives a call. Query methods turn each row into an UploadBean through
 * getUploadBean. The seven-day window compares upload_date with SQLite's
 * date('now','localtime','-7 day'), so delete7DaysBefore and the two seven-day queries split the
 * rows between them.
 */
package cn.net.dalnemex.cpzshandset.db.dal.yunCar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.db.YunCarDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

public class YunCarUploadStatusDal extends UploadStatusDalImpl {

	private YunCarDBHelper helper;

	public YunCarUploadStatusDal(Context context) {
		helper = new YunCarDBHelper(context);
	}

	@Override
	public void insertUploadStatus(UploadBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only four columns are written; id and upload_date are not set by this statement.
		db.execSQL("insert into uploadStatus (option_type,label_count,status,error_code) values (?,?,?,?)",
				new Object[] { bean.getOption_type(), bean.getLabel_count(), bean.getStatus(), bean.getError_code() });
		db.close();
	}

	@Override
	public void deleteUploadStatusByDate(String upload_date) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The comparison is strict, so a row whose upload_date equals the argument is kept.
		db.execSQL("delete from uploadStatus where upload_date < ?", new Object[] { upload_date });
		db.close();
	}

	@Override
	public List<UploadBean> queryAllUploadStatus(String date) {
		List<UploadBean> list = new ArrayList<UploadBean>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from uploadStatus", null);
		while (cursor.moveToNext()) {
			list.add(getUploadBean(cursor));
		}
		cursor.close();
		db.close();

		return list;
	}

	@Override
	public void delete7DaysBefore() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// This uses <= where the seven-day queries use >. With today as day D, a row dated D-7 is
		// deleted here and a row dated D-6 is still returned there.
		db.execSQL("delete from uploadStatus where upload_date<=date('now','localtime','-7 day')");
		db.close();
	}

	@Override
	public List<UploadBean> queryUploadStatusFor7Days() {
		List<UploadBean> list = new ArrayList<UploadBean>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from uploadStatus where upload_date> date('now','localtime','-7 day')", null);
		while (cursor.moveToNext()) {
			list.add(getUploadBean(cursor));
		}
		cursor.close();
		db.close();

		return list;
	}

	@Override
	public UploadBean getUploadBean(Cursor cursor) {
		UploadBean bean = new UploadBean();
		// Columns are looked up by name, so the mapping does not depend on the column order that
		// select * returns.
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
		List<String> list = new ArrayList<String>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT DISTINCT upload_date FROM uploadStatus WHERE upload_date> date('now','localtime','-7 day') order by upload_date desc",
						null);
		while (cursor.moveToNext()) {
			// Index 0 is upload_date, the only selected column; dates come newest first with
			// duplicates removed.
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();

		return list;
	}

	@Override
	public int queryLabelCountByOptionAndDate(int type, String date) {
		int count = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT SUM(label_count) FROM uploadStatus WHERE option_type=? AND upload_date=?",
				new String[] { String.valueOf(type), date });
		// SUM gives one row even when no record matches, and the date must equal the stored
		// upload_date exactly.
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return count;
	}
}
