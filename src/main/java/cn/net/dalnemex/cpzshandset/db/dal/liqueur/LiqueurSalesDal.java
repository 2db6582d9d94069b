/*
 * Reads and writes sales orders in the salesInfo table. insertSalesInfo returns the new row id,
 * and the update, delete and single-row query methods all select rows by that id. deleteSalesById
 * also removes the singleLabelOption rows tagged with the sale operation type and the same id, so
 * an order's labels go with it. Every row is turned into a SaleBean by getSalesBean, and each
 * method opens and closes its own database handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SalesDalImpl;

import java.util.ArrayList;
import java.util.List;

/** 
 *
 * @Description: 销售订单表
 * 
 */
public class LiqueurSalesDal extends SalesDalImpl {

	private LiqueurDBHelper helper;
	
	public LiqueurSalesDal(Context context){
		helper = new LiqueurDBHelper(context);
	}

	@Override
	public int insertSalesInfo(SaleBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// id and createDate are not supplied, so their values come from the table definition; the
		// generated id is read back just after.
		db.execSQL("insert into salesInfo (plan_num,dealer_id,describe,sales_area,option_mode,status,error_code)"
				+ " values (?,?,?,?,?,?,?)", new Object[]{bean.getPlan_num(),bean.getDealer_id(),bean.getDescribe(),bean.getSales_area(),
						bean.getOption_mode(),bean.getStatus(),bean.getError_code()});
		// last_insert_rowid() belongs to the connection, so it must run on this same handle before
		// close. Selecting it from salesInfo yields one identical row per table row; only the
		// first is read, and -1 stays if none comes back.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from salesInfo",null);  
		int id = -1;
		if(cursor.moveToNext()){
			id = cursor.getInt(0);//获取新插入行的id值
		}
		cursor.close();
		db.close();
		return id;
	}

	@Override
	public void updateSalesInfo(SaleBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every column except id and createDate is overwritten from the bean, so fields left unset
		// in the bean replace the stored values.
		db.execSQL("update salesInfo set plan_num=?,dealer_id=?,describe=?,sales_area=?,option_mode=?,status=?,error_code=? where id=?",
				new Object[]{bean.getPlan_num(),bean.getDealer_id(),bean.getDescribe(),bean.getSales_area(),
				bean.getOption_mode(),bean.getStatus(),bean.getError_code(),bean.getId()});
		db.close();
	}

	@Override
	public void updateSalesSubmitStatus(int status, int errorCode, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Changes only the submit result of one order and leaves its other columns as they are.
		db.execSQL("update salesInfo set status=?,error_code=? where id=?",
					new Object[]{status,errorCode,id});
		db.close();
	}

	@Override
	public void deleteSalesById(SaleBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The order row and its label rows are removed by two separate statements. The label rows
		// are matched by the sale constant's option value together with this order id.
		db.execSQL("delete from salesInfo where id=?",new Object[]{bean.getId()});
		//删除同时删除标签表
		db.execSQL("delete from singleLabelOption where option_type=? and option_id=?",new Object[]{HandsetOperation.OPERATION_SALE_CONSTANT.getOption(),bean.getId()});
		db.close();
	}

	@Override
	public List<SaleBean> queryAllSalesList() {
		List<SaleBean> staleBeans = new ArrayList<SaleBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Newest orders first, assuming ids grow with each insert.
		Cursor cursor = db.rawQuery("select * from salesInfo order by id desc",null);
		while(cursor.moveToNext()){
			SaleBean bean = getSalesBean(cursor);
			staleBeans.add(bean);
		}
		cursor.close();
		db.close();
		return staleBeans;
	}

	@Override
	public List<SaleBean> queryAllSalesListASC() {
		List<SaleBean> staleBeans = new ArrayList<SaleBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Same rows as queryAllSalesList, oldest first.
		Cursor cursor = db.rawQuery("select * from salesInfo order by id asc",null);
		while(cursor.moveToNext()){
			SaleBean bean = getSalesBean(cursor);
			staleBeans.add(bean);
		}
		cursor.close();
		db.close();
		return staleBeans;
	}

	@Override
	public SaleBean getSalesBean(Cursor cursor) {
		SaleBean bean = new SaleBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setPlan_num(cursor.getInt(cursor.getColumnIndex("plan_num")));
		bean.setDealer_id(cursor.getLong(cursor.getColumnIndex("dealer_id")));
		bean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
		bean.setSales_area(cursor.getInt(cursor.getColumnIndex("sales_area")));
		bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		// createDate is read back as text in whatever form the table stores it.
		bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		return bean;
	}

	@Override
	public SaleBean querySalesById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The int id is bound as a string; only the first matching row is used, and the result is
		// null when none matches.
		Cursor cursor = db.rawQuery("select * from salesInfo where id=?",new String[]{String.valueOf(id)});
		SaleBean bean = null;
		if(cursor.moveToNext()){
			bean = getSalesBean(cursor);
		}
		cursor.close();
		db.close();
		return bean;
	}

}
