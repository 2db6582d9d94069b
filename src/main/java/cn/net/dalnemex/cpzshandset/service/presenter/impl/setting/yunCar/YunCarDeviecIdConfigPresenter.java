/*
 * Drives the device-ID setup screen for the yun-car handset mode. On construction it loads any
 * stored config for that mode and shows its decrypted ID. A scan request either opens the view's
 * QR reader directly or, when a config already exists, shows a warning dialog first. Scan results
 * arrive through the Handler and fill the input field. Completing checks the entered text, deletes
 * the local database and stores the raw, still-encrypted text as the new config before closing the
 * page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.yunCar;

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

public class YunCarDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {

    private final DeviceIdConfigConstact.View dView;
    private Context context;

    private ConfigBll bll;

    /**
     * Loaded in start; null means no device is configured yet, and scannerClick uses this to
     * decide whether to warn first.
     */
    private ConfigBean currentConfig;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE;
    private String dbName = "yunCarHandset.db";

    private TipsDialog tipsDialog;

    public YunCarDeviecIdConfigPresenter(DeviceIdConfigConstact.View dView, Context context) {
        this.dView = dView;
        this.context = context;
        // start runs from the constructor, so bll and currentConfig are set only if view and
        // context were non-null here.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        bll = new ConfigBll(context);
        currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
        if (currentConfig != null) {
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }
        LogUtil.d("echo", "currentConfig:" + currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context != null;
    }

    @Override
    public void scannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        if (currentConfig != null) {
            //是否提示用户清空本地数据
            showTipsDialog();
        } else {
            dView.readQRCode();
        }
    }

    /**
     * The dialog is created once and reused; its text is rebuilt on each call from the current
     * config, and only the confirm callback opens the QR reader.
     */
    private void showTipsDialog() {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        String content = "已经存在配置过的设备：" + ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()) + "\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        tipsDialog.setWarnView("警告", content, false, new TipsDialog.DSure() {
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
        String etText = dView.getEtText();
        if (StringUtils.isEmpty(etText)) {
            dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // Only the first part of the decrypted text, split on the scanner separator, must be
        // numeric, so a decrypted value of 123, the separator and x passes with id 123; the saved
        // value is still the raw encrypted etText.
        String deviceDec = ReadDeviceIDUtil.readScanDecrypt(etText);
        String id = deviceDec.split(PhoneScanner.splitStr)[0];
        if (!StringUtils.isNumber(id)) {
            dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            return;
        }

        //清空本地数据库
        context.deleteDatabase(dbName);

        bll.insertConfig(new ConfigBean(currentHandsetVersion, etText));
        dView.showMsgToast("设置设备id完成", Toast.LENGTH_SHORT);
        dView.finishPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // scan success messages
                case 10:
                case 13:
                    if (!checkViewAvailable()) {
                        break;
                    }
                    dView.vibrate(100);
                    // msg.obj is the encrypted scan text: the raw form goes into the field that
                    // completeClick reads, and the decrypted form is only displayed.
                    String code = msg.obj.toString();
                    dView.setEtText(code);
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(code));
                    break;
            }
        }
    };
}
