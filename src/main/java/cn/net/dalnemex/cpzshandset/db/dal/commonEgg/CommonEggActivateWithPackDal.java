/*
 * Stores activate-with-pack records in the activatePackInfo table of the database opened through
 * CommonEggDBHelper, and checks for duplicate labels against that table and the related label
 * tables. Every method except getActivatePackBean gets its own readable or writable handle from
 * the helper, runs its SQL, and closes the handle and any cursor before returning, so no
 * connection or cursor outlives a call. Reads go through getActivatePackBean, which maps one
 * cursor row to an ActivateBean. Deleting a record also removes its rows in packPackageInfo and
 * packSubLabelInfo. The boolean lookups run one or more count queries and return true when any
 * count is above zero.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ActivateWithPackDalImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonEggActivateWithPackDal extends ActivateWithPackDalImpl {
    /**
     * Created once per instance in the constructor, and every database call in this class takes
     * its handle from it.
     */
    private CommonEggDBHelper helper;

    public CommonEggActivateWithPackDal(Context context) {
        helper = new CommonEggDBHelper(context);
    }

    /**
     * Inserts the record's fields except id and createDate, whose values in the passed bean are
     * ignored. Returns the new row id, or -1 when the rowid query yields no row.
     */
    @Override
    public int insertActivatePack(ActivateBean activate) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into" +
                        " activatePackInfo (product_id,product_date,product_batch_number,producer," +
                        "option_mode,package_label_id,count,status,error_code)" +
                        " values (?,?,?,?," +
                        "?,?,?,?,?)",
                new Object[]{activate.getProduct_id(), activate.getProduct_date(), activate.getProduct_batch_number(), activate.getProducer(),
                        activate.getOption_mode(), activate.getPackage_label_id(), activate.getPackCount(), activate.getStatus(), activate.getError_code()});
        // last_insert_rowid() belongs to the connection, so it must run on this db before close.
        // Selected from the table, it yields one row per table row, all holding the same value, so
        // the first row is enough.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from activatePackInfo", null);
        int result = -1;
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Loads every record, highest id first, mapping each row through getActivatePackBean. An empty
     * table gives an empty list, not null.
     */
    @Override
    public List<ActivateBean> queryAllActivatePackList() {
        List<ActivateBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM activatePackInfo order by id desc", null);
        while (cursor.moveToNext()) {
            list.add(getActivatePackBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Same mapping as queryAllActivatePackList but ordered by ascending id, so the oldest record
     * comes first.
     */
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

    /**
     * Maps the cursor's current row to a bean, and the caller positions and closes the cursor.
     * Columns are looked up by name, so the cursor must come from a select * on activatePackInfo.
     * Type is set to 1 for every bean built here, and createDate is read even though neither
     * insert nor update writes it.
     */
    @Override
    public ActivateBean getActivatePackBean(Cursor cursor) {
        ActivateBean activate = new ActivateBean();
        activate.setType(1);
        activate.setId(cursor.getInt(cursor.getColumnIndex("id")));
        activate.setProduct_id(cursor.getString(cursor.getColumnIndex("product_id")));
        activate.setProduct_date(cursor.getString(cursor.getColumnIndex("product_date")));
        activate.setProduct_batch_number(cursor.getString(cursor.getColumnIndex("product_batch_number")));
        activate.setProducer(cursor.getString(cursor.getColumnIndex("producer")));
        activate.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        activate.setPackage_label_id(cursor.getString(cursor.getColumnIndex("package_label_id")));
        activate.setPackCount(cursor.getInt(cursor.getColumnIndex("count")));
        activate.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        activate.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        activate.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return activate;
    }

    /**
     * Returns the record with the given id, or null when no row matches.
     */
    @Override
    public ActivateBean queryActivatePackBeanById(int _id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from activatePackInfo where id=?", new String[]{String.valueOf(_id)});
        ActivateBean activate = null;
        if (cursor.moveToNext()) {
            activate = getActivatePackBean(cursor);
        }
        cursor.close();
        db.close();
        return activate;
    }

    /**
     * Overwrites every editable column of the row whose id equals activate.getId(), and createDate
     * is left unchanged. No row changes if that id is absent.
     */
    @Override
    public void updateActivatePack(ActivateBean activate) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update activatePackInfo set product_id=?," +
                        "product_date=?,product_batch_number=?,producer=?,option_mode=?,package_label_id=?," +
                        "count=?,status=?,error_code=?" +
                        " where id=?",
                new Object[]{activate.getProduct_id(), activate.getProduct_date(), activate.getProduct_batch_number(), activate.getProducer(),
                        activate.getOption_mode(), activate.getPackage_label_id(), activate.getPackCount(), activate.getStatus(), activate.getError_code(),
                        activate.getId()});
        db.close();
    }

    /**
     * Removes the record, then its package and sub-label rows matched by option_id equal to the
     * record id and the activate-with-pack operation type. Rows of other operation types that
     * share the same option_id stay.
     */
    @Override
    public void delActivatePackById(ActivateBean activate) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from activatePackInfo where id=?", new Object[]{activate.getId()});
        db.execSQL("delete from packPackageInfo where option_id=? and option_type=?", new Object[]{activate.getId(), HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()});
        db.execSQL("delete from packSubLabelInfo where option_id=? and option_type=?", new Object[]{activate.getId(), HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()});
        db.close();
    }

    @Override
    public void updateActivatePackErrorById(int error_code, int _id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // status 1 marks the record as failed
        db.execSQL("update activatePackInfo set status=?,error_code=?" +
                        " where id=?",
                new Object[]{1, error_code, _id});
        db.close();
    }

    /**
     * Unlike updateActivatePackErrorById, the caller supplies the status value as well as the
     * error code.
     */
    @Override
    public void updateActivatePackErrorStatusById(int status, int error_code, int _id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update activatePackInfo set status=?,error_code=?" +
                        " where id=?",
                new Object[]{status, error_code, _id});
        db.close();
    }

    /**
     * True when label_id already appears in singleLabelOption under the activate-with-pack or the
     * pack operation type. No record id is excluded, so a label saved for the record being edited
     * also counts.
     */
    @Override
    public boolean isSubLabelInOtherPack(String label_id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) from singleLabelOption where label_id=? and (option_type=? or option_type=?)", new String[]{label_id, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()), String.valueOf(HandsetOperation.OPERATION_PACK_CONSTANT.getOption())});
        boolean result = false;
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 校验标签号是否在激活中存在
     */
    @Override
    public boolean packageIdIsExitInOtherActivate(String packageLabelId, int _id, boolean isAdd) {
        // Three checks are combined: the label as a single label under activate-with-pack or
        // activate, the label inside a batch range under activate, and the label as
        // package_label_id of an activatePackInfo row. Only the last check can exclude a record
        // id. Returning true on f_result and otherwise result gives the same answer as result ||
        // f_result.
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean result = false;
        Cursor sl_cursor = db.rawQuery("select count(id) from singleLabelOption where label_id=? and (option_type=? or option_type=?)", new String[]{packageLabelId, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption()), String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
        if (sl_cursor.moveToNext()) {
            int count = sl_cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        sl_cursor.close();
        // Matches a batch whose inclusive range holds the label, e.g. start 100, end 200 and label
        // 150. The label is bound as a string in both comparisons.
        Cursor pl_cursor = db.rawQuery("select count(id) from batchLabelOption where start_label_id<= ? and end_label_id>=? and option_type=?", new String[]{packageLabelId, packageLabelId, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption())});
        if (pl_cursor.moveToNext()) {
            int count = pl_cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        pl_cursor.close();
        Cursor cursor;
        boolean f_result = false;
        if (isAdd) {
            //添加的时候需要查询所有
            cursor = db.rawQuery("select count(id) from activatePackInfo where package_label_id=?", new String[]{packageLabelId});
        } else {
            //编辑的时候需要排除自己
            cursor = db.rawQuery("select count(id) from activatePackInfo where package_label_id=? and id<>?", new String[]{packageLabelId, String.valueOf(_id)});
        }
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                f_result = true;
            }
        }
        cursor.close();
        db.close();
        if (f_result) {
            return true;
        }
        return result;
    }

    /**
     * 校验标签号是否在其他激活或装箱中存在
     */
    @Override
    public boolean isPackageIdInOtherPack(String packageLabelId, int _id) {
        // True if an activatePackInfo row with an id other than _id, or any packInfo row, uses
        // this package label. packInfo rows are not filtered by id.
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean result = false;
        Cursor cursor = db.rawQuery("select count(id) from activatePackInfo where package_label_id=? and id<>?", new String[]{packageLabelId, String.valueOf(_id)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();
        Cursor packCursor = db.rawQuery("select count(id) from packInfo where package_label_id=?", new String[]{packageLabelId});
        if (packCursor.moveToNext()) {
            int count = packCursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        packCursor.close();
        db.close();
        return result;
    }

    /**
     * True when the label is already stored as a package label or as a sub-label under the
     * activate-with-pack operation type. No record is excluded, so labels of every such record
     * count.
     */
    @Override
    public boolean isPackageIdInAWithPack(String packageLabelId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean result = false;
        Cursor packageCursor = db.rawQuery("select count(id) from packPackageInfo where package_label_id=? and option_type=?", new String[]{packageLabelId, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
        if (packageCursor.moveToNext()) {
            int count = packageCursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        packageCursor.close();

        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id=? and option_type=?", new String[]{packageLabelId, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();

        db.close();
        return result;
    }

    /**
     * Range form of isPackageIdInAWithPack, true when any package label or sub-label of that type
     * lies between start and end.
     */
    @Override
    public boolean isExitPackageIdInAWithPack(String start, String end) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean result = false;
        // Inclusive range on both ends, limited to the activate-with-pack operation type like
        // isPackageIdInAWithPack.
        Cursor pl_cursor = db.rawQuery("select count(id) from packPackageInfo where package_label_id>=? AND package_label_id<=? and option_type=?", new String[]{start, end, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
        if (pl_cursor.moveToNext()) {
            int count = pl_cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        pl_cursor.close();

        Cursor cursor = db.rawQuery("select count(id) from packSubLabelInfo where label_id>=? and label_id<=? and option_type=?", new String[]{start, end, String.valueOf(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption())});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();
        db.close();
        return result;
    }
}
