/*
 * Stores consignee names in the local SQLite table truckConsigneeInfo through a YthImageDBHelper
 * made at construction. Each write derives consigneeNamePY from the name with Py4j, so the search
 * methods can match a term against the name or that value with LIKE. Rows come back either as
 * TruckConsigeeBean objects built by getTruckConsigee or as bare name strings, ordered by id from
 * highest to lowest. Each method opens and closes its own database handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythImage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.TruckConsigeeBean;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.YthImageDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.TruckConsigneeDalImpl;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class YthImageTruckConsigneeDal extends TruckConsigneeDalImpl {
    /**
     * Shared by all methods; each call takes a new handle from it and closes that handle before
     * returning.
     */
    private YthImageDBHelper helper;

    public YthImageTruckConsigneeDal(Context context) {
        helper = new YthImageDBHelper(context);
    }

    /**
     * 插入收货单位名称
     */
    @Override
    public void insertNativeConsignee(TruckConsigeeBean truckConsigeeBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        // The Py4j value is stored without a case change; the searches upper-case their term, and
        // SQLite's default LIKE ignores ASCII case, so those matches do not depend on case.
        String consigneeNamePY = py4j.getPreLetterPY(truckConsigeeBean.getConsigneeName());
        // Only the name, its Py4j value and originType 0 are written; id and createDate are left
        // to the table's defaults, and whether replace removes an older row depends on the table's
        // unique constraints.
        db.execSQL("replace into truckConsigneeInfo " +
                        "(consigneeName,consigneeNamePY,originType) " +
                        "values (?,?,?)",
                new Object[]{truckConsigeeBean.getConsigneeName(),
                        consigneeNamePY,
                        0});
        db.close();
    }

    /**
     * 插入收货单位名称
     */
    @Override
    public void insertOnlineConsignee(TruckConsigeeBean truckConsigeeBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        String consigneeNamePY = py4j.getPreLetterPY(truckConsigeeBean.getConsigneeName());
        // The bean's id is written, so an existing row with that id is replaced; originType 1
        // marks rows from this path and the list path.
        db.execSQL("replace into truckConsigneeInfo " +
                        "(id,consigneeName,consigneeNamePY,originType,createDate) " +
                        "values (?,?,?,?,?)",
                new Object[]{truckConsigeeBean.getId(),
                        truckConsigeeBean.getConsigneeName(),
                        consigneeNamePY,
                        1,
                        truckConsigeeBean.getCreateDate()});
        db.close();
    }

    /**
     * 插入收货单位名称列表
     */
    @Override
    public void insertConsigneeList(List<TruckConsigeeBean> consigeeBeanList) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // The table is emptied before the loop, so the list becomes its whole content: an empty
        // list leaves no rows, including those from insertNativeConsignee. The delete and the
        // inserts run with no transaction, so a failure mid-loop leaves only the rows written so
        // far.
        db.execSQL("delete from truckConsigneeInfo");

        Py4j py4j = new Py4j();
        for (TruckConsigeeBean truckConsigeeBean : consigeeBeanList) {
            String consigneeNamePY = py4j.getPreLetterPY(truckConsigeeBean.getConsigneeName());
            db.execSQL("insert or replace into truckConsigneeInfo " +
                            "(id,consigneeName,consigneeNamePY,originType,createDate) " +
                            "values (?,?,?,?,?)",
                    new Object[]{truckConsigeeBean.getId(),
                            truckConsigeeBean.getConsigneeName(),
                            consigneeNamePY,
                            1,
                            truckConsigeeBean.getCreateDate()}
            );
        }

        db.close();
    }

    /**
     * 删除数据库表中所有数据
     */
    @Override
    public void deleteAllTruckConsignee() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from truckConsigneeInfo");
        db.close();
    }


    /**
     * 查询表中所有的数据
     */
    @Override
    public List<TruckConsigeeBean> queryAllTruckConsignee() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TruckConsigeeBean> truckFavoriteList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from truckConsigneeInfo order by id desc", null);
        while (cursor.moveToNext()) {
            TruckConsigeeBean truckConsigeeBean = getTruckConsigee(cursor);
            truckFavoriteList.add(truckConsigeeBean);
        }
        cursor.close();
        db.close();
        return truckFavoriteList;
    }

    @Override
    public TruckConsigeeBean getTruckConsigee(Cursor cursor) {
        // Columns are read by name, so the cursor must come from select *; consigneeNamePY is not
        // copied into the bean.
        TruckConsigeeBean truckConsigeeBean = new TruckConsigeeBean();
        truckConsigeeBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        truckConsigeeBean.setConsigneeName(cursor.getString(cursor.getColumnIndex("consigneeName")));
        truckConsigeeBean.setOriginType(cursor.getInt(cursor.getColumnIndex("originType")));
        truckConsigeeBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return truckConsigeeBean;
    }


    /**
     * 模糊查询
     *
     * @param consignName 查询条件
     */
    @Override
    public List<TruckConsigeeBean> searchConsigneeByCondition(String consignName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TruckConsigeeBean> truckFavoriteList = new ArrayList<>();
        // A null term throws NullPointerException here; the term is wrapped in % so it matches
        // anywhere in either column, and an empty term matches every non-null name.
        consignName = consignName.toUpperCase();
        Cursor cursor = db.rawQuery("select * from truckConsigneeInfo " +
                "where consigneeName like ? " +
                "or consigneeNamePY like ? order by id desc",
                new String[]{"%" + consignName + "%", "%" + consignName + "%"});
        while (cursor.moveToNext()) {
            TruckConsigeeBean truckConsigeeBean = getTruckConsigee(cursor);
            truckFavoriteList.add(truckConsigeeBean);
        }

        cursor.close();
        db.close();
        return truckFavoriteList;
    }

    /**
     * 得到所有收货单位
     */
    @Override
    public List<String> queryAllTruckConsigneeName() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> truckFavoriteList = new ArrayList<>();
        // Only the name column is selected, so it is read by index 0; an empty table gives an
        // empty list.
        Cursor cursor = db.rawQuery("select consigneeName from truckConsigneeInfo order by id desc", null);
        while (cursor.moveToNext()) {
            truckFavoriteList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return truckFavoriteList;
    }


    @Override
    public List<String> searchConsigneeNameByCondition(String consignName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> truckFavoriteList = new ArrayList<>();
        consignName = consignName.toUpperCase();
        // The term and the result list are both written to the log on each call; this is the only
        // method in the class that logs.
        LogUtil.d("ConsigneeDal","查询条件：" + consignName);
        Cursor cursor = db.rawQuery("select consigneeName from truckConsigneeInfo " +
                "where consigneeNamePY like ? " +
                "or consigneeName like ? order by id desc",
                new String[]{"%" + consignName + "%", "%" + consignName + "%"});
        while (cursor.moveToNext()) {
            truckFavoriteList.add(cursor.getString(0));
        }
        LogUtil.i("ConsigneeDal","查询结果：" + truckFavoriteList.toString());

        cursor.close();
        db.close();
        return truckFavoriteList;
    }
}
