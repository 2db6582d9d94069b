/*
 * Stores and reads activation records in the activateInfo table through YthImageDBHelper, and
 * getActivateBean maps each row to an ActivateBean. Every public method takes its own database
 * handle from the helper and closes it before returning, so no connection is kept between calls.
 * insertActivate reports the new row's id by reading last_insert_rowid() on the same handle right
 * after the insert. delActivateById also removes the label rows tied to the record, in
 * singleLabelOption or batchLabelOption, chosen by its option_mode. Status and error_code can be
 * rewritten with the whole bean or by id alone.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythImage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.YthImageDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 激活操作数据库
 */
public class YthImageActivateDal extends ActivateDalImpl {
    /**
     * Source of database handles; each method opens a fresh handle from it and closes that handle
     * itself.
     */
    private YthImageDBHelper helper;

    public YthImageActivateDal(Context context) {
        helper = new YthImageDBHelper(context);
    }

    /**
     * @param bean
     * @return 插入记录的ID，失败为-1
     * @Title: insertActivate
     * @Description:插入ActivateBean信息
     */
    @Override
    public int insertActivate(ActivateBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into activateInfo (product_id,product_date,product_batch_number,group_number,factory_code,producer," +
                        "option_mode,status,error_code) values (?,?,?,?,?,?,?,?,?)",
                new Object[]{bean.getProduct_id(), bean.getProduct_date(), bean.getProduct_batch_number(), bean.getGroup_number(),
                        bean.getFactory_code(), bean.getProducer(), bean.getOption_mode(), bean.getStatus(), bean.getError_code()});
        // Stays -1 and is returned as such when the rowid query yields no row.
        int key = -1;
        // last_insert_rowid() belongs to the connection, so it must run on this same db before it
        // is closed. With a FROM clause it returns one row for each table row, all holding the
        // same value, so only the first row is read.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from activateInfo", null);
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
            LogUtil.e("echo", "key:" + key);
        }
        //关闭游标
        cursor.close();
        // The cursor is closed first, then the handle, so no open cursor outlives its connection.
        db.close();
        return key;
    }

    /**
     * @return 激活信息集合
     * @Title: queryAllActivateList
     * @Description:查询所有激活的信息集合
     */
    @Override
    public List<ActivateBean> queryAllActivateList() {
        // Stays empty, and not null, when the table has no rows.
        List<ActivateBean> list = new ArrayList<ActivateBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        //根据ID由大到小排序
        Cursor cursor = db.rawQuery("SELECT * FROM activateInfo order by id desc", null);
        while (cursor.moveToNext()) {
            // The db is passed along, but getActivateBean reads only from the cursor.
            list.add(getActivateBean(cursor, db));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 游标获取激活实体信息
     *
     * @param cursor
     * @param db
     * @return
     */
    @Override
    public ActivateBean getActivateBean(Cursor cursor, SQLiteDatabase db) {
        // Columns are found by name through getColumnIndex, so the cursor must carry every column
        // read here, as a select * does. insertActivate does not supply createDate.
        ActivateBean bean = new ActivateBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
        bean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
        bean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
        bean.setGroup_number(cursor.getString(cursor.getColumnIndex("group_number")));
        bean.setFactory_code(cursor.getString(cursor.getColumnIndex("factory_code")));
        bean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
        bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return bean;
    }

    /**
     * 根据ID查询激活信息
     *
     * @param id
     * @return
     */
    @Override
    public ActivateBean queryActivateBeanById(int id) {
        // Stays null when no row has this id.
        ActivateBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from activateInfo where id=?", new String[]{String.valueOf(id)});
        // Runs at most once: the first match is mapped, then break ends the loop.
        while (cursor.moveToNext()) {
            bean = getActivateBean(cursor, db);
            break;
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * @param bean
     * @return void
     * @Title: updateActivate
     * @Description:修改激活信息
     */
    @Override
    public void updateActivate(ActivateBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Overwrites every listed column with the bean's values for the row whose id is
        // bean.getId(). id and createDate are not written. An id that matches no row changes
        // nothing.
        db.execSQL("update activateInfo set product_id=?,product_date=?,product_batch_number=?," +
                        "group_number=?,factory_code=?,producer=?,option_mode=?,status=?,error_code=? where id=?",
                new Object[]{bean.getProduct_id(), bean.getProduct_date(),
                        bean.getProduct_batch_number(), bean.getGroup_number(), bean.getFactory_code(),
                        bean.getProducer(), bean.getOption_mode(), bean.getStatus(), bean.getError_code(), bean.getId()});
        db.close();
    }

    /**
     * @param bean
     * @return void
     * @Title: delActivateById
     * @Description:根据ID删除激活信息
     */
    @Override
    public void delActivateById(ActivateBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from activateInfo where id=?", new Object[]{bean.getId()});
        // The activation row is removed first, then its labels. option_mode 0 clears single labels
        // and 1 clears batch labels. Any other mode deletes only the activation row.
        if (bean.getOption_mode() == 0) {
            //0为单张，删除对应的单张表签集合数据
            db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), bean.getId()});
        } else if (bean.getOption_mode() == 1) {
            //1为批量，删除对应的批量表签集合数据
            db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?", new Object[]{HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), bean.getId()});
        }
        db.close();
    }

    /***
     * 更新激活状态--错误
     *
     * @param errorCode
     * @param id
     */
    @Override
    public void updateActivateErrorById(int errorCode, int id) {
        // Status is always set to 1 here, and only the error code comes from the caller.
        // updateActivateErrorStatusById runs the same statement with a status the caller gives.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update activateInfo set status=?,error_code=? where id=?",
                new Object[]{1, errorCode, id});
        db.close();
    }

    /***
     * 更新激活状态：状态和错误描述
     *
     * @param status
     * @param errorCode
     * @param id
     */
    @Override
    public void updateActivateErrorStatusById(int status, int errorCode, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update activateInfo set status=?,error_code=? where id=?",
                new Object[]{status, errorCode, id});
        db.close();
    }

    /**
     * 根据ID升序
     *
     * @return
     */
    @Override
    public List<ActivateBean> queryAllActivateListByASC() {
        // Same mapping as queryAllActivateList, but the smallest id comes first.
        List<ActivateBean> list = new ArrayList<ActivateBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        //根据ID由小到大排序
        Cursor cursor = db.rawQuery("SELECT * FROM activateInfo order by id ASC", null);
        while (cursor.moveToNext()) {
            list.add(getActivateBean(cursor, db));
        }
        cursor.close();
        db.close();
        return list;
    }
}
