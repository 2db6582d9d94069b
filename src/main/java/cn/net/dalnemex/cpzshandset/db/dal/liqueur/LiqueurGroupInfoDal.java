/*
 * Stores group records (id, name, status) from LiqueurGroupInfoBean in the groupInfo table and
 * reads them back into the same bean type. Each method takes its own handle from LiqueurDBHelper
 * and closes it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.GroupInfoDalImpl;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LiqueurGroupInfoDal extends GroupInfoDalImpl {
    private LiqueurDBHelper helper;
    public LiqueurGroupInfoDal(Context context){
        helper = new LiqueurDBHelper(context);
    }

    @Override
    public void insertGroupInfoList(List<LiqueurGroupInfoBean> arr_group) {
        // A null list returns before any database is opened; an empty list opens and closes a
        // handle without writing.
        if (arr_group == null)
            return;
        SQLiteDatabase db = helper.getWritableDatabase();
        for (LiqueurGroupInfoBean group : arr_group) {
            // replace into overwrites a row that clashes on a key, so passing a list again
            // refreshes groups already stored instead of failing.
            db.execSQL("replace into groupInfo (id,name,status) values (?,?,?)",
                    new Object[]{
                            group.getId(),
                            group.getName(),
                            group.getStatus()
                    });
        }
        db.close();
    }

    @Override
    public List<LiqueurGroupInfoBean> queryAllGroupInfo() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<LiqueurGroupInfoBean> groups = new ArrayList<>();
        // Ordered by ascending id.
        Cursor cursor = db.rawQuery("SELECT * FROM groupInfo ORDER BY id ASC",null);
        while (cursor.moveToNext()) {
            groups.add(getGroupInfo(cursor));
        }
        cursor.close();
        db.close();
        return groups;
    }

    @Override
    public LiqueurGroupInfoBean queryGroupInfoById(long id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        LiqueurGroupInfoBean group = null;
        Cursor cursor = db.rawQuery("SELECT * FROM groupInfo WHERE id=?",new String[]{String.valueOf(id)});
        // Stays null when no group has this id.
        if (cursor.moveToNext()) {
            group = getGroupInfo(cursor);
        }
        cursor.close();
        db.close();
        return group;
    }

    @Override
    public LiqueurGroupInfoBean getGroupInfo(Cursor cursor) {
        LiqueurGroupInfoBean group = new LiqueurGroupInfoBean();
        group.setId(cursor.getLong(cursor.getColumnIndex("id")));
        group.setName(cursor.getString(cursor.getColumnIndex("name")));
        group.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return group;
    }

    @Override
    public void deleteAllGroupInfo() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from groupInfo");
        db.close();
    }

    @Override
    public void deleteGroupInfoById(long id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes only the row with this id; deleteAllGroupInfo clears the whole table.
        db.execSQL("delete from groupInfo WHERE id=?",new Object[]{id});
        db.close();
    }
}
