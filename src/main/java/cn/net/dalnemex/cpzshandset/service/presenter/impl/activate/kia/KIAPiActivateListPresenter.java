/*
 * Backs a history list screen of activation records. Records are loaded from KIAActivateDal and
 * shown through KIAActivateHisListAdapter; taps open a scanner screen and long taps lead to a
 * delete confirmation. start() runs from the constructor and must create the DAL, config access
 * and adapter before onResume() or any click handler uses them. Uploading filters the stored
 * records down to those that have labels and hands them to KIASubmitAllActivateThread on the
 * shared thread pool. That thread reports back through mHandler, which closes the progress dialog
 * and shows a toast.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia;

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
import cn.net.dalnemex.cpzshandset.db.dal.kia.KIAActivateDal;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.kia.KIASubmitAllActivateThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.KIAActivateHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class KIAPiActivateListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private KIAActivateHisListAdapter adapter;
    private KIAActivateDal bll;
    /**
     * Cache of the rows on screen; it is replaced, not edited, on each reload, and list positions
     * from the view index into it.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    /**
     * Request code used when opening the configuration screen to create a record.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    private ProgressDialog bProgressDialog = null;
    private UploadStatusBll uploadStatusBll;
    private BatchLabelBll batchLabelBll;
    private SingleLabelBll singleLabelBll;
    private ConfigBll configBll;
    /**
     * Selects which stored configuration row supplies the device id for uploads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    /**
     * Operation tag sent to the adapter, to the scanner screens as an extra, and (via getOption())
     * to the label count queries.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_PI_ACTIVATE_CONSTANT;

    public KIAPiActivateListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
        // The fields must be set before start(), because start() and checkViewAvailable() read
        // hisView and context.
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        // When the view or context is missing, nothing is built and bll, configBll and adapter
        // stay null.
        if (!checkViewAvailable())
            return;
        bll = new KIAActivateDal(context);
        this.configBll = new ConfigBll(context);
        hisView.setPageTitle(context.getResources().getString(R.string.activate_history_list_title_str_pi));
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
        // The label access objects are created here through the lazy getters, so
        // getValidActivate() can later read the fields directly.
        adapter = new KIAActivateHisListAdapter(aBeans, getSingelLabelBll(), getBatchLabelBll(), option_type);
        hisView.setAdapter(adapter);
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Any exception during dismissal is swallowed, so handler branches still go on to
                // show their toast.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception mE) {}
        }
    }

    protected void showProgressDialog(String title, String message) {
        // The current dialog is passed in and the returned one replaces it, so dismissProgress()
        // always acts on the latest instance.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);

    }

    /**
     * The three lazy getters create their object on first use and then return the same one, so the
     * adapter, the upload thread and the filtering share instances.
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

    @Override
    public boolean checkViewAvailable() {
        if (hisView == null || context == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemClickListener(int index) {
        // Only an empty list is guarded; the index is otherwise used as given.
        if (aBeans.size() == 0)
            return;
        ActivateBean labelBean = aBeans.get(index);
        // Records with option mode 30 open the single-label scanner, and all other modes open the
        // batch scanner. Both screens receive the operation tag and the record itself.
        if (labelBean.getOption_mode() == 30) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", this.option_type);
            intent.putExtra("currentActivateBean", labelBean);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, BatchLabelScannerActivity.class);
            intent.putExtra("optionMode", this.option_type);
            intent.putExtra("currentActivateBean", labelBean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int index) {
        if (!checkViewAvailable()) {
            return;
        }
        if (aBeans.size() > 0)
            showOptionDialog(index);
    }

    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // Both branches hide the search and modify entries, so only the delete action is left in
        // the dialog.
        if (aBeans.get(position).getOption_mode() == 0) {
            operationDialog.setSearchViewVisiable(View.GONE);
            operationDialog.setModifyViewVisiable(View.GONE);
        } else {
            operationDialog.setSearchViewVisiable(View.GONE);
            operationDialog.setModifyViewVisiable(View.GONE);
        }
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // The position is captured now and used again when the user confirms in the tips
                // dialog.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {}

            @Override
            public void modifyClick() {}

        });
    }

    protected void showWarnTipDialog(String message, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        this.tipsDialog.setDelWarnView("警告", message, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting, the list is reloaded from storage with mode 31, so the adapter
                // shows the stored state rather than a locally trimmed copy.
                bll.delActivateById(aBeans.get(position));
                aBeans = bll.queryAllActivateList(31);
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
        intent.putExtra("isCreate", true);
        // The configuration screen opens in create mode for mode 31, with
        // createActivateConfigReqCode as the request code.
        intent.putExtra("optionMode", 31);
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is only logged; the list is refreshed by onResume() when this screen returns
        // to the foreground.
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onResume() {
        // Requires start() to have built bll and adapter; it reloads every mode-31 record and
        // pushes the new list to the adapter.
        aBeans = bll.queryAllActivateList(31);
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable())
            return;

        // Checks run in this order: network, stored device configuration, non-empty cached list,
        // then records that actually contain labels. Each failure shows a toast and returns before
        // the progress dialog opens.
        if (NetWorkUtils.isNetworkConnected(context)) {
            ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
            if (configBean == null) {
                hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                return;
            }

            if (aBeans == null || aBeans.size() == 0) {
                hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                return;
            }
            List<ActivateBean> activateList = getValidActivate();
            if (activateList == null || activateList.size() == 0) {
                hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                return;
            }
            showProgressDialog("提示", "正在提交激活信息，请稍后……");

            // The stored device id goes through ReadDeviceIDUtil and the result is parsed as a
            // long for the submit thread.
            long deviceID = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
            // The upload runs off the main thread; its progress and outcome come back only as
            // messages to mHandler.
            ThreadPoolManager.getThreadPool().execute(new KIASubmitAllActivateThread(mHandler, deviceID, bll, getSingelLabelBll(), getBatchLabelBll(), getUploadStatusBll(),
                    activateList));
        } else {
            DialogUtils.showSetNetDialog(context);
        }
    }

    private List<ActivateBean> getValidActivate() {
        // Works from a fresh ascending query rather than the cached aBeans. A mode-30 record is
        // kept when it has at least one single label, and a mode-31 record when it has at least
        // one batch. Records with any other mode are dropped, so a list whose rows all lack labels
        // yields an empty result.
        List<ActivateBean> activateBeans_temp = bll.queryAllActivateListByASC(31);
        List<ActivateBean> activateBeans = new ArrayList<>();
        for (ActivateBean mActivateBean : activateBeans_temp) {
            if (mActivateBean.getOption_mode() == 30) {
                if (singleLabelBll.queryLabelCountById(option_type.getOption(), mActivateBean.getId()) > 0)
                    activateBeans.add(mActivateBean);
            } else if (mActivateBean.getOption_mode() == 31) {
                if (batchLabelBll.queryBatchCountById(option_type.getOption(), mActivateBean.getId()) > 0)
                    activateBeans.add(mActivateBean);
            }
        }
        return activateBeans;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * messages posted by the worker thread are handled there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Codes 1, 2, 36 and 37 each check the view, close the progress dialog and
                    // toast a fixed text.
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
                case 36:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // Code 7 toasts the message object's text followed by the status number
                    // carried in arg1.
                    String hint = msg.obj.toString();
                    int codeStatus = msg.arg1;
                    hisView.showMsgToast(hint + codeStatus, Toast.LENGTH_SHORT);
                    break;
                case 15:
                    // Code 15 skips the view check and reloads the list through onResume() so that
                    // uploaded records are reflected.
                    dismissProgress();
                    onResume();
                    hisView.showMsgToast("上传完成！", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
}
