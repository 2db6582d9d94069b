/*
 * Keeps sale records in the salesInfo table. insertSalesInfo adds a row and returns its new id,
 * and the update methods rewrite a whole row or only its submit status and error code. The query
 * methods read rows back through getSalesBean, newest first or oldest first. Deleting a sale also
 * removes the singleLabelOption rows tied to it by the sale option type and the sale id, which
 * links this table to the label table. Every method opens a handle from CommonDBHelper and closes
 * it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SalesDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonSalesDal extends SalesDalImpl {
    private CommonDBHelper helper;

    public CommonSalesDal(Context context) {
        this.helper = new CommonDBHelper(context);
    }

    @Override
    public int insertSalesInfo(SaleBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // id and createDate are not supplied, so their values come from the table definition.
        db.execSQL("insert into salesInfo (describe,sales_area,option_mode,status,error_code) values (?,?,?,?,?)",
                new Object[]{bean.getDescribe(), bean.getSales_area(), bean.getOption_mode(), bean.getStatus(), bean.getError_code()});
        // last_insert_rowid() belongs to the connection, so it must run on this same handle before
        // close. Selected from salesInfo it yields one identical row per table row, and the loop
        // keeps the first. The method returns -1 only if no row comes back.
        Cursor c = db.rawQuery("select last_insert_rowid() from salesInfo", null);
        int id = -1;
        while (c.moveToNext()) {
            id = c.getInt(0);
            break;
        }
        c.close();
        db.close();
        return id;
    }

    @Override
    public void updateSalesInfo(SaleBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Rewrites every editable column of the row that has the bean's id and leaves createDate
        // untouched.
        db.execSQL("update salesInfo set describe=?,sales_area=?,option_mode=?,status=?,error_code=? where id=?",
                new Object[]{bean.getDescribe(), bean.getSales_area(), bean.getOption_mode(), bean.getStatus(), bean.getError_code(), bean.getId()});
        db.close();
    }

    @Override
    public void updateSalesSubmitStatus(int status, int errCode, int salesId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update salesInfo set status=?,error_code=? where id=?", new Object[]{status, errCode, salesId});
        db.close();
    }

    @Override
    public void deleteSalesById(SaleBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from salesInfo where id=?", new Object[]{bean.getId()});
        // Labels recorded for a sale are stored with option_id equal to the sale id, so they are
        // removed along with it. The two deletes run as separate statements.
        db.execSQL("delete from singleLabelOption where option_type=? and option_id=?", new Object[]{HandsetOperation.OPERATION_SALE_CONSTANT.getOption(), bean.getId()});
        db.close();
    }

    @Override
    public List<SaleBean> queryAllSalesList() {
        List<SaleBean> beanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from salesInfo order by id desc", null);
        while (cursor.moveToNext()) {
            beanList.add(getSalesBean(cursor));
        }
        cursor.close();
        db.close();
        return beanList;
    }

    @Override
    public List<SaleBean> queryAllSalesListASC() {
        List<SaleBean> beanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from salesInfo order by id asc", null);
        while (cursor.moveToNext()) {
            beanList.add(getSalesBean(cursor));
        }
        cursor.close();
        db.close();
        return beanList;
    }

    @Override
    public SaleBean getSalesBean(Cursor cursor) {
        SaleBean saleBean = new SaleBean();
        saleBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        saleBean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
        saleBean.setSales_area(cursor.getInt(cursor.getColumnIndex("sales_area")));
        saleBean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        saleBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        saleBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        saleBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return saleBean;
    }

    @Override
    public SaleBean querySalesById(int salesId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        SaleBean saleBean = null;
        // Returns the first row with this id, or null when none exists.
        Cursor cursor = db.rawQuery("select * from salesInfo where id=?", new String[]{String.valueOf(salesId)});
        while (cursor.moveToNext()) {
            saleBean = getSalesBean(cursor);
            break;
        }
        cursor.close();
        db.close();
        return saleBean;
    }
}
