/*
 * Runs the batch-activation screen, where the user enters a start label and an end label by
 * scanning or typing, and then saves the range locally or uploads it. The constructor loads the
 * activation record from the Intent and calls start(), which builds the helper objects, fills the
 * info panel and restores any saved range. Scan results and upload outcomes come back as messages
 * to mHandler. Every valid edit, scanned or typed, goes through checkLabelStatus(), which writes
 * the range into the shared currentBatchBean. saveClick() and uploadClick() persist whatever that
 * bean last held.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers;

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
import cn.net.dalnemex.cpzshandset.service.thread.impl.commonfarmers.CommonFarmersSubmitSingleBatchActivateThread;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/**
 *
 * 批量激活，扫描起始标签和结束标签页
 *
 */
public class CommonFarmersActivateBatchLSPresenter extends BatchLabelScannerConstactImpl {

    private ConfigBll configBll;
    private BatchLabelBll batchLabelBll;
    private ActivateBll activateBll;
    private ActivateWithPackBll packBll;
    private ProductBll productBll;
    /**
     * currentBatchBean holds the last range that passed checkLabelStatus(). uploadBean is set only
     * after a failed upload and records the range that was sent, so saveClick() can tell whether
     * the range has changed since then.
     */
    private Prot20002ReqBatchBean uploadBean, currentBatchBean;
    private Context context;
    private ActivateBean currentActivateBean;
    /**
     * Chooses which field the next scan fills. It is not reset after a scan, so repeated scans
     * keep going to the same field. While it is still 0, scans are validated but ignored.
     */
    private int currentScannerType = 0; // 0空 1开始 2结束
    private final int START_LABEL = 0x01;
    private final int END_LABEL = 0x02;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private TextWatcher startTW, endTW;
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3, tv_scanner_text_identify4;
    private UploadStatusBll uploadStatusBll;
    /**
     * option_type together with option_id keys the stored batch record. It is used for the lookup,
     * the count, the overlap check and the insert.
     */
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();
    private int option_id;
    private int other_option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();
    private ProgressDialog bProgressDialog = null;
    /**
     * Becomes true only when the server answers with a non-zero result, and is never cleared
     * afterwards.
     */
    private boolean hasUpload = false;
    private final BatchLabelScannerConstact.View bView;
    private TipsDialog tipsDialog;

    /**
     * The Intent must carry a serializable ActivateBean under "currentActivateBean"; without it,
     * getId() throws. start() runs last because it needs bView, context and option_id already
     * assigned.
     */
    public CommonFarmersActivateBatchLSPresenter(BatchLabelScannerConstact.View bView, Context context, final Intent intent) {
        this.bView = bView;
        this.context = context;
        this.currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();

        start();
    }

