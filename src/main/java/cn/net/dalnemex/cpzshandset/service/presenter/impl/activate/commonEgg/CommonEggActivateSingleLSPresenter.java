/*
 * Drives a screen that activates labels one at a time for one activation order. Scanned codes are
 * checked, stored locally under the order's type and id, and listed under a header showing
 * product, date, count and status. The constructor runs start(), and start() runs init() first,
 * because every later step needs the storage helpers it creates. After each insert, delete or
 * failed upload, the labels field is replaced by a fresh query, so the adapter and count follow
 * what is stored. Upload runs on a pool thread that reports back through mHandler.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg;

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
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSingleActivateThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 经典彩蛋模式单标签重写扫描器模式的presenter
 */
public class CommonEggActivateSingleLSPresenter extends SingleLabelScannerConstactImpl{
    /**
     * Used to build the storage helpers and dialogs and to inflate the header view.
     */
    private Context context;
    private final SingleLabelScannerConstact.View sView;

    /**
     * Created in start() with the initial empty list, then fed each fresh query through
     * refreshData.
     */
    private SingleLabelAdapter adapter ;

    /**
     * Stores scanned labels, keyed by operation type and activation order id.
     */
    private SingleLabelBll labelBll;
    private ProductBll productBll;
    private ActivateBll activateBll;
    private ConfigBll configBll;

    /**
     * Only handed on to the submit thread in uploadClick.
     */
    private UploadStatusBll uploadStatusBll;
    /**
     * Checks whether a scanned code already sits in the pack-association list.
     */
    private ActivateWithPackBll packBll;

    /**
     * Created on first use and shared by both dialog helpers, so each call overwrites the content
     * set by the one before.
     */
    private TipsDialog tipsDialog ;

    //使用的激活数据对象
    private ActivateBean currentActivate;
    //滚动条显示的标签数据
    private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();
    //当前的激活单id
    private int option_id;

    /**
     * Selects which stored configuration uploadClick reads the device id from.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    //当前操作的类型
    private int option_type = HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption();
    //其他类型（用于判断是否存在于别的关联列表）
    private int other_option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.getOption();
    /**
     * Header fields: 1 product name, 2 production date, 3 label count, 4 submit status.
     */
    private TextView tv_scanner_text_identify1,tv_scanner_text_identify2,tv_scanner_text_identify3,tv_scanner_text_identify4;


    /**
     * The intent must carry an ActivateBean under "currentActivateBean", since its id is read at
     * once into option_id.
     */
    public CommonEggActivateSingleLSPresenter(SingleLabelScannerConstact.View sView,Context context,
                                    Intent intent){
        super(sView, context);
        this.sView = sView;
        this.context = context;
        this.currentActivate = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        this.option_id = currentActivate.getId();

        // Called here so the screen is filled as soon as the presenter is built.
        start();
    }

    /**
     * Checks run in a fixed order, and the first that fails shows a message and stops: empty,
     * non-numeric, length other than 16, already in the pack list, already stored for this type,
     * order at its limit. Only a code that passes all of them is inserted.
     */
    @Override
    public void scannerSuccess(String labelId) {
        if(!checkViewAvailable()) return;
        LogUtil.d("echo","scannerRecuess："+labelId);
        super.scannerSuccess(labelId);
        if (StringUtils.isEmpty(labelId)) {
            sView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(labelId)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        }
        if (labelId.length() != 16) {
            // The real length is added to the message; a 15-digit code shows the text followed by
            // 15.
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+labelId.length(),Toast.LENGTH_SHORT);
            return;
        }
        //判断是否为在关联列表中已存在的
        boolean isExistA = packBll.isPackageIdInAWithPack(labelId);
        if(isExistA){
            showIKnowTipsDialog("该标签存在于本地未上传的生产打包列表中："+"\n" +labelId);
            return;
        }
        // Only the type is passed, so a code stored under any order of this type counts as a
        // duplicate.
        if(labelBll.hasExistSingleLabel(labelId,option_type)){
            showIKnowTipsDialog("本地已经存在未上传的标签：" +"\n"+labelId);
            return;
        }
        // Checked before the insert, so a full order never gets one more label.
        if(labelBll.isMaxLimitCount(option_type,option_id)){
            showIKnowTipsDialog("抱歉，本次激活列表已达到上限，请重新建立激活信息扫描");
            return;
        }
        labelBll.insertLabel(new SingleLabelOptionBean(labelId,option_type,option_id));
        // Reloaded from storage rather than appended, so the list matches the stored rows and
        // their order.
        labels = labelBll.queryAllLabelById( option_type, option_id);
        adapter.refreshData(labels);

        setLabelCountData();

