/*
 * Presents the settings list for one handset mode, which here holds just the device ID option.
 * start builds the option list and hands it to the view through a SettingAdapter. A click maps the
 * list position back to its option and opens the matching activity. No background work is started,
 * so getHandler returns null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.chinatex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChinatexSettingPresenter extends SettingConstactImpl {
    private final Context context;
    private final SettingConstact.View sView;
    /**
     * Backs the adapter; the positions passed to onItemClickListener index into this list, so the
     * order in initSettingData is the order shown on screen.
     */
    private List<HandsetSettingOption> beans=new ArrayList<>();
    private ProgressDialog bProgressDialog = null;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE;
    private ConfigBll configBll;


    public ChinatexSettingPresenter(SettingConstact.View sView, Context context){
        this.sView = sView;
        this.context=context;
        // start runs in the constructor, so the list and adapter exist as soon as the presenter is
        // built.
        start();
    }
    @Override
    public void start() {

        if(!checkViewAvailable()){
            return;
        }

        configBll=new ConfigBll(context);
        // The options are added before the adapter is created, so the adapter starts with the full
        // list.
        initSettingData();

        SettingAdapter adapter = new SettingAdapter(beans);
        sView.setAdapter(adapter);

    }

    /**
     * Only one option is added, so position 0 is the only click that reaches selectOption.
     */
    private void initSettingData() {
        //配置手持机id
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);

    }

    @Override
    public boolean checkViewAvailable() {
        return !(sView==null||context==null);
    }

    @Override
    public void onItemClickListener(int position) {
        // An out-of-range position makes List.get throw IndexOutOfBoundsException; there is no
        // bounds check here.
        HandsetSettingOption option = beans.get(position);
        selectOption(option);
    }



    private void selectOption(HandsetSettingOption option) {

        // The switch also handles the mode-switch option, even though this presenter never adds it
        // to the list; any other option falls to default and does nothing.
        switch (option) {
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                //切换手持机模板模式
                Intent intent = new Intent(context, ModifyHandsetVersionActivity.class);
                // The activity is started from the stored context, so it must be able to launch
                // activities.
                context.startActivity(intent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                //配置设备id
                intent = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public Handler getHandler() {
        // No Handler is provided, because nothing in this presenter posts messages.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
