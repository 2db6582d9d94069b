/*
 * Stores batch label ranges (a start and end label number) in the batchLabelOption table, keyed by
 * an option type and an option id, and checks new ranges for clashes with stored ranges. Each
 * public method opens its own database through the shared helper and closes it before returning.
 * hasExistOptionBatchInfo is the one exception: it runs on a database passed in by insertBatch and
 * leaves closing to that caller. The clash checks look at both singleLabelOption and
 * batchLabelOption, so ranges are compared against single labels as well as other batches.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.BatchLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

/**
 * 批量操作DAL实体类，和BatchLabelDalImpl存在包含关系，在数据持久化层完成批量操作的基本数据处理
 */
public class CommonBatchLabelDal extends BatchLabelDalImpl {

    /**
     * Source of the database connections; each method asks it for a readable or writable database
     * and closes that database itself.
     */
    private CommonDBHelper helper;

    public CommonBatchLabelDal(Context context) {
        helper = new CommonDBHelper(context);
    }

    /**
     * 根据记录id进行批量信息的更改，更改内容包括起始和终止的标签号码
     *
     * @param optionId
     * @param bean
     */
    @Override
    public void updateBatchLabelById(int id, Prot20002ReqBatchBean bean) {
        // Matches on the table's own id column, not on option_type and option_id, so the caller
        // needs a row id such as the one insertBatch returns.
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "update batchLabelOption set start_label_id=?,end_label_id=? where id=?";
        Object[] bindArgs = {bean.getStart(), bean.getEnd(), id};
        db.execSQL(sql, bindArgs);
        db.close();
    }

