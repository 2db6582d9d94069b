/*
 * Manages labels attached to an operation. Each singleLabelOption row ties a label_id to an
 * option_type and option_id pair, such as a sale record. Rows are added and removed one at a time
 * or per pair, counted, listed newest first and updated with a labelStatus. The existence checks
 * also look in batchLabelOption, whose rows cover a range from start_label_id to end_label_id, so
 * a label counts as present if it was stored on its own or falls inside a stored range. Each
 * method opens a handle from CommonDBHelper and closes it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

import java.util.ArrayList;
import java.util.List;

public class CommonSingleLabelDal extends SingleLabelDalImpl {
    private CommonDBHelper helper;

    public CommonSingleLabelDal(Context context) {
        this.helper = new CommonDBHelper(context);
    }


    @Override
    public void insertLabel(SingleLabelOptionBean labelOptionBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // id and labelStatus are not inserted, so their values come from the table definition.
        // Duplicates are not checked here; hasExistSingleLabel and hasExistSingleLabelInAId are
        // the methods that answer whether a label is already stored.
        db.execSQL("insert into singleLabelOption (label_id,option_type,option_id) values(?,?,?)",
                new Object[]{labelOptionBean.getLabel_id(),
                        labelOptionBean.getOption_type(), labelOptionBean.getOption_id()});
        db.close();
    }


    @Override
    public void deleteLabelById(int optionType, int optionId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every label of the pair at once, unlike deleteLabelByLabelId, which also matches
        // label_id.
        db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?",
                new Object[]{optionType, optionId});
        db.close();
    }

    /**
     * @param labelOptionBean singleLabel
     */
    @Override
    public void deleteLabelByLabelId(SingleLabelOptionBean labelOptionBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from singleLabelOption where option_type=? AND option_id=? AND label_id=?",
                new Object[]{labelOptionBean.getOption_type(),
                        labelOptionBean.getOption_id(), labelOptionBean.getLabel_id()});
        db.close();
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelById(int optionType, int optionId) {
        List<SingleLabelOptionBean> labelOptionBeanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Sorting by id descending lists the most recently inserted labels first, and an unknown
        // pair gives an empty list.
        Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? AND option_id=? " +
                        "order by id desc",
                new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        while (cursor.moveToNext()) {
            labelOptionBeanList.add(getLabelBean(cursor));
        }
        cursor.close();
        db.close();
        return labelOptionBeanList;
    }


    /**
     * Reads the two range bounds of a batchLabelOption row, so the cursor must come from that
     * table rather than from singleLabelOption.
     */
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean optionBean = new Prot20002ReqBatchBean();
        optionBean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        optionBean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return optionBean;
    }

    @Override
    public SingleLabelOptionBean getLabelBean(Cursor cursor) {
        // The cursor must contain all five columns, as the select * queries here do, because
        // getColumnIndex returns -1 for a missing column.
        SingleLabelOptionBean optionBean = new SingleLabelOptionBean();
        optionBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        optionBean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        optionBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        optionBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        optionBean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return optionBean;
    }

    @Override
    public boolean hasExistSingleLabel(String label_id, int optionType) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean hasLabel = false;
        // This first check matches the label under this option type across all option_id values,
        // so a label used by any operation of that type counts.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?"
                , new String[]{label_id, String.valueOf(optionType)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                hasLabel = true;
            }
            break;
        }
        cursor.close();

        // a label also exists if it falls inside a stored batch range
        Cursor cursor1 = db.rawQuery("select count(id) as count from batchLabelOption where " +
                "start_label_id<=? AND end_label_id>=? AND option_type=?", new String[]{label_id, label_id, String.valueOf(optionType)});
        // The label sits inside a range when start <= label <= end; with codes of equal length,
        // label 1005 is found in a stored range from 1000 to 1010. This check runs even when the
        // first one already found the label, and a hit in either sets the result.
        while (cursor1.moveToNext()) {
            int count = cursor1.getInt(0);
            if (count > 0) {
                hasLabel = true;
            }
            break;
        }
        cursor1.close();
        db.close();
        return hasLabel;
    }

    @Override
    public boolean isMaxLimitCount(int optionType, int optionId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean isMax = false;
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?"
                , new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            // The limit is 2000 labels per pair: a count of 1999 gives false, and 2000 or more
            // gives true.
            if (count >= 2000) {
                isMax = true;
            }
            break;
        }
        cursor.close();
        db.close();
        return isMax;
    }

    @Override
    public int queryLabelCountById(int optionType, int optionId) {
        int labelCount = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where option_type=? AND option_id = ?"
                , new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        // A count query always yields one row, so labelCount is the row count and stays 0 for an
        // unknown pair.
        while (cursor.moveToNext()) {
            labelCount = cursor.getInt(0);
            break;
        }
        cursor.close();
        db.close();
        return labelCount;
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int optionType) {
        List<SingleLabelOptionBean> labelOptionBeanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? " +
                        "order by id desc",
                new String[]{String.valueOf(optionType)});
        while (cursor.moveToNext()) {
            labelOptionBeanList.add(getLabelBean(cursor));
        }
        cursor.close();
        db.close();
        return labelOptionBeanList;
    }

    @Override
    public boolean hasExistSingleLabelInAId(String labelId, int optionType, int optionId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean hasLabel = false;
        // Same two-step check as hasExistSingleLabel, but both queries are narrowed to one
        // option_id, so a label stored under another operation of the same type does not count.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ? AND option_id = ?"
                , new String[]{labelId, String.valueOf(optionType), String.valueOf(optionId)});
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                hasLabel = true;
            }
            break;
        }
        cursor.close();

        Cursor cursor1 = db.rawQuery("select count(id) as count from batchLabelOption where " +
                "start_label_id<=? AND end_label_id>=? AND option_type=? AND option_id = ?", new String[]{labelId, labelId, String.valueOf(optionType), String.valueOf(optionId)});
        while (cursor1.moveToNext()) {
            int count = cursor1.getInt(0);
            if (count > 0) {
                hasLabel = true;
            }
            break;
        }
        cursor1.close();
        db.close();
        return hasLabel;
    }

    @Override
    public List<String> queryAllLabelStrById(int optionType, int optionId) {
        List<String> labelList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only label_id is selected, so column 0 is the label string. The order is newest first,
        // as in queryAllLabelById.
        Cursor cursor = db.rawQuery("select label_id from singleLabelOption where option_type = ? AND option_id=? " +
                        "order by id desc",
                new String[]{String.valueOf(optionType), String.valueOf(optionId)});
        while (cursor.moveToNext()) {
            labelList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return labelList;
    }

    @Override
    public void updateLableStatusById(List<String> previousIndexLabels, int optionType, int optionId,
                                      int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs one UPDATE per label. Labels not stored under the pair match no row and change
        // nothing, and an empty list writes nothing. The list must be non-null.
        for (String labelId : previousIndexLabels) {
            db.execSQL("update singleLabelOption set labelStatus=? where label_id=? AND option_type=? AND option_id=?",
                    new Object[]{status, labelId, optionType, optionId});
        }
        db.close();
    }

}
