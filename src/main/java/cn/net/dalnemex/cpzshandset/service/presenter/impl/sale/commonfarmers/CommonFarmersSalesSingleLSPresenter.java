/*
 * Runs the sale-scanning screen for individual consumers. It validates scanned 16-digit numeric
 * label codes, stores them locally under one sale, and lists them under a header that shows the
 * sale's description, area, label count and submit status. The constructor reads the sale from the
 * Intent and immediately calls start(), which builds the business-layer helpers, the header and
 * the adapter. Scan results, request failures and upload status reach the presenter as Messages on
 * mHandler, which is exposed through getHandler(). Inserts and deletes always go to storage first,
 * and then the labels list is re-queried and pushed to the adapter.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonfarmers;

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
 *  个人消费者单个标签扫描
 */

public class CommonFarmersSalesSingleLSPresenter extends SingleLabelScannerConstactImpl
{
    /**
     * All UI output goes through this view; checkViewAvailable() treats a null view or context as
     * a reason to do nothing.
     */
    private final SingleLabelScannerConstact.View sView;
    private SingleLabelBll labelBll;
    /**
     * In-memory copy of the labels stored for this sale; it is replaced by a fresh query after
     * every insert or delete rather than edited in place.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private Context context;
    private SingleLabelAdapter adapter;
    /**
     * Taken from the Intent at construction, then re-read from saleBll whenever the sale's stored
     * status may have changed.
     */
    private SaleBean currentSaleBean;
    private SalesBll saleBll;
    private ConfigBll configBll;
    /**
     * Handset mode used as the key when uploadClick looks up the device configuration.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    /**
     * Sale id cached at construction; together with option_type it scopes every label query,
     * insert and duplicate check.
     */
    private int option_id;
    private int option_type = HandsetOperation.OPERATION_SALE_CONSTANT.getOption();
    private ProgressDialog bProgressDialog = null;
    private TipsDialog tipsDialog;
    private CityBll cityBll;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;

    /**
     * The Intent must carry a SaleBean under "currentSalesBean"; if it is absent, getId() is
     * called on null and the constructor throws.
     */
    public CommonFarmersSalesSingleLSPresenter ( SingleLabelScannerConstact.View singleQRCodeView, Context context, Intent intent)
    {
        super(singleQRCodeView, context);
        sView = singleQRCodeView;
        this.context = context;
        currentSaleBean = (SaleBean) intent.getSerializableExtra("currentSalesBean");
        LogUtil.d("echo", "currentSaleBean:" + currentSaleBean);
        option_id = currentSaleBean.getId();
        start();
    }

