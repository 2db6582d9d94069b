/*
 * Keeps a local copy of dealer records in the dealerInfo table. It writes, deletes, looks up by
 * code or id, and searches by name. Each record is written together with initials built from its
 * name by Py4j, so searches can match the name or those initials. Rows are turned back into
 * DealerBean objects by getDealerBean, which every query shares. Most methods open and close their
 * own database through the helper.
 */
package cn.net.dalnemex.cpzshandset.db.dal.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.CommonDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.SheepDealerDalImpl;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商信息持久化层，经销商信息的增、删、改、查
 */
public class CommonDealerDal extends SheepDealerDalImpl {

    /**
     * Gives each method its database connection.
     */
    private CommonDBHelper helper;

    public CommonDealerDal(Context context) {
        helper = new CommonDBHelper(context);
    }

    /**
     * 插入单个经销商记录
     *
     * @param dealerBean
     */
    @Override
    public void insertDealer(DealerBean dealerBean) {
        // A null bean is ignored, so nothing is written and no database is opened.
        if(dealerBean==null)
            return;
        // The name's letter initials go into namePY; an empty name stores an empty string instead
        // of calling Py4j.
        Py4j py4j = new Py4j();
        SQLiteDatabase db = helper.getWritableDatabase();
        //更新拼音首字母
        String namePY = "";
        if (StrUtils.isEmpty(dealerBean.getName())) {
            namePY = "";
        } else {
            namePY = py4j.getPreLetterPY(dealerBean.getName());
        }
        // 更新经销商名称，拼音
        String sql = "REPLACE INTO dealerInfo(id,province,market,name,namePY,phone,code,remark,createTime,area_code,status) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        // REPLACE INTO deletes any existing row that clashes on a unique key and then inserts this
        // one, so writing the same dealer again overwrites it rather than failing.
        Object[] bindArgs = {dealerBean.getId(), dealerBean.getProvince(), dealerBean.getMarket(),
                dealerBean.getName(), namePY, dealerBean.getPhone(), dealerBean.getCode(), dealerBean.getRemark(), dealerBean.getCreatetime()
                , dealerBean.getArea_code(), dealerBean.getStatus()};
        db.execSQL(sql, bindArgs);
        db.close();
    }

    /**
     * 插入新的经销商记录列表，并且对经销商名称生成拼音的首字母
     * @param dealer
     */
    @Override
    public void insertDealerList(List<DealerBean> dealer) {
        if(dealer==null)
            return;
        Py4j py4j = new Py4j();
        // One connection serves the whole list and is closed after the last row. Each dealer goes
        // through the same initials-and-REPLACE step as insertDealer.
        SQLiteDatabase db = helper.getWritableDatabase();
        for (DealerBean dealerBean : dealer) {
            //更新拼音首字母
            String namePY = "";
            if (StrUtils.isEmpty(dealerBean.getName())) {
                namePY = "";
            } else {
                namePY = py4j.getPreLetterPY(dealerBean.getName());
            }
            // 更新经销商名称，拼音
            String sql = "REPLACE INTO dealerInfo(id,province,market,name,namePY,phone,code,remark,createTime,area_code,status) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            Object[] bindArgs = {dealerBean.getId(), dealerBean.getProvince(), dealerBean.getMarket(),
                    dealerBean.getName(), namePY, dealerBean.getPhone(), dealerBean.getCode(), dealerBean.getRemark(), dealerBean.getCreatetime()
                    , dealerBean.getArea_code(), dealerBean.getStatus()};
            db.execSQL(sql, bindArgs);
        }
        db.close();
    }

    /**
     * 删除数据库中所有的经销商信息
     */
    @Override
    public void deleteAllDealer() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM dealerInfo");
        db.close();
    }

    /**
     * 根据经销商的唯一码（标识）查询经销商及信息，经销商唯一码不区分大小写
     *
     * @param code
     * @return
     */
    @Override
    public DealerBean queryDealerByCode(String code) {
        DealerBean dealer = null;
        // Only the lookup value is uppercased, so this matches only codes stored in upper case; a
        // null code throws before the database is opened.
        String formatCode = code.toUpperCase();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "SELECT * FROM dealerInfo WHERE code=?";
        Cursor cursor = db.rawQuery(sql, new String[]{formatCode});
        if (cursor.moveToNext()) {
            dealer = this.getDealerBean(cursor);
        }
        cursor.close();
        db.close();
        return dealer;
    }

    @Override
    public DealerBean queryDealerById(long id) {
        // Returns null when no row has this id.
        DealerBean dealerBean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "SELECT * FROM dealerInfo WHERE id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            dealerBean = getDealerBean(cursor);
        }
        cursor.close();
        return dealerBean;
    }

    @Override
    public List<DealerBean> searchDealerByCondition(String condition){
        String formatCondition = condition.toUpperCase();
        SQLiteDatabase db = helper.getReadableDatabase();
        List<DealerBean> list=new ArrayList<DealerBean>();
        String sql = "select * from dealerInfo" +
                " where name LIKE ?" +
                " OR namePY LIKE ?";
        // The uppercased text is wrapped for a contains-match; e.g. "zs" becomes "%ZS%" and is
        // tested against both name and namePY. SQLite LIKE ignores case for ASCII letters, and an
        // empty condition gives "%%", which matches every non-null name.
        String likeArg = "%" + formatCondition + "%";
        Cursor cursor = db.rawQuery(sql, new String[]{likeArg, likeArg});
        while (cursor.moveToNext()) {
            DealerBean dealer = getDealerBean(cursor);
            list.add(dealer);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 查询所有的经销商信息
     *
     * @return
     */
    @Override
    public List<DealerBean> queryAllDealer() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<DealerBean> list = new ArrayList<DealerBean>();
        String sql = "select * from dealerInfo";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DealerBean dealer = getDealerBean(cursor);
            list.add(dealer);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据Cursor当前行，封装DealerBean对象
     *
     * @param cursor
     * @return
     */
    @Override
    public DealerBean getDealerBean(Cursor cursor) {
        // Maps the cursor's current row by column name, so the query must select these columns, as
        // the SELECT * queries here do.
        DealerBean dealer = new DealerBean();
        dealer.setId(cursor.getInt(cursor.getColumnIndex("id")));
        dealer.setProvince(cursor.getString(cursor.getColumnIndex("province")));
        dealer.setMarket(cursor.getString(cursor.getColumnIndex("market")));
        dealer.setName(cursor.getString(cursor.getColumnIndex("name")));
        dealer.setPhone(cursor.getString(cursor.getColumnIndex("phone")));

        dealer.setCode(cursor.getString(cursor.getColumnIndex("code")));
        dealer.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        dealer.setCreatetime(cursor.getString(cursor.getColumnIndex("createTime")));
        dealer.setArea_code(cursor.getInt(cursor.getColumnIndex("area_code")));
        dealer.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return dealer;
    }
}
