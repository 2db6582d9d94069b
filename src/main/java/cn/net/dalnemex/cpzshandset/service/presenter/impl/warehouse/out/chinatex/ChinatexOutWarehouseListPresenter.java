/*
 * Presents the list of stored out-warehouse records and uploads them. start creates the business
 * objects and binds a HisListAdapter, and onResume reloads beans from the database each time the
 * screen returns. Tapping an item reopens the scanner for that record, a long press asks before
 * deleting it, and the more-option button opens the configuration activity. Uploading requires a
 * configured device id and at least one record that has labels. Only those records are passed to a
 * pooled ChinatexSubmitAllWarehouseThread, which reports back through mHandler on the main looper.
 * The beans list is replaced, not mutated, on every reload, and the click handlers index it by
 * adapter position.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.chinatex;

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
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.chinatex.ChinatexSubmitAllWarehouseThread;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.WarehouseConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChinatexOutWarehouseListPresenter
 */
public class ChinatexOutWarehouseListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    /**
     * Starts empty so the adapter has a list before the first onResume fills it from the database.
     */
    private List<WarehouseBean> beans = new ArrayList<>();
    private HisListAdapter adapter;
    private WarehouseBll bll;
    private SingleLabelBll labelBll;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    /**
     * The key used to find this handset's ConfigBean, which holds the device id needed for
     * uploads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;
    /**
     * Kept so that DialogUtils can reuse it and the handler can dismiss it when the thread
     * reports.
     */
    private ProgressDialog bProgressDialog = null;


    public ChinatexOutWarehouseListPresenter(OptionHisListStyleConstact.View view, Context context) {
        // The presenter keeps its own view and context references besides passing them to the
        // parent, and all setup runs from this constructor through start.
        super(view, context);
        this.hisView = view;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        // init has to run before the adapter is built, because the adapter is given labelBll.
        init();
        hisView.setPageTitle("出库列表");
        hisView.setMoreOptionText("新增");
        adapter = new HisListAdapter(beans, labelBll, option_type.getOption());
        hisView.setAdapter(adapter);

    }

    private void init() {
        bll = new WarehouseBll(context);
        labelBll = new SingleLabelBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable())
            return;
        // No "isCreate" extra is put. A reader that defaults it to true, as the config presenter
        // does, treats the request as a new record.
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode", option_type);
        context.startActivity(intent);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    /**
     * 跳转到扫码页面 继续加载未完成出库
     */
    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable())
            return;
        // The size check guards an empty list. The position is taken to index the current beans,
        // which match the adapter's data after each refresh.
        if (beans.size() > 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentWarehouseBean", beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable())
            return;
        if (beans.size() > 0) {
            showOptionDialog(position);
        }
    }

    /**
     * 显示操作弹框,比如删除当前的出库列表数据
     */
    private void showOptionDialog(int position) {
        if (!checkViewAvailable())
            return;
        showWarnTipDialog("本条数据还未上传\n\n是否确定删除出库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
    }


    @Override
    public void onResume() {
        // Reloading on every resume picks up records created or changed on the configuration and
        // scanner pages.
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        adapter.refreshData(beans);
    }

    /**
     * 实现上传所有的出库历史数据
     */
    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable())
            return;
        // A missing config stops the upload before any record is read.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (beans == null || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        // The raw list can be non-empty while no record has labels. For example, with three
        // records and labels only on one, just that one is sent, and with none labelled the same
        // refusal toast is shown.
        List<WarehouseBean> warehouseBeans = getValidWarehouse();
        if (warehouseBeans == null || warehouseBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交出库信息，请稍后……");
        // The stored device id passes through readScanDecrypt and is then parsed as a long.
        // Long.parseLong throws if the result is not numeric.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The thread receives mHandler, so its result codes are handled on the looper that built
        // this presenter.
        ThreadPoolManager.getThreadPool().execute(new ChinatexSubmitAllWarehouseThread(mHandler, deviceId, bll, labelBll, uploadStatusBll, option_type, warehouseBeans));
    }

    /**
     * Bound to the looper of the thread that builds the presenter. Codes: 1 timeout, 2 failure,
     * 36/37 label check result, 7 text plus an error code, 18 upload finished. Any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 请求超时
                case 1:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                // 请求失败
                case 2:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;


                //标签的上传情况反馈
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
                    // Code 7 requires msg.obj to be non-null. The error code arrives in arg1 and is
                    // appended to the text.
                    String errorMsg = msg.obj.toString();
                    hisView.showMsgToast(errorMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // 上传完成
                case 18:
                    // Unlike the other codes, this one skips the availability check. After the
                    // toast it calls onResume to reload the list from the database and reflect
                    // what the thread changed.
                    dismissProgress();
                    hisView.showMsgToast("上传完成！", Toast.LENGTH_SHORT);
                    onResume();
                    break;
            }
        }
    };

    public void dismissProgress() {
        // Any exception from dismissing is swallowed, so a handler message arriving after the
        // window has gone does not crash.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 显示进度条
     */
    protected void showProgressDialog(String title, String message) {
        // The current dialog is passed in and the returned one is stored, so later calls and
        // dismissProgress act on the same instance.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }


    protected void showWarnTipDialog(String content, final int position) {
        // The tips dialog is created once and reused. Each call passes the current position and a
        // new confirm callback.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", content, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //删除当前出库单
                bll.deleteWarehouse(beans.get(position));
                beans = bll.queryWarehouseByOptionType(option_type.getOption());
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 获取有标签的出库数据，只有这些数据才会上传
     */
    private List<WarehouseBean> getValidWarehouse() {
        // The ascending query decides the order in which records reach the submit thread.
        List<WarehouseBean> allWarehouse = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> warehouseBeans = new ArrayList<>();
        for (WarehouseBean warehouseBean : allWarehouse) {
            // A record is counted once for each call, and one label-count query is run per record.
            if (labelBll.queryLabelCountById(option_type.getOption(), warehouseBean.getId()) > 0) {
                warehouseBeans.add(warehouseBean);
            }
        }
        return warehouseBeans;
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        // mHandler is private and is given only to the submit thread, so this accessor returns
        // null.
        return null;
    }
}
