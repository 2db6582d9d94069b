/*
 * Runs a single-label activation scan screen. The constructor loads the activation record passed
 * in the launching intent and calls start(), which creates the data helpers, shows product, date,
 * label count and submit status in a header view, and fills the list from stored labels. Scanned
 * codes reach the handler as messages 10 or 13 and go to scannerSuccess, which validates and
 * stores them, then re-reads the list. uploadClick hands the labels to a pool thread, and its
 * result returns to the same handler as message 11 or as one of the error codes.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common;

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
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleActivateThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonActivateSingleLSPresenter extends SingleLabelScannerConstactImpl {

    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();
    private SingleLabelBll labelBll;
    private SingleLabelAdapter adapter;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    /**
     * Picks which stored ConfigBean uploadClick reads the device id from.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    /**
     * Tags each row this screen writes to the label table; together with option_id it keys every
     * label query and insert here.
     */
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();
    private int other_option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();
    private ProductBll productBll;
    /**
     * Id of the activation record being edited, read once in the constructor.
     */
    private int option_id;
    private ActivateBean currentActivate;
    private ActivateBll activateBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private ActivateWithPackBll packBll;
    /**
     * Stays null until the first upload; dismissProgress ignores it while null.
     */
    private ProgressDialog bProgressDialog = null;
    private TipsDialog tipsDialog;

    public CommonActivateSingleLSPresenter(SingleLabelScannerConstact.View view, Context context, Intent intent) {
        super(view, context);
        this.sView = view;
        this.context = context;
        // The intent must carry a serialized ActivateBean under this key, because getId is called
        // on it straight away.
        currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivate.getId();
        start();
    }

    /**
     * Built with no Looper argument, so messages are handled on the looper of the thread that
     * creates the presenter; the scan code and the upload thread both post results here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes carry the scanned text in obj and share the scan path.
                case 10:
                case 13:
                    // 输入
                    scannerSuccess(msg.obj.toString());
                    break;
                case 11:
                    // 上传结果
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean protStatusResBean = (ProtStatusResBean) msg.obj;
                    // A result of 0 closes the page. Any other value re-reads the activation
                    // record and its labels from storage, so the status line shows whatever error
                    // code is stored for the record.
                    if (protStatusResBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentActivate = activateBll.queryActivateBeanById(option_id);
                        labels = labelBll.queryAllLabelById(option_type, option_id);
                        adapter.refreshData(labels);
                        setLabelStatusData();
                    }
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    // 消息文本后接错误码
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The message text is followed directly by the numeric code in arg1, with no
                    // separator.
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 12:
                    // Cancelling a scan only shows a toast and leaves any progress dialog as it
                    // is.
                    if (checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);

                    }
                    break;
            }
        }
    };

    @Override
    public void scannerSuccess(String result) {
        // Checks run in order and stop at the first failure: empty, non-numeric, wrong length,
        // already in the packing table, already a stored single label of this type, activation
        // list full. For example, a 17-digit code fails the length check and the toast ends with
        // 17.
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + result);
        super.scannerSuccess(result);
        if (StringUtils.isEmpty(result)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(result)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if (result.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + result.length(), Toast.LENGTH_SHORT);
            return;
        }

        // A code already held in the local packing data is refused before the single-label table
        // is checked.
        if (packBll.isPackageIdInAWithPack(result)) {
            showIKnowTipsDialog("该标签存在于本地未上传的生产打包列表中：\n" + result);
            return;
        }

        if (labelBll.hasExistSingleLabel(result, option_type)) {
            //本地是否存在
            showIKnowTipsDialog("本地已经存在未上传的标签：\n" + result);
            return;
        }
        //判断当前上报的标签数量是否已经超过上限
        if (labelBll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次激活列表已达到上限，请重新建立激活信息扫描");
            return;
        }
        // The new label is written first and the list is then re-read from storage rather than
        // appended in memory, so the adapter always shows what is stored.
        labelBll.insertLabel(new SingleLabelOptionBean(result, option_type, option_id));
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo", "labels：" + labels.size());
    }

    private void showIKnowTipsDialog(String info) {
        // Both tip methods share one dialog instance, created on first use; show() is called
        // before its content is set.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", info, true, null);
    }

    /*是否需要删除激活标签*/
    private void showDelTipsDialog(final int position, String info) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", info, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // position is already a list index, because onItemClickLinstener has removed the
                // header offset.
                SingleLabelOptionBean deleteBean = labels.get(position);
                labelBll.deleteLabelByLabelId(deleteBean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // Once the last label is deleted, the activation is reset to not-submitted and the
                // status line is refreshed; while labels remain, the status is left as it was.
                if (labels.size() == 0) {
                    //当labels的数据全部清空，意味着其未提交的激活清单已经被清空，需更改其状态为0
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
    public void start() {
        // If the view or context is null, init() never runs and the data helpers stay null.
        if (!checkViewAvailable()) {
            return;
        }
        init();
        // Inflated with no parent; the view attaches it as the list header.
        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(headView);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("单标激活");
        // The adapter starts with the empty initial list and is filled by refreshData once the
        // stored labels are read.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(headView);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), currentActivate.getId());
        adapter.refreshData(labels);
        // The product id on the activation must match a stored product, because its name is read
        // without a null check.
        Product product = productBll.queryProductById(currentActivate.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称：" + product.getName());
        String product_date = currentActivate.getProduct_date();
        // An empty production date is shown as a placeholder rather than left blank.
        if (StringUtils.isEmpty(product_date)) {
            product_date = "无";
        }
        tv_scanner_text_identify2.setText("生产日期：" + product_date);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData() {
        // Status 0 means not yet submitted. Any other status is shown as a failure together with
        // its error code and the message ThreadReqTools maps it to.
        if (currentActivate.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状态：未提交");
        } else {
            // The line break puts the failure reason on a second line under the code.
            tv_scanner_text_identify4.setText("状态：提交失败" + "  错误码：" + currentActivate.getError_code() + "\n" + "原因：" + ThreadReqTools.getErrorMsg(currentActivate.getError_code()));
        }
    }

    private void initCustomView(View headView) {
        tv_scanner_text_identify1 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify4);
    }

    private void init() {
        labelBll = new SingleLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll = new ActivateWithPackBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Availability means only that the view and context are non-null; many entry points return
        // early when this is false.
        if (sView == null || context == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void backClick() {
    }


    @Override
    public void onResume() {

    }


    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.readQRCode();
    }


    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }
        //上传激活单数据
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的激活单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            //提示检查网络连接问题
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        String deviceId = configBean.getDeviceId();
        // The stored id is decrypted first; Long.parseLong throws NumberFormatException if the
        // decrypted text is not a decimal number.
        deviceId = ReadDeviceIDUtil.readScanDecrypt(deviceId);
        long hansetId = Long.parseLong(deviceId);
        // The thread gets the handler, the helpers, the current record and the current list
        // object, and it reports back through mHandler.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitSingleActivateThread(mHandler, hansetId, activateBll, labelBll, uploadStatusBll, currentActivate, labels));
    }

    public void dismissProgress() {
        if (null != bProgressDialog) {
            // Any exception thrown while closing the dialog is caught and ignored, so a failure
            // there cannot stop the handler from showing its toast.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String titile, String massage) {
        // The returned dialog replaces the field, so dismissProgress closes the one shown most
        // recently.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, titile, massage, context);
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onItemClickLinstener(int position) {
        // Row 0 is the header view, so list positions are shifted by one. For example, tapping
        // position 3 asks to delete labels.get(2); tapping the header does nothing.
        if (position > 0) {
            int pos = position - 1;
            showDelTipsDialog(pos, "确认删除激活标签：\n" + labels.get(pos).getLabel_id());
        }
    }

}
