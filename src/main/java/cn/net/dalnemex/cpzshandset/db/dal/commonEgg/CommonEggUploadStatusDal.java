/*
 * Stores and reads upload results in the uploadStatus table of the egg database, one row per
 * upload with its operation type, label count, status and error code. Every method opens its own
 * connection from the helper and closes it before returning, so calls need no set-up or ordering
 * and no connection outlives a call. The date filters compare upload_date with SQLite's
 * date('now','localtime','-7 day'), a YYYY-MM-DD text value. Query results are turned into
 * UploadBean objects by getUploadBean.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonEggUploadStatusDal extends UploadStatusDalImpl {
	private CommonEggDBHelper helper;

	public CommonEggUploadStatusDal(Context context) {
		helper = new CommonEggDBHelper(context);
	}

	public void insertUploadStatus(UploadBean uploadBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// upload_date is not in the column list, so each new row takes that column's default
		// value.
		String sql = "insert into uploadStatus (option_type,label_count,status,error_code) values (?,?,?,?)";
		db.execSQL(
				sql,
				new Object[] { uploadBean.getOption_type(),
						uploadBean.getLabel_count(), uploadBean.getStatus(),
						uploadBean.getError_code() });
		db.close();
	}

	public void deleteUploadStatusByDate(String date) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// This is a plain comparison of the stored value with the argument, so the argument must
		// use the same format as upload_date for '<' to order by date.
		String sql = "delete from uploadStatus where upload_date < ?";
		db.execSQL(sql, new Object[] { date });
		db.close();
	}

	public List<UploadBean> queryAllUploadStatus(String date) {
		List<UploadBean> list = new ArrayList<UploadBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Selects every column so that getUploadBean finds all the names it looks up.
		String sql = "select * from uploadStatus";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			UploadBean bean = getUploadBean(cursor);
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}

	public void delete7DaysBefore() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// '<=' here and '>' in the seven-day queries split the dated rows exactly. A row dated
		// seven days before today's local date is deleted by this call and is left out of those
		// queries, so each dated row falls on exactly one side.
		String sql = "delete from uploadStatus where upload_date<=date('now','localtime','-7 day')";
		db.execSQL(sql);
		db.close();
	}

	public List<UploadBean> queryUploadStatusFor7Days() {
		List<UploadBean> list = new ArrayList<UploadBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from uploadStatus where upload_date> date('now','localtime','-7 day')";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			list.add(getUploadBean(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public UploadBean getUploadBean(Cursor cursor) {
		// Each looked-up name must be in the cursor's columns, which holds for the select *
		// queries in this class; getColumnIndex gives -1 for an absent name.
		UploadBean uploadBean = new UploadBean();
		uploadBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		uploadBean.setOption_type(cursor.getInt(cursor
				.getColumnIndex("option_type")));
		uploadBean.setLabel_count(cursor.getInt(cursor
				.getColumnIndex("label_count")));
		uploadBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		uploadBean.setError_code(cursor.getInt(cursor
				.getColumnIndex("error_code")));
		uploadBean.setUpload_date(cursor.getString(cursor
				.getColumnIndex("upload_date")));
		return uploadBean;
	}

	@Override
	public void deleteAllUploadStatus() {
		SQLiteDatabase db = helper.getWritableDatabase();
		String deleteSql = "delete from uploadStatus";
		db.execSQL(deleteSql);
		db.close();
	}

	@Override
	public List<String> queryUploadDateFor7Days() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// DISTINCT together with the descending sort lists each upload day in the window once,
		// newest first. Cursor column 0 is that date string.
		String sql = "SELECT DISTINCT upload_date FROM uploadStatus WHERE upload_date> date('now','localtime','-7 day') order by upload_date desc";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public int queryLabelCountByOptionAndDate(int optype, String date) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// SUM returns exactly one row, and its value is NULL when no row matches both the type and
		// the date. The loop keeps that single row's value.
		String sql = "SELECT SUM(label_count) FROM uploadStatus WHERE option_type=? AND upload_date=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(optype),
				date });
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();

		return count;
	}

}
