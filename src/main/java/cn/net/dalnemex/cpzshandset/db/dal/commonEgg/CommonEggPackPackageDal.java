/*
 * Records which package labels belong to which operation, keyed by option_id and option_type, in
 * packPackageInfo, and answers lookups about them. Inserting is idempotent per label and
 * operation: an existing row's id is returned instead of adding a second row. Deleting a package,
 * by id or by operation, first deletes its child rows in packSubLabelInfo and then the package
 * rows. The two hasExis methods read across packPackageInfo, singleLabelOption and
 * batchLabelOption to tell whether a package label is already in use elsewhere or has been
 * activated. Each method opens and closes its own database through the helper.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackPackageDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonEggPackPackageDal extends PackPackageDalImpl {
	private CommonEggDBHelper helper;

	public CommonEggPackPackageDal(Context cx) {
		this.helper = new CommonEggDBHelper(cx);
	}

	@Override
	public int insertPackPackage(PackPackageInfoBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int result = -1;

		// 检测 是否已经插入这个库

		Cursor c2 = db.rawQuery(
				"select id from packPackageInfo where package_label_id=? and option_id=? and option_type=?",
				new String[] { String.valueOf(bean.getPackage_label_id()),
						String.valueOf(bean.getOption_id()),
						String.valueOf(bean.getOption_type()) });
		// If several rows already hold this label for this operation, the last id read is the one
		// returned.
		while (c2.moveToNext()) {
			result = c2.getInt(0);
		}
		c2.close();
		// Example: inserting label 1001 for option 5, type 2 a second time finds the earlier row
		// and returns its id without inserting again.
		if (result > 0) {
			db.close();
			return result;
		}

		db.execSQL(
				"insert into packPackageInfo (package_label_id,option_id,option_type) values (?,?,?)",
				new Object[] { bean.getPackage_label_id(), bean.getOption_id(),
						bean.getOption_type() });

		// Each packPackageInfo row yields a row holding the same new id, so the loop ends with
		// that id.
		Cursor c = db.rawQuery("select last_insert_rowid() from packPackageInfo", null);
		while (c.moveToNext()) {
			result = c.getInt(0);
		}
		c.close();

		db.close();

		return result;
	}

	@Override
	public List<PackPackageInfoBean> queryAllPackPackageDESC(
			int option_id, int option_type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<PackPackageInfoBean> list = new ArrayList<PackPackageInfoBean>();
		Cursor c = db.rawQuery(
				"select * from packPackageInfo where option_id=? and option_type=? order by id desc",
				new String[] { String.valueOf(option_id),
						String.valueOf(option_type) });

		while (c.moveToNext()) {
			// Newest packages come first here; queryAllPackPackageASC returns the same rows oldest
			// first.
			list.add(getPackPackageInfoBean(c));
		}
		c.close();
		db.close();
		return list;
	}

	@Override
	public List<PackPackageInfoBean> queryAllPackPackageASC(
			int option_id, int option_type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<PackPackageInfoBean> list = new ArrayList<PackPackageInfoBean>();
		Cursor c = db.rawQuery(
				"select * from packPackageInfo where option_id=? and option_type=? order by id asc",
				new String[] { String.valueOf(option_id),
						String.valueOf(option_type) });

		while (c.moveToNext()) {
			list.add(getPackPackageInfoBean(c));
		}
		c.close();
		db.close();
		return list;
	}

	@Override
	public int queryPackageCountByOption(int option_id, int option_type) {
		int count = 0;
		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor c = db.rawQuery(
				"select count(id) from packPackageInfo where option_id=? and option_type=?",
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
	public PackPackageInfoBean queryPackPackageById(int id) {
		PackPackageInfoBean bean = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from packPackageInfo where id=?",
				new String[] { String.valueOf(id) });
		while (c.moveToNext()) {
			// Returns null when no row has this id.
			bean = getPackPackageInfoBean(c);
		}
		c.close();
		db.close();
		return bean;
	}

	/*
	 * 删除集包的时候，将集包关联的子标签和集包删除
	 */
	@Override
	public void deletePackPackageById(int id) {

		SQLiteDatabase db = this.helper.getWritableDatabase();

		// Sub labels are keyed by package_id, meaning this package row's id, and are removed
		// before the package itself.
		db.execSQL("delete from packSubLabelInfo where package_id=?",
				new Object[] { id });

		db.execSQL("delete from packPackageInfo where id=?", new Object[] { id });

		db.close();
	}

	/*
	 * 删除集包（包括里面的子标签）
	 */
	@Override
	public void deletePackPackageByOptionId(int option_id, int option_type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// 级联删除
		db.execSQL(
				"delete from packSubLabelInfo where option_id=? and option_type=?",
				new Object[] { option_id, option_type });
		db.execSQL(
				"delete from packPackageInfo where option_id=? and option_type=?",
				new Object[] { option_id, option_type });
		db.close();
	}

	/*
	 * 更新子标签数量
	 */
	@Override
	public void updatePackPackageCountById(int id, int count) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Sets only the stored count; nothing here recounts packSubLabelInfo, so the caller passes
		// the figure in.
		db.execSQL("update packPackageInfo set count=? where id=?",
				new Object[] { count, id });
		db.close();
	}

	/*
	 * 更新交包状态
	 */
	@Override
	public void updatePackPackageSubmitStatus(int id, int status, int error_code) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.execSQL("update packPackageInfo set status=?,error_code=? where id=?",
				new Object[] { status, error_code, id });
		db.close();
	}
	//集包在其他业务中存在
	@Override
	public boolean hasExisPackageInOtherPack(String package_id,
			int option_type, int operation_id, int activate_code) {
		int count = 0;
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();

		// Example with option_type 3, operation_id 7, activate_code 1: a row (label, 3, 7) is not
		// counted, (label, 3, 8) is, and (label, 1, any id) is.
		Cursor c = db
				.rawQuery(
						"select count(id) from packPackageInfo where (package_label_id=? and option_type=? and option_id<>?) or (package_label_id=? and option_type=?)",
						new String[] { package_id,
								String.valueOf(option_type),
								String.valueOf(operation_id), package_id,
								String.valueOf(activate_code) });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}

		c.close();
		if (count > 0) {
			result = true;
		}
		db.close();
		return result;
	}
	//子标签在激活业务中存在
	@Override
	public boolean hasExisPackageInOtherActivate(String package_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean result = false;
		int count = 0;
		Cursor c = db
				.rawQuery(
						"select count(id) as count from singleLabelOption where label_id=? AND option_type = ?",
						new String[] {
								package_id,
								String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT
										.getOption()) });
		// The label counts as activated if it appears as a single activate option or falls within
		// an activate batch range.
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		if (count > 0)
			result = true;
		// Matches a batch whose start_label_id is at most the label and whose end_label_id is at
		// least it; count is reused, but result stays true once set.
		c = db.rawQuery(
				"select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?",
				new String[] {
						package_id,
						package_id,
						String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT
								.getOption()) });
		while (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		if (count > 0)
			result = true;
		db.close();
		return result;
	}

	@Override
	public PackPackageInfoBean getPackPackageInfoBean(Cursor c) {

		PackPackageInfoBean bean = new PackPackageInfoBean();

		bean.setId(c.getInt(c.getColumnIndex("id")));
		// package_label_id is read as a long here, while hasExisPackageInOtherPack takes it as a
		// String.
		bean.setPackage_label_id(c.getLong(c
				.getColumnIndex("package_label_id")));
		bean.setOption_id(c.getInt(c.getColumnIndex("option_id")));
		bean.setOption_type(c.getInt(c.getColumnIndex("option_type")));
		bean.setCount(c.getInt(c.getColumnIndex("count")));
		bean.setStatus(c.getInt(c.getColumnIndex("status")));
		bean.setError_code(c.getInt(c.getColumnIndex("error_code")));

		return bean;
	}

}
