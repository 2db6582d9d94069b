/*
 * Groups scanned 16-digit numeric labels under a package label on a single-label scanning screen,
 * keeping the grouping in local storage through three business-layer objects. The constructor
 * reads the pack definition, option id and package id from the launching Intent, then calls start,
 * which builds the storage objects and header view, attaches the adapter and draws the current
 * state. Codes reach scannerSuccess either directly or through Handler messages 10 and 13. A code
 * starting with 9 creates a new package and makes it current; any other code is added as a child
 * of the current package. After each change, refreshPackPackageInfo re-reads storage and redraws,
 * so the in-memory fields match storage only after that call.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonfarmers;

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
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackSubLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersPackSingleLSPresenter extends SingleLabelScannerConstactImpl {
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                case 13:// 扫描结果
                    scannerSuccess(msg.obj.toString());
                    break;
                case 1:// 超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:// 请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:// 提交服务器失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String responseStr = msg.obj.toString();
                    // The text in obj is followed directly by arg1 with no separator, so obj
                    // "fail" and arg1 3 show "fail3".
                    sView.showMsgToast(responseStr + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:// 服务器没有反馈
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 12://扫描取消
                    if (checkViewAvailable())
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
    private ConfigBll configBll;

    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    /**
     * Every package and child record is stamped with option_type.getOption(), and child queries
     * filter on the same value.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3, tv_scanner_text_identify4;
    private PackSubLabelBll subLabelBll;
    private ProductBll productBll;
    private PackPackageBll packageBll;
    private PackSubLabelAdapter adapter;
    private TipsDialog tipsDialog;
    private Context context;
    private final SingleLabelScannerConstact.View sView;
    /**
     * Holds -1 when the Intent has no package id. It is replaced by the id that insertPackPackage
     * returns when a package label is scanned, and it keys every package and child query.
     */
    private int current_package_id;
    private int option_id;
    private PackBean currentPackBean;
    private PackPackageInfoBean currentPackageBean;
    private ProgressDialog bProgressDialog = null;
    /**
     * Replaced wholesale by each refresh. Adapter rows sit one below these indexes because of the
     * header view, which the click and delete handlers rely on.
     */
    private List<PackSubLabelInfoBean> subLabels = new ArrayList<>();

    public CommonFarmersPackSingleLSPresenter(SingleLabelScannerConstact.View mView, Context context,
                                              Intent intent) {
        super(mView, context);
        sView = mView;
        this.context = context;
        currentPackBean = (PackBean) intent.getSerializableExtra("currentPackBean");
        option_id = intent.getIntExtra("option_id", 0);
        current_package_id = intent.getIntExtra("package_id", -1);
        // start runs inside the constructor, so sView and the Intent-derived fields must already
        // be set, because start checks the view and refreshes using them.
        start();
    }

    @Override
    public void scannerSuccess(String id) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + id);
        super.scannerSuccess(id);
        // 1、扫描的是合格标签 如果不是 直接提示 是重新扫码 如果是 继续
        if (StringUtils.isEmpty(id)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (!StringUtils.isNumber(id)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if (id.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + id, Toast.LENGTH_SHORT);
            return;
        }
        // 如果是包标签
        if (id.startsWith("9")) {
            //2、生成该包标签
            current_package_id = packageBll.insertPackPackage(getPackageBean(id));
            refreshPackPackageInfo();
            return;
        } else {
            //判断当前包号是否被使用,该包是否已扫描包标签
            if (currentPackageBean == null) {
                sView.showMsgToast("请先扫描包标签", Toast.LENGTH_SHORT);
                return;
            } else {
                // The stored count was written by the last refresh. With a pack count of 10 and 10
                // children already stored, the 11th child is refused.
                int packageSize = currentPackageBean.getCount();

                if (packageSize == currentPackBean.getCount()) {
                    showIKnowTipsDialog("抱歉，该包标签的子标签已达到上限");
                    return;
                }
            }

            // The duplicate check covers only the current package, so the same label may still
            // exist under another package.
            if (subLabelBll.hasExistSubPackLabelInPackageId(id, current_package_id)) {
                showIKnowTipsDialog("抱歉，该标签已经存在于本单中");
                return;
            }
            subLabelBll.insertPackSubLabel(getSubLabelBean(id));
            refreshPackPackageInfo();
        }

    }

    /**
     * Reached only after the digit and length checks, so the 16-digit value fits in a long.
     */
    private PackSubLabelInfoBean getSubLabelBean(String id) {
        PackSubLabelInfoBean subLabelBean = new PackSubLabelInfoBean();
        subLabelBean.setLabel_id(Long.parseLong(id));
        subLabelBean.setPackage_id(current_package_id);
        subLabelBean.setOption_id(option_id);
        subLabelBean.setOption_type(option_type.getOption());
        return subLabelBean;
    }

    /**
     * No package id is set here; the caller takes the id from insertPackPackage's return value.
     */
    private PackPackageInfoBean getPackageBean(String id) {
        PackPackageInfoBean packBean = new PackPackageInfoBean();
        packBean.setOption_id(option_id);
        packBean.setOption_type(option_type.getOption());
        packBean.setPackage_label_id(Long.parseLong(id));
        return packBean;
    }

    private void showIKnowTipsDialog(String msg) {
        // One dialog instance is created lazily and shared with showDelTipsDialog. It is shown
        // first and its content is set afterwards.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    private void showDelTipsDialog(int position, String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // position is captured when the dialog opens and indexes subLabels when the user
                // confirms. The row is deleted by its stored id, and the refresh then rewrites the
                // count.
                subLabelBll.deletePackLabelById(subLabels.get(position).getId());
                refreshPackPackageInfo();
            }
        });
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(headView);
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("打包");
        sView.addHeadView(headView);
        adapter = new PackSubLabelAdapter(subLabels);
        sView.setAdapter(adapter);
        // On the first draw this shows the package from the Intent. When id -1 matches no row, the
        // empty header text appears.
        refreshPackPackageInfo();
    }

    /**
     * The package row is read twice: once for the header text, and again after its child count has
     * been written back, so currentPackageBean always carries the count used by the capacity
     * check.
     */
    private void refreshPackPackageInfo() {
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        if (currentPackageBean == null) {
            tv_scanner_text_identify2.setText("提交状态：无");
            tv_scanner_text_identify4.setText("包  标  签：");
        } else {
            int control_status = currentPackageBean.getStatus();
            // A status of 0 means not submitted. Any other value shows the stored error code
            // together with the message that ThreadReqTools gives for it.
            if (control_status == 0) {
                tv_scanner_text_identify2.setText("状态：未提交");
            } else {
                String status = "状态：提交失败  错误码：" + currentPackageBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentPackageBean.getError_code());
                tv_scanner_text_identify2.setText(status);
            }
            String str_package_label = String.valueOf(currentPackageBean.getPackage_label_id());
            // For example, 9000123412345678 becomes "9000  1234  1234  5678". The lookahead stops
            // spaces from being added after the last group.
            String result = str_package_label.replaceAll("\\d{4}(?!$)", "$0  ");//每隔四个数字加两个空格
            tv_scanner_text_identify4.setText("包  标  签：" + result);
        }

        // 子标签数据显示
        subLabels = subLabelBll.queryAllSubLabelByPackageId(current_package_id, option_id,
                option_type.getOption());
        if (subLabels.size() == 0) {
            // With no children left, the package's submit status is reset to 0 in storage, and the
            // status line is forced back to not submitted.
            packageBll.updatePackPackageSubmitStatus(current_package_id, 0, 0);
            if (currentPackageBean != null) {
                tv_scanner_text_identify2.setText("状态：未提交");
            }
        }
        adapter.refreshData(subLabels);
        packageBll.updatePackPackageCountById(current_package_id, subLabels.size());
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        // For example, with 3 children and a pack count of 10, this reads "打包数量：3 / 10".
        String str = "打包数量：" + subLabels.size() + " / " + currentPackBean.getCount();
        tv_scanner_text_identify3.setText(str);
    }

    private void initCustomView(View headView) {
        tv_scanner_text_identify1 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify4);

        // Without a pack definition, a placeholder is shown and the description line is skipped.
        if (currentPackBean == null) {
            tv_scanner_text_identify1.setText("产品名称：无");
            return;
        }
        String describe = currentPackBean.getDescribe();
        if (StringUtils.isEmpty(describe)) {
            describe = "无";
        }
        tv_scanner_text_identify1.setText("描述信息：" + describe);
    }

    private void init() {
        productBll = new ProductBll(context);
        packageBll = new PackPackageBll(context);
        subLabelBll = new PackSubLabelBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Only tests for null references; it says nothing about whether the screen is still
        // showing.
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
        // Scanning is handed to the view. Results come back through scannerSuccess or the Handler.
        sView.readQRCode();

    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }

        // Steps run in order: a stored config for the farmers mode must exist, then a network
        // connection, where a missing one opens the network settings dialog. Only then does the
        // progress dialog appear and the device id get read from the config.
        ConfigBean currentConfig = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (currentConfig == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
    }

    /**
     * 取消进度框
     */
    public void dismissProgress() {
        // Any exception from dismissing is swallowed. The reference is kept so that
        // showProgressDialog can pass it back in.
        if (null != bProgressDialog) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String descStr) {
        // Passes the previous instance to DialogUtils and keeps whatever it returns, so
        // dismissProgress always targets the latest dialog.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, descStr, context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is the header view added in start, so list rows begin at 1, and position
        // minus one indexes subLabels.
        if (position > 0)
            showDelTipsDialog(position - 1, "确认删除激活打包标签：\n" + subLabels.get(position - 1).getLabel_id());
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    /**
     * Nothing is reloaded on resume. The shown data changes only through start, scans and
     * confirmed deletions.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void backClick() {

    }
}
