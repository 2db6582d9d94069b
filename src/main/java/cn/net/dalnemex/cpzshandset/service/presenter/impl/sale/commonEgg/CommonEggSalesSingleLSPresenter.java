/*
 * Runs a sale-stage screen for scanning single egg labels and keeping them locally against one
 * sale record. The constructor reads the sale from the intent and calls start(), which creates the
 * business-layer objects, fills a header with the sale's description, area, label count and
 * status, and loads the stored labels into the adapter. Scanned text arrives through
 * scannerSuccess, either directly or through handler messages 10 and 13, and each accepted label
 * is inserted before the list is reread. Tapping a row asks before deleting that label.
 * uploadClick checks its preconditions, then shows a progress dialog, and the handler's result
 * messages close it.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonEgg;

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
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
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
 * 常温鸡蛋-销售段单标签扫码 --单项扫码
 */

public class CommonEggSalesSingleLSPresenter extends SingleLabelScannerConstactImpl {

    private SingleLabelBll labelBll;
    /**
     * Replaced by a fresh database query after every insert or delete, and the adapter is
     * refreshed with the new list, so row indexes follow the stored order.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private SingleLabelAdapter adapter;
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private SaleBean currentSaleBean;
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3, tv_scanner_text_identify4;
    private SalesBll saleBll;
    /**
     * Used only by uploadClick to check whether a device configuration exists for this handset
     * mode.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private ConfigBll configBll;
    /**
     * Together with option_id, this keys every label query, insert and duplicate check, so labels
     * from other operations or sales stay apart.
     */
    private int option_type = HandsetOperation.OPERATION_SALE_CONSTANT.getOption();
    /**
     * Kept so that DialogUtils can reuse one dialog, and so dismissProgress can close it from the
     * handler.
     */
    private ProgressDialog bProgressDialog = null;
    /**
     * Created lazily and shared by both tip dialogs, so only one tip is on screen at a time.
     */
    private TipsDialog tipsDialog;
    private CityBll cityBll;

    /**
     * The intent must carry a non-null "currentSalesBean" extra. option_id is set before start()
     * because the scan, delete and handler paths key on it.
     */
    public CommonEggSalesSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentSaleBean = (SaleBean) intent.getSerializableExtra("currentSalesBean");
        LogUtil.d("echo", "currentSaleBean:" + currentSaleBean);
        option_id = currentSaleBean.getId();
        start();
    }

    @Override
    public void scannerSuccess(String scanner_result) {
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + scanner_result);
        super.scannerSuccess(scanner_result);
        if (StringUtils.isEmpty(scanner_result)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(scanner_result)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if (scanner_result.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + scanner_result.length(), Toast.LENGTH_SHORT);
            return;
        }
        // A duplicate counts only within this operation type and sale, and the check is done
        // before the limit check.
        if (labelBll.hasExistSingleLabelInAId(scanner_result, option_type, option_id)) {
            showIKnowTipsDialog("本地已经存在未上传的销售标签：\n" + scanner_result);
            return;
        }

        // Checked before insert, so the limit can be reached but never passed by this method.
        if (labelBll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次销售列表已达到上限，请重新建立销售信息扫描");
            return;
        }

        labelBll.insertLabel(new SingleLabelOptionBean(scanner_result, option_type, option_id));
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo", "labels：" + labels.size());
    }

    /**
     * 只包含确定按钮的提示框
     *
     * @param msg
     */
    private void showIKnowTipsDialog(String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    /**
     * 删除确认提示框
     *
     * @param position
     */
    private void showDelTipsDialog(final int position, String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                SingleLabelOptionBean bean = labels.get(position);
                labelBll.deleteLabelByLabelId(bean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // Once the last label is gone, the sale is reset to not-submitted and reread, so
                // the header status line shows that state again.
                if (labels.size() == 0) {
                    saleBll.updateSalesNotSubmitStatusById(option_id);
                    currentSaleBean = saleBll.querySalesById(option_id);
                    setLabelStatusData();//设置标签状态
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
        View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);
        sView.setMoreOptionStr("上传");//上传
        // The upload button is hidden, so uploadClick is only reached if the view calls it some
        // other way.
        sView.setMoreOptionBtnVisiable(View.GONE);//上传按钮隐藏掉
        sView.setPageTitle("销售扫码");
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(customView);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(option_type, currentSaleBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData() {
        // Status 0 shows not submitted. Any other value shows the stored error code and the
        // message that ThreadReqTools maps it to.
        if (currentSaleBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败" + "  错误码：" + (currentSaleBean.getError_code()) + "\n" + "原        因：" + (ThreadReqTools.getErrorMsg(currentSaleBean.getError_code())));
        }
    }

    private void initCustomView(View customView) {
        tv_scanner_text_identify1 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify4);
        String des = currentSaleBean.getDescribe();
        if (StringUtils.isEmpty(des)) {
            des = "无";
        }
        tv_scanner_text_identify1.setText("描        述：" + des);
        // If no city matches the sale's area code, the header shows the nationwide text.
        City city = cityBll.queryCityByCode(currentSaleBean.getSales_area());
        String sales_area_str = city == null ? "全国" : SaleAddressUtil.getAddressStrByCity(city);
        tv_scanner_text_identify2.setText("销售区域：" + sales_area_str);
    }


    private void init() {
        labelBll = new SingleLabelBll(context);
        saleBll = new SalesBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Guards every entry point so that nothing touches the view once the view or context is
        // null.
        return sView != null && context != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onItemClickLinstener(int position) {
        // Row 0 is the header view, so list rows are shifted by one. For example, position 3
        // deletes labels index 2, and a tap on the header does nothing.
        if (position > 0)
            showDelTipsDialog(position - 1, "确认删除销售标签：\n" + (labels.get(position - 1)).getLabel_id());
    }

    @Override
    public void backClick() {

    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        if (configBll.queryConfigByHandsetMode(currentHansetVersion) == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的销售单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);/*显示网络设置对话框*/
            return;
        }
        showProgressDialog("提示", "正在提交销售信息，请稍后……");

    }

    /**
     * Description: 取消ProgressDialog
     */
    public void dismissProgress() {
        // Exceptions from dismissing are swallowed, so a dialog whose window is already gone does
        // not crash the handler.
        if (bProgressDialog != null)
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception ex) {
            }
    }

    /**
     * 显示进度
     *
     * @param title
     * @param message
     */
    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    /**
     * The sale's id, taken from the intent bean, and used with option_type as the label key.
     */
    private int option_id;
    /**
     * Results are posted here as message codes. Codes 1, 2 and 9 close the progress dialog and
     * toast a fixed error. Code 7 toasts obj's text with arg1 appended. Codes 10 and 13 pass the
     * scanned text to scannerSuccess. Code 11 carries the upload response, and code 12 reports a
     * cancelled scan.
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
                    String msgStr = msg.obj.toString();
                    sView.showMsgToast(msgStr + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 10:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 11:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean protStatusResBean = (ProtStatusResBean) msg.obj;
                    // Result 0 means success and closes the page. Otherwise the sale is reread so
                    // the header shows the error code stored for it.
                    if (protStatusResBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentSaleBean = saleBll.querySalesById(option_id);
                        setLabelStatusData();
                    }
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
            }
        }

    };
}
