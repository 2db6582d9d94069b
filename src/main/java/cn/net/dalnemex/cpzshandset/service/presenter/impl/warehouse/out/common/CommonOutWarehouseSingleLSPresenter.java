/*
 * Runs an outbound-warehouse scanning screen: it checks each scanned label, stores it locally
 * under the current outbound record, and keeps a header and a list view in step with the stored
 * labels. The constructor reads the outbound record from the launching Intent and calls start,
 * which creates the storage helpers, builds the header and loads the labels; later methods rely on
 * these existing. Scan results arrive either directly through scannerSuccess or as messages 10 and
 * 13 on the handler, which also receives timeout, failure and upload-result messages. After an
 * insert or delete the label list is reloaded from storage rather than edited in memory.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.common;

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
import cn.net.dalnemex.cpzshandset.bean.City;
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
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 出库标签单列表扫描
 */
public class CommonOutWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {

    /**
     * V
     */
    private final SingleLabelScannerConstact.View sView;

    /**
     * bll
     */
    private SingleLabelBll labelBll;
    /**
     * Created in init, called from start; all three stay null if start returns early because the
     * view is unavailable.
     */
    private WarehouseBll warehouseBll;
    private ConfigBll configBll;
    private CityBll cityBll;

    /**
     * 上下文
     */
    private Context context;

    /**
     * Built in start with the still-empty list and refreshed with stored labels right after, so it
     * never holds labels of another record.
     */
    private SingleLabelAdapter adapter;
    /**
     * Mirror of the stored labels for this record; list positions here match adapter rows offset
     * by the header view.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();

    /**
     * Handset mode whose configuration must exist before uploadClick will proceed.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;

    /**
     * Id of the outbound record; with option_type it scopes every label query, insert and limit
     * check.
     */
    private int option_id;
    /**
     * Reloaded from storage after a failed upload or after the last label is deleted, so the
     * status line shows the current status and error code.
     */
    private WarehouseBean currentWarehouseBean;

    //出入库类型
    private int option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption();

    /**
     * 提示框
     */
    private TipsDialog tipsDialog;

    /**
     * 进度条Dialog
     */
    private ProgressDialog bProgressDialog = null;

    /**
     * 消息处理handler
     */
    private Handler mHandler = new Handler() {
        // Dispatches on msg.what; each branch that touches the view first checks it is still
        // available, and the error branches also close the progress dialog.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://网络超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 9://服务器无反馈
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Case 7 expects a non-null msg.obj, and its toast text is the message
                    // followed by the code in arg1.
                    String errorMsg = msg.obj.toString();
                    sView.showMsgToast(errorMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 11:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Case 11 carries the upload response; a result of 0 means success and closes
                    // the page, any other value re-reads the record so the stored error code is
                    // shown.
                    ProtStatusResBean protStatusResBean = (ProtStatusResBean) msg.obj;
                    if (protStatusResBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                        setLabelStatusData();
                    }
                    break;
                case 12:
                    if (!checkViewAvailable()) return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13:
                    // Cases 10 and 13 carry the scanned text in msg.obj and pass it to the same
                    // checks as a direct scan.
                    String str = msg.obj.toString();
                    scannerSuccess(str);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Expects the Intent to hold a serialized record under "currentWarehouseBean"; option_id comes
     * from it before start runs, since start loads labels by that record.
     */
    public CommonOutWarehouseSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent data) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentWarehouseBean = (WarehouseBean) data.getSerializableExtra("currentWarehouseBean");
        option_id = currentWarehouseBean.getId();
        start();
    }

