/*
 * Holds a sale-configuration form: a title with a right-hand option button, a sale-area text with
 * a choice button, a declaration EditText and a box for one custom view. The presenter is made in
 * initPresenter and fills the form through the View setters. It also gets the button clicks and
 * the results of activities it started. Unlike the other screens, this activity builds its own
 * Handler, which writes each message's object into the declaration field.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.SaleConfigConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 申报销分配置模板Activity
 */
public class SaleConfigActivity extends BaseScanActivity
        implements SaleConfigConstact.View, View.OnClickListener {


    private Context context;
    private MyToast myToast;
    private TextView tv_title_common;
    private Button btn_title_more_option;
    private TextView tv_sale_config_sale_area, tv_sale_area_label;
    private EditText et_sale_config_declare;
    private View btn_sale_config_sale_area_choice;
    private ViewGroup lin_sale_config_custom;
    /**
     * Set by initPresenter or by a non-null setPresenter; the clicks and onActivityResult do
     * nothing while it is null.
     */
    private SaleConfigConstact.Presenter presenter;


    @Override
    public int loadView() {
        // init sets context before initPresenter passes it to the factory.
        init();
        return R.layout.activity_sale_config_template;
    }

    private void init() {
        context = this;
        myToast = new MyToast(context);
    }

    @Override
    public void initTitleView() {
        findViewById(R.id.image_title_back_common)
                .setVisibility(View.VISIBLE);
        findViewById(R.id.image_title_back_common).
                setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        // The generic findViewById needs no cast; the button is shown and wired here, and its text
        // comes from setMoreOptionStr.
        btn_title_more_option = findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(this);
    }

    @Override
    public void initView() {
        tv_sale_config_sale_area = findViewById(R.id.tv_sale_config_sale_area);
        btn_sale_config_sale_area_choice = findViewById(R.id.btn_sale_config_sale_area_choice);
        lin_sale_config_custom = findViewById(R.id.lin_sale_config_custom);
        et_sale_config_declare = findViewById(R.id.et_sale_config_declare);
        tv_sale_area_label = findViewById(R.id.tv_sale_area_label);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        presenter = createService.
                createSaleConfigPresenter(cacheG, context, this, getIntent());
    }

    @Override
    public void setListener() {
        // Only the area-choice button is wired here; the back arrow and option button were wired
        // in initTitleView.
        btn_sale_config_sale_area_choice.
                setOnClickListener(this);
    }

    @Override
    public void setPresenter(SaleConfigConstact.Presenter pst) {
        if (pst != null)
            presenter = pst;
    }

    @Override
    public void startAcForResult(int reqCode, Intent intent) {
        // Only a null intent is filtered out; any request code, negative ones included, goes on to
        // startActivityForResult.
        if (intent == null)
            return;
        startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter == null)
            return;
        // The presenter gets every result, so it must recognise its own request codes.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMsgToast(String msg, int delay) {
        if (myToast == null || StringUtils.isEmpty(msg))
            return;
        myToast.show(msg, delay);
    }

    @Override
    public void setPageTitle(String pageTitle) {
        if (tv_title_common != null && pageTitle != null)
            tv_title_common.setText("" + pageTitle);
    }

    @Override
    public void setMoreOptionStr(String optionStr) {
        if (btn_title_more_option != null && optionStr != null)
            btn_title_more_option.setText("" + optionStr);
    }

    @Override
    public String getEtSaleDeclareStr() {
        // Returns the trimmed text, or an empty string if the field was never found, so callers
        // never get null.
        return et_sale_config_declare == null ?
                "" : et_sale_config_declare.getText().toString().trim();
    }

    @Override
    public void addMiddleCustomView(View view) {
        if (lin_sale_config_custom != null && view != null) {
            // Clears the box first, so it holds at most one custom view and each call replaces the
            // last one.
            lin_sale_config_custom.removeAllViews();
            lin_sale_config_custom.addView(view);
        }
    }

    @Override
    public void setSaleArea(String saleArea) {
        if (tv_sale_config_sale_area != null && saleArea != null)
            tv_sale_config_sale_area.setText("" + saleArea);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back_common:
                finish();
                break;
            case R.id.btn_sale_config_sale_area_choice:
                if (presenter == null)
                    return;
                presenter.choiceSaleAddressClick();
                break;
            case R.id.btn_title_more_option:
                if (presenter == null)
                    return;
                presenter.moreOptionClick();
                break;
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void setEtSaleDeclareStr(String sDeclareStr) {
        if (et_sale_config_declare != null && sDeclareStr != null)
            et_sale_config_declare.setText("" + sDeclareStr);
    }

    @Override
    public void setSaleLabelStr(String sLabelStr) {
        if (tv_sale_area_label != null && sLabelStr != null)
            tv_sale_area_label.setText("" + sLabelStr);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected Handler initHandler() {
        // Built here rather than taken from the presenter; the constructor with no arguments binds
        // it to the Looper of the thread that runs initHandler.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every what value, 10 to 13 or any other, ends the same way: the declaration
                // field shows msg.obj.toString(). Case 13 has no break, so it falls into default
                // and sets the same text again.
                switch (msg.what) {
                    case 10:
                        et_sale_config_declare.setText(msg.obj.toString());
                        break;
                    case 11:
                        et_sale_config_declare.setText(msg.obj.toString());
                        break;
                    case 12:
                        et_sale_config_declare.setText(msg.obj.toString());
                        break;
                    case 13:
                        et_sale_config_declare.setText(msg.obj.toString());
                    default:
                        et_sale_config_declare.setText(msg.obj.toString());
                }
            }
        };
    }
}
