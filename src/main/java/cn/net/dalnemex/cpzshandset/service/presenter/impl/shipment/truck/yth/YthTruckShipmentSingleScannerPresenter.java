/*
 * Drives a truck shipment scanning screen: it loads the truck invoice named by the intent's
 * transId, fills a header with truck, order and station data, and keeps a list of the scanned
 * labels plus estimated bag and ton totals. Scan results reach scannerSuccess through mHandler,
 * which checks the label and then either stores it at once (offline) or sends it to a thread-pool
 * check whose reply comes back as message 25 to parseResData (online). isTray, currentShipment,
 * currentFailCount and invoices are shared by these paths. After each insert or delete,
 * refreshAdapter reloads the list and refreshBagCount recomputes the totals.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.yth;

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
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.valsavik.label.LabelHelper;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.StationManagerBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ShipmentScannerConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yth.CheckPackageIdRunable;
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

public class YthTruckShipmentSingleScannerPresenter extends ShipmentScannerConstactImpl {

    private InvoiceBll invoiceBll;
    private TruckInvoiceBll truckBll;//数据
    private StationManagerBll stationBll;
    private ConfigBll configBll;//配置
    /**
     * These values are what shipmentModeMap returns for the two display strings and what
     * currentShipment holds.
     */
    private final int OFFLINE_MODE = 1;//离线模式
    private final int ONLINE_MODE = 2;//在线模式

    private final ShipmentScannerConstact.View sView;//view界面
    private TipsDialog tipsDialog;

    private SpinnerTextPopWindow mshipmentModesPopWindow;//发货模式-->离线发货（OFFLINE_MODE = 1）;在线发货（ONLINE_MODE = 2）;
    private List<String> shipmentModes = new ArrayList<>();//发货模式集合
    private Map<String, Integer> shipmentModeMap = new HashMap<>();//发货模式显示内容与模式值的对应
    /**
     * Starts offline, which matches the spinner item at index 0 being preselected in
     * initShipmetModeSpinner.
     */
    private int currentShipment = OFFLINE_MODE;
    private ProgressDialog bProgressDialog = null;
    private Context context;
    /**
     * With 40 bags per tray and 0.04 t per bag, each tray label counts as 1.60 t in
     * refreshBagCount.
     */
    private int bagPerTray = 40;//每个托盘包数
    private float weightPerBag = (float) 0.04;   // 单个包重量（吨）

    private TruckInvoiceBean truckInvoice;
    /**
     * Starts true and is only ever set to false, in refreshBagCount and lastTrayClick. Once false,
     * it changes the element type in createInvoice, skips the network check and limits which rows
     * can be deleted.
     */
    private boolean isTray = true;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private TrayPresentAdapter adapter;
    /**
     * currentFailCount counts consecutive failed online checks. While it is below 5, a failure
     * shows a dialog and increments it. At 5, the next failure inserts the label and resets it to
     * 0, so the sixth consecutive failure is accepted.
     */
    private int defaultFailCount = 5;
    private int currentFailCount = 0;

    private List<InvoiceBean> invoices = new ArrayList<>();

    /**
     * Selects which ConfigBean holds the encrypted device id for online checks.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_VERSION_MODE;

    /**
     * init must run before the lookup because truckBll is created there. start then needs
     * truckInvoice, so the order is fixed. A missing transId extra defaults to 0.
     */
    public YthTruckShipmentSingleScannerPresenter(ShipmentScannerConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        init();
        int id = intent.getIntExtra("transId", 0);
        truckInvoice = truckBll.queryTruckInvoiceById(id);
        start();
    }

    private void init() {
        invoiceBll = new InvoiceBll(context);
        truckBll = new TruckInvoiceBll(context);
        stationBll = new StationManagerBll(context);
        configBll = new ConfigBll(context);
    }


    @Override
    public void start() {
        // checkViewAvailable only tests that sView and context are non-null.
        if (!checkViewAvailable()) return;
        setShipmentModeStr();
        initShipmetModeSpinner();
        initHeadView();
        // invoices must stay in the same order as the adapter's rows, because click positions
        // index into it.
        invoices = invoiceBll.queryTruckInvoices(truckInvoice);
        adapter = new TrayPresentAdapter(context, invoices, truckInvoice.getId(), 2);
        sView.setAdapter(adapter);
        refreshBagCount();
        setLabelMode();
    }

    private void initHeadView() {
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        sView.addHeadView(view);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        TextView tv4 = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        tv1.setText("车牌号：" + truckInvoice.getTruckno());
        tv2.setText("订单号：" + truckInvoice.getOrderno());
        // When no station matches, both header fields show the placeholder "无".
        StationManagerBean stationBean = stationBll.queryStationById(truckInvoice.getTerminalstation());
        String stationName = "无";
        String stationDec = "无";
        if (stationBean != null) {
            stationName = stationBean.getStationname();
            stationDec = stationBean.getStationdec();
        }
        tv3.setText("到达站：" + stationName);
        tv4.setText("收货人：" + stationDec);
    }

    public void scannerSuccess(String resultString) {
        if (!checkViewAvailable()) return;
        // Later checks run on the extracted label, not on the raw scan text.
        String labelStr = LabelHelper.getLabelSplits(resultString);
        sView.vibrate(100);// 震动提示
        if (StringUtils.isEmpty(labelStr)) {
            sView.showMsgToast("扫描结果为空", Toast.LENGTH_SHORT);
            return;
        }
        // The label must pass StringUtils.isNumber and be exactly 16 characters long. For example,
        // 16 digits pass, but 15 digits or any letter are rejected.
        if (!(StringUtils.isNumber(labelStr) && labelStr.length() == 16)) {
            sView.showMsgToast("扫描标签不合法", Toast.LENGTH_SHORT);
            return;
        }
        if (invoiceBll.hasExistLabel(labelStr)) {
            sView.showMsgToast("标签库中已存在该标签", Toast.LENGTH_SHORT);
            return;
        }
        if (invoiceBll.hasExistLabel(labelStr)) {
            sView.showMsgToast("标签库中已存在该标签:" + labelStr, Toast.LENGTH_SHORT);
        } else {
            // Online mode defers the insert until the network reply arrives. Offline mode stores
            // the label right away with an empty package id, which createInvoice leaves unset.
            if (currentShipment == ONLINE_MODE) {
                checkedPackageId(labelStr);
            } else {
                invoiceBll.insertInvoice(createInvoice(labelStr, ""));
                refreshAdapter();
                refreshBagCount();
            }
        }
    }


    /**
     * 在线模式下扫描的标签插入数据库前，需要联网校验其所属托盘
     *
     * @param labelStr 扫描到的标签
     */
    private void checkedPackageId(String labelStr) {
        // Non-tray labels skip the network check and are stored with a null package id.
        if (isTray) {
            if (!NetWorkUtils.isNetworkConnected(context)) {
                // Without a network, the label is not stored; the dialog only offers to switch to
                // offline mode.
                showChoiceOffLineDialog();
            } else {
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null) {
                    sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                } else {
                    // The stored device id is decrypted and then parsed as a long for the request.
                    long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                    // The scan button stays disabled until handler case 1, 2, 7, 25 or 26
                    // re-enables it and closes the progress dialog.
                    sView.setScannerBtnEnabled(false);
                    ThreadPoolManager.getThreadPool().execute
                            (new CheckPackageIdRunable(mHandler, deviceId, new Prot10061ReqBean(labelStr)));
                    showProgressDialog("提示", "正在检测该标签");
                }
            }
        } else {
            insertLabelToDB(labelStr, null);
        }
    }

    private void setLabelMode() {
        // A label mode of 1 shows the addition icon; any other value shows the subtraction icon.
        if (truckInvoice.getLabelMode() == 1) {
            sView.changeAddIcon(R.drawable.scanner_label_addition);
        } else {
            sView.changeAddIcon(R.drawable.scanner_label_subtraction);
        }
    }

    private void parseResData(Prot10061ResBean resBean) {
        // A result of 0 means the request succeeded; a flag of 0 means a tray was found for the
        // label.
        int state = resBean.getResult();
        if (state == 0) {
            if (resBean.getFlag() == 0) {//校验成功
                // The same package id may only be shipped once as a tray. A repeat counts as a
                // failure.
                if (!invoiceBll.hasExistPackageId(resBean.getPackage_id())) {//检验没有出现重复
                    currentFailCount = 0;//清空连续失败次数
                    insertLabelToDB(resBean.getLabel_id(), resBean.getPackage_id());
                } else {
                    if (currentFailCount < defaultFailCount) {
                        currentFailCount++;
                        if (checkViewAvailable()) {
                            showIKnowTipsDialog("标签库中已存在该标签所属托盘\n\n不能再作为托盘发货");
                        }
                    } else {//连续失败次数达到上限，无条件插入数据库
                        currentFailCount = 0;//清空连续失败次数
                        insertLabelToDB(resBean.getLabel_id(), resBean.getPackage_id());
                    }

                }
            } else {//不存在托盘信息
                if (currentFailCount < defaultFailCount) {
                    currentFailCount++;
                    if (checkViewAvailable()) {
                        showIKnowTipsDialog("未找到该标签对应的托盘信息\n\n请更换标签尝试");
                    }
                } else {//连续失败次数达到上限，无条件插入数据库
                    currentFailCount = 0;//清空连续失败次数
                    insertLabelToDB(resBean.getLabel_id(), resBean.getPackage_id());
                }
            }
        } else {
            // A request error shows the message for its error code and leaves currentFailCount
            // unchanged.
            if (checkViewAvailable()) {
                showIKnowTipsDialog(ThreadReqTools.getErrorMsg(resBean.getErrcode()));
            }
        }
    }

    /**
     * 刷新预计总包数与总吨数
     */
    private void refreshBagCount() {
        if (!checkViewAvailable()) return;
        // Tray labels count as full trays. Addition labels count as single bags, or in subtraction
        // mode (-1) as bags taken off one tray.
        int trayLabelCount = invoiceBll.queryTruckTrayCount(truckInvoice);
        int additionLabelCount = invoiceBll.queryTruckLabelCount(truckInvoice);
        if (truckInvoice.getLabelMode() == -1) {//减法模式
            if (additionLabelCount > 0) {
                additionLabelCount = bagPerTray - additionLabelCount;
            }
        }
        // Example: 3 tray labels and 5 extra labels give 3*40+5 = 125 bags, or 5.00 t, in addition
        // mode. In subtraction mode they give 3*40+(40-5) = 155 bags, or 6.20 t.
        int bagCount = trayLabelCount * bagPerTray + additionLabelCount;
        String weight = decimalFormat.format(bagCount * weightPerBag);
        if (checkViewAvailable()) {
            sView.setPackageCount("预计总包数：" + bagCount + "袋");
            sView.setWeightCount("预计总吨数：" + weight + "吨");
        }
        // Any counted extra label switches the session to non-tray permanently and disables the
        // last-tray button.
        if (additionLabelCount > 0) {
            isTray = false;
        }
        if (!isTray) {
            sView.changeLastTrayEnabled(false);
        }
    }

    /**
     * This is the common insert path for both online and non-tray labels, and it refreshes the
     * list and totals afterwards.
     */
    private void insertLabelToDB(String labelId, String packageId) {
        invoiceBll.insertInvoice(createInvoice(labelId, packageId));
        refreshAdapter();
        refreshBagCount();
    }

    private void refreshAdapter() {
        // The list is reloaded from the database so that positions match what the adapter shows
        // after each change.
        invoices = invoiceBll.queryTruckInvoices(truckInvoice);
        if (checkViewAvailable()) {
            if (adapter != null) {
                adapter.refreshData(invoices);
            }
        }
    }

    /**
     * 创建InvoiceBean对象
     */
    private InvoiceBean createInvoice(String labelId, String packageId) {
        InvoiceBean invoiceBean = new InvoiceBean();
        invoiceBean.setLabelid(labelId);
        // A null or empty package id leaves the field unset.
        if (!StringUtils.isEmpty(packageId)) {
            invoiceBean.setPackage_id(packageId);
        }
        invoiceBean.setTransid(truckInvoice.getId());
        invoiceBean.setTransmode(2);
        // The element type is 1 while in tray mode and 2 afterwards. onItemClickLinstener relies
        // on 2 to choose which rows can be deleted.
        if (isTray) {
            invoiceBean.setElemtype(1);
        } else {
            invoiceBean.setElemtype(2);
        }
        return invoiceBean;
    }

    /**
     * 功能：托盘型发货模式-->离线、在线
     */
    private void initShipmetModeSpinner() {
        // Each display string maps to its mode value, so a list index can be turned into
        // currentShipment.
        shipmentModes.add("离线模式");
        shipmentModeMap.put("离线模式", OFFLINE_MODE);
        shipmentModes.add("在线模式");
        shipmentModeMap.put("在线模式", ONLINE_MODE);
        ListTextAdapter mAdapter = new ListTextAdapter(shipmentModes);
        mAdapter.refreshData(shipmentModes, 0);//默认选中离线模式
        mshipmentModesPopWindow = new SpinnerTextPopWindow(context);
        mshipmentModesPopWindow.setAdatper(mAdapter);
        mshipmentModesPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!checkViewAvailable()) return;
                sView.showAnimation(sView.getShipmentModeOptionView(), false);// 动画效果
            }
        });
        mshipmentModesPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable()) return;
                sView.setCurrentShipmentModeStr(shipmentModes.get(pos));
                // Both the displayed text and the mode come from the same position, so they stay
                // in agreement.
                currentShipment = shipmentModeMap.get(shipmentModes.get(pos));
            }
        });
    }

    // 发货模式弹框
    private void showShipmetModeSpinnerWindow() {
        // The popup takes the width of the mode group view so it lines up under it.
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


    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception thrown while closing the dialog is swallowed.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(final String strTitle, final String strMsg) {
        // DialogUtils receives the current dialog and returns the one to keep, so dismissProgress
        // can close it later.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, strTitle, strMsg, context);
    }

    @Override
    public boolean checkViewAvailable() {
        if (sView != null && context != null) {
            return true;
        }
        return false;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    private void showIKnowTipsDialog(String content) {
        // One TipsDialog is created lazily and shared by every tips helper. It is shown before its
        // content is set, and each call replaces the previous content.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", content, true, null);
    }

    /**
     * 功能：弹窗提示网络无法连接
     */
    public void showChoiceOffLineDialog() {

        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Confirming switches to offline mode only; the label that triggered the dialog is not
        // processed again and must be rescanned.
        tipsDialog.setTipsView(null, "当前设备无网络连接\n点击确定\n切换到离线模式发货", 0,
                false, new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        if (!checkViewAvailable()) return;
                        sView.setCurrentShipmentModeStr("离线模式");
                        currentShipment = OFFLINE_MODE;
                    }
                });
    }

    /**
     * 功能：提示用户明细信息删除
     */
    private void showDelTipsDialog(final int position, final String tipsContent) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", tipsContent, position, false,
                new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                    }
                });
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    @Override
    public void onItemClickLinstener(int position) {
        if (!checkViewAvailable()) return;
        // Position 0 is the header view added in initHeadView, so a detail row's index is position
        // minus one.
        if (position > 0) {
            int detailPosition = position - 1;
            if (isTray) {//托盘编码删除
                showTipsDialog("确定删除托盘码：\n" + invoices.get(detailPosition).getLabelid(),
                        detailPosition, false);
            } else {//非托盘发货时，只有纸袋编码可删除
                // In non-tray mode, clicks on tray entries (type 1) are ignored.
                if (invoices.get(detailPosition).getElemtype() == 2) {
                    showTipsDialog("确定删除标签：\n" + invoices.get(detailPosition).getLabelid(),
                            detailPosition, false);
                }
            }
        }
    }


    /**
     * 功能：提示是否删除明细信息
     */
    public void showTipsDialog(final String tipsContent, final int position, final boolean isSuccess) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView(null, tipsContent, position, isSuccess,
                new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        LogUtil.d("echo", "点击了删除界面的确认按钮：" + tipsContent + "   position:" + position);
                        if (!checkViewAvailable()) return;
                        // The row is deleted by the index captured when the dialog opened, then
                        // the list and totals are rebuilt from the database.
                        invoiceBll.deleteInvoiceById(invoices.get(position));
                        refreshAdapter();
                        refreshBagCount();
                    }
                });
    }

    @Override
    public void changeShipmentModeClick() {
        // 发货模式
        if (!checkViewAvailable()) return;
        sView.showAnimation(sView.getShipmentModeOptionView(), true);// 动画效果
        showShipmetModeSpinnerWindow();
    }

    @Override
    public void lastTrayClick() {
        if (!checkViewAvailable()) return;
        // The last tray is declared manually: later labels are stored as type 2 without a network
        // check, and the button cannot be re-enabled.
        isTray = false;
        sView.changeLastTrayEnabled(false);
    }

    @Override
    public void addOrSubOptionClick() {
        if (!checkViewAvailable()) return;
        // The updated bean replaces the current one so that setLabelMode and refreshBagCount read
        // the new label mode.
        truckInvoice = truckBll.updateTruckLabelMode(truckInvoice);
        setLabelMode();
        refreshBagCount();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cases 10 and 13 carry the scanned text in obj.
                case 10:
                case 13://扫描结果
                    scannerSuccess(msg.obj.toString());
                    break;
                // Cases 26, 7, 25, 2 and 1 end an online check, so each one closes the progress
                // dialog and re-enables scanning.
                case 26:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    showIKnowTipsDialog("请求时遇到异常情况");
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    sView.showMsgToast("登录失败" + msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
                // A cancelled scan never started a request, so there is nothing to close.
                case 12:
                    if (!checkViewAvailable()) return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 25://托盘校验结果
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    // The reply object is cast directly to Prot10061ResBean and passed to
                    // parseResData.
                    Prot10061ResBean resBean = (Prot10061ResBean) msg.obj;
                    parseResData(resBean);
                    break;
                case 2://请求出错
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    // A dropped connection offers the switch to offline mode; with a connection
                    // present, only a toast is shown.
                    if (!NetWorkUtils.isNetworkConnected(context)) {
                        showChoiceOffLineDialog();//网络状态
                    } else {
                        sView.showMsgToast("连接失败!可以尝试使用离线模式发货", Toast.LENGTH_SHORT);
                    }
                    break;
                case 1://连接超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    if (!NetWorkUtils.isNetworkConnected(context)) {
                        LogUtil.d("echo", "无网络连接提示");
                        showChoiceOffLineDialog();//网络状态
                    } else {
                        sView.showMsgToast("连接超时!可以尝试使用离线模式发货", Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
