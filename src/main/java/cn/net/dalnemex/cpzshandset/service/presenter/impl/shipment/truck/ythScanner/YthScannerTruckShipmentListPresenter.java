/*
 * Presents the locally stored truck-shipment driver records as a list and turns a scanned numeric
 * transport id into a shipment scanning screen. A scan goes through scannerSuccess: if the id is
 * already stored, ShipmentSingleScannerActivity opens at once. Otherwise the device id is read
 * from the stored config, a progress dialog is shown and a request runnable runs on the thread
 * pool. The runnable reports back through mHandler, which closes the dialog and either shows an
 * error or passes the response to reqOrderInfoSuccess to save and open it. driverInfos is shared
 * by the list adapter and the click and delete handlers, and it is reloaded from the database by
 * start and onResume.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythScanner;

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
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.PhoneParameterUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.DriverInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.OnlineTruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner.YthScannerReqOrderByIdRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentSingleScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.TruckInvoiceInputStyleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.TruckOnlineInvoiceListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20032ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20032ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.valsavik.prot.handset.bean.res.YthOrderBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class YthScannerTruckShipmentListPresenter extends OptionHisListStyleConstactImpl {
    /**
     * Created in start, which the constructor calls, so onResume and the handler's refresh cases
     * can rely on it being non-null.
     */
    private TruckOnlineInvoiceListAdapter adapter;
    private Context context;
    private final OptionHisListStyleConstact.View hisView;

    private OperationDialog operationDialog;
    private Gson gson;
    private TipsDialog tipsDialog;

    private OnlineTruckInvoiceBll truckInvoiceBll;
    private ConfigBll configBll;
    private InvoiceBll invoiceBll;
    private DriverInfoBll driverInfoBll;
    /**
     * Starts empty and is replaced by the DESC query in start and onResume; click handlers index
     * into whichever list was loaded last.
     */
    private List<DriverInfoBean> driverInfos = new ArrayList<>();

    private ResponsibleUserInfoBean uInfoBean;

    private ProgressDialog bProgressDialog = null;

    public YthScannerTruckShipmentListPresenter(OptionHisListStyleConstact.View hisView, Context context, Intent intent) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;

        this.truckInvoiceBll = new OnlineTruckInvoiceBll(context);
        this.configBll = new ConfigBll(context);
        this.invoiceBll = new InvoiceBll(context);
        this.driverInfoBll = new DriverInfoBll(context);

        // The user info passed in under "userInfo" is forwarded unchanged to every activity this
        // presenter launches.
        this.uInfoBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");

        this.start();
    }



    /**
     * 当前手持机型号，用于查询设备配置
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE;

    /**
     * Intentionally a no-op: this screen takes no results back from the activities it starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void backBtnClick() {
    }

    /**
     * Opens the input-style config screen in create mode, carrying the current user info.
     */
    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable())
            return;
        Intent intent = new Intent(context, TruckInvoiceInputStyleConfigActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("userInfo", uInfoBean);
        context.startActivity(intent);
    }

    @Override
    public boolean checkViewAvailable() {
        // Only null checks; both fields are set in the constructor, so this guards each entry
        // point against an unset view or context.
        return hisView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        hisView.setPageTitle(context.getResources().getString(R.string.home_truck_shipment_str));
        // The more-option entry is hidden, so moreOptionClick is not reachable from this screen's
        // toolbar.
        hisView.setMoreOptionVisibility(android.view.View.GONE);
        // The bottom button is relabelled to scan, and its click arrives as uploadAllHisList.
        hisView.setBottomText("扫码");
        driverInfos = driverInfoBll.queryAllDriverInfoDESC();
        this.adapter = new TruckOnlineInvoiceListAdapter(driverInfos, truckInvoiceBll, null, 0L);
        hisView.setAdapter(adapter);
    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable())
            return;

        // Only checks that the list is non-empty; the position is taken to come from the adapter
        // over this same list.
        if (driverInfos.size() > 0){
            Intent intent = new Intent(context,ShipmentSingleScannerActivity.class);
            // The record id is passed as "transId", the same key the scan path uses, so both
            // routes open the scanner screen the same way.
            intent.putExtra("transId", driverInfos.get(position).getId());
            intent.putExtra("userInfo", uInfoBean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable())
            return;
    }

    /**
     * The dialog is created once and reused; the tapped position is captured by the callbacks
     * below.
     */
    private void showOptionDialog(final int position) {
        if (operationDialog == null)
            operationDialog = new OperationDialog(context);
        operationDialog.show();
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void delClick() {
                if (!checkViewAvailable())
                    return;

                showWarnTipDialog("本条数据还未上传\n\n是否确定删除汽车发货数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);

            }

            @Override
            public void modifyClick() {
                if (!checkViewAvailable())
                    return;
                Intent intent = new Intent(context, TruckInvoiceInputStyleConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("userInfo", uInfoBean);
                // Opens the config screen in edit mode for the record at the captured position,
                // identified by "currentHisId".
                intent.putExtra("currentHisId", driverInfos.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void searckClick() {

            }
        });

    }


    /**
     * Shares the single tipsDialog instance with showReqOrderFailTipsDialog, so whichever runs
     * last sets its content.
     */
    protected void showWarnTipDialog(String msg, final int position) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // 1. 删除本条订单表单
                truckInvoiceBll.deleteOrderBeanById(driverInfos.get(position).getId());
                // 2. 刷新列表
                onResume();
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable())
            return;

        // Instead of uploading, this asks the view to read a QR code.
        hisView.readQRCode();

    }


    /**
     * 扫码成功，执行入口逻辑
     */
    @Override
    public void scannerSuccess(String scannerContent) {
        // Base-class handling runs first, before this screen's own validation.
        super.scannerSuccess(scannerContent);
        LogUtil.e("echo", "scannerContent:" + scannerContent);

        if (StringUtils.isEmpty(scannerContent)) {
            hisView.showMsgToast("未扫描到信息，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
            return;
        }

        // Trimming before the digit check lets surrounding whitespace from the scanner pass.
        scannerContent = scannerContent.trim();
        // 1. 进行扫描到的数据类型判断(只能是数字)
        if (!StringUtils.isNumber(scannerContent)) {
            hisView.showMsgToast("扫描到的数据格式不正确，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
            return;
        }

        long transId;
        // The digit check does not bound the length, so a value such as 20 nines, which is above
        // Long.MAX_VALUE, fails here and gets the same format toast.
        try {
            transId = Long.parseLong(scannerContent);
        } catch (NumberFormatException e) {
            hisView.showMsgToast("扫描到的数据格式不正确，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
            return;
        }

        // 2. 从数据库中查找是否存在当前的订单信息，存在则直接跳转到单据界面
        boolean isHasExist = driverInfoBll.insertHasExist(transId);
        // If a driver record with this id is already stored, the network is skipped entirely and
        // the scanner screen opens with the parsed id.
        if (isHasExist){
            Intent intent = new Intent(context, ShipmentSingleScannerActivity.class);
            intent.putExtra("transId",Long.parseLong(scannerContent));
            intent.putExtra("userInfo", uInfoBean);
            context.startActivity(intent);
            return;
        }

        // 3. 不存在,进行网络获取订单信息

        if(!NetWorkUtils.isNetworkConnected(context)){
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // Configuration is looked up by this handset mode; null means no device id has been saved
        // yet, so no request can be made.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        // The stored device id goes through readScanDecrypt and must come out as a decimal long
        // for the request.
        long device_id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));

        // The progress dialog is shown before the request is queued, and every handler branch that
        // follows the request dismisses it.
        showProgressDialog("提示", "正在请求订单信息，请稍后……");
        // The request carries the trimmed scanned text, not the parsed long.
        Prot20032ReqBean orderReqBean = new Prot20032ReqBean(scannerContent);
        // Passing mHandler makes the runnable's outcome come back on the handler's thread as one
        // of the message codes below.
        ThreadPoolManager.getThreadPool().execute(new YthScannerReqOrderByIdRunable(mHandler, device_id, orderReqBean));

    }

    /**
     * 请求订单信息成功，跳转扫描界面
     */
    protected void reqOrderInfoSuccess(Prot20032ResBean orderBean) {
        // A result of 1 counts as failure; the error code is turned into readable text by
        // ThreadReqTools and shown in a dialog.
        if (!checkViewAvailable())
            return;
        // 0. 检测是否请求成功
        if (orderBean.getResult() == 1) {
            showReqOrderFailTipsDialog("请求时遇到错误信息，请确认扫描的二维码是否正确\n错误码：" + orderBean.getErrcode() + "\n原因：" + ThreadReqTools.getErrorMsg(orderBean.getErrcode()));
            return;
        }

        // 1. 将请求到的订单信息存储到本地
        if (orderBean.getDriver() != null)
            driverInfoBll.insertDriverInfo(orderBean.getDriver());

        if( orderBean.getOrder() != null)
            truckInvoiceBll.insertOnlineInvoice(orderBean.getOrder());

        // Driver and order are saved independently before this check, so an order can be stored
        // even when no driver came back and the user sees the not-found toast.
        if (orderBean.getDriver() == null) {
            hisView.showMsgToast("未获取到订单信息，请确认扫描的二维码是否正确", Toast.LENGTH_SHORT);
            return;
        }

        // 2. 跳转到当前单号的扫码界面
        Intent intent = new Intent(context, ShipmentSingleScannerActivity.class);
        // The scanner screen is keyed by the returned driver id, so it matches the record just
        // inserted.
        intent.putExtra("transId",orderBean.getDriver().getId());
        intent.putExtra("userInfo", uInfoBean);
        context.startActivity(intent);
    }


    /**
     * The confirm callback is empty, so the dialog only informs and takes no action.
     */
    public void showReqOrderFailTipsDialog(String msg) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setTipsView(null, msg, 0, true, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
            }

        });
    }



    @Override
    public void onResume() {
        if (!checkViewAvailable())
            return;

        // Reloads from the database and hands the new list to the adapter, which keeps list
        // positions in step with the data after a delete or a new insert.
        driverInfos = driverInfoBll.queryAllDriverInfoDESC();
        adapter.refreshData(driverInfos);
    }


    /**
     * Any exception thrown while dismissing is swallowed, so a dialog that can no longer be closed
     * does not crash the handler.
     */
    public void dismissProgress(){
        if (bProgressDialog !=null){
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch (Exception ignored){

            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The returned dialog replaces the field so dismissProgress can later close the one on
        // screen.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    /**
     * Builds a request bean from the phone's parameters: the IMEI on its own plus the whole
     * parameter bean serialized to JSON.
     */
    private Prot20025ReqBean getProt20025Bean() {
        HandsetParameterBean handsetParameter = PhoneParameterUtils.getHandsetParameter(context);
        Prot20025ReqBean bean = new Prot20025ReqBean();
        bean.setImei(handsetParameter.getImei());
        bean.setHandset_parameter(getGson().toJson(handsetParameter));
        return bean;
    }

    /**
     * Created lazily and then reused for every later call.
     */
    private Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    private List<YthOrderBean> getVialidTruckInvoice() {
        return new ArrayList<>();
    }

    /**
     * Built with the no-argument Handler constructor, so it dispatches on the Looper of the thread
     * that creates the presenter.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // The failure, timeout and server-error branches each check the view, close the
            // progress dialog and then show a toast.
            switch (msg.what) {
                case 2: // 请求失败
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败!", Toast.LENGTH_SHORT);
                    break;
                case 1: // 连接超时
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    hisView.showMsgToast("连接超时", Toast.LENGTH_SHORT);
                    break;
                case 48: // 请求订单信息成功
                    if (!checkViewAvailable())
                        return;
                    LogUtil.e("echo", "请求订单信息成功：" + msg.obj.toString());
                    dismissProgress();
                    reqOrderInfoSuccess((Prot20032ResBean) msg.obj);
                    break;
                // Codes 23 and 24 carry no payload here; both just close the progress dialog and
                // reload the list.
                case 23:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    onResume();
                    break;
                case 24:
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    onResume();
                    break;
                case 7: // 服务端返回错误码
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    // The server error code arrives in arg1 rather than obj and is turned into
                    // text the same way as in reqOrderInfoSuccess.
                    hisView.showMsgToast("登录失败！\n错误码：" + msg.arg1 + "\n原因："+ThreadReqTools.getErrorMsg(msg.arg1), Toast.LENGTH_SHORT);
                    break;
                // Codes 10 and 13 share one path: the message object's text is fed into the same
                // validation as a direct scan, so obj must not be null.
                case 10:
                case 13: // 扫码结果
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12: // 取消扫描
                    if (checkViewAvailable())
                        hisView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

}
