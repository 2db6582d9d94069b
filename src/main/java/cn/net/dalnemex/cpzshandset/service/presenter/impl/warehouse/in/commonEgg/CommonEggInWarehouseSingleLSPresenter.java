/*
 * Runs a handset screen that scans 16-digit numeric labels into one stock-in record and keeps them
 * in a local store. The constructor reads the record from the intent and uses its id, with the
 * fixed in-warehouse operation type, as the key for every label query, insert and delete. After
 * each insert or delete, start, scannerSuccess and the delete dialog reload the whole list from
 * SingleLabelBll, so labels, the adapter and the count line stay in step. mHandler receives
 * numeric message codes, closes the progress dialog, shows results, and sends forwarded scan text
 * into the same checks as a direct scan.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonEgg;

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

public class CommonEggInWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    /**
     * Held as final; checkViewAvailable tests it and context before any view work.
     */
    private final SingleLabelScannerConstact.View sView;
    private SingleLabelBll labelBll;
    /**
     * Replaced by each query result rather than edited in place; the adapter starts on this empty
     * list in start until the first query.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private SingleLabelAdapter adapter;
    /**
     * Key for looking up the handset configuration that uploadClick requires.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private WarehouseBll warehouseBll;
    private ConfigBll configBll;
    private CityBll cityBll;
    /**
     * Together with option_id this scopes duplicate checks, the count limit and queries to this
     * operation and record.
     */
    private int option_type=HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT.getOption();
    private int option_id;
    /**
     * Re-read from WarehouseBll whenever the record's status may have changed, because
     * setLabelStatusData renders from it.
     */
    private WarehouseBean currentWarehouseBean;
    private ProgressDialog bProgressDialog = null;
    private Context context;
    private TipsDialog tipsDialog;
    /**
     * The intent must carry a serializable "currentWarehouseBean"; if it is missing,
     * getSerializableExtra returns null and getId throws.
     */
    public CommonEggInWarehouseSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentWarehouseBean = (WarehouseBean) intent.getSerializableExtra("currentWarehouseBean");
        option_id = currentWarehouseBean.getId();
        // Runs only after sView and context are set; if either were null, start would return
        // before init and labelBll would stay null.
        start();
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
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    @Override
    public void scannerSuccess(String msg) {
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + msg);
        // The base implementation runs before any check, so it sees rejected scans too.
        super.scannerSuccess(msg);
        if (StringUtils.isEmpty(msg)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(msg)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // Digits alone are not enough; for example, a 15-digit scan passes the number check but
        // stops here, and the toast ends with 15.
        if (msg.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + msg.length(), Toast.LENGTH_SHORT);
            return;
        }

        // Duplicates are checked only within this operation type and record, so the same label may
        // exist under another record.
        if (labelBll.hasExistSingleLabelInAId(msg,option_type, option_id)) {
            showIKnowTipsDialog("本地已经存在未上传的入库标签：\n" + msg);
            return;
        }
        if (labelBll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次入库列表已达到上限，请重新建立入库信息扫描");
            return;
        }
        // The reload after the insert takes the list order from the store rather than appending
        // the new label locally.
        labelBll.insertLabel(new SingleLabelOptionBean(msg,option_type,option_id));
        labels = labelBll.queryAllLabelById(option_type,option_id);
        adapter.refreshData(labels);
        setLabelCountData();
    }

    /**
     * Checks run in order: handset id configured for the current mode, at least one label, network
     * up; a failure shows a toast or the network-settings dialog. When all pass, the progress
     * dialog opens, and handler messages close it.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        if (configBll.queryConfigByHandsetMode(currentHansetVersion) == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0){
            sView.showMsgToast("当前的入库单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交入库信息，请稍后……");
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onItemClickLinstener(int position) {
        // position 0 is the header view
        if (position > 0) {
            // Adapter positions count the header, so position 3 maps to label index 2.
            showDelTipsDialog(position - 1, "确认删除入库标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void backClick() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("入库扫码");
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(option_type, currentWarehouseBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size() );
    }
    /**
     * One TipsDialog is created lazily and shared by this and the delete dialog; it is shown
     * before its content is set.
     */
    private void showIKnowTipsDialog(String content) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", content, true, null);
    }
    private void showDelTipsDialog(int position,String content) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // The index is captured now, but the label is read from labels only when the user
        // confirms.
        tipsDialog.setDelWarnView("提示", content,position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                SingleLabelOptionBean label = labels.get(position);
                /*更新到数据库*/
                labelBll.deleteLabelByLabelId(label);
                labels = labelBll.queryAllLabelById(option_type,option_id);
                // When the last label is removed, the record is reset to not submitted and
                // re-read, so the status line drops any earlier error.
                if (labels.size() == 0){
                    warehouseBll.updateWarehouseNotSubmitStatusById(option_id);
                    currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    private void setLabelStatusData() {
        // Status 0 means not submitted; any other value is shown as a failure with the stored
        // error code and the text from ThreadReqTools for that code.
        if(currentWarehouseBean.getStatus()==0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        }else {
            tv_scanner_text_identify4.setText("状        态：提交失败  错误码："+currentWarehouseBean.getError_code()+
                    "\n原        因："+ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        // An empty description is shown as a placeholder rather than left blank.
        String describetion = StringUtils.isEmpty(currentWarehouseBean.getDescribe())?"无":currentWarehouseBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述："+describetion);
        // The second header line is not used on this screen.
        tv_scanner_text_identify2.setVisibility(View.GONE);
    }

    /**
     * Must run before any method that uses labelBll, warehouseBll or configBll; start calls it
     * first.
     */
    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1, 2, 7, 9 and 11 close the progress dialog before reporting; 12 only shows a
            // toast and leaves any dialog open.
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
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Shows the text carried in obj with arg1 appended.
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 11:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    ProtStatusResBean resBean = (ProtStatusResBean) msg.obj;
                    // Result 0 closes the page; otherwise the record is reloaded so the status
                    // line shows the status and error code the store now holds.
                    if (resBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentWarehouseBean=warehouseBll.queryWarehouseById(option_type, option_id);
                        setLabelStatusData();
                    }
                    break;
                case 12:
                    if (checkViewAvailable())
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 10:
                // Codes 10 and 13 send obj's text through scannerSuccess, so scans arriving this
                // way get the same checks; obj must not be null.
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
            }
        }
    };
    public void dismissProgress() {
        // Does nothing if no dialog was ever created; any exception from dismissing is ignored.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }
    protected void showProgressDialog(String title, String message) {
        // Passes the current dialog in and stores the one returned, which dismissProgress later
        // closes.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }
}
