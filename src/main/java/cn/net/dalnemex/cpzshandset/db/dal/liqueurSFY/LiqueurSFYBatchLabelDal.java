/*
 * Manages batchLabelOption rows, each holding a label id range (start_label_id to end_label_id)
 * tied to an operation by option_type and option_id. insertBatch checks through
 * hasExistOptionBatchInfo and then updates or inserts, so repeated saves for one operation pair
 * rewrite the existing row rather than adding another. The two overlap checks test a requested
 * range against singleLabelOption labels and against the stored ranges of other operations. Most
 * methods open and close their own database. hasExistOptionBatchInfo works on a handle the caller
 * passes in and leaves it open, and getBatchBean only reads the caller's cursor.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.BatchLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

public class LiqueurSFYBatchLabelDal extends BatchLabelDalImpl {

    private LiqueurSFYDBHelper helper;



    public LiqueurSFYBatchLabelDal(Context context) {
        this.helper = new LiqueurSFYDBHelper(context);

    }




    @Override
    public void updateBatchLabelById(int id, Prot20002ReqBatchBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Targets a row by its own id rather than by option_type and option_id.
        db.execSQL("update batchLabelOption set start_label_id=?,end_label_id=? where id=?",
                new Object[]{bean.getStart(), bean.getEnd(),id});
        db.close();
    }



    @Override
    public void deleteAllBatch() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Clears every batch row of every option type.
        db.execSQL("delete from batchLabelOption");
        db.close();
    }




    @Override
    public void deleteBatchByType(int optionType) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes all batches of one option type, whatever their option_id.
        db.execSQL("delete from batchLabelOption where option_type = ? ",
                new Object[]{optionType});
        db.close();
    }

    /** 根据操作类型和操作id删除批量 */
    @Override
    public void deleteBatchById(int optionType, int optionId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from batchLabelOption where option_type = ? AND option_id = ?",
                new Object[]{optionType, optionId});
        db.close();
    }



    /**
     * 插入批量信息
     * @param optionType
     * @param optionId
     * @param bean
     */
    @Override
    public int insertBatch(int optionType,int optionId , Prot20002ReqBatchBean bean) {
        // This handle is passed to hasExistOptionBatchInfo, which relies on it still being open
        // and does not close it.
        SQLiteDatabase db = helper.getWritableDatabase();
        //先查，再执行插入或更新
        /*
        * 判断该批量信息是否存在
        */
        if(hasExistOptionBatchInfo(db,optionType,optionId)){
            //存在则进行更新
            db.execSQL("update batchLabelOption set start_label_id=?,end_label_id=? where option_type=? AND option_id=?",
                    new Object[]{bean.getStart(), bean.getEnd(), optionType, optionId});
        }else{
            //不存在则插入
            db.execSQL("insert into batchLabelOption (start_label_id,end_label_id,option_type,option_id) values(?,?,?,?)",
                    new Object[]{bean.getStart(), bean.getEnd(), optionType, optionId});
        }


        // Must run before db.close(); reads the id of the option's one row after insert or update.
        Cursor cs = db.rawQuery("select id from batchLabelOption where option_type=? AND option_id=?",
                new String[]{String.valueOf(optionType),String.valueOf(optionId)});
        // Stays -1 if the select finds no row.
        int option_id = -1;

        if (cs.moveToNext()) {
            option_id = cs.getInt(0);
            // Logs the row id that the method returns.
            LogUtil.e("echo","key:"+option_id);
        }
        cs.close();
        db.close();
        return option_id;
    }


    /**
     * 查询批量信息是否已存在
     * @param db
     * @param optionType
     * @param optionId
     * @return
     */
    @Override
    public boolean hasExistOptionBatchInfo(SQLiteDatabase db,int optionType,int optionId) {
        // COUNT always yields exactly one row, so a value above zero means the pair already has a
        // batch row.
        Cursor cursor = db.rawQuery("select count(id) as count from batchLabelOption where option_type=? AND option_id=?",
                new String[]{String.valueOf(optionType),String.valueOf(optionId)});
        boolean isExist = false;
        if(cursor.moveToNext()){
            if(cursor.getInt(0)>0){
                isExist = true;
            }
        }
        cursor.close();
        // The database belongs to the caller and is left open.
        return isExist;
    }


    @Override
    public int queryBatchCountById(int optionType, int optionId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only the first matching row is used.
        Cursor cursor = db.rawQuery(
                "select * from batchLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(optionType),String.valueOf(optionId)});
        int num = 0;
        if (cursor.moveToNext()) {
             // Both ends are divided by 10000 with integer division before subtracting. For
             // example, start 120000 and end 149999 give 14 - 12 + 1 = 3. The method returns 0
             // when no row matches.
             num = (int)(cursor.getLong(cursor.getColumnIndex("end_label_id"))/10000
                    - cursor.getLong(cursor.getColumnIndex("start_label_id"))/10000 + 1);
        }
        cursor.close();
        db.close();
        return num;
    }


    /**
     * 根据操作类型和操作id查询激活批量信息
     */
    @Override
    public Prot20002ReqBatchBean queryBatchBeanById(int optionType, int optionId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from batchLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(optionType),String.valueOf(optionId)});
        // null means the operation has no batch row.
        Prot20002ReqBatchBean bean = null;
        if (cursor.moveToNext()) {
            bean = getBatchBean(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    @Override
    public boolean hasExistBatchLabel(String startId,String endId,int optionType,int optionId) {

        SQLiteDatabase db = helper.getReadableDatabase();
        // Counts single labels of this option type that fall inside the requested range, whatever
        // their option_id.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND option_type = ?",
                new String[]{startId,endId,String.valueOf(optionType)});

        boolean isExist = false;
        if(cursor.moveToNext()){
            int count = cursor.getInt(0);
            LogUtil.d("echo","单标存在："+count);
            if(count>0){
                isExist = true;
            }
        }
        cursor.close();

        // Both ids must be numeric strings; Long.parseLong throws NumberFormatException otherwise.
        long begLabelId = Long.parseLong(startId);
        long endLabelId = Long.parseLong(endId);
        // The four OR branches catch a stored batch that starts inside the range, one that
        // contains the range start, one that covers the whole range, and one lying inside it. With
        // range 100 to 200, a stored 150 to 300 matches the first branch. Rows with the same
        // option_id are excluded, so an operation's own saved batch does not count against it.
        Cursor batchCursor = db.rawQuery("SELECT COUNT(id) as count "+
                        "FROM batchLabelOption WHERE ((start_label_id >= "+begLabelId+" AND start_label_id<="+endLabelId+")  OR (start_label_id <="+begLabelId+" AND end_label_id>="+begLabelId+") OR (start_label_id <="+begLabelId+" AND end_label_id>="+endLabelId+") OR (start_label_id >="+begLabelId+" AND end_label_id<="+endLabelId+")) AND (option_type = "+optionType+" AND option_id <> "+optionId+")",
                        null);



        // COUNT returns a single row, so this loop runs once.
        while (batchCursor.moveToNext()){
            int count = batchCursor.getInt(0);
            if(count>0){
                LogUtil.d("echo","批量存在："+count);
                isExist =true;
            }
        }
        batchCursor.close();
        db.close();
        // true if either the single-label count or the batch count found at least one row.
        return isExist;
    }

    @Override
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean bean = new Prot20002ReqBatchBean();
        // Start and end are read as strings, whatever type the columns hold.
        bean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        bean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return bean;
    }

    @Override
    public boolean hasExistBatchLabelInTwoType(String startId, String endId, int optionType, int OtherOptionType, int optionId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Single labels of either option type count as a clash.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id>=? AND label_id<=? AND (option_type = ? OR option_type = ?)",
                new String[]{startId,endId,String.valueOf(optionType),String.valueOf(OtherOptionType)});

        boolean isExist = false;
        if(cursor.moveToNext()){
            int count = cursor.getInt(0);
            LogUtil.d("echo","单标存在："+count);
            if(count>0){
                isExist = true;
            }
        }
        cursor.close();

        long begLabelId = Long.parseLong(startId);
        long endLabelId = Long.parseLong(endId);
        // Uses the same four overlap branches. A stored batch clashes if it belongs to the main
        // type under a different option_id, or to the other type under any option_id.
        Cursor batchCursor = db.rawQuery("SELECT COUNT(id) as count "+
                        "FROM batchLabelOption WHERE ((start_label_id >= "+begLabelId+" AND start_label_id<="+endLabelId+")  OR (start_label_id <="+begLabelId+" AND end_label_id>="+begLabelId+") OR (start_label_id <="+begLabelId+" AND end_label_id>="+endLabelId+") OR (start_label_id >="+begLabelId+" AND end_label_id<="+endLabelId+")) AND ((option_type = "+optionType+" AND option_id <> "+optionId+") OR (option_type = "+OtherOptionType+"))",
                null);



        // Runs once because COUNT yields a single row.
        while (batchCursor.moveToNext()){
            int count = batchCursor.getInt(0);
            if(count>0){
                LogUtil.d("echo","当前激活列表中批量存在："+count);
                isExist =true;
            }
        }
        batchCursor.close();
        db.close();
        return isExist;
    }
}
