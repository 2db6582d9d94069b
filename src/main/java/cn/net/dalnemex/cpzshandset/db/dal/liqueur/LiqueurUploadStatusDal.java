/*
 * Records upload results in uploadStatus, one row per upload with option type, label count, status
 * and error code, and reads them back by upload_date. The seven-day methods compare upload_date
 * with SQLite's date('now','localtime','-7 day'), a YYYY-MM-DD string. The queries keep rows
 * strictly after that day and delete7DaysBefore removes rows on or before it, so together they
 * cover the whole table without overlap. For example, on the 10th of a month the cutoff is the
 * 3rd: rows dated the 4th to the 10th are listed, and the 3rd and earlier are deleted.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UploadStatusDalImpl;

import java.util.ArrayList;
import java.util.List;

/** 
 *
 * @Description: 缓存7天的上传状态
 * 
 */
public class LiqueurUploadStatusDal extends UploadStatusDalImpl {

	private LiqueurDBHelper helper;
	
	public LiqueurUploadStatusDal(Context context){
		helper = new LiqueurDBHelper(context);
	}
	
	@Override
	public void insertUploadStatus(UploadBean uploadBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// upload_date is not supplied, so its value comes from the table definition; the date
		// filters depend on it.
		db.execSQL("insert into uploadStatus (option_type,label_count,status,error_code) values (?,?,?,?)",
				new Object[]{uploadBean.getOption_type(),uploadBean.getLabel_count(),
						uploadBean.getStatus(),uploadBean.getError_code()});
		db.close();
	}

	@Override
	public void deleteUploadStatusByDate(String date) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Text comparison, so the date argument must use the same format as the stored
		// upload_date. Rows on the given date itself are kept.
		db.execSQL("delete from uploadStatus where upload_date < ?",new Object[]{date});
		db.close();
	}

	@Override
	public List<UploadBean> queryAllUploadStatus(String date) {
		List<UploadBean> uploadList = new ArrayList<UploadBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns every row in the table, with no date filter.
		Cursor cursor = db.rawQuery("select * from uploadStatus",null);
		while(cursor.moveToNext()){
			UploadBean bean = getUploadBean(cursor);
			uploadList.add(bean);
		}
		cursor.close();
		db.close();
		return uploadList;
	}

	@Override
	public void delete7DaysBefore() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes rows on or before the cutoff day, the complement of the seven-day queries.
		db.execSQL("delete from uploadStatus where upload_date<=date('now','localtime','-7 day')");
		db.close();
	}

	@Override
	public List<UploadBean> queryUploadStatusFor7Days() {
		List<UploadBean> uploadList = new ArrayList<UploadBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from uploadStatus where upload_date> date('now','localtime','-7 day')",null);
		while(cursor.moveToNext()){
			UploadBean bean = getUploadBean(cursor);
			uploadList.add(bean);
		}
		cursor.close();
		db.close();
		return uploadList;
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
		List<String> uploadList = new ArrayList<String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Distinct upload days in the window, newest first, for example to group totals by day.
		Cursor cursor = db.rawQuery("SELECT DISTINCT upload_date FROM uploadStatus WHERE upload_date> date('now','localtime','-7 day') order by upload_date desc",null);
		while(cursor.moveToNext()){
			uploadList.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return uploadList;
	}

	@Override
	public int queryLabelCountByOptionAndDate(int option_type, String date) {
		int count = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		// SUM always yields one row, so this adds the label counts of every upload of this type on
		// that exact date string.
		Cursor cursor = db.rawQuery("SELECT SUM(label_count) FROM uploadStatus WHERE option_type=? AND upload_date=?",
				new String[]{String.valueOf(option_type),date});
		if(cursor.moveToNext()){
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return count;
	}

}
