/*
 * Runs the return-to-warehouse scanning screen for one record passed in the intent under
 * "currentWarehouseBean". Scan results reach mHandler and go to scannerSuccess. That method
 * accepts only a 16-digit numeric label that is not already stored for this operation type and
 * that keeps the record under its limit. It then stores the label under the record id. Tapping a
 * list row offers to delete that label. After every insert or delete, labels is reloaded from
 * SingleLabelBll rather than edited in place, and the adapter and the count line in the header are
 * refreshed. The header holds four TextViews showing the description, the label count and the
 * record's submit status.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.chinatex;

import android.annotation.SuppressLint;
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
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class ChinatexBackWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private SingleLabelBll bll;
    /**
     * This field is replaced by a fresh query result after each change, so position lookups always
     * index the latest loaded list.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();
    private int option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT.getOption();
    private ProgressDialog bProgressDialog = null;
    private SingleLabelAdapter adapter;
    private TipsDialog tipsDialog;
    private WarehouseBean currentWarehouseBean;
    /**
     * This is the record id, which links stored labels to this return record in every query,
     * insert and limit check.
     */
    private int option_id;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private WarehouseBll warehouseBll;
    private ConfigBll configBll;

    public ChinatexBackWarehouseSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentWarehouseBean = (WarehouseBean) intent.getSerializableExtra("currentWarehouseBean");
        this.option_id = currentWarehouseBean.getId();
        start();
    }


    /**
     * The Handler is built without a Looper argument, so it binds to the looper of the thread that
     * creates the presenter. What 12 shows a cancel toast, 10 and 13 pass msg.obj as text to
     * scannerSuccess, and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12: {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                }
                case 10:
                case 13: {
                    scannerSuccess(msg.obj.toString());
                    break;
                }
            }
        }
    };


    @SuppressLint("InflateParams")
    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // init must run first because bll is used for the query below. initCustomView must run
        // before setLabelCountData and setLabelStatusData, which write into its TextViews.
        init();
        View mHead = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(mHead);
        sView.setPageTitle("返库扫码");
        sView.setMoreOptionStr("上传");
        // The upload button is hidden, and uploadClick is empty.
        sView.setMoreOptionBtnVisiable(View.GONE);

        // The adapter starts on the empty initial list and is refreshed once the stored labels
        // have been queried.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(mHead);
        sView.setAdapter(adapter);
        labels = bll.queryAllLabelById(option_type, currentWarehouseBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData() {
        // A status of 0 shows as not submitted. Any other value shows as a failed submit, with the
        // error code and the message ThreadReqTools.getErrorMsg gives for it.
        if (currentWarehouseBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败  错误码：" + currentWarehouseBean.getError_code() +
                    "\n原        因：" + ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }

    @Override
    public void backClick() {
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }


    @Override
    public void uploadClick() {

    }


    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.readQRCode();
    }

    @Override
    public void onItemClickLinstener(int position) {
        // The click position runs one ahead of the labels index, so tapping position 3 asks about
        // labels.get(2), and position 0 does nothing.
        if (position > 0) {
            position--;
            showDelTipsDialog(position, "确认删除返库标签：\n" + labels.get(position).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    private void init() {
        bll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
    }

    private void initCustomView(View mHead) {
        tv_scanner_text_identify1 = (TextView) mHead.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) mHead.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) mHead.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) mHead.findViewById(R.id.tv_scanner_text_identify4);

        // A blank description is shown as "无", matching how the configuration screen saves it.
        String declareStr = StringUtils.isEmpty(currentWarehouseBean.getDescribe()) ? "无" : currentWarehouseBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述：" + declareStr);
        tv_scanner_text_identify2.setVisibility(View.GONE);
    }


    private void showIKnowTipsDialog(String msg) {
        // Both dialog helpers share one lazily created TipsDialog, and show is called before its
        // content is set.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);

    }

    private void showDelTipsDialog(final int position, String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // 删除当前条目数据
                SingleLabelOptionBean currentLabel = labels.get(position);
                bll.deleteLabelByLabelId(currentLabel);
                labels = bll.queryAllLabelById(option_type, option_id);
                // When the last label is removed, the record is set back to not-submitted in
                // storage and in the header, which clears any earlier failure status.
                if (labels.size() == 0) {
                    warehouseBll.updateWarehouseNotSubmitStatusById(option_id);
                    tv_scanner_text_identify4.setText("状        态：未提交");
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void scannerSuccess(String msg) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + msg);
        // The base class sees every scan that gets past the view check, before any validation
        // below.
        super.scannerSuccess(msg);

        if (StringUtils.isEmpty(msg)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // Checks run in this order: empty, non-numeric, wrong length, duplicate, over limit. For
        // example "12345" passes the numeric test but fails the length test, and the toast ends
        // with 5.
        if (!StringUtils.isNumber(msg)){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }

        int labelLen = msg.length();
        if (labelLen != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" +labelLen, Toast.LENGTH_SHORT);
            return;
        }
        // Only the label text and the operation type are passed, so a label stored under another
        // return record of this type is also rejected.
        if (bll.hasExistSingleLabel(msg, option_type)) {
            showIKnowTipsDialog("本地已经存在未上传的返库标签：\n" + msg);
            return;
        }
        // The limit is checked per record through option_id, after the duplicate check.
        if (bll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次返库列表已达到上限，请重新建立返库信息扫描");
            return;
        }
        // The label is stored first, and then the list is reloaded so the adapter and the count
        // match storage.
        bll.insertLabel(new SingleLabelOptionBean(msg, option_type, option_id));
        labels = bll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo", "labels：" + labels.size());
    }
}
