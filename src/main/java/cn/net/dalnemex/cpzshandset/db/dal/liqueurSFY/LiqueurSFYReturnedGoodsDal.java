/*
 * Finds or creates a returned-goods record for an account in the returnedGoodsInfo table and
 * tracks its submit status. Both insert methods look up the row for an account, add one with
 * status 0 when none exists, and return its row id. That id is what
 * updateReturnedGoodsSubmitStatus and queryReturnedGoodsById take. insertReturnedGoods uses the
 * account in the given bean, while insertReturnedGoodsByAccount uses the one cached at
 * construction.
 */
package cn.net.dalnemex.cpzshandset.db.dal.liqueurSFY;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.dalnemex.cpzshandset.bean.ReturnedGoodsBean;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.LiqueurSFYDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.ReturnedGoodsDalImpl;

/**
 * Returned-goods records keyed by account. The account is read once from the "config" cache when the
 * object is built, so a later login change needs a new instance.
 */
public class LiqueurSFYReturnedGoodsDal extends ReturnedGoodsDalImpl {

    private LiqueurSFYDBHelper helper;
    /**
     * Used as the lookup key by insertReturnedGoodsByAccount.
     */
    private String account = "";

    public LiqueurSFYReturnedGoodsDal(Context context) {
        super();
        CacheGet cacheGet = new CacheGet();
        helper = new LiqueurSFYDBHelper(context);
        account = cacheGet.getCacheStringG(context, "config", "liqueurSFYLoginAccount");
    }

    @Override
    public int insertReturnedGoods(ReturnedGoodsBean returnedGoods) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // If more than one row has this account, only the first returned id is used.
        Cursor cursor = database.rawQuery("select id from returnedGoodsInfo where account=?", new String[]{returnedGoods.getAccount()});
        int key = -1;
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
        }
        cursor.close();
        // A key of 0 or less means no row was found, so a new one is created; status is bound as
        // the string "0".
        if (key <= 0) {
            database.execSQL("insert into returnedGoodsInfo (account,status) values (?,?)",
                    new Object[]{returnedGoods.getAccount(), String.valueOf(0)});

            // last_insert_rowid() belongs to this connection, so it must run before the handle is
            // closed. Selecting it from the table gives one row per stored row, all with the same
            // value, so the loop keeps that id; the fresh insert guarantees at least one row.
            Cursor cursor1 = database.rawQuery("select last_insert_rowid() from returnedGoodsInfo", null);
            while (cursor1.moveToNext()) {
                key = cursor1.getInt(0);
            }
            cursor1.close();
        }
        database.close();
        // Returns the existing or new row id; it stays -1 only if neither query yields a row.
        return key;
    }

    @Override
    public void updateReturnedGoodsSubmitStatus(int status, int error_code, int id) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Writes the status and error code of one row; an id with no row changes nothing.
        SQLiteStatement statement = database.compileStatement("update returnedGoodsInfo set status=?,error_code=? where id=?");
        statement.bindLong(1, status);
        statement.bindLong(2, error_code);
        statement.bindLong(3, id);
        statement.execute();
        statement.close();
        database.close();
    }

    @Override
    public ReturnedGoodsBean queryReturnedGoodsById(int id) {
        SQLiteDatabase database = helper.getReadableDatabase();
        ReturnedGoodsBean definedReturnedGoods = null;
        // Null means no row has this id.
        Cursor cursor = database.rawQuery("select * from returnedGoodsInfo where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            definedReturnedGoods = getReturnedGoods(cursor);
        }
        cursor.close();
        database.close();
        return definedReturnedGoods;
    }

    @Override
    public ReturnedGoodsBean getReturnedGoods(Cursor cursor) {
        ReturnedGoodsBean definedReturnedGoods = new ReturnedGoodsBean();
        definedReturnedGoods.setId(cursor.getInt(cursor.getColumnIndex("id")));
        definedReturnedGoods.setAccount(cursor.getString(cursor.getColumnIndex("account")));
        definedReturnedGoods.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        definedReturnedGoods.setError_code(cursor.getInt(cursor.getColumnIndex("error_code")));
        return definedReturnedGoods;
    }

    @Override
    public int insertReturnedGoodsByAccount() {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Follows the same get-or-create steps as insertReturnedGoods, but keyed by the account
        // field instead of a bean.
        Cursor cursor = database.rawQuery("select id from returnedGoodsInfo where account=?", new String[]{account});
        int key = -1;
        if (cursor.moveToNext()) {
            key = cursor.getInt(0);
        }
        cursor.close();
        if (key <= 0) {
            database.execSQL("insert into returnedGoodsInfo (account,status) values (?,?)",
                    new Object[]{account, String.valueOf(0)});

            Cursor cursor1 = database.rawQuery("select last_insert_rowid() from returnedGoodsInfo", null);
            while (cursor1.moveToNext()) {
                key = cursor1.getInt(0);
            }
            cursor1.close();
        }
        database.close();
        return key;
    }
}
