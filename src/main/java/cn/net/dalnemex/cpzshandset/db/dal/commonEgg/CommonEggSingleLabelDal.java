/*
 * Records scanned labels against an operation in the singleLabelOption table, where option_type
 * names the operation and option_id the document within it. Labels are added one at a time,
 * listed, counted, status-updated, and deleted either per document or per label; isMaxLimitCount
 * reports whether a document holds 2000 labels. The duplicate checks look in singleLabelOption for
 * an exact label_id and in batchLabelOption for a start/end range that contains the label, so a
 * label already covered by a batch range also counts as present. Each method opens and closes its
 * own database from the helper.
 */
package cn.net.dalnemex.cpzshandset.db.dal.commonEgg;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.db.CommonEggDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SingleLabelDalImpl;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 * CommonEggSingleLabelDal 继承SingleLabelDalImpl
 */
public class CommonEggSingleLabelDal extends SingleLabelDalImpl{
    private CommonEggDBHelper helper;
    public CommonEggSingleLabelDal(Context context) {
        helper=new CommonEggDBHelper(context);
    }

    /**
     * 新建单签信息
     * @param singleLabelOptionBean 单笔标签单据信息
     */
    @Override
    public void insertLabel(SingleLabelOptionBean singleLabelOptionBean) {
        SQLiteDatabase db=helper.getWritableDatabase();
        // Inserts without any duplicate or limit check; hasExistSingleLabel,
        // hasExistSingleLabelInAId and isMaxLimitCount are the checks this class provides.
        // labelStatus is not set here.
        db.execSQL("insert into singleLabelOption (label_id,option_type,option_id) values(?,?,?)",new Object[]{singleLabelOptionBean.getLabel_id(), singleLabelOptionBean.getOption_type(), singleLabelOptionBean.getOption_id()});
        db.close();
    }

    /**
     * 根据option_type，option_id从表里面删除标签信息
     * @param option_type 操作模式
     * @param option_id   单号
     */
    @Override
    public void deleteLabelById(int option_type, int option_id) {
        SQLiteDatabase db=helper.getWritableDatabase();
        String strSQL="delete from singleLabelOption where option_type=? AND option_id=?";
        // Removes every label recorded for one document of one operation type.
        db.execSQL(strSQL,new Object[]{option_type, option_id});
        db.close();
    }

    /**
     * 根据option_type，option_id，label_id从表里面删除标签信息
     * @param singleLabel 数据库表结构实体SingleLabelOptionBean类
     */
    @Override
    public void deleteLabelByLabelId(SingleLabelOptionBean singleLabel) {
        SQLiteDatabase db=helper.getWritableDatabase();
        String strSQL="delete from singleLabelOption where option_type=? AND option_id=? AND label_id=?";
        // Only rows matching all three values are removed; if the same label was stored twice
        // under one document, both copies are removed.
        db.execSQL(strSQL,new Object[]{singleLabel.getOption_type(), singleLabel.getOption_id(), singleLabel.getLabel_id()});
        db.close();
    }

    /**
     * 根据option_type，option_id查询对应的标签列表
     * @param option_type 操作模式
     * @param option_id  单号
     * @return List 表结构实体集合
     */
    @Override
    public List<SingleLabelOptionBean> queryAllLabelById(int option_type, int option_id) {
        List<SingleLabelOptionBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // The integer keys are bound as strings. Results are ordered highest id first.
        Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? AND option_id=? order by id desc", new String[]{String.valueOf(option_type),String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            list.add(getLabelBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Maps a row that has start_label_id and end_label_id columns, as in batchLabelOption, to the
     * request bean's start and end values. Unlike the other mappers here, it overrides nothing.
     */
    public Prot20002ReqBatchBean getBatchBean(Cursor cursor) {
        Prot20002ReqBatchBean batchBean = new Prot20002ReqBatchBean();
        batchBean.setStart(cursor.getString(cursor.getColumnIndex("start_label_id")));
        batchBean.setEnd(cursor.getString(cursor.getColumnIndex("end_label_id")));
        return batchBean;
    }
    /**
     * 从数据库表里面取出参数值 List<SingleLabelOption>标签对象
     * @param cursor Cursor
     * @return SingleLabelOption列表结构实体类
     */
    @Override
    public SingleLabelOptionBean getLabelBean(Cursor cursor) {
        // The cursor must be on a row and must include all five columns, including labelStatus.
        SingleLabelOptionBean singleLabelOptionBean = new SingleLabelOptionBean();
        singleLabelOptionBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        singleLabelOptionBean.setLabel_id(cursor.getString(cursor.getColumnIndex("label_id")));
        singleLabelOptionBean.setOption_id(cursor.getInt(cursor.getColumnIndex("option_id")));
        singleLabelOptionBean.setOption_type(cursor.getInt(cursor.getColumnIndex("option_type")));
        singleLabelOptionBean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return singleLabelOptionBean;
    }

    /**
     * 从数据表中判断是否存在标签
     * @param label_id 标签id
     * @param option_type 操作模式
     * @return boolean true:存在 flase：不存在
     */
    @Override
    public boolean hasExistSingleLabel(String label_id, int option_type) {
        boolean flag = false;
        int count = 0;
        /**
         * 先在表singleLabelOption里面查找是否存在标签记录
         */
        SQLiteDatabase db = helper.getReadableDatabase();
        // count(id) with no GROUP BY always returns exactly one row, so this loop runs once.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ?",new String[] {label_id,String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        // Once flag is true it stays true, because the second query below reuses count and would
        // otherwise overwrite this result.
        if (count>0) {
            flag = true;
        }
        cursor.close();
        /**
         * 在批量表batchLabelOption里面检测查找是否存在
         */
        cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=?",new String[] {label_id,label_id,String.valueOf(option_type)});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        // A match in either table is enough to report the label as existing.
        if (count>0) {
            flag = true;
        }
        cursor.close();
        db.close();

        return flag;
    }

    /**
     * 判断表里保存的标签个数是否达到2000
     * @return true:表示达到2000
     */
    @Override
    public boolean isMaxLimitCount(int option_type, int option_id) {
        int labelCount = 0;
        /**
         * 查询表里面的数据记录是不是达到2000
         */
        String countSQL;
        boolean flag = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        countSQL = "select count(id) as count from singleLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(countSQL,new String[]{String.valueOf(option_type),String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            labelCount = cursor.getInt(0);
        }

        // The limit is counted per option_type and option_id: 1999 labels gives false, and 2000 or
        // more gives true.
        if (labelCount>=2000) {
            flag = true;
        }
        cursor.close();
        db.close();
        return flag;
    }

