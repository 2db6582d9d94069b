/*
 * Backs the liqueur activation history screen: it loads activation records from ActivateBll into
 * an ActivateHisListAdapter and turns list clicks into scanner or config screens. A long press
 * opens an operation dialog whose modify, delete and search actions act on the record at the
 * pressed position. Search and upload-all first check the network, the stored device config and
 * the labels, then decrypt the device id and run a worker thread from ThreadPoolManager. The
 * worker reports back through mHandler, whose message codes dismiss the progress dialog, show a
 * toast or reload the list. The list aBeans is shared by all of these paths and is replaced
 * whenever it is reloaded.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur;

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
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitAllActivateThread;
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
 * 酒扫码激活界面 的 列表展示Presenter处理类
 */

public class LiqueurActivateListPresenter extends OptionHisListStyleConstactImpl {

    /**
     * Used to build every Bll, intent and dialog here; checkViewAvailable treats a null context as
     * an unusable view.
     */
    private Context context;
    private final OptionHisListStyleConstact.View hisView;
    private ActivateBll bll;
    /**
     * Starts empty and is replaced, not edited, by onResume and by delete, so the adapter must be
     * handed each new list; click positions index into whichever list is current.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    private ActivateHisListAdapter adapter;
    private OperationDialog operationDialog;
    /**
     * Request code sent with ActivateConfigActivity launches; onActivityResult only logs it.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;
    /**
     * One dialog instance is kept and passed back into DialogUtils on each show, so
     * dismissProgress always targets the latest one.
     */
    private ProgressDialog bProgressDialog = null;
    /**
     * Key used to look up the ConfigBean that holds the encrypted handset device id.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;// 当前手持机的版本
    private TipsDialog tipsDialog;
    private ConfigBll configBll;
    /**
     * Passed to the adapter, the scanner intents, the label queries (as getOption()) and the check
     * thread, so labels are read under the activation operation.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT;
    private SingleLabelBll singleLabelBll;
    private BatchLabelBll batchLabelBll;
    private ProductBll productBll;
    private UploadStatusBll uploadStatusBll;

    public LiqueurActivateListPresenter(Context context, OptionHisListStyleConstact.View view) {
        super(view,context);
        this.hisView = view;
        this.context = context;
        // Called only after hisView and context are assigned, because start returns early through
        // checkViewAvailable if either is null.
        start();

    }


    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        bll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle(context.getResources().getString(R.string.activate_history_list_title_str));
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
        // The adapter is built on the still-empty list and gets its rows on the next onResume.
        // Building it through the getters also creates the single and batch label Bll fields that
        // getValidActivate later uses directly.
        adapter = new ActivateHisListAdapter(aBeans, getProductBll(), getSingelLabelBll(), getBatchLabelBll(), option_type);
        hisView.setAdapter(adapter);

    }


    /**
     * Any exception from dismissing is swallowed, so the handler cases still go on to show their
     * toast.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }


    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    //上传结果
    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll == null) {
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }

    //批量标签
    private BatchLabelBll getBatchLabelBll() {
        if (batchLabelBll == null) {
            batchLabelBll = new BatchLabelBll(context);
        }
        return batchLabelBll;
    }

    //单标签
    private SingleLabelBll getSingelLabelBll() {
        if (singleLabelBll == null) {
            singleLabelBll = new SingleLabelBll(context);
        }
        return singleLabelBll;
    }

    //产品信息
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
        // Guards the empty list only; a non-empty list assumes position is in range.
        if (aBeans.size() == 0)
            return;
        ActivateBean bean = aBeans.get(position);
        //单标签或自动
        if (bean.getOption_mode() == 0 || bean.getOption_mode() == 2) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", bean);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, BatchLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", bean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable())
            return;
        if (aBeans.size() > 0) {
            showOptionDialog(position);
        }
    }

    /**
     * The dialog is created once and reused; each call rebinds the listener to the new position,
     * so the actions always act on the pressed row.
     */
    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // Uses the same mode split as onItemClickListener: the search row is shown only for modes
        // 0 and 2.
        if (aBeans.get(position).getOption_mode() == 0 || aBeans.get(position).getOption_mode() == 2) {
            //单标签或自动：显示查询项
            operationDialog.setSearchViewVisiable(View.VISIBLE);
        } else {
            // Only single-label or auto records offer the search action.
            operationDialog.setSearchViewVisiable(View.GONE);
        }

