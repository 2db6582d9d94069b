/*
 * Drives a search-and-pick screen for a consignee's detailed address, limited to the sales-area
 * city code read from the launching Intent. The constructor loads the full address list for that
 * code and wires the search box through start(). Each text change either shows the full list or
 * runs a search and shows its results. Picking a row from either list, or submitting the typed
 * text, hides the keyboard and finishes the page with result code 10007 and the chosen string
 * under "addressDetail"; back closes the page with no result.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythImage;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.TruckAddressBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SearchInputStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListSingleTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 意图说明: 车辆发运-收货人详细地址
 *
 */
public class YthImageInputAddressDetailPresenter extends SearchInputStyleConstactImpl {

    private final SearchInputStyleConstact.View sView;                      //View
    private Context context;                                                //上下文
    private TruckAddressBll addressBll;                                     //业务实例 : 车辆发运-收货人地址

    /**
     * Filters both the initial load and every search; stays 0 when the Intent carries no
     * "salesArea" extra.
     */
    private int cityCode = 0;                                               //城市Code(销售区域)
    private List<String> allAddress = new ArrayList<>();                    //收货人地址--全部
    /**
     * Reassigned on each non-empty search, so onSearchLvItemClickListener indexes the same list
     * last handed to searchAdapter.
     */
    private List<String> searchAddress = new ArrayList<>();                 //收货人地址--搜索

    private TextWatcher textWatcher;                                        //EditText监听
    private ListSingleTextAdapter allAdapter;                               //Adapter--收货人地址--全部
    private ListSingleTextAdapter searchAdapter;                            //Adapter--收货人地址--搜索


    /**
     *
     * @param view
     *      View
     */
    public YthImageInputAddressDetailPresenter(SearchInputStyleConstact.View view, Context context, Intent data){
        sView = view;
        this.context = context;
        addressBll = new TruckAddressBll(context);
        // If the caller omits "salesArea", the addresses are queried with city code 0.
        cityCode = data.getIntExtra("salesArea",0);
        // start() runs inside the constructor, so the view must already accept adapters and
        // listeners when this presenter is built.
        start();
    }

    @Override
    public void start(){
        // Each entry point starts with this guard; with a null view or context nothing is loaded,
        // wired or returned.
        if(!checkViewAvailable()){
            return;
        }

        //1>.初始化收货人地址列表
        allAddress = addressBll.queryTruckAddressNameByCityCode(cityCode);

        //2>.EditText监听设置
        initEtRealated();

        //3>.init Adapter
        allAdapter = new ListSingleTextAdapter(allAddress);
        // Built over the still-empty search list; it only gets rows after the first non-empty
        // search.
        searchAdapter = new ListSingleTextAdapter(searchAddress);

        //4>.设置各View数据
        sView.setDataSearchAdapter(searchAdapter);
        // Both adapters are set once here; later searches refresh searchAdapter rather than
        // replacing it.
        sView.setAllDataLvAdapter(allAdapter);

        //5>.设置显示
        sView.setAllDataLvVisible();
    }

    /**
     * EditText监听设置
     */
    private void initEtRealated() {

        //1>.EditText文字监听(搜索框文字变化监听)
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if(!checkViewAvailable()){
                    return;
                }

                String val = sView.getEtText();
                // Clearing the box only switches back to the full list; the last search results
                // stay in searchAdapter until the next search.
                if(StringUtils.isEmpty(val)){
                    //搜索EditText值为空时,显示全部收货人地址
                    sView.setAllDataLvVisible();
                }else{
                    //搜索
                    searchAddress = addressBll.searchTruckAddressNameByCondition(cityCode,val);
                    //刷新数据
                    searchAdapter.refreshData(searchAddress);
                    //显示搜索数据列表
                    sView.setSearchDataLvVisible();
                }
            }
        };
        sView.addTextChangedListener(textWatcher);

        //2>.EditText 提交监听
        sView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its actionId, submits the current text as the
                // answer.
                completeClick();
                // Returning true marks the action as handled.
                return true;
            }
        });
    }

    @Override
    public boolean checkViewAvailable() {
        boolean available = false;
        // Both references are needed: the view for every UI call and the context for the business
        // layer.
        if(sView != null && context != null){
            available = true;
        }
        return available;
    }

    @Override
    public void onAllLvItemClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }

        //关闭输入键盘
        InputMethodManager imm=(InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the search box's own window token before the page
        // closes.
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);

        //回传数据
        String selectedAddressDetail = allAddress.get(position);

        Intent intent = new Intent();
        intent.putExtra("addressDetail",selectedAddressDetail);
        // The result code and the "addressDetail" key are what the calling screen reads back.
        sView.finishWithResult(10007,intent);
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }

        //关闭输入键盘
        InputMethodManager imm=(InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);

        //回传数据
        String selectedAddressDetail = searchAddress.get(position);

        Intent intent = new Intent();
        intent.putExtra("addressDetail",selectedAddressDetail);
        sView.finishWithResult(10007,intent);
    }

    @Override
    public void completeClick() {
        if(!checkViewAvailable()){
            return;
        }

        //关闭输入键盘
        InputMethodManager imm=(InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);

        //回传数据
        String selectedAddressDetail = sView.getEtText();

        Intent intent = new Intent();
        intent.putExtra("addressDetail",selectedAddressDetail);
        sView.finishWithResult(10007,intent);
    }

    @Override
    public void backClick() {
        if(!checkViewAvailable()){
            return;
        }
        //关闭输入键盘
        InputMethodManager imm=(InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);

        //页面跳转
        sView.finishPage();
    }
}
