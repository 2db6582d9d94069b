/*
 * Runs the out-warehouse history list. start() creates the data helpers and the adapter, and
 * onResume() reloads every out-warehouse record into beans and the adapter. A tap opens the
 * scanner for a record, "new" opens the config screen, and a long press opens an operation dialog
 * with edit, delete and an online label check. The label check and upload-all run on thread-pool
 * workers that report back through mHandler. On the handler's thread, mHandler dismisses the
 * progress dialog and shows a toast or reloads the list. beans is the shared list that item
 * positions index into, and each reload replaces it.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonEgg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllWarehouseThread;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.WarehouseConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.WarehouseHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonEggOutWarehouseListPresenter extends OptionHisListStyleConstactImpl {

    private Context context;
    private List<WarehouseBean> beans = new ArrayList<>();
    private WarehouseHisListAdapter adapter;
    private WarehouseBll bll;
    private SingleLabelBll labelBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    /**
     * Selects which stored config entry, holding the device id, is read before the label check and
     * upload.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;

    private ProgressDialog bProgressDialog = null;
    /**
     * Built without a Looper argument, so it is bound to the thread that creates the presenter;
     * the worker threads post here, keeping view updates off the pool threads.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Most branches check the view before touching it, then dismiss the progress
                // dialog and show a toast.
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                // This branch does no view check; it dismisses the progress dialog and reloads the
                // list through onResume.
                case 18:
                    dismissProgress();
                    onResume();
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String s = msg.obj.toString();
                    // The toast text is the message object's text followed by arg1, so obj must
                    // not be null.
                    hisView.showMsgToast(s + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 36:
                    // 标签信息检测请求成功
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37:
                    // 标签信息检测请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public CommonEggOutWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView, context);
        // The final field is set here because this class declares its own hisView.
        this.hisView = hisView;
        this.context = context;
        // start() runs init() first so labelBll exists before the adapter is built with it.
        start();
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        hisView.setPageTitle("出库列表");
        hisView.setMoreOptionText("新增");
        // beans is still empty here; the first onResume fills it.
        adapter = new WarehouseHisListAdapter(beans, labelBll, option_type.getOption());
        hisView.setAdapter(adapter);
    }

    private void init() {
        bll = new WarehouseBll(context);
        labelBll = new SingleLabelBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    private final OptionHisListStyleConstact.View hisView;

    @Override
    public void backBtnClick() {

    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // No isCreate extra is sent, so the config screen defaults to create mode.
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode", option_type);
        context.startActivity(intent);
    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        // This only guards against an empty list; position must still be within beans.
        if (beans.size() > 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentWarehouseBean", beans.get(position));
            context.startActivity(intent);
        }
    }

    private OperationDialog operationDialog;

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        if (beans.size() > 0) {
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position) {
        // The dialog is reused, but setDClick is called on every show so the callbacks capture the
        // latest position.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, WarehouseConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                // Edit mode passes only the id, and the config presenter reloads the record from
                // the database.
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除出库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",
                        position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // The checks run in order (network, device config, non-empty list, labels for this
                // record); each failure shows a message or dialog and returns before any progress
                // dialog appears.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    // 先检查当前有没有网络连接
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (bean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                if (beans == null || beans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                    return;
                }
                List<String> labels = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                // A null list and an empty list get the same message.
                if (labels == null) {
                    hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                } else if (labels.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The stored device id is decrypted and then parsed; text that is not a number
                // makes Long.parseLong throw NumberFormatException.
                long id = Long.parseLong(ReadDeviceIDUtil
                        .readScanDecrypt(bean.getDeviceId()));
                ThreadPoolManager.getThreadPool().execute(
                        new CommonCheckLabelThread(mHandler, id, option_type,
                                beans.get(position).getId(), labels, labelBll));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        // The list is replaced wholesale from the database, so positions always refer to the
        // latest query result.
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        adapter.refreshData(beans);
    }

    private TipsDialog tipsDialog;

    protected void showWarnTipDialog(String msg, final int position) {
        // A single tips dialog is created and reused for every delete confirmation.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting, the list is re-queried so adapter positions line up with the
                // database again.
                bll.deleteWarehouse(beans.get(position));
                beans = bll.queryWarehouseByOptionType(option_type.getOption());
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        // The upload path needs the same device config as the label check.
        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (bean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (beans == null || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        // Only records with at least one label are submitted; with three records where one has no
        // labels, two are sent.
        List<WarehouseBean> validList = getValidWarehouse();
        if (validList == null || validList.size() == 0) {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交出库信息，请稍后……");
        long id = Long.parseLong(ReadDeviceIDUtil
                .readScanDecrypt(bean.getDeviceId()));
        ThreadPoolManager
                .getThreadPool()
                .execute(
                        new CommonSubmitAllWarehouseThread(mHandler, id, bll,
                                labelBll, uploadStatusBll, option_type,
                                validList));
    }

    /**
     * 筛选出有标签数据的出库信息以便于上传操作
     */
    private List<WarehouseBean> getValidWarehouse() {
        // The records are queried fresh with the ASC query instead of being taken from beans, and
        // each one is kept only if its label count is above zero.
        List<WarehouseBean> temp = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> validList = new ArrayList<>();
        for (WarehouseBean bean : temp) {
            if (labelBll.queryLabelCountById(option_type.getOption(), bean.getId()) > 0) {
                validList.add(bean);
            }
        }
        return validList;
    }

    public void dismissProgress() {
        // A failure while dismissing is swallowed, so the handler still goes on to show its toast.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The previous dialog is handed in and the returned one is stored, so dismissProgress
        // closes the dialog that is showing.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
                title, msg, context);
    }
}
