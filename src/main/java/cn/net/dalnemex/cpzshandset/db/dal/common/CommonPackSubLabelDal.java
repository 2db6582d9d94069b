/*
 * Manages packSubLabelInfo rows, each linking one label to a package row id, its owning operation
 * (option_id and option_type) and a per-label labelStatus. Inserts add a row on every call without
 * checking for duplicates. Checking for existing labels is done by the separate hasExist methods.
 * Listings, counts and status updates filter by different combinations of package_id, option_id
 * and option_type. hasExistActivateLabel also looks at activation records in singleLabelOption and
 * batchLabelOption, and getSubLabel maps each row to a bean.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackSubLabelDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonPackSubLabelDal extends PackSubLabelDalImpl {
    /**
     * Created once per instance. Every method opens and closes its own handle from it.
     */
    private CommonDBHelper helper;

    public CommonPackSubLabelDal(Context context) {
        helper = new CommonDBHelper(context);
    }

    @Override
    public void insertPackSubLabel(PackSubLabelInfoBean subLabelInfoBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Adds a row on every call, even when the same label is already stored. labelStatus is not
        // written, so its first value comes from the table definition.
        db.execSQL("insert into packSubLabelInfo (label_id,package_id,option_id,option_type) values (?,?,?,?)"
                , new Object[]{subLabelInfoBean.getLabel_id(), subLabelInfoBean.getPackage_id(), subLabelInfoBean.getOption_id(), subLabelInfoBean.getOption_type()});
        db.close();
    }

    @Override
    public List<PackSubLabelInfoBean> queryAllSubLabelByPackageId(int package_id, int option_id, int option_type) {
        List<PackSubLabelInfoBean> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // All three filters must match. Results come newest first by id.
        Cursor cursor = db.rawQuery("select * from packSubLabelInfo where package_id=? and option_id=? and option_type=? order by id desc"
                , new String[]{String.valueOf(package_id), String.valueOf(option_id), String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            result.add(getSubLabel(cursor));
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public List<String> queryAllSubLabelStrByPackageId(int package_id, int option_id, int option_type) {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns only the label strings. With no ORDER BY, the row order is whatever SQLite
        // produces.
        Cursor cursor = db.rawQuery("select label_id from packSubLabelInfo where package_id=? and option_id=? and option_type=?"
                , new String[]{String.valueOf(package_id), String.valueOf(option_id), String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public void deletePackLabelById(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes a single sub-label row by its own id, leaving the package row and its count as
        // they are.
        db.execSQL("delete from packSubLabelInfo where id=?"
                , new Object[]{id});
        db.close();
    }

    @Override
    public boolean hasExistActivateLabel(String label_id) {
        boolean ret = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Three checks run in order and stop at the first hit: first any sub-label row with this
        // label in any package, then a single-label activation, then an activation range. For
        // example, a label stored only in a batch range of start 100 and end 200, when the label
        // is 150, fails the first two checks and matches the third.
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=?"
                , new String[]{label_id});
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) > 0) {
                ret = true;
            }
        }
        cursor.close();
        if (!ret) {
            // Runs only when no sub-label row matched. It needs the activation option type as well
            // as the label.
            cursor = db.rawQuery("select count(id) from singleLabelOption where label_id=? and option_type=?", new String[]{label_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
            if (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    ret = true;
                }
            }
            cursor.close();
        }
        if (!ret) {
            // Range test start_label_id ≤ label ≤ end_label_id, limited to activation records.
            cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?", new String[]{label_id, label_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
            if (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    ret = true;
                }
            }
            cursor.close();
        }
        db.close();
        return ret;
    }

    @Override
    public boolean hasExistSubPackLabel(String label_id) {
        boolean isExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // The same check as the first step of hasExistActivateLabel, on its own, without the
        // activation tables.
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=?", new String[]{label_id});
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) > 0) {
                isExist = true;
            }
        }
        cursor.close();
        db.close();
        return isExist;
    }

    @Override
    public boolean hasExistSubPackLabelInPackageId(String label_id, int package_id) {
        boolean isExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Narrows the check to one package, so the same label held in another package does not
        // count.
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=? and package_id=?",
                new String[]{label_id, String.valueOf(package_id)});
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) > 0) {
                isExist = true;
            }
        }
        cursor.close();
        db.close();
        return isExist;
    }

    @Override
    public void updateLabelStatus(String label_id, int option_id, int option_type, int label_status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Updates every row for this label within the operation across all of its packages.
        // updateLabelListStatus also filters by package_id.
        db.execSQL("update packSubLabelInfo set labelStatus=? where label_id=? and option_id=? and option_type=?"
                , new Object[]{label_status, label_id, option_id, option_type});
        db.close();
    }

    @Override
    public void updateLabelListStatus(List<String> labelList, int package_id, int option_id, int option_type, int label_status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs one update per label on a single open handle. An empty list just opens and closes
        // the database.
        for (String label_id : labelList) {
            db.execSQL("update packSubLabelInfo set labelStatus=? where label_id=? and option_id=? and option_type=? and package_id=? ",
                    new Object[]{label_status, label_id, option_id, option_type, package_id});
        }
        db.close();
    }

    @Override
    public int queryLabelCountByOptionId(int option_id, int option_type) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Counts labels across all packages of one operation. queryLabelCountByPackageId counts
        // only one package.
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where option_id=? and option_type=?",
                new String[]{String.valueOf(option_id), String.valueOf(option_type)});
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
        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where package_id=?",
                new String[]{String.valueOf(package_id)});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    @Override
    public PackSubLabelInfoBean getSubLabel(Cursor cursor) {
        PackSubLabelInfoBean subLabelInfoBean = new PackSubLabelInfoBean();
        subLabelInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        // label_id is read as a long here, while the lookups above bind it as a String.
        subLabelInfoBean.setLabel_id(cursor.getLong(cursor.getColumnIndex("label_id")));
        subLabelInfoBean.setPackage_id(cursor.getInt(cursor.getColumnIndex("package_id")));
        subLabelInfoBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        subLabelInfoBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        subLabelInfoBean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return subLabelInfoBean;
    }
}
