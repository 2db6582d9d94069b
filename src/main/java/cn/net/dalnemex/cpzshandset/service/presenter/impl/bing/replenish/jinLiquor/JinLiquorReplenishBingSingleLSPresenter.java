/*
 * Runs a scan screen that collects single 16-digit labels to add to an existing pallet, with a
 * header that describes the original pallet. The constructor reads the ReplenishBingBean from the
 * intent and then calls start(), which builds the header and the list adapter. Scan results reach
 * scannerSuccess directly or through mHandler messages 10 and 13. Accepted labels go into the
 * shared labels list, which backs both the adapter and the count line. Tapping a row opens a
 * confirm dialog that removes that label.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.bing.replenish.jinLiquor;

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
import cn.net.dalnemex.cpzshandset.bean.ReplenishBingBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class JinLiquorReplenishBingSingleLSPresenter extends SingleLabelScannerConstactImpl {

	/**
	 * Scanned labels in scan order; the same list feeds SingleLabelAdapter and setLabelCountData,
	 * so every add or remove is followed by adapter.refreshData and setLabelCountData to keep list
	 * and count in step.
	 */
	private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();
	private final SingleLabelScannerConstact.View sView;

	private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3, tv_scanner_text_identify4;

	private SingleLabelAdapter adapter;

	private Context context;

	private TipsDialog tipsDialog;
	/**
	 * Passed unchanged, together with option_type, into each new SingleLabelOptionBean.
	 */
	private int option_id = 1;
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE;
	private ReplenishBingBean currentReplenishBingBean;

	private int option_type = HandsetOperation.OPERATION_REPLENISH_BING_CONSTANT.getOption();

	public JinLiquorReplenishBingSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
		super(sView, context);
		this.sView = sView;
		this.context = context;
		// Must be read before start(), because initCustomView dereferences this bean to fill the
		// header lines.
		this.currentReplenishBingBean = (ReplenishBingBean) intent.getSerializableExtra("currentReplenishBing");
		start();
	}

	@Override
	public void scannerSuccess(String code) {
		// Like the other entry points, this does nothing when the view or context is null.
		if (!checkViewAvailable()) {
			return;
		}
		LogUtil.d("echo", "scannerRecuess：" + code);
		super.scannerSuccess(code);
		if (StringUtils.isEmpty(code)) {
			sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		if (!StringUtils.isNumber(code)) {
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
			return;
		}
		// Only exactly 16 digits pass; a 15-digit scan, for example, gets the error text with 15
		// appended.
		if (code.length() != 16) {
			sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + code.length(), Toast.LENGTH_SHORT);
			return;
		}

		// Each accepted scan is appended unless the label is already in the list, then the list and
		// the count line are refreshed.
		for (SingleLabelOptionBean b : labels) {
			if (code.equals(b.getLabel_id())) {
				sView.showMsgToast("该标签已扫描！", Toast.LENGTH_SHORT);
				return;
			}
		}
		// The label is added only after all three format checks and the duplicate check pass.
		labels.add(new SingleLabelOptionBean(code, option_type, option_id));
		adapter.refreshData(labels);
		setLabelCountData();
		LogUtil.d("echo", "labels：" + labels.size());
	}

	private void showIKnowTipsDialog(String wcontent) {
		// One TipsDialog is created lazily and then reused by both dialog helpers.
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setWarnView("提示", wcontent, true, null);
	}

	private void showDelTipsDialog(final int position, final String wcontent) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		tipsDialog.setDelWarnView("提示", wcontent, position, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				// Removes the entry at the index given when the dialog was opened, then refreshes
				// list and count the same way an add does.
				SingleLabelOptionBean b = labels.get(position);
				labels.remove(b);
				adapter.refreshData(labels);
				setLabelCountData();
			}
		});
	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}

		// Order matters: initCustomView looks up the header TextViews before setLabelCountData
		// writes to tv_scanner_text_identify4, and the adapter exists before it is handed to the
		// view.
		init();
		View customUpheadView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
		initCustomView(customUpheadView);

		sView.setMoreOptionStr("上传");
		// The extra button is labelled for upload but kept hidden.
		sView.setMoreOptionBtnVisiable(View.GONE); // 不显示
		sView.setPageTitle("补托扫码");
		adapter = new SingleLabelAdapter(labels);
		sView.addHeadView(customUpheadView);
		sView.setAdapter(adapter);
		adapter.refreshData(labels);
		setLabelCountData();
	}

	private void setLabelCountData() {
		tv_scanner_text_identify4.setText("已扫袋数：" + labels.size() + " 袋");
	}

	private void init() {
	}

	private void initCustomView(View customUpheadView) {
		tv_scanner_text_identify1 = (TextView) customUpheadView.findViewById(R.id.tv_scanner_text_identify1);
		tv_scanner_text_identify2 = (TextView) customUpheadView.findViewById(R.id.tv_scanner_text_identify2);
		tv_scanner_text_identify3 = (TextView) customUpheadView.findViewById(R.id.tv_scanner_text_identify3);
		tv_scanner_text_identify4 = (TextView) customUpheadView.findViewById(R.id.tv_scanner_text_identify4);

		// 原托袋码：
		tv_scanner_text_identify1.setText("原托袋码：" + currentReplenishBingBean.getPackageLabel().replaceAll("\\d{4}(?!$)", "$0  "));

		// 原有袋数：
		tv_scanner_text_identify2.setText("原有袋数：" + currentReplenishBingBean.getOriginalCount() + " 袋");

		// 可补袋数：
		tv_scanner_text_identify3.setText("可补袋数：" + currentReplenishBingBean.getCanReplenishCount() + " 袋");

		// 已扫袋数：
		tv_scanner_text_identify4.setText("已扫袋数：" + labels.size() + " 袋");
	}

	@Override
	public boolean checkViewAvailable() {
		return sView != null && context != null;
	}

	@Override
	public void onResume() {
	}

	private ProgressDialog bProgressDialog = null;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 10 and 13 both carry scan text to scannerSuccess; codes 1, 2 and 7 are request
			// outcomes that close any progress dialog and show a toast.
			switch (msg.what) {
			case 10: // 扫描结果
				scannerSuccess(msg.obj.toString());
				break;
			case 2: // 请求失败
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
			case 7: // 带错误信息的失败
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				// The object text is followed directly by arg1, so obj "err" with arg1 3 shows
				// "err3".
				sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
				break;
			case 1: // 请求超时
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;
			case 13: // 扫描结果
				scannerSuccess(msg.obj.toString());
				break;
			case 12: // 取消扫描
				if (checkViewAvailable()) {
					sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
				}
				break;
			}
		}
	};

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void backClick() {
	}

	@Override
	public void btnScannerClick() {
		if (!checkViewAvailable()) {
			return;
		}
		sView.readQRCode();
	}

	@Override
	public void onItemClickLinstener(int position) {
		// Position 0 is skipped and each later position maps to labels index position - 1,
		// matching the one header view added in start().
		if (position > 0) {
			showDelTipsDialog(position - 1, "确认删除出库标签：\n" + labels.get(position - 1).getLabel_id());
		}
	}

	@Override
	public void onItemLongClickListener(int position) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void uploadClick() {
		if (!checkViewAvailable()) {
			return;
		}
	}

	public void dismissProgress() {
		if (bProgressDialog != null) {
			// Any exception from dismissing is swallowed so it never escapes into the handler.
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	protected void showProgressDialog(String title, String msg) {
		// The returned dialog is stored so dismissProgress can close it later.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
	}
}
