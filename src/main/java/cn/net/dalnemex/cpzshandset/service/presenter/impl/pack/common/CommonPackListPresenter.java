/*
 * Presenter behind the pack history list: it loads pack records through PackBll into the packs
 * list shown by a PackHisListAdapter, opens the sub-list or config screen on item taps, and offers
 * modify/delete/search through an operation dialog. The packs field is replaced as a whole on each
 * reload (onResume, after a delete), and the adapter is refreshed with the new list. Uploading
 * needs a stored config for the current handset mode and at least one pack with labels; the work
 * runs on a pool thread that reports back through mHandler, whose messages close the progress
 * dialog and then show a toast or reload the list. The constructor calls start, so the Bll objects
 * exist before any click can arrive.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.PackBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllPackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.PackConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonPackListPresenter extends OptionHisListStyleConstactImpl {
    private Context context;
    private final OptionHisListStyleConstact.View hisView;
    private PackBll packBll;
    /**
     * Starts empty so the adapter built in start has a list before the first onResume query
     * replaces it.
     */
    private List<PackBean> packs = new ArrayList<>();
    private PackHisListAdapter adapter;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private ProgressDialog bProgressDialog = null;
    private UploadStatusBll uploadStatusBll;
    private ConfigBll configBll;
    private PackPackageBll packageBll;
    /**
     * Fixed handset mode used as the key when looking up the stored ConfigBean before an upload or
     * search.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    private PackSubLabelBll subLabelBll;
    /**
     * Operation type passed to the sub-list screen and used with getOption() when counting a
     * pack's labels.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;

    public CommonPackListPresenter(OptionHisListStyleConstact.View indexView, Context context) {
        super(indexView, context);
        this.hisView = indexView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        // If the view or context is null, nothing is initialised and the adapter is never created,
        // so later calls that use packBll or adapter depend on this check having passed.
        if (!checkViewAvailable()) return;
        init();
        hisView.setPageTitle("打包列表");
        adapter = new PackHisListAdapter(packs);
        hisView.setAdapter(adapter);
    }

    private void init() {
        packBll = new PackBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        configBll = new ConfigBll(context);
        subLabelBll = new PackSubLabelBll(context);
        packageBll = new PackPackageBll(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        // Guards against an empty list; position is taken as given and is not range-checked.
        if (packs.size() > 0) {
            PackBean currentPackBean = packs.get(position);
            Intent intent = new Intent(context, OptionSubListStyleActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentPackBean", currentPackBean);
            context.startActivity(intent);
        } else {
            return;
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        } else {
            if (packs.size() > 0) {
                showOptionDialog(position);
            }
        }

    }

    /**
     * The dialog is created once and reused, so each long press re-sets its delete visibility and
     * click callback for the new position.
     */
    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // Delete is offered only when the pack has no labels stored under this operation, e.g. a
        // count of 0 shows it and a count of 3 hides it.
        int count = subLabelBll.queryLabelCountByOptionId(packs.get(position).getId(), option_type.getOption());
        if (count <= 0) {
            operationDialog.setDelViewVisiable(android.view.View.VISIBLE);
        } else {
            operationDialog.setDelViewVisiable(android.view.View.GONE);
        }
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, PackConfigActivity.class);
                intent.putExtra("isCreate", false);
                // Passing isCreate=false with the record id opens the config screen in edit mode
                // for this pack.
                intent.putExtra("currentHisId", packs.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n" + "是否确定删除打包数据？" + "\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);

            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                // Same preconditions as uploadAllHisList: network first, then a stored config for
                // the handset mode, then a non-empty list.
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                if (packs == null || packs.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                    return;
                }

            }
        });
    }

    /**
     * Like the operation dialog, the tips dialog is built once and reused, getting a new confirm
     * callback on every call.
     */
    protected void showWarnTipDialog(String msg, final int position) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();

        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                PackBean packBean = packs.get(position);
                // After deleting, the whole list is queried again rather than removing one
                // element, so adapter positions match the stored data.
                packBll.deletePackInfoById(packBean);
                packs = packBll.queryAllPackList();
                adapter.refreshData(packs);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });

    }

    @Override
    public void backBtnClick() {
        if (!checkViewAvailable()) return;
        hisView.finishPage();
    }


    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(context, PackConfigActivity.class);
        // isCreate=true with no record id opens the config screen to create a new pack.
        intent.putExtra("isCreate", true);
        context.startActivity(intent);
    }

    /**
     * Reloads every pack and hands the new list to the adapter; also reached from mHandler once a
     * submit finishes.
     */
    @Override
    public void onResume() {
        packs = packBll.queryAllPackList();
        adapter.refreshData(packs);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable())return;
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // This checks the cached list; the packs actually sent come from a fresh ascending query
        // in getValidPack.
        if (packs == null || packs.size() == 0) {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        // Only packs with at least one label are sent, so a list of only empty packs gives the
        // same toast as an empty list.
        List<PackBean> validPack = getValidPack();
        if (validPack == null||validPack.size()==0){
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交打包信息，请稍后……");
        // The stored device id is passed through readScanDecrypt and then Long.parseLong, which
        // throws NumberFormatException if the result is not a decimal number.
        long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The progress dialog is already showing here; it is closed only when the thread posts one
        // of the message codes handled in mHandler.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllPackThread(mHandler, handsetId,
                packageBll, subLabelBll, uploadStatusBll, validPack));
    }

    /**
     * Created on the thread that builds the presenter, so handleMessage runs there and may touch
     * the view and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:// 请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:// 返回信息加代码
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String errorMsg = msg.obj.toString();
                    // The numeric code in arg1 is appended straight after the message text.
                    hisView.showMsgToast(errorMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 17: // 提交结束，刷新列表
                    // Unlike the other cases this one does not check view availability before
                    // dismissing and reloading.
                    dismissProgress();
                    onResume();
                    break;
                case 37:// 标签信息检测失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
                case 36:// 标签信息检测成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * Any exception from closing the dialog is swallowed so a failed dismissal does not stop the
     * message handling that follows.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The previous dialog instance is passed in and the returned one kept, so later calls
        // reuse it and dismissProgress closes it.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Each pack costs one label-count query; packs keep the ascending order of
     * queryAllPackListASC, and the result is never null but may be empty.
     */
    private List<PackBean> getValidPack() {
        List<PackBean> validBeans = new ArrayList<>();
        // This local list shadows the packs field, so filtering here leaves the displayed list
        // untouched.
        List<PackBean> packs = packBll.queryAllPackListASC();
        for (PackBean pack : packs) {
            int count = subLabelBll.queryLabelCountByOptionId(pack.getId(), option_type.getOption());
            if (count > 0) {
                validBeans.add(pack);
            }
        }
        return validBeans;
    }


}
