/*
 * Hosts a search-by-typing screen with a text field, a "complete" button, a clear icon and two
 * lists: one for search results and one for all options. It picks a presenter from the
 * "optionMode" intent extra. For dealer choice it also reads a nested HandsetOperation extra.
 * After that the activity is a passive view: clicks and list taps go to the presenter, and the
 * presenter attaches its own text watchers and editor listener. The presenter pushes back
 * adapters, text, hints, which list is visible and, once a choice is made, a result intent that
 * closes the page.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.InternalOptionConstant;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythImage.YthImageInputAddressDetailPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythImage.YthImageInputConsigneePresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class SearchByInputStyleActivity extends BaseActivity implements SearchInputStyleConstact.View, View.OnClickListener {
    private Context context;
    private SearchInputStyleConstact.Presenter presenter;
    /**
     * Created in loadView and cancelled in onDestroy when the page is torn down.
     */
    private MyToast myToast;
    /**
     * 完成
     */
    private TextView btn_p_list_search;
    private View image_search_del;
    /**
     * 文本输入框
     */
    private EditText et_search_condition;
    /**
     * Result list, shown in place of lv_all by setSearchDataLvVisible; its taps reach
     * presenter.onSearchLvItemClickListener.
     */
    private ListView lv_search;
    /**
     * 所有选项
     */
    private ListView lv_all;

    @Override
    public int loadView() {
        context = this;
        myToast = new MyToast(context);
        return R.layout.activity_search_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != myToast){
            myToast.cancel();
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_search_back).setOnClickListener(this);
        btn_p_list_search = (TextView) findViewById(R.id.btn_p_list_search);
        btn_p_list_search.setOnClickListener(this);
        image_search_del = findViewById(R.id.image_search_del);
        et_search_condition = (EditText) findViewById(R.id.et_search_condition);
        lv_search = (ListView) findViewById(R.id.lv_search);
        lv_all = (ListView) findViewById(R.id.lv_all);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initTitleView() {

    }

    @Override
    public void initPresenter() {
         switchCurrentOption();
    }

    /**
     * Chooses the presenter from the integer extra "optionMode". A missing extra reads as 0. Any
     * value that matches none of the three constants leaves presenter null, and then every click
     * and list tap below is ignored by its null check. Two branches build presenters directly,
     * while dealer choice defers to a second switch.
     */
    private void switchCurrentOption(){
        Intent intent = getIntent();
        int optionMode = getIntent().getIntExtra("optionMode", 0);
        switch (optionMode){
            case InternalOptionConstant.ADDRESS_MODE_TRUCK_DETAIL_STATION:
                presenter = new YthImageInputAddressDetailPresenter(this, context, intent);
                break;
            case InternalOptionConstant.ADDRESS_MODE_TRUCK_CONSIGNEE:
                presenter = new YthImageInputConsigneePresenter(this, context);
                break;
            case InternalOptionConstant.ADDRESS_MODE_CHOICE_DEALER:
                HandsetOperation operation = (HandsetOperation)getIntent().getSerializableExtra("optionModeInOption");
                switchCurrentOptionInOption(operation);
                break;
            default:
                break;
        }
    }

    /**
     * Picks one of three dealer-choice presenters from the serialized HandsetOperation extra. The
     * operation must be non-null, because switching on a null enum throws NullPointerException.
     * Any other operation value leaves presenter as it was.
     */
    private void switchCurrentOptionInOption(HandsetOperation operation){
        switch (operation){
            case OPERATION_SALE_CONSTANT:
                presenter = createService.createDealerChoicePresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_DEALER_OUT_CONSTANT:
                presenter = createService.createDealerOutChoicePresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_OUT_WAREHOUSE_CONSTANT:
                presenter = createService.createWarehouseDealerChoicePresenter(cacheG, context, this, getIntent());
                break;
        }
    }
    @Override
    public void setListener() {
        image_search_del.setOnClickListener(this);
        // Only the row position is passed on, so it must index whatever adapter the presenter last
        // set on lv_search.
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != presenter){
                    presenter.onSearchLvItemClickListener(position);
                }
            }
        });
        lv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != presenter){
                    presenter.onAllLvItemClickListener(position);
                }
            }
        });

    }

    /**
     * Lets the presenter register itself; a null argument is ignored so an already chosen
     * presenter is not cleared.
     */
    @Override
    public void setPresenter(SearchInputStyleConstact.Presenter presenter) {
        if (null != presenter){
            this.presenter = presenter;
        }
    }

    @Override
    public void showMsgToast(String msg, int duration) {
        if (null != myToast){
            if (null != msg){
                myToast.show(msg, duration);
            }
         }
    }

    @Override
    public void setAllDataLvAdapter(BaseAdapter adapter) {
        if (null != lv_all){
            if (null != adapter){
                lv_all.setAdapter(adapter);
            }
        }
    }

    /**
     * Null adapters are ignored, so the list keeps its previous contents instead of being emptied.
     */
    @Override
    public void setDataSearchAdapter(BaseAdapter adapter) {
        if (lv_search != null ){
            if (null != adapter){
                lv_search.setAdapter(adapter);
            }
        }
    }

    @Override
    public void setEtText(String text) {
        if (null != et_search_condition){
            if (null != text){
                et_search_condition.setText(text);
            }
        }
    }

    /**
     * Returns the field's text with surrounding whitespace removed, e.g. "  A12 " becomes "A12";
     * yields an empty string if the field was never bound.
     */
    @Override
    public String getEtText() {
        return (null == et_search_condition) ? "" : et_search_condition.getText().toString().trim();
    }

    /**
     * The presenter attaches its own watcher here; add and remove must be given the same instance
     * for removal to take effect.
     */
    @Override
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (null != et_search_condition){
            if (null != textWatcher){
                et_search_condition.addTextChangedListener(textWatcher);
            }
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher textWatcher) {
        if (null != et_search_condition){
            if (null != textWatcher){
                et_search_condition.removeTextChangedListener(textWatcher);
            }
        }
    }

    /**
     * Delivers the chosen item to the caller and closes the page; with a null intent neither
     * happens and the page stays open.
     */
    @Override
    public void finishWithResult(int resultCode, Intent intent) {
        if (null == intent){
            return;
        }
        setResult(resultCode, intent);
        finish();
    }


    /**
     * The two lists are mutually exclusive: this one shows results and hides the full option list,
     * and setAllDataLvVisible does the reverse.
     */
    @Override
    public void setSearchDataLvVisible() {
        if (null != lv_search){
            lv_search.setVisibility(View.VISIBLE);
        }
        if (null != lv_all){
            lv_all.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAllDataLvVisible() {
        if (null != lv_search){
            lv_search.setVisibility(View.GONE);
        }
        if (null != lv_all){
            lv_all.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        if (null != et_search_condition){
            if (null != listener) {
                et_search_condition.setOnEditorActionListener(listener);
            }
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * flag is passed straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    @Override
    public void delIconVisibility(int flag) {
        if (null == image_search_del){
            return;
        }
        image_search_del.setVisibility(flag);
    }

    @Override
    public EditText getEditText() {
        return et_search_condition;
    }

    /**
     * Routes the back button, the complete button and the clear icon to the presenter. Even back
     * does not finish the page here; that is left to presenter.backClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search_back:
                if (presenter != null){
                    presenter.backClick();
                }
                break;
            case R.id.btn_p_list_search:
                if (presenter != null){
                    presenter.completeClick();
                }
                break;
            case R.id.image_search_del:
                if (null != presenter) {
                    presenter.delTextClick();
                }
                break;
        }
    }

    @Override
    public void setImeOptions(int imeOptions) {
        if (null == et_search_condition){
            return;
        }
        et_search_condition.setImeOptions(imeOptions);
    }

    @Override
    public void setEditTextHintStr(String str) {
        if (null != et_search_condition){
            if (null != str){
                et_search_condition.setHint(""+str);
            }
        }
    }

    /**
     * Relabels the complete button, letting each presenter name its confirm action.
     */
    @Override
    public void setRightOptionStr(String str) {
        if (null != btn_p_list_search){
            if (null != str){
                btn_p_list_search.setText(""+str);
            }
         }
    }

    @Override
    public void readQRCode() {

    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {

    }
}
