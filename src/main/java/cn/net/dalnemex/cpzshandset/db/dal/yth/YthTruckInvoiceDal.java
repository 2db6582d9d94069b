/*
 * Stores truck invoice records in the truckInvoice SQLite table opened through YthDBHelper, and
 * turns rows back into TruckInvoiceBean objects through getTruckInvoice, which every read method
 * uses. Each public method opens a handle, keeps it in the shared db field, runs its statements
 * and closes cursor and handle through closeDB before returning. Duplicate checks compare truck
 * number and order number. Deleting by id also removes invoice rows tagged with transmode 2.
 * Unlike the train table, the full update writes status as well.
 */
package cn.net.dalnemex.cpzshandset.db.dal.yth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.db.YthDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.TruckInvoiceDalImpl;

import java.util.ArrayList;
import java.util.List;

public class YthTruckInvoiceDal extends TruckInvoiceDalImpl {

    /**
     * Replaced by each database method and closed at its end, so it holds no open handle between
     * calls.
     */
    private SQLiteDatabase db;
    private YthDBHelper helper;

    public YthTruckInvoiceDal(Context context) {
        helper = new YthDBHelper(context);
    }

    @Override
    public int insertTruckInvoice(TruckInvoiceBean truckInvoice) {
        // Stays -1 when the rowid query returns no row.
        int key = -1;
        db = helper.getWritableDatabase();
        db.execSQL("insert into truckInvoice (truckno,drivername,driverphone,orderno,startingstation,terminalstation,consigneeId,timestamp,status,labelMode,expand1,expand2) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{truckInvoice.getTruckno(), truckInvoice.getDrivername(), truckInvoice.getDriverphone(), truckInvoice.getOrderno(), truckInvoice.getStartingstation(), truckInvoice.getTerminalstation(), truckInvoice.getConsigneeId(), truckInvoice.getTimestamp(), truckInvoice.getStatus(), truckInvoice.getLabelMode(), truckInvoice.getExpand1(), truckInvoice.getExpand2()});
        // Reads the rowid of the insert just made on this connection, so it must run before
        // closeDB; the value is repeated once per table row and only the first copy is taken.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from truckInvoice", null);
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
        }
        closeDB(db, cursor);
        return key;
    }

