/*
 * Reads and writes handset configuration rows in the hansetConfig table of the database opened by
 * ConfigDBHelper. Each row holds a handset mode, a device id, a status and two extra text values.
 * Each method opens a connection, runs one statement and closes it before returning.
 */
package cn.net.dalnemex.cpzshandset.db.dal.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.db.ConfigDBHelper;

import java.util.ArrayList;
import java.util.List;

public class ConfigDal {
    private ConfigDBHelper helper;

    public ConfigDal(Context context) {
        helper = new ConfigDBHelper(context);
    }

    public void insertConfig(ConfigBean bean){
        SQLiteDatabase db = helper.getWritableDatabase();
        // REPLACE inserts the row, and where it collides with an existing row on a unique key of
        // the table, that row is deleted first, so saving a config again can overwrite the earlier
        // one.
        db.execSQL("replace into hansetConfig(handsetMode,deviceId,status,expand1,expand2) values(?,?,?,?,?)",
                new Object[]{
                        bean.getHandsetMode(),
                        bean.getDeviceId(),
                        bean.getStatus(),
                        bean.getExpand1(),
                        bean.getExpand2()
                });
        db.close();
    }

    public List<ConfigBean> queryAllConfig(){
        List<ConfigBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from hansetConfig",null);
        while (cursor.moveToNext()){
            list.add(getConfigBean(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    public ConfigBean queryConfigByHandsetMode(int handsetModel){
        ConfigBean bean = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from hansetConfig where handsetMode=?",new String[]{String.valueOf(handsetModel)});
        // Only the first matching row is used; null means no config is stored for that mode.
        if (cursor.moveToNext()){
            bean = getConfigBean(cursor);
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * handsetMode and status are read as ints and the other three columns as strings; all five
     * must be present in the cursor.
     */
    private ConfigBean getConfigBean(Cursor c){
        ConfigBean bean = new ConfigBean();
        bean.setHandsetMode(c.getInt(c.getColumnIndex("handsetMode")));
        bean.setDeviceId(c.getString(c.getColumnIndex("deviceId")));
        bean.setStatus(c.getInt(c.getColumnIndex("status")));
        bean.setExpand1(c.getString(c.getColumnIndex("expand1")));
        bean.setExpand2(c.getString(c.getColumnIndex("expand2")));
        return bean;
    }
}
