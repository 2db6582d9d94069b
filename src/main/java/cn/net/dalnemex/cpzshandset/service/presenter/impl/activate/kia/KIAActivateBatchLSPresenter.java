/*
 * Drives a batch activation screen where the user types or scans a start label and an end label,
 * then saves the range locally or uploads it. The constructor reads the activation record from the
 * Intent, and start() builds the helpers, the info view, any stored range and the text watchers.
 * Every edit or scan runs checkLabelStatus, which validates both labels, shows the count, enables
 * the buttons and copies the range into currentBatchBean only when it is valid. uploadClick stores
 * the range and passes it to a pool thread along with mHandler, whose message codes turn scan
 * results and request outcomes into toasts, a closed page or a refreshed status. saveClick stores
 * the range without sending it, or just closes when a rejected upload already stored the same
 * range.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia;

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
import cn.net.valsavik.label.LabelHelper;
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
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/**
 * KIA工单的批量激活
 * */
public class KIAActivateBatchLSPresenter extends BatchLabelScannerConstactImpl {


    /**
     * Helpers built by init(), each with the context; if checkViewAvailable() fails in start()
     * they stay null, and every public action repeats that guard before using them.
     */
    private BatchLabelBll batchLabelBll;
    private ProductBll productBll;
    private ActivateBll activateBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private ActivateWithPackBll packBll;

    /**
     * Which field the next scan fills: 0 until a scan button is pressed, and scanned text arriving
     * while it is 0 is dropped by scannerRecuess.
     */
    private int currentScannerType = 0;
    private final int START_LABEL = 1;
    private final int END_LABEL = 2;

    private final BatchLabelScannerConstact.View bView;
    private Context context;

    private TextWatcher startTW;
    private TextWatcher endTW;

    /**
     * The range being edited, loaded from storage or created empty in start(); checkLabelStatus
     * writes to it only for a valid range, so it holds the last valid range and can lag behind the
     * text fields.
     */
    private Prot20002ReqBatchBean currentBatchBean;

    /**
     * Selects which stored ConfigBean uploadClick reads the device id from.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE;

    private TipsDialog tipsDialog;

    /**
     * Set only after an upload result with a nonzero code, to the labels shown at that moment;
     * saveClick compares it with currentBatchBean.
     */
    private Prot20002ReqBatchBean uploadBean;

    private ActivateBean currentActivateBean;
    /**
     * option_type and option_id together key the stored batch rows for this activation record.
     */
    private int option_id;
    private int option_type = HandsetOperation.OPERATION_PI_ACTIVATE_CONSTANT.getOption();


    /**
     * Lines of the custom view: product id, a hidden line, label count and upload status.
     */
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;

    private ProgressDialog bProgressDialog = null;

