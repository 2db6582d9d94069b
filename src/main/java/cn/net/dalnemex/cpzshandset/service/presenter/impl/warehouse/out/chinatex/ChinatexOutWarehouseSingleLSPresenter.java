/*
 * Drives the outbound scanning screen for one delivery order, which is read from the launching
 * Intent. The constructor stores the order and calls start, which creates the data helpers, fills
 * a header view and loads the labels already saved for that order. Scanned codes arrive through
 * the Handler and go to scannerSuccess, which validates them, saves each new label and reloads the
 * list from storage. The labels list is shared by scanning, delete-on-click and the upload checks,
 * and after every insert or delete it is replaced by a fresh query rather than edited in place.
 * Upload only runs its checks and shows a progress dialog; results come back as Handler messages.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.chinatex;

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
import cn.net.dalnemex.cpzshandset.bean.City;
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
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 中国纺织单通道出库标签扫描业务处理类
 */
public class ChinatexOutWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {
    /**
     * Kept here as well as passed to super; each public entry point first confirms it and context
     * are non-null through checkViewAvailable.
     */
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private SingleLabelBll labelBll;
    private WarehouseBll warehouseBll;
    private CityBll cityBll;
    /**
     * 拿上一次缓存在配置表的配置id
     */
    private ConfigBll configBll;
    private SingleLabelAdapter adapter;
    /**
     * Starts empty so the adapter built in start has a list to wrap; afterwards it always holds
     * the latest query result for option_type and option_id.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3, tv_scanner_text_identify4;
    /**
     * 单通道手持机版本
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE;
    /**
     * 操作id:对应出库单的id
     */
    private int option_id;
    /**
     * 操作类型:出库操作
     */
    private int option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption();
    private ProgressDialog bProgressDialog = null;
    private WarehouseBean currentWarehouseBean;
    private TipsDialog tipsDialog;

