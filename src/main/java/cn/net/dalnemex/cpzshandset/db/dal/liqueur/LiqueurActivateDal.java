/*
 * Stores, reads, updates and deletes activation records in the activateInfo table of the SQLite
 * database reached through LiqueurDBHelper, mapping each row to an ActivateBean. Every method
 * opens its own database from the helper, runs its SQL and closes the cursor and database before
 * returning. Inserts return the new row id by reading last_insert_rowid on the same connection.
 * Deleting a record also removes its label rows from singleLabelOption or batchLabelOption, picked
 * by the record's option_mode.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl;

import java.util.ArrayList;
import java.util.List;

public class LiqueurActivateDal extends ActivateDalImpl {

	/**
	 * Each method opens a fresh database from this helper and closes it before returning, so no
	 * connection is kept between calls.
	 */
	private LiqueurDBHelper helper;
	
	public LiqueurActivateDal(Context context){
		helper = new LiqueurDBHelper(context);
	}
	
	@Override
	public int insertActivate(ActivateBean activate) {
		// Stays -1 only if the rowid query yields no row.
		int id = -1;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into activateInfo (product_id,product_date,product_batch_number,producer,group_number,option_mode,status,error_code) values (?,?,?,?,?,?,?,?)",
				new Object[]{
					activate.getProduct_id(),
					activate.getProduct_date(),
					activate.getProduct_batch_number(),
					activate.getProducer(),
					activate.getGroup_number_id(),
					activate.getOption_mode(),
					activate.getStatus(),
					activate.getError_code()
				});
		// last_insert_rowid is per connection, so it must be read before db.close(). Selecting it
		// from activateInfo repeats the same value once per table row, and the row just inserted
		// guarantees at least one, so reading the first row is enough.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from activateInfo",null);
		if(cursor.moveToNext()){
			 id = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		
		return id;
	}

	@Override
	public List<ActivateBean> queryAllActivateList() {
		List<ActivateBean> list = new ArrayList<ActivateBean>();
		
		SQLiteDatabase db = helper.getReadableDatabase();
		// Highest id first; each row is mapped through getActivateBean while the cursor is still
		// open.
		Cursor cursor = db.rawQuery("SELECT * FROM activateInfo order by id desc", null);
		while(cursor.moveToNext()){
			list.add(getActivateBean(cursor,db));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public ActivateBean getActivateBean(Cursor cursor,SQLiteDatabase db) {
		// Columns are found by name, so the query must return every column read here. createDate
		// is read but never written by this class, so it holds whatever the table stored for it.
		ActivateBean activateBean = new ActivateBean();
		activateBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		activateBean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
		activateBean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
		activateBean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
		activateBean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
		activateBean.setGroup_number_id(cursor.getInt(cursor.getColumnIndex("group_number")));
		activateBean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		activateBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		activateBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		activateBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		return activateBean;
	}

	@Override
	public ActivateBean queryActivateBeanById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		
		// Stays null when no row has this id, so callers get null rather than an exception.
		ActivateBean activateBean = null;
		Cursor cursor = db.rawQuery("select * from activateInfo where id=?", new String[]{String.valueOf(id)});
		if(cursor.moveToNext()){
			activateBean = getActivateBean(cursor,db);
		}
		cursor.close();
		db.close();
		return activateBean;
	}

	@Override
	public void updateActivate(ActivateBean activate) {
		
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rewrites every editable column from the bean, matched on getId(); createDate is left
		// alone, and an id with no row changes nothing.
		db.execSQL("update activateInfo set product_id=?,product_date=?,product_batch_number=?,producer=?,group_number=?,option_mode=?,status=?,error_code=? where id=?",new Object[]{
			activate.getProduct_id(),
			activate.getProduct_date(),
			activate.getProduct_batch_number(),
			activate.getProducer(),
			activate.getGroup_number_id(),
			activate.getOption_mode(),
			activate.getStatus(),
			activate.getError_code(),
			activate.getId()
		});
		db.close();
	}
	
	@Override
	public void delActivateById(ActivateBean activate){
		SQLiteDatabase db = helper.getWritableDatabase();
		// The label rows are matched by the activate operation code plus this record's id. An
		// option_mode other than 0 or 1 removes only the activateInfo row.
		db.execSQL("delete from activateInfo where id=?",new Object[]{activate.getId()});
		if(activate.getOption_mode() == 0){//single labels
			db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(),activate.getId()});
		}else if(activate.getOption_mode() == 1){//is batch
			db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(),activate.getId()});
		}
		db.close();
	}

	@Override
	public void updateActivateErrorById(int errorCode,int id) {
		// Status is always written as 1 here; updateActivateErrorStatusById is the variant where
		// the caller chooses it.
		int status = 1;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update activateInfo set status=?,error_code=? where id=?", new Object[]{status,errorCode,id});
		db.close();
	}

	@Override
	public void updateActivateErrorStatusById(int status, int errorCode, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update activateInfo set status=?,error_code=? where id=?", new Object[]{status,errorCode,id});
		db.close();
	}

	@Override
	public List<ActivateBean> queryAllActivateListByASC() {
		List<ActivateBean> list = new ArrayList<ActivateBean>();
		
		SQLiteDatabase db = helper.getReadableDatabase();
		// Same mapping as queryAllActivateList, but lowest id first.
		Cursor cursor = db.rawQuery("SELECT * FROM activateInfo order by id ASC", null);
		while(cursor.moveToNext()){
			list.add(getActivateBean(cursor,db));
		}
		cursor.close();
		db.close();
		return list;
	}

}
