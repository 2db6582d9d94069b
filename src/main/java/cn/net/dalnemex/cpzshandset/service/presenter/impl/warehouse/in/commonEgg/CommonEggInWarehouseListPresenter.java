/*
 * Runs the inbound record list screen. start() builds the database helpers and an adapter over
 * beans; onResume reloads beans from WarehouseBll and refreshes the adapter. A tap opens the
 * scanner for that record; a long press opens an operation dialog with modify, delete and
 * label-check actions. The label check and the upload-all action first validate network, device
 * configuration and data, then show a progress dialog and run a worker on ThreadPoolManager. The
 * worker reports back through mHandler, whose message codes close the progress dialog and show a
 * toast or reload the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonEgg;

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
 * 类功能描述：初蛋入库列表页面
 */
public class CommonEggInWarehouseListPresenter extends OptionHisListStyleConstactImpl{
    private final OptionHisListStyleConstact.View hisView;

    private Context context;
    /** 入库数据适配器 */
    private WarehouseHisListAdapter adapter;
    /** 入库操作长按dialog */
    private OperationDialog operationDialog;
    /** 二次提示弹出框。 */
    private TipsDialog tipsDialog;
    /** 数据 */
    private List<WarehouseBean> beans = new ArrayList<>();
    /** 数据库操作类 */
    private WarehouseBll bll;

    /** 数据库操作 */
    private SingleLabelBll labelBll;

    /** 手持机id配置信息 */
    private ConfigBll configBll;
    /** 当前手持机型号，默认值17 */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private UploadStatusBll uploadStatusBll;
    private HandsetOperation option_type = HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT;
    /**
     * Kept between calls; showProgressDialog hands the current instance to DialogUtils and stores
     * the one returned.
     */
    private ProgressDialog bProgressDialog = null;

