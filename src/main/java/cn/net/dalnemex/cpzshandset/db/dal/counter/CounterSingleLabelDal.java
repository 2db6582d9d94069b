/*
 * Stores and queries scanned labels for counter operations in the singleLabelOption table, where
 * each row ties a label_id to an option_type and an option_id and carries a labelStatus. Every
 * method gets a database from the CounterDBHelper held by the instance, runs one statement or
 * query, and closes the database before returning, so no connection or cursor outlives a call.
 * Whole rows are mapped through getLabelBean, while the label-only queries read column 0 directly.
 * Methods built on the HandsetOperation constants treat counter-sale and returned-goods rows as
 * one group.
 */
package cn.net.dalnemex.cpzshandset.db.dal.counter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.CounterDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelWithOptBean;

import java.util.ArrayList;
import java.util.List;

public class CounterSingleLabelDal extends SingleLabelDalImpl{

    /**
     * Created once per instance; each method asks it for a fresh database handle instead of
     * keeping one open between calls.
     */
    private CounterDBHelper helper;

    public CounterSingleLabelDal(Context context) {
        helper = new CounterDBHelper(context);
    }

    @Override
    public void insertLabel(SingleLabelOptionBean bean) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        // Only label_id, option_type and option_id are written, so id, labelStatus and create_date
        // take whatever the table defines. No duplicate or size check happens here;
        // hasExistSingleLabel and isMaxLimitCount are separate calls for those.
        sqLiteDatabase.execSQL("insert into singleLabelOption (label_id,option_type,option_id) values(?,?,?)",
                new Object[]{bean.getLabel_id(), bean.getOption_type(), bean.getOption_id()});
        sqLiteDatabase.close();
    }

    @Override
    public void deleteLabelById(int option_type, int option_id) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // Removes every label of one type and option id pair, for example all labels under
        // option_id 5 of a type, while other option ids of the same type stay.
        sqLiteDatabase.execSQL("delete from singleLabelOption where option_type=? AND option_id=?", new Object[]{option_type, option_id});
        sqLiteDatabase.close();
    }

    @Override
    public void deleteLabelByLabelId(SingleLabelOptionBean bean) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // Although a whole bean is passed, only its option_type and row id are used to match, not
        // its label_id.
        sqLiteDatabase.execSQL("delete from singleLabelOption where option_type=? AND id=?", new Object[]{bean.getOption_type(), bean.getId()});
        sqLiteDatabase.close();
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelById(int option_type, int option_id) {
        List<SingleLabelOptionBean> labelOptionBeanList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // Higher ids come first, and all columns are selected because getLabelBean reads each one
        // by name.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from singleLabelOption where option_type = ? AND option_id=? order by id desc", new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            labelOptionBeanList.add(getLabelBean(cursor));
        }
        cursor.close();
        sqLiteDatabase.close();
        return labelOptionBeanList;
    }

    @Override
    public SingleLabelOptionBean getLabelBean(Cursor cursor) {
        SingleLabelOptionBean bean = new SingleLabelOptionBean();
        // Columns are found by name, so the cursor must come from a query that selects id,
        // label_id, option_id, option_type and labelStatus, as the select * queries here do.
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        bean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        bean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        bean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return bean;
    }

    @Override
    public boolean hasExistSingleLabel(String label_id, int option_type) {
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // option_id is not part of the match, so a label recorded under any option of the type
        // counts as existing.
        Cursor cursor = sqLiteDatabase.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?", new String[]{label_id, String.valueOf(option_type)});
        int count = 0;
        // count() always yields exactly one row, so this loop reads the value once.
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        sqLiteDatabase.close();
        return count > 0;
    }

    @Override
    public boolean isMaxLimitCount(int option_type, int option_id) {
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?", new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        sqLiteDatabase.close();
        // The cap is 2000 rows per type and option id: with 1999 rows this gives false and with
        // 2000 it gives true.
        return count >= 2000;
    }

    @Override
    public int queryLabelCountById(int option_type, int option_id) {
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // Same count as isMaxLimitCount, but the number itself is returned instead of being
        // compared with 2000.
        Cursor cursor = sqLiteDatabase.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?", new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        sqLiteDatabase.close();
        return count;
    }


    @Override
    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int option_type) {
        List<SingleLabelOptionBean> labelOptionBeanList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from singleLabelOption where option_type = ? order by id desc", new String[]{String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            labelOptionBeanList.add(getLabelBean(cursor));
        }
        cursor.close();
        sqLiteDatabase.close();
        return labelOptionBeanList;
    }

    @Override
    public List<String> queryAllLabelStrById(int option_type, int option_id) {
        List<String> labels = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // Reading column 0 works because label_id is the only selected column; the order matches
        // queryAllLabelById.
        Cursor cursor = sqLiteDatabase.rawQuery("select label_id from singleLabelOption where option_type = ? AND option_id=? order by id desc", new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            labels.add(cursor.getString(0));
        }
        cursor.close();
        sqLiteDatabase.close();
        return labels;
    }

    @Override
    public void updateLableStatusById(List<String> labels, int option_type,int option_id, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One UPDATE per label, each applied on its own. An empty list changes nothing, and unlike
        // updateLableStatusInSaleAndReturned there is no null check, so a null list fails here.
        for (String label:labels) {
            db.execSQL("update singleLabelOption set labelStatus=? where label_id=? AND option_type=? AND option_id=?", new Object[]{status,label,option_type,option_id});
        }
        db.close();
    }

    @Override
    public List<SingleLabelWithOptBean> queryCounterSaleAndReturned() {
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        List<SingleLabelWithOptBean> labelList = new ArrayList<>();
        // Ordered by id ascending, unlike the other list queries, with sale and return rows mixed
        // in one list.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from singleLabelOption where option_type=? or option_type=? order by id asc", new String[]{String.valueOf(HandsetOperation.OPERATION_COUNTER_SALE_CONSTANT.getOption()),String.valueOf(HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT.getOption())});
        while (cursor.moveToNext()) {
            SingleLabelWithOptBean bean = new SingleLabelWithOptBean();
            bean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
            // create_date is read here but not in getLabelBean, so this mapping is the only place
            // in this class that returns it.
            bean.setCreate_time(cursor.getString(cursor.getColumnIndex("create_date")));
            // 1 = counter sale, 2 = returned goods
            bean.setOpt(cursor.getInt(cursor.getColumnIndex("option_type"))== HandsetOperation.OPERATION_COUNTER_SALE_CONSTANT.getOption() ? 1 : 2);
            labelList.add(bean);
        }
        cursor.close();
        sqLiteDatabase.close();
        return labelList;
    }

    @Override
    public void deleteLabelByOptionType(int option_type) {
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        // Clears every label of the type, whatever its option id.
        sqLiteDatabase.execSQL("delete from singleLabelOption where option_type=?", new Object[]{option_type});
        sqLiteDatabase.close();
    }

    @Override
    public List<String> queryAllLabelStrDistinctSaleAndReturned() {
        List<String> labels = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // DISTINCT merges a label that appears in both a sale and a return, or appears more than
        // once, into a single entry. No ORDER BY is given, so the order of the list is not
        // defined.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT label_id FROM singleLabelOption WHERE option_type=? OR option_type=?", new String[]{String.valueOf(HandsetOperation.OPERATION_COUNTER_SALE_CONSTANT.getOption()),String.valueOf(HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT.getOption())});
        while (cursor.moveToNext()) {
            labels.add(cursor.getString(0));
        }
        cursor.close();
        sqLiteDatabase.close();
        return labels;
    }

    @Override
    public void updateLableStatusInSaleAndReturned(List<String> labels, int status) {
        // A null list means there is nothing to update, and no database is opened.
        if (labels == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String label:labels) {
            // The parentheses keep the OR inside the type test. Without them, every returned-goods
            // row would match no matter what its label_id is.
            db.execSQL("update singleLabelOption set labelStatus=? where label_id=? AND (option_type=? OR option_type=?)", new Object[]{status, label,
                    HandsetOperation.OPERATION_COUNTER_SALE_CONSTANT.getOption(), HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT.getOption()});
        }
        db.close();
    }
}
