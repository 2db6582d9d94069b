/*
 * Drives the return-to-warehouse history list. start builds the business helpers and binds an
 * adapter to an initially empty list, and onResume reloads that list from the database for this
 * operation. A tap opens the scanner for a record. A long press opens a dialog to edit it in the
 * config screen, delete it after confirmation, or check its labels on a background thread.
 * uploadAllHisList submits every record that has at least one label on a background thread. Both
 * thread types report back through mHandler, which closes the progress dialog and shows a toast or
 * reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonfarmers;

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

/**
 * <p> 通用手持机 返库列表实现 </P>
 */
public class CommonFarmersBackWarehouseListPresenter extends OptionHisListStyleConstactImpl {

    /**
     * If this view or the context is null, checkViewAvailable fails and the click handlers and
     * most handler cases return without acting.
     */
    private final OptionHisListStyleConstact.View hisView;
    private Context context;

    private WarehouseBll bll;
    private SingleLabelBll labelBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;

    private WarehouseHisListAdapter adapter;
    /**
     * Replaced rather than mutated on reload and after a delete; each new list is pushed to the
     * adapter through refreshData.
     */
    private List<WarehouseBean> beans = new ArrayList<>();

    // configBll.queryConfigByHandsetMode 这个函数需要传入手持机的版本号
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    /**
     * getOption() keys every record and label query in this presenter.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;

    public CommonFarmersBackWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView, context);

        this.hisView = hisView;
        this.context = context;

        // start runs in the constructor so the adapter exists before onResume calls refreshData on
        // it.
        start();
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }

        // The helpers must exist first, because the adapter below is given labelBll.
        init();

        hisView.setPageTitle("返库列表");
        hisView.setMoreOptionText("新增");

        // The adapter starts with the empty list; the rows appear after onResume loads them.
        adapter = new WarehouseHisListAdapter(beans, labelBll, option_type.getOption());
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

    /**
     * Does nothing if no progress dialog was ever shown; any exception thrown while dismissing is
     * caught and ignored.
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
     * One progress dialog is reused: DialogUtils receives the previous instance and the one it
     * returns is kept for the next call.
     */
    private ProgressDialog bProgressDialog = null;

    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /**
     * 单击 启动 操作类型对应的业务界面
     * @param position 列表位置
     * */
    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        // Only an empty list is guarded here; position is taken as a valid index into beans.
        if (beans.size() > 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            // The whole bean is passed, the same extras the config presenter sends after saving.
            intent.putExtra("currentWarehouseBean", beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }

        if (beans.size() > 0) {
            showOptionDialog(position);
        }
    }

    /**
     * 显示 编辑、删除的操作弹窗
     * */
    private void showOptionDialog(final int position) {
        // The dialog is built once; each long press shows it again and re-registers the callbacks
        // with the current position.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // 0 = View.VISIBLE
        operationDialog.setSearchViewVisiable(View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                // 修改编辑
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, WarehouseConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                // Only the id is passed; the config presenter reloads the record from the database
                // by this id.
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除返库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }

                // Network is checked before the device configuration, so an offline device gets
                // the network-settings dialog first.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                // 获取设备id
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }

                if ((beans != null) && (beans.size() != 0)) {

                    List<String> resultLists = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                    // A null result and an empty list produce the same message.
                    if (resultLists == null) {
                        hisView.showMsgToast("抱歉，当前的返库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    } else {
                        if (resultLists.size() == 0) {
                            hisView.showMsgToast("抱歉，当前的返库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                        } else {
                            // 可以检查
                            showProgressDialog("提示", "正在检测标签信息，请稍后……");
                            String deviceStr = configBean.getDeviceId();
                            // The stored device id goes through readScanDecrypt and must then
                            // parse as a decimal long; Long.parseLong throws NumberFormatException
                            // otherwise.
                            long deviceStrTemp = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(deviceStr));

                            // The check runs on the shared pool; its result arrives in mHandler,
                            // which closes the progress dialog opened just above.
                            ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, deviceStrTemp, option_type,
                                    beans.get(position).getId(), resultLists, labelBll));
                        }
                    }

                } else {
                    hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // 二次弹窗 警告 dialog
    protected void showWarnTipDialog(String msg, final int position)  {

        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Confirming deletes the record at this position from the database.
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                bll.deleteWarehouse(beans.get(position));
                // The list is requeried rather than edited in place, so the adapter again shows
                // exactly the database contents.
                beans = bll.queryWarehouseByOptionType(option_type.getOption());
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // No "isCreate" extra is sent, so the config presenter defaults to creating a new record.
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode", option_type);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        // 让列表 刷新数据适配器
        beans = bll.queryWarehouseByOptionType(option_type.getOption());

        adapter.refreshData(beans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }

        // 获取设备id
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        // This guard checks the in-memory list, but the records actually submitted come from a
        // fresh database query in getValidWarehouse.
        if ((beans != null) && (beans.size() != 0)) {
            List<WarehouseBean> validWarehouseBeanList = getValidWarehouse();
            if (validWarehouseBeanList != null && validWarehouseBeanList.size() != 0) {
                showProgressDialog("提示", "正在提交返库信息，请稍后……");
                // 存在有标签的返库数据
                String deviceIdStr = configBean.getDeviceId();
                long deviceIdInt = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(deviceIdStr));

                // Only records with labels are handed to the thread; a success message later
                // reloads the list through onResume.
                ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllWarehouseThread(mHandler, deviceIdInt, bll,
                        labelBll, uploadStatusBll, option_type, validWarehouseBeanList));
            } else {
                hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            }
        } else {
            hisView.showMsgToast("抱歉，当前的返库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs one label-count query per record and keeps those with a count above zero; for three
     * records with counts 2, 0 and 5, the first and third are returned.
     */
    private List<WarehouseBean> getValidWarehouse() {
        List<WarehouseBean> validList = new ArrayList<>();
        List<WarehouseBean> warehouseBeanList = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        for (WarehouseBean bean: warehouseBeanList) {
            int labelCountById = labelBll.queryLabelCountById(option_type.getOption(), bean.getId());
            if (labelCountById > 0) {
                validList.add(bean);
            }
        }
        return validList;
    }

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
     * the presenter, where the worker threads' messages are delivered.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                case 1:
                    // 请求超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    // 请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                // Unlike the other cases there is no view check here; onResume requeries the
                // records and refreshes the adapter.
                case 18:
                    // 操作成功 刷新界面数据
                    dismissProgress();
                    onResume();
                    break;
                case 7:
                    // 提示错误信息
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The toast joins obj's text with the number in arg1, so obj "code:" with arg1
                    // 3 shows "code:3".
                    hisView.showMsgToast(inputMessage.obj.toString() + inputMessage.arg1, Toast.LENGTH_SHORT);
                    break;
                case 36:
                    // 检查标签成功
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37:
                    // 检查标签失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
}
