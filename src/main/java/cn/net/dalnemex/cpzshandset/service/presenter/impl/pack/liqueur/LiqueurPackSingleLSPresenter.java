/*
 * Runs a handset packing screen that ties one package label to the sub-labels scanned into it,
 * keeping both in the local database through the bll classes. Scanned text reaches scannerSuccess
 * directly or through handler messages 10 and 13, is checked to be a 16-digit number, and is
 * stored either as a new package label (leading 9) or as a sub-label of the current one. After
 * every insert or delete, refreshPackPackageInfo re-reads the package row and its sub-labels and
 * redraws the header texts and the list. The constructor reads its ids from the intent and then
 * calls start, which creates the bll objects, header views and adapter that every later scan and
 * refresh depends on.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.liqueur;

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

/**
 * 单一包装的打包接口实现类
 */
public class LiqueurPackSingleLSPresenter extends SingleLabelScannerConstactImpl {

    // view
    private final Context context;
    private final SingleLabelScannerConstact.View sView;
    private TextView tv_scanner_text_identify1, tv_scanner_text_identify2, tv_scanner_text_identify3, tv_scanner_text_identify4;
    /**
     * Selects which configuration row uploadClick reads for the handset id.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE;
    /**
     * Its getOption value is stamped on every package and sub-label bean built here and is also
     * the filter for the sub-label query.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;
    private TipsDialog tipsDialog;
    // 请求进度窗口
    private ProgressDialog bProgressDialog = null;
    // bll
    private PackSubLabelBll subLabelBll;
    private ProductBll productBll;
    private PackPackageBll packageBll;
    private ConfigBll configBll;
    private int option_id;// 本次打包id
    /**
     * Defaults to -1 when the intent has no package_id, and is replaced by the insert result
     * whenever a package label is scanned; every package and sub-label query and update is keyed
     * on it.
     */
    private int current_package_id;// 当前包标签id
    /**
     * Its getCount is the per-package upper limit for sub-labels and the denominator of the count
     * shown in the header.
     */
    private PackBean currentPackBean;
    /**
     * Re-read at the end of each refresh; while it is null, no package label is active and
     * sub-label scans are refused.
     */
    private PackPackageInfoBean currentPackageBean;// 最新一个包标签
    // 子标签数据源
    private List<PackSubLabelInfoBean> subLabels = new ArrayList<PackSubLabelInfoBean>();
    private PackSubLabelAdapter adapter;

    // 全局handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 提示超时
                case 1:
                    // Each feedback case returns silently when the view is gone, so a late message
                    // after teardown shows nothing.
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                // 提示请求失败
                case 2:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                // 提示异常
                case 7:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // Expects a non-null obj and appends arg1, so obj "错误" with arg1 3 shows
                    // "错误3".
                    String msg_obj = msg.obj.toString();
                    sView.showMsgToast(msg_obj + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // 提示服务器没反馈
                case 9:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                // Both scan results go to scannerSuccess, which runs its own view check.
                case 10:
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    if (!checkViewAvailable())
                        return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public LiqueurPackSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        // 获取前一个activity传过来的bean
        this.currentPackBean = (PackBean) intent.getSerializableExtra("currentPackBean");
        // 获取当前打包id
        this.option_id = intent.getIntExtra("option_id", 0);
        // 获取包标签id
        this.current_package_id = intent.getIntExtra("package_id", -1);
        // Runs last so the bean and ids above are already set when start builds the views and the
        // first refresh queries by them.
        this.start();
    }