        LogUtil.d("echo","labels："+labels.size());
    }

    /**
     * 显示对话框
     * @param content
     */
    private void showIKnowTipsDialog(String content){
        if(tipsDialog==null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示",
                content,true,null);
    }

    /**
     * 删除提示对话框
     * @param content
     */
    private void showDelTipsDialog(final int position, String content){
        if(tipsDialog==null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示",
        content,position,false,new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // labels is read when the user confirms, not when the dialog opens.
                SingleLabelOptionBean item = labels.get(position);
                labelBll.deleteLabelByLabelId(item);

                labels = labelBll.queryAllLabelById( option_type, option_id);

                // Resetting the order only when no labels remain means a failed order keeps its
                // error status while any label is left.
                if(labels.size()==0){
                    activateBll.updateActivateNotSubmitStatusById(option_id);
                    currentActivate = activateBll.queryActivateBeanById( option_id);
                    setLabelStatusData();
                }

                adapter.refreshData(labels);

                setLabelCountData();
            }
        }
        );
    }

    /**
     * Order matters: helpers, header views, adapter, stored labels, then header text. Each step
     * uses fields set by the ones before it.
     */
    @Override
    public void start() {
        if(!checkViewAvailable()) return;

        init();

        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout,null);
        initCustomView(view);

        sView.setMoreOptionStr("上传");
        sView.setPageTitle("单标激活");

        adapter = new SingleLabelAdapter(labels);

        sView.addHeadView(view);
        sView.setAdapter(adapter);

        // These keys equal option_type and option_id, so this is the same query the other methods
        // use.
        labels = labelBll.queryAllLabelById( HandsetOperation.OPERATION_ACTIVATE_CONSTANT.getOption(), currentActivate.getId());
        adapter.refreshData(labels);

        Product product = productBll.queryProductById(currentActivate.getProduct_id());
        tv_scanner_text_identify1.setText("产品名称："+product.getName());
        String datetime = currentActivate.getProduct_date();
        // An empty production date is shown as "无".
        if(StringUtils.isEmpty(datetime)){
            datetime="无";
        }
        tv_scanner_text_identify2.setText("生产日期："+datetime);

        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData(){
        tv_scanner_text_identify3.setText("标签数量："+labels.size());
    }

    /**
     * Status 0 shows "not submitted"; any other value shows the stored error code and the message
     * ThreadReqTools maps it to.
     */
    private void setLabelStatusData(){
        if(currentActivate.getStatus()==0){
            tv_scanner_text_identify4.setText("状态："+"未提交");
        }else{
            tv_scanner_text_identify4.setText("状态：提交失败  错误码："+currentActivate.getError_code()
                    +"\n原因："+ThreadReqTools.getErrorMsg(currentActivate.getError_code()));
        }
    }

    /**
     * Binds the four header text fields from the inflated layout; the methods that set their text
     * rely on this having run.
     */
    private void initCustomView(View view){
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        //配置跟上传标签数量、上传状态显示
    }

    /**
     * Each helper is built with the same context.
     */
    private void init(){
        labelBll = new SingleLabelBll(context);
        productBll = new ProductBll(context);
        activateBll = new ActivateBll(context);
        configBll =  new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        packBll = new ActivateWithPackBll(context);
    }

    @Override
    public void onResume() {
    }

    /**
     * Every entry point returns early when this is false, so no UI call is made without a view and
     * context.
     */
    @Override
    public boolean checkViewAvailable() {
        return (sView!=null && context!=null );
    }

    @Override
    public void backClick() {
    }

    /**
     * Lets other parts post scan results (what 10 or 13) and submit results to this presenter.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnScannerClick() {
        if(!checkViewAvailable()) return;
        sView.readQRCode();
    }

    @Override
    public void onItemLongClickListener(int position) {
    }

    /**
     * Position 0 is taken by the header view, so list positions are shifted down by one; tapping
     * position 3 deletes labels index 2.
     */
    @Override
    public void onItemClickLinstener(int position) {
        if(position<=0) return;
        showDelTipsDialog(position-1, "确认删除激活标签："+"\n"+labels.get(position-1).getLabel_id());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Guards run in order: device configuration, at least one label, network. Only then is the
     * progress dialog shown and the submit started.
     */
    @Override
    public void uploadClick() {
        if(!checkViewAvailable()) return;
        ConfigBean config = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(config==null){
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        if (labels.size() <= 0) {
            sView.showMsgToast("当前的激活单还没有标签，不能上传",Toast.LENGTH_SHORT);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        // The stored device id is decoded by ReadDeviceIDUtil and parsed as a long; Long.parseLong
        // throws NumberFormatException if the decoded text is not a decimal number.
        long decodeID = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
        // The thread gets mHandler for its replies, plus the helpers, the current order and the
        // current labels list.
        ThreadPoolManager.getThreadPool().execute(
                new CommonSubmitSingleActivateThread(this.mHandler,
                        decodeID,activateBll,labelBll,uploadStatusBll,currentActivate,labels ));
    }

    //接收子线程发来的消息信息
    private Handler mHandler = new Handler() {
        // Runs on the looper of the thread that built the presenter. Each UI case checks that the
        // view is still there first.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Error cases 1, 2 and 9 close the progress dialog and show a fixed toast.
                case 1://请求超时
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 9://服务器错误
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                // The toast text comes from obj, with the error code from arg1 appended.
                case 7://提交出错，提示信息加错误码
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    String msgToast = msg.obj.toString();
                    int errorNum = msg.arg1;
                    sView.showMsgToast(msgToast+errorNum, Toast.LENGTH_SHORT);
                    break;
                // Result 0 means success and closes the page. Any other result reloads the order
                // and labels from storage, so the header shows the stored status and error code.
                case 11://提交单标激活结果
                    if(!checkViewAvailable()) return;
                    dismissProgress();
                    ProtStatusResBean statusCode = (ProtStatusResBean) msg.obj;
                    if (statusCode.getResult()==0) {
                        sView.showMsgToast("上传数据成功！",Toast.LENGTH_SHORT);
                        sView.finishPage();
                    } else {
                        currentActivate = activateBll.queryActivateBeanById( option_id);

                        labels = labelBll.queryAllLabelById(option_type,option_id);

                        adapter.refreshData(labels);
                        setLabelStatusData();
                    }
                    break;
                case 12://取消扫描
                    if(checkViewAvailable()) {
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                // Both codes carry the scanned text in obj and go through the same checks as a
                // direct scan.
                case 10:
                case 13://读取到数据传递到主线程
                    scannerSuccess(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Any exception from closing the dialog is swallowed.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception e){

            }

        }
    }
    /**
     * The current dialog is passed in, and whatever DialogUtils returns becomes the one
     * dismissProgress later closes.
     */
    protected void showProgressDialog(String title, String message){
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
                title, message, context);
    }
    private ProgressDialog bProgressDialog = null;

}
