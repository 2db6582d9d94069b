/*
 * Shows a truck invoice entry form (province prefix and truck number, order number, driver name
 * and phone, start and end station, consignee, group, date, responsible person) and leaves every
 * decision to a TruckInvoiceInputConfigConstact.Presenter. initView looks up the widgets. onClick
 * sends each click, by widget id, to one presenter method, and activity results are forwarded as
 * well. The presenter drives the screen back through the View methods: setters fill text,
 * visibility setters show or hide whole rows, getters read trimmed text, and a few methods hand
 * out the widgets themselves. Each View method checks its widget for null before touching it.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceInputConfigConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.AllCapTransformationMethod;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * Acts both as the presenter's View and as the click listener for every widget wired in
 * initTitleView and setListener, so all those clicks arrive in onClick.
 */
public class TruckInvoiceInputStyleConfigActivity extends BaseActivity implements TruckInvoiceInputConfigConstact.View, View.OnClickListener {

    //region 私有字段
    private MyToast myToast;
    /**
     * Holds this activity. It is set in loadView and then passed to MyToast and to the presenter
     * factory in initPresenter.
     */
    private Context context;

    //region 标题布局控件
    private TextView tv_title_common;
    private Button btn_title_more_option;
    //endregion 标题布局控件

    //region UI界面控件
    //车牌号
    private EditText et_truck_create_truck_no;
    /**
     * Row containers (lin_ or rel_ prefix) are what the visibility setters show or hide. The
     * EditText or TextView inside each row holds the value that the getters and setters use.
     */
    private View lin_truck_create_invoice_no;
    private EditText et_truck_create_invoice_no;
    //司机名
    private View lin_truck_create_drivername;
    private EditText et_truck_create_drivername;
    //手机号
    private View lin_truck_create_driverphone;
    private EditText et_truck_create_driverphone;
    //始发站
    private View lin_truck_create_start_station;
    private View rel_truck_start_station;
    //始发站内容
    private TextView tv_truck_start_station_content;
    //终点站
    private TextView tv_truck_create_terminal_station_code_content_content;

    //选择目的站
    private View btn_truck_chose_terminal_station_code;
    //终点站，显示终点站详情
    private TextView tv_truck_create_terminal_station_content;
    //收货人
    private TextView tv_train_create_terminal_consignee;
    //分组信息
    private TextView tv_truck_shipment_group_content;
    //分组信息
    private View rel_truck_shipment_group;
    //负责人布局控件
    private View lin_truck_create_responsible_person;
    /**
     * Declared as a TextView despite its et_ prefix. It is only written, through
     * setResponsiblePersonStr.
     */
    private TextView et_truck_create_responsible_person;
    //车牌省份
    private TextView tv_truck_start_truck_input_liscense;
    /**
     * Clickable row around the province prefix. Its clicks call choiceTruckNoProvince, and
     * getTruckNoProvinceView exposes it.
     */
    private View lin_choice_truck_liscense;
    //日期时间
    private View btn_truck_chose_time;

    private TextView tv_truck_create_time_content;
    //下面的按钮
    private View lin_bottom;
    private Button btn_single_label, btn_pallet_label;

    //endregion UI界面控件

    private TruckInvoiceInputConfigConstact.Presenter presenter;
    //endregion 私有字段

