/*
 * Keeps responsible-person login records in the responsiblePerson table of the database from
 * YthLoginShipmentDBHelper. It saves one record or many, clears them all, and looks one up by
 * account. Each method opens its own database from the helper and closes it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythLogin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.YthLoginShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UserLoginDalImpl;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.List;

public class YthLoginUserInfoDal extends UserLoginDalImpl {
    private YthLoginShipmentDBHelper helper;

    public YthLoginUserInfoDal(Context context) {
        helper = new YthLoginShipmentDBHelper(context);
    }

    @Override
    public void insertUserInfo(ResponsibleUserInfoBean info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "replace into responsiblePerson (account,pwd,username,tel,userType) values (?,?,?,?,?)";
        db.execSQL(sql, new Object[]{info.getAccount(), info.getPwd(), info.getUsername(), info.getTel(), info.getUserType()});
        db.close();
    }

    @Override
    public void insertUserInfoList(List<ResponsibleUserInfoBean> infoList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        String sql = "replace into responsiblePerson (account,pwd,username,tel,userType) values (?,?,?,?,?)";
        for (ResponsibleUserInfoBean info : infoList) {
            db.execSQL(sql, new Object[]{info.getAccount(), info.getPwd(), info.getUsername(), info.getTel(), info.getUserType()});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    @Override
    public void deleteAllUserInfo() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from responsiblePerson";
        db.execSQL(sql);
        db.close();
    }

    @Override
    public ResponsibleUserInfoBean queryUserInfoByAccount(String account) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from responsiblePerson where account=?";
        Cursor cursor = db.rawQuery(sql, new String[]{account});
        ResponsibleUserInfoBean bean = null;
        while (cursor.moveToNext()) {
            bean = getUserInfo(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    @Override
    public ResponsibleUserInfoBean getUserInfo(Cursor cursor) {
        ResponsibleUserInfoBean bean = new ResponsibleUserInfoBean();
        bean.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        bean.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
        bean.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
        bean.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
        return bean;
    }

}
