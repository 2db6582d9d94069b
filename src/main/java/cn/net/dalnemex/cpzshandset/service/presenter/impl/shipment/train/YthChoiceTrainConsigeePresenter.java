/*
 * Presents a searchable list of consignees so the user can pick one, and returns the choice with
 * result code 10004. It follows the same pattern as the station picker: start runs in the
 * constructor and loads every consignee from ConsigneeBll into one adapter. It binds a second
 * adapter for search results and watches the consignee text field. It also hides the province and
 * end-station inputs on the shared view and shows the consignee input. Empty text shows the full
 * list again, and other text runs a search on that text alone.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ChoiceAddressListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ChoiceAddressListConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.StationPresentAdapter;
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;

import java.util.ArrayList;
import java.util.List;

public class YthChoiceTrainConsigeePresenter extends ChoiceAddressListConstactImpl {
    private final ChoiceAddressListConstact.View cView;
    private Context context;

    /**
     * Despite their names, these lists hold ConsigneeBean entries, which are shown through
     * StationPresentAdapter.
     */
    private List<ConsigneeBean> allStations = new ArrayList<>();
    private List<ConsigneeBean> searchStations = new ArrayList<>();

    private ConsigneeBll consigneeBll;
    private StationPresentAdapter allAdapter;
    private StationPresentAdapter searchAdapter;
    private TextWatcher textWatcher;


    public YthChoiceTrainConsigeePresenter(ChoiceAddressListConstact.View view, Context context, Intent intent) {
        cView = view;
        this.context = context;
        consigneeBll = new ConsigneeBll(context);
        // Like the station picker, this runs start during construction, so the view has to be
        // ready at this point.
        start();
    }


    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        //处理页面的特殊显示等
        cView.setPageTitleStr("选择收货人");
        // The province picker is hidden because the consignee search takes no province filter.
        cView.setProvinceViewVisiable(android.view.View.GONE);
        cView.setEndStationEtVisiable(android.view.View.GONE);
        cView.setConsigeeEtVisiable(android.view.View.VISIBLE);

        //初始化查询结果列表相关数据
        searchAdapter = new StationPresentAdapter(searchStations);
        cView.setAddressSearchAdapter(searchAdapter);

        //数据库获取全部的收货人
        allStations = consigneeBll.queryAllConsigee();
        allAdapter = new StationPresentAdapter(allStations);
        cView.setAllAddressLvAdapter(allAdapter);

        cView.setAllAddressLvVisible();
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
                // The watcher reads the consignee field rather than the end-station field that the
                // shared view also holds.
                String etText = cView.getConsigeeEtText();
                // Clearing the text switches back to the full list without a query, and
                // searchStations keeps its last result.
                if (StringUtils.isEmpty(etText)) {
                    //查询所有
                    cView.setAllAddressLvVisible();
                } else {
                    //根据查询条件查询
                    searchAddressByCondition(etText);
                }
            }
        };
        cView.addConsigeeTextChangedListener(textWatcher);
    }

    protected void searchAddressByCondition(String condition) {
        // Text from the watcher is never empty here, so this toast is reached only through
        // btnSearchClick.
        if (StringUtils.isEmpty(condition)) {
            cView.showMsgToast("查询条件不能为空^_^", Toast.LENGTH_SHORT);
            return;
        }
        // A new list replaces searchStations, so the adapter is refreshed with it; search clicks
        // then index into this same list.
        searchStations = consigneeBll.searchConsigeeByCondition(condition);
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
        // The size check prevents get on an empty list; position must still be within the list the
        // view shows.
        if (allStations.size() > 0) {
            Intent data = new Intent();
            data.putExtra("choiceAddressData", allStations.get(position));
            // Result code 10004, as opposed to 10003 for stations, lets the invoice config
            // presenter tell a consignee result apart from a station result.
            cView.finishWithResult(10004, data);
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
            cView.finishWithResult(10004, data);
        }
    }

    @Override
    public void btnSearchClick() {
        if (!checkViewAvailable()) {
            return;
        }
        String etText = cView.getConsigeeEtText();
        searchAddressByCondition(etText);
    }
}
