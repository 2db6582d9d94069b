/*
 * Drives the truck-shipment scanning screen for one shipment product. The constructor loads the
 * product, its driver and its scanned labels from local storage, and start fills the header, the
 * list and the totals on the View. Scanned codes arrive as handler messages and pass format,
 * duplicate and quantity checks in scannerSuccess before being stored as invoice rows. After each
 * change the list and the bag and tonnage totals are reread from storage. Upload hands the data to
 * a background runnable, which reports back through mHandler with message codes that close the
 * progress dialog, refresh the stored status and show a result dialog.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythPunit;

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
import cn.net.dalnemex.cpzshandset.bean.ShipmentProductBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.valsavik.label.LabelHelper;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.PhoneParameterUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.DriverInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.OnlineTruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentUploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentSingleScannerConstact;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythPunit.YthPunitSubmitInvoiceRunable;
import cn.net.dalnemex.cpzshandset.ui.adapter.TrayPresentAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20030ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 汽车发货presenter
 *
 */
@SuppressLint("ResourceAsColor")
public class YthPunitTruckShipmentScannerPresenter implements ShipmentSingleScannerConstact.Presenter {
    //上下文
    private Context context;
    //View
    private final ShipmentSingleScannerConstact.View sView;
    //提交订单风火轮
    private ProgressDialog bProgressDialog = null;
    //当前手持机版本
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE;
    //默认每托装添
    private int bagPerTray = 40;
    //默认每袋重量
    private float weightPerBag = 0.04f;
    //保留两位小数点
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    //适配器数据源
    private List<InvoiceBean> invoices = new ArrayList<InvoiceBean>();
    //托装适配器
    private TrayPresentAdapter adapter;
    //发货产品bean
    private ShipmentProductBean pBean;
    //司机信息bean
    private DriverInfoBean driverInfoBean;
    //订单
    private ShipmentOnlineOrderBean orderBean;
    //操作人员信息
    private ResponsibleUserInfoBean uInfoBean;
    //运单bll
    private OnlineTruckInvoiceBll truckBll;
    //城市bll
    private CityBll cityBll;
    //配置bll
    private ConfigBll configBll;
    //司机信息bll
    private DriverInfoBll driverInfoBll;
    //运输产品bll
    private ShipmentProductBll shipmentProductBll;
    //标签信息bll
    private InvoiceBll invoiceBll;
    //发货上传状态bll
    private ShipmentUploadStatusBll uploadStatusBll;
    //gson
    private Gson gson;
    /**
     * Kept as a field because the status line is rewritten after failed uploads, long after
     * initHeadView has run.
     */
    private TextView tv_scanner_text_identify6;
    //提示dialog
    private TipsDialog tipsDialog;


    /**
     * Order matters: the BLLs must exist before any query, pBean must be loaded before the weight
     * is parsed and the driver is looked up, and both must be set before start, which reads them.
     */
    public YthPunitTruckShipmentScannerPresenter(ShipmentSingleScannerConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        init();
        // A missing "transId" extra yields 0, which is then used as the product id to query.
        long dataId = intent.getLongExtra("transId", 0L);
        uInfoBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");
        pBean = shipmentProductBll.queryShipmentProductBeanById(dataId);
        // Must precede start, since start's refreshBagCount multiplies by weightPerBag.
        countWeightPerBag();
        driverInfoBean = driverInfoBll.queryDriverInfoById(pBean.getDriver_id());
        start();
    }

    //获取每袋重量
    private void countWeightPerBag() {
        // Takes the text between the first full-width "（" and the first "KG" as a kilogram weight,
        // e.g. "复合肥（50KG）" gives "50", so 50 / 1000 = 0.05 tons per bag.
        String huoWuName = pBean.getHuowu_name();
        int startIndex = huoWuName.indexOf("（");
        int endIndex = huoWuName.indexOf("KG");
        // Requires "（" to appear after index 0 and before "KG"; otherwise the 0.04 default is
        // kept.
        if (endIndex > startIndex && startIndex > 0 && endIndex > 0) {
            String weighString = huoWuName.substring(startIndex + 1, endIndex);
            Float weight = Float.valueOf(weighString) / 1000; //KG转换为吨数
            weightPerBag = weight;
        }
    }

