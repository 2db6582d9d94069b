/*
 * Drives the scan screen that binds sub-labels to one box code. The constructor reads the
 * activation record, option id and package id from the launching Intent, then calls start().
 * start() builds the header view, binds a PackBoxSubLabelAdapter to the shared subLabels list and
 * fills that list. Scan results arrive as Handler messages and go through scannerSuccess, which
 * rejects empty, non-numeric or wrong-length input with a toast. Tapping a row asks whether to
 * delete it, and confirming removes the entry and calls refreshPackPackageInfo. That method needs
 * the header TextView, adapter and currentPackageBean, which only start() creates, so it must not
 * run before start().
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.giftBox;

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
 * 礼品盒   单瓶扫描子标签的扫描界面
 */
public class JinLineGiftBoxSingleLSPresenter extends SingleLabelScannerConstactImpl {
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private ConfigBll configBll;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;

    private ActivateBean currentActivate;//当前所属的激活记录
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_GIFTBOX_BOX_CONSTANT;
    private int option_id;
    private PackPackageInfoBean currentPackageBean;//当前操作的箱码信息
    /**
     * Defaults to -1 when the Intent has no "package_id"; getSubLabelBean stamps this value onto
     * every sub-label bean it builds.
     */
    private int current_package_id;  //当前点击的item的箱码id--id值, -1表示前添加箱码进行子标签的绑定

    private TipsDialog tipsDialog;
    private PackBoxSubLabelAdapter adapter;

    private ProgressDialog bProgressDialog = null;

    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;

