/*
 * Drives the activation history list screen. Records are loaded from ActivateBll into an
 * ActivateHisListAdapter. A tap opens the single or batch label scanner, and a long press opens a
 * dialog to modify, delete or check labels. Label checks and the bulk upload run on
 * ThreadPoolManager threads (CommonCheckLabelThread, CommonSubmitAllActivateThread), which report
 * back by posting message codes to mHandler. start() must succeed first, since it creates the
 * ActivateBll, ConfigBll and adapter that the other methods use. aBeans is shared state: onResume
 * and deletes replace it with a fresh query and hand it to the adapter, so click positions index
 * that list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllActivateThread;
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

public class CommonEggActivateListPresenter extends OptionHisListStyleConstactImpl {

    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    /**
     * Starts empty so the adapter built in start() shows nothing until onResume loads the records;
     * reassigned on every reload, never mutated in place.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    private ActivateBll bll;
    private ConfigBll configBll;
    private ActivateHisListAdapter adapter;

    /**
     * Request code sent with both the create and the modify launch of ActivateConfigActivity;
     * onActivityResult only logs it.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    private ProgressDialog bProgressDialog = null;

    private OperationDialog operationDialog;

    /**
     * Selects which ConfigBean row supplies the handset device id for label checks and uploads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;//鸡蛋
    /**
     * Passed to the scanner intents and the adapter, and its getOption() value scopes every label
     * query here.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT;

    private TipsDialog tipsDialog;
    private ProductBll productBll;
    private SingleLabelBll singleLabelBll;
    private BatchLabelBll batchLabelBll;
    private UploadStatusBll uploadStatusBll;

    public CommonEggActivateListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // Calling start() from the constructor means the presenter is usable as soon as it is
        // built, provided both view and context are non-null.
        start();
    }

    @Override
    public void start() {
        // On a null view or context nothing is created, and later calls such as onResume would
        // reach null bll and adapter fields.
        if (!checkViewAvailable()) {
            return;
        }
        bll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle(context.getResources().getString(R.string.activate_history_list_title_str));
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
        // The adapter is given the lazily created label helpers, so it and the worker threads
        // share the same instances.
        adapter = new ActivateHisListAdapter(aBeans,getProductBll(),getSingelLabelBll(),getBatchLabelBll(),option_type);
        hisView.setAdapter(adapter);
    }

    @Override
    public Handler getHandler() {
        // Worker threads are handed mHandler directly, so nothing here depends on this returning a
        // handler.
        return null;
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread constructing the
     * presenter; worker threads post here so that dialog and view calls run on that thread instead
     * of the pool thread. Codes not listed are ignored and leave the progress dialog showing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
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
                    hisView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                // Unlike the other cases there is no view check here; it closes the progress
                // dialog and reloads the list from the database.
                case 15:
                    dismissProgress();
                    onResume();
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The toast is msg.obj's text with msg.arg1 appended directly, so obj "error"
                    // with arg1 500 shows "error500"; obj must be non-null.
                    String errorMsg = msg.obj.toString();
                    int code = msg.arg1;
                    hisView.showMsgToast(errorMsg+code, Toast.LENGTH_SHORT);
                    break;
                case 36:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息",Toast.LENGTH_SHORT);
                    break;
                case 37:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败",Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception from dismissing is swallowed, and bProgressDialog keeps its reference
            // either way.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The current dialog is handed back to DialogUtils and the returned one is kept, so
        // repeated calls work on one field rather than piling up references.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }


    /**
     * The getters below create each helper on first use and keep it for the presenter's lifetime.
     */
    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll==null){
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }

    private BatchLabelBll getBatchLabelBll() {
        if (batchLabelBll==null){
            batchLabelBll = new BatchLabelBll(context);
        }
        return batchLabelBll;
    }

    private SingleLabelBll getSingelLabelBll() {
        if (singleLabelBll==null){
            singleLabelBll = new SingleLabelBll(context);
        }
        return singleLabelBll;
    }


    private ProductBll getProductBll() {
        if (productBll==null){
            productBll = new ProductBll(context);
        }
        return productBll;
    }


    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        // Guards the empty list only; position is assumed to be within aBeans as last loaded.
        if (aBeans.size() == 0) {
            return;
        }
        ActivateBean activateBean = aBeans.get(position);
        // Mode 0 opens the single label scanner; any other mode value goes to the batch scanner.
        if (activateBean.getOption_mode()== 0){
            Intent activate = new Intent(context, SingleLabelScannerActivity.class);
            activate.putExtra("optionMode",option_type);
            activate.putExtra("currentActivateBean",activateBean);
            context.startActivity(activate);
        }else{
            Intent activateStartLabel = new Intent(context, BatchLabelScannerActivity.class);
            activateStartLabel.putExtra("optionMode",option_type);
            activateStartLabel.putExtra("currentActivateBean",activateBean);
            context.startActivity(activateStartLabel);
        }

    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        if (aBeans.size() > 0){
            showOptionDialog(position);
        }
    }

    /**
     * The dialog is created once and reused; each long press replaces its click callbacks so they
     * capture the newly pressed position.
     */
    private void showOptionDialog(final int position) {

        if (operationDialog==null){
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // Only single-mode records (mode 0) expose the label check action.
        if (aBeans.get(position).getOption_mode()==0){
            operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        }else{
            operationDialog.setSearchViewVisiable(android.view.View.GONE);
        }
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent activate = new Intent(context, ActivateConfigActivity.class);
                activate.putExtra("isCreate", false);
                activate.putExtra("currentHisId",aBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, activate);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                String msg = "本条数据还未上传\n\n是否确定删除激活数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除";
                showWarnTipDialog(msg,position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Checks run cheapest first: network, then handset config, then the shown list,
                // then the record's own labels, and each failure stops with a message before any
                // progress dialog appears.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean==null){
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                    return;
                }
                if (aBeans ==null || aBeans.size()==0){
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }
                List<String> labelList = getSingelLabelBll().queryAllLabelStrById(option_type.getOption(),aBeans.get(position).getId());
                // A null and an empty label list get the same message.
                if (labelList==null){
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }
                if (labelList.size()==0){
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The decrypted device id must be a decimal number in long range, or
                // Long.parseLong throws here, after the progress dialog is already showing.
                long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                // The result arrives on mHandler as code 36 or 37 (or an error code), which closes
                // the progress dialog.
                ThreadPoolManager.getThreadPool().execute(
                        new CommonCheckLabelThread(mHandler,handsetId,option_type,aBeans.get(position).getId(),labelList,getSingelLabelBll()));
            }
        });
    }




    /**
     * Like the option dialog, the tips dialog is reused and its confirm callback is replaced on
     * each call.
     */
    protected void showWarnTipDialog(String msg, final int position) {
        if (tipsDialog==null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting, the whole list is requeried rather than removing one element, so
                // aBeans and the adapter stay in step with the database.
                bll.delActivateById(aBeans.get(position));
                aBeans = bll.queryAllActivateList();
                adapter.refreshActivateHisData(aBeans);
                hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
            }
        });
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
        Intent activate = new Intent(context, ActivateConfigActivity.class);
        activate.putExtra("isCreate", true);
        hisView.startAcForResult(createActivateConfigReqCode, activate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No reload happens here; the list is refreshed through onResume.
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onResume() {
        // Replaces aBeans with a fresh query and passes it to the adapter; also reached from
        // handler code 15 after work finishes.
        aBeans = bll.queryAllActivateList();
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean==null){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        // The first check looks at the shown list; the second, below, asks the database which
        // records actually have labels, so records with none are never sent.
        if (aBeans ==null || aBeans.size()==0){
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
            return;
        }
        List<ActivateBean> validActivate = getValidActivate();
        if (validActivate==null || validActivate.size()==0){
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        // Same parse rule as the label check: a non-numeric decrypted id throws after the progress
        // dialog is shown.
        long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        ThreadPoolManager.getThreadPool().execute(
                new CommonSubmitAllActivateThread(mHandler,handsetId,bll,getSingelLabelBll(),getBatchLabelBll(),getUploadStatusBll(),validActivate));
    }

    /**
     * Keeps a record only if it owns at least one label: mode 0 counts single labels, mode 1
     * counts batches, and any other mode is dropped. For example, records of mode 0 with 5 labels,
     * mode 1 with 0 batches and mode 2 yield only the first. It reads the singleLabelBll and
     * batchLabelBll fields directly, relying on start() having created them through the getters.
     */
    private List<ActivateBean> getValidActivate() {
        // The records stay in the order this query returns, and that order is passed on to the
        // submit thread.
        List<ActivateBean> activateList = bll.queryAllActivateListByASC();
        List<ActivateBean> valid = new ArrayList<>();
        for (ActivateBean activate : activateList) {
            if (activate.getOption_mode() == 0){
                int count = singleLabelBll.queryLabelCountById(option_type.getOption(),activate.getId());
                if (count>0){
                    valid.add(activate);
                }
            }else if (activate.getOption_mode() == 1){
                int count = batchLabelBll.queryBatchCountById(option_type.getOption(),activate.getId());
                if (count>0){
                    valid.add(activate);
                }
            }
        }
        return valid;
    }
}
