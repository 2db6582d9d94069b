/*
 * Keeps warehouse operation records in the warehouseOption table of the egg database, each
 * identified by id and option_type and holding a description, mode, sales-area code, status and
 * error code. An insert returns the new row id, which can then be passed to queryWarehouseById,
 * the update methods or deleteWarehouse. Deleting a record also removes its rows in
 * singleLabelOption. Each method opens and closes its own connection, and getWarehouseBean maps a
 * row of a select * cursor into a WarehouseBean.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonEggWarehouseDal extends WarehouseDalImpl {
	private CommonEggDBHelper helper;

	public CommonEggWarehouseDal(Context context) {
		helper = new CommonEggDBHelper(context);
	}

	public List<WarehouseBean> queryWarehouseByOptionType(int optionType) {
		List<WarehouseBean> list = new ArrayList<WarehouseBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns the highest id first; queryWarehouseByOptionTypeASC runs the same query in
		// ascending id order.
		String sql = "select * from warehouseOption where option_type=? "
				+ "order by id desc";
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(optionType) });
		while (cursor.moveToNext()) {
			WarehouseBean bean = getWarehouseBean(cursor);
			list.add(bean);
		}

		cursor.close();
		db.close();

		return list;
	}

	public List<WarehouseBean> queryWarehouseByOptionTypeASC(int optionType) {
		List<WarehouseBean> list = new ArrayList<WarehouseBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from warehouseOption where option_type=? "
				+ "order by id asc";
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(optionType) });
		while (cursor.moveToNext()) {
			WarehouseBean bean = getWarehouseBean(cursor);
			list.add(bean);
		}

		cursor.close();
		db.close();

		return list;
	}

	public WarehouseBean queryWarehouseById(int optionType, int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from warehouseOption where option_type=? "
				+ "and id=?";
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(optionType), String.valueOf(id) });
		WarehouseBean warehouseBean = null;
		// Only the first matching row is read. The method returns null when no record has this
		// type and id.
		if (cursor.moveToNext()) {
			warehouseBean = getWarehouseBean(cursor);
		}

		cursor.close();
		db.close();

		return warehouseBean;
	}

	public void deleteWarehouse(WarehouseBean warehouseBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Label rows point back to their record through option_id together with option_type. Both
		// deletes therefore use the same pair, and labels of other operation types that share this
		// id are kept.
		String sql = "delete from warehouseOption where option_type=? and id=? ";
		db.execSQL(sql, new Object[] { warehouseBean.getOption_type(),
				warehouseBean.getId() });
		sql = "delete from singleLabelOption where option_type=? and option_id=?";
		db.execSQL(sql, new Object[] { warehouseBean.getOption_type(),
				warehouseBean.getId() });
		db.close();
	}

	public void updateWarehouseErrorStatus(int status, int errorCode,
			int optionID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Matches on id alone, without option_type, and changes only status and error_code.
		String sql = "update warehouseOption set status=?,error_code=? where id=?";
		db.execSQL(sql, new Object[] { status, errorCode, optionID });
		db.close();
	}

	public void updateWarehouseInfo(WarehouseBean warehouseBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every editable field is written from the bean, so any field the caller left unset
		// overwrites the stored value. createDate and option_type stay as they are.
		String sql = "update warehouseOption set describe=?,option_mode=?,sale_area_code=?,status=?,"
				+ "error_code=? where id=? and option_type=?";
		db.execSQL(
				sql,
				new Object[] { warehouseBean.getDescribe(),
						warehouseBean.getOption_mode(),
						warehouseBean.getSale_area_code(),
						warehouseBean.getStatus(),
						warehouseBean.getError_code(), warehouseBean.getId(),
						warehouseBean.getOption_type() });
		db.close();
	}

	@Override
	public WarehouseBean getWarehouseBean(Cursor cursor) {
		// Each looked-up name must be among the cursor's columns, which holds for the select *
		// queries in this class.
		WarehouseBean bean = new WarehouseBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
		bean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
		bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		bean.setSale_area_code(cursor.getInt(cursor
				.getColumnIndex("sale_area_code")));
		bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		bean.setCreateDate(cursor.getString(cursor
				.getColumnIndex("createDate")));
		return bean;
	}

	@Override
	public int insertWarehouseInfo(WarehouseBean warehouseBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// id and createDate are not supplied. id is read back below, and createDate takes the
		// column's default.
		String sql = "insert into warehouseOption (describe,option_type,option_mode,sale_area_code,status,error_code) values(?,?,?,?,?,?)";
		db.execSQL(
				sql,
				new Object[] { warehouseBean.getDescribe(),
						warehouseBean.getOption_type(),
						warehouseBean.getOption_mode(),
						warehouseBean.getSale_area_code(),
						warehouseBean.getStatus(),
						warehouseBean.getError_code() });

		// last_insert_rowid() is per connection, so this select must run on the same db before
		// close(). The FROM clause repeats that value once per table row, and only the first row
		// is read; id stays -1 only if the select returns nothing.
		sql = "select last_insert_rowid() from warehouseOption";
		Cursor cursor = db.rawQuery(sql, null);
		int id = -1;
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		
		cursor.close();
		db.close();

		return id;
	}

}
