/*
 * Keeps packPackageInfo rows, each tying a package barcode to an owning operation given by the
 * pair option_id and option_type, and removes the packSubLabelInfo rows that depend on them.
 * insertPackPackage is idempotent for each barcode, option_id and option_type triple: it returns
 * the id of a matching row if one exists, and otherwise inserts a row and returns the new id. That
 * id is the package_id used by sub-label rows and by the count and status updates here. Deletes
 * remove sub-label rows before the package rows. The two hasExis checks look outside the current
 * operation, in other pack records and in activation records. Each call opens and closes its own
 * handle from the helper.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackPackageDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonPackPackageDal extends PackPackageDalImpl {
    /**
     * Created once per instance. Each method opens and closes its own handle from it.
     */
    private CommonDBHelper helper;

    public CommonPackPackageDal(Context context) {
        helper = new CommonDBHelper(context);
    }

    @Override
    public int insertPackPackage(PackPackageInfoBean packPackageInfoBean) {
        int _id = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        // This lookup comes before any insert, so scanning the same barcode twice under one
        // operation keeps a single row. All three values are bound as strings.
        Cursor cursorExist = db.rawQuery("select id from packPackageInfo where package_label_id=? and option_id=? and option_type=?"
                , new String[]{String.valueOf(packPackageInfoBean.getPackage_label_id())
                        , String.valueOf(packPackageInfoBean.getOption_id())
                        , String.valueOf(packPackageInfoBean.getOption_type())});
        if (cursorExist.moveToNext()) {
            _id = cursorExist.getInt(0);
        }
        cursorExist.close();
        // already recorded for this option: reuse its id
        if (_id > 0) {
            // The handle is also closed on this early return, before the existing id is given
            // back.
            db.close();
            return _id;
        }
        //新的包裹条码
        db.execSQL("insert into packPackageInfo (package_label_id,option_id,option_type) values (?,?,?)"
                , new Object[]{packPackageInfoBean.getPackage_label_id()
                        , packPackageInfoBean.getOption_id(), packPackageInfoBean.getOption_type()});
        // This must run on the same connection as the insert. It yields one copy of the new rowid
        // for each table row, and the first copy is read. count, status and error_code are not
        // written by the insert and come from the table definition.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from packPackageInfo", null);
        if (cursor.moveToNext()) {
            _id = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return _id;
    }

    @Override
    public List<PackPackageInfoBean> queryAllPackPackageDESC(int packInfoId, int optionType) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<PackPackageInfoBean> packBeanList = new ArrayList<>();
        // packInfoId is matched against option_id, so this lists every package of one operation,
        // newest first. queryAllPackPackageASC returns them oldest first.
        Cursor cursor = db.rawQuery("select * from packPackageInfo where option_id=? and option_type=? order by id desc"
                , new String[]{String.valueOf(packInfoId), String.valueOf(optionType)});
        while (cursor.moveToNext()) {
            packBeanList.add(getPackPackageInfoBean(cursor));
        }
        cursor.close();
        db.close();
        return packBeanList;
    }

    @Override
    public List<PackPackageInfoBean> queryAllPackPackageASC(int packInfoId, int optionType) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<PackPackageInfoBean> packBeanList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from packPackageInfo where option_id=? and option_type=? order by id asc"
                , new String[]{String.valueOf(packInfoId), String.valueOf(optionType)});
        while (cursor.moveToNext()) {
            packBeanList.add(getPackPackageInfoBean(cursor));
        }
        cursor.close();
        db.close();
        return packBeanList;
    }

    @Override
    public int queryPackageCountByOption(int option_id, int option_type) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Always one result row. The count is 0 when the operation has no packages.
        Cursor cursor = db.rawQuery("select count(id) from packPackageInfo where option_id=? and option_type=?"
                , new String[]{String.valueOf(option_id), String.valueOf(option_type)});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    @Override
    public PackPackageInfoBean queryPackPackageById(int id) {
        PackPackageInfoBean packPackageInfoBean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Returns null when no row has this id.
        Cursor cursor = db.rawQuery("select * from packPackageInfo where id=?"
                , new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            packPackageInfoBean = getPackPackageInfoBean(cursor);
        }
        cursor.close();
        db.close();
        return packPackageInfoBean;
    }


    @Override
    public void deletePackPackageById(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The package's sub-label rows are removed first, matched on package_id alone, and then
        // the package row itself.
        db.execSQL("delete from packSubLabelInfo where package_id=?"
                , new Object[]{id});
        db.execSQL("delete from packPackageInfo where id=?"
                , new Object[]{id});
        db.close();
    }

    @Override
    public void deletePackPackageByOptionId(int optionId, int optionType) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Clears everything one operation owns: all sub-label rows and then all package rows that
        // carry this option_id and option_type.
        db.execSQL("delete from packSubLabelInfo where option_id=? and option_type=?"
                , new Object[]{optionId, optionType});
        db.execSQL("delete from packPackageInfo where option_id=? and option_type=?"
                , new Object[]{optionId, optionType});
        db.close();
    }

    @Override
    public void updatePackPackageCountById(int id, int count) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Stores the count exactly as given. Nothing in this class works it out again from
        // packSubLabelInfo.
        db.execSQL("update packPackageInfo set count=? where id=?"
                , new Object[]{count, id});
        db.close();
    }

    @Override
    public void updatePackPackageSubmitStatus(int id, int status, int error_code) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Changes only the submit result fields, not the barcode, owner or count.
        db.execSQL("update packPackageInfo set status=?,error_code=? where id=?"
                , new Object[]{status, error_code, id});
        db.close();
    }

    @Override
    public boolean hasExisPackageInOtherPack(String package_id, int option_type_pack_package, int option_id_pack_package, int option_type_pack) {
        boolean ret = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // True when the barcode appears either under the package option type with a different
        // option_id, or under the pack option type with any option_id. For example, a barcode
        // stored only under option_id 5 of the package type gives false when called with 5 and
        // true when called with 6.
        Cursor cursorExist = db.rawQuery("select count(id) from packPackageInfo where (package_label_id=? and option_type=? and option_id<>?) or (package_label_id=? and option_type=?)"
                , new String[]{package_id, String.valueOf(option_type_pack_package), String.valueOf(option_id_pack_package), package_id, String.valueOf(option_type_pack)});
        if (cursorExist.moveToNext()) {
            if (cursorExist.getInt(0) > 0) {
                ret = true;
            }
        }
        cursorExist.close();
        db.close();
        return ret;
    }

    @Override
    public boolean hasExisPackageInOtherActivate(String package_id) {
        boolean ret = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // The first check looks for an activation entry in singleLabelOption with exactly this
        // label.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?", new String[]{package_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) > 0) {
                ret = true;
            }
        }
        cursor.close();
        // The second check tests whether the barcode falls inside an activation range,
        // start_label_id ≤ barcode ≤ end_label_id. This query always runs, but its result is read
        // only when the first check found nothing.
        cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?", new String[]{package_id, package_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
        if (!ret) {
            if (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    ret = true;
                }
            }
        }
        cursor.close();
        db.close();
        return ret;
    }

    @Override
    public PackPackageInfoBean getPackPackageInfoBean(Cursor cursor) {
        // package_label_id is read as a long. Only the columns listed here are copied into the
        // bean.
        PackPackageInfoBean packPackageInfoBean = new PackPackageInfoBean();
        packPackageInfoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        packPackageInfoBean.setPackage_label_id(cursor.getLong(cursor.getColumnIndex("package_label_id")));
        packPackageInfoBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        packPackageInfoBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        packPackageInfoBean.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        packPackageInfoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        packPackageInfoBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return packPackageInfoBean;
    }

}
