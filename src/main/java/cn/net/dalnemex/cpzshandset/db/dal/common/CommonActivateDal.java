/*
 * Stores and reads activation records in the activateInfo table through a CommonDBHelper built
 * from the given context. Each method opens its own database handle and runs one or a few SQL
 * statements with bound arguments. It then closes any cursor and the database, so no connection or
 * cursor outlives a call. Reads turn each cursor row into an ActivateBean with getActivateBean.
 * Deletion also clears the label rows stored under the activate operation type for the same record
 * id.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonActivateDal extends ActivateDalImpl{

	/**
	 * Created once per instance. Every method asks it for a fresh readable or writable database
	 * and closes that database before returning.
	 */
	private CommonDBHelper helper;
	public CommonActivateDal(Context context){
		helper=new CommonDBHelper(context);
	}

	@Override
	public int insertActivate(ActivateBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into activateInfo (product_id,product_date,product_batch_number,producer,option_mode,status,error_code) values (?,?,?,?,?,?,?)",
				new Object[]{bean.getProduct_id(),bean.getProduct_date(),bean.getProduct_batch_number(),bean.getProducer(),bean.getOption_mode(),bean.getStatus(),bean.getError_code()});
		// last_insert_rowid() gives the id of the insert just run on this handle. Selecting it
		// from the table yields one row per table row, all holding that same value, so only the
		// first row is read. The id stays -1 if the cursor has no row.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from activateInfo", null);
		int id=-1;
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return id;
	}

	@Override
	public List<ActivateBean> queryAllActivateList() {
		List<ActivateBean> list=new ArrayList<ActivateBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Sorted by id descending, so records with ids 3, 7 and 9 come back as 9, 7, 3.
		Cursor cursor = db.rawQuery("SELECT * FROM activateInfo order by id desc", null);
		while(cursor.moveToNext()){
			list.add(getActivateBean(cursor,db));
		}
		cursor.close();
		db.close();
		return list;
	}
	
	@Override
	public void delActivateById(ActivateBean activateBean){
		SQLiteDatabase db = helper.getWritableDatabase();
		// The header row is deleted first, then option_mode picks the child table. Mode 0 clears
		// singleLabelOption and mode 1 clears batchLabelOption, both matched on the activate
		// operation type and this id. Any other mode removes only the header row.
		db.execSQL("delete from activateInfo where id=?",new Object[]{activateBean.getId()});
		if(activateBean.getOption_mode()==0){
			db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?",
					new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(),activateBean.getId()});
		}else if(activateBean.getOption_mode()==1){
			db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?",
					new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(),activateBean.getId()});
		}
		db.close();
	}
	
	@Override
	public ActivateBean getActivateBean(Cursor cursor,SQLiteDatabase db){
		ActivateBean bean=new ActivateBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
		bean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
		bean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
		bean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
		bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		return bean;
	}
	
	@Override
	public ActivateBean queryActivateBeanById(int id){
		SQLiteDatabase db = helper.getReadableDatabase();
		// The int id is bound as text. The method returns null when no row matches.
		Cursor cursor = db.rawQuery("select * from activateInfo where id=?", new String[]{String.valueOf(id)});
		ActivateBean bean=null;
		if(cursor.moveToNext()){
			bean = getActivateBean(cursor,db);
		}
		cursor.close();
		db.close();
		return bean;
	}
	
	@Override
	public void updateActivate(ActivateBean bean){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Overwrites every stored field except id and createDate, and takes the row to change from
		// the bean's own id.
		db.execSQL("update activateInfo set product_id=?,product_date=?,product_batch_number=?,producer=?,option_mode=?,status=?,error_code=? where id=?",
				new Object[]{bean.getProduct_id(),bean.getProduct_date(),bean.getProduct_batch_number(),bean.getProducer(),bean.getOption_mode(),bean.getStatus(),bean.getError_code(),bean.getId()});
		db.close();
	}

	@Override
	public void updateActivateErrorById(int errorStatus, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Status is fixed at 1 and the errorStatus argument goes into error_code.
		// updateActivateErrorStatusById lets the caller choose the status as well.
		db.execSQL("update activateInfo set status=?,error_code=? where id=?",new Object[]{1,errorStatus,id});
		db.close();
	}

	@Override
	public void updateActivateErrorStatusById(int status, int errorStatus,
			int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update activateInfo set status=?,error_code=? where id=?",new Object[]{status,errorStatus,id});
		db.close();
	}

	@Override
	public List<ActivateBean> queryAllActivateListByASC() {
		List<ActivateBean> list=new ArrayList<ActivateBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Same rows as queryAllActivateList in the opposite order, so ids 3, 7 and 9 come back as
		// 3, 7, 9.
		Cursor cursor = db.rawQuery("SELECT * FROM activateInfo order by id ASC", null);
		while(cursor.moveToNext()){
			list.add(getActivateBean(cursor,db));
		}
		cursor.close();
		db.close();
		return list;
	}
	
}
