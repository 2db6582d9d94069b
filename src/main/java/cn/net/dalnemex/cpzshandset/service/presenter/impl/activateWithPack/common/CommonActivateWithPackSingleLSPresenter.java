/*
 * Drives a handset screen that scans 16-digit numeric labels into a pack. A label starting with 9
 * becomes the package label and is stored as a new package record. Any other label is stored as a
 * sub-label of the current package. The constructor reads the activation, option id and package id
 * from the Intent and calls start, which creates the helpers, inflates a header and binds the list
 * adapter. Scan text arrives through mHandler into scannerSuccess, and each stored scan or
 * confirmed deletion ends in refreshPackPackageInfo, which re-reads storage and redraws the header
 * and list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.common;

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
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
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
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the pack-while-activating scanner page; it holds the current package id and its
 * sub-label list between scans and reuses one tips dialog.
 */
public class CommonActivateWithPackSingleLSPresenter extends SingleLabelScannerConstactImpl {

    private final SingleLabelScannerConstact.View sView;

    private Context context;

    private ActivateBean currentActivate;

    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    private ProductBll productBll;
    private PackPackageBll packageBll;
    private PackSubLabelBll subLabelBll;
    private ConfigBll configBll;

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private TipsDialog tipsDialog;
    /**
     * Starts as the Intent's package_id, or -1 when absent, and is replaced by the id returned
     * from insertPackPackage whenever a new package label is accepted; every package and sub-label
     * query is keyed on it.
     */
    private int current_package_id;
    /**
     * 选项id
     **/
    private int option_id;
    /**
     * 当前选项的选项类型
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    private PackSubLabelAdapter adapter;
    private PackPackageInfoBean currentPackageBean;
    private ProgressDialog bProgressDialog = null;
    /**
     * 当前打包子标签
     */
    private List<PackSubLabelInfoBean> subLabels = new ArrayList<>();


