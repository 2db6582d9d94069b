/*
 * Runs a dealer-picking search screen. On construction it sets the view's hint, button label and
 * search keyboard action, loads every dealer from SheepDealerBll into one adapter, and binds a
 * second, initially empty results adapter. Typing in the field or pressing the keyboard action
 * runs a condition search that fills and shows the results list; clearing the field switches back
 * to the full list. Tapping a row in either list hides the keyboard and finishes the page with
 * that DealerBean under the "choicedDealer" extra and result code 10020. Row positions index into
 * the list field that backs the tapped list, so each list field must stay in step with its
 * adapter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common;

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
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SearchInputStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.SheepDealerAdapter;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;

import java.util.ArrayList;
import java.util.List;

public class CommonDealerOutChoiceDealerPresenter extends SearchInputStyleConstactImpl {
    /**
     * Every public entry point checks this view and the context through checkViewAvailable before
     * touching the UI.
     */
    private final SearchInputStyleConstact.View sView;
    private Context context;
    private SheepDealerBll dealerBll;
    private SheepDealerAdapter allAdapter;
    private SheepDealerAdapter searchAdapter;
    private TextWatcher textWatcher;
    private List<DealerBean> allDealer=new ArrayList<>();
    /**
     * Starts empty so searchAdapter can be built before any search; each search replaces it, and
     * result-row clicks read from the latest list.
     */
    private List<DealerBean> searchDealer=new ArrayList<>();

    public CommonDealerOutChoiceDealerPresenter(SearchInputStyleConstact.View sView, Context context, Intent intent){
        this.sView=sView;
        this.context=context;
        dealerBll=new SheepDealerBll(context);
        // Called from the constructor so the view is configured and populated as soon as the
        // presenter exists.
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable()){
            return;
        }
        sView.setEditTextHintStr("输入经销商名称或首字母");
        sView.setRightOptionStr("搜索");
        sView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The dealer list must be loaded before allAdapter is built, since the adapter is created
        // from this list.
        allDealer=dealerBll.queryAllDealer();
        initEtRealated();
        allAdapter=new SheepDealerAdapter(allDealer);
        searchAdapter=new SheepDealerAdapter(searchDealer);
        sView.setDataSearchAdapter(searchAdapter);
        sView.setAllDataLvAdapter(allAdapter);
        // The full list is shown first; the results list only appears after a search with at least
        // one hit.
        sView.setAllDataLvVisible();
    }
    private void initEtRealated() {
        // Only afterTextChanged acts, reacting once the edit has been applied to the field.
        textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                if(!checkViewAvailable()){
                    return;
                }
                // Clearing the field restores the full list; any other edit runs a search.
                if(StringUtils.isEmpty(sView.getEtText())){
                    sView.setAllDataLvVisible();
                    return;
                }
                searchDealer();
            }
        };
        sView.addTextChangedListener(textWatcher);
        // The action id is ignored, so any editor action runs completeClick; returning true
        // consumes the event.
        sView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                completeClick();
                return true;
            }
        });
    }
    /**
     * Runs on each non-empty edit and on the search action; an empty field gives a toast instead
     * of a query.
     */
    protected void searchDealer() {
        String etText = sView.getEtText();
        if (StringUtils.isEmpty(etText)) {
            sView.showMsgToast("查询条件不能为空！", Toast.LENGTH_SHORT);
        } else {
            searchDealer=dealerBll.searchDealerByCondition(etText);
            // The adapter gets the new list even when it is empty; the view switches to the
            // results list only when there are hits.
            searchAdapter.refreshData(searchDealer);
            if(searchDealer.size()>0) {
                sView.setSearchDataLvVisible();
            }else{
                // With zero hits the visible list is left as it was and only a toast is shown.
                sView.showMsgToast("未搜索到信息",Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public boolean checkViewAvailable() {
        return sView!=null&&context!=null;
    }

    @Override
    public void onAllLvItemClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }
        // Hides the soft keyboard using the edit text's window token before the page closes.
        InputMethodManager imm = (InputMethodManager) sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // The position comes from the full list, so it indexes allDealer.
        DealerBean dealerBean = allDealer.get(position);
        Intent intent=new Intent();
        intent.putExtra("choicedDealer",dealerBean);
        sView.finishWithResult(10020,intent);
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }
        InputMethodManager imm = (InputMethodManager) sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // Indexes searchDealer, which holds the list from the most recent search.
        DealerBean dealerBean = searchDealer.get(position);
        Intent intent=new Intent();
        intent.putExtra("choicedDealer",dealerBean);
        sView.finishWithResult(10020,intent);
    }

    @Override
    public void completeClick() {
        if(!checkViewAvailable()){
            return;
        }
        InputMethodManager imm = (InputMethodManager) sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView .getEditText().getWindowToken(), 0);
        searchDealer();
    }

    @Override
    public void backClick() {
        if(!checkViewAvailable()){
            return;
        }
        InputMethodManager imm = (InputMethodManager) sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // Closes the page without setting a result, unlike the row clicks.
        sView.finishPage();
    }

}
