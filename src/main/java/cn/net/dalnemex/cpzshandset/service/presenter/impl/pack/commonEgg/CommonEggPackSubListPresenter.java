/*
 * Presents the packages inside one pack record for regular eggs and drives the page that lists
 * them. The constructor reads the parent PackBean from the Intent and calls start, which sets up
 * the business objects and the adapter. onResume then reloads the packages in descending order
 * into packBeans. A tap opens the scanner for one package, and a long press opens a dialog to
 * delete a package or check its labels on the server. Label checks and the whole-pack upload run
 * on the shared thread pool and report back through mHandler, which closes the progress dialog and
 * either shows a toast or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonEgg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckPackLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSinglePackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackageListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规蛋的打包子级列表展示的team list页面
 */
public class CommonEggPackSubListPresenter extends OptionHisListStyleConstactImpl {


    /**
     * View this presenter drives; it is also handed to the superclass, and every callback checks
     * it through checkViewAvailable.
     */
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private PackageListAdapter adapter;
    /**
     * Backs the adapter and is replaced, not edited, on each reload, so adapter.refreshData must
     * get the new list; click positions index into it.
     */
    private List<PackPackageInfoBean> packBeans=new ArrayList<>();
    /**
     * Request code passed to startAcForResult when the config page is opened from the dialog's
     * modify entry.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;
    /**
     * Kept across calls because DialogUtils receives the current instance and returns the one to
     * hold next.
     */
    private ProgressDialog bProgressDialog = null;
    /**
     * Handset mode used as the key to look up the ConfigBean that stores the encrypted device id.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private HandsetOperation option_type= HandsetOperation.OPERATION_PACK_CONSTANT;
    /**
     * Id of the parent PackBean, set in the constructor, and used as the owner key when packages
     * and labels are queried.
     */
    private int option_id = -1;
    private PackBean currentPackBean;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private PackPackageBll packageBll;
    private ConfigBll configBll;
    private PackSubLabelBll subLabelBll;
    private UploadStatusBll uploadStatusBll;
    private ProductBll productBll;


