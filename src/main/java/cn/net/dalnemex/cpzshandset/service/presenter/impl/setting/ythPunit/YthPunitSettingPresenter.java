/*
 * Presenter for the settings list of the handset mode held in currentHandsetVersion. start() fills
 * beans with two options and gives that list to a SettingAdapter; onItemClickListener() maps a
 * clicked position back to an option. Opening an option either launches another activity or, for
 * download options, checks the stored device ID and the network connection, shows a progress
 * dialog and hands a request Runnable to the thread pool. The worker reports back through
 * mHandler, whose branches dismiss the dialog and show a toast; a successful user-info download
 * also records the update time in the cache. The business-logic helpers are created lazily by
 * their getters.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.ythPunit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.CachePut;
import cn.net.dalnemex.cpzshandset.common.util.DateUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.OnlineTruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckAddressBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner.YthScannerReqOrderListRunable;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner.YthScannerReqUserInfoRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20012ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20013ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20031ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthPunitSettingPresenter extends SettingConstactImpl {

    /**
     * Created on first use by getCacheP().
     */
    private CachePut cacheP;
    private Context context;
    private final SettingConstact.View sView;
    /**
     * Positions passed to onItemClickListener() index this list, and the adapter shows the same
     * list, so both keep the same order.
     */
    private List<HandsetSettingOption> beans = new ArrayList<HandsetSettingOption>();
    private ConfigBll configBll;

    /**
     * Null until showProgressDialog() first runs; afterwards it holds the dialog that DialogUtils
     * returned.
     */
    private ProgressDialog bProgressDialog = null;
    /**
     * Each of these helpers is created on first use by its getter, using this presenter's context.
     */
    private InvoiceBll invoiceBll;
    private TruckConsigneeBll consigneeBll;
    private ProductBll productBll;
    private TruckAddressBll addressBll;
    private OnlineTruckInvoiceBll truckInvoiceBll;
    private UserLoginBll loginBll;

    public YthPunitSettingPresenter(SettingConstact.View sView, Context context) {
        this.sView = sView;
        this.context = context;

        // start() runs inside the constructor; if the view or context is null, the list stays
        // empty and configBll stays null.
        start();
    }


    protected CachePut getCacheP() {
        if (cacheP == null) {
            cacheP = new CachePut();
        }
        return cacheP;
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;

        configBll = new ConfigBll(context);

        //添加选项
        initSettingData();
        //初始化适配器
        SettingAdapter adapter = new SettingAdapter(beans);
        sView.setAdapter(adapter);
    }

    /**
     * 初始化设置选项
     */
    private void initSettingData() {
        //配置手持机id
        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
        //下载用户配置信息
        beans.add(HandsetSettingOption.SETTING_UPDATE_USER_CONFIG_LIST_MODE);
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        // This returns null; mHandler reaches the worker Runnables only through their
        // constructors.
        return null;
    }

    /**
     * Field initializers run before the constructor body, so this is set before start() and any
     * click handler reads it.
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE;

    /**
     * Receives results from the request Runnables; each handled branch checks the view again, then
     * dismisses the progress dialog before showing its toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;

                // For codes 5 and 7 the toast is the message text followed by arg1; text "X" with
                // arg1 404 shows "X404".
                case 5:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String errMsg1 = msg.obj.toString();
                    sView.showMsgToast(errMsg1 + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String netErrMsg = msg.obj.toString();
                    sView.showMsgToast(netErrMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;

                //未发货订单列表结果
                case 48:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    Prot20031ResBean bean1 = (Prot20031ResBean) msg.obj;
                    if (bean1 == null) {
                        return;
                    }
                    if (bean1.getResult() == 0) {
                        sView.showMsgToast("请求未发货订单列表成功！", Toast.LENGTH_SHORT);
                    } else {
                        sView.showMsgToast("请求未发货订单列表失败！\n错误码：" + bean1.getErrcode() + "\n原因：" + ThreadReqTools.getErrorMsg(bean1.getErrcode()), Toast.LENGTH_SHORT);
                    }
                    break;

                // On success the current time, formatted by DateUtil, is cached under group
                // "config" and key "updateUserDate".
                case 40:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("用户配置信息更新成功", Toast.LENGTH_SHORT);
                    //更新数据的时间
                    String currentUpdateTime = DateUtil.getDateTime(System.currentTimeMillis());
                    getCacheP().putCacheStringG(context, "config", "updateUserDate", currentUpdateTime);
                    break;
                // A failure may come with or without a Prot20020ResBean; without one, a generic
                // failure message is shown.
                case 41:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    Prot20020ResBean errBean2 = (Prot20020ResBean) msg.obj;
                    if (errBean2 != null) {
                        sView.showMsgToast(ThreadReqTools.getErrorMsg(errBean2.getErrcode()) + "错误码：" + errBean2.getErrcode(), Toast.LENGTH_SHORT);
                    } else {
                        sView.showMsgToast("请求用户配置信息失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 42:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求成功，但未获取到用户信息，请确认是否在后台注册过用户数据", Toast.LENGTH_SHORT);
                    break;


                // Codes 30–32 report consignee results: success, failure with a Prot20013ResBean
                // error code (or without one), or success with no data.
                case 30:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("收货单位信息更新成功", Toast.LENGTH_SHORT);
                    break;
                case 31:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    Prot20013ResBean errBean3 = (Prot20013ResBean) msg.obj;
                    if (errBean3 != null) {
                        sView.showMsgToast(ThreadReqTools.getErrorMsg(errBean3.getErrcode()) + "错误码：" + errBean3.getErrcode(), Toast.LENGTH_SHORT);
                    } else {
                        sView.showMsgToast("请求收货单位信息失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 32:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求成功，但未获取到收货单位信息", Toast.LENGTH_SHORT);
                    break;


                // Codes 33–35 follow the same pattern for the address list, with Prot20012ResBean
                // for errors.
                case 33:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("地址列表更新成功", Toast.LENGTH_SHORT);
                    break;
                case 34:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    Prot20012ResBean errBean4 = (Prot20012ResBean) msg.obj;
                    if (errBean4 != null) {
                        sView.showMsgToast(ThreadReqTools.getErrorMsg(errBean4.getErrcode()) + "错误码：" + errBean4.getErrcode(), Toast.LENGTH_SHORT);
                    } else {
                        sView.showMsgToast("请求地址列表失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 35:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求成功，但未获取到地址信息", Toast.LENGTH_SHORT);
                    break;


                // Unhandled codes leave the progress dialog open.
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClickListener(int position) {
        // A position outside beans throws IndexOutOfBoundsException from List.get.
        HandsetSettingOption item = beans.get(position);
        swithSettingOption(item);
    }


    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Any exception thrown while dismissing is caught and ignored, so the calling
                // handler branch still goes on to show its toast.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The current dialog is passed in and the returned one is kept, so DialogUtils can reuse a
        // single instance.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * 设置选项的点击事件
     *
     * @param item
     */
    private void swithSettingOption(HandsetSettingOption item) {
        switch (item) {
            case SETTING_UPDATE_USER_CONFIG_LIST_MODE: {//点击了下载用户配置信息条目
                // Downloads need a device ID stored for this mode; without one, only a toast is
                // shown.
                ConfigBean bean2 = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (bean2 != null) {//如果当前手持机设备已经配置过则进行获取用户信息
                    // The network is checked before the progress dialog appears, so no dialog is
                    // left open when offline.
                    if (!NetWorkUtils.isNetworkConnected(context)) {
                        DialogUtils.showSetNetDialog(context);
                        return;
                    }
                    showProgressDialog("提示", "正在请求用户配置信息，请稍后……");
                    //解密设备id
                    String deviceId = bean2.getDeviceId();
                    String decodeS = ReadDeviceIDUtil.readScanDecrypt(deviceId);
                    // Long.parseLong accepts only an optional sign and digits: a decrypted "12345"
                    // becomes 12345L, but any other character throws NumberFormatException on this
                    // thread.
                    long machineNo = Long.parseLong(decodeS);

                    // The request runs on a pool thread, and the progress dialog stays open until
                    // a message handled by mHandler dismisses it.
                    ThreadPoolManager.getThreadPool().execute(new YthScannerReqUserInfoRunable(mHandler, machineNo, getLoginBll()));
                } else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            }


            case SETTING_UPDATE_NOT_SHIPMENT_ORDER_LIST_MODE: {
                ConfigBean bean3 = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (bean3 != null) {//如果当前手持机设备已经配置过则进行获取未发货订单列表
                    if (!NetWorkUtils.isNetworkConnected(context)) {
                        DialogUtils.showSetNetDialog(context);
                        return;
                    }
                    showProgressDialog("提示", "正在未发货运单列表，请稍后……");
                    //解密设备id
                    String deviceId = bean3.getDeviceId();
                    String decodeS = ReadDeviceIDUtil.readScanDecrypt(deviceId);
                    long machineNo = Long.parseLong(decodeS);

                    // This takes the same steps as the user-info download but passes both invoice
                    // helpers to the order-list request.
                    ThreadPoolManager.getThreadPool().execute(new YthScannerReqOrderListRunable(mHandler, machineNo,
                            getTruckInvoiceBll(), getInvoiceBll()));
                } else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                }
                break;
            }


            case SETTING_CONFIG_DEVICE_ID_MODE://点击了配置手持机设备id条目
                // Opens the device-ID screen; no result is expected because onActivityResult() is
                // empty.
                Intent intent = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(intent);
                break;
            case SETTING_HANDSET_MODE_SWITCH_MODE://点击切换手持机版本
                Intent intent2 = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(intent2);
                break;
            default:

                break;
        }
    }

    /**
     * Lazy getters: each creates its helper once and returns the same instance on later calls.
     */
    private InvoiceBll getInvoiceBll() {
        if (invoiceBll == null) {
            invoiceBll = new InvoiceBll(context);
        }
        return invoiceBll;
    }

    private UserLoginBll getLoginBll() {
        if (loginBll == null) {
            loginBll = new UserLoginBll(context);
        }
        return loginBll;
    }

    private OnlineTruckInvoiceBll getTruckInvoiceBll() {
        if (truckInvoiceBll == null) {
            truckInvoiceBll = new OnlineTruckInvoiceBll(context);
        }
        return truckInvoiceBll;
    }

    private TruckConsigneeBll getConsigneeBll() {
        if (consigneeBll == null) {
            consigneeBll = new TruckConsigneeBll(context);
        }
        return consigneeBll;
    }

    private TruckAddressBll getAddressBll() {
        if (addressBll == null) {
            addressBll = new TruckAddressBll(context);
        }
        return addressBll;
    }

    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
