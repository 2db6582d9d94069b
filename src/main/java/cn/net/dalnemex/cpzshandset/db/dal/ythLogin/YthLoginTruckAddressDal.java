/*
 * Keeps a local list of truck shipment addresses in the truckShipmentAddress table and answers
 * lookups by area and keyword. Every write takes Py4j's getPreLetterPY of the detail address,
 * upper-cases it and stores it in detailAddressPY. The search methods can then match a keyword
 * against either the address text or that key. Entries added on the handset are written with
 * originType 0 and an updateDate, while entries from the server keep their own id, originType 1
 * and a createDate. Each method opens its own database from the helper and closes it before
 * returning, and every row read becomes a TruckAddressBean through getTruckAddress.
 */
package cn.net.dalnemex.cpzshandset.db.dal.ythLogin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.TruckAddressBean;
import cn.net.dalnemex.cpzshandset.db.YthLoginShipmentDBHelper;
import cn.net.dalnemex.cpzshandset.db.presenter.base.TruckAddressDalImpl;

import com.bytebeats.py4j.Py4j;

import java.util.ArrayList;
import java.util.List;

/**
 *  卡车地址信息的数据实现者
 */

public class YthLoginTruckAddressDal extends TruckAddressDalImpl{

   /**
    * The only state the methods share. Each method gets a database from it and closes that
    * database itself.
    */
   private YthLoginShipmentDBHelper helper;
    public YthLoginTruckAddressDal(Context context){
        helper=new YthLoginShipmentDBHelper(context);
    }

    @Override
    public void insertNativeTruckAddress(TruckAddressBean truckAddressBean) {
        SQLiteDatabase db=helper.getWritableDatabase();
        // Upper-casing here matches the search methods, which upper-case the keyword before the
        // LIKE comparison.
        String addressPY=new Py4j().getPreLetterPY(truckAddressBean.getDetailAddress()).toUpperCase();
        // The city code is bound to both provinceCode and cityCode, so the area filters on
        // provinceCode and the keyword search on cityCode both find the row. No id is bound, so
        // the database assigns one.
        db.execSQL("insert or replace into truckShipmentAddress (provinceCode,cityCode,detailAddress,detailAddressPY," +
                "originType,updateDate) values " +
                        "(?,?,?,?,?,?)",new Object[]{
                        truckAddressBean.getCityCode(),
                        truckAddressBean.getCityCode(),
                        truckAddressBean.getDetailAddress(),
                        addressPY,0,
                        truckAddressBean.getUpdateDate()
        });
        db.close();
    }

    @Override
    public void insertOnlineTruckAddress(TruckAddressBean truckAddressBean) {
        Py4j py4j = new Py4j();
        SQLiteDatabase db=helper.getWritableDatabase();
        String addressPY=py4j.getPreLetterPY(truckAddressBean.getDetailAddress()).toUpperCase();

        // The server id is bound, so REPLACE overwrites an existing row that clashes on a unique
        // key such as that id instead of failing, and resending the same address updates it in
        // place.
        db.execSQL("replace into truckShipmentAddress (id,provinceCode,cityCode,detailAddress,detailAddressPY" +
                        ",originType,createDate) values (?,?,?,?,?,?,?)",new Object[]{
                truckAddressBean.getId(),
                truckAddressBean.getCityCode(),
                truckAddressBean.getCityCode(),
                truckAddressBean.getDetailAddress(),
                addressPY,1,
                truckAddressBean.getCreateDate()
        });
        db.close();
    }

    @Override
    public void insertTruckAddressList(List<TruckAddressBean> truckAddressBeanList) {
        SQLiteDatabase db=helper.getWritableDatabase();
        Py4j py4j = new Py4j();
        // One transaction covers the whole list, so the rows commit together at endTransaction
        // rather than one commit per statement.
        db.beginTransaction();
        for (TruckAddressBean truckAddressBean : truckAddressBeanList) {
            String addressPY = py4j.getPreLetterPY(truckAddressBean.getDetailAddress()).toUpperCase();
            // Same statement as insertOnlineTruckAddress, run once per bean, with the single Py4j
            // instance reused across the loop.
            db.execSQL("replace into truckShipmentAddress (id,provinceCode,cityCode,detailAddress,detailAddressPY" +
                    ",originType,createDate) values (?,?,?,?,?,?,?)",new Object[]{
                    truckAddressBean.getId(),
                    truckAddressBean.getCityCode(),
                    truckAddressBean.getCityCode(),
                    truckAddressBean.getDetailAddress(),
                    addressPY,1,
                    truckAddressBean.getCreateDate()
            });
        }

        //操作完成后事务无误，则向数据库提交事务
        db.setTransactionSuccessful();
        //操作完了之后关闭事务
        db.endTransaction();
        db.close();
    }

    @Override
    public void deleteAllTruckTruckAddress() {
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from truckShipmentAddress");
        db.close();
    }

