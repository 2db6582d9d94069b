/*
 * Runs the product-picking screen. It lists every locally stored product, filters the list by a
 * typed or scanned key, and returns the chosen product to the caller. The constructor calls start,
 * which builds the data helpers and the text watcher, binds a full-list adapter and a
 * search-result adapter to the view, and fills the full list from the local store. Typing, the
 * search button and scan results all lead to search, which switches the view between the two
 * lists. The update button hands the decoded device id to a pooled background thread, whose
 * outcome comes back as messages to mHandler.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY;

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
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.ProductAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYProductListPresenter extends ProductDetailListConstactImpl {

    private Context context;
    private final ProductDetailListConstact.View pView;
    private ConfigBll configBll;
    private ProductBll bll;

    private TextWatcher textWatcher;

    private ProductAdapter allAdapter;
    /**
     * Replaced by reference on every reload. allAdapter only sees the new list through
     * refreshData, so each reassignment is followed by that call.
     */
    private List<Product> allProducts = new ArrayList<>();
    private ProductAdapter searchAdapter;
    private List<Product> searchProducts = new ArrayList<>();

    /**
     * The same result code is used for a pick from either list. The caller tells the picks apart
     * only by the "choicedProduct" extra.
     */
    private int choiceProductResultCode = 1001;

    /**
     * Passed back into DialogUtils.showProgressDialog so one dialog can be reused. It stays null
     * until the first update request, which makes dismissProgress do nothing before then.
     */
    private ProgressDialog bProgressDialog = null;

    /**
     * Key for the stored configuration that updatePListClick reads the device id from.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;

    public LiqueurSFYProductListPresenter(ProductDetailListConstact.View pView, Context context) {
        super();
        this.pView = pView;
        this.context = context;
        start();
    }

    /**
     * A blank scan only adds a toast. The blank content is still written into the field and
     * searched, and search then shows the full list.
     */
    private void scannerRecuess(String content) {
        if (!checkViewAvailable()) {
            return;
        }
        pView.vibrate(100);
        if (StringUtils.isEmpty(content)) {
            pView.showMsgToast("抱歉，扫描内容为空", Toast.LENGTH_SHORT);
        }
        // The watcher is detached while the text is set, so the watcher cannot start its own
        // search as well. search then runs exactly once, directly.
        pView.removeTextChangedListener(textWatcher);
        pView.setEtText(content);
        pView.addTextChangedListener(textWatcher);
        search();
    }

    /**
     * Any exception thrown while dismissing is swallowed, so a dialog whose window is already gone
     * does not crash the handler.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void search() {
        if (!checkViewAvailable()) {
            return;
        }
        String key = pView.getEtText();
        // Clearing the key returns the view to the full list without touching searchProducts.
        if (StringUtils.isEmpty(key)) {
            pView.setAllPLvVisible();
            return;
        }
        // The field is replaced only when rows are found, so searchProducts keeps matching the
        // rows the search list shows. Otherwise the click would read stale rows.
        List<Product> found = bll.getPSearch(key);
        // With no match, the view stays on whichever list it was showing and the earlier results
        // are kept.
        if (found.size() <= 0) {
            pView.showMsgToast(context.getResources().getString(R.string.p_list_search_not_find_tips_str), Toast.LENGTH_SHORT);
            return;
        }
        searchProducts = found;
        // searchAdapter is null only before start has built it.
        if (searchAdapter != null) {
            pView.setSearchPLvVisible();
            searchAdapter.refreshData(searchProducts);
        }
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // Must run first: it creates bll, configBll and textWatcher, which the next lines use.
        init();
        // 右侧按钮显示更新
        pView.setBtnRightStr("更新");
        pView.addTextChangedListener(textWatcher);
        allAdapter = new ProductAdapter(allProducts);
        searchAdapter = new ProductAdapter(searchProducts);
        pView.setAllPLvAdapter(allAdapter);
        pView.setPSearchAdapter(searchAdapter);
        allProducts = bll.queryAllProductInfo();
        pView.setAllPLvVisible();
        allAdapter.refreshData(allProducts);
        searchAdapter.refreshData(searchProducts);
    }

    private void init() {
        configBll = new ConfigBll(context);
        bll = new ProductBll(context);
        // Only afterTextChanged acts. Every edit, including deleting the last character, runs
        // search, so an emptied field brings back the full list.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
        return pView != null || context != null;
    }

    /**
     * Receives the outcome messages of the update thread, plus scan messages. Every branch that
     * touches the view checks it first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 请求超时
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
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();

                    // The toast joins the message text with the code in arg1 with no separator.
                    // For example, obj "failed" with arg1 12 shows "failed12".
                    String errorMsg = msg.obj.toString();
                    int errorCode = msg.arg1;
                    pView.showMsgToast(errorMsg + errorCode, Toast.LENGTH_SHORT);
                    break;
                // Codes 10 and 13 are handled the same way: msg.obj is taken as scanned text.
                case 10:
                    scannerRecuess(msg.obj.toString());
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        pView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                case 13:
                    scannerRecuess(msg.obj.toString());
                    break;
                // Codes 3 and 5 both re-read all products through the same bll the update thread
                // wrote with, then show the full list. Code 5 toasts the text in msg.obj, while
                // code 3 toasts a fixed text.
                case 3:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    pView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);
                    allProducts = bll.queryAllProductInfo();
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allProducts);
                    break;
                case 5:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String successMsg = msg.obj.toString();
                    allProducts = bll.queryAllProductInfo();
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allProducts);
                    pView.showMsgToast(successMsg, Toast.LENGTH_SHORT);
                    break;
                case 4:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // This branch expects msg.obj to be a Prot20001ResBean, and its error code is
                    // shown in the toast.
                    Prot20001ResBean bean = (Prot20001ResBean) msg.obj;
                    // 错误码提示
                    pView.showMsgToast("请求失败 错误码：" + bean.getErrcode(), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onPLvItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }

        Intent data = new Intent();
        // The position indexes allProducts, which holds the same rows last handed to allAdapter.
        data.putExtra("choicedProduct", allProducts.get(position));
        pView.finishWithResult(choiceProductResultCode, data);
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        Intent data = new Intent();
        // searchProducts is replaced only by a non-empty search result, so it matches the rows the
        // search list shows.
        data.putExtra("choicedProduct", searchProducts.get(position));
        pView.finishWithResult(choiceProductResultCode, data);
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
        // The scan result is not handled here. scannerRecuess runs when a message with code 10 or
        // 13 reaches mHandler.
        pView.readQRCode();
    }

    @Override
    public void updatePListClick() {
        // A null config means no device id has been stored for this handset mode, so only a toast
        // is shown.
        ConfigBean config = configBll.queryConfigByHandsetMode(currentHansetVersion);
        // 判断是否配置
        if (config != null) {
            showProgressDialog("提示", "正在请求产品信息，请稍后……");
            // The stored id is decoded and then parsed as a long. Long.parseLong throws
            // NumberFormatException if the decoded text is not a valid long, and by then the
            // progress dialog is already showing.
            long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
            // The thread gets mHandler to report back through messages, and it gets bll, the same
            // helper the success branches later query.
            ThreadPoolManager.getThreadPool().execute(new LiqueurSFYUpdateProductListThread(mHandler, deviceId, bll));
        } else {
            pView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        }
    }
}
