/*
 * Presents the universal-mode settings list with three options: configure device ID, update
 * products and update dealers. A click maps its position to an option. The ID option opens an
 * activity. The two update options load the stored config, decrypt its ID into a long, show a
 * progress dialog and run a worker on the thread pool with mHandler and a lazily created business
 * object. Each worker outcome arrives in mHandler as a message code, which closes the progress
 * dialog and shows a toast.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.sheepEx.SheepExReqDealerInfoRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20024ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonSettingPresenter extends SettingConstactImpl {
    private final Context context;
    private final SettingConstact.View sView;
    /**
     * Backs the adapter; clicked positions index into this list, so the order of the adds in
     * initSettingData is the order on screen.
     */
    private List<HandsetSettingOption> beans=new ArrayList<>();
    /**
     * Holds the current progress dialog; showProgressDialog replaces it and dismissProgress closes
     * it.
     */
    private ProgressDialog bProgressDialog = null;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

    private ConfigBll configBll;
    private SheepDealerBll dealerBll;
    private ProductBll productBll;

    //定义handler对象
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 请求超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！",
                            Toast.LENGTH_SHORT);
                    break;
                case 2: // 返回请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！",
                            Toast.LENGTH_SHORT);
                    break;
                case 5: // 线程返回异常
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // For code 5, obj must be non-null, because its string becomes the toast text.
                    String errMsg = msg.obj.toString();

                    sView.showMsgToast(errMsg,
                            Toast.LENGTH_SHORT);
                    break;
                case 4: // 线程返回异常
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // Code 4 expects a Prot20001ResBean in obj, and its error code is added to the
                    // message.
                    Prot20001ResBean res20001 = (Prot20001ResBean) msg.obj;
                    sView.showMsgToast("请求失败 错误码："
                            + res20001.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 7: // 返回错误信息及错误码
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String errStr = msg.obj.toString();
                    // The number in arg1 is added straight after the obj text; for example, obj
                    // "code:" with arg1 12 shows "code:12".
                    sView.showMsgToast(errStr + msg.arg1,
                            Toast.LENGTH_SHORT);
                    break;


                case 3: // 请求产品信息成功
                    if (!checkViewAvailable()) {
                        return;
                    }

                    dismissProgress();

                    sView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);

                    break;

                //获取经销商信息失败
                case 44: //经销商信息请求失败

                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // Code 44 can arrive with a null obj; in that case a generic failure toast is
                    // shown instead of the error code text.
                    Prot20024ResBean res20024 = (Prot20024ResBean) msg.obj;
                    if (res20024 != null) {
                        sView.showMsgToast(
                                ThreadReqTools.getErrorMsg(res20024.getErrcode())+"错误码："+res20024.getErrcode(), Toast.LENGTH_SHORT);
                    }else {
                        sView.showMsgToast(
                                "请求经销商信息失败!", Toast.LENGTH_SHORT);
                    }



                    break;
                case 45: //请求成功但未获取到经销商信息
                    if (!checkViewAvailable()) {
                        return;
                    }

                    dismissProgress();
                    sView.showMsgToast("请求成功，但未获取到经销商信息", Toast.LENGTH_SHORT);
                    break;

                case 43: // 更新经销商信息成功
                    if (!checkViewAvailable()) {
                        return;
                    }

                    dismissProgress();

                    sView.showMsgToast("经销商信息更新成功", Toast.LENGTH_SHORT);

                    break;


                default:
                    break;
            }

        }
    };

    /**
     * start runs in the constructor, so the list and adapter are ready as soon as the presenter
     * exists.
     */
    public CommonSettingPresenter(SettingConstact.View sView, Context context){
        this.sView = sView;
        this.context=context;
        start();
    }
    @Override
    public void start() {

        if(!checkViewAvailable()){
            return;
        }
        //设备id配置模块
        configBll=new ConfigBll(context);
        initSettingData();

        SettingAdapter adapter = new SettingAdapter(beans);
        sView.setAdapter(adapter);

    }

    /**
     * Three options are added, so valid positions are 0 to 2: device ID, products, then dealers.
     */
    private void initSettingData() {
        //配置手持机id
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
        //更新产品列表
        beans.add(HandsetSettingOption.SETTING_UPDATE_PRODUCT_LIST_MODE);
        //更新经销商列表
        beans.add(HandsetSettingOption.SETTING_UPDATE_AGENCY_LIST_MODE);
    }

    @Override
    public boolean checkViewAvailable() {
        return !(sView==null||context==null);
    }

    @Override
    public void onItemClickListener(int position) {
        HandsetSettingOption option = beans.get(position);
        swithSettingOption(option);
    }

    /***隐藏进度条*****/
    public void dismissProgress() {
        //隐藏进度条
        if (bProgressDialog != null) {
            // Errors thrown while closing the dialog are caught and dropped, so a late message
            // cannot crash the Handler.
            try {
                DialogUtils
                        .dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }
    /**
     * 显示进度条
     */
    protected void showProgressDialog(String title, String msg) {

        // The previous dialog is passed in, and the returned one replaces the field, so
        // dismissProgress closes the latest dialog.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,title, msg,context);
    }

    private void swithSettingOption(HandsetSettingOption option) {

        switch (option) {
            // The mode-switch case is handled, but initSettingData never adds that option.
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                //切换手持机模板模式
                Intent intent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                //配置设备id
                intent = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_UPDATE_PRODUCT_LIST_MODE: //更新产品项

                //首先判断是否已经配置id，获取到id
                ConfigBean configBean=configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if(configBean!=null){

                    // The progress dialog is shown before the worker starts; the Handler cases
                    // close it when the result arrives.
                    showProgressDialog("提示","正在请求产品信息，请稍后……");
                    String deviceId=configBean.getDeviceId();
                    deviceId=ReadDeviceIDUtil.readScanDecrypt(deviceId);
                    // The decrypted ID is parsed as a long; Long.parseLong throws
                    // NumberFormatException on text that is not a valid long.
                    long id=Long.parseLong(deviceId);
                    // The worker runs on the shared pool and reports back only through mHandler.
                    ThreadPoolManager.getThreadPool().execute(new CommonUpdateProductListThread(mHandler,id, getProductBll()));

                }else {

                    //未配置id
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_AGENCY_LIST_MODE:  //更新经销商项

                // Reuses the configBean variable declared in the product case, since both cases
                // share one switch scope.
                configBean=configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if(configBean!=null){


                    // Only the dealer update checks the network before starting; the product
                    // update starts without this check.
                    if(!NetWorkUtils.isNetworkConnected(context)){
                        // 判断网络是否连接
                        DialogUtils.showSetNetDialog(context);
                        // Returning before showProgressDialog means no progress dialog is left
                        // open when the network is down.
                        return ;
                    }

                    showProgressDialog("提示","正在请求经销商信息，请稍后……");
                    String deviceId=configBean.getDeviceId();
                    deviceId=ReadDeviceIDUtil.readScanDecrypt(deviceId);
                    long id=Long.parseLong(deviceId);
                    ThreadPoolManager.getThreadPool().execute(new SheepExReqDealerInfoRunable(mHandler,id, getDealerBll()));

                }else {

                    //未配置id
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }

                break;
            default:
                break;
        }
    }




    //经销商查询bll
    private SheepDealerBll getDealerBll() {
        if(dealerBll==null){
            dealerBll=new SheepDealerBll(context);
        }
        return dealerBll;
    }

    private ProductBll getProductBll() {
        if(productBll==null){
            productBll=new ProductBll(context);
        }
        return productBll;
    }


    @Override
    public Handler getHandler() {
        // Returns null even though mHandler exists; the workers get mHandler directly, so their
        // results still arrive.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
