/*
 * Stores certificate records in the zhengshuinfo table of the SeedsDBHelper database and reads
 * them back as string maps. Each public method gets its own handle from the shared helper and
 * closes it before returning. No connection is held between calls, so the methods can be called in
 * any order. insertCertificateList writes a whole list inside one transaction. findCertificate
 * returns every row as a map keyed by column name.
 */
package cn.net.dalnemex.cpzshandset.db.dal.seeds;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.SeedsDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.CertificateDal;
import cn.net.valsavik.prot.handset.bean.Prot10064ZhengShuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 证书
 */
public class SeedsCertificateDal implements CertificateDal {

    /**
     * Created once per instance; every method asks it for a fresh database handle and closes that
     * handle itself.
     */
    private SeedsDBHelper helper;

    public SeedsCertificateDal(Context context) {
        helper = new SeedsDBHelper(context);
    }

    @Override
    public void insertCertificateList(List<Prot10064ZhengShuBean> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.isOpen()) {
            // One transaction around the loop commits all inserted rows together rather than one
            // commit per statement.
            db.beginTransaction();
            for (Prot10064ZhengShuBean item : list) {
                String id = item.getId();
                String name = item.getName();
                String create_date = item.getCreate_date();
                String update_date = item.getUpdate_date();
                // Items whose id is null or blank after trimming are skipped, e.g. an id of "  "
                // is dropped while the rest of the list is still inserted; name and dates may be
                // null and are bound as they are.
                if (id != null && !"".equals(id.trim())) {
                    db.execSQL("insert into zhengshuinfo (zhengshu_id,zhengshu_name,create_date,update_date) values(?,?,?,?)", new String[]{id, name, create_date, update_date});
                }
            }
            // Marking success before endTransaction is what commits the inserts; without it
            // endTransaction rolls them back.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 删除所有证书数据
     */
    @Override
    public void deleteAllProduct() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Clears only zhengshuinfo; other tables are left as they are.
        db.execSQL("delete from zhengshuinfo");
        db.close();
    }

    /**
     * 查询出所有数据
     */
    @Override
    public List<Map<String, String>> findCertificate() {
        List<Map<String, String>> result = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select "
                + "zhengshu_id" + " ,"
                + "zhengshu_name" + " , "
                + "create_date" + " ,"
                + "update_date" + "  from "
                + "zhengshuinfo";
        // If the handle is not open the empty list is returned without querying.
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // Each row becomes a new map whose keys are the four selected column names, so
                // callers read values under those same names.
                Map<String, String> item = new HashMap<>();
                String zhengshu_id = cursor.getString(cursor.getColumnIndex("zhengshu_id"));
                String zhengshu_name = cursor.getString(cursor.getColumnIndex("zhengshu_name"));
                String create_date = cursor.getString(cursor.getColumnIndex("create_date"));
                String update_date = cursor.getString(cursor.getColumnIndex("update_date"));
                item.put("zhengshu_id", zhengshu_id);
                item.put("zhengshu_name", zhengshu_name);
                item.put("create_date", create_date);
                item.put("update_date", update_date);
                result.add(item);
            }
            cursor.close();
            db.close();
        }
        return result;
    }
}
