/*
 * Lets the user pick or type an address detail for one sales area and returns it to the caller as
 * a result. The constructor reads the area code from the launching intent and calls start() at
 * once; start() loads every address name for that code into a full list and wires the edit box.
 * Each text change either shows the full list again or re-queries matching names into a separate
 * search list. A tap in either list, or any keyboard action, returns the chosen or typed text
 * under "addressDetail" with result code 10007, while back leaves without a result.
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
import cn.net.dalnemex.cpzshandset.service.bll.TruckAddressBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SearchInputStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListSingleTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class YthLoginInputAddressDetailPresenter extends SearchInputStyleConstactImpl {

    private final SearchInputStyleConstact.View sView;
    private Context context;
    private TruckAddressBll addressBll;
    /**
     * Sales area code used by both the full query and every search; it stays 0 when the intent has
     * no "salesArea" extra.
     */
    private int cityCode = 0;

    private List<String> allAddress = new ArrayList<>();
    private ListSingleTextAdapter allAdapter;
    /**
     * Replaced by each non-empty search and then handed to searchAdapter, so a search-list tap
     * indexes the list the adapter was last given.
     */
    private List<String> searchAddress = new ArrayList<>();
    private ListSingleTextAdapter searchAdapter;

    public YthLoginInputAddressDetailPresenter(SearchInputStyleConstact.View sView, Context context, Intent intent){
        this.sView = sView;
        this.context = context;
        this.addressBll = new TruckAddressBll(this.context);
        this.cityCode = intent.getIntExtra("salesArea", 0);
        // start() runs inside the constructor, so the view must already accept adapters and
        // listeners when this presenter is built.
        start();
    }

    private TextWatcher textWatcher;
    @Override
    public void start() {
        if(!checkViewAvailable()){
            return;
        }
        // 查询所有数据
        allAddress = addressBll.queryTruckAddressNameByCityCode(cityCode);
        // 相关事件
        initEtRealated();

        // The watcher registered above calls searchAdapter, which is only assigned from here on,
        // so text changes are expected once start() has returned.
        allAdapter = new ListSingleTextAdapter(allAddress);
        searchAdapter = new ListSingleTextAdapter(searchAddress);
        sView.setDataSearchAdapter(searchAdapter);
        sView.setAllDataLvAdapter(allAdapter);
        // The full list shows first; the search list appears only after non-empty text is entered.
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

                // Clearing the box goes back to the full list but leaves the last results in
                // searchAddress and its adapter. Example: typing "Lu" fills the search list, and
                // deleting both letters shows allAddress again while the "Lu" matches stay loaded.
                if(StringUtils.isEmpty(searchKeyWord)){
                    sView.setAllDataLvVisible();
                }else{
                    searchAddress = addressBll.searchTruckAddressNameByCondition(cityCode, searchKeyWord);
                    searchAdapter.refreshData(searchAddress);
                    sView.setSearchDataLvVisible();
                }
            }
        };
        sView.addTextChangedListener(textWatcher);
        // Every editor action, whatever its id, submits the typed text; returning true consumes
        // the event.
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
        // sView is final and set only in the constructor, so this check only catches null
        // constructor arguments.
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
        // The keyboard is dismissed using the edit box's window token before the result is sent.
        InputMethodManager inputManager = (InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // allAddress is not reassigned after start(), so it lines up with allAdapter's rows.
        // Example: tapping the third row returns allAddress.get(2).
        String addressDetaile = allAddress.get(position);
        Intent it = new Intent();
        it.putExtra("addressDetail", addressDetaile);
        sView.finishWithResult(10007, it);
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }
        InputMethodManager inputManager = (InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // Reads the latest search results; a position outside that list throws
        // IndexOutOfBoundsException.
        String addressDetaile = searchAddress.get(position);
        Intent it = new Intent();
        it.putExtra("addressDetail", addressDetaile);
        sView.finishWithResult(10007, it);
    }

    @Override
    public void completeClick() {
        if(!checkViewAvailable()){
            return;
        }
        InputMethodManager inputManager = (InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // The typed text goes back unchecked, so an empty box yields an empty "addressDetail".
        String addressDetaile = sView.getEtText();
        Intent it = new Intent();
        it.putExtra("addressDetail", addressDetaile);
        sView.finishWithResult(10007, it);
    }

    @Override
    public void backClick() {
        if(!checkViewAvailable()){
            return;
        }
        InputMethodManager inputManager = (InputMethodManager)sView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(sView.getEditText().getWindowToken(), 0);
        // Finishes without setting a result, unlike the three selection paths that send 10007.
        sView.finishPage();
    }
}
