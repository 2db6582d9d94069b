/*
 * Drives the universal egg handset settings screen. start builds a list of two options and gives
 * it to the view through a SettingAdapter. A click position picks an option, and
 * swithSettingOption either opens an activity or starts a product list update. The update reads
 * the stored config, decrypts its ID to a long and runs CommonUpdateProductListThread on the
 * shared thread pool with mHandler. The thread reports back through message codes, and each code
 * closes the progress dialog and shows a toast. getHandler returns null, so only the update thread
 * receives mHandler.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.commonEgg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonEggSettingPresenter  extends SettingConstactImpl {
    private final SettingConstact.View sView;
    private Context context;
    private ConfigBll configBll;
    /**
     * The order of this list fixes the click positions: 0 opens device ID config and 1 updates the
     * product list.
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();
    private ProductBll productBll;
    private ProgressDialog bProgressDialog= null;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;

    public CommonEggSettingPresenter(SettingConstact.View sView, Context context) {
        this.sView = sView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable()){
            return;
        }
        configBll = new ConfigBll(context);
        // Called only from start. A second call would append the options again and shift no
        // positions, but it would duplicate rows.
        initSettingData();
        SettingAdapter adapter = new SettingAdapter(beans);
        sView.setAdapter(adapter);
    }

    private void initSettingData() {

        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_PRODUCT_LIST_MODE);
    }

    @Override
    public boolean checkViewAvailable() {
        return sView!=null&&context!=null;
    }

    @Override
    public Handler getHandler() {
        // External callers get no handler; mHandler is passed straight to the update thread
        // instead.
        return null;
    }

    // Results posted by the product list update thread
    private Handler mHandler = new Handler() {
        // Each handled code first checks the view, then dismisses the progress dialog and toasts.
        // Unknown codes are ignored and leave the dialog showing.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:   //请求超时
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 2:   //请求失败
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 3:   //请求成功
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求产品信息成功！",Toast.LENGTH_SHORT);

                    break;
                case 4:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // Code 4 expects the thread to put a Prot20001ResBean in obj; its errcode is
                    // appended to the failure text.
                    Prot20001ResBean response2001 = (Prot20001ResBean) msg.obj;
                    sView.showMsgToast("请求失败 错误码："+response2001.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 5:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    String errInfo = msg.obj.toString();
                    sView.showMsgToast(errInfo , Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    String message = msg.obj.toString();
                    // arg1 is appended directly after the text, so message "x" with arg1 3 shows
                    // "x3".
                    sView.showMsgToast(message+msg.arg1, Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClickListener(int position) {
        // Only positions 0 and 1 exist in beans; any other position throws
        // IndexOutOfBoundsException.
        swithSettingOption(beans.get(position));
    }



    public void dismissProgress(){
        if(bProgressDialog!=null){
            try {
                // Any exception raised while dismissing is swallowed, so the handler still goes on
                // to show its toast.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception e){
            }
        }
    }

    protected void showProgressDialog(String title,String content){
        // The returned dialog is stored so dismissProgress can close the one currently shown.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,title,content,context);
    }

    private void swithSettingOption(HandsetSettingOption settingOption){
        switch (settingOption){
            // This option is not added by initSettingData, so this branch is not reached from the
            // list as built.
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                Intent intent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                Intent intent1 = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(intent1);
                break;
            case SETTING_UPDATE_PRODUCT_LIST_MODE:
                // The config is queried on every click, so an ID saved in DeviceIdConfigActivity
                // is picked up without restarting.
                ConfigBean config = configBll.queryConfigByHandsetMode(currentHandsetVersion);

                if(config!=null){
                    // The dialog is shown before the thread starts, so any result code the handler
                    // processes has a dialog to close.
                    showProgressDialog("提示","正在请求产品信息，请稍后……");
                    // The whole decrypted ID must parse as a decimal long, for example "1024"
                    // gives 1024.
                    long id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
                    ThreadPoolManager.getThreadPool().execute(new CommonUpdateProductListThread(mHandler,id, getProductBll()));
                }else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                }

                break;

        }
    }

    /**
     * Created on first use and reused for later updates.
     */
    private ProductBll getProductBll() {
        if(productBll ==null){
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
