/*
 * Records single labels linked to an operation, where each singleLabelOption row pairs a label_id
 * with an option_type and option_id. Labels are inserted and deleted by those keys, listed newest
 * first and counted, and isMaxLimitCount reports when one operation reaches 2000 rows. The
 * existence checks look in singleLabelOption first and, only on a miss, test whether the label
 * falls inside a start_label_id to end_label_id range in batchLabelOption. A label is therefore
 * found whether it was added singly or as part of a batch. Each method opens and closes its own
 * handle from YthImageDBHelper.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythImage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.YthImageDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 单张表签操作数据库
 */
public class YthImageSingleLabelDal extends SingleLabelDalImpl {
    /**
     * Source of database handles; each method opens and closes its own.
     */
    private YthImageDBHelper helper;

    public YthImageSingleLabelDal(Context context) {
        helper = new YthImageDBHelper(context);
    }

    /**
     * 插入单张表签
     *
     * @param labelCodeBean
     */
    @Override
    public void insertLabel(SingleLabelOptionBean labelCodeBean) {
        // Logs the bean's toString before the write.
        LogUtil.d("echo", "插入数据：" + labelCodeBean.toString());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Inserts without checking for an existing row; hasExistSingleLabelInAId is the check that
        // reports whether this label is already present for the same operation.
        db.execSQL("insert into singleLabelOption (label_id,option_type,option_id) values(?,?,?)",
                new Object[]{labelCodeBean.getLabel_id(), labelCodeBean.getOption_type(), labelCodeBean.getOption_id()});
        db.close();
    }


    /**
     * 根据option_type和option_id删除singleLabelOption表数据
     *
     * @param option_type
     * @param option_id
     */
    @Override
    public void deleteLabelById(int option_type, int option_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes every label of one operation; YthImageActivateDal.delActivateById runs the same
        // statement for activations.
        db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?", new Object[]{option_type, option_id});
        db.close();
    }

    /**
     * 根据option_type和option_id,label_id删除singleLabelOption表数据
     *
     * @param labelCode
     */
    @Override
    public void deleteLabelByLabelId(SingleLabelOptionBean labelCode) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // All three values must match, so only that one label under that one operation is removed.
        db.execSQL("delete from singleLabelOption where option_type=? AND option_id=? AND label_id=?",
                new Object[]{labelCode.getOption_type(), labelCode.getOption_id(), labelCode.getLabel_id()});
        db.close();
    }

    /**
     * 根据条件option_type和option_id查询表签列表
     *
     * @param option_type
     * @param option_id
     */
    @Override
    public List<SingleLabelOptionBean> queryAllLabelById(int option_type, int option_id) {
        List<SingleLabelOptionBean> list = new ArrayList<SingleLabelOptionBean>();
        // Rows come back newest first by id, and the list stays empty when nothing matches.
        SQLiteDatabase db = helper.getReadableDatabase();
        //根据ID由大到小排序
        Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? AND option_id=? order by id desc", new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            list.add(getLabelBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据option_type查询表签列表
     *
     * @param option_type
     */
    @Override
    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int option_type) {
        // Returns null for every option_type rather than a list.
        return null;
    }

    /**
     * 根据条件option_type和option_id查询表签List<String>
     *
     * @param option_type
     * @param option_id
     */
    @Override
    public List<String> queryAllLabelStrById(int option_type, int option_id) {
        // Returns null for every input rather than a list.
        return null;
    }

    /**
     * 游标获取信息
     *
     * @param cursor
     * @return
     */
    @Override
    public SingleLabelOptionBean getLabelBean(Cursor cursor) {
        // Maps id, label_id, option_id and option_type by column name, so the cursor must include
        // those four columns.
        SingleLabelOptionBean labelCodeBean = new SingleLabelOptionBean();
        labelCodeBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        labelCodeBean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        labelCodeBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        labelCodeBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        return labelCodeBean;
    }


    /**
     * 判断是否存在单张表签
     *
     * @param label_id
     * @param option_type
     * @return
     */
    @Override
    public boolean hasExistSingleLabel(String label_id, int option_type) {
        boolean flag = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Matches the label under any option_id of this option_type.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?", new String[]{label_id, String.valueOf(option_type)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            flag = count > 0 ? true : false;
        }
        cursor.close();
        //单张表中不存在时再查批量表
        if (!flag) {
            // A label counts as present when it lies within a batch's start and end label ids,
            // both ends included. For example, with start A100 and end A199, label A150 matches.
            Cursor cursorBatch = db.rawQuery("select count(id) as count from batchLabelOption where " +
                            "start_label_id<=? AND end_label_id>=? AND option_type=?",
                    new String[]{label_id, label_id, String.valueOf(option_type)});
            if (cursorBatch.moveToNext()) {
                int count = cursorBatch.getInt(0);
                flag = count > 0 ? true : false;
            }
            cursorBatch.close();
        }
        // The handle is closed only after both lookups, because the batch query reuses it.
        db.close();
        return flag;
    }


    @Override
    public boolean isMaxLimitCount(int option_type, int option_id) {
        boolean flag = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Counts only single-label rows for this operation; batch ranges do not count toward the
        // limit. A count of 1999 gives false, and 2000 or more gives true.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?", new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            //通过判断是否达到2000条数据
            flag = count >= 2000 ? true : false;
        }
        cursor.close();
        db.close();
        return flag;
    }

    /**
     * 查询表签总数
     *
     * @param option_type
     * @param option_id
     * @return
     */
    @Override
    public int queryLabelCountById(int option_type, int option_id) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        // The same count isMaxLimitCount compares against 2000, returned as a number; 0 when the
        // operation has no single labels.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?", new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }


    /**
     * 根据option_id判断是否已经存在表签
     *
     * @param label_id
     * @param option_type
     * @param option_id
     * @return
     */
    @Override
    public boolean hasExistSingleLabelInAId(String label_id, int option_type, int option_id) {
        boolean flag = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Narrower than hasExistSingleLabel: both the single and the batch lookups also require
        // this option_id, so a label recorded under another operation of the same type is not
        // found.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ? AND option_id = ?", new String[]{label_id, String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            flag = count > 0 ? true : false;
        }
        cursor.close();
        //单张表中不存在时再查批量表
        if (!flag) {
            Cursor cursorBatch = db.rawQuery("select count(id) as count from batchLabelOption where" +
                            " start_label_id<=? AND end_label_id>=? AND option_type=? AND option_id = ?",
                    new String[]{label_id, label_id, String.valueOf(option_type), String.valueOf(option_id)});
            if (cursorBatch.moveToNext()) {
                int count = cursorBatch.getInt(0);
                flag = count > 0 ? true : false;
            }
            cursorBatch.close();
        }
        db.close();
        return flag;
    }
}
