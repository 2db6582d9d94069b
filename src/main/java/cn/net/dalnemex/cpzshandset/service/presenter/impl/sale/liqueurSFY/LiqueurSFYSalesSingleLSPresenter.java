/*
 * Drives a sales label-scanning screen for one sale record, which is read from the launching
 * Intent. It shows that record's description, sales area, label count and status in a header view.
 * Scanned 16-digit numeric labels are stored in a local database keyed by operation type and sale
 * id, and after every change the list is re-queried and pushed to the adapter. Scan results,
 * upload outcomes and errors arrive as message codes on mHandler. The constructor calls start(),
 * which must create the Bll objects before the header and the list read from them.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueurSFY;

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
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒类的销售保存的领域逻辑实现类
 *
 * @Description 正常的销售操作
 **/

public class LiqueurSFYSalesSingleLSPresenter extends SingleLabelScannerConstactImpl {

    /**
     * View callbacks; every entry point first checks, through checkViewAvailable, that this and
     * context are non-null.
     */
    private final SingleLabelScannerConstact.View sView;
    private Context context;

    private SingleLabelAdapter adapter;
    /**
     * In-memory copy of this sale's label rows. After every insert or delete it is replaced by a
     * fresh query, so list indexes always match the adapter's data.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();

    /**
     * Sale being scanned. It is read again from saleBll whenever its stored status may have
     * changed, so the status line shows current data.
     */
    private SaleBean currentSaleBean;

    private SingleLabelBll labelBll;
    private SalesBll saleBll;
    private ConfigBll configBll;
    private CityBll cityBll;
    /**
     * One dialog shared by all tips methods. It is created on first use and reconfigured after
     * each show().
     */
    private TipsDialog tipsDialog;


    /**
     * The handset mode is used to look up the device configuration before upload. option_type and
     * option_id together key every label row for this sale.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;
    private int option_type = HandsetOperation.OPERATION_SALE_CONSTANT.getOption();
    private int option_id;

    //界面控件
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;

    //请求的进度条
    private ProgressDialog bProgressDialog = null;

    /**
     * The Intent must carry a SaleBean under "currentSalesBean", because its id is read at once.
     * start() runs here, so the page is built during construction.
     */
    public LiqueurSFYSalesSingleLSPresenter(SingleLabelScannerConstact.View view, Context context, Intent intent) {
        super(view, context);
        this.sView = view;
        this.context = context;

        this.currentSaleBean = (SaleBean) intent.getSerializableExtra("currentSalesBean");
        LogUtil.d("echo", "currentSaleBean:" + currentSaleBean);
        this.option_id = currentSaleBean.getId();
        start();
    }


