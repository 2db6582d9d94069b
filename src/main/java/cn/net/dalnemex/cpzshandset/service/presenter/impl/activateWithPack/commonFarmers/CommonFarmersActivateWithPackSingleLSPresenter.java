/*
 * Manages a scan screen that builds one pack under an activation: a package label, then sub-labels
 * that are stored against it. Each scan reaches scannerSuccess, either directly or through handler
 * messages 10 and 13. A 16-digit numeric code starting with 9 is inserted as a new package row,
 * and its id becomes current_package_id. Any other valid code is inserted as a sub-label of that
 * package. After every insert or delete, refreshPackPackageInfo reloads the package row and its
 * sub-labels, saves the count and redraws the header text and list. The constructor calls start(),
 * so the data helpers and views exist before any scan is handled.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonFarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackSubLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 步骤1：读取包标签 1.1 校验包标签是否正确，如果正确生成默认包信息，可以进行后续第二步 1.2 不合法提示 步骤2：子标签集合增加 2.1
 * 校验当前集合中是否已存在该子标签，如果存在提示 2.2 不存在，加入列表展示 步骤3：提交激活包信息，当前激活数量
 */
public class CommonFarmersActivateWithPackSingleLSPresenter extends
		SingleLabelScannerConstactImpl {
	/**
	 * Tested together with context by checkViewAvailable before any UI work.
	 */
	private final SingleLabelScannerConstact.View sView;
	private Context context;
	private TextView tv_scanner_text_identify1, tv_scanner_text_identify2,
			tv_scanner_text_identify3, tv_scanner_text_identify4;
	private PackSubLabelAdapter adapter;

	/**
	 * Handset mode used by uploadClick to look up the stored device configuration.
	 */
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
	/**
	 * Its option value is written to each package and sub-label row and used as a filter when
	 * sub-labels are queried back.
	 */
	private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
	private ProductBll productBll;
	private ActivateBean currentActivate;
	private PackPackageBll packageBll;
	private ConfigBll configBll;

	/** 选中的操作Id */
	private int current_package_id, option_id;
	private PackSubLabelBll subLabelBll;
	/** 当前选中的包信息 */
	private PackPackageInfoBean currentPackageBean;
	/**
	 * Created lazily and shared by both dialog helpers, so only one tips dialog exists at a time.
	 */
	private TipsDialog tipsDialog;

	public CommonFarmersActivateWithPackSingleLSPresenter(
			SingleLabelScannerConstact.View sView, Context context,
			Intent intent) {
		super(sView, context);
		this.sView = sView;
		this.context = context;
		// May be null if the extra is absent; initCustomView then shows no product name.
		currentActivate = (ActivateBean) intent
				.getSerializableExtra("currentActivate");
		option_id = intent.getIntExtra("option_id", 0);
		// Defaults to -1 when no package is passed; scanning a package label replaces it with the
		// id of the newly inserted row.
		current_package_id = intent.getIntExtra("package_id", -1);
		// Runs last so that sView, context and the intent extras are already set when start builds
		// the screen.
		start();
	}

	@Override
	public void scannerSuccess(String result) {
		if (!checkViewAvailable())
			return;
		LogUtil.d("echo", "scannerRecuess：" + result);

		super.scannerSuccess(result);
		if (StringUtils.isEmpty(result)) {
			sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		if (!StringUtils.isNumber(result)) {
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
			return;
		}

		// Only codes that are non-empty, all digits and exactly 16 characters get past here; a
		// 15-digit code is rejected, with the code appended to the toast.
		if (result.length() != 16) {
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + result,
					Toast.LENGTH_SHORT);
			return;
		}

		// A leading 9 marks a package label; every other valid code is handled as a sub-label.
		if (result.startsWith("9")) {
			/** 包标签 */
			if (packageBll.hasExisPackageInOtherActivate(result)) {
				showIKnowTipsDialog("该标签已经存在于本地列表中，不能再作为本单的包标签使用！"
						+ result);
				return;
			} else if (packageBll
					.hasExisPackageInOtherPack(
							result,
							option_type.getOption(),
							option_id,
							HandsetOperation.OPERATION_PACK_CONSTANT.getOption())) {
				showIKnowTipsDialog("该标签已经在其他打包中作为包标签使用，不能再作为本单的包标签使用！"
						+ result);
				return;
			}

			// A fresh package row is inserted on each accepted package label, and the returned id
			// becomes the target for later sub-labels; earlier rows stay stored.
			current_package_id = packageBll
					.insertPackPackage(getPackageBean(result));
			refreshPackPackageInfo();
		} else {
			if (currentPackageBean == null) {
				sView.showMsgToast("请先扫描包标签", Toast.LENGTH_SHORT);
				return;
			}
			/** 子标签 */
			if (currentPackageBean.getCount() == currentActivate
					.getPackCount()) {
				showIKnowTipsDialog("抱歉，该包标签的子标签已达到上限");
				return;
			}

			// Duplicates are refused if the label already exists as an activation label or as a
			// sub-label in other pack data.
			if (subLabelBll.hasExistActivateLabel(result)) {
				showIKnowTipsDialog("抱歉，该标签已经存在于本地列表中，不能再存在于本单中");
				return;
			}

			if (subLabelBll.hasExistSubPackLabel(result)) {
				showIKnowTipsDialog("抱歉，该标签已经存在于其他打包数据中，不能再存在于本单中");
				return;
			}
			subLabelBll.insertPackSubLabel(getSubLabelBean(result));
			refreshPackPackageInfo();
		}
	}

	private PackSubLabelInfoBean getSubLabelBean(String result) {
		PackSubLabelInfoBean subLabelInfoBean = new PackSubLabelInfoBean();
		// Parsing cannot overflow: scannerSuccess admits only 16-digit strings, and a long holds
		// up to 19 digits.
		subLabelInfoBean.setLabel_id(Long.parseLong(result));
		subLabelInfoBean.setPackage_id(current_package_id);
		subLabelInfoBean.setOption_id(option_id);
		subLabelInfoBean.setOption_type(option_type.getOption());
		return subLabelInfoBean;
	}

	private PackPackageInfoBean getPackageBean(String result) {
		PackPackageInfoBean packPackageInfoBean = new PackPackageInfoBean();
		packPackageInfoBean.setOption_id(option_id);
		packPackageInfoBean.setOption_type(option_type.getOption());
		packPackageInfoBean.setPackage_label_id(Long.parseLong(result));
		return packPackageInfoBean;
	}

	/**
	 * The dialog is shown before its content is set; the true flag and null callback make it a
	 * plain acknowledgement.
	 */
	private void showIKnowTipsDialog(String content) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setWarnView("提示", content, true, null);
	}

	/**
	 * position is an index into subLabels that has already been shifted past the header row.
	 */
	private void showDelTipsDialog(final int position, String content) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("提示", content, position, false,
				new TipsDialog.DSure() {

					@Override
					public void sureClick() {
						// Reads subLabels when the user confirms, not when the dialog opened; the
						// list is the one left by the most recent refresh.
						subLabelBll.deletePackLabelById(subLabels.get(position)
								.getId());
						refreshPackPackageInfo();
					}
				});
	}

	@Override
	public void start() {
		if (!checkViewAvailable())
			return;
		init();
		// Inflated without a parent and handed to the view as the list header, which puts it at
		// adapter position 0.
		View headView = LayoutInflater.from(context).inflate(
				R.layout.scanner_custom_diaplay_layout, null);
		initCustomView(headView);
		sView.setMoreOptionBtnVisiable(View.GONE);
		sView.setPageTitle("生产打包");
		sView.addHeadView(headView);
		adapter = new PackSubLabelAdapter(subLabels);
		sView.setAdapter(adapter);

		// Loads whatever package current_package_id points to, so a screen opened with an existing
		// package shows its sub-labels at once.
		refreshPackPackageInfo();
	}

	private void refreshPackPackageInfo() {
		currentPackageBean = packageBll.queryPackPackageById(current_package_id);
	
		if (currentPackageBean == null) {
			tv_scanner_text_identify2.setText("提交状态：无");
			tv_scanner_text_identify4.setText("包  标  签：");
		} else {
			// Status 0 means not yet submitted; any other status is shown as a failure with the
			// stored error code and its message.
			if (currentPackageBean.getStatus() == 0) {
				tv_scanner_text_identify2.setText("状态：未提交");
			} else {
				tv_scanner_text_identify2
						.setText("状态：提交失败  错误码："
								+ currentPackageBean.getError_code() + "\n原因："
								+ ThreadReqTools.getErrorMsg(currentPackageBean
										.getError_code()));
			}
			String packLabel = String
					.valueOf(currentPackageBean.getPackage_label_id());
			// The regex adds two spaces after every four digits except the final group, so
			// 9123456789012345 becomes 9123  4567  8901  2345.
			tv_scanner_text_identify4.setText("包  标  签："
					+ packLabel.replaceAll("\\d{4}(?!$)", "$0  "));
		}

		subLabels = subLabelBll.queryAllSubLabelByPackageId(current_package_id, option_id,
				option_type.getOption());

		// When the package has no sub-labels, its submit status and error code are reset to 0 and
		// it is shown as not submitted.
		if (subLabels.size() == 0) {
			packageBll.updatePackPackageSubmitStatus(current_package_id, 0, 0);
			if (currentPackageBean != null) {
				tv_scanner_text_identify2.setText("状态：未提交");
			}
		}
		adapter.refreshData(subLabels);

		// The list size is saved as the package count and then read back, so currentPackageBean
		// holds the count used by the limit check in scannerSuccess.
		packageBll.updatePackPackageCountById(current_package_id,
				subLabels.size());
		currentPackageBean = packageBll.queryPackPackageById(current_package_id);
		tv_scanner_text_identify3.setText("打包数量：" + subLabels.size() + " / "
				+ currentActivate.getPackCount());
	}

	private void initCustomView(View view) {
		tv_scanner_text_identify1 = (TextView) view
				.findViewById(R.id.tv_scanner_text_identify1);
		tv_scanner_text_identify2 = (TextView) view
				.findViewById(R.id.tv_scanner_text_identify2);
		tv_scanner_text_identify3 = (TextView) view
				.findViewById(R.id.tv_scanner_text_identify3);
		tv_scanner_text_identify4 = (TextView) view
				.findViewById(R.id.tv_scanner_text_identify4);
		if (currentActivate == null) {
			tv_scanner_text_identify1.setText("产品名称：无");
			return;
		}

		Product product = productBll.queryProductById(currentActivate
				.getProduct_id());
		if (product == null) {
			tv_scanner_text_identify1.setText("产品名称：无");
			return;
		}

		tv_scanner_text_identify1.setText("产品名称：" + product.getName());
	}

	/**
	 * Creates the product, package and sub-label helpers used by start and the scan handling.
	 */
	private void init() {
		productBll = new ProductBll(context);
		packageBll = new PackPackageBll(context);
		subLabelBll = new PackSubLabelBll(context);
	}

	@Override
	public boolean checkViewAvailable() {
		return sView != null && context != null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void backClick() {

	}

	@Override
	public void btnScannerClick() {
		if (!checkViewAvailable())
			return;
		sView.readQRCode();
	}

	@Override
	public void uploadClick() {
		if (!checkViewAvailable())
			return;

		// A null result means no device id has been set up for this handset mode, and nothing is
		// submitted.
		ConfigBean configBean = configBll
				.queryConfigByHandsetMode(currentHansetVersion);
		if (configBean == null) {
			sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",
					Toast.LENGTH_SHORT);
			return;
		}

		if (!NetWorkUtils.isNetworkConnected(context)) {
			DialogUtils.showSetNetDialog(context);
			return;
		}
		showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
		// The stored device id is decrypted and then parsed as a long, which throws
		// NumberFormatException if it is not a decimal number.
		String device = ReadDeviceIDUtil.readScanDecrypt(configBean
				.getDeviceId());
		Long.parseLong(device);
	}

	private List<PackSubLabelInfoBean> subLabels = new ArrayList<PackSubLabelInfoBean>();

	/**
	 * Codes 1, 2, 7 and 9 close the progress dialog and report an outcome, 10 and 13 carry scanned
	 * text in obj, and 12 reports a cancelled scan.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!checkViewAvailable())
					return;
				dismissProgress();
				sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;
			case 2:
				if (!checkViewAvailable())
					return;
				dismissProgress();
				sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
			case 7:
				if (!checkViewAvailable())
					return;
				dismissProgress();
				// The toast shows the text from obj followed directly by the numeric code from
				// arg1.
				String errorMsg = msg.obj.toString();
				int errorCode = msg.arg1;
				sView.showMsgToast(
						errorMsg + errorCode, Toast.LENGTH_SHORT);
				break;
			case 9:
				if (!checkViewAvailable())
					return;
				dismissProgress();
				sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员",
						Toast.LENGTH_SHORT);
				break;

			case 10:
			case 13:
				scannerSuccess(msg.obj.toString());
				break;
			case 12:
				if (!checkViewAvailable())
					return;
				sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	/**
	 * Does nothing if no progress dialog was ever shown, and ignores any exception thrown while
	 * closing it.
	 */
	public void dismissProgress() {
		if (bProgressDialog != null) {
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {

			}
		}
	}

	private ProgressDialog bProgressDialog = null;

	/**
	 * The current dialog is passed in so the helper can reuse it; the field keeps whatever it
	 * returns for dismissProgress.
	 */
	protected void showProgressDialog(String title, String message) {
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
				title, message, context);
	}

	@Override
	public void onItemClickLinstener(int position) {
		// Row 0 is the header view, so list positions are shifted down by one: tapping position 3
		// offers to delete subLabels entry 2.
		if (position > 0) {
			showDelTipsDialog(position - 1, "确认删除激活打包标签：\n"
					+ subLabels.get(position - 1).getLabel_id());
		}
	}

	@Override
	public void onItemLongClickListener(int position) {

	}
}
