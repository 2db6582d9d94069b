/*
 * Drives a batch-activation screen where the user sets a start and end label, by scanning or by
 * typing, checks the range, then saves it locally or uploads it. The constructor reads an
 * ActivateBean from the Intent and calls start(), which builds the data helpers, fills the info
 * panel and restores any stored range. Text watchers and scan results both go through
 * checkLabelStatus, which enables or disables Save and Upload and copies a valid range into
 * currentBatchBean. Upload stores the range and hands it to a pool thread that gets mHandler, so
 * its messages are handled there.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur;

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
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.BatchLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitSingleBatchActivateThread;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/**
 * 白酒单码批量激活
 */
public class LiqueurActivateBatchLSPresenter extends BatchLabelScannerConstactImpl {

    /**
     * Any handler case or click acts only when both context and bView are non-null; see
     * checkViewAvailable.
     */
    private Context context;

    private BatchLabelBll batchLabelBll;
    private ProductBll productBll;
    private ActivateBll activateBll;
    private ConfigBll configBll;
    private GroupInfoBll groupInfoBll;
    private UploadStatusBll uploadStatusBll;
    private  ActivateWithPackBll packBll;

    /**
     * Read from the Intent in the constructor, and reloaded from the database after a failed
     * upload so the status line shows the new error code.
     */
    private ActivateBean currentActivateBean;
    /**
     * Id of the activation record; together with option_type it keys the stored batch rows.
     */
    private int option_id;

    private TipsDialog tipsDialog;

    /**
     * Range captured after a failed upload; saveClick compares it with currentBatchBean so the
     * same range is not inserted twice.
     */
    private Prot20002ReqBatchBean uploadBean;
    /**
     * Holds the last range accepted by checkLabelStatus, or the range restored in start(); upload
     * and save both read start and end from here.
     */
    private Prot20002ReqBatchBean currentBatchBean;

    /**
     * Set by the two scan buttons before readQRCode; while it is still 0, a scan that passes
     * validation fills neither field.
     */
    private int currentScannerType = 0;
    private final int START_LABEL = 1;
    private final int END_LABEL = 2;

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private TextView tv_scanner_text_identify5;

    /**
     * Each watcher reruns checkLabelStatus after every edit of its field.
     */
    private TextWatcher startTW;
    private TextWatcher endTW;

    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;  //白酒手持机的设备模式

    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();   //获取批量激活  的标识
    private int other_option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();

    private ProgressDialog bProgressDialog = null;

    /**
     * Set only in the failed-upload branch of mHandler and read only by saveClick.
     */
    private boolean hasUpload = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * view calls made here run on that thread.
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
                    // The text in obj is shown with arg1 appended directly, with no separator
                    // between them.
                    bView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 10:
                // Codes 10 and 13 both carry the scanned text in obj and share one path.
                case 13:
                    scannerRecuess(msg.obj.toString());
                    break;
                case 11:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // Result 0 means success: the page closes and no other state changes.
                    if (((ProtStatusResBean) msg.obj).getResult() == 0) {
                        bView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        bView.finishPage();
                        break;
                    }
                    //上传失败，记录本次上传的标签段并刷新状态
                    hasUpload = true;
                    String start_label = bView.getStartLabel();
                    String end_label = bView.getEndLabel();
                    // The batch itself was already inserted by uploadClick before the thread ran;
                    // only the on-screen range is recorded here.
                    uploadBean = new Prot20002ReqBatchBean();
                    uploadBean.setStart(start_label);
                    uploadBean.setEnd(end_label);
                    // Reloading by option_id picks up the status and error code, which
                    // setLabelStatusData then shows.
                    currentActivateBean = activateBll.queryActivateBeanById(option_id);
                    setLabelStatusData();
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

    private final BatchLabelScannerConstact.View bView;

    public LiqueurActivateBatchLSPresenter(BatchLabelScannerConstact.View bView, Context context, Intent intent) {
        this.bView = bView;
        this.context = context;
        currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();
        start();
    }


