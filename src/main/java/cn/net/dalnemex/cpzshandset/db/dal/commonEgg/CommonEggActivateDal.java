/*
 * Records product activation operations in the activateInfo table and manages their detail rows in
 * singleLabelOption or batchLabelOption, depending on each record's option_mode. A record is
 * created with insertActivate, which returns its new row id. That id keys every later lookup,
 * update, error-status change and delete. Each method opens a database from the CommonEggDBHelper,
 * runs its statements and closes it before returning. All row reads go through getActivateBean.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :CommonEggActivateDal.java 
 *  通用产品激活记录数据操作层 
 */
public class CommonEggActivateDal extends ActivateDalImpl {

	/**
	 * Egg-specific helper built in the constructor; every method takes its database from it.
	 */
	private CommonEggDBHelper helper;
	
	public CommonEggActivateDal(Context context) {
		helper = new CommonEggDBHelper(context);
	}

	/* (non-Javadoc) 
	 *@see cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl#insertActivate(cn.net.dalnemex.cpzshandset.bean.ActivateBean)
	 */ 
	@Override
	public int insertActivate(ActivateBean activateBean) {
		//激活状态   status  1-执行失败  
		//option_mode  0-单个激活  1-批量激活
		SQLiteDatabase  db = helper.getWritableDatabase();
		// Writes every field except id and createDate, which are left for the table to supply.
		db.execSQL("insert into activateInfo (product_id,product_date,product_batch_number,producer,option_mode,status,error_code) values (?,?,?,?,?,?,?)",
				new Object[]{activateBean.getProduct_id(),activateBean.getProduct_date(),activateBean.getProduct_batch_number(),
					activateBean.getProducer(),activateBean.getOption_mode(),activateBean.getStatus(),activateBean.getError_code()});
		// Returns -1 only if the following query yields no row.
		int activateId = -1;
		// Must run on the same connection as the insert, before close, because last_insert_rowid()
		// is tracked per connection.
		Cursor cursor = db.rawQuery("select last_insert_rowid() from activateInfo", null);
		while(cursor.moveToNext()){
			activateId = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return activateId;
	}

	/* (non-Javadoc) 
	 *@see cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl#queryAllActivateList()
	 */ 
	@Override
	public List<ActivateBean> queryAllActivateList() {
		List<ActivateBean> beanList = new ArrayList<ActivateBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Newest activations first by id; queryAllActivateListByASC is the oldest-first twin.
		Cursor cursor = db.rawQuery("SELECT * FROM activateInfo order by id desc",null);
		while(cursor.moveToNext()){
			ActivateBean bean = getActivateBean(cursor,db);
			beanList.add(bean);
		}
		cursor.close();
		db.close();
		return  beanList;
	}

	/* (non-Javadoc) 
	 *@see cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl#getActivateBean(android.database.Cursor, android.database.sqlite.SQLiteDatabase)
	 */ 
	@Override
	public ActivateBean getActivateBean(Cursor cursor,SQLiteDatabase db) {
		
		// Reads only from the cursor, mapping each column by name.
		ActivateBean activate = new ActivateBean();
		activate.setId(cursor.getInt(cursor.getColumnIndex("id")));
		activate.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
		activate.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
		activate.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
		activate.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
		activate.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
		activate.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		//设置错误码字段
		activate.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
		activate.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
		return activate;
	}

	/* (non-Javadoc) 
	 *@see cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl#queryActivateBeanById(int)
	 */ 
	@Override
	public ActivateBean queryActivateBeanById(int id) {
		
		ActivateBean activate = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns null when no row has this id.
		Cursor cursor = db.rawQuery("select * from activateInfo where id=?",new String[]{String.valueOf(id)});
		while(cursor.moveToNext()){
			activate = getActivateBean(cursor,db);
		}
		cursor.close();
		db.close();
		return activate;
	}

	/* (non-Javadoc) 
	 *@see cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl#updateActivate(cn.net.dalnemex.cpzshandset.bean.ActivateBean)
	 */ 
	@Override
	public void updateActivate(ActivateBean activateBean) {
		
		SQLiteDatabase db = helper.getWritableDatabase();
		// Replaces every stored field of the row with the bean's values, matched on the bean's id.
		db.execSQL("update activateInfo set product_id=?,product_date=?,product_batch_number=?,producer=?,option_mode=?,status=?,error_code=? where id=?",
				new Object[]{activateBean.getProduct_id(),activateBean.getProduct_date(),activateBean.getProduct_batch_number(),
				activateBean.getProducer(),activateBean.getOption_mode(),activateBean.getStatus(),activateBean.getError_code(),activateBean.getId()});
		db.close();
	}

	/* (non-Javadoc) 
	 *@see cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl#delActivateById(cn.net.dalnemex.cpzshandset.bean.ActivateBean)
	 */ 
	@Override
	public void delActivateById(ActivateBean activate) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Which detail table is cleared depends on the option_mode carried by the passed bean, not
		// on the value stored in the row, so the caller must pass a bean with the correct mode.
		db.execSQL("delete from activateInfo where id=?",new Object[]{activate.getId()});
		//获取激活当前状态    0-单个激活   1-批量激活
		int optionMode = activate.getOption_mode();
		//根据激活状态 选择删除明细表
		if(optionMode == 0){
			// Detail rows are keyed by the activate operation's option code plus this activation's
			// id.
			db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?",
					new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(),activate.getId()});
		}else if(optionMode == 1){
			// Any option_mode other than 0 or 1 removes the activateInfo row and leaves both
			// detail tables unchanged.
			db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?",
					new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(),activate.getId()});
		}
		db.close();
	}

	/* (non-Javadoc) 
	 *@see cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl#updateActivateErrorById(int, int)
	 */ 
	@Override
	public void updateActivateErrorById(int error_code,int activateId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Always stores status 1 whatever the caller's state, so only the error code varies.
		db.execSQL("update activateInfo set status=?,error_code=? where id=?",new Object[]{1,error_code,activateId});
		db.close();
	}

	/* (non-Javadoc) 
	 *@see cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl#updateActivateErrorStatusById(int, int, int)
	 */ 
	@Override
	public void updateActivateErrorStatusById(int status, int error_code,int activateId) {
		
		SQLiteDatabase db = helper.getWritableDatabase();
		// Unlike updateActivateErrorById, the caller chooses the status as well as the error code.
		db.execSQL("update activateInfo set status=?,error_code=? where id=?",new Object[]{status,error_code,activateId});
		db.close();
	}

	/* (non-Javadoc) 
	 *@see cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl#queryAllActivateListByASC()
	 */
	@Override
	public List<ActivateBean> queryAllActivateListByASC() {
		List<ActivateBean> beanList = new ArrayList<ActivateBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Same mapping as queryAllActivateList but oldest first; an empty table gives an empty
		// list.
		Cursor cursor = db.rawQuery("SELECT * FROM activateInfo order by id ASC",null);
		while(cursor.moveToNext()){
			ActivateBean bean = getActivateBean(cursor,db);
			beanList.add(bean);
		}
		cursor.close();
		db.close();
		return  beanList;
	}
	
}
