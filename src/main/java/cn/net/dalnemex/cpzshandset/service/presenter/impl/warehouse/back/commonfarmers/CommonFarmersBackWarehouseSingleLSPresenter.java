/*
 * Runs a scanning screen that collects label codes for a return-to-warehouse record, stores them
 * locally and lists them under a header showing the description, label count and submit status.
 * The constructor reads the WarehouseBean from the intent and calls start, which creates the
 * business-logic objects, inflates the header, attaches the adapter and loads the labels already
 * stored. Scanned codes reach scannerSuccess directly or through mHandler; they are validated,
 * checked for duplicates and for the count limit, inserted, and the list is re-queried. Deleting a
 * label goes through a confirm dialog that re-queries too. The labels field is the shared state
 * that every count and position lookup reads.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonfarmers;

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
import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SingleLabelScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 返库-扫码管理
 */
public class CommonFarmersBackWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl {

    /**
     * sView and context are what checkViewAvailable tests; if either is null, every scan, click
     * and handler branch returns early.
     */
    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private SingleLabelAdapter adapter;
    private TipsDialog tipsDialog;
    private SingleLabelBll labelBll ;
    private WarehouseBll warehouseBll ;
    private ConfigBll configBll;
    private CityBll cityBll;
    private WarehouseBean currentWarehouseBean;
    /**
     * Mirrors the stored rows for option_type and option_id; it is reassigned after each insert or
     * delete, so the adapter must be handed the new list through refreshData.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<SingleLabelOptionBean>();
    /**
     * Selects the configuration row that uploadClick requires before it will go further.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;

    /**
     * option_type and option_id together key every label query, insert, duplicate check and limit
     * check, so labels from other records never appear here.
     */
    private int option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT.getOption();
    private int option_id ;

