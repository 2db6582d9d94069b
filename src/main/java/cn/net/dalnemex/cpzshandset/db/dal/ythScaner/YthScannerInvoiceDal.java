/*
 * Records scanned labels in the invoice table of the YthScannerShipmentDBHelper database and
 * answers lookups, counts and existence checks on them. Rows are found by transmode, transid and
 * elemtype. labelid and package_id serve for duplicate checks and for labelStatus updates. Each
 * method opens a handle, does one job, then closes the cursor and handle, mostly through closeDB,
 * so calls can come in any order. Read methods turn rows into InvoiceBean through getInvoice.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythScaner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.db.YthScannerShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.InvoiceDalImpl;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;

import java.util.ArrayList;
import java.util.List;

public class YthScannerInvoiceDal extends InvoiceDalImpl {

    private YthScannerShipmentDBHelper helper;
    /**
     * Holds the handle of the latest call. The methods that assign it close it before returning,
     * so it carries no usable state from one call to the next.
     */
    private SQLiteDatabase db;

    public YthScannerInvoiceDal(Context context) {
        helper=new YthScannerShipmentDBHelper(context);
    }

    /**
     * Stores the bean's online transaction id (getTransOnlineId) in transid. labelStatus is not
     * set here, so a new row gets whatever the table supplies for it.
     */
    @Override
    public void insertInvoice(InvoiceBean mInvoice) {
        db=helper.getWritableDatabase();
        db.execSQL("insert into invoice (transmode,transid,elemtype,labelid,timestamp,package_id) values(?,?,?,?,?,?)",
                new Object[]{mInvoice.getTransmode(),mInvoice.getTransOnlineId(),mInvoice.getElemtype(),
                        mInvoice.getLabelid(),mInvoice.getTimestamp(),mInvoice.getPackage_id()
                });
        closeDB(db,null);
    }

    /**
     * Returns the labels of one element type within a transaction, newest id first; no match gives
     * an empty list.
     */
    @Override
    public List<InvoiceBean> queryInvoices(int transmode, int transId, int elemtype) {
        db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select * from invoice where transmode=? AND transid=? AND elemtype=? order by id desc",
                new String[]{String.valueOf(transmode),String.valueOf(transId),String.valueOf(elemtype)});
        List<InvoiceBean> mList=new ArrayList<>();
        while (cursor.moveToNext()){
            mList.add(getInvoice(cursor));
        }
        closeDB(db,cursor);
        return mList;
    }

    /**
     * Same as queryInvoices but without the elemtype filter, so labels of every element type in
     * the transaction are returned.
     */
    @Override
    public List<InvoiceBean> queryInvoiceByTransmode(int transmode, int transId) {
        db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select * from invoice where transmode=? AND transid=? order by id desc",
                new String[]{String.valueOf(transmode),String.valueOf(transId)});
        List<InvoiceBean> mList=new ArrayList<>();
        while (cursor.moveToNext()){
            mList.add(getInvoice(cursor));
        }
        closeDB(db,cursor);
        return mList;
    }

    /**
     * Same query, but it takes a long transaction id, which is bound as its decimal string.
     */
    @Override
    public List<InvoiceBean> queryInvoiceByTransmodeAndLId(int transmode, long transId) {
        db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select * from invoice where transmode=? AND transid=? order by id desc",
                new String[]{String.valueOf(transmode),String.valueOf(transId)});
        List<InvoiceBean> mList=new ArrayList<>();
        while (cursor.moveToNext()){
            mList.add(getInvoice(cursor));
        }
        closeDB(db,cursor);
        return mList;
    }

    /**
     * count(*) always returns one row, so the result is 0 when nothing matches.
     */
    @Override
    public int queryLabelCountByMode(int transmode, int transId, int elemtype) {
        db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select count(*) as count from invoice where transmode=? AND transid=? AND elemtype=?",
                new String[]{String.valueOf(transmode),String.valueOf(transId),String.valueOf(elemtype)});
        int count=0;
        if(cursor.moveToNext()){
            count=cursor.getInt(0);
        }
        closeDB(db,cursor);

        return count;
    }

    /**
     * Long-id form of queryLabelCountByMode, running the same query.
     */
    @Override
    public int queryLabelCountByModeLId(int transmode, long transId, int elemtype) {
        db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select count(*) as count from invoice where transmode=? AND transid=? AND elemtype=?",
                new String[]{String.valueOf(transmode),String.valueOf(transId),String.valueOf(elemtype)});
        int count=0;
        if(cursor.moveToNext()){
            count=cursor.getInt(0);
        }
        closeDB(db,cursor);

        return count;
    }

    /**
     * Updates every row that carries this labelid, whatever its transaction; an unknown label
     * changes nothing.
     */
    @Override
    public void updateLabelStatusByLabelId(String labelId, int status) {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("update invoice set labelStatus=? where labelid=?",
                new Object[]{status,labelId});
        db.close();
    }

    /**
     * Runs one update per label with the same status. An empty list only opens and closes the
     * database. A null list throws from the loop.
     */
    @Override
    public void updateLabelStatusByLabelIdList(List<Prot20017LabelBean> mList, int status) {
        SQLiteDatabase db=helper.getWritableDatabase();
        for (Prot20017LabelBean item : mList) {
            db.execSQL("update invoice set labelStatus=? where labelid=?",
                    new Object[]{status,item.getLabel_id()});
        }
        db.close();
    }

    /**
     * Removes only rows that match all four values, so the same label stored under another
     * transaction or element type remains.
     */
    @Override
    public void deleteInvoiceSingle(int transmode, int transId, int elemtype, String labelid) {
        db=helper.getReadableDatabase();
        db.execSQL("delete from invoice where transmode=? AND transid=? AND elemtype=? AND labelid=?",
                new Object[]{transmode,transId,elemtype,labelid});
        closeDB(db,null);
    }

    @Override
    public void deleteInvoiceById(int id) {
        db=helper.getReadableDatabase();
        db.execSQL("delete from invoice where id=?",new Object[]{id});
        closeDB(db,null);
    }

    /**
     * Empties the whole invoice table across every transmode.
     */
    @Override
    public void deleteInvoice() {
        db=helper.getReadableDatabase();
        db.execSQL("delete from invoice");
        closeDB(db,null);
    }

    /**
     * Returns true when any row in the table has this label, regardless of transaction or element
     * type.
     */
    @Override
    public boolean hasExistLabel(String labelid) {
        db=helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("select count(*) as count from invoice where labelid=? ",new String[]{labelid});
        boolean hasExistLabel=false;
        if(cursor.moveToNext()){
            if(cursor.getInt(0)>0){
                hasExistLabel=true;
            }
        }
        closeDB(db,cursor);
        return hasExistLabel;
    }

    /**
     * Same check as hasExistLabel, applied to package_id.
     */
    @Override
    public boolean hasExistPackageId(String package_id) {
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as count from invoice where package_id=? ", new String[]{package_id});
        boolean hasExistLabel = false;
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) > 0) {
                hasExistLabel = true;
            }
        }
        closeDB(db, cursor);
        return hasExistLabel;
    }

    /**
     * Reads seven columns by name from the current row. package_id is not read, so a bean built
     * here does not carry it.
     */
    @Override
    public InvoiceBean getInvoice(Cursor cursor) {
        InvoiceBean mInvoice=new InvoiceBean();
        mInvoice.setId(cursor.getInt(cursor.getColumnIndex("id")));
        mInvoice.setTransmode(cursor.getInt(cursor.getColumnIndex("transmode")));
        mInvoice.setTransid(cursor.getInt(cursor.getColumnIndex("transid")));
        mInvoice.setElemtype(cursor.getInt(cursor.getColumnIndex("elemtype")));
        mInvoice.setLabelid(cursor.getString(cursor.getColumnIndex("labelid")));
        mInvoice.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        mInvoice.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));
        return mInvoice;
    }

    /**
     * Either argument may be null. The cursor is closed before the handle it was read from.
     */
    private void closeDB(SQLiteDatabase db,Cursor cursor){
        if(cursor!=null){
            cursor.close();
        }
        if(db!=null){
            db.close();
        }
    }
}
