/*
 * Keeps responsible-user records (account, pwd, username, tel, userType) in the responsiblePerson
 * table and reads one back by account. Both write methods use "replace into", so a row that
 * clashes with an existing one on a unique key replaces it instead of failing. Each method opens
 * its own database from the helper and closes it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythScaner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.YthScannerShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UserLoginDalImpl;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.List;

public class YthScannerUserInfoDal extends UserLoginDalImpl {
	
	private YthScannerShipmentDBHelper helper;
	
	public YthScannerUserInfoDal(Context context){
		helper = new YthScannerShipmentDBHelper(context);
	}
	
	@Override
	public void insertUserInfo(ResponsibleUserInfoBean responsibleUserInfoBean) {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		// With "replace into", a conflict on a unique constraint deletes the old row and inserts
		// this one, so inserting the same user again updates it rather than raising an error.
		dbw.execSQL("replace into responsiblePerson (account,pwd,username,tel,userType) values (?,?,?,?,?)",
				new Object[]{
				responsibleUserInfoBean.getAccount(),
				responsibleUserInfoBean.getPwd(),
				responsibleUserInfoBean.getUsername(),
				responsibleUserInfoBean.getTel(),
				responsibleUserInfoBean.getUserType()});
		dbw.close();
	}
	
	@Override
	public void insertUserInfoList(List<ResponsibleUserInfoBean> responsibleUserInfoBeans) {
		// One database serves the whole list, but there is no explicit transaction: each statement
		// commits on its own, a failure midway leaves the earlier rows written, and an empty list
		// just opens and closes.
		SQLiteDatabase dbw = helper.getWritableDatabase();
		for (ResponsibleUserInfoBean responsibleUserInfoBean : responsibleUserInfoBeans) {
			dbw.execSQL("replace into responsiblePerson (account,pwd,username,tel,userType) values (?,?,?,?,?)",
					new Object[]{
					responsibleUserInfoBean.getAccount(),
					responsibleUserInfoBean.getPwd(),
					responsibleUserInfoBean.getUsername(),
					responsibleUserInfoBean.getTel(),
					responsibleUserInfoBean.getUserType()});
		}
		dbw.close();
	}
	
	@Override
	public void deleteAllUserInfo() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		dbw.execSQL("delete from responsiblePerson");
		dbw.close();
	}
	
	@Override
	public ResponsibleUserInfoBean queryUserInfoByAccount(String account) {
		ResponsibleUserInfoBean responsibleUserInfoBean= null;
		SQLiteDatabase dbr = helper.getReadableDatabase();
		// Only the first matching row is read; with no match the method returns null.
		Cursor cursor = dbr.rawQuery("select * from responsiblePerson where account=?", new String[]{account});
		if (cursor.moveToNext()) {
			responsibleUserInfoBean = getUserInfo(cursor);
		}
		cursor.close();
		dbr.close();
		return responsibleUserInfoBean;
	}
	
	@Override
	public ResponsibleUserInfoBean getUserInfo(Cursor cursor) {
		ResponsibleUserInfoBean responsibleUserInfoBean = new ResponsibleUserInfoBean();
		// Columns are looked up by name, so a table without one of these columns makes that read
		// fail.
		responsibleUserInfoBean.setAccount(cursor.getString(cursor.getColumnIndex("account")));
		responsibleUserInfoBean.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
		responsibleUserInfoBean.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		responsibleUserInfoBean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
		responsibleUserInfoBean.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
		return responsibleUserInfoBean;
	}
}
