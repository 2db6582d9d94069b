/*
 * Drives a label-scanning screen that collects 16-digit numeric labels for a single activation
 * record taken from the launching Intent, stores them through SingleLabelBll and uploads them on a
 * worker thread. The constructor reads the ActivateBean and calls start(), which builds the bll
 * objects, inflates a header showing product, production date, group, label count and status, and
 * loads the labels already stored for this option type and activation id. Each accepted scan or
 * confirmed deletion writes to storage first and then re-queries, so the labels list and adapter
 * always mirror the database. uploadClick hands the labels to
 * LiqueurSubmitSingleRelationActivateThread, and its outcome returns through mHandler.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueur;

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
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitSingleRelationActivateThread;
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
 * 基酒-关联的单标模式-单标的请求类
 */
public class LiqueurActivateRelationSingleLSPresenter extends SingleLabelScannerConstactImpl {
    /**
     * Reused across uploads: DialogUtils.showProgressDialog receives the previous instance and
     * returns the one to keep, and dismissProgress does nothing while it is still null.
     */
    private ProgressDialog bProgressDialog = null;
    private final SingleLabelScannerConstact.View sView;
    /**
     * Replaced, not mutated, by a fresh query after every insert, delete or failed upload; its
     * size drives the 300-label cap, the count text and the empty-upload check.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private Context context;
    private SingleLabelAdapter adapter;
    private SingleLabelBll labelBll;
    private ProductBll productBll;
    private ActivateWithRelationBll activateBll;
    private ConfigBll configBll;
    private GroupInfoBll groupInfoBll;
    /**
     * currentHansetVersion selects which stored ConfigBean supplies the device id at upload;
     * option_id is the activation id, copied from currentActivate in the constructor and used with
     * option_type to scope every label query.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE, option_id;
    private ActivateBean currentActivate;
    /**
     * getOption() of this value tags each inserted label and keys the duplicate check and every
     * query.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT;
    private UploadStatusBll uploadStatusBll;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private TextView tv_scanner_text_identify5;
    /**
     * Exposes the same handler that uploadClick passes to the upload thread.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    private ActivateWithPackBll packBll;
    
    /**
     * Created without a Looper, so it is bound to the looper of the thread constructing the
     * presenter. Codes 1, 2 and 9 close the progress dialog and show a fixed error toast; 7 shows
     * msg.obj text with arg1 appended; 12 only reports a cancelled scan; 11 carries the upload
     * result.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13:
                    // No view check here because scannerSuccess performs its own; msg.obj must be
                    // non-null or toString throws.
                    scannerSuccess(msg.obj.toString());
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 12:
                    if (!checkViewAvailable()) return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 11:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    ProtStatusResBean bean = (ProtStatusResBean) msg.obj;
                    // Result 0 counts as success and closes the page. Any other value reloads the
                    // activation and its labels from storage, so the status line shows whatever
                    // error code the database now holds.
                    if (bean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentActivate = activateBll.queryActivateBeanById(option_id);
                        labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                        adapter.refreshData(labels);
                        setLabelStatusData();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    private TipsDialog tipsDialog;


    /**
     * The intent must carry a serialized ActivateBean under "currentActivateBean"; without it
     * currentActivate is null and getId() throws.
     */
    public LiqueurActivateRelationSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        this.currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        this.option_id = currentActivate.getId();
        // Runs at the end of construction, so the header and list are filled before the caller
        // gets the presenter.
        start();
    }

    @Override
    public boolean checkViewAvailable() {
        // Tests only for null references.
        return sView != null && context != null;
    }

    /**
     * Checks run in order: empty, non-numeric, length other than 16 (a 15-digit scan shows the
     * message followed by 15), already stored for this option type, then the 300-label cap.
     * hasExistSingleLabel receives no activation id, so a label pending under another activation
     * of the same type is also rejected.
     */
    @Override
    public void scannerSuccess(String id) {
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "套标：scannerRecuess：" + id);
        super.scannerSuccess(id);
        if (StringUtils.isEmpty(id)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(id)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if (id.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + id.length(), Toast.LENGTH_SHORT);
            return;
        }
        if (labelBll.hasExistSingleLabel(id, option_type.getOption())) {
            showIKnowTipsDialog("本地已经存在未上传的标签：\n" + id);
            return;
        }
        // Reached with exactly 300 labels, so scanning can never push one activation past 300.
        if (labels.size() >= 300) {
            showIKnowTipsDialog("抱歉，本次激活列表已达到上限，请重新建立激活信息扫描");
            return;
        }
        labelBll.insertLabel(new SingleLabelOptionBean(id, option_type.getOption(), option_id));
        labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
        adapter.refreshData(labels);
        setLabelCountData();
    }

    /**
     * A single TipsDialog is created lazily and shared with showDelTipsDialog.
     */
    private void showIKnowTipsDialog(String msg) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }


    /**
     * position is already an index into labels, adjusted for the header by onItemClickLinstener.
     */
    private void showDelTipsDialog(final int position, String msg) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                SingleLabelOptionBean bean = labels.get(position);
                labelBll.deleteLabelByLabelId(bean);
                labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                // Deleting the last label resets the activation to not-submitted and reloads it,
                // so a previous failure message disappears from the status line.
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

    /**
     * init must come first: initCustomView queries groupInfoBll, and the later lines need labelBll
     * and productBll.
     */
    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("套标激活");
        // The adapter starts on the initial empty list and is refreshed once stored labels are
        // loaded.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(option_type.getOption(), currentActivate.getId());
        adapter.refreshData(labels);

        Product product = productBll.queryProductById(currentActivate.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称：" + product.getName());
        // An empty production date is shown as "无".
        String productDate = StringUtils.isEmpty(currentActivate.getProduct_date()) ? "无" : currentActivate.getProduct_date();
        tv_scanner_text_identify2.setText("生产日期：" + productDate);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData() {
        // Status 0 means not submitted; any other status shows the stored error code and the text
        // ThreadReqTools.getErrorMsg maps it to.
        if (currentActivate.getStatus() == 0) {
            tv_scanner_text_identify5.setText("状态：未提交");
        } else {
            tv_scanner_text_identify5.setText("状态：提交失败  错误码：" + currentActivate.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentActivate.getError_code()));
        }
    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify5 = (TextView) view.findViewById(R.id.tv_scanner_text_identify5);
        // The status line is always shown, while the group line is hidden when no group info
        // exists for group_number_id.
        tv_scanner_text_identify5.setVisibility(View.VISIBLE);

        LiqueurGroupInfoBean bean = groupInfoBll.queryGroupInfoById(currentActivate.getGroup_number_id());
        if (bean == null)
            tv_scanner_text_identify4.setVisibility(View.GONE);
        else
            tv_scanner_text_identify4.setText("生产班组：" + bean.getName());
    }

    /**
     * Every bll is built on the presenter's context; all queries depend on this running first.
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
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    @Override
    public void backClick() {
    }

    /**
     * Guards run in order: a config for the current handset mode, a non-empty list, then network
     * connectivity, which opens the network-settings dialog instead of uploading.
     */
    @Override
    public void uploadClick() {
        //提交
        if (!checkViewAvailable()) return;

        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (bean == null) {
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
        // The stored device id is decrypted and parsed as a long; Long.parseLong throws
        // NumberFormatException if the decrypted text is not a number.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
        // The thread gets the handler, the bll objects, the current activation and the current
        // labels list; its result is handled under message code 11.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitSingleRelationActivateThread(mHandler, deviceId, activateBll, labelBll, uploadStatusBll, currentActivate, labels));
    }

    /**
     * Any exception thrown while dismissing is swallowed so the handler branches that call this
     * always continue.
     */
    public void dismissProgress() {
        if (bProgressDialog == null)
            return;
        try {
            DialogUtils.dismissProgressDialog(bProgressDialog);
        } catch (Exception e) {
        }
    }

    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /**
     * Row 0 is the header, so list index equals position minus one; clicking row 3 asks to delete
     * labels.get(2).
     */
    @Override
    public void onItemClickLinstener(int position) {
        // the list's first row is the header view
        if (position > 0) {
            showDelTipsDialog(position - 1, "确认删除激活标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Nothing is reloaded here; the list changes only through scans, deletions and upload results.
     */
    @Override
    public void onResume() {
    }
}
