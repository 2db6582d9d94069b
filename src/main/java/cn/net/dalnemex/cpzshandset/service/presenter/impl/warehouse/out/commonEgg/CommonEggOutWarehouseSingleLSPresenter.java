/*
 * Lets a handset user scan single egg labels into one outbound-warehouse record, store them,
 * delete them and start an upload. The constructor reads the record bean from the intent and calls
 * start. start builds the storage helpers, fills a header with description, sales area, label
 * count and status, and loads the stored labels for this operation type and record id. Scans reach
 * scannerSuccess directly or through handler messages 10 and 13, are validated and inserted, and
 * then the list is re-read from storage. uploadClick only checks preconditions and shows a
 * progress dialog; the handler's result messages dismiss it and report the outcome.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonEgg;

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
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 鸡蛋出库表单交互Presenter<br>
 */
public class CommonEggOutWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {

    /**
     * View callbacks; every entry point first checks this and the context for null through
     * checkViewAvailable.
     */
    private final SingleLabelScannerConstact.View sView;
    private SingleLabelBll labelBll;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private SingleLabelAdapter adapter;
    /**
     * Cached list of stored labels for option_type and option_id; after each insert or delete it
     * is replaced by a fresh query rather than edited, so adapter positions always index into it.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();
    private Context context;
    private TipsDialog tipsDialog;
    private WarehouseBean currentWarehouseBean;
    /**
     * Id of the current outbound record, taken from the intent bean; with option_type it keys
     * every label query, insert and status update.
     */
    private int option_id;
    private WarehouseBll warehouseBll;
    /**
     * Handset mode whose device configuration must exist before uploadClick goes on.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private ConfigBll configBll;
    private int option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption();
    /**
     * Handed back to DialogUtils on each show, and the returned dialog is kept so dismissProgress
     * can close it.
     */
    private ProgressDialog bProgressDialog = null;
    private CityBll cityBll;

    /**
     * The intent must carry a serializable "currentWarehouseBean" extra, or getId throws a
     * NullPointerException; start runs last because it needs context and the bean already set.
     */
    public CommonEggOutWarehouseSingleLSPresenter(SingleLabelScannerConstact.View v, Context context, Intent intent) {
        super(v, context);
        this.sView = v;
        this.context = context;
        currentWarehouseBean = (WarehouseBean) intent.getSerializableExtra("currentWarehouseBean");
        option_id = currentWarehouseBean.getId();
        start();
    }


    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void scannerSuccess(String message) {
        // Stop when the view or context is gone, before anything is logged or stored.
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + message);
        // The base-class handling runs before validation, so it also sees scans that are rejected
        // below.
        super.scannerSuccess(message);
        // Checks run in order: empty, non-numeric, then length not 16; for example a numeric
        // 15-character scan shows the illegal-label toast with 15 appended.
        if (StringUtils.isEmpty(message)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        } else if (!StringUtils.isNumber(message)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        } else if (message.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + message.length(), Toast.LENGTH_SHORT);
            return;
        } else if (labelBll.hasExistSingleLabelInAId(message, option_type, option_id)) {
            showIKnowTipsDialog("本地已经存在未上传的出库标签：\n" + message);
        } else if (labelBll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次出库列表已达到上限，请重新建立出库信息扫描");
        } else {
            // Insert, then re-read so the list and adapter follow the stored order and count.
            labelBll.insertLabel(new SingleLabelOptionBean(message, option_type, option_id));
            labels = labelBll.queryAllLabelById(option_type, option_id);
            adapter.refreshData(labels);
            setLabelCountData();
            LogUtil.d("echo", "labels：" + labels.size());
        }
    }

    /**
     * One TipsDialog is created lazily and reused for warnings and delete confirmations; it is
     * shown before its content is set.
     */
    private void showIKnowTipsDialog(String message) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", message, true, null);
    }

    /**
     * position is already an index into labels, not an adapter row.
     */
    private void showDelTipsDialog(final int position, String message) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", message, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Reads labels when the user confirms, so the index must still match the list at
                // that moment.
                SingleLabelOptionBean singleLabelOptionBean = labels.get(position);
                labelBll.deleteLabelByLabelId(singleLabelOptionBean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // When the last label is deleted the record is reset to not submitted and re-read,
                // so the status line drops any earlier failure text.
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


    @Override
    public void start() {
        // init must run before initCustomView because cityBll is used there, and initCustomView
        // must run before the count and status setters because it assigns the text views.
        if (!checkViewAvailable()) return;
        init();
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        // The top upload option is hidden here.
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("出库扫码");
        // The adapter starts with the empty initial list and is refreshed with stored labels once
        // the header and adapter are attached.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(option_type, currentWarehouseBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData() {
        // Status 0 means not submitted; any other value is shown as a failure with the stored
        // error code and the message ThreadReqTools maps it to.
        if (currentWarehouseBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败  错误码：" + currentWarehouseBean.getError_code() + "\n" +
                    "原        因：" + ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }


    private void initCustomView(View view) {
        tv_scanner_text_identify1 = view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = view.findViewById(R.id.tv_scanner_text_identify4);
        // An empty description is shown as "无".
        String describe = StringUtils.isEmpty(currentWarehouseBean.getDescribe()) ? "无" : currentWarehouseBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述：" + describe);
        City city = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        // When no city matches the sale area code the area is shown as "全国".
        String address = city == null ? "全国" : SaleAddressUtil.getAddressStrByCity(city);
        tv_scanner_text_identify2.setText("销售区域：" + address);


    }

    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    /**
     * Returns the handler whose message codes are dispatched in handleMessage below.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    /**
     * Checks in order that the device is configured for the handset mode, that at least one label
     * exists and that the network is up; only then does it show the progress dialog, and nothing
     * here sends data.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        if (configBll.queryConfigByHandsetMode(currentHansetVersion) == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (labels.size() <= 0) {
            sView.showMsgToast("当前的出库单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(context);
        if (!isNetworkConnected) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        showProgressDialog("提示", "正在提交出库信息，请稍后……");
    }

    /**
     * Any exception from closing the dialog is swallowed so result handling can go on to show its
     * toast.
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
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    @Override
    public void backClick() {

    }

    /**
     * Codes handled: 1 timeout, 2 failure, 7 custom text, 9 no server reply, 10 and 13 scanned
     * text, 11 upload status, 12 scan cancelled; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13:
                    // No view check here, since scannerSuccess makes its own.
                    scannerSuccess(msg.obj.toString());
                    break;
                case 11:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    ProtStatusResBean statusResBean = (ProtStatusResBean) msg.obj;//反馈状态对象
                    int result = statusResBean.getResult();//状态码
                    // Result 0 means success and closes the page; any other result re-reads the
                    // record so the status line shows the error code stored for it.
                    if (result == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                        setLabelStatusData();
                    }
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String message = msg.obj.toString();
                    // arg1 is appended directly to the text, so text "失败" with arg1 5 shows "失败5".
                    sView.showMsgToast(message + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 12:
                    if (checkViewAvailable())
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };


    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is skipped and the rest are shifted by one, matching the header view added in
        // start; position 1 maps to labels index 0.
        if (position > 0) {
            SingleLabelOptionBean singleLabelOptionBean = labels.get(position - 1);
            showDelTipsDialog(position - 1, "确认删除出库标签：\n" + singleLabelOptionBean.getLabel_id());
        }
    }


}
