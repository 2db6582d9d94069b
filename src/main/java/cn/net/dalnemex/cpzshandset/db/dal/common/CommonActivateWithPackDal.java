/*
 * Persists activate-with-pack records in activatePackInfo, each carrying a package label id and a
 * count, and answers duplicate checks that span several label tables. Every method opens its own
 * database from the helper, binds all values as arguments, and closes cursors and the database
 * before returning. Rows are mapped by getActivatePackBean, which marks each bean with type 1.
 * Deleting a record also removes its packPackageInfo and packSubLabelInfo rows stored under the
 * activate-with-pack operation type. The boolean checks run one or more count queries and return
 * true when any count is positive; every query runs regardless of earlier hits.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateWithPackDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonActivateWithPackDal extends ActivateWithPackDalImpl {
	
	private CommonDBHelper helper;
	public CommonActivateWithPackDal(Context context){
		helper=new CommonDBHelper(context);
	}

	@Override
	public int insertActivatePack(ActivateBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into activatePackInfo (product_id,product_date,product_batch_number,producer,option_mode,package_label_id,count,status,error_code) values (?,?,?,?,?,?,?,?,?)",
				new Object[]{bean.getProduct_id(),bean.getProduct_date(),bean.getProduct_batch_number(),bean.getProducer(),bean.getOption_mode(),bean.getPackage_label_id(),bean.getPackCount(),bean.getStatus(),bean.getError_code()});
		// Selecting last_insert_rowid() from the table returns the new id on every row, so the
		// first row is enough. The method returns -1 if no row comes back.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from activatePackInfo", null);
		int id=-1;
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return id;
	}

	@Override
	public List<ActivateBean> queryAllActivatePackList() {
		List<ActivateBean> list=new ArrayList<ActivateBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Ordered by id descending. queryAllActivatePackListByASC returns the same rows in
		// ascending order.
		Cursor cursor = db.rawQuery("SELECT * FROM activatePackInfo order by id desc", null);
		while(cursor.moveToNext()){
			list.add(getActivatePackBean(cursor));
		}
		cursor.close();
		db.close();
		return list;
	}
	
	@Override
	public List<ActivateBean> queryAllActivatePackListByASC(){
		List<ActivateBean> list=new ArrayList<ActivateBean>();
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
		ActivateBean bean=new ActivateBean();
		// Type 1 marks a bean read from this pack table. The plain activate and relation mappers
		// do not set it.
		bean.setType(1);
		bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
		bean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
		bean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
		bean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
		bean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
		bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		bean.setPackage_label_id(cursor.getString(cursor.getColumnIndex("package_label_id")));
		// The table column is named count, while the bean field is packCount. insertActivatePack
		// and updateActivatePack use the same pairing.
		bean.setPackCount(cursor.getInt(cursor.getColumnIndex("count")));
		bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		return bean;
	}

	@Override
	public ActivateBean queryActivatePackBeanById(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns null when no row has this id.
		Cursor cursor = db.rawQuery("select * from activatePackInfo where id=?", new String[]{String.valueOf(id)});
		ActivateBean bean=null;
		if(cursor.moveToNext()){
			bean = getActivatePackBean(cursor);
		}
		cursor.close();
		db.close();
		return bean;
	}

	@Override
	public void updateActivatePack(ActivateBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rewrites every field except id and createDate, matched on the bean's id.
		db.execSQL("update activatePackInfo set product_id=?,product_date=?,product_batch_number=?,producer=?,option_mode=?,package_label_id=?,count=?,status=?,error_code=? where id=?",
				new Object[]{bean.getProduct_id(),bean.getProduct_date(),bean.getProduct_batch_number(),bean.getProducer(),bean.getOption_mode(),bean.getPackage_label_id(),bean.getPackCount(),bean.getStatus(),bean.getError_code(),bean.getId()});
		db.close();
	}

	@Override
	public void delActivatePackById(ActivateBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The header row goes first, then the child rows. Unlike the plain activate delete,
		// option_mode is not consulted: both child tables are always cleared for this id under the
		// activate-with-pack type.
		db.execSQL("delete from activatePackInfo where id=?",new Object[]{bean.getId()});
		db.execSQL("delete from packPackageInfo where option_id=? and option_type=?",new Object[]{bean.getId(),HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()});
		db.execSQL("delete from packSubLabelInfo where option_id=? and option_type=?", new Object[]{bean.getId(),HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()});
		db.close();
	}

	@Override
	public void updateActivatePackErrorById(int errorStatus, int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Status is forced to 1 while errorStatus is stored as error_code.
		// updateActivatePackErrorStatusById takes both values from the caller.
		db.execSQL("update activatePackInfo set status=?,error_code=? where id=?",new Object[]{1,errorStatus,id});
		db.close();
	}

	@Override
	public void updateActivatePackErrorStatusById(int status, int errorStatus,
			int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update activatePackInfo set status=?,error_code=? where id=?",new Object[]{status,errorStatus,id});
		db.close();
	}

	@Override
	public boolean isSubLabelInOtherPack(String label_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Counts singleLabelOption rows for this label under either the activate-with-pack or the
		// pack operation type. Any match returns true.
		Cursor cursor = db.rawQuery("select count(id) from singleLabelOption where label_id=? and (option_type=? or option_type=?)", 
				new String[]{label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()),String.valueOf(HandsetOperation.OPERATION_PACK_CONSTANT.getOption())});
		boolean flag=false;
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		db.close();
		return flag;
	}

	@Override
	public boolean packageIdIsExitInOtherActivate(String packageId,int activateId,boolean isAdd) {
		// Three checks feed one flag that only ever turns true, so a positive count in any check
		// makes the result true even if later counts are zero. This first check looks for the id
		// as a single label under the activate-with-pack or activate type.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(id) from singleLabelOption where label_id=? and (option_type=? or option_type=?)", 
				new String[]{packageId,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()),String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
		boolean flag=false;
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		// The second check looks for any activate batch whose start and end labels enclose the id,
		// bounds included. For a batch from S to E, any id with S <= id <= E counts, and S and E
		// themselves count too.
		cursor=db.rawQuery("select count(id) from batchLabelOption where start_label_id<= ? and end_label_id>=? and option_type=?", new String[]{packageId,packageId,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		// In the third check, when adding, any pack record already holding this package label
		// counts. When editing, the record being edited (activateId) is excluded, so saving record
		// 5 with its own unchanged label does not flag itself.
		if(isAdd){
			cursor=db.rawQuery("select count(id) from activatePackInfo where package_label_id=?",new String[]{packageId});
		}else{
			cursor=db.rawQuery("select count(id) from activatePackInfo where package_label_id=? and id<>?",new String[]{packageId,String.valueOf(activateId)});
		}
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		db.close();
		return flag;
	}

	@Override
	public boolean isPackageIdInOtherPack(String packageId,int activateId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean flag=false;
		// The record with activateId is left out so a record is not matched against its own label.
		Cursor cursor = db.rawQuery("select count(id) from activatePackInfo where package_label_id=? and id<>?",new String[]{packageId,String.valueOf(activateId)});
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		// Any packInfo row with this package label also counts, with no id excluded.
		cursor = db.rawQuery("select count(id) from packInfo where package_label_id=?",new String[]{packageId});
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		db.close();
		return flag;
	}
	
	@Override
	public boolean isPackageIdInAWithPack(String packageId){
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean flag=false;
		// Looks for the id both as a package label in packPackageInfo and, below, as a sub label
		// in packSubLabelInfo, limited to the activate-with-pack operation type. A match in either
		// table returns true.
		Cursor cursor = db.rawQuery("select count(id) from packPackageInfo where package_label_id=? and option_type=?",new String[]{packageId,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=? and option_type=?",new String[]{packageId,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		db.close();
		return flag;
	}

	@Override
	public boolean isExitPackageIdInAWithPack(String start_package_label_id,
			String end_package_label_id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean flag=false;
		// Inclusive range check, limited to the activate-with-pack operation type like
		// isPackageIdInAWithPack.
		Cursor cursor = db.rawQuery("select count(id) from packPackageInfo where package_label_id>=? AND package_label_id<=? and option_type=?",new String[]{start_package_label_id,end_package_label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		// The same inclusive bounds are applied to sub labels, and a hit in either table yields
		// true.
		cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id>=? and label_id<=? and option_type=?",new String[]{start_package_label_id,end_package_label_id,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
		if(cursor.moveToNext()){
			if(cursor.getInt(0)>0){
				flag=true;
			}
		}
		cursor.close();
		db.close();
		return flag;
	}

}
