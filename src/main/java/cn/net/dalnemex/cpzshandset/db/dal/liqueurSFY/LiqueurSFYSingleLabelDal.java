/*
 * Stores and queries individual label rows in the singleLabelOption table. Each row belongs to one
 * operation, identified by the pair option_type and option_id. The existence checks also look at
 * the ranges stored in batchLabelOption. Every public method opens its own handle from the shared
 * LiqueurSFYDBHelper, runs its statements and closes the handle before returning, so nothing stays
 * open between calls. Full-row queries turn each cursor row into a bean through getLabelBean,
 * while the count methods read the single value a count query returns.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单标签数据库操作类
 */
public class LiqueurSFYSingleLabelDal extends SingleLabelDalImpl {

    /**
     * Each method gets a fresh database from this helper and closes it before returning, so
     * callers cannot rely on a database staying open across calls.
     */
    private LiqueurSFYDBHelper helper;

    public LiqueurSFYSingleLabelDal(Context context) {
        helper = new LiqueurSFYDBHelper(context);
    }

    //插入单个标签
    public void insertLabel(SingleLabelOptionBean slo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The id column is not supplied and labelStatus is left unset. Nothing here checks for an
        // existing label; hasExistSingleLabelInAId is the method that tests for one.
        db.execSQL("insert into singleLabelOption (label_id,option_type,option_id) values(?,?,?)",
                new Object[]{slo.getLabel_id(), slo.getOption_type(), slo.getOption_id()});
        db.close();
    }

    //根据AID删除所有单个标签
    public void deleteLabelById(int option_type, int option_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every single label of one operation at once. Batch ranges in batchLabelOption
        // are left untouched.
        db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?",
                new Object[]{option_type, option_id});
        db.close();
    }

    //根据标签ID和AID删除单个标签
    public void deleteLabelByLabelId(SingleLabelOptionBean slo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from singleLabelOption where option_type=? AND option_id=? AND label_id=?",
                new Object[]{slo.getOption_type(), slo.getOption_id(), slo.getLabel_id()});
        db.close();
    }

    //根据AID查询所有单个标签
    public List<SingleLabelOptionBean> queryAllLabelById(int option_type, int option_id) {
        List<SingleLabelOptionBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Newest rows come first because of order by id desc. The int arguments are bound as
        // strings because rawQuery only takes String arguments. An operation with no labels gives
        // an empty list, not null.
        Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? AND option_id=? order by id desc",
                new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            SingleLabelOptionBean labelBean = getLabelBean(cursor);
            list.add(labelBean);
        }
        cursor.close();
        db.close();
        return list;
    }

    //根据操作类型查询所有标签
    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int option_type) {
        List<SingleLabelOptionBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? order by id desc",
                new String[]{String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            SingleLabelOptionBean labelBean = getLabelBean(cursor);
            list.add(labelBean);
        }
        cursor.close();
        db.close();
        return list;
    }

    //根据AID查询此标签是否存在
    public boolean hasExistSingleLabelInAId(String labelId, int optionType, int optionId) {
        boolean isExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // count(id) always returns exactly one row, so the loop body runs once, and any count
        // above zero marks the label as present.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ? AND option_id = ?",
                new String[]{labelId, String.valueOf(optionType), String.valueOf(optionId)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) isExist = true;
        }
        cursor.close();

        // A label also counts as present when it lies inside a stored batch range, inclusive at
        // both ends. With a batch from 100 to 200, labels 100, 150 and 200 match and 201 does not.
        // This query runs even when the first one already found the label.
        cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=? AND option_id = ?",
                new String[]{labelId, labelId, String.valueOf(optionType), String.valueOf(optionId)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) isExist = true;
        }
        cursor.close();
        db.close();
        return isExist;
    }

    //根据操作类型查询此标签是否存在
    public boolean hasExistSingleLabel(String labelId, int option_type) {
        // Same two-step check as hasExistSingleLabelInAId, but across every operation of the given
        // type. A label attached to any option_id of that type is reported as present.
        boolean isExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?",
                new String[]{labelId, String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) isExist = true;
        }
        cursor.close();

        cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?",
                new String[]{labelId, labelId, String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) isExist = true;
        }
        cursor.close();
        db.close();
        return isExist;
    }

    //查询单个标签AID数量是否达到最大值
    public boolean isMaxLimitCount(int option_type, int option_id) {
        boolean isExceed = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            // The cap test is inclusive: 1999 stored labels give false and 2000 give true. Only
            // singleLabelOption rows are counted; batch ranges are not.
            if (count >= 2000) isExceed = true;
        }
        cursor.close();
        db.close();
        return isExceed;
    }

    //根据AID查询标签数量
    public int queryLabelCountById(int option_type, int option_id) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            // A count query yields one row, so count ends as that row's value, which is 0 when the
            // operation has no labels.
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Reads by column name, so the cursor must include id, label_id, option_id, option_type and
     * labelStatus. A missing column makes getColumnIndex return -1 and the getter fail.
     */
    public SingleLabelOptionBean getLabelBean(Cursor cursor) {
        SingleLabelOptionBean labelBean = new SingleLabelOptionBean();
        labelBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        labelBean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        labelBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        labelBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        labelBean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return labelBean;
    }

    /**
     * Expects a cursor whose rows carry start_label_id and end_label_id, as batchLabelOption rows
     * do, and copies both bounds as strings.
     */
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean batchBean = new Prot20002ReqBatchBean();
        batchBean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        batchBean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return batchBean;
    }

    //根据AID查询所有单个标签Label_id
    public List<String> queryAllLabelStrById(int option_type, int option_id) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only label_id is selected, so the value is read at index 0 rather than through
        // getLabelBean, which needs every column.
        Cursor cursor = db.rawQuery("select label_id from singleLabelOption where option_type = ? AND option_id=? order by id desc",
                new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            String label = cursor.getString(0);
            list.add(label);
        }
        cursor.close();
        db.close();
        return list;
    }

    //根据AID更新标签状态
    public void updateLableStatusById(List<String> labelStrList, int option_type,
                                      int option_id, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs one UPDATE per label on a single open handle. An empty list changes nothing, and a
        // label not stored for this operation matches no row and is passed over without error.
        for (String labelStr : labelStrList) {
            db.execSQL("update singleLabelOption set labelStatus=? where label_id=? AND option_type=? AND option_id=?",
                    new Object[]{status, labelStr, option_type, option_id});
        }
        db.close();
    }
}
