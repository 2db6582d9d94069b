/*
 * Lets the user scan a device id for this handset mode and save it. The constructor loads any
 * stored config through ConfigBll and shows its decoded id. Scan results arrive as messages on
 * mHandler and fill both the input field and a decoded preview. scannerClick asks for confirmation
 * before a rescan when a config already exists, and completeClick validates the input, deletes the
 * local database and inserts a new ConfigBean. start must run before completeClick, because start
 * creates bll.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.yth;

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

public class YthDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {

    /**
     * The view and context are assigned before start runs, because start returns early through
     * checkViewAvailable while either one is null.
     */
    public YthDeviecIdConfigPresenter(DeviceIdConfigConstact.View dConstactView, Context context) {
        super();
        dView = dConstactView;
        this.context = context;
        start();
    }

    private final DeviceIdConfigConstact.View dView;
    private Context context;
    /**
     * 当前手持机版本编号，用于区分手持机版本
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_VERSION_MODE;

    /**
     * Name of the local database file that completeClick deletes before it saves a new id.
     */
    private String dbName ="ythHandset.db";
    /*当前id配置*/
    private ConfigBean currentConfig;
    private ConfigBll bll;
    //提示对话框
    private TipsDialog tipsDialog;

    @Override
    public void start() {

        if (!checkViewAvailable()) {
            return;
        }
        bll=new ConfigBll(context);
        // This is null when no id has been saved for this mode, and scannerClick relies on that
        // null to skip the overwrite warning.
        currentConfig=bll.queryConfigByHandsetMode(currentHandsetVersion);
        if (currentConfig!=null){
            // The id is stored in its scanned form and decoded only for display.
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }
        LogUtil.d("echo","currentConfig:"+currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * presenter must be created on a thread that has one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes are handled the same way. msg.obj is the raw scan text: the raw form
                // goes into the input field that completeClick later saves, and the decoded form
                // is shown as a preview.
                case 10:
                case 13:
                    if(!checkViewAvailable()){//////方法拦截空指针
                        return;
                    }
                    dView.vibrate(100);/////////振动提示
                    String result = msg.obj.toString();
                    dView.setEtText(result);//////////展示扫描结果
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(result));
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
        // When a config already exists, a rescan first asks for confirmation, since completing it
        // wipes the local data.
        if (currentConfig!=null){
            showTipsDialog();
        }else{
            dView.readQRCode();
        }
    }

    private void showTipsDialog() {
        // The dialog is created once and reused on later clicks.
        if (tipsDialog == null) {
            tipsDialog= new TipsDialog(context);
        }
        tipsDialog.show();
        String content = "已经存在配置过的设备：" + ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId())+"\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        tipsDialog.setWarnView("警告", content, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Confirming only starts a scan; nothing is deleted until completeClick succeeds.
                if (checkViewAvailable()) {//////方法拦截空指针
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
        if (StringUtils.isEmpty(etText)) {/////扫描判空
            dView.showMsgToast("设备ID不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // The input is decoded and split on PhoneScanner.splitStr only for validation, and the raw
        // text is what gets saved. For example, a decoded first segment of "123" passes, while
        // "abc" is rejected.
        String[] readScanDecrypt = ReadDeviceIDUtil.readScanDecrypt(etText).split(PhoneScanner.splitStr);
        if (!StringUtils.isNumber(readScanDecrypt[0])) {///////解密后的第一段必须是数字id
            dView.showMsgToast("请输入正确的ID", Toast.LENGTH_SHORT);
            return;
        }
        // The database is deleted only after validation passes, so a rejected id leaves the local
        // data untouched.
        context.deleteDatabase(dbName);//////////删除本地数据库
        bll.insertConfig(new ConfigBean(currentHandsetVersion,etText));//////保存当前手持机的设备id配置

        dView.showMsgToast("设置设备id完成", Toast.LENGTH_SHORT);
        dView.finishPage();//////////关闭页面

    }
}
