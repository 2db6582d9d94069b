/*
 * Stores and queries single-label rows in the singleLabelOption table of the database opened
 * through JinLiquorDBHelper, each row tying a label_id to one operation by option_type and
 * option_id, with a label_mode and a labelStatus. Every method takes its own readable or writable
 * database from the helper and closes it before returning, so calls share no open connection and
 * need no set order. Reads turn rows into beans through getLabelBean. The existence checks also
 * look in batchLabelOption, where a label counts as present when it falls inside a stored
 * start/end range.
 */
package cn.net.dalnemex.cpzshandset.db.dal.jinLiquor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.db.JinLiquorDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能： 单标数据库操作类
 */
public class JinLiquorSingleLabelDal extends SingleLabelDalImpl {

    /**
     * Built once in the constructor; each method asks it for a fresh database and closes that
     * database itself.
     */
    private JinLiquorDBHelper helper;

    public JinLiquorSingleLabelDal(Context context) {
        helper = new JinLiquorDBHelper(context);
    }

    @Override
    public void insertLabel(SingleLabelOptionBean single) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // id and labelStatus are not written, so they get whatever the table gives an omitted
        // column; duplicates are not checked here, so callers use hasExistSingleLabel or
        // hasExistSingleLabelInAId first.
        database.execSQL("insert into singleLabelOption (label_id,option_type,option_id,label_mode) values(?,?,?,?)", new Object[] {single.getLabel_id(), single.getOption_type(),single.getOption_id(),single.getLabel_mode()});
        database.close();
    }

    @Override
    public void deleteLabelById(int option_type, int option_id) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Removes every label of one operation at once, whatever its label_id; no matching rows is
        // not an error.
        database.execSQL("delete from singleLabelOption where option_type=? AND option_id=?", new Object[]{option_type, option_id});
        database.close();
    }

    @Override
    public void deleteLabelByLabelId(SingleLabelOptionBean single) {
        SQLiteDatabase database = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("delete from singleLabelOption where ");
        // All three keys must match, so only this label leaves this operation; the same label_id
        // under another option_id stays.
        sql.append("option_type=? AND option_id=? AND label_id=?");
        database.execSQL(sql.toString(), new Object[]{single.getOption_type(), single.getOption_id(),single.getLabel_id()});
        database.close();
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelById(int option_type, int option_id) {
        List<SingleLabelOptionBean> list = new ArrayList<SingleLabelOptionBean>();
        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("select * from singleLabelOption where ");
        // Highest id first; the int keys are bound as strings, as rawQuery takes only string
        // arguments.
        sql.append("option_type = ? AND option_id=? order by id desc");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(option_type),String.valueOf(option_id)});
        // No match gives an empty list, never null.
        while(cursor.moveToNext()) {
            list.add(getLabelBean(cursor));
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Reads start_label_id and end_label_id, so the cursor must come from a query holding those
     * columns, such as one on batchLabelOption; both range ends are kept as strings.
     */
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean bean = new Prot20002ReqBatchBean();
        bean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        bean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return bean;
    }

    /**
     * Needs all six columns in the cursor; getColumnIndex returns -1 for a missing column and the
     * read then fails, so it fits the "select *" queries here but not a cursor holding label_id
     * alone.
     */
    @Override
    public SingleLabelOptionBean getLabelBean(Cursor cursor) {
        SingleLabelOptionBean bean = new SingleLabelOptionBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        bean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        bean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        bean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        bean.setLabel_mode(cursor.getInt(cursor.getColumnIndex("label_mode")));
        return bean;
    }


    @Override
    public boolean hasExistSingleLabel(String label_id, int option_type) {
        // Only ever set to true, so a hit in the first table is not undone by a miss in the
        // second.
        boolean flag = false;
        SQLiteDatabase database = helper.getReadableDatabase();
        // First check: an exact label_id under this option_type, in any operation.
        Cursor cursor = database.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?", new String[]{label_id, String.valueOf(option_type)});
        if(cursor.moveToNext()){
            int count = cursor.getInt(0);
            if(count > 0){
                flag = true;
            }
        }
        cursor.close();
        // label_id is bound twice so a row matches when start <= label <= end; for example a
        // stored range "100" to "200" covers label "150".
        cursor = database.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?", new String[]{label_id, label_id, String.valueOf(option_type)});
        if(cursor.moveToNext()){
            int count = cursor.getInt(0);
            if(count > 0){
                flag = true;
            }
        }
        cursor.close();
        // Both cursors are closed before the database they came from.
        database.close();
        return flag;
    }

    @Override
    public boolean isMaxLimitCount(int option_type, int option_id) {
        boolean flag = false;
        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("select count(id) as count from singleLabelOption where ");
        sql.append("option_type=? AND option_id = ?");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        if(cursor.moveToNext()){
            int count = cursor.getInt(0);
            // Fixed cap on labels per operation: a count of 1999 returns false, 2000 or more
            // returns true.
            if(count >= 2000){
                flag = true;
            }
        }
        cursor.close();
        database.close();
        return flag;
    }

    @Override
    public int queryLabelCountById(int option_type, int option_id) {
        // Stays 0 if the count query returns no row.
        int count = 0;
        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("select count(id) as count from singleLabelOption where ");
        sql.append("option_type=? AND option_id = ?");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(option_type),String.valueOf(option_id)});
        if(cursor.moveToNext()){
            count = cursor.getInt(0);
        }
        cursor.close();
        database.close();
        return count;
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int option_type) {
        List<SingleLabelOptionBean> list = new ArrayList<SingleLabelOptionBean>();
        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("select * from singleLabelOption where ");
        sql.append("option_type = ? order by id desc");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(option_type)});
        while(cursor.moveToNext()) {
            list.add(getLabelBean(cursor));
        }
        cursor.close();
        database.close();
        return list;
    }

    @Override
    public boolean hasExistSingleLabelInAId(String label_id, int option_type, int option_id) {
        boolean flag = false;
        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("select count(id) as count from singleLabelOption where ");
        sql.append("label_id=? AND option_type = ? AND option_id = ?");
        // Same two-table check as hasExistSingleLabel, but each table is also narrowed to this
        // option_id, so a label held by another operation does not count.
        Cursor cursor = database.rawQuery(sql .toString(), new String[]{label_id, String.valueOf(option_type), String.valueOf(option_id)});
        if(cursor.moveToNext()){
            int count = cursor.getInt(0);
            if(count > 0){
                flag = true;
            }
        }
        cursor.close();
        // Range match as in hasExistSingleLabel, now limited to the same operation.
        cursor = database.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=? AND option_id = ?", new String[]{label_id, label_id, String.valueOf(option_type), String.valueOf(option_id)});
        if(cursor.moveToNext()){
            int count = cursor.getInt(0);
            if(count > 0){
                flag = true;
            }
        }
        cursor.close();
        database.close();
        return flag;
    }


    @Override
    public List<String> queryAllLabelStrById(int option_type, int option_id) {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase database = helper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("select label_id from singleLabelOption where ");
        sql.append("option_type = ? AND option_id=? order by id desc");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{String.valueOf(option_type),String.valueOf(option_id)});
        while(cursor.moveToNext()) {
            // Column 0 is label_id, the only selected column.
            list.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        return list;
    }

    @Override
    public void updateLableStatusById(final List<String> labelIdList, int option_type, int option_id, int labelStatus) {
        SQLiteDatabase database = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("update singleLabelOption set labelStatus=? where ");
        sql.append("label_id=? AND option_type=? AND option_id=?");
        // One update per label; an id with no row changes nothing, and an empty list only opens
        // and closes the database. No transaction is opened, so each statement commits on its own.
        for(String labelId : labelIdList){
            database.execSQL(sql.toString(), new Object[]{labelStatus, labelId, option_type, option_id});
        }
        database.close();
    }

}
