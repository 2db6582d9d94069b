/*
 * Runs a screen that activates a batch of set labels by range: the user scans or types a start
 * label and an end label, and the range is either saved locally or saved and then submitted on a
 * pool thread. The constructor reads the ActivateBean from the intent and calls start(), which
 * builds the business objects and text watchers, fills the info panel, and restores any saved
 * range. Scans arriving through mHandler and every text edit both end in checkLabelStatus, which
 * toggles the save and upload buttons and copies a valid range into currentBatchBean. Upload
 * outcomes also return through mHandler, and a non-zero result is remembered in hasUpload and
 * uploadBean so that saveClick can close the page without storing the range twice.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY;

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
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYSubmitSingleBatchRelationActivateThread;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/**
 * 套标批量激活 presenter
 */
public class LiqueurSFYActivateRelationBatchLSPresenter extends BatchLabelScannerConstactImpl {

    /**
     * Used to inflate the panel, check the network and build every Bll; it is assigned only in the
     * constructor.
     */
    private Context context;
    private final BatchLabelScannerConstact.View bView;
    /**
     * Chooses which field the next scan fills. The initial 0 matches neither constant, so scans
     * are ignored until one of the scan buttons is pressed.
     */
    private int currentScannerType = 0;
    private final int START_LABEL = 0x01;
    private final int END_LABEL = 0x02;

    private BatchLabelBll batchLabelBll;
    private ProductBll productBll;
    private ActivateWithRelationBll activateBll;
    private ConfigBll configBll;
    private GroupInfoBll groupInfoBll;
    private UploadStatusBll uploadStatusBll;
    private ActivateWithPackBll packBll;

    private TextWatcher startTW, endTW;
    /**
     * Holds the last range that passed checkLabelStatus. It is loaded or created in start(), and
     * an invalid edit leaves the previous valid range in place.
     */
    private Prot20002ReqBatchBean currentBatchBean;
    private ActivateBean currentActivateBean;

    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2,
            tv_scanner_text_identify3, tv_scanner_text_identify4, tv_scanner_text_identify5;

    /**
     * option_type and option_id together key the batch records that BatchLabelBll stores and
     * queries for this activation.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT.getOption();
    private int option_id;

    /**
     * The intent must carry a serializable ActivateBean under "currentActivateBean". option_id is
     * read from it before start() runs because start() queries the stored batch by that id.
     */
    public LiqueurSFYActivateRelationBatchLSPresenter(BatchLabelScannerConstact.View view, Context context, Intent intent) {
        this.bView = view;
        this.context = context;

        currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();

        start();
    }

    /**
     * Accepts a scanned string, rejecting it with a toast when it is empty, not numeric, or not
     * exactly 16 characters long.
     */
    private void scannerRecuess(String data) {
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + data);

        bView.vibrate(100);

        if (StringUtils.isEmpty(data)) {
            bView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (!StringUtils.isNumber(data)) {
            bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }

        // Scans must be exactly 16 digits, although typed labels may also be 22 digits. A 22-digit
        // scan is rejected, and its length is appended to the message, as in "…标签！22".
        if (data.length() != 16 ) {
            bView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+data.length(), Toast.LENGTH_SHORT);
            return;
        }

