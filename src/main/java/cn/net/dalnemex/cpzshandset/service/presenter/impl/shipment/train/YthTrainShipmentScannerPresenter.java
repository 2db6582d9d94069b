/*
 * Runs the scanning screen for loading one train shipment: it collects 16-digit scanned labels
 * into stored invoice rows, shows them in a list, and keeps a running bag and ton estimate. The
 * constructor loads the shipment record and calls start, which builds the header, list adapter and
 * mode selector. In online mode, a scan in the tray phase is sent to a background request whose
 * replies arrive in mHandler, and parseResData decides whether to store the label. In offline
 * mode, or once the loose-label phase begins, scans are stored directly. The fields isTray,
 * currentShipment, currentFailCount and invoices are shared state that every path reads.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train;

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
import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.valsavik.label.LabelHelper;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TrainInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TrainStationBll;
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
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;
import cn.net.valsavik.prot.handset.bean.req.Prot10061ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot10061ResBean;
import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 火车发货扫描页面
 */
public class YthTrainShipmentScannerPresenter extends ShipmentScannerConstactImpl {
    /**
     * Values stored in currentShipment and mapped from the selector item names in
     * initShipmetModeSpinner.
     */
    private final int OFFLINE_MODE = 1;            //离线模式
    private final int ONLINE_MODE = 2;            //在线模式

    private final ShipmentScannerConstact.View sView;
    private Context context;
    private SpinnerTextPopWindow mshipmentModesPopWindow;
    private List<String> shipmentModes = new ArrayList<>();
    private Map<String,Integer> shipmentModeMap = new HashMap<>();
    /**
     * Starts as 1, which equals OFFLINE_MODE, so setShipmentModeStr shows offline mode until the
     * user picks another or accepts the offline prompt.
     */
    private int currentShipment = 1; //发货方式  在线 离线
    private ConfigBll configBll;
    private TipsDialog tipsDialog;
    private ConsigneeBll consigneeBll;

    private ProgressDialog bProgressDialog = null;

    private InvoiceBll invoiceBll;
    private TrainInvoiceBll trainBll;
    private TrainInvoiceBean trainInvoice;
    private TrayPresentAdapter adapter;
    private TrainStationBll stationBll;
    /**
     * With 40 bags per tray and 0.04 tons per bag, one full tray counts as 1.6 tons in
     * refreshBagCount.
     */
    private int bagPerTray = 40;
    private float weightPerBag = 0.04f;
    /**
     * True while scans are stored as whole trays. It decides the element type in createInvoice and
     * whether checkedPackageId asks the server. It turns false when a loose label is counted or
     * the last-tray button is pressed, and nothing in this class sets it back to true.
     */
    private boolean isTray = true;
    DecimalFormat df = new DecimalFormat("0.00"); //格式化小数
    //连续失败达到该次数后直接入库
    private int defaultFailCount = 5;

    /**
     * Counts consecutive rejected server replies in parseResData. It is reset to zero whenever a
     * label is stored from a reply, so only an unbroken run of rejections reaches
     * defaultFailCount.
     */
    private int currentFailCount = 0;
    /**
     * Cached copy of the stored rows for this shipment. List positions, after the head-view shift
     * in onItemClickLinstener, index into it, so it is reloaded after every insert or delete.
     */
    private List<InvoiceBean> invoices = new ArrayList<>();
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_VERSION_MODE;

    /**
     * init must run before the shipment lookup because it creates trainBll, and start needs
     * trainInvoice to be loaded. A missing transId extra falls back to 0.
     */
    public YthTrainShipmentScannerPresenter(ShipmentScannerConstact.View sView, Context mContext, Intent intent) {
        this.sView = sView;
        this.context = mContext;
        init();
        int transId = intent.getIntExtra("transId",0);
        trainInvoice = trainBll.queryTrainInvoiceById(transId);
        start();
    }


    /**
     * Creates the data-access helpers that every later step queries.
     */
    private void init() {
        invoiceBll = new InvoiceBll(context);
        trainBll = new TrainInvoiceBll(context);
        stationBll = new TrainStationBll(context);
        configBll = new ConfigBll(context);
        consigneeBll = new ConsigneeBll(context);
    }

