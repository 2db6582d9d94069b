/*
 * Drives the batch exchange-of-goods scan page for one cargo record. It takes the cargo bean from
 * the intent and shows the source and target dealer names. The user scans or types a start and an
 * end label, and each edit revalidates the range against the cargo's exchange count. The range can
 * then be saved locally or submitted by a pooled background task, whose outcome returns through
 * mHandler. The constructor runs start(), which runs init() first so the business objects and text
 * watchers exist before anything uses them; the scan buttons set currentScannerType before the
 * scanner result arrives as a handler message.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.exchange.sheepEx;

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
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.ExchangeCargoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ExchangeCargoBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.BatchLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.sheepEx.SheepExSubmitCargo;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/**
 * 批量调货的扫码管理逻辑
 */
public class SheepExCargoBatchLSPresenter extends BatchLabelScannerConstactImpl {
    /**
     * Values of currentScannerType that choose which field a scan fills; the initial 0 matches
     * neither, so a scan before either button is pressed is validated but placed nowhere.
     */
    private final int START_LABEL = 1;
    private final int END_LABEL = 2;
    private final BatchLabelScannerConstact.View bView;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private Context context;
    /**
     * Handset mode used by uploadClick to look up the stored device configuration.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO;
    private TextWatcher startTW;
    private TextWatcher endTW;
    private Prot20002ReqBatchBean uploadBean;
    private BatchLabelBll  batchLabelBll;
    /**
     * Id of the cargo being edited; together with option_type it keys this page's rows in the
     * batch label store.
     */
    private int option_id;
    private SheepDealerBll dealerBll;
    private ExchangeCargoBll cagroBll;
    private ConfigBll configBll;
    private ExchangeCargoBean currentCargo;
    private int option_type = HandsetOperation.OPERATION_EXCHANGE_CARGO_CONSTANT.getOption();
    private ProgressDialog bProgressDialog = null;
    private boolean hasUpload = false;
    /**
     * The intent must carry an ExchangeCargoBean under "currentCargoBean"; its id is read before
     * start() builds the page.
     */
    public SheepExCargoBatchLSPresenter(BatchLabelScannerConstact.View bView, Context context, Intent intent) {
        this.bView = bView;
        this.context = context;
        currentCargo = (ExchangeCargoBean) intent.getSerializableExtra("currentCargoBean");
        this.option_id = currentCargo.getId();
        start();
    }

