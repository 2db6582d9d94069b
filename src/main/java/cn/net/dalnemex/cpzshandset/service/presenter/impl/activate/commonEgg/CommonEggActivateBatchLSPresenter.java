/*
 * Drives a batch label activation screen for one activate record. It loads any range already
 * stored for that record, checks start and end labels typed or scanned in, and then either saves
 * the range locally or uploads it. Scan results and upload outcomes arrive as messages on
 * mHandler, and scan results are routed by currentScannerType, which the two scan buttons set.
 * checkLabelStatus is the shared gate: it works out the label count, toggles the save and upload
 * buttons, and copies a valid range into currentBatchBean, which save and upload then persist.
 * start() must run before any click, since it creates the bll objects and text watchers that the
 * rest uses.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg;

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
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.BatchLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleBatchActivateThread;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/**
 * 批量标签激活
 */
public class CommonEggActivateBatchLSPresenter extends BatchLabelScannerConstactImpl {
    /**
     * These values are stored in currentScannerType to say which field the next scan result fills.
     * The default 0 means neither scan button was pressed, so a scan result then fills neither
     * field.
     */
    private final int START_LABEL = 0x01;
    private final int END_LABEL = 0x02;
    private BatchLabelBll batchLabelBll;
    private ProductBll productBll;
    private TextWatcher startTW, endTW;
    private int currentScannerType = 0;

    private final BatchLabelScannerConstact.View bView;
    private Context context;
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3, tv_scanner_text_identify4;
    /**
     * Holds the range being edited. start() either loads it from the local store or creates an
     * empty one. checkLabelStatus overwrites its start and end only when the range passes
     * validation, so it can hold an older range while the text fields hold an invalid value.
     */
    private Prot20002ReqBatchBean currentBatchBean;
    private ActivateBll activateBll;
    private ConfigBll configBll;
    private ActivateWithPackBll packBll;
    private TipsDialog tipsDialog;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;//当前手持机的id值
    private ActivateBean currentActivateBean;
    /**
     * Id of the activate record passed in through the intent. Together with option_type it keys
     * the batch range stored locally.
     */
    private int option_id;
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();
    private int other_option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();
    private UploadStatusBll uploadStatusBll;
    private ProgressDialog bProgressDialog = null;
    /**
     * Set after a non-zero upload result to the range that upload covered, so saveClick can tell
     * whether the user has changed it since.
     */
    private Prot20002ReqBatchBean uploadBean;
    private boolean hasUpload = false;

    @Override
    public void btnStartLabelScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Remembered so that the scan result posted back to mHandler lands in the start field.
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

