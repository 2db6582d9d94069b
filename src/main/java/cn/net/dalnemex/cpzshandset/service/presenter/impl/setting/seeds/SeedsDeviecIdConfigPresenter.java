/*
 * Lets the user record a device ID for the seed handset mode by scanning, and shows the stored and
 * scanned IDs. On completion it deletes the local database seedsHandset.db and then inserts the
 * new configuration. The constructor calls start, which loads any existing ConfigBean into
 * currentConfig. Scan results reach mHandler, which the view gets through getHandler, and fill the
 * view. scannerClick scans at once when nothing is stored and otherwise asks for confirmation
 * through a reused TipsDialog. completeClick checks the edit text, then deletes, inserts and
 * closes the page, in that order.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.seeds;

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

/**
 * 种子版本的手持机扫码配置
 */

public class SeedsDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {
    private Context context;
    private final DeviceIdConfigConstact.View dView;
    private ConfigBll bll;
    //配置的手机类型
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_SEED_VERSION_MODE;
    /**
     * Set only in start, so a scan or confirmation later in the page's life does not change it.
     */
    private ConfigBean currentConfig;
    private TipsDialog tipsDialog;
    /**
     * Name passed to Context.deleteDatabase in completeClick; it is removed whenever a valid ID is
     * saved.
     */
    private String dbName = "seedsHandset.db";

    /**
     * mHandler is already initialized when start runs from here. The Handler binds to the
     * constructing thread's Looper, so the presenter must be built on a thread that has one.
     */
    public SeedsDeviecIdConfigPresenter(DeviceIdConfigConstact.View dView, Context context) {
        this.dView = dView;
        this.context = context;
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
            // The stored ID is shown in its readScanDecrypt form, the same form the scan label
            // uses.
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }
    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 10 and 13 share one path; any other what value does nothing.
            switch (msg.what) {
                //扫码结果
                case 10:
                case 13:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dView.vibrate(100);
                    // The raw text is kept in the edit field because completeClick validates and
                    // stores that field, while the label shows its readScanDecrypt form.
                    String string = msg.obj.toString();
                    dView.setEtText(string);
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(string));
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 点击扫描
     */
    @Override
    public void scannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // An existing configuration leads to the confirmation dialog, whose confirm button starts
        // the same scan.
        if (currentConfig == null) {
            //自动扫描一次二维码
            dView.readQRCode();
        } else {
            showTipsDialog();
        }
    }

    @Override
    public void completeClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Shown before validation, so it also appears when the input is then rejected.
        dView.showMsgToast("完成", Toast.LENGTH_SHORT);
        //1.校验设备id信息
        String etText = dView.getEtText();
        if (StringUtils.isEmpty(etText)) {
            dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
            return;
        }
        //校验idcode是否全是数字
        String s = ReadDeviceIDUtil.readScanDecrypt(etText);
        // splitStr is used as a regular expression, and only the first segment must be numeric, so
        // "123" plus the separator plus any text passes while "12a" fails.
        String[] split = s.split(PhoneScanner.splitStr);
        String s1 = split[0];
        if (!StringUtils.isNumber(s1)) {
            dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            return;
        }
        //2.删除数据库，并保存信息
        context.deleteDatabase(dbName);
        // The insert comes after the database deletion and stores the raw edit text; the page
        // closes only once both calls have returned.
        bll.insertConfig(new ConfigBean(currentHandsetVersion, etText));
        //3.提示完成信息,关闭界面
        dView.showMsgToast("设置设备id完成", Toast.LENGTH_SHORT);
        dView.finishPage();
    }

    /**
     * 弹出提示框,已经扫描过二维码,需要用户确定重新配置,清空所有码类
     */
    private void showTipsDialog() {
        // Created on first use; later prompts reuse the same dialog.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        // The dialog is shown and then given fresh content and a fresh listener on each call.
        tipsDialog.show();
        String content = "已经存在配置过的设备：" + ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()) + "\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        tipsDialog.setWarnView("警告", content, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Checked again because this runs when the user confirms, later than
                // showTipsDialog.
                if (!checkViewAvailable()) {
                    return;
                }
                dView.readQRCode();
            }
        });
    }
}
