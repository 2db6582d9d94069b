/*
 * Presents the dealer outbound (sale) record list for the liqueur handset mode: it loads SaleBean
 * records through SalesBll into a SaleHisListAdapter and routes taps, long presses and toolbar
 * actions to activities, dialogs or background threads. The constructor runs start(), which builds
 * the business-layer objects before the adapter that needs them. Label checks and bulk uploads run
 * on the shared thread pool and report back through mHandler, which closes the progress dialog and
 * then shows a toast or reloads the list. The beans field is the shared state: each reload
 * replaces it and passes it to the adapter, and click handlers index into it by position.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueur;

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
import cn.net.dalnemex.cpzshandset.service.bll.DealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitSalesThread;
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
 * 白酒经销商出库列表
 *
 */
public class LiqueurSaleListPresenter extends OptionHisListStyleConstactImpl {
    /**
     * Sent as the optionMode extra to other activities, and its getOption() value is the key used
     * for label queries and counts.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;
    private SalesBll bll;
    private SingleLabelBll labelBll;
    private UploadStatusBll uploadStatusBll;
    private ConfigBll configBll;
    private SaleHisListAdapter adapter;
    private DealerBll dealerBll;
    /**
     * The rows the adapter shows; reloads replace this reference rather than changing the list, so
     * refreshData must be called each time.
     */
    private List<SaleBean> beans = new ArrayList<>();
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    /**
     * Selects which stored ConfigBean holds the handset device id used for checks and uploads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;
    private TipsDialog tipsDialog;
    private OperationDialog operationDialog;

    public LiqueurSaleListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // start() runs only after hisView and context are assigned, because checkViewAvailable
        // reads both fields.
        start();
    }

    //构造时执行初始化
    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // Must run before the adapter is built, since the adapter receives labelBll and dealerBll.
        init();
        hisView.setPageTitle("经销商出库列表");
        hisView.setMoreOptionText("新增");
        adapter = new SaleHisListAdapter(beans, labelBll, dealerBll);
        hisView.setAdapter(adapter);
    }

    private void init() {
        bll = new SalesBll(context);
        labelBll = new SingleLabelBll(context);
        dealerBll = new DealerBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        configBll = new ConfigBll(context);
    }

    //判断视图和上下文是否可用
    @Override
    public boolean checkViewAvailable() {
        if (hisView == null || this.context == null) {
            return false;
        }
        return true;
    }

    /**
     * Holds whichever dialog DialogUtils last returned, so dismissProgress can close it later.
     */
    private ProgressDialog bProgressDialog = null;

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception raised while dismissing is swallowed, so a late result message cannot
            // crash the handler.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String content) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, content, context);
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Created with the no-arg constructor, so it runs on the looper of the thread that builds the
     * presenter; the pool threads post results here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                // Does not check the view; it closes the progress dialog and reloads the list from
                // the database through onResume.
                case 19:
                    dismissProgress();
                    onResume();
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Shows the message text followed by arg1, for example obj "done " with arg1 3
                    // gives "done 3".
                    String str7 = msg.obj.toString();
                    hisView.showMsgToast(str7 + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 36://检测标签信息成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37://检测标签信息失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    //列表item单击事件
    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) return;
        // Clicks on an empty list are ignored, so get(position) is only reached when rows exist.
        if (beans.size() > 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            // Passes the whole SaleBean so the scanner screen opens on this record.
            intent.putExtra("currentSalesBean", beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void backBtnClick() {

    }

    //列表item长按事件
    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) return;
        if (beans.size() > 0) {
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position) {
        // One dialog is created lazily and reused; setDClick is called on every long press, so its
        // callbacks use the latest position.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;
                Intent intent = new Intent(context, SaleConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                // isCreate false with currentHisId makes the config screen edit the existing
                // record instead of creating one.
                intent.putExtra("isCreate", false);
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除经销商出库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;
                // Without a network connection a settings dialog is shown and no check starts.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                final ConfigBean mHandsetBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                // A missing config for this handset mode means no device id exists, so the check
                // is refused.
                if (mHandsetBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                List<String> labels = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                // A null result and an empty list get the same message; both mean the record has
                // no labels to check.
                if (labels == null) {
                    hisView.showMsgToast("抱歉，当前的经销商出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                if (labels.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的经销商出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The stored device id goes through readScanDecrypt and is parsed as a long; a
                // non-numeric result throws NumberFormatException before the thread starts.
                final long id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(mHandsetBean.getDeviceId()));
                // The thread receives mHandler so its outcome closes the progress dialog shown
                // just above.
                ThreadPoolManager.getThreadPool().execute(new LiqueurCheckLabelThread(mHandler, id, option_type, beans.get(position).getId(), labels, labelBll));
            }
        });
    }

    protected void showWarnTipDialog(String content, final int position) {
        // Reused the same way as the operation dialog; the position is passed again on each show.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", content, position, false, new TipsDialog.DSure() {

            @Override
            public void sureClick() {
                bll.deleteSalesById(beans.get(position));
                // After deleting, the list is queried again rather than removing one index, so the
                // adapter matches the stored data.
                beans = bll.queryAllSalesList();
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        // No extras are sent here, unlike the edit path, which sends isCreate false and a record
        // id.
        Intent intent = new Intent(context, SaleConfigActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        // Called when the screen resumes and after the handler receives message 19, so the list
        // reflects database changes made elsewhere.
        beans = bll.queryAllSalesList();
        adapter.refreshData(beans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        final ConfigBean mHandsetBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (mHandsetBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // Checks the rows now shown first; getValidSales then queries the database again on its
        // own.
        if (beans == null || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的经销商出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        List<SaleBean> uploadLists = getValidSales();
        // Refuses the upload when no record has any label, even if records exist.
        if (uploadLists == null || uploadLists.size() == 0) {
            hisView.showMsgToast("抱歉，当前的经销商出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交经销商出库信息，请稍后……");
        final long id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(mHandsetBean.getDeviceId()));
        // All data-layer objects go to the thread, which posts its result to mHandler.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitSalesThread(mHandler, id, bll, labelBll, uploadStatusBll, uploadLists));
    }

    /**
     * Builds the upload list from queryAllSalesListASC, keeping only records whose label count is
     * above zero; for counts 0, 5 and 2 the second and third records are kept, in query order.
     */
    private List<SaleBean> getValidSales() {
        List<SaleBean> allLists = bll.queryAllSalesListASC();
        List<SaleBean> uploadLists = new ArrayList<>();
        for (SaleBean bean : allLists) {
            int count = labelBll.queryLabelCountById(option_type.getOption(), bean.getId());
            if (count > 0) {
                uploadLists.add(bean);
            }
        }
        return uploadLists;
    }
}
