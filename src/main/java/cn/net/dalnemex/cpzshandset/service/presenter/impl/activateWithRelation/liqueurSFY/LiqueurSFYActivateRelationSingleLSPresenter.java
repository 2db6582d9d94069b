/*
 * Drives a single-label activation screen for one activation record passed in the launching
 * Intent, showing its product, date, group, label count and status in a header view above a list
 * of scanned labels kept in local storage. Scans are validated, stored, and the in-memory list is
 * reloaded from storage rather than edited in place. Uploading hands the record and labels to a
 * pool thread that reports back through mHandler, whose messages close the progress dialog and
 * either finish the page or refresh the status. start() runs first and creates the Bll objects and
 * views the other methods use.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY;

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
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYSubmitSingleRelationActivateThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 套标激活
 */

public class LiqueurSFYActivateRelationSingleLSPresenter extends SingleLabelScannerConstactImpl {

    private ActivateWithRelationBll activateBll;
    private ProductBll productBll;
    private GroupInfoBll groupInfoBll;
    private SingleLabelBll labelBll;
    private SingleLabelAdapter adapter;
    /**
     * Cached copy of the labels stored for this activation; it is reassigned from
     * queryAllLabelById after every insert, delete or failed upload, and indexes into it must
     * match the adapter's rows.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private TextView tv_scanner_text_identify5;
    private UploadStatusBll uploadStatusBll;
    private Context context;
    /**
     * Activation record shown on screen; it is re-read from storage whenever its submit status may
     * have changed, so setLabelStatusData shows the stored value.
     */
    private ActivateBean currentActivate;
    /**
     * Id of currentActivate, used with option_type.getOption() as the key for the label queries,
     * inserts and status updates.
     */
    private int option_id;
    private ConfigBll configBll;
    private ActivateWithPackBll packBll;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT;
    private final SingleLabelScannerConstact.View sView;
    /**
     * Created lazily and shared by both tips dialogs, so each call reuses the same dialog and
     * rewrites its content.
     */
    private TipsDialog tipsDialog;

    public LiqueurSFYActivateRelationSingleLSPresenter(SingleLabelScannerConstact.View view, Context context, Intent intent) {
        super(view, context);
        this.sView = view;
        this.context = context;
        // The caller must put an ActivateBean under this key; the id read next and every later
        // query depend on it.
        this.currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        this.option_id = currentActivate.getId();
        // The page is filled in as soon as the presenter is built, since start() runs from the
        // constructor.
        start();
    }

