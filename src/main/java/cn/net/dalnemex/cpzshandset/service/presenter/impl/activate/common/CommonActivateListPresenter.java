/*
 * Shows the activation history for the activate operation type by loading records from ActivateBll
 * into an adapter, and reloads them on each resume. A tap opens the single-label or batch scanning
 * screen, depending on the record's option mode. A long press opens a dialog to edit the record,
 * delete it, or check its labels. Checking labels and submitting all records that have labels each
 * run on the shared thread pool once network and handset-id checks pass. Their results come back
 * as message codes to mHandler, which closes the progress dialog and shows a toast. The label and
 * product stores are created lazily and shared by the adapter and the worker threads.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common;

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

/**
 * 激活历史记录接口实现类
 */
public class CommonActivateListPresenter extends OptionHisListStyleConstactImpl {
    /**
     * View callbacks for the page. When this or the context is null, checkViewAvailable makes
     * nearly every entry point return early.
     */
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private ActivateBll bll;
    private ActivateHisListAdapter adapter;


    /**
     * OperationDialog 弹出框
     */
    private OperationDialog operationDialog;

    /**
     * 删除提示 弹出框
     */
    private TipsDialog tipsDialog;

    /**
     * Backing list for the adapter. Click positions index into it, so it is replaced and handed to
     * the adapter together (onResume, delete) to keep both in step.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();

    /**
     * Request codes passed to startAcForResult. onActivityResult only logs them, so the list is
     * refreshed by onResume after the config screen closes.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    /**
     * 进度对话框
     */
    private ProgressDialog bProgressDialog = null;


    /**
     * 手持机 对应的版本号
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;


    /**
     * Operation type sent with every scanner intent and given to the adapter. Its getOption()
     * value scopes every label and batch query in this class to activation data.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT;

    /**
     * Used to look up the stored handset config, which holds the encrypted device id, by handset
     * version mode.
     */
    private ConfigBll configBll;


    /**
     * Filled lazily by their getters. start() calls both getters when building the adapter, so
     * both are set before any list action runs.
     */
    private SingleLabelBll singleLabelBll;
    private BatchLabelBll batchLabelBll;

    private ProductBll productBll;
    private UploadStatusBll uploadStatusBll;

