/*
 * Runs the dealer-outbound label scanning screen for one sale record taken from the launching
 * Intent, with the view driven through SingleLabelScannerConstact.View. Scanned values are
 * checked, stored through SingleLabelBll under the pair (option_type, option_id), and re-read into
 * the cached labels list that feeds the adapter and the count line in the header. Uploading hands
 * the sale and its labels to a worker thread from ThreadPoolManager, which reports back through
 * mHandler. The constructor calls start(), which must run before any scan, delete or upload
 * because it creates the Bll objects, the adapter and the header views.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common;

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
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.DealerOutBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleDealerOutThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描标签界面的Presenter
 */

public class CommonDealerOutSingleLSPresenter extends SingleLabelScannerConstactImpl {
    private SingleLabelBll labelBll;
    private DealerOutBll saleBll;
    /**
     * Id of the current sale; together with option_type it keys every label query, insert and
     * duplicate check.
     */
    private int option_id;
    private SingleLabelAdapter adapter;
    private TipsDialog tipsDialog;
    private ConfigBll configBll;
    private Context context;
    private SaleBean currentSaleBean;
    private ProgressDialog bProgressDialog = null;
    private SheepDealerBll dealerBll;
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3, tv_scanner_text_identify4;
    /**
     * Cached copy of the stored labels; it is replaced by a fresh query after each insert, delete
     * or failed upload rather than edited in place.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    private final SingleLabelScannerConstact.View sView;
    private UploadStatusBll uploadStatusBll;
    private int option_type = HandsetOperation.OPERATION_DEALER_OUT_CONSTANT.getOption();

    public CommonDealerOutSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        // The Intent must carry a SaleBean under "currentSalesBean"; its id is read on the next
        // lines, so a missing extra fails here.
        currentSaleBean = (SaleBean) intent.getSerializableExtra("currentSalesBean");
        LogUtil.d("echo", "currentSaleBean:" + currentSaleBean);
        option_id = currentSaleBean.getId();
        // Builds the Bll objects, header and adapter now, so later callbacks can use them.
        start();
    }

    @Override
    public void scannerSuccess(String value) {
        // Every scan result, including those delivered through mHandler, passes these checks in
        // order: view present, not empty, digits only, exactly 16 characters, not already stored,
        // plan count, storage limit.
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + value);
        super.scannerSuccess(value);
        if (StringUtils.isEmpty(value)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(value)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if (value.length() != 16) {
            // The length is appended to the toast, so a 15-digit scan shows the message followed
            // by 15.
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + value.length(), Toast.LENGTH_SHORT);
            return;
        }

        // Duplicates are checked only within this sale's labels of this operation type.
        if (labelBll.hasExistSingleLabelInAId(value, option_type, option_id)) {
            showIKnowTipsDialog("本地已经存在未上传的标签：\n" + value);
            return;
        }
        // Example: with a plan number of 50 and 50 labels stored, the next valid scan opens a
        // confirmation dialog instead of being inserted.
        if (labels.size() == currentSaleBean.getPlan_num()) {
            showOverCountTipsDialog(value, "注意，本次经销商出库列表已达到预设的数量值\n点击确认插入\n取消不插入");
            return;
        }
        if (labelBll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次经销商出库列表已达到上限，请重新建立经销商出库信息扫描");
            return;
        }
        labelBll.insertLabel(new SingleLabelOptionBean(value, option_type, option_id));
        // Re-reads from storage so the list and its order match what was saved.
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo", "labels：" + labels.size());
    }

    /**
     * On confirm, inserts the pending value and refreshes the list and count exactly as the normal
     * scan path does.
     */
    private void showOverCountTipsDialog(String value, String content) {
        // One TipsDialog is created on first use and shared by all three dialog helpers; show() is
        // called before its content is set.
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setTipsView("提示", content, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                labelBll.insertLabel(new SingleLabelOptionBean(value, option_type, option_id));
                labels = labelBll.queryAllLabelById(option_type, option_id);
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    private void showIKnowTipsDialog(String content) {
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setWarnView("提示", content, true, null);
    }

    private void showDelTipsDialog(final int position, String content) {
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", content, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // position is already zero-based here because onItemClickLinstener subtracted the
                // header row.
                SingleLabelOptionBean thisBean = labels.get(position);
                labelBll.deleteLabelByLabelId(thisBean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // When the last label is removed, the sale's submit status is reset through
                // saleBll and reloaded so the status line shows the stored value.
                if (labels.size() == 0) {
                    saleBll.updateSalesNotSubmitStatusById(option_id);
                    currentSaleBean = saleBll.querySalesById(option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        init();
        // The inflated header holds the four text views that initCustomView binds and the
        // count/status methods later write to.
        View head = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(head);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("经销商出库扫码");
        // The adapter starts with the empty list and receives the stored labels from the query a
        // few lines below.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(head);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(option_type, currentSaleBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        // Shows stored count against planned count, e.g. "标签数量：12 / 50".
        tv_scanner_text_identify3.setText("标签数量：" + labels.size() + " / " + currentSaleBean.getPlan_num());
    }

    private void setLabelStatusData() {
        // Status 0 means not yet submitted; any other status is shown as a failed submit with the
        // error code and the text ThreadReqTools maps it to.
        if (currentSaleBean.getStatus() == 0)
            tv_scanner_text_identify4.setText("状        态：未提交");
        else
            tv_scanner_text_identify4.setText("状        态：提交失败  错误码：" + currentSaleBean.getError_code() + "\n原        因：" + ThreadReqTools.getErrorMsg(currentSaleBean.getError_code()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void initCustomView(View head) {
        tv_scanner_text_identify1 = (TextView) head.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) head.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) head.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) head.findViewById(R.id.tv_scanner_text_identify4);
        // The dealer is looked up by the sale's dealer id; when none is found the labels are shown
        // without values.
        DealerBean dealerBean = dealerBll.queryDealerById(currentSaleBean.getDealer_id());
        if (dealerBean != null) {
            tv_scanner_text_identify1.setText("经  销  商：" + dealerBean.getName());
            // Empty province or market is replaced by an empty string, so an empty province with
            // market X shows "-X".
            String province = !StringUtils.isEmpty(dealerBean.getProvince()) ? dealerBean.getProvince() : "";
            String market = !StringUtils.isEmpty(dealerBean.getMarket()) ? dealerBean.getMarket() : "";
            tv_scanner_text_identify2.setText("销售区域：" + province + "-" + market);
        } else {
            tv_scanner_text_identify1.setText("经  销  商：");
            tv_scanner_text_identify2.setText("销售区域：");
        }
    }

    private void init() {
        labelBll = new SingleLabelBll(context);
        saleBll = new DealerOutBll(context);
        configBll = new ConfigBll(context);
        dealerBll = new SheepDealerBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Used as the entry guard of the public callbacks and of most handler branches.
        return sView != null && context != null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }


    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        // The handset config is looked up for the universal version mode; without it no device id
        // is available and the upload stops.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的经销商出库单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }

        //1、判断网络情况
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交经销商出库信息，请稍后……");
        // The stored device id is decrypted and parsed as a long to serve as the user id;
        // parseLong throws NumberFormatException on non-numeric text.
        long userId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The worker receives mHandler and reports its outcome as messages handled below; the
        // progress dialog shown above is dismissed there.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitSingleDealerOutThread(mHandler, userId, saleBll, labelBll, uploadStatusBll, currentSaleBean, labels));
    }


    public void dismissProgress() {
        // Does nothing if no progress dialog was ever shown; any exception while dismissing is
        // ignored so message handling continues.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void backClick() {

    }

    protected void showProgressDialog(String msg, String msgContent) {
        // The previous dialog instance is passed in and the returned one is kept for
        // dismissProgress.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, msg, msgContent, context);
    }

    /**
     * A Handler built with the no-argument constructor is bound to the looper of the thread that
     * creates the presenter, so handleMessage runs there along with its view updates.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // scanned label
                case 10:
                case 13:
                    // Scans arriving as messages go through the same checks as direct calls.
                    scannerSuccess(msg.obj.toString());
                    break;
                // scan cancelled
                case 12:
                    if (checkViewAvailable())
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                // request timed out
                case 1:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                // request failed
                case 2:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                // upload result
                case 11:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    ProtStatusResBean result = (ProtStatusResBean) msg.obj;
                    // A non-zero result leaves the page open and reloads the sale and labels so
                    // the status line shows the stored error; zero means success and closes the
                    // page.
                    if (result.getResult() != 0) {
                        currentSaleBean = saleBll.querySalesById(option_id);
                        labels = labelBll.queryAllLabelById(option_type, option_id);
                        adapter.refreshData(labels);
                        setLabelStatusData();
                    } else {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    }
                    break;
                // error message with error code
                case 7:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    String errMsg = msg.obj.toString();
                    // The error text is shown with the numeric code from arg1 appended directly
                    // after it.
                    sView.showMsgToast(errMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // no response from server
                case 9:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is the header row added in start(), so it is ignored and other positions
        // shift by one: tapping position 3 offers to delete labels.get(2).
        if (position > 0) {
            showDelTipsDialog(position - 1, "确认删除标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }


}
