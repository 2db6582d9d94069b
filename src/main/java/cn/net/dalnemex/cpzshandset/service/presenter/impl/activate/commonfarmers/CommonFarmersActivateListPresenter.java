/*
 * Drives a history list screen of activation records for the farmers handset mode. It loads
 * ActivateBean records through ActivateBll into an ActivateHisListAdapter and reacts to taps, long
 * presses, a create button and an upload-all action. Taps open a single or batch scanner screen
 * depending on the record's option mode. Long presses open an operation dialog whose modify,
 * delete and search entries start a config screen, a confirmed delete or a background label check.
 * Background work runs on the shared thread pool and reports back through mHandler, which
 * dismisses the progress dialog, shows a toast or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import cn.net.dalnemex.cpzshandset.service.thread.impl.commonfarmers.CommonFarmersSubmitAllActivateThread;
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

public class CommonFarmersActivateListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private ActivateBll bll;

    /**
     * Records currently shown. Positions from the view index into this list, so every reload
     * replaces it and passes the new list to the adapter together.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    private ActivateHisListAdapter adapter;
    /**
     * Request code passed to startAcForResult by both the create and the modify paths.
     * onActivityResult only logs the codes it gets back.
     */
    private int createActivateConfigReqCode = 0x3E9;
    private int modifyActivateConfigReqCode = 0x3EA;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private ConfigBll configBll;
    /**
     * Reused across showProgressDialog calls. It stays null until the first progress dialog is
     * shown, which is why dismissProgress checks it.
     */
    private ProgressDialog bProgressDialog = null;
    /**
     * Selects which stored ConfigBean supplies the encrypted device id used by search and upload.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    /**
     * Passed to the adapter, the scanner screens and the label queries, so only labels of this
     * operation type are listed or counted.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT;
    private SingleLabelBll singleLabelBll;
    private BatchLabelBll batchLabelBll;
    private UploadStatusBll uploadStatusBll;
    private ProductBll productBll;

    /**
     * The constructor runs start() right away, so the view and context must already be usable when
     * the presenter is built.
     */
    public CommonFarmersActivateListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
        super(hisView,context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        // Without a view and context nothing is set up, and bll, configBll and adapter stay null.
        // Later methods that use them assume start got past this check.
        if (!checkViewAvailable()) {
            return;
        }
        bll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle(context.getResources().getString(R.string.activate_history_list_title_str));
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
        // The getters called here create the product, single-label and batch-label helpers.
        // getValidActivate later reads two of them straight from the fields.
        adapter = new ActivateHisListAdapter(aBeans, getProductBll(), getSingelLabelBll(), getBatchLabelBll(),option_type);
        hisView.setAdapter(adapter);
    }

    /**
     * Exceptions from dismissing are swallowed, so a handler callback never throws from this
     * point.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String tips, String content) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, tips, content, context);
    }

    /**
     * Created lazily on first use and reused afterwards. The other three helper getters follow the
     * same pattern.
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
        // An empty list means the tapped position has no record behind it.
        if (aBeans.size() == 0) {
            return;
        }
        ActivateBean aBean = aBeans.get(position);
        Intent intent;
        // Option mode 0 opens the single-label scanner, and any other value, such as 1, opens the
        // batch scanner. Both screens get the operation type and the record itself as extras.
        if (aBean.getOption_mode() == 0) {
            intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", aBean);
            context.startActivity(intent);
        } else {
            intent = new Intent(context, BatchLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", aBean);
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
     * 长按弹出修改，删除，查询操作框
     */
    private void showOptionDialog(final int position) {
        // A single dialog instance is kept and shown again each time. setDClick rebinds the
        // callbacks to the new position on every long press.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        //0 显示查询项，8 隐藏查询项
        if (aBeans.get(position).getOption_mode() == 0) {
            operationDialog.setSearchViewVisiable(View.VISIBLE);
        } else {
            operationDialog.setSearchViewVisiable(View.GONE);
        }
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Opens the config screen in edit mode and identifies the record by its stored id
                // rather than by its list position.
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
                // Nothing is deleted here. Deletion happens only in the tips dialog's confirm
                // callback.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Search needs the network, a stored device config and at least one single label
                // for this record, checked in that order. Each failure shows a dialog or a toast
                // and stops.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                ConfigBean config = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (config == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }

                if (aBeans == null || aBeans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                // A null result and an empty result are handled the same way, and both end with
                // the no-labels toast.
                List<String> qList = getSingelLabelBll().queryAllLabelStrById(option_type.getOption(), aBeans.get(position).getId());
                if (qList == null) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (qList.size() == 0) {
                        hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                        return;
                    }
                }

                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The stored device id is decrypted and parsed as a long. The check thread
                // receives it together with the record id and the label list.
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
                //开启线程
                ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, deviceId, option_type, aBeans.get(position).getId(), qList, getSingelLabelBll()));
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * results from background threads given mHandler are handled on that thread. Most branches
     * recheck that the view and context exist before touching them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 7 shows the message object's text with arg1 appended. For example, an obj
                // of "uploaded " and an arg1 of 3 give "uploaded 3".
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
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

                case 15:
                    //刷新界面
                    dismissProgress();
                    // Reloads the list through onResume without checking the view first.
                    onResume();
                    return;

                case 36:
                    //检测更新信息完毕
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    return;

                // Same handling as code 36, but it shows the failure toast.
                case 37:
                    //检测更新信息完毕
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    return;
            }
        }
    };

    /**
     * 警告提示框
     */
    protected void showWarnTipDialog(String message, final int position) {
        // The dialog is created once and reused. Each call binds the confirm callback to the given
        // position.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", message, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //确定按钮
                bll.delActivateById(aBeans.get(position));
                //重新查询数据
                aBeans = bll.queryAllActivateList();
                // The list is queried again after the delete, so positions match the database. The
                // reassigned list is the one the adapter and later clicks use.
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
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        //创建激活信息
        Intent intent = new Intent(context, ActivateConfigActivity.class);
        // Create mode carries no record id, unlike the modify path.
        intent.putExtra("isCreate", true);
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the create and modify screens are only logged here.
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onResume() {
        //刷新激活列表数据
        aBeans = bll.queryAllActivateList();
        // Reads every activation record again and replaces the adapter's data. Code 15 in mHandler
        // also calls this method.
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        // Uses the same chain of preconditions as search: network, stored config, a non-empty
        // list, then at least one record that has labels.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        ConfigBean config = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (config == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (aBeans == null || aBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        // aBeans only shows whether any record exists. The records to upload come from a fresh
        // ascending query, filtered to those that have labels.
        List<ActivateBean> activateBean = getValidActivate();

        if (activateBean == null || activateBean.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交激活信息，请稍后……");

        //开启线程上传数据
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
        // The submit thread gets the filtered records and the label and upload-status helpers, and
        // its outcome comes back through mHandler.
        ThreadPoolManager.getThreadPool().execute(new CommonFarmersSubmitAllActivateThread(mHandler, deviceId, bll, getSingelLabelBll(), getBatchLabelBll(), getUploadStatusBll(), activateBean));
    }

    /**
     * Keeps, in ascending order, the records that have at least one single label (mode 0) or at
     * least one batch (mode 1), and drops all other modes. For example, record A in mode 0 with 2
     * labels, record B in mode 1 with 0 batches and record C in mode 2 give [A].
     */
    private List<ActivateBean> getValidActivate() {
        List<ActivateBean> oldActivateBean = bll.queryAllActivateListByASC();
        List<ActivateBean> newActivateBean = new ArrayList<>();
        for (ActivateBean aBean : oldActivateBean) {
            if (aBean.getOption_mode() == 0) {
                // Reads the fields directly, so start must already have created them through the
                // getters.
                if (singleLabelBll.queryLabelCountById(option_type.getOption(), aBean.getId()) > 0) {
                    newActivateBean.add(aBean);
                }
            } else if (aBean.getOption_mode() == 1) {
                if (batchLabelBll.queryBatchCountById(option_type.getOption(), aBean.getId()) > 0) {
                    newActivateBean.add(aBean);
                }
            }
        }
        return newActivateBean;
    }

    @Override
    public Handler getHandler() {
        return null;
    }
}
