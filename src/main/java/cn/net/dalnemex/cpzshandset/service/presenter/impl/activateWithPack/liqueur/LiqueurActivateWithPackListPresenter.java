/*
 * Drives the liqueur-mode activation-and-packing history screen. It loads the locally stored pack
 * records into an adapter, opens detail, edit and create screens from list and menu clicks, and
 * deletes records that have no sub-labels after a confirmation. Uploading keeps only the records
 * with at least one sub-label and hands them, with the decrypted device id, to a worker thread on
 * the shared pool. The worker reports back through mHandler, whose messages close the progress
 * dialog and then show a toast or reload the list. The business-layer objects are built once and
 * shared by the adapter, the dialogs and the upload thread.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.liqueur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitAllActivateWithPackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ActivatePackHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurActivateWithPackListPresenter extends OptionHisListStyleConstactImpl {

    /**
     * Both view and context are assigned only in the constructor, and checkViewAvailable tests
     * these two for null before most UI work.
     */
    private final OptionHisListStyleConstact.View hisView;
    private Context context;

    private ActivateWithPackBll bll;
    private ConfigBll configBll;
    /**
     * Every reload (onResume, delete) replaces this list rather than changing it in place. The
     * adapter must therefore be handed the new list each time through refreshActivateHisData.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    private ActivatePackHisListAdapter adapter;
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private ProgressDialog bProgressDialog = null;
    /**
     * Selects which stored configuration row supplies the device id at upload time.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;

    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;

    private PackSubLabelBll labelBll;
    private ProductBll productBll;
    private PackPackageBll packageBll;
    private UploadStatusBll uploadStatusBll;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the presenter. The upload thread posts result codes here, so the dialog and toasts are
     * touched on that thread. Codes not listed fall through with no action.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1://请求超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 7://显示错误信息及错误码
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // This case needs a non-null msg.obj. The code is appended directly, so a
                    // message "失败" with arg1 500 shows "失败500".
                    String errorMsg = msg.obj.toString();
                    int code = msg.arg1;
                    hisView.showMsgToast(errorMsg + code, Toast.LENGTH_SHORT);
                    break;
                case 36://检测标签信息成功
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37://检测标签信息失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
                case 15://刷新列表数据
                    // Unlike the other cases, this one does not check the view first. onResume
                    // re-queries storage so the state after upload is shown.
                    dismissProgress();
                    onResume();
                    break;
            }
        }
    };

    public LiqueurActivateWithPackListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // Setup runs immediately, so the adapter is attached as soon as the presenter exists.
        start();
    }

    @Override
    public void start() {
        // If the view or context is missing, setup is skipped and bll, configBll and adapter stay
        // null.
        if (!checkViewAvailable()) {
            return;
        }
        bll = new ActivateWithPackBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("生产打包");
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));

        // The adapter starts with the initial empty list, and real data arrives with the first
        // onResume.
        adapter = new ActivatePackHisListAdapter(aBeans,getProductBll(),getPackageBll());
        hisView.setAdapter(adapter);
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Any exception from dismissing, for example when the window has already gone, is
                // swallowed so message handling continues.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The previous dialog instance is passed in so DialogUtils can reuse it. The returned one
        // is kept for dismissProgress.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Each of these lazy getters creates its business object on first use and then returns the
     * same instance for the life of the presenter.
     */
    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll == null) {
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }

    private PackPackageBll getPackageBll() {
        if (packageBll == null) {
            packageBll = new PackPackageBll(context);
        }
        return packageBll;
    }

    private PackSubLabelBll getSubLabelBll() {
        if (labelBll == null) {
            labelBll = new PackSubLabelBll(context);
        }
        return labelBll;
    }

    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int itemPosition) {
        // Only an empty list is guarded, so itemPosition is assumed to lie within aBeans. The enum
        // itself goes into the extra here, while the config screen receives its getOption() value.
        if (aBeans.size() == 0) {
            return;
        }
        ActivateBean currentActivateBean = aBeans.get(itemPosition);
        Intent intent = new Intent(context, OptionSubListStyleActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("currentActivateBean", currentActivateBean);
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int itemPosition) {
        if (!checkViewAvailable()) {
            return;
        }
        if (aBeans.size() > 0) {
            showOptionDialog(itemPosition);
        }
    }

    /**
     * 显示长按点击选项
     */
    private void showOptionDialog(final int itemPosition) {
        // One dialog is reused across long-clicks. Its listener is replaced on each show, so the
        // closures capture the current position.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();

        //当有标签时 不允许删除
        if (getSubLabelBll().queryLabelCountByOptionId(aBeans.get(itemPosition).getId(), option_type.getOption()) > 0) {
            operationDialog.setDelViewVisiable(android.view.View.GONE);
        } else {
            operationDialog.setDelViewVisiable(android.view.View.VISIBLE);
        }

        operationDialog.setDClick(itemPosition, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("optionMode",option_type.getOption());
                intent.putExtra("currentHisId", aBeans.get(itemPosition).getId());
                // Edit opens the same config screen as creation, with isCreate false and the
                // record id. The result only reaches onActivityResult, which logs it.
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void searckClick() {

            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", itemPosition);
            }
        });
    }

    protected void showWarnTipDialog(String msg, final int itemPosition) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, itemPosition, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting, the whole list is read again from storage instead of removing
                // one element. This keeps positions consistent with the stored order.
                bll.delActivatePackById(aBeans.get(itemPosition));
                aBeans = bll.queryAllActivatePackList();
                adapter.refreshActivateHisData(aBeans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {
        if (!checkViewAvailable()) {
            return;
        }
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        Intent intent = new Intent(context, ActivateConfigActivity.class);
        intent.putExtra("isCreate",true);
        intent.putExtra("optionMode",option_type.getOption());
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs. The list is refreshed by onResume when this screen returns.
        LogUtil.d("echo","onActivityResult requestCode:"+requestCode +"  resultCode:"+resultCode);
    }

    @Override
    public void onResume() {
        aBeans = bll.queryAllActivatePackList();
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }

        // Checks run in this order: network, stored config, a non-empty list, then at least one
        // record with labels. Each failure shows a dialog or toast and stops before the progress
        // dialog appears.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        //获取当前配置数据
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }


        if (aBeans == null || aBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        // Filters from a fresh ascending query of storage rather than from aBeans, so the upload
        // order follows that query.
        List<ActivateBean> newABeans = getValidActivate();

        //排除无子标签的激活打包
        if (newABeans == null || newABeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }


        // From here on, only a handler message from the worker thread closes the progress dialog.
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");

        //将设备id反解密
        String deviceId = ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId());
        // The decrypted value must be a decimal number within long range, otherwise parseLong
        // throws NumberFormatException.
        long id = Long.parseLong(deviceId);

        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitAllActivateWithPackThread(mHandler,
                id, getPackageBll(),getSubLabelBll(), getUploadStatusBll(),newABeans));
    }

    //筛选出带有子标签的激活打包数据
    private List<ActivateBean> getValidActivate() {
        //本地存储的数据
        List<ActivateBean> localNewDatas = bll.queryAllActivatePackListByASC();
        List<ActivateBean> newABeans = new ArrayList<>();
        for (ActivateBean newBean : localNewDatas) {
            if(getSubLabelBll().queryLabelCountByOptionId(newBean.getId(),option_type.getOption())>0){
                newABeans.add(newBean);
            }
        }
        return newABeans;
    }
}
