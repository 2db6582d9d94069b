/*
 * Manages labels attached to operations. Each row of singleLabelOption links a label_id to an
 * (option_type, option_id) pair. Insert, delete and update methods change those rows, and the list
 * and count methods read them for one pair or one type, mapping rows through getLabelBean. The
 * existence checks combine an exact match in singleLabelOption with a range match against
 * start_label_id and end_label_id in batchLabelOption. A label can therefore count as present even
 * when it was only entered as part of a batch. Every method opens and closes its own database
 * handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

import java.util.ArrayList;
import java.util.List;

/** 
 *
 * @Description: 标签管理
 * 
 */
public class LiqueurSingleLabelDal extends SingleLabelDalImpl {

	/**
	 * Helper shared by every method, each of which opens and closes its own connection.
	 */
	private LiqueurDBHelper helper;
	
	public LiqueurSingleLabelDal(Context context){
		helper = new LiqueurDBHelper(context);
	}
	
	@Override
	public void insertLabel(SingleLabelOptionBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// labelStatus is not written here, so new rows take the value set by the table definition.
		db.execSQL("insert into singleLabelOption (label_id,option_type,option_id) values(?,?,?)",
					new Object[]{bean.getLabel_id(),bean.getOption_type(),bean.getOption_id()});
		db.close();
	}
	
	@Override
	public void deleteLabelById(int option_type,int option_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every label attached to one operation.
		db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?",
				new Object[]{option_type,option_id});
		db.close();
	}

	@Override
	public void deleteLabelByLabelId(SingleLabelOptionBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes one label from one operation; if the same label was stored twice for that
		// operation, all copies go.
		db.execSQL("delete from singleLabelOption where option_type=? AND option_id=? AND label_id=?",
				new Object[]{bean.getOption_type(),bean.getOption_id(),bean.getLabel_id()});
		db.close();
	}


	@Override
	public List<SingleLabelOptionBean> queryAllLabelById(int option_type,int option_id) {
		List<SingleLabelOptionBean> singList = new ArrayList<SingleLabelOptionBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Newest labels first, assuming ids grow with each insert.
		Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? AND option_id=? order by id desc",
				new String[]{String.valueOf(option_type),String.valueOf(option_id)});
		while(cursor.moveToNext()){
			SingleLabelOptionBean single = getLabelBean(cursor);
			singList.add(single);
		}
		cursor.close();
		db.close();
		return singList;
	}

	/**
	 * Maps a batchLabelOption row into a request bean holding only the start and end label of the
	 * range.
	 */
	public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
		Prot20002ReqBatchBean bean = new Prot20002ReqBatchBean();
		bean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
		bean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
		return bean;
	}

	/**
	 * Expects a cursor that includes labelStatus, so it only suits queries that select all
	 * columns.
	 */
	@Override
	public SingleLabelOptionBean getLabelBean(Cursor cursor) {
		SingleLabelOptionBean single = new SingleLabelOptionBean();
		single.setId(cursor.getInt(cursor.getColumnIndex("id")));
		single.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
		single.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
		single.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
		single.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
		return single;
	}

	@Override
	public boolean hasExistSingleLabel(String label_id, int option_type) {
		boolean exist = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		// The first count looks for an exact label match within the whole option type, across
		// every option_id.
		Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?",
				new String[]{label_id,String.valueOf(option_type)});
		// count() always returns one row, so this branch runs; any count above zero marks the
		// label as existing.
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				exist = true;
			}
		}
		cursor.close();

		// The second count, on the same open handle, finds any batch whose start_label_id to
		// end_label_id range contains the label. A match in either table is enough to return true.
		Cursor cursor1 = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?",
                new String []{label_id,label_id,String.valueOf(option_type)});
        if(cursor1.moveToNext()){
            if(cursor1.getInt(0)>0){
                exist = true;
            }
        }
        cursor1.close();
        db.close();
		return exist;
	}

	@Override
	public boolean isMaxLimitCount(int option_type, int option_id) {
		boolean isMaxLimit = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?",
				new String[]{String.valueOf(option_type),String.valueOf(option_id)});
		if(cursor.moveToNext()){
			// The limit is 2000 labels per operation: 1999 stored gives false, and 2000 or more
			// gives true.
			if(cursor.getInt(0)>=2000){
				isMaxLimit = true;
			}
		}
		cursor.close();
		db.close();
		return isMaxLimit;
	}

	@Override
	public int queryLabelCountById(int option_type, int option_id) {
		int count = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Same count as isMaxLimitCount, returned as a number instead of compared with the limit.
		Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?",
				new String[]{String.valueOf(option_type),String.valueOf(option_id)});
		if(cursor.moveToNext()){
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return count;
	}

	@Override
	public List<SingleLabelOptionBean> queryAllLabelByOptionType(int option_type) {
		List<SingleLabelOptionBean> singList = new ArrayList<>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Lists labels of every operation of this type, newest first.
		Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? order by id desc",new String[]{String.valueOf(option_type)});
		while(cursor.moveToNext()){
			SingleLabelOptionBean single = getLabelBean(cursor);
			singList.add(single);
		}
		cursor.close();
		db.close();
		return singList;
	}

	@Override
	public boolean hasExistSingleLabelInAId(String label_id, int option_type,int option_id) {
		boolean exist = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Narrower than hasExistSingleLabel: both the exact check and the batch range check are
		// restricted to one option_id as well.
		Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ? AND option_id = ?",
				new String[]{label_id,String.valueOf(option_type),String.valueOf(option_id)});
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				exist = true;
			}
		}
		cursor.close();
		
		Cursor  cursor1 = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=? AND option_id = ?",
				new String []{label_id,label_id,String.valueOf(option_type),String.valueOf(option_id)});
		if(cursor1.moveToNext()){
			if(cursor1.getInt(0)>0){
				exist = true;
			}
		}
		cursor1.close();
		db.close();
		return exist;
	}

	@Override
	public List<String> queryAllLabelStrById(int option_type, int option_id) {
		List<String> singList = new ArrayList<>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns only the label strings, in the same newest-first order as queryAllLabelById.
		Cursor cursor = db.rawQuery("select label_id from singleLabelOption where option_type = ? AND option_id=? order by id desc",
				new String[]{String.valueOf(option_type),String.valueOf(option_id)});
		while(cursor.moveToNext()){
			String labelId = cursor.getString(0);
			singList.add(labelId);
		}
		cursor.close();
		db.close();
		return singList;
	}

	@Override
	public void updateLableStatusById(List<String> labelIdList, int option_type, int option_id,int status) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Runs one update per label with no transaction. An empty list changes nothing, and labels
		// not attached to this operation are skipped silently.
		for(String labelId : labelIdList){
			db.execSQL("update singleLabelOption set labelStatus=? where label_id=? AND option_type=? AND option_id=?",
					new Object[]{status,labelId,option_type,option_id});
		}
		db.close();
	}
}
