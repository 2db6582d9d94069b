/*
 * Keeps group records (id, name, status) in the groupInfo table of the LiqueurSFYDBHelper
 * database. insertGroupInfoList writes rows with replace into, and the two queries map rows
 * through getGroupInfo. The delete methods clear either the whole table or a single id. Every
 * database method opens its own handle and closes it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.GroupInfoDalImpl;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYGroupInfoDal extends GroupInfoDalImpl {

    private LiqueurSFYDBHelper helper;

    public LiqueurSFYGroupInfoDal(Context context) {
        helper = new LiqueurSFYDBHelper(context);
    }

    @Override
    public void insertGroupInfoList(List<LiqueurGroupInfoBean> list) {
        // A null list is ignored before any handle is opened. An empty list opens and closes one
        // without writing.
        if (list == null) {
            return;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        for (LiqueurGroupInfoBean bean : list) {
            // replace into overwrites a stored row that clashes on a unique key instead of
            // failing. Rows go in one by one with no transaction.
            database.execSQL("replace into groupInfo (id,name,status) values (?,?,?)",
                    new Object[]{Long.valueOf(bean.getId()), bean.getName(), Integer.valueOf(bean.getStatus())});
        }
        database.close();
    }

    @Override
    public List<LiqueurGroupInfoBean> queryAllGroupInfo() {
        SQLiteDatabase database = helper.getReadableDatabase();
        List<LiqueurGroupInfoBean> liqueurGroupInfoBeanList = new ArrayList<LiqueurGroupInfoBean>();
        // Sorted by id ascending, so callers get the same order on every call.
        Cursor cursor = database.rawQuery("SELECT * FROM groupInfo ORDER BY id ASC", null);
        while (cursor.moveToNext()) {
            liqueurGroupInfoBeanList.add(getGroupInfo(cursor));
        }
        cursor.close();
        database.close();
        return liqueurGroupInfoBeanList;
    }

    @Override
    public LiqueurGroupInfoBean queryGroupInfoById(long id) {
        SQLiteDatabase database = helper.getReadableDatabase();
        LiqueurGroupInfoBean liqueurGroupInfoBean = null;
        Cursor cursor = database.rawQuery("SELECT * FROM groupInfo WHERE id=?", new String[]{String.valueOf(id)});
        // Only the first match is mapped; null means no group has this id.
        if (cursor.moveToNext()) {
            liqueurGroupInfoBean = getGroupInfo(cursor);
        }
        cursor.close();
        database.close();
        return liqueurGroupInfoBean;
    }

    @Override
    public LiqueurGroupInfoBean getGroupInfo(Cursor cursor) {
        LiqueurGroupInfoBean liqueurGroupInfoBean = new LiqueurGroupInfoBean();
        liqueurGroupInfoBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
        liqueurGroupInfoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
        liqueurGroupInfoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return liqueurGroupInfoBean;
    }

    @Override
    public void deleteAllGroupInfo() {
        // Removes all groups but keeps the table.
        SQLiteDatabase database = helper.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("delete from groupInfo");
        statement.execute();
        statement.close();
        database.close();
    }

    @Override
    public void deleteGroupInfoById(long id) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // The id is bound as a long to the single placeholder; if no row has it, nothing changes.
        SQLiteStatement statement = database.compileStatement("delete from groupInfo WHERE id=?");
        statement.bindLong(1, id);
        statement.execute();
        statement.close();
        database.close();
    }
}
