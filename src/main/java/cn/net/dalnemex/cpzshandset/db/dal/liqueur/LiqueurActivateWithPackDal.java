/*
 * Keeps activation-with-package records in the activatePackInfo table and answers duplicate checks
 * on package and sub-label ids across several label tables. The CRUD methods mirror
 * LiqueurActivateDal and add the package_label_id and count columns, while getActivatePackBean
 * marks every bean it builds with type 1. The check methods each run one or more count queries, OR
 * the results and return true if any count is above zero. Every method opens its own database from
 * the helper and closes it, along with each cursor, before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateWithPackDalImpl;

import java.util.ArrayList;
import java.util.List;

public class LiqueurActivateWithPackDal extends ActivateWithPackDalImpl {

	/**
	 * Each method gets its own database from this helper and closes it before returning.
	 */
	private LiqueurDBHelper helper;
	
	public LiqueurActivateWithPackDal(Context context) {
		helper = new LiqueurDBHelper(context);
	}

	@Override
	public int insertActivatePack(ActivateBean bean) {
		int id = -1;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into activatePackInfo (product_id,product_date,product_batch_number,producer,group_number,option_mode,package_label_id,count,status,error_code) values (?,?,?,?,?,?,?,?,?,?)",
				new Object[]{
					bean.getProduct_id(),
					bean.getProduct_date(),
					bean.getProduct_batch_number(),
					bean.getProducer(),
					bean.getGroup_number_id(),
					bean.getOption_mode(),
					bean.getPackage_label_id(),
					bean.getPackCount(),
					bean.getStatus(),
					bean.getError_code()
				});
		// last_insert_rowid belongs to this connection, so it is read before db.close(). The
		// select repeats it once per activatePackInfo row, and the row just inserted makes at
		// least one, so the first row suffices. id stays -1 only if no row comes back.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from activatePackInfo",null);
		if(cursor.moveToNext()){
			 id = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		
		return id;
	}

	@Override
	public List<ActivateBean> queryAllActivatePackList() {
		List<ActivateBean> list = new ArrayList<ActivateBean>();
		
		SQLiteDatabase db = helper.getReadableDatabase();
		// Newest id first; queryAllActivatePackListByASC is the same query in ascending order.
		Cursor cursor = db.rawQuery("SELECT * FROM activatePackInfo order by id desc", null);
		while(cursor.moveToNext()){
			list.add(getActivatePackBean(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public List<ActivateBean> queryAllActivatePackListByASC() {
		List<ActivateBean> list = new ArrayList<ActivateBean>();
		
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM activatePackInfo order by id asc", null);
		while(cursor.moveToNext()){
			list.add(getActivatePackBean(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	public ActivateBean getActivatePackBean(Cursor cursor) {
		// Every bean built here gets type 1, which LiqueurActivateDal's getActivateBean never
		// sets, so a bean's type shows which of the two mappers produced it. The count column
		// lands in packCount.
		ActivateBean activateBean = new ActivateBean();
		activateBean.setType(1);
		activateBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		activateBean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
		activateBean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
		activateBean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
		activateBean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
		activateBean.setGroup_number_id(cursor.getInt(cursor.getColumnIndex("group_number")));
		activateBean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		activateBean.setPackage_label_id(cursor.getString(cursor.getColumnIndex("package_label_id")));
		activateBean.setPackCount(cursor.getInt(cursor.getColumnIndex("count")));
		activateBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		activateBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		activateBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		return activateBean;
	}

	@Override
	public ActivateBean queryActivatePackBeanById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		
		// Returns null when no row has this id.
		ActivateBean packBean = null;
		Cursor cursor = db.rawQuery("select * from activatePackInfo where id=?", new String[]{String.valueOf(id)});
		if(cursor.moveToNext()){
			packBean = getActivatePackBean(cursor);
		}
		cursor.close();
		db.close();
		return packBean;
	}

	@Override
	public void updateActivatePack(ActivateBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Overwrites all editable columns, including package_label_id and count, on the row whose
		// id equals bean.getId(); createDate is untouched.
		db.execSQL("update activatePackInfo set product_id=?,product_date=?,product_batch_number=?,producer=?,group_number=?,option_mode=?,package_label_id=?,count=?,status=?,error_code=? where id=?",new Object[]{
			bean.getProduct_id(),
			bean.getProduct_date(),
			bean.getProduct_batch_number(),
			bean.getProducer(),
			bean.getGroup_number_id(),
			bean.getOption_mode(),
			bean.getPackage_label_id(),
			bean.getPackCount(),
			bean.getStatus(),
			bean.getError_code(),
			bean.getId()
		});
		db.close();
	}
	
	@Override
	public void delActivatePackById(ActivateBean bean){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Child label rows are keyed by the activate-with-pack operation code and this record's
		// id. With an option_mode other than 0 or 1, only the activatePackInfo row is deleted.
		db.execSQL("delete from activatePackInfo where id=?",new Object[]{bean.getId()});
		if(bean.getOption_mode() == 0){//single labels
			db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption(),bean.getId()});
		}else if(bean.getOption_mode() == 1){//is batch
			db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption(),bean.getId()});
		}
		db.close();
	}

	@Override
	public void updateActivatePackErrorById(int errorCode, int id) {
		// Always writes status 1; updateActivatePackErrorStatusById takes the status from the
		// caller.
		int status = 1;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update activatePackInfo set status=?,error_code=? where id=?", new Object[]{status,errorCode,id});
		db.close();
	}

	@Override
	public void updateActivatePackErrorStatusById(int status, int errorCode, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update activatePackInfo set status=?,error_code=? where id=?", new Object[]{status,errorCode,id});
		db.close();
	}

	@Override
	public boolean isSubLabelInOtherPack(String label_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean haved = false;
		// True if the label appears as a single label under either an activate-with-pack or a pack
		// operation. No record id is excluded, so rows owned by the record being edited count too.
		Cursor sublabel = db.rawQuery("select count(id) from singleLabelOption where label_id=? and (option_type=? or option_type=?)", new String[]{label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()),String.valueOf(HandsetOperation.OPERATION_PACK_CONSTANT.getOption())});
		if(sublabel.moveToNext()){
			if(sublabel.getInt(0)>0){
				haved = true;
			}
		}
		sublabel.close();
		db.close();
		return haved;
	}
	
	@Override
	public boolean packageIdIsExitInOtherActivate(String label_id, int order_id, boolean isAdd){
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean haved = false;
		// First of three checks, all of which always run and are ORed together: a single-label row
		// for this label under activate-with-pack or activate.
		Cursor pack = db.rawQuery("select count(id) from singleLabelOption where label_id=? and (option_type=? or option_type=?)", new String[]{label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()),String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
		if(pack.moveToNext()){
			if(pack.getInt(0)>0){
				haved = true;
			}
		}
		pack.close();
		
		// Second check: the label falls inside an inclusive start to end range of an activate
		// batch. Activate-with-pack batches are not checked here.
		Cursor batch = db.rawQuery("select count(id) from batchLabelOption where start_label_id<= ? and end_label_id>=? and option_type=?", new String[]{label_id,label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
		if(batch.moveToNext()){
			if(batch.getInt(0)>0){
				haved = true;
			}
		}
		batch.close();
		
		Cursor packPackage = null;
		// When adding, any activatePackInfo row with this package label is a clash. When editing,
		// the row order_id is excluded so the record does not match itself. For example, editing
		// order 7 whose package label is stored only on row 7 counts 0.
		if(isAdd){
			packPackage = db.rawQuery("select count(id) from activatePackInfo where package_label_id=?", new String[]{label_id});
		}else{
			packPackage = db.rawQuery("select count(id) from activatePackInfo where package_label_id=? and id<>?", new String[]{label_id,String.valueOf(order_id)});
		}
		if(packPackage.moveToNext()){
			if(packPackage.getInt(0)>0){
				haved = true;
			}
		}
		packPackage.close();
		db.close();
		return haved;
	}

	@Override
	public boolean isPackageIdInOtherPack(String label_id, int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean haved = false;
		// Other activatePackInfo rows with this package label count, but the row with this id is
		// skipped.
		Cursor packPackage = db.rawQuery("select count(id) from activatePackInfo where package_label_id=? and id<>?", new String[]{label_id,String.valueOf(id)});
		if(packPackage.moveToNext()){
			if(packPackage.getInt(0)>0){
				haved = true;
			}
		}
		packPackage.close();
		
		// Any packInfo row with this package label counts, with no id excluded.
		Cursor packPackage2 = db.rawQuery("select count(id) from packInfo where package_label_id=?", new String[]{label_id});
		if(packPackage2.moveToNext()){
			if(packPackage2.getInt(0)>0){
				haved = true;
			}
		}
		packPackage2.close();
		db.close();
		return haved;
	}

	@Override
	public boolean isPackageIdInAWithPack(String label_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean haved = false;
		// Counts packPackageInfo rows that use this label as a package id under the
		// activate-with-pack operation.
		Cursor packageLabel = db.rawQuery("select count(id) from packPackageInfo where package_label_id=? and option_type=?", new String[]{label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
		if(packageLabel.moveToNext()){
			if(packageLabel.getInt(0)>0){
				haved = true;
			}
		}
		packageLabel.close();
		
		//the label may also be a sub label of such a package
		Cursor subLabel = db.rawQuery("select count(id) from packSubLabelInfo where label_id=? and option_type=?", new String[]{label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
		if(subLabel.moveToNext()){
			if(subLabel.getInt(0)>0){
				haved = true;
			}
		}
		subLabel.close();
		db.close();
		return haved;
	}

	@Override
	public boolean isExitPackageIdInAWithPack(String min_label_id, String max_label_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean haved = false;
		// Same two checks as isPackageIdInAWithPack over a range, with both bounds inclusive. A
		// match anywhere from min_label_id to max_label_id makes the result true.
		Cursor packageLabel = db.rawQuery("select count(id) from packPackageInfo where package_label_id>=? AND package_label_id<=? and option_type=?", new String[]{min_label_id,max_label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
		if(packageLabel.moveToNext()){
			if(packageLabel.getInt(0)>0){
				haved = true;
			}
		}
		packageLabel.close();
		
		//labels in the range may also be sub labels of a package
		Cursor subLabel = db.rawQuery("select count(id) from packSubLabelInfo where label_id>=? and label_id<=? and option_type=?", new String[]{min_label_id,max_label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
		if(subLabel.moveToNext()){
			if(subLabel.getInt(0)>0){
				haved = true;
			}
		}
		subLabel.close();
		db.close();
		return haved;
	}

}
