/*
 * Stores warehouse operation records in the warehouseOption table of the LiqueurDBHelper database
 * and maps each row to a WarehouseBean through getWarehouseBean. Each method gets a database from
 * the helper, runs one statement or query, and closes the cursor and database before returning, so
 * no connection is held between calls. Rows are selected by option_type, and both the by-id lookup
 * and deleteWarehouse also match on it. deleteWarehouse also removes singleLabelOption rows whose
 * option_id equals the warehouse id. insertWarehouseInfo returns the new row id, which is the
 * option_id those label rows refer to.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.WarehouseDalImpl;

import java.util.ArrayList;
import java.util.List;

public class LiqueurWarehouseDal extends  WarehouseDalImpl{

    /**
     * Built once in the constructor; every method asks it for a fresh database handle and closes
     * that handle itself.
     */
    private LiqueurDBHelper helper;

    public LiqueurWarehouseDal(Context context) {
        this.helper = new LiqueurDBHelper(context);
    }

    @Override
    public List<WarehouseBean> queryWarehouseByOptionType(int option_type) {
        List<WarehouseBean> warehouseList = new ArrayList<WarehouseBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Highest id first; the int is bound as a string argument to the placeholder.
        Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? order by id desc",new String[]{String.valueOf(option_type)});
        while(cursor.moveToNext()){
            WarehouseBean warehouseBean= getWarehouseBean(cursor);
            warehouseList.add(warehouseBean);
        }
        cursor.close();
        // Closing here means any later call reopens the database through the helper.
        db.close();
        return warehouseList;
    }

    @Override
    public List<WarehouseBean> queryWarehouseByOptionTypeASC(int option_type) {
        List<WarehouseBean> warehouseList = new ArrayList<WarehouseBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Same filter as the descending query, but lowest id first.
        Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? order by id asc",new String[]{String.valueOf(option_type)});
        while(cursor.moveToNext()){
            WarehouseBean warehouseBean= getWarehouseBean(cursor);
            warehouseList.add(warehouseBean);
        }
        cursor.close();
        db.close();
        return warehouseList;
    }

    @Override
    public WarehouseBean queryWarehouseById(int option_type,int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A row must match both option_type and id; with no match the method returns null rather
        // than throwing.
        Cursor cursor = db.rawQuery("select * from warehouseOption where option_type=? and id=?",new String[]{String.valueOf(option_type),String.valueOf(id)});
        WarehouseBean warehouseBean = null;
        if(cursor.moveToNext()){
            warehouseBean= getWarehouseBean(cursor);
        }
        cursor.close();
        db.close();
        return warehouseBean;
    }

    @Override
    public void deleteWarehouse(WarehouseBean warehouseBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes the warehouse row first, then every single label tied to it by the same
        // option_type and option_id; each statement runs on its own.
        db.execSQL("delete from warehouseOption where option_type=? and id=? ",new Object[]{ warehouseBean.getOption_type(),warehouseBean.getId() });
        db.execSQL("delete from singleLabelOption where option_type=? and option_id=?",new Object[]{warehouseBean.getOption_type(),warehouseBean.getId()});
        db.close();
    }

    @Override
    public void updateWarehouseErrorStatus(int status,int errorCode, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matches on id alone, unlike updateWarehouseInfo, which also requires option_type.
        db.execSQL("update warehouseOption set status=?,error_code=? where id=?",new Object[]{ status,errorCode,id });
        db.close();
    }

    @Override
    public void updateWarehouseInfo(WarehouseBean warehouseBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The id and option_type in the WHERE clause select the row, so changing them on the bean
        // cannot move a record; createDate is left untouched.
        db.execSQL("update warehouseOption set plan_num=?,describe=?,option_mode=?,sale_area_code=?,status=?,error_code=? where id=? and option_type=?",new Object[]{warehouseBean.getPlan_num(),warehouseBean.getDescribe(),warehouseBean.getOption_mode(),warehouseBean.getSale_area_code(),warehouseBean.getStatus(),warehouseBean.getError_code(),warehouseBean.getId(),warehouseBean.getOption_type()});
        db.close();
    }

    @Override
    public WarehouseBean getWarehouseBean(Cursor cursor) {
        // The cursor must sit on a row that has every column read below; getColumnIndex gives -1
        // for a missing column and the get call then fails.
        WarehouseBean warehouseBean = new WarehouseBean();
        warehouseBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        warehouseBean.setPlan_num(cursor.getInt(cursor.getColumnIndex("plan_num")));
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
    public int insertWarehouseInfo(WarehouseBean warehouseBean ) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // id and createDate are not supplied, so their values come from the table definition.
        db.execSQL("insert into warehouseOption (plan_num,describe,option_type,option_mode,sale_area_code,status,error_code) values(?,?,?,?,?,?,?)", new Object[]{warehouseBean.getPlan_num(), warehouseBean.getDescribe(), warehouseBean.getOption_type(),warehouseBean.getOption_mode(),warehouseBean.getSale_area_code(),warehouseBean.getStatus(),warehouseBean.getError_code()});

        // last_insert_rowid() belongs to this connection, so it must run before db.close(); the
        // query yields one row per table row and only the first is read.
        Cursor cs = db.rawQuery("select last_insert_rowid() from warehouseOption",
                null);
        // Stays -1 only if the query returns no row.
        int option_id = -1;
        if (cs.moveToNext()) {
            option_id = cs.getInt(0);
        }
        cs.close();
        db.close();
        return option_id;

    }
}
