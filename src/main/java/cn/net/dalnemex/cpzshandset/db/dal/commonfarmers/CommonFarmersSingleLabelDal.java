/*
 * Records individual scanned labels in the singleLabelOption table against an operation, which is
 * identified by an option_type and option_id pair, and answers questions about them. The existence
 * checks also consult batchLabelOption, where a stored start and end pair covers a range of
 * labels, so a label counts as present whether it was stored alone or falls inside a batch.
 * queryAllLabelStrById and updateLableStatusById work as a pair: the first lists the label ids of
 * one operation, and the second sets labelStatus on each of them. Every method opens and closes
 * its own database.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonfarmers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.db.CommonFarmersHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersSingleLabelDal extends SingleLabelDalImpl {
    private CommonFarmersHelper helper;

    public CommonFarmersSingleLabelDal(Context context) {
        helper = new CommonFarmersHelper(context);
    }

    @Override
    public void insertLabel(SingleLabelOptionBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // labelStatus is not written here, so a new row takes whatever the table gives that
        // column.
        String sql = "insert into singleLabelOption (label_id,option_type,option_id) values" + "(?,?,?)";
        db.execSQL(sql, new Object[]{bean.getLabel_id(), bean.getOption_type(), bean.getOption_id()});
        db.close();
    }

    @Override
    public void deleteLabelById(int option_type, int option_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every label of one operation. deleteLabelByLabelId, by contrast, removes only
        // the rows with a given label_id.
        String sql = "delete from singleLabelOption where option_type=? AND option_id=?";
        db.execSQL(sql, new Object[]{option_type, option_id});
        db.close();
    }

    @Override
    public void deleteLabelByLabelId(SingleLabelOptionBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // If the same label_id was stored more than once for the operation, all of those rows are
        // removed.
        String sql = "delete from singleLabelOption where option_type=? AND option_id=? AND label_id=?";
        db.execSQL(sql, new Object[]{bean.getOption_type(), bean.getOption_id(), bean.getLabel_id()});
        db.close();
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelById(int option_type, int option_id) {
        List<SingleLabelOptionBean> list = new ArrayList<SingleLabelOptionBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from singleLabelOption where option_type = ? AND option_id=?" +
                " order by id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            SingleLabelOptionBean bean = getLabelBean(cursor);
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Maps a row that carries start_label_id and end_label_id, the batchLabelOption columns used
     * in the range checks below, into a request batch bean.
     */
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean bean = new Prot20002ReqBatchBean();
        bean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        bean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return bean;
    }

    @Override
    public SingleLabelOptionBean getLabelBean(Cursor cursor) {
        SingleLabelOptionBean bean = new SingleLabelOptionBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        bean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        bean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        // labelStatus is the column that updateLableStatusById writes.
        bean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return bean;
    }

    @Override
    public boolean hasExistSingleLabel(String labelId, int optionType) {
        boolean b = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Matches the label under this option type across all operation ids, so a label stored for
        // any operation of the same type counts.
        String sql = "select count(id) as count from singleLabelOption where label_id=? AND option_type = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{labelId, String.valueOf(optionType)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            b = count > 0;
        }
        cursor.close();

        // also counts as existing if the label falls inside a stored batch range
        Cursor cur = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?"
                , new String[]{labelId, labelId, String.valueOf(optionType)});
        // A range includes its ends. With start "1000" and end "1999", the labels "1000", "1500"
        // and "1999" all match. The bounds are bound as strings and compared under SQLite's rules
        // for those columns.
        if (cur.moveToNext()) {
            int bcount = cur.getInt(0);
            if (bcount > 0) {
                b = true;
            }
        }
        cur.close();

        db.close();

        return b;
    }

    @Override
    public boolean isMaxLimitCount(int optionType, int optionId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean b = false;
        String sql = "select count(id) as count from singleLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            // The cap is 2000 singly stored labels per operation: a count of 1999 gives false and
            // 2000 gives true. Labels covered only by batch ranges are not counted.
            if (count >= 2000) {
                b = true;
            }
        }
        cursor.close();
        db.close();
        return b;
    }

    @Override
    public int queryLabelCountById(int optionType, int optionId) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Runs the same count that isMaxLimitCount uses, but returns the number itself. It is 0
        // when the operation has no labels.
        String sql = "select count(id) as count from singleLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int optionType) {
        List<SingleLabelOptionBean> list = new ArrayList<SingleLabelOptionBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Lists the labels of one type across every operation id, newest first.
        String sql = "select * from singleLabelOption where option_type = ? order by id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(optionType)});
        while (cursor.moveToNext()) {
            SingleLabelOptionBean bean = getLabelBean(cursor);
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    @Override
    public boolean hasExistSingleLabelInAId(String labelId, int optionType, int optionId) {
        boolean b = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Narrower than hasExistSingleLabel: the label must belong to this exact operation,
        // whether stored alone or inside a batch range.
        String sql = "select count(id) as count from singleLabelOption where label_id=? AND option_type = " +
                "? AND option_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{labelId, String.valueOf(optionType), String.valueOf(optionId)});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            b = count > 0;
        }
        cursor.close();

        // also counts as existing if the label falls inside a stored batch range
        Cursor cur = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=? " +
                       "AND option_id = ?"
                , new String[]{labelId, labelId, String.valueOf(optionType), String.valueOf(optionId)});
        if (cur.moveToNext()) {
            int bcount = cur.getInt(0);
            if (bcount > 0) {
                b = true;
            }
        }
        cur.close();

        db.close();
        return b;
    }

    @Override
    public List<String> queryAllLabelStrById(int optionType, int optionId) {
        List<String> originalKeyList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only label_id is selected, so column 0 holds the label string. The list is newest first
        // and empty when the operation has no labels.
        String sql = "select label_id from singleLabelOption where option_type = ? AND option_id=?" +
                " order by id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        while (cursor.moveToNext()) {
            originalKeyList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return originalKeyList;
    }

    @Override
    public void updateLableStatusById(List<String> originalKeyList, int optionType, int optionId, int typeStatus) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "update singleLabelOption set labelStatus=? where label_id=? AND option_type=? AND option_id=?";
        // Runs one update per key on the same open database, with no transaction. An empty list
        // changes nothing, a null list throws, and a key stored twice for the operation has both
        // of its rows updated.
        for (String keyStr : originalKeyList) {
            db.execSQL(sql, new Object[]{typeStatus, keyStr, optionType, optionId});
        }
        db.close();
    }
}
