/*
 * Keeps a local SQLite table of truck shipment addresses, truckShipmentAddress, reached through a
 * YthImageDBHelper built once per instance. Writes store each address with a derived provinceCode
 * (the city code with its last three digits zeroed) and a detailAddressPY value made by Py4j, so
 * later LIKE searches can match either the address text or that value. Reads turn rows into
 * TruckAddressBean objects through getTruckAddress, or return only the address strings, and every
 * query sorts by id from highest to lowest. Each method opens its own database handle and closes
 * it before returning, so no call order is needed beyond construction.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythImage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.TruckAddressBean;
import cn.net.dalnemex.cpzshandset.db.YthImageDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.TruckAddressDalImpl;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

public class YthImageTruckAddressDal extends TruckAddressDalImpl {

    /**
     * Created in the constructor and shared by every method; each method takes a fresh handle from
     * it and closes that handle itself.
     */
    private YthImageDBHelper helper;

    public YthImageTruckAddressDal(Context context) {
        helper = new YthImageDBHelper(context);
    }

    @Override
    public void insertNativeTruckAddress(TruckAddressBean truckAddressBean) {
        // id is not written, so the row's key comes from the table's own rules; originType is 0
        // here against 1 in the online and list paths, and this path sets updateDate where those
        // set createDate.
        SQLiteDatabase db = helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        // The Py4j result is upper-cased to line up with the upper-cased terms used by the search
        // methods; a null detail address fails here before anything is written.
        String detailAddressPY = py4j.getPreLetterPY(truckAddressBean.getDetailAddress()).toUpperCase();
        // Integer division truncates: a cityCode of 210201 gives 210201 / 1000 = 210, then 210 *
        // 1000 = 210000 for provinceCode.
        db.execSQL("insert or replace into truckShipmentAddress " +
                        "(provinceCode,cityCode,detailAddress,detailAddressPY,originType,updateDate) " +
                        "values (?,?,?,?,?,?)",
                new Object[]{truckAddressBean.getCityCode()/1000 * 1000,
                        truckAddressBean.getCityCode(),
                        truckAddressBean.getDetailAddress(),
                        detailAddressPY,
                        0,
                        truckAddressBean.getUpdateDate()}
        );
        db.close();
    }

    /**
     * 插入一个地址
     */
    @Override
    public void insertOnlineTruckAddress(TruckAddressBean truckAddressBean) {
        // Unlike insertNativeTruckAddress this writes the bean's id and createDate and marks
        // originType 1; provinceCode and detailAddressPY are derived the same way.
        Py4j py4j = new Py4j();
        SQLiteDatabase db = helper.getWritableDatabase();
        String detailAddressPY = py4j.getPreLetterPY(truckAddressBean.getDetailAddress()).toUpperCase();
        //替换id相同的，如果id没有那就是插入
        db.execSQL("replace into truckShipmentAddress " +
                        "(id,provinceCode,cityCode,detailAddress,detailAddressPY,originType,createDate) " +
                        "values (?,?,?,?,?,?,?)",
                new Object[]{truckAddressBean.getId(),
                        truckAddressBean.getCityCode()/1000 * 1000,
                        truckAddressBean.getCityCode(),
                        truckAddressBean.getDetailAddress(),
                        detailAddressPY,
                        1,
                        truckAddressBean.getCreateDate()}
        );
        db.close();
    }


    /**
     * 插入地址列表
     */
    @Override
    public void insertTruckAddressList(List<TruckAddressBean> truckAddressBeanList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Py4j py4j = new Py4j();

        String detailAddressPY;
        // Each bean is written by its own statement with no enclosing transaction, so if one fails
        // the earlier rows stay stored; an empty list writes nothing. Unlike the consignee list
        // insert, existing rows are not cleared first.
        for (TruckAddressBean truckAddressBean : truckAddressBeanList) {
            // The address is upper-cased both before and after Py4j, so the stored value is upper
            // case whatever Py4j returns.
            detailAddressPY = truckAddressBean.getDetailAddress().toUpperCase();
            detailAddressPY = py4j.getPreLetterPY(detailAddressPY).toUpperCase();
            //替换id相同的，如果id没有那就是插入
            db.execSQL("replace into truckShipmentAddress " +
                            "(id,provinceCode,cityCode,detailAddress,detailAddressPY,originType,createDate) " +
                            "values (?,?,?,?,?,?,?)",
                    new Object[]{truckAddressBean.getId(),
                            truckAddressBean.getCityCode()/1000 * 1000,
                            truckAddressBean.getCityCode(),
                            truckAddressBean.getDetailAddress(),
                            detailAddressPY,
                            1,
                            truckAddressBean.getCreateDate()}
            );
        }

        db.close();
    }

    /**
     * 删除数据库表中所有数据
     */
    @Override
    public void deleteAllTruckTruckAddress() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Clears every row; insertTruckAddressList does not do this itself, so a full refresh
        // needs this called before it.
        db.execSQL("delete from truckShipmentAddress");
        db.close();
    }

    /**
     * 查询表中所有的数据
     */
    @Override
    public List<TruckAddressBean> queryAllTruckTruckAddress() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TruckAddressBean> truckFavoriteList = new ArrayList<>();
        // Highest id first; an empty table gives an empty list, not null.
        Cursor cursor = db.rawQuery("select * from truckShipmentAddress order by id desc", null);
        while (cursor.moveToNext()) {
            TruckAddressBean truckAddressBean = getTruckAddress(cursor);
            truckFavoriteList.add(truckAddressBean);
        }
        cursor.close();
        db.close();
        return truckFavoriteList;
    }

    /**
     * 模糊查询
     *
     * @param deteilAddress 查询条件
     */
    @Override
    public List<TruckAddressBean> searchTruckAddressByCondition(int cityCode, String deteilAddress) {
        // A null term throws NullPointerException here. Upper-casing lets the same term match the
        // upper-case detailAddressPY column.
        deteilAddress = deteilAddress.toUpperCase();
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TruckAddressBean> truckFavoriteList = new ArrayList<>();
        // The term is wrapped in % on both sides, so it matches anywhere in the text; an empty
        // term becomes %% and matches every non-null value, leaving only the exact cityCode
        // filter. This search filters on cityCode, whereas the other lookups here filter on
        // provinceCode.
        Cursor cursor = db.rawQuery("select * from truckShipmentAddress " +
                "where cityCode=? " +
                "and (detailAddress like ? " +
                "or detailAddressPY like ?) order by id desc",
                new String[]{String.valueOf(cityCode), "%" + deteilAddress + "%", "%" + deteilAddress + "%"});
        while (cursor.moveToNext()) {
            TruckAddressBean truckAddressBean = getTruckAddress(cursor);
            truckFavoriteList.add(truckAddressBean);
        }

        cursor.close();
        db.close();
        return truckFavoriteList;
    }


    /**
     * 获取地址信息
     */
    @Override
    public TruckAddressBean getTruckAddress(Cursor cursor) {
        // Columns are looked up by name, so the cursor must come from select *; provinceCode and
        // detailAddressPY are not copied back into the bean.
        TruckAddressBean truckAddressBean = new TruckAddressBean();
        truckAddressBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        truckAddressBean.setCityCode(cursor.getInt(cursor.getColumnIndex("cityCode")));
        truckAddressBean.setDetailAddress(cursor.getString(cursor.getColumnIndex("detailAddress")));
        truckAddressBean.setOriginType(cursor.getInt(cursor.getColumnIndex("originType")));
        truckAddressBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        truckAddressBean.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
        return truckAddressBean;
    }


    /**
     * 查询省市获取该发站所有数据
     */
    @Override
    public List<TruckAddressBean> queryTruckAddressByCityCode(int cityCode) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TruckAddressBean> truckDestList = new ArrayList<>();


        // Zero or negative means no city was chosen, so every row is returned; otherwise rows
        // match on the province part of the code, e.g. 210201 selects every row whose provinceCode
        // is 210000, across all cities under it.
        if (cityCode <= 0) {
            //代表查询省市为空
            Cursor cursor = db.rawQuery("select * from truckShipmentAddress order by id desc", null);
            while (cursor.moveToNext()) {
                TruckAddressBean truckAddressBean = getTruckAddress(cursor);
                truckDestList.add(truckAddressBean);
            }
            cursor.close();
        } else {
            //查询省市不为空，按省级代码查询
            Cursor cursor = db.rawQuery("select * from truckShipmentAddress  where provinceCode=? order by id desc", new String[]{String.valueOf(cityCode / 1000 * 1000)});
            while (cursor.moveToNext()) {
                TruckAddressBean truckAddressBean = getTruckAddress(cursor);
                truckDestList.add(truckAddressBean);
            }
            cursor.close();
        }

        db.close();
        return truckDestList;
    }

    @Override
    public List<String> queryTruckAddressNameByCityCode(int cityCode) {
        // Same branching as queryTruckAddressByCityCode, but only detailAddress is selected, so
        // each row is read by index 0.
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> truckDestList = new ArrayList<>();
        if (cityCode <= 0) {
            //代表查询省市为空
            Cursor cursor = db.rawQuery("select detailAddress from truckShipmentAddress order by id desc", null);
            while (cursor.moveToNext()) {
                truckDestList.add(cursor.getString(0));
            }
            cursor.close();
        } else {
            //查询省市不为空，按省级代码查询
            Cursor cursor = db.rawQuery("select detailAddress from truckShipmentAddress  where provinceCode=? order by id desc", new String[]{String.valueOf(cityCode / 1000 * 1000)});
            while (cursor.moveToNext()) {
                truckDestList.add(cursor.getString(0));
            }
            cursor.close();
        }
        db.close();
        return truckDestList;
    }

    @Override
    public List<String> searchTruckAddressNameByCondition(int cityCode, String name) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null name throws here. Unlike queryTruckAddressNameByCityCode there is no branch for
        // cityCode <= 0: 0 / 1000 * 1000 is 0, so only rows with provinceCode 0 can match.
        String newName = name.toUpperCase();
        List<String> truckDestList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select detailAddress from truckShipmentAddress " +
                "where (detailAddress like ? or detailAddressPY like ?) " +
                "and provinceCode=? order by id desc",
                new String[]{"%" + newName + "%", "%" + newName + "%", String.valueOf(cityCode / 1000 * 1000)});
        while (cursor.moveToNext()) {
            truckDestList.add(cursor.getString(0));
        }

        cursor.close();
        db.close();
        return truckDestList;
    }
}
