/*
 * Keeps batch label ranges, each a start and an end label id, in the batchLabelOption table, keyed
 * by option type and option id. insertBatch updates the range for that pair if one exists or adds
 * one, then reads back the row id; hasExistOptionBatchInfo performs that check on the caller's
 * open handle. The two overlap checks compare a candidate range with single labels in
 * singleLabelOption and with other batch ranges, so callers can reject labels already in use.
 * Every other method opens and closes its own handle.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueur;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.LiqueurDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.BatchLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

public class LiqueurBatchLabelDal extends BatchLabelDalImpl {
    private LiqueurDBHelper helper;
    public LiqueurBatchLabelDal(Context context){
        helper = new LiqueurDBHelper(context);
    }

    @Override
    public void updateBatchLabelById(int id, Prot20002ReqBatchBean batchBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Addresses the row by its own id, whereas insertBatch keys on option type and option id.
        db.execSQL("update batchLabelOption set start_label_id=?,end_label_id=? where id=?",
                new Object[]{
                        batchBean.getStart(),
                        batchBean.getEnd(),
                        id,
                });
        db.close();
    }

    @Override
    public void deleteAllBatch() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption");
        db.close();
    }

    @Override
    public void deleteBatchByType(int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every range of this option type, whatever its option id.
        db.execSQL("delete from batchLabelOption where option_type = ?",new Object[]{type});
        db.close();
    }

    @Override
    public void deleteBatchById(int type, int optionId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption where option_type = ? AND option_id = ?",new Object[]{type,optionId});
        db.close();
    }


    @Override
    public int insertBatch(int type,int option_id,Prot20002ReqBatchBean bean) {
        // Stays -1 when no row matches the pair.
        int key = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Update-or-insert keeps one range per option type and option id, so calling again for the
        // same pair replaces the range instead of adding a row.
        if (hasExistOptionBatchInfo(db, type, option_id)) {
            db.execSQL("update batchLabelOption set start_label_id=?,end_label_id=? where option_type=? AND option_id=?",
                    new Object[]{
                            bean.getStart(),
                            bean.getEnd(),
                            type,
                            option_id
                    });
        } else {
            db.execSQL("insert into batchLabelOption (start_label_id,end_label_id,option_type,option_id) values(?,?,?,?)",
                    new Object[]{
                            bean.getStart(),
                            bean.getEnd(),
                            type,
                            option_id
                    });
        }
        // The id is read back by the pair rather than by last_insert_rowid(), so it is found after
        // the update branch as well as after an insert.
        Cursor cursor = db.rawQuery("select id from batchLabelOption where option_type=? AND option_id=?",
                new String[]{String.valueOf(type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
            LogUtil.e("echo","key:" + key);
        }
        cursor.close();
        db.close();
        return key;
    }

    @Override
    public boolean hasExistOptionBatchInfo(SQLiteDatabase db,int type, int option_id){
        // Runs on the caller's handle and does not close it, because insertBatch goes on writing
        // and querying through that handle after this check.
        Cursor cursor = db.rawQuery("select count(id) as count from batchLabelOption where option_type=? AND option_id=?",
                new String[]{String.valueOf(type),String.valueOf(option_id)});
        boolean hasExist = false;
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            // count(id) always yields exactly one row, so one read settles the answer.
            hasExist = (count>0);
            break;
        }
        cursor.close();
        return hasExist;
    }



    @Override
    public int queryBatchCountById(int type, int optionId) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from batchLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(type), String.valueOf(optionId)});
        while (cursor.moveToNext()) {
            // the range is counted on the label ids without their last four digits
            long start = cursor.getLong(cursor.getColumnIndex("start_label_id")) / 10000;
            long end = cursor.getLong(cursor.getColumnIndex("end_label_id")) / 10000;
            // Example: start 1234560000 and end 1234579999 become 123456 and 123457, giving a
            // count of 2. Only the first matching row is used, and 0 is returned when the pair has
            // no row.
            count = (int)(end - start + 1);
            break;
        }
        cursor.close();
        db.close();
        return count;
    }

    @Override
    public Prot20002ReqBatchBean queryBatchBeanById(int type, int optionId) {
        Prot20002ReqBatchBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from batchLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(type), String.valueOf(optionId)});
        while (cursor.moveToNext()) {
            // Returns the first matching range, or null when the pair has none.
            bean = getBatchBean(cursor);
            break;
        }
        cursor.close();
        db.close();
        return bean;
    }

    @Override
    public boolean hasExistBatchLabel(String start, String end, int type, int optionId) {
        boolean hasExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // First check: any single label of the same option type, under any option id, whose
        // label_id lies within start..end.
        Cursor cursor = db.rawQuery(
                new StringBuilder("select count(id) as count from singleLabelOption")
                .append(" where ")
                .append("label_id>=? AND label_id<=?")
                .append(" AND ")
                .append("option_type = ?")
                .append("").toString(),
                new String[]{start, end,String.valueOf(type)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            LogUtil.d("echo","单标存在：" + count);
            hasExist = (count>0);
            break;
        }
        cursor.close();
        // start and end must be decimal numbers, since Long.parseLong throws NumberFormatException
        // otherwise.
        long startLong = Long.parseLong(start);
        long endLong = Long.parseLong(end);
        // Counts ranges of the same type under other option ids that overlap start..end. Example:
        // a stored range 100–200 against a query of 150–300 matches the second clause (100 <= 150
        // and 200 >= 150); against 50–120 it matches the first (100 lies in 50..120). Leaving out
        // optionId means the option's own saved range never counts as a clash.
        String sql = "SELECT COUNT(id) as count FROM batchLabelOption WHERE ((start_label_id >= "+ startLong+" AND start_label_id<="+endLong+") "
                +" OR (start_label_id <="+startLong+" AND end_label_id>="+startLong+")"
                +" OR (start_label_id <="+startLong+" AND end_label_id>="+endLong+")"
                +" OR (start_label_id >="+startLong+" AND end_label_id<="+endLong+"))"
                + " AND (option_type = "+type+" AND option_id <> " + optionId +")";
        cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            // The flag is only ever set here, so a hit from the single-label check stands even
            // when no range overlaps.
            if (count > 0) {
                hasExist = true;
                LogUtil.d("echo","批量存在：" + count);
            }
        }
        cursor.close();
        db.close();
        return hasExist;
    }


    @Override
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor){
        Prot20002ReqBatchBean bean = new Prot20002ReqBatchBean();
        // Label ids come back as strings, the same form the overlap checks take for start and end.
        bean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        bean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return bean;
    }

    @Override
    public boolean hasExistBatchLabelInTwoType(String start, String end, int type1, int type2, int optionId) {
        boolean hasExist = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Same check as in hasExistBatchLabel, except that single labels of either type count.
        Cursor cursor = db.rawQuery(
                new StringBuilder("select count(id) as count from singleLabelOption")
                        .append(" where ")
                        .append("label_id>=? AND label_id<=?")
                        .append(" AND ")
                        .append("(option_type = ? OR option_type = ?)")
                        .append("").toString(),
                new String[]{start, end,String.valueOf(type1),String.valueOf(type2)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            LogUtil.d("echo","单标存在：" + count);
            hasExist = (count>0);
            break;
        }
        cursor.close();

        long startLong = Long.parseLong(start);
        long endLong = Long.parseLong(end);
        // Ranges of type1 count only under other option ids, while ranges of type2 count under any
        // option id, including optionId.
        String sql = "SELECT COUNT(id) as count FROM batchLabelOption WHERE ((start_label_id >= "+ startLong+" AND start_label_id<="+endLong+") "
                +" OR (start_label_id <="+startLong+" AND end_label_id>="+startLong+")"
                +" OR (start_label_id <="+startLong+" AND end_label_id>="+endLong+")"
                +" OR (start_label_id >="+startLong+" AND end_label_id<="+endLong+"))"
                + " AND ((option_type = "+type1+" AND option_id <> " + optionId +") OR (option_type = "+type2+"))";
        cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                hasExist = true;
                LogUtil.d("echo","当前激活列表中批量存在：" + count);
            }
        }
        cursor.close();
        db.close();
        return hasExist;
    }
}
