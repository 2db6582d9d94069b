/*
 * Backs the settings list for the yun-car handset mode. start fills the option list and hands it
 * to the view inside a SettingAdapter. Item clicks map the clicked option to an action: opening
 * the handset-mode screen, opening the device-ID screen, or starting a background car-number list
 * update with the stored device ID. Only the device-ID option is added to the list here. The
 * update thread reports back through mHandler, whose handled codes each dismiss the progress
 * dialog and show a toast.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.yunCar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.CarNoBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar.YunCarUpdateCarNoListThread;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YunCarSettingPresenter extends SettingConstactImpl {

    private final SettingConstact.View sView;
    private Context context;

    /**
     * Options in display order; onItemClickListener indexes this list by adapter position, so it
     * must stay the same list the adapter was given.
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();
    /**
     * Null until the first update request; after that it is reused by showProgressDialog and
     * closed by the handler branches.
     */
    private ProgressDialog bProgressDialog = null;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE;
    private CarNoBll carNoBll;
    private ConfigBll configBll;

    public YunCarSettingPresenter(SettingConstact.View sView, Context context) {
        this.sView = sView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        configBll = new ConfigBll(context);
        // The list is filled before the adapter is built, so the adapter sees the option from the
        // start.
        initSettingData();
        SettingAdapter adapter = new SettingAdapter(beans);
        sView.setAdapter(adapter);
    }

    private void initSettingData() {
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        // A position outside beans throws IndexOutOfBoundsException.
        swithSettingOption(beans.get(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void swithSettingOption(HandsetSettingOption option) {
        switch (option) {
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                Intent modelIntent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(modelIntent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                Intent deviceIdIntent = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(deviceIdIntent);
                break;
            case SETTING_UPDATE_CAR_LIST_MODE:
                //更新车牌号列表
                ConfigBean currentConfig = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (currentConfig != null) {
                    showProgressDialog("提示", "正在请求车牌号信息，请稍后……");
                    // The progress dialog is shown before the work starts and closed by mHandler
                    // when a result arrives; the decrypted stored ID is parsed as a long, so a
                    // stored value that decrypts to 123 is sent as 123L.
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
                    // The update runs on the shared thread pool, and mHandler is bound to the
                    // looper of the thread that built this presenter, so results are handled on
                    // that thread.
                    ThreadPoolManager.getThreadPool().execute(new YunCarUpdateCarNoListThread(mHandler, deviceId, getCarNoBll()));
                } else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private CarNoBll getCarNoBll() {
        // Created lazily on the first update request and reused for later ones.
        if (carNoBll == null) {
            carNoBll = new CarNoBll(context);
        }
        return carNoBll;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The codes follow the toasts: 1 is timeout, 2 is failure, 3 is success, 4 carries a
            // Prot20001ResBean whose error code is shown, 5 carries a message text, and 7 carries
            // a text that is shown with arg1 appended.
            switch (msg.what) {
                case 1:
                    if (!checkViewAvailable()) {
                        // Returning here skips dismissProgress, so the dialog stays open when the
                        // view or context is gone.
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 4: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The cast assumes the sender put a Prot20001ResBean in obj for this code.
                    Prot20001ResBean prot20001ResBean = (Prot20001ResBean) msg.obj;
                    sView.showMsgToast("请求失败 错误码：" + prot20001ResBean.getErrcode(), Toast.LENGTH_SHORT);
                }
                break;
                case 3: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求车牌号信息成功！", Toast.LENGTH_SHORT);
                }
                break;
                case 5: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String msgInfo = msg.obj.toString();
                    sView.showMsgToast(msgInfo, Toast.LENGTH_SHORT);
                }
                break;
                case 7: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String msgInfo = msg.obj.toString();
                    sView.showMsgToast(msgInfo + msg.arg1, Toast.LENGTH_SHORT);
                }
                break;
            }
        }


    };

    /**
     * Any exception thrown while dismissing is caught and ignored, so it never escapes into
     * handleMessage.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // DialogUtils gets the previous dialog and returns the one to keep, which replaces the
        // field.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

}
