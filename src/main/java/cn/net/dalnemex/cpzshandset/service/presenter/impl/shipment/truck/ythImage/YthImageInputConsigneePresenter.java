/*
 * Drives a search-and-pick screen for a consignee name over all stored consignees, with no area
 * filter. The constructor loads the full name list and wires the search box through start(). Each
 * text change shows either the full list or fresh search results. A row pick or a submitted entry
 * hides the keyboard and finishes the page with result code 10008 and the name under
 * "consigneeName"; back closes the page with no result.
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
import cn.net.dalnemex.cpzshandset.service.bll.TruckConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SearchInputStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListSingleTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 意图说明: 车辆发运-收货人
 *
 */
public class YthImageInputConsigneePresenter extends SearchInputStyleConstactImpl {

    private final SearchInputStyleConstact.View sView;                      //View
    private Context context;                                                //上下文
    private TruckConsigneeBll consigneeBll;                                 //业务实例 : 车辆发运-收货人信息

    private List<String> allConsignee = new ArrayList<>();                  //所有收货人信息
    /**
     * Replaced on each non-empty search so that a click position on the search list indexes the
     * results just shown to searchAdapter.
     */
    private List<String> searchConsignee = new ArrayList<>();               //搜索到的收货人信息

    private TextWatcher textWatcher;                                        //EditText监听
    private ListSingleTextAdapter allAdapter;                               //Adapter--收货人--全部
    private ListSingleTextAdapter searchAdapter;                            //Adapter--收货人--搜索


    /**
     *
     * @param view
     *      View
     */
    public YthImageInputConsigneePresenter(SearchInputStyleConstact.View view, Context context){
        sView = view;
        this.context = context;
        consigneeBll = new TruckConsigneeBll(context);
        // start() is called from the constructor, so the view has to be ready for adapters and
        // listeners by then.
        start();
    }

    @Override
    public void start(){
        // With a null view or context the screen is left empty and unwired.
        if(!checkViewAvailable()){
            return;
        }

        //1>.初始化收货人列表
        allConsignee = consigneeBll.queryAllTruckConsigneeName();

        //2>.EditText监听设置
        initEtRealated();

        //3>.init Adapter
        allAdapter = new ListSingleTextAdapter(allConsignee);
        // Starts over the empty search list and fills only after the first non-empty query.
        searchAdapter = new ListSingleTextAdapter(searchConsignee);

        //4>.设置各View数据
        sView.setDataSearchAdapter(searchAdapter);
        // Adapters are attached once; searches refresh searchAdapter instead of swapping it.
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
                // An emptied box just shows the full list again; old results remain in
                // searchAdapter until the next search.
                if(StringUtils.isEmpty(val)){
                    //搜索EditText值为空时,显示全部收货人
                    sView.setAllDataLvVisible();
                }else{
                    //搜索
                    searchConsignee = consigneeBll.searchConsigneeNameByCondition(val);
                    //刷新数据
                    searchAdapter.refreshData(searchConsignee);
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
                // Any editor action, whatever its actionId, submits the typed name.
                completeClick();
                // Returning true marks the action as handled.
                return true;
            }
        });
    }

    @Override
    public boolean checkViewAvailable() {
        boolean available = false;
        // The view is used for every UI call and the context for the business layer, so both must
        // be present.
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
        // Hides the soft keyboard using the search box's window token.
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);

        //回传数据
        String selectedConsigneeName = allConsignee.get(position);

        Intent intent = new Intent();
        intent.putExtra("consigneeName",selectedConsigneeName);
        // The calling screen reads the name back by result code 10008 and the "consigneeName" key.
        sView.finishWithResult(10008,intent);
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
        String selectedConsigneeName = searchConsignee.get(position);

        Intent intent = new Intent();
        intent.putExtra("consigneeName",selectedConsigneeName);
        sView.finishWithResult(10008,intent);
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
        String selectedConsigneeName = sView.getEtText();

        Intent intent = new Intent();
        intent.putExtra("consigneeName",selectedConsigneeName);
        sView.finishWithResult(10008,intent);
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
