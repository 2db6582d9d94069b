/*
 * Keeps activation-with-relation records in the activateWithRelationInfo table of the LiqueurSFY
 * database and maps each row to an ActivateBean through getActivateBean. New rows are stamped with
 * the login account read from the cache when the object is built, and both list queries return
 * only that account's rows. Lookups, updates and deletes by id do not check the account. Every
 * method opens its own database from the helper and closes it before returning. The id returned by
 * insertActivate is the option_id that linked single or batch label rows use, and delActivateById
 * removes them with the activation.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateWithRelationDalImpl;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYActivateWithRelationDal extends ActivateWithRelationDalImpl {


    /**
     * Each method gets a handle from this helper and closes it before returning.
     */
    private LiqueurSFYDBHelper helper;

    /**
     * Read once in the constructor, so an instance keeps the account that was cached at the time
     * it was built.
     */
    private   String account = "";
    public LiqueurSFYActivateWithRelationDal(Context context) {
        CacheGet cacheGet = new CacheGet();
        this.helper = new LiqueurSFYDBHelper(context);
        // Read from the "config" cache under the key "liqueurSFYLoginAccount".
        account = cacheGet.getCacheStringG(context,"config","liqueurSFYLoginAccount");

    }


    /** 插入激活信息 */
    @Override
    public int insertActivate( ActivateBean bean) {
        // The account column comes from the field, not from the bean, so each insert belongs to
        // the account this instance was built with.
        SQLiteDatabase db = helper.getWritableDatabase();

        db.execSQL("insert into activateWithRelationInfo (account,product_id,product_date,product_batch_number,producer,group_number,option_mode,status,error_code) values (?,?,?,?,?,?,?,?,?)", new Object[]{
                account,bean.getProduct_id(), bean.getProduct_date(),bean.getProduct_batch_number(),bean.getProducer(),bean.getGroup_number_id(),bean.getOption_mode(),bean.getStatus(),bean.getError_code() });
        // Must run on this connection before db.close(); the query returns one row per table row
        // and only the first is read.
        Cursor cs = db.rawQuery("select last_insert_rowid() from activateWithRelationInfo", null);
        // Stays -1 if no row is returned.
        int activateId = -1;
        if (cs.moveToNext()) {
            activateId = cs.getInt(0);
        }
        cs.close();
        db.close();
        return activateId;
    }


    /** 查询所有激活信息 */
    @Override
    public List<ActivateBean> queryAllActivateList() {
        List<ActivateBean> activateBeenList = new ArrayList<ActivateBean>();
        SQLiteDatabase db = helper.getReadableDatabase();

        // Only rows of the current account, highest id first.
        Cursor cursor = db.rawQuery("SELECT * FROM activateWithRelationInfo where account=? order by id desc ", new String[]{account});
        while (cursor.moveToNext()) {
            ActivateBean activateBean = getActivateBean(cursor,db);
            activateBeenList.add(activateBean);
        }
        cursor.close();
        db.close();
        return activateBeenList;
    }


    @Override
    public ActivateBean getActivateBean(Cursor cursor, SQLiteDatabase db) {
        ActivateBean activateBean = new ActivateBean();
        activateBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        activateBean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
        activateBean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
        activateBean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
        activateBean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
        activateBean.setGroup_number_id(cursor.getInt(cursor.getColumnIndex("group_number")));

        activateBean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        activateBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        activateBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        activateBean.setCreateDate(cursor.getString (cursor.getColumnIndex("createDate")));
        return activateBean;
    }


    /** 根据ID查询激活信息 */
    @Override
    public ActivateBean queryActivateBeanById(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Matches on id only; returns null when no row has that id.
        Cursor cursor = db.rawQuery("select * from activateWithRelationInfo where id=?", new String[]{String.valueOf(id)});
        ActivateBean activateBean = null;
        if (cursor.moveToNext()) {
            activateBean = getActivateBean(cursor,db);
        }
        cursor.close();
        db.close();
        return activateBean;
    }


    @Override
    public void updateActivate(ActivateBean activateBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Rewrites every editable column by id; account and createDate keep their stored values.
        db.execSQL("update activateWithRelationInfo set product_id=?,product_date=?,product_batch_number=?,producer=?,group_number=?,option_mode=?,status=?,error_code=? where id=?", new Object[]{activateBean.getProduct_id(), activateBean.getProduct_date(),activateBean.getProduct_batch_number(),activateBean.getProducer(),activateBean.getGroup_number_id(),activateBean.getOption_mode(),activateBean.getStatus(),activateBean.getError_code(),activateBean.getId()});
        db.close();
    }


    @Override
    public void delActivateById(ActivateBean activateBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Linked labels sit in different tables depending on option_mode: 0 and 2 use single labels, 1
        // uses batch labels. Any other mode deletes only the activation row.
        db.execSQL("delete from activateWithRelationInfo where id=?", new Object[]{activateBean.getId()});
        if(activateBean.getOption_mode()==0||activateBean.getOption_mode()==2){
            // Linked labels are found by the activate-with-relation option constant together with
            // this activation's id as option_id.
            db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption(), activateBean.getId()});

        }else if(activateBean.getOption_mode()==1){

            db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption(), activateBean.getId()});
        }

        db.close();
    }


    /** 标记为已处理（status=1）并记录错误码 */
    @Override
    public void updateActivateErrorById(int errorCode,int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Differs from updateActivateErrorStatusById only in the fixed status value.
        db.execSQL("update activateWithRelationInfo set status=?,error_code=? where id=?", new Object[]{1,errorCode,id});
        db.close();
    }



    @Override
    public void updateActivateErrorStatusById(int dealStatus,int errorCode,int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Status is chosen by the caller instead of being fixed.
        db.execSQL("update activateWithRelationInfo set status=?,error_code=? where id=?", new Object[]{dealStatus,errorCode,id});
        db.close();
    }




    @Override
    public List<ActivateBean> queryAllActivateListByASC() {
        List<ActivateBean> activateBeenList = new ArrayList<ActivateBean>();
        SQLiteDatabase db = helper.getReadableDatabase();

        // Same account filter as queryAllActivateList, but lowest id first.
        Cursor cursor = db.rawQuery("SELECT * FROM activateWithRelationInfo where account=? order by id ASC ", new String[]{account});
        while (cursor.moveToNext()) {
            ActivateBean activateBean = getActivateBean(cursor, db);
            activateBeenList.add(activateBean);
        }
        cursor.close();
        db.close();
        return activateBeenList;
    }



}
