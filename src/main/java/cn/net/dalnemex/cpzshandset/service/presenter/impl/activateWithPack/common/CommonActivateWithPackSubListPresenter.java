/*
 * Drives the package list screen for one activation record. It loads that record's packages from
 * the local database and shows them through a PackageListAdapter. From the list the user can open
 * a scanner for a package, delete a package, check one package's sub-labels, or upload the whole
 * activation. The activation bean comes from the launching Intent, and its id, with the fixed
 * activate-with-pack operation type, scopes the package and sub-label queries. Check and upload
 * work runs on ThreadPoolManager's pool and reports back through mHandler, which closes the
 * progress dialog and then shows a toast or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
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
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleActivateWithPackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackageListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonActivateWithPackSubListPresenter extends OptionHisListStyleConstactImpl {

    private PackageListAdapter adapter;
    /**
     * Starts empty so the adapter can be built in start(); onResume and a confirmed delete replace
     * this reference with a fresh query result and hand it to the adapter.
     */
    private List<PackPackageInfoBean> packBeans =  new ArrayList<>();
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    private Context context;
    private final OptionHisListStyleConstact.View hisView;
    private PackPackageBll packageBll;
    private ConfigBll configBll;


    private OperationDialog operationDialog;
    private PackSubLabelBll subLabelBll;
    private TipsDialog tipsDialog;

    private ActivateBean currentActivateBean;
    private ProgressDialog bProgressDialog =null;

    /**
     * Selects which stored ConfigBean row holds the encrypted handset device id used for checks
     * and uploads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    private UploadStatusBll uploadStatusBll;
    private ProductBll productBll;
    /**
     * Together with option_id, this fixes which packages and sub-labels this screen reads, so
     * other operations' data stays out of the list.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    private int option_id = -1;

    public CommonActivateWithPackSubListPresenter(Context context, OptionHisListStyleConstact.View view, Intent intent) {
        super(view, context);
        this.hisView = view;
        this.context = context;

        // The launching Intent must carry a serializable "currentActivateBean" extra, because
        // getId is called on it straight away.
        currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();

        // Only builds the helpers and the empty adapter; the list itself is first filled when
        // onResume runs.
        start();
    }

    @Override
    public void start() {
        // If the view or context is missing, nothing is set up, and packageBll and adapter stay
        // null.
        if (!checkViewAvailable())
            return;

        packageBll = new PackPackageBll(context);
        configBll = new ConfigBll(context);

        hisView.setPageTitle("生产打包");

        hisView.setMoreOptionText("上传");

        hisView.setBottomText("去打包");

        // The adapter also receives the activation's pack count, besides the list it will display.
        adapter = new PackageListAdapter(packBeans,currentActivateBean.getPackCount());
        hisView.setAdapter(adapter);
    }

    // 关闭进度条
    public void dismissProgress(){
        // Any exception thrown while dismissing is caught and dropped, so a failure here never
        // reaches the handler that called it.
        if(bProgressDialog!=null)
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception e){

            }
    }

    protected void showProgressDialog(String title, String msg){
        // The current dialog is passed in and the returned one is stored, so dismissProgress
        // always acts on the most recently shown dialog.
        this.bProgressDialog = DialogUtils.showProgressDialog(this.bProgressDialog,title , msg,context);
    }

    /**
     * Created lazily on first use; only the upload path needs it.
     */
    private UploadStatusBll getUploadStatusBll(){
        if(uploadStatusBll==null){
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }

    private ProductBll getProductBll(){
        if(productBll==null){
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public boolean checkViewAvailable() {
        if(hisView == null || context == null){
            return false;
        }
        return true;
    }

    @Override
    public void onItemClickListener(int position) {

        // Only an empty list is guarded; the position is taken to be a valid index into packBeans.
        if(packBeans.size() == 0){
            return;
        }


        // Opens the scanner for the tapped package by passing its id as package_id, along with the
        // operation type, activation id and activation bean.
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("option_id",option_id);
        intent.putExtra("currentActivate",currentActivateBean);
        intent.putExtra("package_id",packBeans.get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int position) {

        if (!checkViewAvailable())
            return;
        if (packBeans.size() > 0) {
            showOptionDialog(position);
        }

    }

    private void showOptionDialog(final int position) {

        // The dialog is created once and reused, and each long-press rebinds its callbacks to the
        // new position.
        if(operationDialog == null){
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // The search action is shown and the modify action is hidden, so in practice the user is
        // offered search and delete.
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setModifyViewVisiable(android.view.View.GONE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {

            @Override
            public void modifyClick() {

                if (!checkViewAvailable())
                    return;

                Intent intent = new Intent(context,ActivateConfigActivity.class);
                intent.putExtra("isCreate",false);
                intent.putExtra("optionMode",option_type.getOption());
                intent.putExtra("currentHisId",packBeans.get(position).getId());

                // 修改，需要结果回调
                hisView.startAcForResult(createActivateConfigReqCode,intent);
            }

            @Override
            public void delClick() {

                if (!checkViewAvailable())
                    return;

                String tip = "本条数据还未上传\n\n是否确定删除激活打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除";
                // The position captured at long-press time is passed on, so the delete acts on
                // that row.
                showWarnTipDialog(tip,position);
            }

            @Override
            public void searckClick() {
                // 查询

                if (!checkViewAvailable())
                    return;

                // 先判断有没有网络
                if(!NetWorkUtils.isNetworkConnected(context)){
                    // Without a connection, the user is sent to the network settings dialog and no
                    // work starts.
                    DialogUtils.showSetNetDialog(context);
                    return;
                }


                // 手持机id
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                // A missing config row means no handset device id has been set up, so the check
                // cannot name the device.
                if(configBean==null){

                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                    return;
                }

                if( packBeans == null || packBeans.size() == 0){

                    hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }
                // 获取子标签
                List<String> subContant = getSubLabelBll().queryAllSubLabelStrByPackageId(packBeans.get(position).getId(), option_id,option_type.getOption());
                if(subContant == null){
                    hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }else if( subContant.size() == 0){
                    hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }

                showProgressDialog("提示", "正在检测标签信息，请稍后……");

                // The stored device id is decrypted and then parsed as a decimal long, and
                // parseLong throws if the decrypted text is not a number.
                long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));

                // Runs the check on the pool, and the result arrives later as a message on
                // mHandler, which closes the progress dialog shown just before.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckPackLabelThread(mHandler, handsetId, packBeans.get(position).getId(),option_type,currentActivateBean.getId(),subContant,getSubLabelBll()));

            }
        });
    }

    /**
     * Lazily created and then shared, so the check and submit threads receive the same
     * PackSubLabelBll instance as this presenter.
     */
    protected PackSubLabelBll getSubLabelBll(){
        if(subLabelBll==null){
            subLabelBll = new PackSubLabelBll(context);
        }
        return subLabelBll;
    }

    protected void showWarnTipDialog(String tips, final int position){

        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }

        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", tips, position,false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // 删除打包数据
                packageBll.deletePackPackageById(packBeans.get(position).getId());
                // 刷新列表
                packBeans = packageBll.queryAllPackPackageDESC(option_id,option_type.getOption());
                adapter.refreshData(packBeans);

                hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {

        if (!checkViewAvailable())
            return;
        // 返回键
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {

        if (!checkViewAvailable())
            return;

        // 判断是否有网络
        if(!NetWorkUtils.isNetworkConnected(context)){

            DialogUtils.showSetNetDialog(context);
            return;
        }

        // 手持机id
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(configBean==null){

            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }

        // 判断所有的打包信息中 是否有子标签,有，才可以允许提交
        int subLabelCount = getSubLabelBll().queryLabelCountByOptionId(currentActivateBean.getId(),option_type.getOption());

        if( packBeans == null || packBeans.size() == 0 || subLabelCount <= 0){

            hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");

        // Parsed the same way as in the search path, and it throws if the decrypted id is not
        // numeric.
        long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));

        // The submit thread receives the shared database helpers and the whole activation bean,
        // and it reports back through mHandler.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitSingleActivateWithPackThread(mHandler, handsetId,
                packageBll,getSubLabelBll(), getUploadStatusBll(), currentActivateBean));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; no list refresh happens here, since onResume reloads the list
        // when this screen returns.
        LogUtil.d("echo", "onActivityResult requestCode:"+requestCode + "  resultCode:"+resultCode);

    }

    @Override
    public void onResume() {

        // Reloads every time the screen resumes, so changes made in the scanner screen appear on
        // return.
        packBeans = packageBll.queryAllPackPackageDESC(option_id,option_type.getOption());
        adapter.refreshData(packBeans);
    }

    @Override
    public void uploadAllHisList() {

        if (!checkViewAvailable())
            return;

        // Opens the scanner with -1 as package_id in place of an existing package's id.
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("option_id",option_id);
        intent.putExtra("currentActivate",currentActivateBean);
        intent.putExtra("package_id",-1);
        context.startActivity(intent);
    }

    private List<PackPackageInfoBean> getValidActivate(){

        packageBll.queryAllPackPackageASC(option_id,option_type.getOption());
        return new ArrayList<>();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the presenter, and worker-thread messages are handled there. Each case except 15
     * returns early when the view is gone, before it touches the dialog or shows a toast.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 36: // 检测标签信息成功
                {
                    if (!checkViewAvailable())
                        return;

                    dismissProgress();

                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息",Toast.LENGTH_SHORT);
                }
                break;

                case 1: // 请求超时
                {
                    if (!checkViewAvailable())
                        return;

                    dismissProgress();
                    hisView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                }
                break;

                case 2: // 请求失败
                {
                    if (!checkViewAvailable())
                        return;

                    dismissProgress();

                    hisView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);

                }
                break;

                case 37: // 检测标签信息失败
                {
                    if (!checkViewAvailable())
                        return;

                    dismissProgress();

                    hisView.showMsgToast("检测标签信息失败",Toast.LENGTH_SHORT);

                }
                break;

                case 7: // 弹框提示
                {
                    if (!checkViewAvailable())
                        return;

                    dismissProgress();

                    // The message must carry a non-null obj, because toString is called on it; the
                    // toast shows that text with arg1 appended directly after it.
                    String errorMsg = msg.obj.toString();
                    int errorCode = msg.arg1;

                    hisView.showMsgToast(errorMsg+errorCode,Toast.LENGTH_SHORT);
                }
                break;

                case 15: // 刷新界面
                {
                    // Unlike the other cases, this skips the view check and reloads the list
                    // through onResume.
                    dismissProgress();
                    onResume();
                }
                break;
            }
        }
    };
}