    /**
     * Handles a decoded scan arriving through mHandler. A scan must be exactly 16 digits to be
     * accepted, while typed text may also be 22 digits.
     */
    private void scannerRecuess(String scannerText) {
        if (!checkViewAvailable())
            return;
        LogUtil.d("echo", "scannerRecuess：" + scannerText);

        bView.vibrate(100);

        if (StringUtils.isEmpty(scannerText)) {
            bView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // 是否数字
        if (!StringUtils.isNumber(scannerText)) {
            bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if (scannerText.length() != 16) {
            bView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + scannerText.length(), Toast.LENGTH_SHORT);
            return;
        }
        // The field's watcher is taken off before the text is set, so the change does not trigger
        // checkLabelStatus() through the watcher as well. That check is instead called once
        // directly, and then the watcher is put back.
        if (currentScannerType == START_LABEL) {// 起始扫描
            bView.removeStratTextChangedListener(startTW);
            bView.setStartLabel(scannerText);
            checkLabelStatus();
            bView.addStartTextChangedListener(startTW);
        } else if (currentScannerType == END_LABEL) {// 结束扫描
            bView.removeEndTextChangedListener(endTW);
            bView.setEndLabel(scannerText);
            checkLabelStatus();
            bView.addEndTextChangedListener(endTW);
        }
    }

    /**
     * 检查起始标签和结束标签，合法且数量在五万条以内时记录到当前批次
     *
     * @return 标签范围是否合法
     */
    private boolean checkLabelStatus() {
        // Reads both fields from the view on every call, so a scan and a typed edit are judged by
        // the same rules.
        String start = bView.getStartLabel();
        String end = bView.getEndLabel();

        // 为空不设置按钮点击效果
        if (StringUtils.isEmpty(start) || StringUtils.isEmpty(end)) {
            setLabelCountDataByInput(0);
            setBtnEnable(false);
            return false;
        }
        // 是否数字
        if (!StringUtils.isNumber(start) || (start.length() != 16)&&(start.length() != 22)) {
            bView.showMsgToast("起始标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }
        if (!StringUtils.isNumber(end) || (end.length() != 16)&&(end.length() != 22)) {
            bView.showMsgToast("结束标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }
        // Example: a count of 50001 from blockCount() means the range is over the limit. The panel
        // then shows 50000 and both buttons stay disabled.
        int count = blockCount(start, end);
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
            setBtnEnable(true);
            setLabelCountDataByInput(count);
            currentBatchBean.setStart(start);
            currentBatchBean.setEnd(end);
            return true;
        }

    }

    private void setBtnEnable(boolean enable) {
        bView.setBtnSaveEnable(enable);
        bView.setBtnUploadEnable(enable);
    }

    /**
     * Counts blocks of 10000, not single labels, by dropping the last four digits of each label.
     * Example: start 1234567890120000 gives 123456789012, end 1234567890150000 gives 123456789015,
     * and the count is 15 - 12 + 1 = 4. Results are clamped to 0..50001, so intValue() cannot
     * overflow even for 22-digit labels.
     */
    private int blockCount(String start, String end) {
        BigInteger x = new BigInteger(start).divide(BigInteger.valueOf(10000L));
        BigInteger y = new BigInteger(end).divide(BigInteger.valueOf(10000L));
        BigInteger count = y.subtract(x).add(BigInteger.ONE);
        if (count.compareTo(BigInteger.valueOf(50001L)) > 0)
            return 50001;
        if (count.signum() <= 0)
            return 0;
        return count.intValue();
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        // init() must run first, because the Bll objects and the watchers it creates are used
        // below.
        init();

        View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);
        bView.addCustomDisplayView(customView);
        bView.setPageTitle("批量激活");
        bView.setMoreOptionStr("上传");

        // The first two panel lines show the product name and the production date, with "无" when
        // the date is empty.
        Product product = productBll.queryProductById(currentActivateBean.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称：" + product.getName());
        String productDate = StringUtils.isEmpty(currentActivateBean.getProduct_date()) ? "无" : currentActivateBean.getProduct_date();
        tv_scanner_text_identify2.setText("生产日期：" + productDate);
        // Restores a previously saved range for this activation, if there is one. The labels are
        // set before the watchers are attached at the end of this method, so restoring does not
        // run checkLabelStatus().
        currentBatchBean = batchLabelBll.queryBatchBeanById(option_type, option_id);
        if (currentBatchBean != null) {
            bView.setStartLabel(currentBatchBean.getStart());
            bView.setEndLabel(currentBatchBean.getEnd());

            // Only a positive block count enables the buttons. A stored reversed range leaves them
            // at their default state.
            int count = blockCount(currentBatchBean.getStart(), currentBatchBean.getEnd());
            if (count > 0)
                setBtnEnable(true);
        } else {
            currentBatchBean = new Prot20002ReqBatchBean();
            setBtnEnable(false);
        }

        // On open, the count line shows the figure stored in the database. Later edits replace it
        // with the value computed from the input.
        setLabelCountDataBySql();
        setLabelStatusData();

        bView.addStartTextChangedListener(startTW);
        bView.addEndTextChangedListener(endTW);
    }


    /**
     * 从数据库中查询标签数目
     */
    private void setLabelCountDataBySql() {
        int count = batchLabelBll.queryBatchCountById(option_type, option_id);
        tv_scanner_text_identify3.setText("标签数量：" + count);
    }

    /**
     * 从输入根据当前标签范围计算出的标签数量
     *
     * @param count 标签数量
     */
    private void setLabelCountDataByInput(int count) {
        tv_scanner_text_identify3.setText("标签数量：" + count);
    }

    /**
     * A status of 0 shows "not submitted". Any other value shows the stored error code and the
     * message ThreadReqTools gives for it.
     */
    private void setLabelStatusData() {
        if (currentActivateBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状态：提交失败  错误码：" + currentActivateBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentActivateBean.getError_code()));
        }
    }

    private void init() {
        batchLabelBll = new BatchLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll = new ActivateWithPackBll(context);

        // Both watchers re-run the full range check after each edit, so the count line and the
        // button state follow the text as it is typed.
        startTW = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!checkViewAvailable())
                    return;
                checkLabelStatus();
            }
        };
        endTW = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!checkViewAvailable())
                    return;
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
     * Any exception from dismissing the dialog is ignored, and nothing happens when no dialog was
     * ever shown.
     */
    public void dismissProgress() {
        if (bProgressDialog != null)
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }

    }

