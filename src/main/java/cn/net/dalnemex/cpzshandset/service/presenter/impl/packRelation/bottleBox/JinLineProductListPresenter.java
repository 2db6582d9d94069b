/*
 * Presents a product picker: it fills two lists of sample products, binds each to its own
 * ProductAdapter on the view, and switches which list is visible as the search text changes. Text
 * edits, the search button and scan results all lead into search(). search() shows the full list
 * when the text is empty and the fixed search list otherwise. Handler messages report request
 * outcomes by toast, and some of them refresh the full list. Tapping an item in either list
 * finishes the screen with that product in the result Intent, under result code 1001.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.ProductDetailListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ProductDetailListConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.ProductAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;

import java.util.ArrayList;
import java.util.List;

public class JinLineProductListPresenter extends ProductDetailListConstactImpl {
	private final ProductDetailListConstact.View pView;
	
	private ProductAdapter allAdapter;

	private ProductAdapter searchAdapter;
	
	/**
	 * Item positions from the two list views index straight into these lists, so each list must
	 * stay in step with the adapter built over it.
	 */
	private List<Product> allProducts = new ArrayList<Product>();
	private List<Product> searchProducts = new ArrayList<Product>();
	private int choiceProductResultCode = 1001;
	
	private ProgressDialog bProgressDialog = null;
	//默认手持机版本
	private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;
	private Context context;
	
	/**
	 * start() must run before addTestData(), because addTestData() refreshes allAdapter, which
	 * only start() creates.
	 */
	public JinLineProductListPresenter(ProductDetailListConstact.View aView, Context context){
		this.pView = aView;
		this.context = context;
		start();
		addTestData();
	}
	String pName[]= new String[]{
			"示例甲酒黑款  样品酒 42.8度500ml",
			"示例牌 42度示例甲酒125ml",
			"示例牌 样品酒 35度 5L桶装 ",
			"示例甲酒金款 样品酒 42度500ml",
			"示例牌 示例乙酒 50度 5L 桶装",
			"示例牌 35度样品酒520ml",
			"示例甲酒金款 样品酒 42度500ml",
			"示例牌 35度示例丙酒228ml",
			"示例牌 38度示例丁酒500ml",
			"示例牌 35度示例丙酒500ml",
	};
	/**
	 * Builds one product per pName entry with id "1000" plus the index (index 3 gives "10003") and
	 * a shared nid, then refreshes the full list. The search list gets a single fixed product.
	 */
	private void addTestData(){
		for(int i = 0 ; i < pName.length;i++){
			Product package_code = new Product();
			package_code.setId("1000"+i);
			package_code.setNid("6909131169201");
			package_code.setName(pName[i]);
			allProducts.add(package_code);
		}
		allAdapter.refreshData(allProducts);
		Product package_code = new Product();
		package_code.setId("10005");
		package_code.setNid("6909131169201");
		package_code.setName("示例牌 示例乙酒 50度 5L 桶装");
		searchProducts.add(package_code);
	}
	
	private TextWatcher textWatcher;
	/**
	 * Dispatches on msg.what. Most cases check the view, close the progress dialog and then toast.
	 * Cases 3 and 5 also switch to the full list and refresh it, and case 5 shows the text carried
	 * in msg.obj.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 1:
					if(!checkViewAvailable())return;
					dismissProgress();
					pView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
					break;

				case 2:
					if(!checkViewAvailable())return;
					dismissProgress();
					pView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
					break;
				case 3:
					if(!checkViewAvailable())return;
					dismissProgress();
					pView.showMsgToast("请求产品信息成功！",Toast.LENGTH_SHORT);
					pView.setAllPLvVisible();
					allAdapter.refreshData(allProducts);
					break;
				case 5:
					if(!checkViewAvailable())return;
					dismissProgress();
					String result = msg.obj.toString();
					pView.setAllPLvVisible();
					allAdapter.refreshData(allProducts);
					pView.showMsgToast(result,Toast.LENGTH_SHORT);
					break;
				case 4:
					if(!checkViewAvailable())return;
					dismissProgress();
					
					// Case 4 expects msg.obj to be a Prot20001ResBean and shows its error code.
					Prot20001ResBean publicRespBean = (Prot20001ResBean) msg.obj;
					pView.showMsgToast("请求失败 错误码：" + publicRespBean.getErrcode(),Toast.LENGTH_SHORT);
					break;
				// Codes 10 and 13 carry the scanned text in msg.obj.
				case 10:
				case 13:
					scannerRecuess(msg.obj.toString());
					break;
				case 7:
					if(!checkViewAvailable())return;
					dismissProgress();
					// The toast joins the text in msg.obj with the number in arg1.
					pView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
					break;
				case 12:
					if(checkViewAvailable())pView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
					break;
			}
		}
	};

	private void scannerRecuess(String resu) {
		if(!checkViewAvailable())return;
		// An empty scan only raises a toast; the steps below still run with the empty text.
		if(StringUtils.isEmpty(resu)){
			pView.showMsgToast("抱歉，扫描内容为空",Toast.LENGTH_SHORT);
		}
		// The watcher is detached while the scanned text is written, so afterTextChanged does not
		// fire search(). It is then reattached, and search() runs once explicitly.
		pView.removeTextChangedListener(textWatcher);
		pView.setEtText(resu);
		pView.addTextChangedListener(textWatcher);
		search();
	}
	
	
	/**
	 * Does nothing when no dialog was ever shown, and it swallows any error from the dismiss.
	 */
	public void dismissProgress(){
		if(bProgressDialog!=null){
			try{
				DialogUtils.dismissProgressDialog(bProgressDialog);
			} 
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * 显示进度条
	 */
	protected void showProgressDialog(String title,String msg){
		// The previous dialog is passed in, and the returned one is kept so that dismissProgress()
		// can close it.
		bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
	}
	/**
	 * The text is not matched against products; only whether it is empty matters. Empty text shows
	 * the full list, an empty search list gives a not-found toast, and otherwise the search list
	 * is shown.
	 */
	private void search(){
		if(!checkViewAvailable())return;
		if(StringUtils.isEmpty(pView.getEtText())){
			pView.setAllPLvVisible();
			return;
		}
		if(searchProducts.size() <= 0){
			pView.showMsgToast(context.getResources().getString(R.string.p_list_search_not_find_tips_str),Toast.LENGTH_SHORT);
			return;
		}
		if(searchAdapter!=null){
			pView.setSearchPLvVisible();
			searchAdapter.refreshData(searchProducts);
		}
	}
	
	@Override
	public void start() {
		if(!checkViewAvailable())return;
		// init() runs first so that textWatcher is non-null when it is registered just below.
		init();
		pView.setBtnRightStr("更新");
		pView.addTextChangedListener(textWatcher);
		allAdapter = new ProductAdapter(allProducts);
		searchAdapter = new ProductAdapter(searchProducts);
		pView.setAllPLvAdapter(allAdapter);
		pView.setPSearchAdapter(searchAdapter);
		pView.setAllPLvVisible();
		allAdapter.refreshData(allProducts);

		searchAdapter.refreshData(searchProducts);
	}
   
	
	private void init(){
		// Only afterTextChanged acts, so every edit, including each typed character, reruns
		// search().
		textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!checkViewAvailable())return;
				search();
			}
		};
	}
	@Override
	public boolean checkViewAvailable() {
		// Returns true when either reference is non-null, and false only when both are null.
		return pView!=null || context!=null;
	}

	@Override
	public void updatePListClick() {
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onPLvItemClickListener(int pos) {
		if(!checkViewAvailable())return;
		Intent intent = new Intent();
		// pos must be a valid index into allProducts, or get() throws IndexOutOfBoundsException.
		intent.putExtra("choicedProduct",  allProducts.get(pos));
		pView.finishWithResult(choiceProductResultCode, intent);
	}

	@Override
	public void onSearchLvItemClickListener(int pos) {
		if(!checkViewAvailable())return;
		Intent intent = new Intent();
		// pos must be a valid index into searchProducts.
		intent.putExtra("choicedProduct",  searchProducts.get(pos));
		pView.finishWithResult(choiceProductResultCode, intent);
	}

	@Override
	public void btnSearchClick() {
		if(!checkViewAvailable())return;
		search();
	}

	@Override
	public void btnScannerClick() {
		if(!checkViewAvailable())return;
		pView.readQRCode();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
	}

}
