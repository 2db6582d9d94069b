/*
 * Runs the pallet-scanning screen for loading one truck shipment. It loads the truck record named
 * by the intent, shows the truck's header details and its stored labels, and records each new
 * 16-digit label the view scans. In offline mode a label is stored at once. In online mode, while
 * pallets are still being scanned, the label goes to a background check whose result returns
 * through mHandler and decides whether it is stored. Every insert or delete reloads the invoice
 * list into the adapter and recomputes the estimated bag and ton totals. isTray switches recording
 * from pallet entries to bag entries, and the truck's label mode decides whether stray bags count
 * as added to or taken from a full pallet.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythLogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.valsavik.label.LabelHelper;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ShipmentScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yth.CheckPackageIdRunable;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.adapter.TrayPresentAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.req.Prot10061ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot10061ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YthLoginTruckShipmentPalletScannerPresenter extends ShipmentScannerConstactImpl {

    /**
     * sView and context are the two things checkViewAvailable tests; nearly every entry point
     * returns early when either is null.
     */
    private final ShipmentScannerConstact.View sView;
    /**
     * OFFLINE_MODE and ONLINE_MODE are the values held in currentShipment, and they match the
     * integers put into shipmentModeMap for the two spinner entries.
     */
    private final int OFFLINE_MODE = 1;
    private final int ONLINE_MODE = 2;
    private Context context;

    private List<String> shipmentModes = new ArrayList<>();
    private Map<String, Integer> shipmentModeMap = new HashMap<>();
    private SpinnerTextPopWindow mshipmentModesPopWindow;
    /**
     * Starts offline, so scans are stored without a server check until the user picks online mode
     * in the spinner.
     */
    private int currentShipment = OFFLINE_MODE;
    private ProgressDialog bProgressDialog = null;
    private TipsDialog tipsDialog;
    private TrayPresentAdapter adapter;
    /**
     * bagPerTray and weightPerBag feed refreshBagCount: each pallet counts as 40 bags and each bag
     * as 0.04 of the ton figure shown.
     */
    private int bagPerTray = 40;
    private float weightPerBag = 0.04f;
    /**
     * True while scans are stored as pallet entries (elemtype 1). In this class it is only ever
     * set to false, by lastTrayClick or refreshBagCount. After that, scans become bag entries
     * (elemtype 2) and skip the online check.
     */
    private boolean isTray = true;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private CityBll cityBll;
    /**
     * Used with currentFailCount in parseResData: after five consecutive rejected checks, the next
     * rejected label is stored anyway and the counter goes back to zero.
     */
    private int defaultFailCount = 5;
    private int currentFailCount = 0;
    /**
     * Cached list of this truck's invoices; list-click positions and the delete confirmation index
     * into it, so refreshAdapter reloads it after every insert or delete.
     */
    private List<InvoiceBean> invoices = new ArrayList<>();
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE;
    private ConfigBll configBll;
    private InvoiceBll invoiceBll;
    private TruckInvoiceBll truckBll;
    private TruckInvoiceBean truckInvoice;


    @Override
    public void onResume() {

    }

    /**
     * init must run before the truck lookup because it creates truckBll, and start reads
     * truckInvoice for the header, list and totals. A missing "transId" extra gives 0.
     */
    public YthLoginTruckShipmentPalletScannerPresenter(ShipmentScannerConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        init();
        int transId = intent.getIntExtra("transId", 0);
        truckInvoice = truckBll.queryTruckInvoiceById(transId);
        start();
    }

    private void init() {
        invoiceBll = new InvoiceBll(context);
        truckBll = new TruckInvoiceBll(context);
        cityBll = new CityBll(context);
        configBll = new ConfigBll(context);
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;

        setShipmentModeStr();
        initShipmetModeSpinner();
        initHeadView();
        // The invoices are loaded before the adapter is built so the list opens with the truck's
        // stored entries.
        invoices = invoiceBll.queryTruckInvoices(truckInvoice);
        adapter = new TrayPresentAdapter(context, invoices,truckInvoice.getId(),2);
        sView.setAdapter(adapter);
        // Run after the adapter is set; if bags are already stored it turns isTray off and
        // disables the last-pallet button.
        refreshBagCount();
        setLabelMode();
    }

    private void initHeadView() {
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        sView.addHeadView(view);
        TextView tvScannerIdentify1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        TextView tvScannerIdentidy2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        TextView tvScannerIdentifty3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        TextView tvScannerIdentifty4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        tvScannerIdentify1.setText("车  牌  号：" + truckInvoice.getTruckno());
        tvScannerIdentidy2.setText("发运班组：" + truckInvoice.getGruopInfo());
        City city = cityBll.queryCityByCode(truckInvoice.getTerminalStationCode());
        // The city is looked up from the terminal station code; when none is found only the detail
        // address follows the prefix.
        tvScannerIdentifty3.setText("收货地址：" + (city != null ? SaleAddressUtil.getAddressStrByCity(city) : "")+"  "+truckInvoice.getDetailAddress());
        tvScannerIdentifty4.setText("收货单位：" + truckInvoice.getConsignee());
    }



    @Override
    public void backClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    public void scannerSuccess(String content) {
        if (!checkViewAvailable()) return;
        // LabelHelper extracts the code text, which is accepted only when it is numeric and
        // exactly 16 characters long.
        String codes = LabelHelper.getLabelSplits(content);
        sView.vibrate(100);
        if (StringUtils.isEmpty(codes)) {
            sView.showMsgToast("扫描结果为空", Toast.LENGTH_SHORT);
            return;
        } else if (!StringUtils.isNumber(codes) || codes.length() != 16) {
            sView.showMsgToast("扫描标签不合法", Toast.LENGTH_SHORT);
            return;
        }
        // A label already in the store is refused before any mode-specific handling.
        boolean tagExist = invoiceBll.hasExistLabel(codes);
        if (tagExist) {
            sView.showMsgToast("标签库中已存在该标签", Toast.LENGTH_SHORT);
            return;
        }
        if (!invoiceBll.hasExistLabel(codes)) {
            // Offline scans are stored with an empty package id, which createInvoice leaves unset
            // on the bean.
            if (currentShipment == ONLINE_MODE) {//如果是在线模式,则要校验packageid
                checkedPackageId(codes);
            } else {
                InvoiceBean invoiceBean = createInvoice(codes, "");
                invoiceBll.insertInvoice(invoiceBean);
                refreshAdapter();
                refreshBagCount();
            }
        } else {
            sView.showMsgToast("标签库中已存在该标签:" + codes, Toast.LENGTH_SHORT);
        }
    }

    private void checkedPackageId(String codes) {
        if (!isTray) {//如果已经点了最后一袋托盘,此时添加标签直接插入数据库
            insertLabelToDB(codes, null);
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context)) {//手机没网,提示切换到离线模式
            showChoiceOffLineDialog();
            return;
        }
        // The scanner button stays disabled until a handler branch reports the check's outcome
        // (25, 26, 1, 2 or 7), or until the missing-config path below re-enables it.
        sView.setScannerBtnEnabled(false);
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null) {
            sView.setScannerBtnEnabled(true);
            sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        // The device id is kept encrypted in the config bean; it is decrypted by ReadDeviceIDUtil
        // and must parse as a long.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        Prot10061ReqBean reqBean = new Prot10061ReqBean(codes);
        // The runnable reports back through mHandler; its response object reaches parseResData
        // through message 25.
        ThreadPoolManager.getThreadPool().execute(new CheckPackageIdRunable(mHandler, deviceId, reqBean));
        showProgressDialog("提示", "正在检测该标签");
    }

    @Override
    public void onItemClickLinstener(int position) {
        if (!checkViewAvailable()) return;

        // Position 0 is treated as the header view added in initHeadView, so list rows are shifted
        // down by one before indexing invoices.
        if (position >0) {
            position = position-1;
            if(invoices==null||invoices.size()==0)return;
            // In pallet mode any entry may be deleted; once in bag mode, only bag entries
            // (elemtype 2) are offered for deletion.
            if (isTray) {
                showTipsDialog("确定删除托盘码：\n" + invoices.get(position).getLabelid(), position, false);
            } else {
                if (invoices.get(position).getElemtype() == 2) {
                    showTipsDialog("确定删除标签：\n" + invoices.get(position).getLabelid(), position, false);
                }
            }
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    @Override
    public void changeShipmentModeClick() {
        if (!checkViewAvailable()) return;
        sView.showAnimation(sView.getShipmentModeOptionView(), true);
        showShipmetModeSpinnerWindow();
    }

    @Override
    public void lastTrayClick() {
        if (!checkViewAvailable()) return;
        // Marks the last pallet. Later scans become bag entries, and the button stays disabled
        // because nothing in this class sets isTray back to true.
        isTray = false;
        sView.changeLastTrayEnabled(false);
    }

    @Override
    public void addOrSubOptionClick() {
        if (!checkViewAvailable()) return;
        // The returned truck record, with its label mode changed, replaces the cached one. The
        // icon and totals are refreshed because mode -1 changes how bags are counted.
        truckInvoice = truckBll.updateTruckLabelMode(truckInvoice);
        setLabelMode();
        refreshBagCount();
    }


    private void setLabelMode() {
        // Mode 1 shows the addition icon; any other value shows subtraction.
        if (truckInvoice.getLabelMode() == 1) {
            sView.changeAddIcon(R.drawable.scanner_label_addition);
        } else {
            sView.changeAddIcon(R.drawable.scanner_label_subtraction);
        }
    }


    private void parseResData(Prot10061ResBean res) {
        // A non-zero result shows the error text for its errcode and leaves the fail counter
        // unchanged. A non-zero flag is answered with the message that no pallet was found for the
        // label.
        if (res.getResult() == 0) {
            if (res.getFlag() == 0) {
                // Example: a label whose package id is already stored shows the warning five times
                // while currentFailCount climbs from 0 to 5. The sixth consecutive rejection
                // stores it and resets the counter, and so does any accepted label.
                if (!invoiceBll.hasExistPackageId(res.getPackage_id())) {
                    currentFailCount = 0;
                    insertLabelToDB(res.getLabel_id(), res.getPackage_id());
                } else {
                    if (currentFailCount < defaultFailCount) {
                        currentFailCount++;
                        if (checkViewAvailable()) showIKnowTipsDialog("标签库中已存在该标签所属托盘\n\n不能再作为托盘发货");
                    } else {
                        currentFailCount = 0;
                        insertLabelToDB(res.getLabel_id(), res.getPackage_id());
                    }
                }
            } else {
                if (currentFailCount < defaultFailCount) {
                    currentFailCount++;
                    if (checkViewAvailable()) showIKnowTipsDialog("未找到该标签对应的托盘信息\n\n请更换标签尝试");
                }else{
                    currentFailCount = 0;
                    insertLabelToDB(res.getLabel_id(), res.getPackage_id());
                }
            }
        } else {
            if (checkViewAvailable()) showIKnowTipsDialog(ThreadReqTools.getErrorMsg(res.getErrcode()));
        }
    }


    private void refreshBagCount() {
        if (!checkViewAvailable()) return;
        int trayCount = invoiceBll.queryTruckTrayCount(truckInvoice);
        int bagCount = invoiceBll.queryTruckLabelCount(truckInvoice);

        // Example in subtraction mode: 3 pallets and 5 bags turn the bag figure into 40 - 5 = 35,
        // so the total is 3*40 + 35 = 155 bags and 6.20 tons. In addition mode the same data gives
        // 125 bags and 5.00 tons.
        if (truckInvoice.getLabelMode() == -1) {
            if (bagCount > 0) bagCount = bagPerTray - bagCount;
        }
        int totalBag = trayCount * bagPerTray + bagCount;
        String weight = decimalFormat.format(totalBag * weightPerBag);
        if (checkViewAvailable()) {
            sView.setPackageCount("预计总包数：" + totalBag + "袋");
            sView.setWeightCount("预计总吨数：" + weight + "吨");
        }
        // The check uses the adjusted count, so in subtraction mode exactly 40 stored bags become
        // 0 and leave isTray unchanged.
        if (bagCount > 0) isTray = false;
        if (!isTray) {
            sView.changeLastTrayEnabled(false);
        }
    }



    /**
     * Shared by the online accept path and the bag-mode path; it stores the entry, then reloads
     * the list and totals.
     */
    private void insertLabelToDB(String codes, String packageid) {
        InvoiceBean invoiceBean = createInvoice(codes, packageid);
        invoiceBll.insertInvoice(invoiceBean);
        refreshAdapter();
        refreshBagCount();
    }


    private void refreshAdapter() {
        invoices = invoiceBll.queryTruckInvoices(truckInvoice);
        if (checkViewAvailable() && adapter != null) {
            adapter.refreshData(invoices);
        }
    }

    /**
     * Every entry is tied to the current truck with transmode 2. Its element type is taken from
     * isTray at the moment of creation, so lastTrayClick affects only later scans.
     */
    private InvoiceBean createInvoice(String codes, String packageid) {
        InvoiceBean invoiceBean = new InvoiceBean();
        invoiceBean.setLabelid(codes);
        if (!StringUtils.isEmpty(packageid)) invoiceBean.setPackage_id(packageid);
        invoiceBean.setTransid(truckInvoice.getId());
        invoiceBean.setTransmode(2);
        if (isTray) invoiceBean.setElemtype(1);
        else invoiceBean.setElemtype(2);
        return invoiceBean;
    }

    /**
     * Each call appends the two labels again. The map turns a chosen label back into OFFLINE_MODE
     * or ONLINE_MODE.
     */
    private void initShipmetModeSpinner() {
        shipmentModes.add("离线模式");
        shipmentModeMap.put("离线模式", 1);
        shipmentModes.add("在线模式");
        shipmentModeMap.put("在线模式", 2);
        final ListTextAdapter allidsAdapter = new ListTextAdapter(shipmentModes);
        // Index 0 is marked selected, matching the offline default of currentShipment.
        allidsAdapter.refreshData(shipmentModes, 0);
        mshipmentModesPopWindow = new SpinnerTextPopWindow(context);
        mshipmentModesPopWindow.setAdatper(allidsAdapter);
        // Dismissing the popup reverses the animation that changeShipmentModeClick started on the
        // option view.
        mshipmentModesPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!checkViewAvailable()) return;
                sView.showAnimation(sView.getShipmentModeOptionView(), false);
            }
        });
        mshipmentModesPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable()) return;
                sView.setCurrentShipmentModeStr(shipmentModes.get(pos));
                // currentShipment changes only here and in the offline-dialog confirmation.
                currentShipment = shipmentModeMap.get(shipmentModes.get(pos));
            }
        });
    }

    private void showShipmetModeSpinnerWindow() {
        // The popup is sized to the mode group view and dropped below the mode view.
        mshipmentModesPopWindow.setWidth(sView.getShipmentModeGroupView().getWidth());
        mshipmentModesPopWindow.showAsDropDown(sView.getShipmentModeView());
    }

    private void setShipmentModeStr() {
        if (currentShipment == OFFLINE_MODE) {
            sView.setCurrentShipmentModeStr("离线模式");
        } else {
            sView.setCurrentShipmentModeStr("在线模式");
        }
    }

    /**
     * Exceptions while dismissing are ignored, and bProgressDialog is kept so showProgressDialog
     * can hand it back to DialogUtils.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The current instance is passed in, and whatever DialogUtils returns becomes the field
        // that dismissProgress later uses.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructs the
     * presenter. The check runnable and getHandler callers deliver their results here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Request failure: the progress dialog is closed, the scanner is re-enabled and a
                // general error tip is shown.
                case 26:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    showIKnowTipsDialog("请求时遇到异常情况");
                    break;
                // msg.obj must be a Prot10061ResBean; parseResData decides whether the label is
                // stored.
                case 25:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    Prot10061ResBean res = (Prot10061ResBean) msg.obj;
                    parseResData(res);
                    break;
                // Without a network the user is offered the switch to offline mode; otherwise only
                // a toast suggests it.
                case 1://连接超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    if (!NetWorkUtils.isNetworkConnected(context)) {
                        LogUtil.d("shipment", "无网络连接提示");
                        showChoiceOffLineDialog();
                    } else {
                        sView.showMsgToast("连接超时!可以尝试使用离线模式发货", Toast.LENGTH_SHORT);
                    }
                    break;
                case 2://连接失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    if (!NetWorkUtils.isNetworkConnected(context)) {
                        showChoiceOffLineDialog();
                    } else {
                        sView.showMsgToast("连接失败!可以尝试使用离线模式发货", Toast.LENGTH_SHORT);
                    }
                    break;
                // Only a toast; the progress dialog and scanner button are left as they are.
                case 12:
                    if (!checkViewAvailable()) return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    sView.showMsgToast("登录失败" + msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
                // Both codes pass the scanned text to scannerSuccess, which does its own view
                // check; msg.obj must not be null.
                case 10:
                case 13://扫描到的标签内容
                    scannerSuccess(msg.obj.toString());
                    break;
            }
        }
    };

    private void showIKnowTipsDialog(String msg) {
        // One TipsDialog is shared by every prompt, and each call reconfigures the same instance
        // before showing it.
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    public void showChoiceOffLineDialog() {
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        // Confirming switches to offline mode and updates the mode label, so later scans are
        // stored without a server check.
        tipsDialog.setTipsView(null, "当前设备无网络连接\n点击确定\n切换到离线模式发货", 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (!checkViewAvailable()) return;
                sView.setCurrentShipmentModeStr("离线模式");
                currentShipment = OFFLINE_MODE;
            }
        });
    }

    private void showDelTipsDialog(int position, String msg) {
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {

            }
        });
    }

    public void showTipsDialog(final String tipsContent, final int position, boolean backgroundDismiss) {
        if (tipsDialog == null) tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        // On confirmation the entry at position is deleted from invoices as the list stands then,
        // and the list and totals are reloaded. Deleting bags does not switch isTray back on.
        tipsDialog.setTipsView(null, tipsContent, position, backgroundDismiss, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                LogUtil.d("shipment", "点击了删除界面的确认按钮：" + tipsContent + "   position:" + position);
                if (!checkViewAvailable()) return;
                invoiceBll.deleteInvoiceById(invoices.get(position));
                refreshAdapter();
                refreshBagCount();
            }
        });
    }
}
