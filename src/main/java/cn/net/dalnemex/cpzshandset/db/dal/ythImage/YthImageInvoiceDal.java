/*
 * Keeps invoice rows in the invoice table, each tying a label id and package id to a transmode,
 * transid and elemtype. Rows are inserted one at a time, listed or counted by those keys, deleted
 * singly, by key or all at once, and checked for an existing label id or package id. Each method
 * puts its handle in the shared db field and then passes it, with any cursor, to closeDB, which
 * closes both before the method returns. getInvoice turns a cursor row into an InvoiceBean.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythImage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.db.YthImageDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.InvoiceDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 签单操作数据库
 */
public class YthImageInvoiceDal extends InvoiceDalImpl {
    /**
     * Holds the handle of the call in progress. Each method overwrites it on entry and closes it
     * through closeDB, so between calls it refers to a closed handle.
     */
    private SQLiteDatabase db;
    private YthImageDBHelper helper;

    public YthImageInvoiceDal(Context context) {
        helper = new YthImageDBHelper(context);
    }

    /**
     * @param invoice
     * @return void
     * @Title: insertInvoice
     * @Description:插入Invoice表数据
     */
    @Override
    public void insertInvoice(InvoiceBean invoice) {
        db = helper.getWritableDatabase();
        // package_id is written here and read by hasExistPackageId, but getInvoice does not map it
        // back.
        db.execSQL("insert into invoice (transmode,transid,elemtype,labelid,timestamp,package_id) values(?,?,?,?,?,?)",
                new Object[]{invoice.getTransmode(), invoice.getTransid(), invoice.getElemtype(), invoice.getLabelid(), invoice.getTimestamp(), invoice.getPackage_id()});
        closeDB(db, null);
    }

    /**
     * @return 签单集合
     * @Title: queryInvoices
     * @Description:根据transmode、transid、elemtype查询Invoice
     */
    @Override
    public List<InvoiceBean> queryInvoices(int transmode, int transid, int elemtype) {
        db = helper.getReadableDatabase();
        // Returns the newest rows first by id. The int filters are bound as strings because
        // rawQuery takes only String arguments.
        Cursor cursor = db.rawQuery("select * from invoice where transmode=? AND transid=? AND elemtype=? order by id desc",
                new String[]{String.valueOf(transmode), String.valueOf(transid), String.valueOf(elemtype)});
        List<InvoiceBean> list = new ArrayList<InvoiceBean>();
        while (cursor.moveToNext()) {
            list.add(getInvoice(cursor));
        }
        closeDB(db, cursor);
        return list;
    }


    /**
     * 根据操作mode查询签单
     *
     * @param transmode
     * @param transid
     * @return
     */
    @Override
    public List<InvoiceBean> queryInvoiceByTransmode(int transmode, int transid) {
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from invoice where transmode=? AND transid=? order by id desc",
                new String[]{String.valueOf(transmode), String.valueOf(transid)});
        List<InvoiceBean> list = new ArrayList<InvoiceBean>();
        while (cursor.moveToNext()) {
            list.add(getInvoice(cursor));
        }
        closeDB(db, cursor);
        return list;
    }

    /**
     * 根据operation_mode查询签单count
     *
     * @param transmode
     * @param transid
     * @param elemtype
     */
    @Override
    public int queryLabelCountByMode(int transmode, int transid, int elemtype) {
        // count(*) always yields one row, so this 0 is kept only if the cursor comes back empty.
        int count = 0;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as count from invoice where transmode=? AND transid=? AND elemtype=?",
                new String[]{String.valueOf(transmode), String.valueOf(transid), String.valueOf(elemtype)});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        closeDB(db, cursor);
        return count;
    }


    @Override
    public void deleteInvoiceSingle(int transmode, int transid, int elemtype, String labelId) {
        // Every row matching all four values is removed, so a label recorded twice under the same
        // keys loses both copies.
        db = helper.getReadableDatabase();
        db.execSQL("delete from invoice where transmode=? AND transid=? AND elemtype=? AND labelid=?", new Object[]{transmode, transid, elemtype, labelId});
        closeDB(db, null);
    }

    @Override
    public void deleteInvoiceById(int id) {
        // Removes at most one row, the one whose id matches; an unknown id removes nothing.
        db = helper.getReadableDatabase();
        db.execSQL("delete from invoice where id=?", new Object[]{id});
        closeDB(db, null);
    }

    @Override
    public void deleteInvoice() {
        // Empties the whole invoice table, across every transmode, transid and elemtype.
        db = helper.getReadableDatabase();
        db.execSQL("delete from invoice");
        closeDB(db, null);
    }

    /**
     * @param labelid
     * @return
     * @Title: hasExistLabel
     * @Description:判断签单表数据是否存在
     */
    @Override
    public boolean hasExistLabel(String labelid) {
        boolean flag = false;
        db = helper.getReadableDatabase();
        // Searches across all transmodes, transids and elemtypes. Any count above 0 gives true,
        // for example 3 gives true and 0 gives false.
        Cursor cursor = db.rawQuery("select count(*) as count from invoice where labelid=? ", new String[]{labelid});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            flag = count > 0 ? true : false;
        }
        closeDB(db, cursor);
        return flag;
    }

    @Override
    public boolean hasExistPackageId(String packageId) {
        boolean flag = false;
        db = helper.getReadableDatabase();
        // Same check as hasExistLabel, but on package_id, so a package already tied to any row
        // gives true.
        Cursor cursor = db.rawQuery("select count(*) as count from invoice where package_id=? ", new String[]{packageId});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            flag = count > 0 ? true : false;
        }
        closeDB(db, cursor);
        return flag;
    }

    /**
     * 游标获取信息
     *
     * @param cursor
     * @return
     */
    @Override
    public InvoiceBean getInvoice(Cursor cursor) {
        // Maps id, transmode, transid, elemtype, labelid and timestamp; package_id is left unset
        // on the bean.
        InvoiceBean invoice = new InvoiceBean();
        invoice.setId(cursor.getInt(cursor.getColumnIndex("id")));
        invoice.setTransmode(cursor.getInt(cursor.getColumnIndex("transmode")));
        invoice.setTransid(cursor.getInt(cursor.getColumnIndex("transid")));
        invoice.setElemtype(cursor.getInt(cursor.getColumnIndex("elemtype")));
        invoice.setLabelid(cursor.getString(cursor.getColumnIndex("labelid")));
        invoice.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        return invoice;
    }

    /**
     * 关闭资源
     *
     * @param db
     * @param cursor
     */
    private void closeDB(SQLiteDatabase db, Cursor cursor) {
        // The null checks let the write methods pass no cursor.
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }
}
