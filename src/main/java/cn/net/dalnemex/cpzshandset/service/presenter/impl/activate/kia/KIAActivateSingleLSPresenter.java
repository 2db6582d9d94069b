/*
 * Presents one activation record, read from the launching Intent, as a list of scanned 16-digit
 * labels that are saved locally under this screen's option type and the record's id, and uploads
 * them in the background. The constructor calls start(), which creates the data-access objects,
 * builds the header and adapter and loads any labels already stored. Each scan arrives as a
 * handler message, is checked, inserted and followed by a full reload of the list. Upload results
 * come back to the same handler from the pool thread.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia;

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
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.valsavik.label.LabelHelper;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleActivateThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class KIAActivateSingleLSPresenter extends SingleLabelScannerConstactImpl {

	private final SingleLabelScannerConstact.View sView;
	private Context context;
	private SingleLabelBll labelBll;
	private ActivateBll activateBll;
	private UploadStatusBll uploadStatusBll;
	private ConfigBll configBll;
	/**
	 * Mirrors the stored rows for option_type and option_id; it is replaced by a fresh query after
	 * every insert or delete and then handed to the adapter.
	 */
	private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();

	private TextView tv_scanner_text_identify1;
	private TextView tv_scanner_text_identify2;
	private TextView tv_scanner_text_identify3;
	private TextView tv_scanner_text_identify4;

	/**
	 * Selects which stored configuration uploadClick reads the device id from.
	 */
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE;
	private int option_type = HandsetOperation.OPERATION_DAN_ACTIVATE_CONSTANT
			.getOption();
	private ActivateBean currentActivate;
	private int option_id;
	private TipsDialog tipsDialog;

	public KIAActivateSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context,
			Intent intent) {
		super(sView, context);
		this.sView = sView;
		this.context = context;

		// The Intent must carry a serialized ActivateBean under "currentActivateBean"; without it
		// currentActivate is null and getId() throws here.
		currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
		option_id = currentActivate.getId();
		// Runs setup before any scan or click callback can use labelBll or adapter.
		start();
	}

	// 扫描成功
	@Override
	public void scannerSuccess(String result) {
		if (!checkViewAvailable()) {
			return;
		}

		LogUtil.d("echo", "scannerRecuess：" + result);
		super.scannerSuccess(result);

		// Only the label id extracted from the raw scan text is validated and stored.
		String labelId = LabelHelper.getLabelSplits(result);

		if (StringUtils.isEmpty(labelId)) {
			sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
			return;
		}

		// 判断输入是否是16位纯数字
		if (!StringUtils.isNumber(labelId)) {
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
			return;
		}

		// For example, a scan reduced to "12345" passes the digit check but fails here, and the
		// toast ends with its length, 5.
		if (labelId.length() != 16) {
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + labelId.length(),
					Toast.LENGTH_SHORT);
			return;
		}

		// 判断本地是否存在
		if (labelBll.hasExistSingleLabel(labelId, option_type)) {
			showIKnowTipsDialog("本地已经存在未上传的标签：\n" + labelId);
			return;
		}

		// 判断是否已经达到上限
		if (labelBll.isMaxLimitCount(option_type, option_id)) {
			showIKnowTipsDialog("抱歉，本次激活列表已达到上限，请重新建立激活信息扫描");
			return;
		}

		SingleLabelOptionBean label = new SingleLabelOptionBean(labelId,
				option_type, option_id);
		labelBll.insertLabel(label);
		// Reloading after the insert keeps the list and count in the same order and state as the
		// store.
		labels = labelBll.queryAllLabelById(option_type, option_id);
		adapter.refreshData(labels);
		setLabelCountData();

		LogUtil.d("echo", "labels：" + labels.size());
	}

	/**
	 * One TipsDialog is shared with showDelTipsDialog; it is shown first and then given its
	 * content.
	 */
	private void showIKnowTipsDialog(String msg) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setWarnView("提示", msg, true, null);
	}

	private void showDelTipsDialog(final int position, String msg) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				// Position is already an index into labels, because onItemClickLinstener subtracts
				// the header row.
				SingleLabelOptionBean label = labels.get(position);
				labelBll.deleteLabelByLabelId(label);

				labels = labelBll.queryAllLabelById(option_type, option_id);
				// Once the last label is deleted, the activation record is set back to its
				// not-submitted status.
				if (labels.size() == 0) {        //   修改激活的状态为未提交，如果当前的激活数量全部删除完
					activateBll.updateActivateNotSubmitStatusById(option_id);
				}
				adapter.refreshData(labels);
				setLabelCountData();
			}
		});
	}

	private SingleLabelAdapter adapter;

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}
		// Must run before the label query below, which needs labelBll.
		init();

		View view = LayoutInflater.from(context).inflate(
				R.layout.scanner_custom_diaplay_layout, null);

		initCustomView(view);
		sView.setMoreOptionBtnVisiable(View.GONE);
		sView.setPageTitle("单标激活");

		// The adapter starts with the initially empty list and is filled by refreshData after the
		// query.
		adapter = new SingleLabelAdapter(labels);

		sView.addHeadView(view);
		sView.setAdapter(adapter);

		// Uses the same option constant and activation id that option_type and option_id hold.
		labels = labelBll.queryAllLabelById(
				HandsetOperation.OPERATION_DAN_ACTIVATE_CONSTANT.getOption(),
				currentActivate.getId());

		adapter.refreshData(labels);
		tv_scanner_text_identify1.setText("配 件 号：" + currentActivate.getProduct_id());
		setLabelCountData();
	}

	private void setLabelCountData() {
		tv_scanner_text_identify3.setText("标签数量：" + labels.size());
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

		// Only rows 1 (part number) and 3 (label count) are shown.
		tv_scanner_text_identify2.setVisibility(View.GONE);
		tv_scanner_text_identify4.setVisibility(View.GONE);
	}

	private void init() {
		labelBll = new SingleLabelBll(context);
		activateBll = new ActivateBll(context);
		configBll = new ConfigBll(context);
		uploadStatusBll = new UploadStatusBll(context);
	}

	@Override
	public boolean checkViewAvailable() {
		return !(sView == null || context == null);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void btnScannerClick() {
		if (!checkViewAvailable()) {
			return;
		}

		sView.readQRCode();
	}

	@Override
	public void uploadClick() {
		if (!checkViewAvailable()) {
			return;
		}

		// The upload needs the stored configuration for this handset mode to get the device id.
		ConfigBean config = configBll
				.queryConfigByHandsetMode(currentHansetVersion);
		if (config == null) {
			sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			return;
		}

		if (labels.size() <= 0) {
			sView.showMsgToast("当前的激活单还没有标签，不能上传", Toast.LENGTH_SHORT);
			return;
		}

		if (!NetWorkUtils.isNetworkConnected(context)) {
			DialogUtils.showSetNetDialog(context);
			return;
		}

		showProgressDialog("提示", "正在提交激活信息，请稍后……");
		String deviceId = config.getDeviceId();
		// The string returned by readScanDecrypt must parse as a long; otherwise
		// NumberFormatException is thrown before the thread starts.
		long did = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(deviceId));
		// The thread receives mHandler and reports back through it; the progress dialog shown
		// above is closed only by the handler cases.
		ThreadPoolManager.getThreadPool().execute(
				new CommonSubmitSingleActivateThread(mHandler, did, activateBll,
						labelBll, uploadStatusBll, currentActivate, labels));
	}

	/**
	 * Any exception while dismissing is ignored so that handler processing carries on.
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
	 * 显示等待框
	 */
	protected void showProgressDialog(String title, String message) {
		// DialogUtils gets the current dialog and returns the one to keep, so later dismissals hit
		// the dialog actually shown.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
				title, message, context);
	}

	/**
	 * Handles scan results (codes 10 and 13, text in obj), cancellation (12) and upload outcomes.
	 * Each error case closes the progress dialog before showing its toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;
			case 2:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
			case 7:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				// Case 7 carries a message in obj and a numeric code in arg1, which are shown
				// together.
				String failMsg = msg.obj.toString();
				int failCode = msg.arg1;
				sView.showMsgToast(failMsg + failCode, Toast.LENGTH_SHORT);
				break;
			case 10:
			case 13:
				scannerSuccess(msg.obj.toString());
				break;
			case 11:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				ProtStatusResBean resBean = (ProtStatusResBean) msg.obj;
				int result = resBean.getResult();
				// A result of 0 means success, and the page closes; any other value keeps the page
				// open.
				if (result == 0) {
					sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
					sView.finishPage();
					return;
				}
				// After a failed upload, the record and labels are reloaded so the screen shows
				// what the store now holds.
				currentActivate = activateBll.queryActivateBeanById(option_id);
				labels = labelBll.queryAllLabelById(option_type, option_id);
				adapter.refreshData(labels);
				sView.showMsgToast("上传数据失败！" + result, Toast.LENGTH_SHORT);
				break;
			case 9:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
				break;
			case 12:
				if (checkViewAvailable())
					sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	@Override
	public void backClick() {

	}

	@Override
	public void onItemClickLinstener(int position) {
		// Row 0 is the header added in start(), so a tap on row 3 selects labels.get(2); taps on
		// the header do nothing.
		if (position > 0) {
			SingleLabelOptionBean label = labels.get(position - 1);
			showDelTipsDialog(position - 1, "确认删除激活标签：\n"
					+ label.getLabel_id());
		}
	}

	@Override
	public void onItemLongClickListener(int position) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResume() {

	}

}
