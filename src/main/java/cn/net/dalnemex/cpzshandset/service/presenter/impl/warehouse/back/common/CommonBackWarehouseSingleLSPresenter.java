/*
 * Runs a return-to-warehouse scanning screen for one warehouse record taken from the launching
 * Intent. The constructor reads that record and calls start(), which creates the data helpers,
 * adds a header showing description, label count and status, and loads the labels already stored
 * for this operation type and record id. Scanned codes reach scannerSuccess either directly or
 * through the Handler. Each code is validated, stored, and the list is read back so the adapter
 * and count match storage. Row taps delete a label after confirmation, and the Handler turns
 * request outcomes into toasts.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

public class CommonBackWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl{
    /**
     * Kept final so that checkViewAvailable only has to test it for null before any UI call.
     */
    private final SingleLabelScannerConstact.View sView;
    private Context context;

    private SingleLabelAdapter adapter;

    private SingleLabelBll labelBll;
    private WarehouseBll warehouseBll;
    private CityBll cityBll;
    private ConfigBll configBll;
    /**
     * Replaced by a fresh read from storage after a non-zero upload result or after the last label
     * is deleted, so the status line shows what storage holds.
     */
    private WarehouseBean currentWarehouseBean ;

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;

    /**
     * Mirrors the stored labels for option_type and option_id. It is reassigned from a new query
     * after every insert or delete rather than edited in place.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();

    /**
     * Passed to ConfigBll in uploadClick; the lookup must return a config for this mode before an
     * upload can continue.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

    private TipsDialog tipsDialog;

    /**
     * Together with option_id, forms the key for every label and warehouse query in this class.
     */
    private int option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT.getOption();
    // 自己得ID
    private int option_id;

    /**
     * Passed back into DialogUtils.showProgressDialog and replaced by its return value, so the
     * same dialog can be reused across uploads.
     */
    private ProgressDialog bProgressDialog = null;

    /**
     * The Intent must carry a Serializable "currentWarehouseBean"; without it getId() fails here.
     * start() runs in the constructor, so the header views exist before any Handler message
     * arrives.
     */
    public CommonBackWarehouseSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentWarehouseBean =  (WarehouseBean) intent.getSerializableExtra("currentWarehouseBean");
        this.option_id = currentWarehouseBean.getId();
        start();
    }

    /**
     * Created without an explicit Looper, so it is bound to the Looper of the thread that
     * constructs the presenter.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 10:
                case 13:
                    // Codes 10 and 13 carry the scanned text. scannerSuccess runs its own view
                    // check and validation on it.
                    scannerSuccess(msg.obj.toString());
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // arg1 is appended to the text with no separator, so "code" with arg1 5 is
                    // shown as "code5".
                    sView.showMsgToast(msg.obj.toString()+msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 11:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean resBean = (ProtStatusResBean) msg.obj;
                    // A result of 0 shows a success toast and closes the page. Any other result
                    // reloads the record by type and id and rewrites the status line, which then
                    // shows its stored error code.
                    if (resBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                        setLabelStatusData();
                    }
                    break;
                case 12:
                    // Cancelling only shows a toast. Unlike the other outcome codes, it does not
                    // dismiss the progress dialog.
                    if (checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void scannerSuccess(String labelNo) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + labelNo);
        // The superclass hook runs before validation, so it also sees empty or invalid codes.
        super.scannerSuccess(labelNo);
        if (StringUtils.isEmpty(labelNo)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // Checks run in a fixed order: empty, then non-numeric, then length not equal to 16. For
        // example, "12345" passes the numeric check but fails on length, and the toast ends with
        // 5.
        if (!StringUtils.isNumber(labelNo)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if (labelNo.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + labelNo.length(), Toast.LENGTH_SHORT);
            return;
        }
        // The duplicate check covers only labels stored under this operation type and record id,
        // not labels stored under other records.
        if (labelBll.hasExistSingleLabelInAId(labelNo,  option_type,option_id)) {
            showIKnowTipsDialog("本地已经存在未上传的返库标签：\n" + labelNo);
            return;
        }
        // The limit is checked before the insert, so a label is never stored once the list is
        // full.
        if (labelBll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次返库列表已达到上限，请重新建立返库信息扫描");
            return;
        }
        labelBll.insertLabel(new SingleLabelOptionBean(labelNo, option_type, option_id));
        // The list is read back from storage instead of being appended to, so the displayed order
        // and count are whatever the query returns.
        labels = labelBll.queryAllLabelById( option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo", "labels：" + labels.size());
    }

    /**
     * One TipsDialog is created on first use and shared with the delete prompt. It is shown before
     * its content is set.
     */
    private void showIKnowTipsDialog(String msgStr) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msgStr, true, null);
    }

    private void showDelTipsDialog(final int position, String msgStr) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msgStr, position, false, new TipsDialog.DSure() {

            @Override
            public void sureClick() {
                // The row is read from labels when the user confirms, not when the dialog opens,
                // so the index refers to the list as it is at that moment.
                SingleLabelOptionBean singleLabelOptionBean = labels.get(position);
                labelBll.deleteLabelByLabelId(singleLabelOptionBean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // Removing the last label resets the record to not submitted and re-reads it, so
                // any earlier failure text is cleared from the header.
                if (labels.size() == 0) {// 重置返库模块状态
                    warehouseBll.updateWarehouseNotSubmitStatusById(option_id);
                    currentWarehouseBean = warehouseBll.queryWarehouseById(option_type,option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    @Override
    public void start() {
        if (!(checkViewAvailable())) {
            return;
        }
        // Must run before the label query below, which needs labelBll.
        init();

        View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        // Binds the header TextViews. setLabelCountData and setLabelStatusData below depend on
        // these fields.
        initCustomView(customView);
        sView.setMoreOptionStr("上传");
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("返库扫码");
        // The adapter starts with the initial empty list, then receives the stored labels after
        // the query two lines below.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(customView);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(option_type, currentWarehouseBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData() {
        // Only status 0 is shown as not submitted. Any other value is shown as a failure with the
        // error code and the message from ThreadReqTools.getErrorMsg.
        if (currentWarehouseBean.getStatus() == 0) {// 未提交
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败  错误码："+currentWarehouseBean.getError_code() +"\n原        因："+ ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }

    private void initCustomView(View customView) {
        tv_scanner_text_identify1 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify4);
        // An empty description is shown as "无".
        String standDifferentDesc =  (StringUtils.isEmpty(currentWarehouseBean.getDescribe())?"无":currentWarehouseBean.getDescribe());
        tv_scanner_text_identify1.setText("描        述："+standDifferentDesc);
        tv_scanner_text_identify2.setVisibility(View.GONE);
    }

    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Only tests the two references for null; whether the screen is still showing is not
        // checked.
        return (sView != null && context != null);
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        // do nothing
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onItemClickLinstener(int arg0) {
        // Position 0 is the header added by addHeadView, so list rows are offset by one. A click
        // at 3 deletes labels[2], and a click on the header is ignored.
        if (arg0 > 0) {
            showDelTipsDialog(arg0 - 1, "确认删除返库标签：\n" + labels.get(arg0 - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int arg0) {
        // do nothing
    }

    @Override
    public void btnScannerClick() {
        if (!(checkViewAvailable())) {
            return;
        }
        sView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if (!(checkViewAvailable())) {
            return;
        }
        // A missing handset config for the current mode stops the upload before the label count or
        // network is checked.
        if (configBll.queryConfigByHandsetMode(currentHansetVersion) == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // The network check and progress dialog happen only when at least one label exists; an
        // empty list gets a toast instead.
        if (labels.size() > 0) {
            if (!NetWorkUtils.isNetworkConnected(context)) {
                DialogUtils.showSetNetDialog(context);
                return;
            }
            showProgressDialog("提示", "正在提交返库信息，请稍后……");
        } else {
            sView.showMsgToast("当前的返库单还没有标签，不能上传", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void backClick() {
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Exceptions from dismissing are swallowed, and the reference is kept, so later calls
            // will try to dismiss the same dialog again.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    protected void showProgressDialog(String str1, String str2) {
        // The existing dialog, or null on first use, is handed to DialogUtils, and its return
        // value is kept for dismissProgress.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, str1, str2, context);
    }

}
