/*
 * Keeps package records in packPackageInfo, each tied to an owning operation by option_id and
 * option_type, and removes the sub-labels in packSubLabelInfo that belong to them.
 * insertPackPackage reuses an existing row for the same label and owner, so a caller gets one id
 * per label per owner. The count, status, lookup and delete methods then take that id. Both delete
 * methods clear child labels before the package rows. Two check methods report a label that is
 * already used by another owner or is already bound to an activate operation.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackPackageDalImpl;

import java.util.ArrayList;
import java.util.List;

public class LiqueurPackPackageDal extends PackPackageDalImpl {

    private LiqueurDBHelper helper;

    public LiqueurPackPackageDal(Context context) {
        helper = new LiqueurDBHelper(context);
    }

    @Override
    public int insertPackPackage(PackPackageInfoBean bean) {
        int id = -1;

        SQLiteDatabase db = helper.getWritableDatabase();

        // 判断 是否 添加 相同的 包标签
        Cursor cursor = db.rawQuery("select id from packPackageInfo where package_label_id=? and option_id=? and option_type=?", new String[]{String.valueOf(bean.getPackage_label_id()), String.valueOf(bean.getOption_id()), String.valueOf(bean.getOption_type())});
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }

        cursor.close();

        // id stays -1 when the lookup found nothing, so a positive value means an existing row was
        // found. The early return closes the database here because the insert path below is
        // skipped.
        if (id > 0) {
            db.close();
            return id;
        }

        db.execSQL("insert into packPackageInfo (package_label_id,option_id,option_type) values (?,?,?)",
                new Object[]{bean.getPackage_label_id(), bean.getOption_id(), bean.getOption_type()});

        // 查询最新一条插入数据的ID
        cursor = db.rawQuery("select last_insert_rowid() from packPackageInfo", null);
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        db.close();

        return id;
    }

    @Override
    public List<PackPackageInfoBean> queryAllPackPackageDESC(int option_id, int option_type) {

        SQLiteDatabase db = helper.getReadableDatabase();
        List<PackPackageInfoBean> list = new ArrayList<>();

        // Only packages of this one owner, largest id first; the ASC variant below differs only in
        // order.
        Cursor cursor = db.rawQuery("select * from packPackageInfo where option_id=? and option_type=? order by id desc", new String[]{String.valueOf(option_id), String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            PackPackageInfoBean bean = getPackPackageInfoBean(cursor);
            list.add(bean);
        }

        cursor.close();
        db.close();

        return list;
    }

    @Override
    public List<PackPackageInfoBean> queryAllPackPackageASC(int option_id, int option_type) {

        SQLiteDatabase db = helper.getReadableDatabase();
        List<PackPackageInfoBean> list = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from packPackageInfo where option_id=? and option_type=? order by id asc", new String[]{String.valueOf(option_id), String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            PackPackageInfoBean bean = getPackPackageInfoBean(cursor);
            list.add(bean);
        }

        cursor.close();
        db.close();

        return list;
    }

    @Override
    public int queryPackageCountByOption(int option_id, int option_type) {

        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Number of packages under one owner; 0 when the owner has none.
        Cursor cursor = db.rawQuery("select count(id) from packPackageInfo where option_id=? and option_type=?", new String[]{String.valueOf(option_id), String.valueOf(option_type)});

        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return count;
    }

    @Override
    public PackPackageInfoBean queryPackPackageById(int id) {
        PackPackageInfoBean bean = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from packPackageInfo where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            bean = getPackPackageInfoBean(cursor);
        }
        cursor.close();
        db.close();

        return bean;
    }

    @Override
    public void deletePackPackageById(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // 删除小箱下的 标签
        db.execSQL("delete from packSubLabelInfo where package_id=?", new Object[]{id});
        // 删除小箱
        db.execSQL("delete from packPackageInfo where id=?", new Object[]{id});

        db.close();
    }

    @Override
    public void deletePackPackageByOptionId(int option_id, int option_type) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // 删除包的 标签
        db.execSQL("delete from packSubLabelInfo where option_id=? and option_type=?", new Object[]{option_id, option_type});
        // 删除包下的小箱
        db.execSQL("delete from packPackageInfo where option_id=? and option_type=?", new Object[]{option_id, option_type});

        db.close();
    }

    @Override
    public void updatePackPackageCountById(int id, int count) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // count is set only here; insertPackPackage does not write it.
        db.execSQL("update packPackageInfo set count=? where id=?", new Object[]{count, id});
        db.close();
    }

    @Override
    public void updatePackPackageSubmitStatus(int id, int status, int error_code) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update packPackageInfo set status=?,error_code=? where id=?", new Object[]{status, error_code, id});
        db.close();
    }

    @Override
    public boolean hasExisPackageInOtherPack(String packageId, int option_type, int option_id, int bindind_type) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // Counts rows with this label that either share option_type under a different option_id,
        // or belong to bindind_type under any id. E.g. label L stored with type 3 and id 5: asking
        // with type 3 and id 5 misses the first part, id 6 hits it, and bindind_type 3 hits
        // whatever the id.
        Cursor cursor = db.rawQuery("select count(id) from packPackageInfo where (package_label_id=? and option_type=? and option_id<>?) or (package_label_id=? and option_type=?)",
                new String[]{packageId, String.valueOf(option_type), String.valueOf(option_id), packageId, String.valueOf(bindind_type)});
        boolean flag = false;

        if (cursor.moveToNext()) {
            flag = cursor.getInt(0) > 0;
        }

        cursor.close();
        db.close();

        return flag;
    }

    /**
     * 判断 包绑定的标签是已绑定过
     */
    @Override
    public boolean hasExisPackageInOtherActivate(String labelId) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // First an exact label match in singleLabelOption under the activate operation type.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?", new String[]{labelId, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});

        boolean flag = false;
        if (cursor.moveToNext()) {
            flag = cursor.getInt(0) > 0;
        }

        cursor.close();
        // Then any activate batch range whose start and end bound the label inclusively. A hit
        // here sets true, and a miss never clears a true from the first query.
        cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?", new String[]{labelId, labelId, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
        if (cursor.moveToNext() && cursor.getInt(0) > 0) {
            flag = true;
        }

        cursor.close();
        db.close();
        return flag;
    }


    @Override
    public PackPackageInfoBean getPackPackageInfoBean(Cursor cursor) {
        PackPackageInfoBean bean = new PackPackageInfoBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        // package_label_id is read as a long, while insertPackPackage compares its String form in
        // the duplicate lookup.
        bean.setPackage_label_id(cursor.getLong(cursor.getColumnIndex("package_label_id")));
        bean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        bean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        bean.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return bean;
    }
}
