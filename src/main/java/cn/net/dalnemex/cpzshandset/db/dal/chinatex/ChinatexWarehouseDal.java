/*
 * Keeps operation records in the optInfo table, each with a type, mode, sale area, status, error
 * code, plan number and outbound type, and returns them to callers as WarehouseBean objects built
 * by getWarehouseBean. Each method opens a handle from the helper and closes it before returning.
 * insertWarehouseInfo hands back the new row id, and deleteWarehouse uses that id as option_id to
 * remove the record's optNumber labels along with the record.
 */
package cn.net.dalnemex.cpzshandset.db.dal.chinatex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.db.ChinatexDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl;

import java.util.ArrayList;
import java.util.List;

public class ChinatexWarehouseDal extends WarehouseDalImpl {

	
	public ChinatexWarehouseDal(Context context) {
		helper = new ChinatexDBHelper(context);
	}
	
	@Override
	public List<WarehouseBean> queryWarehouseByOptionType(int optionType) {
		List<WarehouseBean> list = new ArrayList<WarehouseBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Newest first by id; the ASC variant below differs only in returning the oldest first.
		Cursor cursor = db.rawQuery("select * from optInfo where option_type=? order by id desc",new String[]{String.valueOf(optionType)});
		while(cursor.moveToNext()){
			WarehouseBean warehouseOpt = getWarehouseBean(cursor);
			list.add(warehouseOpt);
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public List<WarehouseBean> queryWarehouseByOptionTypeASC(int optionType) {
		List<WarehouseBean> list = new ArrayList<WarehouseBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from optInfo where option_type=? order by id asc",new String[]{String.valueOf(optionType)});
		while(cursor.moveToNext()){
			WarehouseBean warehouseOpt = getWarehouseBean(cursor);
			list.add(warehouseOpt);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	@Override
	public WarehouseBean queryWarehouseById(int optionType, int id) {
		WarehouseBean warehouseBean = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Requires both type and id to match, so an id stored under another option_type yields
		// null.
		Cursor cursor = db.rawQuery("select * from optInfo where option_type=? and id=?", new String[]{String.valueOf(optionType),String.valueOf(id)});
		if(cursor.moveToNext())
		{
			warehouseBean = getWarehouseBean(cursor);
		}
		cursor.close();
		db.close();
		return warehouseBean;
	}

	@Override
	public void deleteWarehouse(WarehouseBean warehouseBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes the record first, then every optNumber row of the same type whose option_id is
		// this record's id, as two separate statements.
		db.execSQL("delete from optInfo where option_type=? and id=? ", new Object[]{warehouseBean.getOption_type(),warehouseBean.getId()});
		db.execSQL("delete from optNumber where option_type=? and option_id=?", new Object[]{warehouseBean.getOption_type(),warehouseBean.getId()});
		db.close();
	}
	
	@Override
	public void updateWarehouseErrorStatus(int status,int errorCode,int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Filters on id alone, unlike updateWarehouseInfo, which also matches option_type.
		db.execSQL("update optInfo set status=?,error_code=? where id=?", new Object[]{status,errorCode,id});
		db.close();
	}
	
	@Override
	public void updateWarehouseInfo(WarehouseBean warehouseBean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rewrites only these fields; option_type, plan_number, out_warehouse_type and createDate
		// keep their stored values.
		db.execSQL("update optInfo set describe=?,option_mode=?,sale_area_code=?,status=?,error_code=? where id=? and option_type=?", 
				new Object[]{warehouseBean.getDescribe(),warehouseBean.getOption_mode(),warehouseBean.getSale_area_code(),warehouseBean.getStatus(),warehouseBean.getError_code(),warehouseBean.getId(),warehouseBean.getOption_type()});
		db.close();
	}

	@Override
	public int insertWarehouseInfo(WarehouseBean warehouseBean) {
		int result = -1;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into optInfo (describe,option_type,option_mode,sale_area_code,status,error_code,plan_number,out_warehouse_type) values(?,?,?,?,?,?,?,?)", 
				new Object[]{warehouseBean.getDescribe(),warehouseBean.getOption_type(),warehouseBean.getOption_mode(),warehouseBean.getSale_area_code(),warehouseBean.getStatus(),warehouseBean.getError_code(),warehouseBean.getPlanNumber(),warehouseBean.getOutWarehouseType()});
		// last_insert_rowid() is per connection, so it must run on this same handle before close;
		// selecting it FROM optInfo yields one identical row per table row, and the loop keeps the
		// last one, leaving -1 only if no row is read.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from optInfo", null);
		while(cursor.moveToNext())
		{
			result = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return result;
	}

	@Override
	public WarehouseBean getWarehouseBean(Cursor cursor) {
		WarehouseBean warehouseOpt = new WarehouseBean();
		warehouseOpt.setId(cursor.getInt(cursor.getColumnIndex("id")));
		warehouseOpt.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
		warehouseOpt.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
		warehouseOpt.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		warehouseOpt.setSale_area_code(cursor.getInt(cursor.getColumnIndex("sale_area_code")));
		warehouseOpt.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		warehouseOpt.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		// createDate is read back here but is not set by insertWarehouseInfo.
		warehouseOpt.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		warehouseOpt.setPlanNumber(cursor.getString(cursor.getColumnIndex("plan_number")));
		warehouseOpt.setOutWarehouseType(cursor.getInt(cursor.getColumnIndex("out_warehouse_type")));
		return warehouseOpt;
	}


	private ChinatexDBHelper helper;
}
