/*
 * Drives a handset packing screen that pairs one package label with the sub labels scanned into
 * it, storing both locally through the Bll classes under the option id and the activate-with-pack
 * operation type. The constructor reads the activation, option id and package id from the Intent,
 * then builds the header and list at once. Scan results reach scannerSuccess, directly or through
 * the Handler. There, numeric 16-digit labels starting with 9 start a new package, and other
 * labels become sub labels up to the activation's pack count. After every insert or delete,
 * refreshPackPackageInfo re-reads storage, writes the count back and redraws the header.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.liqueur;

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

public class LiqueurActivateWithPackSingleLSPresenter extends SingleLabelScannerConstactImpl {

    /**
     * Both sView and context are checked by checkViewAvailable before any UI callback touches the
     * view.
     */
    private final SingleLabelScannerConstact.View sView;
    private Context context;

    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;

    private ProgressDialog bProgressDialog = null;

    private ActivateBean currentActivate;

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;

    private PackSubLabelAdapter adapter;

    private List<PackSubLabelInfoBean> subLabels = new ArrayList<>();

    private int option_id;
    private int current_package_id;
    /**
     * Re-queried on every refresh, so its count reflects the latest stored sub label total.
     */
    private PackPackageInfoBean currentPackageBean;//当前打包所用的包标签数据
    private ProductBll productBll;
    private PackPackageBll packageBll;
    private PackSubLabelBll subLabelBll;
    private ConfigBll configBll;

    private TipsDialog tipsDialog;

    public LiqueurActivateWithPackSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivate");
        option_id = intent.getIntExtra("option_id", 0);
        // When the Intent has no package id this is -1, so the first refresh finds no package and
        // shows empty status until a package label is scanned.
        current_package_id = intent.getIntExtra("package_id", -1);
        // Called last because start() reads the activation and ids set just above.
        start();
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Cases 9, 2, 1 and 7 are request outcomes: each closes the progress dialog and toasts
            // a message. Case 7 appends msg.arg1 to the text in msg.obj, so obj "失败" with arg1 3
            // shows "失败3".
            switch (msg.what){
                case 9://服务器无反馈
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1://请求超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 7://提交失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String errMsg=msg.obj.toString();
                    int code=msg.arg1;
                    sView.showMsgToast(errMsg+code, Toast.LENGTH_SHORT);
                    break;
                case 10:
                // Both 10 and 13 pass the scanned text to scannerSuccess, which does its own view
                // check, so none is done here.
                case 13://扫码得到标签
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12://当前扫码取消
                    if (!checkViewAvailable()) {
                        return;
                    }
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if(!checkViewAvailable()){return;}
        // A stored config for the liqueur handset mode is required before anything is submitted.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean==null){
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        if(!NetWorkUtils.isNetworkConnected(context)){
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示","正在提交激活打包信息，请稍后……");
        Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
    }

    @Override
    public void backClick() {

    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // init() must run first: initCustomView uses productBll and refreshPackPackageInfo uses
        // the other Bll objects.
        init();
        // The header view is inflated and bound before refreshPackPackageInfo, which writes into
        // its text views.
        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(headView);
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("生产打包");
        sView.addHeadView(headView);
        // The adapter must exist before the refresh below, which calls adapter.refreshData.
        adapter = new PackSubLabelAdapter(subLabels);
        sView.setAdapter(adapter);
        refreshPackPackageInfo();
    }

    /**
     * 刷新包标签信息和子标签数据列表，如果列表为0条数据，则设置当前打包包标签的提交状态为未提交
     *
     * 每次重新刷新数据都会重新查询当前包标签的状态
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
                tv_scanner_text_identify2.setText("状态：提交失败  错误码：" + currentPackageBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentPackageBean.getError_code()));
            }
            String packLabel = String.valueOf(currentPackageBean.getPackage_label_id());
            // Puts two spaces after every group of four digits except a group at the end, so
            // 9123456789012345 becomes "9123  4567  8901  2345".
            packLabel = packLabel.replaceAll("\\d{4}(?!$)", "$0  ");
            tv_scanner_text_identify4.setText("包  标  签：" + packLabel);
        }
        // The field is replaced by a fresh query result; the delete dialog later indexes this new
        // list.
        subLabels = subLabelBll.queryAllSubLabelByPackageId(current_package_id, option_id, option_type.getOption());
        if (subLabels.size() == 0) {
            // An empty package is reset to the unsubmitted state, so an earlier failure code no
            // longer shows once all sub labels are gone.
            packageBll.updatePackPackageSubmitStatus(current_package_id, 0, 0);
            if (currentPackageBean != null) {
                tv_scanner_text_identify2.setText("状态：未提交");
            }
        }
        adapter.refreshData(subLabels);
        // The stored count is written before re-reading the package, so the count checked against
        // the pack limit in scannerSuccess matches the list size.
        packageBll.updatePackPackageCountById(current_package_id, subLabels.size());
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        // For example, 3 stored sub labels with a pack count of 10 show "打包数量：3 / 10".
        tv_scanner_text_identify3.setText("打包数量：" + subLabels.size() + " / " + currentActivate.getPackCount());
    }

    /**
     * 初始化自定义顶部的布局内容
     *
     * @param headView 待添加的顶部view
     */
    private void initCustomView(View headView) {
        tv_scanner_text_identify1 = headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = headView.findViewById(R.id.tv_scanner_text_identify4);

        // With no activation, or a product id that has no local match, the name shows as "无".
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void init() {
        productBll = new ProductBll(context);
        packageBll = new PackPackageBll(context);
        subLabelBll = new PackSubLabelBll(context);
        configBll = new ConfigBll(context);
    }

    protected void showProgressDialog(String title, String message){
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,title,message,context);
    }

    /**
     * Safe to call without a shown dialog; exceptions from dismissing are ignored so the toast
     * that follows still appears.
     */
    public void dismissProgress(){
        if(bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch(Exception e){

            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is the header row added in start(), so list rows are shifted by one and
        // position 0 is ignored.
        if(position > 0) {
            showDelTipsDialog(position - 1, "确认删除激活打包标签：\n" + subLabels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public boolean checkViewAvailable() {
        // False when either the view or the context is null; every handler then returns without
        // touching the UI.
        return sView!=null&&context!=null;
    }

    @Override
    public void scannerSuccess(String msg) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + msg);
        // The base class sees every scan, including ones rejected by the checks below.
        super.scannerSuccess(msg);
        if (StringUtils.isEmpty(msg)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(msg)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // Only numeric labels of exactly 16 characters pass; a 15-digit or 17-digit code is
        // rejected with the code shown in the message.
        if (msg.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + msg, Toast.LENGTH_SHORT);
            return;
        }

        /*以下是对应的扫码逻辑：
        1、扫码的是包标签的时候
        2、扫码的是子标签的时候
        */

        if (msg.startsWith("9")) {//当前为扫码包标签，当前扫码的已经是包标签，则直接手动新建立
            // Blocked if the label is already used in another activation, or as a package label in
            // another pack operation, before a new package is created.
            if (packageBll.hasExisPackageInOtherActivate(msg)) {
                showIKnowTipsDialog("该标签已经存在于其他本地列表中，不能再作为本单的包标签使用！" + msg);
                return;
            }
            if (packageBll.hasExisPackageInOtherPack(msg, option_type.getOption(), option_id, HandsetOperation.OPERATION_PACK_CONSTANT.getOption())) {
                showIKnowTipsDialog("该标签已经在其他打包中作为包标签使用，不能再作为本单的包标签使用！" + msg);
                return;
            }
            // The id returned by the insert becomes the current package, so later sub label scans
            // attach to this new package instead of any earlier one.
            current_package_id = packageBll.insertPackPackage(getPackageBean(msg));
            refreshPackPackageInfo();
        } else {//当前扫码的为子标签
            if (currentPackageBean == null) {
                sView.showMsgToast("请先扫描包标签", Toast.LENGTH_SHORT);
                return;
            }
            //当前已经有包标签，此时需要判断当前包标签的子标签数量是否达到了限制，如果达到了限制，则不能再继续添加
            if (currentPackageBean.getCount() == currentActivate.getPackCount()) {
                showIKnowTipsDialog("抱歉，该包标签的子标签已达到上限");
                return;
            }
            //判断  子标签是否存在于本地的激活列表中   或者   存在于其他打包数据中
            if (subLabelBll.hasExistActivateLabel(msg)) {
                showIKnowTipsDialog("抱歉，该标签已经存在于本地列表中，不能再存在于本单中");
                return;
            }
            if (subLabelBll.hasExistSubPackLabel(msg)) {
                showIKnowTipsDialog("抱歉，该标签已经存在于其他打包数据中，不能再存在于本单中");
                return;
            }
            // The new row carries the current package id, option id and operation type, and the
            // refresh then updates the count and list.
            subLabelBll.insertPackSubLabel(getSubLabelBean(msg));
            refreshPackPackageInfo();
        }
    }

    /**
     * Parses the already-validated 16-digit string as a long, which fits because the largest
     * 16-digit number is below Long.MAX_VALUE.
     */
    private PackSubLabelInfoBean getSubLabelBean(String msg) {
        PackSubLabelInfoBean subLabelBean=new PackSubLabelInfoBean();
        subLabelBean.setLabel_id(Long.parseLong(msg));
        subLabelBean.setPackage_id(current_package_id);
        subLabelBean.setOption_id(option_id);
        subLabelBean.setOption_type(option_type.getOption());
        return subLabelBean;
    }

    private PackPackageInfoBean getPackageBean(String msg) {
        PackPackageInfoBean packageBean = new PackPackageInfoBean();
        packageBean.setOption_id(option_id);
        packageBean.setOption_type(option_type.getOption());
        packageBean.setPackage_label_id(Long.parseLong(msg));
        return packageBean;
    }

    private void showIKnowTipsDialog(String str) {
        // One TipsDialog is created lazily and shared by the info dialog and the delete dialog.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", str, true, null);
    }

    /**
     * The position here is already shifted to a list index by onItemClickLinstener.
     */
    private void showDelTipsDialog(final int position, String str) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", str, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Deletes by the stored row id of the item at that list index, then refreshes so
                // the count, the empty-package reset and the list all update.
                subLabelBll.deletePackLabelById(subLabels.get(position).getId());
                refreshPackPackageInfo();
            }
        });
    }

}
