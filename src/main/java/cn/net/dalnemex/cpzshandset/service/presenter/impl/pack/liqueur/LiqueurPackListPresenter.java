/*
 * Shows the stored pack records in a list and lets the user open, edit, delete or upload them. The
 * constructor stores the view and context and calls start, which creates the Bll helpers and binds
 * a PackHisListAdapter to the packs field. onResume later reloads packs from PackBll and hands the
 * new list to the adapter, so list positions index packs. A long press opens an operation dialog
 * whose delete choice is offered only for packs without labels. Uploading runs
 * LiqueurSubmitAllPackThread on the shared thread pool behind a progress dialog, with only the
 * packs that have labels. The thread reports back through mHandler, which closes the dialog and
 * shows the result.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.liqueur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitAllPackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.PackConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurPackListPresenter extends OptionHisListStyleConstactImpl {


    private Context context;
    private PackBll packBll;
    private UploadStatusBll uploadStatusBll;
    /**
     * Supplies both the option code used to count a pack's labels and the optionMode extra for the
     * sub list screen.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;

    private PackHisListAdapter adapter;
    /**
     * Starts empty so the adapter has a list before the first onResume. It is replaced rather than
     * modified on each reload and after a delete.
     */
    private List<PackBean> packs = new ArrayList<>();
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private ConfigBll configBll;
    private PackSubLabelBll subLabelBll;
    private PackPackageBll packageBll;


    private ProgressDialog bProgressDialog = null;
    private final OptionHisListStyleConstact.View hisView;
    /**
     * Selects which ConfigBean holds the handset device id, for both search and upload.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cases 1, 2, 7, 36 and 37 return early when the view is gone; otherwise they close
            // the progress dialog and show a toast. Case 7 joins the text in msg.obj with
            // msg.arg1.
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
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String error = msg.obj.toString();
                    hisView.showMsgToast(error + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // Case 17 skips the view check, closes the progress dialog and reloads the list
                // through onResume.
                case 17:
                    dismissProgress();
                    onResume();
                    break;
                case 37:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
                case 36:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };


    public LiqueurPackListPresenter(final OptionHisListStyleConstact.View hisView, Context context) {
        // hisView and context are assigned before start because start checks them through
        // checkViewAvailable. If either is null, start returns without creating the Bll helpers or
        // the adapter.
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
    public boolean checkViewAvailable() {
        return (hisView != null) && (context != null);
    }

    @Override
    public void onItemClickListener(int position) {
        // The selected pack is sent to the sub list screen with the same optionMode and
        // currentPackBean extras that the config screen sends after saving.
        if (packs.size() > 0) {
            PackBean packBean = packs.get(position);
            Intent intent = new Intent(context, OptionSubListStyleActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentPackBean", packBean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) return;
        if (packs.size() > 0) {
            showOptionDialog(position);
        }
    }

    /**
     * operationDialog is created once and reused, and each call works out again whether delete is
     * shown for the pack at position.
     */
    private void showOptionDialog(int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }

        operationDialog.show();
        PackBean bean = packs.get(position);
        // packs that already hold labels cannot be deleted
        if (subLabelBll.queryLabelCountByOptionId(bean.getId(), option_type.getOption()) > 0) {
            operationDialog.setDelViewVisiable(View.GONE);
        } else {
            operationDialog.setDelViewVisiable(View.VISIBLE);
        }

        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Opens the config screen in edit mode, whose presenter reads isCreate and
                // currentHisId to load this pack.
                Intent intent = new Intent(context, PackConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("currentHisId", packs.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Without a network only the settings dialog is shown. The checks that follow
                // repeat the ones in uploadAllHisList.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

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

    protected void showWarnTipDialog(String content, int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }

        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", content, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting, the whole list is queried again rather than one entry being
                // removed, so packs and the adapter keep the order PackBll returns.
                PackBean bean = packs.get(position);
                packBll.deletePackInfoById(bean);
                packs = packBll.queryAllPackList();
                adapter.refreshData(packs);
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
        Intent intent = new Intent(context, PackConfigActivity.class);
        intent.putExtra("isCreate", true);
        context.startActivity(intent);
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onResume() {
        // Reads all packs from PackBll and gives the new list to the adapter, which relies on
        // start having created the adapter.
        packs = packBll.queryAllPackList();
        adapter.refreshData(packs);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        // Upload needs a stored configuration for this handset version, at least one listed pack
        // and at least one pack with labels. These are checked in that order, with a toast on the
        // first failure.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (packs == null || packs.size() == 0) {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        List<PackBean> list = getValidPack();
        if (list == null || list.size() == 0) {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交打包信息，请稍后……");
        // The stored device id is passed through ReadDeviceIDUtil.readScanDecrypt and then
        // Long.parseLong, so it must yield a decimal number or the parse throws.
        final long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitAllPackThread(mHandler, deviceId, packageBll,
                subLabelBll, uploadStatusBll, list));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Any exception from dismissing is swallowed, so the handler cases still reach their toast.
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
     * DialogUtils receives the current dialog, and its result is kept in bProgressDialog so
     * dismissProgress closes the one now shown.
     */
    protected void showProgressDialog(String title, String content) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, content, context);
    }

    /**
     * Keeps only packs with at least one label, in the order queryAllPackListASC returns them. For
     * example, packs with 3, 0 and 5 labels give a two-item list, and each pack costs one label
     * count query.
     */
    private List<PackBean> getValidPack() {
        List<PackBean> list = packBll.queryAllPackListASC();
        List<PackBean> validList = new ArrayList<>();
        for (PackBean bean : list) {
            int count = subLabelBll.queryLabelCountByOptionId(bean.getId(), option_type.getOption());
            if (count > 0) {
                validList.add(bean);
            }
        }
        return validList;
    }
}
