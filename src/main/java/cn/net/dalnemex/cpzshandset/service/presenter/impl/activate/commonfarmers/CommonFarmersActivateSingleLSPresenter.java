/*
 * Runs the single-label activation screen for one stored activation order: it validates scanned
 * labels, stores them locally, lets the user delete them and uploads them in the background. The
 * constructor reads the order from the intent and calls start, which builds the data-access
 * helpers, the header view and the list. Scans and background results arrive as messages on
 * mHandler. Each change reloads the label list from the database and then refreshes the adapter
 * and header texts. The labels field is what the adapter, the delete dialog and the upload all
 * read.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonfarmers;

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
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.commonfarmers.CommonFarmersSubmitSingleActivateThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  普通农户单标激活列表
 */

public class CommonFarmersActivateSingleLSPresenter extends SingleLabelScannerConstactImpl {

    /**
     * Final and set once in the constructor, so checkViewAvailable only fails when a null view or
     * context was passed in.
     */
    private final SingleLabelScannerConstact.View sView;
    private Context context;

    /**
     * Replaced by a fresh database read after a failed upload or after the list is emptied, so the
     * header status shows the stored error code.
     */
    private ActivateBean currentActivate;
    private SingleLabelAdapter adapter;
    /**
     * Always replaced by a database query rather than edited in place, so its order and contents
     * match the stored rows for option_type and option_id.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private SingleLabelBll labelBll;
    private ProductBll productBll;
    private ActivateBll activateBll;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private TipsDialog tipsDialog;


    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();
    private int other_option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();// 某些查询条件下查询对应的其他的操作类型
    /**
     * Id of the activation order; with option_type it selects which stored labels belong to this
     * screen.
     */
    private int option_id;
    private ProgressDialog bProgressDialog = null;
    private ActivateWithPackBll packBll;

