/*
 * Stores dealer-out (sales) records in the dealerOutInfo table. It inserts and updates whole
 * records, records the result of a submit, deletes records, and lists them. Deleting a record also
 * removes the label rows tied to it in singleLabelOption or batchLabelOption, picked by its
 * option_mode and the dealer-out operation type. Rows become SaleBean objects through
 * getSalesBean, which all the queries share.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.DealerOutDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商出库的持久化层，经销商出库的持久化操作，出库的申请单的增、删、改、查的范围数据持久化层，
 * 及出库申请单（销售信息）
 */
public class CommonDealerOutDal extends DealerOutDalImpl {

    /**
     * Gives each method its database connection; each method closes the database it opened.
     */
    private CommonDBHelper helper;

    public CommonDealerOutDal(Context context) {
        helper = new CommonDBHelper(context);
    }

    /**
     * 保存销售信息
     *
     * @param saleBean
     */
    @Override
    public int insertSalesInfo(SaleBean saleBean) {
        // Returns the new row's id, or -1 if the read-back gives no row.
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "insert into dealerOutInfo (plan_num,dealer_id,describe,sales_area,option_mode,status,error_code) values (?,?,?,?,?,?,?)";
        Object[] bindArgs = {saleBean.getPlan_num(), saleBean.getDealer_id(), saleBean.getDescribe(),
                saleBean.getSales_area(), saleBean.getOption_mode(), saleBean.getStatus(),saleBean.getError_code()};
        db.execSQL(sql, bindArgs);
        // last_insert_rowid() is tracked per connection, so it must be read on this connection
        // before it is closed. The query gives one row per table row, all holding the same value,
        // and only the first is read.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from dealerOutInfo", null);
        int key = -1;
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return key;
    }


    /**
     * 更新销售信息
     * @param bean
     */
    @Override
    public void updateSalesInfo(SaleBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Overwrites every stored field except createDate from the bean, matched by the bean's id.
        String sql = "update dealerOutInfo set plan_num=?,dealer_id=?,describe=?,sales_area=?,option_mode=?,status=?,error_code=? where id=?";
        Object[] bindArgs = {bean.getPlan_num(), bean.getDealer_id(), bean.getDescribe(), bean.getSales_area(), bean.getOption_mode(),bean.getStatus(),bean.getError_code(), bean.getId()};
        db.execSQL(sql, bindArgs);
        db.close();
    }

    /**
     * 根据销售提交之后的结果修改销售状态，是否提交销售成功，记录错误代码
     * @param status  设置销售状态
     * @param error_code 设置提交的错误代码
     * @param id    修改指定的销售单的ID
     */
    @Override
    public void updateSalesSubmitStatus(int status,int error_code,int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Changes only the submit status and error code, so the other sale fields stay as they
        // are.
        String sql = "update dealerOutInfo set status=?,error_code=? where id=?";
        Object[] bindArgs = {status,error_code,id};
        db.execSQL(sql, bindArgs);
        db.close();
    }

    @Override
    public void deleteSalesById(SaleBean dealerOut) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The sale row is deleted first; its labels are then removed by option_id, using the same
        // id.
        db.execSQL("delete from dealerOutInfo where id=?",new Object[]{dealerOut.getId()});

        // Mode 0 clears single labels and mode 1 clears batch ranges. Any other mode deletes only
        // the sale row.
        if(dealerOut.getOption_mode() == 0){
            //单标操作
            db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?",new Object[]{HandsetOperation.OPERATION_DEALER_OUT_CONSTANT.getOption(),dealerOut.getId()});
        }else if (dealerOut.getOption_mode() == 1) {
            //批量操作
            db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?",new Object[]{HandsetOperation.OPERATION_DEALER_OUT_CONSTANT.getOption(),dealerOut.getId()});
        }

        db.close();
    }

    /**
     * 查询所有的销售信息
     * @return
     */
    @Override
    public List<SaleBean> queryAllSalesList() {
        List<SaleBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Highest id first, so the most recently inserted sales come first.
        String sql_sale = "select * from dealerOutInfo order by id desc";
        Cursor cursor_sale = db.rawQuery(sql_sale, null);
        while (cursor_sale.moveToNext()) {
            SaleBean outBean = getSalesBean(cursor_sale);
            list.add(outBean);
        }
        cursor_sale.close();
        db.close();
        return list;
    }

    /**
     * 查询所有的销售信息的正序（升序）
     *
     * @return
     */
    @Override
    public List<SaleBean> queryAllSalesListASC() {
        List<SaleBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Same rows as queryAllSalesList but in insertion order, lowest id first.
        String sql_sale = "select * from dealerOutInfo order by id asc";
        Cursor cursor_sale = db.rawQuery(sql_sale, null);
        while (cursor_sale.moveToNext()) {
            SaleBean outBean = getSalesBean(cursor_sale);
            list.add(outBean);
        }
        cursor_sale.close();
        db.close();
        return list;
    }

    /**
     * 封装SaleBean对象的数据填充
     *
     * @param cursor 封装的数据集合
     * @return
     */
    @Override
    public SaleBean getSalesBean(Cursor cursor) {
        // Reads the current row by column name, including createDate, which the insert here does
        // not set, so the query must return every one of these columns.
        SaleBean bean = new SaleBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setPlan_num(cursor.getInt(cursor.getColumnIndex("plan_num")));
        bean.setDealer_id(cursor.getLong(cursor.getColumnIndex("dealer_id")));
        bean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
        bean.setSales_area(cursor.getInt(cursor.getColumnIndex("sales_area")));
        bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return bean;
    }

    /**
     * 根据销售ID查询销售信息
     * @param id
     * @return
     */
    @Override
    public SaleBean querySalesById(int id){
        // Returns null when no sale has this id.
        SaleBean salesBean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql_sale = "select * from dealerOutInfo where id=?";
        Cursor cursor_sale = db.rawQuery(sql_sale, new String[]{String.valueOf(id)});
        if (cursor_sale.moveToNext()) {
            salesBean = getSalesBean(cursor_sale);
        }
        cursor_sale.close();
        db.close();
        return salesBean;
    }
}
