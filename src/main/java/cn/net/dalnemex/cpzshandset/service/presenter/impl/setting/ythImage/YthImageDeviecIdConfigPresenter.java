/*
 * Lets the user set the device ID for the handset mode in currentHandsetVersion. The constructor
 * calls start(), which loads the stored ConfigBean for that mode and shows its decrypted ID. A
 * scan press opens the QR reader at once when no config exists; otherwise it first shows a warning
 * dialog whose confirm button opens the reader. Scanned text arrives through the Handler from
 * getHandler() and fills the edit field. completeClick() then validates that text, deletes the
 * local database file and inserts a new ConfigBean before closing the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythImage;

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

public class YthImageDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {

    private TipsDialog tipsDialog;
    /**
     * Built only when start() passes the view check; completeClick() makes the same check first,
     * so it never reaches a null bll.
     */
    private ConfigBll bll;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE;
    /**
     * Null when no config exists for this mode; scannerClick() uses this to decide whether the
     * warning dialog is needed.
     */
    private ConfigBean currentConfig;
    private final DeviceIdConfigConstact.View dView;
    private Context context;

    /**
     * Local database file that completeClick() deletes before saving the new config.
     */
    private String dbName= "ythImageHandset.db";

    public YthImageDeviecIdConfigPresenter(DeviceIdConfigConstact.View view,Context obj) {
        this.dView = view;
        this.context = obj;
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable())return;
        bll = new ConfigBll(context);
        // Stored IDs are kept as scanned, so they pass through readScanDecrypt before display.
        currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
        if(currentConfig != null) {
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }
        LogUtil.d("echo", "currentConfig:"+currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void scannerClick() {
        if(!checkViewAvailable())return;
        // With an existing config, rescanning goes through the confirmation dialog, because saving
        // a new ID deletes the local database.
        if(currentConfig != null)
            showTipsDialog();
        else
            dView.readQRCode();
    }

    private void showTipsDialog(){
        // Created on first use and reused on later clicks.
        if(tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        StringBuilder builder = new StringBuilder();
        builder.append("\u5df2\u7ecf\u5b58\u5728\u914d\u7f6e\u8fc7\u7684\u8bbe\u5907\uff1a");
        builder.append(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        builder.append("\n\n\u91cd\u65b0\u914d\u7f6e\u540e\uff0c\u5c06\u4f1a\u5220\u9664\u672c\u5730\u6240\u6709\u6570\u636e\n\n\u662f\u5426\u786e\u8ba4\u5220\u9664\uff1f");
        tipsDialog.setWarnView("\u8b66\u544a", builder.toString(),
                false, new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        // The view is checked again at click time, because this callback runs
                        // after showTipsDialog() has returned.
                        if(!checkViewAvailable()) return;
                        dView.readQRCode();
                    }
                });
    }

    @Override
    public void completeClick() {
        if(!checkViewAvailable())return;
        dView.showMsgToast("\u5b8c\u6210", Toast.LENGTH_SHORT);
        String id = dView.getEtText();
        if(StringUtils.isEmpty(id)) {
            dView.showMsgToast("\u8bbe\u5907ID\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT);
            return;
        }
        // Only the first field of the decrypted text, split on PhoneScanner.splitStr, is checked,
        // and it must be numeric. For example, "1234" followed by the separator and more text
        // passes, while a non-numeric first field is rejected.
        String s=ReadDeviceIDUtil.readScanDecrypt(id);
        String[] arrayStr=s.split(PhoneScanner.splitStr);
        if(!(StringUtils.isNumber(arrayStr[0])))
        {
            dView.showMsgToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684ID", Toast.LENGTH_SHORT);
            return;
        }
        //删除本地数据库后保存新的设备配置
        context.deleteDatabase(dbName);
        // The raw edit text is saved, not the decrypted form, matching what start() decrypts on
        // the next load.
        bll.insertConfig(new ConfigBean(currentHandsetVersion,id));
        dView.showMsgToast("\u8bbe\u7f6e\u8bbe\u5907id\u5b8c\u6210", Toast.LENGTH_SHORT);
        dView.finishPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //扫码结果
                case 10:
                case 13:
                    // For codes 10 and 13, msg.obj holds the scanned string. The raw value goes
                    // into the edit field for completeClick(); the decrypted value is only
                    // displayed.
                    if(!checkViewAvailable())return;
                    dView.vibrate(100);
                    String result = msg.obj.toString();
                    dView.setEtText(result);
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(result));
                    break;
                default:
                    break;
            }
        }
    };

}
