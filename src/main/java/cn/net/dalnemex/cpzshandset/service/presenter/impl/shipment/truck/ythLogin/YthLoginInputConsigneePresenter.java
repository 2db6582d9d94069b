/*
 * Lets the user choose a consignee name from all stored names, or type one, and returns it to the
 * caller. The constructor builds the data access object and calls start(), which loads every
 * consignee name once, hooks the edit box, and binds a full list and a search list to the view.
 * Each text change either brings back the full list or re-queries names matching the keyword into
 * the search list. A row tap or any keyboard action sends the name under "consigneeName" with
 * result code 10008; back finishes with no result.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythLogin;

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

public class YthLoginInputConsigneePresenter extends SearchInputStyleConstactImpl {

    private final SearchInputStyleConstact.View sView;
    private Context context;
    private TruckConsigneeBll consigneeBll;

    /**
     * Filled once by start() with every consignee name and not reassigned afterwards, so full-list
     * positions stay valid.
     */
    private List<String> allConsignee = new ArrayList<>();
    private ListSingleTextAdapter allAdapter;
    /**
     * Swapped for a new list on each non-empty keyword and passed to searchAdapter, keeping
     * search-list taps and shown rows on the same list.
     */
    private List<String> searchConsignee = new ArrayList<>();
    private ListSingleTextAdapter searchAdapter;

    public YthLoginInputConsigneePresenter(SearchInputStyleConstact.View sView, Context context){
        this.sView = sView;
        this.context = context;
        this.consigneeBll = new TruckConsigneeBll(this.context);
        // Runs start() right away, so the view must be ready for adapters and listeners during
        // construction.
        start();
    }

    private TextWatcher textWatcher;
    @Override
    public void start() {
        if(!checkViewAvailable()){
            return;
        }
        // 查询所有数据
        allConsignee = consigneeBll.queryAllTruckConsigneeName();
        // 相关事件
        initEtRealated();

        // The text watcher hooked up just above calls searchAdapter, which only exists from this
        // line, so edits are expected after start() completes.
        allAdapter = new ListSingleTextAdapter(allConsignee);
        searchAdapter = new ListSingleTextAdapter(searchConsignee);
        sView.setDataSearchAdapter(searchAdapter);
        sView.setAllDataLvAdapter(allAdapter);
        sView.setAllDataLvVisible();
    }

    private void initEtRealated() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(!checkViewAvailable()){
                    return;
                }
                String searchKeyWord = sView.getEtText();

                // An empty keyword only switches back to the full list; searchConsignee and its
                // adapter keep the previous matches.
                if(StringUtils.isEmpty(searchKeyWord)){
                    sView.setAllDataLvVisible();
                }else{
                    // Unlike the address search, the keyword is the only filter here.
                    searchConsignee = consigneeBll.searchConsigneeNameByCondition(searchKeyWord);
                    searchAdapter.refreshData(searchConsignee);
                    sView.setSearchDataLvVisible();
                }
            }
        };
        sView.addTextChangedListener(textWatcher);
        // Any editor action id submits the current text, and returning true marks the event
        // handled.
        sView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                completeClick();
                return true;
            }
        });
    }

    @Override
    public boolean checkViewAvailable() {
        // Both fields are set only by the constructor, so this fails only when it was given null.
        if(sView == null || context == null){
            return false;
        }
        return true;
    }

    @Override
    public void onAllLvItemClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }
        // The soft keyboard is hidden through the edit box's window token before the page returns
        // its result.
        InputMethodManager inputManager = (InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // Example: tapping the first row of the full list returns allConsignee.get(0).
        String consigneeName = allConsignee.get(position);
        Intent it = new Intent();
        it.putExtra("consigneeName", consigneeName);
        sView.finishWithResult(10008, it);
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }
        InputMethodManager inputManager = (InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // Indexes the most recent search results; a position beyond them throws
        // IndexOutOfBoundsException.
        String consigneeName = searchConsignee.get(position);
        Intent it = new Intent();
        it.putExtra("consigneeName", consigneeName);
        sView.finishWithResult(10008, it);
    }

    @Override
    public void completeClick() {
        if(!checkViewAvailable()){
            return;
        }
        InputMethodManager inputManager = (InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // No emptiness check, so submitting an empty box returns an empty "consigneeName".
        String consigneeName = sView.getEtText();
        Intent it = new Intent();
        it.putExtra("consigneeName", consigneeName);
        sView.finishWithResult(10008, it);
    }

    @Override
    public void backClick() {
        if(!checkViewAvailable()){
            return;
        }
        InputMethodManager inputManager = (InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // Closes the page without a result, so the caller gets no 10008 from this path.
        sView.finishPage();
    }

}