    /**
     * Range being edited; checkLabelStatus writes start and end into it only when the range is
     * valid and its count matches, so otherwise it keeps the last accepted or restored range.
     */
    private Prot20002ReqBatchBean currentBatchBean;
    private int currentScannerType = 0;
    /**
     * Scanned labels must be digits and exactly 16 long, while typed labels checked by
     * checkLabelStatus may also be 22 long.
     */
    private void scannerRecuess(String result) {
        if(!checkViewAvailable()){
            return;
        }
        LogUtil.d("echo","scannerRecuess："+result);
        bView.vibrate(100);
        if(StringUtils.isEmpty(result)){
            bView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
            return;
        }

        if(!StringUtils.isNumber(result)){
            bView.showMsgToast("不是数字，您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        }

        if(result.length() != 16){
            bView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+result.length(),Toast.LENGTH_SHORT);
            return;
        }

        if(currentScannerType == START_LABEL){
            // The watcher is detached while the text is set so the change does not trigger a
            // second checkLabelStatus and its toasts; it is reattached after the explicit check.
            bView.removeStratTextChangedListener(startTW);
            bView.setStartLabel(result);
            checkLabelStatus();
            bView.addStartTextChangedListener(startTW);
        }else if(currentScannerType == END_LABEL){
            bView.removeEndTextChangedListener(endTW);
            bView.setEndLabel(result);
            checkLabelStatus();
            bView.addEndTextChangedListener(endTW);
        }
    }

    /**
     * Returns true only when both labels are present, numeric, 16 or 22 digits long, and span
     * exactly the cargo's exchange count; every failing branch shows a count (0 or the computed
     * one) and disables both buttons.
     */
    private boolean checkLabelStatus(){
        String startLable = bView.getStartLabel();
        String endLabel = bView.getEndLabel();
        if(StringUtils.isEmpty(startLable) || StringUtils.isEmpty(endLabel)){
            setLabelCountDataByInput(0);
            setBtnEnable(false);
            return false;
        }
        if(!(StringUtils.isNumber(startLable) &&(startLable.length()==16 ||startLable.length()==22))){
            bView.showMsgToast("起始标签不是中国追溯的合法标签",Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }
        if(!(StringUtils.isNumber(endLabel) && (endLabel.length()==16 ||endLabel.length()==22))){
            bView.showMsgToast("结束标签不是中国追溯的合法标签",Toast.LENGTH_SHORT);
            setBtnEnable(false);
            setLabelCountDataByInput(0);
            return false;
        }
        // The last four digits are dropped and the remaining prefixes are treated as sequence
        // numbers, e.g. start 1234567890120001 and end 1234567890150009 give 123456789012 and
        // 123456789015, so the count is 3+1=4.
        long startNum = Long.parseLong(startLable.substring(0, startLable.length()-4));
        long endNum = Long.parseLong(endLabel.substring(0, endLabel.length()-4));
        // The long difference is cast to int before adding one; a start above the end gives zero
        // or less and is rejected next.
        int labelCount = (int) (endNum-startNum)+1;
        if(labelCount <=0){
            setLabelCountDataByInput(0);
            bView.showMsgToast("结束标签不能小于起始标签",Toast.LENGTH_SHORT);
            setBtnEnable(false);
            return false;
        }
        // Matching the configured exchange count is the only case that enables saving and updates
        // currentBatchBean.
        if(labelCount == currentCargo.getExchange_count()){
            setBtnEnable(true);
            setLabelCountDataByInput(labelCount);
            currentBatchBean.setStart(startLable);
            currentBatchBean.setEnd(endLabel);
            return true;
        }else{
            setLabelCountDataByInput(labelCount);
            bView.showMsgToast("扫码数量必须与设置的实际数量相同",Toast.LENGTH_SHORT);
            setBtnEnable(false);
        }
        return false;
    }

    /**
     * Save and upload are always switched together.
     */
    private void  setBtnEnable(boolean enable){
        bView.setBtnSaveEnable(enable);
        bView.setBtnUploadEnable(enable);
    }
    @Override
    public void start() {
        if(!checkViewAvailable()){
            return;
        }
        init();
        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout,null);
        initCustomView(headView);
        bView.addCustomDisplayView(headView);
        bView.setPageTitle("批量调货");
        bView.setMoreOptionStr("上传");
        // The dealer lookups are used directly, so both dealer ids must resolve to stored dealers.
        DealerBean fromDealerBean = dealerBll.queryDealerById(currentCargo.getFrom_dealer_id());
        DealerBean toDealerBean = dealerBll.queryDealerById(currentCargo.getTo_dealer_id());

        tv_scanner_text_identify1.setText("调货来源："+fromDealerBean.getName());
        tv_scanner_text_identify2.setText("调到商家："+toDealerBean.getName());

        // A previously saved range is restored into the fields; the watchers are attached only at
        // the end, so restoring does not run validation or show toasts.
        currentBatchBean = batchLabelBll.queryBatchBeanById(this.option_type,option_id);
        if(currentBatchBean!=null){
            bView.setStartLabel(currentBatchBean.getStart());
            bView.setEndLabel(currentBatchBean.getEnd());
            // Same prefix arithmetic as checkLabelStatus, but here a positive count alone enables
            // the buttons, without comparing it to the exchange count.
            long startNum = Long.parseLong(currentBatchBean.getStart().substring(0, currentBatchBean.getStart().length()-4));
            long endNum = Long.parseLong(currentBatchBean.getEnd().substring(0, currentBatchBean.getEnd().length()-4));
            int labelCount = (int) (endNum-startNum)+1;
            if(labelCount >0){
                setBtnEnable(true);
            }

        }else{
            // A fresh empty bean gives checkLabelStatus an object to fill once a valid range is
            // entered.
            currentBatchBean = new Prot20002ReqBatchBean();
            setBtnEnable(false);
        }
        setLabelCountDataBySql();
        setLabelStatusData();
        bView.addStartTextChangedListener(startTW);
        bView.addEndTextChangedListener(endTW);

    }

    @Override
    public boolean checkViewAvailable() {
        return bView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnStartLabelScannerClick() {
        if(!checkViewAvailable()) return;
        // Records which field the next scan result (handler message 10 or 13) fills.
        currentScannerType = START_LABEL;
        bView.readQRCode();
    }

    @Override
    public void btnEndLabelScannerClick() {
        if(!checkViewAvailable()) return;
        currentScannerType = END_LABEL;
        bView.readQRCode();
    }
    @Override
    public void uploadClick() {
        if(!checkViewAvailable()) return;
        ConfigBean handsetBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(handsetBean == null){
            bView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        if(!NetWorkUtils.isNetworkConnected(context)){
            DialogUtils.showSetNetDialog(context);
            return;
        }

        if(!checkLabelStatus()){
            return;
        }
        if(currentBatchBean == null || batchLabelBll == null){
            return;
        }
        boolean hasExistLabel = batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(),currentBatchBean.getEnd(),option_type,option_id);
        if(hasExistLabel){
            bView.showMsgToast("该标签段中包含其他调货列表中未上传的标签，请修改后上传",Toast.LENGTH_SHORT);
            return ;
        }
        showProgressDialog("提示", "正在提交调货信息，请稍后……");
        // The range is stored before submitting, so it stays saved whatever the submit outcome is.
        batchLabelBll.insertBatch(option_type,option_id,currentBatchBean);
        // The device id is stored encrypted; the decrypted text must parse as a long.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(handsetBean.getDeviceId()));
        ThreadPoolManager.getThreadPool().execute(new SheepExSubmitCargo(getHandler(),deviceId,cagroBll,currentCargo,null,currentBatchBean));
    }
    @Override
    public void saveClick() {
        if(!checkViewAvailable()) return;
        //如果当前已经上传成功，且用户没有改变标签段，再返回时不用插入数据库
        if(hasUpload && uploadBean!=null && currentBatchBean!=null && uploadBean.getStart().equals(currentBatchBean.getStart()) && uploadBean.getEnd().equals(currentBatchBean.getEnd())){
            bView.showMsgToast("保存成功",Toast.LENGTH_SHORT);
            bView.finishPage();
            return ;
        }
        if(currentBatchBean == null || batchLabelBll == null){
            return;
        }
        // The same overlap check as upload prevents one label range from being held by two unsent
        // cargo records.
        boolean hasExistLabel = batchLabelBll.hasExistBatchLabel(currentBatchBean.getStart(),currentBatchBean.getEnd(),option_type,option_id);
        if(hasExistLabel){
            bView.showMsgToast("该标签段中包含其他调货列表中未上传的标签",Toast.LENGTH_SHORT);
            return ;
        }
        batchLabelBll.insertBatch(option_type,option_id,currentBatchBean);
        // After saving, the cargo record's status fields are updated with zeros through
        // ExchangeCargoBll.
        cagroBll.updateExchangeCargoStatusById(0,0,option_id);
        bView.showMsgToast("保存成功",Toast.LENGTH_SHORT);
        bView.finishPage();
    }

    /**
     * Shows the count stored in the database for this cargo, used when the page opens;
     * setLabelCountDataByInput shows the count computed from the fields.
     */
    private void setLabelCountDataBySql(){
        tv_scanner_text_identify3.setText("标签数量："+batchLabelBll.queryBatchCountById(option_type,option_id));
    }
    private void setLabelCountDataByInput(int labelCount){
        tv_scanner_text_identify3.setText("标签数量："+labelCount);
    }
    /**
     * Status 0 reads as not submitted; any other status shows the stored error code with its
     * message from ThreadReqTools.
     */
    private void setLabelStatusData(){
        if(currentCargo.getStatus() == 0){
            tv_scanner_text_identify4.setText("状态：未提交");
        }else{
            tv_scanner_text_identify4.setText("状态：提交失败  错误码："+currentCargo.getError_code()+"\n原因："+ThreadReqTools.getErrorMsg(currentCargo.getError_code()));
        }
        
    }

    /**
     * Creates the business objects and both watchers; it must run before any of them is used,
     * which start() ensures.
     */
    private void init(){
        batchLabelBll = new BatchLabelBll(context);
        dealerBll = new SheepDealerBll(context);
        cagroBll = new ExchangeCargoBll(context);
        configBll = new ConfigBll(context);
        startTW = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to either field revalidates the whole range.
                if(!checkViewAvailable()) return;
                checkLabelStatus();


            }
        };
        endTW = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!checkViewAvailable()) return;
                checkLabelStatus();
            }
        };
    }

    /**
     * The four header lines live in the inflated custom layout, so this must run before start()
     * writes dealer names, count and status into them.
     */
    private void initCustomView(View headView) {
        tv_scanner_text_identify1 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify4);
    }


    /**
     * Runs on the thread that created the presenter; the codes handled are scan results (10, 13),
     * cancel (12), request failure (2), timeout (1), a server message with its code in arg1 (7),
     * and submit success (47) or failure (46).
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 扫码结果
                case 10:
                case 13:
                    // Both scan codes carry the label text in msg.obj.
                    scannerRecuess(msg.obj.toString());
                    break;
                case 2:
                    // Each branch checks the view first, because a result can arrive after the
                    // page has lost its view or context.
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
                case 7: {
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    String msgStr = msg.obj.toString();
                    int code = msg.arg1;
                    bView.showMsgToast(msgStr + code, Toast.LENGTH_SHORT);
                    break;
                }
                case 47:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    bView.showMsgToast("提交调货信息成功",Toast.LENGTH_SHORT);
                    // A successful submit closes the page.
                    bView.finishPage();
                    break;
                case 46:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    bView.showMsgToast("提交调货信息失败", Toast.LENGTH_SHORT);
                    //更新当前的调货单信息
                    currentCargo =  cagroBll.queryExchangeCargoById(currentCargo.getId());
                    setLabelStatusData();
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        bView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Any exception thrown while dismissing is swallowed, so a dialog whose window is already gone
     * does not crash the handler.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String tips, String msg) {
        // The previous dialog is passed in and the returned one is kept, so later dismissProgress
        // calls target it.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, tips, msg, context);
    }

}
