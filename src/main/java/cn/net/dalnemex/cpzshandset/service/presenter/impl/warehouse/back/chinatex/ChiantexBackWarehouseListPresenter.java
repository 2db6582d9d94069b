/*
 * Drives the list screen for return-to-warehouse entries in the Chinatex handset mode. start()
 * builds the bll objects and an empty HisListAdapter, and onResume() then fills it from the
 * database, so onResume() must follow a successful start(). A tap opens the label scanner for an
 * entry, a long tap asks before deleting it, and the more-option button opens warehouse
 * configuration. uploadAllHisList() keeps only the entries that hold labels and passes them to a
 * pooled ChinatexSubmitAllWarehouseThread. That thread's results come back as messages to
 * mHandler, which closes the progress dialog and shows a toast.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.chinatex;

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
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.chinatex.ChinatexSubmitAllWarehouseThread;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.WarehouseConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChiantexBackWarehouseListPresenter extends OptionHisListStyleConstactImpl {

    private OptionHisListStyleConstact.View hisView;
    private Context context;

    private WarehouseBll bll;
    private ConfigBll configBll;
    private SingleLabelBll labelBll;
    private UploadStatusBll uploadStatusBll;
    private HisListAdapter adapter;

    private ProgressDialog bProgressDialog = null;
    /**
     * Selects which stored ConfigBean supplies the device id for uploads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE;

    /**
     * Every query, intent extra and upload is scoped by this operation; getOption() is the value
     * passed to the bll calls.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT;

    /**
     * Rows shown by the adapter; the list is replaced as a whole on each reload, and positions
     * from clicks index into it.
     */
    private List<WarehouseBean> beans = new ArrayList<WarehouseBean>();
    private TipsDialog tipsDialog;

    public ChiantexBackWarehouseListPresenter(OptionHisListStyleConstact.View view, Context context) {
        super(view, context);

        this.hisView = view;
        this.context = context;
        start();
    }

    /**
     * Handler() without a Looper binds to the looper of the thread that creates the presenter, so
     * these branches run there; this handler is passed to the submit thread. Every branch closes
     * the progress dialog before showing its toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 请求超时
                case 1: {
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                }
                break;
                // 请求失败
                case 2: {
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                }
                break;
                // 上传出错
                case 7: {
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String obj = msg.obj.toString();

                    // The toast is msg.obj's text followed directly by arg1; for example, obj
                    // "failed at " with arg1 3 shows "failed at 3".
                    hisView.showMsgToast(obj + msg.arg1, Toast.LENGTH_SHORT);
                }
                break;
                // 全部上传完成
                case 18: {
                    dismissProgress();
                    hisView.showMsgToast("上传完成！", Toast.LENGTH_SHORT);
                    // Reloads the entries from the database so the list shows the state after the
                    // upload.
                    onResume();
                }
                break;
                // 检测标签成功
                case 36:{
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                }
                break;
                // 检测标签失败
                case 37:{
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                }
                break;
            }
        }
    };

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;

        init();
        hisView.setPageTitle("返库列表");
        hisView.setMoreOptionText("新增");
        // The adapter starts on the empty beans list; rows arrive only when onResume() queries
        // them.
        adapter = new HisListAdapter(beans,labelBll,option_type.getOption());
        hisView.setAdapter(adapter);
    }

    private void init() {
        bll = new WarehouseBll(context);
        labelBll = new SingleLabelBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable())
            return;
        // A click is ignored while no entries are loaded; otherwise the chosen entry and the
        // operation are sent as extras to the scanner screen.
        if(beans.size() > 0){
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode",option_type);
            intent.putExtra("currentWarehouseBean",beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable())
            return;
        if(beans.size() > 0){
            // Deletion always goes through the confirmation dialog; the entry is removed only in
            // its sure callback.
            showWarnTipDialog("本条数据还未上传\n\n是否确定删除返库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",position);
        }
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable())
            return;

        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode",option_type);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        // Needs bll and adapter from start(); if start() returned early because the view or
        // context was null, both are still null here.
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        adapter.refreshData(beans);
    }

    @Override
    public void uploadAllHisList() {
        if(!checkViewAvailable())
            return;

        // Upload stops with a toast unless a config exists for this handset mode, the loaded list
        // is non-empty, and at least one entry has labels.
        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (bean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // This checks the displayed list, while the upload set comes from a fresh ascending query
        // in getValidWarehouse().
        if (beans == null || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        // 过滤出来，查询所有标签都不为空的,只上传该部分数据
        List<WarehouseBean> valibWarehouses = getValidWarehouse();
        if(valibWarehouses == null || valibWarehouses.size() == 0){
            hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交返库信息，请稍后……");
        // The stored id is decoded by ReadDeviceIDUtil and must parse as a long; otherwise
        // parseLong throws NumberFormatException after the progress dialog is already showing.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
        // The submission runs off the calling thread; completion and errors come back only as
        // mHandler messages.
        ThreadPoolManager.getThreadPool().execute(new ChinatexSubmitAllWarehouseThread(mHandler,deviceId,bll,labelBll,uploadStatusBll ,option_type,valibWarehouses));
    }

    /**
     * Returns, in ascending query order, the entries whose label count for this operation is above
     * zero, running one count query per entry. For example, three entries with 0, 4 and 2 labels
     * yield the second and the third.
     */
    private List<WarehouseBean> getValidWarehouse() {
        List<WarehouseBean> warehouseBeanAll = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> warehouseBeanNull = new ArrayList<WarehouseBean>();
        for(Iterator<WarehouseBean> iter = warehouseBeanAll.iterator();iter.hasNext();){
            WarehouseBean bean = iter.next();
            long exisCount = labelBll.queryLabelCountById(option_type.getOption(), bean.getId());
            if(exisCount > 0){
                warehouseBeanNull.add(bean);
            }
        }

        return warehouseBeanNull;
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public Handler getHandler() {
        return null;
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Failures while dismissing are ignored, and bProgressDialog is not cleared
                // afterwards.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // Keeps whatever DialogUtils returns so dismissProgress() can close it later.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message,
                context);
    }

    protected void showWarnTipDialog(String message,final int position){
        // One TipsDialog is created on first use and reused for every long press.
        if(tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", message, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Deletes the entry at the captured position, then re-queries and refreshes the
                // adapter so later positions match the new list.
                bll.deleteWarehouse(beans.get(position));

                beans = bll.queryWarehouseByOptionType(option_type.getOption());
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
            }
        });
    }
}
