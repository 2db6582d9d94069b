/*
 * Shows a product-picking screen with two lists that take turns on screen: a full list and a
 * search-result list. It also has a search box, a scan button and a title-bar option button. The
 * activity only wires views to the presenter: clicks and list taps go to it by row position, and
 * it sends back adapters, texts, text watchers and toasts through the View methods. The presenter
 * comes from createService in initPresenter and also supplies the handler that initHandler
 * returns. The screen ends by passing an Intent back to its caller through finishWithResult.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.ProductDetailListConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 产品详细列表activity
 */
public class ProductDetailListActivity extends BaseScanActivity implements View.OnClickListener, ProductDetailListConstact.View{

    /**
     * Set to this in init, then passed to the presenter factory, MyToast and PhoneScanner.Read.
     */
    private Context context;
    private MyToast myToast;
    private EditText et_p_list_search_condition;
    private ListView lv_p_list, lv_p_list_search;
    private Button btn_title_more_option;
    private TextView tv_title_common;
    private View btn_p_list_scanner, btn_p_list_search;
    /**
     * Stays null until initPresenter or setPresenter runs; the click handlers and list listeners
     * check it and do nothing while it is null.
     */
    private ProductDetailListConstact.Presenter presenter;

    @Override
    protected Handler initHandler() {
        // The handler belongs to the presenter, so this returns null if it is asked for before the
        // presenter exists.
        return presenter != null ? presenter.getHandler() : null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isDeviceId is a static field, so the true value is seen by every reader of PhoneScanner
        // until onDestroy sets it back to false; keep the two assignments paired.
        PhoneScanner.isDeviceId = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhoneScanner.isDeviceId = false;
        // Cancels any toast still showing so it does not outlive the screen.
        if (myToast != null)
            myToast.cancel();
    }

    @Override
    public int loadView() {
        // init sets context, which initPresenter passes to the presenter factory, so this must run
        // before initPresenter.
        init();
        return R.layout.activity_product_list;
    }

