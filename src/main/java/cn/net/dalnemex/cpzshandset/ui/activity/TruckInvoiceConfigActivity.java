/*
 * An Android screen where a user fills in a truck waybill: plate prefix and number, waybill
 * number, driver name and phone, start and end station, and a date. It implements the presenter's
 * View contract, so it holds no form logic itself: each click is passed on to the presenter, which
 * reads and writes the fields through the getters and setters here. The presenter can open other
 * screens through startAcForResult, and their results come back through onActivityResult.
 * initPresenter passes on the context set in loadView, so loadView must have run first or the
 * presenter receives null.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceConfigConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class TruckInvoiceConfigActivity extends BaseActivity implements TruckInvoiceConfigConstact.View, View.OnClickListener{
	/**
	 * Built in initPresenter and replaceable through setPresenter; every call on it is guarded,
	 * because createTruckShipmentConfigPresenter may leave it null.
	 */
	private TruckInvoiceConfigConstact.Presenter presenter;
	private TextView tv_title_common;
	private Button btn_title_more_option;
	private TextView tv_truck_start_struck_liscense;//车牌前缀选择
	private TextView tv_truck_start_station_content;//当前站点
	private TextView tv_truck_create_terminal_station_content;//终点站点
	/**
	 * Clickable rows or buttons with no text of their own; each one only routes a tap to a
	 * presenter choice method in onClick.
	 */
	private View lin_choice_truck_liscense, rel_truck_start_station,btn_truck_chose_terminal_station;
	/**
	 * Always this activity; it is kept so initPresenter can pass it to the presenter factory.
	 */
	private Context context;
	private MyToast myToast;
	private EditText et_truck_create_truck_no,//车牌号
					et_truck_create_invoice_no;//运单号
	private EditText et_truck_create_drivername;//司机姓名
	private EditText et_truck_create_driverphone;//司机电话
	private TextView tv_truck_create_time_content;//选中时间
	private View btn_truck_chose_time; //选中日期
	private View btn_truck_invoice_complete; //生成运单按钮

	@Override
	public int loadView() {
		// Set here rather than in a constructor because the toast and the presenter both need a
		// live context.
		context = this;
		myToast = new MyToast(context);
		return R.layout.activity_truck_invoice_config_template;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myToast!=null){
			// Clears the toast created in loadView once the screen is gone.
			myToast.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(presenter!=null){
			// Forwards results from screens opened through startAcForResult, so the presenter can
			// handle them with the request code it chose.
			presenter.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void initData() {

	}
	@Override
	public void initTitleView() {
		View image_title_back_common = findViewById(R.id.image_title_back_common);
		// The back arrow and the more-option button are both made visible here, so every instance
		// of this screen shows them.
		image_title_back_common.setVisibility(View.VISIBLE);
		image_title_back_common.setOnClickListener(this);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
		btn_title_more_option.setVisibility(View.VISIBLE);
		btn_title_more_option.setOnClickListener(this);
	}

	@Override
	public void addCustomView(View customView) {

	}

	@Override
	public void initView() {
		tv_truck_start_struck_liscense = (TextView) findViewById(R.id.tv_truck_start_struck_liscense);
		tv_truck_start_station_content = (TextView) findViewById(R.id.tv_truck_start_station_content);
		tv_truck_create_terminal_station_content = (TextView) findViewById(R.id.tv_truck_create_terminal_station_content);
		tv_truck_create_time_content = (TextView) findViewById(R.id.tv_truck_create_time_content);//时间

		lin_choice_truck_liscense = findViewById(R.id.lin_choice_truck_liscense);
		btn_truck_chose_terminal_station = findViewById(R.id.btn_truck_chose_terminal_station);//设置终点站点
		btn_truck_chose_time = findViewById(R.id.btn_truck_chose_time);//日期
		btn_truck_invoice_complete = findViewById(R.id.btn_truck_invoice_complete);//提交

		et_truck_create_truck_no = (EditText) findViewById(R.id.et_truck_create_truck_no);//车牌号
		et_truck_create_invoice_no = (EditText) findViewById(R.id.et_truck_create_invoice_no);//运单号
		et_truck_create_drivername = (EditText) findViewById(R.id.et_truck_create_drivername);//司机姓名
		et_truck_create_driverphone = (EditText)findViewById(R.id.et_truck_create_driverphone);//司机电话

		rel_truck_start_station = findViewById(R.id.rel_truck_start_station);
	}


	@Override
	public void initPresenter() {
		// Hands the presenter the intent that opened this screen, so it can use the extras passed
		// in.
		presenter = createService.createTruckShipmentConfigPresenter(cacheG,context,this, getIntent());
	}


	@Override
	public void setListener() {
		lin_choice_truck_liscense.setOnClickListener(this);
		rel_truck_start_station.setOnClickListener(this);
		btn_truck_chose_terminal_station.setOnClickListener(this);
		btn_truck_chose_time.setOnClickListener(this);
		btn_truck_invoice_complete.setOnClickListener(this);
	}


	@Override
	public void setPresenter(TruckInvoiceConfigConstact.Presenter presenter) {
		// A null argument is ignored, so an existing presenter is never cleared this way.
		if(presenter!=null){
			this.presenter = presenter;
		}
	}

	@Override
	public void startAcForResult(int requestCode,Intent intent){
		if(intent!=null){
			startActivityForResult(intent, requestCode);
		}
	}
	@Override
	public void showMsgToast(String msg, int time) {
		// Drops empty or null messages and negative durations without any notice.
		if(myToast!=null&&!StringUtils.isEmpty(msg)&&time>=0)
			myToast.show(msg, time);
	}

	@Override
	public void setPageTitle(String title) {
		if(tv_title_common!=null&&title!=null)
			tv_title_common.setText(title);
	}

	@Override
	public void finishPage() {
		finish();
	}

	@Override
	public void setMoreOptionStr(String str) {
		if(btn_title_more_option!=null&&str!=null)
			btn_title_more_option.setText(str);
	}

	@Override
	public String getTruckNoProvince() {
		// Each getter returns "" when its widget was never found, and otherwise the trimmed text.
		// For example, " 12345 " is read as "12345", so the presenter never has to check for null.
		return tv_truck_start_struck_liscense==null?"":tv_truck_start_struck_liscense.getText().toString().trim();
	}

	@Override
	public void setTruckNoProvince(String str) {
		// Each setter skips null values, so a field keeps its previous text instead of being
		// blanked.
		if(tv_truck_start_struck_liscense!=null&&str!=null)
			tv_truck_start_struck_liscense.setText(""+str);
	}

	@Override
	public String getTruckNo() {
		return et_truck_create_truck_no==null?"":et_truck_create_truck_no.getText().toString().trim();
	}

	@Override
	public void setTruckNo(String str) {
		if(et_truck_create_truck_no!=null&&str!=null)
			et_truck_create_truck_no.setText(str);
	}

	@Override
	public void setConsigneeStr(String str) {
	}

	@Override
	public String getConsigneeStr() {
		return null;
	}
	@Override
	public void setOrderNo(String orderNo) {
		if(et_truck_create_invoice_no!=null&&orderNo!=null)
			et_truck_create_invoice_no.setText(orderNo);
	}
	@Override
	public String getOrderNo() {
		return et_truck_create_invoice_no==null?"":et_truck_create_invoice_no.getText().toString().trim();
	}
	@Override
	public void setDriverName(String driverName) {
		if(et_truck_create_drivername!=null&&driverName!=null)
			et_truck_create_drivername.setText(""+driverName);
	}
	@Override
	public String getDriverName() {
		return et_truck_create_drivername==null?"":et_truck_create_drivername.getText().toString().trim();
	}
	@Override
	public void setDriverTel(String driverTel) {
		if(et_truck_create_driverphone!=null&&driverTel!=null)
			et_truck_create_driverphone.setText(""+driverTel);
	}
	@Override
	public String getDriverTel() {
		return et_truck_create_driverphone==null?"":et_truck_create_driverphone.getText().toString().trim();
	}
	@Override
	public void setStartStation(String stationName) {
		if(tv_truck_start_station_content!=null&&stationName!=null)
			tv_truck_start_station_content.setText(stationName);
	}
	@Override
	public void setEndStation(String stationName) {
		if(tv_truck_create_terminal_station_content!=null&&stationName!=null)
			tv_truck_create_terminal_station_content.setText(stationName);
	}
	@Override
	public String getEndStationName() {
		// There is no matching getter for the start station; callers read it through
		// getStartStationTextView instead.
		return tv_truck_create_terminal_station_content==null?"":tv_truck_create_terminal_station_content.getText().toString().trim();
	}
	@Override
	public void setDate(String time) {
		if(tv_truck_create_time_content!=null&&time!=null)
			tv_truck_create_time_content.setText(""+time);
	}
	@Override
	public String getDate() {
		return tv_truck_create_time_content==null?"":tv_truck_create_time_content.getText().toString().trim();
	}
	
	@Override
	public TextView getDateTextView() {
		// Hands out the widget itself rather than its text, so the presenter can work on it
		// directly, for example when it handles choiceDate.
		return tv_truck_create_time_content;
	}
	@Override
	public View getTruckNoProvinceView() {
		// Returns the clickable row, not the TextView that shows the chosen prefix; that label
		// comes from getTruckNoProvinceTextView.
		return lin_choice_truck_liscense;
	}
	@Override
	public TextView getTruckNoProvinceTextView() {
		return tv_truck_start_struck_liscense;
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
	public void onClick(View view) {
		// The back arrow is the only case that works without a presenter. Every other tap does
		// nothing while the presenter is null.
		switch (view.getId()){
			case R.id.image_title_back_common:
				finish();
				break;
			case R.id.btn_title_more_option:
				if (presenter != null) {
					presenter.moreOptionClick();
				}
				break;
			case R.id.lin_choice_truck_liscense:
				if (presenter != null) {
					presenter.choiceTruckNoProvince();
				}
				break;
			case R.id.rel_truck_start_station:
				if (presenter != null) {
					presenter.choiceStartStation();
				}
				break;
			case R.id.btn_truck_chose_terminal_station:
				if (presenter != null) {
					presenter.choiceEndStation();
				}
				break;
			case R.id.btn_truck_chose_time:
				if (presenter != null) {
					presenter.choiceDate();
				}
				break;
			case R.id.btn_truck_invoice_complete:
				if (presenter != null) {
					// The screen runs no checks before completion; any checks on the entered
					// fields are left to the presenter's complete().
					presenter.complete();
				}
				break;
			default:
				break;
		}
	}

}
