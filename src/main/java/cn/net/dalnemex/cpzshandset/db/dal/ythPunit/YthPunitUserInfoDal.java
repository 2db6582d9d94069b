/*
 * Stores responsible-person accounts in the responsiblePerson table and reads one back by account
 * as a ResponsibleUserInfoBean. Each method except the cursor mapper opens a database from the
 * shared helper and closes it when done. Inserts use replace into with the same six columns that
 * getUserInfo reads, so a stored bean reads back with those fields.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythPunit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.YthPunitShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UserLoginDalImpl;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.List;

public class YthPunitUserInfoDal extends UserLoginDalImpl {
    /**
     * Each call takes its own database from this helper and closes it.
     */
    private YthPunitShipmentDBHelper helper;

    public YthPunitUserInfoDal(Context mContext) {
        helper = new YthPunitShipmentDBHelper(mContext);
    }

    @Override
    public void insertUserInfo(ResponsibleUserInfoBean info) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Replaces only a row whose key conflicts with this one; every other stored user is left
        // as it is.
        database.execSQL("replace into responsiblePerson (account,pwd,username,tel,userType,repertory_id) values (?,?,?,?,?,?)",
                new Object[]{info.getAccount(),info.getPwd(),info.getUsername(),info.getTel(),info.getUserType(),info.getRepertory_id()});
        database.close();
    }

    @Override
    public void insertUserInfoList(List<ResponsibleUserInfoBean> list) {
        // An empty list opens and closes the database without writing anything.
        SQLiteDatabase database = helper.getWritableDatabase();
        for(ResponsibleUserInfoBean info:list){
            database.execSQL("replace into responsiblePerson (account,pwd,username,tel,userType,repertory_id) values (?,?,?,?,?,?)",
                    new Object[]{info.getAccount(),info.getPwd(),info.getUsername(),info.getTel(),info.getUserType(),info.getRepertory_id()});
        }
        database.close();
    }

    @Override
    public void deleteAllUserInfo() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Needed when a fresh list should fully replace the table, because replace into keeps
        // accounts missing from the new list.
        database.execSQL("delete from responsiblePerson");
        database.close();
    }

    @Override
    public ResponsibleUserInfoBean queryUserInfoByAccount(String account) {
        SQLiteDatabase database = helper.getReadableDatabase();
        // Returns null when the account is not stored; if several rows match, only the first is
        // mapped.
        Cursor cursor = database.rawQuery("select * from responsiblePerson where account=?", new String[]{account});
        ResponsibleUserInfoBean info = null;
        if(cursor.moveToNext()){
            info = getUserInfo(cursor);
        }
        cursor.close();
        database.close();
        return info;
    }

    @Override
    public ResponsibleUserInfoBean getUserInfo(Cursor cursor) {
        ResponsibleUserInfoBean info = new ResponsibleUserInfoBean();
        info.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        info.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
        info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        info.setTel(cursor.getString(cursor.getColumnIndex("tel")));
        info.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
        info.setRepertory_id(cursor.getLong(cursor.getColumnIndex("repertory_id")));
        return info;
    }
}
