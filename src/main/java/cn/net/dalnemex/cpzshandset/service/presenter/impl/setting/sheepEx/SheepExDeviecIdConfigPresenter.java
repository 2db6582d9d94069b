/*
 * Runs the device-ID configuration screen for the sheep-exchange handset version. The constructor
 * calls start, which loads the stored config for that version and shows its ID after passing it
 * through ReadDeviceIDUtil.readScanDecrypt. scannerClick goes straight to QR reading when nothing
 * is stored, and otherwise first asks for confirmation in a warning dialog. Scan results come back
 * through mHandler and fill the edit text. completeClick then checks that text and saves it as a
 * new ConfigBean before closing the page. currentConfig, loaded once in start, decides whether the
 * warning appears.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.sheepEx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.DeviceIdConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.DeviceIdConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

public class SheepExDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {
    private final DeviceIdConfigConstact.View dView;
    private Context context;
    private ConfigBll bll;
    //当前配置的设备ID信息
    private ConfigBean currentConfig;
    private TipsDialog tipsDialog;
    /**
     * Version key used both to look up the stored config in start and to tag the new one in
     * completeClick.
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO;
    private String dbName = "sheepExHandset.db";

    public SheepExDeviecIdConfigPresenter(DeviceIdConfigConstact.View mView, Context context) {
        this.dView = mView;
        this.context = context;
        // start runs here so bll and currentConfig are set before any click; completeClick relies
        // on bll being non-null.
        start();
    }


    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        bll = new ConfigBll(context);
        // Null when this version has no stored config; the view then keeps its default text and
        // scannerClick skips the warning.
        currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
        if(currentConfig!=null){
            // The stored ID is kept in its scanned form and only converted for display.
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }
        LogUtil.d("echo","currentConfig:"+currentConfig);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        // Scanner code posts its results to this handler, so messages 10 and 13 reach the view
        // through it.
        return mHandler;
    }


    /**
     * 重写主线程handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //扫码结果
                case 10:
                case 13: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    //设备振动,给用户提示
                    dView.vibrate(100);
                    // msg.obj must be non-null here; the raw scanned string goes into the edit
                    // text so completeClick stores exactly what was scanned.
                    String deviceIdStr = msg.obj.toString();
                    dView.setEtText(deviceIdStr);
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(deviceIdStr));
                }
                break;
                default:
                    break;
            }

        }
    };


    @Override
    public void scannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        //如果存在配置
        if (currentConfig != null) {
            // Only the dialog's confirm button reaches readQRCode, so an existing config is never
            // replaced without the user agreeing.
            showTipsDialog();
            //如果不存在配置
        } else {
            dView.readQRCode();
        }

    }

    /**
     * 显示确认提示框
     */
    private void showTipsDialog() {
        // Created on first use and reused on later clicks.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // currentConfig is non-null here because scannerClick only calls this when a config
        // exists.
        String info = "已经存在配置过的设备：" + ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()) + "\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        tipsDialog.setWarnView("警告", info, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (checkViewAvailable()) {
                    dView.readQRCode();
                }
            }
        });
    }

    @Override
    public void completeClick() {
        if (!checkViewAvailable()) {
            return;
        }
        dView.showMsgToast("完成", Toast.LENGTH_SHORT);
        String deviceId = dView.getEtText();
        if (StringUtils.isEmpty(deviceId)) {
            dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // The edit text is converted, split on PhoneScanner.splitStr, and the first piece must be
        // numeric; for example, a converted "1024" followed by the separator and more text passes,
        // while "abc" shows the error toast.
        if (!StringUtils.isNumber(ReadDeviceIDUtil.readScanDecrypt(deviceId).split(PhoneScanner.splitStr)[0])) {
            dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            return;
        }
        // Stores the unconverted text, matching the form that start later converts for display.
        bll.insertConfig(new ConfigBean(currentHandsetVersion,deviceId));
        dView.showMsgToast("设置设备id完成", Toast.LENGTH_SHORT);
        dView.finishPage();

    }
}
