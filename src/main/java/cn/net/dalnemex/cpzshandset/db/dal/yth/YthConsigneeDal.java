/*
 * Stores and reads consignee rows in the trainClientInfo table of the database reached through
 * YthDBHelper. Each method opens its own handle from the helper and closes it before returning, so
 * calls need no set order. The bulk load also stores a consigneePY value computed by Py4j for each
 * name, which the keyword search matches alongside the name. getConsigee turns the current cursor
 * row into a ConsigneeBean for every query.
 */
package cn.net.dalnemex.cpzshandset.db.dal.yth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.YthDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ConsigneeDalImpl;
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class YthConsigneeDal extends ConsigneeDalImpl {

	private YthDBHelper helper;
	private Context context;

	public YthConsigneeDal(Context context) {
		helper = new YthDBHelper(context);
		this.context = context;
	}

	/**
	 * Writes five columns only; unlike insertAllConsignee it leaves consigneePY out, so this row
	 * is found by the keyword search through consignee alone.
	 */
	@Override
	public void insertConsignee(ConsigneeBean consigee) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(
				"insert into trainClientInfo (id,consignee,regionid,createTime,updateTime) values (?,?,?,?,?)",
				new Object[] { consigee.getId(), consigee.getConsignee(),
						consigee.getRegion_id(), consigee.getCreate_time(),
						consigee.getUpdate_time() });
		db.close();
	}

	@Override
	public void insertAllConsignee(List<ConsigneeBean> list) {
		Py4j py4j = new Py4j();
		SQLiteDatabase db = helper.getWritableDatabase();
		// 开启事务
		db.beginTransaction();
		// Every insert runs inside one transaction and is committed together by
		// setTransactionSuccessful and endTransaction; an empty list commits nothing.
		for (ConsigneeBean bean : list) {
			String consigneePY = py4j.getPreLetterPY(bean.getConsignee());
			db.execSQL("insert into trainClientInfo (id,consignee,regionid,createTime,updateTime,consigneePY) values (?,?,?,?,?,?)", 
					new Object[] { bean.getId(), bean.getConsignee(),
							bean.getRegion_id(), bean.getCreate_time(),
							bean.getUpdate_time(), consigneePY });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	@Override
	public List<ConsigneeBean> queryAllConsigee() {
		List<ConsigneeBean> list = new ArrayList<ConsigneeBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from trainClientInfo", null);
		while (cursor.moveToNext()) {
			list.add(getConsigee(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public List<ConsigneeBean> searchConsigeeByCondition(String consignee) {
		// The input is uppercased and wrapped in % for both columns, so "ab" becomes "%AB%", and
		// "" becomes "%%", which matches every row with a non-null consignee or consigneePY; a
		// null argument throws NullPointerException here.
		String value = consignee.toUpperCase();
		List<ConsigneeBean> list = new ArrayList<ConsigneeBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select * from trainClientInfo where consignee LIKE ? OR consigneePY LIKE ?",
						new String[] { "%" + value + "%", "%" + value + "%" });
		while (cursor.moveToNext()) {
			list.add(getConsigee(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public ConsigneeBean queryConsigeeById(int id) {
		ConsigneeBean bean = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from trainClientInfo where id=?",
				new String[] { String.valueOf(id) });
		// Only the first matching row is read; with no match the method returns null.
		if (cursor.moveToNext()) {
			bean = getConsigee(cursor);
		}
		cursor.close();
		db.close();
		return bean;
	}

	@Override
	public void deleteAllConsigee() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from trainClientInfo");
		db.close();
	}

	@Override
	public ConsigneeBean getConsigee(Cursor cursor) {
		ConsigneeBean bean = new ConsigneeBean();
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setConsignee(cursor.getString(cursor.getColumnIndex("consignee")));
		bean.setRegion_id(cursor.getString(cursor.getColumnIndex("regionid")));
		bean.setCreate_time(cursor.getString(cursor
				.getColumnIndex("createTime")));
		bean.setUpdate_time(cursor.getString(cursor
				.getColumnIndex("updateTime")));
		return bean;
	}

}
