/*
 * Stores and reads upload status records in the uploadStatus table through a CommonDBHelper made
 * from the caller's Context. Each public method opens its own database handle, runs one or a few
 * statements, and closes the handle before it returns, so no connection or cursor outlives a call.
 * Every row-reading query passes its cursor to getUploadBean, which maps one row to an UploadBean
 * by column name. The seven-day purge and the seven-day queries use the same local-time cutoff
 * with opposite comparisons.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :CommonUploadStatusDal.java 通用产品数据库操作类
 */
public class CommonUploadStatusDal extends UploadStatusDalImpl{

	/**
	 * Helper kept for the life of this object; each call asks it for a fresh readable or writable
	 * database.
	 */
	private CommonDBHelper helper;
	
	public CommonUploadStatusDal(Context context){
		helper = new CommonDBHelper(context);
	}
	
	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl#insertUploadStatus(cn.net.dalnemex.cpzshandset.bean.UploadBean)
	 */
	@Override
	public void insertUploadStatus(UploadBean uploadBean) {
		// The insert supplies neither id nor upload_date, so those two columns take whatever the
		// table gives them.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into uploadStatus (option_type,label_count,status,error_code) values (?,?,?,?)",
				new Object[]{uploadBean.getOption_type(),uploadBean.getLabel_count(),uploadBean.getStatus(),uploadBean.getError_code()});
		// Closing after every statement means the next call reopens the database through the
		// helper.
		db.close();
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl#deleteUploadStatusByDate(java.lang.String)
	 */
	@Override
	public void deleteUploadStatusByDate(String dateNow) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes rows whose upload_date is strictly below dateNow, so rows equal to dateNow are
		// kept; the comparison follows SQLite's ordering for the stored values.
		db.execSQL("delete from uploadStatus where upload_date < ?",new Object[]{dateNow});
		db.close();
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl#queryAllUploadStatus(java.lang.String)
	 */
	@Override
	public List<UploadBean> queryAllUploadStatus(String today) {
		
		List<UploadBean> list = new ArrayList<UploadBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// No WHERE clause and no ORDER BY: every row is returned, in whatever order SQLite yields
		// them, and an empty table gives an empty list.
		Cursor cursor = db.rawQuery("select * from uploadStatus", null);
		while(cursor.moveToNext()){
			UploadBean uploadBean = getUploadBean(cursor);
			list.add(uploadBean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl#delete7DaysBefore()
	 */
	@Override
	public void delete7DaysBefore() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The cutoff is the local calendar day seven days back, and rows on or before it are
		// deleted. Because queryUploadStatusFor7Days and queryUploadDateFor7Days keep only rows
		// strictly after the same cutoff, a row with a non-null upload_date is either removed here
		// or returned there, never both.
		db.execSQL("delete from uploadStatus where upload_date<=date('now','localtime','-7 day')");
		db.close();
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl#queryUploadStatusFor7Days()
	 */
	@Override
	public List<UploadBean> queryUploadStatusFor7Days() {
		List<UploadBean> list = new ArrayList<UploadBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Uses the same cutoff as delete7DaysBefore with > instead of <=, so it returns exactly
		// the rows that purge would keep.
		Cursor cursor = db.rawQuery("select * from uploadStatus where upload_date> date('now','localtime','-7 day')", null);
		while(cursor.moveToNext()){
			UploadBean uploadBean = getUploadBean(cursor);
			list.add(uploadBean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl#getUploadBean(android.database.Cursor)
	 */
	@Override
	public UploadBean getUploadBean(Cursor cursor) {
		
		// Columns are looked up by name, so this works for any select * on uploadStatus regardless
		// of column order.
		UploadBean uploadBean = new UploadBean();
		uploadBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		uploadBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
		uploadBean.setLabel_count(cursor.getInt(cursor.getColumnIndex("label_count")));
		uploadBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		uploadBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		uploadBean.setUpload_date(cursor.getString(cursor.getColumnIndex("upload_date")));
		return uploadBean;
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl#deleteAllUploadStatus()
	 */
	@Override
	public void deleteAllUploadStatus() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from uploadStatus");
		db.close();
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl#queryUploadDateFor7Days()
	 */
	@Override
	public List<String> queryUploadDateFor7Days() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// DISTINCT yields each upload_date once, newest first, and the single selected column is
		// read by index 0.
		Cursor cursor = db.rawQuery("SELECT DISTINCT upload_date FROM uploadStatus WHERE upload_date> date('now','localtime','-7 day') order by upload_date desc", null);
		while(cursor.moveToNext()){
			String upload_date = cursor.getString(0);
			list.add(upload_date);
		}
		cursor.close();
		db.close();
		return list;
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl#queryLabelCountByOptionAndDate(int, java.lang.String)
	 */
	@Override
	public int queryLabelCountByOptionAndDate(int option, String upload_date) {
		int labelCount = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		// SUM without GROUP BY always produces exactly one row, and its value is NULL when no row
		// matches option and upload_date.
		Cursor cursor = db.rawQuery("SELECT SUM(label_count) FROM uploadStatus WHERE option_type=? AND upload_date=?", 
				new String[]{String.valueOf(option),upload_date});
		// The loop therefore runs once and labelCount ends up holding the sum; it stays 0 only if
		// no row comes back.
		while(cursor.moveToNext()){
			labelCount = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return labelCount;
	}

}