    /**
     * Requires the Intent to carry a serializable "currentWarehouseBean". Because start runs here,
     * the helpers, header and list are all ready once construction returns.
     */
    public ChinatexOutWarehouseSingleLSPresenter(final SingleLabelScannerConstact.View sView, Context context, final Intent data) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentWarehouseBean = (WarehouseBean) data.getSerializableExtra("currentWarehouseBean");
        option_id = currentWarehouseBean.getId();
        start();
    }

    @Override
    public void scannerSuccess(String qrContent) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + qrContent);
        // The base class is called before any validation, so it sees every scan, including empty
        // or invalid ones.
        super.scannerSuccess(qrContent);
        if (StringUtils.isEmpty(qrContent)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // 判断是不是合法的标签
        boolean isNumber = StringUtils.isNumber(qrContent);
        if (!isNumber) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // Checks run in order: empty, then non-numeric, then length. For example, a 15-digit
        // numeric code passes the numeric check and is rejected here with "15" appended to the
        // message.
        int length = qrContent.length();
        if ((length != 16)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + length, Toast.LENGTH_SHORT);
            return;
        }

        // Only the code and the operation type are passed, not option_id, so the check is not
        // limited to this order.
        if (labelBll.hasExistSingleLabel(qrContent, option_type)) {
            showIKnowTipsDialog("本地已经存在未上传的出库标签：\n" + qrContent);
            return;
        }
        // 判断一下当前的出库单是否已经超过了可以出库的上限数量
        if (labelBll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次出库列表已达到上限，请重新建立出库信息扫描");
            return;
        }

        // The label is saved before the list is rebuilt from storage, so the screen shows exactly
        // the stored rows for this order.
        labelBll.insertLabel(new SingleLabelOptionBean(qrContent, option_type, option_id));
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        // The plan number is stored as text and parsed on each scan. The toast fires only on an
        // exact match: with a plan of "50", it appears at the 50th label. This check does not stop
        // further scans; only isMaxLimitCount does.
        int value = Integer.parseInt(currentWarehouseBean.getPlanNumber());
        if (value == labels.size()) {
            sView.showMsgToast("已经达到计划数" + labels.size(), Toast.LENGTH_LONG);
        }
    }

    /**
     * A single TipsDialog instance is reused for both notices and delete prompts. It is shown
     * first and its content is set afterwards.
     */
    private void showIKnowTipsDialog(String tips) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", tips, true, null);
    }

    /**
     * Expects a list index that has already been shifted past the header row.
     */
    private void showDelTipsDialog(final int position, String tips) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);

        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", tips, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // The label is read from labels when the user confirms, and labels is replaced
                // after every change.
                SingleLabelOptionBean singleLabelOptionBean = labels.get(position);
                labelBll.deleteLabelByLabelId(singleLabelOptionBean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // After the last label of this order is deleted, the order is returned to the
                // not-submitted state.
                if (labels.size() == 0) {
                    // 更新出库单，标识为未提交的状态
                    warehouseBll.updateWarehouseNotSubmitStatusById(option_id);
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        // The header is inflated without a parent and added as the list's head view, so list
        // positions are offset by one.
        View ll_scanner_custom_view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(ll_scanner_custom_view);
        sView.setMoreOptionStr("上传");
        // The upload option is given its text but hidden.
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("出库扫码");
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(ll_scanner_custom_view);
        sView.setAdapter(adapter);
        // Labels saved in an earlier session for this order are reloaded, so reopening the screen
        // resumes the scan.
        List<SingleLabelOptionBean> singleLabelOptionBeans = labelBll.queryAllLabelById(option_type, currentWarehouseBean.getId());
        labels = singleLabelOptionBeans;
        adapter.refreshData(labels);
        setLabelCountData();
    }

    /**
     * Only the plan number is written here; the scanned count is not shown in this field.
     */
    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("计划数量：" + currentWarehouseBean.getPlanNumber());
    }

    private void initCustomView(View ll_scanner_custom_view) {
        tv_scanner_text_identify1 = (TextView) ll_scanner_custom_view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) ll_scanner_custom_view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) ll_scanner_custom_view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) ll_scanner_custom_view.findViewById(R.id.tv_scanner_text_identify4);
        String describe = currentWarehouseBean.getDescribe();
        describe = StringUtils.isEmpty(describe) ? "无" : describe;
        tv_scanner_text_identify1.setText("描        述：" + describe);
        City city = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        // When no city matches the sales area code, the text "全国" is shown.
        String cityStr = city == null ? "全国" : SaleAddressUtil.getAddressStrByCity(city);
        tv_scanner_text_identify2.setText("销售区域：" + cityStr);
        // 出库类型 1：托盘
        if (1 == currentWarehouseBean.getOutWarehouseType()) {
            tv_scanner_text_identify4.setText("出库类型：托盘");
        } else {
            tv_scanner_text_identify4.setText("出库类型：箱");
        }
    }

    /**
     * This must run before anything that uses the helpers, which is why start calls it first.
     */
    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.readQRCode();
    }

    /**
     * The guards run in order: handset config, then at least one label, then network. The progress
     * dialog appears only when all three pass.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // 判断当前的id是否存在
        Object config = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (config == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的出库单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        boolean connected = NetWorkUtils.isNetworkConnected(context);
        if (!connected) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        String tips = "正在提交出库信息，请稍后……";
        String title = "提示";
        showProgressDialog(title, tips);
    }

    public void dismissProgress() {
        // Any exception from dismissing is swallowed, so a dialog whose window is already gone
        // does not crash the message handling.
        if (null != bProgressDialog) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }


    protected void showProgressDialog(String title, String message) {
        // The current dialog is passed in and the returned dialog is stored, so dismissProgress
        // works on the latest one.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,
                message, context);
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that builds
     * the presenter. It dispatches on msg.what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // 请求超时
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // 请求失败
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // Shows the message object's text with arg1 appended directly after it.
                    String error = msg.obj.toString();
                    sView.showMsgToast(error + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 11:
                    // 提交结果
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean statusResBean = (ProtStatusResBean) msg.obj;
                    // A result of 0 closes the page. Any other result re-reads the order from
                    // storage under the unchanged option_id, so the header data reflects its
                    // stored state.
                    if (statusResBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        // 查询出当前的id对应的出库单
                        currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                    }
                    break;
                case 9:
                    // 扫描超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 10:
                // Both codes pass the message text to scannerSuccess, which runs its own view
                // check.
                case 13:
                    // 扫描成功
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    // 取消扫描
                    if (!checkViewAvailable()) {
                        return;
                    }
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is the header view and is ignored; for example, a click on position 3 prompts
        // to delete labels.get(2).
        if (position > 0) {
            position = position - 1;
            showDelTipsDialog(position, "确认删除出库标签：\n" + labels.get(position).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        // 长按，任何操作都不执行
    }

    @Override
    public void backClick() {
    }

    @Override
    public void onResume() {
    }
}
