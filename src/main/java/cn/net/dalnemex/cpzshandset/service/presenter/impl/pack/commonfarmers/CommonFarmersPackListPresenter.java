/*
 * Drives the pack history list screen. It creates the database helpers and the adapter on
 * construction, then reloads all packs in onResume, after a delete and after upload message 17.
 * Tapping a row opens the sub-list screen for that pack. A long press opens an operation dialog:
 * modify opens the config screen in edit mode, and delete is shown only for packs without labels.
 * uploadAllHisList checks the device configuration and keeps only packs that have labels. It then
 * shows a progress dialog and submits a CommonSubmitAllPackThread to the pool, which reports back
 * through mHandler codes. Row positions index the shared packs field.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonfarmers;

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

public class CommonFarmersPackListPresenter extends OptionHisListStyleConstactImpl {

    // 数据库管理器
    private PackBll packBll;
    private UploadStatusBll uploadStatusBll;
    private ConfigBll configBll;
    private PackSubLabelBll subLabelBll;
    private PackPackageBll packageBll;

    // 上下文
    private Context context;

    // 实列化变量
    private final OptionHisListStyleConstact.View hisView;

    private PackHisListAdapter adapter;

    /**
     * The list shown by the adapter. Each reload replaces it with a new list rather than changing
     * it in place, so every reload also passes the new list to adapter.refreshData.
     */
    private List<PackBean> packs = new ArrayList<PackBean>();
    // 加载进度条
    private ProgressDialog bProgressDialog = null;
    /**
     * The handset mode used to look up the ConfigBean that holds this device's id.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;

    public CommonFarmersPackListPresenter(OptionHisListStyleConstact.View hisView,
                                          Context context) {
        // start() runs only after hisView and context are assigned, because checkViewAvailable
        // reads them.
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // 1、初始化(控制器)
        start();

    }

    @Override
    public void start() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;
        // The helpers are created before the adapter is set.
        init();

        // 2、设置标题
        hisView.setPageTitle("打包列表");

        // The adapter starts on the empty list; rows appear when onResume queries the database.
        adapter = new PackHisListAdapter(packs);
        hisView.setAdapter(adapter);

    }

    /**
     * 初始化控制器
     */
    private void init() {
        // 打包控制器
        packBll = new PackBll(context);

        // 上传状态
        uploadStatusBll = new UploadStatusBll(context);

        // 查询配置信息
        configBll = new ConfigBll(context);

        // 标签子项
        subLabelBll = new PackSubLabelBll(context);

        // 打包父项
        packageBll  = new PackPackageBll(context);

    }

    @Override
    public Handler getHandler() {
        // No handler is exposed here. Upload results reach mHandler because it is passed directly
        // to the submit thread.
        return null;
    }

    @Override
    public boolean checkViewAvailable() {
        if (hisView == null || context == null) return false;
        return true;
    }

    @Override
    public void onItemClickListener(int position) {
        // 查询访问改标签的数据信息
        // 数据源

        if(packs.size()>0) {
            // The size check only guards against an empty list; the position is used as the view
            // gives it.
            PackBean bean = packs.get(position);
            Intent intent = new Intent(context, OptionSubListStyleActivity.class);
            intent.putExtra("currentPackBean",bean);
            // These are the same two extras the config presenter sends after saving.
            intent.putExtra("optionMode",option_type);
            context.startActivity(intent);
        }

    }

    @Override
    public void onItemLongClickListener(int position) {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;

        // 显示操作选择框
        if(packs.size()>0){
            showOptionDialog(position);
        }

    }

    private OperationDialog operationDialog;

    private void showOptionDialog(final int position) {
        // The operation dialog is created lazily and reused for every long press.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }

        operationDialog.show();

        // 是否显示DelButton
        if(subLabelBll.queryLabelCountByOptionId(packs.get(position).getId(),
                option_type.getOption()) > 0){
            // Delete is offered only when the pack has no labels under this operation. A pack
            // with, for example, 3 labels shows only the other actions.
            operationDialog.setDelViewVisiable(android.view.View.GONE);
        }else{
            operationDialog.setDelViewVisiable(android.view.View.VISIBLE);
        }

        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                // 1、检查View是否可用
                if (!checkViewAvailable()) return;
                Intent intent = new Intent(context, PackConfigActivity.class);
                // These are the edit-mode extras the config presenter reads: isCreate set to
                // false, and the pack id as currentHisId.
                intent.putExtra("isCreate", false);
                intent.putExtra("currentHisId", packs.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                // 1、检查View是否可用
                if (!checkViewAvailable()) return;

                // Deletion happens only after the warning dialog is confirmed.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",position);
            }

            @Override
            public void searckClick() {
                // 查询标签信息

                // 1、检查View是否可用
                if (!checkViewAvailable()) return;

                // The search action runs its checks in order: network, device configuration, then
                // a non-empty list. After the checks nothing further runs.
                if (!NetWorkUtils.isNetworkConnected(context))// 没网
                {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }


                if(packs == null || packs.size() ==0 ) {
                    hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                    return;
                }
            }
        });

    }

    private TipsDialog tipsDialog;

    /**
     * 是否真的要删除
     *
     * @param msg
     * @param position
     */
    protected void showWarnTipDialog(String msg, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // On confirm, the pack at this position is deleted and the whole list is queried again.
        // The adapter and later positions therefore follow the database, not the old list.
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // 带上原本的数据
                PackBean packBean = packs.get(position);
                packBll.deletePackInfoById(packBean);
                packs = packBll.queryAllPackList();
                adapter.refreshData(packs);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;

        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(context, PackConfigActivity.class);
        // Opens the config screen in create mode.
        intent.putExtra("isCreate", true);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

        // 查询所有的资料
        packs = packBll.queryAllPackList();

        // This runs on every resume and on upload message 17, so changes made on the config and
        // sub-list screens appear when the user returns.
        adapter.refreshData(packs);

    }

    /**
     * 上传所有含有标签的打包数据
     */
    @Override
    public void uploadAllHisList() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;

        // 1、获取手持机登录的设备号
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        // Upload needs the stored device id for the current handset mode.
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }


        // This checks the list in memory. getValidPack then queries again and keeps only packs
        // with labels, so packs that all have zero labels are stopped at the next check.
        if(packs == null || packs.size() ==0 ) {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        List<PackBean> temps = getValidPack();
        if(temps == null || temps.size() == 0){
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交打包信息，请稍后……");
        // The stored device id is passed through readScanDecrypt, and the result is parsed as a
        // long.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The upload runs on the shared pool, with the handler, the database helpers and the
        // filtered packs passed to the thread.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllPackThread(
                mHandler,
                deviceId,
                packageBll,
                subLabelBll,
                uploadStatusBll,
                temps
        ));

    }

    /**
     * Codes 1, 2, 7, 36 and 37 each check the view, dismiss the progress dialog and show a toast.
     * Code 17 dismisses the dialog and reloads the list. Any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // 请求失败
                    // 1、检测界面是否可用
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                }

                break;
                case 1: {
                    // 1、检测界面是否可用
                    if (!checkViewAvailable()) return;
                    // 关闭弹框
                    dismissProgress();
                    // 请求超时
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                }

                break;
                case 7:
                {
                    // 1、检测界面是否可用
                    if (!checkViewAvailable()) return;
                    // 关闭弹框
                    dismissProgress();

                    // Code 7 shows the text of obj with arg1 appended. For example, an arg1 of 5
                    // adds "5" at the end.
                    hisView.showMsgToast(msg.obj.toString()+msg.arg1,Toast.LENGTH_SHORT);
                    break;

                }
                case 37:
                {
                    // 1、检测界面是否可用
                    if (!checkViewAvailable()) return;
                    // 关闭弹框
                    dismissProgress();

                    hisView.showMsgToast("检测标签信息失败",Toast.LENGTH_SHORT);
                    break;
                }
                case 36:
                {
                    // 1、检测界面是否可用
                    if (!checkViewAvailable()) return;
                    // 关闭弹框
                    dismissProgress();

                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息",Toast.LENGTH_SHORT);
                    break;
                }

                case 17:{
                    // Code 17 skips the view check and reloads through onResume.
                    dismissProgress();
                    // 更新视图
                    onResume();
                    break;
                }
            }
        }
    };

    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Any exception from the dismiss is ignored, so message handling carries on.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The existing dialog is passed in, and the returned one is kept for dismissProgress.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * 获取合法的打包数据
     * @return
     */
    private List<PackBean> getValidPack(){
        // The packs are queried in ascending order, so the submitted list follows that order.
        List<PackBean> temps = packBll.queryAllPackListASC();
        List<PackBean> result = new ArrayList<>();
        for(PackBean bean : temps){
            // 查询标签
            if(subLabelBll.queryLabelCountByOptionId(bean.getId(),option_type.getOption()) > 0){
                // Only packs with at least one label for this operation are kept. This is the same
                // count that hides the delete button.
                result.add(bean);
            }
        }

        return result;
    }
}
