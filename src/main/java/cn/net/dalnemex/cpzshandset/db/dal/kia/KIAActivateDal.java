/*
 * Keeps activation records in the activateInfo table of the database opened through KIADBHelper,
 * one row per activation with product fields, an option_mode, a status and an error_code. Each
 * method opens its own database from the helper and closes it before returning, and reads build
 * beans through getActivateBean. The id returned by insertActivate is the value that label rows in
 * singleLabelOption or batchLabelOption carry as option_id, which is why delActivateById removes
 * those rows along with the record.
 */
package cn.net.dalnemex.cpzshandset.db.dal.kia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.KIADBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能： 激活数据库操作类
 */
public class KIAActivateDal extends ActivateDalImpl {

    private KIADBHelper helper;

    public KIAActivateDal(Context context) {
        helper = new KIADBHelper(context);
    }


    @Override
    public int insertActivate(ActivateBean activate) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // id and createDate are not given, so the table fills them for the omitted columns;
        // getActivateBean later reads createDate back.
        database.execSQL("insert into activateInfo (product_id,product_date,product_batch_number,producer,option_mode,status,error_code) values (?,?,?,?,?,?,?)", new Object[] {activate.getProduct_id(),activate.getProduct_date(),activate.getProduct_batch_number(),activate.getProducer(),activate.getOption_mode(),activate.getStatus(),activate.getError_code()});
        // last_insert_rowid() belongs to this connection, so it must run before database.close();
        // it yields one identical value per activateInfo row, so only the first row is read. If
        // the insert got id 7, the method returns 7.
        Cursor cursor = database.rawQuery("select last_insert_rowid() from activateInfo", null);
        // Stays -1 when no row comes back.
        int id = -1;
        if(cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        database.close();
        return id;
    }

    @Override
    public List<ActivateBean> queryAllActivateList() {
        List<ActivateBean> list = new ArrayList<ActivateBean>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // Highest id first, so the latest inserted record leads the list.
        Cursor cursor = database.rawQuery("SELECT * FROM activateInfo order by id desc", null);
        while(cursor.moveToNext()) {
            list.add(getActivateBean(cursor, database));
        }
        cursor.close();
        database.close();
        return list;
    }


    /**
     * <p>功      能：根据操作模式查询激活记录(单标激活，批量激活)</p>
     * @param optionMode
     * @return
     */
    public List<ActivateBean> queryAllActivateList(int optionMode) {
        List<ActivateBean> list = new ArrayList<ActivateBean>();
        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM activateInfo");
        // The int mode is written into the SQL as quoted text; optionMode 30 gives option_mode
        // ='30'.
        sql.append(" where option_mode ='" + optionMode +"'");
        sql.append("order by id desc");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        while(cursor.moveToNext()) {
            list.add(getActivateBean(cursor, database));
        }
        cursor.close();
        database.close();
        return list;
    }


    @Override
    public ActivateBean getActivateBean(Cursor cursor, SQLiteDatabase database) {
        ActivateBean activate = new ActivateBean();
        activate.setId(cursor.getInt(cursor.getColumnIndex("id")));
        activate.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
        activate.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
        activate.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
        activate.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
        activate.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        activate.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        activate.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        activate.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return activate;
    }

    @Override
    public ActivateBean queryActivateBeanById(int id) {
        // Stays null when no row has this id.
        ActivateBean activate = null;
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from activateInfo where id=?", new String[]{String.valueOf(id)});
        if(cursor.moveToNext()) {
            activate = getActivateBean(cursor, database);
        }
        cursor.close();
        database.close();
        return activate;
    }

    @Override
    public void updateActivate(ActivateBean activate) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Overwrites all seven stored fields of row id with the bean's values; createDate is left
        // as it was.
        database.execSQL("update activateInfo set product_id=?,product_date=?,product_batch_number=?,producer=?,option_mode=?,status=?,error_code=? where id=?", new Object[] {activate.getProduct_id(),activate.getProduct_date(),activate.getProduct_batch_number(),activate.getProducer(),activate.getOption_mode(),activate.getStatus(),activate.getError_code(), activate.getId()});
        database.close();
    }

    @Override
    public void delActivateById(ActivateBean activate) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // The record goes first, then its labels are removed by the matching operation constant
        // and this record's id; any other mode removes only the record.
        database.execSQL("delete from activateInfo where id=?", new Object[]{activate.getId()});
        // 30: single-label mode, 31: batch mode
        if(activate.getOption_mode() == 30){
            database.execSQL("delete from singleLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_DAN_ACTIVATE_CONSTANT.getOption(), activate.getId()});
        }else if(activate.getOption_mode() == 31){
            database.execSQL("delete from batchLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_PI_ACTIVATE_CONSTANT.getOption(), activate.getId()});
        }
        database.close();
    }

    @Override
    public void updateActivateErrorById(int errorCode, int id) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Status is always set to 1 here and only the error code comes from the caller;
        // updateActivateErrorStatusById lets the caller choose both.
        database.execSQL("update activateInfo set status=?,error_code=? where id=?", new Object[]{1, errorCode, id});
        database.close();
    }

    @Override
    public void updateActivateErrorStatusById(int status, int errorCode, int id) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.execSQL("update activateInfo set status=?,error_code=? where id=?", new Object[]{status, errorCode, id});
        database.close();
    }

    @Override
    public List<ActivateBean> queryAllActivateListByASC() {
        List<ActivateBean> list = new ArrayList<ActivateBean>();
        SQLiteDatabase database = helper.getReadableDatabase();
        // Lowest id first, the reverse of queryAllActivateList.
        Cursor cursor = database.rawQuery("SELECT * FROM activateInfo order by id ASC", null);
        while(cursor.moveToNext()) {
            list.add(getActivateBean(cursor, database));
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * <p>功      能：根据操作模式查询激活记录(单标激活，批量激活)</p>
     * @param optionMode
     * @return
     */
    public List<ActivateBean> queryAllActivateListByASC(int optionMode) {
        List<ActivateBean> list = new ArrayList<ActivateBean>();
        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM activateInfo");
        // Same quoted-int filter as queryAllActivateList(int), sorted with the lowest id first.
        sql.append(" where option_mode ='" + optionMode +"'");
        sql.append(" order by id ASC");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        while(cursor.moveToNext()) {
            list.add(getActivateBean(cursor, database));
        }
        cursor.close();
        database.close();
        return list;
    }
    /**
     * <p>功      能：判断已存在激活记录中是否已有产品电子身份标识</p>
     * @param product_id
     * @return
     */
    public boolean hasExistKIAProduct(String product_id){
        boolean flag = false;
        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        // Counts matches in every mode and status, so any earlier activation of the product
        // counts.
        sql.append("select count(product_id) from activateInfo");
        sql.append(" where product_id = ?");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{product_id});
        // && stops at an empty cursor, so getInt is only called when a row exists.
        if(cursor.moveToNext() && cursor.getInt(0) > 0){
            flag = true;
        }
        cursor.close();
        database.close();
        return flag;
    }
}
