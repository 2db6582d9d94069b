/*
 * Drives the outbound list screen around one shared list, beans. start() binds an adapter to beans
 * and fills it with ten rows. Taps, long-presses and delete confirmations then read or change
 * beans, and onResume pushes the list back into the adapter. Tapping a row opens the single-label
 * scanner with that row and the operation mode. A long-press opens an edit/delete dialog, and
 * confirming a delete removes the row. mHandler, returned by getHandler, turns message codes for
 * timeouts, failures, login errors and scan results into toasts or scannerSuccess calls.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.jinLiquor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.HandsetParameterBean;
import cn.net.dalnemex.cpzshandset.bean.JinLiquorOutWarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.PhoneParameterUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.WarehouseConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.JinLiquorOutWarehouseListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class JinLiquorOutWarehouseListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private ProgressDialog bProgressDialog = null;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_VERSION_MODE;
    private TipsDialog tipsDialog;

    private Gson gson;

    private OperationDialog operationDialog;

    private HandsetOperation option_type= HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;//区分操作类型
    /**
     * The one list shared by the adapter, the item clicks and deletion; the adapter is refreshed
     * from it in onResume.
     */
    private List<JinLiquorOutWarehouseBean> beans =new ArrayList<>();
    private JinLiquorOutWarehouseListAdapter adapter;

    public JinLiquorOutWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context, Intent intent) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;

        // Called after hisView and context are assigned, since start() checks both before doing
        // anything.
        start();
    }

    /**
     * Reuses the same TipsDialog as showWarnTipDialog. The dialog is shown first and its content
     * set afterwards; the confirm callback has no body here.
     */
    public void showReqOrderFailTipsDialog(String tip) {
        if (null == tipsDialog) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView(null,tip,0, true,new TipsDialog.DSure() {
            @Override
            public void sureClick() {

            }
        });
    }

    @Override
    public void scannerSuccess(String qrContent) {
        // The superclass handling runs before the content is checked.
        super.scannerSuccess(qrContent);
        LogUtil.e("echo","scannerContent:" + qrContent);

        // Empty content is rejected first. Then content that StringUtils.isNumber refuses after
        // trimming is rejected; each case shows a toast and returns.
        if (StringUtils.isEmpty(qrContent)) {
            hisView.showMsgToast("未扫描到信息，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
            return;
        }

        if (!StringUtils.isNumber(qrContent.trim())) {
            hisView.showMsgToast("扫描到的数据格式不正确，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
            return;
        }

    }

    @Override
    public void start() {
        if (!checkViewAvailable()){
            return;
        }

        hisView.setPageTitle(context.getResources().getString(R.string.home_out_warehouse_str));
        hisView.setMoreOptionText("新增");
        hisView.setBottomText("扫码");

        // The adapter is created and set before addTestData adds rows to beans.
        adapter=new JinLiquorOutWarehouseListAdapter(beans);
        hisView.setAdapter(adapter);

        addTestData();
    }

    /**
     * Adds ten rows. For i = 3, for example, the number ends in "3", the plan counts are 350 trays
     * and 30 labels, and the real counts are 4 trays and 24 labels.
     */
    private void addTestData(){
        for (int i = 0; i < 10; i++) {
            JinLiquorOutWarehouseBean warehouseBean =new JinLiquorOutWarehouseBean();
            warehouseBean.setOutWarehouseNo("125365478926352" + i);
            // Even indexes get one dealer-name prefix, odd indexes the other.
            if (i%2==0){
                warehouseBean.setDealerName("吉林 " + i + " 级经销商");
            }else {
                warehouseBean.setDealerName("黑龙江" + i + " 级经销商");
            }

            warehouseBean.setProductName("恒丰 6星五得利面粉2.5公斤装");
            warehouseBean.setWarehouseName("" + i + " 号仓库");
            warehouseBean.setPlanTrayCount(200 + i* 50);
            warehouseBean.setPlanLabelCount(6 * (2+i));

            warehouseBean.setRealTrayCount(i + 1);
            warehouseBean.setRealLabelCount(6 * (1+i));

            beans.add(warehouseBean);
        }
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()){
            return;
        }

        //下方扫码按钮，点击后开始扫码
        hisView.readQRCode();
    }

    @Override
    public void backBtnClick() {
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onItemClickListener(int parent) {
        if (!checkViewAvailable()){
            return;
        }

        // The size check only skips an empty list; parent is used directly as the index for
        // beans.get.
        if (beans.size()>0){
            //进入【按件出库】功能
            Intent intent=new Intent(context, SingleLabelScannerActivity.class);
            // The operation mode and the chosen row bean travel to the scanner as extras under
            // these keys.
            intent.putExtra("optionMode",option_type);
            intent.putExtra("currentWarehouseBean",beans.get(parent));

            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()){
            return;
        }
        if (beans.size()>0){
            showOptionDialog(position);
        }
    }

    /**
     * One OperationDialog is created and reused; setDClick runs after show to bind this long-press
     * position and its callbacks.
     */
    private void showOptionDialog(int position){
        if (operationDialog==null){
            operationDialog= new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                //编辑操作
                if (!checkViewAvailable()){
                    return;
                }
            }

            @Override
            public void delClick() {
                //删除操作
                if (!checkViewAvailable()){
                    return;
                }

                // The confirmation text is passed together with the row position, so the later
                // removal targets the long-pressed row.
                String tips="本条数据还未上传"
                        +"\n\n"+"是否确定删除该出库数据？"
                        +"\n\n"+"确定删除后"
                        +"\n\n"+"该数据对应的所有信息都会被删除";
                showWarnTipDialog(tips,position);
            }

            @Override
            public void searckClick() {
            }
        });
    }

    protected void showWarnTipDialog(String tip,int position) {
        if (null== tipsDialog) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // position is handed to the dialog. On confirm, the row is removed from beans, the adapter
        // is refreshed from beans and a success toast is shown.
        tipsDialog.setDelWarnView("警告",tip,position, false,new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // position is an int, so List.remove(int) removes by index, and later rows shift
                // down by one.
                beans.remove(position);
                //刷新列表
                onResume();
                hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()){
            return;
        }

        // Opens the config screen with the same operation mode extra that the row tap uses.
        Intent intent=new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode",option_type);
        context.startActivity(intent);
    }


    @Override
    public void onResume() {
        if (!checkViewAvailable()){
            return;
        }

        // The whole list is handed to the adapter, so any removals made earlier show up here.
        adapter.refeshData(beans);
    }


    /**
     * Created without an explicit Looper, so messages are handled on the looper of the thread that
     * builds the presenter.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Each error case checks the view, closes any progress dialog and shows a toast; a
                // missing view or context ends handling early.
                case 1: //连接超时
                    if (!checkViewAvailable()){
                        return;
                    }

                    dismissProgress();
                    hisView.showMsgToast("连接超时", Toast.LENGTH_SHORT);
                    break;
                case 2://响应异常
                    if (!checkViewAvailable()){
                        return;
                    }

                    dismissProgress();
                    hisView.showMsgToast("请求失败!", Toast.LENGTH_SHORT);
                    break;
                case 7: //登录失败
                    if (!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // arg1 carries the login error code, shown together with the text
                    // ThreadReqTools.getErrorMsg returns for it.
                    hisView.showMsgToast("登录失败！\n错误码：" + msg.arg1 + "\n原因：" + ThreadReqTools.getErrorMsg(msg.arg1), Toast.LENGTH_SHORT);
                    break;
                // Scan results and function scans share one path. msg.obj is converted with
                // toString(), so these messages must carry an object.
                case 10://扫码结果
                case 13://功能扫码
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12://取消扫描
                    if (!checkViewAvailable()){
                        return;
                    }
                    hisView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null dialog is skipped, and any exception thrown while dismissing is swallowed.
     */
    public void dismissProgress() {
        if (null != bProgressDialog) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The current dialog is passed in and whatever DialogUtils returns is stored, so
        // dismissProgress later closes that same instance.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Builds the request from the handset parameters: the IMEI, plus the whole parameter bean
     * serialized to JSON.
     */
    private Prot20025ReqBean getProt20025Bean() {
        HandsetParameterBean handsetParameterBean = PhoneParameterUtils.getHandsetParameter(context);
        Prot20025ReqBean bean = new Prot20025ReqBean();
        bean.setImei(handsetParameterBean.getImei());
        bean.setHandset_parameter(getGson().toJson(handsetParameterBean));
        return bean;
    }

    /**
     * Creates one Gson on first use and reuses it afterwards.
     */
    private Gson getGson() {
        if (null == gson) {
            gson = new Gson();
        }
        return gson;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
