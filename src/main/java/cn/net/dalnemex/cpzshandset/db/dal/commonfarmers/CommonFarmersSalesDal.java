/*
 * Stores sale operations in the salesInfo table and reads them back as SaleBean objects built by
 * getSalesBean. A sale row is created by insertSalesInfo, and the id it returns is the key for
 * later status updates, lookup and deletion. Deleting a sale also removes the singleLabelOption
 * rows that carry the sale's id under the sale operation type. Each method opens and closes its
 * own database.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SalesDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersSalesDal extends SalesDalImpl {

    private CommonFarmersHelper helper;

    public CommonFarmersSalesDal(Context context) {
        helper = new CommonFarmersHelper(context);
    }

    @Override
    public int insertSalesInfo(SaleBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "insert into salesInfo (describe,sales_area,option_mode,status," + "error_code) values (?,?,?,?,?)";
        db.execSQL(sql, new Object[]{bean.getDescribe(), bean.getSales_area(), bean.getOption_mode(), bean.getStatus(),
                bean.getError_code()});
        // newId stays -1 only if the rowid query returns no row. last_insert_rowid() belongs to
        // the connection, so it must be read on this same db before close. The from clause yields
        // one row per table row, each with the same value, and only the first is read.
        int newId = -1;
        Cursor cursor = db.rawQuery("select last_insert_rowid() from salesInfo", null);
        if (cursor.moveToNext()) {
            newId = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return newId;
    }

    @Override
    public void updateSalesInfo(SaleBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Overwrites every editable column of the row whose id matches bean.getId(). If no row has
        // that id, nothing changes.
        String sql = "update salesInfo set describe=?,sales_area=?,option_mode=?,status=?," +
                "error_code=? where id=?";
        db.execSQL(sql, new Object[]{bean.getDescribe(), bean.getSales_area(), bean.getOption_mode(), bean.getStatus(),
                bean.getError_code(), bean.getId()});
        db.close();
    }

    @Override
    public void updateSalesSubmitStatus(int status, int errorCode, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "update salesInfo set status=?,error_code=? where id=?";
        // Changes only status and error_code. The other columns stay as insertSalesInfo or
        // updateSalesInfo last wrote them.
        db.execSQL(sql, new Object[]{status, errorCode, id});
        db.close();
    }

    @Override
    public void deleteSalesById(SaleBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from salesInfo where id=?";
        db.execSQL(sql, new Object[]{bean.getId()});
        // Labels scanned for this sale are keyed by the sale operation type plus the sale id, so
        // this delete removes them along with the sale. The two deletes run as separate
        // statements, not as one transaction.
        String sql_label = "delete from singleLabelOption where option_type=? and option_id=?";
        db.execSQL(sql_label, new Object[]{HandsetOperation.OPERATION_SALE_CONSTANT.getOption(), bean.getId()});
        db.close();
    }

    @Override
    public List<SaleBean> queryAllSalesList() {
        List<SaleBean> list = new ArrayList<SaleBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows come newest first by id. queryAllSalesListASC returns the same rows oldest first.
        String sql = "select * from salesInfo order by id desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            SaleBean bean = getSalesBean(cursor);
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<SaleBean> queryAllSalesListASC() {
        List<SaleBean> list = new ArrayList<SaleBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from salesInfo order by id asc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            SaleBean bean = getSalesBean(cursor);
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public SaleBean getSalesBean(Cursor cursor) {
        // getColumnIndex gives -1 for a column the cursor lacks, and reading index -1 fails. The
        // cursor must therefore include every column read here, createDate among them, which is
        // why the callers select *.
        SaleBean bean = new SaleBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
        bean.setSales_area(cursor.getInt(cursor.getColumnIndex("sales_area")));
        bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return bean;
    }

    @Override
    public SaleBean querySalesById(int id)
    {
        // Returns null when no row has the given id.
        SaleBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from salesInfo where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            bean = getSalesBean(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }
}
