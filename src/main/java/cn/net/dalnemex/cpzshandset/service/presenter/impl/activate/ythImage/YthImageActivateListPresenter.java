/*
 * Runs the activation history list screen for this handset mode. It loads activation records from
 * ActivateBll into an ActivateHisListAdapter and reloads them on every onResume. A tap opens the
 * single- or batch-label scanner for a record, a long press opens a modify/delete dialog, and the
 * more-option button opens the configuration page to create a record. Uploading gathers the
 * records that have scanned single labels, shows a progress dialog and hands them to a pooled
 * worker thread, which reports back through mHandler.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.ythImage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage.YthImageSubmitAllActivateThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ActivateHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthImageActivateListPresenter extends OptionHisListStyleConstactImpl {

    private ActivateHisListAdapter adapter;
    /**
     * Starts as an empty list so the adapter built in start has data before the first reload.
     * Reloads replace this reference, and refreshActivateHisData passes the new list to the
     * adapter.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    private ActivateBll bll;
    private ProductBll productBll;
    private SingleLabelBll singleLabelBll;
    private BatchLabelBll batchLabelBll;
    private ConfigBll configBll;

    // 新建/修改激活配置页面的请求码
    private int createActivateConfigReqCode = 0x3E9;
    /**
     * Equals 1002, one above the create code (1001). onActivityResult only logs the code it
     * receives, so the list is refreshed by onResume instead.
     */
    private int modifyActivateConfigReqCode = 0x3EA;

    private final OptionHisListStyleConstact.View hisView;
    private Context context;

    /**
     * DialogUtils is given this dialog and returns the one to keep, so it is reused across
     * uploads.
     */
    private ProgressDialog bProgressDialog = null;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    /**
     * One TipsDialog is created lazily and reused. On confirm, the record at position is deleted
     * and the whole list is queried again, so aBeans and the adapter match storage.
     */
    protected void showWarnTipDialog(String tips,final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", tips, position, false,
                new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        // position indexes aBeans as it stood when the dialog opened. The reload
                        // on the next line replaces that list.
                        bll.delActivateById(aBeans.get(position));
                        aBeans = bll.queryAllActivateList();
                        adapter.refreshActivateHisData(aBeans);
                        hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
                    }
                });
    }



    /**
     * One OperationDialog is created lazily and reused. Modify opens the configuration page with
     * isCreate false and the record's id, so the page edits that record.
     */
    private void showOperationDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setDClick(position,new OperationDialog.DClick() {

            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("currentHisId",aBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void delClick() {
                // Deleting goes through a second, confirming dialog before anything is removed.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            // The search option does nothing on this screen.
            @Override
            public void searckClick() {

            }

        });
    }


    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Any exception thrown while dismissing is ignored, so handler callbacks carry on.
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
     * The view and context are stored before start() because start checks them. start must run
     * before onResume, which uses the bll and adapter that start creates.
     */
    public YthImageActivateListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        bll = new ActivateBll(context);
        configBll = new ConfigBll(context);

        hisView.setPageTitle(context.getResources().getString(R.string.activate_history_list_title_str));
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
        // This call also creates singleLabelBll, which getValidActivate later reads through the
        // field, not the getter.
        adapter = new ActivateHisListAdapter(aBeans, getProductBll(),getSingelLabelBll(),getBatchLabelBll(), HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        hisView.setAdapter(adapter);

    }

    /**
     * Each lazy getter builds its BLL at most once per presenter and reuses it afterwards.
     */
    private BatchLabelBll getBatchLabelBll() {
        if (batchLabelBll == null) {
            batchLabelBll = new BatchLabelBll(context);
        }
        return batchLabelBll;
    }

    private SingleLabelBll getSingelLabelBll() {
        if (singleLabelBll == null) {
            singleLabelBll = new SingleLabelBll(context);
        }
        return singleLabelBll;
    }

    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int clickPos) {
        // Guards against clicks while no records are loaded.
        if (aBeans.size() == 0) {
            return;
        }
        ActivateBean currentActivateBean = aBeans.get(clickPos);
        // Option mode 0 opens the single-label scanner. Any other value opens the batch scanner,
        // and both receive the record itself.
        if (currentActivateBean.getOption_mode() == 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
            intent.putExtra("currentActivateBean", currentActivateBean);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, BatchLabelScannerActivity.class);
            intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
            intent.putExtra("currentActivateBean", currentActivateBean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int clickPos) {
        // Long presses are ignored while the list is empty.
        if (aBeans.size() > 0) {
            showOperationDialog(clickPos);
        }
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
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs. The list is reloaded by onResume when this screen returns.
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }


    @Override
    public void onResume() {
        LogUtil.d("echo", "onResume");
        // Needs start to have run first, since it creates bll and the adapter.
        aBeans = bll.queryAllActivateList();
        adapter.refreshActivateHisData(aBeans);
    }


    /**
     * Made with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the presenter. The worker thread's messages are therefore handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 15:
                    dismissProgress();
                    // Message 15 closes the progress dialog and reloads the list through onResume,
                    // without checking the view first.
                    onResume();
                    break;
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The toast joins the text and the code with nothing between them, e.g. obj
                    // "error" and arg1 500 show "error500".
                    String errorMsg = msg.obj.toString();
                    int errorCode = msg.arg1;

                    hisView.showMsgToast(errorMsg + errorCode, Toast.LENGTH_SHORT);
                    break;

            }
        }

    };


    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        // The stored configuration for this handset mode holds the encrypted device id. Without it
        // there is nothing to identify the device, so upload stops here.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE);
        if (configBean == null) {
            //添加手持机id暂未添加，不可上传提示
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        // Checks the list loaded by the last reload. The same message is used below when no record
        // qualifies.
        if (aBeans == null || !(aBeans.size() != 0)) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        // Only records in single-label mode with at least one label are submitted.
        List<ActivateBean> validActivate = getValidActivate();
        if (validActivate == null || validActivate.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        // 开启全部激活
        showProgressDialog("提示","正在提交激活信息，请稍后……");
        // The decrypted id must be a decimal number that fits in a long; otherwise Long.parseLong
        // throws NumberFormatException.
        long scanDevId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The worker gets the handler for its result messages, the device id, both BLLs and the
        // filtered records.
        ThreadPoolManager.getThreadPool().execute(new YthImageSubmitAllActivateThread(mHandler,
                scanDevId,
                bll,
                getSingelLabelBll(),
                validActivate));
    }


    /**
     * 筛选出有标签的激活数据
     */
    private List<ActivateBean> getValidActivate() {
        // Queried in ascending order, so the filtered list keeps that order for submission.
        List<ActivateBean> oldAll = bll.queryAllActivateListByASC();
        List<ActivateBean> activateBeans = new ArrayList<>();
        for (ActivateBean oBean : oldAll) {
            // Records in any mode other than 0 (batch) are skipped here, whatever their label
            // count.
            if(oBean.getOption_mode() == 0){
                // Counts the labels stored for this record under the activate operation. A record
                // with 3 labels is kept; one with 0 is dropped.
                int labelTotalCount = singleLabelBll.queryLabelCountById(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), oBean.getId());
                if(labelTotalCount > 0){
                    activateBeans.add(oBean);
                }
            }
        }
        return activateBeans;
    }

}
