/*
 * Keeps warehouse operation records in the warehouseOption table and removes their detail rows
 * from singleLabelOption. Inserts hand back the new row's id, which callers then use for the by-id
 * query, updates and deletes. Every method opens a database from the helper, runs its statements
 * and closes it before returning. Row mapping is centralized in getWarehouseBean so all queries
 * build beans the same way.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :CommonWarehouseDal.java 通用产品数据库操作类
 */
public class CommonWarehouseDal extends WarehouseDalImpl{
	
	/**
	 * Created once in the constructor and reused by every method.
	 */
	private CommonDBHelper helper;
	
	public CommonWarehouseDal(Context context){
		helper = new CommonDBHelper(context);
	}
	
	
	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl#queryWarehouseByOptionType(int)
	 */
	@Override
	public List<WarehouseBean> queryWarehouseByOptionType(int option_type) {
		List<WarehouseBean> beanList = new ArrayList<WarehouseBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Newest rows first by id; queryWarehouseByOptionTypeASC runs the same filter in the
		// opposite order.
		Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? order by id desc", 
				new String[]{String.valueOf(option_type)});
		while(cursor.moveToNext()){
			WarehouseBean warehouseBean = getWarehouseBean(cursor);
			beanList.add(warehouseBean);
		}
		cursor.close();
		db.close();
		return beanList;
	}
	
	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl#queryWarehouseByOptionTypeASC(int)
	 */
	@Override
	public List<WarehouseBean> queryWarehouseByOptionTypeASC(int option_type) {
		List<WarehouseBean> beanList = new ArrayList<WarehouseBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? order by id asc", 
				new String[]{String.valueOf(option_type)});
		while(cursor.moveToNext()){
			WarehouseBean warehouseBean = getWarehouseBean(cursor);
			beanList.add(warehouseBean);
		}
		cursor.close();
		db.close();
		return beanList;
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl#queryWarehouseById(int, int)
	 */
	@Override
	public WarehouseBean queryWarehouseById(int option_type, int id) {
		// Stays null when no row matches both option_type and id, so callers must handle a null
		// result.
		WarehouseBean warehouse = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? and id=?", 
				new String[]{String.valueOf(option_type),String.valueOf(id)});
		// If several rows matched, the last one read would win.
		while(cursor.moveToNext()){
			warehouse = getWarehouseBean(cursor);
		}
		cursor.close();
		db.close();
		return warehouse;
	}

	/* (non-Javadoc)
	 * @see cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl#deleteWarehouse(cn.net.dalnemex.cpzshandset.bean.WarehouseBean)
	 */
	@Override
	public void deleteWarehouse(WarehouseBean warehouseBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Detail rows are tied to a warehouse by option_type plus option_id, which is why the
		// second delete uses the warehouse's id as option_id.
		db.execSQL("delete from warehouseOption where option_type=? and id=? ", new Object[]{warehouseBean.getOption_type(),warehouseBean.getId()});
		//删除明细表
		db.execSQL("delete from singleLabelOption where option_type=? and option_id=?", new Object[]{warehouseBean.getOption_type(),warehouseBean.getId()});
		db.close();
	}

	@Override
	public void updateWarehouseErrorStatus(int status, int error_code, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Matches on id alone, without option_type, so it updates every row carrying that id.
		db.execSQL("update warehouseOption set status=?,error_code=? where id=?",new Object[]{status,error_code,id});
		db.close();
	}


	@Override
	public void updateWarehouseInfo(WarehouseBean warehouseBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Overwrites the editable fields of the row identified by both id and option_type; id and
		// createDate are left unchanged.
		db.execSQL("update warehouseOption set describe=?,option_mode=?,sale_area_code=?,status=?,error_code=? where id=? and option_type=?",
				new Object[]{warehouseBean.getDescribe(),warehouseBean.getOption_mode(),warehouseBean.getSale_area_code(),
				warehouseBean.getStatus(),warehouseBean.getError_code(),warehouseBean.getId(),warehouseBean.getOption_type()});
		db.close();
	}

	@Override
	public WarehouseBean getWarehouseBean(Cursor cursor) {
		// createDate is read back although insertWarehouseInfo never writes it.
		WarehouseBean warehouseBean = new WarehouseBean();
		warehouseBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		warehouseBean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
		warehouseBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
		warehouseBean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		warehouseBean.setSale_area_code(cursor.getInt(cursor.getColumnIndex("sale_area_code")));
		warehouseBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		warehouseBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		warehouseBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		return warehouseBean;
	}


	@Override
	public int insertWarehouseInfo(WarehouseBean warehouseBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into warehouseOption (describe,option_type,option_mode,sale_area_code,status,error_code) values(?,?,?,?,?,?)",
				new Object[]{warehouseBean.getDescribe(),warehouseBean.getOption_type(),
				warehouseBean.getOption_mode(),warehouseBean.getSale_area_code(),warehouseBean.getStatus(),
				warehouseBean.getError_code()});
		// Stays -1 only if the rowid query returns no rows.
		int warehouseId = -1;
		// last_insert_rowid() belongs to the connection, so it must run on this same db before
		// close. Selecting it from warehouseOption repeats the same value once per table row, and
		// the loop keeps that value.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from warehouseOption", null);
		while(cursor.moveToNext()){
			warehouseId = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return warehouseId;
	}
}
