/*
 * Keeps records of warehouse operations in the warehouseOption table, together with the label rows
 * in singleLabelOption that point to them through option_id. Records are grouped by option_type,
 * and most lookups, updates and deletes match on both option_type and id. insertWarehouseInfo
 * writes a new record and returns its generated id, which callers can then pass to
 * queryWarehouseById, updateWarehouseInfo, updateWarehouseErrorStatus and deleteWarehouse. Each
 * method opens a connection from CommonFarmersHelper, runs its statements and closes it before
 * returning. Rows are turned into WarehouseBean objects by getWarehouseBean.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersWarehouseDal extends WarehouseDalImpl {
    private CommonFarmersHelper helper;
    public CommonFarmersWarehouseDal(Context context) {
       helper = new CommonFarmersHelper(context);
    }

    @Override
    public List<WarehouseBean> queryWarehouseByOptionType(int option_type) {

        List<WarehouseBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordering by id descending puts the highest id first; queryWarehouseByOptionTypeASC runs
        // the same query in the opposite order.
        Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? order by id desc",new String[]{String.valueOf(option_type)});
        while (cursor.moveToNext()){
            list.add(getWarehouseBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<WarehouseBean> queryWarehouseByOptionTypeASC(int option_type) {

        List<WarehouseBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? order by id asc",new String[]{String.valueOf(option_type)});
        while (cursor.moveToNext()){
            list.add(getWarehouseBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public WarehouseBean queryWarehouseById(int option_type,int id) {
        WarehouseBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? and id=?",new String[]{String.valueOf(option_type),String.valueOf(id)});
        // Only the first matching row is read; when no row matches, null is returned, so callers
        // must check for it.
        if (cursor.moveToNext()){
            bean = getWarehouseBean(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    @Override
    public void deleteWarehouse(WarehouseBean warehouseBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
         db.execSQL("delete from warehouseOption where option_type=? and id=? ",
                new Object[]{warehouseBean.getOption_type() ,warehouseBean.getId()});

        // Label rows with the same option_type whose option_id equals the warehouse id are removed
        // as well, so no labels are left pointing at the deleted record.
        db.execSQL("delete from singleLabelOption where option_type=? and option_id=?",
                new Object[]{warehouseBean.getOption_type() ,warehouseBean.getId()});
        db.close();
    }

    @Override
    public void updateWarehouseErrorStatus(int status, int error_code, int id) {

        SQLiteDatabase db = helper.getWritableDatabase();
        // The row is chosen by id alone; option_type is not part of the condition here.
        db.execSQL("update warehouseOption set status=?,error_code=? where id=?",new Object[]{status,error_code,id});
        db.close();
    }

    @Override
    public void updateWarehouseInfo(WarehouseBean warehouseBean) {

        SQLiteDatabase db = helper.getWritableDatabase();
        // The bean's id and option_type only select the row; id and createDate themselves are not
        // changed.
        db.execSQL("update warehouseOption set describe=?,option_mode=?,sale_area_code=?,status=?,error_code=? where id=? and option_type=?",
                new Object[]{
                        warehouseBean.getDescribe(),
                        warehouseBean.getOption_mode(),
                        warehouseBean.getSale_area_code(),
                        warehouseBean.getStatus(),
                        warehouseBean.getError_code(),
                        warehouseBean.getId(),
                        warehouseBean.getOption_type()
                });
        db.close();
    }

    @Override
    public WarehouseBean getWarehouseBean(Cursor cursor) {
        WarehouseBean warehouseBean = new WarehouseBean();
        warehouseBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        warehouseBean.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
        warehouseBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        warehouseBean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        warehouseBean.setSale_area_code(cursor.getInt(cursor.getColumnIndex("sale_area_code")));
        warehouseBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        warehouseBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        warehouseBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return warehouseBean;
    }

    @Override
    public int insertWarehouseInfo(WarehouseBean warehouseBean) {
        int id = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        // id and createDate are not written, so they take whatever the table definition supplies;
        // the generated id is fetched right after on the same connection.
        db.execSQL("insert into warehouseOption (describe,option_type,option_mode,sale_area_code,status,error_code) " +
                        "values(?,?,?,?,?,?)",
                new Object[]{
                        warehouseBean.getDescribe(),
                        warehouseBean.getOption_type(),
                        warehouseBean.getOption_mode(),
                        warehouseBean.getSale_area_code(),
                        warehouseBean.getStatus(),
                        warehouseBean.getError_code()
                });
        // last_insert_rowid() belongs to the connection, so it must run before db.close().
        // Selecting it from warehouseOption yields the same value once per row of the table, and
        // the loop keeps the last copy. If no row comes back, id stays -1.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from warehouseOption",null);
        while (cursor.moveToNext()){
             id = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return id;
    }
}
