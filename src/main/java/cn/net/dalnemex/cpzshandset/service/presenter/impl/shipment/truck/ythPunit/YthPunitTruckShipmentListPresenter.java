/*
 * Presenter for the truck shipment list screen. It loads stored driver records into a list adapter
 * and handles taps, long-presses and QR scans. A scanned numeric id opens the sub-list screen at
 * once if the driver table already has it. Otherwise the order is fetched from the server on a
 * pool thread, and the result comes back through mHandler, where it is stored locally and then
 * opened. The constructor calls start(), and onResume() reloads the list after deletions and after
 * handler messages 23 and 24.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythPunit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.bean.HandsetParameterBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.PhoneParameterUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.DriverInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.OnlineTruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythPunit.YthPunitReqOrderByIdRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.TruckInvoiceInputStyleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.TruckOnlineInvoiceListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20032ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20046ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.valsavik.prot.handset.bean.res.YthOrderBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class YthPunitTruckShipmentListPresenter extends OptionHisListStyleConstactImpl {

    /**
     * Backing list for the adapter, replaced on start and on every onResume. Click positions index
     * into it, so it must stay the same list the adapter was last given.
     */
    private List<DriverInfoBean> driverInfos = new ArrayList<>();

    private TruckOnlineInvoiceListAdapter adapter;

    private OperationDialog operationDialog;

    private final OptionHisListStyleConstact.View hisView;

    private Context context;

    private TipsDialog tipsDialog;

    private OnlineTruckInvoiceBll truckInvoiceBll;

    private ConfigBll configBll;

    private InvoiceBll invoiceBll;

    private DriverInfoBll driverInfoBll;

    private ShipmentProductBll shipProductBll;

    private ProgressDialog bProgressDialog = null;

    private ResponsibleUserInfoBean uInfoBean;

    /**
     * Handset mode used as the lookup key for the stored ConfigBean that holds the encrypted
     * device id.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE;

    private Gson gson;
    /**
     * 当前的操作类型
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_TRUCK_SHIPMENT_CONSTANT;

    /**
     * The intent must carry a ResponsibleUserInfoBean under "userInfo". start() runs here and
     * calls uInfoBean.getRepertory_id(), so a missing extra throws a NullPointerException during
     * construction.
     */
    public YthPunitTruckShipmentListPresenter(OptionHisListStyleConstact.View hisView, Context context, Intent intent) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        truckInvoiceBll = new OnlineTruckInvoiceBll(context);
        configBll = new ConfigBll(context);
        invoiceBll = new InvoiceBll(context);
        driverInfoBll = new DriverInfoBll(context);
        shipProductBll = new ShipmentProductBll(context);
        uInfoBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");
        start();
    }

    /**
     * The Handler is built with no looper argument, so it is tied to the constructing thread's
     * looper. YthPunitReqOrderByIdRunable gets it and posts results here. Code 48 carries a
     * Prot20046ResBean in obj, code 7 carries an error code in arg1, and codes 10 and 13 carry
     * scanned text in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败!", Toast.LENGTH_SHORT);
                    break;
                case 48:
                    if (!checkViewAvailable()) return;
                    LogUtil.e("echo", "请求订单信息成功：" + msg.obj.toString());
                    dismissProgress();
                    reqOrderInfoSuccess((Prot20046ResBean) msg.obj);
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("登录失败！\n错误码：" +msg.arg1+"\n原因："+ ThreadReqTools.getErrorMsg(msg.arg1), Toast.LENGTH_SHORT);
                    break;
                case 23:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    onResume();
                    break;
                case 24:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    onResume();
                    break;
                case 1:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("连接超时", Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13:
                    // Scan results go straight to scannerSuccess without the view check the other
                    // cases make.
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    if (!checkViewAvailable()) return;
                    hisView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * A result of 1 means the server reported an error, shown with its code and the ThreadReqTools
     * message. Any other result stores each non-null part: driver, order, then goods.
     */
    protected void reqOrderInfoSuccess(Prot20046ResBean prot20046ResBean) {
        if (!checkViewAvailable()) return;
        if (prot20046ResBean.getResult() == 1) {
            showReqOrderFailTipsDialog("请求时遇到错误信息，请确认扫描的二维码是否正确\n错误码："+prot20046ResBean.getErrcode()+"\n原因："+ ThreadReqTools.getErrorMsg(prot20046ResBean.getErrcode()));
        } else {
            if (prot20046ResBean.getDriver() != null) {
                driverInfoBll.insertLogisticsDriverInfo(prot20046ResBean.getDriver());
            }
            if (prot20046ResBean.getOrder() != null) {
                truckInvoiceBll.insertLogisticsOrderInfoBean(prot20046ResBean.getOrder());
            }
            if (prot20046ResBean.getHuowu() != null) {
                // The goods are linked to the driver's order id, which falls back to 0 when the
                // response has no driver. For example, a response with goods but no driver stores
                // the goods under order id 0 and opens no screen.
                long order_id = 0;
                if (prot20046ResBean.getDriver() != null) {
                    order_id = prot20046ResBean.getDriver().getOrder_id();
                }
                shipProductBll.insertLogisticsProductList(prot20046ResBean.getHuowu(), order_id);
            }
            // Navigation needs the driver, because its id becomes the "transId" extra.
            if (prot20046ResBean.getDriver() != null) {
                Intent intentRecom = new Intent(context, OptionSubListStyleActivity.class);
                intentRecom.putExtra("optionMode", option_type);
                intentRecom.putExtra("transId", prot20046ResBean.getDriver().getId());
                intentRecom.putExtra("userInfo", uInfoBean);
                context.startActivity(intentRecom);
            }
        }
    }

    /**
     * Uses the same tipsDialog instance as showWarnTipDialog, created once on first use. The
     * confirm callback does nothing, so the dialog only informs the user.
     */
    public void showReqOrderFailTipsDialog(String error) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView(null, error, 0, true, new TipsDialog.DSure() {
            @Override
            public void sureClick() {

            }
        });
    }

    /**
     * Flow: empty or non-numeric text gives a toast. An id the driver table already has opens the
     * sub-list offline. Anything else needs network and a configured device id before the server
     * request is sent.
     */
    @Override
    public void scannerSuccess(String readContent) {
        super.scannerSuccess(readContent);
        LogUtil.e("echo", "scannerContent:" + readContent);
        if (StringUtils.isEmpty(readContent)) {
            hisView.showMsgToast("未扫描到信息，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
            return;
        }
        String barCode = readContent.trim();
        if (!StringUtils.isNumber(barCode)) {
            hisView.showMsgToast("扫描到的数据格式不正确，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
        } else {
            long transId;
            // Long.parseLong still guards digit strings too large for a long, such as 20 nines,
            // and turns them into the same format toast.
            try {
                transId = Long.parseLong(barCode);
            } catch (NumberFormatException e) {
                hisView.showMsgToast("扫描到的数据格式不正确，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
                return;
            }
            // A true result opens the existing record without contacting the server.
            boolean exists = driverInfoBll.insertHasExist(transId);
            if(exists){
                Intent intentRecom = new Intent(context, OptionSubListStyleActivity.class);
                intentRecom.putExtra("optionMode", option_type);
                intentRecom.putExtra("transId", Long.parseLong(barCode));
                intentRecom.putExtra("userInfo", uInfoBean);
                context.startActivity(intentRecom);
            }else{
                // With no connection, the network-settings dialog is shown instead and the scan is
                // dropped.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                } else {
                    // A null result means no device id has been saved for this handset mode, so no
                    // request can be built.
                    ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                    if (configBean == null) {
                        hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    } else {
                        // The decrypted device id must parse as a decimal long; it is sent as the
                        // user id. The progress dialog is shown before submitting, and mHandler
                        // dismisses it on codes 1, 2, 7, 23, 24 and 48.
                        long user_id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                        showProgressDialog("提示", "正在请求订单信息，请稍后……");
                        ThreadPoolManager.getThreadPool().execute(new YthPunitReqOrderByIdRunable(mHandler, user_id,new Prot20032ReqBean(barCode)));
                    }
                }
            }

        }
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        hisView.setPageTitle(context.getResources().getString(R.string.home_truck_shipment_str));
        hisView.setMoreOptionVisibility(android.view.View.GONE);
        hisView.setBottomText("扫码");
        driverInfos = driverInfoBll.queryAllDriverInfoDESC();
        adapter = new TruckOnlineInvoiceListAdapter(driverInfos, truckInvoiceBll, driverInfoBll, uInfoBean.getRepertory_id());
        hisView.setAdapter(adapter);
    }

    @Override
    public boolean checkViewAvailable() {
        // Only null checks. hisView is final and context is set in the constructor, so this guards
        // against null arguments.
        return hisView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) return;
        if (driverInfos.size() > 0) {
            Intent intentRecom = new Intent(context, OptionSubListStyleActivity.class);
            intentRecom.putExtra("optionMode", option_type);
            intentRecom.putExtra("transId", driverInfos.get(position).getId());
            intentRecom.putExtra("userInfo", uInfoBean);
            context.startActivity(intentRecom);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) return;
        if (driverInfos.size() > 0) {
            DriverInfoBean driveinfobean = driverInfos.get(position);
            long labelCount = driverInfoBll.queryLabelCountByDriverId(driveinfobean.getId());
            if (labelCount <= 0) {
                showOptionDialog(position);
            }
        }

    }

    /**
     * The dialog is created once and reused. Search and modify are hidden, so only the delete
     * callback acts, and setDClick binds the pressed position again on each show.
     */
    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(android.view.View.GONE);
        operationDialog.setModifyViewVisiable(android.view.View.GONE);
        operationDialog.setDClick(position,new OperationDialog.DClick() {
            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                // The confirm step goes through a second dialog rather than deleting here.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除汽车发货数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void modifyClick() {
            }

            @Override
            public void searckClick() {
            }
        });
    }

    /**
     * On confirm, the record at the position is taken from driverInfos as it was when the dialog
     * opened. onResume then reloads the list so the adapter matches the database.
     */
    protected void showWarnTipDialog(String tips, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", tips, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                driverInfoBll.deleteDriverInfoById(driverInfos.get(position));
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
                onResume();
            }
        });
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        Intent intentRecom = new Intent(context, TruckInvoiceInputStyleConfigActivity.class);
        intentRecom.putExtra("isCreate", true);
        intentRecom.putExtra("userInfo", uInfoBean);
        context.startActivity(intentRecom);
    }

    /**
     * 取消等待提示框
     */
    public void dismissProgress() {
        // Any exception from DialogUtils during dismissal is swallowed, so a failed dismissal
        // never reaches the handler.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 显示等待提示框
     *
     * @param title   标题提示
     * @param message 详细提示
     */
    protected void showProgressDialog(String title, String message) {
        // The previous instance is passed in and the returned one stored, so dismissProgress
        // always acts on the latest dialog.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public void onResume() {
        if (!checkViewAvailable()) return;
        driverInfos = driverInfoBll.queryAllDriverInfoDESC();
        adapter.refreshData(driverInfos);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        hisView.readQRCode();
    }

    /**
     * Builds a request holding the device IMEI and the whole handset parameter bean serialized to
     * JSON.
     */
    private Prot20025ReqBean getProt20025Bean() {
        HandsetParameterBean parameterBean = PhoneParameterUtils.getHandsetParameter(context);
        Prot20025ReqBean invoiceTrueBean = new Prot20025ReqBean();
        invoiceTrueBean.setImei(parameterBean.getImei());
        invoiceTrueBean.setHandset_parameter(getGson().toJson(parameterBean));
        return invoiceTrueBean;
    }

    /**
     * Creates a single Gson the first time it is needed and reuses it afterward.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Returns a new empty list on every call.
     */
    private List<YthOrderBean> getVialidTruckInvoice() {
        List<YthOrderBean> invoiceHeads = new ArrayList<>();
        return invoiceHeads;
    }

}
