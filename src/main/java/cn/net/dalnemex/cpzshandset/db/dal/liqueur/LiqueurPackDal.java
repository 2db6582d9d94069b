/*
 * Stores and reads pack records in the packInfo table of the liqueur database. Each method that
 * queries opens a database from the helper and closes it before returning. insertPack returns the
 * new row id, which the status update, edit, lookup and delete methods then take as the key.
 * Deleting a pack also removes its binding rows from the single or the batch label option table,
 * chosen by the pack's option_mode, so that mode must match where the bindings were stored. The
 * list queries and the single-row query share one row-to-bean mapping.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 白酒 包数据库操作实现类
 */
public class LiqueurPackDal extends PackDalImpl {

    private LiqueurDBHelper helper;

    public LiqueurPackDal(Context context) {
        helper = new LiqueurDBHelper(context);
    }

    @Override
    public int insertPack(PackBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into packInfo (describe,count,package_label_id,option_mode,status,error_code) values (?,?,?,?,?,?)",
                new Object[]{bean.getDescribe(), bean.getCount(), bean.getPackage_label_id(), bean.getOption_mode(), bean.getStatus(), bean.getError_code()});
        // 查询最新一条插入数据的ID
        Cursor cursor = db.rawQuery("select last_insert_rowid() from packInfo", null);
        int id = -1;
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        db.close();

        return id;
    }

    @Override
    public List<PackBean> queryAllPackList() {
        List<PackBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();

        // Largest id first; queryAllPackListASC runs the same query in the opposite order.
        Cursor cursor = db.rawQuery("select * from packInfo order by id desc", null);
        while (cursor.moveToNext()) {
            PackBean bean = getPackBean(cursor);
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }


    @Override
    public List<PackBean> queryAllPackListASC() {

        List<PackBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from packInfo order by id asc", null);
        while (cursor.moveToNext()) {
            PackBean bean = getPackBean(cursor);
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public PackBean getPackBean(Cursor cursor) {
        PackBean bean = new PackBean();
        // Columns are looked up by name, so these names must match the packInfo schema. createDate
        // is read here but not written by insertPack, so it is whatever the table holds for it.
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
        bean.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        bean.setPackage_label_id(cursor.getString(cursor.getColumnIndex("package_label_id")));
        bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return bean;
    }


    @Override
    public void deletePackInfoById(PackBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // 删除包
        db.execSQL("delete from packInfo where id=?", new Object[]{bean.getId()});

        // 删除 绑定数据
        if (bean.getOption_mode() == 0) {
            db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_PACK_CONSTANT.getOption(), bean.getId()});
        } else if (bean.getOption_mode() == 1) {
            db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_PACK_CONSTANT.getOption(), bean.getId()});
        }

        db.close();
    }

    @Override
    public void updatePackStatusById(int status, int error_code, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // status and error_code are written only here; updatePackById leaves them as they are.
        db.execSQL("update packInfo set status=?,error_code=? where id=?", new Object[]{status, error_code, id});
        db.close();
    }

    @Override
    public boolean isPackageId(String packageId) {

        SQLiteDatabase db = helper.getReadableDatabase();

        // True when at least one pack already uses this package label, e.g. a count of 2 gives
        // true and 0 gives false.
        Cursor cursor = db.rawQuery("select count(id) as count from packInfo where package_label_id=?", new String[]{packageId});
        boolean flag = false;
        if (cursor.moveToNext()) {
            flag = cursor.getInt(0) > 0;
        }

        cursor.close();
        db.close();

        return flag;
    }

    @Override
    public void updatePackById(PackBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // Rewrites the editable fields of an existing row; id comes from the bean and is only used
        // to find the row.
        db.execSQL("update packInfo set describe=?,count=?,package_label_id=?,option_mode=? where id=?",
                new Object[]{bean.getDescribe(), bean.getCount(), bean.getPackage_label_id(), bean.getOption_mode(), bean.getId()});
        db.close();
    }

    @Override
    public PackBean queryPackById(int id) {
        // Stays null when no row has this id.
        PackBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from packInfo where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            bean = getPackBean(cursor);
        }
        cursor.close();
        db.close();

        return bean;
    }
}
