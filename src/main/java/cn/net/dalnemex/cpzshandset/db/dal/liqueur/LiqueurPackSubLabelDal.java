/*
 * Records the individual labels placed in packages in packSubLabelInfo. Each row carries its
 * label, its package id, its owning operation (option_id, option_type) and a labelStatus that is
 * set afterwards. Labels are inserted one at a time, listed per package and owner as beans or
 * plain strings, given a status singly or in bulk, and counted per owner or per package. The
 * has-methods tell whether a label is already in a package, and hasExistActivateLabel also checks
 * activate bindings. Each method that queries opens the database from the helper and closes it
 * before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackSubLabelDalImpl;

import java.util.ArrayList;
import java.util.List;

public class LiqueurPackSubLabelDal extends PackSubLabelDalImpl {

    private LiqueurDBHelper helper;

    public LiqueurPackSubLabelDal(Context context) {
        helper = new LiqueurDBHelper(context);
    }


    @Override
    public void insertPackSubLabel(PackSubLabelInfoBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // No duplicate check is made, so inserting the same label twice gives two rows;
        // hasExistSubPackLabelInPackageId can be asked first. labelStatus is not written here, so
        // it stays whatever the table gives it until an update.
        db.execSQL("insert into packSubLabelInfo (label_id,package_id,option_id,option_type) values (?,?,?,?)",
                new Object[]{bean.getLabel_id(), bean.getPackage_id(), bean.getOption_id(), bean.getOption_type()});
        db.close();
    }

    @Override
    public List<PackSubLabelInfoBean> queryAllSubLabelByPackageId(int package_id, int option_id, int option_type) {
        List<PackSubLabelInfoBean> list = new ArrayList<>();

        SQLiteDatabase db = helper.getWritableDatabase();
        // All three keys must match, so the same package id under another owner is not listed;
        // largest id first.
        Cursor cursor = db.rawQuery("select * from packSubLabelInfo where package_id=? and option_id=? and option_type=? order by id desc", new String[]{String.valueOf(package_id), String.valueOf(option_id), String.valueOf(option_type)});
        PackSubLabelInfoBean bean = null;

        while (cursor.moveToNext()) {
            bean = getSubLabel(cursor);
            list.add(bean);
        }
        cursor.close();
        db.close();

        return list;
    }

    @Override
    public List<String> queryAllSubLabelStrByPackageId(int package_id, int option_id, int option_type) {

        List<String> list = new ArrayList<>();

        SQLiteDatabase db = helper.getWritableDatabase();

        // Only label_id, read as a string, in no set order; this is the List<String> form that
        // updateLabelListStatus takes.
        Cursor cursor = db.rawQuery("select label_id from packSubLabelInfo where package_id=? and option_id=? and option_type=?", new String[]{String.valueOf(package_id), String.valueOf(option_id), String.valueOf(option_type)});

        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public void deletePackLabelById(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from packSubLabelInfo where id=?", new Object[]{id});
        db.close();
    }

    @Override
    public boolean hasExistActivateLabel(String label_id) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // Three checks in turn, and any hit sets true. First, the label sits in any package under
        // any owner.
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=?", new String[]{label_id});
        boolean flag = false;

        if (cursor.moveToNext()) {
            flag = cursor.getInt(0) > 0;
        }
        cursor.close();

        // Second, an exact label match in singleLabelOption under the activate operation type.
        cursor = db.rawQuery("select count(id) from singleLabelOption where label_id=? and option_type=?", new String[]{label_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});

        if (cursor.moveToNext() && cursor.getInt(0) > 0) {
            flag = true;
        }

        cursor.close();
        // Third, an activate batch range whose start and end bound the label inclusively; a miss
        // in a later check never clears an earlier true.
        cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?", new String[]{label_id, label_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
        if (cursor.moveToNext() && cursor.getInt(0) > 0) {
            flag = true;
        }
        cursor.close();
        db.close();

        return flag;
    }

    @Override
    public boolean hasExistSubPackLabel(String label_id) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // Unlike hasExistActivateLabel, this looks only at packages, so an activate binding alone
        // gives false.
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=?", new String[]{label_id});
        boolean flag = false;

        if (cursor.moveToNext()) {
            flag = cursor.getInt(0) > 0;
        }
        cursor.close();
        db.close();

        return flag;
    }

    @Override
    public boolean hasExistSubPackLabelInPackageId(String label_id, int package_id) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // Filters by package_id but not by owner, so a matching package id under another owner
        // also counts.
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=? and package_id=?", new String[]{label_id, String.valueOf(package_id)});
        boolean flag = false;

        if (cursor.moveToNext()) {
            flag = cursor.getInt(0) > 0;
        }
        cursor.close();
        db.close();

        return flag;
    }

    @Override
    public void updateLabelStatus(String label_str, int option_id, int option_type, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // No package_id filter, so every row of this owner holding the label is updated, whichever
        // package it is in.
        db.execSQL("update packSubLabelInfo set labelStatus=? where label_id=? and option_id=? and option_type=?", new Object[]{status, label_str, option_id, option_type});
        db.close();
    }

    @Override
    public void updateLabelListStatus(List<String> list, int package_id, int option_id, int option_type, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One update per label with no transaction around them, so a failure midway leaves earlier
        // labels updated; an empty list changes nothing.
        for (String label_str : list) {
            db.execSQL("update packSubLabelInfo set labelStatus=? where label_id=? and option_id=? and option_type=? and package_id=? ", new Object[]{status, label_str, option_id, option_type, package_id});
        }
        db.close();
    }

    @Override
    public int queryLabelCountByOptionId(int option_id, int option_type) {
        int count = 0;

        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(id) from packSubLabelInfo where option_id=? and option_type=?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_id), String.valueOf(option_type)});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return count;
    }

    @Override
    public int queryLabelCountByPackageId(int package_id) {
        int count = 0;

        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(id) from packSubLabelInfo where package_id=?";

        // Counts across all owners that use this package id, since option_id and option_type are
        // not in the filter.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(package_id)});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return count;
    }


    @Override
    public PackSubLabelInfoBean getSubLabel(Cursor cursor) {
        PackSubLabelInfoBean bean = new PackSubLabelInfoBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        // label_id is read as a long, while the queries above bind it as a string.
        bean.setLabel_id(cursor.getLong(cursor.getColumnIndex("label_id")));
        bean.setPackage_id(cursor.getInt(cursor.getColumnIndex("package_id")));
        bean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        bean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        bean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return bean;
    }


}
