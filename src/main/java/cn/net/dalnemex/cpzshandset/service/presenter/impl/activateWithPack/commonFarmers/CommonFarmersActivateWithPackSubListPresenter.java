/*
 * Presents the list of pack packages that belong to one activation record and drives scanning,
 * label checks, deletion and upload from that list. The constructor reads the activation from the
 * launching Intent and calls start, which builds the business-logic objects and the adapter.
 * onResume then reloads the packages from PackPackageBll and hands them to the adapter, so start
 * must run before it. Label checks and uploads run on the shared thread pool and report back
 * through mHandler, which closes the progress dialog and shows the outcome. A finished submit
 * calls onResume to reload the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonFarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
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
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleActivateWithPackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackageListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersActivateWithPackSubListPresenter extends OptionHisListStyleConstactImpl {

    /**
     * All page output goes through this view, and checkViewAvailable tests it together with
     * context before most actions.
     */
    private final OptionHisListStyleConstact.View hisView;
    private Context context;

    private OperationDialog operationDialog;
    private ConfigBll configBll;

    /**
     * This code is passed when the edit screen is started from the item dialog; onActivityResult
     * only logs the result.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    /**
     * Selects which stored ConfigBean, and so which device id, the check and upload steps use.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;

    private TipsDialog tipsDialog;

    /**
     * Together with option_id, this scopes every package and label query to this activation's
     * pack-with-activate records.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    private int option_id = -1;

    /**
     * The list starts empty, so taps before the first reload return early. Each reload replaces it
     * with a new list, and that list is passed to the adapter.
     */
    private List<PackPackageInfoBean> packBeans = new ArrayList<>();
    private PackPackageBll packageBll;

    private PackageListAdapter adapter;

    private ActivateBean currentActivateBean;
    private PackSubLabelBll subLabelBll;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * results posted by the worker threads are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1: // request timed out
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2: // request failed
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;

                case 7: // publish error with message and code
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // The text is joined to the code with no separator, so obj "error" with arg1
                    // 500 shows as "error500". A null obj would throw here.
                    String activate_dataPublish_error = msg.obj.toString();
                    int code = msg.arg1;
                    hisView.showMsgToast(activate_dataPublish_error + code, Toast.LENGTH_SHORT);
                    break;
                case 15: // submit finished
                    // Unlike the other cases, this one does not check the view. It reloads the
                    // list so that it reflects the submitted data.
                    dismissProgress();
                    onResume();
                    break;
                case 36: // label check succeeded
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37: // label check failed
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    private ProgressDialog bProgressDialog = null;
    private UploadStatusBll uploadStatusBll;
    private ProductBll productBll;

    public CommonFarmersActivateWithPackSubListPresenter(Context context, OptionHisListStyleConstact.View hisView, Intent intent) {
        super(hisView,context);
        this.hisView = hisView;
        this.context = context;
        // The Intent must carry a serialized ActivateBean under this key; if it is missing, getId
        // throws NullPointerException.
        currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();
        // The constructor starts itself, so the view never needs to call start.
        start();
    }

    @Override
    public void start() {
        // If the view or context is missing, packageBll, configBll and adapter stay null, and
        // later calls such as onResume would fail on them.
        if (!checkViewAvailable())
            return;
        packageBll = new PackPackageBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("生产打包");
        hisView.setMoreOptionText("上传");
        hisView.setBottomText("去打包");
        // The adapter receives the activation's pack count alongside the shared package list.
        adapter = new PackageListAdapter(packBeans,currentActivateBean.getPackCount());
        hisView.setAdapter(adapter);
    }

    public void dismissProgress(){
        // Any exception from closing is swallowed, so a dialog whose window is already gone does
        // not crash the handler.
        if (bProgressDialog != null){
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception e){

            }
        }
    }

    protected void showProgressDialog(String title,String content) {
        // The returned dialog is kept so that dismissProgress can close it later.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,title,content,context);
    }

    private UploadStatusBll getUploadStatusBll() {
        // Created only on first use and then reused for later uploads.
        if (uploadStatusBll == null)
            uploadStatusBll = new UploadStatusBll(context);
        return uploadStatusBll;
    }

    private ProductBll getProductBll() {
        if (productBll == null)
            productBll = new ProductBll(context);
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        // This is only a null check; it does not tell whether the page is still showing.
        return (hisView != null && context != null);
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onItemClickListener(int position) {
        // position is used as a direct index into packBeans, so it must come from the current
        // adapter data.
        if (packBeans.size() == 0)
            return;
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("option_id",option_id);
        intent.putExtra("currentActivate",currentActivateBean);
        // Opens the scanner on the tapped package's id. uploadAllHisList sends -1 instead.
        intent.putExtra("package_id",packBeans.get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable())
            return;
        if (packBeans.size() > 0) {
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // In this dialog the search action is shown and the modify action is hidden.
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setModifyViewVisiable(android.view.View.GONE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable())
                    return;
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate",false);
                intent.putExtra("optionMode",option_type.getOption());
                intent.putExtra("currentHisId",packBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode,intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable())
                    return;
                String content = "本条数据还未上传\n\n" +
                        "是否确定删除激活打包数据？\n\n" +
                        "确定删除后\n\n" +
                        "该数据对应的所有信息都会被删除";
                showWarnTipDialog(content,position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable())
                    return;
                if (!NetWorkUtils.isNetworkConnected(context)){
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                // Without a stored config there is no device id for the server request, so the
                // check stops here.
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null){
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                // Three separate guards (no packages, null label list, empty label list) all lead
                // to the same "no labels" toast.
                if (packBeans == null || packBeans.size() == 0){
                    hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                PackSubLabelBll bll = getSubLabelBll();
                // Gathers the label strings stored for the selected package within this activation
                // and operation, for the remote check.
                List<String> subLabelStr = bll.queryAllSubLabelStrByPackageId(
                        packBeans.get(position).getId(),option_id,option_type.getOption());
                if (subLabelStr == null){
                    hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                if (subLabelStr.size() == 0){
                    hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                showProgressDialog("提示","正在检测标签信息，请稍后……");
                // The stored device id is passed through readScanDecrypt and parsed as a long. A
                // non-numeric result throws NumberFormatException after the progress dialog is
                // already shown.
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                // The worker reports through mHandler; codes 36 and 37 close the progress dialog
                // with a success or failure toast.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckPackLabelThread(mHandler,deviceId,
                        packBeans.get(position).getId(),option_type,
                        currentActivateBean.getId(),subLabelStr,getSubLabelBll()));
            }
        });
    }

    protected PackSubLabelBll getSubLabelBll() {
        // Lazily created and shared between the check thread, the submit thread and the
        // label-count query.
        if (subLabelBll == null)
            subLabelBll = new PackSubLabelBll(context);
        return subLabelBll;
    }

    protected void showWarnTipDialog(String content, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", content, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting, the list is queried again instead of edited in place, so the
                // adapter matches the database and later positions stay aligned.
                packageBll.deletePackPackageById(packBeans.get(position).getId());
                packBeans = packageBll.queryAllPackPackageDESC(option_id,option_type.getOption());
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
        if (!NetWorkUtils.isNetworkConnected(context)){
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // As with the label check, the upload cannot proceed without the stored handset config.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        PackSubLabelBll bll = getSubLabelBll();
        // Counts labels across the whole activation, not per package. The upload is refused when
        // there are no packages or when this count is zero or negative.
        int labelCount = bll.queryLabelCountByOptionId(
                currentActivateBean.getId(),option_type.getOption());

        if (packBeans ==null ||packBeans.size()==0||labelCount <= 0) {
            hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The submit thread receives every business-logic object it needs plus the activation.
        // When it posts code 15, the handler reloads the list.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitSingleActivateWithPackThread(mHandler,deviceId,
                packageBll,getSubLabelBll(),getUploadStatusBll(),currentActivateBean));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onResume() {
        // Packages come back in descending order and replace packBeans before the adapter
        // refreshes, so clicks index into the fresh list.
        packBeans = packageBll.queryAllPackPackageDESC(option_id,option_type.getOption());
        adapter.refreshData(packBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable())
            return;
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("option_id",option_id);
        intent.putExtra("currentActivate",currentActivateBean);
        // A package id of -1 opens the scanner without tying it to an existing package, unlike
        // item clicks, which pass a real id.
        intent.putExtra("package_id",-1);
        context.startActivity(intent);
    }

    private List<PackPackageInfoBean> getValidActivate() {
        // The ascending query result is not stored, and the method returns a new empty list.
        packageBll.queryAllPackPackageASC(option_id,option_type.getOption());
        return new ArrayList<>();
    }
}
