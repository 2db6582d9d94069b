/*
 * Screen for entering train invoice details, acting as the view half of a presenter contract.
 * BaseActivity hooks supply the layout, find the title and form views, build the presenter from
 * the inherited createService and cacheG, and attach click listeners. Clicks and activity results
 * are forwarded to the presenter. The presenter fills the form through null-ignoring setters,
 * reads it back through getters that return "" when a view is absent, and can place one custom
 * view and start pages for a result.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.TrainInvoiceConfigConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * @desc 火车票配置界面
 */
public class TrainInvoiceConfigActivity extends BaseActivity implements TrainInvoiceConfigConstact.View,View.OnClickListener {

    private Context context;
    /**
     * Built in initPresenter, and may be replaced through setPresenter; every forwarding call
     * checks it for null first.
     */
    private TrainInvoiceConfigConstact.Presenter presenter;
    private MyToast myToast;
    /**
     * Filled in initView and initTitleView; setListener relies on initView having found these
     * views first, or it would dereference null.
     */
    private View lin_choice_train_letter,btn_train_letter,rel_train_start_station;
    private TextView tv_train_letter,tv_train_start_station_content, tv_train_create_terminal_station_content,tv_train_create_time_content;
    private TextView tv_train_create_terminal_consignee;
    private View  btn_train_start_station_content,btn_train_chose_terminal_station,btn_train_chose_time,btn_train_invoice_complete;
    private ViewGroup lin_train_invoice_custom_view;
    private View btn_train_chose_consignee;
    private EditText et_create_train_no,et_train_create_invoice_no;
    private TextView tv_title_common;
    private Button btn_title_more_option;

    /**
     * Besides returning the layout id, this sets context and creates the toast, so showMsgToast
     * works from the moment the layout is loaded.
     */
    @Override
    public int loadView() {
        context = this;
        myToast = new MyToast(context);
        return R.layout.activity_train_invoice_config_template;
    }
    /**
     * Cancels any toast still showing, so it does not stay on screen after the page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myToast!=null){
            myToast.cancel();
        }
    }
    @Override
    public void initData() {

    }

    /**
     * Shows the back arrow and the more-option button and routes both to onClick; the title text
     * is set later by the presenter through setPageTitle.
     */
    @Override
    public void initTitleView() {
        View image_title_back_common = findViewById(R.id.image_title_back_common);
        image_title_back_common.setVisibility(View.VISIBLE);
        image_title_back_common.setOnClickListener(this);
        tv_title_common = (TextView)findViewById(R.id.tv_title_common);
        btn_title_more_option = (Button)findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(this);
    }

    @Override
    public void initView() {
        lin_choice_train_letter = findViewById(R.id.lin_choice_train_letter);
        tv_train_letter = (TextView)findViewById(R.id.tv_train_letter);
        btn_train_letter = findViewById(R.id.btn_train_letter);
		et_create_train_no = (EditText)findViewById(R.id.et_create_train_no);
        et_train_create_invoice_no = (EditText)findViewById(R.id.et_train_create_invoice_no);
        rel_train_start_station = findViewById(R.id.rel_train_start_station);
        btn_train_start_station_content = findViewById(R.id.btn_train_start_station_content);
        tv_train_start_station_content = (TextView)findViewById(R.id.tv_train_start_station_content);
        tv_train_create_terminal_station_content = (TextView)findViewById(R.id.tv_train_create_terminal_station_content);
        btn_train_chose_terminal_station = findViewById(R.id.btn_train_chose_terminal_station);
        tv_train_create_time_content = (TextView)findViewById(R.id.tv_train_create_time_content);
        btn_train_chose_time = findViewById(R.id.btn_train_chose_time);
        btn_train_invoice_complete = findViewById(R.id.btn_train_invoice_complete);
        lin_train_invoice_custom_view = (ViewGroup)findViewById(R.id.lin_train_invoice_custom_view);
        tv_train_create_terminal_consignee = (TextView)findViewById(R.id.tv_train_create_terminal_consignee);
        btn_train_chose_consignee = findViewById(R.id.btn_train_chose_consignee);
    }

    @Override
    public void initPresenter() {
        // The factory receives this activity as the view and the launching intent, so the
        // presenter can read whatever the caller passed in.
        presenter = createService.createTrainConfigPresenter(cacheG,context,this,getIntent());
    }

    @Override
    public void setListener() {
        lin_choice_train_letter.setOnClickListener(this);
        btn_train_chose_terminal_station.setOnClickListener(this);
        btn_train_chose_time.setOnClickListener(this);
        btn_train_invoice_complete.setOnClickListener(this);
        btn_train_chose_consignee.setOnClickListener(this);
        rel_train_start_station.setOnClickListener(this);
    }

