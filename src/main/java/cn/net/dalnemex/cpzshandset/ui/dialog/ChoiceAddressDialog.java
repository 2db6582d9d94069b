/*
 * A three-level region picker. onCreate loads the provinces once, builds one adapter per spinner,
 * and wires the province and city spinners so that a change at one level reloads the levels below
 * it. The provinces, cities and areas lists are shared state, read by getCity and getChoicedCity.
 * Each refresh replaces the list below and puts the lower spinners back on their first row.
 * setCountryStatus may be called before or after the dialog is created; before onCreate it only
 * records the flags.
 */
package cn.net.dalnemex.cpzshandset.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.ui.adapter.ChoiceSaleAddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区（销售区域）的对话框：省、市、县三级下拉，数据来自city.db。
 * 选省后加载该省的市，选市后加载该市的区县；点“确定”时把选到的最深一级地区交给ChoiceCity，
 * 省级选“全国”时交出的是 new City("全国",0)。
 */
public class ChoiceAddressDialog extends Dialog implements View.OnClickListener {

    public interface ChoiceCity {
        void setCity(City city);
    }

    /**
     * May be null; confirming then only closes the dialog.
     */
    private ChoiceCity choiceCity;
    /**
     * Created in onCreate. refreshCities and refreshAreas query through it, so they can only run
     * after onCreate.
     */
    private CityBll cityBll;

    private Spinner sp_province;
    private Spinner sp_city;
    private Spinner sp_area;
    private ChoiceSaleAddressAdapter provinceAdapter;
    private ChoiceSaleAddressAdapter cityAdapter;
    private ChoiceSaleAddressAdapter areaAdapter;

    /**
     * These lists hold what each spinner shows, minus any leading placeholder row. getCity indexes
     * into them, so each list is replaced together with its adapter's refreshData.
     */
    private List<City> provinces = new ArrayList<City>();
    private List<City> cities = new ArrayList<City>();
    private List<City> areas = new ArrayList<City>();

    private boolean provinceHasCountry = true; // 省级首行“全国”
    private boolean subHasCountry = true;      // 市、县级首行“未选择”

    public ChoiceAddressDialog(Context context, ChoiceCity choiceCity) {
        super(context, R.style.MyNoBgDialog);
        this.choiceCity = choiceCity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_address_layout);

        // A transparent background and a full-width, content-height window let the dialog layout
        // span the screen.
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        sp_province = (Spinner) findViewById(R.id.sp_choice_address_province);
        sp_city = (Spinner) findViewById(R.id.sp_choice_address_city);
        sp_area = (Spinner) findViewById(R.id.sp_choice_address_area);
        findViewById(R.id.btn_choice_address_sure).setOnClickListener(this);
        findViewById(R.id.btn_choice_address_cancel).setOnClickListener(this);

        cityBll = new CityBll(getContext());
        // Provinces are queried once per onCreate and never reloaded; setCountryStatus reuses this
        // list.
        provinces = cityBll.queryProvince();
        provinceAdapter = new ChoiceSaleAddressAdapter(provinces, 1, provinceHasCountry);
        cityAdapter = new ChoiceSaleAddressAdapter(cities, 2, subHasCountry);
        areaAdapter = new ChoiceSaleAddressAdapter(areas, 3, subHasCountry);
        sp_province.setAdapter(provinceAdapter);
        sp_city.setAdapter(cityAdapter);
        sp_area.setAdapter(areaAdapter);
        // Fills the city and area levels for province row 0 before the listeners are attached.
        // With a leading 全国 row, row 0 maps to no province, so both lists start empty.
        refreshCities(0);

        sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reloading the cities also resets the area level, so a province change clears
                // both lower levels.
                refreshCities(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the area level depends on the city, so the province and its list stay as
                // they are.
                refreshAreas(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 设置首行：provinceHasCountry 省级是否有“全国”，subHasCountry 市、县级是否有“未选择”。
     * 与当前设置不同时重置为第一行。
     */
    public void setCountryStatus(boolean provinceHasCountry, boolean subHasCountry) {
        // When the flags are unchanged it returns early, which keeps the user's current selection.
        if (this.provinceHasCountry == provinceHasCountry && this.subHasCountry == subHasCountry) {
            return;
        }
        this.provinceHasCountry = provinceHasCountry;
        this.subHasCountry = subHasCountry;
        if (provinceAdapter == null) {
            return; // 尚未创建，onCreate时按新设置建适配器
        }
        // Each adapter gets its new first-row setting before the lists are supplied again, so the
        // rows are redrawn with or without the placeholder.
        provinceAdapter.setCountryArea(provinceHasCountry);
        cityAdapter.setCountryArea(subHasCountry);
        areaAdapter.setCountryArea(subHasCountry);
        // The same province list is passed again, because only the placeholder row changed;
        // resetting to row 0 then rebuilds the lower levels from it.
        provinceAdapter.refreshData(provinces);
        sp_province.setSelection(0);
        refreshCities(0);
    }

    /**
     * 按省级下拉的第position行重新加载市列表，并清空到市级第一行
     */
    private void refreshCities(int position) {
        // With provinceHasCountry true, row 0 (全国) gives null, so the cities become empty; row 3
        // gives provinces.get(2).
        City province = getCity(provinces, position, provinceHasCountry);
        cities = province == null ? new ArrayList<City>() : cityBll.queryCityByProvince(province);
        cityAdapter.refreshData(cities);
        // The city spinner is reset before refreshAreas(0), so the area list matches the row the
        // city spinner shows.
        sp_city.setSelection(0);
        refreshAreas(0);
    }

    /**
     * 按市级下拉的第position行重新加载区县列表
     */
    private void refreshAreas(int position) {
        City city = getCity(cities, position, subHasCountry);
        // Same pattern one level down: a placeholder or out-of-range city row gives an empty area
        // list.
        areas = city == null ? new ArrayList<City>() : cityBll.queryCityByCity(city);
        areaAdapter.refreshData(areas);
        sp_area.setSelection(0);
    }

    /**
     * 下拉第position行对应的地区；首行是“全国/未选择”或超出列表时为null
     */
    private City getCity(List<City> list, int position, boolean hasCountry) {
        // Shifts by one when a placeholder row leads. With hasCountry true, row 1 gives index 0
        // and row 0 gives -1, which returns null. A position of -1 from an empty spinner also
        // returns null.
        int index = hasCountry ? position - 1 : position;
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * 选到的最深一级地区：区县 > 市 > 省 > 全国
     */
    private City getChoicedCity() {
        // Falls back one level each time the deeper spinner is on its placeholder or empty.
        // Example: a province is chosen and the city is on 未选择; the area list is empty and the
        // city gives null, so the province is returned.
        City city = getCity(areas, sp_area.getSelectedItemPosition(), subHasCountry);
        if (city == null) {
            city = getCity(cities, sp_city.getSelectedItemPosition(), subHasCountry);
        }
        if (city == null) {
            city = getCity(provinces, sp_province.getSelectedItemPosition(), provinceHasCountry);
        }
        return city == null ? new City("全国", 0) : city;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choice_address_sure:
                // The callback runs before dismiss, while the spinners still hold the choice.
                if (choiceCity != null) {
                    choiceCity.setCity(getChoicedCity());
                }
                dismiss();
                break;
            case R.id.btn_choice_address_cancel:
                // Cancel closes without calling the callback, so the caller's previous region
                // stays as it was.
                dismiss();
                break;
            default:
                break;
        }
    }
}
