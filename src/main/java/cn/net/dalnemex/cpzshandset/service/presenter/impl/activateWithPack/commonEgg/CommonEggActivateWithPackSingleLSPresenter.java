/*
 * Groups scanned 16-digit labels into packages for one activation order and stores each package
 * and sub label locally through the business-layer classes. The constructor reads the order, the
 * operation id and the package id from the launching intent, then calls start. start builds the
 * business objects, the header view and the list adapter before the first refresh. Scans reach
 * scannerSuccess either directly or through the handler: a label starting with 9 opens a new
 * package, and any other label is added to the current one. After each insert or delete,
 * refreshPackPackageInfo rereads the package and its sub labels, then rewrites the header, the
 * list and the cached fields.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonEgg;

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
 * Presenter for the packing screen. The view calls into it for scans, list clicks and the upload
 * button, and it sends header text, toasts and list data back to the view.
 */
public class CommonEggActivateWithPackSingleLSPresenter extends SingleLabelScannerConstactImpl {

    private final SingleLabelScannerConstact.View sView;
    private Context context;
    /**
     * Handset mode used as the key when uploadClick looks up the stored device configuration.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;//设备款式
    private ProductBll productBll;
    private ConfigBll configBll;
    /**
     * Activation order taken from the intent. Its pack count is the limit of sub labels per
     * package, and its product id names the product in the header.
     */
    private ActivateBean currentActivate;
    /**
     * Operation type written on every package and sub label row created here. It is also used to
     * filter which sub labels belong to this order.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    private int option_id; //操作类型id,在这里指的是激活单id
    private PackPackageBll packageBll;
    private PackSubLabelBll subLabelBll;
    /**
     * Replaced by the id that insertPackPackage returns whenever a package label is scanned, so
     * later sub labels go into that package.
     */
    private int current_package_id; //当前的包id
    /**
     * Cached row for current_package_id, reloaded by refreshPackPackageInfo. While it is null,
     * sub-label scans are refused.
     */
    private PackPackageInfoBean currentPackageBean;
    private ProgressDialog bProgressDialog = null;

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private PackSubLabelAdapter adapter;
    /**
     * Rows shown in the list, replaced by a fresh query on each refresh. Click positions index
     * into it after the header row is subtracted.
     */
    private List<PackSubLabelInfoBean> subLabels = new ArrayList<>();
    /**
     * One dialog instance shared by the info and delete prompts, created on first use.
     */
    private TipsDialog tipsDialog;

    public CommonEggActivateWithPackSingleLSPresenter(SingleLabelScannerConstact.View view, Context context, Intent intent){
        super(view,context);
        this.sView = view;
        this.context = context;
        currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivate");
        option_id = intent.getIntExtra("option_id",0);
        current_package_id = intent.getIntExtra("package_id",-1);//-1说明是新包
        // The screen is built here, so the views, adapter and business objects exist once the
        // constructor returns, as long as view and context are non-null.
        start();
    }

    @Override
    public void scannerSuccess(String scanResult) {
        if (!checkViewAvailable()) return;
        LogUtil.d("echo","scannerRecuess："+scanResult);
        super.scannerSuccess(scanResult);
        if (StringUtils.isEmpty(scanResult)){
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(scanResult)){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }

        // Only 16-digit numeric strings get past this point. A 15- or 17-digit code is rejected
        // before any database lookup.
        if (scanResult.length()!=16){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+scanResult, Toast.LENGTH_SHORT);
            return;
        }

