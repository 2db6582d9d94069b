/*
 * Shows the stored relation-activation records for this handset version and drives the actions on
 * them. Records are loaded through ActivateWithRelationBll into aBeans and shown by
 * ActivateHisListAdapter. A tap opens a scanner activity chosen by the record's option mode. A
 * long press opens OperationDialog for modify, delete or a label check. The label check and the
 * bulk upload both read the configured device id, show a progress dialog and run a worker on the
 * thread pool. The worker reports back through mHandler, which closes the dialog and either shows
 * a toast or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY;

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
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYSubmitAllRelationActivateThread;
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
 * 酒饮酒套标激活列表Presenter
 **/
public class LiqueurSFYActivateRelationListPresenter extends OptionHisListStyleConstactImpl {
    /**
     * Backs the adapter and is replaced with a new list on every reload rather than changed in
     * place. Every position argument indexes into it, so it must hold the same records the adapter
     * is showing.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    private Context context;
    private ActivateWithRelationBll bll;
    private ConfigBll configBll;
    private final OptionHisListStyleConstact.View hisView;
    private ActivateHisListAdapter adapter;
    /**
     * Request codes passed to startAcForResult. onActivityResult only logs them, so the list is
     * refreshed on return by onResume, not by result handling.
     */
    private int modifyActivateConfigReqCode = 1002,createActivateConfigReqCode=1001;

    /**
     * Each of these four is created lazily by its getter. start() creates the single, batch and
     * product ones when it builds the adapter; the upload-status one is created on the first
     * upload.
     */
    private SingleLabelBll singleLabelBll;
    private BatchLabelBll batchLabelBll;
    private ProductBll productBll;
    private UploadStatusBll uploadStatusBll;


    /**
     * Kept between calls so DialogUtils.showProgressDialog can reuse the current dialog and
     * dismissProgress can close the last one shown.
     */
    private ProgressDialog bProgressDialog = null;
    // 酒饮酒手持机版本
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;
    /**
     * Passed to the scanner intents as the enum itself. The config activity and the label queries
     * get its getOption() value instead.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT;
    /**
     * Both dialogs are created on first use and reused for every later long press or delete.
     */
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;

