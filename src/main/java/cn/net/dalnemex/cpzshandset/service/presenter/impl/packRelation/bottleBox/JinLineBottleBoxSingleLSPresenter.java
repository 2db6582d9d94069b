/*
 * Drives the single-label scan screen for bottle-to-box association. The constructor reads the
 * option id, package id and activate bean from the launching intent and then calls start(), which
 * builds a header view and a list of sub-labels. Scan results reach the Handler returned by
 * getHandler() as message 10 or 13 and are passed to scannerSuccess for validation. The other
 * message codes close the progress dialog and show an error toast. The header text and the
 * sub-label list are redrawn together by refreshPackPackageInfo. Upload needs a stored device
 * config for the handset version and a live network.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox;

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
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.bean.PackSubLabelInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackBoxSubLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 瓶盒关联单标签扫描
 */

public class JinLineBottleBoxSingleLSPresenter extends SingleLabelScannerConstactImpl {
    private PackPackageInfoBean currentPackageBean;
    private PackBoxSubLabelAdapter adapter;
    private ConfigBll configBll;
    /**
     * Package the scanned labels belong to. It is -1 when the intent has no package_id extra,
     * which is what the list screen sends from uploadAllHisList.
     */
    private int current_package_id;
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2,
            tv_scanner_text_identify3, tv_scanner_text_identify4;
    private Context context;
    private ActivateBean currentActivate;
    /**
     * Handset version key that uploadClick uses to look up the stored device config.
     */
    private int currentHansetVersion=HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;
    /**
     * Operation type whose getOption() value is written onto every bean built by getSubLabelBean
     * and getPackageBean.
     */
    private HandsetOperation option_type= HandsetOperation.OPERATION_PACK_BOTTLE_GIFTBOX_CONSTANT;
    /***
     * 处理器
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:// 请求超时
                    if (!checkViewAvailable())break;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:// 请求失败
                    if (!checkViewAvailable())break;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 9:// 服务器返回异常
                    if (!checkViewAvailable())break;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 12:// 取消扫描
                    if (checkViewAvailable())
                        sView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
                    break;
                case 10:// 扫描结果
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 7://服务器返回异常
                    if (!checkViewAvailable())break;
                    dismissProgress();
                    String strs=msg.obj.toString();
                    // arg1 is appended straight after the server text, so the text "error" with
                    // arg1 500 is shown as "error500".
                    sView.showMsgToast(strs+msg.arg1,Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
    private ProgressDialog bProgressDialog = null;
    private TipsDialog tipsDialog;
    /**
     * The adapter is given this same list in start and is refreshed with it after each change.
     */
    private List<PackSubLabelInfoBean> subLabels = new ArrayList<>();
    private final SingleLabelScannerConstact.View sView;
    private int option_id;

