/*
 * Manages package records in the packPackageInfo table, each tied to a package label and an owning
 * operation given by option_id and option_type. insertPackPackage reuses an existing row for the
 * same label and operation instead of adding a duplicate, and the delete methods also remove the
 * matching packSubLabelInfo rows so no sub label refers to a removed package. Besides listing,
 * counting and updating count or submit status, the class answers whether a package label is
 * already taken by another pack or by an activate operation, which it checks in the
 * singleLabelOption and batchLabelOption tables. Every method opens and closes its own database
 * handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackPackageDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersPackPackageDal extends PackPackageDalImpl {
    private CommonFarmersHelper helper;
    public CommonFarmersPackPackageDal(Context context){
        helper = new CommonFarmersHelper(context);
    }

    @Override
    public int insertPackPackage(PackPackageInfoBean packPackageInfoBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int result = -1;
        // Looks for a row with the same label and operation first, so inserting the same package
        // twice returns the first id; for example, a second call with label 1001, option 5, type 2
        // returns the id stored by the first call.
        Cursor cr = db.rawQuery("select id from packPackageInfo where package_label_id=? and option_id=? and option_type=?",new String[]{
                String.valueOf(packPackageInfoBean.getPackage_label_id()),String.valueOf(packPackageInfoBean.getOption_id()),String.valueOf(packPackageInfoBean.getOption_type())
        });
        if (cr.moveToNext()){
            result = cr.getInt(0);
        }
        cr.close();

        // SQLite row ids start at 1, so a positive result means a match was found and nothing new
        // is inserted.
        if(result>0){
            db.close();
            return result;
        }

        //先插入packPackageInfo表获得id
        db.execSQL("insert into packPackageInfo (package_label_id,option_id,option_type) values (?,?,?)",new Object[]{
                packPackageInfoBean.getPackage_label_id(),packPackageInfoBean.getOption_id(),packPackageInfoBean.getOption_type()
        });
        // Gives one row per table row, all holding the id of the row just inserted.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from packPackageInfo",null);
        while (cursor.moveToNext()){
            result=cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public List<PackPackageInfoBean> queryAllPackPackageDESC(int option_id, int option_type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<PackPackageInfoBean> list = new ArrayList<>();
        // Only packages of the given operation, newest first.
        Cursor cursor = db.rawQuery("select * from packPackageInfo where option_id=? and option_type=? order by id desc",new String[]{
                String.valueOf(option_id),String.valueOf(option_type)
        });
        while (cursor.moveToNext()){
            PackPackageInfoBean infoBean = getPackPackageInfoBean(cursor);
            list.add(infoBean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<PackPackageInfoBean> queryAllPackPackageASC(int option_id, int option_type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<PackPackageInfoBean> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from packPackageInfo where option_id=? and option_type=? order by id asc",new String[]{
                String.valueOf(option_id),String.valueOf(option_type)
        });
        while (cursor.moveToNext()){
            PackPackageInfoBean infoBean = getPackPackageInfoBean(cursor);
            list.add(infoBean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public int queryPackageCountByOption(int option_id, int option_type) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int count = 0;
        // Returns 0 when the operation has no packages.
        Cursor cursor = db.rawQuery("select count(id) from packPackageInfo where option_id=? and option_type=?",new String[]{
                String.valueOf(option_id),String.valueOf(option_type)
        });
        while (cursor.moveToNext()){
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    @Override
    public PackPackageInfoBean queryPackPackageById(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        PackPackageInfoBean packPackageInfoBean = null;
        // Returns null if the id is not found.
        Cursor cursor = db.rawQuery("select * from packPackageInfo where id=?",new String[]{
                String.valueOf(id)
        });
        while (cursor.moveToNext()){
            packPackageInfoBean = getPackPackageInfoBean(cursor);
        }
        cursor.close();
        db.close();
        return packPackageInfoBean;
    }

    @Override
    public void deletePackPackageById(int packPackageId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Sub labels are removed by package id before the package row itself, so none is left
        // pointing at a deleted package.
        db.execSQL("delete from packSubLabelInfo where package_id=?",new Object[]{
                packPackageId
        });
        db.execSQL("delete from packPackageInfo where id=?",new Object[]{
                packPackageId
        });
        db.close();
    }

    @Override
    public void deletePackPackageByOptionId(int optionId, int optionType) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Clears every sub label and package of one operation, sub labels first.
        db.execSQL("delete from packSubLabelInfo where option_id=? and option_type=?",new Object[]{
                optionId,optionType
        });
        db.execSQL("delete from packPackageInfo where option_id=? and option_type=?",new Object[]{
                optionId,optionType
        });
        db.close();
    }

    @Override
    public void updatePackPackageCountById(int packPackageId, int count) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Sets the stored count to the given value rather than adding to it.
        db.execSQL("update packPackageInfo set count=? where id=?",new Object[]{
                count,packPackageId
        });
        db.close();
    }

    @Override
    public void updatePackPackageSubmitStatus(int packPackageId, int status, int error_code) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update packPackageInfo set status=?,error_code=? where id=?",new Object[]{
                status,error_code,packPackageId
        });
        db.close();
    }

    @Override
    public boolean hasExisPackageInOtherPack(String packageId,int pre_optionType, int option_id,int pre_optionId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Counts rows with this label under type pre_optionType but owned by an option other than
        // option_id, or rows with this label whose option_type equals pre_optionId; the method
        // returns true when that count is above zero.
        Cursor cursor = db.rawQuery("select count(id) from packPackageInfo where (package_label_id=? and option_type=? and option_id<>?) or (package_label_id=? and option_type=?)",new String[]{
                String.valueOf(packageId),String.valueOf(pre_optionType),String.valueOf(option_id),String.valueOf(packageId),String.valueOf(pre_optionId)
        });
        boolean result = false;
        while (cursor.moveToNext()){
            int count = cursor.getInt(0);
            if(count>0){
                result=true;
                break;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public boolean hasExisPackageInOtherActivate(String package_label) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // First check: the label was activated on its own.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?",new String[]{
                package_label,String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())
        });
        boolean result = false;
        while (cursor.moveToNext()){
            int count = cursor.getInt(0);
            if(count>0){
                result = true;
                break;
            }
        }
        cursor.close();

        // Second check: the label falls inside an activated batch range, start and end included;
        // it runs even when the first check already succeeded, and result is never set back to
        // false.
        cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?",new String[]{package_label,package_label,
                String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())
        });
        while (cursor.moveToNext()){
            int count = cursor.getInt(0);
            if(count>0){
                result = true;
                break;
            }
        }
        cursor.close();

        db.close();
        return result;
    }

    @Override
    public PackPackageInfoBean getPackPackageInfoBean(Cursor cursor) {
        PackPackageInfoBean infoBean = new PackPackageInfoBean();
        infoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        infoBean.setPackage_label_id(cursor.getLong(cursor.getColumnIndex("package_label_id")));
        infoBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        infoBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        infoBean.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        infoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        infoBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return infoBean;
    }
}
