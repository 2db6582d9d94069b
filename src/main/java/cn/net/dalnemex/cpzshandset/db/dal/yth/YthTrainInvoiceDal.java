/*
 * Stores train invoice records in the trainInvoice SQLite table opened through YthDBHelper, and
 * turns rows back into TrainInvoiceBean objects through getTrainInvoice, which every read method
 * uses. Each public method opens its own handle, keeps it in the shared db field, runs its
 * statements, then closes cursor and handle through closeDB before returning, so no connection
 * stays open between calls. Duplicate checks compare carriage number and order number. Deletes by
 * id or for status 1 also clear matching invoice rows tagged with transmode 1. Status and
 * error_code are written apart from the other columns.
 */
package cn.net.dalnemex.cpzshandset.db.dal.yth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.YthDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.TrainInvoiceDalImpl;

import java.util.ArrayList;
import java.util.List;

public class YthTrainInvoiceDal extends TrainInvoiceDalImpl {

    /**
     * Reassigned at the start of each database method and closed by closeDB at its end, so it
     * carries no open handle from one call to the next.
     */
    private SQLiteDatabase db;
    private YthDBHelper helper;

    public YthTrainInvoiceDal(Context context) {
        helper = new YthDBHelper(context);
    }

    @Override
    public int insertTrainInvoice(TrainInvoiceBean trainInvoiceBean) {
        // Stays -1 when the rowid query yields no row.
        int key = -1;
        db = helper.getWritableDatabase();
        db.execSQL("insert into trainInvoice (carriageno,startingstation,terminalstation,consigneeId,orderno,timestamp,labelMode,status,expand1,expand2) values (?,?,?,?,?,?,?,?,?,?)",
                new Object[]{trainInvoiceBean.getCarriageno(), trainInvoiceBean.getStartingstation(), trainInvoiceBean.getTerminalstation(), trainInvoiceBean.getConsigneeId(), trainInvoiceBean.getOrderno(), trainInvoiceBean.getTimestamp(), trainInvoiceBean.getLabelMode(), trainInvoiceBean.getStatus(), trainInvoiceBean.getExpand1(), trainInvoiceBean.getExpand2()});

        // last_insert_rowid() reports the rowid of the latest insert on this connection, so it
        // must run before closeDB closes the handle; the from clause repeats that value once per
        // table row and only the first is read, e.g. a table of 5 rows after the insert yields
        // five rows all holding the new rowid.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from trainInvoice", null);
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
            LogUtil.e("echo", "key:" + key);
        }
        closeDB(db, cursor);
        return key;
    }

    @Override
    public boolean insertHasExist(TrainInvoiceBean trainInvoiceBean) {
        boolean status = false;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as count from trainInvoice where carriageno=? and orderno=? and status=?",
                new String[]{trainInvoiceBean.getCarriageno(), trainInvoiceBean.getOrderno(), String.valueOf(trainInvoiceBean.getStatus())});
        if (cursor.moveToNext()) {

            if (cursor.getInt(0) > 0) {
                status = true;
            } else {
                status = false;
            }
        }
        closeDB(db, cursor);
        return status;
    }

    @Override
    public boolean updateHasExist(TrainInvoiceBean bean) {
        boolean status = false;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as count from trainInvoice where carriageno=? and orderno=? and id!=?",
                new String[]{bean.getCarriageno(), bean.getOrderno(), String.valueOf(bean.getId())});
        if (cursor.moveToNext()) {

            if (cursor.getInt(0) > 0) {
                status = true;
            } else {
                status = false;
            }
        }
        closeDB(db, cursor);
        return status;
    }

    @Override
    public TrainInvoiceBean updateTrainLabelMode(TrainInvoiceBean trainInvoiceBean) {
        TrainInvoiceBean resultBean = null;
        db = helper.getReadableDatabase();
        db.execSQL("UPDATE trainInvoice SET labelMode=(-1)*labelMode WHERE id=?",
                new Object[]{trainInvoiceBean.getId()});

        Cursor cursor = db.rawQuery("SELECT * FROM trainInvoice WHERE id=?", new String[]{String.valueOf(trainInvoiceBean.getId())});
        if (cursor.moveToNext()) {
            resultBean = getTrainInvoice(cursor);
        }
        closeDB(db, cursor);
        return resultBean;
    }

    @Override
    public void updateTrainInvoice(TrainInvoiceBean trainInvoiceBean) {
        db = helper.getWritableDatabase();
        db.execSQL("update trainInvoice set carriageno=?,startingstation=?,terminalstation=?,consigneeId=?,orderno=?,timestamp=?,labelMode=?,expand1=?,expand2=? where id=?",
                new Object[]{trainInvoiceBean.getCarriageno(), trainInvoiceBean.getStartingstation(), trainInvoiceBean.getTerminalstation(), trainInvoiceBean.getConsigneeId(), trainInvoiceBean.getOrderno(), trainInvoiceBean.getTimestamp(), trainInvoiceBean.getLabelMode(), trainInvoiceBean.getExpand1(), trainInvoiceBean.getExpand2(), trainInvoiceBean.getId()});
        closeDB(db, null);
    }

    @Override
    public void updateTrainErrorStatus(int errorStatus, int error_code, int id) {
        db = helper.getWritableDatabase();
        db.execSQL("update trainInvoice set status=?,error_code=? where id=?", new Object[]{errorStatus, error_code, id});
        closeDB(db, null);
    }

    @Override
    public TrainInvoiceBean queryTrainInvoiceById(int id) {
        TrainInvoiceBean bean = null;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from trainInvoice where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            bean = getTrainInvoice(cursor);
        }
        closeDB(db, cursor);
        return bean;
    }

    @Override
    public List<TrainInvoiceBean> queryAllTrainInvoices() {
        List<TrainInvoiceBean> lists = new ArrayList<>();
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from trainInvoice order by id desc", null);
        while (cursor.moveToNext()) {
            TrainInvoiceBean bean = getTrainInvoice(cursor);
            lists.add(bean);
        }
        closeDB(db, cursor);
        return lists;
    }

    @Override
    public List<TrainInvoiceBean> queryAllTrainInvoicesASC() {
        List<TrainInvoiceBean> lists = new ArrayList<>();
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from trainInvoice order by id asc", null);
        while (cursor.moveToNext()) {
            TrainInvoiceBean bean = getTrainInvoice(cursor);
            lists.add(bean);
        }
        closeDB(db, cursor);
        return lists;
    }

    /**
     * Counts rows with status 0; rows with status 1 are the ones deleteAllInvalidInvoice removes.
     */
    public int queryValidTrainNumber() {
        int count = 0;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) as count from trainInvoice where status=0", null);
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        closeDB(db, cursor);
        return count;
    }

    @Override
    public void deleteInvalidInvoice(int status) {
        db = helper.getWritableDatabase();
        db.execSQL("delete from trainInvoice where status=?", new Object[]{status});
        closeDB(db, null);
    }

    @Override
    public void deleteAllInvalidInvoice() {
        TrainInvoiceBean bean;
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from trainInvoice where status=1", null);
        while (cursor.moveToNext()) {
            bean = getTrainInvoice(cursor);
            db.execSQL("delete from invoice where transmode=1 and transid=?", new Object[]{bean.getId()});
        }
        db.execSQL("delete from trainInvoice where status=1");
        closeDB(db, cursor);
    }

    @Override
    public void deleteTrainInvoiceById(TrainInvoiceBean bean) {
        db = helper.getWritableDatabase();
        // Child rows in invoice, keyed by transmode 1 and this bean's id, go before the parent
        // row; the two deletes are separate statements with no transaction around them.
        db.execSQL("delete from invoice where transmode=1 and transid=?", new Object[]{bean.getId()});
        db.execSQL("delete from trainInvoice where id=?", new Object[]{bean.getId()});
        closeDB(db, null);
    }


    @Override
    public TrainInvoiceBean getTrainInvoice(Cursor cursor) {
        TrainInvoiceBean bean = new TrainInvoiceBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        bean.setCarriageno(cursor.getString(cursor.getColumnIndex("carriageno")));
        bean.setStartingstation(cursor.getInt(cursor.getColumnIndex("startingstation")));
        bean.setTerminalstation(cursor.getInt(cursor.getColumnIndex("terminalstation")));
        bean.setConsigneeId(cursor.getInt(cursor.getColumnIndex("consigneeId")));
        bean.setOrderno(cursor.getString(cursor.getColumnIndex("orderno")));
        bean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        bean.setLabelMode(cursor.getInt(cursor.getColumnIndex("labelMode")));
        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        bean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        bean.setExpand1(cursor.getString(cursor.getColumnIndex("expand1")));
        bean.setExpand2(cursor.getString(cursor.getColumnIndex("expand2")));

        return bean;
    }

    /**
     * Accepts a null cursor so write-only methods can share it; the cursor is closed before its
     * database.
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