    private void init(){
        context = this;
        myToast = new MyToast(context);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initTitleView() {
        findViewById(R.id.image_title_back_common)
                .setVisibility(View.VISIBLE);
        findViewById(R.id.image_title_back_common)
                .setOnClickListener(this);
        tv_title_common =
                (TextView)findViewById(R.id.tv_title_common);
        tv_title_common.setText("选择产品");
        btn_title_more_option =
                (Button) findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(this);
    }

    @Override
    public void initView() {
        btn_p_list_scanner =
                findViewById(R.id.btn_p_list_scanner);
        et_p_list_search_condition =
                (EditText) findViewById(R.id.et_p_list_search_condition);
        btn_p_list_search =
                findViewById(R.id.btn_p_list_search);
        lv_p_list = (ListView) findViewById(R.id.lv_p_list);
        lv_p_list_search = (ListView) findViewById(R.id.lv_p_list_search);
    }

    @Override
    public void initPresenter() {
        // The launching Intent goes straight to the presenter; this class reads no extras itself.
        presenter = createService.
                createProductListPresenter(cacheG, context, this, getIntent());
    }

    @Override
    public void setListener() {

        btn_p_list_scanner.setOnClickListener(this);
        btn_p_list_search.setOnClickListener(this);
        // Both lists pass only the row position, which the presenter maps to its own data, so each
        // list must be bound to the adapter the presenter set for it.
        lv_p_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter == null)
                    return;
                presenter.onPLvItemClickListener(position);
            }
        });

        lv_p_list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter == null)
                    return;
                presenter.onSearchLvItemClickListener(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started through startAcForResult go on to the presenter, which
        // chose their request codes.
        if (presenter != null)
            presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The back arrow finishes with no result set; the other three buttons return early when
        // there is no presenter.
        switch (v.getId()) {
            case R.id.image_title_back_common:
                finish();
                break;
            case R.id.btn_title_more_option:
                if (presenter == null)
                    return;
                presenter.updatePListClick();
                break;
            case R.id.btn_p_list_search:
                if (presenter == null)
                    return;
                presenter.btnSearchClick();
                break;
            case R.id.btn_p_list_scanner:
                if (presenter == null)
                    return;
                presenter.btnScannerClick();
                break;
        }
    }

    @Override
    public void setPresenter(ProductDetailListConstact.Presenter presenter) {
        // A null argument is ignored, so it cannot clear a presenter that initPresenter already
        // set.
        if (presenter != null)
            this.presenter = presenter;
    }

    @Override
    public void startAcForResult(int reqCode, Intent intent) {
        // A negative request code would start the activity with no result callback, so such calls
        // and null intents are dropped silently.
        if (reqCode < 0 || intent == null)
            return;
        startActivityForResult(intent, reqCode);
    }

    @Override
    public void showMsgToast(String msg, int delay) {
        // Empty messages, as judged by StringUtils.isEmpty, show no toast.
        if (myToast == null || StringUtils.isEmpty(msg))
            return;
        myToast.show(msg, delay);
    }

    @Override
    public void vibrate(int delay) {
        vibrateReadQRComplete(delay);
    }

    @Override
    public void readQRCode() {
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    public void setPageTitleStr(String pageTitleStr) {
        // Null titles are skipped; joining with an empty string only makes the value the displayed
        // String.
        if (tv_title_common != null && pageTitleStr != null)
            tv_title_common.setText("" + pageTitleStr);
    }

    @Override
    public void setAllPLvAdapter(BaseAdapter adapter) {
        if (lv_p_list != null && adapter != null)
            lv_p_list.setAdapter(adapter);
    }

    @Override
    public void setEtText(String str) {
        if (et_p_list_search_condition != null && str != null)
            et_p_list_search_condition.setText("" + str);
    }

    @Override
    public String getEtText() {
        // Returns the trimmed search text, or an empty string if the field was never found, so
        // callers never get null; for example "  A12 " becomes "A12".
        return et_p_list_search_condition == null ? "" :
                et_p_list_search_condition.getText().toString().trim();
    }

    @Override
    public void setBtnRightStr(String btnRightStr) {
        if (btn_title_more_option != null && btnRightStr != null)
            btn_title_more_option.setText("" + btnRightStr);
    }

    @Override
    public void addTextChangedListener(TextWatcher textWatcher) {
        // Null watchers are ignored; removeTextChangedListener only detaches a watcher if given
        // the same instance that was added.
        if (et_p_list_search_condition != null && textWatcher != null)
            et_p_list_search_condition.addTextChangedListener(textWatcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher textWatcher) {
        if (et_p_list_search_condition != null && textWatcher != null)
            et_p_list_search_condition.removeTextChangedListener(textWatcher);
    }

    @Override
    public void finishWithResult(int resultCode, Intent data) {
        // With null data nothing happens and the screen stays open, so the caller never gets a
        // result without an Intent.
        if (data == null)
            return;
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void setPSearchAdapter(BaseAdapter adapter) {
        if (lv_p_list_search != null && adapter != null)
            lv_p_list_search.setAdapter(adapter);
    }

    @Override
    public void setSearchPLvVisible() {
        // Shows the search list and hides the full list, so only one is ever visible; the
        // visibility checks skip calls that would change nothing.
        if (lv_p_list_search != null &&
                lv_p_list_search.getVisibility() != View.VISIBLE)
            lv_p_list_search.setVisibility(View.VISIBLE);

        if (lv_p_list != null &&
                lv_p_list.getVisibility() != View.GONE)
            lv_p_list.setVisibility(View.GONE);
    }

    @Override
    public void setAllPLvVisible() {
        // The reverse of setSearchPLvVisible: hides the search results and brings back the full
        // list.
        if (lv_p_list_search != null &&
                lv_p_list_search.getVisibility() != View.GONE)
            lv_p_list_search.setVisibility(View.GONE);

        if (lv_p_list != null &&
                lv_p_list.getVisibility() != View.VISIBLE)
            lv_p_list.setVisibility(View.VISIBLE);
    }
}
