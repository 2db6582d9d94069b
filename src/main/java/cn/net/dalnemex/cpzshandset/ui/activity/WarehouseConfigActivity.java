/*
 * Hosts the outbound, inbound, return and dealer-outbound configuration screens in one layout.
 * initPresenter reads the HandsetOperation passed in the intent and has createService build the
 * matching WarehouseConfigConstact presenter, with this activity as its view. The presenter then
 * fills the title, the more-option button, the declare field, the sale-area row, the label text
 * and two custom slots through the view methods. Clicks, onResume and activity results are
 * forwarded back to the presenter. Scans handled by BaseScanActivity reach the Handler from
 * initHandler, which writes the message text into the declare field, where the presenter can read
 * it back with getEtWarehousDeclareStr.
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
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/** 
 * @ClassName: WarehouseConfigActivity 
 * @Description: 出入库信息配置
 */
public class WarehouseConfigActivity extends BaseScanActivity  implements View.OnClickListener,WarehouseConfigConstact.View {
	/**
	 * Stays null when optionMode matches none of the four cases; every forward to the presenter
	 * below is then skipped by its null check.
	 */
	private WarehouseConfigConstact.Presenter presenter;
	
	private TextView tv_warehouse_label;// 标签显示标题
	private Button btn_title_more_option;// 更多选项按钮
	private View btn_sale_config_sale_area_choice;// 选择发料区分按钮
	