    //region Activity生命周期
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of intents launched through startAcForResult come back here. Forwarding them
        // lets the presenter match requestCode against the code it passed when it started the
        // picker.
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myToast is null if loadView never ran. Cancelling keeps a toast that is still showing
        // from outliving the destroyed page.
        if (myToast != null) {
            myToast.cancel();
        }
    }

    //加载布局文件资源
    @Override
    public int loadView() {
        // context must be set before initPresenter passes it to the presenter factory. myToast
        // must exist before any showMsgToast call, otherwise messages are silently dropped.
        context = this;
        //初始化变量
        myToast = new MyToast(context);

        return R.layout.activity_truck_invoice_input_config_template;
    }

    //初始化标题布局控件
    @Override
    public void initTitleView() {
        // The shared back arrow is made visible and routed to onClick. There the presenter's
        // backClick decides what happens, instead of the page finishing directly.
        View image_title_back_common = findViewById(R.id.image_title_back_common);
        image_title_back_common.setVisibility(View.VISIBLE);
        image_title_back_common.setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        //更多选项
        btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
        // Shown here; its label comes later from the presenter through setMoreOptionStr, and
        // setMoreOptionVisibiliy can hide it again.
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(this);
    }

    //初始化UI界面
    @Override
    public void initView() {
        //车牌号（车牌省份）
        lin_choice_truck_liscense = findViewById(R.id.lin_choice_truck_liscense);
        tv_truck_start_truck_input_liscense = (TextView) findViewById(R.id.tv_truck_start_truck_input_liscense);
        et_truck_create_truck_no = (EditText) findViewById(R.id.et_truck_create_truck_no);
        //运单号
        lin_truck_create_invoice_no = findViewById(R.id.lin_truck_create_invoice_no);
        et_truck_create_invoice_no = (EditText)findViewById(R.id.et_truck_create_invoice_no);
        //司机名
        lin_truck_create_drivername = findViewById(R.id.lin_truck_create_drivername);
        et_truck_create_drivername = (EditText) findViewById(R.id.et_truck_create_drivername);
        //手机号
        lin_truck_create_driverphone = findViewById(R.id.lin_truck_create_driverphone);
        et_truck_create_driverphone = (EditText) findViewById(R.id.et_truck_create_driverphone);
        //始发地布局
        lin_truck_create_start_station = findViewById(R.id.lin_truck_create_start_station);
        rel_truck_start_station = findViewById(R.id.rel_truck_start_station);
        tv_truck_start_station_content = (TextView)findViewById(R.id.tv_truck_start_station_content);
        //目的地
        tv_truck_create_terminal_station_code_content_content = (TextView) findViewById(R.id.tv_truck_create_terminal_station_code_content_content);
        //选择目的地
        btn_truck_chose_terminal_station_code = findViewById(R.id.btn_truck_chose_terminal_station_code);
        //终点站
        tv_truck_create_terminal_station_content = (TextView) findViewById(R.id.tv_truck_create_terminal_station_content);
        //收货人
        tv_train_create_terminal_consignee = (TextView) findViewById(R.id.tv_train_create_terminal_consignee);
        //分组信息
        rel_truck_shipment_group = findViewById(R.id.rel_truck_shipment_group);
        tv_truck_shipment_group_content = (TextView)findViewById(R.id.tv_truck_shipment_group_content);
        //时间
        tv_truck_create_time_content = (TextView)findViewById(R.id.tv_truck_create_time_content);
        btn_truck_chose_time = findViewById(R.id.btn_truck_chose_time);
        //负责人
        lin_truck_create_responsible_person = findViewById(R.id.lin_truck_create_responsible_person);
        et_truck_create_responsible_person = (TextView)findViewById(R.id.et_truck_create_responsible_person);

        //底部按钮布局控件
        lin_bottom = findViewById(R.id.lin_bottom);
        btn_single_label = (Button) findViewById(R.id.btn_single_label);
        btn_pallet_label = (Button) findViewById(R.id.btn_pallet_label);
    }

    //初始化导航变量
    @Override
    public void initData() {

    }

    //初始化Presenter
    @Override
    public void initPresenter() {
        // Built by the createService factory from cacheG, the context set in loadView, this
        // activity as the View, and the launching Intent. Until this has run, presenter is null
        // and every click handler in onClick does nothing.
        presenter = createService.createTruckShipmentInputConfigPresenter(cacheG, context, this, getIntent());
    }

    //设置控件的监听
    @Override
    public void setListener() {
        //车牌省份
        lin_choice_truck_liscense.setOnClickListener(this);
        //始发站选择按钮
        rel_truck_start_station.setOnClickListener(this);
        //目的站
        btn_truck_chose_terminal_station_code.setOnClickListener(this);
        //终点站详情
        tv_truck_create_terminal_station_content.setOnClickListener(this);
        //收货人
        tv_train_create_terminal_consignee.setOnClickListener(this);
        // The group row and the date button are wired here. In onClick they reach choiceGroupInfo
        // and choiceDate respectively.
        rel_truck_shipment_group.setOnClickListener(this);
        btn_truck_chose_time.setOnClickListener(this);

        //车牌号输入的全大写转换
        et_truck_create_truck_no.setTransformationMethod(new AllCapTransformationMethod());
        //按钮
        btn_single_label.setOnClickListener(this);
        // Both bottom buttons go to onClick. There a missing presenter makes them return early
        // instead of calling singleBtnClick or palletBtnClick.
        btn_pallet_label.setOnClickListener(this);
    }

    //初始化自定义的控件
    @Override
    public void addCustomView(View customView) { }

    //界面控件点击事件
    @Override
    public void onClick(View v) {
        // Each case passes one widget's click to one presenter method and is skipped if the
        // presenter has not been created. Ids not listed fall to default and are ignored. Example:
        // tapping the end-station detail text calls inputEndStationDetail, while the separate
        // chooser button calls choiceEndStationCode.
        switch (v.getId()) {
            case R.id.image_title_back_common://返回
                if (presenter != null) {
                    presenter.backClick();
                }
                break;
            case R.id.btn_title_more_option://更多选项
                if (presenter != null) {
                    presenter.moreOptionClick();
                }
                break;
            case R.id.lin_choice_truck_liscense://车牌号省份选择按钮
                if (presenter != null) {
                    presenter.choiceTruckNoProvince();
                }
                break;
            case R.id.rel_truck_start_station://始发站
                if (presenter != null){
                    presenter.choiceStartStation();
                }
                break;
            case R.id.btn_truck_chose_terminal_station_code://目的站
                if (presenter != null) {
                    presenter.choiceEndStationCode();
                }
                break;
            case R.id.btn_truck_chose_time://日期
                if (presenter != null) {
                    presenter.choiceDate();
                }
                break;
            case R.id.tv_train_create_terminal_consignee://收货方
                if (presenter != null) {
                    presenter.inputConsignee();
                }
                break;
            case R.id.tv_truck_create_terminal_station_content://送货地点详情
                if (presenter != null) {
                    presenter.inputEndStationDetail();
                }
                break;
            case R.id.rel_truck_shipment_group://分组信息
                if (presenter != null) {
                    presenter.choiceGroupInfo();
                }
                break;
            case R.id.btn_single_label://单标签
                // return and break behave the same here, because nothing follows the switch.
                if (presenter == null) {
                    return;
                }
                presenter.singleBtnClick();
                break;
            case R.id.btn_pallet_label://托盘
                if (presenter == null) {
                    return;
                }
                presenter.palletBtnClick();
                break;
            default:
                break;
        }
    }
    //endregion Activity生命周期

    //region View接口函数实现
    @Override
    public void setPresenter(TruckInvoiceInputConfigConstact.Presenter presenter) {
        // A null argument is ignored, so a presenter already stored by initPresenter is kept
        // rather than being cleared.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        // A null intent launches nothing, so onActivityResult will not be called for that
        // requestCode.
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void showMsgToast(String str, int priority) {
        // A null message, or a toast not yet created, is dropped silently. priority is passed to
        // MyToast unchanged.
        if (myToast != null && str != null) {
            myToast.show(str, priority);
        }
    }

    @Override
    public void setPageTitle(String string) {
        if (tv_title_common != null && string != null) {
            tv_title_common.setText("" + string);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void setMoreOptionStr(String str) {
        if (btn_title_more_option != null && str != null) {
            btn_title_more_option.setText(str);
        }
    }

    @Override
    public String getTruckNoProvince() {
        // Returns "" rather than null when the widget has not been looked up, so callers can
        // compare the result without a null check. Surrounding whitespace is trimmed.
        return tv_truck_start_truck_input_liscense == null ? "" : tv_truck_start_truck_input_liscense.getText().toString().trim();
    }

    @Override
    public void setTruckNoProvince(String str) {
        // A null string leaves the current text in place. To clear the field the presenter must
        // pass "".
        if (tv_truck_start_truck_input_liscense != null && str != null) {
            tv_truck_start_truck_input_liscense.setText("" + str);
        }
    }

    @Override
    public String getTruckNo() {
        // The all-caps TransformationMethod set in setListener only changes how the text is drawn,
        // so the stored text can still hold lower case. toUpperCase makes the returned value match
        // what the user sees. For example, typed " ab12 " is shown as AB12 and returned as "AB12".
        return et_truck_create_truck_no == null ? "" : et_truck_create_truck_no.getText().toString().trim().toUpperCase();
    }

    @Override
    public void setTruckNo(String str) {
        if (et_truck_create_truck_no != null && str != null) {
            // The string is stored as given. Lower case is only drawn in capitals, and it is
            // uppercased again when read back through getTruckNo.
            et_truck_create_truck_no.setText("" + str);
        }
    }

    @Override
    public void setOrderNo(String str) {
        if (et_truck_create_invoice_no != null && str != null) {
            et_truck_create_invoice_no.setText("" + str);
        }
    }

    @Override
    public String getOrderNo() {
        // Trimmed but not case-converted, unlike getTruckNo.
        return et_truck_create_invoice_no == null ? "" : et_truck_create_invoice_no.getText().toString().trim();
    }

    @Override
    public void setDriverName(String str) {
        if (et_truck_create_drivername != null && str != null) {
            et_truck_create_drivername.setText(str);
        }
    }

    @Override
    public String getDriverName() {
        // Like the other text getters, returns "" when the field is missing and trims the entered
        // text.
        return et_truck_create_drivername == null ? "" : et_truck_create_drivername.getText().toString().trim();
    }

    @Override
    public void setDriverTel(String str) {
        if (et_truck_create_driverphone != null && str != null) {
            et_truck_create_driverphone.setText(str);
        }
    }

    @Override
    public String getDriverTel() {
        return et_truck_create_driverphone == null ? "" : et_truck_create_driverphone.getText().toString().trim();
    }

    @Override
    public void setStartStation(String str) {
        if (tv_truck_start_station_content != null && str != null) {
            tv_truck_start_station_content.setText("" + str);
        }
    }

    @Override
    public void setEndStation(String str) {
        if (tv_truck_create_terminal_station_code_content_content != null && str != null) {
            tv_truck_create_terminal_station_code_content_content.setText("" + str);
        }
    }

    @Override
    public String getEndStationName() {
        // Reads the end-station name text. This is a separate widget from the detail text returned
        // by getEndStationDetail.
        return tv_truck_create_terminal_station_code_content_content == null ? "" : tv_truck_create_terminal_station_code_content_content.getText().toString().trim();
    }

    @Override
    public void setDate(String str) {
        if (tv_truck_create_time_content != null && str != null) {
            tv_truck_create_time_content.setText("" + str);
        }
    }

    @Override
    public String getDate() {
        return tv_truck_create_time_content == null ? "" : tv_truck_create_time_content.getText().toString().trim();
    }

    /**
     * Returns the widget itself, or null before initView has run. This lets the presenter work on
     * it directly instead of going through setDate and getDate.
     */
    @Override
    public TextView getDateTextView() {
        return tv_truck_create_time_content;
    }

    @Override
    public View getTruckNoProvinceView() {
        // Hands the clickable province row to the presenter. It is null before initView has run.
        return lin_choice_truck_liscense;
    }

    @Override
    public TextView getTruckNoProvinceTextView() {
        return tv_truck_start_truck_input_liscense;
    }

    @Override
    public View getStartStationView() {
        return rel_truck_start_station;
    }

    @Override
    public TextView getStartStationTextView() {
        return tv_truck_start_station_content;
    }


    @Override
    public void setConsigneeStr(String str) {
        if (tv_train_create_terminal_consignee != null && str != null) {
            tv_train_create_terminal_consignee.setText("" + str);
        }
    }

    @Override
    public String getConsigneeStr() {
        return tv_train_create_terminal_consignee == null ? "" : tv_train_create_terminal_consignee.getText().toString().trim();
    }

    @Override
    public void setDriverInfoVisiable(int isVisiable) {
        // One value controls both driver rows, so name and phone are always shown or hidden
        // together. isVisiable goes straight to setVisibility, so it must be View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        if (lin_truck_create_drivername != null){
            lin_truck_create_drivername.setVisibility(isVisiable);
        }
        if (lin_truck_create_driverphone != null){
            lin_truck_create_driverphone.setVisibility(isVisiable);
        }
    }

    @Override
    public void setOrderNoVisiable(int isVisiable) {
        // Shows or hides the whole order-number row. The entered text stays readable through
        // getOrderNo either way.
        if (lin_truck_create_invoice_no != null) {
            lin_truck_create_invoice_no.setVisibility(isVisiable);
        }
    }

    @Override
    public void setStartStationVisiable(int isVisiable) {
        // Hides the outer start-station row. This is not the clickable rel_truck_start_station
        // that getStartStationView returns.
        if (lin_truck_create_start_station != null){
            lin_truck_create_start_station.setVisibility(isVisiable);
        }
    }

    @Override
    public void setEndStationDetail(String str) {
        // Fills the detail text under the end station. This same widget's clicks call
        // inputEndStationDetail.
        if (tv_truck_create_terminal_station_content != null && str != null){
            tv_truck_create_terminal_station_content.setText("" + str);
        }
    }

    @Override
    public String getEndStationDetail() {
        return tv_truck_create_terminal_station_content == null ? "" : tv_truck_create_terminal_station_content.getText().toString().trim();
    }


    @Override
    public TextView getGroupInfoTextView() {
        return tv_truck_shipment_group_content;
    }

    @Override
    public View getGroupInfoView() {
        return rel_truck_shipment_group;
    }


    @Override
    public String getGroupInfo() {
        // Returns the group text shown in the group row, trimmed, or "" if the widget is missing.
        return tv_truck_shipment_group_content == null ? "" : tv_truck_shipment_group_content.getText().toString().trim();
    }

    @Override
    public void setGroupInfo(String str) {
        if (tv_truck_shipment_group_content != null && str != null){
            tv_truck_shipment_group_content.setText(str);
        }
    }

    @Override
    public void setResponsiblePersonVisibiliy(int isVisibility) {
        // The early return on a missing row works the same way as the null checks in the other
        // visibility setters.
        if (lin_truck_create_responsible_person == null) {
            return;
        }
        lin_truck_create_responsible_person.setVisibility(isVisibility);
    }

    @Override
    public void setResponsiblePersonStr(String solider) {
        if (et_truck_create_responsible_person != null && solider != null) {
            et_truck_create_responsible_person.setText(solider);
        }
    }

    @Override
    public void setBottomViewVisibiliy(int isVisibility) {
        // Hides the whole bottom container. The single and pallet buttons also have their own
        // visibility setters below.
        if (lin_bottom == null) {
            return;
        }
        lin_bottom.setVisibility(isVisibility);
    }

    @Override
    public void setSingleBtnVisibiliy(int isVisibility) {
        if (btn_single_label == null) {
            return;
        }
        btn_single_label.setVisibility(isVisibility);
    }

    @Override
    public void setPalletBtnVisibiliy(int isVisibility) {
        if (btn_pallet_label == null) {
            return;
        }
        btn_pallet_label.setVisibility(isVisibility);
    }

    @Override
    public void setMoreOptionVisibiliy(int isVisibility) {
        if (btn_title_more_option == null) {
            return;
        }
        btn_title_more_option.setVisibility(isVisibility);
    }
    //endregion View接口函数实现
}
