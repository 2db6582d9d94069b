/*
 * Records unpack operations in the unpackInfo table, one row per label_id with a status and an
 * error code. insertUnpack adds a row and returns its id, and updateUnpackStatusById changes the
 * status and error code afterwards. The list queries read rows back through getUnPackBean in
 * either id order. Each method opens a handle from CommonDBHelper and closes it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.UnpackBean;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.UnPackDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonUnPackDal extends UnPackDalImpl {
    private CommonDBHelper helper;

    public CommonUnPackDal(Context context) {
        this.helper = new CommonDBHelper(context);
    }

    @Override
    public boolean hasExistUnpackLabel(String label) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean hasExist = false;
        // Matches the label in any unpack row whatever its status, so a failed unpack still counts
        // as existing.
        Cursor cursor = db.rawQuery("select count(id) as count from unpackInfo where label_id=?", new String[]{label});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                hasExist = true;
            }
            break;
        }
        cursor.close();
        db.close();
        return hasExist;
    }

    @Override
    public List<UnpackBean> queryAllUnPackList() {
        List<UnpackBean> unpackBeanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Descending id puts the newest record first; queryAllUnPackListASC gives the reverse
        // order.
        Cursor cursor = db.rawQuery("select * from unpackInfo order by id desc", null);
        while (cursor.moveToNext()) {
            unpackBeanList.add(getUnPackBean(cursor));
        }
        cursor.close();
        db.close();
        return unpackBeanList;
    }

    @Override
    public List<UnpackBean> queryAllUnPackListASC() {
        List<UnpackBean> unpackBeanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from unpackInfo order by id asc", null);
        while (cursor.moveToNext()) {
            unpackBeanList.add(getUnPackBean(cursor));
        }
        cursor.close();
        db.close();
        return unpackBeanList;
    }

    @Override
    public UnpackBean getUnPackBean(Cursor cursor) {
        UnpackBean bean = new UnpackBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return bean;
    }

    @Override
    public void updateUnpackStatusById(int status, int errCode, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only status and error_code change; label_id and createDate stay as they were inserted.
        db.execSQL("update unpackInfo set status=?,error_code=? where id=?", new Object[]{status, errCode, id});
        db.close();
    }

    @Override
    public void deleteUnpackById(UnpackBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only the unpack row is removed; unlike deleteSalesById, no singleLabelOption rows are
        // deleted.
        db.execSQL("delete from unpackInfo where id=?", new Object[]{bean.getId()});
        db.close();
    }

    @Override
    public int insertUnpack(UnpackBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // id and createDate are not supplied, so their values come from the table definition.
        db.execSQL("insert into unpackInfo (label_id,status,error_code) values (?,?,?)",
                new Object[]{bean.getLabel_id(), bean.getStatus(), bean.getError_code()});
        // last_insert_rowid() is tied to the connection, so it is read before db.close(). It
        // returns one identical row per table row and the loop takes the first, giving -1 only if
        // no row comes back.
        Cursor c = db.rawQuery("select last_insert_rowid() from unpackInfo", null);
        int unpackId = -1;
        while (c.moveToNext()) {
            unpackId = c.getInt(0);
            break;
        }
        c.close();
        db.close();
        return unpackId;
    }

}
