/*
 * Keeps sale order headers in the salesInfo table. insertSalesInfo adds a header and returns its
 * new row id. Later calls pass that id to updateSalesInfo, updateSalesSubmitStatus, querySalesById
 * and deleteSalesById. Deleting a header also removes the singleLabelOption rows filed under the
 * sale operation type with that same id. Rows are read back through getSalesBean, either newest or
 * oldest id first, and each method opens and closes its own database.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SalesDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 * CommonEggSalesDal 继承SalesDalImpl
 */
public class CommonEggSalesDal extends SalesDalImpl {

    private CommonEggDBHelper helper;

    public CommonEggSalesDal(Context context) {
        helper=new CommonEggDBHelper(context);
    }
    /**
     * 新建销售单单头信息
     * @param saleBean 销售单单头信息
     * @return id ID
     */
    @Override
    public int insertSalesInfo(SaleBean saleBean){
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = -1;
        // id and createDate are not supplied here, so their values come from the table itself.
        db.execSQL("insert into salesInfo (describe,sales_area,option_mode,status,error_code) values (?,?,?,?,?)",new Object[]{saleBean.getDescribe(),saleBean.getSales_area(),saleBean.getOption_mode(),saleBean.getStatus(),saleBean.getError_code()});
        // last_insert_rowid() belongs to this connection, so it must run on the same db before
        // close. Selecting it from salesInfo yields one row per table row, all with the same
        // value, and only the first is read. id stays -1 only if the query returns no row.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from salesInfo",null);
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);//取出插入数据的主键
        }
        cursor.close();
        db.close();
        return id;
    }


    /**
     * 编辑销售单接口 修改单头信息
     * @param saleBean 新的销售单单头信息
     */
    @Override
    public void updateSalesInfo(SaleBean saleBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String strSQL = "update salesInfo set describe=?,sales_area=?,option_mode=?,status=?,error_code=? where id=?";
        // All five header fields are overwritten from saleBean, and the row is matched by its id;
        // an id with no row changes nothing.
        db.execSQL(strSQL,new Object[] {saleBean.getDescribe(),saleBean.getSales_area(),saleBean.getOption_mode(),saleBean.getStatus(),saleBean.getError_code(),saleBean.getId()});
        db.close();
    }
    /**
     * 更新销售单提交状态
     */
    @Override
    public void updateSalesSubmitStatus(int status, int error_code,int id) {
        SQLiteDatabase db=helper.getWritableDatabase();
        // Only status and error_code change; describe, sales_area and option_mode keep their
        // stored values.
        String strSQL="update salesInfo set status=?,error_code=? where id=?";
        db.execSQL(strSQL, new Object[]{status, error_code,id});
        db.close();
    }
    /**
     * 删除销售单单头id对应的单头数据
     */
    @Override
    public void deleteSalesById(SaleBean saleBean) {
        SQLiteDatabase db=helper.getWritableDatabase();
        // The header and its labels are removed by two separate statements with no transaction.
        // The label delete is limited to the sale operation type, so labels of other operations
        // that use the same numeric option_id are kept.
        db.execSQL("delete from salesInfo where id=?", new Object[]{saleBean.getId()});
        String strSQL="delete from singleLabelOption where option_type=? and option_id=?";
        db.execSQL(strSQL, new Object[]{HandsetOperation.OPERATION_SALE_CONSTANT.getOption(), saleBean.getId()});
        db.close();
    }
    /**
     * 获取所有销售单信息
     * @return List所有的销售列表List
     */
    @Override
    public List<SaleBean> queryAllSalesList() {
        List<SaleBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Highest id first, which is the newest header when ids grow with each insert.
        Cursor cursor = db.rawQuery("select * from salesInfo order by id desc", null);
        while (cursor.moveToNext()) {
            list.add(getSalesBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 获取所有销售单信息-顺序
     * @return List所有的销售列表List
     */
    @Override
    public List<SaleBean> queryAllSalesListASC() {
        List<SaleBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Same rows as queryAllSalesList, but lowest id first.
        Cursor cursor = db.rawQuery("select * from salesInfo order by id asc", null);
        while (cursor.moveToNext()) {
            list.add(getSalesBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * Cursor游标返回数据库表数据
     * @param cursor Cursor
     * @return 结构实体类SaleBean
     */
    @Override
    public SaleBean getSalesBean(Cursor cursor) {
        // The cursor must be on a row and must include all seven columns. createDate is read here
        // but is never written by this class.
        SaleBean saleBean = new SaleBean();
        saleBean.setId(cursor.getInt(cursor.getColumnIndex("id")));          //主键id
        saleBean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));  //描述
        saleBean.setSales_area(cursor.getInt(cursor.getColumnIndex("sales_area")));    //销售区
        saleBean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));  //操作模式
        saleBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));    //处理状态
        saleBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));  //错误码
        saleBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate"))); //创建时间
        return saleBean;
    }

    /**
     * 通过销售单号查询这个销售单是否存在
     * @param id    销售单号ID
     * @return SaleBean 数据库表结构实体SaleBean对象
     */
    @Override
    public SaleBean querySalesById(int id){
        SQLiteDatabase db = helper.getReadableDatabase();
        SaleBean saleBean = null;
        Cursor cursor = db.rawQuery("select * from salesInfo where id=?", new String[]{String.valueOf(id)});
        // Reads the first matching row, or returns null when no header has this id.
        if (cursor.moveToNext()) {
            saleBean = getSalesBean(cursor);
        }
        cursor.close();
        db.close();
        return saleBean;
    }
}
