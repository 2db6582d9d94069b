/*
 * Stores and queries single scanned label rows in the singleLabelOption table, on a SQLite
 * database opened through SheepExDBHelper. Each row is keyed by an operation type (option_type)
 * and an owning record id (option_id). Every method that touches the database opens a connection
 * from the helper and closes it before returning, so no connection is kept between calls. The two
 * existence checks also look at batchLabelOption ranges, so a label counts as present whether it
 * was entered on its own or falls inside a batch. List queries return the newest rows first,
 * ordered by id descending.
 */
package cn.net.dalnemex.cpzshandset.db.dal.sheepEx;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.db.SheepExDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

import java.util.ArrayList;
import java.util.List;

public class SheepExSingleLabelDal extends SingleLabelDalImpl {

    /**
     * Sole source of connections for every query and update below; it is created once per instance
     * and shared by all of them.
     */
    private SheepExDBHelper helper;

    public SheepExSingleLabelDal(Context context){
        helper = new SheepExDBHelper(context);
    }

    @Override
    public void insertLabel(SingleLabelOptionBean labelBean) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // Only the three key columns are written; id and labelStatus are left to the table
        // definition. The same label can be inserted twice, because nothing here checks for it
        // first.
        db.execSQL("insert into singleLabelOption (label_id,option_type,option_id) values(?,?,?)",
                new Object[]{labelBean.getLabel_id(), labelBean.getOption_type(), labelBean.getOption_id()});

        db.close();
    }

    @Override
    public void deleteLabelById(int optionType, int optionId) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // Removes every single label of one owning record in one statement. Batch ranges in
        // batchLabelOption are not touched.
        db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?"
                ,new Object[]{optionType,optionId});
        db.close();
    }

    @Override
    public void deleteLabelByLabelId(SingleLabelOptionBean labelBean) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // A row is removed only when all three values match, and every duplicate row that matches
        // is removed.
        db.execSQL("delete from singleLabelOption where option_type=? AND option_id=? AND label_id=?",
                new Object[]{labelBean.getOption_type(), labelBean.getOption_id(), labelBean.getLabel_id()});
        db.close();
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelById(int operationType,int optionId) {
        List<SingleLabelOptionBean> labelList = new ArrayList<SingleLabelOptionBean>();

        SQLiteDatabase db = helper.getReadableDatabase();

        // Both ints are bound as strings because rawQuery only takes String arguments. Each row is
        // mapped by getLabelBean, so this needs select * to supply all five columns it reads.
        Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? AND option_id=? order by id desc", new String[]{String.valueOf(operationType), String.valueOf(optionId)});
        while(cursor.moveToNext()){
            labelList.add(getLabelBean(cursor));
        }
        cursor.close();
        db.close();

        return labelList;
    }


    /**
     * Reads a batch range from the cursor's current row. The cursor must contain start_label_id
     * and end_label_id, which only a batchLabelOption query provides; none of the queries in this
     * class select them.
     */
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean batchBean = new Prot20002ReqBatchBean();
        batchBean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        batchBean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return batchBean;
    }


    @Override
    public SingleLabelOptionBean getLabelBean(Cursor cursor) {
        // Maps the cursor's current row without moving it. It needs id, label_id, option_id,
        // option_type and labelStatus, so it fits the select * queries but not the label_id-only
        // query further down.
        SingleLabelOptionBean labelBean = new SingleLabelOptionBean();
        labelBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        labelBean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        labelBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        labelBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        labelBean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return labelBean;
    }

    @Override
    public boolean hasExistSingleLabel(String labelId, int labelType) {
        boolean flag = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // count() always returns exactly one row, so the loop reads it once, and flag becomes true
        // when at least one single label matches.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?",
                new String[]{labelId, String.valueOf(labelType)});
        while(cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if(count > 0) {
                flag = true;
            }
        }
        cursor.close();
        // Second check: the label also counts as present when it lies between start_label_id and
        // end_label_id of any batch of the same option_type, whatever its option_id. Either check
        // alone can set flag.
        Cursor batchCursor  = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?",
                new String[]{labelId, labelId, String.valueOf(labelType)});
        while(batchCursor.moveToNext()) {
            int count = batchCursor.getInt(0);
            if(count > 0) {
                flag = true;
            }
        }
        batchCursor.close();

        // Closed only after both cursors are done, because both queries run on this one
        // connection.
        db.close();

        return flag;
    }

    @Override
    public boolean isMaxLimitCount(int operationType,int optionId) {
        boolean isMax = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(operationType), String.valueOf(optionId)});
        while(cursor.moveToNext()) {
            int count = cursor.getInt(0);
            // The limit is inclusive, so 1999 rows give false and 2000 rows give true.
            if(count >= 2000) {
                isMax = true;
            }
        }
        cursor.close();
        db.close();

        return isMax;
    }

    @Override
    public int queryLabelCountById(int operationType,int optionId) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?",
                new String[]{String.valueOf(operationType), String.valueOf(optionId)});
        while(cursor.moveToNext()) {
            // The single count row replaces the initial 0, so a record with no labels still
            // returns 0.
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();

        return count;
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int operationType) {
        List<SingleLabelOptionBean> labelList = new ArrayList<SingleLabelOptionBean>();

        SQLiteDatabase db = helper.getReadableDatabase();

        // Unlike queryAllLabelById, this spans every owning record of the type.
        Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? order by id desc", new String[]{String.valueOf(operationType)});
        while(cursor.moveToNext()){
            labelList.add(getLabelBean(cursor));
        }
        cursor.close();
        db.close();

        return labelList;
    }

    @Override
    public boolean hasExistSingleLabelInAId(String labelId, int labelType,int optionId) {
        boolean flag = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Same two-step check as hasExistSingleLabel, but both the single and the batch query are
        // narrowed to one owning record through option_id.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ? AND option_id = ?",new String[]{labelId, String.valueOf(labelType), String.valueOf(optionId)});
        while(cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if(count > 0) {
                flag = true;
            }
        }
        cursor.close();
        Cursor batchCursor  = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=? AND option_id = ?",
                new String[]{labelId, labelId, String.valueOf(labelType), String.valueOf(optionId)});
        while(batchCursor.moveToNext()) {
            int count = batchCursor.getInt(0);
            if(count > 0) {
                flag = true;
            }
        }
        batchCursor.close();

        db.close();

        return flag;
    }

    @Override
    public List<String> queryAllLabelStrById(int operationType, int optionId) {
        List<String> labelList = new ArrayList<String>();

        SQLiteDatabase db = helper.getReadableDatabase();

        // Selects only label_id, so column 0 is the label string. The order matches
        // queryAllLabelById.
        Cursor cursor = db.rawQuery("select label_id from singleLabelOption where option_type = ? AND option_id=? order by id desc", new String[]{String.valueOf(operationType), String.valueOf(optionId)});
        while(cursor.moveToNext()){
            labelList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();

        return labelList;
    }


    @Override
    public void updateLableStatusById(List<String> labelList, int labelType, int optionId, int status) {
        // One connection serves the whole loop. Each update is its own statement with no explicit
        // transaction, so if one fails, the earlier updates stay applied. An empty list changes
        // nothing.
        SQLiteDatabase db = helper.getWritableDatabase();

        for (String labelId : labelList) {
            db.execSQL("update singleLabelOption set labelStatus=? where label_id=? AND option_type=? AND option_id=?"
                    ,new Object[]{status,labelId,labelType,optionId});
        }

        db.close();
    }

}
