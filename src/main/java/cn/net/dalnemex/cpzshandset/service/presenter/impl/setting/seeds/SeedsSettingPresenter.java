/*
 * Builds the settings list for the seed handset mode and dispatches taps: one entry opens the
 * device-ID screen, and the other starts a background product-list update. The constructor calls
 * start, which creates ConfigBll, fills beans and binds a SettingAdapter to that same list. The
 * update path reads the stored configuration, shows a progress dialog, and converts the stored ID
 * to a long. It then runs SeedsUpdateProductListThread on ThreadPoolManager's pool, passing
 * mHandler and three lazily created Bll objects. mHandler closes the dialog and shows a success
 * toast when message 3 arrives.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.seeds;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.CertificateBll;
import cn.net.dalnemex.cpzshandset.service.bll.LandBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.seeds.SeedsUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class SeedsSettingPresenter extends SettingConstactImpl {
    private final SettingConstact.View sView;
    private Context context;
    private ConfigBll configBll;
    /**
     * Shared with the adapter, so its order defines what each click position means.
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();
    private ProgressDialog bProgressDialog = null;
    //配置的手机类型
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_SEED_VERSION_MODE;
    /**
     * Created on the first update by getCertificateBll and reused afterwards, like landBll and
     * productBll.
     */
    private CertificateBll certificateBll;
    private LandBll landBll;
    private ProductBll productBll;

    public SeedsSettingPresenter(SettingConstact.View sView, Context context) {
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
        // Each call to start appends both options again, so calling it twice would duplicate
        // entries.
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
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        // Returns null; the update thread is given mHandler directly instead.
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onItemClickListener(int position) {
        // Positions come from the adapter over this same list; one outside it throws
        // IndexOutOfBoundsException.
        HandsetSettingOption handsetSettingOption = beans.get(position);
        selectOption(handsetSettingOption);
    }

    private void selectOption(HandsetSettingOption handsetSettingOption) {
        switch (handsetSettingOption) {
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                Intent intent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                Intent intents = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(intents);
                break;
            case SETTING_UPDATE_PRODUCT_LIST_MODE:
                //更新产品目录
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (configBean != null) {
                    showProgressDialog("提示", "正在请求产品信息，请稍后……");
                    // Long.parseLong accepts only an optional sign and decimal digits within long
                    // range, so "12345" gives 12345; anything else throws NumberFormatException
                    // here, after the dialog is already showing.
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                    // The Bll getters run on this thread before submission, so each Bll object is
                    // created here rather than on a pool thread.
                    ThreadPoolManager.getThreadPool().execute(new SeedsUpdateProductListThread(mHandler, deviceId, getProductBll(), getLandBll(), getCertificateBll()));
                } else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 弹出Dialog
     */
    protected void showProgressDialog(String title, String message) {
        // The previous dialog is passed in and the result stored, so dismissProgress closes the
        // dialog most recently returned.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /**
     * 取消
     */
    public void dismissProgress() {
        // Exceptions from dismissing are swallowed, so a failed dismiss does not reach the message
        // handler.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Initialized before the constructor body runs, and bound to the Looper of the constructing
     * thread, so its messages are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This is the only place the progress dialog is closed; any other what value
                // leaves it open.
                case 3://请求产品信息成功
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Creates the ProductBll on the first call and returns the same object afterwards; getLandBll
     * and getCertificateBll follow the same pattern.
     */
    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    private LandBll getLandBll() {
        if (landBll == null) {
            landBll = new LandBll(context);
        }
        return landBll;
    }

    private CertificateBll getCertificateBll() {
        if (certificateBll == null) {
            certificateBll = new CertificateBll(context);
        }
        return certificateBll;
    }

}
