/*
 * Drives the sales history list. It builds the business-layer helpers, keeps all sale records in
 * an adapter, and routes item taps, long-press options, deletion, label checks and bulk upload.
 * Label checks and uploads both need a stored device config, and checks also need a network
 * connection. Both then run on the thread pool and report back through mHandler, which closes the
 * progress dialog and shows the result. beans is the shared list that item positions index into,
 * and onResume and deletion reload it from the store. start must run before the other methods,
 * because init creates the bll fields and start builds the adapter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.common;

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

public class CommonSaleListPresenter extends OptionHisListStyleConstactImpl {
    private Context context;
    private final OptionHisListStyleConstact.View hisView;

    private SalesBll bll;
    private SingleLabelBll labelBll;
    private CityBll cityBll;
    private UploadStatusBll uploadStatusBll;
    private ConfigBll configBll;
    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;

    /**
     * This fixed mode is the key used to look up the device config for both label checks and
     * uploads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

    /**
     * Starts empty, so the adapter shows nothing until onResume or a deletion reloads it from the
     * store.
     */
    private List<SaleBean> beans = new ArrayList<>();
    private SaleHisListAdapter adapter;

    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;

    private ProgressDialog bProgressDialog = null;

    public CommonSaleListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;

        // start runs in the constructor, so the helpers and adapter exist as soon as the presenter
        // does.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;

        init();

        hisView.setPageTitle("销售列表");
        hisView.setMoreOptionText("新增");

        // The adapter is given labelBll and cityBll, which is why init has to run first.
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

    @Override
    public void backBtnClick() {

    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;

        //跳转至销售配置页面
        Intent intent = new Intent(context, SaleConfigActivity.class);
        // No isCreate extra is sent, so the config page opens in create mode.
        context.startActivity(intent);
    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) return;

        // This only guards against an empty list; position is taken as a valid index into beans.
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
        // The dialog is reused, and setDClick rebinds the position on every show, so the callbacks
        // act on the item most recently long-pressed.
        if (null == operationDialog) operationDialog = new OperationDialog(context);
        operationDialog.show();
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;

                Intent intent = new Intent(context, SaleConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                // Only the id is passed; the config page reloads the record from the store itself.
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;

                showWarnTipDialog("本条数据还未上传\n\n是否确定删除销售数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;

                // A network connection is required only for the label check, not for modify or
                // delete.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                //开启子线程检测标签信息
                ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (bean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }

                //加载已经录入的标签信息
                final List<String> labels = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());

                // A null result and an empty list (next check) get the same message, and in both
                // cases no progress dialog is shown.
                if (labels == null) {
                    hisView.showMsgToast("抱歉，当前的销售数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                if (labels.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的销售数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                showProgressDialog("提示", "正在检测标签信息，请稍后……");

                // The stored device id is passed through readScanDecrypt, and the result is parsed
                // as a long for the worker thread.
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
                // The worker reports back through mHandler; the check outcomes arrive as codes 36
                // and 37, alongside the shared 1, 2 and 7 cases.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, deviceId, option_type, beans.get(position).getId(), labels, labelBll));
            }
        });
    }

    protected void showWarnTipDialog(String msg, final int position) {
        if (null == tipsDialog) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After the delete, the whole list is reloaded from the store rather than one
                // entry being removed from beans, so positions keep matching the store order.
                bll.deleteSalesById(beans.get(position));
                beans = bll.queryAllSalesList();
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Any exception while dismissing is swallowed, so the handler still goes on to show its toast.
     */
    public void dismissProgress() {
        if (null != bProgressDialog) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The existing dialog is passed in, so DialogUtils can reuse it and the field always holds
        // the one most recently shown.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that builds
     * the presenter. Worker threads post here, and the UI updates run on that thread.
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
                case 7:
                    if (!checkViewAvailable()) return;

                    dismissProgress();
                    // The worker's message text is shown with arg1 appended, for example "text"
                    // and 3 give "text3".
                    String str = msg.obj.toString();
                    hisView.showMsgToast(str + msg.arg1, Toast.LENGTH_SHORT);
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

                // Unlike the other cases, this one skips the view check and reloads the list
                // through onResume.
                case 19:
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
        // Returns null, so outside callers have no handler to post to; only the worker threads
        // started here receive mHandler.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        // Reloads on every resume, so records created or edited on the config page show up when
        // the user returns.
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

        //开启子线程进行上传操作
        if (null == beans || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的销售数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        List<SaleBean> vaildSales = getValidSales();

        if (null == vaildSales || vaildSales.size() == 0) {
            hisView.showMsgToast("抱歉，当前的销售数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交销售信息，请稍后……");

        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
        // The worker is given the helpers and the filtered list. Code 19 from it reloads the list
        // after the dialog closes.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitSalesThread(mHandler, deviceId, bll, labelBll, uploadStatusBll, vaildSales));
    }

    /**
     * Keeps, in the order returned by queryAllSalesListASC, each sale that has at least one label
     * for this operation. For example, sales with 2, 0 and 5 labels yield the first and the third.
     */
    private List<SaleBean> getValidSales() {
        List<SaleBean> bList = bll.queryAllSalesListASC();

        List<SaleBean> vaildSales = new ArrayList<>();
        for (SaleBean bean : bList) {
            if (labelBll.queryLabelCountById(option_type.getOption(), bean.getId()) > 0) {
                vaildSales.add(bean);
            }
        }

        return vaildSales;
    }
}