    @Override
    public void setPresenter(TrainInvoiceConfigConstact.Presenter presenter) {
        // A null argument is ignored, so an existing presenter is never cleared this way.
        if (presenter != null){
            this.presenter = presenter;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        if (intent == null){
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the presenter unchanged, so it is the presenter that matches
        // request codes.
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null){
            presenter.onActivityResult(requestCode,resultCode,data);
        }
    }


    @Override
    public void showMsgToast(String msg, int time) {
        // Messages that StringUtils.isEmpty treats as empty, negative durations, or a toast not
        // yet created are dropped silently.
        if (myToast == null || StringUtils.isEmpty(msg) || time < 0) {
            return;
        }
        myToast.show(msg,time);
    }


    @Override
    public void setPageTitle(String title) {
        // A null title is ignored and keeps the current text.
        if (tv_title_common != null && title != null){
            tv_title_common.setText("" + title);
        }
    }


    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void addCustomView(View view){
        // Clears the container first, so it holds at most one presenter-supplied view at a time.
        if (lin_train_invoice_custom_view != null && view != null){
            lin_train_invoice_custom_view.removeAllViews();
            lin_train_invoice_custom_view.addView(view);
        }
    }

    @Override
    public String getTrainLetter() {
        return tv_train_letter == null ? "" : tv_train_letter.getText().toString().trim();
    }

    @Override
    public void setTrainLetter(String trainLetter) {
        if (tv_train_letter != null && trainLetter!= null){
            tv_train_letter.setText("" + trainLetter);
        }
    }
    
    @Override
    public String getTrainNo() {
        return et_create_train_no == null ? "" : et_create_train_no.getText().toString().trim();
    }

    @Override
    public void setTrainNo(String trainNo) {
        if (et_create_train_no != null && trainNo!= null){
            et_create_train_no.setText("" + trainNo);
        }
    }

    @Override
    public void setOrderNo(String orderNo) {
        if (et_train_create_invoice_no != null && orderNo != null){
            et_train_create_invoice_no.setText(orderNo);
        }
    }

    @Override
    public String getOrderNo() {
        return et_train_create_invoice_no == null ? "" : et_train_create_invoice_no.getText().toString().trim();
    }

    @Override
    public void setStartStation(String startStation) {
        if (tv_train_start_station_content != null && startStation !=null){
            tv_train_start_station_content.setText("" + startStation);
        }
    }

    @Override
    public void setEndStation(String endStation) {
        if (tv_train_create_terminal_station_content != null && endStation != null){
            tv_train_create_terminal_station_content.setText(endStation);
        }
    }

    @Override
    public void setDate(String date) {
        if (tv_train_create_time_content != null && date != null){
            tv_train_create_time_content.setText("" + date);
        }
    }

    @Override
    public String getDate() {
        return tv_train_create_time_content == null ? "" : tv_train_create_time_content.getText().toString().trim();
    }

    /**
     * These accessors hand the presenter the raw row and text views so it can work on them
     * directly.
     */
    @Override
    public View getLetterView() {
        return lin_choice_train_letter;
    }

    @Override
    public TextView getLetterTextView() {
        return tv_train_letter;
    }

    @Override
    public View getStartStationView() {
        return rel_train_start_station;
    }

    @Override
    public TextView getStartStationTextView() {
        return tv_train_start_station_content;
    }

    @Override
    public void onClick(View view) {
        // Each case forwards to one presenter action; the back arrow is the only case that works
        // without a presenter.
        switch (view.getId()){
            default:
                break;
            case R.id.btn_title_more_option:
                if (presenter != null){
                    presenter.moreOptionClick();
                }
                break;
            // Leaves the page directly, without telling the presenter.
            case R.id.image_title_back_common:
                finish();
                break;
            case R.id.rel_train_start_station:
                if (presenter != null){
                    presenter.choiceStartStation();
                }
                break;
            case R.id.lin_choice_train_letter:
                if (presenter != null){
                    presenter.choiceTrainLetter();
                }
                break;
    
            case R.id.btn_train_chose_time:
                if (presenter != null){
                    presenter.choiceDate();
                }
                break;
            case R.id.btn_train_chose_terminal_station:
                if (presenter != null){
                    presenter.choiceEndStation();
                }
                break;
            case R.id.btn_train_chose_consignee:
                if (presenter != null){
                    presenter.choiceConsigneeClick();
                }
                break;
            // Completion is handled entirely by the presenter, which reads the form through the
            // getters above.
            case R.id.btn_train_invoice_complete:
                if (presenter != null){
                    presenter.complete();
                }
                break;
        }
    }
    
    @Override
    public void setMoreOptionStr(String str){
        if (btn_title_more_option != null && str != null){
            btn_title_more_option.setText(str);
        }
    }
    
    @Override
    public void setConsigneeStr(String consigneeStr){
        if (tv_train_create_terminal_consignee != null && consigneeStr != null){
            tv_train_create_terminal_consignee.setText("" + consigneeStr);
        }
    }
    
    @Override
    public String getConsigneeStr(){
        return tv_train_create_terminal_consignee == null ? "" : tv_train_create_terminal_consignee.getText().toString().trim();
    }
    
    @Override
    public TextView getDateTextView(){
        return tv_train_create_time_content;
    }
    
    @Override
    public String getEndStationName(){
        // Unlike the other getters, this one does not trim, so surrounding spaces in the station
        // name are kept.
        return tv_train_create_terminal_station_content == null ? "" : tv_train_create_terminal_station_content.getText().toString();
    }
}