    private ProgressDialog bProgressDialog = null;
    public CommonFarmersBackWarehouseSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent intent) {
        super(sView,context);
        this.sView = sView;
        this.context = context;
        // The intent must carry this extra, because the next line calls getId on it and a missing
        // extra would throw a NullPointerException.
        currentWarehouseBean = (WarehouseBean) intent.getSerializableExtra("currentWarehouseBean");
        option_id = currentWarehouseBean.getId();
        // Called only after sView and context are assigned, since start first passes
        // checkViewAvailable.
        start();
    }
    /**
     * 读取电子标签后的数据由各个子类进行实现该方法
     * @param rfid
     */
    @Override
    public void scannerSuccess(String rfid){
        if(!checkViewAvailable()){
            return;
        }
        LogUtil.d("echo", "scannerRecuess：" +rfid);
        // The base class receives every scan, including those rejected by the checks below.
        super.scannerSuccess(rfid);
        // Checks run in order: empty, then non-numeric, then length; a 15-digit numeric code
        // passes the first two and shows the message with 15 appended.
        if(StringUtils.isEmpty(rfid)){
            sView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
            return;
        }else if(false == StringUtils.isNumber(rfid)) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        }else if(rfid.length() != 16) {
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+rfid.length(),Toast.LENGTH_SHORT);
            return;
        }

        // 判断本地是否已经存在该标签
        boolean isExist = labelBll.hasExistSingleLabelInAId(rfid,option_type,option_id);
        if(isExist){
            showIKnowTipsDialog("本地已经存在未上传的返库标签：\n"+rfid);
            return;
        }

        // 判断是否已达到标签数量上限
        boolean isMaxLimitCount = labelBll.isMaxLimitCount(option_type,option_id);
        if(isMaxLimitCount){
            showIKnowTipsDialog("抱歉，本次返库列表已达到上限，请重新建立返库信息扫描");
            return;
        }


        // The list is re-read from storage after the insert instead of appending in memory, so
        // order and content always match what labelBll holds.
        labelBll.insertLabel(new SingleLabelOptionBean(rfid,option_type, option_id));
        labels = labelBll.queryAllLabelById(option_type,option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo", "labels："+ labels.size());
    }


    //已知提示
    private void showIKnowTipsDialog(String Msg){
        // One TipsDialog is created lazily and shared with showDelTipsDialog; it is shown before
        // its content is set.
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", Msg, true,null);
    }

    //提示删除标签
    private void showDelTipsDialog(final int position,String Msg){
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", Msg, position, false, new TipsDialog.DSure() {
            //回调
            @Override
            public void sureClick() {
                // position is already header-adjusted by onItemClickLinstener, and labels is read
                // when the user confirms, not when the dialog opened.
                SingleLabelOptionBean labelBean = labels.get(position);
                labelBll.deleteLabelByLabelId(labelBean);
                labels = labelBll.queryAllLabelById(option_type,option_id);
                // When the last label is removed, the record status is updated and re-read so the
                // header status line reflects the stored value.
                if (labels.size() == 0){
                    warehouseBll.updateWarehouseNotSubmitStatusById(option_id);
                    currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                    setLabelStatusData(); //更新标签状态
                }
                //刷新列表
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }
    @Override
    public void backClick() {
    }


    @Override
    public void start() {
        if(false == checkViewAvailable()){
            return;
        }
        //初始化bll
        init();

        // The header occupies list position 0, which is why item clicks are shifted by one before
        // indexing labels.
        View headerView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout,null);
        initCustomView(headerView);
        sView.setMoreOptionStr("上传");
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("返库扫码");
        // The adapter starts with the empty initial list and is refreshed once the stored labels
        // are queried.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(headerView);
        sView.setAdapter(adapter);

        // 查询数据
        labels = labelBll.queryAllLabelById(option_type,currentWarehouseBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    //设置标签个数
    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量："+ labels.size());
    }
    //设置标签状态
    private void setLabelStatusData() {
        // Status 0 shows not submitted; any other value shows the stored error code and the text
        // ThreadReqTools.getErrorMsg gives for it.
        if (currentWarehouseBean.getStatus() == 0){
            tv_scanner_text_identify4.setText("状        态：未提交");
        }else{
            tv_scanner_text_identify4.setText("状        态：提交失败  " +
                    "错误码："+ currentWarehouseBean.getError_code() +
                    "\n原        因："+ ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }
    private void initCustomView(View headerView) {
        tv_scanner_text_identify1 = (TextView) headerView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) headerView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) headerView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) headerView.findViewById(R.id.tv_scanner_text_identify4);

        String describe = StringUtils.isEmpty(currentWarehouseBean.getDescribe())?"无":currentWarehouseBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述："+describe);
        tv_scanner_text_identify2.setVisibility(View.GONE);
    }

    //初始化bll
    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        if(sView == null || context == null){
            return false;
        }
        return true;
    }

    @Override
    public Handler getHandler(){
        return mHandler;
    }

    /**
     * Cases 10 and 13 pass msg.obj as a scanned code to scannerSuccess; cases 1, 2, 7, 9 and 11
     * close the progress dialog before reporting; case 12 only shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    if(false == checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // msg.obj must be non-null here; the toast text is its string followed by
                    // arg1.
                    String msgStr = msg.obj.toString();
                    sView.showMsgToast(msgStr+msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 2:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 12:
                    if(checkViewAvailable()){
                        sView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
                    }
                    break;
                case 9:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员",Toast.LENGTH_SHORT);
                    break;
                case 11:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // A result of 0 closes the page; otherwise the record is re-read so the status
                    // line shows its stored error code.
                    ProtStatusResBean resBean =  (ProtStatusResBean) msg.obj;
                    if(resBean.getResult() == 0){
                        sView.showMsgToast("上传数据成功！",Toast.LENGTH_SHORT);
                        sView.finishPage();
                    }else{
                        currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                        setLabelStatusData();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void btnScannerClick() {
        if(false == checkViewAvailable()){
            return;
        }
       // Only starts the code reader; a scanned code is handled later in scannerSuccess.
       sView.readQRCode();
    };



    @Override
    public void uploadClick() {
        if(false == checkViewAvailable()){
            return;
        }
        // Checks run in order: configuration present, at least one label, network connected; only
        // when all pass is the progress dialog shown.
        if(configBll.queryConfigByHandsetMode(currentHansetVersion) == null ){
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        if(labels.size() <= 0){
            sView.showMsgToast("当前的返库单还没有标签，不能上传",Toast.LENGTH_SHORT);
            return;
        }

        if(!NetWorkUtils.isNetworkConnected(context)){
            // With no connection, a network-settings dialog is shown and nothing is submitted.
            DialogUtils.showSetNetDialog(context);
            return;
        }

        showProgressDialog("提示","正在提交返库信息，请稍后……");
    }

    /**
     * 取消提示框
     */
    public void dismissProgress(){
        // Any exception while dismissing is ignored, so the handler branches still go on to their
        // toast.
        if(bProgressDialog != null){
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示提示框
     */
    protected void showProgressDialog(String title,String message) {
        // The current dialog is passed in and the returned one kept, so dismissProgress always
        // acts on the latest instance.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog ,title, message, context);
    }


    @Override
    public void onResume() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public void onItemClickLinstener(int position) {
       //不允许删除头部
       if(position > 0){
           position = position - 1;
           showDelTipsDialog(position,"确认删除返库标签：\n"+labels.get(position).getLabel_id());
       }
    }
    @Override
    public void onItemLongClickListener(int postion) {
    }
}