    @Override
    public boolean insertHasExist(TruckInvoiceBean truckInvoice) {
        boolean state = false;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as count from truckInvoice where truckno=? and orderno=? and status=?",
                new String[]{truckInvoice.getTruckno(), truckInvoice.getOrderno(), String.valueOf(truckInvoice.getStatus())});
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) > 0) {
                state = true;
            } else {
                state = false;
            }
        }
        closeDB(db, cursor);
        return state;
    }

    @Override
    public TruckInvoiceBean updateTruckLabelMode(TruckInvoiceBean truckInvoiceBean) {
        TruckInvoiceBean resultBean = null;
        db = helper.getWritableDatabase();
        db.execSQL("UPDATE truckInvoice SET labelMode=(-1)*labelMode WHERE id=?",
                new Object[]{truckInvoiceBean.getId()});

        Cursor cursor = db.rawQuery("SELECT * FROM truckInvoice WHERE id=?", new String[]{String.valueOf(truckInvoiceBean.getId())});
        if (cursor.moveToNext()) {
            resultBean = getTruckInvoice(cursor);
        }
        closeDB(db, cursor);
        return resultBean;
    }

    @Override
    public boolean updateHasExist(TruckInvoiceBean bean) {
        boolean state = false;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as count from truckInvoice where truckno=? and orderno=? and id!=?",
                new String[]{bean.getTruckno(), bean.getOrderno(), String.valueOf(bean.getId())});
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) > 0) {
                state = true;
            } else {
                state = false;
            }
        }
        closeDB(db, cursor);
        return state;
    }

    @Override
    public void updateTruckInvoice(TruckInvoiceBean truckInvoiceBean) {
        db = helper.getWritableDatabase();
        db.execSQL("update truckInvoice set truckno=?,drivername=?,driverphone=?,orderno=?,startingstation=?,terminalstation=?,consigneeId=?,timestamp=?,status=?,labelMode=?,expand1=?,expand2=? where id=?",
                new Object[]{truckInvoiceBean.getTruckno(), truckInvoiceBean.getDrivername(), truckInvoiceBean.getDriverphone(), truckInvoiceBean.getOrderno(), truckInvoiceBean.getStartingstation(), truckInvoiceBean.getTerminalstation(), truckInvoiceBean.getConsigneeId(), truckInvoiceBean.getTimestamp(), truckInvoiceBean.getStatus(), truckInvoiceBean.getLabelMode(), truckInvoiceBean.getExpand1(), truckInvoiceBean.getExpand2(), truckInvoiceBean.getId()});
        closeDB(db, null);
    }

    @Override
    public void updateTruckInvoiceStatus(int status, int error_code, int id) {
        db = helper.getWritableDatabase();
        db.execSQL("update truckInvoice set status=?,error_code=? where id=?", new Object[]{status, error_code, id});
        closeDB(db, null);
    }

    @Override
    public TruckInvoiceBean queryTruckInvoiceById(int truckInvoiceId) {
        TruckInvoiceBean truckInvoice = null;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from truckInvoice where id=?", new String[]{String.valueOf(truckInvoiceId)});
        if (cursor.moveToNext()) {
            truckInvoice = getTruckInvoice(cursor);
        }
        closeDB(db, cursor);
        return truckInvoice;
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoices() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from truckInvoice order by id desc", null);
        List<TruckInvoiceBean> truckInvoices = new ArrayList<>();
        while (cursor.moveToNext()) {
            TruckInvoiceBean truckInvoiceBean = getTruckInvoice(cursor);
            truckInvoices.add(truckInvoiceBean);
        }
        closeDB(db, cursor);
        return truckInvoices;
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoicesASC() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from truckInvoice order by id ASC", null);
        List<TruckInvoiceBean> truckInvoices = new ArrayList<>();
        while (cursor.moveToNext()) {
            TruckInvoiceBean truckInvoiceBean = getTruckInvoice(cursor);
            truckInvoices.add(truckInvoiceBean);
        }
        closeDB(db, cursor);
        return truckInvoices;
    }

    /**
     * Deletes truckInvoice rows with the given status only; unlike deleteTruckInvoiceById it
     * issues no delete on the invoice table.
     */
    public void deleteTruckInvoice(int status) {
        db = helper.getWritableDatabase();
        db.execSQL("delete from truckInvoice where status=?", new Object[]{status});
        closeDB(db, null);
    }

    @Override
    public void deleteTruckInvoiceById(TruckInvoiceBean bean) {
        db = helper.getWritableDatabase();
        db.execSQL("delete from invoice where transmode=2 and transid=?", new Object[]{bean.getId()});
        db.execSQL("delete from truckInvoice where id=?", new Object[]{bean.getId()});
        closeDB(db, null);
    }

    @Override
    public TruckInvoiceBean getTruckInvoice(Cursor cursor) {
        TruckInvoiceBean truckInvoice = new TruckInvoiceBean();
        truckInvoice.setId(cursor.getInt(cursor.getColumnIndex("id")));
        truckInvoice.setTruckno(cursor.getString(cursor.getColumnIndex("truckno")));
        truckInvoice.setDrivername(cursor.getString(cursor.getColumnIndex("drivername")));
        truckInvoice.setDriverphone(cursor.getString(cursor.getColumnIndex("driverphone")));
        truckInvoice.setOrderno(cursor.getString(cursor.getColumnIndex("orderno")));
        truckInvoice.setStartingstation(cursor.getInt(cursor.getColumnIndex("startingstation")));
        truckInvoice.setTerminalstation(cursor.getInt(cursor.getColumnIndex("terminalstation")));
        truckInvoice.setConsigneeId(cursor.getInt(cursor.getColumnIndex("consigneeId")));
        truckInvoice.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        truckInvoice.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        truckInvoice.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        truckInvoice.setLabelMode(cursor.getInt(cursor.getColumnIndex("labelMode")));
        truckInvoice.setExpand1(cursor.getString(cursor.getColumnIndex("expand1")));
        truckInvoice.setExpand2(cursor.getString(cursor.getColumnIndex("expand2")));

        return truckInvoice;
    }

    /**
     * Accepts a null cursor for write-only methods and closes the cursor before the database.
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
