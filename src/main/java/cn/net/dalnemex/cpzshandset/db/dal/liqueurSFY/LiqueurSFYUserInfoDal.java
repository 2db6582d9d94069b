/*
 * Keeps responsible-person records in the responsiblePerson table and serves account lookups, a
 * type-2 user listing and a keyword search over them. Each insert stores the user's fields plus a
 * usernamePY value computed with Py4j from the username. searchUserByCondition matches its keyword
 * against both the name and that stored value. Every method opens and closes its own database
 * handle through LiqueurSFYDBHelper.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UserLoginDalImpl;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYUserInfoDal extends UserLoginDalImpl {

    private LiqueurSFYDBHelper helper;

    public LiqueurSFYUserInfoDal(Context context) {
        helper = new LiqueurSFYDBHelper(context);
    }

    //插入用户信息
    public void insertUserInfo(ResponsibleUserInfoBean info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // replace into makes SQLite delete any existing row that conflicts on a unique constraint
        // and then insert. Where such a constraint exists, writing the same user again overwrites
        // the old row instead of failing.
        db.execSQL("replace into responsiblePerson (usernamePY,account,pwd,username,tel,userType) values (?,?,?,?,?,?)",
                new Object[]{new Py4j().getPreLetterPY(info.getUsername()),info.getAccount(), info.getPwd(), info.getUsername(),  info.getTel(), info.getUserType()});
        db.close();
    }

    //批量插入用户信息
    public void insertUserInfoList(List<ResponsibleUserInfoBean> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One Py4j instance is reused for the whole loop. Each user is written with its own
        // REPLACE statement, and an empty list writes nothing.
        Py4j py4j = new Py4j();
        for (ResponsibleUserInfoBean info : list) {
            db.execSQL("replace into responsiblePerson (usernamePY,account,pwd,username,tel,userType)" +
                            " values (?,?,?,?,?,?)",
                    new Object[]{py4j.getPreLetterPY(info.getUsername()),info.getAccount(), info.getPwd(),
                            info.getUsername(),  info.getTel(), info.getUserType()});
        }
        db.close();
    }

    //删除所有的用户信息
    public void deleteAllUserInfo() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from responsiblePerson");
        db.close();
    }

    //根据账号查询用户信息
    public ResponsibleUserInfoBean queryUserInfoByAccount(String account) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from responsiblePerson where account=?", new String[]{account});
        ResponsibleUserInfoBean info = null;
        // Only the first matching row is used, and null is returned when the account is not
        // stored.
        if (cursor.moveToNext()) {
            info = getUserInfo(cursor);
        }
        cursor.close();
        db.close();
        return info;
    }

    //查询所有userType为2的用户信息
    public List<ResponsibleUserInfoBean> queryAllUser() {
        List<ResponsibleUserInfoBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only rows whose userType is 2 are returned; users of other types stay in the table but
        // are never listed here.
        Cursor cursor = db.rawQuery("select * from responsiblePerson where userType=?", new String[]{"2"});
        while (cursor.moveToNext()) {
            ResponsibleUserInfoBean info = getUserInfo(cursor);
            list.add(info);
        }
        cursor.close();
        db.close();
        return list;
    }

    //以用户名或其拼音首字母为关键字搜索用户
    @Override
    public List<ResponsibleUserInfoBean> searchUserByCondition(String searKey) {
        // The key is upper-cased and wrapped in % so it matches anywhere inside username or
        // usernamePY; the key zs becomes %ZS%. A null key throws here, and a % or _ inside the key
        // acts as a LIKE wildcard. SQLite's default LIKE also ignores case for ASCII letters.
        searKey = searKey.toUpperCase();
        List<ResponsibleUserInfoBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String pattern = "%" + searKey + "%";
        Cursor cursor = db.rawQuery("select * from responsiblePerson where userType=2 AND (username LIKE ? OR usernamePY LIKE ?)", new String[]{pattern, pattern});
        while (cursor.moveToNext()) {
            ResponsibleUserInfoBean info = getUserInfo(cursor);
            list.add(info);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * usernamePY is not read back, so the returned bean carries only account, pwd, username, tel
     * and userType.
     */
    public ResponsibleUserInfoBean getUserInfo(Cursor cursor) {
        ResponsibleUserInfoBean info = new ResponsibleUserInfoBean();
        info.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        info.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
        info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        info.setTel(cursor.getString(cursor.getColumnIndex("tel")));
        info.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
        return info;
    }

}
