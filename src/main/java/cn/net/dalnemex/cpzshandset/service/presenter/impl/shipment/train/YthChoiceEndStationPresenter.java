/*
 * Presents a searchable list of train stations so the user can pick an arrival station, then hands
 * the chosen station back to the calling page. The constructor runs start, which loads all
 * stations and the province codes from TrainStationBll. It also binds one StationPresentAdapter
 * for the full list and one for search results, and attaches a text watcher to the search field.
 * Typing shows the full list when the text is empty, or a search limited to the current province
 * code otherwise. Picking a province reloads the full list, and clicking an item in either list
 * finishes the page with result code 10003.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.TrainStationBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ChoiceAddressListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ChoiceAddressListConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.adapter.StationPresentAdapter;
import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;

import java.util.ArrayList;
import java.util.List;

public class YthChoiceEndStationPresenter extends ChoiceAddressListConstactImpl {
    private final ChoiceAddressListConstact.View cView;
    private Context context;

    /**
     * Both lists are replaced with new query results rather than changed in place; the click
     * handlers index into whichever list is current, so each list must match what its adapter
     * shows.
     */
    private List<TrainStationBean> allStations = new ArrayList<TrainStationBean>();
    private List<TrainStationBean> searchStations = new ArrayList<TrainStationBean>();
    private List<String> provinceBriefs = new ArrayList<String>();

    private SpinnerTextPopWindow mProvinceBriefPopWindow;
    private TrainStationBll stationBll;
    private StationPresentAdapter allAdapter;
    private StationPresentAdapter searchAdapter;
    private TextWatcher textWatcher;
    private String currentProvinceCode;


    public YthChoiceEndStationPresenter(ChoiceAddressListConstact.View view, Context context) {
        cView = view;
        this.context = context;
        stationBll = new TrainStationBll(context);
        // start runs inside the constructor, so the view must already be able to accept adapters
        // and listeners when this presenter is built.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        //初始化pageTitle
        cView.setPageTitleStr("选择到达站");

        //初始化查询结果列表相关数据
        searchAdapter = new StationPresentAdapter(searchStations);
        cView.setAddressSearchAdapter(searchAdapter);

        //数据库获取全部的站点信息

        allStations = stationBll.queryAllStationInfo();
        allAdapter = new StationPresentAdapter(allStations);
        cView.setAllAddressLvAdapter(allAdapter);
        cView.setAllAddressLvVisible();
        // This has to run before the watcher is attached, because it sets currentProvinceCode,
        // which every search uses.
        initProvinceBriefSpinnerView();
        //初始化查询条件事件
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!checkViewAvailable()) {
                    return;
                }
                String etText = cView.getEtText();
                // Empty text only switches back to the full list; no query runs, and
                // searchStations keeps the last result.
                if (StringUtils.isEmpty(etText)) {
                    //查询所有
                    cView.setAllAddressLvVisible();
                } else {
                    //根据查询条件查询
                    searchAddressByCondition(etText);
                }
            }
        };
        cView.addTextChangedListener(textWatcher);
    }

    protected void searchAddressByCondition(String condition) {
        // Text coming from the watcher is never empty here, so this toast is reached only through
        // btnSearchClick.
        if (StringUtils.isEmpty(condition)) {
            cView.showMsgToast("查询条件不能为空^_^", Toast.LENGTH_SHORT);
            return;
        }
        // The search is limited to currentProvinceCode, which is the first province code at start
        // and afterwards the last one picked.
        searchStations = stationBll.searchTrainStationByCondition(currentProvinceCode, condition);
        searchAdapter.refreshData(searchStations);
        cView.setSearchAddressLvVisible();
    }

    @Override
    public boolean checkViewAvailable() {
        return cView == null || context == null ? false : true;
    }

    @Override
    public void onAddressLvItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        // The size check stops get from running on an empty list, but position must still fall
        // within allStations.
        if (allStations.size() > 0) {
            Intent data = new Intent();
            data.putExtra("choiceAddressData", allStations.get(position));
            // The invoice config presenter treats result code 10003 as an arrival station held
            // under "choiceAddressData".
            cView.finishWithResult(10003, data);
        }
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        if (searchStations.size() > 0) {
            Intent data = new Intent();
            data.putExtra("choiceAddressData", searchStations.get(position));
            cView.finishWithResult(10003, data);
        }
    }

    @Override
    public void btnSearchClick() {
        if (!checkViewAvailable()) {
            return;
        }
        String etText = cView.getEtText();
        searchAddressByCondition(etText);
    }

    @Override
    public void choiceProviceClick() {
        showProvinceStrSpinnerWindow();
    }

    private void showProvinceStrSpinnerWindow() {
        // The pop-up takes the province view's width so that it lines up beneath it.
        mProvinceBriefPopWindow.setWidth(cView.getProvinceView().getWidth());
        mProvinceBriefPopWindow.showAsDropDown(cView.getProvinceTextView());
    }

    private void initProvinceBriefSpinnerView() {
        // 初始化省份简称下拉框
        provinceBriefs = stationBll.queryAllProvinceCode();
        // get(0) needs at least one province code, and an empty list throws here; adding "" turns
        // a null code into the text "null".
        cView.setProvinceStr(provinceBriefs.get(0) + "");
        currentProvinceCode = provinceBriefs.get(0);
        ListTextAdapter baseSpinnerAdapter = new ListTextAdapter(provinceBriefs);
        // Index 0 is selected so that the highlighted row matches the default currentProvinceCode.
        baseSpinnerAdapter.refreshData(provinceBriefs, 0);
        mProvinceBriefPopWindow = new SpinnerTextPopWindow(context);
        mProvinceBriefPopWindow.setAdatper(baseSpinnerAdapter);
        mProvinceBriefPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable()) {
                    return;
                }
                currentProvinceCode = provinceBriefs.get(pos);
                cView.setProvinceStr(currentProvinceCode + "");
                // Picking a province reloads only the full list and shows it; a search already on
                // screen is not run again with the new code.
                allStations = stationBll.queryStationByProvinceCode(currentProvinceCode);
                allAdapter.refreshData(allStations);
                cView.setAllAddressLvVisible();
            }
        });
    }
}
