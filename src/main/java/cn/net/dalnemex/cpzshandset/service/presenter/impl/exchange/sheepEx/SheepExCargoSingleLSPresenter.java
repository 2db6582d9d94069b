/*
 * Manages a single-label scanning screen for one exchange-cargo record passed in through the
 * Intent. The constructor reads that cargo and calls start(), which builds the business-layer
 * objects, inflates a header with four text views and loads the labels stored under this operation
 * type and cargo id. Each scan reaches scannerSuccess, either directly or through mHandler with
 * code 10 or 13; it is validated, written to the local store, and the list is then re-read from
 * the store. Tapping a row offers to delete that label. uploadClick checks the device
 * configuration, the label count and the network, then runs SheepExSubmitCargo on the thread pool
 * with mHandler, whose cases close the progress dialog and report the outcome.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.exchange.sheepEx;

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
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.ExchangeCargoBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ExchangeCargoBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.sheepEx.SheepExSubmitCargo;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class SheepExCargoSingleLSPresenter extends SingleLabelScannerConstactImpl {

    /**
     * Kept as its own reference alongside the one given to the base class; checkViewAvailable
     * tests it together with context.
     */
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private ExchangeCargoBll cargoBll;
    private SingleLabelBll labelBll;
    private SheepDealerBll dealerBll;
    private ConfigBll configBll;
    /**
     * Starts empty and is replaced by a fresh store query after every insert and delete, so its
     * indexes line up with the adapter rows.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private TipsDialog tipsDialog;

    private SingleLabelAdapter adapter;
    /**
     * Picks which ConfigBean row uploadClick reads the device id from.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO;
    private int option_type = HandsetOperation.OPERATION_EXCHANGE_CARGO_CONSTANT.getOption();
    /**
     * Copied from the cargo in the constructor; labels are inserted and queried with option_type
     * plus this id, so each cargo keeps its own list.
     */
    private int option_id;
    private ExchangeCargoBean currentCargo;

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private ProgressDialog bProgressDialog = null;

    /**
     * The Intent must carry an ExchangeCargoBean under "currentCargoBean", because getId is called
     * on it at once; start() runs last so the view fields exist before any scan or message
     * arrives.
     */
    public SheepExCargoSingleLSPresenter(SingleLabelScannerConstact.View mView, Context context, Intent intent) {
        super(mView, context);
        this.sView = mView;
        this.context = context;
        currentCargo = (ExchangeCargoBean) intent.getSerializableExtra("currentCargoBean");
        option_id = currentCargo.getId();
        start();
    }

    @Override
    public void backClick() {

    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }
        ConfigBean config = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (config == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }


        // The count must match exactly, not just reach a minimum: with an exchange_count of 5,
        // holding 3 labels blocks the upload.
        if (labels.size() != currentCargo.getExchange_count()) {
            sView.showMsgToast("当前的调货单还没有达到设置的数量，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交调货信息，请稍后……");

        // The stored device id is held encrypted; it is decrypted and then parsed as a long for
        // the submit task.
        String oldDeviceId = config.getDeviceId();
        oldDeviceId = ReadDeviceIDUtil.readScanDecrypt(oldDeviceId);
        long deviceId = Long.parseLong(oldDeviceId);
        // Only the label id strings are sent, in list order; the submit task receives mHandler so
        // its results come back on this presenter's handler.
        SheepExSubmitCargo cargoSubmitService = new SheepExSubmitCargo(mHandler, deviceId, cargoBll, currentCargo, getLabels(labels), null);
        ThreadPoolManager.getThreadPool().execute(cargoSubmitService);
    }

    /**
     * Maps each bean to its label id and keeps the input order.
     */
    private List<String> getLabels(List<SingleLabelOptionBean> labels) {
        List<String> strings = new ArrayList<>();
        for (SingleLabelOptionBean bean : labels) {
            strings.add(bean.getLabel_id());
        }
        return strings;
    }

    /**
     * Message codes: 10 and 13 carry scanned text, 12 is a cancelled scan, 1 is a timeout, 2 is a
     * failed request, 7 is a message with a code in arg1, 46 is a failed submit and 47 is a
     * successful one.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 46:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("提交调货信息失败", Toast.LENGTH_SHORT);
                    // Re-reads the cargo so the status line shows the status and error code held
                    // in the store after the failed submit.
                    currentCargo = cargoBll.queryExchangeCargoById(currentCargo.getId());
                    setLabelStatusData();
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String message = msg.obj.toString();
                    int code = msg.arg1;
                    // The code is appended straight after the text with no separator, so "error"
                    // with arg1 500 shows as "error500".
                    sView.showMsgToast(message + code, Toast.LENGTH_SHORT);
                    break;

                case 47:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("提交调货信息成功", Toast.LENGTH_SHORT);
                    sView.finishPage();
                    break;
            }
        }
    };

    /**
     * Checks run in this order: empty, non-numeric, length other than 16, already stored for this
     * operation type, then list full. For example, a 15-digit code is refused and the toast ends
     * in 15.
     */
    @Override
    public void scannerSuccess(String text) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + text);
        super.scannerSuccess(text);
        if (StringUtils.isEmpty(text)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (!StringUtils.isNumber(text)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }

        if (text.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + text.length(), Toast.LENGTH_SHORT);
            return;
        }

        // The duplicate check uses only the text and option_type, not option_id, so a label stored
        // under another cargo of the same operation type is also refused.
        if (labelBll.hasExistSingleLabel(text, option_type)) {
            showIKnowTipsDialog("本地已经存在未上传的调货标签：\n" + text);
            return;
        }

        // Checked before inserting; with a limit of 5 and 5 labels held, a sixth scan is refused
        // and nothing is written.
        if (labels.size() == currentCargo.getExchange_count()) {
            showIKnowTipsDialog("抱歉，本次调货列表已达到上限，请重新建立调货信息扫描");
            return;
        }
        labelBll.insertLabel(new SingleLabelOptionBean(text, option_type, option_id));
        // The list is re-queried rather than appended to, so it mirrors the store's contents and
        // order.
        labels = labelBll.queryAllLabelById(option_type,option_id);
        adapter.refreshData(labels);
        setLabelCountData();

    }

    /**
     * Both dialogs share one lazily created TipsDialog; it is shown before its content is set.
     */
    private void showIKnowTipsDialog(String text) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", text, true, null);
    }

    /**
     * Here position is already an index into labels. sureClick reads labels at the moment of
     * confirmation and deletes that entry.
     */
    private void showDelTipsDialog(int position, String text) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", text, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                SingleLabelOptionBean bean = labels.get(position);
                labelBll.deleteLabelByLabelId(bean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // When the last label is removed, the cargo is written with 0, 0 for this id and
                // re-read, and the status line is refreshed; status 0 shows as not submitted.
                if (labels.size() == 0) {
                    cargoBll.updateExchangeCargoStatusById(0,0, option_id);
                    currentCargo = cargoBll.queryExchangeCargoById(currentCargo.getId());
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.readQRCode();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    /**
     * init() must come first because every later step uses the business-layer objects. The adapter
     * is built on the empty list and then refreshed once the stored labels are loaded.
     */
    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();

        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(headView);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("单标扫码");
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(headView);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(option_type, currentCargo.getId());
        adapter.refreshData(labels);
        // Both dealers are looked up by the ids stored on the cargo, and their names fill the
        // first two header lines.
        DealerBean fromDealer = dealerBll.queryDealerById(currentCargo.getFrom_dealer_id());
        DealerBean toDealer = dealerBll.queryDealerById(currentCargo.getTo_dealer_id());
        tv_scanner_text_identify1.setText("调货来源：" + fromDealer.getName());
        tv_scanner_text_identify2.setText("调到商家：" + toDealer.getName());
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        // Shows held versus required labels, for example "标签数量：3 / 5".
        tv_scanner_text_identify3.setText("标签数量：" + labels.size() + " / " + currentCargo.getExchange_count());
    }

    private void setLabelStatusData() {
        // Status 0 means not submitted; any other status shows the stored error code and its
        // message from ThreadReqTools.
        if (currentCargo.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状态：提交失败  错误码："+currentCargo.getError_code()+"\n原因："+ThreadReqTools.getErrorMsg(currentCargo.getError_code()));
        }
    }

    private void initCustomView(View headView) {
        tv_scanner_text_identify1 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify4);
    }


    private void init() {
        labelBll = new SingleLabelBll(context);
        dealerBll = new SheepDealerBll(context);
        cargoBll = new ExchangeCargoBll(context);
        configBll = new ConfigBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Returns true only when both the view and the context are non-null; callers return early
        // otherwise.
        return sView != null && context != null;
    }


    /**
     * Does nothing if no dialog was ever shown; any exception raised while dismissing is ignored.
     */
    public void dismissProgress() {
        if (null != bProgressDialog) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String tip) {
        // The returned instance is kept so a later call can reuse it and dismissProgress can close
        // it.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, tip, context);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is the header view, so the rows are shifted by one: tapping position 3
        // targets labels index 2.
        if (position>0) {
            showDelTipsDialog(position - 1, "确认删除调货标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }
}
