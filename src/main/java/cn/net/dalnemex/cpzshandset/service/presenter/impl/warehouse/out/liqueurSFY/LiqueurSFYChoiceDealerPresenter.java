/*
 * Lets the user pick a sales person from a searchable list and return that person to the calling
 * page. The constructor builds a UserLoginBll and immediately runs start(). start() loads every
 * user, wires the input box and creates two adapters, one over all users and one over search
 * results. Each text change, and each editor action, runs searchUser(), which switches between the
 * full list and the result list. A tap in either list hides the keyboard and finishes the page
 * with the tapped user under the extra key choicedDealer.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueurSFY;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SearchInputStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.UserInfoAdapter;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择销售人员
 */

public class LiqueurSFYChoiceDealerPresenter extends SearchInputStyleConstactImpl{
    private final SearchInputStyleConstact.View sView;
    private Context context;
    private UserLoginBll loginBll;
    /**
     * Replaced in start() by the full user query before allAdapter wraps it, so positions in the
     * all-data list index this list.
     */
    private List<ResponsibleUserInfoBean> allUser = new ArrayList<>();
    /**
     * Starts empty for searchAdapter and is replaced by each query's result; that same list is
     * handed to searchAdapter.refreshData, so positions in the search list index it.
     */
    private List<ResponsibleUserInfoBean> searchUser = new ArrayList<>();
    private UserInfoAdapter allAdapter;
    private UserInfoAdapter searchAdapter;

    public LiqueurSFYChoiceDealerPresenter(SearchInputStyleConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        loginBll = new UserLoginBll(context);
        // start() runs from the constructor, so the screen is filled as soon as the presenter
        // exists.
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable())return;
        sView.setEditTextHintStr("输入销售人员的名称或首字母");
        sView.setRightOptionStr("搜索");
        sView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        allUser = loginBll.queryAllUser();
        initEtRealated();
        allAdapter = new UserInfoAdapter(allUser);
        searchAdapter = new UserInfoAdapter(searchUser);

        sView.setDataSearchAdapter(searchAdapter);
        sView.setAllDataLvAdapter(allAdapter);
        // The full list is shown first; searchUser() switches to the search list only when a query
        // finds matches.
        sView.setAllDataLvVisible();
    }

    private TextWatcher textWatcher;
    private void initEtRealated(){
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if(!checkViewAvailable())return;
                // Searching on every edit keeps the results in step with the input, and clearing
                // the box brings the full list back.
                searchUser();
            }
        };
        sView.addTextChangedListener(textWatcher);
        sView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView viewS, int actionId, KeyEvent event) {
                // actionId is not checked, so any editor action, not only IME_ACTION_SEARCH, hides
                // the keyboard and searches; returning true consumes the action.
                completeClick();
                return true;
            }
        });
    }

    /**
     * 方法描述：搜索用户
     */
    protected void searchUser(){
        String etText = sView.getEtText();
        if(StringUtils.isEmpty(etText)){
            // An empty box only changes visibility: searchUser and its adapter keep the previous
            // results.
            sView.setAllDataLvVisible();
        }else{
            searchUser = loginBll.searchUserByCondition(etText);
            searchAdapter.refreshData(searchUser);
            if(searchUser.size() > 0){
                sView.setSearchDataLvVisible();
            }else{
                // With no match the adapter has already been refreshed to the empty list, but the
                // visible list is left as it was and only a toast tells the user.
                sView.showMsgToast("未搜索到信息",Toast.LENGTH_SHORT);
            }
        }
    }



    /**
     * 方法描述：判断 View 和 Context 是否可用
     * @return 如果可用返回 true 不可用返回 false
     */
    @Override
    public boolean checkViewAvailable(){
        if(sView == null || context == null)return false;
        return true;
    }
    /**
     * 全部数据 点击事件
     * @param position
     */
    @Override
    public void onAllLvItemClickListener(int position) {
        if(!checkViewAvailable())return;
        InputMethodManager imm= (InputMethodManager) sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(),0);

        // The position comes from the all-data list, whose adapter wraps allUser, so this index
        // picks the tapped user.
        ResponsibleUserInfoBean bean = allUser.get(position);
        Intent intent = new Intent();
        intent.putExtra("choicedDealer",bean);
        // The chosen user goes back under choicedDealer with result code 10020; the config page
        // reads that same key.
        sView.finishWithResult(10020,intent);
    }
    /**
     * 搜索数据 点击事件
     * @param position
     */
    @Override
    public void onSearchLvItemClickListener(int position) {
        if(!checkViewAvailable())return;
        InputMethodManager imm= (InputMethodManager) sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(),0);

        ResponsibleUserInfoBean bean = searchUser.get(position);
        Intent intent = new Intent();
        intent.putExtra("choicedDealer",bean);
        sView.finishWithResult(10020,intent);
    }

    /**
     * 方法描述：软键盘完成点击
     */
    @Override
    public void completeClick(){
        if(!checkViewAvailable())return;
        InputMethodManager imm= (InputMethodManager) sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(),0);
        // The text watcher has already searched on the current text, so this repeats the query
        // after the keyboard is hidden.
        searchUser();
    }

    /**
     * 方法描述：返回被点击
     */
    @Override
    public void backClick(){
        if(!checkViewAvailable())return;
        InputMethodManager imm= (InputMethodManager) sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(),0);
        // No Intent carrying choicedDealer is built here.
        sView.finishPage();
    }
}