    /**
     * The Intent must carry a Serializable "currentActivateBean", since its id is read right away;
     * start() then runs from the constructor.
     */
    public KIAActivateBatchLSPresenter(BatchLabelScannerConstact.View bView,
                                                  Context context, Intent intent) {
        this.bView = bView;
        this.context = context;
        this.currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();
        start();
    }


    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();

        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout,null);
        initCustomView(view);
        bView.addCustomDisplayView(view);

        bView.setPageTitle("批量激活");
        bView.setMoreOptionStr("上传");
        bView.setMoreOptionVisible(View.GONE);

        tv_scanner_text_identify1.setText("配 件 号："+currentActivateBean.getProduct_id());

        // A range saved earlier for this record is restored into the fields; without one, a new
        // empty bean is used and the buttons stay off.
        currentBatchBean = batchLabelBll.queryBatchBeanById(option_type,option_id);
        if(currentBatchBean != null){
            bView.setStartLabel(currentBatchBean.getStart());
            bView.setEndLabel(currentBatchBean.getEnd());
            // Integer division by 10000 drops the last four digits, matching the substring in
            // checkLabelStatus: start 1234567890120001 and end 1234567890150009 give 123456789012
            // and 123456789015, so the count is 4.
            long start = Long.parseLong(currentBatchBean.getStart())/10000;
            long end = Long.parseLong(currentBatchBean.getEnd())/10000;
            int count = (int)(end-start)+1;
            if(count>0){
                setBtnEnable(true);
            }
        }else {
            currentBatchBean = new Prot20002ReqBatchBean();
            setBtnEnable(false);
        }
        // The shown count comes from the stored rows here, while edits later show the count
        // computed from the labels.
        setLabelCountDataBySql();
        setLabelStatusData();
        // Watchers are attached only after the stored labels are filled in, so restoring them does
        // not run checkLabelStatus or its toasts.
        bView.addStartTextChangedListener(startTW);
        bView.addEndTextChangedListener(endTW);
    }

    /**
     * 显示界面 数量
     * */
    private void setLabelCountDataBySql(){
        int count = batchLabelBll.queryBatchCountById(option_type,option_id);
        tv_scanner_text_identify3.setText("标签数量："+count);
    }

    private void setLabelCountDataByInput(int count){
        tv_scanner_text_identify3.setText("标签数量："+count);
    }

    /**初始化上传状态*/
    private void setLabelStatusData() {
        // Status 0 shows "not submitted"; any other value shows "submit failed" with the stored
        // error code and the text ThreadReqTools gives for it.
        if(currentActivateBean.getStatus() == 0){
            tv_scanner_text_identify4.setText("状态：未提交");
        }else {
            tv_scanner_text_identify4.setText("状态：提交失败  错误码："+currentActivateBean.getError_code()+"\n原因："+ ThreadReqTools.getErrorMsg(currentActivateBean.getError_code()));
        }
    }

    private void init(){
        batchLabelBll = new BatchLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll = new ActivateWithPackBll(context);

        // Only afterTextChanged does work: each edit of either field revalidates the pair, so
        // while a label is still short of 16 digits the invalid-label toast shows and the buttons
        // are off.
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

    private void initCustomView(View view){
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2= (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3= (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4= (TextView) view.findViewById(R.id.tv_scanner_text_identify4);

        // The product id, the label count and the upload status are shown. The second line stays
        // hidden.
        tv_scanner_text_identify2.setVisibility(View.GONE);
        tv_scanner_text_identify4.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception from closing the dialog is ignored, so the handler cases that call this still
     * go on to show their toast.
     */
    public void dismissProgress() {
        if (this.bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(this.bProgressDialog);
            } catch (Exception localException) {
            }
        }
    }

    /**
     * The existing dialog is passed in and the returned one kept, so dismissProgress closes the
     * one that is showing.
     */
    protected void showProgressDialog(String title, String content) {
        this.bProgressDialog = DialogUtils.showProgressDialog(this.bProgressDialog, title,
                content, this.context);
    }


    @Override
    public boolean checkViewAvailable() {
        return bView != null && context != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * presenter; cases 10 and 13 carry scanned text in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 扫描结果
                case 10:
                case 13:
                    String re = msg.obj.toString();
                    scannerRecuess(re);
                    break;
                // Cases 1, 2 and 9 close the progress dialog and show a fixed toast.
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The toast is obj's text with arg1 appended, e.g. "error" and 500 show
                    // "error500".
                    String exceptino = msg.obj.toString();
                    int re_code = msg.arg1;
                    bView.showMsgToast(exceptino + re_code,Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    bView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员",Toast.LENGTH_SHORT);
                    break;
                // 上传结果
                case 11:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean resBean = (ProtStatusResBean) msg.obj;
                    // Result 0 means the server accepted the range; the page closes.
                    if (resBean.getResult() == 0) {
                        bView.showMsgToast("上传数据成功！",Toast.LENGTH_SHORT);
                        bView.finishPage();
                    } else {
                        // On a rejected upload the page stays open; the labels shown now are
                        // remembered, since uploadClick already stored this range before sending.
                        hasUpload = true;
                        String mstart = bView.getStartLabel();
                        String mend = bView.getEndLabel();
                        uploadBean = new Prot20002ReqBatchBean();
                        uploadBean.setStart(mstart);
                        uploadBean.setEnd(mend);
                        // The record is read back from activateBll so setLabelStatusData shows its
                        // current status and error code.
                        currentActivateBean = activateBll.queryActivateBeanById(option_id);
                        setLabelStatusData();
                    }
                    break;
                // 取消扫描
                case 12:
                    if (checkViewAvailable()) {
                        bView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set after a rejected upload; lets saveClick close without storing the same range again.
     */
    private boolean hasUpload = false;

    @Override
    public void onResume() {

    }

    private void scannerRecuess(String content) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + content);
        bView.vibrate(100);
        // The scanned text is reduced by LabelHelper.getLabelSplits before checking; only digit
        // strings of exactly 16 characters pass, though typed labels may also be 22.
        String mScanner_content = LabelHelper.getLabelSplits(content);
        if (StringUtils.isEmpty(mScanner_content)) {
            bView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(mScanner_content)) {
            bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        }

        if (mScanner_content.length() != 16) {
            bView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+mScanner_content.length(),Toast.LENGTH_SHORT);
            return;
        }

        if (currentScannerType == START_LABEL) {//起始标签
            // The watcher is removed while the field is set, so checkLabelStatus runs once from
            // the explicit call rather than once more from afterTextChanged; it is then
            // re-attached for manual edits.
            bView.removeStratTextChangedListener(startTW);
            bView.setStartLabel(mScanner_content);
            checkLabelStatus();
            bView.addStartTextChangedListener(startTW);

        } else if (currentScannerType == END_LABEL) {//结束标签
            bView.removeEndTextChangedListener(endTW);
            bView.setEndLabel(mScanner_content);
            checkLabelStatus();
            bView.addEndTextChangedListener(endTW);

        }
    }

    /**
     * Returns true only for a valid range: both labels present, all digits, 16 or 22 characters,
     * and a count from 1 to 50000. Every failing case disables save and upload.
     */
    private boolean checkLabelStatus() {
        String start = bView.getStartLabel();//小
        String end = bView.getEndLabel();//大
        if(StringUtils.isEmpty(start)||StringUtils.isEmpty(end)){
            setLabelCountDataByInput(0);
            setBtnEnable(false);
            return false;
        }
        if(!StringUtils.isNumber(start)||(!(start.length()==16||start.length()==22))){
            //不是中国追溯的合法标签
            bView.showMsgToast("起始标签不是中国追溯的合法标签",Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }
        if(!StringUtils.isNumber(end)||(!(end.length()==16||end.length()==22))){
            //不是中国追溯的合法标签
            bView.showMsgToast("结束标签不是中国追溯的合法标签",Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }

        // The last four digits of each label are dropped before subtracting; a 22-digit label
        // leaves 18 digits, which fits in a long.
        long cstart = Long.parseLong(start.substring(0, start.length()-4));
        long cend = Long.parseLong(end.substring(0, end.length()-4));
        long count = cend-cstart+1;
        // Above 50000 the count line shows 50000, not the real count.
        if(count>50000){
            setLabelCountDataByInput(50000);
            bView.showMsgToast("批量激活数目不能超过五万条", Toast.LENGTH_SHORT);
            setBtnEnable(false);
            return false;
        }else if(count<=0||count>50000){
            setLabelCountDataByInput(0);
            bView.showMsgToast("结束标签不能小于起始标签",Toast.LENGTH_SHORT);
            setBtnEnable(false);
            return false;
        }else{
            setBtnEnable(true);
            setLabelCountDataByInput((int) count);
            // Only a valid range reaches currentBatchBean, which save and upload then use.
            currentBatchBean.setStart(start);
            currentBatchBean.setEnd(end);
            return true;
        }

    }

    /**
     * Save and upload are always enabled or disabled together.
     */
    private void setBtnEnable(boolean isTrue){
        bView.setBtnSaveEnable(isTrue);
        bView.setBtnUploadEnable(isTrue);
    }

    @Override
    public void btnStartLabelScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // The target field is set before reading, so the result arriving through mHandler goes
        // into the start label.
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
        // Upload needs a configured device id for this handset mode and a network connection,
        // checked in that order.
        ConfigBean configBean = configBll
                .queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            bView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // Revalidates the labels now shown, which also refreshes currentBatchBean, so the range
        // sent matches the fields.
        if(!checkLabelStatus()){
            return;
        }

        if(currentBatchBean == null ||batchLabelBll == null){
            return;
        }

        // Refuses a range that packBll reports as overlapping labels in production packing.
        if(packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(),currentBatchBean.getEnd())){
            bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传",Toast.LENGTH_SHORT);
            return;
        }

        // Refuses a range that batchLabelBll reports as overlapping labels stored in another local
        // list; the current type and id are passed along with the range.
        boolean hasExist = batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(),currentBatchBean.getEnd(),option_type,option_id);
        if(hasExist){
            bView.showMsgToast("该标签段中包含其他本地列表中未上传的标签，请修改后上传",Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交激活信息，请稍后……");

        // The range is stored before the request starts, so it is kept locally even if the upload
        // is rejected.
        batchLabelBll.insertBatch(option_type,option_id,currentBatchBean);

        // The stored device id is decrypted and parsed; a non-numeric result makes Long.parseLong
        // throw NumberFormatException.
        long deviceId = Long.parseLong(ReadDeviceIDUtil
                .readScanDecrypt(configBean.getDeviceId()));

        // The submit runs off the UI thread in the shared pool; mHandler is passed so outcomes
        // come back to the handler cases above.
        Runnable imeiThread = new CommonSubmitSingleBatchActivateThread(
                mHandler, deviceId,activateBll, batchLabelBll,uploadStatusBll,currentActivateBean,currentBatchBean);
        ThreadPoolManager.getThreadPool().execute(imeiThread);
    }

    @Override
    public void saveClick() {
        if (!checkViewAvailable()) {
            return;
        }

        // After a rejected upload of the same start and end, the range is already stored, so save
        // just reports success and closes.
        if(hasUpload&&uploadBean!=null
                &&currentBatchBean!=null
                &&uploadBean.getStart().equals(currentBatchBean.getStart())
                &&uploadBean.getEnd().equals(currentBatchBean.getEnd())){
            bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
            bView.finishPage();
            return;
        }

        // Unlike upload, save does not revalidate; it relies on currentBatchBean, whose range only
        // changes when it is valid and while the buttons are on.
        if(currentBatchBean == null ||batchLabelBll == null){
            return;
        }
        if(packBll.isExitPackageIdInAWithPack(currentBatchBean.getStart(),currentBatchBean.getEnd())){
            bView.showMsgToast("该标签段中包含生产打包中的标签，请修改后上传",Toast.LENGTH_SHORT);
            return;
        }
        boolean hasExist = batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(),currentBatchBean.getEnd(),option_type,option_id);
        if(hasExist){
            bView.showMsgToast("该标签段中包含其他本地列表中未上传的标签",Toast.LENGTH_SHORT);
            return;
        }
        // The range is stored under this record's type and id, and the record is then updated
        // through activateBll before the page closes.
        batchLabelBll.insertBatch(option_type,option_id,currentBatchBean);

        activateBll.updateActivateNotSubmitStatusById(option_id);

        bView.showMsgToast("保存成功", Toast.LENGTH_SHORT);
        bView.finishPage();
    }

    @Override
    public void backClick() {

    }
}
