/*
 * Drives a product picker whose rows show product images, backed by a local product store.
 * Construction builds one image adapter for the whole table and one for search hits, then loads
 * the whole table. Typed or scanned text is searched in the store. Tapping a row bumps that
 * product's choice count and returns the product to the caller. The update action fetches the
 * product list on a pool thread, then downloads images on another; each stage reports back through
 * one Handler whose message codes move a shared progress dialog along, and beforeImages carries
 * the pre-update image list between the stages.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.ythImage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.bitmap.MBitmapService;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.config.SDCardConfig;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ProductDetailListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ProductDetailListConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage.DownloadImageRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage.YthImageUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.ProductImageAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthImageProductListPresenter extends ProductDetailListConstactImpl {
    private final ProductDetailListConstact.View pLView;

    private Context context;
    //全部产品
    private List<Product> allProducts = new ArrayList<>();
    //搜索到的产品
    private List<Product> searchProducts = new ArrayList<>();
    //更新前原始的图片信息
    private List<String> beforeImages;

    //确认选中产品的返回码
    private int choiceProductResultCode = 1001;
    /**
     * Null until updatePListClick first shows a dialog, so dismissProgress checks for null; the
     * what=3 branch calls setMessage without a check and is reached only after that dialog exists.
     */
    private ProgressDialog bProgressDialog = null;

    private ConfigBll configBll;
    private ProductBll bll;
    private TextWatcher textWatcher;

    private ProductImageAdapter allAdapter;
    private ProductImageAdapter searchAdapter;

    private MBitmapService bitmapService;
    private Bitmap defaultBitmap;

    public YthImageProductListPresenter(ProductDetailListConstact.View pLView, Context context) {
        this.pLView = pLView;
        this.context = context;
        start();
    }

    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that
     * constructs the presenter and already exists when the constructor calls start(). Pool threads
     * receive it and post coded messages; each branch except the scan branches first checks
     * checkViewAvailable before touching the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //网络请求超时
                case 1: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    pLView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                }
                //网络请求失败
                case 2:{
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    pLView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                }
                //请求产品列表成功后通知
                case 3:{
                    if (!checkViewAvailable()) {
                        return;
                    }
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // The list stage is done, so the same dialog stays open with new text while
                    // the image stage starts; it is closed only by what=8 or an error code.
                    bProgressDialog.setMessage("产品列表请求成功，开始请求产品图片信息");
                    downloadPImage();
                    break;
                }
                //服务器出错
                case 4:{
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // For what=4 the message object is the server response bean, and its error
                    // code is appended to the toast.
                    Prot20001ResBean failBean = (Prot20001ResBean) msg.obj;
                    pLView.showMsgToast("请求失败 错误码："+ failBean.getErrcode(),Toast.LENGTH_SHORT);
                    break;
                }
                //错误通知
                case 5:
                case 7: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // Codes 5 and 7 carry the text in obj and a number in arg1, shown joined: obj
                    // "失败" with arg1 3 gives "失败3".
                    String er = msg.obj.toString();
                    int errcode = msg.arg1;
                    pLView.showMsgToast(er + errcode,Toast.LENGTH_SHORT);
                    break;
                }
                //下载产品图片信息完成
                case 8:{
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    pLView.showMsgToast("产品图片下载完成",Toast.LENGTH_SHORT);
                    // Reloads from the store after the images finish, replacing the allProducts
                    // reference so row clicks index the refreshed list.
                    allProducts = bll.queryAllProductInfo();
                    pLView.setAllPLvVisible();
                    allAdapter.refreshData(allProducts);
                    break;
                }
                //取消扫描
                case 12:{
                    if (checkViewAvailable()) {
                        pLView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                }
                //扫码成功
                case 13:
                case 10: {
                    // Codes 10 and 13 both carry the scanned text in obj.
                    scannerRecuess(msg.obj.toString());
                    break;
                }

            }
        }
    };

    private void scannerRecuess(String resTxt) {
        if (!checkViewAvailable()) {
            return;
        }
        pLView.vibrate(100);
        if (StringUtils.isEmpty(resTxt)) {
            pLView.showMsgToast("抱歉，扫描内容为空", Toast.LENGTH_SHORT);
        }
        // The watcher is detached while the text is set, so setEtText does not trigger a search
        // through afterTextChanged; it is then re-attached and search runs once explicitly.
        pLView.removeTextChangedListener(textWatcher);
        pLView.setEtText(resTxt);
        pLView.addTextChangedListener(textWatcher);
        search();
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Any exception from dismissing, such as one thrown when the dialog is no longer
                // attached, is swallowed here.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // DialogUtils receives the previous dialog and returns the one to keep; it is stored for
        // later setMessage and dismiss calls.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    private void search() {
        if (!checkViewAvailable()) {
            return;
        }
        String content = pLView.getEtText();
        // Empty text shows the full list again instead of querying the store.
        if (StringUtils.isEmpty(content)) {
            pLView.setAllPLvVisible();
            return;
        }
        List<Product> found = bll.getPSearch(content);
        // With no hits, searchProducts and the visible list stay as they were and only a toast
        // appears.
        if (found.size() > 0) {
            searchProducts = found;
            if (searchAdapter != null) {
                pLView.setSearchPLvVisible();
                searchAdapter.refreshData(searchProducts);
            }
        } else {
            pLView.showMsgToast(context.getResources().getString(R.string.p_list_search_not_find_tips_str), Toast.LENGTH_SHORT);
        }

    }


    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // init must run first: the adapters need bitmapService and defaultBitmap, and the watcher
        // must exist before it is added.
        init();
        pLView.setBtnRightStr("更新");
        pLView.addTextChangedListener(textWatcher);
        // Both adapters are built around the initial empty lists; refreshData then supplies the
        // loaded rows.
        allAdapter = new ProductImageAdapter(allProducts, bitmapService, defaultBitmap);
        searchAdapter = new ProductImageAdapter(searchProducts, bitmapService, defaultBitmap);
        pLView.setAllPLvAdapter(allAdapter);
        pLView.setPSearchAdapter(searchAdapter);

        allProducts = bll.queryAllProductInfo();
        pLView.setAllPLvVisible();
        allAdapter.refreshData(allProducts);

        searchAdapter.refreshData(searchProducts);
    }

    private void addTestData() {
        Product product = new Product();
        product.setName("测试图片");
        allProducts.add(product);
    }

    private void init() {
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.product_image_bg_default);
        MBitmapService service = MBitmapService.getInstance(context);
        bitmapService = MBitmapService.create(service, context, SDCardConfig.getImageCachePath(context));

        configBll = new ConfigBll(context);
        bll = new ProductBll(context);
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
        // True when either the view or the context is non-null.
        return pLView != null || context != null;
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
        //修改选中次数
        bll.updateChoiceCountById(allProducts.get(position).getId());
        Intent intent = new Intent();
        Product product = allProducts.get(position);
        intent.putExtra("choicedProduct", product);
        pLView.finishWithResult(choiceProductResultCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSearchLvItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        //修改选中次数
        bll.updateChoiceCountById(searchProducts.get(position).getId());
        Intent intent = new Intent();
        Product product = searchProducts.get(position);
        intent.putExtra("choicedProduct", product);
        pLView.finishWithResult(choiceProductResultCode, intent);
    }

    @Override
    public void btnSearchClick() {
        search();
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        pLView.readQRCode();
    }

    /**
     * 遍历所有产品，下载图片信息
     */
    private void downloadPImage(){
        // Hands the runnable the image list read from the store now, after the list update,
        // together with the beforeImages snapshot, plus the handler for reporting and the bitmap
        // service.
        ThreadPoolManager.getThreadPool().execute(new DownloadImageRunable(mHandler,bll.queryAllImage(),beforeImages,bitmapService));
    }

    @Override
    public void updatePListClick() {
        //请求设配置信息
        ConfigBean configBean = configBll.queryConfigByHandsetMode(HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE);
        // 检验设备id否存在
        if (configBean == null) {
            pLView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        // 检验网络
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        //开始启动服务请求
        showProgressDialog("提示", "正在请求产品信息，请稍后……");
        // The decrypted id must be decimal digits within long range; otherwise Long.parseLong
        // throws NumberFormatException, which is not caught here.
        String deviceID = ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId());
        long hanId = Long.parseLong(deviceID);
        //请求前记录所有原始图片信息
        beforeImages = bll.queryAllImage();
        // The fetch runs off the main thread; its outcome returns only as codes on mHandler, with
        // what=3 starting the image stage.
        ThreadPoolManager.getThreadPool().execute(new YthImageUpdateProductListThread(mHandler,hanId,bll));
    }
}
