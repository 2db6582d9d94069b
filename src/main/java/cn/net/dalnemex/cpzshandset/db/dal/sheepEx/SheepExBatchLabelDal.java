/*
 * Keeps batch label ranges in batchLabelOption, one row per (option_type, option_id) pair holding
 * a start and an end label id. The table lives in the SheepExDBHelper database. insertBatch writes
 * the range by checking hasExistOptionBatchInfo on its own open handle, then reads the row id
 * back. hasExistBatchLabel tests a candidate range against single labels in singleLabelOption and
 * against other batches of the same type. queryBatchCountById derives how many labels a stored
 * range covers. Every public method opens and closes its own handle, except
 * hasExistOptionBatchInfo, which uses the caller's handle and leaves it open.
 */
package cn.net.dalnemex.cpzshandset.db.dal.sheepEx;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.SheepExDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.BatchLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

/**
 * 肉羊--批量设置数据访问
 */
public class SheepExBatchLabelDal extends BatchLabelDalImpl {

    private SheepExDBHelper helper;

    public SheepExBatchLabelDal(Context ctx) {
        helper = new SheepExDBHelper(ctx);
    }

    /**
     * 修改批量设置信息
     */
    @Override
    public void updateBatchLabelById(int id,Prot20002ReqBatchBean bean) {
        // Matches on the row's own id, not on the option pair; if no row has that id, nothing
        // changes.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update batchLabelOption set start_label_id=?,end_label_id=? where id=?",new Object[]{bean.getStart(),bean.getEnd(),id});
        db.close();
    }

