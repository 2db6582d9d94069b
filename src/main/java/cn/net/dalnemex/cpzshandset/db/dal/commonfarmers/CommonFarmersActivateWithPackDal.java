/*
 * Stores pack-activation records in the activatePackInfo table and checks whether a label is
 * already used by another operation. Each method opens its own database from helper and closes it
 * before returning, so no connection is held between calls. Every query turns rows into
 * ActivateBean through getActivatePackBean. Deleting a record also removes the packPackageInfo and
 * packSubLabelInfo rows tied to it by option id and the activate-with-pack operation type. The
 * label checks count matching rows in the single-label, batch, pack and pack-activation tables,
 * and return true when any count is above zero.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateWithPackDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通农户
 */

public class CommonFarmersActivateWithPackDal extends ActivateWithPackDalImpl {
    /**
     * Source of every database handle here; created once per instance from the given Context.
     */
    private CommonFarmersHelper helper;

    public CommonFarmersActivateWithPackDal(Context context) {
        helper = new CommonFarmersHelper(context);
    }

    /**
     * 新增活动激活信息
     *
     * @param activateBean
     * @return 是否插入成功, 返回插入主键
     */
    @Override
    public int insertActivatePack(ActivateBean activateBean) {
        // Stays -1 only if the key query below returns no row; a failed insert throws from execSQL
        // instead.
        int key = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into activatePackInfo (product_id,product_date," +
                        "product_batch_number,producer,option_mode,package_label_id,count,status,error_code)" +
                        " values (?,?,?,?,?,?,?,?,?)"
                , new Object[]{activateBean.getProduct_id(), activateBean.getProduct_date()
                        , activateBean.getProduct_batch_number(), activateBean.getProducer()
                        , activateBean.getOption_mode(), activateBean.getPackage_label_id()
                        , activateBean.getPackCount(), activateBean.getStatus(), activateBean.getError_code()});
        // last_insert_rowid() is evaluated once per table row, and every row holds the same value,
        // so reading just the first row is enough; after a successful insert the table has at
        // least one row.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from activatePackInfo", null);
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
        }
        cursor.close();
        // Closing here means callers get a plain key and must not reuse this handle.
        db.close();
        return key;
    }

    /**
     * 查询所有已经激活的活动信息
     *
     * @return 激活信息列表
     */
    @Override
    public List<ActivateBean> queryAllActivatePackList() {
        List<ActivateBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Newest records first, since id grows with each insert; queryAllActivatePackListByASC is
        // the same query in the opposite order.
        Cursor cursor = db.rawQuery("SELECT * FROM activatePackInfo order by id desc", null);
        while (cursor.moveToNext()) {
            list.add(getActivatePackBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public List<ActivateBean> queryAllActivatePackListByASC() {
        List<ActivateBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM activatePackInfo order by id asc", null);
        while (cursor.moveToNext()) {
            list.add(getActivatePackBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public ActivateBean getActivatePackBean(Cursor cursor) {
        ActivateBean bean = new ActivateBean();
        // Every bean built here is marked type 1, whatever the row holds.
        bean.setType(1);
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
        bean.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
        bean.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
        bean.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
        bean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        bean.setPackage_label_id(cursor.getString(cursor.getColumnIndex("package_label_id")));
        bean.setPackCount(cursor.getInt(cursor.getColumnIndex("count")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        // createDate is read here but never written by insertActivatePack or updateActivatePack.
        bean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return bean;
    }

    /**
     * 根据id查询活动信息
     *
     * @param id
     * @return 对象或者null
     */
    @Override
    public ActivateBean queryActivatePackBeanById(int id) {
        ActivateBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only the first matching row is used; with no match the method returns null.
        Cursor cursor = db.rawQuery("select * from activatePackInfo where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            bean = getActivatePackBean(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * 根据id,修改激活信息
     *
     * @param bean
     */
    @Override
    public void updateActivatePack(ActivateBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Rewrites every stored field except createDate, keyed on bean.getId(), so the bean must
        // carry the id of an existing row; an unknown id changes nothing.
        db.execSQL(
                "update activatePackInfo set product_id=?,product_date=?,product_batch_number=?," +
                        "producer=?,option_mode=?,package_label_id=?,count=?,status=?,error_code=? where id=?",
                new Object[]{bean.getProduct_id(), bean.getProduct_date(), bean.getProduct_batch_number(),
                        bean.getProducer(), bean.getOption_mode(), bean.getPackage_label_id(), bean.getPackCount()
                        , bean.getStatus(), bean.getError_code(), bean.getId()});
        db.close();
    }

    /**
     * 根据id,删除活动激活信息,以及关联的信息(按id删就行了)
     *
     * @param bean
     */
    @Override
    public void delActivatePackById(ActivateBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = bean.getId();
        // Removes the main row first, then the child rows that point to it by option_id; the
        // option_type filter keeps rows of other operations that share the same numeric id.
        db.execSQL("delete from activatePackInfo where id=?", new Object[]{id});
        db.execSQL("delete from packPackageInfo where option_id=? and option_type=?", new Object[]{
                id, HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()});
        db.execSQL("delete from packSubLabelInfo where option_id=? and option_type=?", new Object[]{
                id, HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()});
        db.close();
    }

    /**
     * 根据id,修改激活信息错误详情,也就是status=1
     *
     * @param error_code
     * @param id
     */
    @Override
    public void updateActivatePackErrorById(int error_code, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Status is fixed at 1 here; updateActivatePackErrorStatusById is the variant that takes
        // the status as an argument.
        db.execSQL("update activatePackInfo set status=?,error_code=? where id=?",
                new Object[]{1, error_code, id});
        db.close();
    }

    /**
     * 根据id,修改激活信息错误详情,自定义status
     *
     * @param status
     * @param error_code
     * @param id
     */
    @Override
    public void updateActivatePackErrorStatusById(final int status, final int error_code, final int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update activatePackInfo set status=?,error_code=? where id=?",
                new Object[]{status, error_code, id});
        db.close();
    }

    //  判断子标签是不是其他套餐的子标签
    @Override
    public boolean isSubLabelInOtherPack(String labelId) {
        // Counts rows in singleLabelOption whose type is either activate-with-pack or pack; any
        // positive count returns true.
        boolean exit = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) from singleLabelOption where label_id=? and (option_type=? or option_type=?)",
                new String[]{labelId, HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption() + ""
                        , HandsetOperation.OPERATION_PACK_CONSTANT.getOption() + ""});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        cursor.close();
        db.close();
        return exit;
    }

    /**
     * 添加时候插,修改时候插判断套餐标签weather是不是其他激活、套餐、批量
     *
     * @param labelId
     * @param id
     * @param add     true:是新增 false:修改
     */
    @Override
    public boolean packageIdIsExitInOtherActivate(String labelId, int id, boolean add) {
        // All three checks always run, even after one has matched, and each can only set exit to
        // true, so the result is the OR of the three counts.
        boolean exit = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        //单标激活
        Cursor cursor = db.rawQuery("select count(id) from singleLabelOption where label_id=? and (option_type=? or option_type=?)",
                new String[]{labelId, HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption() + ""
                        , HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption() + ""});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        cursor.close();
        //批量激活
        cursor = db.rawQuery("select count(id) from batchLabelOption where start_label_id<= ? and end_label_id>=? and option_type=?", new String[]{labelId, labelId, HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption() + ""});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        cursor.close();
        //套餐激活标签
        if (add) {
            cursor = db.rawQuery("select count(id) from activatePackInfo where package_label_id=?",
                    new String[]{labelId});
        } else {
            // The id is bound as text, as rawQuery only takes String arguments.
            cursor = db.rawQuery("select count(id) from activatePackInfo where package_label_id=? and id<>?",
                    new String[]{labelId, String.valueOf(id)});
        }
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        cursor.close();

        db.close();
        return exit;
    }

    // 判断套餐标签包含在其他的的套餐激活，套餐，标签是否存在（子标签，套餐）
    @Override
    public boolean isPackageIdInOtherPack(String labelId, int id) {
        boolean exit = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        //  套餐激活表
        Cursor cursor = db.rawQuery("select count(id) from activatePackInfo where package_label_id=? and id<>?",
                new String[]{labelId, String.valueOf(id)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        // 套餐表
        cursor.close();
        cursor = db.rawQuery("select count(id) from packInfo where package_label_id=?", new String[]{labelId});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        cursor.close();
        db.close();
        return exit;
    }

    // 判断套餐标签包含在其他的的套餐激活，套餐，标签是否存在（子标签）
    @Override
    public boolean isPackageIdInAWithPack(String labelId) {
        boolean exit = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        //  套餐激活表
        Cursor cursor = db.rawQuery("select count(id) from packPackageInfo where package_label_id=? and option_type=?",
                new String[]{labelId, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        cursor.close();
        // 判断子标签是不是其他套餐内的标签
        cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=? and option_type=?",
                new String[]{labelId, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        cursor.close();
        db.close();
        return exit;
    }

    // 判断区间内的标签是否已是套餐标签或套餐子标签
    @Override
    public boolean isExitPackageIdInAWithPack(String start_id, String end_id) {
        boolean exit = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Like isPackageIdInAWithPack, only the activate-with-pack operation type counts. Bounds
        // are inclusive.
        Cursor cursor = db.rawQuery("select count(id) from packPackageInfo where package_label_id>=? AND package_label_id<=? and option_type=?",
                new String[]{start_id, end_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        cursor.close();
        // Repeats the range check for sub-labels, so a range covering either a pack label or a
        // sub-label of a pack activation returns true.
        cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id>=? and label_id<=? and option_type=?"
                , new String[]{start_id, end_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                exit = true;
            }
        }
        cursor.close();
        db.close();
        return exit;
    }
}
