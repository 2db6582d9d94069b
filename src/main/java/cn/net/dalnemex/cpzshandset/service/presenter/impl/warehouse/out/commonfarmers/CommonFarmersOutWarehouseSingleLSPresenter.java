/*
 * Presenter for an outbound warehouse scan screen that collects single labels for one warehouse
 * record passed in through the intent. The constructor calls start(), which builds the Bll
 * helpers, fills a header view with description, sale area, label count and status, and loads the
 * stored labels into the adapter. Scans reach scannerSuccess either directly or through handler
 * messages 10 and 13; each one is validated, checked for duplicates and for the limit, inserted,
 * and then the list is queried again. Item clicks delete labels after a confirmation dialog. The
 * handler also turns request outcomes into toasts or a page finish.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonfarmers;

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

public class CommonFarmersOutWarehouseSingleLSPresenter extends SingleLabelScannerConstactImpl{

    private final SingleLabelScannerConstact.View sView;
    private Context context;
    private SingleLabelAdapter adapter;
    private SingleLabelBll labelBll;
    private WarehouseBll warehouseBll;
    private List<SingleLabelOptionBean> labels=new ArrayList<>();
    /**
     * Handset mode that uploadClick uses to look up the device configuration.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private WarehouseBean currentWarehouseBean;
    /**
     * Operation code for outbound scanning; together with option_id it scopes every label query,
     * insert and delete in this class.
     */
    private int option_type= HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption();
    private ProgressDialog bProgressDialog = null;
    /**
     * Id of the warehouse record taken from the intent in the constructor.
     */
    private int option_id;
    private TipsDialog tipsDialog;
    private ConfigBll configBll;
    private CityBll cityBll;
    private TextView tv_scanner_text_identify1;
    private TextView tv_scanner_text_identify2;
    private TextView tv_scanner_text_identify3;
    private TextView tv_scanner_text_identify4;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * messages posted from worker threads are handled on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Cases 1, 2, 9 and 7 each return early when the view is gone; otherwise they
                // close any progress dialog and show a toast.
                case 1://请求超时
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 9://服务器无反馈
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("抱歉，服务器没有反馈，请重试或者联系工作人员", Toast.LENGTH_SHORT);
                    break;
                case 7://协议错误
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // msg.obj must be non-null here, and arg1 is appended directly to its text, so
                    // text "X" with arg1 5 shows "X5".
                    String msr = msg.obj.toString();
                    sView.showMsgToast(msr + msg.arg1, Toast.LENGTH_SHORT);
                    break;

                // Cases 10 and 13 skip the view check because scannerSuccess performs its own.
                case 10:
                    scannerSuccess(msg.obj.toString());///扫描结果
                    break;
                case 11://上传结果
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    ProtStatusResBean protStatusResBean = (ProtStatusResBean) msg.obj;
                    // Result 0 shows a toast and finishes the page. Any other result reloads the
                    // warehouse record from storage so the header shows its stored status and
                    // error code.
                    if(protStatusResBean.getResult()==0){
                        sView.showMsgToast("上传数据成功！", Toast.LENGTH_SHORT);
                        sView.finishPage();
                    }else{
                        currentWarehouseBean= warehouseBll.queryWarehouseById(option_type, option_id);
                        setLabelStatusData();
                    }
                    break;
                // Cancel only shows a toast and leaves any progress dialog open.
                case 12:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
            }

        }
    };

    public CommonFarmersOutWarehouseSingleLSPresenter(SingleLabelScannerConstact.View sView, Context context, Intent data) {
        super(sView,context);
        this.sView=sView;
        this.context=context;
        // The intent must carry a WarehouseBean under "currentWarehouseBean", because getId is
        // called on it right away.
        currentWarehouseBean= (WarehouseBean) data.getSerializableExtra("currentWarehouseBean");
        this.option_id=currentWarehouseBean.getId();
        // start runs inside the constructor, so the view and context must already be usable when
        // the presenter is created.
        start();
    }

    @Override
    public void backClick() {

    }

    @Override
    public void scannerSuccess(String labelId) {
        if (!checkViewAvailable()) {
            return;
        }
        LogUtil.d("echo", "scannerRecuess："+labelId);
        // The base class receives every raw scan before validation, including invalid ones.
        super.scannerSuccess(labelId);
        ///条件判断
        if(StringUtils.isEmpty(labelId)){
            sView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }else if(!StringUtils.isNumber(labelId)){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }else if(labelId.length()!=16){
            sView.showMsgToast("您所扫描的不是中国追溯的合法标签！"+labelId.length(), Toast.LENGTH_SHORT);
            return;
        }
        // A label already stored for this operation and warehouse is reported in a dialog and not
        // inserted again.
        boolean hasExistSingleLabelInAId = labelBll.hasExistSingleLabelInAId(labelId, option_type,option_id);
        if (hasExistSingleLabelInAId){
            showIKnowTipsDialog("本地已经存在未上传的出库标签：\n"+labelId);
            return;
        }
        // The limit is checked before the insert, so a scan made once the limit is reached is
        // rejected.
        boolean maxLimitCount = labelBll.isMaxLimitCount(option_type, option_id);
        if (maxLimitCount){
            showIKnowTipsDialog("抱歉，本次出库列表已达到上限，请重新建立出库信息扫描");
            return;
        }
        labelBll.insertLabel(new SingleLabelOptionBean(labelId, option_type,option_id));
        // The list is queried again instead of appended to, so the adapter shows exactly what
        // storage holds.
        labels = labelBll.queryAllLabelById(option_type, option_id);
        adapter.refreshData(labels);
        setLabelCountData();
        LogUtil.d("echo", "labels："+labels.size());
    }

    /**
     * One TipsDialog is created lazily and shared with showDelTipsDialog. It is shown before its
     * content is set.
     */
    private void showIKnowTipsDialog(String msg){
        if (tipsDialog==null){
            tipsDialog=new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg,true,null);
    }
    /**
     * position is already a zero-based index into labels, because onItemClickLinstener converts
     * it.
     */
    private void showDelTipsDialog(final int position ,String msg){
        if (tipsDialog==null){
            tipsDialog=new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg,position,false,new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                SingleLabelOptionBean singleLabelOptionBean = labels.get(position);
                labelBll.deleteLabelByLabelId(singleLabelOptionBean);
                ///更新当前List数据和数据库的状态。
                labels = labelBll.queryAllLabelById(option_type, option_id);
                // Deleting the last label resets the warehouse to not submitted. The record is
                // then reloaded, so the status line reads "未提交".
                if(labels.size()==0){
                    warehouseBll.updateWarehouseNotSubmitStatusById(option_id);
                    currentWarehouseBean= warehouseBll.queryWarehouseById(option_type,option_id);
                    setLabelStatusData();
                }
                adapter.refreshData(labels);
                setLabelCountData();
            }
        });
    }
    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // init must come first, because initCustomView uses cityBll and the label query below uses
        // labelBll.
        init();
        View customView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        initCustomView(customView);
        sView.setMoreOptionStr("上传");
        sView.setMoreOptionBtnVisiable(View.GONE);
        sView.setPageTitle("出库扫码");
        // The adapter starts with the current, possibly empty, list; refreshData below supplies
        // the stored labels.
        adapter=new SingleLabelAdapter(labels);
        sView.addHeadView(customView);
        sView.setAdapter(adapter);
        // currentWarehouseBean.getId() is the same value as option_id, which the constructor set.
        labels = labelBll.queryAllLabelById(option_type,currentWarehouseBean.getId());
        adapter.refreshData(labels);
        setLabelCountData();
        setLabelStatusData();
    }



    private void setLabelCountData() {
        tv_scanner_text_identify3.setText("标签数量："+labels.size());
    }

    private void setLabelStatusData() {
        // Status 0 shows "not submitted". Any other value shows a failure with the stored error
        // code and the text ThreadReqTools maps it to.
        if(currentWarehouseBean.getStatus()==0){
            tv_scanner_text_identify4.setText("状        态：未提交");
        }else{
            tv_scanner_text_identify4.setText("状        态："+"提交失败"+"  错误码："+currentWarehouseBean.getError_code() +"\n"+
                    "原        因："+ ThreadReqTools.getErrorMsg(currentWarehouseBean.getError_code()));
        }
    }

    private void initCustomView(View customView) {
        tv_scanner_text_identify1 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify2 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify3 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify4 = (TextView) customView.findViewById(R.id.tv_scanner_text_identify4);
        // An empty description is shown as "无".
        String describe = StringUtils.isEmpty(currentWarehouseBean.getDescribe())?"无":currentWarehouseBean.getDescribe();
        tv_scanner_text_identify1.setText("描        述："+describe);
        City cityByCode = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        // A sale area code with no matching City is shown as "全国".
        String addressStr = cityByCode==null?"全国": SaleAddressUtil.getAddressStrByCity(cityByCode);
        tv_scanner_text_identify2.setText("销售区域："+addressStr);
    }


    private void init() {
        labelBll = new SingleLabelBll(context);
        warehouseBll = new WarehouseBll(context);
        configBll = new ConfigBll(context);
        cityBll=new CityBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Only the two references are checked for null; the view's lifecycle state is not checked.
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onItemClickLinstener(int position) {
        // Position 0 is the header added in start, so list items are offset by one. For example, a
        // click at position 3 asks to delete labels.get(2), and a click on the header does
        // nothing.
        if (position>0){
            showDelTipsDialog(position-1,"确认删除出库标签：\n"+labels.get(position-1).getLabel_id());
        }

    }

    @Override
    public void onItemLongClickListener(int position) {
    }


    @Override
    public void btnScannerClick() {
        //监听扫描按钮
        if (!checkViewAvailable()) {
            return;
        }
        // The view performs the actual scan; its result comes back through scannerSuccess or
        // handler messages 10 and 13.
        sView.readQRCode(); //具体扫描实现
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    /**
     * Upload is refused, in this order, when no handset config exists for the mode, when the list
     * is empty, or when there is no network, which opens the network settings dialog. When all
     * checks pass, only the progress dialog is shown here.
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {
            return;
        }
        if(configBll.queryConfigByHandsetMode(currentHansetVersion)==null){
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if(labels.size()<=0){
            sView.showMsgToast("当前的出库单还没有标签，不能上传", Toast.LENGTH_SHORT);
            return;
        }
        ///判断网络
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        showProgressDialog("提示", "正在提交出库信息，请稍后……");
    }

    /**
     * Nothing happens when no dialog was ever shown, and any exception thrown while dismissing is
     * ignored.
     */
    public void dismissProgress() {
        if (bProgressDialog != null)
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
    }

    /**
     * The existing dialog is passed in and the returned one is stored, so later calls and
     * dismissProgress use the same instance.
     */
    protected void showProgressDialog(String title, String message) {
        this.bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
                title, message, context);
    }
}
