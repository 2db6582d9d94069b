/*
 * Stores truck invoices in the truckInvoice table of the database opened through
 * YthLoginShipmentDBHelper, and inserts, checks for duplicates, updates, reads, lists and deletes
 * them. Each public method opens a database from the helper, runs its statements, and passes the
 * database and any cursor to closeDB before returning, so no connection is held between calls.
 * Every row read goes through getTruckInvoice, which maps columns onto a TruckInvoiceBean by
 * column name. The db field is reassigned at the start of each method and holds the handle only
 * for that call.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythLogin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.db.YthLoginShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.TruckInvoiceDalImpl;

import java.util.ArrayList;
import java.util.List;

public class YthLoginTruckInvoiceDal extends TruckInvoiceDalImpl {
    private YthLoginShipmentDBHelper helper;
    private SQLiteDatabase db;

    public YthLoginTruckInvoiceDal(Context context) {
        helper = new YthLoginShipmentDBHelper(context);
    }

    @Override
    public int insertTruckInvoice(TruckInvoiceBean invoice) {
        db = helper.getWritableDatabase();
        String sql = "insert into truckInvoice (responsiblePersonId,truckNo,driverName,driverPhone,orderNo,gruopInfo," +
                "startStation,terminalStationCode,detailAddress,consignee,timestamp,labelMode,status,error_code,option_mode) " +
                "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{invoice.getResponsiblePersonId(), invoice.getTruckno(), invoice.getDrivername(),
                invoice.getDriverphone(), invoice.getOrderno(), invoice.getGruopInfo(), invoice.getStartingstation(),
                invoice.getTerminalStationCode(), invoice.getDetailAddress(), invoice.getConsignee(), invoice.getTimestamp(),
                invoice.getLabelMode(), invoice.getStatus(), invoice.getError_code(), invoice.getOption_mode()});
        // last_insert_rowid() is tracked per connection, so it must run on this same db before
        // closeDB closes it. Selecting it from truckInvoice gives one row per table row, all with
        // the same value, and the loop keeps the last.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from truckInvoice", null);
        int pk = -1;
        while (cursor.moveToNext()) {
            pk = cursor.getInt(0);
        }
        closeDB(db, cursor);
        return pk;
    }

    @Override
    public boolean insertHasExist(TruckInvoiceBean invoice) {
        db = helper.getReadableDatabase();
        String sql = "select count(*) as count from truckInvoice where truckno=? and orderno=? and status=?";
        Cursor cursor = db.rawQuery(sql, new String[]{invoice.getTruckno(), invoice.getOrderno(), String.valueOf(invoice.getStatus())});
        boolean b = false;
        while (cursor.moveToNext()) {
            b = cursor.getInt(0) > 0;
        }
        closeDB(db, cursor);
        return b;
    }

    @Override
    public TruckInvoiceBean updateTruckLabelMode(TruckInvoiceBean invoice) {
        db = helper.getWritableDatabase();
        String sql = "UPDATE truckInvoice SET labelMode=(-1)*labelMode WHERE id=?";
        db.execSQL(sql, new Object[]{invoice.getId()});
        sql = "SELECT * FROM truckInvoice WHERE id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(invoice.getId())});
        TruckInvoiceBean updated = null;
        while (cursor.moveToNext()) {
            updated = getTruckInvoice(cursor);
        }
        closeDB(db, cursor);
        return updated;
    }

    @Override
    public boolean updateHasExist(TruckInvoiceBean invoice) {
        db = helper.getReadableDatabase();
        String sql = "select count(*) as count from truckInvoice where truckNo=? and orderNo=? and id!=?";
        Cursor cursor = db.rawQuery(sql, new String[]{invoice.getTruckno(), invoice.getOrderno(), String.valueOf(invoice.getId())});
        boolean b = false;
        while (cursor.moveToNext()) {
            b = cursor.getInt(0) > 0;
        }
        closeDB(db, cursor);
        return b;
    }

    @Override
    public void updateTruckInvoice(TruckInvoiceBean invoice) {
        db = helper.getWritableDatabase();
        String sql = "update truckInvoice set truckNo=?,driverName=?,driverPhone=?,orderNo=?,gruopInfo=?," +
                "startStation=?,terminalStationCode=?,detailAddress=?,consignee=?," +
                "timestamp=?,labelMode=?,status=?,error_code=? where id=?";
        db.execSQL(sql, new Object[]{invoice.getTruckno(), invoice.getDrivername(), invoice.getDriverphone(), invoice.getOrderno(),
                invoice.getGruopInfo(), invoice.getStartingstation(), invoice.getTerminalStationCode(),
                invoice.getDetailAddress(), invoice.getConsignee(), invoice.getTimestamp(), invoice.getLabelMode(),
                invoice.getStatus(), invoice.getError_code(), invoice.getId()});
        closeDB(db, null);
    }

    @Override
    public void updateTruckInvoiceStatus(int status, int error_code, int id) {
        db = helper.getWritableDatabase();
        String sql = "update truckInvoice set status=?,error_code=? where id=?";
        db.execSQL(sql, new Object[]{status, error_code, id});
        closeDB(db, null);

    }

    @Override
    public TruckInvoiceBean queryTruckInvoiceById(int id) {
        db = helper.getReadableDatabase();
        String sql = "select * from truckInvoice where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        TruckInvoiceBean invoice = null;
        while (cursor.moveToNext()) {
            invoice = getTruckInvoice(cursor);
        }
        closeDB(db, cursor);
        return invoice;
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoices() {
        db = helper.getReadableDatabase();
        String sql = "select * from truckInvoice order by id desc";
        Cursor cursor = db.rawQuery(sql, null);
        List<TruckInvoiceBean> invoiceList = new ArrayList<>();
        while (cursor.moveToNext()) {
            invoiceList.add(getTruckInvoice(cursor));
        }
        closeDB(db, cursor);
        return invoiceList;
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoicesASC() {
        db = helper.getReadableDatabase();
        String sql = "select * from truckInvoice order by id ASC";
        Cursor cursor = db.rawQuery(sql, null);
        List<TruckInvoiceBean> invoiceList = new ArrayList<>();
        while (cursor.moveToNext()) {
            invoiceList.add(getTruckInvoice(cursor));
        }
        closeDB(db, cursor);
        return invoiceList;
    }

    @Override
    public void deleteTruckInvoiceById(TruckInvoiceBean invoice) {
        db = helper.getWritableDatabase();
        String sql = "delete from invoice where transmode=? and transid=?";
        db.execSQL(sql, new Object[]{2, invoice.getId()});
        sql = "delete from truckInvoice where id=?";
        db.execSQL(sql, new Object[]{invoice.getId()});
        closeDB(db, null);
    }

    @Override
    public TruckInvoiceBean getTruckInvoice(Cursor cursor) {
        TruckInvoiceBean invoice = new TruckInvoiceBean();
        invoice.setId(cursor.getInt(cursor.getColumnIndex("id")));
        invoice.setResponsiblePersonId(cursor.getString(cursor.getColumnIndex("responsiblePersonId")));
        invoice.setTruckno(cursor.getString(cursor.getColumnIndex("truckNo")));
        invoice.setDrivername(cursor.getString(cursor.getColumnIndex("driverName")));
        invoice.setDriverphone(cursor.getString(cursor.getColumnIndex("driverPhone")));
        invoice.setOrderno(cursor.getString(cursor.getColumnIndex("orderNo")));
        invoice.setGruopInfo(cursor.getString(cursor.getColumnIndex("gruopInfo")));
        invoice.setStartingstation(cursor.getInt(cursor.getColumnIndex("startStation")));
        invoice.setTerminalStationCode(cursor.getInt(cursor.getColumnIndex("terminalStationCode")));
        invoice.setDetailAddress(cursor.getString(cursor.getColumnIndex("detailAddress")));
        invoice.setConsignee(cursor.getString(cursor.getColumnIndex("consignee")));
        invoice.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        invoice.setLabelMode(cursor.getInt(cursor.getColumnIndex("labelMode")));
        invoice.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        invoice.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        invoice.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        return invoice;
    }

    /**
     * Closes the cursor before the database; either may be null, which the update methods rely on
     * when they have no cursor.
     */
    private void closeDB(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoicesByUsr(String responsiblePersonId) {
        db = helper.getReadableDatabase();
        String sql = "select * from truckInvoice where responsiblePersonId=? order by id desc";
        Cursor cursor = db.rawQuery(sql, new String[]{responsiblePersonId});
        List<TruckInvoiceBean> invoiceList = new ArrayList<>();
        while (cursor.moveToNext()) {
            invoiceList.add(getTruckInvoice(cursor));
        }
        closeDB(db, cursor);
        return invoiceList;
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoicesASCByUsr(String responsiblePersonId) {
        db = helper.getReadableDatabase();
        String sql = "select * from truckInvoice where responsiblePersonId=? order by id ASC";
        Cursor cursor = db.rawQuery(sql, new String[]{responsiblePersonId});
        List<TruckInvoiceBean> invoiceList = new ArrayList<>();
        while (cursor.moveToNext()) {
            invoiceList.add(getTruckInvoice(cursor));
        }
        closeDB(db, cursor);
        return invoiceList;
    }
}