    @Override
    public void start ( )
    {
        // Bails out before any setup if the view or context is missing.
        if (!checkViewAvailable())
            return;
        // Must run before initCustomView, which reads the area through cityBll.
        init();
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("销售扫码");
        // The adapter starts with the initial empty list; the stored labels are loaded just below
        // and handed over with refreshData.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);
        //初始化本地数据
        labels = labelBll.queryAllLabelById(option_type, currentSaleBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData ( ) {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    private void setLabelStatusData ( ) {
        // Status 0 shows "not submitted"; any other value shows the failure text with the stored
        // error code and its message from ThreadReqTools.
        if (currentSaleBean.getStatus() == 0) {
            tv_scanner_text_identify4.setText("状        态：未提交");
        } else {
            tv_scanner_text_identify4.setText("状        态：提交失败" + "  错误码：" + currentSaleBean.getError_code() + "\n原        因：" + ThreadReqTools.getErrorMsg(currentSaleBean.getError_code()));
        }
    }

    //初始化视图
    private void initCustomView ( View view )
    {

        tv_scanner_text_identify1 = view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = view.findViewById(R.id.tv_scanner_text_identify4);
        // Both a null and an empty description display as "无".
        String describe = currentSaleBean.getDescribe();
        describe = StringUtils.isEmpty(describe) ? "无" : currentSaleBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述：" + describe);
        // The sale area code is resolved to a City; when no city matches, the area reads "全国".
        City city = cityBll.queryCityByCode(currentSaleBean.getSales_area());
        String areaName = city == null ? "全国" : SaleAddressUtil.getAddressStrByCity(city);
        tv_scanner_text_identify2.setText("销售区域：" + areaName);
    }


    /**
     * Creates the four business-layer objects from the context; start() calls this before anything
     * that uses them.
     */
    private void init ( )
    {
        labelBll = new SingleLabelBll(context);
        saleBll = new SalesBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    @Override
    public boolean checkViewAvailable ( )
    {
        // Every handler and click path checks this first, so a detached view never receives UI
        // calls.
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler ( )
    {
        // Gives the base class the handler that receives scan and request results for this
        // presenter.
        return mHandler;
    }

    @Override
    public void btnScannerClick ( )
    {
        if (!checkViewAvailable())
            return;
        // The scanned code later comes back through mHandler (what 10 or 13) and ends in
        // scannerSuccess.
        sView.readQRCode();
    }

    @Override
    public void uploadClick ( )
    {
        if (!checkViewAvailable())
            return;
        //先判断配置是否存在
        Object handsetConfig = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (handsetConfig == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        //判断当前的标签集合管是否有标签
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的销售单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // The progress dialog opened here is closed by the handler's failure, timeout, server and
        // status cases.
        showProgressDialog("提示", "正在提交销售信息，请稍后……");
    }

    public void dismissProgress ( )
    {
        // Dismissal errors are swallowed so a dialog that is already gone cannot break message
        // handling.
        if (bProgressDialog != null)
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
    }

    protected void showProgressDialog ( String title, String msg )
    {
        // The current dialog is passed in and the helper's return value replaces it, so one field
        // tracks the visible dialog.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the presenter.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage ( Message msg )
        {
            switch (msg.what) {
                // Both codes carry the scanned text in obj and are handled as a scan result.
                case 10:
                case 13:
                    String result = msg.obj.toString();
                    scannerSuccess(result);
                    break;
                case 2:
                    // The error cases each check the view, close the progress dialog, then show a
                    // fixed toast.
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // 提示信息后接上 arg1 中的数值
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 12:
                    // A cancelled scan only shows a toast and leaves the progress dialog
                    // untouched.
                    if (checkViewAvailable())
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 11:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean statusResBean = (ProtStatusResBean) msg.obj;
                    // Result 0 closes the page. Any other result re-reads the sale so the status
                    // line shows the error code now in storage.
                    if (statusResBean.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentSaleBean = saleBll.querySalesById(option_id);
                        setLabelStatusData();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 点击条目以后的操作
     */
    @Override
    public void onItemClickLinstener ( int position )
    {
        // Position 0 is skipped and later positions are shifted down by one, matching the single
        // header view added in start().
        if (position > 0)
            showDelTipsDialog(position - 1, "确认删除销售标签：\n" + labels.get(position - 1).getLabel_id());

    }

    /**
     * 弹出删除提示框
     *
     * @param position
     * @param msg
     */
    private void showDelTipsDialog ( final int position, String msg )
    {
        // One TipsDialog is created lazily and shared with showIKnowTipsDialog.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure()
        {
            //点击删除确定以后的操作
            @Override
            public void sureClick ( )
            {
                //删除本地
                SingleLabelOptionBean bean = labels.get(position);
                labelBll.deleteLabelByLabelId(bean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // When the last label is removed, the sale is reset to not-submitted in storage
                // and its status line is refreshed; the count is refreshed in every case.
                if (labels.size() == 0) {
                    //修改销售单的状态
                    saleBll.updateSalesNotSubmitStatusById(option_id);
                    currentSaleBean = saleBll.querySalesById(option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    /**
     * 扫码成功之后的处理
     *
     * @param labelCode
     */
    @Override
    public void scannerSuccess ( final String labelCode )
    {
        // Validation runs in order: empty, then all digits, then exactly 16 characters. A 15-digit
        // code, for example, fails the length check and its toast ends with "15".
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" + labelCode);
        // The base class sees every scanned code, including ones rejected below.
        super.scannerSuccess(labelCode);
        //判断扫描的内容是否为空
        if (StringUtils.isEmpty(labelCode)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        //判断是否为纯数字
        if (!StringUtils.isNumber(labelCode)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        //判断长度
        if (labelCode.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + labelCode.length(), Toast.LENGTH_SHORT);
            return;
        }

        //判断在本地是否存在相同的标签
        boolean isExist = labelBll.hasExistSingleLabelInAId(labelCode, option_type, option_id);
        //以下内容为保存到本地的内容
        if (isExist) {
            showIKnowTipsDialog("本地已经存在未上传的销售标签：\n" + labelCode);
            return;
        }
        {  //本地的标签并没有重复的标签
            // The count limit is checked before inserting, so a full sale rejects new codes with a
            // dialog.
            boolean isMaxCount = labelBll.isMaxLimitCount(option_type, option_id);
            if (isMaxCount) {
                showIKnowTipsDialog("抱歉，本次销售列表已达到上限，请重新建立销售信息扫描");
                return;
            }
            //满足条件保存
            labelBll.insertLabel(new SingleLabelOptionBean(labelCode, option_type, option_id));
            labels = labelBll.queryAllLabelById(option_type, option_id);
            adapter.refreshData(labels);
            setLabelCountData();
            LogUtil.d("echo", "labels：" + labels.size());
        }
    }

    /**
     * Shows an information dialog with no confirm callback.
     */
    private void showIKnowTipsDialog ( String msg )
    {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    /**
     * Back, resume, activity-result and long-click events are accepted, but the presenter takes no
     * action on them.
     */
    @Override
    public void backClick ( )
    {

    }

    @Override
    public void onResume ( )
    {

    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data )
    {

    }

    @Override
    public void onItemLongClickListener ( int position )
    {
    }
}
