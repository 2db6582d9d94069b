/*
 * Keeps a log of unpack operations in the unpackInfo table, where each row carries a label id, a
 * status and an error code, and maps rows back into UnpackBean objects through getUnPackBean.
 * insertUnpack returns the new row id, which updateUnpackStatusById and deleteUnpackById then use
 * as their key. Every method opens and closes its own database.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UnpackBean;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UnPackDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersUnPackDal extends UnPackDalImpl {
    private CommonFarmersHelper helper;

    public CommonFarmersUnPackDal(Context context) {
        helper = new CommonFarmersHelper(context);
    }

    @Override
    public boolean hasExistUnpackLabel(String labelId) {
        boolean b = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // True when at least one row has this label id, whatever its status or error code.
        String sql = "select count(id) as count from unpackInfo where label_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{labelId});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            b = count > 0;
        }
        cursor.close();
        db.close();
        return b;
    }

    @Override
    public List<UnpackBean> queryAllUnPackList() {
        List<UnpackBean> list = new ArrayList<UnpackBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows come newest first by id. queryAllUnPackListASC returns the same rows oldest first.
        String sql = "select * from unpackInfo order by id desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            UnpackBean bean = getUnPackBean(cursor);
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<UnpackBean> queryAllUnPackListASC() {
        List<UnpackBean> list = new ArrayList<UnpackBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from unpackInfo order by id asc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            UnpackBean bean = getUnPackBean(cursor);
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public UnpackBean getUnPackBean(Cursor cursor) {
        // getColumnIndex gives -1 for a missing column and reading index -1 fails, so the cursor
        // must include every column read here, createDate among them.
        UnpackBean bean = new UnpackBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return bean;
    }

    @Override
    public void updateUnpackStatusById(int status, int code, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "update unpackInfo set status=?,error_code=? where id=?";
        // Only status and error_code change. label_id stays as it was inserted.
        db.execSQL(sql, new Object[]{status, code, id});
        db.close();
    }

    @Override
    public void deleteUnpackById(UnpackBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from unpackInfo where id=?";
        // Removes only the unpackInfo row. A bean whose id matches no row changes nothing.
        db.execSQL(sql, new Object[]{bean.getId()});
        db.close();
    }

    @Override
    public int insertUnpack(UnpackBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "insert into unpackInfo (label_id,status," + "error_code) values (?,?,?)";
        db.execSQL(sql, new Object[]{bean.getLabel_id(), bean.getStatus()
                , bean.getError_code()});
        // Stays -1 only if the rowid query returns no row. last_insert_rowid() is per connection,
        // so the id is read on the same db before close. The query returns one identical row per
        // table row, and only the first is taken.
        int newId = -1;
        Cursor cursor = db.rawQuery("select last_insert_rowid() from unpackInfo",null);
        if (cursor.moveToNext()) {
             newId = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return newId;
    }
}
