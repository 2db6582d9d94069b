/*
 * Drives the device ID configuration screen for one fixed handset mode. The constructor loads the
 * stored config for that mode and shows its decrypted ID. A scan click starts QR reading at once,
 * or first shows a warning dialog if a config already exists. Scan results come back through the
 * Handler and fill the edit text. completeClick then checks the entered ID, deletes the local
 * database, saves a new config for the mode and closes the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.chinatex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.DeviceIdConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.DeviceIdConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

public class ChinatexDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {

    private final Context context;
    private final DeviceIdConfigConstact.View dView;
    private ConfigBean currentConfig;
    private ConfigBll bll;
    /**
     * The same mode number is used for the query in start and for the ConfigBean saved in
     * completeClick, so reading and writing go to the same mode record.
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE;
    private TipsDialog tipsDialog;
    /**
     * Database file that completeClick deletes before it stores the new config.
     */
    private String dbName ="commonHandset.db";

    /**
     * This Handler is handed out by getHandler; message codes 10 and 13 are treated the same, and
     * both must carry the scanned text in obj.
     */
    private Handler mHandler = new Handler() {


        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:// 扫描成功
                case 13:
                    // Messages can arrive after the view is gone, so the check comes before any
                    // view call.
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dView.vibrate(100);
                    // The raw scanned text goes into the edit text unchanged, and only the label
                    // gets the decrypted form, so completeClick decrypts the edit text again.
                    String deviceId = msg.obj.toString();
                    dView.setEtText(deviceId);
                    String deviceIdDes = ReadDeviceIDUtil.readScanDecrypt(deviceId);
                    dView.setCurrentScanIdText(deviceIdDes);

                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * start runs inside the constructor, so the view must already accept setCurrentIdText when the
     * presenter is built.
     */
    public ChinatexDeviecIdConfigPresenter(DeviceIdConfigConstact.View dView, Context context) {
        this.dView = dView;
        this.context = context;
        start();
    }

    @Override
    public void start() {

        if (!checkViewAvailable()) {
            return;
        }

        //获取当前配置信息
        bll = new ConfigBll(context);
        // currentConfig stays null when no record exists for this mode, and scannerClick uses that
        // null to skip the warning dialog.
        currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
        if (currentConfig != null) {
            String id = currentConfig.getDeviceId();
            String deviceIdDes = ReadDeviceIDUtil.readScanDecrypt(id);
            dView.setCurrentIdText(deviceIdDes);
        }

    }

    @Override
    public boolean checkViewAvailable() {
        return !(dView == null || context == null);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void scannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
//        读取之前判断是否已经读取过
        if (currentConfig != null) {
            //弹窗提示
            showTipsDialog();
        } else {
            dView.readQRCode();
        }
    }

    /**
     * The dialog is created on the first call and reused after that; the text shows the decrypted
     * ID of the existing config.
     */
    private void showTipsDialog() {

        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        String deviceId = currentConfig.getDeviceId();
        String deviceIdDes = ReadDeviceIDUtil.readScanDecrypt(deviceId);
        String content = "已经存在配置过的设备：" + deviceIdDes + "\n\n重新配置后，将会删除本地所有数据\n\n" + "是否确认删除？";
        // Confirming only starts a new scan; the local data is deleted later, in completeClick.
        tipsDialog.setWarnView("警告", content, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                dView.readQRCode();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void completeClick() {
        if (!checkViewAvailable()) {
            return;
        }
        dView.showMsgToast("完成", Toast.LENGTH_SHORT);

        // The text is read from the view, so an ID that was typed in is treated the same as a
        // scanned one.
        String deviceId = dView.getEtText();
        if (StringUtils.isEmpty(deviceId)) {
            dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
        } else {

            String deviceDec = ReadDeviceIDUtil.readScanDecrypt(deviceId);
            // The decrypted text is split on PhoneScanner.splitStr, and only the first piece has
            // to be numeric for the ID to be accepted.
            String[] infos = deviceDec.split(PhoneScanner.splitStr);
            boolean state = StringUtils.isNumber(infos[0]);
            if (!state) {
                dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            } else {
                //先清空
                context.deleteDatabase(dbName);

                //保存配置信息
                bll.insertConfig(new ConfigBean(currentHandsetVersion, deviceId));
                dView.showMsgToast("设置设备id完成", Toast.LENGTH_SHORT);
                // 配置完成，关闭页面
                dView.finishPage();

            }
        }
    }

}
