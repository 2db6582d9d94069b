/*
 * Keeps truck invoice records in the local SQLite table truckInvoice and maps them to
 * TruckInvoiceBean through getTruckInvoice. insertHasExist and updateHasExist let a caller count
 * rows with a matching truck number and order number before insertTruckInvoice or
 * updateTruckInvoice writes; the insert returns the new row id, the key the update, status, label
 * and delete methods take. Every method stores its handle in the shared db field and then releases
 * it and any cursor through closeDB before returning. Deleting an invoice also removes linked rows
 * from the separate invoice table.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythImage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.db.YthImageDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.TruckInvoiceDalImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 公路运单
 */
public class YthImageTruckInvoiceDal extends TruckInvoiceDalImpl {

    /**
     * Reassigned at the start of every method and closed at its end, so it holds an open handle
     * only during a single call; all methods on one instance share it.
     */
    private SQLiteDatabase db;

    private YthImageDBHelper helper;

    public YthImageTruckInvoiceDal(Context context) {
        helper = new YthImageDBHelper(context);
    }

    /**
     * 插入数据
     *
     * @param truckInvoiceBean 实体数据
     * @return 返回插入地ID
     */
    @Override
    public int insertTruckInvoice(TruckInvoiceBean truckInvoiceBean) {
        int id;
        db = helper.getWritableDatabase();
        // A plain insert with no id, so SQLite assigns the id read back below; duplicates are not
        // checked here, insertHasExist performs that count separately.
        db.execSQL("insert into truckInvoice (truckNo,driverName,driverPhone,orderNo,gruopInfo," +
                        "startStation,terminalStationCode,detailAddress,consignee,timestamp,labelMode," +
                        "status,error_code) " +
                        "values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{truckInvoiceBean.getTruckno(),
                        truckInvoiceBean.getDrivername(),
                        truckInvoiceBean.getDriverphone(),
                        truckInvoiceBean.getOrderno(),
                        truckInvoiceBean.getGruopInfo(),
                        truckInvoiceBean.getStartingstation(),
                        truckInvoiceBean.getTerminalStationCode(),
                        truckInvoiceBean.getDetailAddress(),
                        truckInvoiceBean.getConsignee(),
                        truckInvoiceBean.getTimestamp(),
                        truckInvoiceBean.getLabelMode(),
                        truckInvoiceBean.getStatus(),
                        truckInvoiceBean.getError_code()
                });
        //rawQuery执行的是select语句，而execSQL执行insert delete等语句
        Cursor cursor = db.rawQuery("select last_insert_rowid() from truckInvoice", null);
        // last_insert_rowid() belongs to the connection, so it is read before closeDB closes it.
        // The FROM clause returns that same id once per table row; only the first is read, and -1
        // results only if no row came back.
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        } else {
            id = -1;
        }
        closeDB(db, cursor);
        return id;
    }

    /**
     * 判断插入的公路运单是否在数据库已存在
     *
     * @param truckInvoiceBean 实体数据
     */
    @Override
    public boolean insertHasExist(TruckInvoiceBean truckInvoiceBean) {
        boolean result;
        db = helper.getReadableDatabase();
        // Truck number, order number and status must all match; count(*) yields one row, so the
        // result is whether that count is above zero. The same truck and order with a different
        // status is not counted.
        Cursor cursor = db.rawQuery("select count(*) as count from truckInvoice where truckno=? and orderno=? and status=?",
                new String[]{truckInvoiceBean.getTruckno(), truckInvoiceBean.getOrderno(), truckInvoiceBean.getStatus() + ""});
        if (cursor.moveToNext()) {
            result = cursor.getInt(0) > 0;
        } else {
            result = false;
        }
        closeDB(db, cursor);
        return result;
    }

    /**
     * 更新标签模式
     *
     * @param truckInvoiceBean 实体数据
     */
    @Override
    public TruckInvoiceBean updateTruckLabelMode(TruckInvoiceBean truckInvoiceBean) {
        db = helper.getWritableDatabase();
        // Multiplying by -1 flips the sign: labelMode 2 becomes -2 and a second call restores 2,
        // while 0 stays 0. The row is read back afterwards, so the result is null when no row has
        // that id.
        db.execSQL("UPDATE truckInvoice " +
                "SET labelMode=(-1)*labelMode " +
                "WHERE id=?", new Object[]{
                truckInvoiceBean.getId(),
        });
        Cursor cursor = db.rawQuery("SELECT * FROM truckInvoice WHERE id=?",
                new String[]{truckInvoiceBean.getId() + ""});
        TruckInvoiceBean invoiceBean = null;
        if (cursor.moveToNext()) {
            invoiceBean = getTruckInvoice(cursor);
        }
        closeDB(db, cursor);
        return invoiceBean;
    }


    /**
     * 更新时判断是否存在
     */
    @Override
    public boolean updateHasExist(TruckInvoiceBean truckInvoiceBean) {
        boolean result;
        db = helper.getReadableDatabase();
        // id!=? leaves out the row being edited, so it can only clash with other rows; status
        // plays no part here, unlike insertHasExist.
        Cursor cursor = db.rawQuery("select count(*) as count from truckInvoice where truckNo=? and orderNo=? and id!=?",
                new String[]{truckInvoiceBean.getTruckno(), truckInvoiceBean.getOrderno(), truckInvoiceBean.getId() + ""});
        if (cursor.moveToNext()) {
            result = cursor.getInt(0) > 0;
        } else {
            result = false;
        }
        closeDB(db, cursor);
        return result;
    }

    @Override
    public void updateTruckInvoice(TruckInvoiceBean bean) {
        db = helper.getWritableDatabase();
        // Every column is overwritten from the bean by id; an id with no row changes nothing and
        // raises no error. closeDB gets null because no cursor was opened.
        db.execSQL("update truckInvoice " +
                        "set truckNo=?,driverName=?,driverPhone=?,orderNo=?,gruopInfo=?," +
                        "startStation=?,terminalStationCode=?,detailAddress=?,consignee=?,timestamp=?," +
                        "labelMode=?,status=?,error_code=? where id=?",
                new Object[]{bean.getTruckno(),
                        bean.getDrivername(),
                        bean.getDriverphone(),
                        bean.getOrderno(),
                        bean.getGruopInfo(),
                        bean.getStartingstation(),
                        bean.getTerminalStationCode(),
                        bean.getDetailAddress(),
                        bean.getConsignee(),
                        bean.getTimestamp(),
                        bean.getLabelMode(),
                        bean.getStatus(),
                        bean.getError_code(),
                        bean.getId(),
                });
        closeDB(db, null);
    }

    /**
     * 更新状态信息
     */
    @Override
    public void updateTruckInvoiceStatus(int status, int error_code, int id) {
        db = helper.getWritableDatabase();
        // Touches only status and error_code, leaving the other columns as they are.
        db.execSQL("update truckInvoice " +
                        "set status=?,error_code=? where id=?",
                new Object[]{status,
                        error_code,
                        id
                });
        closeDB(db, null);
    }

    @Override
    public TruckInvoiceBean queryTruckInvoiceById(int id) {
        // Stays null when no row has the id.
        TruckInvoiceBean bean = null;
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from truckInvoice where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            bean = getTruckInvoice(cursor);
        }
        closeDB(db, cursor);
        return bean;
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoices() {
        db = helper.getReadableDatabase();
        // Highest id first; queryAllTruckInvoicesASC returns the same rows lowest id first.
        Cursor cursor = db.rawQuery("select * from truckInvoice order by id desc", null);
        List<TruckInvoiceBean> beanList = new ArrayList<>();
        while (cursor.moveToNext()) {
            beanList.add(getTruckInvoice(cursor));
        }
        closeDB(db, cursor);
        return beanList;
    }

    @Override
    public List<TruckInvoiceBean> queryAllTruckInvoicesASC() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from truckInvoice order by id ASC", null);
        List<TruckInvoiceBean> beanList = new ArrayList<>();
        while (cursor.moveToNext()) {
            beanList.add(getTruckInvoice(cursor));
        }
        closeDB(db, cursor);
        return beanList;
    }

    /**
     * 删除物品订单
     *
     * @param bean 实体数据
     */
    @Override
    public void deleteTruckInvoiceById(TruckInvoiceBean bean) {
        db = helper.getWritableDatabase();
        // Rows in invoice with transmode 2 and transid equal to this id are removed before the
        // truck invoice itself; the two deletes run without a transaction, so if the second fails
        // the first stays done.
        db.execSQL("delete from invoice where transmode=? and transid=?", new Object[]{2, bean.getId()});
        db.execSQL("delete from truckInvoice where id=?", new Object[]{bean.getId()});
        closeDB(db, null);
    }


    /**
     * 将Cursor中的值转换为Bean中的值
     */
    @Override
    public TruckInvoiceBean getTruckInvoice(Cursor cursor) {
        TruckInvoiceBean truckInvoiceBean = new TruckInvoiceBean();
        // Columns are read by name, so the cursor must come from select *; the startStation column
        // goes into the bean's startingstation field as an int.
        truckInvoiceBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        truckInvoiceBean.setTruckno(cursor.getString(cursor.getColumnIndex("truckNo")));
        truckInvoiceBean.setDrivername(cursor.getString(cursor.getColumnIndex("driverName")));
        truckInvoiceBean.setDriverphone(cursor.getString(cursor.getColumnIndex("driverPhone")));
        truckInvoiceBean.setOrderno(cursor.getString(cursor.getColumnIndex("orderNo")));
        truckInvoiceBean.setGruopInfo(cursor.getString(cursor.getColumnIndex("gruopInfo")));
        truckInvoiceBean.setStartingstation(cursor.getInt(cursor.getColumnIndex("startStation")));
        truckInvoiceBean.setTerminalStationCode(cursor.getInt(cursor.getColumnIndex("terminalStationCode")));
        truckInvoiceBean.setDetailAddress(cursor.getString(cursor.getColumnIndex("detailAddress")));
        truckInvoiceBean.setConsignee(cursor.getString(cursor.getColumnIndex("consignee")));
        truckInvoiceBean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        truckInvoiceBean.setLabelMode(cursor.getInt(cursor.getColumnIndex("labelMode")));
        truckInvoiceBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        truckInvoiceBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return truckInvoiceBean;
    }

    /**
     * 关闭获取的数据库连接及游标
     */
    private void closeDB(SQLiteDatabase db, Cursor cursor) {
        // The null checks let write-only methods pass no cursor; the cursor is closed before the
        // database it was read from.
        if (null != cursor) {
            cursor.close();
        }
        if (null != db) {
            db.close();
        }
    }

}
