/*
 * Drives the truck-shipment scan screen for one waybill. The constructor loads the driver/waybill
 * record named by the intent's transId, and start() fills the header and the label list. Each
 * scanned label is validated and stored as an invoice row tied to that waybill. Scan results and
 * upload outcomes both arrive as messages on mHandler, which updates counts, the status line and
 * dialogs. The invoices list, adapter and driverInfoBean are shared state, reloaded from the
 * database after inserts, deletes and some failed uploads. Uploading hands mHandler to a
 * YthScannerSubmitInvoiceRunable run on the thread pool.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythScanner;

import android.annotation.SuppressLint;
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
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.bean.HandsetParameterBean;
import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.ShipmentOnlineOrderBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.valsavik.label.LabelHelper;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.PhoneParameterUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.DriverInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.OnlineTruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentUploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentSingleScannerConstact;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner.YthScannerSubmitInvoiceRunable;
import cn.net.dalnemex.cpzshandset.ui.adapter.TrayPresentAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20030ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 汽车发运扫码
 *
 */
@SuppressLint("ResourceAsColor")
public class YthScannerTruckShipmentScannerPresenter implements ShipmentSingleScannerConstact.Presenter {

    /**
     * Final and set only in the constructor; checkViewAvailable still tests it before each screen
     * update.
     */
    private final ShipmentSingleScannerConstact.View sView;
    private CityBll cityBll;
    private Context context;
    private DriverInfoBll driverInfoBll;
    /**
     * Looked up in initHeadView and may be null, in which case the header shows "无" and null is
     * passed on to the upload task.
     */
    private ShipmentOnlineOrderBean orderBean;
    /**
     * The waybill record every query and new invoice is keyed by (its id); reloaded after failed
     * uploads so the status line shows the stored state.
     */
    private DriverInfoBean driverInfoBean;
    private InvoiceBll invoiceBll;
    private OnlineTruckInvoiceBll truckBll;
    private ConfigBll configBll;
    private TrayPresentAdapter adapter;
    private ProgressDialog bProgressDialog = null;
    /**
     * Key used by moreOptionClick to find the stored device configuration.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE;  //手持机型号
    private int bagPerTray = 40;
    /**
     * Tonnes per bag, so the tonnage shown is bags × 0.04; e.g. 25 bags gives 1.00.
     */
    private float weightPerBag = 0.04f;   //每袋重量，40kg/袋
    /**
     * Pattern "0.00" always prints two decimals, e.g. 0.04 × 3 = 0.12 prints "0.12" and 0.04 × 50
     * prints "2.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
    /**
     * Same list instance the adapter shows; list positions in click handlers index into it, so it
     * must be reloaded whenever rows change.
     */
    private List<InvoiceBean> invoices = new ArrayList<>();
    /**
     * One dialog instance shared by the delete prompt and the upload result prompt, created on
     * first use.
     */
    private TipsDialog tipsDialog;
    private ResponsibleUserInfoBean uInfoBean;
    private Gson gson;
    private ShipmentUploadStatusBll uploadStatusBll;
    private TextView tv_scanner_text_identify6;

    /**
     * Order matters: init() must create the Bll objects before driverInfoBll is queried, and
     * start() dereferences driverInfoBean, so the transId must match a stored record. A missing
     * transId extra becomes 0.
     */
    public YthScannerTruckShipmentScannerPresenter(ShipmentSingleScannerConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        init();
        long transId = intent.getLongExtra("transId", 0L);
        uInfoBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");
        driverInfoBean = driverInfoBll.queryDriverInfoById(transId);
        start();
    }

    /**
     * Creates the database helpers that all later queries share; each is built on the same
     * context.
     */
    private void init() {
        invoiceBll = new InvoiceBll(context);
        truckBll = new OnlineTruckInvoiceBll(context);
        cityBll = new CityBll(context);
        configBll = new ConfigBll(context);
        driverInfoBll = new DriverInfoBll(context);
        uploadStatusBll = new ShipmentUploadStatusBll(context);

    }

