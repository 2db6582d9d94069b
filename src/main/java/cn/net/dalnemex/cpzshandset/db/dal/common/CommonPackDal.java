/*
 * Stores pack records in the packInfo table and rebuilds them as PackBean objects through
 * getPackBean, which the list and single-row queries share. Each method takes its own handle from
 * the helper, runs one or a few statements with bound arguments, and closes its cursor and then
 * the handle before it returns, so no connection is kept between calls. insertPack returns the new
 * row id. That id is the key that queryPackById, updatePackStatusById, updatePackById and
 * deletePackInfoById look up. Deleting a pack also removes its single-label or batch-label option
 * rows, chosen by its option mode.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonPackDal extends PackDalImpl {
    /**
     * Created once per instance from the given Context. Every method gets its database handle from
     * this helper.
     */
    private CommonDBHelper helper;

    public CommonPackDal(Context context) {
        helper = new CommonDBHelper(context);
    }

    @Override
    public int insertPack(PackBean packBean) {
        //返回新插入的pack主键ID
        int ret = -1;
        // id and createDate are not in the insert's column list, so their values come from the
        // table definition.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into packInfo (describe,count,package_label_id,option_mode,status,error_code) values (?,?,?,?,?,?)",
                new Object[]{packBean.getDescribe(), packBean.getCount()
                        , packBean.getPackage_label_id(), packBean.getOption_mode()
                        , packBean.getStatus(), packBean.getError_code()});
        // last_insert_rowid() belongs to the connection, so it must run on this same handle before
        // close. The FROM clause returns one copy of the value per row in packInfo. For example,
        // with 3 rows and a new rowid of 7, it gives three rows of 7 and the first is read. The -1
        // stays only if the query yields no row.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from packInfo", null);
        if (cursor.moveToNext()) {
            ret = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return ret;
    }

    @Override
    public List<PackBean> queryAllPackList() {
        List<PackBean> packBeanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Newest first by id. queryAllPackListASC runs the same query in ascending order.
        Cursor cursor = db.rawQuery("select * from packInfo order by id desc", null);
        while (cursor.moveToNext()) {
            packBeanList.add(getPackBean(cursor));
        }
        cursor.close();
        db.close();
        return packBeanList;
    }

    @Override
    public List<PackBean> queryAllPackListASC() {
        List<PackBean> packBeanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from packInfo order by id asc", null);
        while (cursor.moveToNext()) {
            packBeanList.add(getPackBean(cursor));
        }
        cursor.close();
        db.close();
        return packBeanList;
    }

    @Override
    public PackBean getPackBean(Cursor cursor) {
        PackBean packBean = new PackBean();
        packBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        packBean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
        packBean.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        packBean.setPackage_label_id(cursor.getString(cursor.getColumnIndex("package_label_id")));
        packBean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        packBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        packBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        packBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return packBean;
    }

    @Override
    public void deletePackInfoById(PackBean packBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The pack row goes first. Its option rows are then matched by the pack operation's type
        // constant together with this pack's id. An option mode other than 0 or 1 removes only the
        // pack row.
        db.execSQL("delete from packInfo where id=?", new Object[]{packBean.getId()});
        // option mode 0: single label, 1: batch label range
        if (packBean.getOption_mode() == 0) {
            // option_type separates pack-owned rows from other operations that may reuse the same
            // option_id.
            db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?"
                    , new Object[]{HandsetOperation.OPERATION_PACK_CONSTANT.getOption(), packBean.getId()});
        } else if (packBean.getOption_mode() == 1) {
            db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?"
                    , new Object[]{HandsetOperation.OPERATION_PACK_CONSTANT.getOption(), packBean.getId()});
        }
        db.close();
    }

    @Override
    public void updatePackStatusById(int status, int error_code, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Writes only status and error_code. updatePackById writes the descriptive columns, so
        // neither update overwrites the other's fields.
        db.execSQL("update packInfo set status=?,error_code=? where id=?"
                , new Object[]{status, error_code, id});
        db.close();
    }

    @Override
    public boolean isPackageId(String package_id) {
        boolean isExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // count() always yields one row. The result is true when any pack, including the one being
        // edited, already has this label.
        Cursor cursor = db.rawQuery("select count(id) as count from packInfo where package_label_id=?"
                , new String[]{package_id});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                isExist = true;
            }
        }
        cursor.close();
        db.close();
        return isExist;
    }

    @Override
    public void updatePackById(PackBean packBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // status, error_code and createDate stay unchanged. An id that matches no row changes
        // nothing.
        db.execSQL("update packInfo set describe=?,count=?,package_label_id=?,option_mode=? where id=?"
                , new Object[]{packBean.getDescribe(), packBean.getCount(),
                        packBean.getPackage_label_id(), packBean.getOption_mode(), packBean.getId()});
        db.close();
    }

    @Override
    public PackBean queryPackById(int pack_id) {
        PackBean packBean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Returns null when no row has this id.
        Cursor cursor = db.rawQuery("select * from packInfo where id=?"
                , new String[]{String.valueOf(pack_id)});
        if (cursor.moveToNext()) {
            packBean = getPackBean(cursor);
        }
        cursor.close();
        db.close();
        return packBean;
    }
}