    /**
     * Checks a scanned code and writes it to whichever field the last scan button chose. Scans
     * must be exactly 16 digits, which is stricter than typed input: checkLabelStatus also accepts
     * 22 digits.
     */
    private void scannerRecuess(String data) {
        if (!checkViewAvailable()) {
            return;
        }

        LogUtil.d("echo", "scannerRecuess："+data);
        // Vibration comes before validation, so every scan gives feedback even when it is
        // rejected.
        bView.vibrate(100);
        if (StringUtils.isEmpty(data)) {
            bView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(data)) {
            bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }

        if (data.length() != 16){
            bView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + data.length(), Toast.LENGTH_SHORT);
            return;
        }
        if (currentScannerType == START_LABEL) {
            // The watcher is removed while the text is set so the change does not trigger a second
            // checkLabelStatus; the check is then called once explicitly and the watcher is
            // reattached.
            bView.removeStratTextChangedListener(startTW);
            bView.setStartLabel(data);
            checkLabelStatus();
            bView.addStartTextChangedListener(startTW);
        } else if (currentScannerType == END_LABEL) {
            bView.removeEndTextChangedListener(endTW);
            bView.setEndLabel(data);
            checkLabelStatus();
            bView.addEndTextChangedListener(endTW);
        }
    }

    /**
     * Returns true only when both fields hold an ordered range of 1 to 50000 labels. As side
     * effects it updates the count line and the Save/Upload buttons and, on success,
     * currentBatchBean.
     */
    private boolean checkLabelStatus() {
        String start_label = bView.getStartLabel();
        String end_label = bView.getEndLabel();

        // An empty field sets the count to 0 and disables the buttons without a toast, so partial
        // typing shows no error.
        if (StringUtils.isEmpty(start_label) || StringUtils.isEmpty(end_label)) {
            setLabelCountDataByInput(0);
            setBtnEnable(false);

            return false;
        }

        if (!StringUtils.isNumber(start_label) || (start_label.length() !=16 && start_label.length() != 22)) {
            bView.showMsgToast("起始标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }

        if (!StringUtils.isNumber(end_label) || (end_label.length() !=16 && end_label.length() != 22)) {
            bView.showMsgToast("结束标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }
        // The last four digits are dropped and the rest compared as numbers. Example: start
        // 1234567890120001 and end 1234567890150001 give 123456789012 and 123456789015, so 15 - 12
        // + 1 = 4 labels. For 22-digit labels the 18-digit prefix still fits in a long.
        long temStartLabel = Long.parseLong(start_label.substring(0, start_label.length() - 4));
        long temEndLabel = Long.parseLong(end_label.substring(0, end_label.length() - 4));
        long differentTime = temEndLabel - temStartLabel + 1;
        //最多只能五万条
        if (differentTime > 50000) {
            // Above the limit the count line shows 50000, not the real size of the range.
            setLabelCountDataByInput(50000);
            bView.showMsgToast("批量激活数目不能超过五万条", Toast.LENGTH_SHORT);
            setBtnEnable(false);

            return false;
        }
        //结束标签小于起始标签
        if (differentTime <= 0 || differentTime > 50000) {
            setLabelCountDataByInput(0);
            bView.showMsgToast("结束标签不能小于起始标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            return false;
        }
        setBtnEnable(true);
        setLabelCountDataByInput((int) differentTime);
        // Only a valid range reaches currentBatchBean; an invalid edit leaves the previous valid
        // range in place.
        currentBatchBean.setStart(start_label);
        currentBatchBean.setEnd(end_label);

        return true;
    }

    /**
     * Save and Upload always share one enabled state.
     */
    private void setBtnEnable(boolean enble) {
        bView.setBtnSaveEnable(enble);
        bView.setBtnUploadEnable(enble);
    }


    @Override
    public boolean checkViewAvailable() {
        return bView != null && context != null;
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }

        // init must run first, because initCustomView queries groupInfoBll and the rest of start
        // uses the other helpers.
        init();

        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        bView.addCustomDisplayView(view);
        bView.setPageTitle("批量激活");
        bView.setMoreOptionStr("上传");
        Product currentProduct = productBll.queryProductById(currentActivateBean.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称：" + currentProduct.getName());

        String productDate = StringUtils.isEmpty(currentActivateBean.getProduct_date()) ? "无" : currentActivateBean.getProduct_date();
        tv_scanner_text_identify2.setText("生产日期：" + productDate);
        // Restores a range saved earlier under this option_type and option_id.
        currentBatchBean = batchLabelBll.queryBatchBeanById(option_type, option_id);
        if (currentBatchBean != null) {
            bView.setStartLabel(currentBatchBean.getStart());
            bView.setEndLabel(currentBatchBean.getEnd());
            // Dividing by 10000 drops the last four digits, as in checkLabelStatus. The buttons
            // are enabled only if the end prefix is not below the start prefix, and the count
            // shown comes from the database, not from this difference.
            long temStartLabel = Long.parseLong(currentBatchBean.getStart()) / 10000;
            long temEndLabel = Long.parseLong(currentBatchBean.getEnd()) / 10000;
            int differentTime = (int) (temEndLabel - temStartLabel) + 1;
            if (differentTime > 0) {
                setBtnEnable(true);
            }
        } else {
            // A fresh bean gives checkLabelStatus a target for setStart and setEnd.
            currentBatchBean = new Prot20002ReqBatchBean();
            setBtnEnable(false);
        }
        setLabelCountDataBySql();
        setLabelStatusData();

        // The watchers are attached only after the restored labels are set, so restoring runs no
        // checkLabelStatus and shows no toasts.
        bView.addStartTextChangedListener(startTW);
        bView.addEndTextChangedListener(endTW);
    }

    private void setLabelCountDataBySql() {
        // Counts the rows stored for this record, not the size of the range on screen.
        tv_scanner_text_identify3.setText("标签数量：" + batchLabelBll.queryBatchCountById(option_type, option_id));
    }


    private void setLabelCountDataByInput(int count) {
        tv_scanner_text_identify3.setText("标签数量：" + count);
    }

    private void setLabelStatusData() {
        // Status 0 shows not submitted; any other value shows the stored error code and its
        // message from ThreadReqTools.
        if (currentActivateBean.getStatus() == 0) {
            tv_scanner_text_identify5.setText("状态：未提交");
        } else {
            tv_scanner_text_identify5.setText("状态：提交失败  错误码：" + currentActivateBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentActivateBean.getError_code()));
        }
    }

    /**
     * Creates one helper per data area, all on the same context, then the two text watchers.
     */
    private void init() {
        batchLabelBll = new BatchLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateBll(context);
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
            public void afterTextChanged(Editable s) {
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
        tv_scanner_text_identify5 = (TextView) view.findViewById(R.id.tv_scanner_text_identify5);
        // The status line is forced visible, while the group line is hidden when no group info
        // matches the record's group number id.
        tv_scanner_text_identify5.setVisibility(View.VISIBLE);

        LiqueurGroupInfoBean bean = groupInfoBll.queryGroupInfoById(currentActivateBean.getGroup_number_id());
        if (bean == null) {
            tv_scanner_text_identify4.setVisibility(View.GONE);
        } else {
            tv_scanner_text_identify4.setText("生产班组：" + bean.getName());
        }
    }


    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void btnStartLabelScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }

        // Records which field the next scan result fills.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }

        // Checks run in order: device config, network, range validity, overlap with packing
        // labels, overlap with other local batches. Only then is the range stored and submitted.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            bView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // Rerunning the check makes currentBatchBean match the range now on screen.
        if (!checkLabelStatus()) {
            return;
        }
        if (currentBatchBean == null || batchLabelBll == null) {
            return;
        }
        // Rejects the range when packBll reports a label in it that, as the toast says, belongs to
        // production packing.
        boolean withPack = packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(),currentBatchBean.getEnd());
        if (withPack){
            bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传", Toast.LENGTH_SHORT);
            return;
        }
        // Rejects a range that overlaps another unsubmitted local batch.
        boolean hasExit = batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id);
        if (hasExit) {
            bView.showMsgToast("该标签段中包含本地列表中未上传的标签，请修改后上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        // The range is stored locally before the thread starts; after a failure it therefore
        // already exists, which saveClick relies on.
        batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
        // The stored device id goes through readScanDecrypt, and the result must be decimal digits
        // for parseLong.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitSingleBatchActivateThread(mHandler, deviceId,
                activateBll, batchLabelBll, uploadStatusBll, currentActivateBean, currentBatchBean));
    }

    /**
     * Any exception from dismissing the dialog is ignored.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 显示对话框。
     */
    protected void showProgressDialog(String title, String msg) {
        // The current dialog is passed in and the returned one kept, so dismissProgress later
        // closes the dialog that is showing.
        this.bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);

    }

    @Override
    public void saveClick() {
        if (!checkViewAvailable()) {
            return;
        }

        // After a failed upload of this same range the batch is already stored, so saving again
        // only closes the page.
        if (hasUpload) {
            if (uploadBean == null || currentBatchBean == null) {

            } else {
                if (uploadBean.getStart().equals(currentBatchBean.getStart()) &&
                        uploadBean.getEnd().equals(currentBatchBean.getEnd())) {
                    bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
                    bView.finishPage();
                    return;
                }
            }
        }
        if (currentBatchBean == null || batchLabelBll == null) {
            return;
        }
        // Applies the same two overlap checks as uploadClick, but without rerunning
        // checkLabelStatus.
        boolean withPack = packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(),currentBatchBean.getEnd());
        if (withPack){
            bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传", Toast.LENGTH_SHORT);
            return;
        }

        boolean hasExit = batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id);
        if (hasExit) {
            bView.showMsgToast("该标签段中包含其他本地列表中未上传的标签", Toast.LENGTH_SHORT);
            return;
        }
        // Stores the range and marks the activation record not submitted before closing the page.
        batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);

        activateBll.updateActivateNotSubmitStatusById(option_id);
        bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
        bView.finishPage();
    }

    @Override
    public void backClick() {
    }
}