        // The watcher is removed before the text is set and re-added afterwards, so
        // afterTextChanged does not run the check a second time. checkLabelStatus is then called
        // once, explicitly.
        if (currentScannerType == START_LABEL) {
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
     * 判断起始和结束标签是否正确
     */
    private boolean checkLabelStatus() {
        // Returns true only when both labels are numeric, 16 or 22 digits long, and span 1 to 7000
        // prefixes. Each outcome also sets the button state and the count line.
        String startStr = bView.getStartLabel();
        String endStr = bView.getEndLabel();

        if (StringUtils.isEmpty(startStr) || StringUtils.isEmpty(endStr)) {
            setLabelCountDataByInput(0);
            setBtnEnable(false);
            return false;
        }

        if (!StringUtils.isNumber(startStr) || !(startStr.length() == 16 || startStr.length() == 22)) {
            bView.showMsgToast("起始标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }

        if (!StringUtils.isNumber(endStr) || !(endStr.length() == 16 || endStr.length() == 22)) {
            bView.showMsgToast("结束标签不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }

        //套标标签，只用提取前面的箱号并比较
        long startPrefix = Long.parseLong(startStr.substring(0, startStr.length() - 4));//去掉四位流水号
        long endPrefix = Long.parseLong(endStr.substring(0, endStr.length() - 4));//去掉四位流水号
        long distance = endPrefix - startPrefix + 1;
        // Mixing a 16-digit label with a 22-digit label makes the prefixes differ by many orders
        // of magnitude, so such a pair lands in this branch. The count then shows the 7000 cap.
        if (distance > 7000) {
            setLabelCountDataByInput(7000);
            bView.showMsgToast("批量激活数目不能超过七千条", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            return false;
        }
        // Only this path writes the range into currentBatchBean. A distance of zero or less falls
        // through to the end-before-start message.
        if (distance > 0 && distance <= 7000) {
            setBtnEnable(true);
            setLabelCountDataByInput((int) distance);
            currentBatchBean.setStart(startStr);
            currentBatchBean.setEnd(endStr);
            return true;
        }
        setLabelCountDataByInput(0);
        bView.showMsgToast("结束标签不能小于起始标签", Toast.LENGTH_SHORT);
        setBtnEnable(false);
        return false;
    }


    /**
     * Save and upload are always enabled or disabled together.
     */
    private void setBtnEnable(boolean b) {
        bView.setBtnSaveEnable(b);
        bView.setBtnUploadEnable(b);
    }


    private TipsDialog tipsDialog;

    /**
     * Records the labels shown on screen when an upload returned a non-zero result. saveClick
     * compares it against the current range.
     */
    private Prot20002ReqBatchBean uploadBean;

    /////////////////////////BatchLabelScannerConstact////////////////////////////////

    @Override
    public void btnStartLabelScannerClick() {
        if (!checkViewAvailable()) return;
        // Marks the start field as the target of the next scan result delivered to mHandler.
        currentScannerType = START_LABEL;
        bView.readQRCode();
    }

    @Override
    public void btnEndLabelScannerClick() {
        if (!checkViewAvailable()) return;
        // Marks the end field as the target of the next scan result delivered to mHandler.
        currentScannerType = END_LABEL;
        bView.readQRCode();
    }


    /**
     * Checks run in order: device config, network, range validity, then the local overlap check.
     * Only after all of them pass does the progress dialog appear, the range get stored, and the
     * submit task get queued.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;

        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            bView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // Re-validates the on-screen labels so that currentBatchBean holds exactly what is
        // displayed before anything is stored.
        if (!checkLabelStatus()) {
            return;
        }

        if (currentBatchBean == null || batchLabelBll == null) return;

        // Stops the upload when BatchLabelBll reports labels already stored in this range for this
        // option type and id.
        if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
            bView.showMsgToast("该标签段中包含本地列表中未上传的标签，请修改后上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        //这里也要插入数据
        batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);

        // The config's stored device id is decrypted by ReadDeviceIDUtil and parsed as a long. A
        // non-numeric result makes parseLong throw NumberFormatException.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));

        //上传
        ThreadPoolManager.getThreadPool().execute(new LiqueurSFYSubmitSingleBatchRelationActivateThread(
                mHandler, deviceId, activateBll, batchLabelBll, uploadStatusBll, currentActivateBean, currentBatchBean));//上传线程;

    }


    /**
     * Set to true on a non-zero upload result and never reset in this class.
     */
    private boolean hasUpload = false;

    @Override
    public void saveClick() {
        if (!checkViewAvailable()) return;

        // If the range matches the last upload attempt, uploadClick has already stored it, so the
        // page closes without a second insert.
        if (hasUpload && uploadBean != null && currentBatchBean != null) {
            if (uploadBean.getStart().equals(currentBatchBean.getStart()) &&
                    uploadBean.getEnd().equals(currentBatchBean.getEnd())
            ) {
                bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
                bView.finishPage();
                return;
            }
        }

        if (currentBatchBean == null || batchLabelBll == null) return;

        // This is the same overlap check that uploadClick makes, applied before storing the range.
        if (batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(), currentBatchBean.getEnd(), option_type, option_id)) {
            bView.showMsgToast("该标签段中包含本地列表中未上传的标签", Toast.LENGTH_SHORT);
            return;
        }

        //保存
        batchLabelBll.insertBatch(option_type, option_id, currentBatchBean);

        // After storing the range, the activate record for option_id is updated through
        // updateActivateNotSubmitStatusById.
        activateBll.updateActivateNotSubmitStatusById(option_id);
        bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
        bView.finishPage();

    }

    @Override
    public void backClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }


    /**
     * init() must run first, because initCustomView needs groupInfoBll and the panel needs
     * productBll and batchLabelBll. The watchers are attached last, so restoring saved labels does
     * not trigger validation toasts.
     */
    @Override
    public void start() {
        if (!checkViewAvailable()) return;

        init();

        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);

        initCustomView(view);

        bView.addCustomDisplayView(view);

        bView.setPageTitle("套标批量激活");
        bView.setMoreOptionStr("上传");

        Product product = productBll.queryProductById(currentActivateBean.getProduct_id());

        // An empty production date is shown as "无".
        String prodateStr = StringUtils.isEmpty(currentActivateBean.getProduct_date())?"无":currentActivateBean.getProduct_date();
        tv_scanner_text_identify1.setText("产品名称：" + product.getName());
        tv_scanner_text_identify2.setText("生产日期：" + prodateStr);

        currentBatchBean = batchLabelBll.queryBatchBeanById(option_type, option_id);
        if (currentBatchBean != null) {
            bView.setStartLabel(currentBatchBean.getStart());
            bView.setEndLabel(currentBatchBean.getEnd());
            // This is the same prefix arithmetic as checkLabelStatus. Here it only enables the
            // buttons, and the displayed count comes from the database instead.
            long start = Long.parseLong(currentBatchBean.getStart().substring(0, currentBatchBean.getStart().length() - 4));//去掉四位流水号
            long end = Long.parseLong(currentBatchBean.getEnd().substring(0, currentBatchBean.getEnd().length() - 4));//去掉四位流水号
            int length = (int) (end - start) + 1;
            if (length > 0) setBtnEnable(true);

        } else {
            // A fresh bean gives checkLabelStatus an object to write the first valid range into.
            currentBatchBean = new Prot20002ReqBatchBean();
            setBtnEnable(false);
        }


        // The initial count comes from the stored records, and any later edit replaces it with the
        // computed distance.
        setLabelCountDataBySql();

        setLabelStatusData();

        bView.addStartTextChangedListener(startTW);
        bView.addEndTextChangedListener(endTW);

    }


    //使用Sql去查询
    private void setLabelCountDataBySql() {
        tv_scanner_text_identify3.setText("标签数量：" + batchLabelBll.queryBatchCountById(option_type, option_id));
    }


    //有输入时进行计算
    private void setLabelCountDataByInput(int count) {
        tv_scanner_text_identify3.setText("标签数量：" + count);
    }


    private void setLabelStatusData() {
        // Status 0 means not submitted. Any other value is shown as a failure, with its error code
        // and the message ThreadReqTools maps to it.
        if (currentActivateBean.getStatus() == 0) tv_scanner_text_identify5.setText("状态：未提交");
        else { //提交失败
            tv_scanner_text_identify5.setText("状态：提交失败  错误码：" + currentActivateBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentActivateBean.getError_code()));
        }
    }


    private void init() {
        batchLabelBll = new BatchLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateWithRelationBll(context);
        configBll = new ConfigBll(context);
        groupInfoBll = new GroupInfoBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll = new ActivateWithPackBll(context);

        // Only afterTextChanged acts, so each completed edit of either field re-runs the full
        // range check.
        startTW = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!checkViewAvailable()) return;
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
                if (!checkViewAvailable()) return;
                checkLabelStatus();
            }
        };
    }


    private void initCustomView(View view) {
        tv_scanner_text_identify1 = view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = view.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify5 = view.findViewById(R.id.tv_scanner_text_identify5);
        tv_scanner_text_identify5.setVisibility(View.VISIBLE);

        //查询出所属班组
        LiqueurGroupInfoBean groupInfoBean = groupInfoBll.queryGroupInfoById(currentActivateBean.getGroup_number_id());
        if (groupInfoBean == null) {
            tv_scanner_text_identify4.setVisibility(View.GONE);
        } else {
            tv_scanner_text_identify4.setText("生产班组：" + groupInfoBean.getName());
        }
    }


    /**
     * Dispatches on msg.what. Codes 1, 2, 7 and 9 close the progress dialog and show an error; 10
     * and 13 carry scanned text; 12 is a cancelled scan; 11 carries the submit result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    bView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    bView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // For code 7, msg.obj holds the error text and arg1 holds the code, which is
                    // appended directly after the text.
                    String error = msg.obj.toString();
                    int errorCode = msg.arg1;
                    bView.showMsgToast(error + errorCode, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    bView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13:
                    // msg.obj must be non-null here, because its text is passed straight to
                    // scannerRecuess.
                    String dataTxt = msg.obj.toString();
                    scannerRecuess(dataTxt);
                    break;
                case 12:
                    if (checkViewAvailable())
                        bView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 11:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    ProtStatusResBean bean = (ProtStatusResBean) msg.obj;
                    // A result of 0 closes the page. Any other result keeps the page open,
                    // remembers the on-screen range, and reloads the activate record so the status
                    // line shows the stored error code.
                    if (bean.getResult() == 0) {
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
            }

        }
    };

    /**
     * Any exception thrown while dismissing is swallowed, so the handler branches that call this
     * keep running.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    private ProgressDialog bProgressDialog = null;

    /**
     * The previous dialog is passed in and the returned one is stored, so dismissProgress always
     * acts on the latest dialog.
     */
    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }


    @Override
    public boolean checkViewAvailable() {
        return bView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
}
