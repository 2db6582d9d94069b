/*
 * Drives the setup screen for a single-label activation, where a part number is scanned into the
 * product-id field. choiceProductClick starts the phone scanner, and its result arrives in
 * mHandler as code 10 or 13. singleActivateClick then validates the number, rejects ones already
 * stored, inserts a new ActivateBean and opens SingleLabelScannerActivity with that bean before
 * closing this page.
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
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.valsavik.prot.handset.bean.Product;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KIADanActivateConfigPresenter extends ActivateConfigConstactImpl {

	private final ActivateConfigConstact.View configView;
	private Context context;
	private TipsDialog tipsDialog;
	private EditText et_activate_config_custom_common_producer;
	private EditText et_activate_config_custom_common_batch_no;

	// 扫描一维码
	public ConfigCreateService createService;
	public CacheGet cacheG;
	/**
	 * While true, singleActivateClick inserts the bean and copies the generated id into it.
	 */
	private boolean isCreate = true;
	private KIAActivateDal activateBll;
	private ActivateBean aBean;
	private Product currentProduct;

	public KIADanActivateConfigPresenter(Context context, ActivateConfigConstact.View configView, Intent intent) {
		this.context = context;
		this.configView = configView;
		createService = new ConfigCreateService();
		cacheG = new CacheGet();

		start();
	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}

		activateBll = new KIAActivateDal(context);
		configView.setPageTitle(context.getResources().getString(
				R.string.activate_config_title_str));
		configView.setProductCodeVisiable(View.GONE);
		configView.setProductNameVisiable(View.GONE);
		configView.setProductDateVisiable(View.GONE);
		configView.setBatchActivateBtnVisiable(View.GONE);

		configView.setEmplateChoiceBtnStr("扫描配件");
		configView.setSetProductIdStr("配件号 ：");
		initDataView();
	}

	/**
	 * Returns true only when the whole string is ASCII letters and digits; an empty string fails
	 * because the pattern needs at least one character.
	 */
	private boolean checkInput(String str) {
		String check = "^[A-Za-z0-9]+$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(str);
		if (!matcher.matches()) {
			return false;
		}
		return true;
	}

	protected void showTipsDialog(String msg) {

	}

	@Override
	public boolean checkViewAvailable() {
		return !(configView == null || context == null);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
			case 13:
				// The field is cleared before the scanned text is written into it.
				configView.setPId("");
				configView.setPId(msg.obj.toString());
				break;
			case 12:
				if (checkViewAvailable())
					configView.showMsgToast("取消扫描",
							Toast.LENGTH_SHORT);
				break;
			}
		}
	};

	@Override
	public void backClick() {
		if (!checkViewAvailable()) {
			return;
		}
		configView.finishPage();
	}

	@Override
	public void choiceProductDateClick() {

	}

	@Override
	public void choiceProductClick() {
		if (!checkViewAvailable()) {
			return;
		}

		// The scan result is delivered later through the handler, not returned here.
		PhoneScanner.Read(createService, cacheG, context);
	}

	@Override
	public void batchActivateClick() {
	}

	@Override
	public void singleActivateClick() {
		if (!checkViewAvailable()) {
			return;
		}

		String productNo = configView.getPId();
		// A missing part number stops the flow before the length checks.
		if ("".equals(productNo) || productNo == null) {
			configView.showMsgToast("请扫描配型编号！", Toast.LENGTH_SHORT);
			return;
		}
		// Accepted lengths are 5 to 19 inclusive; for example, a 4-character number is rejected
		// and a 19-character one passes.
		if (productNo.length() > 19 || productNo.length() < 5) {
			configView.showMsgToast("配件号需要5到19位之间", Toast.LENGTH_SHORT);
			return;
		}

		// For example, "0106941234" is rejected by this prefix, while a 5-character "01069" is
		// not, because the prefix test needs at least 6 characters.
		if (productNo.length() >= 6 && productNo.startsWith("010694")) {
			configView.showMsgToast("请不要扫描上面的一维码", Toast.LENGTH_SHORT);
			return;
		}

		// Each part number may have only one stored activation.
		if (activateBll.hasExistKIAProduct(productNo)) {
			configView.showMsgToast("该配件已经存在,不可重复添加！", Toast.LENGTH_SHORT);
			return;
		}

		Intent intent = new Intent(this.context, SingleLabelScannerActivity.class);
		intent.putExtra("optionMode", HandsetOperation.OPERATION_DAN_ACTIVATE_CONSTANT);

		organizeActivateBean(30, productNo);

		if (isCreate)
		{
			// The generated id must be set before the bean is sent, because the scanner presenter
			// uses getId() as the key for the labels it stores.
			int id = activateBll.insertActivate(aBean);
			aBean.setId(id);
		}

		intent.putExtra("currentActivateBean", aBean);

		context.startActivity(intent);
		// Closing this page after launching means that pressing back from the scanner does not
		// return to it.
		configView.finishPage();
	}

	private void organizeActivateBean(int type, String pID) {
		// The same bean is reused if this method runs again; only the mode and part number are
		// overwritten.
		if (aBean == null) {
			aBean = new ActivateBean();
		}

		aBean.setOption_mode(type);
		aBean.setProduct_id(pID);
	}

	@Override
	public void moreOptionClick() {
		// The save prompt is only reached when currentProduct is non-null.
		if (currentProduct == null) {
			configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		showTipsDialog("是否保存当前修改的信息？");
	}

	private void initDataView() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void packageRelationActivateClick() {
	}

	@Override
	public void onResume() {
	}
}
