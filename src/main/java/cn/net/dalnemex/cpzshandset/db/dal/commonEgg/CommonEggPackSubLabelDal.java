/*
 * Stores the sub labels placed inside packages in packSubLabelInfo, each row tagged with its
 * package_id and with the option_id and option_type of the operation it belongs to. It inserts,
 * lists, counts, deletes and sets labelStatus on these rows. The hasExist checks tell whether a
 * label is already in some package, in one given package, or activated through singleLabelOption
 * or batchLabelOption. getSubLabel maps a cursor row and is used by the list query. Each method
 * opens and closes its own database through the helper, so no connection is kept between calls.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackSubLabelDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonEggPackSubLabelDal extends PackSubLabelDalImpl {
	private CommonEggDBHelper helper;

	public CommonEggPackSubLabelDal(Context cx) {
		this.helper = new CommonEggDBHelper(cx);
	}

	@Override
	public void insertPackSubLabel(PackSubLabelInfoBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();

		// No duplicate check is made here; hasExistSubPackLabel and
		// hasExistSubPackLabelInPackageId report whether the label is already stored.
		db.execSQL(
				"insert into packSubLabelInfo (label_id,package_id,option_id,option_type) values (?,?,?,?)",
				new Object[] { bean.getLabel_id(), bean.getPackage_id(),
						bean.getOption_id(), bean.getOption_type() });
		db.close();
	}

	@Override
	public List<PackSubLabelInfoBean> queryAllSubLabelByPackageId(
			int package_id, int option_id, int option_type) {
		List<PackSubLabelInfoBean> list = new ArrayList<PackSubLabelInfoBean>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db
				.rawQuery(
						"select * from packSubLabelInfo where package_id=? and option_id=? and option_type=? order by id desc",
						new String[] { String.valueOf(package_id),
								String.valueOf(option_id),
								String.valueOf(option_type) });
		// Results come newest first by id, filtered to one package within one operation.
		while (c.moveToNext()) {
			list.add(getSubLabel(c));
		}
		c.close();
		db.close();
		return list;
	}

	@Override
	public List<String> queryAllSubLabelStrByPackageId(int package_id,
			int option_id, int option_type) {
		List<String> list = new ArrayList<String>();

		SQLiteDatabase db = helper.getWritableDatabase();
		
		// Unlike the bean list, this query has no order by clause, so the order is whatever SQLite
		// returns.
		Cursor c = db
				.rawQuery(
						"select label_id from packSubLabelInfo where package_id=? and option_id=? and option_type=?",
						new String[] { String.valueOf(package_id),
								String.valueOf(option_id),
								String.valueOf(option_type) });
		while (c.moveToNext()) {
			// label_id is read as a String here but as a long in getSubLabel.
			list.add(c.getString(0));
		}
		c.close();
		db.close();

		return list;
	}

	// 单独 按照ID
	@Override
	public void deletePackLabelById(int id) {

		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from packSubLabelInfo where id=?",
				new Object[] { id });
		db.close();
	}

	@Override
	public boolean hasExistActivateLabel(String label_id) {
		int count = 0;
		boolean flag = false;

		SQLiteDatabase db = helper.getReadableDatabase();

		// Three separate counts are taken: any package holding the label, a single activate
		// option, and an activate batch range covering it.
		Cursor c = db.rawQuery(
				"select count(id) from packSubLabelInfo where label_id=?",
				new String[] { label_id });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		if (count > 0)
			flag = true;

		c = db.rawQuery(
				"select count(id) from singleLabelOption where label_id=? and option_type=?",
				new String[] {
						label_id,
						String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT
								.getOption()) });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		// flag only turns true and is never reset, so one match among the three queries is enough
		// even when later counts are 0.
		if (count > 0)
			flag = true;

		c = db.rawQuery(
				"select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?",
				new String[] {
						label_id,
						label_id,
						String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT
								.getOption()) });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		if (count > 0)
			flag = true;

		db.close();
		return flag;
	}

	// 是否存在
	@Override
	public boolean hasExistSubPackLabel(String label_id) {
		int count = 0;
		boolean flag = false;

		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor c = db.rawQuery(
				"select count(id) from packSubLabelInfo where label_id=?",
				new String[] { label_id });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		if (count > 0)
			flag = true;
		db.close();
		return flag;
	}

	// 是否存在
	@Override
	public boolean hasExistSubPackLabelInPackageId(String label_id,
			int package_id) {
		int count = 0;
		boolean flag = false;

		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor c = db
				.rawQuery(
						"select count(id) from packSubLabelInfo where label_id=? and package_id=?",
						new String[] { label_id, String.valueOf(package_id) });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		if (count > 0)
			flag = true;
		db.close();
		return flag;
	}

	@Override
	public void updateLabelStatus(String label_id, int option_id,
			int option_type, int status) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every row for this label within the operation is updated, across all packages that hold
		// it.
		db.execSQL(
				"update packSubLabelInfo set labelStatus=? where label_id=? and option_id=? and option_type=?",
				new Object[] { status, label_id, option_id, option_type });

		db.close();
	}

	@Override
	public void updateLabelListStatus(List<String> list_labels,
			int package_id, int option_id, int operation_type, int status) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Runs one update per label, limited to a single package; an empty list runs no statements
		// but still opens and closes the database.
		for (String s : list_labels) {
			db.execSQL(
					"update packSubLabelInfo set labelStatus=? where label_id=? and option_id=? and option_type=? and package_id=? ",
					new Object[] { status, s, option_id, operation_type,
							package_id });
		}
		db.close();
	}

	@Override
	public int queryLabelCountByOptionId(int option_id, int option_type) {

		int count = 0;
		SQLiteDatabase db = helper.getReadableDatabase();

		// Counts sub labels across every package of the operation; queryLabelCountByPackageId
		// counts within one package.
		Cursor c = db.rawQuery(
				"select count(id) from packSubLabelInfo where option_id=? and option_type=?",
				new String[] { String.valueOf(option_id),
						String.valueOf(option_type) });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		db.close();

		return count;

	}

	@Override
	public int queryLabelCountByPackageId(int package_id) {

		int count = 0;
		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor c = db.rawQuery(
				"select count(id) from packSubLabelInfo where package_id=?",
				new String[] { String.valueOf(package_id) });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		db.close();

		return count;
	}

	@Override
	public PackSubLabelInfoBean getSubLabel(Cursor c) {
		PackSubLabelInfoBean bean = new PackSubLabelInfoBean();
		bean.setId(c.getInt(c.getColumnIndex("id")));
		bean.setLabel_id(c.getLong(c.getColumnIndex("label_id")));
		bean.setPackage_id(c.getInt(c.getColumnIndex("package_id")));
		bean.setOption_id(c.getInt(c.getColumnIndex("option_id")));
		bean.setOption_type(c.getInt(c.getColumnIndex("option_type")));
		// labelStatus is never written by insertPackSubLabel; it is set by updateLabelStatus and
		// updateLabelListStatus.
		bean.setLabelStatus(c.getInt(c.getColumnIndex("labelStatus")));
		return bean;
	}
}
