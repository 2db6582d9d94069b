/*
 * Presenter for the liqueur-mode settings page. start builds the option list and gives it to the
 * view's adapter, and item clicks are routed by option in swithSettingOption. The three update
 * options each read the stored device config, decrypt and parse its id, show a progress dialog,
 * and run an update thread on the shared pool. Each update thread gets mHandler, which turns
 * result codes into a dismissed dialog and a toast. Without a stored config, no thread starts and
 * a prompt toast is shown instead.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.liqueur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.MyHandsetApp;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.DealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurUpdateDealerListThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurUpdateGroupInfoThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20034ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20037ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSettingPresenter extends SettingConstactImpl {

    private final SettingConstact.View sView;
    private Context context;
    /**
     * Filled only by initSettingData, which appends without clearing, so start must run once per
     * presenter or the options repeat.
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();
    /**
     * A single dialog shared by all update requests. Each handled message result dismisses it.
     */
    private ProgressDialog bProgressDialog = null;
    private ConfigBll configBll;
    private DealerBll dealerBll;
    private GroupInfoBll groupInfoBll;
    private ProductBll productBll;
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;

    public LiqueurSettingPresenter(SettingConstact.View sView, Context context) {
        this.sView = sView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;

        configBll = new ConfigBll(context);

        initSettingData();
        SettingAdapter adapter = new SettingAdapter(beans);
        sView.setAdapter(adapter);
    }

    private void initSettingData() {
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_PRODUCT_LIST_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_GROUP_INFO_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_AGENCY_LIST_MODE);
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        // The position indexes beans in the order initSettingData adds them. For example, position
        // 2 selects the group-info update.
        HandsetSettingOption mode = this.beans.get(position);
        swithSettingOption(mode);
    }

    /**
     * Every listed case checks the view, dismisses the progress dialog and shows a toast. A what
     * value with no case does nothing, so the dialog stays open.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:// 请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 3:// 产品请求成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);
                    break;
                case 5:// 请求失败，显示返回的消息
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Cases 5 and 7 show obj as text. Case 7 appends arg1 with no separator, so
                    // "err" with arg1 12 shows "err12".
                    String errMsg = msg.obj.toString();
                    sView.showMsgToast(errMsg, Toast.LENGTH_SHORT);
                    break;
                case 7:// 请求失败，显示消息和错误码
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String errMsg1 = msg.obj.toString();
                    sView.showMsgToast(errMsg1 + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 4:// 请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Cases 4 and 49 cast obj to a fixed response type, so a message carrying any
                    // other object throws ClassCastException.
                    Prot20001ResBean resBean = (Prot20001ResBean) msg.obj;
                    sView.showMsgToast("请求失败 错误码：" + resBean.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 49:// 请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    Prot20034ResBean prot20034ResBean = (Prot20034ResBean) msg.obj;
                    sView.showMsgToast("请求失败 错误码：" + prot20034ResBean.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 44:// 请求经销商信息失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    Prot20037ResBean prot20037ResBean = (Prot20037ResBean) msg.obj;
                    // A null response gets the generic dealer failure text. Otherwise the text
                    // comes from ThreadReqTools for the error code, followed by the code.
                    if (prot20037ResBean == null) {
                        sView.showMsgToast("请求经销商信息失败!", Toast.LENGTH_SHORT);
                    } else {
                        sView.showMsgToast(ThreadReqTools.getErrorMsg(prot20037ResBean.getErrcode()) + "错误码：" + prot20037ResBean.getErrcode(), Toast.LENGTH_SHORT);
                    }
                    break;
                case 43:// 经销商信息请求成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("经销商信息更新成功", Toast.LENGTH_SHORT);
                    break;
                case 45:// 经销商信息请求为空
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求成功，但未获取到经销商信息", Toast.LENGTH_SHORT);
                    break;
                case 50:// 请求班组信息成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求班组信息成功！", Toast.LENGTH_SHORT);
                    break;
            }
        }

    };

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Exceptions from dismissing are swallowed, so a failed dismiss still lets the handler
            // go on to show its toast.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示请求数据的进度对话框
     */
    protected void showProgressDialog(String title, String msg) {
        // The current dialog is handed to DialogUtils and whatever it returns is kept, so
        // dismissProgress later acts on that instance.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }


    private void swithSettingOption(HandsetSettingOption mode) {
        switch (mode) {
            case SETTING_SWITCH_PROT_TYPE_MODE:// 切换线路
                if (!checkViewAvailable()) return;

                // The app saves first, then Config.port is reset from getOfficialProt. The toast
                // shows port % 100; for example, port 9003 shows 3.
                MyHandsetApp.saveProt();

                Config.port = Config.getOfficialProt();
                sView.showMsgToast("当前网络已切换到：" + Config.port % 100 + "号线路", Toast.LENGTH_SHORT);
                break;
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                Intent modifyVersionIntent = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(modifyVersionIntent);
                break;
            case SETTING_CONFIG_DEVICE_ID_MODE:
                Intent deviceIdIntent = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(deviceIdIntent);
                break;
            case SETTING_UPDATE_PRODUCT_LIST_MODE://更新产品信息
                // The config is read again on each click, so an id saved on the device-id page is
                // used without rebuilding this presenter. With no config, no dialog is shown and
                // no thread starts.
                ConfigBean currentConfig = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (currentConfig != null) {
                    showProgressDialog("提示", "正在请求产品信息，请稍后……");
                    // parseLong throws NumberFormatException if the decrypted id is not a plain
                    // integer.
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
                    LiqueurUpdateProductListThread thread = new LiqueurUpdateProductListThread(mHandler, deviceId, getProductBll());
                    // The thread runs on the shared pool and reports back only through mHandler.
                    ThreadPoolManager.getThreadPool().execute(thread);
                } else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_GROUP_INFO_MODE://更新班组信息
                ConfigBean currentConfig2 = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (currentConfig2 != null) {
                    showProgressDialog("提示", "正在请求班组信息，请稍后……");
                    long deviceId2 = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfig2.getDeviceId()));
                    LiqueurUpdateGroupInfoThread thread2 = new LiqueurUpdateGroupInfoThread(mHandler, deviceId2, getGroupBll());
                    ThreadPoolManager.getThreadPool().execute(thread2);
                } else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_AGENCY_LIST_MODE:// 更新经销商信息
                ConfigBean currentConfig3 = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (currentConfig3 != null) {
                    showProgressDialog("提示", "正在请求经销商信息，请稍后……");
                    long deviceId3 = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfig3.getDeviceId()));
                    LiqueurUpdateDealerListThread dealerThread = new LiqueurUpdateDealerListThread(mHandler, deviceId3, getDealerBll());
                    ThreadPoolManager.getThreadPool().execute(dealerThread);
                } else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * These three getters are created on first use and then reused across repeated update
     * requests.
     */
    private DealerBll getDealerBll() {
        if (dealerBll == null) {
            dealerBll = new DealerBll(context);
        }
        return dealerBll;
    }

    private GroupInfoBll getGroupBll() {
        if (groupInfoBll == null) {
            groupInfoBll = new GroupInfoBll(context);
        }
        return groupInfoBll;
    }

    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public Handler getHandler() {
        // Returns null here, so mHandler is reached only by the threads started in
        // swithSettingOption.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
