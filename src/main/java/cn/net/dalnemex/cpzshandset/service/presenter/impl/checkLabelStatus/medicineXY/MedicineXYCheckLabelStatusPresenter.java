/*
 * Runs a label status check screen: a header holds a label field, a four-character verification
 * code field and buttons to scan and to check. A scan fills the label field through
 * scannerSuccess. The check button runs btnCheckClick, which validates config, network and input,
 * shows a progress dialog and starts MedicineXYCheckLabelStatusThread on the thread pool with
 * mHandler. Replies arrive on mHandler and are appended as rows to the labels list, with failures
 * turned into error rows. Going back asks for confirmation only when rows exist.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.checkLabelStatus.medicineXY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.CheckLabelStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.CheckLabelStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.medicineXY.MedicineXYCheckLabelStatusThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.CheckLabelStatusListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.req.Prot20042ReqBean;
import cn.net.valsavik.prot.handset.bean.res.ProtCheckLabelStatusResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicineXYCheckLabelStatusPresenter extends CheckLabelStatusConstactImpl implements View.OnClickListener {
	private final CheckLabelStatusConstact.View cView;
	private Context context;
	private ConfigBll configBll;

	private EditText et_check_label_adapter, et_check_code_adapter;
	/**
	 * Clears the code field whenever the label text changes, so a verification code is never left
	 * paired with a different label.
	 */
	private TextWatcher labelT;
	private CheckLabelStatusListAdapter adapter;

	private TipsDialog tipsDialog;
	/**
	 * Result rows accumulate for the whole screen; nothing in the shown code clears them, and
	 * backClick uses their count to decide whether to confirm.
	 */
	private List<ProtCheckLabelStatusResBean> labels = new ArrayList<ProtCheckLabelStatusResBean>();
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_MEDICINE_XY_VERSION_MODE;

	public MedicineXYCheckLabelStatusPresenter(CheckLabelStatusConstact.View cView, Context context) {
		super(cView);
		this.cView = cView;
		this.context = context;
		start();
	}

	/**
	 * Appends and redraws; relies on start() having created adapter before any reply arrives.
	 */
	protected void setLabelStatusResult(ProtCheckLabelStatusResBean resBean) {
		labels.add(resBean);
		adapter.refreshData(labels);
	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}
		cView.setPageTitle("标签检测");
		configBll = new ConfigBll(context);
		labelT = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!checkViewAvailable()) {
					return;
				}
				clearCheckCodeStr();
			}
		};
		// labelT and adapter are both created before addCustomView, which attaches the watcher and
		// header that use them.
		adapter = new CheckLabelStatusListAdapter(labels);
		addCustomView();
		cView.setResultAdapter(adapter);
	};

	private void showWarnTipsDialog(String wcontent) {
		if (tipsDialog == null) {
			tipsDialog = new TipsDialog(context);
		}
		tipsDialog.show();
		// Confirming finishes the page, dropping the collected rows.
		tipsDialog.setDelWarnView("提示", wcontent, 0, false, new TipsDialog.DSure() {
			@Override
			public void sureClick() {
				if (!checkViewAvailable()) {
					return;
				}
				cView.finishPage();
			}
		});
	}

	private void addCustomView() {
		View adapterHeadView = LayoutInflater.from(context).inflate(R.layout.adapter_check_label_header, null);
		cView.addHeaderView(adapterHeadView);

		et_check_label_adapter = (EditText) adapterHeadView.findViewById(R.id.et_check_label_adapter);
		et_check_code_adapter = (EditText) adapterHeadView.findViewById(R.id.et_check_code_adapter);

		// Only the label field is watched; edits to the code field clear nothing.
		et_check_label_adapter.addTextChangedListener(labelT);

		adapterHeadView.findViewById(R.id.btn_check_label_scanner_adapter).setOnClickListener(this);
		adapterHeadView.findViewById(R.id.btn_check_label_status_adapter).setOnClickListener(this);
	}

	protected void clearCheckCodeStr() {
		et_check_code_adapter.setText("");
	}

	public void dismissProgress() {
		if (bProgressDialog != null) {
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {
			}
		}
	}

	protected void showProgressDialog(String title, String msg) {
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
	}

	@Override
	public boolean checkViewAvailable() {
		return cView != null && context != null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onResume() {
	}

	private ProgressDialog bProgressDialog = null;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 38 carries the parsed reply; a null reply is turned into an error row instead
			// of being dropped, so a finished request still adds a row.
			case 38: // 标签检测返回
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				ProtCheckLabelStatusResBean resBean = (ProtCheckLabelStatusResBean) msg.obj;
				if (resBean == null) {
					resBean = new ProtCheckLabelStatusResBean();
					resBean.setType(1);
					resBean.setErrmsg("未解析到返回结果");
					setLabelStatusResult(resBean);
					break;
				}
				setLabelStatusResult(resBean);
				break;
			case 10: // 扫描结果
				scannerSuccess(msg.obj.toString());
				break;
			case 2: // 请求失败
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				// Failures are shown as list rows of type 1 with an error text, the same type used
				// for the null-reply row, rather than as toasts.
				ProtCheckLabelStatusResBean requestFailBean = new ProtCheckLabelStatusResBean();
				requestFailBean.setType(1);
				requestFailBean.setErrmsg("请求失败！");
				setLabelStatusResult(requestFailBean);
				break;
			case 7: // 带错误信息的失败
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				ProtCheckLabelStatusResBean errorBean = new ProtCheckLabelStatusResBean();
				errorBean.setType(1);
				// The object text is followed directly by arg1, so obj "err" with arg1 5 gives the
				// row text "err5".
				errorBean.setErrmsg(msg.obj.toString() + msg.arg1);
				setLabelStatusResult(errorBean);
				break;
			case 1: // 请求超时
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				ProtCheckLabelStatusResBean timeoutBean = new ProtCheckLabelStatusResBean();
				timeoutBean.setType(1);
				timeoutBean.setErrmsg("请求超时！");
				setLabelStatusResult(timeoutBean);
				break;
			case 13: // 扫描结果
				scannerSuccess(msg.obj.toString());
				break;
			case 12: // 取消扫描
				if (checkViewAvailable()) {
					cView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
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
	public void scannerSuccess(String contents) {
		super.scannerSuccess(contents);
		// Detaching the watcher keeps setText from triggering it; the code field is then cleared
		// once explicitly and the watcher reattached.
		et_check_label_adapter.removeTextChangedListener(labelT);
		et_check_label_adapter.setText(contents);

		// 再次进行校验
		if (contents.length() != 16 || !StringUtils.isNumber(contents)) {
			cView.showMsgToast("您所扫描的不是中国追溯的合法标签", Toast.LENGTH_SHORT);
		}
		clearCheckCodeStr();
		et_check_label_adapter.addTextChangedListener(labelT);
	}

	@Override
	public void backClick() {
		if (!checkViewAvailable()) {
			return;
		}
		// With no rows there is nothing to lose, so the page closes without a dialog.
		if (labels.size() == 0) {
			cView.finishPage();
			return;
		}
		showWarnTipsDialog("返回后，当前界面的数据将不再保存！是否确认返回？");
	}

	@Override
	public void onClick(View v) {
		// Both header buttons share this listener and are told apart by view id.
		switch (v.getId()) {
		case R.id.btn_check_label_scanner_adapter:
			if (!checkViewAvailable()) {
				return;
			}
			cView.readQRCode();
			break;
		case R.id.btn_check_label_status_adapter:
			if (!checkViewAvailable()) {
				return;
			}
			btnCheckClick();
			break;
		}
	}

	public void btnCheckClick() {
		// The checks run in order: a config row for this handset mode, then network, then the
		// field contents; each failure shows its message and stops before the progress dialog.
		ConfigBean pconfig = configBll.queryConfigByHandsetMode(currentHansetVersion);
		if (pconfig == null) {
			cView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
			return;
		}
		if (!NetWorkUtils.isNetworkConnected(context)) { // 未开启网络
			DialogUtils.showSetNetDialog(context);
			return;
		}
		String code = et_check_label_adapter.getText().toString().trim();
		String codeStr = et_check_code_adapter.getText().toString().trim();

		if (!checkLabelStatus(code, codeStr)) { // 判断标签是否可用
			return;
		}

		showProgressDialog("提示", "正在请求信息，请稍后……");
		// The stored device id is decrypted and parsed as a long. The code goes into the request
		// as an int and also goes to the thread unchanged, so "0123" is sent both as 123 and as
		// "0123".
		long imei = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(pconfig.getDeviceId()));
		ThreadPoolManager.getThreadPool().execute(new MedicineXYCheckLabelStatusThread(mHandler, imei, new Prot20042ReqBean(code, Integer.parseInt(codeStr)), codeStr));
	}

	/**
	 * Checks, in order, that the label is non-empty and 16 digits, then that the code is non-empty,
	 * exactly four characters and a valid integer. Returns true only when all pass.
	 */
	private boolean checkLabelStatus(String code, String codeStr) {
		if (StringUtils.isEmpty(code)) {
			cView.showMsgToast("标签不能为空", Toast.LENGTH_SHORT);
			return false;
		}
		if (code.length() != 16 || !StringUtils.isNumber(code)) {
			cView.showMsgToast("您所扫描的不是中国追溯的合法标签", Toast.LENGTH_SHORT);
			return false;
		}
		if (StringUtils.isEmpty(codeStr)) {
			cView.showMsgToast("验证码不能为空", Toast.LENGTH_SHORT);
			return false;
		}
		if (codeStr.length() != 4) {
			cView.showMsgToast("请输入正确的四位验证码", Toast.LENGTH_SHORT);
			return false;
		}
		// Integer.parseInt accepts a leading sign, so "-123" passes while "12a4" fails here.
		try {
			Integer.parseInt(codeStr);
		} catch (NumberFormatException e) {
			cView.showMsgToast("请输入正确的四位验证码", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (!checkViewAvailable()) {
			return;
		}
		// The hardware back key follows the same path as the on-screen back action.
		backClick();
	}
}