    /**
     * 校验扫描结果并保存标签
     *
     * @param result
     */
    @Override
    public void scannerSuccess(String result) {
        // Checks run in order and the first failure stops the scan: empty, not all digits, length
        // not 16, already stored for this record, list at its upper limit. For example a 15-digit
        // number gets the illegal-label toast with 15 appended.
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + result);
        super.scannerSuccess(result);
        //判断是否是合法数字
        if (StringUtils.isEmpty(result)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
        } else if (!StringUtils.isNumber(result)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
        } else if (result.length() != 16) {
            //判断是否等于16位
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + result.length(), Toast.LENGTH_SHORT);
        } else if (labelBll.hasExistSingleLabelInAId(result, option_type, option_id)) {
            //判断是否出库本地存在重复
            showIKnowTipsDialog("本地已经存在未上传的出库标签：\n" + result);
        } else {
            //判断当前标签总数是否能超过最大上限数量
            if (labelBll.isMaxLimitCount(option_type, option_id)) {
                showIKnowTipsDialog("抱歉，本次出库列表已达到上限，请重新建立出库信息扫描");
            } else {
                // The label is stored first and the list re-queried, so the adapter and count show
                // exactly what storage holds.
                labelBll.insertLabel(new SingleLabelOptionBean(result, option_type, option_id));
                labels = labelBll.queryAllLabelById(option_type, option_id);
                adapter.refreshData(labels);
                setLabelCountData();
                LogUtil.d("echo", "labels：" + labels.size());
            }
        }
    }

    /**
     * 显示我知道
     *
     * @param message
     */
    private void showIKnowTipsDialog(String message) {
        // One TipsDialog is created lazily and shared by the notice and delete-confirmation
        // dialogs.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", message, true, null);
    }

    /**
     * position is an index into labels, already shifted past the header row by
     * onItemClickLinstener.
     */
    private void showDelTipsDialog(int position, String message) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", message, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // On confirm the label is deleted and the list re-queried; when none remain the
                // record is reset to not-submitted and its status line redrawn, then the adapter
                // and count are refreshed.
                SingleLabelOptionBean labelBean = labels.get(position);
                labelBll.deleteLabelByLabelId(labelBean);
                //更新单列表数据
                labels = labelBll.queryAllLabelById(option_type, option_id);
                //如果数据全部删除
                if (labels.size() == 0) {
                    //出库信息重置为未提交状态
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
        //判断当前view是否可更新
        if (!checkViewAvailable()) return;
        init();
        // The header layout is inflated here and its text views bound before setLabelCountData and
        // setLabelStatusData use them.
        View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);
        sView.setMoreOptionStr("上传");
        // The upload option is labelled but hidden, so uploadClick is reached only if the view
        // shows it by another path.
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("出库扫码");
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(customView);
        sView.setAdapter(adapter);
        // Labels are loaded after the adapter is attached, so the list first renders empty and
        // then refreshes with stored labels.
        labels = labelBll.queryAllLabelById(option_type, currentWarehouseBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();

    }

    /**
     * 设置标签数量
     */
    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    /**
     * 设置项目状态
     */
    private void setLabelStatusData() {

        // Status 0 shows not submitted; any other value shows a failed submission with its error
        // code and the message ThreadReqTools maps it to.
        if (currentWarehouseBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败  错误码：" + currentWarehouseBean.getError_code() + "\n" + "原        因：" + ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }


    /**
     * Header text views filled by initCustomView: description, sales area, label count and status.
     */
    private TextView tv_scanner_text_identify1;//描述
    private TextView tv_scanner_text_identify2; //销售区域
    private TextView tv_scanner_text_identify3; //数量
    private TextView tv_scanner_text_identify4; //状态

    private void initCustomView(View customView) {
        tv_scanner_text_identify1 = customView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = customView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = customView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = customView.findViewById(R.id.tv_scanner_text_identify4);

        // An empty description is shown as "无".
        String describe = StringUtils.isEmpty(currentWarehouseBean.getDescribe()) ? "无" : currentWarehouseBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述：" + describe);
        City city = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        String saleArea;
        // When no city matches the stored sales-area code, the area is shown as nationwide ("全国").
        if (city == null) {
            saleArea = "全国";
        } else {
            saleArea = SaleAddressUtil.getAddressStrByCity(city);
        }
        tv_scanner_text_identify2.setText("销售区域：" + saleArea);
    }

    /**
     * 初始化
     */
    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }


    @Override
    public boolean checkViewAvailable() {
        // The view and context are set only in the constructor, so this is false only when one of
        // them was passed as null.
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnScannerClick() {
        //判断当前view是否可更新
        if (!checkViewAvailable()) return;
        // Hands scanning to the view; its result is expected back through scannerSuccess or
        // handler messages 10 and 13.
        sView.readQRCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        // Upload needs, in order: a stored handset configuration for currentHansetVersion, at
        // least one label and a network connection; without a connection the network-settings
        // dialog is shown instead.
        if (configBll.queryConfigByHandsetMode(currentHansetVersion) == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        } else if (labels.size() <= 0) {
            sView.showMsgToast("当前的出库单还没有标签，不能上传", Toast.LENGTH_SHORT);
        } else if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
        } else {
            // Only opens the progress dialog; it is closed again by the handler's timeout, failure
            // or result messages.
            showProgressDialog("提示", "正在提交出库信息，请稍后……");
        }
    }

    /**
     * 关闭进度条（外部调用）
     */
    public void dismissProgress() {
        if (null != bProgressDialog) {
            try {
                // Any exception while dismissing is ignored so the handler branch that called this
                // still shows its toast.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示进度条
     */
    protected void showProgressDialog(String title, String message) {
        // DialogUtils receives the previous dialog and returns the one to keep, so repeated
        // uploads reuse the same field.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onItemClickLinstener(final int position) {
        // Row 0 is the header view added in start, so a tap at position 3 confirms deletion of
        // labels index 2; taps on the header do nothing.
        if (position > 0) {
            showDelTipsDialog(position - 1, "确认删除出库标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void backClick() {
    }
}
