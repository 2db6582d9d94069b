/*
 * Lets the user bind this handset to a device id in the liqueur SFY handset mode. On construction
 * it loads any saved config for that mode and shows its decrypted id. scannerClick asks for
 * confirmation first when a config already exists, then the view scans a QR code. Scan results
 * arrive through the handler and fill both the input box and a decrypted preview. completeClick
 * checks the entered text, drops the local database, stores the new config and closes the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.liqueurSFY;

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

public class LiqueurSFYDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {
    private final DeviceIdConfigConstact.View dView;
    private Context context;
    private ConfigBll bll;
    private ConfigBean currentConfig;
    /**
     * Fixed mode key used both to look up and to save the config, so a config saved by
     * completeClick is the one start() finds next time.
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;
    /**
     * Name of the local database that completeClick deletes before saving a new id.
     */
    private String dbName = "liqueurSFYHandset.db";
    private TipsDialog tipsDialog;

    /**
     * start() runs at the end of the constructor; by then the field initializers (mode, database
     * name, handler) have already run.
     */
    public LiqueurSFYDeviecIdConfigPresenter(DeviceIdConfigConstact.View dView, Context context) {
        this.dView = dView;
        this.context = context;
        this.start();
    }

    @Override
    public void start() {
        if (!this.checkViewAvailable()) {
            return;
        }
        this.bll = new ConfigBll(this.context);
        // Null when no id has been saved for this mode; scannerClick and showTipsDialog use that
        // to decide whether a warning is needed.
        this.currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
        if (this.currentConfig != null) {
            this.dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(this.currentConfig.getDeviceId()));
        }
        LogUtil.d("echo", "currentConfig:" + this.currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        if (this.dView == null || context == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Created during construction without an explicit Looper, so it delivers on the thread that
     * built the presenter. Codes 10 and 13 take the same path, and msg.obj must be non-null
     * because toString() is called on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                case 13:
                    if (!LiqueurSFYDeviecIdConfigPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYDeviecIdConfigPresenter.this.dView.vibrate(100);
                    String deviceId = msg.obj.toString();
                    // 1：将扫描到的原始内容显示到输入框中
                    LiqueurSFYDeviecIdConfigPresenter.this.dView.setEtText(deviceId);
                    // 2：同时将解密后的ID显示出来
                    LiqueurSFYDeviecIdConfigPresenter.this.dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(deviceId));
                    break;
                default:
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
        if (!checkViewAvailable()) {
            return;
        }
        // With an existing config the user has to confirm in the dialog first, because saving a
        // new id later wipes local data; otherwise scanning starts at once.
        if (this.currentConfig != null) {
            showTipsDialog();
        } else {
            this.dView.readQRCode();
        }

    }

    private void showTipsDialog() {
        // The dialog is created on the first warning and reused on later clicks.
        if (this.tipsDialog == null) {
            this.tipsDialog = new TipsDialog(this.context);
        }
        this.tipsDialog.show();
        String message = "已经存在配置过的设备：" + ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()) + "\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        // Scanning only starts from sureClick; closing the dialog any other way leaves the current
        // config as it was.
        this.tipsDialog.setWarnView("警告", message, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (LiqueurSFYDeviecIdConfigPresenter.this.checkViewAvailable()) {
                    LiqueurSFYDeviecIdConfigPresenter.this.dView.readQRCode();
                }
            }
        });

    }

    @Override
    public void completeClick() {
        if (!checkViewAvailable()) {
            return;
        }
        this.dView.showMsgToast("完成", Toast.LENGTH_SHORT);
        String deviceId = this.dView.getEtText();
        if (StringUtils.isEmpty(deviceId)) {
            this.dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // The entered text is decrypted and split on PhoneScanner.splitStr, and only the first
        // segment has to be numeric: a decrypted "123" + separator + "abc" gives firstId "123",
        // which passes.
        String text = ReadDeviceIDUtil.readScanDecrypt(deviceId);
        String[] split = text.split(PhoneScanner.splitStr);
        String firstId = split[0];
        if (!StringUtils.isNumber(firstId)) {
            this.dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            return;
        }
        // The database is removed before the insert. The raw, still encrypted input is what gets
        // stored, which matches start() decrypting getDeviceId() when it reads the config back.
        this.context.deleteDatabase(this.dbName);
        this.bll.insertConfig(new ConfigBean(currentHandsetVersion, deviceId));
        this.dView.showMsgToast("设置设备id完成", Toast.LENGTH_SHORT);
        this.dView.finishPage();
    }
}
