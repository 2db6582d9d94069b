/*
 * Drives a packing screen: each scanned 16-digit numeric label either opens a package record or is
 * attached as a sub-label to the current package, with every change stored through the Bll classes
 * and the header then redrawn from stored data. The constructor reads the pack definition and ids
 * from the launching Intent and calls start(), which builds the Bll objects, inflates the header,
 * binds the adapter and runs the first refresh. Scanner results arrive through mHandler and go to
 * scannerSuccess; error codes become toasts. Whether a scan opens a package or adds a sub-label
 * depends on the package text view that refreshPackPackageInfo fills or clears, so that refresh
 * must run after every insert or delete.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.common;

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

public class CommonPackSingleLSPresenter extends SingleLabelScannerConstactImpl
{

    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3,
            tv_scanner_text_identify4;

    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;
    /**
     * Read from the "option_id" extra (0 when absent) and stamped onto every package and sub-label
     * bean, and also used to filter the sub-label query.
     */
    private int option_id;
    /**
     * Starts as the "package_id" extra, or -1 when absent; it is replaced by the id returned from
     * insertPackPackage when a package label is scanned.
     */
    private int current_package_id;
    private PackBean currentPackBean;

    private PackPackageInfoBean currentPackageBean;
    private TipsDialog tipsDialog;

    private ProgressDialog bProgressDialog = null;

    private ProductBll productBll;
    private PackPackageBll packageBll;
    private PackSubLabelBll subLabelBll;
    private PackSubLabelAdapter adapter;

    private ConfigBll configBll;
    private List<PackSubLabelInfoBean> subLabels = new ArrayList<>();
    /**
     * Message codes 1, 2, 7 and 9 close the progress dialog and show an error toast, 10 and 13
     * carry a scanned string in obj, and 12 reports a cancelled scan.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 1:
                {
                    if(!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                }
                case 2:
                {
                    if(!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                }
                case 7:
                {
                    if(!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    // The toast text is obj's string with arg1 appended, so obj "failed: " with
                    // arg1 3 shows "failed: 3".
                    String errorInfo = msg.obj.toString() + msg.arg1;
                    sView.showMsgToast(errorInfo, Toast.LENGTH_SHORT);
                    break;
                }
                case 9:
                {
                    if(!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                }
                // No view check is needed here because scannerSuccess performs its own
                // checkViewAvailable test first.
                case 10:
                case 13:
                {
                    // 处理扫描器传过来的值
                    scannerSuccess(msg.obj.toString());
                    break;
                }
                case 12:
                {
                    if(checkViewAvailable())
                    {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                }
            }
        }
    };

    /**
     * sView and context are assigned before start() is called, because start() and
     * checkViewAvailable read them; the presenter is fully set up when the constructor returns.
     */
    public CommonPackSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent)
    {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        this.currentPackBean = (PackBean)intent.getSerializableExtra("currentPackBean");
        this.option_id = intent.getIntExtra("option_id", 0);
        this.current_package_id = intent.getIntExtra("package_id", -1);
        start();
    }

    /**
     * Checks run in a fixed order: empty, then non-numeric, then length not 16, so "12ab" gets the
     * illegal-label toast before its length is checked. The super call runs before validation, so
     * the base class sees every scan, valid or not.
     */
    @Override
    public void scannerSuccess(String scannerString)
    {
        if(!checkViewAvailable())
        {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + scannerString);
        super.scannerSuccess(scannerString);
        if(StringUtils.isEmpty(scannerString))
        {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if(!StringUtils.isNumber(scannerString))
        {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        if(scannerString.length() != 16)
        {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + scannerString, Toast.LENGTH_SHORT);
            return;
        }
        // The text is empty only when refreshPackPackageInfo found no stored package for
        // current_package_id, so the first valid scan becomes the package label and every later
        // one becomes a sub-label.
        if(tv_scanner_text_identify4.getText().toString().isEmpty())
        {
            // 包标签ID扫描
            current_package_id = packageBll.insertPackPackage(getPackageBean(scannerString));
            refreshPackPackageInfo();
        }
        else
        {
            // 子标签 ID扫描
            if(currentPackageBean == null)
            {
                sView.showMsgToast("请先扫描包标签", Toast.LENGTH_SHORT);
                return;
            }
            // The stored count is rewritten by every refresh, so with a pack count of 10 the
            // eleventh sub-label is rejected once 10 are stored.
            if(currentPackageBean.getCount() == currentPackBean.getCount())
            {
                showIKnowTipsDialog("抱歉，该包标签的子标签已达到上限");
                return;
            }

            // Duplicates are looked up only within the current package id.
            if(subLabelBll.hasExistSubPackLabelInPackageId(scannerString, current_package_id))
            {
                showIKnowTipsDialog("抱歉，该标签已经存在于本单中");
                return;
            }
            subLabelBll.insertPackSubLabel(getSubLabelBean(scannerString));
            refreshPackPackageInfo();
        }

    }

    /**
     * The label string has already passed the numeric and 16-digit checks, which keeps its value
     * well below the long range, so the parse does not overflow.
     */
    private PackSubLabelInfoBean getSubLabelBean(String labelId)
    {
        PackSubLabelInfoBean subLabel = new PackSubLabelInfoBean();
        subLabel.setLabel_id(Long.parseLong(labelId));
        subLabel.setPackage_id(current_package_id);
        subLabel.setOption_id(option_id);
        subLabel.setOption_type(option_type.getOption());
        return subLabel;
    }

    private PackPackageInfoBean getPackageBean(String labelId)
    {
        PackPackageInfoBean packageBean = new PackPackageInfoBean();
        packageBean.setOption_id(option_id);
        packageBean.setOption_type(option_type.getOption());
        packageBean.setPackage_label_id(Long.parseLong(labelId));
        return packageBean;
    }

    /**
     * One TipsDialog is created lazily and shared with showDelTipsDialog; it is shown before its
     * content is set.
     */
    private void showIKnowTipsDialog(String message)
    {
        if(tipsDialog == null)
        {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", message, true, null);
    }

    /**
     * position is an index into subLabels. On confirmation the record is deleted by its stored id,
     * and the refresh reloads the list, the count and the status line.
     */
    private void showDelTipsDialog(final int position, String message)
    {
        if(tipsDialog == null)
        {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", message, position, false, new TipsDialog.DSure()
        {
            @Override
            public void sureClick()
            {
                subLabelBll.deletePackLabelById(subLabels.get(position).getId());
                refreshPackPackageInfo();
            }
        });
    }

    @Override
    public boolean checkViewAvailable()
    {
        return sView != null && context != null;
    }

    /**
     * The order matters: init() must create packageBll, initCustomView must bind the text views
     * and the adapter must exist before refreshPackPackageInfo uses all three.
     */
    @Override
    public void start()
    {
        if(!checkViewAvailable())
        {
            return;
        }
        init();
        View customDiaplayView = LayoutInflater.from(context)
                .inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customDiaplayView);
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("打包");
        sView.addHeadView(customDiaplayView);

        adapter = new PackSubLabelAdapter(subLabels);
        sView.setAdapter(adapter);

        refreshPackPackageInfo();
    }

    /**
     * 刷新界面的包标签数据以及子标签的扫描记录
     */
    private void refreshPackPackageInfo()
    {
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        if(currentPackageBean == null)
        {
            tv_scanner_text_identify2.setText("提交状态：无");
            tv_scanner_text_identify4.setText("");
        }
        else
        {
            // Status 0 is shown as not submitted; any other status shows the stored error code and
            // the message ThreadReqTools gives for it.
            if(currentPackageBean.getStatus() == 0)
            {
                tv_scanner_text_identify2.setText("状态：未提交");
            }
            else
            {
                tv_scanner_text_identify2.setText("状态：提交失败  错误码：" + currentPackageBean.getError_code() + "\n原因："
                        + ThreadReqTools.getErrorMsg(currentPackageBean.getError_code()));
            }
            String packageId = String.valueOf(currentPackageBean.getPackage_label_id());
            // The regex adds two spaces after each group of four digits except the last, so
            // 1234567890123456 displays as "1234  5678  9012  3456".
            tv_scanner_text_identify4
                    .setText(packageId.replaceAll("\\d{4}(?!$)", "$0  "));

        }
        // subLabels is replaced by a new list, and the delete dialog and item clicks index into
        // this latest list, so it must match what the adapter shows.
        subLabels = subLabelBll.queryAllSubLabelByPackageId(current_package_id, option_id, option_type.getOption());
        // With no sub-labels left, the package's submit status is written back with zeros and the
        // line reverts to not submitted.
        if(subLabels.size() == 0)
        {
            packageBll.updatePackPackageSubmitStatus(current_package_id, 0, 0);
            if(currentPackageBean != null)
            {
                tv_scanner_text_identify2.setText("状态：未提交");
            }
        }
        adapter.refreshData(subLabels);
        // The stored count is updated to the list size and the package is re-read, so the limit
        // check in scannerSuccess compares against the current number of sub-labels.
        packageBll.updatePackPackageCountById(current_package_id, subLabels.size());
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        // Shows scanned versus allowed, for example "打包数量：3 / 10".
        tv_scanner_text_identify3.setText("打包数量：" + subLabels.size() + " / " + currentPackBean.getCount());
    }

    private void initCustomView(View customDiaplayView)
    {
        tv_scanner_text_identify1 = (TextView)customDiaplayView
                .findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView)customDiaplayView
                .findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView)customDiaplayView
                .findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView)customDiaplayView
                .findViewById(R.id.tv_scanner_text_identify4);
        // With no pack definition only the first line is filled; otherwise it shows the pack's
        // description, or "无" when the description is empty.
        if(currentPackBean == null)
        {
            tv_scanner_text_identify1.setText("产品名称：无");
            return;
        }
        String describe = "无";
        if(!StringUtils.isEmpty(currentPackBean.getDescribe()))
        {
            describe = currentPackBean.getDescribe();
        }
        tv_scanner_text_identify1.setText("描述信息：" + describe);
    }

    private void init()
    {
        this.productBll = new ProductBll(context);
        this.packageBll = new PackPackageBll(context);
        this.subLabelBll = new PackSubLabelBll(context);

    }

    @Override
    public Handler getHandler()
    {
        return this.mHandler;
    }

    @Override
    public void btnScannerClick()
    {
        if(!checkViewAvailable())
        {
            return;
        }
        sView.readQRCode();
    }

    /**
     * Submission needs a configured device id for the current handset mode and a network
     * connection; without them it shows a toast or the network settings dialog and stops before
     * the progress dialog appears.
     */
    @Override
    public void uploadClick()
    {
        if(!checkViewAvailable())
        {
            return;
        }
        ConfigBean clientId = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(clientId == null)
        {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if(!NetWorkUtils.isNetworkConnected(context))
        {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(clientId.getDeviceId()));

    }

    /**
     * Any exception thrown while dismissing is caught and ignored, so handler messages can call
     * this even when the dialog is already gone.
     */
    public void dismissProgress()
    {
        if(bProgressDialog != null)
        {
            try
            {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }
            catch(Exception e)
            {
            }
        }
    }

    /**
     * The current dialog is passed in and the returned one is stored, so dismissProgress closes
     * the most recent dialog.
     */
    protected void showProgressDialog(String title, String msg)
    {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onResume()
    {

    }

    /**
     * Position 0 is ignored and every other position maps to subLabels index position - 1,
     * matching the header view added in start(); position 3, for example, offers to delete
     * subLabels[2].
     */
    @Override
    public void onItemClickLinstener(int position)
    {
        if(position > 0)
        {
            showDelTipsDialog(position - 1, "确认删除激活打包标签：\n" + subLabels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position)
    {

    }

    /**
     * A back press takes no presenter action.
     */
    @Override
    public void backClick()
    {

    }
}
