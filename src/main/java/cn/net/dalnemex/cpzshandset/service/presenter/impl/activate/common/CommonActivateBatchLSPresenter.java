/*
 * Drives a batch-activation screen where the user scans or types a start and end label, and the
 * range is checked, then saved locally or uploaded. The constructor reads an ActivateBean from the
 * Intent and calls start(), which creates the data helpers, fills four info lines, restores any
 * stored range and attaches text watchers. Scans reach mHandler as message 10 or 13 and go to
 * scannerRecuess, which fills whichever field the last scan button chose. Both scans and typing
 * run checkLabelStatus, which keeps currentBatchBean in step with valid input and turns the save
 * and upload buttons on or off. uploadClick stores the batch, runs a submit thread on a pool, and
 * handles that thread's reply as message 11.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common;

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
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

public class CommonActivateBatchLSPresenter extends BatchLabelScannerConstactImpl {
    private final BatchLabelScannerConstact.View bView;
    private Context context;

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    /**
     * Holds the last range that passed checkLabelStatus. Save and upload read start and end from
     * here, not from the text fields, and it is only overwritten when a new range is valid.
     */
    private Prot20002ReqBatchBean currentBatchBean;
    /**
     * Snapshot of the field text, taken when an upload reply has a nonzero result. saveClick
     * compares it with currentBatchBean to tell whether the range on screen is the one already
     * stored.
     */
    private Prot20002ReqBatchBean uploadBean;
    /**
     * Stays 0 until a scan button is pressed. A scan that arrives while it is 0 is validated but
     * not written to either field.
     */
    private int currentScannerType = 0;
    private final int START_LABEL = 1;
    private final int END_LABEL = 2;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    /**
     * Together with option_id, this value keys this screen's rows in every BatchLabelBll query and
     * insert below.
     */
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();
    private int other_option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();
    private int option_id;

    private BatchLabelBll batchLabelBll;
    private ProductBll productBll;
    private ActivateBll activateBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private ActivateBean currentActivateBean;
    private ActivateWithPackBll packBll;

    private ProgressDialog bProgressDialog = null;

    private TextWatcher startTW;
    private TextWatcher endTW;

    /**
     * Set true only when an upload reply carries a nonzero result. Until then, saveClick always
     * inserts.
     */
    private boolean hasUpload = false;

    /**
     * The Intent must carry a Serializable "currentActivateBean"; its id becomes option_id.
     * start() runs last because it reads both of these.
     */
    public CommonActivateBatchLSPresenter(BatchLabelScannerConstact.View bView, Context context, Intent intent) {
        this.bView = bView;
        this.context = context;
        currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();
        start();
    }

    /**
     * 扫描成功回调
     *
     * @param barcode 扫描到的条形码
     */
    private void scannerRecuess(String barcode) {
        // A scanned label must be non-empty, all digits and exactly 16 characters long. Typed
        // labels may also be 22 characters, because checkLabelStatus accepts both lengths.
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + barcode);
        bView.vibrate(100);
        if (StringUtils.isEmpty(barcode)) {
            bView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(barcode)) {
            bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if (barcode.length() != 16) {
            bView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + barcode.length(), Toast.LENGTH_SHORT);
            return;
        }
        // The field's watcher is detached while the scanned text is set, so the range check runs
        // once, explicitly, rather than also through afterTextChanged. The watcher is then
        // re-attached for later typing.
        if (currentScannerType == START_LABEL) {
            bView.removeStratTextChangedListener(startTW);
            bView.setStartLabel(barcode);
            checkLabelStatus();
            bView.addStartTextChangedListener(startTW);
        } else if (currentScannerType == END_LABEL) {
            bView.removeEndTextChangedListener(endTW);
            bView.setEndLabel(barcode);
            checkLabelStatus();
            bView.addEndTextChangedListener(endTW);
        }

    }

    /**
     * 检查标签段合法情况
     */
    private boolean checkLabelStatus() {
        String startLabel = bView.getStartLabel();
        String endLabel = bView.getEndLabel();
        if (!StringUtils.isEmpty(startLabel) && !StringUtils.isEmpty(endLabel)) {
            if (!StringUtils.isNumber(startLabel) || (startLabel.length() != 16 && startLabel.length() != 22)) {
                bView.showMsgToast("起始标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
                setBtnEnable(false);
                setLabelCountDataByInput(0);
                return false;
            } else {
                if (!StringUtils.isNumber(endLabel) || (endLabel.length() != 16 && endLabel.length() != 22)) {
                    bView.showMsgToast("结束标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
                    setBtnEnable(false);
                    setLabelCountDataByInput(0);
                    return false;
                } else {
                    // 去掉末四位后求得差值
                    long start = labelBlock(startLabel);
                    long end = labelBlock(endLabel);
                    long result = end - start + 1;
                    // An oversized range shows 50000 as the count rather than the real difference.
                    if (result > 50000) {
                        setLabelCountDataByInput(50000);
                        bView.showMsgToast("批量激活数目不能超过五万条", Toast.LENGTH_SHORT);
                        setBtnEnable(false);
                        return false;
                    } else if (result <= 0 || result > 50000) {
                        setLabelCountDataByInput(0);
                        bView.showMsgToast("结束标签不能小于起始标签", Toast.LENGTH_SHORT);
                        setBtnEnable(false);
                        return false;
                    } else {
                        setBtnEnable(true);
                        setLabelCountDataByInput((int) result);
                        // The bean is only updated on success, so a later invalid edit leaves it
                        // holding the previous valid range while the buttons are off.
                        currentBatchBean.setStart(startLabel);
                        currentBatchBean.setEnd(endLabel);
                        return true;
                    }
                }
            }
        } else {
            setLabelCountDataByInput(0);
            setBtnEnable(false);
            return false;
        }
    }

    /**
     * Precondition: the label is all digits and longer than four characters, otherwise substring
     * or Long.parseLong throws. A 22-digit label leaves 18 digits, which still fits in a long.
     */
    private long labelBlock(String label) {
        return Long.parseLong(label.substring(0, label.length() - 4));
    }

    /**
     * Save and upload are always enabled or disabled together.
     */
    private void setBtnEnable(boolean isEnable) {
        bView.setBtnSaveEnable(isEnable);
        bView.setBtnUploadEnable(isEnable);
    }

    /**
     * init() must run first, because the info views, the data helpers and the watchers used below
     * are all created there.
     */
    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        // 初始化自定义布局
        View customView = LayoutInflater.from(context)
                .inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);
        bView.addCustomDisplayView(customView);
        bView.setPageTitle("批量激活");
        bView.setMoreOptionStr("上传");
        // 设置自定义布局内容
        Product product = productBll.queryProductById(currentActivateBean.getProduct_id());
        // The product lookup result is used without a null check, so the product id must exist in
        // the local table.
        tv_scanner_text_identify1.setText("产品名称：" + product.getName());
        String productDate = StringUtils.isEmpty(currentActivateBean.getProduct_date()) ? "无" : currentActivateBean.getProduct_date();
        tv_scanner_text_identify2.setText("生产日期：" + productDate);

        // The stored fields are set before the watchers are attached on the last lines, so
        // restoring them does not trigger checkLabelStatus. The stored values are parsed without
        // the digit and length checks.
        currentBatchBean = batchLabelBll.queryBatchBeanById(option_type, option_id);
        if (currentBatchBean != null) {
            bView.setStartLabel(currentBatchBean.getStart());
            bView.setEndLabel(currentBatchBean.getEnd());
            // 去掉末四位后求得差值
            long start = labelBlock(currentBatchBean.getStart());
            long end = labelBlock(currentBatchBean.getEnd());
            // If the restored range gives a count of 0 or less, the buttons are not touched here.
            int result = (int) (end - start) + 1;
            if (result > 0) {
                setBtnEnable(true);
            }
        } else {
            currentBatchBean = new Prot20002ReqBatchBean();
            setBtnEnable(false);
        }
        // On open, the count line shows the number of stored rows, not a count computed from the
        // fields.
        setLabelCountDataBySql();
        setLabelStatusData();
        bView.addStartTextChangedListener(startTW);
        bView.addEndTextChangedListener(endTW);
    }

    /**
     * Shows the row count stored for this option_type and option_id.
     */
    private void setLabelCountDataBySql() {
        tv_scanner_text_identify3.setText("标签数量：" + batchLabelBll.queryBatchCountById(option_type, option_id));
    }

    private void setLabelCountDataByInput(int result) {
        tv_scanner_text_identify3.setText("标签数量：" + result);
    }

    /**
     * Status 0 shows "not submitted". Any other status shows the stored error code and its message
     * from ThreadReqTools.
     */
    private void setLabelStatusData() {
        if (currentActivateBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状态：提交失败  错误码：" + currentActivateBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentActivateBean.getError_code()));
        }
    }

    /**
     * 初始化相关数据
     */
    private void init() {
        batchLabelBll = new BatchLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll = new ActivateWithPackBll(context);

        // 初始化标签输入框
        startTW = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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

    private void initCustomView(View customView) {
        tv_scanner_text_identify1 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify4);
    }

    /**
     * 关闭请求进度框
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
     * 显示请求的等待进度框
     */
    protected void showProgressDialog(String title, String msg) {
        // The previous dialog is passed in, and the returned one is kept, so that dismissProgress
        // closes the dialog currently shown.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    @Override
    public boolean checkViewAvailable() {
        if (bView != null && context != null) {
            return true;
        }
        return false;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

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
        if (!checkLabelStatus()) {
            return;
        }
        if (currentBatchBean != null && batchLabelBll != null) {
            if (packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(), currentBatchBean.getEnd())) {
                bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传", Toast.LENGTH_SHORT);
                return;
            }
            if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
                bView.showMsgToast("该标签段中包含其他本地列表中未上传的标签，请修改后上传", Toast.LENGTH_SHORT);
                return;
            } else {
                showProgressDialog("提示", "正在提交激活信息，请稍后……");
                // 批量插入数据库
                batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
                // 发送线程上传
                long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                // mHandler is passed in, so the thread's messages are handled in handleMessage
                // below on the handler's thread.
                ThreadPoolManager.getThreadPool().execute(
                        new CommonSubmitSingleBatchActivateThread(mHandler, handsetId
                                , activateBll, batchLabelBll, uploadStatusBll, currentActivateBean, currentBatchBean));
            }
        }
    }

    @Override
    public void saveClick() {
        if (!checkViewAvailable()) {
            return;
        }
        if (hasUpload && uploadBean != null && currentBatchBean != null &&
                uploadBean.getStart().equals(currentBatchBean.getStart()) && uploadBean.getEnd().equals(currentBatchBean.getEnd())) {
            bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
            bView.finishPage();
            return;
        }
        if (currentBatchBean != null && batchLabelBll != null) {
            if (packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(), currentBatchBean.getEnd())) {
                bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传", Toast.LENGTH_SHORT);
                return;
            }
            if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
                bView.showMsgToast("该标签段中包含其他本地列表中未上传的标签", Toast.LENGTH_SHORT);
                return;
            } else {
                // 保存到数据库
                batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
                // 修改到数据库
                activateBll.updateActivateNotSubmitStatusById(option_id);
                bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
                bView.finishPage();
            }
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void backClick() {
    }

    /**
     * Created with no Looper argument, so messages are handled on the thread that built the
     * presenter. Codes 2, 1, 9 and 7 close the progress dialog and show a toast. Codes 10 and 13
     * carry a barcode, 11 carries the upload reply and 12 means the scan was cancelled.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:// 请求超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 9:// 服务器没有反馈
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 7:// 显示返回的提示信息
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The toast text is the message object's text followed by arg1, written out as
                    // a number.
                    String string = msg.obj.toString() + msg.arg1;
                    bView.showMsgToast(string, Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13: // 接收扫描到的标签
                    scannerRecuess(msg.obj.toString());
                    break;
                case 11:// 上传结果
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // Result 0 closes the page. Any other result keeps the page open, records the
                    // field text as uploadBean for saveClick, and reloads the activate record so
                    // the status line shows its stored error code.
                    ProtStatusResBean protBean = (ProtStatusResBean) msg.obj;
                    if (protBean.getResult() == 0) {
                        bView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        bView.finishPage();
                    } else {
                        hasUpload = true;
                        String start = bView.getStartLabel();
                        String end = bView.getEndLabel();
                        uploadBean = new Prot20002ReqBatchBean();
                        uploadBean.setStart(start);
                        uploadBean.setEnd(end);
                        currentActivateBean = activateBll.queryActivateBeanById(option_id);
                        setLabelStatusData();
                    }
                    break;
                case 12:// 取消扫描
                    // A cancelled scan leaves currentScannerType unchanged, so the next scan still
                    // fills the same field.
                    if (checkViewAvailable()) {
                        bView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }

    };

}
