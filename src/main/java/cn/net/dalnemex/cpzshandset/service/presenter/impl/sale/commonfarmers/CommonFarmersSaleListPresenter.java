/*
 * Runs the sales history list for a plain farmer user. start() creates the data-access objects and
 * an adapter over a list that starts empty, and onResume reloads every sale from storage into it.
 * A tap opens the scanner page for that sale, and a long press opens a dialog to edit, delete or
 * check the sale's labels online. Label checking and "upload all" both need a configured device id
 * for this handset mode. They run on a pool thread that is given mHandler, whose cases close the
 * progress dialog and show the result or reload the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonfarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSalesThread;
import cn.net.dalnemex.cpzshandset.ui.activity.SaleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SaleHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通散户用户的销售列表
 */
public class CommonFarmersSaleListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private SalesBll bll;
    private CityBll cityBll;
    private SingleLabelBll labelBll;
    private UploadStatusBll uploadStatusBll;
    private ConfigBll configBll;

    private SaleHisListAdapter adapter;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;

    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;
    /**
     * Handset mode whose stored config supplies the encrypted device id for both label checking
     * and uploading.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;

    /**
     * Shared by the adapter and the dialog callbacks. It is replaced on each reload and handed to
     * the adapter again, and list positions index into it.
     */
    private List<SaleBean> beans = new ArrayList<>();

    /**
     * One progress dialog is reused; the current instance is passed back into DialogUtils each
     * time one is shown.
     */
    private ProgressDialog bProgressDialog = null;

    public CommonFarmersSaleListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // init() must run before the adapter is built, because the adapter is given labelBll and
        // cityBll.
        init();
        hisView.setPageTitle("销售列表");
        hisView.setMoreOptionText("新增");

        // The adapter starts with an empty list, and rows appear only after onResume reloads from
        // storage.
        adapter = new SaleHisListAdapter(beans, labelBll, cityBll);
        hisView.setAdapter(adapter);
    }

    private void init() {
        bll = new SalesBll(context);
        labelBll = new SingleLabelBll(context);
        cityBll = new CityBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        configBll = new ConfigBll(context);
    }


    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    /**
     * Called from each handler case, and any exception thrown while dismissing is ignored so a
     * result message still gets its toast.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception ex) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
                title, msg, context);
    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) return;
        // Click handlers act only on a non-empty list and take the position as an index into
        // beans.
        if (beans.size() > 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentSalesBean", beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) return;
        if (beans.size() > 0) {
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // The label check entry is made visible every time the shared dialog is shown.
        operationDialog.setSearchViewVisiable(View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;
                // 前往编辑页面
                Intent intent = new Intent(context, SaleConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                // Passing isCreate false with the sale id makes the setup presenter load this sale
                // for editing.
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                showWarnTipDialog("本条数据还未上传" + "\n\n" + "是否确定删除销售数据？" + "\n\n" + "确定删除后" + "\n\n" + "该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;
                // Checking labels needs the network, and without it the network settings dialog is
                // shown instead.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }


                ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (bean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                // A null list and an empty list both stop with the same "no labels" toast.
                List<String> list = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                if (list == null) {
                    hisView.showMsgToast("抱歉，当前的销售数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (list.size() == 0) {
                        hisView.showMsgToast("抱歉，当前的销售数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                showProgressDialog("提示", "正在检测标签信息，请稍后……");

                // The stored device id is decoded by ReadDeviceIDUtil and parsed as a long before
                // being handed to the thread.
                long device_id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
                // The check runs off the main thread, and its result is handled by the mHandler
                // cases that dismiss the progress dialog shown above.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, device_id, option_type, beans.get(position).getId(), list, labelBll));
            }
        });
    }

    protected void showWarnTipDialog(String msg, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting, the full list is reloaded from storage and the adapter
                // refreshed, so positions match the new data.
                bll.deleteSalesById(beans.get(position));
                beans = bll.queryAllSalesList();
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public Handler getHandler() {
        // Returns null; the background threads started here receive mHandler directly instead.
        return null;
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(context, SaleConfigActivity.class);

        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        // Reloading on every resume makes sales created or edited on other pages appear when the
        // user returns.
        beans = bll.queryAllSalesList();
        adapter.refreshData(beans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (bean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // A quick check on the loaded list, made before querying label counts for each sale.
        if (beans == null || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的销售数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        // Only sales that have at least one label are uploaded, and an all-empty result stops with
        // a toast.
        List<SaleBean> saleBeans = getValidSales();
        if (saleBeans == null || saleBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的销售数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交销售信息，请稍后……");
        long device_id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
        // The submit thread gets the filtered sales and the data-access objects, and reports back
        // through mHandler, where case 19 reloads the list.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitSalesThread(mHandler, device_id, bll, labelBll, uploadStatusBll, saleBeans));
    }


    /**
     * 获取符合条件的可以上传的数据
     */
    private List<SaleBean> getValidSales() {
        // The upload reads its own ascending query instead of the displayed list. For example,
        // with three stored sales where one has zero labels, two are returned in ascending order.
        List<SaleBean> listAll = bll.queryAllSalesListASC();
        List<SaleBean> validSales = new ArrayList<>();

        for (SaleBean bean : listAll) {
            int labelCount = labelBll.queryLabelCountById(option_type.getOption(), bean.getId());
            if (labelCount > 0) {
                validSales.add(bean);
            }
        }

        return validSales;
    }

    /**
     * Created with the default constructor, so it handles messages on the looper of the thread
     * that built the presenter. Every case except 19 returns early when the view is gone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast( "请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2: // 请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast( "请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7: // 显示返回的错误信息和错误码
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // The toast joins the message text with the error code in arg1; for example,
                    // obj "失败" with arg1 500 shows "失败500".
                    String errMsg = msg.obj.toString();
                    hisView.showMsgToast( errMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 19: // 关闭进度并刷新列表
                    // Case 19 skips the view check, then closes the progress dialog and reloads
                    // the list through onResume.
                    dismissProgress();
                    onResume();
                    break;
                case 36: // 检测标签信息成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast( "检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37: // 检测标签信息失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast( "检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
}