    @Override
    public void scannerSuccess(String content) {
        if (!checkViewAvailable())
            return;

        LogUtil.d("echo", "scannerRecuess：" + content);
        // The parent is notified before any validation, so it also sees empty or invalid scans.
        super.scannerSuccess(content);

        // 扫描标签为空
        if (StringUtils.isEmpty(content)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        // 判断是否是数字
        if (!StringUtils.isNumber(content)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }

        // 判断是否是16位
        if (content.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + content, Toast.LENGTH_SHORT);
            return;
        }

        // 如果当前是包标签
        if (content.startsWith("9")) {
            // 保存包标签到数据库
            current_package_id = packageBll.insertPackPackage(this.getPackageBean(content));
            // 更新界面
            this.refreshPackPackageInfo();
            return;
        }

        // 筛选之后，肯定是子标签
        // 当前没有包标签，证明没有扫描过包标签，直接提示
        if (this.currentPackageBean == null) {
            sView.showMsgToast("请先扫描包标签", Toast.LENGTH_SHORT);
            return;
        }
        // 检查创建打包是否已经达到上限
        if (currentPackageBean.getCount() == currentPackBean.getCount()) {
            this.showIKnowTipsDialog("抱歉，该包标签的子标签已达到上限");
            return;
        }
        // 检查子标签是否已经存在
        if (subLabelBll.hasExistSubPackLabelInPackageId(content, current_package_id)) {
            this.showIKnowTipsDialog("抱歉，该标签已经存在于其他打包数据中，不能再存在于本单中");
            return;
        }
        // 保存子标签到数据库
        subLabelBll.insertPackSubLabel(this.getSubLabelBean(content));
        // 更新界面
        this.refreshPackPackageInfo();
    }

    /**
     * 获取子标签实体bean
     */
    private PackSubLabelInfoBean getSubLabelBean(String content) {
        PackSubLabelInfoBean bean = new PackSubLabelInfoBean();
        // A 16-digit numeric string fits in a long, so this parse follows the checks in
        // scannerSuccess.
        bean.setLabel_id(Long.parseLong(content));
        bean.setPackage_id(current_package_id);
        bean.setOption_id(option_id);
        bean.setOption_type(option_type.getOption());
        return bean;
    }

    /**
     * 获取包标签实体bean
     */
    private PackPackageInfoBean getPackageBean(String content) {
        PackPackageInfoBean bean = new PackPackageInfoBean();
        bean.setOption_id(option_id);
        bean.setOption_type(option_type.getOption());
        bean.setPackage_label_id(Long.parseLong(content));
        return bean;
    }

    /**
     * 显示我知道了提示窗
     *
     * @param tips_msg
     */
    private void showIKnowTipsDialog(final String tips_msg) {
        // 提示文字
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        // One dialog instance is shared by both tip helpers; it is shown first and then filled
        // with the warning content.
        tipsDialog.show();
        tipsDialog.setWarnView("提示", tips_msg, true, null);
    }

