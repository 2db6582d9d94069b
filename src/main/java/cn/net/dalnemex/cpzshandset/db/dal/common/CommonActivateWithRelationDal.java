/*
 * Stores activate-with-relation records in activateWithRelationInfo, which adds a group_number
 * column to the fields of a plain activation record. Each method opens a database from the helper,
 * runs bound SQL, then closes the cursor and the database before returning. getActivateBean maps
 * the current cursor row to an ActivateBean for the list and single-record queries.
 * delActivateById also removes label rows stored under the relation operation type for the deleted
 * id.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateWithRelationDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonActivateWithRelationDal extends
		ActivateWithRelationDalImpl {

/**
 * Source of a fresh database on every call. No handle is kept between methods.
 */
private CommonDBHelper helper;
	
	public CommonActivateWithRelationDal(Context context){
		helper=new CommonDBHelper(context);
	}

	@Override
	public int insertActivate(ActivateBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into activateWithRelationInfo (product_id,product_date,product_batch_number,producer,group_number,option_mode,status,error_code) values (?,?,?,?,?,?,?,?)",
				new Object[]{bean.getProduct_id(),bean.getProduct_date(),bean.getProduct_batch_number(),bean.getProducer(),bean.getGroup_number_id(),bean.getOption_mode(),bean.getStatus(),bean.getError_code()});
		// The select yields one row per table row, each holding the id just inserted, so reading
		// the first row is enough. The result stays -1 if no row comes back.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from activateWithRelationInfo", null);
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
		// Newest ids first, so records with ids 3, 7 and 9 come back as 9, 7, 3.
		Cursor cursor = db.rawQuery("SELECT * FROM activateWithRelationInfo order by id desc", null);
		while(cursor.moveToNext()){
			list.add(getActivateBean(cursor,db));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public ActivateBean getActivateBean(Cursor cursor, SQLiteDatabase db) {
		ActivateBean bean=new ActivateBean();
		// The cursor must already sit on a row. Columns are looked up by name, so the SELECT
		// column order does not matter.
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
		bean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
		bean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
		bean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
		// The group_number column fills the bean's group_number_id field. Insert and update write
		// that field back to the same column.
		bean.setGroup_number_id(cursor.getInt(cursor.getColumnIndex("group_number")));
		bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		return bean;
	}

	@Override
	public ActivateBean queryActivateBeanById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The int id is bound as text. The method returns null when no row has this id.
		Cursor cursor = db.rawQuery("select * from activateWithRelationInfo where id=?", new String[]{String.valueOf(id)});
		ActivateBean bean=null;
		if(cursor.moveToNext()){
			bean = getActivateBean(cursor,db);
		}
		cursor.close();
		db.close();
		return bean;
	}

	@Override
	public void updateActivate(ActivateBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rewrites all fields except id and createDate, keyed on the bean's id.
		db.execSQL("update activateWithRelationInfo set product_id=?,product_date=?,product_batch_number=?,producer=?,group_number=?,option_mode=?,status=?,error_code=? where id=?",
				new Object[]{bean.getProduct_id(),bean.getProduct_date(),bean.getProduct_batch_number(),bean.getProducer(),bean.getGroup_number_id(),bean.getOption_mode(),bean.getStatus(),bean.getError_code(),bean.getId()});
		db.close();
	}

	@Override
	public void delActivateById(ActivateBean activateBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from activateWithRelationInfo where id=?",new Object[]{activateBean.getId()});
		// option_mode 0 and 2 remove singleLabelOption rows and 1 removes batchLabelOption rows, all
		// tagged with the relation operation and this id. Other modes delete only the header row.
		if(activateBean.getOption_mode()==0||activateBean.getOption_mode()==2){
			db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?",
					new Object[]{HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption(),activateBean.getId()});
		}else if(activateBean.getOption_mode()==1){
			db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?",
					new Object[]{HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption(),activateBean.getId()});
		}
		db.close();
	}

	@Override
	public void updateActivateErrorById(int errorStatus, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Status is fixed at 1 and errorStatus is stored in error_code.
		db.execSQL("update activateWithRelationInfo set status=?,error_code=? where id=?",new Object[]{1,errorStatus,id});
		db.close();
	}

	@Override
	public void updateActivateErrorStatusById(int status, int errorStatus,
			int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The caller supplies both status and error code. It is otherwise the same statement as
		// updateActivateErrorById.
		db.execSQL("update activateWithRelationInfo set status=?,error_code=? where id=?",new Object[]{status,errorStatus,id});
		db.close();
	}

	@Override
	public List<ActivateBean> queryAllActivateListByASC() {
		List<ActivateBean> list=new ArrayList<ActivateBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ascending counterpart of queryAllActivateList, so ids 3, 7 and 9 come back as 3, 7, 9.
		Cursor cursor = db.rawQuery("SELECT * FROM activateWithRelationInfo order by id ASC", null);
		while(cursor.moveToNext()){
			list.add(getActivateBean(cursor,db));
		}
		cursor.close();
		db.close();
		return list;
	}

}
