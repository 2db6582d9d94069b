/*
 * Maintains the trainStation table: it loads stations from TrainStationBean lists, lists them
 * whole or by province code, searches them by text and maps rows back to beans through
 * getTrainStation. Each method opens its own handle from YthDBHelper and closes it before
 * returning. A fixed literal, put first in the list from queryAllProvinceCode, serves as a
 * province value meaning no province filter in queryStationByProvinceCode and
 * searchTrainStationByCondition.
 */
package cn.net.dalnemex.cpzshandset.db.dal.yth;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.db.YthDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.TrainStationDalImpl;
import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class YthTrainStationDal extends TrainStationDalImpl {

    private YthDBHelper helper;
    private Context context;

    public YthTrainStationDal(Context context) {
        helper = new YthDBHelper(context);
        this.context = context;
    }

    /**
     * Bulk insert inside one transaction, so all rows are committed together instead of one write
     * per row. stationPY holds the station's pinyin initials in upper case, which
     * searchTrainStationByCondition matches; provinceCodePY is stored as an empty string.
     */
    @Override
    public void insertAllTrainStaion(List<TrainStationBean> stations) {
        Py4j py4j = new Py4j();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Opened before the loop so every insert belongs to one transaction.
        db.beginTransaction();
        for (TrainStationBean station : stations) {
            db.execSQL("insert into trainStation (id,province,city,county,station,provinceCode,createTime,updateTime,stationPY,provinceCodePY) values (?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{station.getId(), station.getProvince(), station.getCity(), station.getCounty(), station.getStation(), station.getProvince_code(), station.getCreate_time(), station.getUpdate_time(), py4j.getPreLetterPY(station.getStation()).toUpperCase(), ""});
        }
        // Without this mark, endTransaction rolls back every row inserted above.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    @Override
    public void insertTrainStaion(TrainStationBean station) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into trainStation (id,province,city,county,station,provinceCode,createTime,updateTime) values (?,?,?,?,?,?,?,?)",
                new Object[]{station.getId(), station.getProvince(), station.getCity(), station.getCounty(), station.getStation(), station.getProvince_code(), station.getCreate_time(), station.getUpdate_time()});
        db.close();
    }

    @Override
    public List<TrainStationBean> queryAllStationInfo() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TrainStationBean> stations = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from trainStation", null);
        while (cursor.moveToNext()) {
            TrainStationBean station = getTrainStation(cursor);
            stations.add(station);
        }
        cursor.close();
        db.close();
        return stations;
    }

    @Override
    public List<TrainStationBean> queryStationByProvinceCode(String provinceCode) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TrainStationBean> stations = new ArrayList<>();
        Cursor cursor = null;
        if ("全国".equals(provinceCode)) {
            cursor = db.rawQuery("select * from trainStation", null);
        } else {
            cursor = db.rawQuery("select * from trainStation where provinceCode=?", new String[]{provinceCode});
        }
        while (cursor.moveToNext()) {
            TrainStationBean station = getTrainStation(cursor);
            stations.add(station);
        }
        cursor.close();
        db.close();
        return stations;
    }

    @Override
    public TrainStationBean queryStationById(int id) {
        TrainStationBean station = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from trainStation where id=?", new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            station = getTrainStation(cursor);
        }
        cursor.close();
        db.close();
        return station;
    }

    @Override
    public List<String> queryAllProvinceCode() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> codes = new ArrayList<>();
        codes.add("全国");
        Cursor cursor = db.rawQuery("SELECT DISTINCT provinceCode FROM trainStation where provinceCode<>'' AND provinceCode is not null", null);
        while (cursor.moveToNext()) {
            codes.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return codes;
    }

    @Override
    public List<TrainStationBean> searchTrainStationByCondition(String queryProvince, String queryString) {
        queryString = queryString.toUpperCase();
        String likePattern = "%" + queryString + "%";

        SQLiteDatabase db = helper.getReadableDatabase();
        List<TrainStationBean> stations = new ArrayList<>();

        Cursor cursor = null;

        if ("全国".equals(queryProvince)) {
            cursor = db.rawQuery("select * from trainStation where station LIKE ? OR stationPY LIKE ?", new String[]{likePattern, likePattern});
        } else {
            cursor = db.rawQuery("select * from trainStation where (station LIKE ? OR stationPY LIKE ?) AND provinceCode=?", new String[]{likePattern, likePattern, queryProvince});
        }
        while (cursor.moveToNext()) {
            TrainStationBean bean = getTrainStation(cursor);
            stations.add(bean);
        }
        cursor.close();
        db.close();
        return stations;
    }

    @Override
    public void deleteAllStation() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from trainStation");
        db.close();
    }

    @Override
    public TrainStationBean getTrainStation(Cursor cursor) {
        TrainStationBean station = new TrainStationBean();
        station.setId(cursor.getInt(cursor.getColumnIndex("id")));
        station.setProvince(cursor.getString(cursor.getColumnIndex("province")));
        station.setCity(cursor.getString(cursor.getColumnIndex("city")));
        station.setCounty(cursor.getString(cursor.getColumnIndex("county")));
        station.setStation(cursor.getString(cursor.getColumnIndex("station")));
        station.setProvince_code(cursor.getString(cursor.getColumnIndex("provinceCode")));
        station.setCreate_time(cursor.getString(cursor.getColumnIndex("createTime")));
        station.setUpdate_time(cursor.getString(cursor.getColumnIndex("updateTime")));
        return station;
    }
}
