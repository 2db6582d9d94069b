/*
 * Persists batch label ranges in the batchLabelOption table. Each range is tied to an operation by
 * option_type and option_id, and insertBatch keeps at most one range per pair by updating an
 * existing row instead of adding a new one. The overlap checks compare a requested start–end range
 * with single labels and with other stored ranges. Each public method opens and closes its own
 * database from helper, except hasExistOptionBatchInfo, which uses a handle the caller provides.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.BatchLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

/**
 * 普通农户
 */

public class CommonFarmersBatchLabelDal extends BatchLabelDalImpl {
    private CommonFarmersHelper helper;

    public CommonFarmersBatchLabelDal(final Context context) {
        helper = new CommonFarmersHelper(context);
    }

    /**
     * Changes the bounds by row id; option_type and option_id stay as they were.
     */
    @Override
    public void updateBatchLabelById(final int id, final Prot20002ReqBatchBean batchLabel) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update batchLabelOption set start_label_id=?,end_label_id=? where id=?",
                new Object[]{batchLabel.getStart(), batchLabel.getEnd(), id});
        db.close();
    }

    @Override
    public void deleteAllBatch() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption");
        db.close();
    }

    /**
     * Removes every range of one operation type; deleteBatchById narrows this to a single
     * operation.
     */
    @Override
    public void deleteBatchByType(final int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption where option_type = ?", new Object[]{type});
        db.close();
    }

    @Override
    public void deleteBatchById(final int type, final int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption where option_type = ? AND option_id = ?", new Object[]{type, id});
        db.close();
    }

    /**
     * 新增批量信, 关联激活、套餐申请、操作
     *
     * @param type     操作类型 普通激活、 套餐激活、 套餐申请
     * @param optionId 操作id
     * @param bean
     * @return 是否插入成功, 返回插入主键
     */
    @Override
    public int insertBatch(final int type, final int optionId, Prot20002ReqBatchBean bean) {
        // Stays -1 only when the lookup below finds no row for the type and optionId.
        int key = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        // 防止出现多个标签
        if (hasExistOptionBatchInfo(db, type, optionId)) {
            db.execSQL("update batchLabelOption set start_label_id=?,end_label_id=? where option_type=? AND option_id=?",
                    new Object[]{bean.getStart(), bean.getEnd(), type, optionId});
        } else {
            db.execSQL("insert into batchLabelOption (start_label_id,end_label_id,option_type,option_id) values(?,?,?,?)"
                    , new Object[]{bean.getStart(), bean.getEnd(), type, optionId});
        }

        // The key is read back by type and optionId rather than last_insert_rowid(), so it is
        // correct for both the update and the insert branch.
        Cursor cursor = db.rawQuery("select id from batchLabelOption where option_type=? AND option_id=?",
                new String[]{String.valueOf(type), String.valueOf(optionId)});
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
            LogUtil.e("echo", "key:" + key);
        }
        cursor.close();
        db.close();
        return key;
    }

    /**
     * 判断该操作是否已有批量信息
     *
     * @param db
     * @param type     操作类型 普通激活、 套餐激活、 套餐申请
     * @param optionId 操作id
     * @return
     */
    @Override
    public boolean hasExistOptionBatchInfo(final SQLiteDatabase db, final int type, final int optionId) {
        // Borrows the caller's db and does not close it; the caller owns that handle.
        boolean hasExist = false;
        Cursor cursor = db.rawQuery("select count(id) as count from batchLabelOption where option_type=? AND option_id=?"
                , new String[]{String.valueOf(type), String.valueOf(optionId)});
        if (cursor.moveToNext()) {
            hasExist = cursor.getInt(0) > 0;
        }
        cursor.close();
        return hasExist;
    }

    /**
     * 根据类型+标签操作主键查询子标签的数量
     *
     * @param type 操作类型 普通激活、 套餐激活、 套餐申请
     * @param id   操作id
     * @return
     */
    @Override
    public int queryBatchCountById(final int type, final int id) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from batchLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(type), String.valueOf(id)});
        // Only the first row found is used; with no row the count stays 0.
        if (cursor.moveToNext()) {
            // Integer division by 10000 drops the last four digits before counting: start 12340000
            // and end 12390000 give 1234 and 1239, so the count is 6. Bounds less than 10000 apart
            // on the same prefix give 1.
            long startLabelId = cursor.getLong(cursor.getColumnIndex("start_label_id")) / 10000;
            long endLabelId = cursor.getLong(cursor.getColumnIndex("end_label_id")) / 10000;
            count = (int) ((endLabelId - startLabelId) + 1);
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * 查询批量对象, 关联激活、套餐申请、操作
     *
     * @param type     操作类型 普通激活、 套餐激活、 套餐申请
     * @param optionId 操作id
     *
     * @return Prot20002ReqBatchBean对象 或者null
     */
    @Override
    public Prot20002ReqBatchBean queryBatchBeanById(final int type, final int optionId) {
        Prot20002ReqBatchBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from batchLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(type), String.valueOf(optionId)});
        if (cursor.moveToNext()) {
            bean = getBatchBean(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * 判断是否存在批量信息
     *
     * @param start    批量开始标签
     * @param end      批量结束标签
     * @param type     操作类型 普通激活、 套餐激活、 套餐申请
     * @param optionId 操作id
     * @return true:存在 false:不存在
     */
    @Override
    public boolean hasExistBatchLabel(final String start, final String end, final int type, final int optionId) {
        boolean hasExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // The single-label check filters by type only, so a label of the same operation also
        // counts; the batch check below leaves out this optionId.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND option_type = ?"
                , new String[]{start, end, String.valueOf(type)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            LogUtil.d("echo", "单标存在：" + count);
            if (count > 0) {
                hasExist = true;
            }
        }
        cursor.close();
        // Long.parseLong throws NumberFormatException for non-numeric bounds, and it means only
        // numbers are written into the SQL text below.
        long startId = Long.parseLong(start);
        long endId = Long.parseLong(end);
        // Four overlap cases, each a separate count joined by UNION ALL, so the cursor returns
        // four rows. Existing 100–200 against request 150–300 matches the second case (start ≤ 150
        // and end ≥ 150). Existing 160–170 matches the first and the fourth.
        String sql = "SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + type + " AND start_label_id >="
                + startId + " AND start_label_id<=" + endId + " AND option_id <> " + optionId
                + " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + type + " AND start_label_id <="
                + startId + " AND end_label_id>=" + startId + " AND option_id <> " + optionId
                + " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + type + " AND start_label_id <="
                + startId + " AND end_label_id>=" + endId + " AND option_id <> " + optionId
                + " UNION ALL SELECT COUNT(id)as count FROM batchLabelOption where option_type=" + type + " AND start_label_id >="
                + startId + " AND end_label_id<=" + endId + " AND option_id <> " + optionId;
        cursor = db.rawQuery(sql, null);
        // All four counts are read; any one above zero is enough.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                LogUtil.d("echo", "批量存在：" + count);
                hasExist = true;
            }
        }
        cursor.close();
        db.close();
        return hasExist;
    }

    /**
     * 从游标指向的数据构建对象
     *
     * @param cursor 数据来源
     * @return Prot20002ReqBatchBean批量信息对象
     */
    @Override
    public Prot20002ReqBatchBean getBatchBean(final Cursor cursor) {
        // Both bounds are read as strings, whatever the stored column type.
        Prot20002ReqBatchBean bean = new Prot20002ReqBatchBean();
        bean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        bean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return bean;
    }

    /**
     * 判断是否存在批量信息
     *
     * @param start    批量开始标签
     * @param end      批量结束标签
     * @param oneType  操作类型 普通激活
     * @param twoType  操作类型 套餐激活
     * @param optionId 除去当前之外的操作id
     *                 当前激活列表中只能有一个操作类型和标签相关联
     *                 如果是当前则不屏蔽id不同的标签
     *                 如果是套餐激活则不屏蔽其他id的标签
     *
     * @return true:存在 false:不存在
     */
    @Override
    public boolean hasExistBatchLabelInTwoType(final String start, final String end, final int oneType, final int twoType, final int optionId) {
        boolean hasExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND (option_type = ? OR option_type = ?)"
                , new String[]{start, end, String.valueOf(oneType), String.valueOf(twoType)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            LogUtil.d("echo", "单标存在：" + count);
            if (count > 0) {
                hasExist = true;
            }
        }
        cursor.close();
        long startId = Long.parseLong(start);
        long endId = Long.parseLong(end);
        // The same four overlap cases, joined with OR into one count. Ranges of oneType owned by
        // optionId are left out so an operation can be edited against itself, while every range of
        // twoType counts, whatever its option_id.
        String sql = "SELECT COUNT(id) as count FROM batchLabelOption WHERE ((start_label_id >= "
                + startId + " AND start_label_id<=" + endId + ")  OR (start_label_id <=" + startId + " AND end_label_id>="
                + startId + ") OR (start_label_id <=" + startId + " AND end_label_id>="
                + endId + ") OR (start_label_id >=" + startId + " AND end_label_id<=" + endId
                + ")) AND ((option_type = " + oneType + " AND option_id <> " + optionId
                + ") OR (option_type = " + twoType + "))";
        cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                LogUtil.d("echo", "当前激活列表中批量存在：" + count);
                hasExist = true;
            }
        }
        cursor.close();
        db.close();
        return hasExist;
    }

}
