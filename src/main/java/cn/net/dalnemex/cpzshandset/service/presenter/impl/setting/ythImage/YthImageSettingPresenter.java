/*
 * Builds the settings list for the handset mode in currentHandsetVersion and routes item clicks to
 * activities or background requests. A product-list update loads the stored config and checks the
 * network. It then shows a progress dialog, records the current image list in beforeImages and
 * runs YthImageUpdateProductListThread on the shared pool. Results return as Message codes to
 * mHandler, which closes the progress dialog and shows a toast. Code 3 instead keeps the dialog
 * open and starts DownloadImageRunable with both the new image list and beforeImages. The Bll
 * objects are created on first use through their getters.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythImage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.bitmap.MBitmapService;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.config.SDCardConfig;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckAddressBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage.DownloadImageRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage.YthImageUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20012ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20013ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthImageSettingPresenter extends SettingConstactImpl {

    private ConfigBll configBll;
    private ProductBll productBll;
    private TruckAddressBll addressBll;
    private TruckConsigneeBll consigneeBll;
    private TruckInvoiceBll truckInvoiceBll;
    private MBitmapService bitmapService;
    /**
     * Backs the SettingAdapter, and onItemClickListener() indexes into it, so list positions
     * follow the order in initSettingData().
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();

    /**
     * Null until the first request. showProgressDialog() passes the previous dialog to DialogUtils
     * and stores whatever it returns, so the handler can update or dismiss it later.
     */
    private ProgressDialog bProgressDialog = null;
    private final SettingConstact.View sView;
    private Context context;
    // 当前的手持机机型，与 YthImageDeviecIdConfigPresenter 相同
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE;
    /**
     * Image list read just before the product request starts. downloadPImage() hands it to
     * DownloadImageRunable alongside the list queried after the update.
     */
    private List<String> beforeImages;

    /**
     * Called from the handler's code 3, after the product list is reported updated, so
     * queryAllImage() reads the refreshed product data.
     */
    private void downloadPImage(){
        ThreadPoolManager.getThreadPool().execute(
                new DownloadImageRunable(mHandler,getProductBll().queryAllImage(),beforeImages,bitmapService));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * start() runs from the constructor, so the adapter is already set on the view when the caller
     * receives the presenter.
     */
    public YthImageSettingPresenter(SettingConstact.View view, Context obj) {
        this.sView = view;
        this.context = obj;
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable())return;
        configBll = new ConfigBll(context);
        bitmapService = MBitmapService.getInstance(context);
        // The instance from getInstance() is passed to create() together with the image cache path
        // from SDCardConfig. The returned object replaces the field and is the one the image
        // download later uses.
        bitmapService = MBitmapService.create(bitmapService,context, SDCardConfig.getImageCachePath(context));
        initSettingData();
        SettingAdapter adapter = new SettingAdapter(beans);
        sView.setAdapter(adapter);
    }

    private void initSettingData() {
        // These two entries are the only options put in the list. The switch in
        // swithSettingOption() also has cases for options not added here, and those are not
        // reached from this list.
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_PRODUCT_LIST_MODE);
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return null;
    }


    @Override
    public void onItemClickListener(int position) {
        swithSettingOption(beans.get(position));
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception from dismissing is swallowed, so the handler cases that call this
            // still go on to show their toast.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,msg, context);
    }

    private void swithSettingOption(HandsetSettingOption option){
        Intent intent;
        // Each request case follows the same steps: load the config for currentHandsetVersion and
        // toast if none exists. If offline, open the network settings dialog and return. Otherwise
        // show the progress dialog and parse the decrypted device ID as a long.
        switch (option){
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                intent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                intent = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_UPDATE_ADDRESS_LIST_MODE:
                ConfigBean stationConfig = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if(stationConfig != null)
                {
                    if(!NetWorkUtils.isNetworkConnected(context)){
                        DialogUtils.showSetNetDialog(context);
                        return;
                    }
                    showProgressDialog("\u63d0\u793a","\u6b63\u5728\u8bf7\u6c42\u5730\u5740\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
                    Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(stationConfig.getDeviceId()));
                }
                else {
                    sView.showMsgToast("\u5f53\u524d\u8bbe\u5907\u8fd8\u672a\u914d\u7f6e\u8fc7\u624b\u6301\u673aid\uff0c\u8bf7\u5148\u914d\u7f6e\u624b\u6301\u673a\u7684\u8bbe\u5907id",Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_CONSIGNEE_LIST_MODE:
                ConfigBean consigneeConfig = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if(consigneeConfig != null)
                {
                    if(!NetWorkUtils.isNetworkConnected(context)){
                        DialogUtils.showSetNetDialog(context);
                        return;
                    }
                    showProgressDialog("\u63d0\u793a","\u6b63\u5728\u8bf7\u6c42\u6536\u8d27\u5355\u4f4d\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
                    Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(consigneeConfig.getDeviceId()));
                }
                else {
                    sView.showMsgToast("\u5f53\u524d\u8bbe\u5907\u8fd8\u672a\u914d\u7f6e\u8fc7\u624b\u6301\u673aid\uff0c\u8bf7\u5148\u914d\u7f6e\u624b\u6301\u673a\u7684\u8bbe\u5907id",Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_PRODUCT_LIST_MODE:
                ConfigBean config = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if(config != null)
                {
                    // The config check comes before the network check, so a missing device ID is
                    // reported even when offline, and no progress dialog opens in either failure
                    // path.
                    if(!NetWorkUtils.isNetworkConnected(context)){
                        DialogUtils.showSetNetDialog(context);
                        return;
                    }
                    showProgressDialog("\u63d0\u793a","\u6b63\u5728\u8bf7\u6c42\u4ea7\u54c1\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
                    // Long.parseLong throws NumberFormatException unless the decrypted text is a
                    // whole number, so this step needs the stored ID to decrypt to digits only.
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
                    // Taken before the thread replaces product data, so the image step receives
                    // the image list as it was before the update.
                    beforeImages = getProductBll().queryAllImage();
                    ThreadPoolManager.getThreadPool().execute(
                            new YthImageUpdateProductListThread(mHandler,deviceId,getProductBll()));
                }
                else {
                    sView.showMsgToast("\u5f53\u524d\u8bbe\u5907\u8fd8\u672a\u914d\u7f6e\u8fc7\u624b\u6301\u673aid\uff0c\u8bf7\u5148\u914d\u7f6e\u624b\u6301\u673a\u7684\u8bbe\u5907id",Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Each Bll getter builds its object on the first call and returns the same one afterwards.
     * Only getProductBll() is called within this class.
     */
    private TruckInvoiceBll getTruckInvoiceBll() {
        if(truckInvoiceBll == null)
            truckInvoiceBll = new TruckInvoiceBll(context);
        return truckInvoiceBll;
    }

    private TruckConsigneeBll getConsigneeBll() {
        if(consigneeBll == null)
            consigneeBll = new TruckConsigneeBll(context);
        return consigneeBll;
    }

    private TruckAddressBll getAddressBll() {
        if(addressBll == null)
            addressBll = new TruckAddressBll(context);
        return addressBll;
    }

    private ProductBll getProductBll() {
        if(productBll == null)
            productBll = new ProductBll(context);
        return productBll;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * created the presenter. Each case checks the view before touching it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 1, 2 and 4 end a failed request: each closes the progress dialog and shows
                // a toast. Code 4 casts obj to Prot20001ResBean to append its error code.
                case 2:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    sView.showMsgToast("\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    sView.showMsgToast("\u8bf7\u6c42\u8d85\u65f6\uff01", Toast.LENGTH_SHORT);
                    break;
                case 4:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    Prot20001ResBean list = (Prot20001ResBean) msg.obj;
                    sView.showMsgToast("\u8bf7\u6c42\u5931\u8d25 \u9519\u8bef\u7801\uff1a" + list.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 3:
                    // 产品列表已更新，继续下载产品图片
                    if(!checkViewAvailable())return;
                    // The same dialog stays open and only its message changes, so one progress
                    // dialog covers both the list step and the image step. No dialog is closed
                    // here.
                    bProgressDialog.setMessage("\u4ea7\u54c1\u5217\u8868\u8bf7\u6c42\u6210\u529f\uff0c\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u56fe\u7247\u4fe1\u606f");
                    downloadPImage();
                    break;
                // Codes 5 and 7 build the toast from msg.obj's text with msg.arg1 appended. For
                // example, obj "x" with arg1 3 gives "x3".
                case 5:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    sView.showMsgToast(msg.obj.toString()+msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    sView.showMsgToast(msg.obj.toString()+msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 8:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    sView.showMsgToast("\u4ea7\u54c1\u56fe\u7247\u4e0b\u8f7d\u5b8c\u6210", Toast.LENGTH_SHORT);
                    break;
                case 33:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    sView.showMsgToast("\u5730\u5740\u5217\u8868\u66f4\u65b0\u6210\u529f", Toast.LENGTH_SHORT);
                    break;
                // Casts obj to Prot20012ResBean. When it is present, ThreadReqTools.getErrorMsg
                // turns its error code into text, followed by the code itself; when obj is null, a
                // fixed message is shown.
                case 34:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    Prot20012ResBean address = (Prot20012ResBean) msg.obj;
                    if(address != null) {
                        sView.showMsgToast(ThreadReqTools.getErrorMsg(address.getErrcode())+"\u9519\u8bef\u7801\uff1a" + address.getErrcode(), Toast.LENGTH_SHORT);
                    } else
                        sView.showMsgToast("\u8bf7\u6c42\u5730\u5740\u5217\u8868\u5931\u8d25!", Toast.LENGTH_SHORT);
                    break;
                case 35:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    sView.showMsgToast("\u8bf7\u6c42\u6210\u529f\uff0c\u4f46\u672a\u83b7\u53d6\u5230\u5730\u5740\u4fe1\u606f", Toast.LENGTH_SHORT);
                    break;
                case 30:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    sView.showMsgToast("\u6536\u8d27\u5355\u4f4d\u4fe1\u606f\u66f4\u65b0\u6210\u529f", Toast.LENGTH_SHORT);
                    break;
                // Same handling as code 34, but with Prot20013ResBean and a different fixed
                // fallback message when obj is null.
                case 31:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    Prot20013ResBean consignee = (Prot20013ResBean) msg.obj;
                    if(consignee != null) {
                        sView.showMsgToast(ThreadReqTools.getErrorMsg(consignee.getErrcode())+ "\u9519\u8bef\u7801\uff1a" + consignee.getErrcode(), Toast.LENGTH_SHORT);
                    } else
                        sView.showMsgToast("\u8bf7\u6c42\u6536\u8d27\u5355\u4f4d\u4fe1\u606f\u5931\u8d25!", Toast.LENGTH_SHORT);
                    break;
                case 32:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    sView.showMsgToast("\u8bf7\u6c42\u6210\u529f\uff0c\u4f46\u672a\u83b7\u53d6\u5230\u6536\u8d27\u5355\u4f4d\u4fe1\u606f", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };
}
