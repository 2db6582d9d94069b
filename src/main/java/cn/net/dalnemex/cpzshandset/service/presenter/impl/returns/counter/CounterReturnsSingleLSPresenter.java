/*
 * Runs a counter-returns screen whose scanned labels are stored locally and uploaded in one batch.
 * start builds the data helpers, inflates a header in which only one status text view stays
 * visible, binds the adapter and loads the saved labels and any failed-upload status. Each scan
 * arrives as message 10 or 13 and goes to scannerSuccess. That method validates the label, inserts
 * it under option_type and option_id, and reloads the list. uploadClick checks the config, the
 * pending rows and the network, then opens a confirm dialog whose callback starts
 * CounterSubmitSaleAndReturnedThread, and message 53 either closes the page or refreshes the list
 * and error status. A single tipsDialog is reused both for this upload confirmation and for
 * confirming a deletion after an item click.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.returns.counter;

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
 * 专柜退货
 */
public class CounterReturnsSingleLSPresenter extends SingleLabelScannerConstactImpl {

    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private SingleLabelBll labelBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private ConfigBean configBean;

    private List<SingleLabelWithOptBean> singles;
    private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();
    private SingleLabelAdapter adapter;


    private TextView tv_scanner_text_identify5;// 状态

    /**
     * Selects which stored handset config row uploadClick reads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE;
    private HandsetOperation option_type = HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT;
    /**
     * Used with option_type's option as the key when inserting and re-querying labels, and it
     * stays 0 throughout.
     */
    private int option_id = 0;

    private TipsDialog tipsDialog;// 提示框

    private ProgressDialog bProgressDialog = null;


    /**
     * The base class gets the view and context first, then the local copies are set so start can
     * pass checkViewAvailable.
     */
    public CounterReturnsSingleLSPresenter(final SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        start();
    }

