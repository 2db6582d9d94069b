/*
 * Lets the user set the device ID for the universal egg handset mode. The constructor calls start,
 * which loads the stored config for that mode and shows its decrypted ID. Scan results reach
 * mHandler and fill the text field plus a decrypted preview. scannerClick asks for confirmation
 * first if a config already exists. completeClick checks the entered text, deletes the local
 * database and saves the raw text as the new config. bll is only created in start, so
 * completeClick relies on start having passed the view check.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.commonEgg;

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

public class CommonEggDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {
    private final DeviceIdConfigConstact.View dView;
    private Context context;
    private ConfigBll bll;
    /**
     * Null until a config exists for this mode; scannerClick uses this to decide whether to warn
     * before rescanning.
     */
    private ConfigBean currentConfig;
    private TipsDialog tipsDialog;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private String dbName = "commonEggHandset.db";

    public CommonEggDeviecIdConfigPresenter(DeviceIdConfigConstact.View dView, Context context) {
        this.dView = dView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable()){
            return;
        }
        bll = new ConfigBll(context);
        currentConfig =  bll.queryConfigByHandsetMode(currentHandsetVersion);
        if(currentConfig!=null){
            // The stored deviceId is kept in its scanned form and is decrypted only for display.
            dView.setCurrentIdText( ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }
        LogUtil.d("echo","currentConfig:"+currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        return dView!=null&&context!=null;
    }

    /**
     * Scan results carry the scanned text in obj; codes 10 and 13 are handled the same way.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 读取二维码
                case 10:
                case 13:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dView.vibrate(100);
                    String result = msg.obj.toString();
                    // The raw scanned text goes into the edit field, since completeClick decrypts
                    // it again and stores it unchanged.
                    dView.setEtText(result);
                    dView.setCurrentScanIdText(   ReadDeviceIDUtil.readScanDecrypt(result));
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void scannerClick() {
        if(!checkViewAvailable()){
            return;
        }
      if(currentConfig!=null){
          showTipsDialog();
      }else {
          dView.readQRCode();
      }
    }

    /**
     * The dialog is created on first use and then reused, with its text rebuilt each time.
     * Confirming only starts a new scan; nothing is deleted until completeClick.
     */
    private void showTipsDialog(){
        if(tipsDialog==null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        String content = "已经存在配置过的设备："+ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId())+"\n\n重新配置后，将会删除本地所有数据"+"\n\n"+"是否确认删除？";
        tipsDialog.setWarnView("警告", content, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if(checkViewAvailable()){
                    dView.readQRCode();
                }
            }
        });
    }

    @Override
    public void completeClick() {
        if(!checkViewAvailable()){
            return;
        }
        dView.showMsgToast(  "完成",Toast.LENGTH_SHORT);
        String decStr = dView.getEtText();
        if(StringUtils.isEmpty(decStr)){
            dView.showMsgToast(  "设备ID不能为空",Toast.LENGTH_SHORT);
            return ;
        }
        // The text is decrypted and split on PhoneScanner.splitStr, and only the first segment
        // must be numeric. For example, a decrypted "123" followed by the separator and any suffix
        // passes.
        String id =   ReadDeviceIDUtil.readScanDecrypt(decStr);
        String []idStrs = id.split(PhoneScanner.splitStr);
        if(!StringUtils.isNumber(idStrs[0])){
            dView.showMsgToast(  "请输入正确的ID",Toast.LENGTH_SHORT);
            return ;
        }
        // The local database is removed before the new config is inserted, which clears local data
        // as the warning dialog says.
        context.deleteDatabase(dbName);
        // decStr is the undecrypted text, matching how start and the dialog decrypt getDeviceId
        // before showing it.
        bll.insertConfig(new ConfigBean(currentHandsetVersion,decStr));
        dView.showMsgToast(  "设置设备id完成",Toast.LENGTH_SHORT);
        dView.finishPage();
    }


}
