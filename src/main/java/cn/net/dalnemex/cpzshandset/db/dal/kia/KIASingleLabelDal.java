/*
 * Records single labels in singleLabelOption, one row per label_id under an option_type and
 * option_id, each with a labelStatus. Each method opens its own handle from KIADBHelper and closes
 * it before returning. The existence checks also look at ranges in batchLabelOption, so a label
 * counts as present when a stored range of the same type contains it. Counting, listing and status
 * updates work on single rows only.
 */
package cn.net.dalnemex.cpzshandset.db.dal.kia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.db.KIADBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单标施恩的数据库操作类
 */
public class KIASingleLabelDal extends SingleLabelDalImpl {
    /**
     * Each method gets its own SQLiteDatabase from this helper and closes it before returning.
     */
    private KIADBHelper helper;

    public KIASingleLabelDal(Context context) {
        helper = new KIADBHelper(context);
    }

    @Override
    public void insertLabel(SingleLabelOptionBean labelOption) {
        // Inserts without a duplicate check; hasExistSingleLabel and hasExistSingleLabelInAId are
        // the checks this class offers. labelStatus is not written, so a new row takes the
        // column's default.
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "insert into singleLabelOption (label_id,option_type,option_id) values(?,?,?)";
        db.execSQL(sql, new Object[]{labelOption.getLabel_id(), labelOption.getOption_type(), labelOption.getOption_id()});
        db.close();
    }

    @Override
    public void deleteLabelById(int option_type, int option_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from singleLabelOption where option_type=? AND option_id=?";
        db.execSQL(sql, new Object[]{option_type, option_id});
        db.close();
    }

    @Override
    public void deleteLabelByLabelId(SingleLabelOptionBean optionBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes the label only within its own option; the same label_id under another option_id
        // or type stays.
        String sql = "delete from singleLabelOption where option_type=? AND option_id=? AND label_id=?";
        db.execSQL(sql, new Object[]{optionBean.getOption_type(), optionBean.getOption_id(), optionBean.getLabel_id()});
        db.close();
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelById(int option_type, int option_id) {
        List<SingleLabelOptionBean> singleLabelOptionBeanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordering by id descending puts the newest rows first. An empty list, never null, comes
        // back when nothing matches.
        String sql = "select * from singleLabelOption where option_type = ? AND option_id=? order by id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            singleLabelOptionBeanList.add(getLabelBean(cursor));
        }
        cursor.close();
        db.close();
        return singleLabelOptionBeanList;
    }

    /**
     * Expects a cursor over rows shaped like batchLabelOption and reads both bounds as strings.
     */
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean batchBean = new Prot20002ReqBatchBean();
        String start_label = cursor.getString(cursor.getColumnIndex("start_label_id"));
        String end_label = cursor.getString(cursor.getColumnIndex("end_label_id"));
        batchBean.setStart(start_label);
        batchBean.setEnd(end_label);
        return batchBean;
    }

    @Override
    public SingleLabelOptionBean getLabelBean(Cursor cursor) {
        SingleLabelOptionBean labelOptionBean = new SingleLabelOptionBean();
        labelOptionBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        labelOptionBean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        labelOptionBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        labelOptionBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        labelOptionBean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return labelOptionBean;
    }

    @Override
    public boolean hasExistSingleLabel(String labelId, int option_type) {
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        db = helper.getReadableDatabase();
        String sql = "select count(id) as count from singleLabelOption where label_id=? AND option_type = ?";
        cursor = db.rawQuery(sql, new String[]{labelId, String.valueOf(option_type)});
        if (cursor.moveToNext()) {
            result = cursor.getInt(cursor.getColumnIndex("count")) > 0;
        }
        cursor.close();
        sql = "select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?";
        // labelId is bound to both placeholders, so a range 100 to 200 matches labels 100, 150 and
        // 200.
        cursor = db.rawQuery(sql, new String[]{labelId, labelId, String.valueOf(option_type)});
        if (cursor.moveToNext() && cursor.getInt(cursor.getColumnIndex("count")) > 0) {
            result = true;
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public boolean isMaxLimitCount(int option_type, int option_id) {
        boolean isMaxLimitCount = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(id) as count from singleLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            long count = cursor.getInt(0);
            isMaxLimitCount = count >= 2000;
        }
        cursor.close();
        db.close();
        return isMaxLimitCount;
    }

    @Override
    public int queryLabelCountById(int option_type, int option_id) {
        int labelCount = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select count(id) as count from singleLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            labelCount = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return labelCount;
    }

    @Override
    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int option_type) {
        List<SingleLabelOptionBean> singleLabelOptionBeanList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select * from singleLabelOption where option_type = ? order by id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            singleLabelOptionBeanList.add(getLabelBean(cursor));
        }
        cursor.close();
        db.close();
        return singleLabelOptionBeanList;
    }

    @Override
    public boolean hasExistSingleLabelInAId(String labelId, int option_type, int option_id) {
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        db = helper.getReadableDatabase();
        String sql = "select count(id) as count from singleLabelOption where label_id=? AND option_type = ? AND option_id = ?";
        cursor = db.rawQuery(sql, new String[]{labelId, String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext()) {
            result = cursor.getInt(cursor.getColumnIndex("count")) > 0;
        }
        cursor.close();
        sql = "select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=? AND option_id = ?";
        cursor = db.rawQuery(sql, new String[]{labelId, labelId, String.valueOf(option_type), String.valueOf(option_id)});
        if (cursor.moveToNext() && cursor.getInt(cursor.getColumnIndex("count")) > 0) {
            result = true;
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public List<String> queryAllLabelStrById(int option_type, int option_id) {
        List<String> singleLabelStrList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only the label_id column is read, newest first.
        String sql = "select label_id from singleLabelOption where option_type = ? AND option_id=? order by id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            singleLabelStrList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return singleLabelStrList;
    }

    @Override
    public void updateLableStatusById(List<String> sucLableList, int option_type, int option_id, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String label : sucLableList) {
            String sql = "update singleLabelOption set labelStatus=? where label_id=? AND option_type=? AND option_id=?";
            db.execSQL(sql, new Object[]{status, label, option_type, option_id});
        }
        db.close();
    }
}