    public JinLineBottleBoxSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        // Fields must be assigned before start() runs at the end, because start and
        // checkViewAvailable read sView and context.
        this.sView = sView;
        this.context=context;
        currentActivate= (ActivateBean) intent.getSerializableExtra("currentActivate");
        // Missing extras fall back to 0 for option_id and to -1 for package_id.
        option_id=intent.getIntExtra("option_id",0);
        current_package_id = intent.getIntExtra("package_id", -1);
        start();
    }
    /**
     * The base class handler is called after the view check and before validation, so it also sees
     * scans that are rejected below. A scan is accepted only when it is non-empty, numeric per
     * StringUtils.isNumber and exactly 16 characters long. Each failed check shows a toast and
     * returns.
     */
    @Override// 扫描成功的
    public void scannerSuccess(String strRecuess) {
        if (!checkViewAvailable())return;
        LogUtil.d("echo", "scannerRecuess：" + strRecuess);
        super.scannerSuccess(strRecuess);

        if (StringUtils.isEmpty(strRecuess)) {
            sView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
            return;
        }

        if (!StringUtils.isNumber(strRecuess)){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        }

        // The length check runs after the numeric check, so a 15-digit scan reaches this point and
        // has its text appended to the toast.
        if (strRecuess.length()!=16){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+strRecuess,Toast.LENGTH_SHORT);
            return;
        }

    }

    /***
     * 根据条码生成子标签
     * @param strRecuess labelId
     * @return
     */
    private PackSubLabelInfoBean getSubLabelBean(String strRecuess) {
        // Long.parseLong throws NumberFormatException on text that is not a decimal long. Any
        // 16-digit label that passes scannerSuccess fits in a long.
        PackSubLabelInfoBean bean = new PackSubLabelInfoBean();
        bean.setLabel_id(Long.parseLong(strRecuess));
        bean.setPackage_id(current_package_id);
        bean.setOption_id(option_id);
        bean.setOption_type(option_type.getOption());
        return bean;
    }

    private PackPackageInfoBean getPackageBean(String strRecuess) {

        PackPackageInfoBean bean = new PackPackageInfoBean();
        bean.setOption_id(option_id);
        bean.setOption_type(option_type.getOption());
        // Parsed the same way as in getSubLabelBean. This bean carries the package label but no
        // package id.
        bean.setPackage_label_id(Long.parseLong(strRecuess));
        return bean;
    }

    private void showIKnowTipsDialog(String content) {
        // tipsDialog is created once and shared by both tip helpers, so the reused dialog shows
        // whatever content was set last.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", content, true, null);
    }

    private void showDelTipsDialog(final int position, String content) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Confirming only redraws the header and the list from subLabels. The position is handed
        // to the dialog together with the text.
        tipsDialog.setDelWarnView("提示", content, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                refreshPackPackageInfo();
            }
        });
    }

    @Override
    public void start() {
        // Order matters here. initCustomView must bind the header TextViews, and
        // currentPackageBean and the adapter must exist, before refreshPackPackageInfo
        // dereferences all three.
        if (!checkViewAvailable()) return;
        init();
        currentPackageBean =new PackPackageInfoBean();
        // refreshPackPackageInfo calls replaceAll on this label, so it must be non-null before
        // that call.
        currentPackageBean.setBox_label("1000055545555458635520");
        // Inflated with a null parent, so the view is attached only through sView.addHeadView.
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("瓶盒关联");
        sView.addHeadView(view);
        adapter=new PackBoxSubLabelAdapter(subLabels);
        sView.setAdapter(adapter);

        refreshPackPackageInfo();
        addTestData();
    }

    private void refreshPackPackageInfo(){
        // The regex puts two spaces after each group of four digits that does not end the string.
        // For example, 12345678 becomes "1234  5678" and 123456789 becomes "1234  5678  9".
        tv_scanner_text_identify2
                .setText("盒码："
                        + currentPackageBean.getBox_label().replaceAll("\\d{4}(?!$)", "$0  "));
        adapter.refreshData(subLabels);
    }

    private void addTestData(){
    }

    /***
     * 初始化自定义view
     *
     * @param view
     */
    @SuppressLint("SetTextI18n")
    private void initCustomView(View view) {

        // These lookups run on the inflated header, not the activity, so the ids must exist in
        // scanner_custom_diaplay_layout.
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);

        tv_scanner_text_identify1.setText("产品名称：毛铺苦荞酒黑荞  劲酒 42.8度500ml");
        // Only rows 1, 2 and 8 stay visible. Row 8 is shown explicitly with a fixed bottle code,
        // grouped by the same four-digit rule as the box code.
        tv_scanner_text_identify3.setVisibility(View.GONE);
        tv_scanner_text_identify4.setVisibility(View.GONE);


        TextView tv_scanner_text_identify8 = (TextView) view.findViewById(R.id.tv_scanner_text_identify8);
        tv_scanner_text_identify8.setVisibility(View.VISIBLE);
        tv_scanner_text_identify8.setText("瓶码：" +"52651544585443".replaceAll("\\d{4}(?!$)", "$0  "));
    }

    @Override
    public boolean checkViewAvailable() {
        // Both fields are set once in the constructor, so this returns false only when one of them
        // was passed in as null.
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }
    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable())return;
        // Scan results handled by this presenter arrive on mHandler as code 10 or 13.
        sView.readQRCode();
    }

    @Override
    public void backClick() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable())return;

        //先判断该手机在不在数据库中，不在就提示用户先去配置
        ConfigBean currentConfigBean=configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (currentConfigBean==null){
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        //无网时提示设置网络
        if(!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        // The stored device id is decrypted by ReadDeviceIDUtil and parsed as a long, which throws
        // NumberFormatException if the decrypted text is not numeric.
        Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfigBean.getDeviceId()));

    }

    /***
     * 取消对话框
     */
    public void dismissProgress() {

        // Any exception during dismissal is swallowed, so a failure inside DialogUtils never
        // reaches the Handler branches that call this.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }


    /***
     * 显示一个进度
     *
     * @param title
     * @param msg
     */
    protected void showProgressDialog(String title, String msg) {
        // The current dialog is passed in and the returned one replaces it, so dismissProgress
        // closes whichever instance was stored last.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is skipped and the rest are shifted down by one, so list position 1 maps to
        // subLabels index 0. This matches the head view added in start.
        if ( position>0){
            showDelTipsDialog(position-1,"确认删除激活打包标签：\n"+subLabels.get(position-1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onResume() {

    }
    /**
     * 数据初始化
     */
    private void init() {

    }

}
