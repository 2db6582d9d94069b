/*
 * Runs the device ID setup screen for the KIA product line handset mode. The constructor calls
 * start, which loads and displays any ID already stored for that mode. Scan results posted to
 * getHandler's handler fill the edit field with raw text and show its decoded form. completeClick
 * validates the field, deletes kia.db and inserts a new ConfigBean. If an ID already exists,
 * scannerClick shows a warning dialog and only rescans after confirmation.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.kia;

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

public class KIADeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {

    private final DeviceIdConfigConstact.View dView;
    private Context context;
    private ConfigBll bll;
    /**
     * Existing config for this mode, or null. It decides in scannerClick whether the overwrite
     * warning appears, and it is read only once, in start.
     */
    private ConfigBean currentConfig;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE;
    private TipsDialog tipsDialog;
    /**
     * Local database removed by completeClick before the new ID is saved, which is the data loss
     * the warning dialog describes.
     */
    private String dbName = "kia.db";

    public KIADeviecIdConfigPresenter(DeviceIdConfigConstact.View dView, Context context) {
        this.dView = dView;
        this.context = context;
        start();
    }
    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // bll is created only after the view and context check passes; every other method repeats
        // that check before touching it.
        bll = new ConfigBll(context);
        currentConfig = bll.queryConfigByHandsetMode(currentHandsetVersion);
        if (currentConfig!=null)
        {
            // Stored IDs are kept in scanned form and pass through
            // ReadDeviceIDUtil.readScanDecrypt each time they are shown.
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }
        LogUtil.d("handset","currentConfig:"+currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context!=null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * The no-argument Handler constructor ties this handler to the constructing thread's Looper,
     * so construction must happen on such a thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // scanned barcode messages
                case 10:
                case 13:
                    if (!checkViewAvailable()) return;
                    dView.vibrate(100);
                    // msg.obj must not be null, since toString is called on it. The edit field
                    // gets the raw text, which is what completeClick stores.
                    String str = msg.obj.toString();
                    dView.setEtText(str);
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(str));
                    break;
            }
        }
    };

    @Override
    public void scannerClick() {
        if (!checkViewAvailable()) return;
        if (currentConfig!=null)
        {
            showTipsDialog();
        }else {
            dView.readQRCode();
        }
    }

    private void showTipsDialog() {
        if (tipsDialog == null)
        {
            // The dialog is built on first use and reused afterwards.
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        String tips = "已经存在配置过的设备："+ ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()) +"\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        tipsDialog.setWarnView("警告",tips,false,new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Confirmation only opens the scanner; local data stays until completeClick passes
                // validation.
                if (checkViewAvailable()){
                    dView.readQRCode();
                }
            }
        });
    }

    @Override
    public void completeClick() {
        if (!checkViewAvailable()) return;
        // Shown before validation, so it appears even when the checks below reject the input.
        dView.showMsgToast("完成",Toast.LENGTH_SHORT);
        String str = dView.getEtText();
        if (StringUtils.isEmpty(str))
        {
            dView.showMsgToast("设备ID不能为空",Toast.LENGTH_SHORT);
            return;
        }
        // Only the first piece of the decoded text, split on PhoneScanner.splitStr, must pass
        // StringUtils.isNumber. If no separator occurs, that piece is the whole decoded text.
        if (!StringUtils.isNumber(ReadDeviceIDUtil.readScanDecrypt(str).split(PhoneScanner.splitStr)[0]))
        {
            dView.showMsgToast("请输入正确的ID",Toast.LENGTH_SHORT);
            return;
        }
        //数据库保存配置id
        context.deleteDatabase(dbName);
        // The raw field text is stored and decoded again when read. The database is deleted first
        // so that nothing tied to the previous device remains.
        bll.insertConfig(new ConfigBean(currentHandsetVersion,str));
        dView.showMsgToast("设置设备id完成",Toast.LENGTH_SHORT);
        dView.finishPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
