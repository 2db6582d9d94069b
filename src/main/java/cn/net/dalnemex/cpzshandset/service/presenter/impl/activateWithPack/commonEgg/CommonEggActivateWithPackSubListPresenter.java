/*
 * Shows the packages recorded for one activation-with-pack job and lets the user open, check,
 * delete or upload them. The constructor reads the activation bean from the launching Intent and
 * calls start(), which builds the data helpers and binds a PackageListAdapter to packBeans.
 * onResume() reloads packBeans from PackPackageBll each time the screen returns, and deletes
 * reload it too. Label checks and uploads run on the shared thread pool. Worker threads report
 * back through mHandler, which closes the progress dialog, shows a toast or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonEgg;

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

public class CommonEggActivateWithPackSubListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private PackPackageBll packageBll;
    private PackSubLabelBll subLabelBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private ProductBll productBll;
    private Context context;
    /**
     * Holds the list returned by queryAllPackPackageDESC. It is replaced whole on every reload, so
     * adapter positions index into this field as it was at the last refresh.
     */
    private List<PackPackageInfoBean> packBeans = new ArrayList<>();
    private PackageListAdapter adapter;
    /**
     * Request codes passed to hisView.startAcForResult. onActivityResult only logs them.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    /**
     * One progress dialog is reused: showProgressDialog passes in the current instance and stores
     * what DialogUtils returns, so dismissProgress can close it.
     */
    private ProgressDialog bProgressDialog = null;

    /**
     * Handset mode used as the key for configBll.queryConfigByHandsetMode. A null result there
     * means no device id is configured.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;

    /**
     * option_type and option_id together filter the package and label queries. option_id is the
     * activation bean's id.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    private int option_id = -1;
    private ActivateBean currentActivateBean;

    public CommonEggActivateWithPackSubListPresenter(Context context, OptionHisListStyleConstact.View hisView, Intent intent) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // Precondition: the Intent must carry a Serializable ActivateBean under
        // "currentActivateBean". Without it, getId() throws NullPointerException before start()
        // runs.
        currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();
        start();
    }

    @Override
    public void start() {
        // If the view or context is null, packageBll, configBll and adapter stay null. Later calls
        // such as onResume depend on them.
        if(!checkViewAvailable()){
            return;
        }
        packageBll = new PackPackageBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("生产打包");
        hisView.setMoreOptionText("上传");
        hisView.setBottomText("去打包");
        // The adapter gets the live packBeans list plus the activation's pack count. Later reloads
        // must go through adapter.refreshData, because packBeans is reassigned, not mutated.
        adapter = new PackageListAdapter(packBeans,currentActivateBean.getPackCount());
        hisView.setAdapter(adapter);
    }

    /**
     * Any exception thrown while dismissing is swallowed, so the handler cases that call this
     * always go on to show their toast.
     */
    public void dismissProgress() {
        if(bProgressDialog!= null){
            try{
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception e){

            }
        }
    }
    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }
    /**
     * Created lazily on first use, like getProductBll and getSubLabelBll, so they are only built
     * when an upload or check needs them.
     */
    private UploadStatusBll getUploadStatusBll() {
        if(uploadStatusBll== null){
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
        return hisView!=null && context!= null;
    }

    @Override
    public void onItemClickListener(int position) {
        // Guards get(position) when the list is empty.
        if(packBeans.size()==0){
            return;
        }
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentActivate", currentActivateBean);
        // Opens the scanner for the tapped package by passing that package's id. uploadAllHisList
        // passes -1 here instead.
        intent.putExtra("package_id", packBeans.get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }
        if(packBeans.size()>0){
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(int position) {
        if(operationDialog== null){
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // The dialog shows the search action and hides the modify view. delClick and searckClick
        // are wired below alongside modifyClick.
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setModifyViewVisiable(android.view.View.GONE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if(!checkViewAvailable()){
                    return;
                }
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("optionMode", option_type.getOption());
                intent.putExtra("currentHisId", packBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void delClick() {
                if(!checkViewAvailable()){
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if(!checkViewAvailable()){
                    return;
                }
                // Check order: network first, then handset config, then labels. The worker thread
                // starts only when all three pass.
                if(NetWorkUtils.isNetworkConnected(context)){
                    ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                    if(bean!=null){
                        if(packBeans==null || packBeans.size()==0){
                            hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                        }else{
                            // Loads the label strings of the chosen package only. A null list and
                            // an empty list both get the same toast.
                            List<String> list = getSubLabelBll().queryAllSubLabelStrByPackageId(packBeans.get(position).getId(), option_id, option_type.getOption());
                            if(list==null){
                                hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                            }else if(list.size() ==0){
                                hisView.showMsgToast("抱歉，当前的激活打包数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                            }else{
                                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                                // The stored device id goes through
                                // ReadDeviceIDUtil.readScanDecrypt and is then parsed as a decimal
                                // long. A non-numeric result throws NumberFormatException before
                                // the thread is queued.
                                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
                                // The progress dialog stays open until mHandler handles a result.
                                // Cases 36 and 37 are the check outcomes and both dismiss it.
                                ThreadPoolManager.getThreadPool().execute(new CommonCheckPackLabelThread(mHandler, deviceId, packBeans.get(position).getId(), option_type,currentActivateBean.getId(),list,getSubLabelBll()));
                            }
                        }

                    }else{
                        hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                    }
                }else{
                    DialogUtils.showSetNetDialog(context);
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


    /**
     * position is captured when the dialog opens, so sureClick deletes the package at that index
     * of packBeans.
     */
    protected void showWarnTipDialog(String message, int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告",message, position,false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // After deleting by id, the whole list is queried again rather than removing one
                // row. This keeps adapter positions in step with the database.
                packageBll.deletePackPackageById(packBeans.get(position).getId());
                packBeans = packageBll.queryAllPackPackageDESC(option_id, option_type.getOption());
                adapter.refreshData(packBeans);
                hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {
        if(!checkViewAvailable()){
            return;
        }
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if(!checkViewAvailable()){
            return;
        }
        if(NetWorkUtils.isNetworkConnected(context)){
            ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
            if(bean!=null){
                // Labels are counted across the whole activation, not one package. Example: two
                // packages with zero labels in total give labelCount 0, so the upload is refused
                // with a toast.
                int labelCount = getSubLabelBll().queryLabelCountByOptionId(currentActivateBean.getId(),option_type.getOption());
                if(packBeans==null ||packBeans.size()==0 ||labelCount<=0){
                    hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
                }else{
                    showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
                    // The submit thread receives the same helper instances this presenter uses.
                    // Its results arrive at mHandler, where case 15 reloads the list.
                    ThreadPoolManager.getThreadPool().execute(new CommonSubmitSingleActivateWithPackThread(mHandler, deviceId, packageBll, getSubLabelBll(), getUploadStatusBll(), currentActivateBean));
                }
            }else{
                hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            }
        }else{
            DialogUtils.showSetNetDialog(context);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs here. Any change made in the config or scanner screens becomes visible through
        // the reload in onResume.
        LogUtil.d("echo", "onActivityResult requestCode:"+requestCode +"  resultCode:"+resultCode);
    }

    @Override
    public void onResume() {
        // Re-querying on every resume shows packages and labels added in
        // SingleLabelScannerActivity after returning from it.
        packBeans = packageBll.queryAllPackPackageDESC(option_id, option_type.getOption());
        adapter.refreshData(packBeans);
    }

    @Override
    public void uploadAllHisList() {
        if(!checkViewAvailable()){
            return;
        }
        // Opens the scanner with package_id -1 rather than an existing package's id.
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentActivate", currentActivateBean);
        intent.putExtra("package_id", -1);
        context.startActivity(intent);
    }

    private List<PackPackageInfoBean> getValidActivate(){
        packageBll.queryAllPackPackageASC(option_id, option_type.getOption());
        return new ArrayList<>();
    }

    @Override
    public Handler getHandler() {
        return null;
    }



    /**
     * A Handler built with the no-argument constructor is bound to the Looper of the thread that
     * constructs the presenter. The dialog and view calls below therefore run on that thread, not
     * on the worker threads.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 7:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // Shows the message text with msg.arg1 appended directly after it, with no
                    // separator.
                    hisView.showMsgToast(msg.obj.toString()+msg.arg1,Toast.LENGTH_SHORT);
                    break;
                case 37:                // 检测标签信息失败
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败",Toast.LENGTH_SHORT);
                    break;
                case 36:           //检测标签信息成功

                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息",Toast.LENGTH_SHORT);

                    break;

                case 2:      // 请求失败
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 1:      // 请求超时
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                // Unlike the other cases, this one does not check the view first. It dismisses the
                // dialog and calls onResume() to re-query packBeans and refresh the adapter.
                case 15:                  // 刷新列表
                    dismissProgress();
                    onResume();
                    break;
            }
        }
    };




}