    @Override
    public void onResume() {

    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Uploading needs the configured device id, so without a stored config for this handset
        // mode the upload stops here.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(configBean == null) {
            bView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // Revalidates both fields and refreshes currentBatchBean, so the overlap checks below use
        // the range now on screen.
        if (!checkLabelStatus()) {
            return;
        }
        if (currentBatchBean != null && batchLabelBll != null) {
            // Overlap is checked against the pack-activation store and against other unsent local
            // batches. The first hit stops the upload before anything is written.
            if (packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(), currentBatchBean.getEnd())) {
                bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传", Toast.LENGTH_SHORT);
                return;
            }
            if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type,option_id)) {
                bView.showMsgToast("该标签段中包含其他本地列表中未上传的标签，请修改后上传", Toast.LENGTH_SHORT);
                return;
            }
            showProgressDialog("提示", "正在提交激活信息，请稍后……");
            // The range is written locally before the thread starts, so the record stays even if
            // the request fails. The outcome comes back to mHandler as message 11 or as one of the
            // error codes.
            batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
            // The stored device id is decoded and must parse as a long. A non-numeric result
            // throws here, after the progress dialog is already showing.
            long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
            ThreadPoolManager.getThreadPool().execute(new CommonSubmitSingleBatchActivateThread(this.mHandler, deviceId, activateBll, this.batchLabelBll, uploadStatusBll, currentActivateBean, currentBatchBean));
        }
    }

    @Override
    public void saveClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // After a failed upload the range is already in the local store. If the fields still hold
        // exactly that range, the page just closes without repeating the overlap checks or the
        // insert.
        if (hasUpload && uploadBean != null && currentBatchBean != null) {
            if (uploadBean.getStart().equals(currentBatchBean.getStart()) && (uploadBean.getEnd().equals(currentBatchBean.getEnd()))) {
                bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
                bView.finishPage();
                return;
            }
        }
        // Unlike upload, saving does not call checkLabelStatus. It relies on the save button being
        // enabled only after a valid range was copied into currentBatchBean.
        if (currentBatchBean != null && batchLabelBll != null) {
            if (packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(), currentBatchBean.getEnd())) {
                bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传", Toast.LENGTH_SHORT);
                return;
            }
            if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type,option_id)) {
                bView.showMsgToast("该标签段中包含其他本地列表中未上传的标签", Toast.LENGTH_SHORT);
                return;
            }
            batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
            // Marks the activate record as not submitted, so it waits for a later upload.
            activateBll.updateActivateNotSubmitStatusById(option_id);
            bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
            bView.finishPage();
        }
    }

    @Override
    public void backClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Expects a serializable ActivateBean under the key currentActivateBean; a missing extra fails
     * at getId. start() builds the screen at once, so the view must be ready to accept calls when
     * the presenter is constructed.
     */
    public CommonEggActivateBatchLSPresenter(BatchLabelScannerConstact.View bView, Context context, Intent intent) {
        super();
        this.bView = bView;
        this.context = context;
        this.currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        this.option_id = this.currentActivateBean.getId();
        start();
    }

    /**
     * 处理扫码返回信息
     */
    private void scannerRecuess(String scannerText) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + scannerText);
        bView.vibrate(100);
        if (StringUtils.isEmpty(scannerText)) {
            bView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(scannerText)) {
            bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // Scans must be exactly 16 digits, while labels typed into the fields may also be 22
        // digits long.
        if (scannerText.length() != 16) {
            /*扫描的标签码必须是16位*/
            bView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + scannerText.length(), Toast.LENGTH_SHORT);
            return;
        }
        // The watcher is detached while the text is set, so this change does not run
        // checkLabelStatus a second time through afterTextChanged and repeat its toasts. It is
        // attached again afterwards.
        if (currentScannerType == START_LABEL) {
            bView.removeStratTextChangedListener(startTW);
            bView.setStartLabel(scannerText);
            checkLabelStatus();
            bView.addStartTextChangedListener(startTW);
        } else if (currentScannerType == END_LABEL) {
            bView.removeEndTextChangedListener(endTW);
            bView.setEndLabel(scannerText);
            checkLabelStatus();
            bView.addEndTextChangedListener(endTW);
        }
    }

    /**
     * 判断标签号是否合法
     */
    private boolean checkLabelStatus() {
        String startLabel = bView.getStartLabel();
        String endLabel = bView.getEndLabel();
        // If either field is empty, the count shows 0 and both buttons are disabled.
        if (!StringUtils.isEmpty(startLabel)
                && !StringUtils.isEmpty(endLabel)) {
            if (!StringUtils.isNumber(startLabel)
                    || (startLabel.length() != 16 && startLabel.length() != 22)) {
                /*这里标签码须为16位或22位*/
                bView.showMsgToast("起始标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
                setBtnEnable(false);
                setLabelCountDataByInput(0);
                return false;
            }

            if (!StringUtils.isNumber(endLabel)
                    || (endLabel.length() != 16 && endLabel.length() != 22)) {
                bView.showMsgToast("结束标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
                setBtnEnable(false);
                setLabelCountDataByInput(0);
                return false;
            }

            // The last four digits are dropped and the rest are compared as numbers, so the count
            // is of label groups, not single labels. For example, start 1000000000010000 and end
            // 1000000000030000 give prefixes 100000000001 and 100000000003, so the count is 3. The
            // 18-digit prefix of a 22-digit label still fits in a long.
            long startLabelPackage = Long.parseLong(startLabel.substring(0, startLabel.length() - 4));
            long endLabelPackage = Long.parseLong(endLabel.substring(0, endLabel.length() - 4));
            long count = endLabelPackage - startLabelPackage + 1;

            // Above 50000 the count line shows the cap; zero or less means the end lies before the
            // start. In both cases the buttons are disabled and currentBatchBean keeps its
            // previous range.
            if (count > 50000) {
                setLabelCountDataByInput(50000);
                bView.showMsgToast("批量激活数目不能超过五万条", Toast.LENGTH_SHORT);
                setBtnEnable(false);
                return false;
            } else if (count <= 0 || count > 50000) {
                setLabelCountDataByInput(0);
                bView.showMsgToast("结束标签不能小于起始标签", Toast.LENGTH_SHORT);
                setBtnEnable(false);
                return false;
            } else {
                // Only this branch returns true and stores the range in currentBatchBean.
                setBtnEnable(true);
                setLabelCountDataByInput((int) count);
                currentBatchBean.setStart(startLabel);
                currentBatchBean.setEnd(endLabel);
                return true;
            }
        } else {
            setLabelCountDataByInput(0);
            setBtnEnable(false);
        }
        return false;
    }

    /**
     * 设置按钮的可用状态
     */
    private void setBtnEnable(boolean b) {
        bView.setBtnSaveEnable(b);
        bView.setBtnUploadEnable(b);
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // 初始化数据
        init();
        // 初始化显示信息--集合标签
        View customDisplayView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customDisplayView);
        bView.addCustomDisplayView(customDisplayView);
        bView.setPageTitle("批量激活");
        bView.setMoreOptionStr("上传");
        // If no product is stored for this product id, the next line fails with a null pointer.
        Product product = productBll.queryProductById(currentActivateBean
                .getProduct_id());
        tv_scanner_text_identify1.setText("产品名称：" + product.getName());
        String productDateStr = currentActivateBean.getProduct_date();
        if (StringUtils.isEmpty(productDateStr)) {
            productDateStr = "无";
        }
        tv_scanner_text_identify2.setText("生产日期：" + productDateStr);

        // 从本地读取之前保存的批量标签信息
        currentBatchBean = batchLabelBll
                .queryBatchBeanById(option_type, option_id);
        if (currentBatchBean != null) {
            bView.setStartLabel(currentBatchBean.getStart());
            bView.setEndLabel(currentBatchBean.getEnd());
            int count = 0;
            long starLabelPackage = Long.parseLong(currentBatchBean.getStart()) / 10000;
            long endLabelPackage = Long.parseLong(currentBatchBean.getEnd()) / 10000;

            count = (int) (endLabelPackage - starLabelPackage) + 1;
            if (count > 0) {
                setBtnEnable(true);
            }
        } else {
            currentBatchBean = new Prot20002ReqBatchBean();
            setBtnEnable(false);
        }
        // Here the count line shows the count held in the local store, not one worked out from the
        // fields.
        setLabelCountDataBySql();//查找数据库设置标签数量信息
        setLabelStatusData();
        // The watchers are attached only after the fields are filled, so restoring a saved range
        // does not trigger validation or its toasts.
        bView.addStartTextChangedListener(startTW);
        bView.addEndTextChangedListener(endTW);
    }

    /**
     * 设置标签数量--当标签号已经录入后
     */
    private void setLabelCountDataBySql() {
        tv_scanner_text_identify3.setText("标签数量：" + batchLabelBll.queryBatchCountById(option_type, option_id));
    }

    /**
     * 设置标签数量--通过输入确定
     */
    private void setLabelCountDataByInput(int count) {
        tv_scanner_text_identify3.setText("标签数量：" + count);
    }

    /**
     * 设置标签的上传状态--整个段 { 未提交、提交失败和错误码 }
     */
    private void setLabelStatusData() {
        // Status 0 shows not submitted. Any other status shows the stored error code and the
        // message that ThreadReqTools gives for it.
        if (currentActivateBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状态：提交失败  错误码：" + currentActivateBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentActivateBean.getError_code()));
        }
    }

    /**
     * 初始化
     */
    private void init() {
        batchLabelBll = new BatchLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll = new ActivateWithPackBll(context);
        // Both watchers revalidate after every edit, which keeps the count and the buttons in step
        // with typed text.
        startTW = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                if (!checkViewAvailable()) {
                    return;
                }
                checkLabelStatus();
            }
        };
        endTW = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                if (!checkViewAvailable()) {
                    return;
                }
                checkLabelStatus();
            }
        };
    }

    /**
     * 初始化自定义View的内容
     */
    private void initCustomView(View customView) {
        tv_scanner_text_identify1 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify4);
    }

    /**
     * Bound to the looper of the thread that constructs the presenter, so the view calls made in
     * these cases run on that thread. Both scan results and results from the upload thread arrive
     * here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes carry the scanned text in obj.
                case 10:
                case 13:
                    /** 扫描结果 */
                    scannerRecuess(msg.obj.toString());
                    break;
                case 2:
                    /** 请求失败 */
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    /** 请求超时 */
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    /** 服务器反馈发生异常 */
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The toast shows the text in obj followed by the number in arg1.
                    bView.showMsgToast(msg.obj.toString() + msg.arg1,
                            Toast.LENGTH_SHORT);
                    break;
                case 9:
                    /** 服务器没有反馈 */
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 12:
                    /** 扫描被取消 */
                    if (!checkViewAvailable()) {
                        return;
                    }
                    bView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 11:
                    /** 服务器反馈上传结果 */
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // Result 0 closes the page. Any other result keeps the page open, remembers
                    // the range on screen for saveClick, and reloads the activate record from the
                    // local store to refresh the status line.
                    if (((ProtStatusResBean) msg.obj).getResult() == 0) {
                        bView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        bView.finishPage();
                        return;
                    }
                    hasUpload = true;
                    String startLabel = bView.getStartLabel();
                    String endLabel = bView.getEndLabel();
                    uploadBean = new Prot20002ReqBatchBean();
                    uploadBean.setStart(startLabel);
                    uploadBean.setEnd(endLabel);
                    currentActivateBean = activateBll.queryActivateBeanById(option_id);
                    setLabelStatusData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Exceptions from dismissing are ignored, so a dialog whose window has already gone does not
     * crash the handler.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception localException) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The previous dialog is handed to DialogUtils along with the new texts. The returned
        // dialog replaces it so that dismissProgress can close it.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
                title, msg, context);
    }

    @Override
    public boolean checkViewAvailable() {
        // bView is final and context is set only in the constructor, so once the presenter is
        // built with non-null arguments this stays true.
        return (this.bView != null) && (this.context != null);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
}
