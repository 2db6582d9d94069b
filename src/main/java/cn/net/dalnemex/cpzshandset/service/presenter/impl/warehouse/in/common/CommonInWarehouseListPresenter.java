/*
 * Presents the list of inbound-warehouse records for the fixed in-warehouse operation type and
 * routes the user's actions on it. onResume reloads the records through WarehouseBll into the
 * adapter. A click opens the label scanner for a record, and a long click opens an operation
 * dialog for editing, deleting or checking that record's labels online. Checking and bulk upload
 * both need a stored handset config: they decrypt its device id, show a progress dialog and hand
 * the work to a pooled background thread. The thread reports back to mHandler, which closes the
 * dialog and either shows a toast or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class CommonInWarehouseListPresenter extends OptionHisListStyleConstactImpl {

    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private WarehouseBll bll;
    private SingleLabelBll labelBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;

    /**
     * Shared by the adapter, the click handlers and the dialog callbacks. It is replaced wholesale
     * by onResume and after a delete, and positions from the list view index into it.
     */
    private List<WarehouseBean> beans = new ArrayList<>();
    private WarehouseHisListAdapter adapter;

    private OperationDialog operationDialog;//操作对话框

    /**
     * Picks which stored ConfigBean supplies the device id for checking and uploading.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

    private HandsetOperation option_type = HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT;

    private TipsDialog tipsDialog;

    /**
     * Kept between calls because DialogUtils.showProgressDialog is given the previous instance and
     * returns the one to keep; dismissProgress closes whichever is held here.
     */
    private ProgressDialog bProgressDialog = null;

    public CommonInWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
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

        // Must run before the adapter is built, because the adapter is given labelBll and the
        // handlers below use all four Bll objects.
        init();
        hisView.setPageTitle("入库列表");
        hisView.setMoreOptionText("新增");

        // The adapter starts on the empty list; records appear only once onResume queries them.
        adapter = new WarehouseHisListAdapter(beans, labelBll, option_type.getOption());
        hisView.setAdapter(adapter);
    }

    //初始化
    private void init() {
        bll = new WarehouseBll(context);
        labelBll = new SingleLabelBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        if ((hisView != null) && (context != null)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void backBtnClick() {
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }

        //跳转到添加入库配置
        Intent mIntent_CWC = new Intent(context, WarehouseConfigActivity.class);
        // No "isCreate" extra is sent, so the config page treats this as a new record.
        mIntent_CWC.putExtra("optionMode", option_type);
        context.startActivity(mIntent_CWC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        // The field now points at the new list, so later clicks resolve positions against what the
        // adapter shows.
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        adapter.refreshData(beans);
    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        //跳转到标签扫码界面
        if (beans.size() > 0) {
            // The size check only rejects an empty list; position is taken as given by the list
            // view.
            Intent mIntent_CWC = new Intent(context, SingleLabelScannerActivity.class);
            mIntent_CWC.putExtra("optionMode", option_type);
            mIntent_CWC.putExtra("currentWarehouseBean", beans.get(position));
            context.startActivity(mIntent_CWC);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        //弹出操作对话框
        if (beans.size() > 0) {
            showOptionDialog(position);
        }
    }

    /**
     * The dialog is created once. setDClick is called again on every long click, so its callbacks
     * act on the row most recently pressed.
     */
    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();

        operationDialog.setSearchViewVisiable(View.VISIBLE);

        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                //进入编辑入库页面
                Intent mIntent = new Intent(context, WarehouseConfigActivity.class);
                mIntent.putExtra("optionMode", option_type);
                mIntent.putExtra("isCreate", false);
                // Only the record id is sent; the config presenter reloads the record from the
                // database by this id.
                mIntent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(mIntent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                //弹出警告提示框
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除入库数据？\n\n" +
                        "确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            // Checks run in order: network, handset config, non-empty list, then at least one
            // label for this record. The progress dialog and background thread start only when all
            // of them pass.
            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                //如果当前没有联网的话，提示用户去设置网络
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                } else {
                    //先检查是否配置了设备ID，如果没有配置的话，先提醒用户配置设备ID
                    ConfigBean currentConfig = configBll.queryConfigByHandsetMode(currentHansetVersion);
                    // Without a config row there is no device id to send, so the check stops here.
                    if (currentConfig == null) {
                        hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    } else {

                        if (beans == null || beans.size() == 0) {
                            hisView.showMsgToast("抱歉，当前的入库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                        } else {
                            //先获取当前入库单下的所有标签
                            List<String> labelStrs = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                            //进行条件判断
                            if (labelStrs == null) {//没查到标签
                                // A null and an empty label list get the same message.
                                hisView.showMsgToast("抱歉，当前的入库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                            } else {
                                if (labelStrs.size() == 0) {
                                    hisView.showMsgToast("抱歉，当前的入库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                                } else {
                                    //先显示进度框
                                    showProgressDialog("提示", "正在检测标签信息，请稍后……");

                                    //执行子线程，检测标签信息
                                    long currentId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
                                    // The stored device id is decrypted and parsed as a long; a
                                    // non-numeric result throws NumberFormatException on this
                                    // thread after the progress dialog is shown. The thread gets
                                    // mHandler, so its outcome arrives as message 36, 37 or an
                                    // error code.
                                    ThreadPoolManager.getThreadPool().execute(
                                            new CommonCheckLabelThread(mHandler, currentId, option_type, beans.get(position).getId(),
                                                    labelStrs, labelBll));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示警告提示对话框
     */
    protected void showWarnTipDialog(String showStr, final int position) {
        // The tips dialog is created once and reused for every delete confirmation.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Nothing is deleted until sureClick fires; the record is then taken from beans at the
        // position captured when the dialog was opened.
        tipsDialog.setDelWarnView("警告", showStr, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //删除入库信息
                bll.deleteWarehouse(beans.get(position));

                //更新界面
                beans = bll.queryWarehouseByOptionType(option_type.getOption());
                // The list is reloaded from the database after the delete so that adapter
                // positions match the remaining records.
                adapter.refreshData(beans);

                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        //先检测是否设置手持机id
        ConfigBean currentConfig = configBll.queryConfigByHandsetMode(currentHansetVersion);
        // Same config check as the search path; upload needs the decrypted device id.
        if (currentConfig == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        } else {
            //如果当前没有数据的话，就提示当前没有数据
            if (beans == null || beans.size() == 0) {
                hisView.showMsgToast("抱歉，当前的入库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            } else {
                // The records to upload are queried fresh rather than taken from beans; the beans
                // check above only stops an upload from an empty screen.
                List<WarehouseBean> validWarehouseBean = getValidWarehouse();//获得所有的有效的入库数据

                if (validWarehouseBean == null || validWarehouseBean.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的入库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                } else {
                    //满足条件，提交入库信息到接口
                    //先显示进度框
                    showProgressDialog("提示", "正在提交入库信息，请稍后……");

                    // Same decrypt-and-parse step as the label check, with the same failure on
                    // non-numeric text.
                    long currentId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));

                    //执行子线程，提交数据到接口
                    ThreadPoolManager.getThreadPool().execute(
                            new CommonSubmitAllWarehouseThread(mHandler, currentId, bll, labelBll, uploadStatusBll,
                                    option_type, validWarehouseBean));
                }
            }
        }
    }

    /**
     * 获得所有有效的入库数据（当前状态下有标签的数据才是有效的）
     *
     * @return
     */
    private List<WarehouseBean> getValidWarehouse() {
        // This local list hides the field; it holds records read in ascending order.
        List<WarehouseBean> beans = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> tempBeans = new ArrayList<>();

        for (WarehouseBean warehouseBean : beans) {
            // Only records with at least one label are kept. For example, three records holding 0,
            // 4 and 2 labels yield a list of the last two, still in ascending order.
            if (labelBll.queryLabelCountById(option_type.getOption(), warehouseBean.getId()) > 0) {
                tempBeans.add(warehouseBean);
            }
        }

        // The result may be empty but is never null.
        return tempBeans;
    }

    /**
     * 获取进度的Dialog
     *
     * @param title
     * @param message
     */
    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /**
     * 取消Dialog
     */
    public void dismissProgress() {
        // Exceptions from dismissing are caught and ignored, so the handler can still show its
        // toast when closing the dialog fails.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * presenter, so messages posted by pool threads are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every case dismisses the progress dialog. Codes 1, 2, 7, 36 and 37 then show a
            // toast, while 18 reloads the list; any other code is ignored and leaves the dialog
            // open.
            switch (msg.what) {
                case 2://请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1://请求超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;

                case 36://检测标签信息成功
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37://检测标签信息失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
                case 7://错误信息
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The text from msg.obj and the number in arg1 are joined with no separator;
                    // obj "error " with arg1 5 shows "error 5".
                    String failMsg = msg.obj.toString();
                    hisView.showMsgToast(failMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // Unlike the other cases there is no view check. onResume re-queries the records
                // so the list reflects what the upload changed.
                case 18://提交数据到接口成功
                    dismissProgress();
                    onResume();//更新界面
                    break;

            }
        }
    };
}
