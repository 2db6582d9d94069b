/*
 * Runs the counter-sale scanning screen: it checks each scanned code, saves valid ones to the
 * local label database, and lists them in the adapter, re-reading from storage each time. Uploads
 * run on a pooled background thread and send both sale and returned labels; results come back as
 * messages to mHandler, which updates the UI. The constructor calls start(), which must call
 * init() before anything touches the Bll fields. configBean and singles are only filled by
 * uploadClick, and the upload branch of the confirm dialog relies on them being set there.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.counterSale.counter;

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
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.AppUtils;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.counter.CounterSubmitSaleAndReturnedThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelWithOptBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专柜销售页面
 */
public class CounterSaleSingleLSPresenter extends SingleLabelScannerConstactImpl {

    /**
     * sView and context are the only things checkViewAvailable tests, so each UI entry point
     * returns silently when either is null.
     */
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private SingleLabelBll labelBll;
    private SingleLabelAdapter adapter;
    /**
     * Mirrors what the adapter shows and is replaced after every insert or delete, because
     * onItemClickLinstener and the delete dialog index into it by position.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private TipsDialog tipsDialog;

    /**
     * Selects which stored ConfigBean uploadClick loads to get the device id.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE; // 当前手持机型号
    private ConfigBean configBean;
    private ConfigBll configBll;

    /**
     * Together with option_id this keys every label row this screen inserts or queries.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_COUNTER_SALE_CONSTANT; // 操作业务类型，默认为专柜销售
    /**
     * Stays 0 here, so every label scanned on this screen is stored under the same order number.
     */
    private int option_id = 0; // 单据号
    /**
     * Set by uploadClick and handed to the upload thread once the user confirms.
     */
    private List<SingleLabelWithOptBean> singles;

    private UploadStatusBll uploadStatusBll;
    /**
     * Assigned in initCustomView; setLabelStatusData dereferences it, so the head view must be
     * built before the first status refresh.
     */
    private TextView tv_scanner_text_identify5;

    /**
     * The intent is not read; start() runs last so sView and context are already assigned when it
     * checks them.
     */
    public CounterSaleSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        start();
    }

    @Override
    public void backClick() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The parent handler runs after the view check but before validation. For example,
     * "1234567890123456" (16 digits) is stored, while "12345" is rejected with the length 5
     * appended to the toast.
     */
    @Override
    public void scannerSuccess(String result) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "套标：" + "scannerRecuess：" + result);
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
        // 把新扫描的标签插入数据库
        labelBll.insertLabel(new SingleLabelOptionBean(result, option_type.getOption(), option_id));
        labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
        adapter.refreshData(labels);
    }

    /**
     * Reuses one lazily created TipsDialog; show() is called before the content is set on it.
     */
    private void showIKnowTipsDialog(String tips) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", tips, true, null);
    }

    /**
     * Serves two purposes: with isDel true, position indexes labels for deletion; with isDel false
     * it confirms the upload and position is ignored (callers pass 0).
     */
    private void showDelTipsDialog(final int position, String msg, final boolean isDel) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                showTips();
            }

            private void showTips() {
                if (isDel) {
                    SingleLabelOptionBean labelOptionBean = labels.get(position);
                    labelBll.deleteLabelByLabelId(labelOptionBean);
                    labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                    // Once the last label is removed, the stored failure record for this operation
                    // type is cleared and the status line is refreshed so it hides.
                    if (labels.size() == 0) {
                        uploadStatusBll.deleteErrorUploadStatusByOptionType(option_type.getOption());
                        setLabelStatusData();
                    }
                    adapter.refreshData(labels);
                } else {
                    showProgressDialog("提示", "正在提交信息，请稍后……");
                    // The device id comes from the configBean loaded in uploadClick, decrypted and
                    // parsed as a long.
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                    String imei = AppUtils.getIMEI(context);
                    // 启动线程开始上传数据
                    ThreadPoolManager.getThreadPool().execute(new CounterSubmitSaleAndReturnedThread(mHandler, deviceId, imei, labelBll,uploadStatusBll, singles));
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the presenter. Most branches re-check the view before touching the UI.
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
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // Shows the text from msg.obj with msg.arg1 appended directly after it.
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 53:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean entity = (ProtStatusResBean) msg.obj;
                    // A result of 0 means the upload succeeded and the page closes. Any other
                    // value reloads the labels and shows the stored failure status instead.
                    if (entity.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                        adapter.refreshData(labels);
                        setLabelStatusData();
                    }
                    break;
                // Scan results delivered as messages go through the same validation as direct
                // scans; msg.obj must carry the scanned text.
                case 10:
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Order matters: init creates the Bll objects, the inflated head view supplies the status
     * TextView, and only then are labels and status loaded.
     */
    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("专柜销售");
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);
        // The first load is by operation type only, while later refreshes also filter by
        // option_id.
        labels = labelBll.queryAllLabelByOptionType(option_type.getOption());
        adapter.refreshData(labels);
        setLabelStatusData();
    }

    /**
     * 显示上次上传失败的状态
     */
    private void setLabelStatusData() {
        // 判断是否有之前因为某种原因上传失败的记录
        UploadBean uploadBean = uploadStatusBll.queryErrorUploadByOptionType(option_type.getOption());
        if (uploadBean == null) {
            tv_scanner_text_identify5.setVisibility(View.GONE);
        } else {
            tv_scanner_text_identify5.setVisibility(View.VISIBLE);
            // Shows the stored error code alongside the message ThreadReqTools maps it to.
            tv_scanner_text_identify5.setText("状态：提交失败  错误码：" + uploadBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(uploadBean.getError_code()));
        }
    }

    /**
     * Only the fifth text view is kept; it becomes the failure-status line.
     */
    private void initCustomView(View view) {
        TextView tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify1.setVisibility(View.GONE);

        TextView tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify2.setVisibility(View.GONE);

        TextView tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify3.setVisibility(View.GONE);

        TextView tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify4.setVisibility(View.GONE);

        tv_scanner_text_identify5 = (TextView) view.findViewById(R.id.tv_scanner_text_identify5);
    }

    /**
     * Must run before any query, since every Bll is created here from the context.
     */
    private void init() {
        labelBll = new SingleLabelBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }


    @Override
    public boolean checkViewAvailable() {
        // The presenter holds no lifecycle flag, so this is only a null check on the two
        // references.
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.readQRCode();
    }

    /**
     * Checks run in order: device config, local labels, then network. Each failure returns early
     * with a toast or the network-settings dialog, and only when all pass is the confirm dialog
     * shown.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }
        configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // 查找本地专柜销售和退货的标签
        singles = labelBll.queryCounterSaleAndReturned();
        if (singles.size() <= 0) {
            sView.showMsgToast("本地还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        // 校验当前设置的网络
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showDelTipsDialog(0, "本次上传会同时上传退货数据，是否确认上传？", false);
    }

    /**
     * Any exception thrown while dismissing is caught and ignored, so a message arriving after the
     * dialog's window is gone does not crash the handler.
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
     * Passed back into DialogUtils on each show so the same dialog instance can be reused.
     */
    private ProgressDialog bProgressDialog = null;

    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is the head view added in start, so list rows are offset by one; for example,
        // tapping position 3 targets labels.get(2).
        if (position > 0) {
            showDelTipsDialog(position - 1, "确认删除标签：\n" + labels.get(position - 1).getLabel_id(), true);

        }
    }
}