    public CommonActivateWithPackSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        // currentActivate may be null if the extra is missing; initCustomView handles that, but
        // the package-count checks and refreshPackPackageInfo read it directly.
        currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivate");
        option_id = intent.getIntExtra("option_id", 0);
        current_package_id = intent.getIntExtra("package_id", -1);
        // start runs inside the constructor, so sView and context must already be usable here.
        start();
    }

    @Override
    public void scannerSuccess(String result) {
        // Checks run in order, and the first failure shows a message and stops: empty,
        // non-numeric, wrong length, then the package or sub-label rules below.
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + result);
        super.scannerSuccess(result);
        if (StringUtils.isEmpty(result)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(result)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }

        // For example, a 15-digit scan passes isNumber but fails here; only exactly 16 digits
        // continue.
        if (result.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + result, Toast.LENGTH_SHORT);
            return;
        }

        //如果是包标签，则
        if (result.startsWith("9")) {
            // The first duplicate check for a package label; the second, below, compares this
            // page's option type and id with the pack operation's option.
            if (packageBll.hasExisPackageInOtherActivate(result)) {
                showIKnowTipsDialog("该标签已经存在于本地列表中，不能再作为本单的包标签使用！" + result);
                return;
            }

            //判断在当前选项id中是否存在以及存在于其他打包信息中
            if (packageBll.hasExisPackageInOtherPack(result, option_type.getOption(), option_id, HandsetOperation.OPERATION_PACK_CONSTANT.getOption())) {
                showIKnowTipsDialog("该标签已经在其他打包中作为包标签使用，不能再作为本单的包标签使用！" + result);
                return;
            }


            // The new id becomes current, so later sub-labels attach to this package; any
            // previously current package stays in storage unchanged.
            current_package_id = packageBll.insertPackPackage(getPackageBean(result));
            refreshPackPackageInfo();
        } else {
            // Null when no package label has been scanned yet or the stored id no longer resolves.
            if (currentPackageBean == null) {
                sView.showMsgToast("请先扫描包标签", Toast.LENGTH_SHORT);
                return;
            }

            // The count is kept equal to the sub-label list size by refreshPackPackageInfo; with a
            // pack count of 10, the eleventh sub-label is refused here.
            if (currentPackageBean.getCount() == currentActivate.getPackCount()) {
                showIKnowTipsDialog("抱歉，该包标签的子标签已达到上限");
                return;
            }

            if (subLabelBll.hasExistActivateLabel(result)) {
                showIKnowTipsDialog("抱歉，该标签已经存在于本地列表中，不能再存在于本单中");
                return;
            }

            if (subLabelBll.hasExistSubPackLabel(result)) {
                showIKnowTipsDialog("抱歉，该标签已经存在于其他打包数据中，不能再存在于本单中");
                return;
            }

            // The new record is tied to current_package_id and this page's option id and type,
            // which are the keys refreshPackPackageInfo queries by.
            subLabelBll.insertPackSubLabel(getSubLabelBean(result));
            refreshPackPackageInfo();
        }


    }

    private PackSubLabelInfoBean getSubLabelBean(String s) {
        PackSubLabelInfoBean bean = new PackSubLabelInfoBean();
        // Input has already been checked as 16 digits, and any 16-digit number fits in a long.
        bean.setLabel_id(Long.parseLong(s));
        bean.setPackage_id(current_package_id);
        bean.setOption_id(option_id);
        bean.setOption_type(option_type.getOption());
        return bean;
    }

    private PackPackageInfoBean getPackageBean(String s) {
        PackPackageInfoBean bean = new PackPackageInfoBean();
        bean.setOption_id(option_id);
        bean.setOption_type(option_type.getOption());
        bean.setPackage_label_id(Long.parseLong(s));
        return bean;
    }

    /**
     * A single TipsDialog is created lazily and shared with showDelTipsDialog; it is shown before
     * its content is set.
     */
    private void showIKnowTipsDialog(String s) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }

        tipsDialog.show();
        tipsDialog.setWarnView("提示", s, true, null);
    }

    private void showDelTipsDialog(final int position, String s) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }

        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", s, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // position indexes subLabels directly; onItemClickLinstener has already subtracted
                // the header row.
                subLabelBll.deletePackLabelById(subLabels.get(position).getId());
                refreshPackPackageInfo();
            }
        });
    }

    @Override
    public void backClick() {

    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // init must run first because initCustomView uses productBll, and the BLL objects are
        // needed by refreshPackPackageInfo.
        init();

        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(headView);
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("生产打包");
        sView.addHeadView(headView);
        // The adapter must exist before refreshPackPackageInfo, which calls adapter.refreshData.
        adapter = new PackSubLabelAdapter(subLabels);
        sView.setAdapter(adapter);
        refreshPackPackageInfo();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Re-reads the package, rebuilds the sub-label list, then writes the list size back as the
     * package count and reloads the bean so its count matches the list.
     */
    private void refreshPackPackageInfo() {
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        if (currentPackageBean == null) {
            tv_scanner_text_identify2.setText("提交状态：无");
            tv_scanner_text_identify4.setText("包  标  签：");
        } else {
            // Status 0 is shown as not submitted; any other value is shown with the stored error
            // code and ThreadReqTools' message for it.
            if (currentPackageBean.getStatus() == 0) {
                tv_scanner_text_identify2.setText("状态：未提交");
            } else {
                tv_scanner_text_identify2.setText("状态：提交失败  错误码：" + currentPackageBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentPackageBean.getError_code()));
            }

            String packageLabel = String.valueOf(currentPackageBean.getPackage_label_id());
            // Inserts two spaces after every four digits except the last group, e.g.
            // 9123456789012345 becomes "9123  4567  8901  2345".
            tv_scanner_text_identify4.setText("包  标  签：" + packageLabel.replaceAll("\\d{4}(?!$)", "$0  "));
        }

        // The list is replaced rather than updated, so the adapter is handed the new instance
        // below.
        subLabels = subLabelBll.queryAllSubLabelByPackageId(current_package_id, option_id, option_type.getOption());
        if (subLabels.size() == 0) {
            // An emptied package is reset with zeros via updatePackPackageSubmitStatus, and its
            // status text is forced back to not submitted.
            packageBll.updatePackPackageSubmitStatus(current_package_id, 0, 0);
            if (currentPackageBean != null) {
                tv_scanner_text_identify2.setText("状态：未提交");
            }
        }
        adapter.refreshData(subLabels);
        packageBll.updatePackPackageCountById(current_package_id, subLabels.size());
        // Reloaded after the count update so the upper-limit check in scannerSuccess reads the
        // current count.
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        tv_scanner_text_identify3.setText("打包数量：" + subLabels.size() + " / " + currentActivate.getPackCount());

    }

    private void initCustomView(View headView) {
        tv_scanner_text_identify1 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify4);


        // The product name falls back to "无" when there is no activation or the product id is not
        // found.
        if (currentActivate == null) {
            tv_scanner_text_identify1.setText("产品名称：无");
        } else {
            Product product = productBll.queryProductById(currentActivate.getProduct_id());
            if (product == null) {
                tv_scanner_text_identify1.setText("产品名称：无");
            } else {
                tv_scanner_text_identify1.setText("产品名称：" + product.getName());
            }
        }
    }

    private void init() {
        productBll = new ProductBll(context);
        packageBll = new PackPackageBll(context);
        subLabelBll = new PackSubLabelBll(context);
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
    public void onItemClickLinstener(int position) {
        // Position 0 is the header view added in start, so list rows start at 1 and map to
        // subLabels index position - 1.
        if (position>0) {
            showDelTipsDialog(position - 1, "确认删除激活打包标签：\n" + subLabels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        // Upload needs a stored device configuration for the universal handset mode; without it
        // the user is told to configure the device id first.
        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (bean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }


        // With no network, the network settings dialog is shown and nothing is submitted.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cases 10 and 13 pass scan text to scannerSuccess. Case 12 only shows a cancel toast.
            // Cases 1, 2, 7 and 9 close the progress dialog and show a message; case 7 appends
            // arg1 to the text in obj.
            switch (msg.what) {
                case 13:
                case 10:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    if (checkViewAvailable()) sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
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
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any exception thrown while dismissing is ignored, so the handler still shows its toast.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // The returned dialog is kept so dismissProgress can close it later.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }
}
