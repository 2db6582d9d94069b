/*
 * Drives a handset screen where 16-digit labels are scanned into a local store tied to one
 * activation record and then uploaded together. The constructor reads the activation from the
 * launching intent and calls start. start creates the data helpers, builds a header view and loads
 * any labels already stored for that activation. Scans arrive directly or as handler messages;
 * each is validated and saved, then the list is re-queried and redrawn. uploadClick hands the
 * device id, helpers and current labels to a pooled thread, which reports back to mHandler through
 * message codes.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.common;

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
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleRelationActivateThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonActivateRelationSingleLSPresenter extends SingleLabelScannerConstactImpl {
    private final SingleLabelScannerConstact.View sView;
    private SingleLabelBll labelBll;
    private ProductBll productBll;
    private ActivateWithRelationBll activateBll;
    private ConfigBll configBll;
    private Context context;
    private ActivateBean currentActivate;
    /**
     * In-memory copy of the stored labels for this activation. It is replaced by a fresh query
     * after each insert, delete or failed upload, and the same list goes to the adapter, the count
     * line, the 300-label cap and the upload thread.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private SingleLabelAdapter adapter;
    /**
     * Handset mode used by uploadClick to look up the configuration that holds the device id.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    /**
     * Its getOption value scopes every label insert, query and duplicate check to this kind of
     * operation.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT;

    private TextView tv_scanner_text_identify1;

    private TextView tv_scanner_text_identify2;

    private TextView tv_scanner_text_identify3;

    private TextView tv_scanner_text_identify4;

    private TextView tv_scanner_text_identify5;

    private ProgressDialog bProgressDialog = null;
    private TipsDialog tipsDialog;

    private GroupInfoBll groupInfoBll;
    /**
     * Id of the activation being filled, copied from the intent bean; it keys label inserts and
     * queries.
     */
    private int option_id;
    private UploadStatusBll uploadStatusBll;
    private ActivateWithPackBll packBll;

    public CommonActivateRelationSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        // The intent must carry a serializable bean under "currentActivateBean". If it is absent,
        // getId on the next line fails on null.
        currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivate.getId();
        // start runs inside the constructor, so the helpers, views and adapter exist before any
        // scan, click or handler message reaches this presenter.
        start();
    }

    @Override
    public void scannerSuccess(String result) {
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "套标：scannerRecuess：" + result);
        super.scannerSuccess(result);
        if (StringUtils.isEmpty(result)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(result)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // Checks run in order: empty, then non-digit, then length. For example, "1234567890123456"
        // passes all three, while a 15-digit code fails only here and the toast gets 15 appended.
        if (result.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+result.length(), Toast.LENGTH_SHORT);
            return;
        }
        //判断标签是否已经存在
        if (labelBll.hasExistSingleLabel(result,option_type.getOption())){
            showIKnowTipsDialog("本地已经存在未上传的标签：\n" + result);
            return;
        }
        //判断是否已经达到300标签
        if (labels.size()>=300){
            showIKnowTipsDialog("抱歉，本次激活列表已达到上限，请重新建立激活信息扫描");
            return;
        }
        //插入标签
        labelBll.insertLabel(new SingleLabelOptionBean(result,option_type.getOption(),option_id));
        //重新查询标签
        this.labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
        //刷新数据
        adapter.refreshData(this.labels);
        setLabelCountData();
    }

    /**
     * 提示dialog
     */
    private void showIKnowTipsDialog(String msg) {
        // One dialog is created lazily and reused for both the notice and the delete confirmation.
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    /**
     * 删除dialog
     */
    private void showDelTipsDialog(int position, String msg) {
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        // The deletion runs only inside the confirm callback. Cancelling leaves the store and the
        // list untouched.
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // position is an index into labels as held when the user confirms, already shifted
                // past the header by onItemClickLinstener.
                SingleLabelOptionBean labelOptionBean = labels.get(position);
                labelBll.deleteLabelByLabelId(labelOptionBean);

                //重新查询标签
                labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                // Removing the last label resets the activation to not-submitted and reloads it.
                // The status line then shows the not-submitted text instead of an earlier failure.
                if (labels.size()==0){
                    //将状态修改成未提交
                    activateBll.updateActivateNotSubmitStatusById(option_id);
                    currentActivate = activateBll.queryActivateBeanById(option_id);
                    setLabelStatusData();
                }

                //刷新数据
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    @Override
    public void onItemClickLinstener(int position) {
        // List position 0 is the header view added in start, so positions are shifted by one. A
        // tap at position 3 targets labels index 2, and a tap on the header is ignored.
        if (position <= 0) return;
        showDelTipsDialog(position-1, "确认删除激活标签：\n" + labels.get(position-1).getLabel_id());
    }

    @Override
    public void onItemLongClickListener(int position) {
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        View customView = LayoutInflater.from(context).inflate(
                R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("套标激活");
        // The adapter starts on the initial empty list and is refreshed once the stored labels are
        // queried.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(customView);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(option_type.getOption(), currentActivate.getId());
        adapter.refreshData(labels);
        // The product is expected to exist; a null result would fail at getName.
        Product product = productBll.queryProductById(currentActivate.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称：" + product.getName());

        // A missing or empty production date is shown as "无".
        String date = StringUtils.isEmpty(currentActivate.getProduct_date()) ? "无" : currentActivate.getProduct_date();
        tv_scanner_text_identify2.setText("生产日期：" + date);
        setLabelCountData();
        setLabelStatusData();
    }

    @Override
    public void backClick() {
    }

    @Override
    public void onResume() {

    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData(){
        // Status 0 is shown as not submitted. Any other value is shown as a failed submission,
        // with the error code and the message ThreadReqTools maps it to.
        if (currentActivate.getStatus()==0){
            tv_scanner_text_identify5.setText("状态：未提交");
        }else {
            tv_scanner_text_identify5.setText("状态：提交失败  错误码："+currentActivate.getError_code()+"\n原因："+ThreadReqTools.getErrorMsg(currentActivate.getError_code()));
        }
    }

    private void initCustomView(View customView) {
        // 文字内容
        tv_scanner_text_identify1 = (TextView) customView
                .findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) customView
                .findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) customView
                .findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) customView
                .findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify5 = (TextView) customView
                .findViewById(R.id.tv_scanner_text_identify5);
        // The status line is forced visible, since setLabelStatusData always writes to it.
        tv_scanner_text_identify5.setVisibility(View.VISIBLE);
        LiqueurGroupInfoBean groupInfoBean = groupInfoBll.queryGroupInfoById(currentActivate.getGroup_number_id());
        // The team row is hidden when no group record matches the activation's group id.
        if (groupInfoBean == null) tv_scanner_text_identify4.setVisibility(View.GONE);
        else tv_scanner_text_identify4.setText("生产班组：" + groupInfoBean.getName());
    }

    /**
     * Creates every helper from the context. start calls this first because all later queries go
     * through these objects.
     */
    private void init() {
        labelBll = new SingleLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateWithRelationBll(context);
        configBll = new ConfigBll(context);
        groupInfoBll = new GroupInfoBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll = new ActivateWithPackBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Both the view and the context must be non-null. Callers return early otherwise, so no
        // toast or view call reaches a null view.
        return sView != null && context != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the presenter.
     * Messages posted by the upload thread are therefore handled on that thread, where view
     * updates happen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes 1, 2, 7 and 9 close the progress dialog and toast an error. Code 11 carries
            // the upload result, and codes 10 and 13 carry a scanned code.
            switch (msg.what) {
                case 2: // 请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1: // 请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 7: // 异常信息
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // For code 7 the text comes in obj and the numeric code in arg1; they are
                    // shown joined, e.g. text "x" with arg1 5 shows "x5".
                    String exception_msg = msg.obj.toString();
                    int errorCode = msg.arg1;
                    sView.showMsgToast(exception_msg + errorCode, Toast.LENGTH_SHORT);
                    break;
                case 9: // 服务器无反馈
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 12: // 取消扫描
                    // Cancelling a scan only toasts and leaves any progress dialog as it is.
                    if (checkViewAvailable())
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 11: // 上传结果
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    ProtStatusResBean scannerResultBean = (ProtStatusResBean) msg.obj;
                    // Result 0 closes the page. Any other result reloads the activation, labels
                    // and status from the store, so a status or error code stored there appears on
                    // screen.
                    if (scannerResultBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();//结束页面
                    } else {
                        //刷新数据
                        currentActivate = activateBll.queryActivateBeanById(option_id);
                        labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                        adapter.refreshData(labels);
                        setLabelStatusData();

                    }
                    break;
                case 10: // 扫描结果
                // Codes 10 and 13 both feed the same validation path as a direct scan.
                case 13:
                    String code = msg.obj.toString();
                    scannerSuccess(code);
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        // Starts a scan; the code comes back through scannerSuccess or a handler message.
        sView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        //首先判断是否有id配置
        ConfigBean configbean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configbean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        //判断标签数量是否>0
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的激活单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        //判断是否联网
        if (!NetWorkUtils.isNetworkConnected(context)) {
            // Shows the network-settings dialog instead of starting the upload when offline.
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // The progress dialog opened here is closed by the handler when one of codes 1, 2, 7, 9 or
        // 11 arrives.
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        // The stored device id is decrypted to a string, which must be a decimal number that fits
        // in a long for parseLong.
        long device_id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configbean.getDeviceId()));

        // The thread is given the live labels list and the current activation, and reports its
        // outcome to mHandler.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitSingleRelationActivateThread(mHandler,device_id,
                activateBll,labelBll,uploadStatusBll,currentActivate,labels));

    }

    public void dismissProgress() {
        // Does nothing before any dialog was shown. Exceptions raised while dismissing are caught
        // and ignored, so the handler keeps running.
        if (bProgressDialog != null)
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
    }

    protected void showProgressDialog(String title, String message) {
        // The previous dialog is passed in, and the returned one is kept so dismissProgress can
        // close it.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }


}