    /**
     * Calls start() at once, so bll, configBll and adapter exist after construction whenever view
     * and context are non-null. onResume and the dialog callbacks use them without checking.
     */
    public LiqueurSFYActivateRelationListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        // Returns before anything is created if the view or context is missing.
        if (!checkViewAvailable()) {
            return;
        }
        bll = new ActivateWithRelationBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("套标激活");
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
        // The adapter receives the same list instance as aBeans. Later reloads pass the new list
        // through refreshActivateHisData.
        adapter = new ActivateHisListAdapter(aBeans, getProductBll(), getSingelLabelBll(), getBatchLabelBll(), option_type);
        hisView.setAdapter(adapter);

    }


    /**
     * 关闭加载框
     */
    public void dismissProgress() {
        // A null dialog means none was ever shown. Any exception from closing is swallowed so that
        // a dismissed or detached dialog does not stop the message handling.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示进度框
     */
    protected void showProgressDialog(String title, String message) {
        // The existing dialog is passed in, and whatever DialogUtils returns becomes the one
        // dismissProgress will close.
        this.bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,
                message, context);
    }

    /**
     * The first call creates the instance, and every later call returns that same one, so each
     * presenter holds a single instance.
     */
    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll == null) {
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }

    private BatchLabelBll getBatchLabelBll() {
        if (batchLabelBll == null) {
            batchLabelBll = new BatchLabelBll(context);
        }
        return batchLabelBll;
    }

    private SingleLabelBll getSingelLabelBll() {
        if (singleLabelBll == null) {
            singleLabelBll = new SingleLabelBll(context);
        }
        return singleLabelBll;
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
    public void onItemClickListener(int position) {
        // Only the empty list is guarded; the position is assumed to be in range.
        if (aBeans.size() == 0) {
            return;
        }
        ActivateBean currentActivateBean = aBeans.get(position);
        // Modes 0 and 2 open the single-label scanner, and any other mode opens the batch scanner.
        // Both intents carry the operation enum and the whole record as extras.
        if ((currentActivateBean.getOption_mode() == 0 || currentActivateBean.getOption_mode() == 2)) {
            //操作方式为单个或扫码
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", currentActivateBean);
            context.startActivity(intent);
        } else {
            //操作方式为整箱
            Intent intent = new Intent(context, BatchLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", currentActivateBean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        if (aBeans.size() > 0) {
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // Uses the same mode rule as the tap. For records outside modes 0 and 2 the search entry
        // is hidden, so searckClick is offered only for those modes.
        if (!(aBeans.get(position).getOption_mode() == 0 || aBeans.get(position).getOption_mode() == 2)) { //操作方式为整箱
            operationDialog.setSearchViewVisiable(android.view.View.GONE);
        } else {
            operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        }
        // The position is captured when the dialog opens. Each callback reads aBeans at click
        // time, so it gets whatever record sits at that index then.
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                // isCreate false together with currentHisId tells the config activity to edit this
                // record rather than create a new one.
                intent.putExtra("isCreate", false);
                intent.putExtra("optionMode", option_type.getOption());
                intent.putExtra("currentHisId", aBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }

                String warnTip = "本条数据还未上传"
                        + "\n\n是否确定删除激活数据？"
                        + "\n\n确定删除后"
                        + "\n\n该数据对应的所有信息都会被删除";
                // The delete runs only after the user confirms in the tips dialog.
                showWarnTipDialog(warnTip, position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // The network check comes first, so an offline device sees the network settings
                // dialog before any config or label lookup.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                //查询标签的详细信息
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                // The config is stored per handset version. Without it there is no device id to
                // send.
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }

                if (aBeans == null || aBeans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                // Fetches the label strings recorded for this record under this operation. A null
                // result and an empty list both stop with the same toast.
                List<String> labels = getSingelLabelBll().queryAllLabelStrById(option_type.getOption(), aBeans.get(position).getId());
                LogUtil.d("echo", option_type + "labels:" + labels);
                if (labels == null) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                if (labels.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                // Shown before the worker starts. It is closed by the handler on message codes 36,
                // 37, 7, 15, 2 and 1.
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The stored id is decoded by readScanDecrypt and must come out as a decimal long,
                // or Long.parseLong throws before the worker starts.
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                // The check runs off the UI thread and reports back only through mHandler
                // messages.
                ThreadPoolManager.getThreadPool().execute(new LiqueurSFYCheckLabelThread(mHandler, deviceId,
                        option_type, aBeans.get(position).getId(), labels,getSingelLabelBll()));

            }
        });
    }

    protected void showWarnTipDialog(String warnTip, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", warnTip, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After the delete, the full list is read back from storage and handed to the
                // adapter, so the display matches what remains stored.
                bll.delActivateById(aBeans.get(position));
                aBeans = bll.queryAllActivateList();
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
        // isCreate true and no currentHisId: the config activity creates a new record.
        intent.putExtra("isCreate", true);
        intent.putExtra("optionMode", option_type.getOption());
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is refreshed here; the returning activity triggers onResume, which reloads the
        // list.
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }


    @Override
    public void onResume() {
        // Reloads from storage on every resume. The handler also calls this after an upload
        // completes, so upload status changes show up.
        aBeans = bll.queryAllActivateList();
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {

        if (!checkViewAvailable()) {
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // Checked in the same order as searckClick: network, then device config, then data.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        // This check looks at the displayed list. getValidActivate then queries storage again and
        // keeps only records that have labels.
        if (aBeans == null || aBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        List<ActivateBean> activateBeans = getValidActivate();
        if (activateBeans == null || activateBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The submit thread gets every bll it needs plus the filtered list, and reports completion
        // through mHandler.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSFYSubmitAllRelationActivateThread(mHandler, deviceId,
                bll, getSingelLabelBll(), getBatchLabelBll(), getUploadStatusBll(),  activateBeans));
    }

    /**
     * Builds the upload set from the ascending query, so items go to the submit thread in that
     * order rather than in display order. Modes 0 and 2 are checked for single labels and mode 1
     * for batches, so an item with any other mode is never uploaded even if it has labels.
     */
    private List<ActivateBean> getValidActivate() {
        // Reads singleLabelBll and batchLabelBll as fields, not through their getters, so it
        // relies on start() having created them.
        List<ActivateBean> all = bll.queryAllActivateListByASC();
        List<ActivateBean> list = new ArrayList<>();
        for (ActivateBean item : all) {
            if (item.getOption_mode() == 0 || item.getOption_mode() == 2) {
                int count = singleLabelBll.queryLabelCountById(option_type.getOption(), item.getId());
                if (count > 0) {
                    list.add(item);
                }
            } else if (item.getOption_mode() == 1) {
                int count = batchLabelBll.queryBatchCountById(option_type.getOption(), item.getId());
                if (count > 0) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter.
     * Messages from the worker threads are therefore handled on that thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {


            switch (msg.what) {

                case 36: // 检测标签成功
                    if (!checkViewAvailable()) {
                        return;
                    }

                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;

                case 37: // 检测标签失败
                    if (!checkViewAvailable()) {
                        return;
                    }

                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;

                case 7: // 服务返回错误信息
                    if (!checkViewAvailable()) {
                        return;
                    }

                    dismissProgress();
                    // msg.obj is expected to be non-null. The text and the code are joined with no
                    // separator, so "error" with arg1 500 shows "error500".
                    String errorInfo = msg.obj.toString();
                    int errorCode = msg.arg1;
                    hisView.showMsgToast(errorInfo + errorCode, Toast.LENGTH_SHORT);
                    break;

                case 15: // 激活信息上传完成
                    // Unlike the other cases there is no view check here. The dialog is closed and
                    // the list reloaded so that uploaded records show their new state.
                    dismissProgress();
                    onResume();
                    break;

                case 2: // 请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }

                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1: // 请求超时
                    if (!checkViewAvailable()) {
                        return;
                    }

                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;

                // Any other code is ignored and leaves an open progress dialog in place.
                default:
                    break;
            }

        }

        ;
    };
}
