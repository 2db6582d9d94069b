/*
 * Lets the user pick a truck arrival station from two lists: every truck station from
 * StationManagerBll, and the results of a search on the input text. The view switches between the
 * two lists as the text changes, and clearing the field brings back the full list. Choosing a row
 * in either list finishes the screen with result code 10006 and the chosen StationManagerBean
 * under "choiceAddressData".
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.yth;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.StationManagerBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ChoiceAddressListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ChoiceAddressListConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListStationDesAdapter;

import java.util.ArrayList;
import java.util.List;

public class YthChoiceTruckEndStationPresenter extends ChoiceAddressListConstactImpl {

    private final ChoiceAddressListConstact.View cView;
    private Context context;
    private ListStationDesAdapter allAdapter;
    /**
     * The search adapter starts over an empty list and is refreshed with each search result, while
     * the full-list adapter is built once in start.
     */
    private ListStationDesAdapter searchAdapter;
    private List<StationManagerBean> allStations = new ArrayList<StationManagerBean>();
    private List<StationManagerBean> searchStations = new ArrayList<StationManagerBean>();
    private StationManagerBll stationBll;
    private TextWatcher textWatcher;

    public YthChoiceTruckEndStationPresenter(ChoiceAddressListConstact.View view, Context context, Intent intent) {
        this.cView = view;
        this.context = context;
        // stationBll must exist before start, because start queries all truck stations through it.
        stationBll = new StationManagerBll(context);
        //在构造器中执行start
        start();
    }
    @Override
    public void start() {
        if(!checkViewAvailable()){return;}
        cView.setPageTitleStr("选择到达站");
        searchAdapter = new ListStationDesAdapter(searchStations,false,false);
        cView.setAddressSearchAdapter(searchAdapter);
        //查询所有卡车站点
        allStations = stationBll.queryAllTruckStations();
        allAdapter = new ListStationDesAdapter(allStations,true,false);
        cView.setAllAddressLvAdapter(allAdapter);
        cView.setAllAddressLvVisible();

        //增加输入框的文字监听
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // Reads the text back from the view rather than from the Editable. Empty text shows
            // the full list instead of searching, so the empty-query toast is not reached from
            // typing.
            @Override
            public void afterTextChanged(Editable s) {
                if(!checkViewAvailable()){return;}
                String content = cView.getEtText();
                if(StringUtils.isEmpty(content)){
                    cView.setAllAddressLvVisible();
                    return;
                }
                searchAddressByCondition(content);
            }
        };
        cView.addTextChangedListener(textWatcher);
    }

    protected void searchAddressByCondition(String content) {
        // Reached with empty text only from the search button, which then gets a toast instead of
        // the full list.
        if(StringUtils.isEmpty(content)){
            cView.showMsgToast("查询条件不能为空^_^" , Toast.LENGTH_SHORT);
            return;
        }
        // Replacing searchStations keeps onSearchLvItemClickListener's positions aligned with the
        // rows now shown.
        searchStations = stationBll.getTruckStationSearch(content);
        searchAdapter.refreshData(searchStations);
        cView.setSearchAddressLvVisible();
    }

    @Override
    public boolean checkViewAvailable() {
        return cView !=null &&  context != null;
    }

    @Override
    public void onAddressLvItemClickListener(int position) {
        if(!checkViewAvailable()){return;}
        // allStations is loaded once in start and is not refreshed by searches.
        if(allStations.size()>0){
            //携带所选站点返回结果
            Intent intent = new Intent();
            intent.putExtra("choiceAddressData", allStations.get(position));
            cView.finishWithResult(10006,intent);
        }
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if(!checkViewAvailable()){return;}
        if(searchStations.size() >0){
            //携带所选站点返回结果
            Intent intent = new Intent();
            intent.putExtra("choiceAddressData", searchStations.get(position));
            cView.finishWithResult(10006,intent);
        }
    }

    @Override
    public void btnSearchClick() {
        if(!checkViewAvailable()){return;}
        // Runs the same search as typing, using the field's current text.
        searchAddressByCondition(cView.getEtText());
    }

}
