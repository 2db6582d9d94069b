/*
 * Backs the outbound record list. start builds the business objects and binds an adapter over
 * beans, and onResume reloads beans from the store and pushes them to the adapter. Tapping a row
 * opens the scanner for that record. A long press opens a dialog to edit, delete after
 * confirmation, or check the record's labels online. The online check and upload-all read the
 * configured device id, decrypt it to a long and run a worker on the thread pool. The worker
 * reports back through mHandler by message code, and the handler closes the progress dialog and
 * then shows a toast or reloads the list. Row positions from the view index straight into beans,
 * so beans must match what the adapter shows.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonfarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class CommonFarmersOutWarehouseListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    /**
     * Outbound operation; its option value filters every record and label query in this presenter.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;
    private Context context;
    /**
     * A single progress dialog is reused: DialogUtils gets the current instance and returns the
     * one to keep.
     */
    private ProgressDialog bProgressDialog = null;
    private WarehouseBll bll;
    /**
     * Empty until onResume runs; the adapter starts on this list and later receives each reloaded
     * list through refreshData.
     */
    private List<WarehouseBean> beans = new ArrayList<>();
    private SingleLabelBll labelBll;
    private WarehouseHisListAdapter adapter;
    private ConfigBll configBll;
    /**
     * Selects which stored configuration holds the handset device id used by the check and upload
     * workers.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private UploadStatusBll uploadStatusBll;
    /**
     * Built with the no-argument constructor, so messages run on the thread that created the
     * presenter. Codes 1, 2, 36 and 37 show fixed texts, 7 shows the worker's text, 18 reloads the
     * list, and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7: //错误消息
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String errorMsg = msg.obj.toString();
                    // For code 7 the worker must set msg.obj; arg1 is appended directly, so "失败"
                    // with arg1 3 shows "失败3".
                    hisView.showMsgToast(errorMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // Unlike the other codes this one skips the view check and reloads through
                // onResume.
                case 18: //刷新列表
                    dismissProgress();
                    onResume();
                    break;
                case 36: //成功消息
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37: //错误消息
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public CommonFarmersOutWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // Construction only binds an empty adapter; rows appear once onResume loads them.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // Must run before the adapter is built, since the adapter takes labelBll.
        init();
        hisView.setPageTitle("出库列表");
        hisView.setMoreOptionText("新增");
        adapter = new WarehouseHisListAdapter(beans, labelBll, option_type.getOption());
        hisView.setAdapter(adapter);
    }

    private void init() {
        bll = new WarehouseBll(context);
        labelBll = new SingleLabelBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    /**
     * 检查view 是否可以用
     *
     * @return
     */
    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    /**
     * Dismissal errors are swallowed and the field is kept, so the next showProgressDialog reuses
     * the same instance.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示进度条
     *
     * @param strTitle
     * @param strMsg
     */
    protected void showProgressDialog(String strTitle, String strMsg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, strTitle, strMsg, context);
    }

    /**
     * 下间列表的item点击
     *
     * @param position
     */
    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) return;
        // Only an empty list is rejected; the position is used as the view passes it.
        if (beans.size() > 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentWarehouseBean", beans.get(position));
            context.startActivity(intent);
        }
    }

    /**
     * 下间列表的item长按点击
     *
     * @param position
     */
    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) return;
        if (beans.size() > 0) {
            showOptionDialog(position);
        }
    }

    /**
     * The dialog is reused, and setDClick runs on every show so the callbacks act on the row just
     * pressed.
     */
    private void showOptionDialog(int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;
                Intent intent = new Intent(context, WarehouseConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                // The config page reloads the record by this id, so edits made there show up when
                // this list resumes.
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除出库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;
                // Without a network the settings dialog is shown and nothing is sent.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                // The device id comes from this configuration, so the check cannot start until one
                // is saved.
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }

                //假设没有数据，不允许上传
                if (beans == null || beans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                    return;
                }
                //获取所有的标签值
                List<String> labelStrById = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                //假设没有标签，不允许查询
                if (labelStrById == null) {
                    hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                if (labelStrById.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                // The progress dialog opens before the worker starts, and only a handler message
                // closes it.
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The decrypted device id must be a decimal number string, or parseLong throws
                // here after the progress dialog is already showing.
                long deviceIdLong = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                CommonCheckLabelThread checkLabelThread = new CommonCheckLabelThread(mHandler, deviceIdLong, option_type,
                        beans.get(position).getId(), labelStrById, labelBll);
                ThreadPoolManager.getThreadPool().execute(checkLabelThread);
            }
        });
    }


    /**
     * 删除记录的提示框
     *
     * @param position
     */
    protected void showWarnTipDialog(String msg, int position) {
        // Created once and reused for every delete confirmation.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting, the whole list is reloaded rather than one row removed, so
                // positions stay aligned with the stored order.
                bll.deleteWarehouse(beans.get(position));
                beans = bll.queryWarehouseByOptionType(option_type.getOption());
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 开始配置出库
     */
    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode", option_type);
        context.startActivity(intent);
    }

    /**
     * 刷新列表
     */
    @Override
    public void onResume() {
        // Replaces beans with a fresh query and hands the same list to the adapter, keeping
        // positions and rows in step.
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        adapter.refreshData(beans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;

        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        //假设没有数据，不允许上传
        if (beans == null || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        //只获取有标签的
        List<WarehouseBean> warehouse = getValidWarehouse();
        if (warehouse == null || warehouse.size() == 0) {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交出库信息，请稍后……");
        // Same device id handling as the label check: decrypted, parsed to a long and passed to
        // the worker.
        long deviceIdLong = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        CommonSubmitAllWarehouseThread warehouseThread = new CommonSubmitAllWarehouseThread(mHandler, deviceIdLong, bll,
                labelBll, uploadStatusBll, option_type, warehouse);
        ThreadPoolManager.getThreadPool().execute(warehouseThread);
    }

    @Override
    public void backBtnClick() {

    }

    /**
     * Keeps each record whose label count is above zero, in the order
     * queryWarehouseByOptionTypeASC returns. For example, counts 0, 3 and 1 keep the second and
     * third records.
     */
    private List<WarehouseBean> getValidWarehouse() {
        List<WarehouseBean> warehouseBeans = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> validList = new ArrayList<>();
        int count;
        for (WarehouseBean w : warehouseBeans) {
            count = labelBll.queryLabelCountById(option_type.getOption(), w.getId());
            if (count > 0) {
                validList.add(w);
            }
        }
        return validList;
    }


    @Override
    public Handler getHandler() {
        // Returns null; the presenter keeps mHandler to itself for its own workers.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
