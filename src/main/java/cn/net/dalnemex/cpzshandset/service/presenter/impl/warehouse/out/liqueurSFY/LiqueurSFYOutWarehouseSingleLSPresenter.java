/*
 * Drives the outbound-order label scanning screen for one order passed in the launching Intent.
 * The header shows the order's description, salesperson, label count and submit status, and the
 * list shows the labels stored locally for that order. Scanned codes arrive through the Handler,
 * are checked and inserted into the label store, and the list is then reloaded from the store.
 * Tapping a row asks before deleting that label. Upload checks the device config, the label count
 * and the network before showing a progress dialog; Handler codes later dismiss that dialog and
 * report the result.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueurSFY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**出库单标签扫描操作
 */

public class LiqueurSFYOutWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {

    /**
     * View driven by this presenter; checkViewAvailable requires it, and the context, to be
     * non-null before any UI work.
     */
    private final SingleLabelScannerConstact.View sView;

    private Context context;
    private WarehouseBean currentSaleBean;  // 当前出库单
    private SingleLabelBll labelBll;    // 标签管理bll类
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3,
            tv_scanner_text_identify4;
    /**
     * Replaced by a fresh store query after every insert or delete, so it mirrors the stored
     * labels for this order.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>(); // 扫描的标签
    private SingleLabelAdapter adapter;     // 标签适配器

    private WarehouseBll saleBll;           // 出库业务bll
    /**
     * Device mode used by uploadClick to look up the handset configuration.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;   // 白酒
    /**
     * Order id, which together with option_type keys every label query, insert and limit check to
     * this order.
     */
    private int option_id;                  // 业务id
    private int option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption();          // 出库

    private ConfigBll configBll;        // 设备管理bll类
    private UserLoginBll loginBll;      // 用户管理bll
    /**
     * Created lazily by showProgressDialog and handed back to DialogUtils on later calls.
     */
    private ProgressDialog bProgressDialog = null;
    /**
     * Shared by all three dialog helpers and created on first use, so only one tips dialog
     * instance exists per presenter.
     */
    private TipsDialog tipsDialog;      // 对话框


    /**
     * Reads the order from the "currentSalesBean" extra; if the extra is missing, currentSaleBean
     * is null and getId throws a NullPointerException.
     */
    public LiqueurSFYOutWarehouseSingleLSPresenter(SingleLabelScannerConstact.View view
            , Context context, Intent intent) {

        super(view, context);
        this.sView = view;
        this.context = context;

        this.currentSaleBean = (WarehouseBean) intent.getSerializableExtra("currentSalesBean");
        LogUtil.d("echo", "currentSaleBean:" + currentSaleBean);
        this.option_id = currentSaleBean.getId();
        // start runs last because initCustomView and the label query both read currentSaleBean and
        // option_id.
        start();
    }

    @Override
    public void scannerSuccess(String data) {
        if (checkViewAvailable() == false) {
            return;
        }

        LogUtil.d("echo", "scannerRecuess：" + data);

        // The base class sees the raw data before any of the checks below.
        super.scannerSuccess(data);
        if (StringUtils.isEmpty(data)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(data)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // A numeric code of the wrong length is rejected with its length appended; for example,
        // "12345" shows the message followed by 5.
        if (data.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + data.length(), Toast.LENGTH_SHORT);
            return;
        }

        String label_id = data;
        // 判断这个标签是否已经在列表的，但未提交到服务器
        if (labelBll.hasExistSingleLabelInAId(label_id, option_type, option_id)) {
            showIKnowTipsDialog("本地已经存在未上传的标签：\n" + label_id);
            return;
        }
        boolean isMaxLimitCount = labelBll.isMaxLimitCount(option_type, option_id);
        if (isMaxLimitCount) {
            showIKnowTipsDialog("抱歉，本次出库列表已达到上限，请重新建立出库信息扫描");
            return;
        }

        // The label is stored first and the list re-queried, so the adapter shows the store's
        // contents and order rather than appending locally.
        labelBll.insertLabel(new SingleLabelOptionBean(label_id, option_type, option_id));
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();

        LogUtil.d("echo", "labels：" + labels.size());
    }