    protected void showProgressDialog(String title, String message) {
        // The previous dialog is passed in, and the one DialogUtils returns is kept for
        // dismissProgress().
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public boolean checkViewAvailable() {
        // bView is final and set in the constructor, so this check effectively guards against a
        // null view or context passed in.
        return bView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Runs on the thread that created the presenter and receives messages by their what code. Most
     * codes dismiss the progress dialog and show a toast. Code 11 carries the upload result, 10
     * and 13 carry scanned text, and 12 reports a cancelled scan.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 11:

                    if (!checkViewAvailable())
                        return;

                    dismissProgress();
                    // 返回上传结果
                    ProtStatusResBean protStatusResBean = (ProtStatusResBean) msg.obj;
                    // A result of 0 closes the page. Any other result keeps the page open so the
                    // user can edit and retry.
                    if (protStatusResBean.getResult() == 0) {// 上传成功
                        bView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        bView.finishPage();
                    } else {// 上传失败
                        // 记录已上传的标签范围，重新读取激活记录并刷新状态
                        hasUpload = true;
                        String start1 = bView.getStartLabel();
                        String end1 = bView.getEndLabel();
                        uploadBean = new Prot20002ReqBatchBean();
                        uploadBean.setStart(start1);
                        uploadBean.setEnd(end1);
                        currentActivateBean = activateBll.queryActivateBeanById(option_id);
                        setLabelStatusData();
                    }

                    break;
                case 2:

                    if (!checkViewAvailable())
                        return;

                    dismissProgress();
                    bView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    bView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 9:

                    if (!checkViewAvailable())
                        return;
                    dismissProgress();

                    bView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // Case 7 sends the error text in obj and the code in arg1, and the toast shows
                    // the two joined together.
                    String errorMsg = msg.obj.toString();
                    int errorCode = msg.arg1;
                    bView.showMsgToast(errorMsg + errorCode, Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13:
                    scannerRecuess(msg.obj.toString());
                    break;
                case 12:
                    if (checkViewAvailable())
                        bView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 以下按钮回调
     */

    @Override
    public void btnStartLabelScannerClick() {
        if (!checkViewAvailable())
            return;
        // Sets the target field before the scanner opens, because the result arrives later through
        // mHandler and is routed by this value.
        currentScannerType = START_LABEL;
        bView.readQRCode();
    }

    @Override
    public void btnEndLabelScannerClick() {
        if (!checkViewAvailable())
            return;
        currentScannerType = END_LABEL;
        bView.readQRCode();
    }
    /**
     * Nothing is handled here; scan results reach this presenter through mHandler, not through
     * activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }


    /**
     * Checks run in this order: device config for the current handset mode, network, a fresh range
     * check, and then overlap with packing labels and with other local batches. Each failure stops
     * the upload with a toast or the network dialog.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable())
            return;


        ConfigBean currentConfigBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (currentConfigBean == null) {
            bView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        if (!checkLabelStatus())
            return;
        if (currentBatchBean == null || batchLabelBll == null)
            return;
        else {
            if (packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(), currentBatchBean.getEnd())) {
                bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传", Toast.LENGTH_SHORT);
                return;
            } else if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
                bView.showMsgToast("该标签段中包含其他本地列表中未上传的标签，请修改后上传", Toast.LENGTH_SHORT);
                return;
            }
            showProgressDialog("提示", "正在提交激活信息，请稍后……");
            // The range is written locally before the request starts, so it stays stored whatever
            // the upload outcome.
            batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
            // 请求
            long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfigBean.getDeviceId()));
            ThreadPoolManager.getThreadPool().execute(new CommonFarmersSubmitSingleBatchActivateThread(mHandler, deviceId, activateBll, batchLabelBll, uploadStatusBll, currentActivateBean, currentBatchBean));
        }
    }

    @Override
    public void backClick() {
    }

    @Override
    public void saveClick() {
        if (!checkViewAvailable())
            return;

        // If the last failed upload used this exact range, it was already inserted at upload time,
        // so the page just closes.
        if (hasUpload
                && uploadBean != null
                && currentBatchBean != null
                && uploadBean.getStart().equals(currentBatchBean.getStart())
                && uploadBean.getEnd().equals(currentBatchBean.getEnd())) {
            // 上传过，并且标签范围未更改
            bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
            bView.finishPage();
            return;
        }

        // Unlike uploadClick(), this does not re-run checkLabelStatus(). It relies on
        // currentBatchBean holding the last valid range and on the Save button being disabled
        // while the input is invalid.
        if (currentBatchBean == null || batchLabelBll == null)
            return;
        else {
            if (packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(), currentBatchBean.getEnd())) {
                bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传", Toast.LENGTH_SHORT);
                return;
            } else if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
                bView.showMsgToast("该标签段中包含其他本地列表中未上传的标签", Toast.LENGTH_SHORT);
                return;
            }
            batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);
            // After saving, the activation record is marked as not submitted, so its status reads
            // "not submitted" the next time this page opens.
            activateBll.updateActivateNotSubmitStatusById(option_id);// 保存后状态定为未提交
            bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
            bView.finishPage();
        }
    }

}