    @Override
    public void deleteAllBatch() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption");
        db.close();
    }

    /**
     * 根据具体的操作类型进行批量信息的删除，如根据销售类型进行批量信息的删除，根据供应商进行批量信息的删除
     *
     * @param optionType
     */
    @Override
    public void deleteBatchByType(int optionType) {
        // Removes every range under the given option type, whatever its option id.
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from batchLabelOption where option_type = ?";
        Object[] bindArgs = {optionType};
        db.execSQL(sql, bindArgs);
        db.close();
    }

    /**
     * 根据操作类型、操作ID进行批量信息的删除，如根据操作类型（销售、供货、调拨、进货）进行操作ID（订单ID）进行批量信息的删除
     *
     * @param optionType
     * @param optionId
     */
    @Override
    public void deleteBatchById(int optionType, int optionId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from batchLabelOption where option_type = ? AND option_id = ?";
        Object[] bindArgs = {optionType, optionId};
        db.execSQL(sql, bindArgs);
        db.close();
    }

    /**
     * 插入 or 更新批量标签记录
     *
     * @param optionType
     * @param optionId
     * @return
     */
    @Override
    public int insertBatch(int optionType, int optionId, Prot20002ReqBatchBean batchBean) {
        // Acts as an upsert: the existence check, the write and the id read-back all run on this
        // one connection, which is closed only at the end.
        SQLiteDatabase db = helper.getWritableDatabase();

        // 判断在optionType和optionId下的批量操作是否存在，如果存在则更新批量，如果不存在，则新增记录
        if (hasExistOptionBatchInfo(db, optionType, optionId)) {
            // 更新批量记录
            String sql = "update batchLabelOption set start_label_id=?,end_label_id=? where option_type=? AND option_id=?";
            // When several rows share this option type and option id, all of them get the new
            // start and end.
            Object[] bindArgs = {batchBean.getStart(), batchBean.getEnd(), optionType, optionId};
            db.execSQL(sql, bindArgs);
        } else {
            // 如果该流程不存在
            String sql = "insert into batchLabelOption (start_label_id,end_label_id,option_type,option_id) values(?,?,?,?)";
            Object[] bindArgs = {batchBean.getStart(), batchBean.getEnd(), optionType, optionId};
            db.execSQL(sql, bindArgs);
        }

        // The id of the row for this option type and option id is read back after the insert or
        // update. key stays -1 when the query returns no row.
        Cursor cursor = db.rawQuery("select id from batchLabelOption where option_type=? AND option_id=?",
                new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        int key = -1;
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
            LogUtil.e("echo", "key:" + key);
        }
        cursor.close();
        // Closed only after the cursor, because the cursor reads through this connection.
        db.close();
        return key;
    }

    /**
     * 判断optionType和optionId下的批量信息是否存在
     *
     * @param db
     * @param optionType
     * @param optionId
     * @return
     */
    @Override
    public boolean hasExistOptionBatchInfo(SQLiteDatabase db, int optionType, int optionId) {
        // Uses the caller's open database and does not close it, so the caller can keep using the
        // connection afterwards.
        boolean isExist = false;
        String sql = "select count(id) as count from batchLabelOption where option_type=? AND option_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                isExist = true;
            }
        }
        cursor.close();
        return isExist;
    }

    @Override
    public int queryBatchCountById(int optionType, int optionId) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from batchLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        if (cursor.moveToNext()) {
            // Both ends are cut to whole multiples of 10000 before counting; e.g. start 1230001
            // and end 1250009 give 123 and 125, so count = 125 - 123 + 1 = 3. If no row matches,
            // count stays 0; only the first matching row is read.
            long start = cursor.getLong(cursor.getColumnIndex("start_label_id")) / 10000L;
            long end = cursor.getLong(cursor.getColumnIndex("end_label_id")) / 10000L;
            count = (int) (end - start + 1);
        }
        cursor.close();
        db.close();
        return count;
    }

    @Override
    public Prot20002ReqBatchBean queryBatchBeanById(int optionType, int optionId) {
        // Stays null when no row matches the option type and option id.
        Prot20002ReqBatchBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from batchLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        if (cursor.moveToNext()) {
            bean = getBatchBean(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * 判断批量标签是否重复，即在同一个operation_type中，出现批量标签重复的情况
     * @param start
     * @param end
     * @param type
     * @param excludeId 排除某条记录的ID
     * @return
     */
    @Override
    public boolean hasExistBatchLabel(String start, String end, int type, int excludeId) {
        // Sets isExist if either step finds a match. The single-label step has no exclusion; the
        // batch step skips rows whose option_id equals excludeId, which lets a record being edited
        // skip comparison with itself.
        boolean isExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        //判断单标是否已存在
        String sql = "select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND option_type = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{start, end, String.valueOf(type)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            LogUtil.d("echo", "单标存在：" + count);
            if (count > 0) {
                isExist = true;
            }
        }
        cursor.close();

        // Throws NumberFormatException if start or end is not a whole number; the parsed values
        // are written straight into the SQL text.
        long sLabelId = Long.parseLong(start);
        long eLabelId = Long.parseLong(end);
        String sqlBatch1 = "SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + type + " AND start_label_id >=" + sLabelId + " AND start_label_id<=" + eLabelId + " AND option_id <> " + excludeId;
        String sqlBatch2 = " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + type + " AND start_label_id <=" + sLabelId + " AND end_label_id>=" + sLabelId + " AND option_id <> " + excludeId;
        String sqlBatch3 = " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + type + " AND start_label_id <=" + sLabelId + " AND end_label_id>=" + eLabelId + " AND option_id <> " + excludeId;
        String sqlBatch4 = " UNION ALL SELECT COUNT(id)as count FROM batchLabelOption where option_type=" + type + " AND start_label_id >=" + sLabelId + " AND end_label_id<=" + eLabelId + " AND option_id <> " + excludeId;
        // The four SELECTs joined with UNION ALL return four count rows, one per overlap shape:
        // stored start inside the new range, new start inside a stored range, new range inside a
        // stored one, stored range inside the new one. Example: stored 100–200 and new 150–250
        // match the second shape, so one row has count 1 and the result is true.
        cursor = db.rawQuery(sqlBatch1 + sqlBatch2 + sqlBatch3 + sqlBatch4, null);
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                LogUtil.d("echo", "批量存在：" + count);
                isExist = true;
            }
        }
        cursor.close();
        db.close();
        return isExist;
    }

    @Override
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        // Reads the two label columns as strings from the cursor's current row, so the cursor must
        // already be on a row and must include both columns.
        Prot20002ReqBatchBean bean = new Prot20002ReqBatchBean();
        bean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        bean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return bean;
    }

    /**
     * 判断批量标签是否存在，即在同一个operation_type中，出现批量标签重复的情况，
     * 并且判断在批量操作中，具体的批量ID与另外一种操作类型中出现标签重复
     * @param start
     * @param end
     * @param type1
     * @param type2
     * @param excludeId 排除某条记录的ID
     * @return
     */
    @Override
    public boolean hasExistBatchLabelInTwoType(String start, String end, int type1, int type2, int excludeId) {
        // Like hasExistBatchLabel, but it checks two option types. Single labels of either type
        // count. For batches, excludeId filters only type1 rows, so every overlapping type2 row
        // counts.
        boolean isExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();

        //判断单标是否已存在
        String sql = "select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND (option_type = ?" +
                " OR option_type = ?)";
        Cursor cursor = db.rawQuery(sql, new String[]{start, end, String.valueOf(type1), String.valueOf(type2)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            LogUtil.d("echo", "单标存在：" + count);
            if (count > 0) {
                isExist = true;
            }
        }
        cursor.close();

        long sLabelId = Long.parseLong(start);
        long eLabelId = Long.parseLong(end);
        // A single query that ORs the same four overlap shapes together. It returns one count row.
        // Example: a stored type2 range 300–400 against a new range 350–360 matches the third
        // shape even when its option_id equals excludeId.
        String sqlBatch = "SELECT COUNT(id) as count FROM batchLabelOption WHERE ((start_label_id >= " + sLabelId + " AND start_label_id<=" + eLabelId + ") " +
                " OR (start_label_id <=" + sLabelId + " AND end_label_id>=" + sLabelId + ") OR (start_label_id <=" + sLabelId + " AND end_label_id>=" + eLabelId + ")" +
                " OR (start_label_id >=" + sLabelId + " AND end_label_id<=" + eLabelId + "))" +
                " AND ((option_type = " + type1 + " AND option_id <> " + excludeId + ") OR (option_type = " + type2 + "))";
        cursor = db.rawQuery(sqlBatch, null);
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                LogUtil.d("echo", "当前激活列表中批量存在：" + count);
                isExist = true;
            }
        }
        cursor.close();
        db.close();
        return isExist;
    }
}
