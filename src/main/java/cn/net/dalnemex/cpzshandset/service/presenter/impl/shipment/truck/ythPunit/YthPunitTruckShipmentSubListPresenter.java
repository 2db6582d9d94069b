/*
 * Shows the shipment products of one driver at the user's repository in the truck shipment flow,
 * and opens the single-item scanner screen for the product the user picks. The constructor creates
 * the data-access objects, reads the user info and driver id from the launching Intent, looks up
 * the driver, then calls start() to set up the view and attach an adapter. onResume reloads the
 * product list from the database and hands it to that adapter, so start must have run first.
 * Products with native status 2 need confirmation in a tips dialog before the scanner opens. The
 * handler turns message codes into toasts and hides the progress dialog.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythPunit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.bean.ShipmentProductBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.DriverInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentUploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentSingleScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ShipmentProductListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 发货--公路运输--选择该司机的产品列表界面
 */
public class YthPunitTruckShipmentSubListPresenter extends OptionHisListStyleConstactImpl {

    private final OptionHisListStyleConstact.View hisView;

    //产品列表适配器
    private ShipmentProductListAdapter adapter;

    /**
     * Starts empty and is replaced by a new list on every onResume, never changed in place; click
     * positions index into whichever list is current.
     */
    private List<ShipmentProductBean> shipmentProducts = new ArrayList<>();

    //数据处理对象
    private DriverInfoBll driverInfoBll;
    private ShipmentProductBll shipmentProductBll;
    private InvoiceBll invoiceBll;
    private ShipmentUploadStatusBll uploadStatusBll;
    private ConfigBll configBll;

    /**
     * Read from the launching Intent; its repository id filters the product query, and it is
     * passed on to the scanner screen.
     */
    private ResponsibleUserInfoBean userInfoBean;
    private DriverInfoBean currentDriverInfoBean;

    private ProgressDialog bProgressDialog = null;
    /**
     * Used by moreOptionClick to look up whether this handset mode already has a configuration.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE;
    private OperationDialog operationDialog;

    private HandsetOperation option_type = HandsetOperation.OPERATION_TRUCK_SHIPMENT_CONSTANT;

    private TipsDialog tipsDialog;
    private Context context;

    /**
     * Message codes: 1 shows a timeout toast, 2 a failure toast, 7 shows msg.obj's text followed
     * by arg1. When the view check fails, the handler returns before hiding the progress dialog.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (checkViewAvailable() == false) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (checkViewAvailable() == false) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (checkViewAvailable() == false) {
                        return;
                    }
                    dismissProgress();
                    // Case 7 calls toString on msg.obj, so senders must put a non-null object
                    // there; arg1 is appended as a number, e.g. "…" plus 3 gives "…3".
                    String msg1 = msg.obj.toString();
                    hisView.showMsgToast(msg1+msg.arg1, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public YthPunitTruckShipmentSubListPresenter(Context context, OptionHisListStyleConstact.View view, Intent intent) {
        super(view, context);
        this.hisView = view;
        this.context = context;

        // Must come before the driver lookup below, because driverInfoBll is only created in
        // init().
        init();

        userInfoBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");
        // A missing "transId" extra gives 0, and the driver lookup then runs with id 0.
        long mDirverId = intent.getLongExtra("transId", 0);
        currentDriverInfoBean = driverInfoBll.queryDriverInfoById(mDirverId);

        // start() creates the adapter that onResume refreshes, so it has to run inside the
        // constructor.
        start();
    }

    private void init(){
        driverInfoBll = new DriverInfoBll(context);
        shipmentProductBll = new ShipmentProductBll(context);
        invoiceBll = new InvoiceBll(context);
    }

    @Override
    public void start() {
        if (checkViewAvailable() == false) {
            return;
        }

        // configBll exists only after start() gets past its view check; moreOptionClick relies on
        // it.
        configBll = new ConfigBll(context);

        hisView.setPageTitle("选择产品");
        hisView.setMoreOptionVisibility(android.view.View.GONE);
        hisView.setBottomBtnVisibility(android.view.View.GONE);

        // The adapter first gets the empty list; real rows arrive through refreshData in onResume.
        adapter = new ShipmentProductListAdapter(this.shipmentProducts, invoiceBll);
        hisView.setAdapter(adapter);
    }

    /**
     * 取消等待提示
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                // Any exception from dismissing is swallowed so that hiding the dialog can never
                // break the message handler.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The previous dialog is passed in and the returned one is kept, so dismissProgress always
        // targets the latest dialog.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Created lazily on first use and reused after that.
     */
    private ShipmentUploadStatusBll getUploadStatusBll() {
        if (null == uploadStatusBll) {
            uploadStatusBll = new ShipmentUploadStatusBll(context);
        }

        return uploadStatusBll;
    }

    @Override
    public boolean checkViewAvailable() {
        if (hisView == null || context == null) {
            return false;
        }

        return true;
    }

    @Override
    public void onItemClickListener(int position) {
        if (checkViewAvailable() == false) {
            return;
        }
        // Only an empty list is guarded; the position itself is not range-checked.
        if (this.shipmentProducts.size() > 0) {

            ShipmentProductBean shipmentProduct = this.shipmentProducts.get(position);
            //已提交过发货信息的货物，先确认后再进入下一步
            if (shipmentProduct.getNative_status()==2){

                //先弹出提示框进行确认
                showWarnTipDialog("该货物已经提交过发货信息，是否继续在该货物下进行发货",position);

            }else {
                // The product id goes out under the key "transId", the same key this presenter
                // reads its driver id from, so the next screen reads it with its own meaning.
                Intent intent = new Intent(context, ShipmentSingleScannerActivity.class);
                intent.putExtra("transId", shipmentProduct.getId());
                intent.putExtra("userInfo", userInfoBean);

                context.startActivity(intent);
            }


        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (checkViewAvailable() == false) {
            return;
        }
        if (this.shipmentProducts.size() > 0) {
        }
    }

    protected void showWarnTipDialog(String msg,int position) {
        // One dialog is reused for every click; each call installs a new confirm listener for the
        // current position.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // The list is read when the user confirms, not when the dialog opened, so if
                // onResume replaced the list in between, the position indexes the new list.
                ShipmentProductBean shipmentProduct = shipmentProducts.get(position);
                    Intent intent = new Intent(context, ShipmentSingleScannerActivity.class);
                    intent.putExtra("transId", shipmentProduct.getId());
                    intent.putExtra("userInfo", userInfoBean);

                    context.startActivity(intent);
            }
        });
    }


    @Override
    public void backBtnClick() {
        if (checkViewAvailable() == false) {
            return;
        }
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if (checkViewAvailable() == false) {
            return;
        }
        // 判断是否联网，若当前无网络，则直接弹出设置网络对话框进行网络设置
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // Only the missing-configuration case gives feedback; when a configuration exists nothing
        // more happens.
        if (configBll.queryConfigByHandsetMode(currentHansetVersion) == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are only logged; the list still refreshes through onResume when this screen
        // comes back.
        LogUtil.d("echo", "onActivityResult requestCode:"+requestCode+"  resultCode:"+resultCode);
    }

    @Override
    public void uploadAllHisList() {
        if (checkViewAvailable() == false) {
            return;
        }

    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from the scanner shows updated statuses; it needs the
        // driver lookup in the constructor to have found a record.
        shipmentProducts = shipmentProductBll.queryShipmentProductByDriverIdAndRepertoryId(currentDriverInfoBean.getId(),
                userInfoBean.getRepertory_id());
        adapter.refreshData(shipmentProducts);
    }

}
