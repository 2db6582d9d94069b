/*
 * Manages activation records in the activateInfo table of the farmers database, each holding a
 * product id, date, batch number, producer, farmer id and name, mode, status and error code. A
 * record is created by insertActivate, which returns its row id. It is then read back by id or as
 * a full list in either id order, updated in full or only in status and error code, and finally
 * deleted together with its label rows. Whether those label rows are in singleLabelOption or
 * batchLabelOption depends on the record's option_mode. Every method opens and closes its own
 * connection.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersActivateDal extends ActivateDalImpl {
	private CommonFarmersHelper helper;

	public CommonFarmersActivateDal(Context context) {
		helper = new CommonFarmersHelper(context);
	}
	
	public int insertActivate(ActivateBean activateBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into activateInfo (product_id,product_date,product_batch_number,producer,option_mode," +
				"status,error_code,farmers_id ,farmers_name) values (?,?,?,?,?,?,?,?,?)";
		
		db.execSQL(sql,new Object[] {activateBean.getProduct_id(),
				activateBean.getProduct_date(),activateBean.getProduct_batch_number(),
				activateBean.getProducer(),activateBean.getOption_mode(),activateBean.
				getStatus(),activateBean.getError_code(),activateBean.getFarmerID(),activateBean.getFarmerName()});
		
		// last_insert_rowid() belongs to this connection, so it must be read on the same db before
		// close(). Only the first returned row is read, and -1 remains only when no row comes
		// back.
		sql = "select last_insert_rowid() from activateInfo";
		Cursor cursor = db.rawQuery(sql, null);
		int id = -1;
		if(cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		
		return id;
	}

	
	public List<ActivateBean> queryAllActivateList() {
		List<ActivateBean> list = new ArrayList<ActivateBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns the highest id first; queryAllActivateListByASC returns the same rows with the
		// lowest id first.
		String sql = "SELECT * FROM activateInfo order by id desc";
		Cursor cursor = db.rawQuery(sql, null);
		
		while(cursor.moveToNext()) {
			ActivateBean bean = getActivateBean(cursor,db);
			list.add(bean);
		}
		
		cursor.close();
		db.close();
		
		return list;
	}

	@Override
	public ActivateBean getActivateBean(Cursor cursor, SQLiteDatabase db) {
		// Maps one row of a select * cursor. Every name looked up here has to be among the
		// cursor's columns.
		ActivateBean bean = new ActivateBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
		bean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
		bean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
		bean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
		bean.setFarmerID(cursor.getString(cursor.getColumnIndex("farmers_id")));
		bean.setFarmerName(cursor.getString(cursor.getColumnIndex("farmers_name")));
		bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		
		return bean;
	}

	
	public ActivateBean queryActivateBeanById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from activateInfo where id=?";

		ActivateBean bean = null;
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		// The method returns null when no row has this id.
		if (cursor.moveToNext()) {
			bean = getActivateBean(cursor, db);
		}

		cursor.close();
		db.close();
		return bean;
	}

	
	public void updateActivate(ActivateBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rewrites every field except createDate, matching by id, so the bean must carry the full
		// current values.
		String sql = "update activateInfo set product_id=?," +
				"product_date=?,product_batch_number=?,producer=?,option_mode=?,status=?,error_code=? ," +
				"farmers_id=?,farmers_name=? where id=?";
		db.execSQL(sql, new Object[]{bean.getProduct_id(),bean.getProduct_date(),bean.
				getProduct_batch_number(),bean.getProducer(),bean.getOption_mode(),
				bean.getStatus(),bean.getError_code(),bean.getFarmerID(),bean.getFarmerName(),bean.getId()});
		db.close();
	}

	
	public void delActivateById(ActivateBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from activateInfo where id=?";
		// The mode tested below comes from the bean that was passed in, not from the deleted row.
		// If it differs from the stored mode, the record's label rows are left behind.
		db.execSQL(sql,new Object[]{bean.getId()});
		
		// mode 0: single labels, mode 1: batch labels
		if(bean.getOption_mode() == 0) {
			sql = "delete from singleLabelOption where option_type=? AND option_id=?";
			// The label tables key rows by option_type, so option_type is fixed to the activate
			// operation's code to delete only this record's labels. A mode other than 0 or 1
			// deletes no labels.
			db.execSQL(sql,new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(),bean.getId()});
		}
		else if(bean.getOption_mode() == 1) {
			sql = "delete from batchLabelOption where option_type=? AND option_id=?";
			db.execSQL(sql,new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(),bean.getId()});
		}
		
		db.close();
	}

	
	public void updateActivateErrorById(int errorCode, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "update activateInfo set status=?,error_code=? where id=?";
		// Status is always set to 1 here; updateActivateErrorStatusById takes the status as an
		// argument instead.
		db.execSQL(sql,new Object[]{1,errorCode,id});
		db.close();
	}

	
	public void updateActivateErrorStatusById(int status, int errorCode, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "update activateInfo set status=?,error_code=? where id=?";
		db.execSQL(sql,new Object[]{status,errorCode,id});
		db.close();
	}

	
	public List<ActivateBean> queryAllActivateListByASC() {
		List<ActivateBean> list = new ArrayList<ActivateBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Same rows as queryAllActivateList, but with the lowest id first.
		String sql = "SELECT * FROM activateInfo order by id ASC";
		Cursor cursor = db.rawQuery(sql, null);
		
		while(cursor.moveToNext()) {
			ActivateBean bean = getActivateBean(cursor,db);
			list.add(bean);
		}
		
		cursor.close();
		db.close();
		return list;
		
	}

}
