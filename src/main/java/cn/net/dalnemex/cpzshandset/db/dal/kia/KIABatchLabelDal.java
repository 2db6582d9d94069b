/*
 * Stores and checks batch label ranges in the batchLabelOption table, one range per option_type
 * and option_id pair, each holding a start_label_id and an end_label_id. Each method opens its own
 * handle through KIADBHelper and closes it before returning, except hasExistOptionBatchInfo, which
 * borrows the caller's open handle and leaves it open. insertBatch writes a range as
 * update-or-insert and returns the row id. The two conflict checks test a proposed range against
 * single labels in singleLabelOption and against ranges already stored.
 */
package cn.net.dalnemex.cpzshandset.db.dal.kia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.KIADBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.BatchLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

/**
 * 批量标施恩的数据库操作类
 */
public class KIABatchLabelDal extends BatchLabelDalImpl {
    /**
     * Each method gets a fresh SQLiteDatabase from this helper and closes that handle itself.
     */
    private KIADBHelper helper;

    public KIABatchLabelDal(Context context) {
        helper = new KIADBHelper(context);
    }

    @Override
    public void updateBatchLabelById(int id, Prot20002ReqBatchBean prot20002ReqBatchBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "update batchLabelOption set start_label_id=?,end_label_id=? where id=?";
        db.execSQL(sql, new Object[]{prot20002ReqBatchBean.getStart(), prot20002ReqBatchBean.getEnd(), id});
        db.close();
    }

    @Override
    public void deleteAllBatch() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from batchLabelOption";
        db.execSQL(sql);
        db.close();
    }

    @Override
    public void deleteBatchByType(int option_type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from batchLabelOption where option_type = ?";
        db.execSQL(sql, new Object[]{option_type});
        db.close();
    }

    @Override
    public void deleteBatchById(int option_type, int option_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from batchLabelOption where option_type = ? AND option_id = ?";
        db.execSQL(sql, new Object[]{option_type, option_id});
        db.close();
    }

    @Override
    public int insertBatch(int option_type, int option_id, Prot20002ReqBatchBean prot20002ReqBatchBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (hasExistOptionBatchInfo(db,option_type,option_id)) {
            String sql = "update batchLabelOption set start_label_id=?,end_label_id=? where option_type=? AND option_id=?";
            db.execSQL(sql, new Object[]{prot20002ReqBatchBean.getStart(), prot20002ReqBatchBean.getEnd(), option_type, option_id});
        } else {
            String sql = "insert into batchLabelOption (start_label_id,end_label_id,option_type,option_id) values(?,?,?,?)";
            db.execSQL(sql, new Object[]{prot20002ReqBatchBean.getStart(), prot20002ReqBatchBean.getEnd(), option_type, option_id});
        }
        // Stays -1 only if the id query gives back no row.
        int key = -1;
        // The id is read back by the pair because execSQL returns nothing. For example, a first
        // insert for type 1, option 5 returns the new row's id, and a later call for that pair
        // returns the same id.
        Cursor cursor = db.rawQuery("select id from batchLabelOption where option_type=? AND option_id=?", new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
            LogUtil.e("echo", "key:" + key);
        }
        cursor.close();
        db.close();
        return key;
    }

    @Override
    public boolean hasExistOptionBatchInfo(SQLiteDatabase db, int option_type, int option_id) {
        boolean result = false;
        String sql = "select count(id) as count from batchLabelOption where option_type=? AND option_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type),String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            result = cursor.getInt(0)>0;
        }
        cursor.close();
        return result;
    }

    @Override
    public int queryBatchCountById(int option_type, int option_id) {
        int result = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from batchLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            // Each bound is divided by 10000 with long division, and the count includes both ends.
            // For example, start 120000 and end 150000 give 12 and 15, so the result is 4; with no
            // row it stays 0.
            long start = cursor.getLong(cursor.getColumnIndex("start_label_id")) / 10000;
            long end = cursor.getLong(cursor.getColumnIndex("end_label_id")) / 10000;
            result = (int) (end - start + 1);
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public Prot20002ReqBatchBean queryBatchBeanById(int option_type, int option_id) {
        Prot20002ReqBatchBean prot20002ReqBatchBean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from batchLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            prot20002ReqBatchBean = getBatchBean(cursor);
        }
        cursor.close();
        db.close();
        return prot20002ReqBatchBean;
    }

    @Override
    public boolean hasExistBatchLabel(String startLabelId, String endLabelId, int option_type, int option_id) {
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Bounds are bound as strings, inclusive at both ends. option_id is not filtered, so
        // single labels of any option under this type count.
        String sql = "select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND option_type = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{startLabelId, endLabelId, String.valueOf(option_type)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            LogUtil.d("echo", "单标存在：" + count);
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();
        // Long.parseLong throws NumberFormatException on non-numeric bounds, so only plain numbers
        // reach the concatenated SQL below.
        long start = Long.parseLong(startLabelId);
        long end = Long.parseLong(endLabelId);
        // Four counts are joined by UNION ALL, one per overlap shape: a stored range starting
        // inside the proposed one, one covering its start, one covering it whole, and one lying
        // within it. For example, proposed 100 to 200 against stored 150 to 300 hits the first
        // count.
        sql = "SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + option_type + " AND " +
                "start_label_id >=" + start + " AND start_label_id<=" + end + " AND option_id <> " + option_id;
        sql = sql + " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + option_type + " AND " +
                "start_label_id <=" + start + " AND end_label_id>=" + start + " AND option_id <> " + option_id;

        sql = sql + " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption where option_type=" + option_type + " AND " +
                "start_label_id <=" + start + " AND end_label_id>=" + end + " AND option_id <> " + option_id;

        sql = sql + " UNION ALL SELECT COUNT(id)as count FROM batchLabelOption where option_type=" + option_type + " AND " +
                "start_label_id >=" + start + " AND end_label_id<=" + end + " AND option_id <> " + option_id;
        cursor = db.rawQuery(sql, null);
        // UNION ALL returns four rows, so every row is read and any nonzero count sets the result.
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

    @Override
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean batchBean = new Prot20002ReqBatchBean();
        batchBean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        batchBean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return batchBean;
    }

    @Override
    public boolean hasExistBatchLabelInTwoType(String startLabelId, String endLabelId, int option_type1, int option_type2, int option_id) {
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND (option_type = ? OR option_type = ?)";
        Cursor cursor = db.rawQuery(sql, new String[]{startLabelId, endLabelId, String.valueOf(option_type1), String.valueOf(option_type2)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            LogUtil.d("echo", "单标存在：" + count);
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();
        long start = Long.parseLong(startLabelId);
        long end = Long.parseLong(endLabelId);
        // The four overlap shapes are OR-ed into one condition here, so this query yields a single
        // count row rather than four.
        sql = "SELECT COUNT(id) as count FROM batchLabelOption WHERE " +
                "((start_label_id >= " + start + " AND start_label_id<=" + end + ") " +
                " OR (start_label_id <=" + start + " AND end_label_id>=" + start + ") " +
                "OR (start_label_id <=" + start + " AND end_label_id>=" + end + ") " +
                "OR (start_label_id >=" + start + " AND end_label_id<=" + end + "))" +
                " AND ((option_type = " + option_type1 + " AND option_id <> " + option_id + ") OR (option_type = " + option_type2 + "))";
        cursor = db.rawQuery(sql, null);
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
