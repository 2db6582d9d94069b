/*
 * Drives a packing scan screen on an Android handset, storing scanned labels through the package
 * and sub-label data helpers and showing their state in a header view. A 16-digit numeric code
 * starting with "9" is stored as a new package and becomes the current one, and any other valid
 * code is stored as a sub-label of that package until the pack's capacity is reached. After every
 * insert or delete, refreshPackPackageInfo re-reads the package and its sub-labels, so the shared
 * fields and the list adapter follow the database. Background results arrive through the Handler,
 * which shows a toast or passes a scanned code to scannerSuccess.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonEgg;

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

public class CommonEggPackSingleLSPresenter extends SingleLabelScannerConstactImpl {

    private Context context;
    private final SingleLabelScannerConstact.View sView;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private ProductBll productBll;
    /**
     * Handset mode used to look up the stored device configuration when uploading.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private ConfigBll configBll;
    private TipsDialog tipsDialog;
    /**
     * Taken from the launching Intent, with 0 as the default, and written into every package and
     * sub-label row, so rows are listed per option.
     */
    private int option_id;
    private PackPackageBll packageBll;
    private PackSubLabelBll subLabelBll;
    /**
     * Row id of the package now being filled; -1 means no package yet, and each scanned package
     * label replaces it with the id returned by the insert.
     */
    private int current_package_id;
    /**
     * Pack settings from the Intent; its count is the capacity per package and its description
     * fills the first header line.
     */
    private PackBean currentPackBean;
    /**
     * Cached copy of the current package row, re-read on each refresh and checked by
     * scannerSuccess before a sub-label is accepted.
     */
    private PackPackageInfoBean currentPackageBean;
    private PackSubLabelAdapter adapter;
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;
    private ProgressDialog bProgressDialog = null;
    /**
     * Sub-labels of the current package as last queried; list positions match the adapter rows
     * used for deletion.
     */
    private List<PackSubLabelInfoBean> subLabels = new ArrayList<>();


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1, 2, 7 and 9 close the progress dialog and show a toast; 7 builds its text
            // from msg.obj followed by msg.arg1. 10 and 13 carry a scanned code in msg.obj and 12
            // reports a cancelled scan.
            switch (msg.what) {
                case 1: {
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                }
                case 2: {
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                }
                case 7: {
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    String errorMsg = msg.obj.toString();
                    String toast = errorMsg + msg.arg1;
                    sView.showMsgToast(toast, Toast.LENGTH_SHORT);
                    break;
                }
                case 9: {
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                }
                case 10:
                case 13: {
                    scannerSuccess(msg.obj.toString());
                    break;
                }
                case 12: {
                    if (checkViewAvailable())
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * start() runs at the end of the constructor, so the extras and sView must be set before it;
     * the Handler already exists because field initializers run right after super().
     */
    public CommonEggPackSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentPackBean = (PackBean) intent.getSerializableExtra("currentPackBean");
        option_id = intent.getIntExtra("option_id", 0);
        current_package_id = intent.getIntExtra("package_id", -1);
        this.start();
    }

    @Override
    public void scannerSuccess(String rawResult) {
        if (!checkViewAvailable())
            return;
        LogUtil.d("echo", "scannerRecuess：" + rawResult);

        // The base class sees the raw result before this class validates it, including empty or
        // invalid codes.
        super.scannerSuccess(rawResult);
        if (StringUtils.isEmpty(rawResult)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(rawResult)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // Only numeric codes of exactly 16 digits get past this point; a 15-digit code is rejected
        // here and the toast echoes it.
        if (16 != rawResult.length()) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + rawResult, Toast.LENGTH_SHORT);
            return;
        }
        if (rawResult.startsWith("9")) {
            // A "9" prefix marks a package label: it is inserted as a new package and
            // current_package_id switches to it, so later sub-labels attach to this package.
            PackPackageInfoBean packageResultId = getPackageBean(rawResult);
            current_package_id = packageBll.insertPackPackage(packageResultId);
            refreshPackPackageInfo();
        } else {
            if (currentPackageBean == null) {
                sView.showMsgToast("请先扫描包标签", Toast.LENGTH_SHORT);
                return;
            }
            // The package's stored count is rewritten from the sub-label list on each refresh;
            // with a pack count of 10, the eleventh sub-label stops here with a dialog.
            if (currentPackageBean.getCount() == currentPackBean.getCount()) {
                showIKnowTipsDialog("抱歉，该包标签的子标签已达到上限");
                return;
            }
            // Duplicates are checked only inside the current package id.
            if (subLabelBll.hasExistSubPackLabelInPackageId(rawResult, current_package_id)) {
                showIKnowTipsDialog("抱歉，该标签已经存在于本单中");
                return;
            }
            subLabelBll.insertPackSubLabel(getSubLabelBean(rawResult));
            refreshPackPackageInfo();
        }
    }

    private PackSubLabelInfoBean getSubLabelBean(String rawResult) {
        PackSubLabelInfoBean subLabelBean = new PackSubLabelInfoBean();
        subLabelBean.setLabel_id(Long.parseLong(rawResult));
        subLabelBean.setPackage_id(current_package_id);
        subLabelBean.setOption_id(option_id);
        subLabelBean.setOption_type(option_type.getOption());
        return subLabelBean;
    }

    /**
     * The package row starts with its label, option id and option type; its count and status are
     * filled in by later refreshes.
     */
    private PackPackageInfoBean getPackageBean(String rawResult) {
        PackPackageInfoBean packageBean = new PackPackageInfoBean();
        packageBean.setOption_id(option_id);
        packageBean.setOption_type(option_type.getOption());
        packageBean.setPackage_label_id(Long.parseLong(rawResult));
        return packageBean;
    }

    /**
     * One TipsDialog instance is created lazily and shared by the plain tip and the delete
     * confirmation.
     */
    private void showIKnowTipsDialog(String msg) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    private void showDelTipsDialog(int position, String msg) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Deletes by the row's database id taken from subLabels at confirmation time, then
                // refreshes so the list and package count drop by one.
                subLabelBll.deletePackLabelById(subLabels.get(position).getId());
                refreshPackPackageInfo();
            }
        });
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        init();
        // The inflated layout becomes the list header; it holds the four TextViews that the
        // refresh fills in.
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("打包");
        sView.addHeadView(view);
        adapter = new PackSubLabelAdapter(subLabels);
        sView.setAdapter(adapter);
        refreshPackPackageInfo();
    }

    /**
     * Called from start, after each insert and after each delete; every shown value and the stored
     * package count come from here.
     */
    private void refreshPackPackageInfo() {
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        if (currentPackageBean == null) {
            tv_scanner_text_identify2.setText("提交状态：无");
            tv_scanner_text_identify4.setText("包  标  签：");
        } else {
            if (currentPackageBean.getStatus() == 0) {
                tv_scanner_text_identify2.setText("状态：未提交");
            } else {
                tv_scanner_text_identify2.setText("状态：提交失败"
                        + "  错误码：" + currentPackageBean.getError_code()
                        + "\n" + "原因：" + ThreadReqTools.getErrorMsg(currentPackageBean.getError_code()));
            }
            String packageResultId = String.valueOf(currentPackageBean.getPackage_label_id());
            // Puts two spaces after each group of four digits except the last, so 9123456789012345
            // is shown as "9123  4567  8901  2345".
            packageResultId = packageResultId.replaceAll("\\d{4}(?!$)", "$0  ");
            tv_scanner_text_identify4.setText("包  标  签：" + packageResultId);
        }
        subLabels = subLabelBll.queryAllSubLabelByPackageId(current_package_id, option_id, option_type.getOption());
        // With no sub-labels left, the package's submit status is reset with zeros and, when a
        // package exists, the status line shows not submitted.
        if (subLabels.size() == 0) {
            packageBll.updatePackPackageSubmitStatus(current_package_id, 0, 0);
            if (currentPackageBean != null)
                tv_scanner_text_identify2.setText("状态：未提交");
        }
        adapter.refreshData(subLabels);
        // The package's count is rewritten to the list size and the row is read again, so
        // scannerSuccess compares capacity against the new value.
        packageBll.updatePackPackageCountById(current_package_id, subLabels.size());
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        // Shows the number of sub-labels scanned against the pack capacity, for example 3 / 10.
        tv_scanner_text_identify3.setText("打包数量：" + subLabels.size() + " / " + currentPackBean.getCount());
    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        // Without a PackBean the first line shows no product name; otherwise it shows the
        // description, or "无" when that is empty.
        if (currentPackBean == null) {
            tv_scanner_text_identify1.setText("产品名称：无");
        } else {
            String str = StringUtils.isEmpty(currentPackBean.getDescribe()) ? "无" : currentPackBean.getDescribe();
            tv_scanner_text_identify1.setText("描述信息：" + str);
        }
    }

    /**
     * The data helpers are built here and not in field initializers, because they need the Context
     * passed to the constructor.
     */
    private void init() {
        productBll = new ProductBll(context);
        packageBll = new PackPackageBll(context);
        subLabelBll = new PackSubLabelBll(context);
    }

    //检查View层是否可用
    @Override
    public boolean checkViewAvailable() {
        // The view counts as usable only when both the view and the Context are non-null; most
        // entry points and Handler cases check this first.
        return sView == null || context == null ? false : true;
    }

    @Override
    public void onResume() {

    }


    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable())
            return;
        sView.readQRCode();
    }

    @Override
    public void backClick() {

    }

    @Override
    public void onItemClickLinstener(int item) {
        // Row 0 is skipped and item - 1 indexes subLabels, which matches the single header view
        // added in start().
        if (item > 0)
            showDelTipsDialog(item - 1, "确认删除激活打包标签：\n" + subLabels.get(item - 1).getLabel_id());
    }

    @Override
    public void onItemLongClickListener(int item) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void uploadClick() {
        if (!checkViewAvailable())
            return;
        // Uploading needs a stored device configuration for the current handset mode and a network
        // connection; otherwise a toast or the network settings dialog is shown and nothing is
        // sent.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
    }

    public void dismissProgress() {
        // Any exception raised while closing the dialog is ignored, and the field keeps its
        // reference.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The existing dialog is passed in and the returned one is stored, so dismissProgress can
        // later close it.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,
                msg, context);
    }


}
