/*
 * Drives a dealer picker screen: on construction it loads every dealer through DealerBll, binds
 * one adapter for the full list and one for search results to the view, and shows the full list.
 * Each edit of the search field runs a search, and clearing the field brings the full list back.
 * The keyboard action and completeClick hide the keyboard and search. Tapping a row in either list
 * hides the keyboard and finishes the screen with result code 10020, carrying the dealer under
 * "choicedDealer". Each entry point first checks checkViewAvailable and does nothing when the view
 * or context is null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueur;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.DealerBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SearchInputStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.DealerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiqueurChoiceDealerPresenter extends SearchInputStyleConstactImpl {

    private DealerAdapter allAdapter;
    private DealerAdapter searchAdapter;
    /**
     * Replaced by the query in start and given to allAdapter; onAllLvItemClickListener indexes
     * this list by row position, so it must stay the list that adapter shows.
     */
    private List<DealerInfoBean> allDealer = new ArrayList<DealerInfoBean>();
    /**
     * Replaced on every search, and searchAdapter is refreshed with the new list;
     * onSearchLvItemClickListener indexes this field, which keeps row positions and the adapter in
     * step.
     */
    private List<DealerInfoBean> searchDealer = new ArrayList<DealerInfoBean>();
    private DealerBll dealerBll;
    private TextWatcher textWatcher;

    private final SearchInputStyleConstact.View sView;
    private Context context;

    public LiqueurChoiceDealerPresenter(SearchInputStyleConstact.View sView, Context context, Intent data) {
        this.sView = sView;
        this.context = context;
        dealerBll = new DealerBll(context);
        // start runs inside the constructor, so the view must already accept hints, listeners and
        // adapters when the presenter is built.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.setEditTextHintStr("输入经销商名称或首字母");
        sView.setRightOptionStr("搜索");
        sView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        //获取所有经销商
        allDealer = dealerBll.queryAllDealer();
        initEtRealated();

        allAdapter = new DealerAdapter(allDealer);
        searchAdapter = new DealerAdapter(searchDealer);
        sView.setDataSearchAdapter(searchAdapter);
        sView.setAllDataLvAdapter(allAdapter);

        //默认情况下展示所有的经销商信息
        sView.setAllDataLvVisible();
    }

    private void initEtRealated() {
        // Only afterTextChanged does work; the other two callbacks are left empty.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!checkViewAvailable()) {
                    return;
                }
                // Clearing the field restores the full list; any other edit runs a search.
                if (StringUtils.isEmpty(sView.getEtText())) {
                    sView.setAllDataLvVisible();
                    return;
                }
                // searchDealer reads the text from the view again rather than using s.
                searchDealer();
            }
        };
        sView.addTextChangedListener(textWatcher);

        sView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏键盘并搜索
                completeClick();
                // Returning true consumes every editor action, not only the search action set in
                // start.
                return true;
            }
        });
    }

    //搜索包含条件内容的经销商名或首字母
    protected void searchDealer() {
        // An empty key shows a toast and leaves both lists as they were. Otherwise the results
        // replace searchDealer and the adapter is refreshed. The search list is made visible only
        // when it has matches; with zero matches the adapter is emptied, a toast is shown and the
        // current visible list is left in place.
        String strKey = sView.getEtText();
        if (StringUtils.isEmpty(strKey)) {
            sView.showMsgToast("查询条件不能为空！", Toast.LENGTH_SHORT);
        } else {
            searchDealer = dealerBll.searchDealerByCondition(strKey);
            searchAdapter.refreshData(searchDealer);
            if (searchDealer.size() > 0) {
                sView.setSearchDataLvVisible();
            } else {
                sView.showMsgToast("未搜索到信息", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public void onAllLvItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        //隐藏输入法键盘
        InputMethodManager imm = (InputMethodManager) sView.getEditText().getContext().getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);

        // The position is taken as an index into allDealer, matching the order allAdapter was
        // built from.
        DealerInfoBean dealer = allDealer.get(position);
        Intent intent = new Intent();
        intent.putExtra("choicedDealer", dealer);
        // Both item-click paths return the same result code and extra key, so the caller handles
        // them alike.
        sView.finishWithResult(10020, intent);
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        //隐藏输入法键盘
        InputMethodManager imm = (InputMethodManager) sView.getEditText().getContext().getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);

        // searchDealer holds the last search results, which is what searchAdapter is showing.
        DealerInfoBean dealer = searchDealer.get(position);
        Intent intent = new Intent();
        intent.putExtra("choicedDealer", dealer);
        sView.finishWithResult(10020, intent);
    }

    @Override
    public void completeClick() {
        if (!checkViewAvailable()) {
            return;
        }

        //隐藏键盘输入法
        InputMethodManager imm = (InputMethodManager) sView.getEditText().getContext().getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);

        // An empty field here yields the "cannot be empty" toast from searchDealer.
        searchDealer();
    }

    @Override
    public void backClick() {
        if (!checkViewAvailable()) {
            return;
        }
        //隐藏输入法键盘
        InputMethodManager imm = (InputMethodManager) sView.getEditText().getContext().getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);

        // Closes the screen without setting a result, so the caller receives no dealer.
        sView.finishPage();
    }
}
