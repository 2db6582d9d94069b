/*
 * Keeps start/end label ranges in batchLabelOption and checks new ranges for overlap with stored
 * single labels and batches. insertBatch keeps one row per operation type and option id. It asks
 * hasExistOptionBatchInfo, on the same open handle, whether that row exists, updates or inserts,
 * then reads the row id back. Every method except hasExistOptionBatchInfo and getBatchBean opens a
 * handle from the helper and closes it before returning, and those two work on a handle or cursor
 * the caller owns. The overlap checks pair a single-label range query with batch queries that test
 * four ways two ranges can meet.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.BatchLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

public class CommonEggBatchLabelDal extends BatchLabelDalImpl {
    private CommonEggDBHelper helper;

    public CommonEggBatchLabelDal(Context context) {
        helper = new CommonEggDBHelper(context);
    }

    /**
     * Changes the range of the row with this primary key, leaving option_type and option_id as
     * they are.
     */
    @Override
    public void updateBatchLabelById(int id, Prot20002ReqBatchBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update batchLabelOption set start_label_id=?,end_label_id=? where id=?",
                new Object[]{bean.getStart(), bean.getEnd(), id});
        db.close();
    }

    @Override
    public void deleteAllBatch() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption");
        db.close();
    }

    /**
     * Removes every batch range stored under one operation type.
     */
    @Override
    public void deleteBatchByType(int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption where option_type = ?", new Object[]{type});
        db.close();
    }

    /**
     * Removes the batch of one option under one type. The type comes first in the parameters, then
     * option_id.
     */
    @Override
    public void deleteBatchById(int type, int option_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption where option_type = ? AND option_id = ?", new Object[]{type, option_id});
        db.close();
    }

    /**
     * Upserts the range for (type, option_id) and returns its row id. The existence check shares
     * db with the writes, so it takes the open handle instead of opening its own.
     */
    @Override
    public int insertBatch(int type, int option_id, Prot20002ReqBatchBean batch) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (hasExistOptionBatchInfo(db, type, option_id)) {
            db.execSQL("update batchLabelOption set start_label_id=?,end_label_id=? where option_type=? AND option_id=?",
                    new Object[]{batch.getStart(), batch.getEnd(), type, option_id});
        } else {
            db.execSQL("insert into batchLabelOption (start_label_id,end_label_id,option_type,option_id) values(?,?,?,?)",
                    new Object[]{batch.getStart(), batch.getEnd(), type, option_id});
        }
        // The id of the option's one row is read back after the insert or update. It is -1 only if
        // the query yields no row.
        Cursor cursor = db.rawQuery("select id from batchLabelOption where option_type=? AND option_id=?", new String[]{String.valueOf(type), String.valueOf(option_id)});
        int id = -1;
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
            LogUtil.e("echo", "key:" + id);
        }
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Works on the caller's open db and closes only its cursor. insertBatch keeps writing on the
     * same handle after this returns, so it must not be closed here.
     */
    @Override
    public boolean hasExistOptionBatchInfo(SQLiteDatabase db, int type, int option_id) {
        Cursor bat_cursor = db.rawQuery("select count(id) as count from batchLabelOption where option_type=? AND option_id=?", new String[]{String.valueOf(type), String.valueOf(option_id)});
        boolean result = false;
        if (bat_cursor.moveToNext()) {
            int count = bat_cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        bat_cursor.close();
        return result;
    }

    /**
     * Counts the labels a batch covers by dropping the last four digits of start and end and
     * counting inclusively: start 1230005 and end 1250000 give 123 and 125, so 3. Returns 0 when
     * the option has no batch, and only the first matching row is read.
     */
    @Override
    public int queryBatchCountById(int type, int option_id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from batchLabelOption where option_type=? AND option_id = ?", new String[]{String.valueOf(type), String.valueOf(option_id)});
        int count = 0;
        if (cursor.moveToNext()) {
            long s = cursor.getLong(cursor.getColumnIndex("start_label_id"));
            long s1 = s / 10000;
            long e = cursor.getLong(cursor.getColumnIndex("end_label_id"));
            long e1 = e / 10000;
            count = (int) (e1 - s1 + 1);
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Returns the option's stored range as strings, or null when the option has none.
     */
    @Override
    public Prot20002ReqBatchBean queryBatchBeanById(int type, int option_id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from batchLabelOption where option_type=? AND option_id = ?", new String[]{String.valueOf(type), String.valueOf(option_id)});
        Prot20002ReqBatchBean bean = null;
        if (cursor.moveToNext()) {
            bean = getBatchBean(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * True if a single label of option_type lies within [start, end], or if a batch of that type
     * whose option_id is not _id overlaps it. start and end must parse as long, otherwise
     * Long.parseLong throws NumberFormatException after the single-label query has run.
     */
    @Override
    public boolean hasExistBatchLabel(String start, String end, int option_type, int _id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor_sing = db.rawQuery("select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND option_type = ?", new String[]{start, end, String.valueOf(option_type)});
        boolean result = false;
        if (cursor_sing.moveToNext()) {
            int count = cursor_sing.getInt(0);
            LogUtil.d("echo", "单标存在：" + count);
            if (count > 0) {
                result = true;
            }
        }
        cursor_sing.close();
        long s = Long.parseLong(start);
        long e = Long.parseLong(end);
        // The four counts cover a batch starting inside the range, one spanning start, one
        // spanning the whole range, and one lying inside it. With a stored batch 100–200 and a
        // query 150–250 they give 0, 1, 0, 0, and UNION ALL returns all four rows for the loop to
        // test.
        String batch_sql1 = "SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + option_type + " AND start_label_id >=" + s + " AND start_label_id<=" + e+" AND option_id <> "+_id;
        String batch_sql2 = " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + option_type + " AND start_label_id <=" + s + " AND end_label_id>=" + s+" AND option_id <> "+_id;
        String batch_sql3 = " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + option_type + " AND start_label_id <=" + s + " AND end_label_id>=" + e+" AND option_id <> "+_id;
        String batch_sql4 = " UNION ALL SELECT COUNT(id)as count FROM batchLabelOption where option_type=" + option_type + " AND start_label_id >=" + s + " AND end_label_id<=" + e+" AND option_id <> "+_id;
        String sql = batch_sql1 + batch_sql2 + batch_sql3+ batch_sql4;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                LogUtil.d("echo", "批量存在：" + count);
                result = true;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Reads start and end as strings from the current row. The caller owns the cursor's position
     * and closing.
     */
    @Override
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean packBatch = new Prot20002ReqBatchBean();
        packBatch.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        packBatch.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return packBatch;
    }

    /**
     * Two-type form of hasExistBatchLabel. Single labels in [start, end] count under either type.
     * Batches overlapping the range count under type1 unless their option_id is _id, and under
     * type2 regardless of option_id.
     */
    @Override
    public boolean hasExistBatchLabelInTwoType(String start, String end, int option_type1, int option_type2, int _id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor_sing = db.rawQuery("select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND (option_type = ? OR option_type = ?)", new String[]{start, end, String.valueOf(option_type1), String.valueOf(option_type2)});
        boolean result = false;
        if (cursor_sing.moveToNext()) {
            int count = cursor_sing.getInt(0);
            LogUtil.d("echo", "单标存在：" + count);
            if (count > 0) {
                result = true;
            }
        }
        cursor_sing.close();
        long s = Long.parseLong(start);
        long e = Long.parseLong(end);
        // Here the same four overlap tests are joined with OR in one query, so it returns a single
        // count row instead of four.
        String batch_sql1 = "SELECT COUNT(id) as count FROM batchLabelOption WHERE ((start_label_id >= " + s + " AND start_label_id<=" + e + ") " +
                 " OR (start_label_id <=" + s + " AND end_label_id>=" + s + ") " +
                " OR (start_label_id <=" + s + " AND end_label_id>=" + e + ") " +
                " OR (start_label_id >=" + s + " AND end_label_id<=" + e + "))"
                +" AND ((option_type = "+option_type1 +" AND option_id <> "+ _id+") OR (option_type = "+ option_type2 +"))";
        Cursor cursor = db.rawQuery(batch_sql1, null);
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                LogUtil.d("echo", "当前激活列表中批量存在：" + count);
                result = true;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

}
