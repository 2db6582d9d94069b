/*
 * Configures the device ID stored for one handset mode and keeps the screen in step with it. On
 * construction it loads any saved config for the mode and shows its decrypted ID. A scan click
 * starts a QR read at once, or first asks for confirmation when a config already exists. Scan
 * results arrive through the handler and fill the input field. The complete click validates that
 * field, saves it as a new config and closes the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythLogin;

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

public class YthLoginDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {

    private final DeviceIdConfigConstact.View dView;
    private ConfigBll bll;
    private TipsDialog tipsDialog;

    private ConfigBean currentConfig;
    private Context context;


    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE;
    private String dbName = "ythLoginShipmentHandset.db";

    /**
     * Calling start here loads the saved config before any click arrives; if the view or context
     * is null, bll is never created.
     */
    public YthLoginDeviecIdConfigPresenter(DeviceIdConfigConstact.View dView,Context context){
        this.dView = dView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        bll = new ConfigBll(context);
        // Only the config for this presenter's handset mode is read; a null result means none
        // exists, and then scannerClick skips the warning.
        currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
        if (currentConfig!=null){
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }

        LogUtil.d("echo","currentConfig:"+currentConfig);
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
        if (!checkViewAvailable())
            return;
        if (currentConfig != null) {
            showTipsDialog();
        }else {
            dView.readQRCode();
        }
    }

    private void showTipsDialog() {
        // The dialog is built on the first warning and reused on later clicks.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        String msg = "已经存在配置过的设备："+ ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId())+"\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        tipsDialog.setWarnView("警告",msg,false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (checkViewAvailable())
                    dView.readQRCode();
            }
        });
    }

    @Override
    public void completeClick() {
        if (!checkViewAvailable())
            return;
        dView.showMsgToast("完成", Toast.LENGTH_SHORT);
        String id= dView.getEtText();
        if (StringUtils.isEmpty(id)){
            dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
            return;
        }else if (!StringUtils.isNumber(ReadDeviceIDUtil.readScanDecrypt(id).split(PhoneScanner.splitStr)[0])){
            dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            return;
        }
        // This relies on bll having been set by start.
        bll.insertConfig(new ConfigBean(currentHandsetVersion,id));
        dView.showMsgToast("设置设备id完成", Toast.LENGTH_SHORT);
        dView.finishPage();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            switch (msg.what){
                // scan result messages
                case 10:
                case 13:
                    if(!checkViewAvailable())return;
                    dView.vibrate(100);
                    // msg.obj must be non-null; its raw text fills the field, while the decrypted
                    // form is shown as the scanned ID.
                    String finalCode = msg.obj.toString();
                    dView.setEtText(finalCode);
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(finalCode));
            }

        };
    };
}