    public CommonEggInWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context){
        super(hisView,context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable()) return;
        // init must run first because the adapter created below needs labelBll, and later actions
        // use the other helpers.
        init();
        /** 1.设置页面标题 */
        hisView.setPageTitle("\u5165\u5e93\u5217\u8868");
        /** 2.设置操作文字显示 */
        hisView.setMoreOptionText("\u65b0\u589e");
        /** 3.初始化出入库列表适配器. */
        adapter = new WarehouseHisListAdapter(beans,labelBll, option_type.getOption());
        // The adapter gets the still-empty list; rows appear once onResume calls refreshData.
        hisView.setAdapter(adapter);
    }

    private void init(){
        bll = new WarehouseBll(this.context);
        labelBll = new SingleLabelBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    /**
     * 判断控制层是否可以获取，
     * @return
     */
    @Override
    public boolean checkViewAvailable() {
        return (this.hisView != null && this.context != null);
    }

    /**
     *  关闭进度对话框。
     */
    public void dismissProgress() {
        // Any exception while dismissing is ignored, so the handler cases that call this still go
        // on to their toast or reload.
        try{
            if(bProgressDialog != null)
                DialogUtils.dismissProgressDialog(bProgressDialog);
        }catch (Exception e){
        }
    }

    /**
     *  显示进度对话框。
     */
    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    @Override
    public void onItemClickListener(int position) {
        if(!checkViewAvailable()) return;
        // Only an empty list is guarded; position is used directly as an index into beans.
        if(beans.size() > 0) {
            /** 将当前入库数据传递到扫码页面 */
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentWarehouseBean", beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if(!checkViewAvailable()) return;
        if (beans.size() > 0) {
            showOptionDialog(position);
        }
    }

    /**
     * 展示操作的dialog
     * @param position
     */
    private void showOptionDialog(final int position) {
        // The dialog is reused. setDClick runs on every long press, so the callbacks act on the
        // most recently pressed position.
        if(operationDialog == null){
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        /** 1.设置查询按钮显示 */
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if(!checkViewAvailable()) return;
                /** 设置参数，再去到修改页面 */
                Intent intent = new Intent(context, WarehouseConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                // Only the id is sent; the config presenter, with isCreate false, reloads the
                // record by this id.
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if(!checkViewAvailable()) return;
                showWarnTipDialog("\u672c\u6761\u6570\u636e\u8fd8\u672a\u4e0a\u4f20\n\n\u662f\u5426\u786e\u5b9a\u5220\u9664\u5165\u5e93\u6570\u636e\uff1f\n\n\u786e\u5b9a\u5220\u9664\u540e\n\n\u8be5\u6570\u636e\u5bf9\u5e94\u7684\u6240\u6709\u4fe1\u606f\u90fd\u4f1a\u88ab\u5220\u9664",position);
            }

            @Override
            public void searckClick() {
                if(!checkViewAvailable()) return;
                /** 检查网络可用性 */
                if(!NetWorkUtils.isNetworkConnected(context)){
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                /** 手持机id配置信息 */
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if(configBean == null){
                    hisView.showMsgToast("\u5f53\u524d\u8bbe\u5907\u8fd8\u672a\u914d\u7f6e\u8fc7\u624b\u6301\u673aid\uff0c\u8bf7\u5148\u914d\u7f6e\u624b\u6301\u673a\u7684\u8bbe\u5907id", Toast.LENGTH_SHORT);
                    return;
                }
                if(beans==null || beans.size() == 0){
                    hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u5165\u5e93\u6570\u636e\u4e2d\u90fd\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u4e0a\u4f20", Toast.LENGTH_SHORT);
                    return;
                }
                /** 查询当前数据下的所有标签信息。 */
                List<String> labelStrs = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                // A null and an empty label list get the same message.
                if (labelStrs == null) {
                    hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u5165\u5e93\u6570\u636e\u4e2d\u8fd8\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u67e5\u8be2", Toast.LENGTH_SHORT);
                    return;
                } else if (labelStrs.size() == 0) {
                    hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u5165\u5e93\u6570\u636e\u4e2d\u8fd8\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u67e5\u8be2", Toast.LENGTH_SHORT);
                    return;
                }
                /** 弹出检测进度框 */
                showProgressDialog("\u63d0\u793a", "\u6b63\u5728\u68c0\u6d4b\u6807\u7b7e\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
                // The stored device id goes through ReadDeviceIDUtil.readScanDecrypt, and the
                // result is parsed with Long.parseLong, so it must be a decimal number string.
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                // The check result arrives later as a message on mHandler; codes 36 and 37 report
                // check success and failure.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler, deviceId, option_type,beans.get(position).getId(), labelStrs, labelBll));
            }
        });
    }

    /**
     * 提示框
     */
    protected void showWarnTipDialog(String msg, final int position) {
        // The dialog is reused, and each show rebinds the confirm callback to the given position.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("\u8b66\u544a", msg, position,false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                /** 1.删除该数据 */
                bll.deleteWarehouse(beans.get(position));
                /** 2.重新查询，得到新数据 */
                beans = bll.queryWarehouseByOptionType(option_type.getOption());
                /** 3.刷新界面数据 */
                adapter.refreshData(beans);
                hisView.showMsgToast("\u5220\u9664\u6210\u529f\uff01", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void moreOptionClick() {
        if(!checkViewAvailable()) return;
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode", option_type);
        context.startActivity(intent);
    }

    /**
     * Reloading here makes records created or edited on the config page appear on return. Handler
     * code 18 also calls this after an upload.
     */
    @Override
    public void onResume() {
        /** 1.查询数据库得到最新的数据 */
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        /** 2.刷新数据界面 */
        adapter.refreshData(beans);
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public void uploadAllHisList() {
        if(!checkViewAvailable()) return;
        /** 手持机id配置信息 */
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(configBean == null){
            hisView.showMsgToast("\u5f53\u524d\u8bbe\u5907\u8fd8\u672a\u914d\u7f6e\u8fc7\u624b\u6301\u673aid\uff0c\u8bf7\u5148\u914d\u7f6e\u624b\u6301\u673a\u7684\u8bbe\u5907id", Toast.LENGTH_SHORT);
            return;
        }
        // This checks the loaded list. getValidWarehouse then queries the database again and keeps
        // only records that have labels.
        if(beans==null || beans.size() == 0){
            hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u5165\u5e93\u6570\u636e\u4e2d\u90fd\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u4e0a\u4f20", Toast.LENGTH_SHORT);
            return;
        }
        List<WarehouseBean> validBeans = getValidWarehouse();
        if(validBeans == null || validBeans.size() == 0){
            hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u5165\u5e93\u6570\u636e\u4e2d\u90fd\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u4e0a\u4f20", Toast.LENGTH_SHORT);
            return;
        }
        /** 弹出上传数据显示 */
        showProgressDialog("\u63d0\u793a", "\u6b63\u5728\u63d0\u4ea4\u5165\u5e93\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The worker gets the filtered list in the order returned by the ASC query, along with
        // every helper it needs to read labels and record upload status.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllWarehouseThread(mHandler, deviceId, bll, labelBll, uploadStatusBll,option_type, validBeans));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns null; the worker threads are given mHandler directly.
     */
    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * 进行一个查询，将没有标签的数据排除在一键上传的集合外
     * @return
     */
    private List<WarehouseBean> getValidWarehouse(){
        /** 1.得到当前所有的数据列表 */
        List<WarehouseBean> allList = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> validList = new ArrayList<>();
        for(WarehouseBean bean: allList){
            int count = labelBll.queryLabelCountById(option_type.getOption(), bean.getId());
            if(count > 0){
                validList.add(bean);
            }
        }
        return  validList;
    }

    /**
     * Created without a Looper argument, it is bound to the looper of the thread that builds the
     * presenter, so handleMessage runs there and may touch the views. Codes not listed are ignored
     * and leave any progress dialog showing.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 请求超时
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("\u8bf7\u6c42\u8d85\u65f6\uff01", Toast.LENGTH_SHORT);
                    break;
                case 2:// 请求失败
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT);
                    break;
                case 7:// 错误信息加错误号
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    // The server text in obj is followed directly by the number in arg1; for
                    // example, text "x" with arg1 12 shows "x12".
                    String errorMsg = msg.obj.toString();
                    hisView.showMsgToast(errorMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 18:// 提交完成，刷新列表
                    // Unlike the other cases this runs without the view check, closing the
                    // progress dialog and requerying the list through onResume.
                    dismissProgress();
                    onResume();
                    break;
                case 36:// 检测标签信息成功
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("\u68c0\u6d4b\u6807\u7b7e\u4fe1\u606f\u6210\u529f\uff0c\u8bf7\u5728\u626b\u7801\u754c\u9762\u4e2d\u67e5\u770b\u8be6\u7ec6\u4fe1\u606f", Toast.LENGTH_SHORT);
                    break;
                case 37:// 检测标签信息失败
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("\u68c0\u6d4b\u6807\u7b7e\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
}
