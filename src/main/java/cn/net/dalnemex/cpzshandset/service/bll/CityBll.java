/*
 * Wraps CityDal to answer region lookups at three levels: provinces, then the cities of a
 * province, then the districts of a city. It adds one rule: province names found in a fixed list
 * skip the normal city query. For those names queryCityByProvince builds a one-entry list without
 * reading the database. That entry keeps the province name, so passing it back into
 * queryCityByCity takes the DAL's province-level query.
 */
package cn.net.dalnemex.cpzshandset.service.bll;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.db.dal.CityDal;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:地区接口类
 *
 */
public class CityBll {

    /**
     * Created once in the constructor and used by every lookup.
     */
    private CityDal cityDal;

    public CityBll(Context context) {
        cityDal = new CityDal(context);
    }

    public City queryCityByCode(int cityCode) {
        return cityDal.queryCityByCode(cityCode);
    }
    /**
     * 查询所有省份
     * @return 所有省份列表
     */
    public List<City> queryProvince() {
        return cityDal.queryProvince();
    }

    /**
     * 查询指定省份的所有市
     * @param currentCity 当前省份
     * @return 该省份对应的所有市
     */
    public List<City> queryCityByProvince(City currentCity) {
        // The single entry copies the province name into both name fields and reuses the given
        // code. A later queryCityByCity call with it therefore still sees a province-level name.
        if(isProvinceLevelCity(currentCity.getProvinceName())) {
            //直辖市特殊处理
            List<City> cityList = new ArrayList<>();
            City provinceCity = new City();
            provinceCity.setProvinceName(currentCity.getProvinceName());
            provinceCity.setCityName(currentCity.getProvinceName());
            provinceCity.setCityCode(currentCity.getCityCode());
            cityList.add(provinceCity);
            return cityList;
        } else {
            return cityDal.queryCityByProvince(currentCity);
        }
    }

    /**
     * @param currentCity 当前城市
     * @return 查询当前城市对应的区
     */
    public List<City> queryCityByCity(City currentCity) {
        if(isProvinceLevelCity(currentCity.getProvinceName())) {
            return cityDal.queryCityWhenProvinceLevel(currentCity);
        }
        return cityDal.queryCityByCity(currentCity);
    }

    /**
     * Appends a comma and searches the list string, so "北京市" becomes "北京市," and matches. An empty
     * name gives ",", which is found. A null name gives "null,", which is not.
     */
    private boolean isProvinceLevelCity(String cityName) {
        String strDirect = "香港,澳门,台湾,北京市,上海市,天津市,重庆市,";
        if (strDirect.contains(cityName + ",")) {
            return true;
        }
        return false;
    }
}
