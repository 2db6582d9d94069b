/*
 * Drives the screen that scans single labels onto a return-to-warehouse record and keeps them in
 * local storage. The constructor reads the record from the launching Intent and calls start(),
 * which creates the data helpers, builds a header view and loads labels already stored under the
 * pair (option_type, option_id). Scanner results and request outcomes arrive as messages on
 * mHandler and are sent to scannerSuccess or turned into toasts. Each list change is written
 * through SingleLabelBll and then read back into labels, so the adapter and the count line always
 * show the stored rows. Deleting the last label puts the record back to its not-submitted state.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonEgg;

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

/**
 * 功能：鸡蛋单标签返库扫码
 */

public class CommonEggBackWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {
    /**
     * The page view this presenter draws on; every UI call first passes checkViewAvailable(),
     * which needs this and context to be non-null.
     */
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3, tv_scanner_text_identify4;
    /**
     * Replaced by a fresh query after each insert or delete; list positions from the view are
     * indexes into this list.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private SingleLabelAdapter adapter;
    private TipsDialog tipsDialog;
    private WarehouseBean currentWarehouseBean;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    /**
     * option_type is fixed to the back-warehouse operation, and option_id is set in the
     * constructor from the record's id; together they key every label and record query.
     */
    private int option_id, option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT.getOption();
    private SingleLabelBll labelBll;
    private WarehouseBll warehouseBll;
    private ConfigBll configBll;
    private CityBll cityBll;
    private ProgressDialog bProgressDialog = null;
    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * presenter; the base class gets it through getHandler().
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 9://服务器没有返回异常
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                // Both message codes carry the scanned text in obj and fall through to
                // scannerSuccess, which runs its own view check.
                case 10://扫描单个标签成功
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 7://手持机扫到条码，但是识别失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // The error code in arg1 is appended directly after the message text, with no
                    // separator.
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 11://上传扫描数据
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    ProtStatusResBean reqBean = (ProtStatusResBean) msg.obj;
                    int result = reqBean.getResult();
                    if (result == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        // On any non-zero result the record is read again from storage, so the
                        // status line shows its stored status and error code.
                        currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                        setLabelStatusData();
                    }
                    break;
                case 12://扫描取消
                    if (!checkViewAvailable()) return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * The Intent must carry a WarehouseBean under "currentWarehouseBean"; if it is absent, getId()
     * throws a NullPointerException before start() runs.
     */
    public CommonEggBackWarehouseSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentWarehouseBean = (WarehouseBean) intent.getSerializableExtra("currentWarehouseBean");
        option_id = currentWarehouseBean.getId();

        // Runs last because start() reads currentWarehouseBean and option_id.
        start();
    }


    @Override
    public void scannerSuccess(String label) {
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + label);
        super.scannerSuccess(label);

        // Checks run in order, and only the first failure is reported. For example, a 15-digit
        // numeric label fails the length check and its message ends in "15". A label is stored
        // only if it is 16 digits, is not already pending under this record and the record's limit
        // has not been reached.
        if (StringUtils.isEmpty(label)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
        } else if (!StringUtils.isNumber(label)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
        } else if (label.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + label.length(), Toast.LENGTH_SHORT);
        } else if (labelBll.hasExistSingleLabelInAId(label, option_type, option_id)) {
            showIKnowTipsDialog("本地已经存在未上传的返库标签：\n" + label);
        } else if (labelBll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次返库列表已达到上限，请重新建立返库信息扫描");
        } else {
            labelBll.insertLabel(new SingleLabelOptionBean(label, option_type, option_id));
            //刷新界面
            labels = labelBll.queryAllLabelById(option_type, option_id);
            adapter.refreshData(labels);

            setLabelCountData();
            LogUtil.d("echo", "labels：" + labels.size());
        }
    }


    /**
     * Reuses one TipsDialog for both info and delete prompts, creating it on first use; show()
     * comes before setting the content.
     */
    private void showIKnowTipsDialog(String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    /**
     * position is a zero-based index into labels, already shifted for the header row by
     * onItemClickLinstener.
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
                //如果标签数量为0，就修改为未提交状态
                if (labels.size() == 0) {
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
        // The helpers must exist before labelBll is queried below, and the header's text views
        // must be bound before the count and status setters use them.
        init();
        View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);

        sView.setMoreOptionStr("上传");
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("返库扫码");
        // The adapter starts with the list the field holds at this point and is refreshed with
        // stored rows once they are queried.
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
        // Status 0 reads as not submitted. Any other value shows the stored error code and the
        // text ThreadReqTools gives for it.
        if (currentWarehouseBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败  错误码：" + currentWarehouseBean.getError_code() + "\n原        因：" + ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }

    private void initCustomView(View customView) {
        tv_scanner_text_identify1 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify4);

        // An empty description is shown as "无"; the second header line is hidden.
        String desc = StringUtils.isEmpty(currentWarehouseBean.getDescribe()) ? "无" : currentWarehouseBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述：" + desc);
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
        // Guards every handler branch and click so nothing touches a missing view or context.
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        // Checks run in order: the handset id must be configured, then at least one label is
        // needed, then a network connection; with no network the settings dialog opens instead of
        // a toast.
        if (configBll.queryConfigByHandsetMode(currentHansetVersion) == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        } else if (labels.size() <= 0) {
            sView.showMsgToast("当前的返库单还没有标签，不能上传", Toast.LENGTH_SHORT);
        } else if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
        } else {
            // This path only shows the progress dialog; the handler branches that receive request
            // outcomes dismiss it.
            showProgressDialog("提示", "正在提交返库信息，请稍后……");
        }
    }


    /**
     * 取消提示框对话框
     */
    public void dismissProgress() {
        // Any exception from dismissing is ignored, so the handler branch that called this still
        // shows its toast.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 展示对话框，loading
     *
     * @param title
     * @param content
     */
    protected void showProgressDialog(String title, String content) {
        // Passes the current dialog to DialogUtils and keeps the one it returns, so
        // dismissProgress acts on the dialog most recently shown.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, content, context);
    }

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is skipped and the rest are shifted down by one to match the header view
        // added in start(). For example, position 3 asks to delete labels[2].
        if (position > 0) {
            showDelTipsDialog(position - 1, "确认删除返库标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    /**
     * Does nothing here.
     */
    @Override
    public void backClick() {

    }

    @Override
    public void onResume() {
    }

}
