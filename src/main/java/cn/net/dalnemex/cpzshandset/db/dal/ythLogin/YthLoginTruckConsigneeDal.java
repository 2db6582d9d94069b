/*
 * Keeps the list of truck consignees in the truckConsigneeInfo table for name lookup and keyword
 * search. Writes store the consignee name together with a key from Py4j's getPreLetterPY in
 * consigneeNamePY. The search methods upper-case the condition and match it with LIKE against the
 * name or that key. Handset entries use originType 0, and server entries keep their id, originType
 * 1 and createDate. insertConsigneeList swaps the table's contents for a server list, and every
 * method opens and closes its own database through the helper.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythLogin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.TruckConsigeeBean;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.db.YthLoginShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.TruckConsigneeDalImpl;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class YthLoginTruckConsigneeDal extends TruckConsigneeDalImpl {

    private YthLoginShipmentDBHelper helper;

    public YthLoginTruckConsigneeDal(Context context) {
        helper = new YthLoginShipmentDBHelper(context);
    }

    @Override
    public void insertNativeConsignee(TruckConsigeeBean truckConsigeeBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // This key is stored as Py4j returns it, without upper-casing. SQLite's LIKE ignores case
        // for ASCII letters, so the upper-cased search term still compares against it.
        String customerNamePY = new Py4j().getPreLetterPY(truckConsigeeBean.getConsigneeName());
        // With no id bound, REPLACE only overwrites a row that clashes on another unique
        // constraint. Otherwise it adds a new row with a database-assigned id.
        db.execSQL("replace into truckConsigneeInfo (consigneeName,consigneeNamePY,originType)" +
                        " values (?,?,?)",
                new Object[]{
                        truckConsigeeBean.getConsigneeName(),
                        customerNamePY, 0
                });
        db.close();
    }

    @Override
    public void insertOnlineConsignee(TruckConsigeeBean truckConsigeeBean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String customerNamePY = new Py4j().getPreLetterPY(truckConsigeeBean.getConsigneeName());
        // The server id is bound, so REPLACE overwrites an existing row with the same unique key
        // instead of failing.
        db.execSQL("replace into truckConsigneeInfo (id,consigneeName,consigneeNamePY,originType,createDate)" +
                        " values (?,?,?,?,?)",
                new Object[]{
                        truckConsigeeBean.getId(),
                        truckConsigeeBean.getConsigneeName(),
                        customerNamePY,1,
                        truckConsigeeBean.getCreateDate()
                });
        db.close();
    }

    @Override
    public void insertConsigneeList(List<TruckConsigeeBean> consigneeList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs before beginTransaction, so the clear commits on its own. Afterwards the table
        // holds only rows from the given list, and an empty list leaves it empty.
        db.execSQL("delete from truckConsigneeInfo");
        Py4j py4j = new Py4j();
        //开启事务
        db.beginTransaction();
        for (TruckConsigeeBean truckConsigeeBean : consigneeList) {
            String customerNamePY = py4j.getPreLetterPY(truckConsigeeBean.getConsigneeName());
            // All of these inserts commit together at endTransaction, because
            // setTransactionSuccessful is called after the loop.
            db.execSQL("insert or replace into truckConsigneeInfo (id,consigneeName,consigneeNamePY,originType,createDate)" +
                            " values (?,?,?,?,?)",
                    new Object[]{
                            truckConsigeeBean.getId(),
                            truckConsigeeBean.getConsigneeName(),
                            customerNamePY,1,
                            truckConsigeeBean.getCreateDate()
                    });
        }
        //操作完成后事务无误，则向数据库提交事务
        db.setTransactionSuccessful();
        //操作完了之后关闭事务
        db.endTransaction();
        db.close();
    }

    @Override
    public void deleteAllTruckConsignee() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from truckConsigneeInfo");
        db.close();
    }

    @Override
    public List<TruckConsigeeBean> queryAllTruckConsignee() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TruckConsigeeBean> consigneeList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from truckConsigneeInfo order by id desc", null);
        while (cursor.moveToNext()) {
            TruckConsigeeBean truckConsigeeBean = getTruckConsigee(cursor);
            consigneeList.add(truckConsigeeBean);
        }
        cursor.close();
        db.close();
        return consigneeList;
    }

    @Override
    public TruckConsigeeBean getTruckConsigee(Cursor cursor) {
        TruckConsigeeBean consigeeBean = new TruckConsigeeBean();
        // Only id, name, originType and createDate are mapped; consigneeNamePY stays in the table
        // for searching.
        consigeeBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        consigeeBean.setConsigneeName(cursor.getString(cursor.getColumnIndex("consigneeName")));
        consigeeBean.setOriginType(cursor.getInt(cursor.getColumnIndex("originType")));
        consigeeBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        return consigeeBean;
    }

    @Override
    public List<TruckConsigeeBean> searchConsigneeByCondition(String condition) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TruckConsigeeBean> consigneeList = new ArrayList<>();
        // condition must not be null. For example, "zs" becomes "%ZS%" and may match either the
        // name or its key.
        condition = condition.toUpperCase();
        Cursor cursor = db.rawQuery("select * from truckConsigneeInfo where consigneeName like ?" +
                " or consigneeNamePY like ? order by id desc",
                new String[]{"%" + condition + "%", "%" + condition + "%"});
        while (cursor.moveToNext()) {
            TruckConsigeeBean truckConsigeeBean = getTruckConsigee(cursor);
            consigneeList.add(truckConsigeeBean);
        }
        cursor.close();
        db.close();
        return consigneeList;
    }

    @Override
    public List<String> queryAllTruckConsigneeName() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> consigneeList = new ArrayList<>();
        // Only one column is selected, so getString(0) is the consigneeName.
        Cursor cursor = db.rawQuery("select consigneeName from truckConsigneeInfo order by id desc",
                null);
        while (cursor.moveToNext()) {
            consigneeList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return consigneeList;

    }

    @Override
    public List<String> searchConsigneeNameByCondition(String condition) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> consigneeList = new ArrayList<>();
        condition = condition.toUpperCase();
        // Logs under the "echo" tag, here the upper-cased condition and after the loop the result
        // list.
        LogUtil.d("echo", "查询条件：" + condition);
        // Returns names only, highest id first. The two LIKE tests use the same pattern, with the
        // columns in the reverse order of searchConsigneeByCondition, which does not change which
        // rows match.
        Cursor cursor = db.rawQuery("select consigneeName from truckConsigneeInfo where consigneeNamePY like ?" +
                " or consigneeName like ? order by id desc",
                new String[]{"%" + condition + "%", "%" + condition + "%"});
        while (cursor.moveToNext()) {
            consigneeList.add(cursor.getString(0));
        }
        LogUtil.i("echo", "查询结果：" + consigneeList.toString());
        cursor.close();
        db.close();
        return consigneeList;
    }
}
