/*
 * Lets the user record a device ID for the medicine handset mode by scanning a code, shows both
 * the stored ID and the newly scanned one, and saves the entry through ConfigBll. The constructor
 * calls start, which loads any existing configuration into currentConfig. The view gets mHandler
 * through getHandler, and scan results arrive there. scannerClick either scans straight away or,
 * when a configuration already exists, asks for confirmation first. completeClick checks the
 * edit-text content, inserts a new ConfigBean and closes the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.medicineXY;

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

public class MedicineXYDeviecIdConfigPresenter extends DeviceIdConfigConstactImpl {
    private final DeviceIdConfigConstact.View dView;
    private ConfigBll bll;
    private Context context;
    //配置的手机类型
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_MEDICINE_XY_VERSION_MODE;
    /**
     * Loaded once in start and not refreshed afterwards, so scannerClick decides from the state
     * that existed when the page opened.
     */
    private ConfigBean currentConfig;
    /**
     * Created on the first prompt and reused for later ones.
     */
    private TipsDialog tipsDialog;
    /**
     * Field initializers run before this body, so mHandler already exists when start runs. The
     * no-argument Handler binds to the Looper of the constructing thread, so construction needs a
     * thread with a Looper, normally the main thread.
     */
    public MedicineXYDeviecIdConfigPresenter(DeviceIdConfigConstact.View dView, Context context) {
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
            // The stored value is shown through readScanDecrypt, the same conversion applied to
            // scanned text, so the two labels show values of the same form.
            dView.setCurrentIdText(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
        }
        LogUtil.d("echo","currentConfig:"+currentConfig);
    }

    @Override
    public boolean checkViewAvailable() {
        return dView != null && context != null;
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages 10 and 13 take the same path; any other what value is ignored.
            switch (msg.what)
            {
                //扫码结果
                case 10:
                case 13:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dView.vibrate(100);
                    // The raw scanned text goes into the edit field, because completeClick reads
                    // and stores that field; only the label gets the readScanDecrypt form.
                    String string = msg.obj.toString();
                    dView.setEtText(string);
                    dView.setCurrentScanIdText(ReadDeviceIDUtil.readScanDecrypt(string));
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

    /**
     * 点击扫描
     */
    @Override
    public void scannerClick() {
        if(!checkViewAvailable()){
            return;
        }

        // With nothing stored the scan starts at once; otherwise the confirm button in
        // showTipsDialog starts the same scan.
        if(currentConfig == null){
            //自动扫描一次二维码
            dView.readQRCode();
        }else {
            showTipsDialog();
        }
    }

    /**
     * 弹出提示框,已经扫描过二维码,需要用户确定重新配置
     */
    private void showTipsDialog() {
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
            // The dialog is shown first and then filled; each call gives the same instance new
            // text and a new confirm listener.
            tipsDialog.show();
        String content = "已经存在配置过的设备：" + ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId())+"\n\n重新配置后，将会删除本地所有数据\n\n是否确认删除？";
        tipsDialog.setWarnView("警告", content,false,new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // The check is repeated because the confirm callback runs later, when the view may
                // be gone.
                if (!checkViewAvailable()) {
                    return;
                }
                dView.readQRCode();
            }
        });
    }

    @Override
    public void completeClick() {
        if(!checkViewAvailable()){
            return;
        }
        // This toast appears before any validation, so it also shows when the checks below reject
        // the input.
        dView.showMsgToast("完成",Toast.LENGTH_SHORT);
        //1.校验设备id信息
        String etText = dView.getEtText();
        if(StringUtils.isEmpty(etText)){
            dView.showMsgToast("设备ID不能为空",Toast.LENGTH_SHORT);
            return;
        }
        //校验idcode是否全是数字
        String s = ReadDeviceIDUtil.readScanDecrypt(etText);
        // String.split treats splitStr as a regular expression, and only the first segment must
        // pass isNumber, so digits followed by the separator and any text are accepted.
        String[] split = s.split(PhoneScanner.splitStr);
        String s1 = split[0];
        if(!StringUtils.isNumber(s1)){
            dView.showMsgToast("请输入正确的ID",Toast.LENGTH_SHORT);
            return;
        }
        //2.保存信息
        bll.insertConfig(new ConfigBean(currentHandsetVersion, etText));
        //3.提示完成信息,关闭界面
        dView.showMsgToast("设置设备id完成",Toast.LENGTH_SHORT);
        // The page closes only after the insert call returns; the value stored is the raw edit
        // text, not its readScanDecrypt form.
        dView.finishPage();
    }
}
