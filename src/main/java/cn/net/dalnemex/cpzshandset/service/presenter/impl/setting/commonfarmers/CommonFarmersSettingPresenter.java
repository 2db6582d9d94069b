/*
 * Shows the settings list for the farmers handset mode and runs the chosen option. start() fills
 * three options into a SettingAdapter. A click maps its position back to an option in
 * swithSettingOption(). That opens the device ID page or, when a device ID is stored, starts a
 * background product or farmers update on the thread pool with that decrypted ID. The update
 * threads report back through mHandler. Each handled code there dismisses the progress dialog and
 * shows a toast.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.setting.commonfarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetSettingOption;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.FarmersBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SettingConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.commonfarmers.CommonFarmersUpdateProductListThread;
import cn.net.dalnemex.cpzshandset.ui.activity.DeviceIdConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ModifyHandsetVersionActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SettingAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20045ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersSettingPresenter extends SettingConstactImpl {

    private final SettingConstact.View sView;
    private Context context;


    /**
     * Order matters: onItemClickListener() indexes this list by the adapter position, so the
     * adapter rows and this list must stay in the same order.
     */
    private List<HandsetSettingOption> beans = new ArrayList<>();

    private ConfigBll configBll;

    public CommonFarmersSettingPresenter(SettingConstact.View sView, Context context) {
        this.sView = sView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        configBll = new ConfigBll(context);
        // The list must be filled before the adapter is built from it.
        initSettingData();


        SettingAdapter adapter = new SettingAdapter(beans);
        sView.setAdapter(adapter);
    }

    private void initSettingData() {

        beans.add(HandsetSettingOption.SETTING_CONFIG_DEVICE_ID_MODE);
        beans.add(HandsetSettingOption.SETTING_UPDATE_PRODUCT_LIST_MODE);
        beans.add(HandsetSettingOption.SETTING_FARMERS_PROT_TYPE_MODE);
    }


    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        // Update results go to the private mHandler instead, which is passed directly to the
        // worker threads.
        return null;
    }

    @Override
    public void onItemClickListener(int position) {
        swithSettingOption(beans.get(position));
    }

    private ProgressDialog bProgressDialog = null;

    /**
     * Any exception while dismissing is swallowed so a handler callback cannot crash on a dialog
     * that is already gone.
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
        // The returned dialog is kept so that dismissProgress() can close it when a result
        // arrives.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
                title, message, context);
    }


    private ProductBll productBll;

    private FarmersBll farmersBll;

    /**
     * Selects which stored config both update options read their device ID from.
     */
    private int currentHandsetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private void swithSettingOption(HandsetSettingOption option) {
        switch (option) {

            case SETTING_HANDSET_MODE_SWITCH_MODE:

                Intent iSwtichMode = new Intent(context, ModifyHandsetVersionActivity.class);
                context.startActivity(iSwtichMode);


                break;

            case SETTING_CONFIG_DEVICE_ID_MODE:

                Intent iDeviceId = new Intent(context, DeviceIdConfigActivity.class);
                context.startActivity(iDeviceId);
                break;


            //手持机设备更新产品信息
            case SETTING_UPDATE_PRODUCT_LIST_MODE:

                // Without a stored config no request starts, and the user is told to configure the
                // ID first.
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (configBean!=null) {
                    showProgressDialog("提示", "正在请求产品信息，请稍后……");
                    // The decrypted stored ID must parse as a long here; a non-numeric value makes
                    // parseLong throw.
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));

                    // Runs off the UI thread; the thread posts its outcome to mHandler, which
                    // closes the progress dialog opened just above.
                    ThreadPoolManager.getThreadPool().execute(new CommonUpdateProductListThread(mHandler, deviceId, getProductBll()));

                }else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);

                }
                break;

            //通过农户接口更新产品信息
            case SETTING_FARMERS_PROT_TYPE_MODE:

                // Same flow as the product update, but the thread works through FarmersBll instead
                // of ProductBll.
                ConfigBean farmersConfigBean = configBll.queryConfigByHandsetMode(currentHandsetVersion);
                if (farmersConfigBean!=null) {
                    showProgressDialog("提示", "正在请求产品信息，请稍后……");
                    long farmersDeviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(farmersConfigBean.getDeviceId()));

                    ThreadPoolManager.getThreadPool().execute(new CommonFarmersUpdateProductListThread(mHandler, farmersDeviceId, getFarmersBll()));

                }else {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);

                }
                break;

            default:
                break;

        }
    }


    /**
     * Created lazily on first use and reused by later update requests.
     */
    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    private FarmersBll getFarmersBll() {
        if (farmersBll == null) {
            farmersBll = new FarmersBll(context);
        }
        return farmersBll;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the presenter. Every case checks that the view is available before it touches
     * the dialog or a toast.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                //更新产品数据
                case 1:
                    // Each case returns early if the view is gone, which leaves the progress
                    // dialog as it is.
                    if (!checkViewAvailable())
                        return;

                    dismissProgress();

                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);


                    break;
                case 2:

                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);

                    break;
                case 3:

                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求产品信息成功！", Toast.LENGTH_SHORT);
                    break;
                case 5:

                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // msg.obj carries the text to show as it is.
                    String msgError = msg.obj.toString();
                    sView.showMsgToast(msgError, Toast.LENGTH_SHORT);

                    break;
                case 7:

                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    String msgText = msg.obj.toString();
                    // arg1 is appended to the text; for example, obj "count:" and arg1 3 show
                    // "count:3".
                    sView.showMsgToast(msgText + msg.arg1, Toast.LENGTH_SHORT);

                    break;
                case 4:


                    if (!checkViewAvailable())
                        return;
                    dismissProgress();

                    // For this code msg.obj must be a Prot20001ResBean; any other type throws
                    // ClassCastException.
                    Prot20001ResBean protServerMes = (Prot20001ResBean) msg.obj;


                    sView.showMsgToast("请求失败 错误码：" + protServerMes.getErrcode(), Toast.LENGTH_SHORT);

                    break;
                case 54:


                    if (!checkViewAvailable())
                        return;
                    dismissProgress();

                    // For this code msg.obj must be a Prot20045ResBean; only its error code is
                    // shown.
                    Prot20045ResBean prot20045ResBean = (Prot20045ResBean) msg.obj;


                    sView.showMsgToast("请求失败 错误码：" + prot20045ResBean.getErrcode(), Toast.LENGTH_SHORT);

                    break;


                //更新农户信息状态
                case 55:

                    if (!checkViewAvailable())
                        return;
                    // Shown on success of the farmers update; unlike the error codes, it reads
                    // nothing from msg.obj.
                    dismissProgress();
                    sView.showMsgToast("请求农户信息成功！", Toast.LENGTH_SHORT);

                    break;

            }

        }
    };

}
