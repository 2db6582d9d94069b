/*
 * Shows the packages of one pack, taken from the `PackBean` in the starting Intent, on a generic
 * history-list view. It routes taps, long presses and the top and bottom buttons to the scanner
 * screen, an operation dialog or background threads. The constructor reads the pack and calls
 * `start()`, which builds the package and config Bll objects and the adapter. `onResume()` reloads
 * the packages from `packageBll` into `packBeans` and the adapter, so it relies on `start()`
 * having run. Upload and label-check work runs on `ThreadPoolManager` threads that report back
 * through `mHandler` by message code, and most entry points first call `checkViewAvailable()`.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckPackLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSinglePackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackageListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonPackSubListPresenter extends OptionHisListStyleConstactImpl {

    /**
     * Starts empty and is replaced wholesale by `onResume` and by deletion, so item clicks before
     * the first reload do nothing; every replacement is pushed to the adapter with `refreshData`.
     */
    private List<PackPackageInfoBean> packBeans = new ArrayList<>();

    private final OptionHisListStyleConstact.View hisView;
    private PackageListAdapter adapter;

    private PackPackageBll packageBll;
    private UploadStatusBll uploadStatusBll;
    private ConfigBll configBll;
    private PackSubLabelBll subLabelBll;
    private ProductBll productBll;



    /**
     * Request code sent with the edit Intent in `modifyClick`; `onActivityResult` only logs
     * whatever comes back.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    /**
     * The last dialog returned by `DialogUtils` is kept here so `dismissProgress` can close it,
     * and it is passed back into `showProgressDialog` on every call.
     */
    private ProgressDialog bProgressDialog = null;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private Context context;

    /**
     * Handset mode used to look up the `ConfigBean` that holds the device id needed for upload and
     * label checks.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;


    /** 当前的操作项配置*/
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;
    /** 当前的操作项id*/
    private int option_id = -1;

    /**
     * Pack whose packages are listed; its id becomes `option_id`, its count goes to the adapter,
     * and it is forwarded to the scanner and the submit thread.
     */
    private PackBean currentPackBean;

    public CommonPackSubListPresenter(Context context, OptionHisListStyleConstact.View hisView, Intent intent) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // The Intent must carry a `PackBean` under "currentPackBean", because the next line
        // dereferences it.
        currentPackBean = (PackBean) intent.getSerializableExtra("currentPackBean");
        option_id = currentPackBean.getId();

        // Runs setup only after `hisView` and `context` are assigned, since `start()` checks both.
        start();
    }

    @Override
    public void start() {
        // Without a view or context the Bll objects and adapter stay unset.
        if (!checkViewAvailable())
            return;

        packageBll = new PackPackageBll(context);
        configBll = new ConfigBll(context);

        hisView.setPageTitle("打包");
        hisView.setMoreOptionText("上传");
        hisView.setBottomText("去打包");

        // The adapter gets the current list object plus the pack's count; later lists arrive
        // through `refreshData`.
        adapter = new PackageListAdapter(packBeans, currentPackBean.getCount());
        hisView.setAdapter(adapter);
    }

    /**
     * The no-argument `Handler` binds to the Looper of the thread that builds the presenter.
     * Worker threads post codes here, so the dialog and toast calls run on that thread: 17 submit
     * finished, 1 timeout, 2 failure, 7 detailed error, 36 and 37 label-check result.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 17:
                    // 提交完成，刷新列表
                    dismissProgress();
                    // Unlike the other cases there is no view check here; the list is reloaded
                    // from storage so uploaded changes show.
                    onResume();
                    break;
                case 1:
                    // 超时
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    // 请求失败
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    // 更多错误信息
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    String s = msg.obj.toString();
                    // The toast joins the object's text and the integer, e.g. obj "code " with
                    // arg1 5 shows "code 5".
                    hisView.showMsgToast(s + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 36:
                    // 检测标签成功
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;

                case 37:
                    // 检测标签失败
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;

                default:
                    break;
            }

        }

    }
            ;

    /**
     * dismiss the progress dialog
     */
    public void dismissProgress() {
        // Any exception thrown while dismissing is ignored.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * show the progress dialog
     */
    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /** 获取上传状态bll*/
    private UploadStatusBll getUploadStatusBll() {
        // Created on first use and then reused.
        if (uploadStatusBll == null)
            uploadStatusBll = new UploadStatusBll(context);
        return uploadStatusBll;
    }

    /**获取产品bll*/
    private ProductBll getProductBll() {
        if (productBll == null)
            productBll = new ProductBll(context);
        return productBll;
    }


    @Override
    public boolean checkViewAvailable() {
        // Only checks for null references, not whether the screen is still alive.
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        // Opens the scanner for the tapped package by passing its id, with no view check.
        if (packBeans.size() == 0)
            return;

        Intent mIntent = new Intent(context, SingleLabelScannerActivity.class);
        mIntent.putExtra("optionMode", option_type);
        mIntent.putExtra("option_id", option_id);
        mIntent.putExtra("currentPackBean", currentPackBean);
        mIntent.putExtra("package_id", packBeans.get(position).getId());
        context.startActivity(mIntent);
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable())
            return;

        // The dialog opens only when there is at least one package to act on.
        if (packBeans.size() > 0)
            showOptionDialog(position);
    }

    private void showOptionDialog(final int position) {
        if (operationDialog == null)
            operationDialog = new OperationDialog(context);
        operationDialog.show();
        // Search is shown and modify is hidden, so the dialog offers search and delete.
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setModifyViewVisiable(android.view.View.GONE);
        // `position` is final so the callbacks can read the tapped row later.
        operationDialog.setDClick(position, new OperationDialog.DClick() {

            @Override
            public void modifyClick() {
                if (!checkViewAvailable())
                    return;

                Intent mIntent = new Intent(context,
                        ActivateConfigActivity.class);
                mIntent.putExtra("isCreate", false);
                mIntent.putExtra("optionMode", option_type.getOption());
                mIntent.putExtra("currentHisId", packBeans.get(position)
                        .getId());
                hisView.startAcForResult(createActivateConfigReqCode,
                        mIntent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable())
                    return;

                // Deletion only happens after the user confirms in the warning dialog.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable())
                    return;

                // The search path checks the network, then the device config, then that the
                // package has labels, before starting the check thread.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                ConfigBean mConfig = configBll
                        .queryConfigByHandsetMode(currentHansetVersion);
                if (mConfig == null) {
                    hisView.showMsgToast(
                            "当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }

                if (packBeans == null ||  packBeans.size()==0){
                    hisView.showMsgToast("抱歉，当前的打包数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                // Collects the label strings of the tapped package within this pack and operation
                // type; a null list and an empty list are both rejected.
                List<String> allCodes = getSubLabelBll().queryAllSubLabelStrByPackageId(packBeans.get(position).getId(), option_id, option_type.getOption());
                if (allCodes == null){
                    hisView.showMsgToast("抱歉，当前的打包数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                if (allCodes.size() == 0){
                    hisView.showMsgToast("抱歉，当前的打包数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                showProgressDialog("提示", "正在检测标签信息，请稍后……");

                // The stored device id is decrypted and parsed as a long; `Long.parseLong` throws
                // `NumberFormatException` if the result is not numeric.
                long id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(mConfig.getDeviceId()));
                // The thread reports through `mHandler`, where cases 36 and 37 toast success or
                // failure and close the progress dialog.
                ThreadPoolManager
                        .getThreadPool()
                        .execute(new CommonCheckPackLabelThread(mHandler, id, packBeans.get(position).getId(), option_type, currentPackBean.getId(), allCodes, getSubLabelBll()));
            }
        });
    }

    protected PackSubLabelBll getSubLabelBll() {
        if (subLabelBll == null)
            subLabelBll = new PackSubLabelBll(context);
        return subLabelBll;
    }

    protected void showWarnTipDialog(String content, final int position) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", content, position, false,
                new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {

                        // Deletes by the row's id, then requeries the whole list in descending
                        // order instead of removing one item locally.
                        packageBll.deletePackPackageById(packBeans.get(position).getId());
                        packBeans = packageBll.queryAllPackPackageDESC(option_id, option_type.getOption());
                        adapter.refreshData(packBeans);
                        hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);

                    }

                });
    }

    @Override
    public void backBtnClick() {
        if (!checkViewAvailable())
            return;

        hisView.finishPage();
    }



    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable())
            return;

        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        ConfigBean mConfig = configBll
                .queryConfigByHandsetMode(currentHansetVersion);
        if (mConfig == null) {
            hisView.showMsgToast(
                    "当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }


        // Upload requires a network, a configured device, at least one package and at least one
        // label in the whole pack.
        if (packBeans == null) {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        if (packBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        // The count covers the entire pack (`currentPackBean`'s id), not a single package.
        int  count =getSubLabelBll().queryLabelCountByOptionId(currentPackBean.getId(), option_type.getOption());
        if (count <= 0) {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交打包信息，请稍后……");
        long id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(mConfig.getDeviceId()));
        // Submits the whole pack; code 17 from the thread closes the dialog and reloads the list.
        ThreadPoolManager
                .getThreadPool()
                .execute(new CommonSubmitSinglePackThread(mHandler, id, packageBll, getSubLabelBll(), getUploadStatusBll(), currentPackBean));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; the list is refreshed in `onResume` instead.
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onResume() {
        // Reloads this pack's packages newest first and hands the new list to the adapter.
        packBeans = packageBll.queryAllPackPackageDESC(option_id, option_type.getOption());
        adapter.refreshData(packBeans);
    }


    /**
     * 底部按钮点击，新建打包
     */
    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable())
            return;

        Intent mIntent = new Intent(context, SingleLabelScannerActivity.class);
        mIntent.putExtra("optionMode", option_type);
        mIntent.putExtra("option_id", option_id);
        mIntent.putExtra("currentPackBean", currentPackBean);
        // -1 marks a new package, whereas `onItemClickListener` sends the id of an existing one.
        mIntent.putExtra("package_id", -1);
        context.startActivity(mIntent);
    }

    @Override
    public Handler getHandler() {
        // Returns null; `mHandler` is only passed directly to the threads started here.
        return null;
    }
}
