/*
 * Presenter for the relation-activation history list: it loads activation records through
 * ActivateWithRelationBll, shows them through an ActivateHisListAdapter, and handles the list's
 * clicks. The shared list aBeans is replaced by a fresh query on resume and after a delete, and
 * then pushed back into the adapter. Tapping a record opens the single-label or batch-label
 * scanner depending on its option mode. Long-pressing offers modify, delete and an online label
 * check. The label check and the bulk upload run on the thread pool and report back through
 * mHandler, which closes the progress dialog, shows a toast and, on a finished upload, reloads the
 * list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllRelationActivateThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ActivateHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the shared history-list presenter. Every UI entry point first calls checkViewAvailable
 * so nothing runs without a view and a context.
 */
public class CommonActivateRelationListPresenter extends OptionHisListStyleConstactImpl {

    private final OptionHisListStyleConstact.View hisView;
    private Context context;

    private ActivateWithRelationBll bll;
    private ActivateHisListAdapter adapter;
    /**
     * Also passed to the adapter. Because reloads replace this reference rather than mutate it,
     * each replacement must be followed by adapter.refreshActivateHisData so the adapter and this
     * field stay in step.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private SingleLabelBll singleLabelBll;
    private BatchLabelBll batchLabelBll;
    private ProductBll productBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;

    /**
     * Request code sent with both the create and the modify intents. onActivityResult only logs
     * the result and does not act on it.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    /**
     * Reused across showProgressDialog calls. It is null until the first call.
     */
    private ProgressDialog bProgressDialog = null;

