/*
 * Runs the farmer variant of the activation config screen. It inflates a custom form into the view
 * and fills the farmer dropdown from the farmer store. In edit mode it loads a saved ActivateBean
 * and pre-fills the product, batch, producer, date and farmer. The user picks a product through a
 * result activity and a farmer through a popup. Single or batch activation checks both, copies the
 * form into aBean with mode 0 or 1, inserts or updates it, hands it to the matching scanner
 * activity and closes the page; the save button updates the record after a confirm dialog.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.FarmersBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ActivateConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.FarmerListAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.FarmerPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.FarmerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通默认版
 */
public class CommonFarmersActivateConfigPresenter extends ActivateConfigConstactImpl {
	private Context context;
	private final ActivateConfigConstact.View configView;
	/**
	 * Request code for the product picker; onActivityResult accepts a product only when this code
	 * comes back with result code 1001.
	 */
	private int choiceProductReqCode = 10001;
	private Product currentProduct;// 当前选择的产品
	private EditText et_activate_config_custom_common_batch_no;
	private EditText et_activate_config_custom_common_producer;
	private View farmers;
	private TipsDialog tipsDialog;
	/**
	 * Null until initDataView loads a saved record or organizeActivateBean creates one; this same
	 * object is inserted or updated and then passed to the scanner.
	 */
	private ActivateBean aBean; // 当前在页面中管理的活动激活bean
	/**
	 * Read from the launching intent; true makes the activate clicks insert a new record, false
	 * makes them update the loaded one.
	 */
	private boolean isCreate = true;
	/**
	 * Stays -1 when creating, so initDataView looks the record up with -1.
	 */
	private int activateId = -1; // 当前活动激活的id
	private ActivateBll activateBll;
	// 产品相关
	private ProductBll productBll;
	// 生产组相关
	private TextView tv_activate_config_group_content;
	private View rel_activate_config_group;
	// 养殖户信息相关
	private List<FarmerBean> farmerInfos = new ArrayList<>(); // 养殖户下拉信息
	/**
	 * Must be set before any activation or save; it comes from the popup or is rebuilt from the
	 * saved record.
	 */
	private FarmerBean currentFramer; // 当前选择的养殖户实体
	// 养殖户相关悬浮框
	private FarmerPopWindow farmerInfoPopWindow; // 选择养殖户悬浮框
	private FarmersBll farmerBll;
	/**
	 * Order matters: farmerBll must exist before addTestData queries it, and isCreate and
	 * activateId must be read before start() runs initDataView.
	 */
	public CommonFarmersActivateConfigPresenter(Context context,
			cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact.View configView,Intent intent) {
		super();
		this.context = context;
		this.configView = configView;
		isCreate = intent.getBooleanExtra("isCreate", true);
		getFarmerBll();
		LogUtil.d("echo", "isCreate:" + isCreate);
		// In edit mode the more-option button becomes a save button, handled by moreOptionClick.
		if (!isCreate) { // 如果不是新建的，那么将需要更新的
			activateId = intent.getIntExtra("currentHisId", -1);
			configView.setMoreOptionBtnVisiable(View.VISIBLE);
			configView.setMoreOptionBtnStr("保存");
		}
		addTestData();
		start();
	}

	/**
	 * Loads every stored farmer; this runs before start so the dropdown has data when it is first
	 * opened.
	 */
	private void addTestData() {
		farmerInfos = farmerBll.queryAllFarmersInfo();
	}

