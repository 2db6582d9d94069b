/*
 * Presenter for the device-ID configuration screen of the handset mode held in
 * currentHandsetVersion. The constructor calls start(), which loads the stored ConfigBean for that
 * mode and shows its decrypted ID. Scan results arrive on mHandler, which fills the edit box with
 * the raw scanned text and shows its decrypted form. scannerClick() either starts a scan at once
 * or, when a config already exists, first shows a warning dialog whose confirm button starts the
 * scan. completeClick() checks the edit-box text and saves it as the new config for this mode.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythPunit;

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

public class YthPunitDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {

    /**
     * Both this view and the context must be non-null for checkViewAvailable() to pass, and every
     * entry point checks that first.
     */
    private final DeviceIdConfigConstact.View dView;

    private Context context;
    private ConfigBll bll;

    //当前配置的信息
    private ConfigBean currentConfig;
    //配置信息，弹窗
    private TipsDialog tipsDialog;


    public YthPunitDeviecIdConfigPresenter(DeviceIdConfigConstact.View view, Context context) {
        this.dView = view;
        this.context = context;

        // start() runs inside the constructor, so currentConfig is loaded before any click handler
        // reads it; if the view or context is null, start() returns early and bll and
        // currentConfig stay null.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;

        bll = new ConfigBll(context);
        // A null result means no device ID has been stored for this mode yet; scannerClick() uses
        // this to decide whether to warn before scanning.
        currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
        if (currentConfig != null) {
            // The stored ID keeps its scanned, encrypted form and is decrypted only for display.
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }

        LogUtil.d("echo", "currentConfig:" + currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context != null;
    }

    /**
     * Field initializers run before the constructor body, so this value is already set when the
     * constructor's start() call reads it.
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE;

    /**
     * Codes 10 and 13 are handled the same way; any other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10: //摄像头识别
                case 13: //键盘数据
                    if (!checkViewAvailable()) return;
                    dView.vibrate(100);

                    // The edit box keeps the raw encrypted text, because completeClick() decrypts
                    // it again and stores it unchanged.
                    String codeValue = msg.obj.toString();
                    dView.setEtText(codeValue);
                    //解密
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(codeValue));
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void scannerClick() {
        if (!checkViewAvailable()) return;

        if (currentConfig != null) {
            showTipsDialog();
        } else {
            dView.readQRCode();
        }
    }

    /**
     * 已有配置时，提示重新配置会删除本地数据
     */
    private void showTipsDialog() {
        // The dialog is created once and reused on later clicks.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        String protMsg = "已经存在配置过的设备：" + ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId())
                + "\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";

        // The confirm callback runs later, so it checks the view again before asking for a scan.
        tipsDialog.setWarnView("警告", protMsg, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (!checkViewAvailable()) return;
                dView.readQRCode();
            }
        });
    }

    /**
     * 完成
     */
    @Override
    public void completeClick() {
        if (!checkViewAvailable()) return;
        // This toast appears on every call, before the ID is checked.
        dView.showMsgToast("完成", Toast.LENGTH_SHORT);

        String etId = dView.getEtText();
        if (StringUtils.isEmpty(etId)) {
            dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
            return;
        } else {
            // The ID counts as valid only if the first field of the decrypted text, split on
            // PhoneScanner.splitStr, is a number.
            String eString = ReadDeviceIDUtil.readScanDecrypt(etId);
            String[] sPlit = eString.split(PhoneScanner.splitStr);
            if (StringUtils.isNumber(sPlit[0])) {
                //插入配置id
                bll.insertConfig(new ConfigBean(currentHandsetVersion, etId));

                dView.showMsgToast("设置设备id完成", Toast.LENGTH_SHORT);
                dView.finishPage();
            } else {
                dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