    /**
     * 显示删除提示窗
     *
     * @param position
     * @param tips_msg
     */
    private void showDelTipsDialog(final int position, final String tips_msg) {
        // 提示文字
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", tips_msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // The position here is already a data index, because the item-click handler
                // subtracts one for the header.
                subLabelBll.deletePackLabelById(subLabels.get(position).getId());
                // 更新界面
                LiqueurPackSingleLSPresenter.this.refreshPackPackageInfo();
            }
        });
    }

    @Override
    public void start() {
        if (!this.checkViewAvailable())
            return;

        // 初始化数据
        this.init();

        // ----自定义头----
        // 获取自定义view
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.scanner_custom_diaplay_layout, null);
        // 初始化view
        initCustomView(headerView);
        sView.setMoreOptionBtnVisiable(View.GONE);
        // 结果标题
        sView.setPageTitle("打包");
        sView.addHeadView(headerView);

        // 适配器
        adapter = new PackSubLabelAdapter(subLabels);
        sView.setAdapter(adapter);

        // 刷新界面
        this.refreshPackPackageInfo();
    }

    /**
     * 刷新单号信息
     */
    private void refreshPackPackageInfo() {
        // 获取最新包标签信息
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        // 更新标签界面信息
        if (currentPackageBean == null) {
            // No package row exists for the current id, so placeholder texts are shown.
            tv_scanner_text_identify2.setText("提交状态：无");
            tv_scanner_text_identify4.setText("包  标  签：");
        } else {
            // Status 0 means not submitted; any other status shows the stored error code and its
            // message from ThreadReqTools.
            if (currentPackageBean.getStatus() == 0) {
                tv_scanner_text_identify2.setText("状态：未提交");
            } else {
                tv_scanner_text_identify2.setText("状态：提交失败  错误码："+currentPackageBean.getError_code()+"\n原因："+ ThreadReqTools.getErrorMsg(currentPackageBean.getError_code()));
            }
            String packageId = String.valueOf(currentPackageBean.getPackage_label_id());
            // The regex adds two spaces after each group of four digits except the last, so
            // 9123456789012345 becomes 9123  4567  8901  2345.
            tv_scanner_text_identify4.setText("包  标  签：" + packageId.replaceAll("\\d{4}(?!$)", "$0" + "  "));
        }
        // 查询所有子标签
        subLabels = subLabelBll.queryAllSubLabelByPackageId(current_package_id, option_id, option_type.getOption());
        // 如果当前子标签数据为空，则更新包标签的状态为未提交
        if (subLabels.size() == 0) {
            // An empty package is reset to status 0, passing 0 as the second value too, and the
            // header is corrected unless no package exists.
            packageBll.updatePackPackageSubmitStatus(current_package_id, 0, 0);
            if (currentPackageBean != null) {
                tv_scanner_text_identify2.setText("状态：未提交");
            }
        }
        // 刷新子标签列表
        adapter.refreshData(subLabels);
        // 更新包标签打包数量
        packageBll.updatePackPackageCountById(current_package_id, subLabels.size());
        // 更新当前包信息
        currentPackageBean = packageBll.queryPackPackageById(current_package_id);
        // 总标签数量显示
        tv_scanner_text_identify3.setText("打包数量：" + subLabels.size() + " / " + currentPackBean.getCount());
    }

    /**
     * 初始化自定义的view
     */
    private void initCustomView(View headerView) {
        // 标签1
        tv_scanner_text_identify1 = (TextView) headerView
                .findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) headerView
                .findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) headerView
                .findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) headerView
                .findViewById(R.id.tv_scanner_text_identify4);
        // 判空
        if (currentPackBean == null) {
            // 产品名称
            tv_scanner_text_identify1.setText("产品名称：无");
        } else {
            // 描述信息
            String describe = currentPackBean.getDescribe();
            if (StringUtils.isEmpty(describe))
                describe = "无";
            tv_scanner_text_identify1.setText("描述信息：" + describe);
        }
    }

    /**
     * Must run before any refresh or scan, since those use the package and sub-label bll objects
     * created here.
     */
    private void init() {
        productBll = new ProductBll(context);
        packageBll = new PackPackageBll(context);
        subLabelBll = new PackSubLabelBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Only checks the two fields set in the constructor; every entry point returns early when
        // this fails.
        return sView != null && context != null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void backClick() {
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
    public void uploadClick() {
        if (!checkViewAvailable())
            return;
        // 获取当前设备id
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        // Upload needs a stored handset configuration for the selected mode; without one it stops
        // with a toast.
        if (configBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        // 首先判断当前是否有网络，没有网络的话那么弹出网络设置对话框设置网络
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // The dialog stays open until dismissProgress runs, which the handler's timeout, failure,
        // exception and no-response cases do.
        this.showProgressDialog("提示", "正在提交激活打包信息，请稍后……");
        // 手持机id
        Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception from dismissing the dialog is swallowed.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // The existing dialog is passed in so the helper can reuse it, and the result is kept for
        // dismissProgress.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public void onItemClickLinstener(int position) {
        // 列表首项为头部view，数据下标需减一
        if (position > 0)
            this.showDelTipsDialog(position - 1, "确认删除激活打包标签：\n" + subLabels.get(position - 1).getLabel_id());
    }

    @Override
    public void onItemLongClickListener(int position) {
    }

}