	/**
	 * 初始化自定义布局
	 */
	private void initCustomView(View view) {
		et_activate_config_custom_common_batch_no = (EditText) view.findViewById(R.id.et_activate_config_custom_common_batch_no);
		et_activate_config_custom_common_producer = (EditText) view.findViewById(R.id.et_activate_config_custom_common_producer);
		farmers = view.findViewById(R.id.farmers);
		// The shared group row is shown and relabelled so it acts as the farmer selector.
		view.findViewById(R.id.lin_activate_config_group).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.tv_activate_config_group)).setText("养  殖  户：");
		rel_activate_config_group = view.findViewById(R.id.rel_activate_config_group);
		tv_activate_config_group_content = (TextView) view.findViewById(R.id.tv_activate_config_group_content);
		rel_activate_config_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!checkViewAvailable()) {
					return;
				}
				// A null or empty list shows a toast instead of the popup; the popup is built on
				// the first click that has data and is reused afterwards.
				if (farmerInfos != null && farmerInfos.size() > 0) {
					if (farmerInfoPopWindow == null) {
						initFarmerInfoSpinnerView();
					}
					showFarmerInfoSpinnerWindow();
				} else {
					configView.showMsgToast("养殖户信息为空，请在设置中更新养殖户信息！", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void initFarmerInfoSpinnerView() {
		FarmerListAdapter adapter = new FarmerListAdapter(farmerInfos);
		adapter.refreshData(farmerInfos, 0);
		farmerInfoPopWindow = new FarmerPopWindow(context);
		farmerInfoPopWindow.setAdatper(adapter);
		farmerInfoPopWindow.setItemListener(new FarmerListAdapter.IOnItemSelectListener() {

			@Override
			public void onItemClick(int pos) {

				if (!checkViewAvailable()) {
					return;
				}
				// pos indexes farmerInfos, the same list the adapter was built from.
				currentFramer = farmerInfos.get(pos);
				tv_activate_config_group_content.setText(currentFramer.getName());
			}
		});
	}

	private void showFarmerInfoSpinnerWindow() {
		// Sets the popup to the width of the whole row so the dropdown lines up under the farmer
		// text.
		farmerInfoPopWindow.setWidth(rel_activate_config_group.getWidth());
		farmerInfoPopWindow.showAsDropDown(tv_activate_config_group_content);
	}

	@Override
	public void start() {
		// Without a view or context nothing is built, and the form fields stay null.
		if (!checkViewAvailable()) {
			return;
		}
		activateBll = new ActivateBll(context);
		configView.setPageTitle(context.getResources().getString(R.string.activate_config_title_str));
		View view = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
		configView.addCustomView(view);
		initCustomView(view);
		initDataView();
	}

	private void initDataView() {
		// In create mode this looks up id -1; a null result leaves every field empty and the form
		// behaves as new.
		this.aBean = activateBll.queryActivateBeanById(activateId);
		if (aBean == null) {
			return;
		}
		// Mode 0 is single and mode 1 is batch, as set by the activate clicks; hiding the other
		// button makes an edited record re-run its own mode.
		if (aBean.getOption_mode() == 0) {
			this.configView.setBatchActivateBtnVisiable(View.GONE);
		} else if (aBean.getOption_mode() == 1) {
			this.configView.setSingleActivateBtnVisiable(View.GONE);
		}
		this.et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
		if (!StringUtils.isEmpty(aBean.getProducer())) {
			this.et_activate_config_custom_common_producer.setText(aBean.getProducer());
		}
		if (!StringUtils.isEmpty(aBean.getProduct_date())) {
			this.configView.setProductDate(aBean.getProduct_date());
		}
		// If the saved product is not found, the method returns before the farmer is restored, so
		// activation later stops at the product check.
		currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
		if (currentProduct == null) {
			return;
		}
		this.configView.setPId(currentProduct.getId());
		if (!StringUtils.isEmpty(currentProduct.getName())) {
			this.configView.setPName(currentProduct.getName());
		}
		if (!StringUtils.isEmpty(currentProduct.getNid())) {
			this.configView.setPNid(currentProduct.getNid());
		}
		if (!StringUtils.isEmpty(aBean.getFarmerName())) {
			tv_activate_config_group_content.setText(aBean.getFarmerName());
		}
		// The farmer is rebuilt from the saved name and id text rather than looked up in
		// farmerInfos; organizeActivateBean stores the id as decimal text, so 42 is saved as "42"
		// and parses back to 42.
		currentFramer = new FarmerBean();
		currentFramer.setName(aBean.getFarmerName());
		currentFramer.setId(Integer.parseInt(aBean.getFarmerID()));
	}

	/**
	 * Created lazily; the first call comes from initDataView.
	 */
	private ProductBll getProductBll() {
		if (productBll == null) {
			this.productBll = new ProductBll(context);                            
		}
		return productBll;
	}
	
	private FarmersBll getFarmerBll() {
		if (farmerBll == null) {
			farmerBll = new FarmersBll(context);
		}
		return farmerBll;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 10 is accepted and ignored; message 12 shows a scan-cancelled toast, but
			// only while the view is still available.
			switch (msg.what) {
			case 10:
				break;
			case 12:
				if (checkViewAvailable()) {
					configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
				}
				break;
			}
		}
	};

	@Override
	public boolean checkViewAvailable() {
		// Every entry point checks this first.
		return !(configView == null || context == null);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("echo", "requestCode:" + requestCode + "  resultCode:" + resultCode);
		if (!checkViewAvailable()) {
			return;
		}
		// Results with other codes or no data intent are ignored; the chosen product arrives as
		// the serialized extra "choicedProduct".
		if (requestCode == choiceProductReqCode && resultCode == 1001 && data != null) {
			currentProduct = (Product) data.getSerializableExtra("choicedProduct");
			this.configView.setPId(currentProduct.getId());
			this.configView.setPName(currentProduct.getName());
			this.configView.setPNid(currentProduct.getNid());
		}
	}

	@Override
	public void backClick() {
		if (!checkViewAvailable()) {
			return;
		}
		configView.finishPage();
	}

	@Override
	public void choiceProductClick() {
		if (!checkViewAvailable()) {
			return;
		}
		Intent intent = new Intent(context, ProductDetailListActivity.class);
		configView.startAcForResult(choiceProductReqCode, intent);
	}

	@Override
	public void choiceProductDateClick() {
		if (!checkViewAvailable()) {
			return;
		}
		// The string is only the picker's starting text; the chosen value is written to the view's
		// date text view and read back later through getProductDate.
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(context, "2016年11月17日 13:30", true);
		dateTimePicKDialog.dateTimePicKDialog(configView.getDateTextView());
	}

	@Override
	public void singleActivateClick() {
		if (!checkViewAvailable()) {
			return;
		}
		// The product is checked before the farmer, so only the first missing one is reported.
		if (currentProduct == null) {
			configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		if (currentFramer == null) {
			configView.showMsgToast("养殖户信息不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent(context, SingleLabelScannerActivity.class);
		intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
		organizeActivateBean(0);
		// On create, the id returned by the insert is stored on the bean so the scanner receives
		// the persisted record's id.
		if (isCreate) {
			int id = activateBll.insertActivate(aBean);
			aBean.setId(id);
		} else {
			activateBll.updateActivateById(aBean);
		}
		intent.putExtra("currentActivateBean", aBean);
		context.startActivity(intent);
		// The config page closes after launching the scanner, so leaving the scanner does not
		// return here.
		configView.finishPage();
	}

	/**
	 * Copies the whole form into aBean and creates a bean if none was loaded; callers must make
	 * sure currentProduct and currentFramer are non-null first, as every caller checks.
	 */
	private void organizeActivateBean(int optionMode) {
		if (aBean == null) {
			aBean = new ActivateBean();
		}
		aBean.setProduct_id(currentProduct.getId());
		aBean.setOption_mode(optionMode);
		aBean.setProduct_date(configView.getProductDate());
		// Trimmed, and an empty batch number is accepted as-is.
		String batchNo = et_activate_config_custom_common_batch_no.getText().toString().trim();
		aBean.setProduct_batch_number(batchNo);
		aBean.setProducer(et_activate_config_custom_common_producer.getText().toString().trim());
		aBean.setFarmerName(currentFramer.getName());
		aBean.setFarmerID("" + currentFramer.getId());// 这个要保存id
	}

	@Override
	public void batchActivateClick() {
		if (!checkViewAvailable()) {
			return;
		}
		if (currentProduct == null) {
			configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		if (currentFramer == null) {
			configView.showMsgToast("养殖户信息不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent(context, BatchLabelScannerActivity.class);
		intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
		// Mode 1 marks a batch activation; the rest mirrors singleActivateClick.
		organizeActivateBean(1);
		if (isCreate) {
			int id = activateBll.insertActivate(aBean);
			aBean.setId(id);
		} else {
			activateBll.updateActivateById(aBean);
		}
		intent.putExtra("currentActivateBean", aBean);
		context.startActivity(intent);
		configView.finishPage();
	}

	/**
	 * The dialog is created once and reused, and each call registers the confirm callback again.
	 */
	protected void showTipsDialog(String msg) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setTipsView("提示", msg, 0, false, new TipsDialog.DSure() {

			@Override
			public void sureClick() {
				// With no loaded record the confirmation does nothing, so this path only updates
				// and never inserts.
				if (!checkViewAvailable() || aBean == null) {
					return;
				}
				// Gathers the form again while keeping the record's existing mode.
				if (aBean.getOption_mode() == 0) {
					organizeActivateBean(0);
				} else if (aBean.getOption_mode() == 1) {
					organizeActivateBean(1);
				}
				activateBll.updateActivateById(aBean);
				configView.finishPage();
			}
		});
	}

	@Override
	public void packageRelationActivateClick() {

	}

	@Override
	public void moreOptionClick() {
		// 保存
		if (this.currentProduct == null) {
			configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		if (this.currentFramer == null) {
			configView.showMsgToast("养殖户信息不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		// Uses the same checks as the activate clicks, but nothing is saved until the dialog is
		// confirmed.
		showTipsDialog("是否保存当前修改的信息？");
	}
}
