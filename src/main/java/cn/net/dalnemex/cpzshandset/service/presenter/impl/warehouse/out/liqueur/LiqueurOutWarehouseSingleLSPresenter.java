/*
 * Runs the outbound-warehouse label scanning screen for one warehouse record, which is read from
 * the launching intent. Scanned text arrives either through handler messages 10 and 13 or through
 * a direct scannerSuccess call. It is checked, stored through SingleLabelBll under the key
 * option_type plus option_id, and then reloaded into the adapter and the header counters. Item
 * clicks delete a stored label after confirmation. When the list becomes empty, the warehouse
 * record is reset to not submitted. The handler also turns request outcome messages into toasts,
 * closes the progress dialog, or closes the page on a successful server result.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueur;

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
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;

import java.util.ArrayList;
import java.util.List;

public class LiqueurOutWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl{
    private final SingleLabelScannerConstact.View sView;
    private Context context;

    /**
     * Replaced by a fresh store query after every insert and delete, so it mirrors the stored
     * labels for this option_type and option_id.
     */
    private List<SingleLabelOptionBean> labels = new ArrayList<>();
    private SingleLabelAdapter adapter;

    /**
     * Used by uploadClick to look up the handset configuration for this mode.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;
    private int option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption();
    private WarehouseBean currentWarehouseBean;
    /**
     * Copied from the warehouse bean's id. Together with option_type it keys every label query,
     * insert and duplicate check.
     */
    private int option_id;

    /**
     * Header lines filled in this order: 1 shows the description, 2 the sales area, 3 the label
     * count and 4 the submission status.
     */
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;

    /**
     * Passed into DialogUtils.showProgressDialog and reassigned from its result, so the same
     * reference can later be dismissed.
     */
    private ProgressDialog bProgressDialog = null;

    private SingleLabelBll labelBll;
    private WarehouseBll warehouseBll;
    private ConfigBll configBll;
    private CityBll cityBll;
    /**
     * Created lazily and shared by the three dialog helpers. Each show call reconfigures its
     * content.
     */
    private TipsDialog tipsDialog;

    public LiqueurOutWarehouseSingleLSPresenter(SingleLabelScannerConstact.View tasksView, Context context, Intent intent) {
        //中间传递View
        super(tasksView,context);
        sView = tasksView;
        this.context = context;
        // The intent must carry a serializable "currentWarehouseBean" extra. If it is absent,
        // getSerializableExtra returns null and the next line throws a NullPointerException.
        currentWarehouseBean = (WarehouseBean) intent.getSerializableExtra("currentWarehouseBean");
        option_id = currentWarehouseBean.getId();
        // Called last, after sView, context and the warehouse fields are set, because start reads
        // all of them.
        start();
    }

    @Override
    public boolean checkViewAvailable() {
        return sView!=null&&context!=null;
    }

    @Override
    public void scannerSuccess(String content) {
        if(!checkViewAvailable()){
            return;
        }
        LogUtil.d("echo","scannerRecuess：" + content);
        super.scannerSuccess(content);
        if(StringUtils.isEmpty(content)){
            sView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        // The numeric check runs before the length check. For example, "12345" passes as a number
        // but fails on length, and the toast ends with 5.
        if(!StringUtils.isNumber(content)){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        }else if(content.length() != 16){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + content.length(),Toast.LENGTH_SHORT);
            return;
        }

        // Duplicates are detected against the store, not against the in-memory list, and only
        // within this option_type and option_id.
        if(labelBll.hasExistSingleLabelInAId(content,option_type,option_id)){
            showIKnowTipsDialog("本地已经存在未上传的出库标签：\n" + content);
            return;
        }

        // This fires only when the count is exactly equal to plan_num. With plan_num 10 and 10
        // stored labels the dialog appears; after confirming there are 11, so the next scan skips
        // this branch and reaches the limit check.
        if(labels.size() == currentWarehouseBean.getPlan_num()){
            showOverCountTipsDialog(content,"注意，本次出库列表已达到预设的数量值\n点击确认插入\n取消不插入");
            return;
        }

        // The confirm path in showOverCountTipsDialog inserts directly and does not pass through
        // this limit check.
        if(labelBll.isMaxLimitCount(option_type,option_id)){
            showIKnowTipsDialog("抱歉，本次出库列表已达到上限，请重新建立出库信息扫描");
            return;
        }

        // The list is re-queried rather than appended to, so its order is whatever
        // queryAllLabelById returns.
        labelBll.insertLabel(new SingleLabelOptionBean(content,option_type,option_id));
        labels = labelBll.queryAllLabelById(option_type,option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo","labels：" + labels.size());

    }

    private void showIKnowTipsDialog(String msg) {
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg,true,null);
    }

    private void showOverCountTipsDialog(String content,String msg) {
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // The callback captures the scanned content and inserts it only on confirm. Cancelling
        // leaves the store unchanged.
        tipsDialog.setTipsView("提示", msg,0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                labelBll.insertLabel(new SingleLabelOptionBean(content,option_type,option_id));
                labels = labelBll.queryAllLabelById(option_type,option_id);
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }

    private void showDelTipsDialog(int i,String msg) {
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg,i, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // i is already a data index, shifted by onItemClickLinstener. labels is read when
                // the user confirms, not when the dialog opens.
                SingleLabelOptionBean optionBean = labels.get(i);
                labelBll.deleteLabelByLabelId(optionBean);
                labels = labelBll.queryAllLabelById(option_type,option_id);
                // Removing the last label marks the warehouse record as not submitted and reloads
                // it so the status line reflects the reset.
                if(labels.size() == 0){
                    warehouseBll.updateWarehouseNotSubmitStatusById(option_id);
                    currentWarehouseBean = warehouseBll.queryWarehouseById(option_type, option_id);
                    setLabelStatusData();
                }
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
        if(!checkViewAvailable()){
            return;
        }
        // The Bll objects must exist before the header and the label query below use them.
        init();
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(view);
        sView.setMoreOptionStr("上传");
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("出库扫码");
        // The adapter starts on the current list and is refreshed after the query, since labels is
        // reassigned rather than mutated.
        adapter = new SingleLabelAdapter(labels);
        sView.addHeadView(view);
        sView.setAdapter(adapter);
        labels = labelBll.queryAllLabelById(option_type,currentWarehouseBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }

    private void setLabelCountData() {
        // For example, 3 stored labels against a plan of 10 reads "标签数量：3 / 10".
        tv_scanner_text_identify3.setText("标签数量：" + labels.size() + " / " + currentWarehouseBean.getPlan_num());
    }

    private void setLabelStatusData() {
        // Status 0 means not submitted. Any other value shows the stored error code and the
        // message ThreadReqTools maps it to.
        if(currentWarehouseBean.getStatus() == 0){
            tv_scanner_text_identify4.setText("状        态：未提交");
        }else{
            tv_scanner_text_identify4.setText("状        态：提交失败  错误码：" + currentWarehouseBean.getError_code() +
                            "\n原        因：" + ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }

    @Override
    public void onItemClickLinstener(int i) {
        // Position 0 is ignored and later positions are shifted down by one, so position 1 maps to
        // labels.get(0).
        if(i > 0){
            showDelTipsDialog(i-1,"确认删除出库标签：\n" + labels.get(i-1).getLabel_id());
        }
    }

    @Override
    public void onItemLongClickListener(int i) {

    }

    private void initCustomView(View view) {
        tv_scanner_text_identify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        String describe = "";
        // A null or empty description is shown as "无".
        if(StringUtils.isEmpty(currentWarehouseBean.getDescribe())){
            describe = "无";
        }else{
            describe = currentWarehouseBean.getDescribe();
        }
        tv_scanner_text_identify1.setText("描        述："+ describe);
        //销售区域
        City city = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        String saleArea = "";
        // If no city matches the sale area code, the sales area is shown as "全国".
        if(city == null){
            saleArea = "全国" ;
        }else{
            saleArea = SaleAddressUtil.getAddressStrByCity(city);
        }
        tv_scanner_text_identify2.setText("销售区域：" + saleArea);
    }

    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll = new CityBll(context);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * presenter, so handleMessage and the scannerSuccess calls it makes run on that thread.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes carry the scanned text in obj. A null obj would throw on toString.
                case 10:
                case 13:
                    // 扫描成功更新本地数据状态
                    String allStr = msg.obj.toString();
                    scannerSuccess(allStr);
                    break;
                case 1:
                    // 请求超时
                    if(!checkViewAvailable()){
                        // This return leaves handleMessage entirely, not just the switch.
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 2:
                    // 请求失败
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 7:
                    // 显示错误信息及错误码
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    String content = msg.obj.toString();
                    // arg1 is appended directly to the text. For example, "错误" with arg1 5 shows
                    // "错误5".
                    sView.showMsgToast(content + msg.arg1,Toast.LENGTH_SHORT);
                    break;
                case 12:
                    // 停止扫描
                    if(checkViewAvailable()){
                        // Only a toast is shown here. The progress dialog is not dismissed for
                        // this code.
                        sView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
                    }
                    break;
                case 9:
                    // 服务器没有反馈
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员",Toast.LENGTH_SHORT);
                    break;
                case 11:
                    //服务器反馈了信息
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean resBean = (ProtStatusResBean) msg.obj;
                    //服务器提示是否成功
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
        if(!checkViewAvailable()){
            return;
        }
        sView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if(!checkViewAvailable()){
            return;
        }
        // Uploading requires a stored configuration for this handset mode.
        if(configBll.queryConfigByHandsetMode(currentHansetVersion) == null){
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        // An empty label list blocks the upload before the network check.
        if(labels.size() <= 0){
            sView.showMsgToast("当前的出库单还没有标签，不能上传",Toast.LENGTH_SHORT);
            return;
        }
        // Without a network connection, only the network settings dialog is shown and no progress
        // dialog appears.
        if(!NetWorkUtils.isNetworkConnected(context)){
            DialogUtils.showSetNetDialog(context);
        }else{
            showProgressDialog("提示",
                    "正在提交出库信息，请稍后……");
        }
    }

    /**
     * 关闭上传dialog
     */
    public void dismissProgress() {
        if(bProgressDialog != null){
            // Any exception while dismissing is ignored, so the handler branches that call this
            // still go on to show their toast.
            try{
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception e){

            }
        }
    }

    protected void showProgressDialog(final String title, final String msg) {
        // The returned dialog is kept so dismissProgress can close it when a request outcome
        // message arrives.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,title, msg,context);
    }

}