    @Override
    public void scannerSuccess(String results) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "套标：scannerRecuess：" + results);
        // The base class sees every result, including the ones this method rejects below.
        super.scannerSuccess(results);

        if (StringUtils.isEmpty(results)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(results)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // Valid labels are exactly 16 digits, and a 12-digit scan shows the error with 12
        // appended.
        if (results.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + results.length(), Toast.LENGTH_SHORT);
            return;
        }
        // After the insert, the list is read back from storage rather than appended to, so the
        // adapter shows exactly the stored rows.
        labelBll.insertLabel(new SingleLabelOptionBean(results, option_type.getOption(), option_id));
        labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
        adapter.refreshData(labels);
    }

    private void showIKnowTipsDialog(String msg) {
        // The dialog is created lazily and then reused across calls.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    //　显示提示框
    private void showDelTipsDialog(final int position, String msg,
                                   final boolean isDel) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // isDel picks the branch when the user confirms, and position is read only on the delete
        // path.
        tipsDialog.setDelWarnView("提示", msg, position, false,
                new TipsDialog.DSure() {

                    @Override
                    public void sureClick() {
                        if (isDel) {
                            // position is already a labels index, because onItemClickLinstener
                            // subtracts one before calling here.
                            SingleLabelOptionBean bean = labels.get(position);
                            //刪除本地数据
                            labelBll.deleteLabelByLabelId(bean);
                            labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                            // Deleting the last label also clears the stored failed-upload record
                            // for this option type, so the status line refreshes to hidden.
                            if (labels.size() == 0) {
                                uploadStatusBll.deleteErrorUploadStatusByOptionType(option_type.getOption());
                                setLabelStatusData();
                            }
                            adapter.refreshData(labels);
                        } else {
                            // This path uses configBean and singles, which uploadClick sets just
                            // before it opens the dialog, so it depends on that call having run
                            // first.
                            showProgressDialog("提示", "正在提交信息，请稍后……");
                            //读取id
                            long id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                            String imei = AppUtils.getIMEI(context);
                            ThreadPoolManager.getThreadPool().execute(
                                    new CounterSubmitSaleAndReturnedThread(mHandler, id, imei, labelBll, uploadStatusBll, singles));

                        }
                    }
                });
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        // The header is inflated without a parent and added to the list later by addHeadView.
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("退货");

        // The adapter starts with the empty list and receives the stored labels through
        // refreshData two lines later.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);
        // The first load filters only by option type, while later reloads also filter by
        // option_id.
        labels = labelBll.queryAllLabelByOptionType(option_type.getOption());
        adapter.refreshData(labels);
        setLabelStatusData();
    }


    private void setLabelStatusData() {

        // When a failed-upload record exists, the status text shows its error code plus the
        // message ThreadReqTools maps that code to, and otherwise the view is hidden.
        UploadBean bean = uploadStatusBll.queryErrorUploadByOptionType(option_type.getOption());

        if (bean == null) {
            tv_scanner_text_identify5.setVisibility(View.GONE);
            return;
        } else {
            tv_scanner_text_identify5.setVisibility(View.VISIBLE);

        }
        tv_scanner_text_identify5
                .setText("状态：提交失败  错误码：" + bean.getError_code() + "\n原因："
                        + ThreadReqTools.getErrorMsg(bean.getError_code()));

    }


    private void initCustomView(View view) {
        TextView tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify1.setVisibility(View.GONE);
        TextView tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify2.setVisibility(View.GONE);
        TextView tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify3.setVisibility(View.GONE);
        TextView tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify4.setVisibility(View.GONE);
        // Only the fifth text view is kept, as a field, because setLabelStatusData writes the
        // upload status into it.
        tv_scanner_text_identify5 = (TextView) view.findViewById(R.id.tv_scanner_text_identify5);

    }


    private void init() {
        labelBll = new SingleLabelBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        if (sView == null || context == null) {
            return false;
        }
        return true;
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

    @Override
    public void backClick() {

    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }

        // The config is looked up again on each upload and kept in the field for the confirm
        // callback.
        configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            sView.showMsgToast(
                    "当前设备还未配置过手持机id，请先配置手持机的设备id",
                    Toast.LENGTH_SHORT);
            return;
        }
        // These rows are what the worker uploads, and the confirm text says they include counter
        // sales data as well as returns.
        singles = labelBll.queryCounterSaleAndReturned();
        if (singles.size() <= 0) {
            sView.showMsgToast("本地还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // The 0 is only a placeholder, because the upload branch of the dialog never reads
        // position.
        showDelTipsDialog(0, "本次上传会同时上传专柜销售的数据，是否确认上传？", false);

    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    // 点击上传----------------------------begin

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
                    String msgStr1 = msg.obj.toString();
                    sView.showMsgToast(msgStr1 + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                case 13:
                    // Both message 13 and message 10 route scanned text into scannerSuccess.
                    scannerSuccess(msg.obj.toString());
                    break;
                case 53:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The cast expects a ProtStatusResBean in msg.obj.
                    ProtStatusResBean protStatusResBean = (ProtStatusResBean) msg.obj;
                    //结果为0表示上传成功
                    if (protStatusResBean.getResult() == 0) {
                        sView.showMsgToast(
                                "上传数据成功！",
                                Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        // If the result is not 0, the list is reloaded and the stored error status
                        // is shown again.
                        labels = labelBll.queryAllLabelById(option_type.getOption(), option_id);
                        adapter.refreshData(labels);
                        setLabelStatusData();

                    }
                    break;
                case 10:
                    scannerSuccess(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    };

    protected void showProgressDialog(String title, String body) {
        // The returned dialog is stored so that dismissProgress closes the one shown last.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,
                body, context);
    }

    // 点击上传----------------------------end

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is ignored and later positions shift down by one, matching the header view
        // added in start, so tapping position 3 asks to delete labels.get(2).
        if (position <= 0) {
            return;
        }
        showDelTipsDialog(position - 1, "确认删除标签：\n"
                + labels.get(position - 1).getLabel_id(), true);
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }
}