    @Override
    public void start() {
        // Sets up the header first because setOrderStatusData needs tv_scanner_text_identify6 and
        // orderBean filled in.
        if (!checkViewAvailable()) return;

        initHeadView();
        sView.setPageTitle("汽车发运");
        sView.setMoreOptionBtnVisibility(View.VISIBLE);
        sView.setMoreOptionStr("上传");
        sView.setRealBagCountVisibility(View.VISIBLE);
        // The list is loaded before the adapter is built so the adapter starts with the saved
        // labels for this waybill.
        invoices = invoiceBll.queryOnlineTruckInvoicesBylId(driverInfoBean.getId());
        adapter = new TrayPresentAdapter(context, invoices, driverInfoBean.getId());
        sView.setAdapter(adapter);

        refreshBagCount();
        // Expected totals come from the waybill record, while refreshBagCount above shows the
        // scanned totals.
        sView.setRealPackageCount("预计总包数：" + driverInfoBean.getPack_num() + "袋");
        sView.setRealWeightCount("预计总吨数：" + driverInfoBean.getNum() + "吨");
        sView.setScannerPackageCountColor(R.color.tv_yth_real_count_text_color);
        sView.setScannerWeightCountColor(R.color.tv_yth_real_count_text_color);
    }

    private void initHeadView() {
        // Inflated without a parent and added as the list header, which shifts list click
        // positions by one.
        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        sView.addHeadView(headView);
        orderBean = truckBll.queryYthOrderById(driverInfoBean.getOrder_id());
        TextView tv_scanner_text_identify1 = headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify1.setText("订  单  号：" + (orderBean == null ? "无" : orderBean.getOrderId()));
        TextView tv_scanner_text_identify2 = headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify2.setText("车  牌  号：" + driverInfoBean.getCar_no());
        TextView tv_scanner_text_identify3 = headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify3.setText("司机名称：" + driverInfoBean.getDriver_name());
        String productName = orderBean != null ? orderBean.getProductName() : "无";
        TextView tv_scanner_text_identify4 = headView.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify4.setText("产品名称：" + productName);

        // Kept in a field because the status text is rewritten later by the upload result
        // handlers.
        tv_scanner_text_identify6 = headView.findViewById(R.id.tv_scanner_text_identify6);

        tv_scanner_text_identify6.setVisibility(View.VISIBLE);

        setOrderStatusData();

    }

    private void setOrderStatusData() {
        // A native_status of 0 shows "not submitted"; any other value is shown as a failed submit
        // with the stored error code and its looked-up message.
        if (driverInfoBean.getNative_status() == 0) {
            tv_scanner_text_identify6.setText("状态：未提交");
        } else {
            tv_scanner_text_identify6.setText("状态：提交失败" + "  错误码：" + driverInfoBean.getError_code() + "\n原因：" + ThreadReqTools.getErrorMsg(driverInfoBean.getError_code()));
        }
    }

