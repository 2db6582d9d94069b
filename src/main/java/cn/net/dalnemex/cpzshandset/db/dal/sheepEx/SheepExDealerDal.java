/*
 * Stores dealer records in the dealerInfo table of the SheepExDBHelper database and looks them up
 * by code or by id. Inserts copy ten DealerBean fields into matching columns, and getDealerBean
 * maps a row back using the same column names. A column change therefore has to be made in both
 * places. Each method opens and closes its own handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.sheepEx;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.SheepExDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SheepDealerDalImpl;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;

import java.util.List;

/**
 * 基础管理
 */
public class SheepExDealerDal extends SheepDealerDalImpl {

    private SheepExDBHelper helper;

    public SheepExDealerDal(Context context) {
        helper = new SheepExDBHelper(context);
    }

    /**
     * 保存dealer信息
     */
    @Override
    public void insertDealer(DealerBean bean) {
        // A null bean returns before any database handle is opened.
        if (bean == null)
            return;
        SQLiteDatabase db = helper.getWritableDatabase();
        // The id is taken from the bean and written explicitly rather than produced here.
        db.execSQL("INSERT INTO dealerInfo"
                +"(id,province,market,name,phone,code,remark,createTime,area_code,status) "
                +"VALUES (?,?,?,?,?,?,?,?,?,?)",
                new Object[]{bean.getId(),bean.getProvince(),bean.getMarket(),bean.getName(),bean.getPhone(),bean.getCode(),bean.getRemark(),bean.getCreatetime(),bean.getArea_code(),bean.getStatus()});
        db.close();
    }

    /**
     * 保存dealer信息
     */
    @Override
    public void insertDealerList(List<DealerBean> list) {
        // A null list returns early; an empty list opens and closes a handle with no inserts.
        if (list == null)
            return;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each bean is inserted by its own statement, with no transaction around the loop.
        for (DealerBean bean: list) {
            db.execSQL("INSERT INTO dealerInfo"
                            +"(id,province,market,name,phone,code,remark,createTime,area_code,status) "
                            +"VALUES (?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{bean.getId(),bean.getProvince(),bean.getMarket(),bean.getName(),bean.getPhone(),bean.getCode(),bean.getRemark(),bean.getCreatetime(),bean.getArea_code(),bean.getStatus()});
        }
        db.close();
    }

    /**
     * 删除所有dealer
     */
    @Override
    public void deleteAllDealer() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM dealerInfo");
        db.close();
    }

    /**
     * 查询出dealer信息
     */
    @Override
    public DealerBean queryDealerByCode(String dealerCode) {
        DealerBean result = null;
        // The code is upper-cased before matching, so "ab12" is looked up as "AB12". A null code
        // throws NullPointerException here, before any handle is opened.
        dealerCode = dealerCode.toUpperCase();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM dealerInfo WHERE code=?",new String[]{dealerCode});
        // Only the first matching row is returned; no match gives null.
        if (cursor.moveToNext()){
            result = getDealerBean(cursor);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 根据id查询dealer
     */
    @Override
    public DealerBean queryDealerById(long dealerId) {
        DealerBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        // The id is bound as its decimal text, for example 42 becomes "42".
        Cursor cursor = db.rawQuery("SELECT * FROM dealerInfo WHERE id=?",new String[]{String.valueOf(dealerId)});
        if (cursor.moveToNext()){
            bean = getDealerBean(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * 获取bean
     */
    @Override
    public DealerBean getDealerBean(Cursor cursor) {
        // Column indices are looked up by name, so the cursor must hold all ten columns, as the
        // select * queries here do. id, area_code and status are read as ints, and the rest as
        // strings.
        DealerBean bean = new DealerBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setProvince(cursor.getString(cursor.getColumnIndex("province")));
        bean.setMarket(cursor.getString(cursor.getColumnIndex("market")));
        bean.setName(cursor.getString(cursor.getColumnIndex("name")));
        bean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
        bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        bean.setCreatetime(cursor.getString(cursor.getColumnIndex("createTime")));
        bean.setArea_code(cursor.getInt(cursor.getColumnIndex("area_code")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return bean;
    }

}