    @Override
    public List<TruckAddressBean> queryAllTruckTruckAddress() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TruckAddressBean> truckAddressBeans =new ArrayList<>();
        // Returns every address, highest id first, with no filtering.
        Cursor cursor = db.rawQuery("select * from truckShipmentAddress order by id desc", null);
        while (cursor.moveToNext()) {

            TruckAddressBean truckAddressBean =getTruckAddress(cursor);
            truckAddressBeans.add(truckAddressBean);
        }
        cursor.close();
        db.close();
        return truckAddressBeans;
    }

    @Override
    public List<TruckAddressBean> searchTruckAddressByCondition(int cityCode, String keyword) {
        // keyword must not be null, since toUpperCase is called on it. For example, "sh" becomes
        // "%SH%" in both LIKE patterns.
        keyword=keyword.toUpperCase();
        SQLiteDatabase db = helper.getReadableDatabase();
        List<TruckAddressBean> truckAddressBeans =new ArrayList<>();
        // The area test here is on the cityCode column, while queryTruckAddressByCityCode filters
        // on provinceCode. The insert methods write the same value to both columns.
        Cursor cursor = db.rawQuery("select * from truckShipmentAddress where cityCode=? and " +
                "(detailAddress like ? or detailAddressPY like ?) order by id desc",
                new String[]{String.valueOf(cityCode), "%"+keyword+"%", "%"+keyword+"%"});
        while (cursor.moveToNext()) {

            TruckAddressBean truckAddressBean =getTruckAddress(cursor);
            truckAddressBeans.add(truckAddressBean);
        }
        cursor.close();
        db.close();
        return truckAddressBeans;
    }

    @Override
    public TruckAddressBean getTruckAddress(Cursor cursor) {
        TruckAddressBean truckAddressBean=new TruckAddressBean();
        // provinceCode and detailAddressPY are not copied into the bean; only the columns listed
        // here are read, by name.
        truckAddressBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
        truckAddressBean.setCityCode(cursor.getInt(cursor.getColumnIndex("cityCode")));
        truckAddressBean.setDetailAddress(cursor.getString(cursor.getColumnIndex("detailAddress")));
        truckAddressBean.setOriginType(cursor.getInt(cursor.getColumnIndex("originType")));
        truckAddressBean.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
        truckAddressBean.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
        return truckAddressBean;
    }

    @Override
    public List<TruckAddressBean> queryTruckAddressByCityCode(int cityCode) {
        SQLiteDatabase db=helper.getReadableDatabase();
        List<TruckAddressBean> truckAddressList=new ArrayList<>();
        Cursor cursor;
        //市/区编号小于等于0时查询全部
        if(cityCode<=0){
            cursor=db.rawQuery("select * from truckShipmentAddress order by id desc",null);
            while (cursor.moveToNext()){
                TruckAddressBean truckAddressBean =getTruckAddress(cursor);
                truckAddressList.add(truckAddressBean);
            }
            cursor.close();
        }
        //查询指定区域
        else{
            // The argument is bound against provinceCode. For example, cityCode 21 returns only
            // rows whose provinceCode is 21, highest id first.
            cursor = db.rawQuery("select * from truckShipmentAddress  where provinceCode=? order by id desc", new String[]{String.valueOf(cityCode)});
            while (cursor.moveToNext()) {
                TruckAddressBean truckAddressBean =getTruckAddress(cursor);
                truckAddressList.add(truckAddressBean);
            }
            cursor.close();


        }

        db.close();
        return truckAddressList;

    }

    @Override
    public List<String> queryTruckAddressNameByCityCode(int cityCode) {
        SQLiteDatabase db=helper.getReadableDatabase();
        List<String> cityNameList=new ArrayList<>();
        Cursor cursor;
        //市/区编号小于等于0时查询全部
        if(cityCode<=0){
            // Only one column is selected, so getString(0) is the detailAddress text.
            cursor=db.rawQuery("select detailAddress from truckShipmentAddress order by id desc",null);
            while (cursor.moveToNext()){
                cityNameList.add(cursor.getString(0));
            }
            cursor.close();
        }
        //查询指定区域下的地址
        else{
            cursor = db.rawQuery("select detailAddress from truckShipmentAddress  where provinceCode=? order by id desc", new String[]{String.valueOf(cityCode)});
            while (cursor.moveToNext()) {
                cityNameList.add(cursor.getString(0));
            }
            cursor.close();


        }

        db.close();
        return cityNameList;
    }

    @Override
    public List<String> searchTruckAddressNameByCondition(int cityCode, String keyword) {
        SQLiteDatabase db=helper.getReadableDatabase();
        keyword=keyword.toUpperCase();
        List<String> cityNameList=new ArrayList<>();
        // Unlike the 0-or-less branch in queryTruckAddressNameByCityCode, any cityCode is used as
        // a provinceCode filter here, so 0 matches only rows stored with provinceCode 0.
        Cursor cursor = db.rawQuery("select detailAddress from truckShipmentAddress where (detailAddress like ?" +
                " or detailAddressPY like ?) and provinceCode=? order by id desc",
                new String[]{"%"+keyword+"%", "%"+keyword+"%", String.valueOf(cityCode)});
        while (cursor.moveToNext()) {
            cityNameList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return cityNameList;
    }
}
