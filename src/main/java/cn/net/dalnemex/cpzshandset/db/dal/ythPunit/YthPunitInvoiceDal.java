/*
 * Keeps scanned label records in the invoice table. It inserts one row per label, checks whether a
 * label id is already stored, lists or counts labels for a driver and product pair, updates
 * labelStatus, and deletes rows by id, by label or by pair. Each method gets a database from the
 * one helper built in the constructor and closes it before returning, most of them through
 * closeDB, which also closes a cursor when one is passed. Rows read back become InvoiceBean
 * objects through getInvoice.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythPunit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.db.YthPunitShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.InvoiceDalImpl;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;

import java.util.ArrayList;
import java.util.List;

public class YthPunitInvoiceDal extends InvoiceDalImpl {

    /**
     * Holds the handle opened by the most recent method that assigns it; each of those methods
     * closes it before returning normally. Methods that declare a local db leave this field
     * untouched.
     */
    private SQLiteDatabase db;


    private YthPunitShipmentDBHelper helper;

    public YthPunitInvoiceDal(Context context) {
        helper = new YthPunitShipmentDBHelper(context);
    }

    @Override
    public void insertInvoice(InvoiceBean bean) {
        db = helper.getWritableDatabase();
        // product_id is filled from getTrans_product_id; labelStatus is not among the inserted
        // columns, so a new row does not get it from the bean.
        db.execSQL("insert into invoice (transmode,driver_id,product_id,elemtype,labelid,timestamp,package_id) values(?,?,?,?,?,?,?)", new Object[]{
                bean.getTransmode(),
                bean.getDriver_id(),
                bean.getTrans_product_id(),
                bean.getElemtype(),
                bean.getLabelid(),
                bean.getTimestamp(),
                bean.getPackage_id()
        });
        closeDB(db, null);
    }


    @Override
    public void deleteInvoice() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from invoice");
        closeDB(db, null);
    }

    @Override
    public boolean hasExistLabel(String labelId) {
        db = helper.getReadableDatabase();
        // True as soon as one row holds this label id, whatever its driver or product.
        String sql = "select count(*) as count from invoice where labelid=? ";
        Cursor cursor = db.rawQuery(sql, new String[]{labelId});
        boolean hasExist = false;
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                hasExist = true;
            }
        }
        closeDB(db, cursor);
        return hasExist;
    }

    /**
     * Reads the current cursor row by column name; package_id, which insertInvoice stores, is not
     * read back into the bean.
     */
    @Override
    public InvoiceBean getInvoice(Cursor cursor) {
        InvoiceBean bean = new InvoiceBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setTransmode(cursor.getInt(cursor.getColumnIndex("transmode")));

        bean.setDriver_id(cursor.getInt(cursor.getColumnIndex("driver_id")));
        bean.setTrans_product_id(cursor.getLong(cursor.getColumnIndex("product_id")));

        bean.setElemtype(cursor.getInt(cursor.getColumnIndex("elemtype")));

        bean.setLabelid(cursor.getString(cursor.getColumnIndex("labelid")));
        bean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

        bean.setLabelStatus(cursor.getInt(cursor.getColumnIndex("labelStatus")));

        return bean;
    }

    /**
     * Closes the cursor before the database it came from; either argument may be null and is then
     * skipped.
     */
    private void closeDB(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }


    /**
     * Updates every row carrying this label id, across all drivers and products.
     */
    @Override
    public void updateLabelStatusByLabelId(String labelId, int labelStatus) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update invoice set labelStatus=? where labelid=?", new Object[]{
                labelStatus,
                labelId
        });
        db.close();
    }

    /**
     * Runs one update per label, all with the same status. An empty list runs none but still opens
     * and closes the database, and a repeated label id is just set to the same value again.
     */
    @Override
    public void updateLabelStatusByLabelIdList(List<Prot20017LabelBean> lists, int status) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Prot20017LabelBean label :
                lists) {
            db.execSQL("update invoice set labelStatus=? where labelid=?", new Object[]{
                    status,
                    label.getLabel_id()
            });
        }
        db.close();
    }


    @Override
    public void deleteInvoiceById(int id) {
        db = helper.getReadableDatabase();
        String sql = "delete from invoice where id=?";
        db.execSQL(sql, new Object[]{id});
        closeDB(db, null);
    }

    /**
     * shipmentId is matched against driver_id; rows come newest id first, and the list is empty
     * when none match.
     */
    @Override
    public List<InvoiceBean> queryInvoiceListByShipmentProductId(long shipmentId, long shipmentProdId) {
        db = helper.getReadableDatabase();
        String sql = "select * from invoice where driver_id=? AND product_id=? order by id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{
                String.valueOf(shipmentId),
                String.valueOf(shipmentProdId)
        });
        List<InvoiceBean> beanList = new ArrayList<>();
        while (cursor.moveToNext()) {
            InvoiceBean bean = getInvoice(cursor);
            beanList.add(bean);
        }
        closeDB(db, cursor);
        return beanList;
    }

    /**
     * Removes only rows that match all three values, so the same label under another driver or
     * product stays.
     */
    @Override
    public void deleteInvoiceByShipmentIdAndLabel(long driverId, long productId, String labelId) {
        db = helper.getReadableDatabase();
        String sql = "delete from invoice where  driver_id=? AND product_id=? AND labelid=?";
        db.execSQL(sql, new Object[]{
                driverId,
                productId,
                labelId
        });
        closeDB(db, null);
    }

    /**
     * Returns the number of rows for the driver and product pair, or 0 when there are none.
     */
    @Override
    public int queryLabelCountByShipmentProductId(long driverId, long productId, int status) {
        db = helper.getReadableDatabase();
        String sql = "select count(*) as count from invoice where driver_id=? AND product_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{
                String.valueOf(driverId),
                String.valueOf(productId)
        });
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        closeDB(db, cursor);
        return count;
    }

    /**
     * Removes every label row for one driver and product pair, using a local handle rather than
     * the shared field.
     */
    @Override
    public void deleteInvoiceByShipmentProductId(long driverId, long productId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from invoice where driver_id=? AND product_id=?";
        db.execSQL(sql, new Object[]{
                driverId,
                productId
        });
        closeDB(db, null);
    }

}
