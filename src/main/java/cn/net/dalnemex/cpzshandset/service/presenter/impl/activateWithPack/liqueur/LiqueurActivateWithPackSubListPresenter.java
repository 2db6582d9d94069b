/*
 * Runs the package-list screen for one activation record in the liqueur handset mode. The
 * constructor reads the ActivateBean from the launching intent and calls start, which builds the
 * data helpers and the list adapter. onResume reloads the packages from PackPackageBll and hands
 * them to the adapter. Taps open the scanner, and long presses open a dialog to search a package's
 * labels or delete the package. The upload button submits the whole activation. Search and upload
 * run on the shared thread pool and report back through mHandler, which closes the progress dialog
 * and shows toasts, or reloads the list once the upload succeeds.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.liqueur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitSingleActivateWithPackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackageListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The same view and context go both to the shared history-list superclass and to the fields here.
 */
public class LiqueurActivateWithPackSubListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    //bean
    private ActivateBean currentActivateBean;
    //bll
    private PackPackageBll packageBll;
    private ProductBll productBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private PackSubLabelBll subLabelBll;
    //other
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private PackageListAdapter adapter;

    /**
     * Starts empty and is the same list object given to the adapter in start. onResume and the
     * delete confirmation replace it with a fresh query result and pass that result to
     * refreshData, so click positions always index the list the adapter shows.
     */
    private List<PackPackageInfoBean> packBeans = new ArrayList<>();
    /**
     * Passed to startAcForResult when the config page is opened. onActivityResult only logs the
     * code it gets back.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    /**
     * Reused across calls: showProgressDialog passes the current dialog to DialogUtils and stores
     * whatever it returns.
     */
    private ProgressDialog bProgressDialog = null;
    /**
     * Selects which stored ConfigBean supplies the device id for search and upload.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;
    //当前optionType
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    //当前的激活id
    private int option_id = -1;

    public LiqueurActivateWithPackSubListPresenter(Context context,
                                                   OptionHisListStyleConstact.View hisView,
                                                   Intent intent) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // The launching intent must carry an ActivateBean under this key. If it is absent, the
        // cast yields null and the next line throws a NullPointerException.
        this.currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        this.option_id = currentActivateBean.getId();
        // start builds the data helpers and the adapter that onResume and the click handlers use.
        // It does nothing if the view or context is null.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        packageBll = new PackPackageBll(context);
        configBll = new ConfigBll(context);
        //
        hisView.setPageTitle("生产打包");
        hisView.setMoreOptionText("上传");
        hisView.setBottomText("去打包");
        // The adapter holds the same list object as packBeans, plus the activation's pack count.
        adapter = new PackageListAdapter(packBeans, currentActivateBean.getPackCount());
        hisView.setAdapter(adapter);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        // With an empty list there is nothing to open, so the tap is ignored.
        if (packBeans.size() == 0) return;
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        // Passes the enum value itself, whereas the config page receives option_type.getOption().
        intent.putExtra("optionMode", option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentActivate", currentActivateBean);
        intent.putExtra("package_id", packBeans.get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(final int position) {
        if (!checkViewAvailable()) return;
        if (packBeans.size() > 0) {
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position) {
        // Created once and reused. Each show resets the views so that search is visible and modify
        // is hidden.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(View.VISIBLE);
        operationDialog.setModifyViewVisiable(View.GONE);
        // The callbacks index packBeans with the position captured here, and they read the list
        // only when a button is pressed.
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;
                //跳转到修改页面--ActivateConfigActivity
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("optionMode", option_type.getOption());
                intent.putExtra("currentHisId", packBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                //删除：本条数据还未上传 是否确定删除激活打包数据？ 确定删除后，该数据对应的所有信息都会被删除
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                //查询标签信息--设备id从配置中获取--校验
                ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (bean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                if (packBeans == null || packBeans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                // Fetches the labels of this one package, filtered by activation id and option
                // code. A null result and an empty list both end with the same toast.
                List<String> subBeans = getSubLabelBll().queryAllSubLabelStrByPackageId(
                        packBeans.get(position).getId(), option_id, option_type.getOption());
                if (subBeans == null) {
                    hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                if (subBeans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                // Shown before the worker starts. mHandler dismisses it when the check ends with a
                // timeout, failure, error, success or failure-of-check message.
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The stored device id goes through readScanDecrypt, and the result must be a
                // decimal number. Otherwise Long.parseLong throws NumberFormatException.
                long defaultDeviceIdLong = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
                // The check runs off the UI thread and reports its outcome as a message to
                // mHandler.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckPackLabelThread(mHandler,
                        defaultDeviceIdLong, packBeans.get(position).getId(), option_type,
                        currentActivateBean.getId(), subBeans, getSubLabelBll()));
            }
        });
    }

    /**
     * Lazily created single instance, shared by the dialogs and handed to the worker threads.
     */
    protected PackSubLabelBll getSubLabelBll() {
        if (subLabelBll == null) {
            subLabelBll = new PackSubLabelBll(context);
        }
        return subLabelBll;
    }


    protected void showWarnTipDialog(String msg, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //删除本地的数据并刷新列表
                packageBll.deletePackPackageById(packBeans.get(position).getId());
                packBeans = packageBll.queryAllPackPackageDESC(option_id, option_type.getOption());
                adapter.refreshData(packBeans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    public void backBtnClick() {
        if (!checkViewAvailable()) return;
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        //上传主数据，设备id从配置中获取
        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (bean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        //标签总数
        int sumCount = getSubLabelBll().queryLabelCountByOptionId(currentActivateBean.getId(), option_type.getOption());
        if (packBeans == null || packBeans.size() == 0 || sumCount <= 0) {
            hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        long defaultDeviceIdLong = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
        // The upload thread receives the data helpers and the activation bean. If it succeeds,
        // mHandler gets code 15 and reloads the list through onResume.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitSingleActivateWithPackThread(
                mHandler, defaultDeviceIdLong, packageBll, getSubLabelBll(), getUploadStatusBll(),
                currentActivateBean));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll == null) {
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }

    @Override
    public void onResume() {
        // Loads the activation's packages with the descending query. This runs from the screen
        // lifecycle and again after a successful upload.
        packBeans = packageBll.queryAllPackPackageDESC(option_id, option_type.getOption());
        adapter.refreshData(packBeans);
    }

    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    public void dismissProgress() {
        // The dialog is still null before the first showProgressDialog. Any exception thrown while
        // dismissing is ignored.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg,
                context);
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the presenter.
     * Worker results posted here are therefore handled on that thread, where dialogs and views are
     * touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str;
            switch (msg.what) {
                case 1://请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7://错误信息
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // The text from msg.obj is joined directly to the status code in arg1. For
                    // example, "error" with 404 displays "error404".
                    str = msg.obj.toString();
                    int status_code = msg.arg1;
                    hisView.showMsgToast(str + status_code, Toast.LENGTH_SHORT);
                    break;
                case 15://主数据上传成功
                    dismissProgress();
                    // Re-queries the packages so the list shows what the upload left in storage.
                    onResume();//刷新列表
                    break;
                case 36://检测标签信息成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37://检测标签信息失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;

            }
        }
    };


    /**
     * Launches the scanner the same way an item tap does, but passes -1 as package_id in place of
     * a real package id.
     */
    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentActivate", currentActivateBean);
        intent.putExtra("package_id", -1);
        context.startActivity(intent);
    }

    private List<PackPackageInfoBean> getValidActivate() {
        packageBll.queryAllPackPackageASC(option_id, option_type.getOption());
        return new ArrayList<>();
    }
}
