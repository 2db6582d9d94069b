/*
 * Stores and reads pack records in the packInfo table through a CommonFarmersHelper, and clears
 * the label-option rows that belong to a pack when it is deleted. Each method opens its own
 * database handle from the helper, runs one or more SQL statements with bound arguments, closes
 * any cursor and the handle, and returns plain PackBean objects or primitives. Every query that
 * returns whole rows selects all columns, so getPackBean can map them by column name.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.PackDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersPackDal extends PackDalImpl {

    /**
     * Creates the database handle for every call; each method opens a handle from it and closes
     * that handle before returning.
     */
    private CommonFarmersHelper helper;

    public CommonFarmersPackDal(Context context) {
        helper = new CommonFarmersHelper(context);
    }

    @Override
    public int insertPack(PackBean packBeen) {
        // Inserts the row and then reads back its id, returning -1 only if the read query yields
        // no rows.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into packInfo (describe,count,package_label_id,option_mode,status,error_code) values (?,?,?,?,?,?)" ,
                new Object[]{packBeen.getDescribe(),packBeen.getCount(),packBeen.getPackage_label_id(),packBeen.getOption_mode(),packBeen.getStatus(),packBeen.getError_code()});
        int result = -1;
        // last_insert_rowid() does not depend on the table, so this query gives one identical row
        // for each packInfo row; after the insert there is at least one, and the loop keeps the
        // new id.
        Cursor cursor=db.rawQuery("select last_insert_rowid() from packInfo",null);
        while (cursor.moveToNext()){
            result = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public List<PackBean> queryAllPackList() {
        List<PackBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Newest first, because ids grow with each insert.
        Cursor cursor = db.rawQuery("select * from packInfo order by id desc",null);
        while (cursor.moveToNext()){
            PackBean packBean = getPackBean(cursor);
            list.add(packBean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<PackBean> queryAllPackListASC() {
        List<PackBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from packInfo order by id asc",null);
        while (cursor.moveToNext()){
            PackBean packBean = getPackBean(cursor);
            list.add(packBean);
        }
        cursor.close();
        db.close();
        return list;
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
        // Option rows are found by the pack operation type together with the pack id, so they are
        // cleared along with the pack; an option_mode other than 0 or 1 removes only the pack row.
        db.execSQL("delete from packInfo where id=?",new Object[]{packBean.getId()});
        if(packBean.getOption_mode()==0){
            //single label
            db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?",new Object[] {HandsetOperation.OPERATION_PACK_CONSTANT.getOption(),packBean.getId() });
        }else if(packBean.getOption_mode()==1){
            //batch label
            db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?",new Object[] { HandsetOperation.OPERATION_PACK_CONSTANT.getOption(),packBean.getId() });
        }
        db.close();
    }

    @Override
    public void updatePackStatusById(int status, int errorCode, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Changes only the submit result; describe, count, label and mode stay as they are.
        db.execSQL("update packInfo set status=?,error_code=? where id=?",new Object[]{status,errorCode,id});
        db.close();
    }

    @Override
    public boolean isPackageId(String packageId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean result = false;
        // A count query always returns one row, so result becomes true only when at least one pack
        // already uses this package label.
        Cursor cursor = db.rawQuery("select count(id) as count from packInfo where package_label_id=?",new String[]{packageId});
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
    public void updatePackById(PackBean packBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Leaves status and error_code untouched, so an edited pack keeps its last submit result.
        db.execSQL("update packInfo set describe=?,count=?,package_label_id=?,option_mode=? where id=?",new Object[]{packBean.getDescribe(),packBean.getCount(),packBean.getPackage_label_id(),packBean.getOption_mode(),packBean.getId()});
        db.close();
    }

    @Override
    public PackBean queryPackById(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Stays null when no row has this id.
        PackBean packBean = null;
        Cursor cursor=db.rawQuery("select * from packInfo where id=?",new String[]{String.valueOf(id)});
        while (cursor.moveToNext()){
            packBean = getPackBean(cursor);
        }
        cursor.close();
        db.close();
        return packBean;
    }
}