    /**
     * 根据option_id查询对应的标签个数
     * @return int 标签数量
     */
    @Override
    public int queryLabelCountById(int option_type, int option_id) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        // Uses the same count as isMaxLimitCount, but returns the number itself.
        String countSQL = "select count(id) as count from singleLabelOption where option_type=? AND option_id = ?";
        Cursor cursor = db.rawQuery(countSQL, new String[]{String.valueOf(option_type),String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * 通过操作类型查询对应的标签列表
     * @param oprationType    操作类型
     * @return List 数据库表结构实体对象List集合
     */
    @Override
    public List<SingleLabelOptionBean> queryAllLabelByOptionType(int oprationType) {
        List<SingleLabelOptionBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Covers every document of this operation type, highest id first.
        Cursor cursor = db.rawQuery("select * from singleLabelOption where option_type = ? order by id desc", new String[]{String.valueOf(oprationType)});
        while (cursor.moveToNext()) {
            list.add(getLabelBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * 根据单头id和operation_type 判断标签是否重复
     * @param label_id 标签id
     * @param option_id   销售单号
     * @return true 重复 false  不重复
     */
    @Override
    public boolean hasExistSingleLabelInAId(String label_id, int option_type, int option_id) {
        boolean flag = false;
        int count = 0;
        /**
         * 先在表singleLabelOption里面查找是否存在标签记录
         */
        SQLiteDatabase db = helper.getReadableDatabase();
        // Same two-table check as hasExistSingleLabel, but here both tables are limited to one
        // document through option_id.
        Cursor cursor = db.rawQuery("select count(id) as count from singleLabelOption where label_id=? AND option_type = ? AND option_id = ?", new String[]{label_id, String.valueOf(option_type), String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        if (count > 0) {
            flag = true;
        }
        cursor.close();

        /**
         * 在批量表batchLabelOption里面检测查找是否存在
         */
        cursor = db.rawQuery("select count(id) as count from batchLabelOption where start_label_id<=? AND end_label_id>=? AND option_type=? AND option_id = ?",new String[] {label_id,label_id,String.valueOf(option_type),String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        if (count>0) {
            flag = true;
        }
        cursor.close();
        db.close();

        return flag;
    }

    /**
     * 根据option_id查询对应的标签列表
     * @param option_id  单号
     * @return List 表结构实体集合
     */
    @Override
    public List<String> queryAllLabelStrById(int option_type, int option_id) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Returns only the label strings, highest id first, without building beans.
        Cursor cursor = db.rawQuery("select label_id from singleLabelOption where option_type = ? AND option_id=? order by id desc", new String[]{String.valueOf(option_type),String.valueOf(option_id)});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * 批量更新标签状态
     */
    @Override
    public void updateLableStatusById(List<String> labelidList, int option_type, int option_id, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs one update per label with no transaction, so labelidList must not be null. An empty
        // list changes nothing, and a label with no matching row is skipped without error.
        for (String str : labelidList) {
            String strSQL = "update singleLabelOption set labelStatus=? where label_id=? AND option_type=? AND option_id=?";
            db.execSQL(strSQL, new Object[]{status, str, option_type, option_id});
        }
        db.close();
    }
}
