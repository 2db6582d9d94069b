/*
 * Runs a list screen of replenishment entries (ReplenishBingBean). start sets the title and button
 * texts, binds an adapter to beans and fills beans with ten generated rows. Tapping a row opens
 * SingleLabelScannerActivity with the operation mode and that row's bean. mHandler turns request
 * failures into toasts and sends scan messages to scannerSuccess, which rejects empty or
 * non-numeric content. The progress, operation and tips dialogs are each created lazily and
 * reused.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.bing.replenish.jinLiquor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ReplenishBingBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ReplenishBingListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class JinLiquorReplenishBingListPresenter extends OptionHisListStyleConstactImpl {
    private Context context;
    private final OptionHisListStyleConstact.View hisView;

    private ProgressDialog bProgressDialog = null;

    private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE;
    // 默认补托请求
    private HandsetOperation option_type = HandsetOperation.OPERATION_REPLENISH_BING_CONSTANT;

    private Gson gson;
    private TipsDialog tipsDialog;
    private ReplenishBingListAdapter adapter;
    /**
     * Rows behind the adapter. onItemClickListener reads them by the clicked position.
     */
    private List<ReplenishBingBean> beans = new ArrayList<>();

    /**
     * start runs only after hisView and context are assigned, because its availability check reads
     * both.
     */
    public JinLiquorReplenishBingListPresenter(OptionHisListStyleConstact.View hisView, Context context, Intent lastIntent) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        hisView.setPageTitle("补托");
        hisView.setMoreOptionText("上传");
        hisView.setBottomText("扫码");
        adapter = new ReplenishBingListAdapter(beans);
        hisView.setAdapter(adapter);

        addTestData();
    }

    /**
     * Each row's original count is 65 + 3i, and when that exceeds 80 it becomes 80 - i. The
     * replenishable count is 80 minus the original count. For example, i=2 gives 71 and 9, i=5
     * gives 80 and 0, i=6 gives 83, which becomes 74, and 6, and i=9 gives 71 and 9.
     */
    private void addTestData() {
        for (int i = 0; i < 10; i++) {
            ReplenishBingBean bean = new ReplenishBingBean();
            bean.setPackageLabel("123589654789523" + i);
            int originalCount = 65 + 3 * i;
            if (originalCount > 80) {
                originalCount = 80 - i;
            }
            bean.setOriginalCount(originalCount);
            bean.setCanReplenishCount(80 - originalCount);
            beans.add(bean);
        }

    }

    @Override
    public boolean checkViewAvailable() {
        // Both the view and the context must be non-null before any handler branch or click
        // touches the view.
        return hisView != null && context != null;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("连接超时", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败!", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The toast shows the code from arg1 together with the text that
                    // ThreadReqTools.getErrorMsg returns for that code.
                    hisView.showMsgToast("登录失败！\n错误码：" + msg.arg1 + "\n原因：" + ThreadReqTools.getErrorMsg(msg.arg1), Toast.LENGTH_SHORT);
                    break;
                // Codes 10 and 13 both take msg.obj as scanned text.
                case 10:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        hisView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        // The size check guards only against an empty list. The position itself is taken as given
        // by the adapter.
        if (beans.size() > 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            // The operation mode and the clicked row travel to the scanner screen as the extras
            // "optionMode" and "currentReplenishBing".
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentReplenishBing", beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        if (beans.size() > 0) {
        }
    }

    private OperationDialog operationDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * One OperationDialog is created and then reused. Its callbacks are re-registered after each
     * show so that they carry the current position, and delete leads to the warning dialog.
     */
    private void showOptionDialog(int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();

        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void searckClick() {
            }

            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }

                showWarnTipDialog("本条数据还未上传\n\n是否确定删除该出库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }
        });

    }

    /**
     * tipsDialog is shared with showReqOrderFailTipsDialog, so whichever runs first creates it.
     * Confirming calls onResume before the success toast.
     */
    protected void showWarnTipDialog(String msg, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                onResume();
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
    }

    @Override
    public void scannerSuccess(String scannerContent) {
        // The base handling runs before logging and validation.
        super.scannerSuccess(scannerContent);
        LogUtil.e("echo", "scannerContent:" + scannerContent);

        if (StringUtils.isEmpty(scannerContent)) {
            hisView.showMsgToast("未扫描到信息，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
            return;
        }
        // Only the trimmed text must be numeric. For example, " 12345 " passes, while "12a45" gets
        // the format toast.
        if (!StringUtils.isNumber(scannerContent.trim())) {
            hisView.showMsgToast("扫描到的数据格式不正确，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
            return;
        }
    }


    /**
     * 弹出信息加载框
     */
    protected void showProgressDialog(String title, String msg) {
        // The current dialog is passed in so DialogUtils can reuse it, and the returned dialog is
        // kept for dismissProgress.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Does nothing before the first progress dialog. Exceptions thrown while dismissing are
     * swallowed.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onResume() {
        if (!checkViewAvailable()) {
            return;
        }
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        hisView.readQRCode();
    }

    /**
     * Creates one Gson on first use and returns that same instance afterwards.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public void showReqOrderFailTipsDialog(String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // The title is null, and the confirm callback does nothing beyond the dialog's own
        // handling.
        tipsDialog.setTipsView(null, msg, 0, true, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
            }
        });
    }
}