    /**
     * Created with the no-argument Handler constructor, so messages are handled on the thread that
     * built the presenter, which lets the cases below touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cases 1, 2, 7 and 9 all close the progress dialog and show a toast; case 7
                // appends arg1 to the text in obj.
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 9:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 10:
                // Cases 10 and 13 carry the scanned text in obj and go through the same validation
                // as a direct scan.
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 11:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // obj must be a ProtStatusResBean; a result of 0 means the upload succeeded
                    // and the page closes.
                    dismissProgress();
                    if (((ProtStatusResBean) msg.obj).getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                        break;
                    }
                    // 提交失败：重新读取激活单和标签列表，刷新状态信息
                    currentActivate = activateBll.queryActivateBeanById(option_id);
                    labels = labelBll.queryAllLabelById(option_type, option_id);
                    adapter.refreshData(labels);
                    setLabelStatusData();
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The intent must carry a serializable ActivateBean under "currentActivateBean", since its id
     * is read at once.
     */
    public CommonFarmersActivateSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivate.getId();
        start();
    }

    @Override
    public void scannerSuccess(String result) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess："+result);
        super.scannerSuccess(result);

        if (StringUtils.isEmpty(result)) {
            sView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(result)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        }
        if (result.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + result.length(),Toast.LENGTH_SHORT);
            return;
        }

        //生产打包列表中是否有该标签
        if (packBll.isPackageIdInAWithPack(result)) {
            showIKnowTipsDialog("该标签存在于本地未上传的生产打包列表中：\n"+result);
            return;
        }

        // 本地未上传的列表中已经存在了该标签
        if (labelBll.hasExistSingleLabel(result, option_type)) {
            showIKnowTipsDialog("本地已经存在未上传的标签：\n"+result);
            return;
        } else if (labelBll.isMaxLimitCount(option_type, option_id)) {
            // 达到该列表的标签数的上限
            showIKnowTipsDialog("抱歉，本次激活列表已达到上限，请重新建立激活信息扫描");
            return;
        }
        // The label is written to the database first and the list is then reloaded, so the adapter
        // and the count show what was stored.
        SingleLabelOptionBean bean = new SingleLabelOptionBean(result, option_type, option_id);
        labelBll.insertLabel(bean);
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo", "labels："+labels.size());

    }

    /**
     * 设置弹框提示：只有我知道的确定选项
     *
     * @param msg
     */
    private void showIKnowTipsDialog(String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    /**
     * 显示删除弹框
     *
     * @param msg
     */
    private void showDelTipsDialog(final int position, String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //执行删除操作
                SingleLabelOptionBean bean = labels.get(position);
                labelBll.deleteLabelByLabelId(bean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                //再加校验：如果某些意外情况下，导致了列表错误的全删光了，则需要讲激活列表置为未提交状态
                if (labels.size() == 0) {
                    activateBll.updateActivateNotSubmitStatusById(option_id);
                    currentActivate = activateBll.queryActivateBeanById(option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    private TextView tv_scanner_text_identify1; // 产品名称
    private TextView tv_scanner_text_identify2; // 生产日期
    private TextView tv_scanner_text_identify3; // 标签数目
    private TextView tv_scanner_text_identify4; // 状态信息


    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        sView.setPageTitle("单标激活");
        // The adapter starts on the empty list, is attached with the header view, and is then
        // refreshed with the stored labels.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), currentActivate.getId());
        adapter.refreshData(labels);
        Product activateProduct = productBll.queryProductById(currentActivate.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称："+activateProduct.getName());
        String  mProductDate = currentActivate.getProduct_date();
        if(StringUtils.isEmpty(mProductDate)){
            // A missing production date is shown as "无" instead of an empty value.
            mProductDate = "无";
        }
        tv_scanner_text_identify2.setText("生产日期："+mProductDate);
        setLabelCountData();//标签数量
        setLabelStatusData();//提交状态
    }

    private void setLabelCountData(){
        tv_scanner_text_identify3.setText("标签数量："+labels.size());
    }

    /*
    设置标签提交的状态信息
     */
    private void setLabelStatusData(){
        // Status 0 counts as not submitted; any other value is shown as a failed submit with its
        // error code and the text ThreadReqTools gives for that code.
        if(currentActivate.getStatus() == 0){
            tv_scanner_text_identify4.setText("状态：未提交");
        }else {
            tv_scanner_text_identify4.setText("状态：提交失败  错误码："+
                    currentActivate.getError_code()+"\n原因："+ThreadReqTools.getErrorMsg(currentActivate.getError_code())
            );
        }
    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
    }


    /**
     * Each helper gets the same context. Every database query in this presenter goes through these
     * objects, so this must run before any of them are used.
     */
    private void init() {
        labelBll = new SingleLabelBll(context);//标签添加/查询
        productBll = new ProductBll(context);//产品添加/查询
        activateBll = new ActivateBll(context);//激活列表添加/查询
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);//终端设备信息添加/查询
        packBll = new ActivateWithPackBll(context);// 激活活打包列表数据库操作
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onItemClickLinstener(int position) {
        if(position >0){
            //点击删除弹框提示
            showDelTipsDialog(position - 1, "确认删除激活标签：\n"+labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }


    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onResume() {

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
        if (!checkViewAvailable()) {
            return;
        }
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的激活单还没有标签，不能上传",Toast.LENGTH_SHORT);
            return;
        }
        //如果当前网络不可用，显示切换网络弹出框
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        // The stored device id is decoded and must parse as a long.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The submit thread gets mHandler, the helpers, the order and the current label list. Its
        // outcome comes back as messages, and case 11 handles the upload result.
        ThreadPoolManager.getThreadPool().execute(new CommonFarmersSubmitSingleActivateThread(mHandler, deviceId, activateBll, labelBll, uploadStatusBll,
                currentActivate, labels));

    }

    @Override
    public void backClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Does nothing if no progress dialog was ever shown, and ignores any exception thrown while
     * closing it.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    @SuppressWarnings("deprecation")
    protected void showProgressDialog(String title, String msg) {
        // The returned dialog is stored so that dismissProgress can later close it.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }
}
