/*
 * Builds the settings list for the medicine handset mode and sends a tapped entry to the matching
 * screen. The constructor calls start, which creates ConfigBll, fills beans and hands that same
 * list to a new SettingAdapter. As a result, a position reported by the view indexes straight into
 * beans. onItemClickListener looks up the option and swithSettingOption dispatches on it. The
 * progress helpers keep the current dialog in bProgressDialog so that dismissProgress can close it
 * later.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.medicineXY;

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

public class MedicineXYSettingPresenter extends SettingConstactImpl {
    private final SettingConstact.View sView;
    private Context context;
    private ConfigBll configBll;
    /**
     * Shared with the adapter; its order decides which option a click position means.
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();
    private ProgressDialog bProgressDialog = null;
    //配置的手机类型
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_MEDICINE_XY_VERSION_MODE;
    private Handler mHandler = new Handler() {};
    public MedicineXYSettingPresenter(SettingConstact.View sView, Context context) {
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
        // Every call to start appends to beans again, so a second call would list each entry
        // twice.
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
    public Handler getHandler() {
        // Returns null, so a caller asking this presenter for a handler gets none.
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onItemClickListener(int position) {
        // Valid positions come from the adapter built on this same list; a position outside it
        // throws IndexOutOfBoundsException.
        HandsetSettingOption handsetSettingOption = beans.get(position);
        swithSettingOption(handsetSettingOption);
    }

    /**
     * 取消
     */
    public void dismissProgress() {
        // Only a dialog stored by showProgressDialog can be closed here, and any exception thrown
        // while dismissing is swallowed instead of reaching the caller.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 弹出Dialog
     */
    protected void showProgressDialog(String title, String message) {
        // The previous dialog is passed in and the returned one is stored, so dismissProgress acts
        // on whichever dialog DialogUtils handed back last.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    private void swithSettingOption(HandsetSettingOption handsetSettingOption) {
        switch (handsetSettingOption) {
            case SETTING_SWITCH_PROT_TYPE_MODE:
                if(!checkViewAvailable()){
                    return;
                }
                MyHandsetApp.saveProt();
                Config.port = Config.getOfficialProt();
                sView.showMsgToast("当前网络已切换到："+Config.port%100+"号线路",Toast.LENGTH_SHORT);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                // The device-ID screen is started from the stored context, with no extras on the
                // intent.
                Intent intent = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                Intent intents = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intents);
                break;
        }
    }

}
