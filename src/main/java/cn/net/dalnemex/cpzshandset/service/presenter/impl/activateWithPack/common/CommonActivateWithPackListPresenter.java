/*
 * Drives a list screen of activate-and-pack records: it loads the records from ActivateWithPackBll
 * into an adapter, opens detail, create and edit screens through intents, and deletes records once
 * the user confirms. Uploading first checks the view, the network, the handset config and the
 * record list, then keeps only records that have sub labels and hands them to a thread-pool task.
 * The task reports back through mHandler, which closes the progress dialog and shows a toast or
 * reloads the list. The helper Bll objects are created on first use and then reused by the
 * adapter, the dialogs and the upload.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.common;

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
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllActivateWithPackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ActivatePackHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用设备 以激活打包设备为代表设备的 设备列表 展示界面
 */
public class CommonActivateWithPackListPresenter extends OptionHisListStyleConstactImpl {
    /**
     * Both context and hisView are set in the constructor before start() runs; every UI entry
     * point checks them through checkViewAvailable().
     */
    private Context context;
    private final OptionHisListStyleConstact.View hisView;
    private ActivateWithPackBll bll;
    private ConfigBll configBll;
    private ActivatePackHisListAdapter adapter;
    /**
     * Backing list shared with the adapter; onResume and delete replace the reference with a fresh
     * query result and pass the new list to the adapter.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();

    private OperationDialog operationDialog;
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    private ProgressDialog bProgressDialog = null;
    /**
     * Handset mode used to look up the ConfigBean that holds the encrypted device id for uploads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

    private UploadStatusBll uploadStatusBll;
    private PackPackageBll packageBll;

    /**
     * Operation type sent in intents and used as the option key when counting sub labels per
     * record.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    private PackSubLabelBll labelBll;
    private TipsDialog tipsDialog;
    private ProductBll productBll;

    /**
     * By the time start() runs, super(...) and the field initializers have finished, so aBeans and
     * mHandler already exist.
     */
    public CommonActivateWithPackListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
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
        bll = new ActivateWithPackBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("生产打包");

        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
        // The adapter gets the same lazily created ProductBll and PackPackageBll instances that
        // the rest of the presenter uses.
        adapter = new ActivatePackHisListAdapter(aBeans, this.getProductBll(), this.getPackageBll());
        hisView.setAdapter(adapter);
    }


    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Any exception thrown while closing the dialog is caught and ignored.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // The current dialog is passed in and the returned one is kept, so dismissProgress closes
        // whatever DialogUtils handed back last.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /**
     * Each lazy getter builds its Bll on the first call and returns the cached instance
     * afterwards, always with the presenter's context.
     */
    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll == null) {
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }

    private PackPackageBll getPackageBll() {
        if (packageBll == null) {
            packageBll = new PackPackageBll(context);
        }
        return packageBll;
    }

    private PackSubLabelBll getSubLabelBll() {
        if (labelBll == null) {
            labelBll = new PackSubLabelBll(context);
        }
        return labelBll;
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
        // The position is used as given; the only guard is against an empty list.
        if (aBeans.size() == 0) {
            return;
        }

        ActivateBean currentActivateBean = aBeans.get(position);
        Intent intent = new Intent(context, OptionSubListStyleActivity.class);
        // The whole HandsetOperation value is sent here, while the config screen intents send only
        // getOption().
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentActivateBean", currentActivateBean);
        context.startActivity(intent);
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

    private void showOptionDialog(int position) {

        // A single OperationDialog is created once and reused on every long press.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // entries that already hold labels cannot be deleted
        long labelCount = this.getSubLabelBll().queryLabelCountByOptionId(aBeans.get(position).getId(), this.option_type.getOption());
        // With a count of 3 the delete entry is hidden; with 0 it is shown, so only records
        // without sub labels can be deleted from here.
        if (labelCount > 0) {
            operationDialog.setDelViewVisiable(View.GONE);
        } else {
            operationDialog.setDelViewVisiable(View.VISIBLE);
        }
        // The callbacks capture position, so they act on whatever record is at that index in
        // aBeans when they fire.
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void searckClick() {
            }

            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("optionMode", option_type.getOption());
                intent.putExtra("currentHisId", aBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Delete goes through a confirmation dialog; nothing is removed until its sure
                // button is pressed.
                showWarnTipDialog("本条数据还未上传\n\n" + "是否确定删除激活打包数据？\n\n" + "确定删除后\n\n" + "该数据对应的所有信息都会被删除", position);
            }
        });
    }


    protected void showWarnTipDialog(String msg, int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // The record is deleted and the whole list is queried again, rather than removed
                // locally, so the adapter shows the stored state.
                bll.delActivatePackById(aBeans.get(position));
                aBeans = bll.queryAllActivatePackList();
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
        Intent intent = new Intent(context, ActivateConfigActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("optionMode", option_type.getOption());
        // No currentHisId is sent in create mode; the edit path sends one together with isCreate
        // false.
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is only logged; the list is reloaded in onResume.
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onResume() {
        // Every resume runs a fresh query and replaces the list, which keeps the screen current
        // after a config screen or an upload.
        aBeans = bll.queryAllActivatePackList();
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        // The checks run in order: view, network, handset config, non-empty list, then records
        // with labels. Each failure shows a dialog or toast and returns before the progress dialog
        // opens.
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
            hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        // The list is fetched again in ascending order and filtered, so aBeans being non-empty is
        // not enough; for example records with label counts 0, 4 and 2 give a two-item upload.
        List<ActivateBean> beans = this.getValidActivate();
        if (beans == null || beans.size() == 0) {

            hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        // The decrypted device id must be plain decimal text, or Long.parseLong throws
        // NumberFormatException from this method after the progress dialog is already showing.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The upload runs off the UI thread and reports only through mHandler, which closes the
        // progress dialog shown above.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllActivateWithPackThread(mHandler, deviceId, getPackageBll(), getSubLabelBll(), getUploadStatusBll(), beans));
    }

    private List<ActivateBean> getValidActivate() {
        // This local list hides the field of the same name; the field is left unchanged.
        List<ActivateBean> aBeans = bll.queryAllActivatePackListByASC();
        List<ActivateBean> actBeans = new ArrayList<>();
        for (ActivateBean a : aBeans) {
            // One label-count query runs per record, and a record is kept only when its count is
            // above zero.
            long labelCount = this.getSubLabelBll().queryLabelCountByOptionId(a.getId(), this.option_type.getOption());
            if (labelCount > 0) {
                actBeans.add(a);
            }
        }
        return actBeans;
    }

    /**
     * Created with no Looper argument during construction, so messages from the upload thread are
     * handled on the constructing thread, which lets the handler touch the view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // submit succeeded
                case 36: {

                    // This return leaves handleMessage entirely, so the progress dialog stays open
                    // if the view is gone.
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                }
                break;

                // submit failed
                case 37: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                }
                break;

                // refresh the list
                case 15: {
                    // This case has no view check: it closes the progress dialog and reloads the
                    // list through onResume.
                    dismissProgress();
                    onResume();
                }
                break;

                // timeout
                case 1: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                }
                break;

                // request failed
                case 2: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                }
                break;

                // exception with message and code
                case 7: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The thread must put an object in msg.obj for this message, since toString()
                    // is called on it without a null check; the toast shows that text followed by
                    // arg1.
                    String exception = msg.obj.toString();
                    int code = msg.arg1;
                    hisView.showMsgToast(exception + code, Toast.LENGTH_SHORT);
                }
                break;
            }

        }
    };
}
