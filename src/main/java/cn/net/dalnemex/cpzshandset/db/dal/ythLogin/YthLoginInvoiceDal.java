/*
 * Stores and reads scanned invoice label rows in the invoice table of the database opened through
 * YthLoginShipmentDBHelper. Each public method gets a database from the helper and runs one SQL
 * statement with bound arguments. It then releases the cursor and database through closeDB, so no
 * connection stays open between calls. The query methods turn every result row into an InvoiceBean
 * through getInvoice. The count and existence checks read the single value of a count(*) row.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythLogin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.db.YthLoginShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.InvoiceDalImpl;

import java.util.ArrayList;
import java.util.List;

public class YthLoginInvoiceDal  extends InvoiceDalImpl {
    private YthLoginShipmentDBHelper helper;
    /**
     * Shared by every method: each one reassigns it at the start and closes it at the end, so it
     * holds no usable connection between calls.
     */
    private SQLiteDatabase db;

    public YthLoginInvoiceDal(Context context) {
        helper = new YthLoginShipmentDBHelper(context);
    }

    @Override
    public void insertInvoice(InvoiceBean invoiceBean) {
        db = helper.getWritableDatabase();
        // The six placeholders are bound in order from the bean. id is not in the column list, so
        // the database supplies it.
        db.execSQL("insert into invoice (transmode,transid,elemtype,labelid,timestamp,package_id)" +
                        " values(?,?,?,?,?,?)",
                new Object[]{invoiceBean.getTransmode(), invoiceBean.getTransid(),
                        invoiceBean.getElemtype(), invoiceBean.getLabelid(),
                        invoiceBean.getTimestamp(), invoiceBean.getPackage_id()});

        closeDB(db, null);
    }



    @Override
    public List<InvoiceBean> queryInvoices(int transMode, int transid,int type) {
        db = helper.getReadableDatabase();
        // All three filters are bound as strings, and results come back highest id first.
        Cursor cursor = db.rawQuery("select * from invoice where transmode=? AND transid=? AND elemtype=? " +
                "order by id desc", new String[]{String.valueOf(transMode), String.valueOf(transid)
                , String.valueOf(type)});
        List<InvoiceBean> invoiceBeanList = new ArrayList<>();
        while (cursor.moveToNext()) {
            InvoiceBean invoiceBean = getInvoice(cursor);
            invoiceBeanList.add(invoiceBean);
        }
        closeDB(db, cursor);
        return invoiceBeanList;
    }

    @Override
    public List<InvoiceBean> queryInvoiceByTransmode(int transmode, int transid) {
        db=helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from invoice where transmode=? AND transid=? " +
                "order by id desc", new String[]{String.valueOf(transmode), String.valueOf(transid)
               });
        List<InvoiceBean> invoiceBeanList = new ArrayList<>();
        while (cursor.moveToNext()) {
            InvoiceBean invoiceBean = getInvoice(cursor);
            invoiceBeanList.add(invoiceBean);
        }
        closeDB(db, cursor);
        return invoiceBeanList;
    }

    @Override
    public int queryLabelCountByMode(int transmode, int transid,int elemtype) {
        db=helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as count from invoice where transmode=? AND transid=? AND elemtype=?",
                new String[]{String.valueOf(transmode), String.valueOf(transid),String.valueOf(elemtype)});
        int count=0;
        // count(*) without grouping always yields one row, so a filter that matches nothing gives
        // 0 here.
        if(cursor.moveToNext()){
            count=cursor.getInt(0);
        }
        closeDB(db,cursor);
        return count;
    }

    @Override
    public void deleteInvoiceSingle(int transmode, int transid,int elemtype, String labelid) {
        db=helper.getReadableDatabase();
        // Removes every row that matches all four values, so duplicate labels under the same mode,
        // id and type are all deleted together.
        db.execSQL("delete from invoice where transmode=? AND transid=? AND elemtype=? AND labelid=?",
                new Object[]{transmode,transid,elemtype,labelid});
        closeDB(db,null);
    }

    @Override
    public void deleteInvoiceById(int id) {
        db=helper.getReadableDatabase();
        db.execSQL("delete from invoice where id=?",new Object[]{id});
        closeDB(db,null);
    }

    @Override
    public void deleteInvoice() {
        db=helper.getReadableDatabase();
        // Clears the whole table whatever the mode or transaction id.
        db.execSQL("delete from invoice");
        closeDB(db,null);
    }

    @Override
    public boolean hasExistLabel(String labelId) {
        int count=0;
        db=helper.getReadableDatabase();
        // Matches labelid across all modes and transactions. For example, one row with labelid
        // "A1" anywhere in the table makes count 1 and the method return true.
        Cursor cursor = db.rawQuery("select count(*) as count from invoice where labelid=? ",
                new String[]{labelId});

        if(cursor.moveToNext()){
            count=cursor.getInt(0);
        }
        closeDB(db,cursor);
        return count > 0 ;
    }

    @Override
    public boolean hasExistPackageId(String packageId) {
        int count=0;
        db=helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as count from invoice where package_id=? ",
                new String[]{packageId});

        if(cursor.moveToNext()){
            count=cursor.getInt(0);
        }
        closeDB(db,cursor);
        return count > 0 ;
    }

    @Override
    public InvoiceBean getInvoice(Cursor cursor) {
        InvoiceBean invoiceBean = new InvoiceBean();
        // Columns are looked up by name, so the column order that select * returns does not
        // matter, but each named column must be present in the cursor.
        invoiceBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        invoiceBean.setTransmode(cursor.getInt(cursor.getColumnIndex("transmode")));
        invoiceBean.setTransid(cursor.getInt(cursor.getColumnIndex("transid")));
        invoiceBean.setElemtype(cursor.getInt(cursor.getColumnIndex("elemtype")));
        invoiceBean.setLabelid(cursor.getString(cursor.getColumnIndex("labelid")));
        invoiceBean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        invoiceBean.setPackage_id(cursor.getString(cursor.getColumnIndex("package_id")));
        return invoiceBean;
    }
    /**
     * Either argument may be null. The write methods pass a null cursor, and then only the
     * database is closed.
     */
    private void closeDB(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }
}
