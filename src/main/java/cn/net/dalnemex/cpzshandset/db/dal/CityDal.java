/*
 * Reads a bundled SQLite table of provinces, cities and districts, where a row's level shows in
 * which of its province, city and area columns are null, and maps each row to a City bean through
 * getCityInfo. Each query opens a readable handle into the shared db field and closes it before
 * returning. For province-level names getCityInfo shifts the columns down one level, so the
 * province becomes the city and the city column becomes the area.
 */
package cn.net.dalnemex.cpzshandset.db.dal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.db.CityDBHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CityDal
{
    private  static String DB_PATH = "/data/data/cn.net.dalnemex.cpzshandset/databases/";

    /**
     * createDataBase runs once per instance; an IOException is only printed, so construction still
     * succeeds and later queries run against whatever database the helper then opens.
     */
    public CityDal(Context context)
    {
        helper = new CityDBHelper(context, false);
        try
        {
            helper.createDataBase();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     *<p>
     * Description: 根据编码查询地市
     * </p>
     * @param code
     * @return
     */
    public City queryCityByCode(int code)
    {
        // Returns the first row whose id equals code, or null when no row matches.
        City city = null;
        String sql = "select * from city where id=?";
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code)});
        if(cursor.moveToNext())
        {
            city = getCityInfo(cursor);
        }
        cursor.close();
        db.close();
        return city;
    }
    
    public List<City> queryProvince()
    {
        List<City> list = new ArrayList<City>();
        // Province rows are those with both city and area null; any exception is printed and the
        // list gathered so far, possibly empty, is returned.
        try
        {
            db = helper.getReadableDatabase();
            String sql = "SELECT * FROM city WHERE city is null  AND area is null";
            Cursor cursor = db.rawQuery(sql, null);
            while(cursor.moveToNext())
            {
                City city = getCityInfo(cursor);
                list.add(city);
            }
            cursor.close();
            db.close();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     *<p>
     * Description: 根据省查找市
     * </p>
     * @param city
     * @return
     */
    public List<City> queryCityByProvince(City city)
    {
        // Drops rows whose mapped city name is empty: for an ordinary province this removes the
        // province row itself, whose city is null, while for a province-level name getCityInfo
        // fills the city name from the province, so that row is kept.
        db = helper.getReadableDatabase();
        String sql = "SELECT * FROM city WHERE province = ? AND area is null";
        Cursor cursor = db.rawQuery(sql, new String[]{city.getProvinceName()});
        List<City> list = new ArrayList<City>();
        while(cursor.moveToNext())
        {
            City c = getCityInfo(cursor);
            if(!StringUtils.isEmpty(c.getCityName()))
                list.add(c);
        }
        cursor.close();
        db.close();
        return list;
    }
    
    /**
     *<p>
     * Description: 如果当前省份属于直辖市
     * </p>
     * @param city
     * @return
     */
    public List<City> queryCityWhenProvinceLevel(City city)
    {
        // For a province-level name the area comes from the city column, so the province row,
        // whose city is null, is dropped and the rows with a city value are returned as its
        // districts.
        db = helper.getReadableDatabase();
        String sql = "SELECT * FROM city WHERE province = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{city.getProvinceName()});
        List<City> list = new ArrayList<City>();
        while(cursor.moveToNext())
        {
            City c = getCityInfo(cursor);
            if(!StringUtils.isEmpty(c.getAreasName()))
                list.add(c);
        }
        cursor.close();
        db.close();
        return list;
    }
    
    
    /**
     *<p>
     * Description: 根据市获取区
     * </p>
     * @param city
     * @return
     */
    public List<City> queryCityByCity(City city)
    {
        // Keeping only rows with a non-empty mapped area excludes the city-level row itself.
        db = helper.getReadableDatabase();
        String sql = "SELECT * FROM city WHERE province = ? AND city = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{city.getProvinceName(),city.getCityName()});
        List<City> list = new ArrayList<City>();
        while(cursor.moveToNext())
        {
            City c = getCityInfo(cursor);
            if(!StringUtils.isEmpty(c.getAreasName()))
                list.add(c);
        }
        cursor.close();
        db.close();
        return list;
    }
    
    private City getCityInfo(Cursor cursor)
    {
        // For a province-level name such as 上海市, the city name is set to 上海市 and the area is taken
        // from the city column; for other provinces the columns map straight across.
        City city = new City();
        city.setProvinceName(cursor.getString(cursor.getColumnIndex("province")));
        boolean isSpecial = isProvinceLevelCity(cursor.getString(cursor.getColumnIndex("province")));
        if(isSpecial)
        {
            city.setCityName(cursor.getString(cursor.getColumnIndex("province")).toString());
        }else
        {
            city.setCityName(cursor.getString(cursor.getColumnIndex("city")));
        }
        if(isSpecial)
        {
            city.setAreasName(cursor.getString(cursor.getColumnIndex("city")));
        }else
        {
            city.setAreasName(cursor.getString(cursor.getColumnIndex("area")));
        }
        city.setCityCode(cursor.getInt(cursor.getColumnIndex("id")));
        return city;
    }
    
    private boolean isProvinceLevelCity(String currentProvince)
    {
        String specialCity = "香港,澳门,台湾,北京市,上海市,天津市,重庆市,";
        // Matches when the name followed by a comma appears in the list, e.g. "北京市," is found; a
        // null province becomes "null," and yields false.
        if(specialCity.contains(currentProvince + ","))
        {
            return true;
        }
        return false;
    }
    
    private CityDBHelper helper = null;
    private SQLiteDatabase db = null;
}
