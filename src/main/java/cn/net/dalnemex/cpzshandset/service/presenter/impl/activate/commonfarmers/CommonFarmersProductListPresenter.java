/*
 * Backs a product-picking screen for the farmers handset mode. It loads every locally stored
 * product into one list and filters a second list by keyword, switching the view between the two.
 * The chosen product goes back to the caller as an Intent extra under "choicedProduct" with result
 * code 1001. The constructor calls start, which creates the business objects and text watcher
 * before wiring the adapters, so typing, the search button and scan results all lead into search.
 * Pressing update hands a CommonUpdateProductListThread to the shared pool, and that thread
 * reports back through mHandler, whose cases close the dialog, toast and, on success, reload the
 * full list from local storage.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers;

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

public class CommonFarmersProductListPresenter extends ProductDetailListConstactImpl {


    private final ProductDetailListConstact.View pView;
    private ProductAdapter allAdapter;
    /**
     * Replaced by a fresh query in start and in handler cases 3 and 5; item clicks index into this
     * field, so it must stay the list last given to allAdapter.
     */
    private List<Product> allProducts = new ArrayList<Product>();
    private Context context;
    private ProductBll bll;
    private ConfigBll configBll;
    private ProductAdapter searchAdapter;
    /**
     * Only replaced when a search finds at least one match, so a search with no results leaves the
     * previous results in place.
     */
    private List<Product> searchProducts = new ArrayList<Product>();

    private int choiceProductResultCode = 1001;
    /**
     * Shared by show and dismiss; showProgressDialog passes the current dialog to DialogUtils and
     * keeps whatever it returns.
     */
    private ProgressDialog bProgressDialog = null;
    private TextWatcher textWatcher;
    /**
     * 当前手持机配置版本（获取产品信息的 设备id）
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;

    public CommonFarmersProductListPresenter(ProductDetailListConstact.View pView, Context context) {
        this.pView = pView;
        this.context = context;
        // start runs during construction; mHandler is already set here because field initializers
        // run before this constructor body.
        start();
    }

    /**
     * 扫描成功
     */
    private void scannerRecuess(String result) {
        if (!checkViewAvailable())
            return;
        if (StringUtils.isEmpty(result)) {
            pView.showMsgToast("抱歉，扫描内容为空", Toast.LENGTH_SHORT);
        }
        // The watcher is detached while the scanned text is written so that writing it cannot
        // start a search through afterTextChanged; the explicit search call below then runs
        // exactly once.
        pView.removeTextChangedListener(textWatcher);
        pView.setEtText(result);
        pView.addTextChangedListener(textWatcher);
        search();
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Exceptions from closing are swallowed, so a dialog that is already gone does not
                // break the handler case calling this.
                DialogUtils.dismissProgressDialog(bProgressDialog);//关闭进度条
            } catch (Exception e) {

            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * 根据搜索字段 搜索产品信息
     */
    private void search() {
        if (!checkViewAvailable())
            return;
        String keyWord = pView.getEtText();
        // An empty keyword, for example after the user clears the field, just switches back to the
        // full list without querying.
        if (StringUtils.isEmpty(keyWord)) {
            pView.setAllPLvVisible();
            return;
        }
        List<Product> found = bll.getPSearch(keyWord);
        // With no matches only a toast is shown; which list is visible stays as it was.
        if (found.size() <= 0) {
            pView.showMsgToast(context.getResources().getString(R.string.p_list_search_not_find_tips_str), Toast.LENGTH_SHORT);
            return;
        }
        // Kept here as well as handed to the search adapter, so onSearchLvItemClickListener
        // indexes the same rows the user sees.
        this.searchProducts = found;
        if (searchAdapter != null) {
            pView.setSearchPLvVisible();
            searchAdapter.refreshData(searchProducts);
        }
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        // init has to run first because it creates bll and textWatcher, which the following lines
        // use.
        init();
        pView.setBtnRightStr("更新");
        pView.addTextChangedListener(textWatcher);
        // Both adapters start on the initial empty lists; the full list is loaded afterwards and
        // pushed in through refreshData.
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
        this.configBll = new ConfigBll(context);
        this.bll = new ProductBll(context);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!checkViewAvailable())
                    return;
                // Every edit reruns the search, so the list filters while the user types.
                search();
            }
        };
    }

    @Override
    public boolean checkViewAvailable() {
        return pView != null || context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onPLvItemClickListener(int position) {
        if (!checkViewAvailable())
            return;
        Intent intent = new Intent();
        // The position is taken against allProducts, so it must come from the full-list view
        // rather than the search list.
        intent.putExtra("choicedProduct", allProducts.get(position));
        pView.finishWithResult(choiceProductResultCode, intent);
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if (!checkViewAvailable())
            return;
        Intent intent = new Intent();
        intent.putExtra("choicedProduct", searchProducts.get(position));
        pView.finishWithResult(choiceProductResultCode, intent);
    }

    @Override
    public void btnSearchClick() {
        if (!checkViewAvailable())
            return;
        search();
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable())
            return;
        pView.readQRCode();
    }

    /**
     * 更新产品信息点击
     */
    @Override
    public void updatePListClick() {
        // The config row for the farmers mode holds the encrypted device id that the update thread
        // needs.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean != null) {
            showProgressDialog("提示","正在请求产品信息，请稍后……");
            // The stored id is decrypted and parsed as a decimal long; parseLong throws
            // NumberFormatException if the decrypted text is not one.
            long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
            // The request runs off the UI thread; its outcome arrives as a message to mHandler.
            ThreadPoolManager.getThreadPool().execute(new CommonUpdateProductListThread(mHandler, deviceId, bll));
        } else {
            pView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Built without a looper argument, so it binds to the looper of the thread that constructs the
     * presenter and runs these cases there; the what codes come from the update thread and the
     * scanner.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 请求超时
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    pView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2: // 请求失败
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    pView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 5: {
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // For case 5 the message object carries the text to toast once the local list
                    // has been reloaded.
                    String msg1 = msg.obj.toString();
                    //重新读取本地产品数据
                    allProducts = bll.queryAllProductInfo();
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allProducts);
                    pView.showMsgToast(msg1, Toast.LENGTH_SHORT);
                }
                    break;
                case 4: // 请求失败，带错误码
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // Case 4 expects a Prot20001ResBean as the message object; any other type
                    // would throw ClassCastException here.
                    Prot20001ResBean failBean = (Prot20001ResBean) msg.obj;
                    pView.showMsgToast("请求失败 错误码：" + failBean.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 10: // 扫描完成
                // Both codes carry the scanned text in obj and take the same path into the search
                // field.
                case 13: {
                    String result = msg.obj.toString();
                    scannerRecuess(result);
                }
                    break;
                case 7: { // 扫描失败
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    String errorMsg = msg.obj.toString();
                    // arg1 carries the numeric error code.
                    int errorCode = msg.arg1;
                    // The code is appended straight to the text, for example a message followed
                    // by 3 ends in "3".
                    pView.showMsgToast(errorMsg + errorCode, Toast.LENGTH_SHORT);

                }
                    break;
                case 12: { // 取消扫描
                    if (!checkViewAvailable())
                        return;
                    pView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                }
                    break;
                case 3: { // 更新产品信息成功
                    if (!checkViewAvailable())
                        return;
                    // Same reload as case 5, but with a fixed success toast shown before the list
                    // is refreshed.
                    dismissProgress();
                    pView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);
                    allProducts = bll.queryAllProductInfo();
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allProducts);
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
