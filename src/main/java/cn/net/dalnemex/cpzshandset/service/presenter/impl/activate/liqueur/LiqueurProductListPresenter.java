/*
 * Shows the product list for the liqueur handset mode and hands the chosen product back to the
 * calling page. start loads every product from ProductBll into the full-list adapter. Typing, the
 * search button and scan results all run search, which switches the view to a list of matches. The
 * update button starts LiqueurUpdateProductListThread on the shared thread pool, using the device
 * id from the stored config. The outcome comes back as codes on mHandler, which close the progress
 * dialog, show toasts and reload the list. Tapping a row finishes the view with result code 1001
 * and the product in the "choicedProduct" extra.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur;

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
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.ProductAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurProductListPresenter extends ProductDetailListConstactImpl {

    /**
     * All UI work goes through this view callback; it is set once in the constructor.
     */
    private final ProductDetailListConstact.View pView;
    private Context context;

    /**
     * Row positions from item clicks index straight into these two lists, so each must hold
     * exactly what its adapter was last given.
     */
    private List<Product> allProducts = new ArrayList<Product>();
    private List<Product> searchProducts = new ArrayList<Product>();

    private ProductAdapter allAdapter;
    private ProductAdapter searchAdapter;
    private TextWatcher textWatcher;
    private ConfigBll configBll;
    private ProductBll bll;

    /**
     * Result code returned with the chosen product; the activation config presenter accepts a pick
     * only when the result code is 1001.
     */
    private int choiceProductResultCode = 1001;
    /**
     * Stays null until the first showProgressDialog call, so dismissProgress does nothing before
     * an update has started.
     */
    private ProgressDialog bProgressDialog = null;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * handleMessage runs on that thread. Codes 1, 2, 4 and 7 report failures, 3 and 5 reload the
     * list, 10 and 13 carry scanned text, and 12 reports a cancelled scan.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // request failed
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    pView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1: // request timed out
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    pView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 4: // Prot20001 error response
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    Prot20001ResBean pRes = (Prot20001ResBean) msg.obj;
                    pView.showMsgToast("请求失败 错误码："
                            + pRes.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 3: // Prot20001 success
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    pView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);
                    // The list is read again from ProductBll instead of from the message, so it
                    // shows what is now stored.
                    allProducts = bll.queryAllProductInfo();
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allProducts);
                    break;
                case 5: // product list update succeeded
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // msg.obj must be non-null here, because toString on null throws.
                    String pl_madess = msg.obj.toString();
                    allProducts = bll.queryAllProductInfo();
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allProducts);
                    pView.showMsgToast(pl_madess, Toast.LENGTH_SHORT);
                    break;
                case 7: // product list update failed
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String eMess = msg.obj.toString();
                    int errorCode = msg.arg1;
                    // The text and the code are joined with no separator; for example, text
                    // "failed" with arg1 500 shows "failed500".
                    pView.showMsgToast(eMess + errorCode, Toast.LENGTH_SHORT);
                    break;
                case 13:
                // Scan codes open no progress dialog, so these cases skip dismissProgress.
                case 10: // scan result
                    String scanner_mess = msg.obj.toString();
                    scannerRecuess(scanner_mess);
                    break;
                case 12: // scan cancelled
                    if (!checkViewAvailable()) {
                        return;
                    }
                    pView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * The scanned text is written with the watcher detached, so afterTextChanged does not run a
     * search. search is then called once, explicitly; leaving the watcher attached would search
     * twice.
     */
    private void scannerRecuess(String scanner_mess) {
        if (!checkViewAvailable()) {
            return;
        }
        pView.vibrate(100);
        // An empty scan only adds a toast and the code goes on. With an empty key, search falls
        // back to the full list.
        if (StringUtils.isEmpty(scanner_mess)){
            pView.showMsgToast("抱歉，扫描内容为空", Toast.LENGTH_SHORT);
        }
        pView.removeTextChangedListener(textWatcher);
        pView.setEtText(scanner_mess);
        pView.addTextChangedListener(textWatcher);
        search();
    }

    public LiqueurProductListPresenter(ProductDetailListConstact.View p_view,
                                    Context context) {
        this.pView = p_view;
        this.context = context;
        // start runs during construction, so the view must already accept adapters and listeners
        // at that point.
        start();
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Any exception from dismissing, such as one thrown when the window is already
                // gone, is swallowed.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // The current dialog is passed in so DialogUtils can reuse it, and the dialog it returns
        // replaces the field.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /**
     * An empty key shows the full list. When no rows match, the previous search results are kept
     * and a not-found toast appears, with the visible list left unchanged.
     */
    private void search() {
        if (!checkViewAvailable()) {
            return;
        }
        String key = pView.getEtText();
        if (StringUtils.isEmpty(key)){
            pView.setAllPLvVisible();
            return;
        }
        // searchProducts is replaced only when rows are found, so onSearchLvItemClickListener
        // indexes the rows the search list shows.
        List<Product> found = bll.getPSearch(key);
        if (found.size() > 0) {
            searchProducts = found;
            // searchAdapter is null only when start returned before creating it.
            if (searchAdapter != null){
                pView.setSearchPLvVisible();
                searchAdapter.refreshData(searchProducts);
            }
        } else {
            pView.showMsgToast(context.getResources().getString(R.string.p_list_search_not_find_tips_str), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // init must come first because it creates bll and textWatcher, which the next lines use.
        init();
        pView.setBtnRightStr("更新");
        pView.addTextChangedListener(textWatcher);
        // Both adapters start on the initial empty lists. The full list is then loaded and passed
        // in through refreshData.
        allAdapter = new ProductAdapter(allProducts);
        searchAdapter = new ProductAdapter(searchProducts);
        pView.setAllPLvAdapter(allAdapter);
        pView.setPSearchAdapter(searchAdapter);

        allProducts = bll.queryAllProductInfo();
        pView.setAllPLvVisible();
        allAdapter.refreshData(allProducts);
        searchAdapter.refreshData(searchProducts);
    }

    /**
     * Only afterTextChanged does any work; the other two watcher callbacks are empty.
     */
    private void init() {
        configBll = new ConfigBll(context);
        bll = new ProductBll(context);
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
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
        // Returns true when either the view or the context is set.
        return pView != null || context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onPLvItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        Intent intent = new Intent();
        // The position must lie within allProducts, which mirrors the rows of the full-list
        // adapter.
        intent.putExtra("choicedProduct",allProducts.get(position));
        pView.finishWithResult(choiceProductResultCode,intent);

    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("choicedProduct",searchProducts.get(position));
        pView.finishWithResult(choiceProductResultCode,intent);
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
        // The config row is looked up for the liqueur handset mode. Without one, the user gets a
        // toast and no request is sent.
        ConfigBean cBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (cBean != null) {
            showProgressDialog("提示", "正在请求产品信息，请稍后……");
            // The stored device id is passed through readScanDecrypt and parsed as a long.
            // parseLong throws NumberFormatException unless the result is a decimal number.
            long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(
                    cBean.getDeviceId()));
            // The thread gets mHandler to report results and bll to work with the product data.
            ThreadPoolManager.getThreadPool().execute(
                    new LiqueurUpdateProductListThread(mHandler, deviceId,bll));
        } else {
            pView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
