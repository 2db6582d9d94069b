/*
 * Drives the out-warehouse label scanning screen for one out-warehouse record, which is read from
 * the launching Intent. The constructor calls start, which creates the label store, builds the
 * header and option views, attaches the adapter and loads the labels already saved for this
 * operation type and id. A scan reaches scannerSuccess either from the view or through handler
 * messages 10 and 13. It is checked, saved with the current label mode, then the whole list is
 * queried again and pushed into the adapter. Tapping a row asks for confirmation and deletes that
 * label the same way.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.jinLiquor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.JinLiquorOutWarehouseBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelWithIdentifyAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class JinLiquorOutWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private SingleLabelBll labelBll;
    /**
     * Starts empty and is replaced by each fresh query rather than edited in place, so the adapter
     * always shows what the store holds.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private SingleLabelWithIdentifyAdapter adapter;
    /**
     * Stays 1 and, with option_type, is both stamped on every inserted label and used as the key
     * for every list query.
     */
    private int option_id = 1;
    /**
     * Changed only by the radio group listener, and read when each label is inserted, so switching
     * mode affects later scans only.
     */
    private int label_mode = 0;//0：默认集装箱扫码 扫描多个扫描集装箱的多个标签  1：单个箱标扫码
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE;
    private int option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption();
    private JinLiquorOutWarehouseBean currentWarehouseBean;

    public JinLiquorOutWarehouseSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent currentProductIntent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        // The Intent must carry this record under "currentWarehouseBean", because start, called
        // just below, reads its fields while building the views.
        currentWarehouseBean = (JinLiquorOutWarehouseBean) currentProductIntent.getSerializableExtra("currentWarehouseBean");
        // Runs only after sView and context are assigned, since start first checks both.
        start();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void backClick() {
    }

    @Override
    public void uploadClick() {
        if(!checkViewAvailable()) return;

    }

    @Override
    public void btnScannerClick() {
        if(!checkViewAvailable()) return;
        // The handler passes messages 10 and 13 to scannerSuccess with the decoded text.
        sView.readQRCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void scannerSuccess(String result) {
        if(!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + result);
        // The base class is called before any validation, so it also sees scans that are rejected
        // below.
        super.scannerSuccess(result);
        if (StringUtils.isEmpty(result)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(result)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // Only exactly 16 digits are accepted; a 15-digit code is refused and the toast ends with
        // its length, 15.
        if (result.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + result.length(), Toast.LENGTH_SHORT);
            return;
        }
        labelBll.insertLabel(new SingleLabelOptionBean(result, option_type, option_id, label_mode));
        // Re-reading from the store, rather than adding result to the list, keeps the list in the
        // store's order and contents.
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo", "labels：" + labels.size());
    }

    private void showIKnowTipsDialog(String msg) {
        // Created once and shared with showDelTipsDialog, so both kinds of tip reuse the same
        // dialog.
        if (tipsDialog == null) this.tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    private TipsDialog tipsDialog;

    private void showDelTipsDialog(final int position, String msg) {
        if (tipsDialog == null) this.tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // The index is resolved against labels when the user confirms, not when the dialog
                // opens.
                SingleLabelOptionBean currentLabelBean = labels.get(position);
                labelBll.deleteLabelByLabelId(currentLabelBean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    @Override
    public void onItemClickLinstener(int position) {
        // Row 0 is the header, so it does nothing; tapping row 3 offers label index 2 for
        // deletion.
        if (position > 0) {
            showDelTipsDialog(position - 1/*因为多出了一个头部 所以点击都要比实际的数组索引多1*/, "确认删除出库标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void start() {
        if(!checkViewAvailable()) return;
        init();
        // Inflated with no parent and given to the view as the list header further down.
        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(headView);
        View customOptionLayout = LayoutInflater.from(context).inflate(R.layout.custom_scanner_setting, null);
        sView.addCustomDisplayView(customOptionLayout);
        initOptionCustomView(customOptionLayout);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("出库扫码");
        // The adapter starts with the empty list and is filled only after it is attached and the
        // store has been queried.
        adapter = new SingleLabelWithIdentifyAdapter(labels);
        sView.addHeadView(headView);
        sView.setAdapter(adapter);
        // Needs labelBll, which init created at the start of this method.
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
    }

    private void initOptionCustomView(View customOptionLayout) {
        // 操作模式
        RadioGroup radioGroup = (RadioGroup) customOptionLayout.findViewById(R.id.rg_label_option);
        TextView tv_no = (TextView) customOptionLayout.findViewById(R.id.tv_no);
        // Puts two spaces after each group of four digits that is not at the end, so "12345678" is
        // shown as "1234  5678" and "123456" as "1234  56".
        tv_no.setText("单号：" + (currentWarehouseBean.getOutWarehouseNo().replaceAll("\\d{4}(?!$)", "$0  ")));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves label_mode as it was.
                switch (checkedId) {
                    case R.id.rb_all_tray:
                        label_mode = 0;
                        break;
                    case R.id.rb_sigle_box:
                        label_mode = 1;
                        break;
                }
            }
        });

    }

    private void initCustomView(View headView) {
        tv_scanner_text_identify1 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify1.setText("单号：" + (currentWarehouseBean.getOutWarehouseNo().replaceAll("\\d{4}(?!$)", "$0  ")));
        // The number field and the fourth line are hidden; the number is shown in the option
        // layout instead.
        tv_scanner_text_identify1.setVisibility(View.GONE);
        tv_scanner_text_identify2.setText("经  销  商：" + currentWarehouseBean.getDealerName());
        tv_scanner_text_identify3.setText("产品名称：" + currentWarehouseBean.getProductName());
        tv_scanner_text_identify4.setVisibility(View.GONE);
        TextView tv_scanner_text_identify5 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify5);
        tv_scanner_text_identify5.setVisibility(View.VISIBLE);
        // Planned and shipped counts come from the record as passed in and are not changed by
        // scanning here.
        tv_scanner_text_identify5.setText("订单数量：" + currentWarehouseBean.getPlanTrayCount() + "袋");
        tv_scanner_text_identify6 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify6);
        tv_scanner_text_identify6.setVisibility(View.VISIBLE);
        tv_scanner_text_identify6.setText("已出数量：" + currentWarehouseBean.getRealTrayCount() + "袋");
    }

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private TextView tv_scanner_text_identify6;
    private ProgressDialog bProgressDialog = null;

    private void init() {
        labelBll = new SingleLabelBll(context);
    }

    private void setLabelCountData() {
    }

    @Override
    public boolean checkViewAvailable() {
        // Every entry point returns early when this is false.
        return this.sView != null && this.context != null;
    }

    @Override
    public android.os.Handler getHandler() {
        // Gives callers the handler below so they can post the message codes it handles.
        return mHandler;
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception thrown while dismissing is swallowed.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    protected void showProgressDialog(String progressType, String labelCode) {
        // The previous dialog is passed in and the returned one is kept, so dismissProgress closes
        // the latest.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, progressType, labelCode, context);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds this presenter, so
     * handleMessage runs on that thread.
     */
    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // request failed
                    if (checkViewAvailable()) {
                        dismissProgress();
                        sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    }
                    break;
                case 7:
                    if (checkViewAvailable()) {
                        dismissProgress();
                        // Message 7 shows its object's text followed by arg1.
                        sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    }
                    break;
                case 1:
                    //server no response
                    if (checkViewAvailable()) {
                        dismissProgress();
                        sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    }
                    break;
                // Both scan codes go straight to scannerSuccess, which does its own view check.
                case 10:
                case 13:
                    // scan result
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };
}