    @Override
    public void deleteAllBatch() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes the batches of every option type.
        db.execSQL("delete from batchLabelOption");
        db.close();
    }

    /**
     * 删除某种类型的批量录入
     */
    @Override
    public void deleteBatchByType(int optionType) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes all rows of one type, whatever their option_id.
        db.execSQL("delete from batchLabelOption where "
                        + "option_type" + " = ?",
                new Object[]{optionType});
        db.close();
    }

    /**
     * 删除某种类型的某个批量录入
     */
    @Override
    public void deleteBatchById(int optionType,int optionId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption where "
                        + "option_type" + " = ?" + " AND " + "option_id" + " = ?",
                new Object[]{optionType,optionId});
        db.close();
    }


    /**
     * 保存批量录入信息
     * @return 最后插入行的id，查询不到时为-1
     */
    @Override
    public int insertBatch(int optionType, int optionId, Prot20002ReqBatchBean bean) {
        int key;
        SQLiteDatabase db = helper.getWritableDatabase();
        // The check runs on this same handle, which must stay open for the write and the read-back
        // below; hasExistOptionBatchInfo does not close it.
        boolean isExist = hasExistOptionBatchInfo(db,optionType,optionId);
        // Update when the pair already has a row, insert otherwise, so saving the same pair again
        // rewrites its row instead of adding one.
        if (isExist){
            db.execSQL("update batchLabelOption"
                            + " set " + "start_label_id" + "=?,"
                            + "end_label_id" +"=? where"
                            +" "+ "option_type" +"=?"
                            +" AND "+"option_id"+"=?",
                    new Object[]{
                            bean.getStart(), bean.getEnd() ,optionType,optionId
                    });
        }else {
            db.execSQL("insert into batchLabelOption"
                            + " (" + "start_label_id" + "," + "end_label_id" + ","
                            + "option_type" + "," + "option_id" + ")"
                            + " values(?,?,?,?)",
                    new Object[]{
                            bean.getStart(), bean.getEnd(),optionType,optionId
                    });
        }
        // The id of the pair's single row is read back after the insert or update. No row gives
        // -1.
        Cursor cursor = db.rawQuery("select id from batchLabelOption where option_type=? AND option_id=?",
                new String[]{String.valueOf(optionType),String.valueOf(optionId)});
        if (cursor.moveToNext()){
            key = cursor.getInt(0);
            LogUtil.e("echo","key:"+key);
        }else {
            key = -1;
        }
        cursor.close();
        db.close();
        return key;

    }

    /**
     * 是否已经存在某种类型某种项目的批量录入
     */
    @Override
    public boolean hasExistOptionBatchInfo(SQLiteDatabase db,int optionType,int optionId){
        // Counts the rows for the pair and returns true for a count of one or more; the caller
        // owns the handle and closes it.
        boolean result = false;
        Cursor cursor = db.rawQuery("select count(id) as count from batchLabelOption"
                +" where "+"option_type"+"=?"
                +" AND "+"option_id"+"=?",new String[]{String.valueOf(optionType),String.valueOf(optionId)});
        if (cursor.moveToNext()){
            int count = cursor.getInt(0);
            if (count > 0){
                result = true;
            }
        }
        cursor.close();

        return result;
    }

    /**
     * 查询批量个数
     */
    @Override
    public int queryBatchCountById(int optionType, int optionId) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from batchLabelOption"
                        + " where "+"option_type"+"=?"+" AND "+"option_id"
                        +" = ?",
                new String[]{String.valueOf(optionType),String.valueOf(optionId)});
        // Only the first matching row is read, and no row gives 0. Both ids are divided by 10000
        // before subtracting. For example, start 1230001 and end 1250009 become 123 and 125, so
        // the count is 125 - 123 + 1 = 3.
        if (cursor.moveToNext()){
            long startLabel = cursor.getLong(cursor.getColumnIndex("start_label_id"))/10000;
            long endLabel = cursor.getLong(cursor.getColumnIndex("end_label_id"))/10000;
            count = (int) (endLabel -startLabel +1);
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * 获取批量
     */
    @Override
    public Prot20002ReqBatchBean queryBatchBeanById(int optionType, int optionId) {
        Prot20002ReqBatchBean result = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from batchLabelOption"
                        + " where "+"option_type" +"=?"
                        + " AND "+"option_id"+" = ?",
                new String[]{String.valueOf(optionType),String.valueOf(optionId)});
        // Only the first matching row is mapped; when none matches, null is returned.
        if (cursor.moveToNext()){
            result = getBatchBean(cursor);
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 是否存在批量录入
     */
    @Override
    public boolean hasExistBatchLabel(String startStr,String endStr,int optionType,int optionId) {
        // The result is true when either check matches. The first is any single label of this type
        // within start to end, inclusive. The second is any other batch of this type that overlaps
        // the range.
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where "
                        + "label_id" + ">=?" + " AND " + "label_id"
                        + "<=?" + " AND " + "option_type" + " = ?", new String[]{startStr, endStr, String.valueOf(optionType)});
        if (cursor.moveToNext()){
            int count = cursor.getInt(0);
            LogUtil.d("echo","\u5355\u6807\u5b58\u5728\uff1a" + count);
            if (count > 0)
                result = true;
        }
        cursor.close();
        // Both bounds must parse as decimal longs; otherwise NumberFormatException is thrown here.
        long start = Long.parseLong(startStr);
        long end = Long.parseLong(endStr);
        // Four counts cover the overlap cases, and each excludes rows with this option_id so the
        // batch being edited is not counted against itself. s1: another batch starts inside the
        // range. s2: another range contains the new start. s3: another range contains the whole
        // new range. s4: another range lies inside the new one. For a new range 100–200, a batch
        // of 150–300 matches s1 and one of 50–120 matches s2.
        String s1 = "SELECT COUNT(id) as count FROM batchLabelOption"
                +" where "+"option_type"+"="+optionType
                +" AND "+"start_label_id"+" >="+start
                +" AND "+"start_label_id"+"<="+end
                +" AND option_id <> "+optionId;
        String s2 = " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption"
                +" where "+"option_type"+"="+optionType
                +" AND "+"start_label_id"+" <="+start
                +" AND "+"end_label_id"+">="+start
                +" AND option_id <> "+optionId;
        String s3 = " UNION ALL SELECT COUNT(id) as count FROM batchLabelOption"
                +" where "+"option_type"+"="+optionType
                +" AND "+"start_label_id"+" <="+start
                +" AND "+"end_label_id"+">="+end
                +" AND option_id <> "+optionId;
        String s4 = " UNION ALL SELECT COUNT(id)as count FROM batchLabelOption"
                +" where "+"option_type"+"="+optionType
                +" AND "+"start_label_id"+" >="+start
                +" AND "+"end_label_id"+"<="+end
                +" AND option_id <> "+optionId;
        Cursor cursorBatch = db.rawQuery(s1 + s2 + s3 + s4,null);
        // UNION ALL returns one count row per case, four in all; any nonzero count sets the
        // result.
        while (cursorBatch.moveToNext()){
            int count = cursorBatch.getInt(0);
            if (count > 0) {
                LogUtil.d("echo","\u6279\u91cf\u5b58\u5728\uff1a"+count);
                result = true;
            }
        }
        cursorBatch.close();
        db.close();

        return result;
    }

    /**
     * 从游标读取批量bean
     */
    @Override
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        // Both ids are read as strings from columns found by name, so the cursor must include
        // start_label_id and end_label_id. The cursor position is not moved.
        Prot20002ReqBatchBean batchBean = new Prot20002ReqBatchBean();
        batchBean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        batchBean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return batchBean;
    }


}