    @Override
    public void backClick() {
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: empty text, anything
     * other than exactly 16 digits, a label already in the store, then the 2000-per-waybill cap.
     * Only then is a row inserted and the list and counts reloaded.
     */
    public void scannerSuccess(String labelText) {
        if (!checkViewAvailable()) return;
        String successResult = LabelHelper.getLabelSplits(labelText);
        // Vibrates on every scan, including ones that are rejected below.
        sView.vibrate(100);
        if (StringUtils.isEmpty(successResult)) {
            sView.showMsgToast("扫描结果为空", Toast.LENGTH_SHORT);
            return;
        }

        // A 15-digit number or a 16-character string with a letter are both rejected here.
        if (!StringUtils.isNumber(successResult) || successResult.length() != 16) {
            sView.showMsgToast("扫描标签不合法", Toast.LENGTH_SHORT);
            return;
        }

        if (invoiceBll.hasExistLabel(successResult)) {
            sView.showMsgToast("标签库中已存在该标签", Toast.LENGTH_SHORT);
            return;
        }

        //同一运单标签数上限为2000
        int totalPackage = invoiceBll.queryOnlineTruckLabelCountByLId(driverInfoBean.getId());
        // Checked before insert with >=, so at most 2000 labels can be stored; the 2001st scan is
        // refused.
        if (totalPackage >= 2000) {
            sView.showMsgToast("同一个运单中标签数不能超过两千，请创建新订单扫码^_^", Toast.LENGTH_SHORT);
            return;
        }

        InvoiceBean invoice = createInvoice(successResult, "");
        invoiceBll.insertInvoice(invoice);
        refreshAdapter();
        refreshBagCount();
    }

    @Override
    public void onItemClickLinstener(int position) {
        // 有头部的listView下标需要减1
        if (!checkViewAvailable()) return;
        // Position 0 is the header view and is ignored; e.g. a tap at position 3 asks to delete
        // invoices[2].
        if (position > 0) {
            position--;

            showTipsDialog("确定删除标签：\n" + invoices.get(position).getLabelid(), position, false);
        }

    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    /**
     * Upload is refused unless a device config exists and at least one label is stored. The
     * progress dialog is then shown, and it is closed by whichever result message the task sends
     * to mHandler.
     */
    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        ConfigBean config = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (config == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        int quantity = invoiceBll.queryOnlineTruckLabelCountByLId(driverInfoBean.getId());   //当前订单已扫码数量
        if (quantity <= 0) {
            sView.showMsgToast("当前订单还未扫描任何数据，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在上传发货信息，请稍后……");

        //解密得到设备id
        long deviceID = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
        // An empty account is sent when no user info came with the intent.
        String account = uInfoBean != null ? uInfoBean.getAccount() : "";
        ThreadPoolManager.getThreadPool().execute(new YthScannerSubmitInvoiceRunable(mHandler, account, deviceID, driverInfoBean, driverInfoBll, invoiceBll, getProt20025Bean(), orderBean, uploadStatusBll));
    }

    /**
     * Uses the dialog's acknowledge callback; only a successful upload closes the page, so after a
     * failure the user stays to retry or edit labels.
     */
    public void showSubmitOrderSuccessTipsDialog(String tipsContent, final boolean isSuccess) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView(null, tipsContent, 0, true, new TipsDialog.IKnow() {
            @Override
            public void iKnow() {
                if (!checkViewAvailable()) return;
                LogUtil.e("echo", "上传成功：" + isSuccess);
//                如果成功关闭页面，否则不关闭
                if (isSuccess) sView.finishPage();
            }
        });
    }

    /**
     * Confirming deletes the row at the given list position (already corrected for the header),
     * then reloads the list and counts from the database.
     */
    public void showTipsDialog(final String tipsContent, final int position,
                               boolean flag) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView(null, tipsContent, position, flag, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                LogUtil.d("echo", "点击了删除界面的确认按钮：" + tipsContent + "   " + "position:" + position);
                if (!checkViewAvailable()) return;
                // Reads from the current invoices list, which must still match what the adapter
                // showed when the item was tapped.
                invoiceBll.deleteInvoiceById(invoices.get(position));
                invoices = invoiceBll.queryOnlineTruckInvoicesBylId(driverInfoBean.getId());
                refreshAdapter();
                refreshBagCount();
            }
        });
    }

    /**
     * Counts stored rows via a database query rather than invoices.size(), then derives tonnes
     * from it, e.g. 120 bags → "4.80".
     */
    private void refreshBagCount() {
        if (!checkViewAvailable()) return;
        int package_count = invoiceBll.queryOnlineTruckLabelCountByLId(driverInfoBean.getId());

        String weight = decimalFormat.format(package_count * weightPerBag);
        if (!checkViewAvailable()) return;
        sView.setPackageCount("当前扫码包数：" + package_count + "袋");
        sView.setWeightCount("当前扫码吨数：" + weight + "吨");
    }

    private void refreshAdapter() {
        // Reloaded before the view check so the field stays current even when the view is
        // unavailable.
        invoices = invoiceBll.queryOnlineTruckInvoicesBylId(driverInfoBean.getId());
        if (!checkViewAvailable()) return;
        if (adapter != null) {
            adapter.refreshData(invoices);
        }
    }

    /**
     * An empty pkgId leaves the package id unset; scannerSuccess always passes "". Transmode and
     * element type are fixed values for every row created here.
     */
    private InvoiceBean createInvoice(String labelId, String pkgId) {
        InvoiceBean newInvoice = new InvoiceBean();
        if (!StringUtils.isEmpty(pkgId))
            newInvoice.setPackage_id(pkgId);
        newInvoice.setLabelid(labelId);
        newInvoice.setTransOnlineId(driverInfoBean.getId());
        newInvoice.setTransmode(3);
        newInvoice.setElemtype(2);
        return newInvoice;
    }

    /**
     * Most entry points and handler cases return early when this is false.
     */
    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this presenter. Field initializers run before the constructor body, so it exists before
     * start() or any upload.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:    //连接超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("连接超时", Toast.LENGTH_SHORT);
                    break;
                case 2:  //http请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast("请求失败!", Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13:  //扫码结果
                    // Both codes carry the raw label text in msg.obj and go through the same
                    // validation.
                    scannerSuccess(msg.obj.toString());
                    break;
                case 7:        //登录失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.showMsgToast(("登录失败！\n错误码：" + msg.arg1 + "\n原因：" + ThreadReqTools.getErrorMsg(msg.arg1)), Toast.LENGTH_SHORT);
                    break;

                // Upload succeeded; arg1 carries the uploaded bag count, shown with its tonnage,
                // e.g. 40 bags → "1.60".
                case 23:
                    if (!checkViewAvailable()) return;

                    dismissProgress();
                    int quantity = msg.arg1;
                    String msgStr = "上传订单成功\n本次上传总包数：" + quantity + "袋\n本次上传总吨数：" + decimalFormat.format(quantity * weightPerBag) + "吨";
                    showSubmitOrderSuccessTipsDialog(msgStr, true);
                    break;
                // Upload failed; the waybill is re-read so the header status line shows what is
                // now stored, and msg.obj carries the error code.
                case 24:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    driverInfoBean = driverInfoBll.queryDriverInfoById(driverInfoBean.getId());
                    setOrderStatusData();
                    ProtStatusResBean protStatusResBean = (ProtStatusResBean) msg.obj;

                    String errorTips = "上传订单失败\n错误码：" + protStatusResBean.getErrcode() + "\n原    因：" + ThreadReqTools.getErrorMsg(protStatusResBean.getErrcode());
                    showSubmitOrderSuccessTipsDialog(errorTips, false);
                    break;
                // The list is reloaded here as well as the waybill, since stored labels may differ
                // after this result; msg.obj carries the duplicate count.
                case 51:  //重复标签
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    driverInfoBean = driverInfoBll.queryDriverInfoById(driverInfoBean.getId());
                    invoices = invoiceBll.queryOnlineTruckInvoicesBylId(driverInfoBean.getId());
                    // Uses adapter directly, so start() must have run before this message arrives.
                    adapter.refreshData(invoices);
                    setOrderStatusData();
                    Prot20030ResBean duplicateRes = (Prot20030ResBean) msg.obj;
                    String duplicateTips = "上传订单失败\n错误码：" + duplicateRes.getErrcode() + "\n原    因：" + ThreadReqTools.getErrorMsg(duplicateRes.getErrcode()) + "\n重复数： " + duplicateRes.getCount() + " 个";
                    showSubmitOrderSuccessTipsDialog(duplicateTips, false);
                    break;
                // msg.obj carries how many labels exceeded the limit; the label list is not
                // reloaded in this case.
                case 52:  //标签超过限制
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    driverInfoBean = driverInfoBll.queryDriverInfoById(driverInfoBean.getId());
                    setOrderStatusData();
                    Prot20030ResBean protStatusRes = (Prot20030ResBean) msg.obj;
                    String tips = "上传订单失败\n错误码：" + protStatusRes.getErrcode() + "\n原    因：" + ThreadReqTools.getErrorMsg(protStatusRes.getErrcode()) + "\n超过数： " + protStatusRes.getCount() + " 个";
                    showSubmitOrderSuccessTipsDialog(tips, false);
                    break;

                case 12:           //取消扫描
                    if (!checkViewAvailable()) return;

                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;

            }
        }
    };

    /**
     * 显示进度条
     *
     * @param title
     * @param message
     */
    protected void showProgressDialog(String title, String message) {
        // The returned dialog is kept so dismissProgress can close it later.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    /**
     * 取消进度条
     */
    public void dismissProgress() {
        // Any exception while dismissing is ignored so the handler goes on to show its toast or
        // dialog.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Sends the device IMEI plus the whole handset parameter bean serialised as JSON.
     */
    private Prot20025ReqBean getProt20025Bean() {
        HandsetParameterBean handsetParameterBean = PhoneParameterUtils.getHandsetParameter(context);
        Prot20025ReqBean req = new Prot20025ReqBean();
        req.setImei(handsetParameterBean.getImei());
        req.setHandset_parameter(getGson().toJson(handsetParameterBean));

        return req;
    }

    /**
     * Created on first use and reused for later requests.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
