/*
 * Builds a display address from a City, joining province, city and district names with "·" and
 * leaving out parts that do not apply. Directly governed regions listed in isProvinceLevelCity
 * start from the city name, and a null City gives an empty string.
 */
package cn.net.dalnemex.cpzshandset.service.tools;

import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;

public class SaleAddressUtil {

    public static String getAddressStrByCity(City city){
        if (city!=null){
            LogUtil.d("echo","city:"+city.toString());
            // A city code of 0 means only a province is chosen, so only the province name is
            // returned.
            if (city.getCityCode()==0){
                return city.getProvinceName();
            }else{
                // For these regions the province name is dropped: city "X" with district "Y" gives
                // "X·Y".
                if (isProvinceLevelCity(city.getProvinceName())){
                    if (StringUtils.isEmpty(city.getAreasName())){
                        return city.getCityName();
                    }else {
                        return city.getCityName()+"·"+city.getAreasName();
                    }
                }else {
                    // Elsewhere the parts are added left to right, stopping before the first empty
                    // district or city.
                    if (StringUtils.isEmpty(city.getAreasName())&&StringUtils.isEmpty(city.getCityName())){
                        return city.getProvinceName();
                    }else if (StringUtils.isEmpty(city.getAreasName())){
                        return city.getProvinceName()+"·"+city.getCityName();
                    }else {
                        return city.getProvinceName()+"·"+city.getCityName()+"·"+city.getAreasName();
                    }
                }
            }
        }
        return "";
    }
    /**
     * A name matches when it, followed by a comma, occurs in the list, so "上海市" matches but "上海"
     * does not.
     */
    public static  boolean   isProvinceLevelCity(String provinceName ) {
        String  provinceStr =  "香港,澳门,台湾,北京市,上海市,天津市,重庆市," ;
        if  (provinceStr.contains( provinceName+"," )){
            return  true;
        } else {
            return  false;
        }
    }
}
