/*
 * Keeps a local copy of the farmer list in the farmerInfo table: it inserts the rows of a given
 * list, clears them all, or reads them all back. Each row holds only a farmer id and name, and
 * getFarmers turns a cursor row back into a FarmerBean.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.FarmersDalImpl;
import cn.net.valsavik.prot.handset.bean.res.FarmerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通农户
 */

public class CommonFarmersFarmersDal extends FarmersDalImpl {
    private CommonFarmersHelper helper;

    public CommonFarmersFarmersDal(final Context context) {
        helper = new CommonFarmersHelper(context);
    }

    /**
     * 新增农户信息
     *
     * @param farmersList 农户列表
     */
    @Override
    public void insertFarmersList(List<FarmerBean> farmersList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null list inserts nothing, but the database is still opened and closed.
        if (farmersList != null) {
            for (int i = 0; i < farmersList.size(); i++) {
                FarmerBean bean = farmersList.get(i);
                // Each farmer is a separate insert with no duplicate check; calling
                // deleteAllFarmers first avoids doubled rows when the list is reloaded.
                db.execSQL("insert into farmerInfo(farmer_id,farmer_name) values(?,?)",
                        new Object[]{bean.getId(), bean.getName()});
            }
        }
        db.close();
    }

    /**
     * 删除所有农户信息
     */
    @Override
    public void deleteAllFarmers() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from farmerInfo");
        db.close();
    }

    /**
     * 查询所有农户信息
     */
    @Override
    public List<FarmerBean> queryAllFarmersInfo() {
        List<FarmerBean> farmers = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from farmerInfo", null);
        while (cursor.moveToNext()) {
            farmers.add(getFarmers(cursor));
        }
        cursor.close();
        db.close();
        return farmers;
    }

    /**
     * 从游标指向的数据构建对象
     *
     * @param cursor 数据来源
     * @return FarmerBean
     */
    @Override
    public FarmerBean getFarmers(Cursor cursor) {
        FarmerBean bean = new FarmerBean();
        // The id is read as text and parsed, so a non-numeric farmer_id throws
        // NumberFormatException.
        bean.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("farmer_id"))));
        bean.setName(cursor.getString(cursor.getColumnIndex("farmer_name")));
        return bean;
    }
}