    /**
     * Handset mode whose stored ConfigBean supplies the device id for uploads and label checks.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    /**
     * Operation type stored in the scanner intents and in the adapter. Its getOption() value
     * scopes the label and batch queries to this module.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT;

    public CommonActivateRelationListPresenter(Context c, OptionHisListStyleConstact.View view) {
        super(view, c);
        this.hisView = view;
        this.context = c;
        // start runs inside the constructor, so bll, configBll and adapter exist before any click
        // or onResume can use them.
        start();
    }

    @Override
    public void start() {
        // Returning early leaves bll and adapter null, and the later methods that use them have no
        // null check of their own.
        if (!checkViewAvailable())
            return;
        bll = new ActivateWithRelationBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("套标激活");
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));

        // Building the adapter also creates the lazily held ProductBll, SingleLabelBll and
        // BatchLabelBll. getValidActivate later reads those fields directly, relying on this call
        // having run.
        adapter = new ActivateHisListAdapter(aBeans, getProductBll(), getSingelLabelBll(), getBatchLabelBll(), option_type);

        hisView.setAdapter(adapter);
    }


    /**
     * Dialog取消
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception from dismissing, for example when the dialog's window is already gone,
            // is swallowed so a late callback cannot crash.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Dialog展示
     */
    protected void showProgressDialog(String title, String message) {
        // The old dialog is passed in and the returned one kept, so a single field tracks
        // whichever dialog is currently shown.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /**
     * This getter and the three below each create their bll on first use and return the same
     * instance afterwards.
     */
    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll == null)
            uploadStatusBll = new UploadStatusBll(context);
        return uploadStatusBll;
    }

    private BatchLabelBll getBatchLabelBll() {
        if (batchLabelBll == null)
            batchLabelBll = new BatchLabelBll(context);
        return batchLabelBll;
    }

    private SingleLabelBll getSingelLabelBll() {
        if (singleLabelBll == null)
            singleLabelBll = new SingleLabelBll(context);
        return singleLabelBll;
    }

    private ProductBll getProductBll() {
        if (productBll == null)
            productBll = new ProductBll(context);
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int index) {
        // An empty list means there is nothing to open. A non-empty list still relies on index
        // being within aBeans.
        if (aBeans.size() == 0)
            return;
        ActivateBean bean = aBeans.get(index);

        // Modes 0 and 2 are both single-label. Any other value, including 1, goes to the batch
        // scanner.
        if (bean.getOption_mode() == 0 || bean.getOption_mode() == 2) {//单标模式
            Intent singleIt = new Intent(context, SingleLabelScannerActivity.class);
            singleIt.putExtra("optionMode", option_type);// 操作的模块
            singleIt.putExtra("currentActivateBean", bean);
            context.startActivity(singleIt);
        } else {
            Intent batchIt = new Intent(context, BatchLabelScannerActivity.class);
            batchIt.putExtra("optionMode", option_type);// 操作的模块
            batchIt.putExtra("currentActivateBean", bean);
            context.startActivity(batchIt);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable())
            return;

        if (aBeans.size() > 0)
            showOptionDialog(position);
    }

    /**
     * 展示长按操作
     */
    private void showOptionDialog(final int position) {
        // One dialog is reused for all long presses. setDClick replaces the callbacks each time,
        // so they always act on the latest position.
        if (operationDialog == null)
            operationDialog = new OperationDialog(context);
        operationDialog.show();
        // The label-check entry is shown only for single-label modes, matching the single-label
        // query used by searckClick.
        if(aBeans.get(position).getOption_mode() ==0||aBeans.get(position).getOption_mode() ==2){
            operationDialog.setSearchViewVisiable(View.VISIBLE);
        }else{
            operationDialog.setSearchViewVisiable(View.GONE);
        }
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable())
                    return;
                Intent createIt = new Intent(context, ActivateConfigActivity.class);
                createIt.putExtra("isCreate", false);
                createIt.putExtra("optionMode", option_type.getOption());
                // Passes the record's id so the config screen edits the existing record instead of
                // creating one.
                createIt.putExtra("currentHisId", aBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, createIt);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable())
                    return;
                // Deletion happens only after the user confirms in the tips dialog.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable())
                    return;
                // The checks run in this order: network, then the device configuration, then the
                // labels. The first one that fails shows its own dialog or toast and stops.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);

                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                if (aBeans == null || aBeans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                // Collects the label strings stored under this module and this record id. Both a
                // null and an empty result lead to the same toast.
                List<String> labels = getSingelLabelBll().queryAllLabelStrById(option_type.getOption(), aBeans.get(position).getId());

                LogUtil.d("echo", option_type + "labels:" + labels);
                if (labels == null) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                } else if (labels.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                } else {
                    showProgressDialog("提示", "正在检测标签信息，请稍后……");
                    // The stored device id is decrypted and parsed as a long before the thread
                    // starts. A result that is not numeric throws here, on the UI thread, with the
                    // progress dialog already showing.
                    final long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                    // The check runs off the UI thread. It is expected to answer with message 36
                    // or 37, or with 1, 2 or 7 on a request error.
                    ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, deviceId, option_type, aBeans.get(position).getId(), labels, getSingelLabelBll()));
                }

            }
        });
    }

    protected void showWarnTipDialog(String message, final int position) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", message, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {

                // The record is removed by its object, then the full list is queried again, so
                // positions match the database afterwards.
                bll.delActivateById(aBeans.get(position));
                aBeans = bll.queryAllActivateList();
                adapter.refreshActivateHisData(aBeans);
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
        Intent createIt = new Intent(context, ActivateConfigActivity.class);
        createIt.putExtra("isCreate", true);
        createIt.putExtra("optionMode", option_type.getOption());
        hisView.startAcForResult(createActivateConfigReqCode, createIt);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent it) {
        // Results are only logged. The list is refreshed by onResume when this screen comes back
        // to the front.
        LogUtil.d("echo", "onActivityResult requestCode:" + reqCode + "  resultCode:" + resCode);
    }

    @Override
    public void onResume() {
        // Reloading on every resume picks up records created or changed in the config and scanner
        // screens.
        aBeans = bll.queryAllActivateList();
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable())
            return;
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);

        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // aBeans only shows that records exist. Whether any of them holds labels is decided by
        // getValidActivate below.
        if (aBeans == null || aBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        // The upload set comes from a fresh ascending-order query, not from aBeans, so it can
        // include records changed since the last refresh.
        List<ActivateBean> beanList = getValidActivate();

        if (beanList == null || beanList.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

         showProgressDialog("提示", "正在提交激活信息，请稍后……");
         final long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
         // The thread receives the beans, the label and batch blls and the upload-status bll. It
         // signals completion with message 15, which reloads the list.
         ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllRelationActivateThread(mHandler, deviceId, bll, getSingelLabelBll(), getBatchLabelBll(), getUploadStatusBll(), beanList));
    }


    /**
     * 获取有效的激活模块列表
     */
    private List<ActivateBean> getValidActivate() {
        // Built from a fresh query rather than aBeans. A bean is uploaded only if it is mode 0 or 2
        // with at least one single label or mode 1 with at least one batch. Any other mode is
        // never included.
        List<ActivateBean> aList = bll.queryAllActivateListByASC();
        // Only records that pass the mode and count checks are added. An empty result stops the
        // upload with a toast.
        List<ActivateBean> validBeans = new ArrayList<>();

        for (ActivateBean bean : aList) {//先查询 合法的激活对象
            if (bean.getOption_mode() == 0 || bean.getOption_mode() == 2) {//业务模式为单标
                if (singleLabelBll.queryLabelCountById(option_type.getOption(), bean.getId()) > 0) {
                    validBeans.add(bean);
                }
            } else if (bean.getOption_mode() == 1) {//业务模式为批标
                if (batchLabelBll.queryBatchCountById(option_type.getOption(), bean.getId()) > 0) {
                    validBeans.add(bean);
                }
            }
        }
        return validBeans;
    }

    /**
     * Created with the no-argument Handler constructor, which binds it to the Looper of the thread
     * that builds the presenter, so handleMessage runs there and may touch the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Each handled code closes the progress dialog. Codes not listed here are ignored and
            // leave any dialog open.
            switch (msg.what) {

                case 1:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // obj must be set for code 7, because toString() is called on it without a
                    // null check.
                    String errorMsg = msg.obj.toString();
                    int code = msg.arg1;
                    // The text is the message followed directly by the code. For example, obj
                    // "error " with arg1 500 shows "error 500".
                    hisView.showMsgToast(errorMsg + code, Toast.LENGTH_SHORT);
                    break;
                case 15:
                    // Unlike the other cases, this one skips checkViewAvailable. onResume then
                    // reloads aBeans and refreshes the adapter after an upload.
                    dismissProgress();
                    onResume();
                    break;
                case 36:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // Detailed results are not shown here. The toast points the user to the
                    // scanner screen, where the check results can be viewed.
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;

            }
        }
    };
}
