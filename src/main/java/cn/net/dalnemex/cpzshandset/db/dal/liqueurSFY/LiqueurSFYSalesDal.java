/*
 * Stores sale records in the salesInfo table of the LiqueurSFYDBHelper database for the account
 * cached at construction. insertSalesInfo writes a new row under that account and returns its row
 * id. updateSalesInfo, updateSalesSubmitStatus, deleteSalesById and querySalesById then address
 * rows by that id. The list queries return only rows of the cached account, in descending or
 * ascending id order, and every read maps rows through getSalesBean. Deleting a sale also removes
 * its singleLabelOption rows, and each database method opens and closes its own handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SalesDalImpl;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYSalesDal extends SalesDalImpl {

    private LiqueurSFYDBHelper helper;
    /**
     * Login account read once from the "config" cache. Inserts store it and the list queries
     * filter by it, so a new login needs a new instance.
     */
    private String account = "";

    public LiqueurSFYSalesDal(Context context) {
        helper = new LiqueurSFYDBHelper(context);
        account = new CacheGet().getCacheStringG(context, "config", "liqueurSFYLoginAccount");
    }

    @Override
    public int insertSalesInfo(SaleBean bean) {
        // Stays -1 only if the rowid query returns no row.
        int rowNo = -1;
        SQLiteDatabase database = helper.getWritableDatabase();
        // The account comes from the cached field, not the bean. dealer_id is not part of this
        // insert; in this class it is set only by updateSalesInfo.
        database.execSQL("insert into salesInfo " +
                "(product_id,account,to_sale_person,plan_num,describe,sales_area,option_mode,status,error_code)" +
                " values (?,?,?,?,?,?,?,?,?)",
                new Object[]{bean.getProduct_id(), account, bean.getPurchaser(), Integer.valueOf(bean.getPlan_num()),
                        bean.getDescribe(), Integer.valueOf(bean.getSales_area()), Integer.valueOf(bean.getOption_mode()),
                        Integer.valueOf(bean.getStatus()), Integer.valueOf(bean.getError_code())});

        // last_insert_rowid() is per connection, so it is read on the same handle before closing.
        // Selecting it from salesInfo repeats the same value once per stored row, and the loop
        // keeps that value.
        Cursor cursor = database.rawQuery("select last_insert_rowid() from salesInfo", null);
        while (cursor.moveToNext()) {
            rowNo = cursor.getInt(0);
        }
        cursor.close();
        database.close();
        return rowNo;
    }

    @Override
    public void updateSalesInfo(SaleBean bean) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Rewrites every column except account and createDate for the row whose id is
        // bean.getId(); if no row has that id, nothing changes.
        database.execSQL("update salesInfo set " +
                "product_id=?,to_sale_person=?,plan_num=?,dealer_id=?,describe=?,sales_area=?,option_mode=?,status=?,error_code=? where id=?",
                new Object[]{bean.getProduct_id(), bean.getPurchaser(), Integer.valueOf(bean.getPlan_num()),
                        Long.valueOf(bean.getDealer_id()), bean.getDescribe(), Integer.valueOf(bean.getSales_area()),
                        Integer.valueOf(bean.getOption_mode()), Integer.valueOf(bean.getStatus()),
                        Integer.valueOf(bean.getError_code()), Integer.valueOf(bean.getId())});
        database.close();
    }

    /**
     * 更新提交状态信息
     *
     * @param status     状态
     * @param error_code 提交错误码
     * @param id         订单Id
     */
    @Override
    public void updateSalesSubmitStatus(int status, int error_code, int id) {
        // Binds status, error code and id as longs to the three placeholders in that order; an id
        // with no row changes nothing.
        SQLiteDatabase database = helper.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("update salesInfo set status=?,error_code=? where id=?");
        statement.bindLong(1, status);
        statement.bindLong(2, error_code);
        statement.bindLong(3, id);
        statement.execute();
        statement.close();
        database.close();
    }

    /**
     * 删除分销信息
     *
     * @param bean SaleBean
     */
    @Override
    public void deleteSalesById(SaleBean bean) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Removes the sale row first, then the singleLabelOption rows recorded for it.
        SQLiteStatement statement = database.compileStatement("delete from salesInfo where id=?");
        statement.bindLong(1, bean.getId());
        statement.execute();
        statement.close();

        // option_type is the sale constant from HandsetOperation and option_id is the sale's id.
        // The two deletes run without a transaction, so if this one throws, the sale row is
        // already gone.
        statement = database.compileStatement("delete from singleLabelOption where option_type=? and option_id=?");
        statement.bindLong(1, HandsetOperation.OPERATION_SALE_CONSTANT.getOption());
        statement.bindLong(2, bean.getId());
        statement.execute();
        statement.close();
        database.close();
    }

    /**
     * 查询所有分销的订单
     *
     * @return 订单数据 List<SaleBean>
     */
    @Override
    public List<SaleBean> queryAllSalesList() {
        List<SaleBean> list = new ArrayList<SaleBean>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // Only rows of the cached account, newest id first.
        Cursor cursor = database.rawQuery("select * from salesInfo where account=? order by id desc", new String[]{account});
        while (cursor.moveToNext()) {
            list.add(getSalesBean(cursor));
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * 查询所有分销订单，id升序
     *
     * @return 订单数据，List<SaleBean>
     */
    @Override
    public List<SaleBean> queryAllSalesListASC() {
        List<SaleBean> list = new ArrayList<SaleBean>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // Same account filter as queryAllSalesList, but oldest id first.
        Cursor cursor = database.rawQuery("select * from salesInfo where account=? order by id asc", new String[]{account});
        while (cursor.moveToNext()) {
            list.add(getSalesBean(cursor));
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * 获取SaleBean节点Value
     *
     * @param cursor Cursor
     * @return SaleBean
     */
    @Override
    public SaleBean getSalesBean(Cursor cursor) {
        // Columns are read by name. dealer_id and account are not read, so beans from the queries
        // leave them at whatever SaleBean starts with.
        SaleBean bean = new SaleBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setPlan_num(cursor.getInt(cursor.getColumnIndex("plan_num")));
        bean.setPurchaser(cursor.getString(cursor.getColumnIndex("to_sale_person")));
        bean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
        bean.setSales_area(cursor.getInt(cursor.getColumnIndex("sales_area")));
        bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        bean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
        return bean;
    }

    @Override
    public SaleBean querySalesById(int id) {
        SQLiteDatabase database = helper.getReadableDatabase();
        SaleBean bean = null;
        // Looks up by id alone, with no account filter; null means no row has this id.
        Cursor cursor = database.rawQuery("select * from salesInfo where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            bean = getSalesBean(cursor);
        }
        cursor.close();
        database.close();
        return bean;
    }
}
