/*
 * Drives the settings screen for this handset mode. start creates the business-logic objects and
 * the image service, fills a list with three options and hands it to the view in a SettingAdapter.
 * A tap maps its position back to an option, which either opens another activity or starts an
 * update. For an update, the code checks for a stored device id and for a network connection,
 * shows a progress dialog, and submits a request runnable to the shared thread pool together with
 * mHandler. The runnables report back through mHandler, whose cases close the dialog and show a
 * toast with the outcome; one case instead keeps the dialog open and starts the image download.
 * bProgressDialog and beforeImages are shared between the click path and the handler.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.yth;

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
import cn.net.dalnemex.cpzshandset.service.bll.ConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.TrainStationBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yth.YthReqConsigeeRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yth.YthReqTrainStationRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage.DownloadImageRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.Prot10050ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20012ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20013ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthSettingPresenter extends SettingConstactImpl {

    /**
     * The fields are assigned before start runs, because start returns early through
     * checkViewAvailable while either one is null.
     */
    public YthSettingPresenter(SettingConstact.View settingView, Context context) {
        this.sView = settingView;
        this.context = context;
        start();
    }

    private final SettingConstact.View sView;
    private Context context;

    /**
     * 当前手持机版本编号，用于区分手持机版本
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_VERSION_MODE;
    //配置id的控制类
    private ConfigBll configBll;
    //获取产品信息的控制类
    private ProductBll productBll;
    //获取火车站
    private TrainStationBll stationBll;
    //获取收货人
    private ConsigneeBll consigneeBll;

    //页面显示的数据集
    private List<HandsetSettingOption> beans =new ArrayList<HandsetSettingOption>();



    /**进度窗口*/
    private ProgressDialog bProgressDialog = null;
    /**
     * Image service, set up with the image cache path in start and handed to DownloadImageRunable.
     */
    private MBitmapService bitmapService;

    /**
     * Image list captured when the product update is clicked. It is passed to DownloadImageRunable
     * together with the list queried when the download starts.
     */
    private List<String> beforeImages;

    /**
     * Runnables on pool threads post here, so the view calls in each case run on the Looper thread
     * that created the presenter. Each case checks the view again first, because the result may
     * arrive after the view is gone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //产品信息
                case 4:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // The code casts msg.obj to Prot20001ResBean, so a message of another type
                    // would throw ClassCastException here.
                    Prot20001ResBean obj = (Prot20001ResBean) msg.obj;
                    sView.showMsgToast("请求失败 错误码："
                            + obj.getErrcode(),Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 5:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // The text is msg.obj followed directly by arg1; for example, obj "失败" with
                    // arg1 3 shows "失败3".
                    sView.showMsgToast(
                            msg.obj.toString() + msg.arg1,
                            Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // This is the only case that leaves the progress dialog open: it updates the
                // dialog text and chains straight into the image download.
                case 3:
                    if(!checkViewAvailable()){
                        return;
                    }
                    bProgressDialog.setMessage("产品列表请求成功，开始请求产品图片信息");
                    downloadPImage();
                    break;
                case 8:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("产品图片下载完成",
                            Toast.LENGTH_SHORT);
                    break;
                //车站信息
                case 21:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // A null obj gets a fixed message. Otherwise ThreadReqTools turns the error
                    // code into text, and the code itself is appended after it.
                    Prot10050ResBean resBean = (Prot10050ResBean) msg.obj;
                    if (resBean!=null) {
                        sView.showMsgToast(ThreadReqTools.getErrorMsg(resBean.getErrcode())+"错误码："
                                + resBean.getErrcode(),Toast.LENGTH_SHORT);
                    }else{
                        sView.showMsgToast("请求地址列表失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 20:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("地址列表更新成功", Toast.LENGTH_SHORT);
                    break;
                case 22:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求成功，但未获取到地址信息",Toast.LENGTH_SHORT);
                    break;
                // These three cases repeat the pattern of 21, 20 and 22 but read a
                // Prot20012ResBean.
                case 28:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    Prot20012ResBean resBean20012 = (Prot20012ResBean) msg.obj;
                    if (resBean20012!=null) {
                        sView.showMsgToast(ThreadReqTools.getErrorMsg(resBean20012.getErrcode())+"错误码："
                                + resBean20012.getErrcode(),Toast.LENGTH_SHORT);
                    }else{
                        sView.showMsgToast("请求地址列表失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 27:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("地址列表更新成功",Toast.LENGTH_SHORT);
                    break;
                case 29:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求成功，但未获取到地址信息",Toast.LENGTH_SHORT);
                    break;
                //收货人信息
                case 31:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // The consignee failure case follows the same null check, with the consignee
                    // message as the fallback.
                    Prot20013ResBean resBean20013 = (Prot20013ResBean) msg.obj;
                    if (resBean20013 != null) {
                        sView.showMsgToast(ThreadReqTools.getErrorMsg(resBean20013.getErrcode()) + "错误码："
                                + resBean20013.getErrcode(),Toast.LENGTH_SHORT);
                    }else{
                        sView.showMsgToast("请求收货人信息失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 30:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("收货人信息更新成功", Toast.LENGTH_SHORT);
                    break;
                case 32:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求成功，但未获取到收货人信息",Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public void start() {

        if (!checkViewAvailable()) {
            return;
        }
        configBll=new ConfigBll(context);
        stationBll = new TrainStationBll(context);
        consigneeBll = new ConsigneeBll(context);
        bitmapService = MBitmapService.getInstance(context);
        // The instance from getInstance is passed to create, and the field is replaced with
        // whatever create returns.
        bitmapService = MBitmapService.create(bitmapService, context, SDCardConfig.getImageCachePath(context));
        // initSettingData appends without clearing, so each extra call to start would add three
        // more entries.
        initSettingData();
        SettingAdapter settingAdapter=new SettingAdapter(beans);
        // The adapter receives the same list that onItemClickListener indexes, so the positions
        // line up.
        sView.setAdapter(settingAdapter);
    }

    private void initSettingData() {
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_ADDRESS_LIST_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_CONSIGNEE_LIST_MODE);
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onItemClickListener(int position) {
        // The position indexes beans directly, so any value outside 0 to 2 throws
        // IndexOutOfBoundsException.
        swithSettingOption(beans.get(position));
    }

    public void dismissProgress() {
        if (bProgressDialog != null){
            // Any exception raised while dismissing is swallowed, so the calling handler case
            // still goes on to show its toast.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // DialogUtils receives the current dialog and returns the one to keep, and the field
        // always holds that returned dialog.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /**
     * 选择不同的设置分类
     */
    private void swithSettingOption(HandsetSettingOption option) {
        switch (option) {
            //设置切换手持机版本
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                Intent intent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                Intent configIntent = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(configIntent);
                break;
            case SETTING_UPDATE_PRODUCT_LIST_MODE:
                // Each update branch needs a stored config first and a network connection second;
                // without a config it only shows a toast.
                ConfigBean config = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (config!=null) {
                    if (!NetWorkUtils.isNetworkConnected(context)){
                        // With no network, the settings dialog is shown and the method returns
                        // before any progress dialog appears.
                        DialogUtils.showSetNetDialog(context);
                        return;
                    }
                    showProgressDialog("提示","正在请求产品信息，请稍后……");
                    Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
                    // The current image list is saved before the update so that downloadPImage can
                    // pass it along later.
                    beforeImages = getProductBll().queryAllImage();
                }else{
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_ADDRESS_LIST_MODE:
                ConfigBean stationConfig = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (stationConfig!=null) {
                    if (!NetWorkUtils.isNetworkConnected(context)){
                        DialogUtils.showSetNetDialog(context);
                        return;
                    }
                    showProgressDialog("提示","正在请求地址信息，请稍后……");
                    // The stored id is decoded and parsed as a long. Long.parseLong throws
                    // NumberFormatException if the decoded text is not a plain decimal number, and
                    // the exception happens after the progress dialog is already showing.
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(stationConfig.getDeviceId()));
                    // The runnable receives mHandler to report its result and stationBll to store
                    // the addresses.
                    ThreadPoolManager.getThreadPool().execute(new YthReqTrainStationRunable(mHandler,deviceId,stationBll));
                }else{
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_CONSIGNEE_LIST_MODE:
                ConfigBean consigneeConfig = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (consigneeConfig!=null) {
                    if (!NetWorkUtils.isNetworkConnected(context)){
                        DialogUtils.showSetNetDialog(context);
                        return;
                    }
                    showProgressDialog("提示","正在请求收货人信息，请稍后……");
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(consigneeConfig.getDeviceId()));
                    // This runs the same way as the address branch, using consigneeBll, and the
                    // results come back as the consignee cases in mHandler.
                    ThreadPoolManager.getThreadPool().execute(new YthReqConsigeeRunable(mHandler,deviceId,consigneeBll));
                }else{
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private ProductBll getProductBll() {

        // Created only on first use; both the product branch and downloadPImage share this
        // instance.
        if (productBll==null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    /**
     * 下载产品图片
     */
    private void downloadPImage() {
        // Called from the handler after the product list succeeds. The current images are queried
        // at that moment, while beforeImages still holds the list captured at click time.
        ThreadPoolManager.getThreadPool().execute(new DownloadImageRunable(mHandler, getProductBll().queryAllImage(), beforeImages, bitmapService));
    }

}
