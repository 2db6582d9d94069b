/*
 * Presents the list of outbound-warehouse records and routes user actions from it. Records come
 * from WarehouseBll for the outbound option type, are held in beans, and are shown through
 * WarehouseHisListAdapter. A tap opens the scanner, and a long press opens a dialog for edit,
 * delete or a per-record label check. The add button opens the config page, and a bulk action
 * uploads every record that has labels. Background work runs on the shared thread pool and reports
 * back through mHandler. Each handler message closes the progress dialog, then either shows a
 * toast or reloads the list. The constructor calls start(), which must create the Bll objects
 * before the adapter and before onResume can query.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.common;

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

public class CommonOutWarehouseListPresenter extends OptionHisListStyleConstactImpl {
    /**
     * Empty until the first onResume or a delete replaces it with a fresh query; list positions
     * index into this list.
     */
    private List<WarehouseBean> beans = new ArrayList<>();

    private Context context;

    private WarehouseHisListAdapter adapter;

    private WarehouseBll bll;

    private SingleLabelBll labelBll;

    private OperationDialog operationDialog;

    private OptionHisListStyleConstact.View hisView;

    private TipsDialog tipsDialog;

    private ConfigBll configBll;

    /**
     * The handset mode under which the device-id configuration is looked up before any network
     * action.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

    private UploadStatusBll uploadStatusBll;

    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;

    /**
     * Created on first use by showProgressDialog; DialogUtils receives the previous instance each
     * time.
     */
    private ProgressDialog bProgressDialog = null;


    public CommonOutWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView,context);
        this.hisView = hisView;
        this.context = context;

        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        hisView.setPageTitle("出库列表");
        hisView.setMoreOptionText("新增");
        adapter = new WarehouseHisListAdapter(beans, labelBll,option_type.getOption());
        hisView.setAdapter(adapter);
    }

    private void init() {
        this.bll = new WarehouseBll(context);
        this.labelBll = new SingleLabelBll(context);
        this.configBll = new ConfigBll(context);
        this.uploadStatusBll = new UploadStatusBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }


    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }

        }
    }

    protected void showProgressDialog(String title, String message) {

        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }


    /**
     * 点击列表
     *
     * @param position
     */
    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) return;
        // Only checks that the list is non-empty; the position is taken from the view as given.
        if (beans.size() > 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentWarehouseBean", beans.get(position));
            context.startActivity(intent);
        }

    }

    /**
     * 长按列表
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
     * The dialog is reused, but setDClick rebinds the callbacks on every long press so they act on
     * the latest position.
     */
    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {

            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;
                //修改出库信息
                Intent intent = new Intent(context, WarehouseConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                // Sends edit mode plus the record id, which the config presenter uses to load that
                // record.
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                //删除出库信息
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除出库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;
                // Checks run in order: network, device-id config, non-empty list, labels on this
                // record. Each failure returns before the progress dialog is shown.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                if (beans == null || beans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                    return;
                }

                List<String> allLabel = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                // A null result and an empty list are both treated as "no labels".
                if (allLabel == null) {
                    hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (allLabel.size() == 0) {
                        hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                        return;
                    }
                }

                //检测标签信息
                showProgressDialog("提示", "正在检测标签信息，请稍后……");

                // The stored device id is decrypted by ReadDeviceIDUtil and the resulting string
                // is parsed as a decimal long.
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                // The thread gets the handler, device id, option type, record id and labels; its
                // outcome arrives as a message to mHandler.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, deviceId, option_type, beans.get(position).getId(), allLabel, labelBll));
            }
        });
    }


    protected void showWarnTipDialog(String msg, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // On confirmation the record at this position is deleted. The full list is then
        // re-queried, so beans and the adapter match the database again.
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {

            @Override
            public void sureClick() {
                //确定删除
                bll.deleteWarehouse(beans.get(position));

                beans = bll.queryWarehouseByOptionType(option_type.getOption());
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * 新增
     */
    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        // No "isCreate" extra is sent, so the config presenter opens in create mode.
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode", option_type);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so records added or edited on the config page appear on return.
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        adapter.refreshData(beans);
    }

    /**
     * 上传所有出库信息
     */
    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        // The in-memory list is checked first; getValidWarehouse then re-queries the database, so
        // the upload does not depend on a stale beans list.
        if (beans == null || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        List<WarehouseBean> validWarehouses = getValidWarehouse();
        if (validWarehouses == null || validWarehouses.size() == 0) {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交出库信息，请稍后……");
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllWarehouseThread(mHandler, deviceId, bll, labelBll, uploadStatusBll, option_type, validWarehouses));
    }

    /**
     * Returns records in the order of queryWarehouseByOptionTypeASC and keeps only those with at
     * least one label. For example, three records with 0, 5 and 2 labels yield the last two.
     */
    private List<WarehouseBean> getValidWarehouse() {
        List<WarehouseBean> warehouseBeanList = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> results = new ArrayList<>();

        for (WarehouseBean bean : warehouseBeanList) {
            if (labelBll.queryLabelCountById(option_type.getOption(), bean.getId()) > 0) {
                results.add(bean);
            }
        }
        return results;
    }

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * created the presenter. Codes 1, 2, 7, 36 and 37 stop if the view is gone, then close the
     * progress dialog and show a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;

                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;

                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Shows the text carried in obj followed by the number in arg1.
                    String msg = message.obj.toString();
                    hisView.showMsgToast(msg + message.arg1, Toast.LENGTH_SHORT);
                    break;

                case 37:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;

                case 36:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;

                case 18:
                    // Unlike the other cases, this one has no view check; it closes the progress
                    // dialog and reloads the list through onResume.
                    dismissProgress();
                    onResume();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }
}
