/*
 * Presenter for the device-id setup page in liqueur handset mode. The constructor calls start,
 * which loads the stored config for this mode and shows its decrypted id. A scan button press
 * either scans right away or, if an id is already stored, first shows a warning dialog whose
 * confirm button starts the scan. Scan results arrive through mHandler and fill the edit field.
 * completeClick checks the entered id, deletes the local database, stores the new config and
 * closes the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.liqueur;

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

public class LiqueurDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {
    private final DeviceIdConfigConstact.View dView;
    private Context context;
    private ConfigBean currentConfig;
    /**
     * Mode key used both to look up the config in start and to store the new one in completeClick,
     * so both work on the same record.
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;
    private TipsDialog tipsDialog;
    private ConfigBll bll;
    private String dbName = "liqueurHandset.db";

    public LiqueurDeviecIdConfigPresenter(DeviceIdConfigConstact.View dView, Context context) {
        this.dView = dView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        // bll is only created when the view and context are present; completeClick runs the same
        // check first, so bll is always set by the time it inserts.
        if (!checkViewAvailable()) return;
        bll = new ConfigBll(context);

        this.currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
        if (currentConfig != null) {
            // The stored id is kept in its scanned form and decrypted only for display.
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }
        LogUtil.d("echo", "currentConfig:" + currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context != null;
    }

    /**
     * Field initialisers run before the constructor body, so the handler exists before start runs.
     * Messages with what 10 or 13 carry the scanned text in obj: the raw text goes into the edit
     * field and the decrypted text into the scan label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //条形码 二维码
                case 10:
                case 13:
                    if (!checkViewAvailable()) return;
                    dView.vibrate(100);
                    String deviceId = msg.obj.toString();

                    dView.setEtText(deviceId);
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(deviceId));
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
        // An existing config means rescanning will replace it, so the user must confirm in the
        // dialog before the scan starts.
        if (currentConfig != null) {
            showTipsDialog();
        } else {
            dView.readQRCode();
        }
    }

    /**
     * 显示提示框
     */
    private void showTipsDialog() {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        String alert = "已经存在配置过的设备：" + ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()) + "\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        tipsDialog.setWarnView("警告", alert, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (!checkViewAvailable()) return;
                dView.readQRCode();
            }
        });
    }

    @Override
    public void completeClick() {
        if (!checkViewAvailable()) return;
        dView.showMsgToast("完成", Toast.LENGTH_SHORT);
        String deviceId = dView.getEtText();

        if (StringUtils.isEmpty(deviceId)) {
            dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
            return;
        }
        String deviceDec = ReadDeviceIDUtil.readScanDecrypt(deviceId);
        // The check only looks at the text before the first PhoneScanner.splitStr. For example, a
        // first segment of "123" passes and "A1" fails.
        boolean pass = StringUtils.isNumber(deviceDec.split(PhoneScanner.splitStr)[0]);
        if (!pass) {
            dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            return;
        }
        // Deletion runs only after both checks pass, so a rejected id leaves local data untouched.
        // The config keeps the undecrypted text exactly as entered.
        context.deleteDatabase(dbName);

        ConfigBean configBean = new ConfigBean(currentHandsetVersion, deviceId);
        bll.insertConfig(configBean);

        dView.showMsgToast("设置设备id" + "完成", Toast.LENGTH_SHORT);
        dView.finishPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
