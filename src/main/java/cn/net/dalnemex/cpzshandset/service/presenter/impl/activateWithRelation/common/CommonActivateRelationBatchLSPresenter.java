/*
 * Drives a batch activation screen where the user scans or types a start label and an end label,
 * checks that they form a valid range, and then either saves that range locally or uploads it. The
 * constructor reads the ActivateBean from the intent and calls start(). start() creates the
 * data-access objects, fills an info panel, restores any stored range and attaches the text
 * watchers. Scan results arrive through mHandler (what 10 or 13) and go to scannerRecuess; every
 * edit to either field runs checkLabelStatus, which enables the buttons and copies a valid range
 * into currentBatchBean. uploadClick stores that range and hands it to a pool thread that is given
 * mHandler. saveClick only stores the range and marks the activation as not submitted.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.common;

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

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.BatchLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleBatchRelationActivateThread;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

public class CommonActivateRelationBatchLSPresenter extends BatchLabelScannerConstactImpl {
    private BatchLabelBll batchLabelBll;
    private ProductBll productBll;
    private ActivateWithRelationBll activateBll;
    private ConfigBll configBll;
    private GroupInfoBll groupInfoBll;
    private UploadStatusBll uploadStatusBll;
    private ActivateWithPackBll packBll;

    private ProgressDialog bProgressDialog;
    private TipsDialog tipsDialog;
    private ActivateBean currentActivateBean;
    private Context context;
    private final BatchLabelScannerConstact.View bView;
    /**
     * Set only by the two scan buttons and left at 0 until one is pressed; with 0, a scan result
     * passes validation but is written to neither field.
     */
    private int currentScannerType = 0;
    private final int START_LABEL = 0x1;
    private final int END_LABEL = 0x2;

    private TextWatcher startTW;
    private TextWatcher endTW;
    private TextView tv_scanner_text_identify5;
    private TextView tv_scanner_text_identify4;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify1;

    /**
     * Snapshot of the fields taken when an upload reply has a nonzero result; saveClick compares
     * it with currentBatchBean to decide whether the range still needs storing.
     */
    private Prot20002ReqBatchBean uploadBean;
    /**
     * Either the range loaded from local storage or a new empty bean; checkLabelStatus changes its
     * start and end only on its success path, so invalid input leaves the last valid range in
     * place.
     */
    private Prot20002ReqBatchBean currentBatchBean;
    private int option_id;
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption();
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

    /**
     * Becomes true only in the nonzero-result branch of message 11 and is never reset afterwards.
     */
    private boolean hasUpload = false;

    /**
     * The intent must carry an ActivateBean under the key currentActivateBean, because its id is
     * read straight away; the view must already be able to take custom views, since start() runs
     * here.
     */
    public CommonActivateRelationBatchLSPresenter(BatchLabelScannerConstact.View bView, Context context, Intent intent) {
        this.bView = bView;
        this.context = context;
        currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();
        start();
    }

    /**
     * Handles one decoded scan: it vibrates first, then rejects empty, non-numeric and
     * non-16-digit results. Typed input may also be 22 digits, because that is checked in
     * checkLabelStatus.
     */
    private void scannerRecuess(String result) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + result);
        bView.vibrate(100);
        if (StringUtils.isEmpty(result)) {
            bView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(result)) {
            bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if (result.length() != 16) {
            bView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + result.length(), Toast.LENGTH_SHORT);
            return;
        }

        // The watcher is detached while the text is set so the change does not fire
        // checkLabelStatus on its own; the range is checked once explicitly, and the watcher is
        // reattached afterwards.
        if (currentScannerType == START_LABEL) {
            bView.removeStratTextChangedListener(startTW);
            bView.setStartLabel(result);
            checkLabelStatus();
            bView.addStartTextChangedListener(startTW);
        } else if (currentScannerType == END_LABEL) {
            bView.removeEndTextChangedListener(endTW);
            bView.setEndLabel(result);
            checkLabelStatus();
            bView.addEndTextChangedListener(endTW);
        }
    }

    /**
     * Returns true only when both fields hold 16- or 22-digit numbers and the range spans 1 to
     * 7000 labels; every failure disables save and upload and shows a count of 0, or 7000 when too
     * large.
     */
    private boolean checkLabelStatus() {
        String startLabel = bView.getStartLabel();
        String endLabel = bView.getEndLabel();
        if (StringUtils.isEmpty(startLabel) || StringUtils.isEmpty(endLabel)) {
            setLabelCountDataByInput(0);
            setBtnEnable(false);
            return false;
        }
        if (!StringUtils.isNumber(startLabel) || !(startLabel.length() == 16 || startLabel.length() == 22)) {
            bView.showMsgToast("起始标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }
        if (!StringUtils.isNumber(endLabel) || !(endLabel.length() == 16 || endLabel.length() == 22)) {
            bView.showMsgToast("结束标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }

        // The last four digits are dropped before the numbers are compared, e.g. start
        // 1000000000120034 gives 100000000012 and end 1000000000150099 gives 100000000015, so
        // count is 15 - 12 + 1 = 4. An 18-digit prefix from a 22-digit label still fits in a long.
        long start = Long.parseLong(startLabel.substring(0, startLabel.length() - 4));
        long end = Long.parseLong(endLabel.substring(0, endLabel.length() - 4));
        long count = end - start + 1;
        // When the range is too large, the displayed count is capped at 7000 instead of showing
        // the real size.
        if (count > 7000) {
            setLabelCountDataByInput(7000);
            bView.showMsgToast("批量激活数目不能超过七千条", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            return false;
        } else if (count <= 0 || count > 7000) {
            setLabelCountDataByInput(0);
            bView.showMsgToast("结束标签不能小于起始标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            return false;
        } else {
            setBtnEnable(true);
            setLabelCountDataByInput((int) count);
            currentBatchBean.setStart(startLabel);
            currentBatchBean.setEnd(endLabel);
            return true;
        }
    }

    /**
     * Save and upload are always enabled or disabled together.
     */
    private void setBtnEnable(boolean isEnable) {
        bView.setBtnSaveEnable(isEnable);
        bView.setBtnUploadEnable(isEnable);
    }

    /**
     * init() must run before initCustomView, because that method uses groupInfoBll. The watchers
     * are attached last, so restoring the stored labels does not trigger checkLabelStatus or
     * overwrite the count read from storage.
     */
    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);
        bView.addCustomDisplayView(customView);

        bView.setPageTitle("套标批量激活");
        bView.setMoreOptionStr("上传");

        //##########设置显示的内容
        Product pro = productBll.queryProductById(currentActivateBean.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称：" + pro.getName());
        String date = StringUtils.isEmpty(currentActivateBean.getProduct_date()) ? "无" : currentActivateBean.getProduct_date();
        tv_scanner_text_identify2.setText("生产日期：" + date);

        // The count worked out from a stored range is used only to decide whether to enable the
        // buttons; the displayed count comes from setLabelCountDataBySql.
        currentBatchBean = batchLabelBll.queryBatchBeanById(option_type, option_id);
        if (currentBatchBean != null) {
            bView.setStartLabel(currentBatchBean.getStart());
            bView.setEndLabel(currentBatchBean.getEnd());
            Long start = Long.parseLong(currentBatchBean.getStart().substring(0, currentBatchBean.getStart().length() - 4));
            Long end = Long.parseLong(currentBatchBean.getEnd().substring(0, currentBatchBean.getEnd().length() - 4));
            int count = (int) (end - start) + 1;
            if (count > 0) {
                setBtnEnable(true);
            }
        } else {
            // A fresh bean is created so that checkLabelStatus and the click handlers always have
            // an object to set start and end on.
            currentBatchBean = new Prot20002ReqBatchBean();
            setBtnEnable(false);
        }
        setLabelCountDataBySql();
        setLabelStatusData();
        bView.addStartTextChangedListener(startTW);
        bView.addEndTextChangedListener(endTW);
    }

    /**
     * Shows the label count that local storage holds for this operation type and activation id,
     * not a count derived from the fields.
     */
    private void setLabelCountDataBySql() {
        tv_scanner_text_identify3.setText("标签数量：" + batchLabelBll.queryBatchCountById(option_type, option_id));
    }

    private void setLabelCountDataByInput(int count) {
        tv_scanner_text_identify3.setText("标签数量：" + count);
    }

    /**
     * Status 0 is shown as not submitted; any other value is shown as a failed submission, with
     * the stored error code and the message that ThreadReqTools maps to that code.
     */
    private void setLabelStatusData() {
        if (currentActivateBean.getStatus() == 0) {
            tv_scanner_text_identify5.setText("状态：未提交");
        } else {
            tv_scanner_text_identify5.setText("状态：提交失败  错误码：" + currentActivateBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentActivateBean.getError_code()));
        }
    }

    /**
     * Creates every data-access object from the same context. Both watchers behave the same way:
     * after each edit of their field they re-run the full range check.
     */
    private void init() {
        batchLabelBll = new BatchLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateWithRelationBll(context);
        configBll = new ConfigBll(context);
        groupInfoBll = new GroupInfoBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll = new ActivateWithPackBll(context);

        startTW = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!checkViewAvailable()) {
                    return;
                }
                checkLabelStatus();
            }
        };

        endTW = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!checkViewAvailable()) {
                    return;
                }
                checkLabelStatus();
            }
        };
    }

    /**
     * The group line is hidden when no group matches the activation's group id; otherwise it shows
     * the group name.
     */
    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify5 = (TextView) view.findViewById(R.id.tv_scanner_text_identify5);
        tv_scanner_text_identify5.setVisibility(View.VISIBLE);
        LiqueurGroupInfoBean groupBean = groupInfoBll.queryGroupInfoById(currentActivateBean.getGroup_number_id());
        if (groupBean == null) {
            tv_scanner_text_identify4.setVisibility(View.GONE);
        } else {
            tv_scanner_text_identify4.setText("生产班组：" + groupBean.getName());
        }
    }

    /**
     * Any exception thrown while closing the dialog is swallowed, so calling this when the dialog
     * is already gone or the screen is closing does not crash.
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
     * The existing dialog is passed in and the returned one replaces it, so dismissProgress always
     * targets the most recent dialog.
     */
    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public boolean checkViewAvailable() {
        return bView != null && context != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    /**
     * Message codes: 1 timeout, 2 failure, 7 error text in obj with the code in arg1, 9 no server
     * response, 10 and 13 a scanned string in obj, 11 a ProtStatusResBean reply, and 12 scan
     * cancelled. The no-argument Handler is bound to the looper of the thread that builds the
     * presenter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String errorMsg = msg.obj.toString();
                    int errorCode = msg.arg1;
                    bView.showMsgToast(errorMsg + errorCode, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13:
                    // There is no view check here, because scannerRecuess does its own check
                    // before touching the view.
                    scannerRecuess(msg.obj.toString());
                    break;
                case 11:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean result = (ProtStatusResBean) msg.obj;
                    // A result of 0 ends the page. Any other result records the range that was
                    // sent and reloads the activation record so the status line shows the stored
                    // error code.
                    if (result.getResult() == 0) {
                        bView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        bView.finishPage();
                    } else {
                        hasUpload = true;
                        String startStr = bView.getStartLabel();
                        String endStr = bView.getEndLabel();
                        uploadBean = new Prot20002ReqBatchBean();
                        uploadBean.setStart(startStr);
                        uploadBean.setEnd(endStr);
                        //重新查询是否上传成功
                        currentActivateBean = activateBll.queryActivateBeanById(option_id);
                        setLabelStatusData();
                    }
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        bView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * The target is set before the scanner opens, so the result that later arrives as message 10
     * or 13 fills the start field.
     */
    @Override
    public void btnStartLabelScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        currentScannerType = START_LABEL;
        bView.readQRCode();
    }

    @Override
    public void btnEndLabelScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        currentScannerType = END_LABEL;
        bView.readQRCode();
    }

    /**
     * Steps run in a fixed order: device config, network, range check (which refreshes
     * currentBatchBean), overlap with unsent local labels, local insert, then the background
     * submit. The stored device id must decrypt to a decimal number so it can be parsed as a long.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            bView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        boolean isCheckLabelOK = checkLabelStatus();
        if (!isCheckLabelOK) {
            return;
        }

        if (currentBatchBean == null || batchLabelBll == null) {
            return;
        }
        //检测包含的标签有无没有提交的
        if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
            bView.showMsgToast("该标签段中包含本地列表中未上传的标签，请修改后上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        // The range is stored before the thread starts, so it stays on the device even if the
        // request fails.
        batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        CommonSubmitSingleBatchRelationActivateThread run =
                new CommonSubmitSingleBatchRelationActivateThread(mHandler, deviceId, activateBll, batchLabelBll, uploadStatusBll, currentActivateBean, currentBatchBean);
        ThreadPoolManager.getThreadPool().execute(run);
    }

    /**
     * The range is not re-validated here; this relies on currentBatchBean holding the last valid
     * range and on the save button being disabled otherwise.
     */
    @Override
    public void saveClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // When the range that was last uploaded with a nonzero result is unchanged, the page
        // closes without inserting it again, because the upload path already stored it.
        if (hasUpload && uploadBean != null && currentBatchBean != null && uploadBean.getStart().equals(currentBatchBean.getStart()) && uploadBean.getEnd().equals(currentBatchBean.getEnd())) {
            bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
            bView.finishPage();
            return;
        }
        if (currentBatchBean == null || batchLabelBll == null) {
            return;
        }
        //检测包含的标签有无没有提交的
        if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
            bView.showMsgToast("该标签段中包含本地列表中未上传的标签", Toast.LENGTH_SHORT);
            return;
        }
        batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
        // Marks the activation as not submitted, so a range that is only saved is not shown as
        // sent.
        activateBll.updateActivateNotSubmitStatusById(option_id);
        bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
        bView.finishPage();
    }

    @Override
    public void backClick() {

    }
}