    /**
     * start() runs inside the constructor, so hisView and context are assigned just before it.
     */
    public CommonActivateListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        start();
    }


    @Override
    public void start() {
        // With no view or context, bll, configBll and adapter stay null.
        if (!checkViewAvailable()) {
            return;
        }
        bll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle(context.getResources().getString(R.string.activate_history_list_title_str));
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));

        // The adapter receives the same, still empty, aBeans instance. Real data arrives on the
        // first onResume.
        adapter = new ActivateHisListAdapter(aBeans, getProductBll(), getSingelLabelBll(), getBatchLabelBll(), option_type);
        hisView.setAdapter(adapter);
    }


    /**
     * Exceptions from dismissing, for example when the dialog's window is already gone, are
     * swallowed so that the caller's flow continues.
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
     * DialogUtils gets the current dialog and returns the one to keep, so a single ProgressDialog
     * reference is reused across calls.
     */
    protected void showProgressDialog(String tile, String tips) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, tile, tips, context);
    }


    /**
     * Lazy getters: each store is built once with the context and then reused.
     */
    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll == null) {
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }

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
    public void onItemClickListener(int position) {
        // An empty list means no valid position. Otherwise, position is taken to be within aBeans.
        if (aBeans.size() == 0) {
            return;
        }
        ActivateBean currentActivateBean = aBeans.get(position);
        // Option mode 0 opens single-label scanning; any other value opens batch scanning.
        if (currentActivateBean.getOption_mode() == 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            // The enum and the bean go in as extras, so the scanner screen reads them back under
            // these keys.
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", currentActivateBean);
            context.startActivity(intent);
        } else {
            //批量  跳到批量扫码界面
            Intent intent = new Intent(context, BatchLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", currentActivateBean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        if (aBeans.size() > 0) {

            showOptionDialog(position);
        }

    }


    /**
     * 显示操作选项 对话框
     *
     * @param position
     */
    private void showOptionDialog(int position) {
        // One dialog is reused across long presses. setDClick below rebinds the callbacks with the
        // new position each time.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // The search entry is shown only for mode-0 records.
        if (aBeans.get(position).getOption_mode() == 0) {
            //只有单数据才显示搜索
            operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        } else { //如果是批量，搜索不可见
            operationDialog.setSearchViewVisiable(android.view.View.GONE);
        }

        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Opens the config screen in edit mode for the record id at this position.
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("currentHisId", aBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                String delRecodeTips = "本条数据还未上传" + "\n\n"
                        + "是否确定删除激活数据？"
                        + "\n\n"
                        + "确定删除后" + "\n\n" + "该数据对应的所有信息都会被删除";
                // The user must confirm in the tips dialog before anything is deleted.
                showWarnTipDialog(delRecodeTips, position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Checks run in order: network, then handset config, then labels. The progress
                // dialog appears only after all of them pass, so no early return leaves it open.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                //判断当前是否有设备id
                ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (bean == null) {//当前没有配置
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }


                if (aBeans == null || aBeans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                // Fetches every single-label string stored under this record's id for the current
                // operation type. Both null and empty results count as "no labels".
                List<String> labelStrList = getSingelLabelBll().queryAllLabelStrById(
                        option_type.getOption(), aBeans.get(position).getId());

                if (labelStrList == null) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                if (labelStrList.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }


                showProgressDialog("提示", "正在检测标签信息，请稍后……");


                // The stored device id is encrypted: it is decrypted, then parsed as a decimal
                // long. Text that is not a number throws NumberFormatException here, which is not
                // caught.
                long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));


                // The check thread reports back through mHandler. Codes 36 and 37 give the
                // label-check result, and codes 1, 2 and 7 cover timeout and request errors.
                ThreadPoolManager.getThreadPool().execute(
                        new CommonCheckLabelThread(mHandler,
                                handsetId,
                                option_type,
                                aBeans.get(position).getId(),
                                labelStrList, getSingelLabelBll()));

            }
        });
    }

    /**
     * 删除警告提示
     *
     * @param warn
     */
    protected void showWarnTipDialog(String warn, int position) {
        // The tips dialog is created once and reused; setDelWarnView rebinds the confirm callback
        // for this position.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", warn, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting, the whole list is reloaded from the store, not spliced at the
                // index, so aBeans and the adapter match storage.
                bll.delActivateById(aBeans.get(position));
                aBeans = bll.queryAllActivateList();
                adapter.refreshActivateHisData(aBeans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    public void backBtnClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Back simply closes the page; no state is saved here.
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Opens the config screen in create mode with no record id.
        Intent intent = new Intent(context, ActivateConfigActivity.class);
        intent.putExtra("isCreate", true);
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the result. Any new or edited record shows up because onResume reloads the
        // list.
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }


    /**
     * Reloads every activation record and pushes the new list to the adapter. Handler code 15 also
     * calls this after a submit.
     */
    @Override
    public void onResume() {
        //重新刷新数据
        aBeans = bll.queryAllActivateList();
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        // Same check order as the label search: network, device config, then non-empty data,
        // before any progress is shown.
        if (!NetWorkUtils.isNetworkConnected(context)) {//没网要提示设置网络
            DialogUtils.showSetNetDialog(context);
            return;
        }
        //判断当前是否有设备id
        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (bean == null) {//当前没有配置
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (aBeans == null || aBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        // The filtered list is read freshly from the store in ascending order, apart from the
        // displayed aBeans.
        List<ActivateBean> validActivateList = getValidActivate();
        if (validActivateList == null || validActivateList.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }


        //子线程处理
        showProgressDialog("提示", "正在提交激活信息，请稍后……");


        // Same decrypt-and-parse of the device id as in the label search, with the same
        // NumberFormatException behaviour.
        long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));//手持机的 真实id


        // The submit thread gets the stores and the filtered records. It reports through mHandler,
        // where code 15 refreshes the list.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllActivateThread(mHandler,
                handsetId,
                bll,
                getSingelLabelBll(),
                getBatchLabelBll(),
                getUploadStatusBll(),
                validActivateList));
    }


    /**
     * Keeps only records that have data: mode 0 needs at least one single label, mode 1 needs at
     * least one batch. For example, A (mode 0, 3 labels), B (mode 1, 0 batches) and C (mode 2)
     * yield just [A], because other modes are never added.
     */
    private List<ActivateBean> getValidActivate() {
        List<ActivateBean> beans = bll.queryAllActivateListByASC();

        List<ActivateBean> validActivateList = new ArrayList<>();
        for (ActivateBean activateBean : beans) {
            if (activateBean.getOption_mode() == 0) {
                // Reads the fields directly, not through the getters; start() has already created
                // both.
                if (singleLabelBll.queryLabelCountById(option_type.getOption(), activateBean.getId()) > 0) {
                    validActivateList.add(activateBean);
                }
            } else if (activateBean.getOption_mode() == 1) {
                if (batchLabelBll.queryBatchCountById(option_type.getOption(), activateBean.getId()) > 0) {
                    validActivateList.add(activateBean);

                }
            }
        }
        return validActivateList;
    }


    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * presenter. Worker threads post here so dialog and toast calls run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Codes not listed are ignored and leave any progress dialog open.
            switch (msg.what) {
                case 1://超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://服务端请求处理失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;

                case 7://显示错误信息和错误码
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // Case 7 expects msg.obj to be non-null. The code is appended straight after
                    // the text, so "error" with arg1 500 shows "error500".
                    String errorMsg = msg.obj.toString();
                    int errorCode = msg.arg1;
                    hisView.showMsgToast(errorMsg + errorCode, Toast.LENGTH_SHORT);
                    break;
                // Unlike the other cases, this one has no view check; it closes the dialog and
                // reloads the list through onResume.
                case 15://刷新列表
                    dismissProgress();
                    onResume();
                    break;

                case 36://检测标签成功
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37://检测标签失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return null;
    }

}
