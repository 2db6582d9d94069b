/*
 * Runs a screen for taking out a batch of labels for a dealer: the user scans or types a start
 * label and an end label, and the presenter checks the pair, shows how many labels the range
 * holds, and then saves the range locally or uploads it. The constructor reads the sale record
 * from the launching intent and calls start(), which builds the data helpers and text watchers,
 * fills the dealer, count and status texts, and restores any range already stored for this sale.
 * Scan results and upload outcomes arrive as messages on mHandler. checkLabelStatus is the shared
 * gate that copies a valid range into currentBatchBean, so uploadClick and saveClick rely on it
 * having run.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.DealerOutBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.BatchLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleBatchDealerOutThread;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

public class CommonDealerOutBatchLSPresenter extends BatchLabelScannerConstactImpl {
    private BatchLabelBll batchLabelBll;
    private SheepDealerBll dealerBll;
    private DealerOutBll bll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private TipsDialog tipsDialog;
    /**
     * Range being edited; start() either loads it from the local store or creates an empty one,
     * and checkLabelStatus writes the start and end into it only when they pass validation.
     */
    private Prot20002ReqBatchBean currentBatchBean;
    /**
     * Snapshot of the range on screen when an upload came back with a non-zero result; saveClick
     * compares it with currentBatchBean.
     */
    private Prot20002ReqBatchBean uploadBean;
    private TextWatcher startTW;
    private TextWatcher endTW;
    /**
     * Which field the next scan result fills, set by the two scanner-button handlers; while it is
     * 0 a valid scan is ignored.
     */
    private int currentScannerType = 0;
    private final int START_LABEL = 1;
    private final int END_LABEL = 2;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    private int option_type = HandsetOperation.OPERATION_DEALER_OUT_CONSTANT.getOption();
    /**
     * Reused between calls so dismissProgress can close the dialog that showProgressDialog opened.
     */
    private ProgressDialog bProgressDialog = null;
    private SaleBean currentSaleBean;
    private int option_id;
    /**
     * Set only after a failed upload, whose range uploadClick had already inserted locally.
     */
    private boolean hasUpload = false;

    private final BatchLabelScannerConstact.View bView;
    private Context context;

    /**
     * The intent must carry a SaleBean under "currentSalesBean", because its id is read at once.
     * Field initializers such as mHandler run before this body, so start() can already use them.
     */
    public CommonDealerOutBatchLSPresenter(BatchLabelScannerConstact.View v, Context context, Intent intent) {
        this.bView = v;
        this.context = context;
        this.currentSaleBean = (SaleBean) intent
                .getSerializableExtra("currentSalesBean");
        this.option_id = this.currentSaleBean.getId();
        start();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void backClick() {

    }

    /**
     * Handles both scanner results and results from the submit thread; codes 1, 2, 7, 9 and 11
     * first close the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 12://停止扫码
                    if (checkViewAvailable()) {
                        bView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                case 10://扫描成功
                // Code 13 takes the same path as a successful scan, with the label text in
                // msg.obj.
                case 13:
                    String labelCodeStr = msg.obj.toString();
                    scannerRecuess(labelCodeStr);
                    break;
                case 11://成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    ProtStatusResBean sBean = (ProtStatusResBean) msg.obj;
                    int status = sBean.getResult();
                    if (status == 0) {//上传成功
                        bView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        bView.finishPage();
                    } else {//上传失败
                        // Records the labels sent with this failed upload and reloads the sale
                        // from the database so the status line can show the error code stored for
                        // it.
                        hasUpload = true;
                        String bStartLable = bView.getStartLabel();
                        String bEndLabel = bView.getEndLabel();
                        uploadBean = new Prot20002ReqBatchBean();
                        uploadBean.setStart(bStartLable);
                        uploadBean.setEnd(bEndLabel);

                        currentSaleBean = bll.querySalesById(option_id);
                        setLabelStatusData();
                    }
                    break;
                case 2://失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    bView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1://超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    bView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 9://服务器错误
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    bView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 7://手持机状态错误
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String tips = msg.obj.toString();
                    // arg1 is appended directly after the text carried in obj.
                    bView.showMsgToast(tips + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks a scanned code for being non-empty, all digits and exactly 16 characters, then writes
     * it into the start or end field as chosen by currentScannerType.
     */
    private void scannerRecuess(String labelCodeStr) {
        if (!checkViewAvailable()) return;

        LogUtil.d("echo", "scannerRecuess：" + labelCodeStr);
        bView.vibrate(100);

        if (StringUtils.isEmpty(labelCodeStr)) {
            bView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(labelCodeStr)) {
            bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // Scans accept only 16 digits, while checkLabelStatus also accepts typed labels of 22
        // digits.
        if (labelCodeStr.length() != 16) {
            bView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + labelCodeStr.length(), Toast.LENGTH_SHORT);
            return;
        }
        if (currentScannerType == START_LABEL) {
            // The watcher is detached before setting the text so the change does not trigger
            // validation through afterTextChanged; checkLabelStatus is called once explicitly, and
            // the watcher is attached again for later typing.
            bView.removeStratTextChangedListener(startTW);
            bView.setStartLabel(labelCodeStr);
            checkLabelStatus();
            bView.addStartTextChangedListener(startTW);
        } else if (currentScannerType == END_LABEL) {
            bView.removeEndTextChangedListener(endTW);
            bView.setEndLabel(labelCodeStr);
            checkLabelStatus();
            bView.addEndTextChangedListener(endTW);
        }

    }

    /**
     * Returns true only when both labels are present, numeric and 16 or 22 digits long and give a
     * span of 1 to 7000; every false path disables both buttons and shows 0 or 7000 as the count,
     * and an empty field fails without a toast.
     */
    private boolean checkLabelStatus() {
        String bStartLable = bView.getStartLabel();
        String bEndLabel = bView.getEndLabel();
        if (!StringUtils.isEmpty(bStartLable) && !StringUtils.isEmpty(bEndLabel)) {
            if (!StringUtils.isNumber(bStartLable)
                    || (bStartLable.length() != 16 && bStartLable.length() != 22)) {
                //不是全数字，不属于中国追溯的合法标签
                bView.showMsgToast("起始标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
                setBtnEnable(false);
                setLabelCountDataByInput(0);
                return false;
            }
            if (!StringUtils.isNumber(bEndLabel)
                    || (bEndLabel.length() != 16 && bEndLabel.length() != 22)) {
                //不是全数字，不属于中国追溯的合法标签
                bView.showMsgToast("结束标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
                setBtnEnable(false);
                setLabelCountDataByInput(0);
                return false;
            }
            // Integer division by 10000 drops the last four digits, so the count is taken over
            // what remains: start 1234567890120000 and end 1234567890150000 give 123456789012 and
            // 123456789015, and a span of 4.
            BigInteger startBig = new BigInteger(bStartLable).divide(BigInteger.valueOf(10000));
            BigInteger endBig = new BigInteger(bEndLabel).divide(BigInteger.valueOf(10000));
            BigInteger span = endBig.subtract(startBig).add(BigInteger.ONE);
            // Capping at 7001 keeps intValue from overflowing for a huge range while still letting
            // the next check see that the count is above 7000; an end below the start gives a span
            // of zero or less, which becomes 0.
            int count = span.signum() <= 0 ? 0 : span.min(BigInteger.valueOf(7001)).intValue();
            if (count > 7000) {
                setLabelCountDataByInput(7000);
                bView.showMsgToast("批量出库数目不能超过七千条", Toast.LENGTH_SHORT);
                setBtnEnable(false);
                return false;
            }
            // Only the case count <= 0 can reach this check, meaning the end label comes before
            // the start label.
            if (count <= 0 || count > 7000) {
                setLabelCountDataByInput(0);
                bView.showMsgToast("结束标签不能小于起始标签", Toast.LENGTH_SHORT);
                setBtnEnable(false);
                return false;
            }
            setBtnEnable(true);
            setLabelCountDataByInput(count);
            // The validated labels go into the shared bean that upload and save use later.
            currentBatchBean.setStart(bStartLable);
            currentBatchBean.setEnd(bEndLabel);
            return true;
        } else {
            setLabelCountDataByInput(0);
            setBtnEnable(false);
        }
        return false;
    }

    /**
     * Save and upload are always enabled or disabled together.
     */
    private void setBtnEnable(boolean enable) {
        bView.setBtnSaveEnable(enable);
        bView.setBtnUploadEnable(enable);
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        View customDisplayView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customDisplayView);
        bView.addCustomDisplayView(customDisplayView);
        bView.setPageTitle("批量出库");
        bView.setMoreOptionStr("上传");
        DealerBean currentDealerBean = dealerBll.queryDealerById(currentSaleBean.getDealer_id());
        if (currentDealerBean != null) {
            tv_scanner_text_identify1.setText("经  销  商：" + currentDealerBean.getName());
            String prov = StringUtils.isEmpty(currentDealerBean.getProvince()) ? "" : currentDealerBean.getProvince();
            String market = StringUtils.isEmpty(currentDealerBean.getMarket()) ? "" : currentDealerBean.getMarket();
            tv_scanner_text_identify2.setText("销售区域：" + prov + "-" + market);
        } else {
            tv_scanner_text_identify1.setText("经  销  商：");
            tv_scanner_text_identify2.setText("销售区域：");
        }

        // Restores a range stored earlier for this operation type and sale id. When one exists the
        // buttons are enabled only if the end, with its last four digits dropped, is not below the
        // start.
        currentBatchBean = batchLabelBll.queryBatchBeanById(option_type, option_id);
        if (currentBatchBean != null) {
            bView.setStartLabel(currentBatchBean.getStart());
            bView.setEndLabel(currentBatchBean.getEnd());
            BigInteger startBig = new BigInteger(currentBatchBean.getStart()).divide(BigInteger.valueOf(10000));
            BigInteger endBig = new BigInteger(currentBatchBean.getEnd()).divide(BigInteger.valueOf(10000));
            if (endBig.compareTo(startBig) >= 0) {
                setBtnEnable(true);
            }
        } else {
            currentBatchBean = new Prot20002ReqBatchBean();
            setBtnEnable(false);
        }

        // The count line here shows the stored count against the sale's planned number, until the
        // first validation replaces it with the count of the range on screen.
        setLabelCountDataBySql();
        setLabelStatusData();
        // Watchers are attached only after the stored labels have been set, so restoring them does
        // not trigger validation.
        bView.addStartTextChangedListener(startTW);
        bView.addEndTextChangedListener(endTW);
    }

    /**
     * Shown as "stored count / planned number", unlike setLabelCountDataByInput, which shows only
     * the count from the range on screen.
     */
    private void setLabelCountDataBySql() {
        int count = batchLabelBll.queryBatchCountById(option_type, option_id);
        tv_scanner_text_identify3.setText("标签数量：" + count + " / " + currentSaleBean.getPlan_num());
    }

    private void setLabelCountDataByInput(int count) {
        tv_scanner_text_identify3.setText("标签数量：" + count);
    }

    private void setLabelStatusData() {
        // A sale status of 0 means not yet submitted; any other value shows the stored error code
        // and its message.
        if (currentSaleBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状态：提交失败  错误码：" + currentSaleBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentSaleBean.getError_code()));
        }
    }

    private void init() {
        this.batchLabelBll = new BatchLabelBll(context);
        this.dealerBll = new SheepDealerBll(context);
        this.bll = new DealerOutBll(context);
        this.configBll = new ConfigBll(context);
        this.uploadStatusBll = new UploadStatusBll(context);

        // Both watchers run the full validation after each edit of their field, so typed labels go
        // through the same checks as scanned ones.
        this.startTW = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!checkViewAvailable()) return;
                checkLabelStatus();
            }
        };

        this.endTW = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!checkViewAvailable()) {
                    return;
                }
                checkLabelStatus();
            }
        };
    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
    }

    /**
     * Any exception while closing is swallowed, so a handler message arriving after the dialog is
     * gone does not crash the screen.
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
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,
                msg, context);
    }

    /**
     * Checks only that the view and context references are non-null; it does not check the
     * screen's lifecycle state.
     */
    @Override
    public boolean checkViewAvailable() {
        if (bView == null || context == null) {
            return false;
        }
        return true;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnStartLabelScannerClick() {
        if (!checkViewAvailable()) return;
        // Marks the start field as the target before the view starts reading a code; the result
        // arrives later through mHandler.
        currentScannerType = START_LABEL;
        bView.readQRCode();
    }

    @Override
    public void btnEndLabelScannerClick() {
        if (!checkViewAvailable()) return;
        currentScannerType = END_LABEL;
        bView.readQRCode();
    }

    /**
     * Needs a configured handset id and a network connection, then a valid range that overlaps no
     * local labels not yet uploaded. It stores the range locally before starting the submit
     * thread, whose result comes back to mHandler.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        ConfigBean cBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (cBean == null) {
            bView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // Validates again instead of trusting the button state, and refreshes currentBatchBean
        // from the fields.
        if (!checkLabelStatus()) return;

        if (currentBatchBean == null || batchLabelBll == null) return;
        if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
            bView.showMsgToast("该标签段中包含本地列表中未上传的标签，请修改后上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交出库信息，请稍后……");
        // The range is stored before the request, so it stays in the local list even if the upload
        // fails.
        batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);

        String cDeviceId = cBean.getDeviceId();
        // The stored device id is decoded and then parsed as a long handset id for the request.
        String deviceId = ReadDeviceIDUtil.readScanDecrypt(cDeviceId);
        long lHandsetId = Long.parseLong(deviceId);

        ThreadPoolManager.getThreadPool().execute(
                new CommonSubmitSingleBatchDealerOutThread(mHandler, lHandsetId, bll, batchLabelBll,
                        uploadStatusBll, currentSaleBean, currentBatchBean));
    }

    @Override
    public void saveClick() {
        if (!checkViewAvailable()) return;
        // After a failed upload of the same range, uploadClick has already inserted it, so saving
        // only closes the page instead of inserting it again.
        if (hasUpload && uploadBean != null && currentBatchBean != null
                && uploadBean.getStart().equals(currentBatchBean.getStart())
                && uploadBean.getEnd().equals(currentBatchBean.getEnd())) {
            bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
            bView.finishPage();
            return;
        }
        if (currentBatchBean == null || batchLabelBll == null) return;
        // Refuses to save a range that overlaps labels stored locally and not yet uploaded.
        if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
            bView.showMsgToast("该标签段中包含本地列表中未上传的标签", Toast.LENGTH_SHORT);
            return;
        } else {
            batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
            // Marks the sale as not submitted after the range is stored, so the status line reads
            // as not yet submitted.
            bll.updateSalesNotSubmitStatusById(option_id);
            bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
            bView.finishPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
