/*
 * Builds the settings list for the KIA product line handset mode and handles taps on its rows. The
 * car number refresh path reads the stored device ID and decodes it to a long. It then runs
 * YunCarUpdateCarNoListThread on the shared thread pool, passing mHandler and a lazily created
 * CarNoBll. The worker reports back through mHandler: each handled code closes the progress dialog
 * opened before the task and shows a toast. configBll is created in start, so start must have
 * passed its view and context check.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.kia;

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

public class KIASettingPresenter extends SettingConstactImpl {
    private final SettingConstact.View sView;
    /**
     * Options in display order, shared with the adapter so that row positions index this list
     * directly. Each start call appends again.
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();
    private Context context;
    private ProgressDialog bProgressDialog = null;
    private ConfigBll configBll;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE;
    /**
     * Created on first use by getCarNoBll and then reused for every refresh.
     */
    private CarNoBll carNoBll;

    public KIASettingPresenter(SettingConstact.View v, Context c) {
        this.sView = v;
        this.context = c;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        configBll = new ConfigBll(context);
        initSettingData();
        SettingAdapter mAdapter = new SettingAdapter(beans);
        sView.setAdapter(mAdapter);
    }

    private void initSettingData() {
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
    }

    @Override
    public boolean checkViewAvailable() {
        return sView!=null && context!=null;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onItemClickListener(int position) {
        // position must be a valid index into beans, or ArrayList.get throws
        // IndexOutOfBoundsException.
        HandsetSettingOption option = beans.get(position);
        swithSettingOption(option);
    }

    public void dismissProgress()
    {
        // Exceptions from the dismissal are caught and dropped, so the handler cases that call
        // this always go on to show their toast.
        if(bProgressDialog!=null)
        {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }
    protected void showProgressDialog(String title,String msg)
    {
        // The returned dialog replaces the field, so dismissProgress closes the one shown for the
        // running request.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }
    private void swithSettingOption(HandsetSettingOption option) {
        switch (option)
        {
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                Intent intent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                //配置设备ID
                Intent deviceIdActivity = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(deviceIdActivity);
                break;
            case SETTING_UPDATE_CAR_LIST_MODE:
                //车牌号配置
                // 获取配置的设备id
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (configBean!=null)
                {
                    // Opened before the task is submitted; it stays up until mHandler receives one
                    // of its handled codes.
                    showProgressDialog("提示","正在请求车牌号信息，请稍后……");
                    // Long.parseLong needs the whole decoded text to be a decimal long, and throws
                    // NumberFormatException otherwise.
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                    // The worker runs on the shared pool, not the UI thread, and posts its outcome
                    // to mHandler, which runs on the thread that created this presenter.
                    ThreadPoolManager.getThreadPool().execute(new YunCarUpdateCarNoListThread(mHandler,deviceId,getCarNoBll()));
                }else {
                    // Without a stored config nothing is sent and no progress dialog is opened.
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private CarNoBll getCarNoBll() {
        if (carNoBll==null)
        {
            // Built from the presenter's context the first time a refresh needs it.
            carNoBll = new CarNoBll(context);
        }
        return carNoBll;
    }
    // results reported by the car number update thread
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 to 5 and 7 each close the progress dialog first. Any other code is ignored
            // and leaves the dialog open.
            switch (msg.what){
                case 1:
                    // Every case repeats the view check, since the result can arrive after the
                    // screen has gone.
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 3:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求车牌号信息成功！",Toast.LENGTH_SHORT);
                    break;
                case 4:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // For code 4, msg.obj must be a Prot20001ResBean; any other type fails the
                    // cast with ClassCastException.
                    Prot20001ResBean res = (Prot20001ResBean) msg.obj;
                    sView.showMsgToast("请求失败 错误码："+res.getErrcode(),Toast.LENGTH_SHORT);
                    break;
                case 5:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // For codes 5 and 7, msg.obj must be non-null, since toString is called on it.
                    String msgTxt = msg.obj.toString();
                    sView.showMsgToast(msgTxt,Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String finishMsg = msg.obj.toString();
                    // The code in arg1 is appended to the text. For example, "done " with arg1 12
                    // shows "done 12".
                    sView.showMsgToast(finishMsg+msg.arg1,Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
