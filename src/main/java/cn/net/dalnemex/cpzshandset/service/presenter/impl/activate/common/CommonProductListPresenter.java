/*
 * Drives a product picker screen: it loads the locally stored product list into one adapter,
 * filters it into a second adapter as the user types or scans, and returns the tapped product to
 * the caller. The constructor calls start(), which builds the helpers in init() before wiring the
 * text watcher and adapters to the view. Pressing update starts a background thread that receives
 * mHandler and the product logic object. Results come back as handler messages, which close the
 * progress dialog, show a toast and reload the full list from storage.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common;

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
import cn.net.dalnemex.cpzshandset.bean.ProductBeanList;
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

public class CommonProductListPresenter extends ProductDetailListConstactImpl {

    private final ProductDetailListConstact.View pView;
    /**
     * Used to build the business helpers and the progress dialog, and to read string resources.
     */
    private Context context;
    private ProductBll bll;

    private ProductAdapter allAdapter;  // 所有产品
    private ProductAdapter searchAdapter; // 搜索产品
    /**
     * Each refresh replaces this reference, and item clicks index into it, so it always matches
     * what allAdapter last displayed.
     */
    private List<Product> allProducts = new ArrayList<>();  // 所有产品
    private List<Product> searchProducts = new ArrayList<>();  // 搜索产品

    private TextWatcher textWatcher; // 监听搜索输入框编辑事件
    private int choiceProductResultCode = 1001; // 选择产品后的返回码

    private ConfigBll configBll;

    /**
     * Stays null until the first showProgressDialog call, which lets dismissProgress skip closing
     * a dialog that was never shown.
     */
    private ProgressDialog bProgressDialog = null;
    /**
     * Selects which stored configuration row supplies the device id in updatePListClick.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

    public CommonProductListPresenter(ProductDetailListConstact.View pView, Context context) {
        this.pView = pView;
        this.context = context;
        start();
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * start() runs. It is bound to the looper of the thread that created the presenter, so its
     * cases can touch the view even when a worker thread posts the message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 超时
                    if(!checkViewAvailable()){
                        return ;
                    }
                    dismissProgress();
                    pView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2: // 请求失败
                    if(!checkViewAvailable()){
                        return ;
                    }
                    dismissProgress();
                    pView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                // Error reply: a protocol bean shows its error code and a product list shows its
                // message. Any other payload only closes the dialog.
                case 4:
                    if(!checkViewAvailable()){
                        return ;
                    }
                    dismissProgress();
                    if(msg.obj instanceof Prot20001ResBean) {
                        Prot20001ResBean result = (Prot20001ResBean) msg.obj;
                        pView.showMsgToast("请求失败 错误码："+result.getErrcode(), Toast.LENGTH_SHORT);
                        return ;
                    }else if(msg.obj instanceof ProductBeanList){
                        ProductBeanList result = (ProductBeanList) msg.obj ;
                        result.getMessage();
                        pView.showMsgToast("请求失败 错误码："+result.getMessage(), Toast.LENGTH_SHORT);
                        return ;
                    }
                    break ;
                // After a successful update the list is read again from storage instead of from
                // the message payload.
                case 3:
                    if(!checkViewAvailable()){
                        return ;
                    }
                    dismissProgress();
                    // 显示获取成功消息
                    pView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);
                    allProducts = bll.queryAllProductInfo() ;
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allProducts);
                    break;
                // The message payload is the text to show; the list is reloaded and shown before
                // the toast appears.
                case 5:
                    if(!checkViewAvailable()){
                        return ;
                    }
                    dismissProgress();
                    String newCounts = msg.obj.toString() ;
                    allProducts = bll.queryAllProductInfo();
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allProducts);
                    pView.showMsgToast(newCounts, Toast.LENGTH_SHORT);
                    break ;
                case 7:
                    if(!checkViewAvailable()){
                        return ;
                    }
                    dismissProgress();
                    // The toast is the payload text with the code appended, so a text of "failed"
                    // with arg1 = 5 shows "failed5".
                    int errorCode = msg.arg1 ;
                    pView.showMsgToast(msg.obj.toString()+errorCode, Toast.LENGTH_SHORT);
                    break ;
                // These cases do not check the view themselves, because scannerRecuess does. They
                // also leave any progress dialog open.
                case 10:
                case 13: // 扫描结果
                    scannerRecuess(msg.obj.toString());
                    break ;
                case 12: // 取消扫描
                    if(!checkViewAvailable()){
                        return ;
                    }
                    pView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    private void scannerRecuess(String result) {
        if(!checkViewAvailable()){
            return ;
        }
        if(StringUtils.isEmpty(result)){
            pView.showMsgToast("抱歉，扫描内容为空", Toast.LENGTH_SHORT);
        }
        // 搜索产品
        pView.removeTextChangedListener(textWatcher);
        pView.setEtText(result);
        pView.addTextChangedListener(textWatcher);
        search();
    }

    public void dismissProgress(){
        if (bProgressDialog != null){
            try {
                // Any exception thrown while closing the dialog is dropped, so a dialog that is
                // already gone does not end the handler case.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception e){}
        }
    }

    protected void showProgressDialog(String title , String tips){
        // The current dialog is handed over and the returned one is stored, so dismissProgress
        // always acts on the latest dialog.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, tips, context);
    }

    /**
     * 检索产品信息
     */
    private void search(){
        if(!checkViewAvailable()){
            return ;
        }
        String keyWords = pView.getEtText();
        // An empty keyword switches back to the full list and leaves the earlier search results as
        // they were.
        if(StringUtils.isEmpty(keyWords)){
            pView.setAllPLvVisible();
            return ;
        }
        List<Product> found = bll.getPSearch(keyWords) ;
        // When nothing matches, only a toast is shown, so the previous results and the visible
        // list stay unchanged.
        if(found.size() <= 0){
            pView.showMsgToast(context.getResources().getString(R.string.p_list_search_not_find_tips_str), Toast.LENGTH_SHORT);
            return ;
        }
        // The search list is replaced before it is shown, so positions from
        // onSearchLvItemClickListener refer to these same products.
        searchProducts = found ;
        if(searchAdapter != null){
            pView.setSearchPLvVisible();
            searchAdapter.refreshData(searchProducts);
        }
    }

    @Override
    public void start() {
        if(!checkViewAvailable()){
            return ;
        }
        // init() must run first, because it creates bll and textWatcher. Without it the listener
        // registered below would be null and the query would fail.
        init();
        pView.setBtnRightStr("更新");
        pView.addTextChangedListener(textWatcher);
        // The adapters start with the empty initial lists and are then filled through refreshData.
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
     * 数据初始化
     */
    private void init(){
        configBll = new ConfigBll(context) ;
        bll = new ProductBll(context);
        // Only afterTextChanged acts, so every edit to the box runs a full search on the final
        // text.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!checkViewAvailable()){
                    return ;
                }
                search();
            }
        };

    }

    @Override
    public boolean checkViewAvailable() {
        // The view counts as usable when either the view or the context reference is non-null.
        // Every entry point returns early when this is false.
        return pView != null || context != null;
    }

    @Override
    public Handler getHandler() {
        // Gives outside code, such as a scanner, this handler so it can post the message codes
        // handled above.
        return mHandler;
    }

    @Override
    public void onPLvItemClickListener(int position) {
        if(!checkViewAvailable()){
            return ;
        }
        Intent intent = new Intent();
        // The item is looked up in allProducts. For example, position 2 sends the third product
        // under "choicedProduct" with result code 1001, and the screen closes.
        intent.putExtra("choicedProduct", allProducts.get(position));
        pView.finishWithResult(choiceProductResultCode, intent);
    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if(!checkViewAvailable()){
            return ;
        }
        Intent intent = new Intent();
        intent.putExtra("choicedProduct", searchProducts.get(position));
        pView.finishWithResult(choiceProductResultCode, intent);
    }

    @Override
    public void btnSearchClick() {
        if(!checkViewAvailable()){
            return ;
        }
        search();
    }

    @Override
    public void btnScannerClick() {
        if(!checkViewAvailable()){
            return ;
        }
        // The scan result does not come back here. It comes back through the handler as message 10
        // or 13.
        pView.readQRCode();
    }

    @Override
    public void updatePListClick() {
        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(bean != null){
            showProgressDialog("提示", "正在请求产品信息，请稍后……");
            // The stored device id goes through readScanDecrypt and is then parsed as a long.
            // Long.parseLong throws NumberFormatException if the text is not a number, and that
            // happens after the dialog is already showing.
            long deviceID = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
            // The thread receives mHandler, so its outcome comes back as one of the message codes
            // above, and those close the dialog.
            ThreadPoolManager.getThreadPool().execute(new CommonUpdateProductListThread(mHandler , deviceID , bll));
        }else{
            // Without a configuration row for this mode, no request is started and no dialog is
            // opened.
            pView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
