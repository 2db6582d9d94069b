/*
 * Runs the warehouse-in scanning screen for one warehouse record passed in through the Intent.
 * Each scanned label is checked, stored locally under the record's operation type and id, and the
 * list, count and status header are kept in step with the database. The constructor calls start,
 * which must run before any scan or delete: it creates the Bll objects, header views and adapter
 * those paths use. Scan results and request outcomes arrive as messages on mHandler, which hands
 * them to scannerSuccess or to toast and progress-dialog handling. Deleting the last label resets
 * the record to not-submitted and redraws its status.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.common;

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

public class CommonInWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {

    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private SingleLabelAdapter adapter;
    /**
     * Copy of the database rows for option_type/option_id, reassigned from queryAllLabelById after
     * every insert or delete, so list positions always index the latest query.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private SingleLabelBll labelBll;
    private WarehouseBll warehouseBll;
    private ConfigBll configBll;
    private CityBll cityBll;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private WarehouseBean currentWarehouseBean;
    /**
     * Fixed to the in-warehouse operation; with option_id it keys every label query, insert,
     * duplicate check and limit check.
     */
    private int option_type = HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT.getOption();
    private int option_id;
    private TipsDialog tipsDialog;
    private ProgressDialog bProgressDialog = null;

    public CommonInWarehouseSingleLSPresenter(SingleLabelScannerConstact.View view, Context context, Intent intent) {
        super(view,context);
        this.sView = view;
        this.context = context;
        // The Intent must carry a WarehouseBean under "currentWarehouseBean", because getId is
        // called on it directly.
        currentWarehouseBean = (WarehouseBean) intent.getSerializableExtra("currentWarehouseBean");
        option_id = currentWarehouseBean.getId();
        // Starting from the constructor builds the screen as soon as the presenter exists, so the
        // Bll fields are set before any scan arrives.
        start();
    }

    @Override
    public void scannerSuccess(String scannerRestult) {
        if (!checkViewAvailable()) return;
        LogUtil.d("echo","scannerRecuess："+scannerRestult);
        super.scannerSuccess(scannerRestult);
        // Checks run in order: empty, non-digits, length not 16, already stored unsubmitted for
        // this record, list limit reached. Only a label passing all five is inserted.
        if (StringUtils.isEmpty(scannerRestult)) {
            sView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
            return;
        }else if (!StringUtils.isNumber(scannerRestult)){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        } else if (scannerRestult.length() != 16) {
            // For example, a 15-digit scan passes isNumber but fails here, and the toast ends with
            // 15.
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + scannerRestult.length(),Toast.LENGTH_SHORT);
            return;
        } else if (labelBll.hasExistSingleLabelInAId(scannerRestult,option_type, option_id)) {
            //数据库已经存在
            showIKnowTipsDialog("本地已经存在未上传的入库标签：\n" + scannerRestult);
            return;
        } else if (labelBll.isMaxLimitCount(option_type, option_id)) {
            //已达上限
            showIKnowTipsDialog("抱歉，本次入库列表已达到上限，请重新建立入库信息扫描");
            return;
        }
        // The list is re-read after the insert rather than appended to, so the adapter shows
        // database order.
        labelBll.insertLabel(new SingleLabelOptionBean(scannerRestult, option_type, option_id));
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
    }

    /**
     * One TipsDialog is created lazily and shared with showDelTipsDialog; it is shown before its
     * content is set.
     */
    private void showIKnowTipsDialog(String scannerRestult) {
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setWarnView("提示", scannerRestult, true, null);
    }

    private void showDelTipsDialog(int position, String scannerRestult) {
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", scannerRestult,position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //删除当位置对应的bean,同时更新数据库
                SingleLabelOptionBean bean = labels.get(position);
                labelBll.deleteLabelByLabelId(bean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                //如果剩余的list的size==0 说明将最后一个删除了，修改warehouse的状态
                if (labels.size() ==0){
                    // Reloading the record after the status change lets setLabelStatusData show
                    // the new status instead of the stale bean.
                    warehouseBll.updateWarehouseNotSubmitStatusById(option_id);
                    currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        // Inflated with no parent and added as the list header, which is why item click positions
        // are shifted by one.
        View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);
        sView.setMoreOptionStr("上传");
        // The upload option is labelled but hidden on this screen.
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("入库扫码");
        // The adapter starts with the empty initial list and is filled from the database query
        // just below.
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
        // Status 0 means not submitted; any other value shows the stored error code and the text
        // ThreadReqTools.getErrorMsg gives for it.
        if (currentWarehouseBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            //这里具体错误信息根据ThreadReqTools.getErrorMsg（）获取
            tv_scanner_text_identify4.setText("状        态：提交失败  错误码：" + currentWarehouseBean.getError_code() +
                    "\n原        因：" + ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }

    private void initCustomView(View customView) {
        tv_scanner_text_identify1 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify4);
        // An empty description is shown as "无".
        String desc = StringUtils.isEmpty(currentWarehouseBean.getDescribe()) ? "无" : currentWarehouseBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述：" + desc);
        // The second header line is hidden, leaving description, count and status.
        tv_scanner_text_identify2.setVisibility(View.GONE);
    }

    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public boolean checkViewAvailable() {
        // Every entry point returns early when either the view or the context is missing.
        return !(null == sView || context == null);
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
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        //上传按钮
        Object config = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (config == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }else if (labels.size() <= 0){
            sView.showMsgToast("当前的入库单还没有标签，不能上传",Toast.LENGTH_SHORT);
        } else if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        } else {
            // The dialog stays up until mHandler receives message 11, 7, 2, 1 or 9, each of which
            // dismisses it.
            showProgressDialog("提示","正在提交入库信息，请稍后……");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 10 and 13 carry scan text in obj; 12 is a cancelled scan; 11 carries the upload
            // result; 7, 2, 1 and 9 are failure outcomes. The upload and failure cases return
            // early when the view is gone.
            switch (msg.what) {
                //扫码成功
                case 10:
                case 13:
                    String result = msg.obj.toString();
                    scannerSuccess(result);
                    break;
                case 12:
                    if (checkViewAvailable()) sView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
                    break;
                case 11:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    ProtStatusResBean resultBean = (ProtStatusResBean) msg.obj;
                    // Result 0 is success and closes the page; any other result reloads the record
                    // from the database so the header shows its error code and reason.
                    if (resultBean.getResult() == 0) {
                        //数据上传成功
                        sView.showMsgToast("上传数据成功！",Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        //上传出现错误，重新查询数据库数据并展示
                        currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                        setLabelStatusData();
                    }
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String error = msg.obj.toString();
                    // arg1 is appended directly to the text, so message "错误" with arg1 500 shows
                    // "错误500".
                    sView.showMsgToast(error + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员",Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Exceptions from dismissing are swallowed; the reference is kept so showProgressDialog can
     * pass it back for reuse.
     */
    public void dismissProgress() {
        if (null != bProgressDialog) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // The previous dialog is handed to DialogUtils and whatever it returns replaces it.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public void onItemClickLinstener(int position) {
        //删除入库条目
        if (position > 0){
            showDelTipsDialog(position -1,"确认删除入库标签：\n"+labels.get(position -1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void backClick() {
    }
}
