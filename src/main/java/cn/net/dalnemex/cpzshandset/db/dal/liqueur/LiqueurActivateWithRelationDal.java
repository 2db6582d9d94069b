/*
 * Stores activation-with-relation records in the activateWithRelationInfo table of the
 * LiqueurDBHelper database and maps rows back into ActivateBean objects. Every method that touches
 * the database opens its own handle from the helper and closes it before returning, so callers
 * hold no connection between calls. insertActivate returns the new row id, which the update,
 * delete and error-status methods later take to address the same row. Deleting a record also
 * removes the label options linked to it, choosing the single or batch label table from the
 * record's option mode.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateWithRelationDalImpl;

import java.util.ArrayList;
import java.util.List;

public class LiqueurActivateWithRelationDal extends ActivateWithRelationDalImpl {

    private LiqueurDBHelper helper;
    public LiqueurActivateWithRelationDal(Context context){
        helper = new LiqueurDBHelper(context);
    }

    @Override
    public int insertActivate(ActivateBean activateBean) {
        // Stays -1 when the id query yields no row, so callers can tell the new id was not read.
        int activateId = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        // createDate is not written here, although getActivateBean reads it back, so a new row
        // carries whatever the table itself stores in that column.
        db.execSQL("insert into activateWithRelationInfo (product_id,product_date,product_batch_number," +
                        "producer,group_number,option_mode,status,error_code) values " +
                        "(?,?,?,?,?,?,?,?)",
                new Object[]{
                        activateBean.getProduct_id(),
                        activateBean.getProduct_date(),
                        activateBean.getProduct_batch_number(),
                        activateBean.getProducer(),
                        activateBean.getGroup_number_id(),
                        activateBean.getOption_mode(),
                        activateBean.getStatus(),
                        activateBean.getError_code()

                });
        // last_insert_rowid() gives the same value on every row of the table, so reading the first
        // row is enough. The value belongs to the connection, so this query must run on this
        // handle before it is closed.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from activateWithRelationInfo", null);
        if (cursor.moveToNext()) {
            activateId = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return activateId;
    }

    @Override
    public List<ActivateBean> queryAllActivateList() {
        List<ActivateBean> activateBeans = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Newest first by id; queryAllActivateListByASC returns the same rows oldest first.
        Cursor cursor = db.rawQuery("SELECT * FROM activateWithRelationInfo order by id desc",null);
        while (cursor.moveToNext()) {
            activateBeans.add(getActivateBean(cursor, db));
        }
        cursor.close();
        db.close();
        return activateBeans;
    }

    @Override
    public ActivateBean getActivateBean(Cursor cursor, SQLiteDatabase db) {
        ActivateBean bean = new ActivateBean();
        // Columns are found by name, so the query must select all of them; a missing name gives
        // index -1 and the getter call fails.
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
        bean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
        bean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
        bean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
        bean.setGroup_number_id(cursor.getInt(cursor.getColumnIndex("group_number")));
        bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return bean;
    }

    @Override
    public ActivateBean queryActivateBeanById(int id) {
        // Stays null when no row has this id.
        ActivateBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from activateWithRelationInfo where id=?",new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            bean = getActivateBean(cursor,db);
        }
        cursor.close();
        db.close();
        return bean;
    }

    @Override
    public void updateActivate(ActivateBean activateBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Every stored field except id and createDate is rewritten, so the bean must carry the
        // full current values and not only the changed ones.
        db.execSQL("update activateWithRelationInfo set " +
                        "product_id=?," +
                        "product_date=?," +
                        "product_batch_number=?," +
                        "producer=?," +
                        "group_number=?," +
                        "option_mode=?," +
                        "status=?," +
                        "error_code=? " +
                        "where id=?",
                new Object[]{
                        activateBean.getProduct_id(),
                        activateBean.getProduct_date(),
                        activateBean.getProduct_batch_number(),
                        activateBean.getProducer(),
                        activateBean.getGroup_number_id(),
                        activateBean.getOption_mode(),
                        activateBean.getStatus(),
                        activateBean.getError_code(),
                        activateBean.getId()
                });
        db.close();
    }

    @Override
    public void delActivateById(ActivateBean activateBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from activateWithRelationInfo where id=?",new Object[]{activateBean.getId()});
        // Modes 0 and 2 keep their labels in singleLabelOption and mode 1 in batchLabelOption; for
        // any other mode only the activate row is removed. Label rows are matched by the
        // activate-with-relation operation code and this record's id.
        if (activateBean.getOption_mode() == 0 || activateBean.getOption_mode() == 2) {
            db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?",new Object[]{
                    HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption(), activateBean.getId()});
        } else if (activateBean.getOption_mode() == 1) {
            db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?",new Object[]{
                    HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption(), activateBean.getId()});

        }
        db.close();
    }

    @Override
    public void updateActivateErrorById(int errCode, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Status is always set to 1 together with the code; updateActivateErrorStatusById lets the
        // caller choose the status.
        db.execSQL("update activateWithRelationInfo set status=?,error_code=? where id=?",
                new Object[]{
                        1, errCode, id
                });
        db.close();
    }

    @Override
    public void updateActivateErrorStatusById(int status, int errCode, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update activateWithRelationInfo set status=?,error_code=? where id=?",
                new Object[]{
                        status, errCode, id
                });
        db.close();
    }

    @Override
    public List<ActivateBean> queryAllActivateListByASC() {
        List<ActivateBean> activateBeans = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Same mapping as queryAllActivateList, with the oldest id first.
        Cursor cursor = db.rawQuery("SELECT * FROM activateWithRelationInfo order by id ASC",null);
        while (cursor.moveToNext()) {
            activateBeans.add(getActivateBean(cursor, db));
        }
        cursor.close();
        db.close();
        return activateBeans;
    }
}
