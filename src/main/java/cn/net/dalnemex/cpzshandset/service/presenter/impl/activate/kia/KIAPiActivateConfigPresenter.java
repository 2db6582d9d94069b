/*
 * Sets up a new part-number activation that goes on to batch label scanning. The product choice
 * button starts PhoneScanner, and mHandler, exposed through getHandler, writes scanned text into
 * the view's part number field or shows a cancel toast. batchActivateClick validates that number,
 * rejects one already stored via KIAActivateDal, saves a record with option mode 31, opens
 * BatchLabelScannerActivity with it and closes this page. start runs from the constructor, so the
 * view must be ready when the presenter is built.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.dal.kia.KIAActivateDal;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ActivateConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.valsavik.prot.handset.bean.Product;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KIAPiActivateConfigPresenter extends ActivateConfigConstactImpl {
	private final ActivateConfigConstact.View configView;
	private Context context;
	private Product currentProduct;
	private KIAActivateDal activateBll;
	private TipsDialog tipsDialog;
	private ActivateBean aBean;
	/**
	 * Private and set only here, so batchActivateClick always inserts a new record.
	 */
	private boolean isCreate = true;

	/**
	 * Passed with cacheG and the context to PhoneScanner.Read when the user taps the product
	 * choice button.
	 */
	public ConfigCreateService createService ;

	public CacheGet cacheG ;

	private EditText et_activate_config_custom_common_producer;
	private EditText et_activate_config_custom_common_batch_no;

	public KIAPiActivateConfigPresenter(Context contxt,
                                        final ActivateConfigConstact.View view, Intent intent) {
		this.context = contxt;
		this.configView = view;

		this.createService = new ConfigCreateService();
		this.cacheG = new CacheGet();

		this.start();
	}

	@Override
	public void start() {
		if (!(checkViewAvailable())) {
			return;
		}
		this.activateBll = new KIAActivateDal(context);
		configView.setPageTitle(context.getResources().getString(
				R.string.activate_config_title_str));
		// Only the part number entry and the scan and batch buttons stay visible.
		configView.setProductCodeVisiable(View.GONE);
		configView.setProductNameVisiable(View.GONE);
		configView.setProductDateVisiable(View.GONE);
		configView.setSingleActivateBtnVisiable(View.GONE);
		configView.setEmplateChoiceBtnStr("扫描配件");
		configView.setSetProductIdStr("配件号 ：");

		initDataView();
	}

	private void initDataView() {
	}

	@Override
	public boolean checkViewAvailable() {
		return ((configView != null) && (context != null));
	}

	@Override
	public void onResume() {

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Codes 10 and 13 both take the scanned text from obj. The field is cleared first
				// and then set, and this branch runs without the view check.
				case 10:
				case 13:
					configView.setPId("");
					configView.setPId(msg.obj.toString());
					break;
				case 12:
					if (!(checkViewAvailable())) {
						return;
					}
					configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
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
		if (!(checkViewAvailable())) {
			return;
		}
		configView.finishPage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void choiceProductClick() {
		if (!(checkViewAvailable())) {
			return;
		}
		PhoneScanner.Read(createService, cacheG, context);
	}

	@Override
	public void choiceProductDateClick() {
	}

	@Override
	public void batchActivateClick() {
		if (!(checkViewAvailable())) {
			return;
		}

		String pid = configView.getPId();

		// The empty check comes first, but a null pid still returns here because "".equals(null)
		// is false and the null test follows.
		if ("".equals(pid) || pid == null) {
			configView.showMsgToast("请扫描配型编号！", Toast.LENGTH_SHORT);
			return;
		}
		// Accepts 5 to 19 characters inclusive, so "AB123" passes while "AB12" and a 20-character
		// code are rejected.
		if (pid.length() > 19 || pid.length() < 5) {
			configView.showMsgToast("配件号需要在5到19位之间", Toast.LENGTH_SHORT);
			return;
		}
		// Rejects codes starting with "010694", such as "0106941234", before any database lookup.
		if ( pid.length() >= 6 && pid.startsWith("010694")) {
			configView.showMsgToast("请不要扫描上面的一维码", Toast.LENGTH_SHORT);
			return;
		}

		// 检查当前配件号是否已在激活表中，已存在则不可重复添加
		if (activateBll.hasExistKIAProduct(pid)) {
			configView.showMsgToast("该配件已经存在,不可重复添加！", Toast.LENGTH_SHORT);
			return;
		}

		Intent intent = new Intent(context, BatchLabelScannerActivity.class);
		intent.putExtra("optionMode", HandsetOperation.OPERATION_PI_ACTIVATE_CONSTANT);
		// The record gets option mode 31, which the history list treats as a batch record when it
		// counts labels.
		organizeActivateBean(31, pid);
		if (isCreate) {
			// The id returned by the insert is stored on the bean, so the scanner screen gets a
			// record that is already saved.
			int activateID = activateBll.insertActivate(aBean);
			aBean.setId(activateID);
		}
		intent.putExtra("currentActivateBean", aBean);
		context.startActivity(intent);
		this.configView.finishPage();
	}

	@Override
	public void packageRelationActivateClick() {
	}

	@Override
	public void singleActivateClick() {
	}

	/**
	 * Reuses aBean when it exists and sets only its product id and option mode; other fields keep
	 * their earlier values.
	 */
	private void organizeActivateBean(int option_mode, String pId) {
		if (aBean == null) {
			aBean = new ActivateBean();
		}
		aBean.setProduct_id(pId);
		aBean.setOption_mode(option_mode);
	}

	protected void showTipsDialog(String warnTitle) {
	}

	@Override
	public void moreOptionClick() {
		// Returns with a toast while currentProduct is null; otherwise it hands a save prompt to
		// showTipsDialog.
		if (this.currentProduct == null) {
			this.configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		showTipsDialog("是否保存当前修改的信息？");
	}

	private boolean checkInput(String str) {
		// Matches only when the whole string is one or more ASCII letters or digits: "AB12" is
		// true, while "AB-12" and "" are false.
		String regEx = "^[A-Za-z0-9]+$";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}
}