    /**
     * Checks run in order: empty, non-numeric, then length other than 16, then already stored for
     * this sale, then limit reached. Only a label that passes all of them is inserted.
     */
    @Override
    public void scannerSuccess(String labelId) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + labelId);
        super.scannerSuccess(labelId);
        //对识别出来的内容进行处理
        //先判断是否数字，判断是否为十六位，判断本地是否已经存在，判断是否到达上限
        if (StringUtils.isEmpty(labelId)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        } else if (!StringUtils.isNumber(labelId)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;

        } else if (labelId.length() != 16) {
            // The actual length is appended to the message, so a 12-digit scan shows the text
            // followed by 12.
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + labelId.length(), Toast.LENGTH_SHORT);
            return;
        }

        //判断当前的标签是否已经存在
        if (labelBll.hasExistSingleLabelInAId(labelId, option_type, option_id)) {
            // The same label already exists for this operation type and sale id, so it is rejected
            // rather than stored twice.
            showIKnowTipsDialog("本地已经存在未上传的标签：\n" + labelId);
            return;
        }
        //判断当前是否已经到达了上限
        if (labelBll.isMaxLimitCount(option_type, option_id)) {
            // Whether the limit is reached is decided by labelBll for this type and sale id. Once
            // it is reached, no further labels are inserted.
            showIKnowTipsDialog("抱歉，本次销售列表已达到上限，请重新建立销售信息扫描");
            return;
        }
        //否则的话，直接插入到数据库并且更新适配器
        labelBll.insertLabel(new SingleLabelOptionBean(labelId, option_type, option_id));
        // The list is re-queried instead of appended to, so the list matches the database after
        // the insert.
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();//重新设置标签的数量
        LogUtil.d("echo", "labels：" + labels.size());
    }

    /**
     * 显示确竟提示框---超过上限的时候-----提示后直接保存
     *
     * @param labelId
     * @param strMsg
     */
    private void showOverCountTipsDialog(final String labelId, String strMsg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", strMsg, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                labelBll.insertLabel(new SingleLabelOptionBean(labelId, option_type, option_id));
                labels = labelBll.queryAllLabelById(option_type, option_id);
                adapter.refreshData(labels);
                setLabelCountData();//重新设置适配器里面的标签数量
            }
        });
    }

    /**
     * 显示我知道了的警告框
     *
     * @param strMsg
     */
    private void showIKnowTipsDialog(String strMsg) {
        // Creates the shared dialog only on first use.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Has no confirm callback and only informs; the scan that led here has already been
        // discarded.
        tipsDialog.setWarnView("提示", strMsg, true, null);
    }

    /**
     * 显示删除标签的对话框
     *
     * @param strMsg
     */
    private void showDelTipsDialog(final int position, String strMsg) {
        // position is already an index into labels; onItemClickLinstener subtracts the header
        // offset before calling this.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", strMsg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // The row is looked up when the user confirms, from the labels list current at
                // that moment.
                SingleLabelOptionBean bean = labels.get(position);
                labelBll.deleteLabelByLabelId(bean);//删除数据库里面的标签数据
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // When the last label is removed, the sale is marked not-submitted in the
                // database. It is then reloaded so the status line reflects the change.
                if (labels.size() == 0) {
                    saleBll.updateSalesNotSubmitStatusById(option_id);//更新标签已经全部删除---则操作这里
                    currentSaleBean = saleBll.querySalesById(option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();//重新设置适配器里面的标签数量
            }
        });
    }

    /**
     * Returns early without a view or context. init() must come before initCustomView and the
     * label query, because both use the Bll objects it creates.
     */
    @Override
    public void start() {
        //进来就需要访问
        boolean viewAvali = checkViewAvailable();
        if (!viewAvali) {
            return;
        }
        init();
        //初始化界面
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        // The upload option is given its text but kept hidden.
        sView.setMoreOptionBtnVisiable(View.GONE);//更多按钮---仅仅用于提交数据
        sView.setPageTitle("销售扫码");

        // The adapter starts with the still-empty list; real rows come from the refreshData call
        // after the query.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);

        //更新界面的措施---根据单据ID
        labels = labelBll.queryAllLabelById(option_type, currentSaleBean.getId());
        // currentSaleBean.getId() is the same value as option_id, so this loads the rows that
        // scannerSuccess writes.
        adapter.refreshData(labels);
        //设置标签的状态和标签的数量信息
        setLabelCountData();
        setLabelStatusData();
    }


    /**
     * 设置标签的数量
     */
    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    /**
     * 设置标签的状态信息
     */
    private void setLabelStatusData() {
        // Status 0 shows as not submitted. Any other value shows as a failed submission, with the
        // stored error code and its message from ThreadReqTools.
        if (currentSaleBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败" + "  错误码：" + currentSaleBean.getError_code() + "\n原        因：" + ThreadReqTools.getErrorMsg(currentSaleBean.getError_code()));
        }
    }

    /**
     * 初始化顶部的View
     */
    private void initCustomView(View view) {
        // These four header lines hold description, sales area, label count and status, in that
        // order.
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);

        //写死界面
        String describe = StringUtils.isEmpty(currentSaleBean.getDescribe()) ? "无" : currentSaleBean.getDescribe();
        // An empty description is shown as "无".
        tv_scanner_text_identify1.setText("描        述：" + describe);

        //设置具体的销售区域信息
        int strCode = currentSaleBean.getSales_area();

        // The sales_area code is looked up as a city. If no city matches, the area is shown as
        // "全国".
        City city = cityBll.queryCityByCode(strCode);
        String saleAreaStr = city == null ? "全国" : SaleAddressUtil.getAddressStrByCity(city);
        tv_scanner_text_identify2.setText("销售区域：" + saleAreaStr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 初始化对象
     */
    private void init() {
        // Each call creates new Bll instances bound to the context. start() calls this before
        // anything reads from them.
        labelBll = new SingleLabelBll(context);
        saleBll = new SalesBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    /**
     * 判断顶层的View是否可用
     */
    @Override
    public boolean checkViewAvailable() {
        // Shared guard used by the scan, click, upload and handler paths.
        return sView != null && context != null;
    }

    /**
     * 获取处理类
     */
    @Override
    public Handler getHandler() {
        // Exposes mHandler, whose message codes below update this screen.
        return mHandler;
    }

    /**
     * 扫码点击
     */
    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.readQRCode();
    }

    @Override
    public void onResume() {

    }


    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is ignored and every other position is shifted down by one, matching the
        // header added in start. For example, a click on position 3 offers to delete
        // labels.get(2).
        if (position > 0) {
            showDelTipsDialog(position - 1, "确认删除标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    /**
     * 数据的处理-------各种场景
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 timeout, 2 failed request, 7 upload error (text in obj, code in arg1), 9 no
            // server reply, 11 upload result, 12 scan cancelled, 10 and 13 scan result. Each case
            // except the scan results checks the view first and dismisses the progress dialog
            // where one may be showing.
            switch (msg.what) {
                case 1://请求超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://错误的请求
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7://上传出错
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String errorMsg = msg.obj.toString();
                    // The error text and the arg1 code are joined with no separator.
                    sView.showMsgToast(errorMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;

                case 9://服务器没有反馈
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员",
                            Toast.LENGTH_SHORT);
                    break;
                case 11://上传数据的结果
                    if (!checkViewAvailable()) {
                        return;
                    }

                    //上传数据完成----直接返回
                    dismissProgress();
                    ProtStatusResBean bean2 = (ProtStatusResBean) msg.obj;

                    int result = bean2.getResult();
                    // A result of 0 means success and closes the page. Any other result reloads
                    // the sale so the status line shows the stored failure and error code.
                    if (result == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        //提交失败，则重新的查询最新的数据
                        currentSaleBean = saleBll.querySalesById(option_id);
                        setLabelStatusData();
                    }
                    break;
                case 12://取消扫描
                    if (!checkViewAvailable()) {
                        return;
                    }
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 10:// 扫描结果
                case 13:// 扫描结果
                    // No view check here, because scannerSuccess performs its own check.
                    scannerSuccess(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 点击手持机上传酒类标签信息
     */
    @Override
    public void uploadClick() {
        // Upload is refused in this order: no handset configuration for this mode, no labels, then
        // no network.
        if (!checkViewAvailable()) {
            return;
        }
        // A null configuration for the current handset mode stops the upload before anything else
        // is checked.
        if (configBll.queryConfigByHandsetMode(currentHansetVersion) == null) {
            //退出
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的销售单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }

        if (!NetWorkUtils.isNetworkConnected(context)) {
            // Without a connection, the network settings dialog is shown and no progress dialog
            // appears.
            DialogUtils.showSetNetDialog(context);
            return;
        } else {
            showProgressDialog("提示", "正在提交销售信息，请稍后……");
        }
    }

    @Override
    public void backClick() {

    }


    public void dismissProgress() {
        // The null check skips the call when no progress dialog was ever shown. Any exception
        // thrown while dismissing is ignored.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示进度提示框
     *
     * @param content
     */
    protected void showProgressDialog(String title, String content) {
        // The existing dialog is passed in and the returned one is kept, so dismissProgress later
        // closes the same instance.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, content, context);

    }
}
