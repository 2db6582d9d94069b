/*
 * Stores and queries label records in the optNumber table, each row linking a label_id to one
 * operation identified by option_type and option_id, with a labelStatus and an id. Every method
 * opens its own handle from the helper and closes it before returning, so no connection is held
 * between calls. List queries return rows newest first by id and build beans through getLabelBean,
 * while count queries feed the existence checks and the 2000-row limit.
 */
package cn.net.dalnemex.cpzshandset.db.dal.chinatex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.db.ChinatexDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;

import java.util.ArrayList;
import java.util.List;

public class ChinatexSingleLabelDal extends SingleLabelDalImpl {

	public ChinatexSingleLabelDal(Context context) {
		helper = new ChinatexDBHelper(context);
	}

	@Override
	public void insertLabel(SingleLabelOptionBean labelBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only the three linking columns are written; id and labelStatus are not set here.
		db.execSQL("insert into optNumber (label_id,option_type,option_id) values(?,?,?)", new Object[]{labelBean.getLabel_id(),labelBean.getOption_type(),labelBean.getOption_id()});
		db.close();
	}
	
	@Override
	public void deleteLabelById(int option_type, int option_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every label of one operation, whatever its label_id.
		db.execSQL("delete from optNumber where option_type=? AND option_id=?", new Object[]{option_type,option_id});
		db.close();
	}
	
	@Override
	public void deleteLabelByLabelId(SingleLabelOptionBean labelBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes one label from one operation; if the same label was inserted twice, every copy
		// goes.
		db.execSQL("delete from optNumber where option_type=? AND option_id=? AND label_id=?", new Object[]{labelBean.getOption_type(),labelBean.getOption_id(),labelBean.getLabel_id()});
		db.close();
	}

	@Override
	public List<SingleLabelOptionBean> queryAllLabelById(int option_type, int option_id) {
		List<SingleLabelOptionBean> list = new ArrayList<SingleLabelOptionBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from optNumber where option_type = ? AND option_id=? order by id desc",new String[]{String.valueOf(option_type),String.valueOf(option_id)});
		while(cursor.moveToNext()){
			SingleLabelOptionBean labelOpt = getLabelBean(cursor);
			list.add(labelOpt);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	@Override
	public SingleLabelOptionBean getLabelBean(Cursor cursor) {
		SingleLabelOptionBean labelOpt = new SingleLabelOptionBean();
		labelOpt.setId(cursor.getInt(cursor.getColumnIndex("id")));
		labelOpt.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
		labelOpt.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
		labelOpt.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
		labelOpt.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
		return labelOpt;
	}

	@Override
	public boolean hasExistSingleLabel(String labelId,int optionType) {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Counts matches across every operation of this type, not just one option_id; a count
		// query returns exactly one row, so the loop runs once.
		Cursor cursor = db.rawQuery("select count(id) as count from optNumber where label_id=? AND option_type = ?",new String[]{labelId,String.valueOf(optionType)});
		while(cursor.moveToNext())
		{
			if(cursor.getInt(0)>0)
				result = true;
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public boolean isMaxLimitCount(int option_type, int option_id) {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(id) as count from optNumber where option_type=? AND option_id = ?",new String[]{String.valueOf(option_type),String.valueOf(option_id)});
		while(cursor.moveToNext())
		{
			// True once an operation holds 2000 or more labels, e.g. a count of 1999 gives false
			// and 2000 gives true.
			if(cursor.getInt(0)>=2000)
				result = true;
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public int queryLabelCountById(int option_type, int option_id) {
		int result=0;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(id) as count from optNumber where option_type=? AND option_id = ?",new String[]{String.valueOf(option_type),String.valueOf(option_id)});
		while(cursor.moveToNext())
		{
			result = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public List<SingleLabelOptionBean> queryAllLabelByOptionType(int option_type) {
		List<SingleLabelOptionBean> list = new ArrayList<SingleLabelOptionBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from optNumber where option_type = ? order by id desc",new String[]{String.valueOf(option_type)});
		while(cursor.moveToNext()){
			SingleLabelOptionBean labelOpt = getLabelBean(cursor);
			list.add(labelOpt);
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public boolean hasExistSingleLabelInAId(String label_id, int option_type,
			int option_id) {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Narrows the existence check to one operation, so the same label may still exist under
		// other option_ids of the type.
		Cursor cursor = db.rawQuery("select count(id) as count from optNumber where label_id=? AND option_type = ? AND option_id = ?",new String[]{label_id,String.valueOf(option_type),String.valueOf(option_id)});
		while(cursor.moveToNext())
		{
			if(cursor.getInt(0)>0)
				result = true;
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public List<String> queryAllLabelStrById(int option_type, int option_id) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns only the label strings, newest first, for callers that need the ids without
		// building beans.
		Cursor cursor = db.rawQuery("select label_id from optNumber where option_type = ? AND option_id=? order by id desc",new String[]{String.valueOf(option_type),String.valueOf(option_id)});
		while(cursor.moveToNext()){
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public void updateLableStatusById(List<String> labelList, int option_type,
			int option_id, int status) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Issues one UPDATE per label with no surrounding transaction, so an exception midway
		// leaves earlier labels updated; an empty list leaves the table unchanged.
		for(String str:labelList)
		{
			db.execSQL("update optNumber set labelStatus=? where label_id=? AND option_type=? AND option_id=?", 
					new Object[]{status,str,option_type,option_id});
		}
		db.close();
	}
	
	
	private ChinatexDBHelper helper;
}
