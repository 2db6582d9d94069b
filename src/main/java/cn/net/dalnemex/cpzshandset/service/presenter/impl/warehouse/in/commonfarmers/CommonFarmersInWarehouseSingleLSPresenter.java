/*
 * Runs the scan screen for putting labels into one warehouse record that arrives in the launching
 * Intent. Each scanned code is checked, stored locally under that record's operation type and id,
 * and the list is then reloaded and shown. Deleting the last label resets the record's status. The
 * handler passes worker-thread results back to the UI: scan results, network failures and the
 * upload outcome. start() must run before any scan or click, since it creates the business
 * objects, header views and adapter that the other methods use.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonfarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the label list, the views and the shared dialogs as mutable fields, so every callback must
 * reach them through the handler or UI thread.
 */
public class CommonFarmersInWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    /**
     * Always replaced by a fresh query after each insert or delete instead of being edited in
     * place, so it mirrors the stored rows for this operation.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private CityBll cityBll;
    private SingleLabelBll labelBll;
    private WarehouseBll warehouseBll;
    private ConfigBll configBll;
    private SingleLabelAdapter adapter;

    /**
     * Passed to the config lookup in uploadClick to check that a device id has been configured for
     * this handset mode.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private WarehouseBean currentWarehouseBean;

    /**
     * option_type and option_id together key every label query, insert and limit check, which
     * keeps labels of different records apart.
     */
    private int option_type = HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT.getOption();
    private int option_id;

    /**
     * The Intent must carry a WarehouseBean under "currentWarehouseBean"; its id becomes option_id
     * before start() builds the screen.
     */
    public CommonFarmersInWarehouseSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);

        this.sView = sView;
        this.context = context;
        this.currentWarehouseBean = (WarehouseBean) intent.getSerializableExtra("currentWarehouseBean");
        this.option_id = currentWarehouseBean.getId();
        // Called last, because start() reads sView, context and currentWarehouseBean, which are
        // assigned above.
        start();
    }

    // 扫码成功
    @Override
    public void scannerSuccess(String rawResult) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + rawResult);
        // The base class sees the raw result before any checks here, so it runs even for scans
        // that are rejected below.
        super.scannerSuccess(rawResult);

        if (StringUtils.isEmpty(rawResult)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // The numeric check comes before the length check, so a 16-character code containing a
        // letter gets the message without the length added.
        if (!StringUtils.isNumber(rawResult)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // 合法标签为16位数字
        if (rawResult.length() != 16) {
            // The actual length is appended to the message; a 15-digit scan shows the text
            // followed by 15.
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + rawResult.length(), Toast.LENGTH_SHORT);
            return;
        }
        // Duplicates are checked only among the stored labels of this operation type and record.
        boolean exist = labelBll.hasExistSingleLabelInAId(rawResult, option_type, option_id);
        if (exist) {
            showIKnowTipsDialog("本地已经存在未上传的入库标签：\n" + rawResult);
            return;
        }
        // 查询本次操作的标签是否已达上限
        boolean isMaxlimit = labelBll.isMaxLimitCount(option_type, option_id);
        // The limit is checked before the insert, so a scan that would go past the limit is
        // refused and nothing is written.
        if (isMaxlimit) {
            showIKnowTipsDialog("抱歉，本次入库列表已达到上限，请重新建立入库信息扫描");
            return;
        }
        // 保存到入库的单标签表里，等待上传
        labelBll.insertLabel(new SingleLabelOptionBean(rawResult, option_type, option_id));
        // The list is reloaded from storage, so the adapter shows what was actually saved.
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);

        // 设置标签数量
        setLabelCountData();
    }

    /**
     * One dialog instance is created lazily and shared by the plain notice and the delete
     * confirmation; each show call reconfigures it.
     */
    private TipsDialog tipsDialog;

    private void showIKnowTipsDialog(String warn) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", warn, true, null);
    }

    private void showDelTipsDialog(final int position, String warn) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", warn, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // position is an index into labels, already shifted past the header row by the
                // caller.
                SingleLabelOptionBean rSingleLabelOptInRepertoryBean = labels.get(position);
                labelBll.deleteLabelByLabelId(rSingleLabelOptInRepertoryBean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // Once the record has no labels left, it is set back to not-submitted and
                // reloaded, so the status line drops any old failure text.
                if (labels.size() == 0) {
                    warehouseBll.updateWarehouseNotSubmitStatusById(option_id);
                    currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    /**
     * These four header text views are found in initCustomView. Fields 1, 3 and 4 show the
     * description, the label count and the status; field 2 is hidden.
     */
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;

    // 开始初始化数据
    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        // The header must be inflated and bound before the count and status setters below write to
        // its views.
        View view = View.inflate(context, R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("入库扫码");
        // The adapter starts with the empty initial list and is filled by refreshData after the
        // query.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);

        labels = labelBll.queryAllLabelById(option_type, currentWarehouseBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    /**
     * Reads labels.size(), so it must be called after labels is reloaded.
     */
    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData() {
        // A status of 0 shows not submitted. Any other value is treated as a failed submit and
        // shows the stored error code together with the text from ThreadReqTools.
        if (currentWarehouseBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败  " +
                    "错误码：" + currentWarehouseBean.getError_code()
                    + "\n原        因：" + ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        // An empty description is shown as a fixed placeholder rather than a blank.
        String describe = currentWarehouseBean.getDescribe();
        if (StringUtils.isEmpty(currentWarehouseBean.getDescribe())) {
            describe = "无";
        }
        tv_scanner_text_identify1.setText("描        述：" + describe);
        tv_scanner_text_identify2.setVisibility(View.GONE);
    }

    /**
     * Called at the start of start(), so every Bll exists before the first query.
     */
    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    /**
     * 检查视图和上下文是否可用，可用返回true，否者false
     */
    @Override
    public boolean checkViewAvailable() {
        // Every public entry point and handler branch checks this first and returns quietly when
        // it is false.
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        // Hands mHandler to whoever sends scan and network results back to this presenter.
        return mHandler;
    }

    // 点击扫码按钮
    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }

        sView.readQRCode();
    }

    @Override
    public void backClick() {
    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Upload stops at the first failed check, in this order: no device config, then no labels,
        // then no network, where a network-settings dialog opens instead of a toast.
        if (configBll.queryConfigByHandsetMode(currentHansetVersion) == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的入库单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // 显示正在加载
        showProgressDialog("提示", "正在提交入库信息，请稍后……");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onItemClickLinstener(int positon) {
        // 第0项是头部视图
        if (positon > 0) {
            // Row 0 of the list is the header, so clicking row 3 deletes labels.get(2).
            showDelTipsDialog(positon - 1,
                    "确认删除入库标签：\n"
                            + labels.get(positon - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int positon) {

    }

    private ProgressDialog bProgressDialog = null;

    /**
     * Exceptions from dismissal are caught and dropped, so the message branches that call this go
     * on to show their toast.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // Passes the current dialog in and keeps whatever is returned as the dialog to dismiss
        // later.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that created the presenter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Messages 10 and 13 are handled the same way: msg.obj holds the scanned text and
                // goes through the full scannerSuccess checks.
                case 10: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // 扫码结果
                    scannerSuccess(msg.obj.toString());
                }
                break;
                // Failure branches 2, 1 and 9 each close the progress dialog before showing their
                // toast.
                case 13: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // 扫码结果
                    scannerSuccess(msg.obj.toString());
                }
                break;
                case 2: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                }
                break;
                case 1: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                }
                break;
                case 9: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // 服务器没有反馈
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                }
                break;
                case 12: {
                    if (checkViewAvailable()) {
                        // 取消扫描
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                }
                break;
                case 11: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // 上传结果
                    dismissProgress();
                    ProtStatusResBean protStatusResBean = (ProtStatusResBean) msg.obj;
                    // A result of 0 closes the page. Any other result reloads the record from
                    // storage and redraws the status line with its error code.
                    if (protStatusResBean.getResult() == 0) { // 提交成功
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else { // 提交失败
                        // 重新查询入库单以获取提交失败的状态
                        currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                        // 设置状态
                        setLabelStatusData();
                    }
                }
                break;
                case 7: // 显示Toast消息
                {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String msgWarn = msg.obj.toString();
                    // msg.arg1 is added directly after the text in msg.obj; the progress dialog is
                    // closed first.
                    sView.showMsgToast(msgWarn + msg.arg1, Toast.LENGTH_SHORT);
                }
                break;
                default:
                    break;
            }
        }
    };
}