    @Override
    public void scannerSuccess(String result) {
        if (!checkViewAvailable())
            return;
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
        // Checks run in order: empty, numeric, exactly 16 characters. For example, a 15-digit code
        // passes the numeric check but fails here, and the toast appends its length, 15.
        if (result.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+result.length(), Toast.LENGTH_SHORT);
            return;
        }
        // The check takes the label and the operation type but not option_id, and a hit blocks the
        // scan with a dialog instead of a toast.
        if (labelBll.hasExistSingleLabel(result, option_type.getOption())) {
            showIKnowTipsDialog("本地已经存在未上传的标签：\n" + result);
            return;
        }
        // Caps one activation at 300 labels; the 301st scan is refused before anything is written.
        if (labels.size() >= 300) {
            showIKnowTipsDialog("抱歉，本次激活列表已达到上限，请重新建立激活信息扫描");
            return;
        }
        labelBll.insertLabel(new SingleLabelOptionBean(result, option_type.getOption(), option_id));
        // Reloading from storage instead of appending keeps labels in the order and content that
        // the adapter and the delete handler index into.
        labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
        adapter.refreshData(labels);
        setLabelCountData();
    }

    private void showIKnowTipsDialog(String content) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", content, true, null);
    }

    /**
     * position is already an index into labels, not an adapter row.
     */
    private void showDelTipsDialog(final int position, String content) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", content, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // The index is applied to labels as they stand when the user confirms, not when
                // the dialog was opened.
                SingleLabelOptionBean singleLabelOptionBean = labels.get(position);
                labelBll.deleteLabelByLabelId(singleLabelOptionBean);
                labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                // Removing the last label resets the activation to not-submitted and re-reads it,
                // so an earlier failure message leaves the status line.
                if (labels.size() == 0) {
                    activateBll.updateActivateNotSubmitStatusById(option_id);
                    currentActivate = activateBll.queryActivateBeanById(option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    @Override
    public void backClick() {

    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable())
            return;
        sView.readQRCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onItemClickLinstener(int position) {
        // Row 0 is the header view added in start(), so it is ignored and later rows map to label
        // index position - 1; tapping row 3 offers label index 2.
        if (position > 0)
            showDelTipsDialog((position - 1), "确认删除激活标签：\n" + labels.get(position - 1).getLabel_id());
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable())
            return;
        // Checks run as device configured, at least one label, network up; each failure shows a
        // message and nothing is sent.
        ConfigBean currentBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (currentBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的激活单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        // The stored device id is decoded by ReadDeviceIDUtil and must come out as a decimal
        // number for parseLong.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentBean.getDeviceId()));
        // The thread gets mHandler and the same Bll objects and reports its outcome as messages
        // handled below; the progress dialog stays up until one of those messages dismisses it.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSFYSubmitSingleRelationActivateThread(mHandler, deviceId, activateBll, labelBll, uploadStatusBll, currentActivate, labels));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        // init() must come first because initCustomView and the queries below use the Bll objects
        // it creates.
        init();
        View selfView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(selfView);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("套标激活");
        // The adapter is built on the still-empty list and then given the stored labels through
        // refreshData.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(selfView);
        sView.setAdapter(adapter);
        // Labels are loaded only after the header and adapter are attached, so the list and the
        // count line show the stored labels at once.
        labels = labelBll.queryAllLabelById(option_type.getOption(), currentActivate.getId());
        adapter.refreshData(labels);
        Product product = productBll.queryProductById(currentActivate.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称：" + product.getName());
        String date = StringUtils.isEmpty(currentActivate.getProduct_date()) ? "无" : currentActivate.getProduct_date();
        tv_scanner_text_identify2.setText("生产日期：" + date);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData() {
        // Status 0 means not submitted; any other value is shown as a failed submit with the
        // stored error code and its text from ThreadReqTools.
        if (currentActivate.getStatus() == 0) {
            tv_scanner_text_identify5.setText("状态：未提交");
        } else {
            tv_scanner_text_identify5.setText("状态：提交失败"
                    + "  错误码：" + currentActivate.getError_code() + "\n原因："
                    + ThreadReqTools.getErrorMsg(currentActivate.getError_code()));
        }
    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify5 = (TextView) view.findViewById(R.id.tv_scanner_text_identify5);
        tv_scanner_text_identify5.setVisibility(View.VISIBLE);
        LiqueurGroupInfoBean groupInfoBean = groupInfoBll.queryGroupInfoById(currentActivate.getGroup_number_id());
        // When the record's group id finds no group, the group line is hidden instead of showing
        // an empty name.
        if (groupInfoBean == null) {
            tv_scanner_text_identify4.setVisibility(View.GONE);
        } else {
            tv_scanner_text_identify4.setText("生产班组：" + groupInfoBean.getName());
        }
    }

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
        // Guards the UI callbacks; both references are set in the constructor.
        return sView != null && context != null;
    }

    private ProgressDialog bProgressDialog = null;

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Errors from dismissing are swallowed so they cannot break out of the message handler
            // that calls this.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // Passes the current dialog in and keeps whatever DialogUtils returns, which
        // dismissProgress later closes.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter, so upload
     * results and scan events are handled there and may touch the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // request failed
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1: // request timed out
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 11: { // upload finished
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    ProtStatusResBean resposeMsgBean = (ProtStatusResBean) msg.obj;
                    // Result 0 means success and closes the page; otherwise the record and labels
                    // are re-read from storage and the status line is redrawn, so whatever the
                    // submit thread stored is shown.
                    if (resposeMsgBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentActivate = activateBll.queryActivateBeanById(option_id);
                        labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                        adapter.refreshData(labels);
                        setLabelStatusData();
                    }
                }
                break;
                case 7: // error message with code
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // Shows the message object followed by the numeric code carried in arg1.
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 10: // scanned label
                // Both scan messages go through scannerSuccess, which does its own view check and
                // validation.
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12: // scan cancelled
                    if (!checkViewAvailable())
                        return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 9: // no response from server
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };
}