	private ViewGroup lin_warehouse_config_custom_bottom;// 自定义底部View
	private ViewGroup lin_warehouse_custom_middle;// 自定义中间View
	private TextView tv_title_common;
	private TextView tv_warehouse_config_declare;
	private EditText et_warehouse_config_declare;
	private View lin_sale_area;
	private TextView tv_sale_config_sale_area;
	private Context context;
	private MyToast myToast;
	@Override
	public int loadView() {
		// init runs from loadView because BaseActivity calls loadView before any other hook, so
		// context and the toast helper exist before the presenter is created and can ask for a
		// toast.
		init();
		return R.layout.activity_warehouse_config_template;
	}
	private void init() {
		context = this;
		myToast = new MyToast(context);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded on every resume, including the first one right after onCreate; skipped when no
		// presenter was built.
		if(presenter!=null) presenter.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myToast!=null) myToast.cancel();
	}
	@Override
	public void initTitleView() {
		View iv_back = findViewById(R.id.image_title_back_common);
		iv_back.setVisibility(View.VISIBLE); // 显示返回按钮
		iv_back.setOnClickListener(this);
		tv_title_common = (TextView) findViewById(R.id.tv_title_common);// 标题
		btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);// 标题右边更多选项按钮
		btn_title_more_option.setVisibility(View.VISIBLE);// 显示更多选项按钮
		btn_title_more_option.setOnClickListener(this);// 更多选项按钮点击事件设置
	}
	@Override
	public void initView() {
		tv_warehouse_config_declare = (TextView) findViewById(R.id.tv_warehouse_config_declare);
		et_warehouse_config_declare = (EditText) findViewById(R.id.et_warehouse_config_declare);
		lin_sale_area = findViewById(R.id.lin_sale_area);
		tv_sale_config_sale_area = (TextView) findViewById(R.id.tv_sale_config_sale_area);
		btn_sale_config_sale_area_choice = findViewById(R.id.btn_sale_config_sale_area_choice);
		
		lin_warehouse_config_custom_bottom = (ViewGroup) findViewById(R.id.lin_warehouse_config_custom_bottom);// 自定义底部内容布局
		lin_warehouse_custom_middle = (ViewGroup) findViewById(R.id.lin_warehouse_custom_middle);// 自定义中间内容布局
		tv_warehouse_label = (TextView) findViewById(R.id.tv_warehouse_label);
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void initPresenter() {
				// 切换操作服务
				switchWarehouseOption();
	} 
	/**
	 * @Title: switchWarehouseOption 
	 * @Description: 切换操作服务
	 * 	void
 	 */
	private void switchWarehouseOption() {
		Intent intent = getIntent();
		// The launching intent must carry a HandsetOperation under "optionMode": a switch on a
		// null enum throws NullPointerException, and any value other than the four cases leaves
		// presenter null.
		HandsetOperation  optionMode = (HandsetOperation ) intent.getSerializableExtra("optionMode");
		switch (optionMode) {
			case OPERATION_OUT_WAREHOUSE_CONSTANT:// 出库配置
				presenter = createService 
						.createOutWarehouseConfigPresenter(cacheG,context,this,intent);
				break;
			case OPERATION_IN_WAREHOUSE_CONSTANT:// 入库配置
				presenter = createService 
						.createInWarehouseConfigPresenter(cacheG,context,this,intent);
				break;
			case OPERATION_BACK_WAREHOUSE_CONSTANT:// 退货配置
				presenter = createService 
						.createBackWarehouseConfigPresenter(cacheG,context,this,intent);
				break;
			case OPERATION_DEALER_OUT_CONSTANT:// 经销商出库配置
				presenter = createService 
						.createDealerOutConfigPresenter(cacheG,context,this,intent);
				break;
		}
	}
	@Override
	public void setListener() {
		// 添加发料区分点击事件
		btn_sale_config_sale_area_choice.setOnClickListener(this);
	}
	/**
	 * 控件点击事件统一监听
	 * 
	 * @param v
	 *            被点击控件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sale_config_sale_area_choice:// 选择发料区分
				// setListener runs after initPresenter in the BaseActivity order, so a presenter
				// normally exists by the time a click arrives.
				if(presenter!=null) presenter.choiceSaleAreaClick();
				break;
			case R.id.btn_title_more_option:// 更多选项
				if(presenter!=null) presenter.moreOptionClick();
				break;
			case R.id.image_title_back_common:// 标题返回
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first so that BaseScanActivity can turn a manual QR entry result into a
		// Handler message; the presenter then receives every result, including that one.
		if(presenter!=null) presenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setPresenter(WarehouseConfigConstact.Presenter presenter) {
		// A null argument is ignored, keeping the presenter chosen in switchWarehouseOption.
		if(presenter!=null) this.presenter  = presenter;
	}
	@Override
	public void startAcForResult(int requestCode, Intent intent) {
		// Lets the presenter open other screens; their results come back through onActivityResult
		// above with the same requestCode.
		if (intent != null) 
			startActivityForResult(intent, requestCode);
	}
	@Override
	public void showMsgToast(String msg, int length) {
		// Empty messages are dropped, so the presenter can pass an empty string to show nothing.
		if(myToast!=null&&!StringUtils.isEmpty(msg)) 
			myToast.show(msg, length);
	}
	@Override
	public void setPageTitle(String pageTitle) {
		if(tv_title_common!=null&&pageTitle!=null) 
			tv_title_common.setText(""+pageTitle);
	}
	@Override
	public void setMoreOptionStr(String moreOptionStr) {
		if(btn_title_more_option!=null&&moreOptionStr!=null) 
			btn_title_more_option.setText(""+moreOptionStr);
	}
	@Override
	public void setTVWarehousDeclareStr(String tvDeclare) {
		if(tv_warehouse_config_declare!=null&&tvDeclare!=null) 
			tv_warehouse_config_declare.setText(""+tvDeclare);
	}
	@Override
	public String getEtWarehousDeclareStr() {
		if(et_warehouse_config_declare==null) return "";
		// Returns an empty string instead of null when the field is missing, and trims surrounding
		// spaces so a blank entry reads as empty.
		return et_warehouse_config_declare.getText().toString().trim();
	}
	@Override
	public void setEtWarehousDeclareStr(String etDeclare) {
		if(et_warehouse_config_declare!=null&&etDeclare!=null) 
			et_warehouse_config_declare.setText(""+etDeclare);
	}
	@Override
	public void addBottomCustomView(View bottomCustomView) {
		if(lin_warehouse_config_custom_bottom!=null&&bottomCustomView!=null) {
			// Clearing the slot first means each call replaces what it held before; the middle
			// slot below works the same way.
			lin_warehouse_config_custom_bottom.removeAllViews();
			lin_warehouse_config_custom_bottom.addView(bottomCustomView);
		}
	}
	@Override
	public void finishPage() {
		finish();
	}
	@Override
	public void setSaleAreaVisiable(int visiable) {
		// Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
		// whole sale-area row, not just its text.
		if(lin_sale_area!=null) lin_sale_area.setVisibility(visiable);
	}
	@Override
	public void setSaleAreaStr(String saleAreaStr) {
		if(tv_sale_config_sale_area!=null&&saleAreaStr!=null) 
			tv_sale_config_sale_area.setText(""+saleAreaStr);
	}
	@Override
	public void addMiddleCustomView(View customMiddleView) {
		if(lin_warehouse_custom_middle!=null&&customMiddleView!=null) {
			lin_warehouse_custom_middle.removeAllViews();
			lin_warehouse_custom_middle.addView(customMiddleView);
		}
	}
	@Override
	public void setMoreOptionVisiable(int visibility) {
		if(btn_title_more_option==null) return;
		btn_title_more_option.setVisibility(visibility);
	}
	@Override
	public void setWarehouseLabelStr(String warehouseLabel) {
		if(tv_warehouse_label!=null&&warehouseLabel!=null) 
			tv_warehouse_label.setText(""+warehouseLabel);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected Handler initHandler() {
		// Every branch puts the text of msg.obj into the declare field, so an accepted label (10),
		// a label that failed the checks (13), the device-id error text (14, via default) and a
		// manual entry (10) all land there. Case 13 runs on into case 10, which writes the same
		// text again.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 12:// 有二维码信息，但是信息缺失，请您检查手机附带二维码信息
					// 手机二维码处理
					et_warehouse_config_declare.setText(msg.obj.toString());
					break;
				case 13:// 有二维码信息，但是信息缺失，请您检查手机附带二维码信息
					et_warehouse_config_declare.setText(msg.obj.toString());
				case 10:// 有二维码信息 
					// 手机二维码处理
					et_warehouse_config_declare.setText(msg.obj.toString());
					break;
				default:
					et_warehouse_config_declare.setText(msg.obj.toString());
					break;
				}
			}
		};
	}
	
}