    /**
     * On confirm, inserts the label and reloads the list and count exactly as scannerSuccess does.
     */
    private void showOverCountTipsDialog(String labelId, String data) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", data, 0, false
                , new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        labelBll.insertLabel(new SingleLabelOptionBean(labelId, option_type, option_id));
                        labels = labelBll.queryAllLabelById(option_type, option_id);
                        adapter.refreshData(labels);
                        setLabelCountData();
                    }
                });
    }

    /**
     * Acknowledge-only warning with no confirm callback.
     */
    private void showIKnowTipsDialog(String data) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", data, true, null);
    }

    /**
     * position is already an index into labels, because the caller has removed the header offset.
     */
    private void showDelTipsDialog(int position, String data) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", data, position, false
                , new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        // The label is read from labels when the user confirms, not when the
                        // dialog opens.
                        SingleLabelOptionBean optionBean = labels.get(position);
                        labelBll.deleteLabelByLabelId(optionBean);
                        labels = labelBll.queryAllLabelById(option_type, option_id);
                        // 如果出库列表没有标签了，就改成未提交状态
                        if (labels.size() == 0) {
                            saleBll.updateWarehouseNotSubmitStatusById(option_id);
                            currentSaleBean = saleBll.queryWarehouseById(option_type, option_id);

                            setLabelStatusData();
                        }
                        adapter.refreshData(labels);
                        setLabelCountData();
                    }
                });
    }

    /**
     * Builds the header, adapter and initial list; an unavailable view skips everything, leaving
     * the Bll objects and header views unset.
     */
    @Override
    public void start() {
        if (checkViewAvailable() == false) {
            return;
        }
        // Must come first, because initCustomView needs loginBll and the label query needs
        // labelBll.
        init();
        // 自定义头部view集合
        View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);

        sView.setMoreOptionStr("上传");
        // The upload button gets its text but is hidden.
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("出库扫码");

        // The adapter starts with the initial empty list and is filled by the query below.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(customView);
        sView.setAdapter(adapter);

        labels = labelBll.queryAllLabelById(option_type, currentSaleBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        // 设置标签状态的数据
        setLabelStatusData();

    }

    // 标签扫描总量具体内容
    private void setLabelCountData() {
        // The count comes from labels, so it is correct only after the list has been reloaded.
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    // 设置标签的状态内容和错误码
    private void setLabelStatusData() {
        // Status 0 means not submitted; any other value is shown as a failure with its error code
        // and the message ThreadReqTools gives for it.
        if (currentSaleBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败 "
                    + " 错误码：" + currentSaleBean.getError_code() + "\n原        因："
                    + ThreadReqTools.getErrorMsg(currentSaleBean.getError_code()));
        }
    }

    private void initCustomView(View customView) {
        tv_scanner_text_identify1 = customView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = customView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = customView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = customView.findViewById(R.id.tv_scanner_text_identify4);

        // An empty description is shown as "无".
        String describe = StringUtils.isEmpty(currentSaleBean.getDescribe()) ?
                "无" : currentSaleBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述：" + describe);
        // If no user is found for the order's sales account, the salesperson shows as blank.
        ResponsibleUserInfoBean userInfoBean = loginBll.queryUserInfoByAccount(currentSaleBean.getTo_sale_user_account());
        String userInfoName = userInfoBean == null ? "" : userInfoBean.getUsername();
        tv_scanner_text_identify2.setText("销售人员：" + userInfoName);
    }

    private void init() {
        // 初始化标签bll类
        labelBll = new SingleLabelBll(context);
        // 初始化出库，入库，处理bll类
        saleBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        loginBll = new UserLoginBll(context);
    }


    /**
     * Created while the constructor runs, so it uses that thread's Looper. Codes 10 and 13 carry
     * scan text. Codes 1, 2, 7 and 9 are request errors. Code 11 carries the upload result and 12
     * is a cancelled scan.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Scan codes skip the availability check here because scannerSuccess performs it
                // itself.
                case 10:
                case 13:
                    // 扫描得到的标签数据
                    scannerSuccess(msg.obj.toString());
                    break;
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String errorStr = msg.obj.toString();
                    // The error text is shown with msg.arg1 appended directly after it.
                    sView.showMsgToast(errorStr + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 11:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean resBean = (ProtStatusResBean) msg.obj;
                    // Result 0 closes the page. Any other result re-reads the order, so its stored
                    // error code appears in the status line.
                    if (resBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);

                        sView.finishPage();
                    } else {
                        // 查询数据库
                        currentSaleBean = saleBll.queryWarehouseById(option_type, option_id);
                        // 设置状态值
                        setLabelStatusData();
                    }
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public boolean checkViewAvailable() {
        // Availability means only that both references are non-null.
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        // Exposes mHandler so scan and request results can be posted into this presenter.
        return mHandler;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void btnScannerClick() {
        if (checkViewAvailable() == false) {
            return;
        }
        sView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if (checkViewAvailable() == false) {
            return;
        }
        // 查询当前设备配置
        Object handsetConfig = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (handsetConfig == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // Relies on labels having been reloaded from the store since the last change.
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的出库单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }

        // 检查网络
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // The checks end by showing the progress dialog; Handler codes 1, 2, 7, 9 and 11 later
        // dismiss it.
        showProgressDialog("提示", "正在提交出库信息，请稍后……");
    }


    /**
     * Does nothing if no dialog was ever shown; any exception thrown while dismissing is ignored.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e1) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The existing dialog is passed in so DialogUtils can reuse it, and the result is stored
        // for dismissProgress.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    @Override
    public void backClick() {

    }

    @Override
    public void onItemClickLinstener(int position) {
        // Row 0 is the header view and is ignored; row 3, for example, maps to labels index 2.
        if (position > 0) {
            showDelTipsDialog(position - 1, "确认删除标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }
}