    private void init() {
        invoiceBll = new InvoiceBll(context);
        truckBll = new OnlineTruckInvoiceBll(context);
        cityBll = new CityBll(context);
        configBll = new ConfigBll(context);
        driverInfoBll = new DriverInfoBll(context);
        shipmentProductBll = new ShipmentProductBll(context);
        uploadStatusBll=new ShipmentUploadStatusBll(context);
    }

    @Override
    public void start() {
        //判断View是否可用
        if (!checkViewAvailable()) {
            return;
        }
        initHeadView();
        sView.setPageTitle("汽车发运");
        sView.setMoreOptionBtnVisibility(View.VISIBLE);
        sView.setMoreOptionStr("上传");
        sView.setRealBagCountVisibility(View.VISIBLE);
        // Labels are filtered by both driver id and shipment product id; refreshAdapter and the
        // delete path use the same query.
        invoices = invoiceBll.queryInvoiceListByShipmentProductId(pBean.getDriver_id(), pBean.getId());
        adapter = new TrayPresentAdapter(context, invoices, pBean.getId(),pBean.getDriver_id());
        sView.setAdapter(adapter);
        refreshBagCount();
        // The expected bag and ton figures come straight from the product record, while
        // refreshBagCount shows the scanned counterparts.
        sView.setRealPackageCount("预计总包数：" + pBean.getItem_num() + "袋");
        sView.setRealWeightCount("预计总吨数：" + pBean.getWeight() + "吨");
        sView.setScannerPackageCountColor(R.color.tv_yth_real_count_text_color);
        sView.setScannerWeightCountColor(R.color.tv_yth_real_count_text_color);
    }

