/*
 * Shows the outbound warehouse records for the liqueur SFY handset mode and lets the user open,
 * edit, delete, check or upload them. The constructor runs start, which creates the business-logic
 * objects and binds an adapter to the shared beans list. onResume reloads beans from WarehouseBll
 * and refreshes the adapter, and every action that indexes beans relies on that reload. Label
 * checks and bulk submission read the device id through ConfigBll, show a progress dialog and hand
 * the work to the thread pool. The worker threads report back through mHandler, which hides the
 * dialog and then shows a toast or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueurSFY;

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
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYSubmitAllWarehouseThread;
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
 * 酒类出库列表：展示、修改、删除出库记录，检测标签信息并提交全部出库数据。
 */
public class LiqueurSFYOutWarehouseListPresenter extends OptionHisListStyleConstactImpl {

    private Context context;
    /**
     * Checked together with context by checkViewAvailable before each user action and before most
     * handler branches.
     */
    private final OptionHisListStyleConstact.View hisView;
    // 业务接管
    private WarehouseBll bll;
    private SingleLabelBll labelBll;
    private ConfigBll configBll;
    private UserLoginBll loginBll;
    private UploadStatusBll uploadStatusBll;
    /**
     * Created lazily on the first long press and then reused, so one dialog instance serves every
     * row; tipsDialog below follows the same pattern.
     */
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    // 适配器
    private WarehouseHisListAdapter adapter;
    // 当前操作类型
    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;
    /**
     * Selects which stored ConfigBean holds the handset id; both searckClick and uploadAllHisList
     * query by this value.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;
    // 列表数据
    private List<WarehouseBean> beans = new ArrayList<WarehouseBean>();

    public LiqueurSFYOutWarehouseListPresenter (OptionHisListStyleConstact.View hisView, Context context){
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        // If the view or context is null, nothing is created, so the business objects and the
        // adapter stay null.
        if (!checkViewAvailable()){return;}
        // init must run before the adapter is built, because the adapter receives labelBll and
        // loginBll.
        init();
        hisView.setPageTitle("出库列表");
        hisView.setMoreOptionText("新增");
        // The adapter starts with the empty beans list; rows appear only after onResume loads
        // data.
        adapter = new WarehouseHisListAdapter(beans, labelBll, option_type.getOption(), loginBll);
        hisView.setAdapter(adapter);
    }

    private void init(){
        bll = new WarehouseBll(context);
        labelBll = new SingleLabelBll(context);
        loginBll = new UserLoginBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        configBll = new ConfigBll(context);
    }

    @Override
    public void backBtnClick() {}

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * Holds the dialog last returned by DialogUtils, so dismissProgress closes the one that
     * showProgressDialog opened.
     */
    private ProgressDialog bProgressDialog = null;
    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception thrown while dismissing is dropped, so the calling handler branch
            // still goes on to its toast.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) { }
        }
    }
    protected void showProgressDialog(String title, String text) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, text, context);
    }

    @Override
    public void onItemClickListener(int postion) {
        if (!checkViewAvailable()){return;}
        // The size check guards only against an empty list; the position is used directly as an
        // index into beans as last loaded.
        if (beans.size() > 0){
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentSalesBean", beans.get(postion));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int postion) {
        if (!checkViewAvailable()){return;}
        if (beans.size() > 0){
            showOptionDialog(postion);
        }
    }

    private void showOptionDialog(int position){
        if (operationDialog == null){
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // The listener is set again on every show, so the callbacks capture the position of the
        // row just long-pressed; each callback reads beans only when it is tapped.
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()){return;}
                Intent intent = new Intent(context, WarehouseConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()){return;}
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除出库数据？\n\n" +
                        "确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()){return;}
                // The checks run in the order network, handset config, labels, and the progress
                // dialog opens only after all of them pass, so an early return never leaves it
                // showing.
                if (!NetWorkUtils.isNetworkConnected(context)){
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                ConfigBean configBean = configBll.queryConfigByHandsetMode(
                        currentHansetVersion);
                if (configBean == null){
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }                List<String> allLabels = labelBll.queryAllLabelStrById(option_type.getOption(),
                        beans.get(position).getId());
                // A null label list and an empty one produce the same toast.
                if (allLabels == null){
                    hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                } else if (allLabels.size() == 0){
                    hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The stored device id is decrypted and then parsed as a decimal long;
                // Long.parseLong throws NumberFormatException if the text is not such a number.
                long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                // The check runs on a pool thread, and its outcome comes back to this presenter
                // only through mHandler.
                ThreadPoolManager.getThreadPool().execute(new LiqueurCheckLabelThread(
                        mHandler, handsetId, option_type, beans.get(position).getId(),
                        allLabels, labelBll));
            }
        });
    }

    protected void showWarnTipDialog(String warnTip, int position) {
        if (tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", warnTip, position, false,
                new TipsDialog.DSure() {
                    public void sureClick() {
                        // Deletes the record at the captured position, then reloads the whole list
                        // rather than removing one element, so beans and the adapter match
                        // storage.
                        bll.deleteWarehouse(beans.get(position));
                        beans = bll.queryWarehouseByOptionType(
                                option_type.getOption());
                        adapter.refreshData(beans);
                        hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()){return;}
        // Starts the config screen with only the operation mode, whereas modifyClick also passes
        // isCreate as false and the record id.
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode", option_type);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        // beans is replaced rather than mutated, so the new list must be passed to the adapter;
        // the submit-success branch of mHandler calls this method to redisplay the list.
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        adapter.refreshData(beans);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()){return;}
        ConfigBean configBean = configBll.queryConfigByHandsetMode(
                currentHansetVersion);
        // Same config lookup as in searckClick; without a stored config there is no device id to
        // send.
        if (configBean == null){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // beans only decides whether any record is shown; the records actually sent are rebuilt by
        // getValidSales.
        if (beans == null){
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        } else if (beans.size() == 0){
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        List<WarehouseBean> warehouseBeans = getValidSales();
        if (warehouseBeans == null){
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        } else if (warehouseBeans.size() == 0){
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交出库信息，请稍后……");
        long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The worker receives the three business objects, the filtered records and the account
        // from ThreadReqTools, and reports back through mHandler.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSFYSubmitAllWarehouseThread(
                mHandler, handsetId, bll, labelBll, uploadStatusBll,
                option_type, warehouseBeans, ThreadReqTools.getLiqueurAccount()));
    }

    // 只保留已扫描过标签的出库记录
    private List<WarehouseBean> getValidSales(){
        // Re-reads the records with the ASC query instead of using the displayed list; this local
        // beans hides the field. For example, three records with label counts 0, 2 and 5 give a
        // two-element result, and an empty query gives an empty list, which uploadAllHisList
        // rejects.
        List<WarehouseBean> beans = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> tempWarehouse = new ArrayList<WarehouseBean>();
        for (WarehouseBean bean : beans){
            long count = labelBll.queryLabelCountById(option_type.getOption(), bean.getId());
            if (count > 0){
                tempWarehouse.add(bean);
            }
        }
        return tempWarehouse;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the presenter, and handleMessage runs there rather than on the worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 请求超时
                case 1:
                    // When the view or context is gone, these branches return before dismissing
                    // the progress dialog.
                    if (!LiqueurSFYOutWarehouseListPresenter.this.checkViewAvailable()){return;}
                    dismissProgress();
                    hisView.showMsgToast("请求超时！",
                            Toast.LENGTH_SHORT);
                    break;
                // 请求失败
                case 2:
                    if (!LiqueurSFYOutWarehouseListPresenter.this.checkViewAvailable()){return;}
                    dismissProgress();
                    hisView.showMsgToast("请求失败！",
                            Toast.LENGTH_SHORT);
                    break;
                // 提交出错
                case 7:
                    if (!LiqueurSFYOutWarehouseListPresenter.this.checkViewAvailable()){return;}
                    dismissProgress();
                    // The toast text is the string of obj with arg1 appended directly; for
                    // example, obj "fail" with arg1 3 shows "fail3".
                    String msgContent = msg.obj.toString();
                    hisView.showMsgToast(msgContent + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // 提交成功
                case 18:
                    dismissProgress();
                    // Reloads the records through onResume so the adapter reflects the state after
                    // submission.
                    onResume();
                    break;
                // 检测标签成功
                case 36:
                    if (!LiqueurSFYOutWarehouseListPresenter.this.checkViewAvailable()){return;}
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                // 检测标签失败
                case 37:
                    if (!LiqueurSFYOutWarehouseListPresenter.this.checkViewAvailable()){return;}
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
}