    /**
     * The adapter, the delete dialog and refreshPackPackageInfo all share this one list, so a
     * removal by index here is what the adapter shows next.
     */
    private List<PackSubLabelInfoBean> subLabels = new ArrayList<>();//用于展示的箱码的子标签list


    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter. Code 10
     * or 13 carries a scanned string in msg.obj, which must be non-null or toString throws. The
     * failure codes close the progress dialog before showing their toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://标签扫描结果
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12://取消扫描
                    if (!checkViewAvailable()) return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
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
                case 7: //消息文本加代码
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Appends the numeric code to the text, so obj "错误" with arg1 5 shows "错误5".
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:   //服务器未响应
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };


    public JinLineGiftBoxSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        // These keys match what JinLineGiftBoxSubListPresenter puts in its Intent; option_id falls
        // back to 0 here if the extra is missing.
        currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivate");
        option_id = intent.getIntExtra("option_id", 0);
        current_package_id = intent.getIntExtra("package_id", -1);
        // start() runs inside the constructor, so the view must already be able to take a title, a
        // header and an adapter.
        start();
    }

    private void init() {

    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        //箱码
        currentPackageBean = new PackPackageInfoBean();
        // The box label must be non-null, because refreshPackPackageInfo calls replaceAll on it.
        currentPackageBean.setBox_label("1000003565420236");
        //扫码头部
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout,null);
        // This must run before refreshPackPackageInfo, which writes to tv_scanner_text_identify2.
        initCustomView(view);

        sView.setMoreOptionBtnVisiable(View.GONE); //不显示更多选项
        sView.setPageTitle("盒箱关联");

        sView.addHeadView(view);

        //设置adapter
        adapter = new PackBoxSubLabelAdapter(subLabels);
        sView.setAdapter(adapter);

        refreshPackPackageInfo();
        // addTestData appends six entries and refreshes again, so the list is drawn once empty and
        // once filled.
        addTestData();
    }


    private void addTestData() {
        for (int i = 0; i < 6; i++) {
            PackSubLabelInfoBean subLabel = new PackSubLabelInfoBean();
            // Each label is the base string plus the loop index, so the suffixes run from 0 to 5.
            subLabel.setSub_label_str("100000002545632001202"+i);
            subLabels.add(subLabel);
        }
        refreshPackPackageInfo();
    }

    /**
     * 显示箱码（每4位分组）并刷新子标签列表
     */
    private void refreshPackPackageInfo() {
        // Every four digits that are not at the end of the string get two spaces after them. For
        // example "1000003565420236" becomes "1000  0035  6542  0236", and the last group gets no
        // spaces.
        tv_scanner_text_identify2.setText("箱码："+currentPackageBean.getBox_label().replaceAll("\\d{4}(?!$)", "$0  "));

        //刷新adapter
        adapter.refreshData(subLabels);
    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);//产品名称
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);//箱码
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);//已扫描
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);//未扫描
        tv_scanner_text_identify1.setText("产品名称：毛铺苦荞酒黑荞  劲酒 42.8度500ml");
        // Only the product name and box code lines stay visible in the header.
        tv_scanner_text_identify3.setVisibility(View.GONE);
        tv_scanner_text_identify4.setVisibility(View.GONE);
    }


    @Override
    public boolean checkViewAvailable() {
        // Checks only that the references are non-null, not that the screen is still showing.
        return sView != null && context != null;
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
        ConfigBean currentConfig = configBll.queryConfigByHandsetMode(currentHansetVersion);

        // With no config for this handset mode, the upload stops before the network check and no
        // progress dialog is shown.
        if (currentConfig == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // Handler codes 1, 2, 7 and 9 close this dialog through dismissProgress.
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");

        // Throws NumberFormatException if the decrypted device id is not a decimal number that
        // fits in a long.
        Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(currentConfig.getDeviceId()));
    }


    /**
     * Exceptions from dismissing are swallowed, so a dialog whose window is already gone does not
     * crash the presenter.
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
        // Keeps the returned dialog so dismissProgress can close it later.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }


    @Override
    public void onItemClickLinstener(int position) {
        //点击子标签弹出是否删除该标签的提示（位置0为头部）
        if (position>0) {

            showDelTipsDialog(position-1,"确认删除激活打包标签："+"\n"+subLabels.get(position-1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }
    //标签扫描成功
    @Override
    public void scannerSuccess(String identify) {
        if (!checkViewAvailable()) return;
        LogUtil.d("echo", "scannerRecuess：" + identify);
        // The base class handles the scan before any check here, so it also sees empty or invalid
        // input.
        super.scannerSuccess(identify);

        if (StringUtils.isEmpty(identify)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(identify)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" , Toast.LENGTH_SHORT);
            return;
        }
        // Runs only on all-numeric input, so a valid label is exactly 16 digits long.
        if (identify.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + identify, Toast.LENGTH_SHORT);
            return;
        }
    }


    /**
     * Long.parseLong needs numeric input; a 16-digit label fits, since a long holds up to 19
     * digits.
     */
    private PackSubLabelInfoBean getSubLabelBean(String identify) {
        PackSubLabelInfoBean subLabel = new PackSubLabelInfoBean();
        subLabel.setLabel_id(Long.parseLong(identify));
        subLabel.setPackage_id(current_package_id);
        subLabel.setOption_id(option_id);
        subLabel.setOption_type(option_type.getOption());
        return subLabel;
    }

    /**
     * 创建一条箱码数据，用于操作
     */
    private PackPackageInfoBean getPackageBean(String identify) {
        // This local hides the field of the same name, so the box shown in the header does not
        // change.
        PackPackageInfoBean currentPackageBean = new PackPackageInfoBean();
        currentPackageBean.setOption_id(option_id);
        currentPackageBean.setOption_type(option_type.getOption());
        currentPackageBean.setPackage_label_id(Long.parseLong(identify));
        return currentPackageBean;
    }

    private void showIKnowTipsDialog(String message) {
        // One TipsDialog is created on first use and shared by both dialog helpers.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", message, true, null);

    }

    private void showDelTipsDialog(final int position, String message) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", message, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Removes by the index captured when the dialog opened, then redraws the header
                // and the list.
                subLabels.remove(position);
                refreshPackPackageInfo();
            }
        });

    }




    @Override
    public void onResume() {

    }

    @Override
    public void backClick() {
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
