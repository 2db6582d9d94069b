/*
 * Keeps exchange-cargo records in the sheepExchangeCargo table: a product, a source and a target
 * dealer, a sale area, a count and an option mode, plus a status and error code. Insert returns
 * the new row id. The delete path uses that id as option_id when it clears the label rows of the
 * record, which ties these rows to the singleLabelOption and batchLabelOption tables. option_mode
 * decides which of those two tables gets cleared. Each method opens its own connection from
 * SheepExDBHelper and closes it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.sheepEx;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ExchangeCargoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.db.SheepExDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ExchangeCargoDalImpl;

import java.util.ArrayList;
import java.util.List;

public class SheepExchangeCargoDal extends ExchangeCargoDalImpl {

    private SheepExDBHelper helper;

    public SheepExchangeCargoDal(Context context) {
        helper = new SheepExDBHelper(context);
    }

    @Override
    public int insertExchangeCargo(ExchangeCargoBean exchangeCargoBean) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // status, error_code, createDate and id are not written here, so they take whatever the
        // table definition supplies.
        db.execSQL("INSERT INTO sheepExchangeCargo " +
                        "(product_id,from_dealer_id,to_dealer_id,to_dealer_sale_area,exchange_count,option_mode) " +
                        "VALUES " +
                        "(?,?,?,?,?,?)",
                new Object[]{exchangeCargoBean.getProduct_id(), exchangeCargoBean.getFrom_dealer_id(), exchangeCargoBean.getTo_dealer_id(),
                        exchangeCargoBean.getTo_dealer_sale_area(), exchangeCargoBean.getExchange_count(), exchangeCargoBean.getOption_mode()});

        // last_insert_rowid() is tracked per connection, so it must run on this db before close.
        // With a FROM clause it yields one identical row per table row. The loop keeps that value,
        // and id stays 0 only if no row comes back.
        Cursor cursor = db.rawQuery("select last_insert_rowid() from sheepExchangeCargo",null);
        int id = 0;
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();

        db.close();

        return id;
    }

    @Override
    public void updateExchangeCargoById(ExchangeCargoBean exchangeCargoBean) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // Rewrites every editable column of the row chosen by the bean's id. option_mode and
        // createDate are left as they were, so the bean must carry a valid id and complete values.
        db.execSQL("UPDATE sheepExchangeCargo SET product_id=?,from_dealer_id=?,to_dealer_id=?," +
                        "to_dealer_sale_area=?,exchange_count=?,status=?,error_code=? WHERE id=?",
                new Object[]{exchangeCargoBean.getProduct_id(), exchangeCargoBean.getFrom_dealer_id(),
                        exchangeCargoBean.getTo_dealer_id(), exchangeCargoBean.getTo_dealer_sale_area(),
                        exchangeCargoBean.getExchange_count(),exchangeCargoBean.getStatus(),exchangeCargoBean.getError_code(),
                        exchangeCargoBean.getId()});

        db.close();
    }

    @Override
    public void updateExchangeCargoStatusById(int status, int error_code, int exchange_cargo_id) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // Changes only status and error_code, for callers that have just the outcome and the
        // record id.
        db.execSQL("UPDATE sheepExchangeCargo SET status=?,error_code=? WHERE id=?",
                new Object[]{status, error_code, exchange_cargo_id});

        db.close();
    }

    @Override
    public void deleteExchangeCargoById(ExchangeCargoBean exchangeCargoBean) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // The cargo row goes first, then its labels. These are separate statements with no
        // transaction, so a failure between them leaves the labels in place.
        db.execSQL("DELETE FROM sheepExchangeCargo WHERE id=?",new Object[]{exchangeCargoBean.getId()});
        // Mode 0 clears single labels. Any other value clears batch ranges, keyed by the operation
        // constant and this record's id.
        if(exchangeCargoBean.getOption_mode()==0){//单操
            db.execSQL("delete from singleLabelOption where option_type=? AND option_id=?"
                    ,new Object[]{HandsetOperation.OPERATION_EXCHANGE_CARGO_CONSTANT.getOption(),exchangeCargoBean.getId()});
        }else{
            db.execSQL("delete from batchLabelOption where option_type=? AND option_id=?"
                    , new Object[]{HandsetOperation.OPERATION_EXCHANGE_CARGO_CONSTANT.getOption(), exchangeCargoBean.getId()});
        }

        db.close();
    }

    @Override
    public List<ExchangeCargoBean> queryAllExchangeCargoDesc() {
        List<ExchangeCargoBean> exchangeCargoList = new ArrayList<ExchangeCargoBean>();

        SQLiteDatabase db = helper.getReadableDatabase();
        // Newest records first. The ascending query below returns the same rows oldest first.
        Cursor cursor = db.rawQuery("SELECT * FROM sheepExchangeCargo ORDER BY id DESC", null);
        while (cursor.moveToNext()){
            exchangeCargoList.add(getExchangeCargo(cursor));
        }
        cursor.close();
        db.close();

        return exchangeCargoList;
    }

    @Override
    public List<ExchangeCargoBean> queryAllExchangeCargoAsc() {
        List<ExchangeCargoBean> exchangeCargoList = new ArrayList<ExchangeCargoBean>();

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM sheepExchangeCargo ORDER BY id ASC", null);
        while (cursor.moveToNext()){
            exchangeCargoList.add(getExchangeCargo(cursor));
        }
        cursor.close();
        db.close();

        return exchangeCargoList;
    }

    @Override
    public ExchangeCargoBean queryExchangeCargoById(int id) {
        // Stays null when no row has this id. If more than one row matched, the loop would keep
        // the last one.
        ExchangeCargoBean exchangeCargoBean = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM sheepExchangeCargo WHERE id=?", new String[]{String.valueOf(id)});
        while (cursor.moveToNext()){
            exchangeCargoBean = getExchangeCargo(cursor);
        }
        cursor.close();
        db.close();

        return exchangeCargoBean;
    }

    @Override
    public ExchangeCargoBean getExchangeCargo(Cursor cursor) {
        // Reads all ten columns by name from the current row, so the cursor must come from a
        // select * on sheepExchangeCargo.
        ExchangeCargoBean exchangeCargoBean = new ExchangeCargoBean();

        exchangeCargoBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        exchangeCargoBean.setProduct_id(cursor.getInt(cursor.getColumnIndex("product_id")));
        exchangeCargoBean.setFrom_dealer_id(cursor.getInt(cursor.getColumnIndex("from_dealer_id")));
        exchangeCargoBean.setTo_dealer_id(cursor.getInt(cursor.getColumnIndex("to_dealer_id")));
        exchangeCargoBean.setTo_dealer_sale_area(cursor.getInt(cursor.getColumnIndex("to_dealer_sale_area")));
        exchangeCargoBean.setExchange_count(cursor.getInt(cursor.getColumnIndex("exchange_count")));
        exchangeCargoBean.setOption_mode(cursor.getInt(cursor.getColumnIndex("option_mode")));
        exchangeCargoBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        exchangeCargoBean.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        exchangeCargoBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));

        return exchangeCargoBean;
    }

}
