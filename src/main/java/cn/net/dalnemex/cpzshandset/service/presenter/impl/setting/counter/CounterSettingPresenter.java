/*
 * Builds the settings list for the counter handset mode and routes taps on its rows. start fills
 * the option list and gives the view a SettingAdapter over that same list. onItemClickListener
 * maps a row position back to the option at that index. swithSettingOption then either opens the
 * matching screen or changes the network port. initSettingData adds the device ID option on each
 * call.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.counter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.MyHandsetApp;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class CounterSettingPresenter extends SettingConstactImpl {
    private final SettingConstact.View sView;
    /**
     * Options in display order. The adapter receives this same list, so a position from
     * onItemClickListener refers to the tapped row. Calling start again would append duplicates.
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();
    private Context context;
    private ProgressDialog bProgressDialog = null;
    private ConfigBll configBll;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE;
    /**
     * Like any no-argument Handler, this binds to the Looper of the thread that constructs the
     * presenter.
     */
    private Handler mHandler = new Handler(){};

    public CounterSettingPresenter(SettingConstact.View v, Context c) {
        this.sView = v;
        this.context = c;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // configBll is set up here but not read anywhere else in this class.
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
        // position must lie within beans, or ArrayList.get throws IndexOutOfBoundsException.
        HandsetSettingOption option = beans.get(position);
        swithSettingOption(option);
    }

    public void dismissProgress()
    {
        // Any exception raised while dismissing is caught and ignored, so callers never see a
        // failure from closing the dialog.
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
        // DialogUtils may reuse the dialog passed in; the returned one replaces the field so that
        // dismissProgress closes the dialog now shown.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }
    private void swithSettingOption(HandsetSettingOption option) {
        switch (option)
        {
            case SETTING_SWITCH_PROT_TYPE_MODE:
                if (!checkViewAvailable()) return;
                // MyHandsetApp.saveProt runs first, then Config.port is reloaded from
                // Config.getOfficialProt.
                MyHandsetApp.saveProt();
                Config.port = Config.getOfficialProt();
                // The route shown is the port modulo 100; for example, port 8002 is reported as
                // route 2.
                sView.showMsgToast("当前网络已切换到："+(Config.port % 100)+"号线路",Toast.LENGTH_SHORT);
                break;
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                Intent intent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                //配置设备ID
                Intent deviceIdActivity = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(deviceIdActivity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