    //初始化头部布局
    private void initHeadView(){
        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        sView.addHeadView(headView);
        // orderBean may be null, which shows "无" here; it is also passed as is to the upload
        // runnable.
        orderBean = truckBll.queryYthOrderById(pBean.getOrder_id());
        TextView tv_scanner_text_identify1 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify1);
        tv_scanner_text_identify1.setText("订  单  号：" + (orderBean == null ? "无" : orderBean.getOrderId()));
        TextView tv_scanner_text_identify2 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify2);
        tv_scanner_text_identify2.setText("车  牌  号：" + driverInfoBean.getCar_no());
        TextView tv_scanner_text_identify3 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify3);
        tv_scanner_text_identify3.setText("司机名称：" + driverInfoBean.getDriver_name());
        TextView tv_scanner_text_identify4 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify4);
        tv_scanner_text_identify4.setText("产品名称：" + pBean.getHuowu_name());
        tv_scanner_text_identify6 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify6);
        tv_scanner_text_identify6.setVisibility(View.VISIBLE);
        // Fills the status line from pBean immediately, so the header reflects the status stored
        // before this screen opened.
        setOrderStatusData();
    }
    //设置显示状态数据
    private void setOrderStatusData(){
        // native_status 0 means not submitted and 2 means shipped; any other value is shown as a
        // submit failure with the stored error code and its message from ThreadReqTools.
        if(pBean.getNative_status()==0) {
            tv_scanner_text_identify6.setText("状态：未提交");
        }else if(pBean.getNative_status()==2){
            tv_scanner_text_identify6.setText("状态：已发货");
        }else{
            tv_scanner_text_identify6.setText("状态：提交失败  错误码："+pBean.getError_code()+"\n"+"原因："+ThreadReqTools.getErrorMsg(pBean.getError_code()));
        }
    }
    /**
     * 扫描成功
     *
     * @param result
     */
    public void scannerSuccess(String result) {
        //判断View是否可用
        if (!checkViewAvailable()) {
            return;
        }
        // LabelHelper extracts the label part of the raw scan; the vibration happens even when the
        // result is later rejected.
        String scannerString = LabelHelper.getLabelSplits(result);  //截取标签
        sView.vibrate(100);
        if (StringUtils.isEmpty(scannerString)) {
            sView.showMsgToast("扫描结果为空", Toast.LENGTH_SHORT);
            return;
        }
        // Only 16-digit numeric labels are accepted; anything else falls to the "illegal label"
        // toast.
        if (StringUtils.isNumber(scannerString) && scannerString.length() == 16) {
           // Rejects a label that InvoiceBll already holds, before any count checks.
           if(invoiceBll.hasExistLabel(scannerString)){
               sView.showMsgToast("标签库中已存在该标签", Toast.LENGTH_SHORT);
               return;
           }
            // The 4 is the same value createInvoice writes into new labels, so the count matches
            // what this screen inserts.
            int currentLabelCount = invoiceBll.queryLabelCountByShipmentProductId(pBean.getDriver_id(),pBean.getId(), 4);
            // item_num is parsed as a double and truncated, e.g. "120.0" becomes 120; when empty
            // the limit is 0, so every scan is rejected by the next check.
            int shipmentCount = StringUtils.isEmpty(pBean.getItem_num()) ? 0 : (int) Double.parseDouble(pBean.getItem_num());
            // Stops once stored labels reach the expected bag count, e.g. limit 120 with 120
            // stored rejects the 121st scan.
            if (shipmentCount <= currentLabelCount) {
                sView.showMsgToast("当前扫码已经达到货物设置的最大量，不能再进行扫码操作", Toast.LENGTH_SHORT);
                return;
            }
            // A second hard cap of 2000 labels per waybill, applied after the expected-count
            // check.
            if (currentLabelCount >= 2000) {
                sView.showMsgToast("同一个运单中标签数不能超过两千，请创建新订单扫码^_^", Toast.LENGTH_SHORT);
                return;
            }
            // Inserts first, then rereads both the list and the count from storage, so the display
            // follows what was actually saved.
            invoiceBll.insertInvoice(createInvoice(scannerString, ""));
            refreshAdapter();
            refreshBagCount();
        } else {
            sView.showMsgToast("扫描标签不合法", Toast.LENGTH_SHORT);
        }
    }


    /**
     * Reuses one TipsDialog instance; only when isSuccess is true does acknowledging the dialog
     * close the page, so after a failed upload the user stays to fix or retry.
     */
    public void showSubmitOrderSuccessTipsDialog(String result, final boolean isSuccess) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView(null, result, 0, true, new TipsDialog.IKnow() {
            @Override
            public void iKnow() {
                //判断View是否可用
                if (!checkViewAvailable()) {
                    return;
                }
                LogUtil.e("echo", "上传成功：" + isSuccess);
                if (isSuccess) {
                    sView.finishPage();
                }
            }
        });
    }

    /**
     * 更新款数统计数据
     */
    private void refreshBagCount() {
        //判断View是否可用
        if (!checkViewAvailable()) {
            return;
        }
        // The count comes from storage, not from the invoices list, so it stays correct even if
        // the adapter list is stale.
        int currentLabelCount = invoiceBll.queryLabelCountByShipmentProductId(pBean.getDriver_id(),pBean.getId(), 4);
        // Estimated tonnage is bag count × weightPerBag, e.g. 25 × 0.05 = 1.25.
        String weightCount = decimalFormat.format(currentLabelCount * weightPerBag);
        //判断View是否可用
        if (!checkViewAvailable()) {
            return;
        }
        sView.setPackageCount("当前扫码包数：" + currentLabelCount + "袋");
        sView.setWeightCount("预计扫码吨数：" + weightCount + "吨");
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // The list is reloaded before the view check, so invoices is kept current even when
        // nothing is shown.
        invoices = invoiceBll.queryInvoiceListByShipmentProductId(pBean.getDriver_id(), pBean.getId());
        //判断View是否可用
        if (!checkViewAvailable()) {
            return;
        }
        if (adapter != null) {
            adapter.refreshData(invoices);
        }
    }

    /**
     * 创建标签bean
     */
    private InvoiceBean createInvoice(String labelid, String packageId) {
        // Every new label is tied to the current product and driver and tagged with transmode and
        // elemtype 4, which is the value the count queries filter on.
        InvoiceBean invoiceBean = new InvoiceBean();
        invoiceBean.setLabelid(labelid);
        // The package id is set only when non-empty; scannerSuccess always passes "", so scanned
        // labels carry none.
        if (!StringUtils.isEmpty(packageId)) {
            invoiceBean.setPackage_id(packageId);
        }
        invoiceBean.setTrans_product_id(pBean.getId());
        invoiceBean.setDriver_id(pBean.getDriver_id());
        invoiceBean.setTransmode(4);
        invoiceBean.setElemtype(4);
        return invoiceBean;
    }

    /**
     * 取消进度框
     */
    public void dismissProgress() {
        // Failures while dismissing are swallowed, so a dialog whose window is already gone does
        // not break message handling.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示进度框
     */
    protected void showProgressDialog(String title, String msg) {
        // The existing dialog is passed in and the returned one stored, so repeated uploads go
        // through the same field that dismissProgress closes.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }


    /**
     * 判断view是否可用
     *
     * @return
     */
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
        //判断View是否可用
        if (!checkViewAvailable()) {
            return;
        }
        sView.readQRCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onItemClickLinstener(int position) {
        //判断View是否可用
        if (!checkViewAvailable()) {
            return;
        }
        // Position 0 is ignored and later positions are shifted down by one to index invoices,
        // e.g. tapping position 3 offers to delete invoices.get(2).
        if (position > 0) {
            //删除标签
            position = position - 1;
            showTipsDialog("确定删除标签：\n" + invoices.get(position).getLabelid(), position, false);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
    }

    /**
     * 显示提示框
     *
     * @param tipsContent 提示内容
     * @param position    位置
     * @param isMoreTips  传给提示框的标志
     */
    public void showTipsDialog(final String tipsContent, final int position, final boolean isMoreTips) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // position is captured by the callback, so confirmation deletes the entry that was at that
        // index when the dialog opened.
        tipsDialog.setTipsView(null, tipsContent, position, isMoreTips, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                LogUtil.d("echo", "点击了删除界面的确认按钮：" + tipsContent + "   position:" + position);
                //判断View是否可用
                if (!checkViewAvailable()) {
                    return;
                }
                // Deletes, then refreshAdapter reloads the list from storage again; the reload on
                // the next line is repeated inside refreshAdapter.
                invoiceBll.deleteInvoiceById(invoices.get(position));
                invoices = invoiceBll.queryInvoiceListByShipmentProductId(pBean.getDriver_id(), pBean.getId());
                refreshAdapter();
                refreshBagCount();
            }
        });
    }

    @Override
    public void backClick() {
    }

    @Override
    public void moreOptionClick() {
        //判断View是否可用
        if (!checkViewAvailable()) {
            return;
        }
        // Upload needs a stored device config for this handset mode and at least one scanned
        // label; either missing stops before the progress dialog appears.
        ConfigBean cBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (cBean == null) {
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        int currentLabelCount = invoiceBll.queryLabelCountByShipmentProductId(pBean.getDriver_id(),pBean.getId(), 4);
        if (currentLabelCount <= 0) {
            sView.showMsgToast("当前订单还未扫描任何数据，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在上传发货信息，请稍后……");
        // The stored device id is passed through ReadDeviceIDUtil.readScanDecrypt and parsed as a
        // long; a non-numeric result throws NumberFormatException here, after the progress dialog
        // is already showing.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(cBean.getDeviceId()));
        // Without user info the upload is sent with an empty account.
        String account=uInfoBean!=null?uInfoBean.getAccount():"";
        // The runnable receives mHandler and the BLLs it needs; its outcome returns only as
        // messages to mHandler, handled below.
        ThreadPoolManager.getThreadPool().execute(new YthPunitSubmitInvoiceRunable(mHandler, account,
                deviceId, pBean, driverInfoBean, shipmentProductBll, invoiceBll, getProt20025Bean(),orderBean,uploadStatusBll));
    }

    //获取json20025ReqBean
    private Prot20025ReqBean getProt20025Bean() {
        // The request carries the IMEI on its own and the whole handset parameter bean serialized
        // to JSON.
        HandsetParameterBean bean = PhoneParameterUtils.getHandsetParameter(context);
        Prot20025ReqBean prot20025ReqBean = new Prot20025ReqBean();
        prot20025ReqBean.setImei(bean.getImei());
        prot20025ReqBean.setHandset_parameter(getGson().toJson(bean));
        return prot20025ReqBean;
    }

    //获取gson
    private Gson getGson() {
        // Lazily creates one Gson and reuses it for later requests.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    @Override
    public void onResume() {
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * presenter; background work reaches the UI only through messages posted here.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Network outcomes 1, 2 and 7 just close the progress dialog and toast; 7 also
                // shows the error code from arg1 and its text.
                case 1:              //连接超时
                    //判断View是否可用
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("连接超时", Toast.LENGTH_SHORT);
                    break;
                case 2:              //请求失败
                    //判断View是否可用
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("请求失败!", Toast.LENGTH_SHORT);
                    break;
                // Codes 10 and 13 both carry the scanned text in msg.obj and go through the same
                // validation.
                case 10:                       //扫描成功
                case 13:                       //扫描成功
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:               //取消扫描
                    //判断View是否可用
                    if (!checkViewAvailable()) {
                        return;
                    }
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 7:                   //登录失败
                    //判断View是否可用
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    sView.showMsgToast("登录失败！\n错误码：" + msg.arg1 + "\n原因：" + ThreadReqTools.getErrorMsg(msg.arg1), Toast.LENGTH_SHORT);
                    break;
                // arg1 is the number of uploaded bags; tonnage is derived locally, e.g. 50 × 0.04
                // = 2.00 tons.
                case 23:                           //提交订单成功
                        //判断View是否可用
                        if (!checkViewAvailable()) {
                            return;
                        }
                        dismissProgress();
                        int itemNum = msg.arg1;
                        String content = "上传订单成功\n本次上传总包数：" + itemNum + "袋\n本次上传总吨数：" + decimalFormat.format(itemNum * weightPerBag) + "吨";
                        showSubmitOrderSuccessTipsDialog(content, true);
                        break;
                // Failure codes 52, 24 and 51 reload pBean from storage so setOrderStatusData
                // shows the new status and error code; msg.obj must be a Prot20030ResBean.
                case 52:                           //上传失败,更新上传状态
                        //判断View是否可用
                        if (!checkViewAvailable()) {
                            return;
                        }
                        dismissProgress();
                        pBean = shipmentProductBll.queryShipmentProductBeanById(pBean.getId());   //更新订单数据
                    setOrderStatusData();
                        Prot20030ResBean bean = (Prot20030ResBean) msg.obj;            //json结构
                        // 52 reports how many items exceeded the check via bean.getCount().
                        String errorcode_content = "上传订单失败\n错误码：" + bean.getErrcode() + "\n原    因：" + ThreadReqTools.getErrorMsg(bean.getErrcode()) + "\n超过数： " + bean.getCount() + " 个";
                        //超过校验的提示
                        showSubmitOrderSuccessTipsDialog(errorcode_content, false);
                    break;
                    case 24:                           //上传不带数据的失败
                        //判断View是否可用
                        if (!checkViewAvailable()) {
                            return;
                        }
                        dismissProgress();
                        pBean = shipmentProductBll.queryShipmentProductBeanById(pBean.getId());   //更新订单数据
                        setOrderStatusData();
                        Prot20030ResBean bean1 = (Prot20030ResBean) msg.obj;            //json结构
                        String errorContent = "上传订单失败\n错误码：" + bean1.getErrcode() + "\n原    因：" + ThreadReqTools.getErrorMsg(bean1.getErrcode());
                        showSubmitOrderSuccessTipsDialog(errorContent, false);
                    break;
                // 51 also reloads the label list into the adapter before showing the duplicate
                // count, so the list matches storage after the duplicate check.
                case 51:                                      //重复标签校验不通过
                        //判断View是否可用
                        if (!checkViewAvailable()) {
                            return;
                        }
                        dismissProgress();
                        pBean = shipmentProductBll.queryShipmentProductBeanById(pBean.getId());    //查询更新数据
                        invoices = invoiceBll.queryInvoiceListByShipmentProductId(pBean.getDriver_id(), pBean.getId());
                        adapter.refreshData(invoices);
                        setOrderStatusData();
                        Prot20030ResBean bean2 = (Prot20030ResBean) msg.obj;              //json结构
                        String cheatContent = "上传订单失败\n错误码：" + bean2.getErrcode() + "\n原    因：" + ThreadReqTools.getErrorMsg(bean2.getErrcode()) + "\n重复数： " + bean2.getCount() + " 个";
                        //弹出错误的tips
                        showSubmitOrderSuccessTipsDialog(cheatContent, false);
                    break;
            }
        }
    };


}
