/*
 * Lets the user set the device ID for the farmers handset mode. On construction, start() loads the
 * stored config for that mode and shows its decrypted ID. Scan results come in through mHandler
 * and fill the edit field. If a config already exists, scannerClick() asks for confirmation before
 * scanning. completeClick() checks the entered ID, deletes a local database file, stores a new
 * config and closes the page. It relies on the ConfigBll that start() creates.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.commonfarmers;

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

public class CommonFarmersDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {

    private final DeviceIdConfigConstact.View dView;

    private Context context;


    //手持机版本
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private String dbName = "commonFarmersHandset.db";
    /**
     * Null when no config is stored for this mode; scannerClick() uses it to decide whether to
     * warn before scanning.
     */
    private ConfigBean currentConfig;

    public CommonFarmersDeviecIdConfigPresenter(DeviceIdConfigConstact.View dView,Context context) {
        this.dView = dView;
        this.context = context;
        start();

    }

    /**
     * Created in start(), so completeClick() needs start() to have run with an available view.
     */
    private ConfigBll bll;
    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        bll=new ConfigBll(context);
        currentConfig=bll.queryConfigByHandsetMode(currentHandsetVersion);
        // The stored ID is kept in its scanned form and decrypted only for display.
        if (currentConfig!=null)
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));

        LogUtil.d("echo", "currentConfig:" + currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context != null;

    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    //处理扫码结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both message codes are handled alike; msg.obj is the scanned text, which goes
                // raw into the edit field and decrypted into the scan label.
                case 10:
                case 13:

                    if (!checkViewAvailable())
                        return;

                    // 正常显示
                    dView.vibrate(100);
                    String deviceId = msg.obj.toString();
                    dView.setEtText(deviceId);
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(deviceId));
                    break;

            }
        }
    };

    private TipsDialog tipsDialog;


    @Override
    public void scannerClick() {
        if (!checkViewAvailable())
            return;

        // An existing config means a rescan replaces it, so the user is warned first.
        if (currentConfig!=null) {
            showTipsDialog();
        }else {
            dView.readQRCode();
        }
    }

    private void showTipsDialog() {
        // Created once and reused on later clicks.
        if (tipsDialog==null) {
            tipsDialog = new TipsDialog(this.context);
        }
        tipsDialog.show();


        String msg = "已经存在配置过的设备："+ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId())+"\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        tipsDialog.setWarnView("警告", msg, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Rechecks the view because the confirmation can come after the page has gone.
                if (!checkViewAvailable())
                return;
                dView.readQRCode();
            }
        });

    }

    @Override
    public void completeClick() {
        if (!checkViewAvailable())
            return;

        dView.showMsgToast("完成", Toast.LENGTH_SHORT);

        String idStr = dView.getEtText();

        // An empty field stops here, before anything is deleted.
        if (StringUtils.isEmpty(idStr)) {
            dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
            return;
        }

        String resultId = ReadDeviceIDUtil.readScanDecrypt(idStr);

        // Only the first part of the decrypted text must be numeric; for example, a decrypted
        // "1024" followed by the separator and more text gives id "1024".
        String[] idFarmers = resultId.split(PhoneScanner.splitStr);

        String id = idFarmers[0];
        if (!StringUtils.isNumber(id)) {
            dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            return;
        }


        // The database file is removed only after validation passes. The config saved next holds
        // the raw field text, not the decrypted ID, which start() decrypts again when the page is
        // next opened.
        context.deleteDatabase(dbName);
        //插入数据库
        bll.insertConfig(new ConfigBean(currentHandsetVersion,idStr));
        dView.showMsgToast("设置设备id完成",Toast.LENGTH_SHORT);
        //关闭页面
        dView.finishPage();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
