/*
 * Lists dealer stock-out sales records and routes the user's taps on them to scanner,
 * configuration, delete and label-check flows. start() builds the data-access objects and hands
 * the shared beans list to the list adapter, and onResume() reloads that list from the database.
 * Label checks and bulk uploads run on ThreadPoolManager's thread pool, and their results come
 * back as numbered messages to mHandler, which closes the progress dialog and shows a toast. beans
 * is replaced on every reload, so the adapter is given each new list through refreshData rather
 * than keeping the old one.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.DealerOutBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllDealerOutThread;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.WarehouseConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.DealerOutHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the dealer stock-out history list; all of its operations are tagged with
 * option_type, which is also passed to other screens as the "optionMode" extra.
 */
public class CommonDealerOutListPresenter extends OptionHisListStyleConstactImpl {

    //操作类型
    private HandsetOperation option_type = HandsetOperation.OPERATION_DEALER_OUT_CONSTANT;

    private Context context;
    //view
    private final OptionHisListStyleConstact.View hisView;
    //手持机版本
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    //所有的预配
    private List<SaleBean> beans = new ArrayList<>();
    //列表适配器
    private DealerOutHisListAdapter adapter;

    //操作进度框
    private ProgressDialog bProgressDialog = null;
    //操作dialog
    private OperationDialog operationDialog;
    //删除时的警告
    private TipsDialog tipsDialog;

    //操作bll
    private DealerOutBll bll;
    private SingleLabelBll labelBll;
    private BatchLabelBll batchLabelBll;

    private SheepDealerBll dealerBll;

    //上传历史bll
    private UploadStatusBll uploadStatusBll;
    //手持配置bll
    private ConfigBll configBll;

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * presenter; worker threads post their outcome here so that dialogs and toasts are touched
     * only from that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Most cases return early without dismissing the progress dialog if the view or
                // context has been cleared.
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