        // A leading 9 marks a package label; every other label is treated as a sub label.
        if (scanResult.startsWith("9")){
            //包标签
            if (packageBll.hasExisPackageInOtherActivate(scanResult)){
                showIKnowTipsDialog("该标签已经存在于本地列表中，不能再作为本单的包标签使用！"+scanResult);
                return;
            }
            if (packageBll.hasExisPackageInOtherPack(scanResult,option_type.getOption(),option_id,HandsetOperation.OPERATION_PACK_CONSTANT.getOption())){
                showIKnowTipsDialog("该标签已经在其他打包中作为包标签使用，不能再作为本单的包标签使用！"+scanResult);
                return;
            }
            //保存数据
            current_package_id = packageBll.insertPackPackage(getPackageBean(scanResult));
            refreshPackPackageInfo();
        }else {
            //子标签
            if (currentPackageBean==null){
                sView.showMsgToast("请先扫描包标签",Toast.LENGTH_SHORT);
                return;
            }

            // getCount is the count written by the last refresh. With a pack count of 10, the
            // eleventh scan stops here once ten sub labels are saved.
            if (currentPackageBean.getCount()==currentActivate.getPackCount()){
                showIKnowTipsDialog("抱歉，该包标签的子标签已达到上限");
                return;
            }

            // A label already stored as an activation label, or as another pack's sub label, is
            // refused before any insert.
            if (subLabelBll.hasExistActivateLabel(scanResult)){
                showIKnowTipsDialog("抱歉，该标签已经存在于本地列表中，不能再存在于本单中");
                return;
            }

            if (subLabelBll.hasExistSubPackLabel(scanResult)){
                showIKnowTipsDialog("抱歉，该标签已经存在于其他打包数据中，不能再存在于本单中");
                return;
            }

            //保存数据
            subLabelBll.insertPackSubLabel(getSubLabelBean(scanResult));
            refreshPackPackageInfo();
        }
    }

    /**
     * Builds the row for one sub label and ties it to the current package, order and operation
     * type. The 16 checked digits parse into a long without overflow, since a long holds up to 19
     * digits.
     */
    private PackSubLabelInfoBean getSubLabelBean(String label){
        PackSubLabelInfoBean subLabelInfoBean = new PackSubLabelInfoBean();
        subLabelInfoBean.setLabel_id(Long.parseLong(label));
        subLabelInfoBean.setPackage_id(current_package_id);
        subLabelInfoBean.setOption_id(option_id);
        subLabelInfoBean.setOption_type(option_type.getOption());
        return subLabelInfoBean;
    }

    /**
     * Builds the package row without an id or a count. The id comes back from insertPackPackage,
     * and the count is written by the next refresh.
     */
    private PackPackageInfoBean getPackageBean(String label){
        PackPackageInfoBean bean = new PackPackageInfoBean();
        bean.setOption_id(option_id);
        bean.setOption_type(option_type.getOption());
        bean.setPackage_label_id(Long.parseLong(label));
        return bean;
    }

    private void showIKnowTipsDialog(String msg){
        if (tipsDialog==null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示",msg,true,null);
    }

    /**
     * position is already an index into subLabels. On confirm the row is deleted by its stored id,
     * and the refresh then recounts the package.
     */
    private void showDelTipsDialog(int position,String msg){
        if (tipsDialog==null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示",msg,position,false,new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                subLabelBll.deletePackLabelById(subLabels.get(position).getId());
                refreshPackPackageInfo();
            }
        });
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        // The inflated header holds the four text lines filled by initCustomView and
        // refreshPackPackageInfo, and it becomes the list's first row.
        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout,null);
        initCustomView(headView);
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("生产打包");
        sView.addHeadView(headView);
        // The adapter starts with an empty list. The refresh below loads the stored sub labels of
        // the package named in the intent.
        adapter = new PackSubLabelAdapter(subLabels);
        sView.setAdapter(adapter);
        refreshPackPackageInfo();
    }

    private void refreshPackPackageInfo(){
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        if (currentPackageBean==null){
            tv_scanner_text_identify2.setText("提交状态：无");
            tv_scanner_text_identify4.setText("包  标  签：");
        }else {
            // Status 0 is shown as not submitted. Any other value is shown as a failed submission,
            // with the stored error code and the message ThreadReqTools maps it to.
            if (currentPackageBean.getStatus()==0){
                tv_scanner_text_identify2.setText("状态：未提交");
            }else {
                tv_scanner_text_identify2.setText("状态：提交失败  "+
                        "错误码："+currentPackageBean.getError_code()+"\n"+
                        "原因："+ ThreadReqTools.getErrorMsg(currentPackageBean.getError_code()));
            }
            String packagelab = String.valueOf(currentPackageBean.getPackage_label_id());
            // Inserts two spaces after each four-digit group except the last, so 9000123456789012
            // becomes 9000  1234  5678  9012.
            tv_scanner_text_identify4.setText("包  标  签："+packagelab.replaceAll("\\d{4}(?!$)", "$0  "));
        }
        subLabels = subLabelBll.queryAllSubLabelByPackageId(current_package_id,option_id,option_type.getOption());
        // An empty package gets zeros written to its submit fields. This matches the not-submitted
        // text set below and clears any earlier failure text.
        if (subLabels.size()==0){
            packageBll.updatePackPackageSubmitStatus(current_package_id,0,0);
            if (currentPackageBean!=null){
                tv_scanner_text_identify2.setText("状态：未提交");
            }
        }
        adapter.refreshData(subLabels);
        // The count is written before the package is reread. That way currentPackageBean.getCount
        // matches the list size, which the limit check in scannerSuccess compares against.
        packageBll.updatePackPackageCountById(current_package_id,subLabels.size());
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        tv_scanner_text_identify3.setText("打包数量："+subLabels.size()+" / "+currentActivate.getPackCount());
    }

    private void initCustomView(View headView){
        tv_scanner_text_identify1 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify4);
        // Without an order, or a product matching its id, the header shows no product name.
        if (currentActivate==null){
            tv_scanner_text_identify1.setText("产品名称：无");
            return;
        }
        Product product = productBll.queryProductById(currentActivate.getProduct_id());
        if (product==null){
            tv_scanner_text_identify1.setText("产品名称：无");
            return;
        }
        tv_scanner_text_identify1.setText("产品名称："+product.getName());
    }

    private void init(){
        productBll = new ProductBll(context);
        packageBll = new PackPackageBll(context);
        subLabelBll = new PackSubLabelBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Every entry point returns early when this is false, so the view and database are not
        // touched without both.
        return sView!=null&&context!=null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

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
        // A device id must be configured for this handset mode, and the network must be connected,
        // before the progress dialog appears.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        //正式业务逻辑处理
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        // Decodes the stored device id and parses it as a long. A decoded value that is not a
        // plain number throws NumberFormatException here.
        Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));

    }

    public void dismissProgress(){
        if (bProgressDialog != null) {
            try {
                // Any exception thrown while dismissing is caught and ignored, so callers in the
                // handler carry on to their toast.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 显示进度框
     */
    protected void showProgressDialog(String title, String message) {
        // Hands the current dialog to DialogUtils and keeps whatever it returns, so
        // dismissProgress closes the latest one.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 10 and 13 share one path, so scanned and typed labels get the same checks. The
            // error codes close the progress dialog before their toast, while code 12 only shows
            // one.
            switch (msg.what) {
                case 1: //请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2: //请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7: //请求返回错误
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Code 7 expects the error text in obj and the numeric code in arg1, and shows
                    // them joined with no separator.
                    String error = msg.obj.toString();
                    int errorCode = msg.arg1;
                    sView.showMsgToast(error + errorCode, Toast.LENGTH_SHORT);
                    break;
                case 10: //扫描结果
                case 13: //手动输入结果
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12: //取消扫描
                    if (!checkViewAvailable()) return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 9: //服务器没有反馈
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is the header view added in start, so list rows start at 1 and are shifted
        // down by one to index subLabels.
        if (position>0){
            showDelTipsDialog(position-1,"确认删除激活打包标签：\n"+subLabels.get(position-1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onResume() {

    }
}
