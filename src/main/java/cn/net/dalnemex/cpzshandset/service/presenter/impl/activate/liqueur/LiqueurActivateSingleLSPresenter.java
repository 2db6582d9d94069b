/*
 * Collects scanned labels into one locally stored activation order and uploads them. The order
 * comes from the launching intent, and the labels and header rows show product, date, count, group
 * and submit status. The constructor reads the order and calls start(), which builds the database
 * helpers before anything else uses them. Scans arrive directly or as handler messages 10/13, and
 * the upload thread reports back through the same handler. The shared labels list is re-queried
 * from the database after every insert, delete or failed upload, then pushed to the adapter and
 * the header.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur;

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
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitSingleActivateThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurActivateSingleLSPresenter extends SingleLabelScannerConstactImpl {


    private ActivateBll activateBll;//激活单的数据库操作管理类
    private SingleLabelBll labelBll;//激活单子标签数据库连接管理类
    private ProductBll productBll;//生产信息数据库的连接管理类
    private ConfigBll configBll;//配置表数据库的连接管理类
    private GroupInfoBll groupInfoBll;//生产班组关联人信息的数据库连接类
    private UploadStatusBll uploadStatusBll;//上传状态数据库连接管理类
    private ActivateBean currentActivate;//激活扫描的激活单
    private Context context;//上下文对象
    /**
     * Consulted only while scanning, to reject a label already listed in a local pack record that
     * has not been uploaded.
     */
    private ActivateWithPackBll packBll;
    private SingleLabelAdapter adapter;//激活扫描的适配器


    private final SingleLabelScannerConstact.View sView;
    private TipsDialog tipsDialog;//提示的对话框

    ///////////////////////头顶自定义的内容
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    private TextView tv_scanner_text_identify5;//显示激活单的提交状态

    /**
     * Copied from the order id in the constructor; together with option_type it selects this
     * order's rows in the label table.
     */
    private int option_id;   //激活单的id
    /**
     * Replaced, not mutated, on every reload, so the adapter must be given the new list each time.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();

    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;//查询配置表时使用的手持机型号
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();//操作类型，激活信息扫描
    private int other_option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();//套标激活操作类型

    /**
     * Kept so later calls can reuse and dismiss the same dialog.
     */
    private ProgressDialog bProgressDialog = null;//Progress对话框
    /**
     * 定义handler，处理扫描结果和上传线程返回的消息
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1://请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 9://服务器没有反馈
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                // Appends the numeric code in arg1 to the text in obj, so "失败" with arg1 5 shows
                // "失败5".
                case 7://显示错误信息和错误码
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String msgstr = msg.obj.toString();
                    int errorcode = msg.arg1;
                    sView.showMsgToast(msgstr + errorcode, Toast.LENGTH_SHORT);
                    break;
                case 11://上传结果
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // A result of 0 closes the page. Any other value reloads the order and labels,
                    // so the status line shows whatever status and error code are now stored.
                    ProtStatusResBean result = (ProtStatusResBean) msg.obj;
                    if (result.getResult() == 0) {
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentActivate = activateBll.queryActivateBeanById(option_id);
                        labels = labelBll.queryAllLabelById(option_type, option_id);
                        adapter.refreshData(labels);
                        setLabelStatusData();
                    }
                    break;
                case 12://取消扫描
                    // Unlike the other codes, this one does not dismiss the progress dialog.
                    if (checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                case 10://扫描得到的标签
                // Codes 10 and 13 both carry the scanned text in obj and share one path.
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The intent must carry a serializable ActivateBean under "currentActivateBean"; without it,
     * getId fails. start() runs last, so sView, context and option_id are set before it.
     */
    public LiqueurActivateSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView, context);
        this.sView = sView;
        this.context = context;
        currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivate.getId();
        start();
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
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    @Override
    public void backClick() {

    }

    /**
     * The checks run in a fixed order (device config, at least one label, network), and the
     * progress dialog appears only once all three pass.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的激活单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        // The device id is stored in encoded form, decoded by the library call and parsed as a
        // long.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The thread receives the same list object and order the page is showing; its outcome
        // arrives as handler messages.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitSingleActivateThread(mHandler, deviceId, activateBll, labelBll, uploadStatusBll, currentActivate, labels));
    }

    /**
     * The checks run in order: empty, digits only, exactly 16 characters, present in a pack list,
     * already pending, then order full. Only a label that passes all of them is inserted, after
     * which the list and count are refreshed.
     */
    @Override
    public void scannerSuccess(String result) {
        if (!checkViewAvailable()) return;
        super.scannerSuccess(result);
        if (StringUtils.isEmpty(result)) {
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(result)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // A 15-digit scan fails here, and the toast appends its length, 15.
        if (result.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + result.length(), Toast.LENGTH_SHORT);
            return;
        }
        if (packBll.isPackageIdInAWithPack(result)) {
            showIKnowTipsDialog("该标签存在于本地未上传的生产打包列表中：\n" + result);
            return;
        }
        // Only the operation type is passed, not option_id, so the duplicate test is not tied to
        // this order by its arguments.
        if (labelBll.hasExistSingleLabel(result, option_type)) {
            showIKnowTipsDialog("本地已经存在未上传的标签：\n" + result);
            return;
        }
        if (labelBll.isMaxLimitCount(option_type, option_id)) {
            showIKnowTipsDialog("抱歉，本次激活列表已达到上限，请重新建立激活信息扫描");
            return;
        }
        labelBll.insertLabel(new SingleLabelOptionBean(result, option_type, option_id));
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
    }


    //调用该方法弹出提示框
    private void showIKnowTipsDialog(final String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    //调用该方法弹出框提示本条标签删除
    private void showDelTipsDialog(final int position, final String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                SingleLabelOptionBean bean = labels.get(position);
                labelBll.deleteLabelByLabelId(bean);
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // Once the last label is removed, the order is reset to not-submitted and
                // reloaded, so the status line returns to "未提交".
                if (labels.size() == 0) {//表示删除的是当前列表的唯一标签
                    activateBll.updateActivateNotSubmitStatusById(option_id);//那么这个激活单应该取消之前提交过得标记
                    currentActivate = activateBll.queryActivateBeanById(option_id);
                    setLabelStatusData();//更改样式
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    /**
     * init() must run first, because initCustomView and the label query both use the database
     * helpers it creates.
     */
    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        init();
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        //设置标题
        sView.setMoreOptionStr("上传");
        // An option_mode of 0 gives the single-label title; any other value gives the pack title.
        if (currentActivate.getOption_mode() == 0) {
            sView.setPageTitle("单标激活");
        } else {
            sView.setPageTitle("套标激活");
        }
        // The adapter starts on the current list and is refreshed below with the rows queried for
        // this order.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);//自定义的头布局
        sView.setAdapter(adapter);
        // This constant is the same operation type held in option_type.
        labels = labelBll.queryAllLabelById(HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), currentActivate.getId());
        adapter.refreshData(labels);
        Product product = productBll.queryProductById(currentActivate.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称：" + product.getName());
        // A missing or empty production date is shown as "无".
        String productDate = StringUtils.isEmpty(currentActivate.getProduct_date()) ? "无" : currentActivate.getProduct_date();
        tv_scanner_text_identify2.setText("生产日期：" + productDate);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量：" + labels.size());
    }

    /**
     * A status of 0 means not submitted. Any other value is shown as a failed submit, with the
     * stored error code and its text from ThreadReqTools.
     */
    private void setLabelStatusData() {
        if (currentActivate.getStatus() == 0) {//代表这个激活单还未提交
            tv_scanner_text_identify5.setText("状态：未提交");
        } else {
            tv_scanner_text_identify5.setText("状态：提交失败  " + "错误码：" + currentActivate.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(currentActivate.getError_code()));
        }
    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify5 = (TextView) view.findViewById(R.id.tv_scanner_text_identify5);
        tv_scanner_text_identify5.setVisibility(View.VISIBLE);
        // The group row is hidden when no group matches the order's group id.
        LiqueurGroupInfoBean bean = groupInfoBll.queryGroupInfoById(currentActivate.getGroup_number_id());
        if (bean == null) {
            tv_scanner_text_identify4.setVisibility(View.GONE);
        } else {
            tv_scanner_text_identify4.setText("生产班组：" + bean.getName());
        }
    }

    private void init() {
        labelBll = new SingleLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateBll(context);
        configBll = new ConfigBll(context);
        groupInfoBll = new GroupInfoBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll=new ActivateWithPackBll(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Position 0 is the header view added in start(), so list rows begin at 1. Tapping position 3,
     * for example, targets labels index 2.
     */
    @Override
    public void onItemClickLinstener(int position) {
        if (position > 0) {
            showDelTipsDialog(position - 1, "确认删除激活标签：\n" + labels.get(position - 1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void onResume() {

    }


    /**
     * 关闭等待加载的Dialog
     */
    public void dismissProgress() {
        // Any exception from the dismiss helper is discarded, so closing the dialog never
        // interrupts message handling.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示等待加载的Dialog
     *
     * @param title   标题
     * @param message 提示消息
     */
    protected void showProgressDialog(String title, String message) {
        // The existing dialog is passed in so the helper can reuse it; the returned instance is
        // stored for dismissProgress.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }


}
