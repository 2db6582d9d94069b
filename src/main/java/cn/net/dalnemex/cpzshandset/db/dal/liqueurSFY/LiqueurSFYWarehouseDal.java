/*
 * Keeps warehouse plans in the warehouseOption table, each identified by its row id together with
 * an option_type. New plans are stamped with the account cached under liqueurSFYLoginAccount when
 * the object is built. The two listing queries filter by that account, while lookup, update and
 * delete by id do not. A plan's id also serves as the option_id of its labels in
 * singleLabelOption, which lets deleteWarehouse remove a plan and its labels together. Each method
 * opens and closes its own database handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 出入库数据库操作类
 */
public class LiqueurSFYWarehouseDal extends WarehouseDalImpl {

    private LiqueurSFYDBHelper helper;
    /**
     * Read once in the constructor, so a later change of logged-in account needs a new instance.
     */
    private String account = "";

    public LiqueurSFYWarehouseDal(Context context) {
        helper = new LiqueurSFYDBHelper(context);
        account = new CacheGet().getCacheStringG(context, "config", "liqueurSFYLoginAccount");
    }

    public List<WarehouseBean> queryWarehouseByOptionType(int option_type) {
        List<WarehouseBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Newest plans come first by id; the ASC variant below returns the same rows oldest first.
        Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? and account=? order by id desc",
                new String[]{String.valueOf(option_type), account});
        while (cursor.moveToNext()) {
            list.add(getWarehouseBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    public List<WarehouseBean> queryWarehouseByOptionTypeASC(int option_type) {
        List<WarehouseBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? and account=? order by id asc",
                new String[]{String.valueOf(option_type),account});
        while (cursor.moveToNext()) {
            list.add(getWarehouseBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    //根据ID查询盘库计划
    public WarehouseBean queryWarehouseById(int option_type, int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Not filtered by account, so a plan stored under any account is found. Returns null when
        // nothing matches.
        Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? and id=?",
                new String[]{String.valueOf(option_type), String.valueOf(id)});
        WarehouseBean wb = null;
        if (cursor.moveToNext()) {
            wb = getWarehouseBean(cursor);
        }
        cursor.close();
        db.close();
        return wb;
    }

    //根据ID删除盘库计划
    public void deleteWarehouse(WarehouseBean warehouseBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes the plan row, then its single labels, using the plan's id as their option_id.
        // Rows in batchLabelOption are not touched here.
        db.execSQL("delete from warehouseOption where option_type=? and id=? ",
                new Object[]{warehouseBean.getOption_type(), warehouseBean.getId()});
        //删除单个标签
        db.execSQL("delete from singleLabelOption where option_type=? and option_id=?",
                new Object[]{warehouseBean.getOption_type(), warehouseBean.getId()});
        db.close();
    }

    //更新盘库计划状态和错误码
    public void updateWarehouseErrorStatus(int status, int error_code, int option_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matches on id alone, without option_type, so the row with that id is changed whatever
        // its type.
        db.execSQL("update warehouseOption set status=?,error_code=? where id=?",
                new Object[]{status, error_code, option_id});
        db.close();
    }

    //更新盘库计划数据
    public void updateWarehouseInfo(WarehouseBean warehouseBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Rewrites every editable column of the plan, while account and createDate keep their
        // stored values.
        db.execSQL("update warehouseOption set to_sale_account=?,dealer_id=?,product_id=?,plan_num=?,describe=?,option_mode=?,sale_area_code=?,status=?,error_code=? where id=? and option_type=?",
                new Object[]{warehouseBean.getTo_sale_user_account(), warehouseBean.getDealer_id(), warehouseBean.getProduct_id(),
                        warehouseBean.getPlan_num(), warehouseBean.getDescribe(), warehouseBean.getOption_mode(),
                        warehouseBean.getSale_area_code(), warehouseBean.getStatus(), warehouseBean.getError_code(),
                        warehouseBean.getId(), warehouseBean.getOption_type()});
        db.close();
    }

    public WarehouseBean getWarehouseBean(Cursor cursor) {
        WarehouseBean bean = new WarehouseBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setPlan_num(cursor.getInt(cursor.getColumnIndex("plan_num")));
        bean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
        bean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        bean.setSale_area_code(cursor.getInt(cursor.getColumnIndex("sale_area_code")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        bean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
        // dealer_id is the only numeric column read as a long rather than an int.
        bean.setDealer_id(cursor.getLong(cursor.getColumnIndex("dealer_id")));
        bean.setTo_sale_user_account(cursor.getString(cursor.getColumnIndex("to_sale_account")));

        return bean;
    }

    //注册盘库计划数据
    public int insertWarehouseInfo(WarehouseBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into warehouseOption (to_sale_account,dealer_id,product_id,account,plan_num,describe," +
                        "option_type,option_mode,sale_area_code,status,error_code) values(?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{bean.getTo_sale_user_account(), bean.getDealer_id(), bean.getProduct_id(), account,
                        bean.getPlan_num(), bean.getDescribe(), bean.getOption_type(), bean.getOption_mode(),
                        bean.getSale_area_code(), bean.getStatus(), bean.getError_code()});
        //获取刚刚插入的新记录的主键id
        int plan_id = -1;
        // last_insert_rowid() refers to the most recent insert on this connection, the one just
        // above. Selecting it from warehouseOption yields one identical row per table row, and the
        // loop keeps the last. The table holds at least the new row, so -1 remains only if the
        // query returns no rows, and the rowid is narrowed to an int.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from warehouseOption", null);
        while (cursor.moveToNext()) {
            plan_id = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return plan_id;
    }


}
