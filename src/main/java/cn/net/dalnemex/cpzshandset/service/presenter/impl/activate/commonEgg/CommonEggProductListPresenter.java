/*
 * Runs a product-picking screen. All products load from ProductBll into one list. Typing or a scan
 * filters matches into a second list. The tapped product goes back to the caller through
 * finishWithResult. The constructor calls start(), which calls init() to build the business
 * objects and text watcher before binding two adapters to the view. Worker threads and the scanner
 * report to mHandler by message code. updatePListClick starts CommonUpdateProductListThread on the
 * shared pool, passing it mHandler and bll.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ProductDetailListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ProductDetailListConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.ProductAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonEggProductListPresenter extends ProductDetailListConstactImpl {

	private ProductAdapter allAdapter;
	private ProductAdapter searchAdapter;
	/**
	 * Each list begins empty and is bound to its adapter that way; a later reassignment reaches
	 * the adapter only through refreshData.
	 */
	private List<Product> allProducts = new ArrayList<Product>();
	private List<Product> searchProducts = new ArrayList<Product>();
	private final ProductDetailListConstact.View pView;
	private Context context;
	private TextWatcher textWatcher;
	private ProductBll bll;
	/**
	 * Both item-click handlers send this code with the chosen product to finishWithResult.
	 */
	private int choiceProductResultCode = 1001;
	private ProgressDialog bProgressDialog = null;
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
	private ConfigBll configBll;

	public CommonEggProductListPresenter(ProductDetailListConstact.View pView,
			Context context) {
		this.pView = pView;
		this.context = context;
		start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	/**
	 * An empty result still goes on: the field is set to it, and search() then shows the full
	 * list.
	 */
	private void scannerRecuess(String result) {
		if (!checkViewAvailable()) {
			return;
		}
		if (StringUtils.isEmpty(result)) {
			pView.showMsgToast("抱歉，扫描内容为空", Toast.LENGTH_SHORT);
		}
		// The watcher is taken off while the text is set so afterTextChanged does not start a
		// search; the explicit search() below then runs exactly once.
		pView.removeTextChangedListener(textWatcher);
		pView.setEtText(result);
		pView.addTextChangedListener(textWatcher);
		// 搜索
		search();
	}

	/**
	 * Does nothing until showProgressDialog has stored a dialog; any exception from dismissing is
	 * discarded.
	 */
	public void dismissProgress() {
		if (bProgressDialog != null) {
			try {
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} catch (Exception e) {

			}
		}
	}

	protected void showProgressDialog(String title, String msg) {
		// The current dialog is passed in and whatever DialogUtils returns replaces it, so later
		// dismissals act on that returned instance.
		this.bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
				title, msg, context);
	}

	/**
	 * Empty text shows the full list. A query with no hits only shows a toast: searchProducts and
	 * the visible list stay as they were. Otherwise the hits replace searchProducts and the search
	 * list is shown.
	 */
	private void search() {
		if (!checkViewAvailable()) {
			return;
		}
		String str = pView.getEtText();
		if (StringUtils.isEmpty(str)) {
			// 直接显示全部列表
			pView.setAllPLvVisible();
		} else {
			List<Product> found = bll.getPSearch(str);
			if (found.size() <= 0) {
				pView.showMsgToast(context.getResources().getString(
						R.string.p_list_search_not_find_tips_str),
						Toast.LENGTH_SHORT);
				return;
			}
			searchProducts = found;
			if (searchAdapter != null) {
				pView.setSearchPLvVisible();
				searchAdapter.refreshData(searchProducts);
			}
		}
	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}
		// Must run first: it creates bll, configBll and textWatcher, used by the lines below.
		init();
		pView.setBtnRightStr("更新");
		pView.addTextChangedListener(textWatcher);
		allAdapter = new ProductAdapter(allProducts);
		searchAdapter = new ProductAdapter(searchProducts);
		pView.setAllPLvAdapter(allAdapter);
		pView.setPSearchAdapter(searchAdapter);
		// Fetched after the adapters exist, so refreshData on the next lines is what hands the
		// loaded rows to allAdapter.
		allProducts = bll.queryAllProductInfo();
		pView.setAllPLvVisible();
		allAdapter.refreshData(allProducts);
		searchAdapter.refreshData(searchProducts);
		
	}

	private void init() {
		configBll = new ConfigBll(context);
		bll = new ProductBll(context);
		textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!checkViewAvailable()) {
					return;
				}
				search();
			}
		};
	}

	@Override
	public boolean checkViewAvailable() {
		return (pView != null || context != null);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread constructing the presenter, so UI
	 * calls here run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 1, 2 and 4 report timeout, failure and a server error code; 3 and 5 reload
			// products; 7 shows obj text with arg1 appended; 10 and 13 carry scan text; 12 means
			// scanning was cancelled.
			switch (msg.what) {
			case 1:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				pView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
				break;
			case 2:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				pView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
				break;
			case 4:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				// For code 4 the sender must put a Prot20001ResBean in obj, or the cast fails.
				Prot20001ResBean msgErrBean = (Prot20001ResBean) msg.obj;
				pView.showMsgToast("请求失败 错误码：" + msgErrBean.getErrcode(),
						Toast.LENGTH_SHORT);
				break;
			case 3:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				pView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);
				// The list is read back from bll after the update thread has run; the search list
				// is not refreshed here.
				allProducts = bll.queryAllProductInfo();
				pView.setAllPLvVisible();
				allAdapter.refreshData(allProducts);
				break;
			case 5:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				// For code 5 obj holds the message shown after the reload.
				String str=msg.obj.toString();
				allProducts = bll.queryAllProductInfo();
				pView.setAllPLvVisible();
				allAdapter.refreshData(allProducts);
				pView.showMsgToast(str, Toast.LENGTH_SHORT);
				break;
			case 7:
				if (!checkViewAvailable()) {
					return;
				}
				dismissProgress();
				String errorStr=msg.obj.toString();
				int errorCode=msg.arg1;
				pView.showMsgToast(errorStr+errorCode, Toast.LENGTH_SHORT);
				break;
			case 10:
			case 13:
				scannerRecuess(msg.obj.toString());
				break;
			case 12:
				if (checkViewAvailable()) {
					pView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
				}
				break;
			}
		}
	};

	@Override
	public void onPLvItemClickListener(int position) {
		if (!checkViewAvailable()) {
			return;
		}
		Intent intent = new Intent();
		// Position indexes allProducts, the list last loaded by start() or a successful update.
		intent.putExtra("choicedProduct", allProducts.get(position));
		pView.finishWithResult(choiceProductResultCode, intent);
	}

	@Override
	public void onSearchLvItemClickListener(int position) {
		if (!checkViewAvailable()) {
			return;
		}
		Intent intent = new Intent();
		// Position indexes searchProducts, which search() replaces whenever a query finds matches.
		intent.putExtra("choicedProduct", searchProducts.get(position));
		pView.finishWithResult(choiceProductResultCode, intent);
	}

	@Override
	public void btnSearchClick() {
		if (!checkViewAvailable()) {
			return;
		}
		search();
	}

	@Override
	public void btnScannerClick() {
		if (!checkViewAvailable()) {
			return;
		}
		pView.readQRCode();
	}

	@Override
	public void updatePListClick() {
		// Null means no device id has been configured for the universal egg handset mode, so no
		// request is made.
		ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
		if (null != bean) {
			showProgressDialog("提示", "正在请求产品信息，请稍后……");
			// Long.parseLong throws NumberFormatException when the decrypted text is not a decimal
			// long; by then the progress dialog is already showing.
			long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
			ThreadPoolManager.getThreadPool()
			.execute(new CommonUpdateProductListThread(mHandler, deviceId, bll));
		}else{
			pView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
		}

	}
}