    @Override
    public void start() {
        // Each UI step below needs sView and context, so nothing is built if either is null.
        if (!checkViewAvailable())
            return;
        //显示当前发货方式
        setShipmentModeStr();
        //初始化发货方式选择窗口
        initShipmetModeSpinner();
        initHeadView();
        // The adapter gets the stored rows plus the shipment id. refreshBagCount then runs after
        // the rows exist, so the totals and the tray phase match the stored data.
        invoices = invoiceBll.queryTrainInvoices(trainInvoice);
        adapter = new TrayPresentAdapter(context,invoices,trainInvoice.getId(), 1);
        sView.setAdapter(adapter);
        refreshBagCount();
        setLabelMode();
    }

    private void initHeadView() {
        // Inflated without a parent and handed to the view as a list header. This is why list
        // positions are shifted by one when rows are clicked.
        View view = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout,null);
        sView.addHeadView(view);

        TextView orderno = (TextView) view.findViewById(R.id.tv_scanner_text_identify1);
        orderno.setText("车皮号："+trainInvoice.getCarriageno());
        TextView carriageno = (TextView) view.findViewById(R.id.tv_scanner_text_identify2);
        carriageno.setText("订单号："+trainInvoice.getOrderno());
        TextView startstation = (TextView) view.findViewById(R.id.tv_scanner_text_identify3);
        // A starting station of 0 maps to the first name and any other value maps to the second.
        startstation.setText("始发站："+(trainInvoice.getStartingstation() == 0?"水富":"云峰"));
        TrainStationBean bean = stationBll.queryStationById(trainInvoice.getTerminalstation());
        // A terminal station or consignee that cannot be found is shown as the placeholder text
        // rather than failing.
        String station = bean == null?"无":bean.getStation();
        TextView terminalstation = (TextView) view.findViewById(R.id.tv_scanner_text_identify4);
        terminalstation.setText("到达站："+station);
        TextView consignee = (TextView) view.findViewById(R.id.tv_scanner_text_identify5);
        ConsigneeBean consigneeBean = consigneeBll.queryConsigeeById(trainInvoice.getConsigneeId());
        String consigneeName = consigneeBean == null?"无":consigneeBean.getConsignee();
        consignee.setVisibility(View.VISIBLE);
        consignee.setText("收货人："+consigneeName);
    }

    /**
     * 二维码扫描发货 部分
     *
     */
    public void scannerSuccess(String result) {
        if (!checkViewAvailable())
            return;
        //二维码有多部分组成问题解决
        result = LabelHelper.getLabelSplits(result);
        sView.vibrate(100);
        if(!StringUtils.isEmpty(result)){
            //16位数字标签
            if(StringUtils.isNumber(result)&&result.length() == 16){
                // A label already stored in the label table is rejected before any mode check, so
                // the same label is never stored twice.
                if (invoiceBll.hasExistLabel(result)) {
                    sView.showMsgToast("标签库中已存在该标签", Toast.LENGTH_SHORT);
                }else{
                    if(!invoiceBll.hasExistLabel(result)){
                        //在线状态下
                        if(currentShipment == ONLINE_MODE){
                            checkedPackageId(result);
                        }else {
                            invoiceBll.insertInvoice(createInvoice(result,""));
                            refreshAdapter();
                            refreshBagCount();
                        }
                    }else {
                        sView.showMsgToast("标签库中已存在该标签:"+result, Toast.LENGTH_SHORT);
                    }
                }
            }else{
                sView.showMsgToast("扫描标签不合法", Toast.LENGTH_SHORT);
            }
        }else {
            sView.showMsgToast("扫描结果为空", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The server check happens only in the tray phase. Once isTray is false, the label is stored
     * immediately with a null package id and element type 2.
     */
    private void checkedPackageId(String result) {
        //判断当前是存储为托盘还是箱子
        if(isTray){
            //判断网络
            if (!NetWorkUtils.isNetworkConnected(context)) {
                // With no connection, the user is offered the switch to offline mode instead of
                // sending a request. The scan button has not been disabled yet at this point.
                showChoiceOffLineDialog();
                return;
            }
            // The scan button is re-enabled by the handler replies 7, 2, 1, 25 and 26, or directly
            // when no device id is configured. Every other path after this point must lead to one
            // of those replies.
            sView.setScannerBtnEnabled(false);
            //读取设备id 并进行解密
            ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
            if (configBean == null){
                sView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                sView.setScannerBtnEnabled(true);
                return;
            }
            String encodeDeviceID = configBean.getDeviceId();
            // The stored device id is kept encoded, so it is decoded and parsed as a long before
            // being sent with the label.
            String decDeviceID = ReadDeviceIDUtil.readScanDecrypt(encodeDeviceID);
            long deviceId = Long.parseLong(decDeviceID);

            Prot10061ReqBean bean = new Prot10061ReqBean(result);
            // The request runs on the thread pool and posts its outcome to mHandler, so the reply
            // is handled on the looper thread that created this presenter.
            ThreadPoolManager.getThreadPool().execute(new CheckPackageIdRunable(mHandler,deviceId,bean));
            // The progress dialog is kept in bProgressDialog so that any of the reply cases can
            // dismiss it.
            showProgressDialog("提示", "正在检测该标签");
        }else {
            insertLabelToDB(result,null);
        }
    }

    /**
     * Receives background replies by message code. Codes 7, 2, 1, 25 and 26 end a label check, so
     * each of them dismisses the progress dialog and re-enables the scan button before reporting.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 7://登录失败
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    sView.showMsgToast("登录失败"+msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
                case 10:
                case 13://扫描结果
                    scannerSuccess(msg.obj.toString());
                    break;
                case 2://连接失败
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    // For both a connection failure and a timeout, the network is checked again:
                    // with no network the offline prompt is shown, otherwise a toast suggests
                    // offline mode.
                    if (!NetWorkUtils.isNetworkConnected(context)){
                        showChoiceOffLineDialog();
                    }else {
                        sView.showMsgToast("连接失败!可以尝试使用离线模式发货", Toast.LENGTH_SHORT);
                    }
                    break;
                case 1://连接超时
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    if(!NetWorkUtils.isNetworkConnected(context)){
                        LogUtil.d("echo","无网络连接提示");
                        showChoiceOffLineDialog();
                    }else {
                        sView.showMsgToast("连接超时!可以尝试使用离线模式发货",Toast.LENGTH_SHORT);
                    }
                    break;
                case 12://取消扫描
                    if(checkViewAvailable())
                        sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                case 25://托盘发货
                    //返回的是托盘条码 和子标签二维码关系
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    // Code 25 carries the parsed response object, which parseResData turns into a
                    // stored row or a tip.
                    Prot10061ResBean resBean = (Prot10061ResBean) msg.obj;
                    parseResData(resBean);
                    break;
                case 26://异常错误信息处理
                    if (!checkViewAvailable())
                        return;
                    dismissProgress();
                    sView.setScannerBtnEnabled(true);
                    showIKnowTipsDialog("请求时遇到异常情况");
                    break;
            }
        }

    };

    private void setLabelMode() {
        // Label mode 1 shows the addition icon and any other value shows the subtraction icon. The
        // same mode drives the count rule in refreshBagCount.
        if (trainInvoice.getLabelMode() == 1){
            sView.changeAddIcon(R.drawable.scanner_label_addition);
        }else {
            sView.changeAddIcon(R.drawable.scanner_label_subtraction);
        }
    }

    /**
     * 解析请求数据
     * @param resBean
     */
    private void parseResData(Prot10061ResBean resBean) {
        // A nonzero result only shows the error text for its code and leaves currentFailCount
        // unchanged. A flag of 0 means a tray was found for the label.
        if (resBean.getResult() == 0){
            if(resBean.getFlag() == 0){
                //先去数据库里判断托盘是否已存在
                if(!invoiceBll.hasExistPackageId(resBean.getPackage_id())){
                    currentFailCount = 0;
                    insertLabelToDB(resBean.getLabel_id(),resBean.getPackage_id());
                }else {
                    if (currentFailCount<defaultFailCount){
                        currentFailCount += 1;
                        if (checkViewAvailable()){
                            showIKnowTipsDialog("标签库中已存在该标签所属托盘\n"+"\n"+"不能再作为托盘发货");
                        }
                    }else {
                        //连续失败达到次数
                        currentFailCount = 0;
                        insertLabelToDB(resBean.getLabel_id(),resBean.getPackage_id());
                    }
                }
            }else {
                // A missing tray shares the same counter as an existing tray, so mixed rejections
                // also add up toward the forced insert.
                if(currentFailCount<defaultFailCount){
                    currentFailCount += 1;
                    if (checkViewAvailable())
                        showIKnowTipsDialog("未找到该标签对应的托盘信息\n"+"\n"+"请更换标签尝试");
                }else {
                    //连续失败达到次数
                    currentFailCount= 0;
                    insertLabelToDB(resBean.getLabel_id(),resBean.getPackage_id());
                }
            }

        }else {
            if (checkViewAvailable()){
                showIKnowTipsDialog(ThreadReqTools.getErrorMsg(resBean.getErrcode()));
            }
        }
    }

    /**
     * 刷新包数
     */
    private void refreshBagCount() {
        if (!checkViewAvailable())
            return;
        // Full trays count bagPerTray bags each and loose labels count one bag each. For example,
        // 3 trays and 5 labels in mode 1 give 125 bags, and 125 × 0.04 prints as 5.00 tons.
        int trayCount = invoiceBll.queryTrainTrayCount(trainInvoice);
        int labelCount = invoiceBll.queryTrainLabelCount(trainInvoice);
        //减标签模式下 最后一个托盘按托盘凑整计算
        if (trainInvoice.getLabelMode() == -1 && labelCount>0){
            labelCount = bagPerTray- labelCount;
        }
        int bagCount = trayCount * bagPerTray + labelCount;
        float weightCount = bagCount * weightPerBag;
        String weightText = df.format(weightCount);
        if (checkViewAvailable()){
            sView.setPackageCount("预计总包数："+bagCount+"袋");
            sView.setWeightCount("预计总吨数："+weightText+"吨");
        }

        // Any loose label already stored puts the screen into the label phase, so reopening a
        // partly loaded shipment resumes there.
        if (labelCount>0)
            isTray = false;

        if(!isTray){
            //去设置最后一个发货图片为不可用状态
            sView.changeLastTrayEnabled(false);
        }

    }

    /**
     * Stores the row first and then reloads the list and totals from storage, so the screen
     * reflects what was saved.
     */
    private void insertLabelToDB(String labelId,String packageId) {
        invoiceBll.insertInvoice(createInvoice(labelId,packageId));
        refreshAdapter();
        refreshBagCount();
    }

    private void refreshAdapter(){
        //重新请求数据库数据
        invoices = invoiceBll.queryTrainInvoices(trainInvoice);
        if (checkViewAvailable()&& adapter != null){
            adapter.refreshData(invoices);
        }
    }

    /**
     * 创建发货标签记录
     * @return
     */
    private InvoiceBean createInvoice(String labelId,String packageId) {
        // Transport mode is always 1 here. The element type is 1 for a tray row and 2 for a
        // loose-label row, and it is read from isTray at the moment of insertion.
        InvoiceBean bean = new InvoiceBean();
        bean.setLabelid(labelId);
        if (!StringUtils.isEmpty(packageId))
            bean.setPackage_id(packageId);
        bean.setTransid(trainInvoice.getId());
        bean.setTransmode(1);
        if(isTray){
            bean.setElemtype(1);
        }else {
            bean.setElemtype(2);
        }
        return bean;
    }

    /**
     * 初始化发货方式选择窗口
     */
    private void initShipmetModeSpinner() {
        // The list order (offline at index 0, online at index 1) and the map together turn a
        // clicked index into a mode constant. Items are appended, so each call adds another pair.
        shipmentModes.add("离线模式");
        shipmentModeMap.put("离线模式",OFFLINE_MODE);
        shipmentModes.add("在线模式");
        shipmentModeMap.put("在线模式",ONLINE_MODE);

        ListTextAdapter listTextAdapter = new ListTextAdapter(shipmentModes);
        listTextAdapter.refreshData(shipmentModes,0);
        mshipmentModesPopWindow = new SpinnerTextPopWindow(context);
        mshipmentModesPopWindow.setAdatper(listTextAdapter);
        mshipmentModesPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (!checkViewAvailable())
                    return;
                // Reverses the animation started in changeShipmentModeClick when the popup closes.
                sView.showAnimation(sView.getShipmentModeOptionView(), false);
            }
        });

        mshipmentModesPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable())
                    return;
                //选择界面 显示在线模式还是离线模式
                sView.setCurrentShipmentModeStr(shipmentModes.get(pos));
                // Selecting an item both updates the label and switches the mode used by the next
                // scan.
                currentShipment = shipmentModeMap.get(shipmentModes.get(pos));
            }
        });
    }
    /**
     * 显示发货方式选择窗口
     */
    private void showShipmetModeSpinnerWindow() {
        // The popup is sized to the width of the mode group and dropped below the mode view.
        mshipmentModesPopWindow.setWidth(sView.getShipmentModeGroupView().getWidth());
        mshipmentModesPopWindow.showAsDropDown(sView.getShipmentModeView());
    }

    /**
     * 设置默认显示发货方式选择
     */
    private void setShipmentModeStr() {
        if (currentShipment == OFFLINE_MODE)
            sView.setCurrentShipmentModeStr("离线模式");
        else
            sView.setCurrentShipmentModeStr("在线模式");

    }

    /**
     * 取消进度条
     */
    public void dismissProgress() {
        if (null != bProgressDialog){
            // Any exception thrown while dismissing is swallowed, so a failed dismissal does not
            // interrupt the reply handling that follows.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 显示提示框
     *
     * @param title
     *            标题名
     * @param message
     *            提示信息
     */
    protected void showProgressDialog(String title, String message) {
        // The current dialog is passed in and the returned one is kept, so dismissProgress acts on
        // the dialog actually shown.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
                title, message, context);
    }


    /**
     * 判断是否需要中断刷界面
     *
     * @return
     */
    @Override
    public boolean checkViewAvailable() {
        // sView and context are set only in the constructor. Every UI callback, including late
        // background replies, returns early when this check fails.
        return (null != sView && context != null);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override public void btnScannerClick() {
        if (!checkViewAvailable())
            return;
        // The scanned value is not returned here. It reaches scannerSuccess separately, for
        // example through handler codes 10 and 13.
        sView.readQRCode();
    }

    @Override public void lastTrayClick() {
        if (!checkViewAvailable())
            return;
        // Ends the tray phase by hand, so later scans skip the server check and are stored as
        // loose labels.
        isTray = false;
        sView.changeLastTrayEnabled(false);
    }

    @Override public void changeShipmentModeClick() {
        if (!checkViewAvailable())
            return;
        sView.showAnimation(sView.getShipmentModeOptionView(), true);
        //展示发货方式选择窗口
        showShipmetModeSpinnerWindow();
    }

    /**
     * One TipsDialog is created lazily and shared by every prompt in this class. Each caller shows
     * it first and then fills in its content.
     */
    private void showIKnowTipsDialog(String str) {
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示",str,true,null);
    }

    /**
     * 无网络时提示切换到离线模式
     */
    public void showChoiceOffLineDialog() {
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Confirming switches both the shown text and currentShipment to offline, so the next scan
        // is stored without a request.
        tipsDialog.setTipsView(null, "当前设备无网络连接\n点击确定\n切换到离线模式发货", 0,false,new TipsDialog.DSure()
        {
            @Override
            public void sureClick(){
                if (!checkViewAvailable())
                    return;
                sView.setCurrentShipmentModeStr("离线模式");
                currentShipment = OFFLINE_MODE;
            }
        });
    }

    //删除提示框
    private void showDelTipsDialog(int index,String str) {
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示",str,index,false,new TipsDialog.DSure(){

            @Override
            public void sureClick(){

            }
        });
    }

    @Override public void addOrSubOptionClick() {
        if (!checkViewAvailable())
            return;
        //点击更新模式
        trainInvoice = trainBll.updateTrainLabelMode(trainInvoice);
        setLabelMode();
        refreshBagCount();
    }

    @Override public void onItemClickLinstener(int position) {
        if (!checkViewAvailable())
            return;
        // Position 0 is ignored and other positions are shifted down by one before indexing
        // invoices, matching the header row added in initHeadView.
        if(position>0){
            position -=1;
            if(invoices == null||invoices.size() ==0){
                return;
            }else {
                //当前处于托盘阶段
                if(isTray){
                    showTipsDialog("确定删除托盘码：\n" + invoices.get(position).getLabelid(), position,false);
                }else {
                    // In the label phase only loose-label rows (type 2) can be deleted, while in
                    // the tray phase any row can be.
                    if(invoices.get(position).getElemtype() == 2){
                        showTipsDialog("确定删除标签：\n" + invoices.get(position).getLabelid(), position,false);
                    }
                }
            }
        }
    }

    @Override public void onItemLongClickListener(int position) {

    }

    @Override public void backClick() {

    }

    public void showTipsDialog(final String content, final int position, final boolean isHidenOtherPkg) {
        if(tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView(null,content, position,isHidenOtherPkg,new TipsDialog.DSure()
        {
            @Override public void sureClick(){
                LogUtil.d("echo","点击了删除界面的确认按钮："+content+"   position:"+position);
                if (!checkViewAvailable())
                    return;
                // The row is taken from invoices at confirm time using the captured index, then
                // the list and totals are reloaded from storage.
                invoiceBll.deleteInvoiceById(invoices.get(position));
                refreshAdapter();
                refreshBagCount();
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override public void onResume() {

    }

}
