/*
 * Presents the list of stored back-to-warehouse records and launches the actions on them: opening
 * the scanner, creating, editing, deleting, checking labels and uploading. start() runs from the
 * constructor, builds the business-logic helpers and binds an adapter over an initially empty
 * list, and onResume() reloads the records from the database. Click positions index into the beans
 * field, which is replaced on every reload and handed to the adapter so positions stay aligned.
 * Label checks and the bulk upload run on a thread pool and report back through mHandler. mHandler
 * closes the progress dialog and shows a message or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonEgg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllWarehouseThread;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.WarehouseConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.WarehouseHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通蛋返库列表p
 */

public class CommonEggBackWarehouseListPresenter extends OptionHisListStyleConstactImpl {

    private Context context;
    /**
     * Backs the adapter and click positions; reloads assign a new list rather than mutating this
     * one, so each reload must also call adapter.refreshData.
     */
    private List<WarehouseBean> beans = new ArrayList<>();
    private final OptionHisListStyleConstact.View hisView;

    private WarehouseHisListAdapter adapter;
    private WarehouseBll bll;
    private SingleLabelBll labelBll;
    private ConfigBll      configBll;
    private UploadStatusBll uploadStatusBll;

    private OperationDialog operationDialog;
    private TipsDialog      tipsDialog;

    /**
     * Handset mode used to look up the stored device configuration before any network action.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private HandsetOperation option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT;

    public CommonEggBackWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context){
        super(hisView,context);
        this.hisView   = hisView;
        this.context   = context;
        // Called here so the helpers and the adapter exist before the first onResume().
        start();
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // init() must come first because the adapter is constructed with labelBll.
        init();
        hisView.setPageTitle("返库列表");
        hisView.setMoreOptionText("新增");
        // The adapter starts with the empty list; records appear only after onResume().
        adapter = new WarehouseHisListAdapter(beans,labelBll,this.option_type.getOption());
        hisView.setAdapter(adapter);

    }

    private void init() {
        bll          = new WarehouseBll(context);
        labelBll     = new SingleLabelBll(context);
        configBll    = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        // No "isCreate" extra is sent, so the config screen falls back to its default create mode.
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode",this.option_type);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        // Re-queried on every resume, so records added or edited on other screens show up when
        // this page returns.
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        adapter.refreshData(beans);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) return;
        // Ignores clicks while the list is empty.
        if (beans.size() >0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", this.option_type);
            intent.putExtra("currentWarehouseBean", beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) return;
        if (beans.size()>0) this.showOptionDialog(position);
    }

    private void showOptionDialog(final int position) {
        // One dialog instance is reused; setDClick is called on every show so the callbacks bind
        // the current position.
        if (operationDialog == null) operationDialog = new OperationDialog(context);
        operationDialog.show();
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;
                Intent intent = new Intent(context,WarehouseConfigActivity.class);
                intent.putExtra("optionMode",option_type);
                // Edit mode plus the record id lets the config screen load this record instead of
                // creating one.
                intent.putExtra("isCreate",false);
                intent.putExtra("currentHisId",beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                // Deletion only happens after the user confirms in showWarnTipDialog.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除返库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;
                // Checks run in order (network, device config, labels of this record), and the
                // first failure shows its message and stops.
                if (!NetWorkUtils.isNetworkConnected(context)){
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (bean == null){
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                    return;
                }
                if (beans == null || beans.size() == 0){
                    hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
                    return;
                }else {
                    // Only the labels of the long-pressed record are checked; a null or empty
                    // result stops with a message.
                    List<String> allLabelCodeStr = labelBll.queryAllLabelStrById(option_type.getOption(),beans.get(position).getId());
                    if (allLabelCodeStr == null){
                        hisView.showMsgToast("抱歉，当前的返库数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                        return;
                    }else {
                        if (allLabelCodeStr.size() == 0){
                            hisView.showMsgToast("抱歉，当前的返库数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    showProgressDialog("提示", "正在检测标签信息，请稍后……");
                    // The configured device id is passed through ReadDeviceIDUtil.readScanDecrypt
                    // and the result is parsed as a long for the thread.
                    long currentHandsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
                    // The check runs off the UI thread; its outcome arrives in mHandler while the
                    // progress dialog stays open.
                    ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler,currentHandsetId,option_type,beans.get(position).getId(),allLabelCodeStr,labelBll));
                }
            }
        });
    }



    /**
     * 上传所有数据
     */
    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (bean == null){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        // An empty list only shows the message; the else branch keeps the upload from running.
        if (beans == null || beans.size() == 0){
            hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
        }else {
            // The upload set comes from a fresh database query, not from beans, and keeps only
            // records that have labels.
            List<WarehouseBean> valids = getValidWarehouse();
            if (valids == null || valids.size() == 0){
                hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
                return;
            }
                showProgressDialog("提示","正在提交返库信息，请稍后……");
                long currentHandsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
                // The thread receives the helpers and the filtered list and reports to mHandler
                // when done.
                ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllWarehouseThread(mHandler,currentHandsetId,bll,labelBll,uploadStatusBll,option_type,valids));
        }
    }

    /**
     * 获取所有的合法的返库
     */
    private List<WarehouseBean> getValidWarehouse() {
        // Keeps the order returned by the ascending query; for example, records holding 0, 5 and 2
        // labels give a list of the last two.
        List<WarehouseBean> warehouseBeans = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> validWarehouse = new ArrayList<>();
        for (WarehouseBean bean : warehouseBeans){
            int labels = labelBll.queryLabelCountById(this.option_type.getOption(),bean.getId());
            if (labels >0){
                validWarehouse.add(bean);
            }
        }
        return validWarehouse;
    }

    /**
     * position is captured at long-press time; on confirmation that record is deleted, the list is
     * re-queried and the adapter refreshed before the success message.
     */
    protected void showWarnTipDialog(String content, final int position) {
        if(tipsDialog==null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", content, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                bll.deleteWarehouse(beans.get(position));
                beans = bll.queryWarehouseByOptionType(option_type.getOption());
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    private ProgressDialog bProgressDialog=null;

    /**
     * Exceptions from closing the dialog are swallowed, so a dialog whose window is already gone
     * does not crash the handler.
     */
    public void dismissProgress(){
        if ( bProgressDialog != null){
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception ex){

            }

        }
    }

    protected void showProgressDialog(String title,String content){
        // The returned dialog is stored so that dismissProgress() closes the same instance.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,title,content,context);
    }


    /**
     * Worker results arrive here by code: 1 timeout, 2 request failure, 7 error text from obj
     * followed by arg1, 18 list reload, and 36 and 37 label-check success and failure; other codes
     * are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String errorMsg = msg.obj.toString();
                    hisView.showMsgToast(errorMsg+msg.arg1,Toast.LENGTH_SHORT);
                    break;
                case 18:
                    // Unlike the other codes, 18 skips the view check and calls onResume() to
                    // re-query and redraw the list.
                    dismissProgress();
                    onResume();
                    break;
                case 36:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息",Toast.LENGTH_SHORT);
                    break;
                case 37:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败",Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };
}
