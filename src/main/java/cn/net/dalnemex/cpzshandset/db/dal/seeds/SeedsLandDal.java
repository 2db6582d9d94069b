/*
 * Stores land records in the landinfo table of the SeedsDBHelper database and reads them back as
 * string maps. Each method opens its own handle from the helper and closes it before returning.
 * insertLandList writes a list in one transaction. findLand returns every row as a map keyed by
 * column name.
 */
package cn.net.dalnemex.cpzshandset.db.dal.seeds;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.SeedsDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.LandDal;
import cn.net.valsavik.prot.handset.bean.Prot10065LandBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地块
 */
public class SeedsLandDal implements LandDal {

    private SeedsDBHelper helper;

    public SeedsLandDal(Context context) {
        helper = new SeedsDBHelper(context);
    }

    @Override
    public void insertLandList(List<Prot10065LandBean> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // Wrapping the loop in one transaction commits all inserted rows at once.
            db.beginTransaction();
            for (Prot10065LandBean item : list) {
                String id = item.getId();
                String name = item.getName();
                // The bean's create_time value is what gets stored in the create_date column.
                String create_date = item.getCreate_time();
                // Null or blank ids (after trim) are skipped; the other items in the list are
                // still inserted.
                if (id != null && !"".equals(id.trim())) {
                    db.execSQL("insert into landinfo (land_id,land_name,create_date) values(?,?,?)", new String[]{id, name, create_date});
                }
            }
            // Without marking success first, endTransaction would roll back every insert of this
            // call.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 删除所有地块数据
     */
    @Override
    public void deleteAllProduct() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Clears only landinfo.
        db.execSQL("delete from landinfo");
        db.close();
    }

    /**
     * 查询出所有数据
     */
    @Override
    public List<Map<String, String>> findLand() {
        List<Map<String, String>> result = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select "
                + "land_id" + " ,"
                + "land_name" + " , "
                + "create_date" + " from "
                + "landinfo";
        // An unopened handle leaves the result empty.
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // One new map per row, keyed by land_id, land_name and create_date.
                Map<String, String> item = new HashMap<>();
                String land_id = cursor.getString(cursor.getColumnIndex("land_id"));
                String land_name = cursor.getString(cursor.getColumnIndex("land_name"));
                String create_date = cursor.getString(cursor.getColumnIndex("create_date"));
                item.put("land_id", land_id);
                item.put("land_name", land_name);
                item.put("create_date", create_date);
                result.add(item);
            }
            cursor.close();
            db.close();
        }
        return result;
    }
}