    /**
     * The "currentPackBean" extra must be present, because getId is called on it with no null
     * check, and start runs before the constructor returns.
     */
    public CommonEggPackSubListPresenter(Context context, OptionHisListStyleConstact.View hisView, Intent intent) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        this.currentPackBean =(PackBean) intent.getSerializableExtra("currentPackBean");
        option_id = currentPackBean.getId();
        start();
    }

    @Override
    public void start() {
        // If this returns early, packageBll, configBll and adapter stay unset, yet onResume and
        // the dialogs use them.
        if (!checkViewAvailable()) return;
        packageBll = new PackPackageBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("打包");
        hisView.setMoreOptionText("上传");
        hisView.setBottomText("去打包");
        // The adapter gets the same list instance plus the pack's count.
        adapter = new PackageListAdapter(packBeans, currentPackBean.getCount());
        hisView.setAdapter(adapter);
    }

    /**
     * 关闭进度条
     */
    public void dismissProgress(){
        // Skips the dismiss when no dialog was ever shown; any exception from dismissing is
        // swallowed, so the handler goes on to its toast.
        if(bProgressDialog!=null){
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception e){
            }
        }
    }

    /**
     * 显示进度条--耗时操作
     */
    protected void showProgressDialog(String title, String content) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,title,content,context);
    }


    /**
     * Created lazily on first upload and then reused.
     */
    private UploadStatusBll getUploadStatusBll() {
        if(uploadStatusBll==null){
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }

    private ProductBll getProductBll() {
        if(productBll==null){
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }
    @Override
    public void onItemClickListener(final int position) {
        // An empty list means no row exists, so get(position) is never reached.
        if(packBeans.size()==0){
            return ;
        }
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentPackBean",currentPackBean);

        // Sends the tapped package's id; uploadAllHisList sends -1 here instead.
        intent.putExtra("package_id", packBeans.get(position).getId());

        context.startActivity(intent);
    }
    @Override
    public void onItemLongClickListener(final int position) {
        if (!checkViewAvailable()) return;
        if (packBeans.size() > 0){
            showOptionDialog(position);
        }
    }



    private void showOptionDialog(final int position) {
        if(operationDialog==null){
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // Only the search entry is shown and the modify entry is hidden, so delete and search are
        // the options offered.
        operationDialog.setSearchViewVisiable(View.VISIBLE);
        operationDialog.setModifyViewVisiable(View.GONE);
        // position is captured by the callbacks, which read packBeans when clicked, not when the
        // dialog opened.
        operationDialog.setDClick(position,new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("optionMode", option_type.getOption());
                intent.putExtra("currentHisId", packBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }
            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除打包数据？" +
                        "\n\n确定删除后\n\n该数据对应的所有信息都会被删除",position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;
                // Checks run in this order (network, device config, packages, labels) and the
                // first failure ends the click with its own message.
                if (!NetWorkUtils.isNetworkConnected(context)){
                    DialogUtils.showSetNetDialog(context);
                    return ;
                }
                // Without a ConfigBean there is no device id to send with the check.
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean ==null){
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",
                            Toast.LENGTH_SHORT);
                    return ;
                }

                if (packBeans ==null || packBeans.size()==0 ){
                    hisView.showMsgToast("抱歉，当前的打包数据中还没有标签，不可查询",
                            Toast.LENGTH_SHORT);
                    return ;
                }

                // 先查询出所有的标签数据
                List<String> strings = getSubLabelBll().queryAllSubLabelStrByPackageId(packBeans.get(position).getId(),
                        option_id, option_type.getOption());

                if (strings==null){
                    hisView.showMsgToast("抱歉，当前的打包数据中还没有标签，不可查询",
                            Toast.LENGTH_SHORT);
                    return ;
                }else if (strings.size()==0){
                    hisView.showMsgToast("抱歉，当前的打包数据中还没有标签，不可查询",
                            Toast.LENGTH_SHORT);
                    return ;
                }else {
                    // The progress dialog goes up before the thread starts; mHandler closes it
                    // when a result message arrives.
                    showProgressDialog("提示","正在检测标签信息，请稍后……");
                    String sourceId = configBean.getDeviceId();
                    String temp = ReadDeviceIDUtil.readScanDecrypt(sourceId);
                    // The decrypted id must be a plain decimal number, or parseLong throws
                    // NumberFormatException before any thread is started.
                    long deviceId = Long.parseLong(temp);
                    ThreadPoolManager.getThreadPool().execute(
                            new CommonCheckPackLabelThread(mHandler, deviceId, packBeans.get(position).getId(), option_type,
                                    currentPackBean.getId(), strings, getSubLabelBll())
                    );
                }

            }
        });
    }

    protected PackSubLabelBll getSubLabelBll() {
        if(subLabelBll==null){
            subLabelBll = new PackSubLabelBll(context);
        }
        return subLabelBll;
    }

    protected void showWarnTipDialog(String message, final int position) {
        if(tipsDialog==null){
            tipsDialog = new TipsDialog(context);
        }

        tipsDialog.show();
        // After deleting, the whole list is queried again instead of removing one row, so the
        // order and the adapter stay in step with the store.
        tipsDialog.setDelWarnView("警告", message, position,false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // 删除打包数据后刷新列表
                packageBll.deletePackPackageById(packBeans.get(position).getId());
                packBeans = packageBll.queryAllPackPackageDESC(option_id,option_type.getOption());
                adapter.refreshData(packBeans);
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
        // Same network, config and package checks as the label search, with wording about
        // uploading.
        if (!NetWorkUtils.isNetworkConnected(context)){
            DialogUtils.showSetNetDialog(context);
            return ;
        }
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean ==null){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",
                    Toast.LENGTH_SHORT);
            return ;
        }

        if (packBeans ==null || packBeans.size()==0 ){
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传",
                    Toast.LENGTH_SHORT);
            return ;
        }

        // Counts labels across the whole pack, not one package, so upload is allowed when any
        // package holds at least one label.
        int labelCount =  getSubLabelBll().queryLabelCountByOptionId(currentPackBean.getId(), option_type.getOption());
        if (labelCount<=0){
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传",
                    Toast.LENGTH_SHORT);
            return ;
        }

        showProgressDialog("提示","正在提交打包信息，请稍后……");
        String sourceId = configBean.getDeviceId();
        String temp = ReadDeviceIDUtil.readScanDecrypt(sourceId);
        long deviceId = Long.parseLong(temp);
        // Submits the whole currentPackBean with all of its packages, labels and upload status at
        // once.
        ThreadPoolManager.getThreadPool().execute(
                new CommonSubmitSinglePackThread(mHandler, deviceId,
                        packageBll,
                        getSubLabelBll(),
                        getUploadStatusBll(),
                        currentPackBean)
        );
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only logs; results from started activities do not change the list here, since onResume
        // reloads it anyway.
        LogUtil.d("echo","onActivityResult requestCode:"+requestCode+"  resultCode:"+resultCode);
    }
    @Override
    public void onResume() {
        // 刷新打包列表数据
        packBeans = packageBll.queryAllPackPackageDESC(option_id,option_type.getOption());
        adapter.refreshData(packBeans);
    }


    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentPackBean",currentPackBean);
        // -1 stands in for a package id, unlike onItemClickListener, which passes a real one.
        intent.putExtra("package_id", -1);
        context.startActivity(intent);
    }

    @Override
    public Handler getHandler() {
        // The worker threads here are given mHandler directly rather than the result of this
        // getter.
        return null;
    }

    /**
     * new Handler() with no Looper binds to the constructing thread's looper, so the presenter
     * must be built on the main thread for these toasts and list updates to run there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reloads the list through onResume after the dismiss, without the view check the
                // other cases make.
                case 17:
                    dismissProgress();
                    onResume();
                    break;
                case 2:
                    // When the view is gone the case returns before the dismiss, so the progress
                    // dialog is left as it is.
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // msg.obj must be non-null; the toast is its text followed directly by arg1,
                    // for example obj "count:" with arg1 3 shows "count:3".
                    String str = msg.obj.toString();
                    hisView.showMsgToast(str+msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 36:// 检测打包标签成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37:// 检测打包标签失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
}