                // The message text comes from msg.obj with msg.arg1 appended, so obj "Uploaded "
                // and arg1 3 shows "Uploaded 3".
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String replyMsg = msg.obj.toString();
                    hisView.showMsgToast(replyMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;

                case 36:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;

                // Unlike the other cases this one also reloads the list through onResume(), so
                // that changes made by the worker show up.
                case 15:
                    dismissProgress();
                    onResume();
                    break;
            }
        }
    };

    /**
     * Construction immediately runs start(), so the data-access objects and adapter exist as soon
     * as the constructor returns, as long as both view and context are non-null.
     */
    public CommonDealerOutListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        hisView.setPageTitle("经销商出库" + "列表");
        hisView.setMoreOptionText("新增");
        // The adapter gets the label, batch and dealer data-access objects so it can look up more
        // row data itself; init() must run first or it would receive nulls.
        adapter = new DealerOutHisListAdapter(beans, labelBll, batchLabelBll, dealerBll);
        hisView.setAdapter(adapter);
    }

    private void init() {
        bll = new DealerOutBll(context);
        labelBll = new SingleLabelBll(context);
        batchLabelBll = new BatchLabelBll(context);
        dealerBll = new SheepDealerBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        //手持配置bll
        configBll = new ConfigBll(context);
    }

    /**
     * Only checks that the fields are non-null; it does not check whether the host screen is still
     * showing.
     */
    @Override
    public boolean checkViewAvailable() {
        return this.hisView != null && this.context != null;
    }

    /**
     * Exceptions from dismissing are swallowed so that a dialog whose window has already gone does
     * not crash the handler.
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
     * The previous dialog is passed back in so that DialogUtils can reuse it, and the returned one
     * is kept for dismissProgress().
     */
    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * A tap opens the scanner screen that matches the record's mode and passes the whole record as
     * "currentSalesBean".
     */
    @Override
    public void onItemClickListener(int pos) {
        if (!checkViewAvailable()) return;
        if (beans.size() > 0) {
            //判断模式
            if (beans.get(pos).getOption_mode() == 0) {
                Intent intent = new Intent(context, SingleLabelScannerActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("currentSalesBean", beans.get(pos));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, BatchLabelScannerActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("currentSalesBean", beans.get(pos));
                context.startActivity(intent);
            }

        }
    }

    @Override
    public void onItemLongClickListener(int pos) {
        if (!checkViewAvailable()) return;
        if (beans.size() > 0) {
            showOptionDialog(pos);
        }
    }

    /**
     * One OperationDialog is created lazily and reused; each call rebinds its listener to the
     * tapped position.
     */
    private void showOptionDialog(final int pos) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // The label-check action is shown only for single-label records, because searckClick reads
        // single labels only.
        if (beans.get(pos).getOption_mode() == 0) {
            operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        } else {
            operationDialog.setSearchViewVisiable(android.view.View.GONE);
        }
        //设置弹出框监听
        operationDialog.setDClick(pos, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;
                Intent intent = new Intent(context, WarehouseConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                // Passes only the record id with isCreate false, so the configuration screen edits
                // the stored record instead of creating one.
                intent.putExtra("currentHisId", beans.get(pos).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除经销商出库数据？\n\n确定删除后" + "\n\n该数据对应的所有信息都会被删除", pos);
            }

            // Checks run in order and each failure stops with a message: network connection, then
            // device configuration, then whether the record has labels.
            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;
                //判断是否联网
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    //弹出设置网络的提示框
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                //判断设备id是否有值
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }

                //先把标签取出来判断标签的信息
                List<String> labelList = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(pos).getId());
                if (labelList == null) {
                    hisView.showMsgToast("抱歉，当前的" + "经销商出库" + "数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                if (labelList.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的" + "经销商出库" + "数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog opened here is closed by the handler when the worker posts 1, 2, 7,
                // 36 or 37.
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                String ebid = configBean.getDeviceId();
                // The stored device id is passed through readScanDecrypt and the result is parsed
                // as a long; if that text is not numeric, parseLong throws NumberFormatException
                // before any thread starts.
                long nebid = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(ebid));

                // The worker gets the handler, the numeric id, the operation type, the record id
                // and the collected label strings, and reports back through mHandler.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, nebid, option_type,
                        beans.get(pos).getId(), labelList, labelBll));
            }
        });
    }

    /**
     * Like the operation dialog, the tips dialog is created once and reused, with the confirm
     * callback bound to this position.
     */
    protected void showWarnTipDialog(String msg, final int pos) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();

        // Nothing is deleted unless the user confirms; dismissing the dialog leaves the data as it
        // was.
        tipsDialog.setDelWarnView("警告", msg, pos, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //删除预配
                bll.deleteSalesById(beans.get(pos));
                //刷新界面
                beans = bll.queryAllSalesList();
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {

    }

    /**
     * With no record id in the intent, the configuration screen opens for a new record.
     */
    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        //跳到手持配置界面
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode", option_type);
        context.startActivity(intent);
    }

    /**
     * Called by the handler after a worker finishes, and by the host when it comes back to the
     * foreground; it needs bll and adapter from start().
     */
    @Override
    public void onResume() {
        beans = bll.queryAllSalesList();
        adapter.refreshData(beans);
    }

    /**
     * Before anything is submitted the upload checks, in order, that the device configuration
     * exists, that the list is not empty, and that at least one record has labels.
     */
    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        //先判断配置id是否存在
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // This only checks the list held in memory; the real selection is made by getValidSales(),
        // which queries the database again.
        if (beans == null || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的经销商出库" + "数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        // Only records that hold labels are uploaded, so empty drafts stay on the device.
        List<SaleBean> tempList = getValidSales();
        if (tempList == null || tempList.size() == 0) {
            hisView.showMsgToast("抱歉，当前的经销商出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交经销商出库信息，请稍后……");
        String ebid = configBean.getDeviceId();
        long nebid = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(ebid));
        // Progress and results come back to mHandler; the worker also gets the upload-status
        // data-access object along with the filtered list.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllDealerOutThread(mHandler, nebid, bll, labelBll,
                batchLabelBll,
                uploadStatusBll,
                tempList));
    }

    /**
     * Builds the upload list from the ascending query, keeping database order, and skips records
     * that have nothing to send.
     */
    private List<SaleBean> getValidSales() {
        List<SaleBean> baseList = bll.queryAllSalesListASC();
        List<SaleBean> validList = new ArrayList<>();

        // Example: a mode-0 record with 3 single labels is kept, a mode-1 record with 0 batches is
        // dropped, and a record with mode 2 matches neither branch and is dropped, leaving one
        // record.
        for (SaleBean saleBean : baseList) {
            if (saleBean.getOption_mode() == 0) {
                //单标
                if (labelBll.queryLabelCountById(option_type.getOption(), saleBean.getId()) > 0) {
                    validList.add(saleBean);
                }
            } else if (saleBean.getOption_mode() == 1) {
                //大标
                if (batchLabelBll.queryBatchCountById(option_type.getOption(), saleBean.getId()) > 0) {
                    validList.add(saleBean);
                }
            }
        }
        // May be empty but is never null, since it is built fresh on each call.
        return validList;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
