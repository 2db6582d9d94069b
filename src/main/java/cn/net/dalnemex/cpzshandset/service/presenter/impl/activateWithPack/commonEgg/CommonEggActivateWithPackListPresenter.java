/*
 * Drives the production-pack history list screen. start() creates the data access and the adapter,
 * and onResume() reloads the records into aBeans and the adapter. Tapping a row opens its
 * sub-list, and long-pressing opens an edit/delete dialog. uploadAllHisList() sends records that
 * have labels to a pooled worker thread, which reports back through mHandler, whose messages
 * dismiss the progress dialog and either toast a result or reload the list. aBeans is replaced,
 * not edited, on every reload, and row positions from the view index into the current aBeans.
 * onResume() and the dialogs rely on bll and adapter, which start() creates.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonEgg;

import android.annotation.SuppressLint;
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
 * 描述： 生产打包
 */

public class CommonEggActivateWithPackListPresenter extends OptionHisListStyleConstactImpl{
    private Context context;
    private final OptionHisListStyleConstact.View hisView;
    //生产打包的数据集合
    private List<ActivateBean> aBeans = new ArrayList<ActivateBean>();
    //请求码
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    /**
     * Null until the first showProgressDialog call; DialogUtils receives the current instance each
     * time and its result is stored back here.
     */
    private ProgressDialog bProgressDialog = null;
    //用来查询手持机版本
    private  ConfigBll configBll;
    //当前手持机的版本
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    //当前数据来源---生产打包
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    /**
     * Built over aBeans in start() and handed each new list through refreshActivateHisData.
     */
    private ActivatePackHisListAdapter adapter;
    /**
     * Supplies the record lists for display, deletion and upload, and performs deletes.
     */
    private ActivateWithPackBll bll;
    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    /**
     * These four are created lazily by the getters below, so read them through the getters rather
     * than the fields.
     */
    private PackSubLabelBll labelBll;
    private PackPackageBll packageBll;
    private ProductBll productBll;
    private UploadStatusBll uploadStatusBll;




    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * the presenter; the upload thread posts its results here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cases 1, 2, 7, 36 and 37 return without touching the progress dialog when the
                // view or context is null.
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
                // Unlike the other cases, this does not check the view before reloading the list
                // from bll.
                case 15:
                    dismissProgress();
                    CommonEggActivateWithPackListPresenter.this.onResume();
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The text in obj is shown with the numeric code in arg1 appended, e.g. obj
                    // "失败" and arg1 500 give "失败500".
                    String msgT = msg.obj.toString();
                    int rCode = msg.arg1;
                    hisView.showMsgToast(msgT+rCode, Toast.LENGTH_SHORT);
                    break;
                case 36:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Builds the long-press dialog for the record at position, which must be a valid index into
     * the current aBeans.
     */
    private void showOptionDialog(final int position) {
        if (operationDialog==null){
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // Counts labels stored under this record; with any labels (e.g. 3) delete is hidden, with
        // 0 it is shown, so only empty records can be deleted here.
        int childrenCount = getSubLabelBll().queryLabelCountByOptionId(aBeans.get(position).getId(),option_type.getOption());
        if (childrenCount>0){
            operationDialog.setDelViewVisiable(android.view.View.GONE);
        }else{
            operationDialog.setDelViewVisiable(android.view.View.VISIBLE);
        }
        // modifyClick opens the config screen in edit mode with the record id, using the same
        // request code as creating.
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("optionMode",option_type.getOption());
                intent.putExtra("currentHisId",aBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            // Search does nothing on this screen.
            @Override
            public void searckClick() {


            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Deleting always goes through the confirmation dialog first.
                String warmTipMsg = "本条数据还未上传\n\n是否确定删除激活打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除";
                showWarnTipDialog(warmTipMsg,position);

            }
        });
    }
    /**
     * On confirm, the record is read from aBeans at confirm time and deleted, then the full list
     * is re-queried and pushed to the adapter.
     */
    protected void showWarnTipDialog(String msg,final int position) {
        if (tipsDialog==null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg,position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {

                ActivateBean bean = aBeans.get(position);
                bll.delActivatePackById(bean);
                //只是列表刷新
                aBeans = bll.queryAllActivatePackList();
                adapter.refreshActivateHisData(aBeans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);

            }
        });

    }
    /**
     * Any exception while dismissing is ignored so the handler can still show its toast.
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
     * Reuses the stored dialog and keeps whatever instance DialogUtils returns.
     */
    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,
                msg, context);
    }
    /**
     * Each getter returns one shared instance per presenter, created with the presenter's context.
     */
    private UploadStatusBll getUploadStatusBll() {
        if (uploadStatusBll==null){
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }
    private PackPackageBll getPackageBll(){
        if (packageBll==null){
            packageBll = new PackPackageBll(context);
        }
        return packageBll;
    }
    private PackSubLabelBll getSubLabelBll(){
        if (labelBll==null){
            labelBll = new PackSubLabelBll(context);
        }
        return labelBll;
    }
    private ProductBll getProductBll(){
        if (productBll==null){
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    /**
     * start() runs at construction, so the title, button text and adapter are set up immediately;
     * the list stays empty until onResume().
     */
    public CommonEggActivateWithPackListPresenter(Context context,
                                                  OptionHisListStyleConstact.View hisView) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        this.start();
    }


    /**
     * If the view or context is missing nothing is created, leaving bll, configBll and adapter
     * null.
     */
    @Override
    public void start() {
        if(!checkViewAvailable()){
            return;
        }
        bll = new ActivateWithPackBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("生产打包");
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
        adapter = new ActivatePackHisListAdapter(aBeans, getProductBll(), getPackageBll());
        hisView.setAdapter(adapter);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
         // An empty list has no row to open.
         if (aBeans.size()==0){//为0不能去下一层
             return;
         }
        ActivateBean bean = aBeans.get(position);
        Intent intent = new Intent(context,OptionSubListStyleActivity.class);
        // Passes the enum constant itself, whereas the config screens receive
        // option_type.getOption().
        intent.putExtra("optionMode",option_type);
        intent.putExtra("currentActivateBean",bean);
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        // The dialog is shown only when there is at least one record.
        if (aBeans.size()>0){
            showOptionDialog(position);
        }


    }

    @Override
    public void backBtnClick() {
        if (!checkViewAvailable()) {
            return;
        }
        hisView .finishPage();
    }

    /**
     * Opens the config screen in create mode for this operation type.
     */
    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        //点击生产打包的“新建”按钮，进入生产标识信息详情界面
        Intent intent = new Intent(context, ActivateConfigActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("optionMode",option_type.getOption());
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }

    /**
     * Only logs; the list is refreshed by onResume(), not here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo","onActivityResult" +" requestCode:"+requestCode+"  resultCode:"+resultCode);
    }

    /**
     * Replaces aBeans with a fresh query so deletes and uploads elsewhere show up.
     */
    @Override
    public void onResume() {

        aBeans = bll.queryAllActivatePackList();
        adapter.refreshActivateHisData(aBeans);
    }

    /**
     * Checks in order: network, stored handset config, a non-empty list, then at least one record
     * with labels; each failure shows a dialog or toast and stops.
     */
    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        //1.判断网络
        if (!NetWorkUtils.isNetworkConnected(context)){
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // Looks up the config for the universal egg handset mode held in currentHansetVersion.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean==null){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // Tests the displayed list first; the upload list below is re-queried separately.
        if (aBeans==null||aBeans.size()==0){
            hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        List<ActivateBean> diffActivates = getValidActivate();
        if (diffActivates==null||diffActivates.size()==0){
            hisView.showMsgToast("抱歉，当前的激活打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        //执行上传线程
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        // The stored device id is decoded and parsed as a long; non-numeric text throws
        // NumberFormatException.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The thread receives the handler plus shared data-access objects and the filtered
        // records, and reports back through mHandler.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllActivateWithPackThread(mHandler,deviceId,getPackageBll(),getSubLabelBll(),getUploadStatusBll(),diffActivates));
    }
    // 只保留带有标签的生产打包数据
    private List<ActivateBean> getValidActivate(){
        // Re-queries in ascending order and runs one label count per record; e.g. A with 0 labels
        // and B with 4 gives [B].
        List<ActivateBean> originActivates = bll.queryAllActivatePackListByASC();
        List<ActivateBean> diffActivates = new ArrayList<ActivateBean>();
        for (ActivateBean bean : originActivates) {
            int labelCount = getSubLabelBll().queryLabelCountByOptionId(bean.getId(), option_type.getOption());
            if (labelCount>0){
                diffActivates.add(bean);
            }
        }
        return diffActivates;
    }


}
