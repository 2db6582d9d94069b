/*
 * Drives the settings list for the liqueur SFY handset mode. start() fills a fixed list of options
 * and hands it to a SettingAdapter, and item clicks map a position back to an option. Options that
 * refresh data read the saved device id, decrypt it to a long, show a progress dialog and submit a
 * worker with mHandler to the shared thread pool. The codes mHandler handles each close that
 * dialog and toast an outcome. Business objects for each data kind are created lazily on first use
 * and then reused.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.liqueurSFY;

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
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.DealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYReqUserInfoRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYUpdateDealerListThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYUpdateGroupInfoThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20034ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20037ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYSettingPresenter extends SettingConstactImpl {
    private final SettingConstact.View sView;
    private Context context;
    /**
     * The order of this list fixes the row order; onItemClickListener indexes into it by adapter
     * position.
     */
    private List<HandsetSettingOption> beans = new ArrayList<HandsetSettingOption>();
    private ConfigBll configBll;
    private UserLoginBll loginBll;
    private DealerBll dealerBll;
    private GroupInfoBll groupInfoBll;
    private ProductBll productBll;

    public LiqueurSFYSettingPresenter(SettingConstact.View sView, Context context) {
        this.sView = sView;
        this.context = context;
        this.start();
    }

    @Override
    public void start() {
        if (!this.checkViewAvailable()) {
            return;
        }
        // configBll has to be set before any click, because every data option queries it first.
        configBll = new ConfigBll(this.context);
        this.initSettingData();
        SettingAdapter adapter = new SettingAdapter(beans);
        this.sView.setAdapter(adapter);
    }

    /**
     * Adds four options in display order, so positions 0 to 3 map to them in onItemClickListener.
     */
    private void initSettingData() {
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_PRODUCT_LIST_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_GROUP_INFO_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_USER_CONFIG_LIST_MODE);
    }

    @Override
    public boolean checkViewAvailable() {
        if (this.sView == null || this.context == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemClickListener(int position) {
        // position must lie within beans (0 to 3 after start()); an index outside that range
        // throws IndexOutOfBoundsException.
        HandsetSettingOption handsetSettingOption = beans.get(position);
        swithSettingOption(handsetSettingOption);
    }

    /**
     * Kept across calls so showProgressDialog can hand the previous dialog to DialogUtils and
     * dismissProgress can close the current one.
     */
    private ProgressDialog bProgressDialog = null;

    public void dismissProgress() {
        if (this.bProgressDialog != null) {
            // Any exception while dismissing is swallowed, so the handler cases still go on to
            // show their toast.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception ex) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        this.bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }


    /**
     * Each handled code first checks the view, then closes the progress dialog before toasting, so
     * any reply, success or error, ends the wait. Codes 5 and 7 need a non-null msg.obj, and code
     * 7 also appends msg.arg1 to its text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 5:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    String msg8 = msg.obj.toString();
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast(msg8, Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    String msg9 = msg.obj.toString();
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast(msg9 + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 41:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    // Code 41, like 44, accepts a null bean and falls back to a generic text; with
                    // a bean, the error text is looked up from its errcode and the code is
                    // appended.
                    Prot20020ResBean userinfo_resBean = (Prot20020ResBean) msg.obj;
                    if (userinfo_resBean != null) {
                        String errorMsg = ThreadReqTools.getErrorMsg(userinfo_resBean.getErrcode());
                        LiqueurSFYSettingPresenter.this.sView.showMsgToast(errorMsg + "错误码：" + userinfo_resBean.getErrcode(), Toast.LENGTH_SHORT);
                    } else {
                        LiqueurSFYSettingPresenter.this.sView.showMsgToast("请求用户配置信息失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 42:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast("请求成功，但未获取到用户信息，请确认是否在后台注册过用户数据", Toast.LENGTH_SHORT);
                    break;
                case 49:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    // Codes 49 and 4 call getErrcode() directly, so they need a bean in msg.obj.
                    Prot20034ResBean updateDealerInfoList_resBean = (Prot20034ResBean) msg.obj;
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast("请求失败 错误码：" + updateDealerInfoList_resBean.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 40:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast("用户配置信息更新成功", Toast.LENGTH_SHORT);
                    break;
                case 43:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast("经销商信息更新成功", Toast.LENGTH_SHORT);
                    break;
                case 44:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    Prot20037ResBean dealerlist_resBean = (Prot20037ResBean) msg.obj;
                    if (dealerlist_resBean != null) {
                        String errorMsg = ThreadReqTools.getErrorMsg(dealerlist_resBean.getErrcode());
                        LiqueurSFYSettingPresenter.this.sView.showMsgToast(errorMsg + "错误码：" + dealerlist_resBean.getErrcode(), Toast.LENGTH_SHORT);
                    } else {
                        LiqueurSFYSettingPresenter.this.sView.showMsgToast("请求经销商信息失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 45:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast("请求成功，但未获取到经销商信息", Toast.LENGTH_SHORT);
                    break;
                // Codes 3, 50, 40 and 43 report success with fixed text and carry nothing in
                // msg.obj that is read.
                case 3:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    sView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);
                    break;
                case 4:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    Prot20001ResBean producetList_resBean = (Prot20001ResBean) msg.obj;
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast("请求失败 错误码：" + producetList_resBean.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 50:
                    if (!LiqueurSFYSettingPresenter.this.checkViewAvailable()) {
                        return;
                    }
                    LiqueurSFYSettingPresenter.this.dismissProgress();
                    LiqueurSFYSettingPresenter.this.sView.showMsgToast("请求班组信息成功！", Toast.LENGTH_SHORT);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Declared after mHandler but still initialized before the constructor body runs, so start()
     * and every click see the mode value.
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;

    /**
     * The data options repeat the same steps: load the config for this mode, stop with a toast if
     * there is none, decrypt the stored id, show progress, parse the id to a long and run the
     * matching worker on the thread pool with mHandler and its business object.
     */
    private void swithSettingOption(HandsetSettingOption handsetSettingOption) {
        switch (handsetSettingOption) {
            case SETTING_CONFIG_DEVICE_ID_MODE:
                Intent intent = new Intent(this.context, DeviceIdConfigActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_UPDATE_PRODUCT_LIST_MODE:
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (configBean != null) {
                    String productVisitDeviceId = ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId());
                    this.showProgressDialog("提示", "正在请求产品信息，请稍后……");
                    // Long.parseLong needs the decrypted id to be a plain decimal number within
                    // long range, or it throws NumberFormatException.
                    long mProductVisitDeviceId = Long.parseLong(productVisitDeviceId);
                    ThreadPoolManager.getThreadPool().execute(new LiqueurSFYUpdateProductListThread(this.mHandler, mProductVisitDeviceId, this.getProductBll()));
                } else {
                    this.sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_GROUP_INFO_MODE:
                ConfigBean groupInfobean = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (groupInfobean != null) {
                    String deviceId = ReadDeviceIDUtil.readScanDecrypt(groupInfobean.getDeviceId());
                    this.showProgressDialog("提示", "正在请求班组信息，请稍后……");
                    long mDeviceId = Long.parseLong(deviceId);
                    ThreadPoolManager.getThreadPool().execute(new LiqueurSFYUpdateGroupInfoThread(this.mHandler, mDeviceId, this.getGroupBll()));
                } else {
                    this.sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_AGENCY_LIST_MODE:
                ConfigBean agencyConfigBean = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (agencyConfigBean != null) {
                    String agencyDeviceId = ReadDeviceIDUtil.readScanDecrypt(agencyConfigBean.getDeviceId());
                    this.showProgressDialog("提示", "正在请求经销商信息，请稍后……");
                    long mAgencyDeviceId = Long.parseLong(agencyDeviceId);
                    ThreadPoolManager.getThreadPool().execute(new LiqueurSFYUpdateDealerListThread(this.mHandler, mAgencyDeviceId, this.getDealerBll()));
                } else {
                    this.sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_UPDATE_USER_CONFIG_LIST_MODE:
                ConfigBean configBean1 = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (configBean1 != null) {
                    // Only this option checks connectivity. With no network it shows the network
                    // settings dialog and breaks out before any progress dialog or worker.
                    if (!NetWorkUtils.isNetworkConnected(this.context)) {
                        DialogUtils.showSetNetDialog(this.context);
                        break;
                    }
                    String userVisitDeviceId = ReadDeviceIDUtil.readScanDecrypt(configBean1.getDeviceId());
                    this.showProgressDialog("提示", "正在请求用户配置信息，请稍后……");
                    long mUserVisitDeviceId = Long.parseLong(userVisitDeviceId);
                    ThreadPoolManager.getThreadPool().execute(new LiqueurSFYReqUserInfoRunable(this.mHandler, mUserVisitDeviceId, this.getLoginBll()));
                } else {
                    this.sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            case SETTING_SWITCH_PROT_TYPE_MODE:
                // Returns early without switching lines when the view or context is missing.
                if (!this.checkViewAvailable()) {
                    return;
                }
                // The port is saved through the app class first and then read back via
                // Config.getOfficialProt() into Config.port, which later requests use.
                MyHandsetApp.saveProt();
                Config.port = Config.getOfficialProt();
                // The line number shown is the last two digits of the port: a port of 8802
                // displays 2.
                this.sView.showMsgToast("当前网络已切换到：" + Config.port % 100 + "号线路", Toast.LENGTH_SHORT);
                break;
            case SETTING_HANDSET_MODE_SWITCH_MODE:
                // Opens the mode switch page with the presenter's context; like the device id
                // option, it needs no saved config.
                Intent intent2 = new Intent(this.context, ModifyHandsetVersionActivity.class);
                this.context.startActivity(intent2);

                break;
            default:
                break;
        }
    }

    /**
     * Created on first use and reused on later clicks, so repeated refreshes share one instance
     * per data kind.
     */
    private UserLoginBll getLoginBll() {
        if (this.loginBll == null) {
            this.loginBll = new UserLoginBll(this.context);
        }
        return this.loginBll;
    }

    private DealerBll getDealerBll() {
        if (this.dealerBll == null) {
            this.dealerBll = new DealerBll(this.context);
        }
        return this.dealerBll;
    }

    private GroupInfoBll getGroupBll() {
        if (this.groupInfoBll == null) {
            this.groupInfoBll = new GroupInfoBll(this.context);
        }
        return this.groupInfoBll;
    }

    private ProductBll getProductBll() {
        if (this.productBll == null) {
            this.productBll = new ProductBll(this.context);
        }
        return this.productBll;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        // Returns no handler; mHandler is passed to the workers directly instead.
        return null;
    }
}
