/*
 * Runs the settings list for the sheep-exchange handset version. start fills beans with two
 * options, configuring the device ID and updating the dealer list, and hands them to the view in a
 * SettingAdapter. A click maps the list position back to its option. The device-ID option opens
 * DeviceIdConfigActivity. The dealer option needs a stored config and a network connection, then
 * shows a progress dialog and runs SheepExReqDealerInfoRunable on the shared thread pool. That
 * runnable reports back through mHandler with message codes, and each handled code closes the
 * progress dialog and shows a toast. getHandler returns null, so mHandler, passed straight to the
 * runnable, is the only route for those results.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.sheepEx;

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
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.sheepEx.SheepExReqDealerInfoRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20024ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class SheepExSettingPresenter extends SettingConstactImpl {
    private final SettingConstact.View sView;
    private Context context;
    /**
     * List order is the on-screen order, so a click position indexes straight into this list.
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();
    private ProgressDialog bProgressDialog = null;
    private ConfigBll configBll;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO;
    private SheepDealerBll dealerBll;

    public SheepExSettingPresenter(SettingConstact.View mView, Context context) {
        this.sView = mView;
        this.context = context;
        // Calling start from the constructor ensures configBll exists before swithSettingOption
        // queries it.
        start();
    }


    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        configBll = new ConfigBll(context);
        //初始化设置界面数据
        initSettingData();
        SettingAdapter settingAdapter = new SettingAdapter(beans);
        sView.setAdapter(settingAdapter);
    }
    /**
     * Appends on each call, so running start twice would list every option twice.
     */
    private void initSettingData(){
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_AGENCY_LIST_MODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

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
        // A position outside beans throws IndexOutOfBoundsException.
        swithSettingOption(beans.get(position));
    }
    /**
     * 关闭进度对话框
     */
    public void dismissProgress() {
        // 关闭进度对话框
        if (bProgressDialog != null) {
            try {
                // Any exception while dismissing is swallowed, so a dialog whose window is already
                // gone does not crash the handler.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }


    /**
     * 显示进度对话框
     *
     * @param title   标题
     * @param message 信息
     */
    protected void showProgressDialog(String title, String message) {
        //显示等待对话框
        bProgressDialog = DialogUtils.showProgressDialog(
                bProgressDialog, title, message, context);
    }



    /**
     * Each handled code checks the view first, then closes the progress dialog opened in
     * swithSettingOption before showing a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 超时
                case 1: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    //关闭对话框
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                }
                break;
                // 请求失败
                case 2: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    //关闭对话框
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                }
                break;

                //显示消息内容和附带的数值
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The text and the number are joined directly; for example, obj "abc" with
                    // arg1 5 gives "abc5".
                    String msgInfo = msg.obj.toString() + msg.arg1;
                    sView.showMsgToast(msgInfo, Toast.LENGTH_SHORT);
                    break;

                //获取经销商信息成功
                case 43: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("经销商信息更新成功",Toast.LENGTH_SHORT);

                    break;
                }
                //获取经销商信息异常
                case 44: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // obj is expected to be a Prot20024ResBean or null; null falls back to a
                    // generic failure toast.
                    Prot20024ResBean resBean = (Prot20024ResBean) msg.obj;
                    if(resBean!=null){
                        // The readable error text comes from ThreadReqTools, and the raw code is
                        // appended after it.
                        String errMsg = ThreadReqTools.getErrorMsg(resBean.getErrcode());
                        sView.showMsgToast(errMsg+"错误码："+resBean.getErrcode(),Toast.LENGTH_SHORT);
                    }else{
                        sView.showMsgToast("请求经销商信息失败!",Toast.LENGTH_SHORT);
                    }

                    break;
                }

                //请求成功，但是没获取到经销商信息
                case 45:{
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求成功，但未获取到经销商信息",Toast.LENGTH_SHORT);

                    break;
                }

            }
        }

    };


    /**
     * 切换设置选项
     *
     * @param settingOption 选项类型
     */
    private void swithSettingOption(HandsetSettingOption settingOption) {
        // Options with no case here fall to default and do nothing.
        switch (settingOption) {
            //切换手机型号
            case SETTING_HANDSET_MODE_SWITCH_MODE: {
                Intent intent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intent);
            }
            break;
            //配置设备id
            case SETTING_CONFIG_DEVICE_ID_MODE: {
                Intent intent = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(intent);
                break;

            }
            //请求更新经销商信息
            case SETTING_UPDATE_AGENCY_LIST_MODE:{
                // The dealer request needs the stored device ID for this version; without one,
                // only a toast is shown.
                ConfigBean config = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if(config!=null){
                    // The network check comes before the progress dialog, so no dialog is left
                    // open when there is no connection.
                    if (!NetWorkUtils.isNetworkConnected(context)) {
                        DialogUtils.showSetNetDialog(context);
                        return;
                    }
                    showProgressDialog("提示", "正在请求经销商信息，请稍后……");
                    String deviceIdStr = config.getDeviceId();
                    // parseLong throws NumberFormatException unless the whole converted ID is a
                    // decimal long; for example, "1024" gives 1024L. This runs after the progress
                    // dialog is already showing.
                    long originID = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(deviceIdStr));
                    // The request runs off the main thread, and its outcome arrives only as
                    // messages to mHandler.
                    ThreadPoolManager.getThreadPool().execute(new SheepExReqDealerInfoRunable(mHandler,originID, getDealerBll()));

                }else{
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                }
                break;
            }



            default:
                break;
        }
    }

    private SheepDealerBll getDealerBll(){
        // Created on first dealer request and reused for later ones.
        if(dealerBll==null){
            dealerBll = new SheepDealerBll(context);
        }
        return dealerBll;
    }
}
