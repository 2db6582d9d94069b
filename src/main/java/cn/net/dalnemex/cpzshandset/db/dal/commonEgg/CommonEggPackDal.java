/*
 * Keeps pack operation records in the packInfo table and turns its rows back into PackBean
 * objects. Every method opens a database through the one CommonEggDBHelper built from the Context,
 * runs its SQL, and closes the database before returning, so calls need no set order. getPackBean
 * maps the cursor's current row and is shared by both list queries and the id lookup. Deleting a
 * pack also removes that pack's option rows from singleLabelOption or batchLabelOption, chosen by
 * option_mode.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonEggPackDal extends PackDalImpl {
	private CommonEggDBHelper helper;

	public CommonEggPackDal(Context cx) {

		this.helper = new CommonEggDBHelper(cx);
	}

	@Override
	public int insertPack(PackBean bean) {
		int result = -1;
		SQLiteDatabase db = helper.getWritableDatabase();

		db.execSQL(
				"insert into packInfo (describe,count,package_label_id,option_mode,status,error_code) values (?,?,?,?,?,?)",
				new Object[] { bean.getDescribe(), bean.getCount(),
						bean.getPackage_label_id(), bean.getOption_mode(),
						bean.getStatus(), bean.getError_code() });

		// last_insert_rowid() yields one row per row in packInfo, each with the same id, so the
		// loop just keeps the last of these equal values; -1 is left only if no row comes back.
		Cursor c = db.rawQuery("select last_insert_rowid() from packInfo", null);
		while (c.moveToNext()) {
			result = c.getInt(0);
		}
		c.close();

		db.close();

		return result;
	}

	@Override
	public List<PackBean> queryAllPackList() {
		List<PackBean> result = new ArrayList<PackBean>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from packInfo order by id desc", null);
		while (c.moveToNext()) {
			// Rows arrive newest first because ids are ordered descending; queryAllPackListASC is
			// the same query in oldest-first order.
			result.add(getPackBean(c));
		}
		c.close();
		db.close();

		return result;
	}

	@Override
	public List<PackBean> queryAllPackListASC() {
		List<PackBean> result = new ArrayList<PackBean>();

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from packInfo order by id asc", null);
		while (c.moveToNext()) {
			result.add(getPackBean(c));
		}
		c.close();
		db.close();

		return result;
	}

	@Override
	public PackBean getPackBean(Cursor c) {
		PackBean pbean = new PackBean();
		// Columns are found by name, so any query passed in must include every column read here,
		// createDate included, whatever its column order.
		pbean.setId(c.getInt(c.getColumnIndex("id")));
		pbean.setDescribe(c.getString(c.getColumnIndex("describe")));
		pbean.setCount(c.getInt(c.getColumnIndex("count")));
		pbean.setPackage_label_id(c.getString(c
				.getColumnIndex("package_label_id")));
		pbean.setOption_mode(c.getInt(c.getColumnIndex("option_mode")));
		pbean.setStatus(c.getInt(c.getColumnIndex("status")));
		pbean.setError_code(c.getInt(c.getColumnIndex("error_code")));
		pbean.setCreateDate(c.getString(c.getColumnIndex("createDate")));
		return pbean;
	}

	@Override
	public void deletePackInfoById(PackBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();

		db.execSQL("delete from packInfo where id=?",
				new Object[] { bean.getId() });
		// 删除 单一业务和批量业务
		if (bean.getOption_mode() == 0) {
			db.execSQL(
					"delete from singleLabelOption where option_type=? AND option_id=?",
					new Object[] { HandsetOperation.OPERATION_PACK_CONSTANT
							.getOption(), bean.getId() });
		} else if (bean.getOption_mode() == 1) {
			db.execSQL(
					"delete from batchLabelOption where option_type=? AND option_id=?",
					new Object[] { HandsetOperation.OPERATION_PACK_CONSTANT
							.getOption(), bean.getId() });
		}

		db.close();
	}

	@Override
	public void updatePackStatusById(int status, int error_code, int id) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.execSQL("update packInfo set status=?,error_code=? where id=?",
				new Object[] { status, error_code, id });
		db.close();
	}

	// 集包ID是否存在
	@Override
	public boolean isPackageId(String package_label_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		int count = 0;
		// count(id) always returns exactly one row, so the loop runs once; a label in two records
		// gives 2 and one in none gives 0.
		Cursor c = db.rawQuery(
				"select count(id) as count from packInfo where package_label_id=?",
				new String[] { package_label_id });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		db.close();
		if (count > 0) {
			return true;
		}
		return false;
	}

	/*
	 * 更新
	 */
	@Override
	public void updatePackById(PackBean pbean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// status and error_code are left unchanged here; they change only through
		// updatePackStatusById.
		db.execSQL(
				"update packInfo set describe=?,count=?,package_label_id=?,option_mode=? where id=?",
				new Object[] { pbean.getDescribe(), pbean.getCount(),
						pbean.getPackage_label_id(), pbean.getOption_mode(),
						pbean.getId() });
		db.close();
	}

	/*
	 * 根据id 查询集包记录
	 */
	@Override
	public PackBean queryPackById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		PackBean pbean = null;
		Cursor c = db.rawQuery("select * from packInfo where id=?",
				new String[] { String.valueOf(id) });
		// Returns null when no row has this id; should several match, the last one read wins.
		while (c.moveToNext()) {
			pbean = getPackBean(c);
		}
		c.close();
		db.close();
		return pbean;
	}
}