        // The callbacks read aBeans.get(position) when clicked, not when bound, so they index the
        // list that is current at that moment.
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable())
                    return;
                Intent intent = new Intent(context, ActivateConfigActivity.class);

                // isCreate false together with currentHisId opens the config screen on the
                // existing record.
                intent.putExtra("isCreate", false);
                intent.putExtra("currentHisId", aBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable())
                    return;

                // The warning text says that deleting removes all data tied to the record; the
                // delete itself runs only after confirmation in showWarnTipDialog.
                String tipsStr = "本条数据还未上传" + "\n\n" + "是否确定删除激活数据？" + "\n\n" + "确定删除后" + "\n\n" + "该数据对应的所有信息都会被删除";
                showWarnTipDialog(tipsStr, position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable())
                    return;
                // The checks run in order: network, device config, non-empty list, then labels.
                // Each failure shows its own prompt and returns before any progress dialog
                // appears.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                if (aBeans == null || aBeans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                // Loads the label strings stored for this record under the activation operation;
                // null and an empty list are both refused with the same toast.
                List<String> tempLabelList = getSingelLabelBll().queryAllLabelStrById(option_type.getOption(), aBeans.get(position).getId());
                if (tempLabelList == null) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                } else if (tempLabelList.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                } else {
                    // The progress dialog is shown only once every check has passed, so an early
                    // return never leaves it on screen.
                    showProgressDialog("提示", "正在检测标签信息，请稍后……");
                }

                // The stored device id is decrypted and then parsed; Long.parseLong throws
                // NumberFormatException if the decrypted text is not a plain integer.
                long decryptionHandsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                // The thread gets mHandler, the record id and its labels, and reports its outcome
                // through the message codes handled below.
                ThreadPoolManager.getThreadPool().execute(new LiqueurCheckLabelThread(mHandler, decryptionHandsetId,option_type, aBeans.get(position).getId(), tempLabelList,getSingelLabelBll()));

            }
        });
    }

    /**
     * 显示警告弹窗
     *
     * @param tipsStr
     * @param position
     */
    protected void showWarnTipDialog(String tipsStr, final int position) {
        // One TipsDialog is reused for every delete prompt.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", tipsStr, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After the delete, the whole list is read back from storage instead of removing
                // the row locally, so positions match the database again.
                bll.delActivateById(aBeans.get(position));
                aBeans = bll.queryAllActivateList();
                adapter.refreshActivateHisData(aBeans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {
        if (!checkViewAvailable())
            return;
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable())
            return;
        //新建
        Intent intent = new Intent(context, ActivateConfigActivity.class);
        // isCreate true without a history id opens the config screen for a new record.
        intent.putExtra("isCreate", true);
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; nothing is reloaded here.
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onResume() {
        // Rereads every record and hands the new list to the adapter; handler case 15 also calls
        // this to refresh after work finishes.
        aBeans = bll.queryAllActivateList();
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {
        // Same precondition order as search: view, network, device config, non-empty list, then at
        // least one record that has labels.
        if (!checkViewAvailable())
            return;

        //判断网络是否连接，没连接，先跳转目标页进行网络设置
        if (!NetWorkUtils.isNetworkConnected(context)) {
            //提示
            DialogUtils.showSetNetDialog(context);
            return;
        }

        //需要获取配置文件，判断当前手持机id是否配置了
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (aBeans == null || aBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        // Only records holding at least one label are submitted; see getValidActivate.
        List<ActivateBean> activeangeTempList = getValidActivate();
        if (activeangeTempList == null || activeangeTempList.size() == 0) {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        // Shown after all checks pass; it is dismissed by whichever handler code the upload thread
        // sends.
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        long decryptionHandsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The thread is given the Bll objects themselves so it can read labels and record upload
        // status while it runs.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitAllActivateThread(mHandler, decryptionHandsetId, bll, getSingelLabelBll(), getBatchLabelBll(), getUploadStatusBll(), activeangeTempList));
    }

    /**
     * Reads records in ascending order and keeps that order. Mode 0 records are kept if they have
     * any single labels, mode 1 records if they have any batch entries, and records in any other
     * mode are never kept. Example: A (mode 0, 3 labels), B (mode 1, 0 batches), C (mode 2) gives
     * [A].
     */
    private List<ActivateBean> getValidActivate() {
        List<ActivateBean> tempInfoList = bll.queryAllActivateListByASC();
        List<ActivateBean> temp = new ArrayList<>();
        for (ActivateBean activateBean : tempInfoList) {
            if (activateBean.getOption_mode() == 0) {
                //单标签
                if (singleLabelBll.queryLabelCountById(option_type.getOption(), activateBean.getId()) > 0) {
                    temp.add(activateBean);
                }
            } else if (activateBean.getOption_mode() == 1) {
                //批量标签
                if (batchLabelBll.queryBatchCountById(option_type.getOption(), activateBean.getId()) > 0) {
                    temp.add(activateBean);
                }
            }

        }
        return temp;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * the worker threads' messages are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1, 2, 36, 37 and 7 first check the view, then dismiss the progress dialog and
            // show a toast; code 15 skips the view check.
            switch (msg.what) {
                //请求超时
                case 1:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                //请求失败
                case 2:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;

                case 36:
                    if (!checkViewAvailable())
                        return;
                    //标签检测成功
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;

                case 37:
                    if (!checkViewAvailable())
                        return;
                    //标签检测失败
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;

                case 7:
                    if (!checkViewAvailable())
                        return;
                    //网络返回错误
                    dismissProgress();
                    // The error text comes from msg.obj and the code from arg1, joined with no
                    // separator, so "error" and 500 become "error500". msg.obj must be non-null
                    // here.
                    String errorMsg = msg.obj.toString();
                    int code = msg.arg1;
                    hisView.showMsgToast(errorMsg + code, Toast.LENGTH_SHORT);
                    break;
                //重新加载当前页数据
                case 15:
                    // Dismisses the progress dialog, then reloads the list through onResume so the
                    // shown records match storage after the work.
                    dismissProgress();
                    onResume();
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        // Returns null; the worker threads receive mHandler directly through their constructors.
        return null;
    }


}
