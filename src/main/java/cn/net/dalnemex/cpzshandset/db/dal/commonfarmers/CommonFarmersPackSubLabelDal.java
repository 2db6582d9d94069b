/*
 * Stores the individual labels packed into a package in the packSubLabelInfo table, each row keyed
 * by label, package id and owning operation (option_id, option_type). Callers insert and delete
 * labels, list them for a package as beans or as plain label strings, count them per operation or
 * per package, and set a labelStatus per label. The hasExist checks find out whether a label is
 * already packed, either anywhere or in one package, and whether it was activated, by also looking
 * in singleLabelOption and batchLabelOption. Each method opens its own handle from the helper and
 * closes it before it returns.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackSubLabelDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersPackSubLabelDal extends PackSubLabelDalImpl {
    private CommonFarmersHelper helper;

    public CommonFarmersPackSubLabelDal(Context context) {
        helper = new CommonFarmersHelper(context);
    }

    @Override
    public void insertPackSubLabel(PackSubLabelInfoBean infoBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // No duplicate check is made here; callers can use hasExistSubPackLabel or
        // hasExistSubPackLabelInPackageId before inserting.
        db.execSQL("insert into packSubLabelInfo (label_id,package_id,option_id,option_type) values (?,?,?,?)", new Object[]{
                infoBean.getLabel_id(), infoBean.getPackage_id(), infoBean.getOption_id(), infoBean.getOption_type()
        });
        db.close();
    }

    @Override
    public List<PackSubLabelInfoBean> queryAllSubLabelByPackageId(int packageId, int option_id, int option_type) {
        List<PackSubLabelInfoBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Needs package, option id and option type to all match; results are newest first.
        Cursor cursor = db.rawQuery("select * from packSubLabelInfo where package_id=? and option_id=? and option_type=? order by id desc", new String[]{
                String.valueOf(packageId), String.valueOf(option_id), String.valueOf(option_type)
        });
        while (cursor.moveToNext()) {
            PackSubLabelInfoBean infoBean = getSubLabel(cursor);
            list.add(infoBean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<String> queryAllSubLabelStrByPackageId(int packageId, int option_id, int option_type) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Has no order clause, so the order of the labels is not fixed.
        Cursor cursor = db.rawQuery("select label_id from packSubLabelInfo where package_id=? and option_id=? and option_type=?", new String[]{
                String.valueOf(packageId), String.valueOf(option_id), String.valueOf(option_type)
        });
        while (cursor.moveToNext()) {
            String label_id = cursor.getString(0);
            list.add(label_id);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public void deletePackLabelById(int packLabelId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes one sub label by its row id; the package's stored count is not changed here.
        db.execSQL("delete from packSubLabelInfo where id=?", new Object[]{
                packLabelId
        });
        db.close();
    }

    @Override
    public boolean hasExistActivateLabel(String label_id) {
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=?", new String[]{
                label_id
        });
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
                break;
            }
        }
        cursor.close();

        cursor = db.rawQuery("select count(id) from singleLabelOption where label_id=? and option_type=?", new String[]{
                label_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())
        });
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
                break;
            }
        }
        cursor.close();

        // The label is bound twice so it can be compared with both ends of each batch range,
        // inclusive.
        cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?", new String[]{label_id, label_id,
                String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())
        });
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
                break;
            }
        }
        cursor.close();

        db.close();
        return result;
    }

    @Override
    public boolean hasExistSubPackLabel(String label_id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean result = false;
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=?", new String[]{
                label_id
        });
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
                break;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public boolean hasExistSubPackLabelInPackageId(String label_id, int packageId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=? and package_id=?", new String[]{
                label_id,
                String.valueOf(packageId)
        });
        boolean result = false;
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
                break;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public void updateLabelStatus(String label_id, int option_id, int option_type, int labelStatus) {
        // Not limited to one package, so the status is set on every row of this label within the
        // operation.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update packSubLabelInfo set labelStatus=? where label_id=? and option_id=? and option_type=?", new Object[]{
                labelStatus, label_id, option_id, option_type
        });
        db.close();
    }

    @Override
    public void updateLabelListStatus(List<String> list, int packageId, int option_id, int option_type, int label_status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String label_id_str : list) {
            db.execSQL("update packSubLabelInfo set labelStatus=? where label_id=? and option_id=? and option_type=? and package_id=? ", new Object[]{
                    label_status, label_id_str, option_id, option_type, packageId
            });
        }
        db.close();
    }

    @Override
    public int queryLabelCountByOptionId(int optionId, int optionType) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Counts all sub labels of one operation across all its packages; 0 when there are none.
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where option_id=? and option_type=?", new String[]{
                String.valueOf(optionId), String.valueOf(optionType)
        });
        int result = 0;
        while (cursor.moveToNext()){
            result = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public int queryLabelCountByPackageId(int packageId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int count = 0;
        // Counts by package id only, whatever the operation.
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where package_id=?",new String[]{
                String.valueOf(packageId)
        });
        while (cursor.moveToNext()){
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    @Override
    public PackSubLabelInfoBean getSubLabel(Cursor cursor) {
        PackSubLabelInfoBean infoBean = new PackSubLabelInfoBean();
        infoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        infoBean.setLabel_id(cursor.getLong(cursor.getColumnIndex("label_id")));
        infoBean.setPackage_id(cursor.getInt(cursor.getColumnIndex("package_id")));
        infoBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        infoBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        infoBean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return infoBean;
    }
}
