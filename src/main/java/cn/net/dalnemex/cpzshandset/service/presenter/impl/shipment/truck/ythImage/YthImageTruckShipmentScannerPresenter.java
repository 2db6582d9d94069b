/*
 * Presenter for scanning labels onto one truck shipment. The constructor reads transId from the
 * intent, loads that TruckInvoiceBean, and start builds a header with the truck details, lists the
 * shipment's labels and shows the bag and weight totals. Scans reach scannerSuccess through
 * mHandler. It accepts only 16-digit numeric label ids that are not already stored, caps a
 * shipment at 2000 labels, inserts an InvoiceBean, then refreshes the list and totals. Tapping a
 * row asks for confirmation and deletes that label, refreshing the same way.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythImage;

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
import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.valsavik.label.LabelHelper;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentSingleScannerConstact;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.adapter.TrayPresentAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 汽车批量挂标管理处理类
 */
public class YthImageTruckShipmentScannerPresenter implements ShipmentSingleScannerConstact.Presenter {
    private Context context;
    private final ShipmentSingleScannerConstact.View sView;
    private TruckInvoiceBll truckBll;
    private CityBll cityBll;



    private TrayPresentAdapter adapter;

    private ProgressDialog bProgressDialog = null;

    private int bagPerTray = 40;
    /**
     * Weight counted per bag and multiplied by the bag count for the total shown.
     */
    private float weightPerBag = 0.04f;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private TruckInvoiceBean truckInvoice;
    private List<InvoiceBean> invoices = new ArrayList<>();
    private InvoiceBll invoiceBll;
    public YthImageTruckShipmentScannerPresenter(ShipmentSingleScannerConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        init();
        // A missing extra gives id 0, and that id is looked up as-is.
        int transId = intent.getIntExtra("transId", 0);
        truckInvoice = truckBll.queryTruckInvoiceById(transId);
        start();
    }


    private void init() {
        // The BLL objects must exist before the constructor queries the shipment and calls start.
        invoiceBll = new InvoiceBll(context);
        truckBll = new TruckInvoiceBll(context);
        cityBll = new CityBll(context);

    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        initHeadView();
        sView.setPageTitle("汽车发运");
        invoices = invoiceBll.queryTruckInvoices(truckInvoice);
        adapter = new TrayPresentAdapter(context, invoices, truckInvoice.getId(),2);
        sView.setAdapter(adapter);

        //显示包和重量信息
        refreshBagCount();
    }

    private void initHeadView() {
        View headView = LayoutInflater.from(context).inflate(R.layout.scanner_custom_diaplay_layout, null);
        sView.addHeadView(headView);

        TextView identify1 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify1);
        identify1.setText("车  牌  号：" + truckInvoice.getTruckno());

        TextView identify2 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify2);
        identify2.setText("发运班组：" + truckInvoice.getGruopInfo());

        TextView identify3 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify3);
        // If no city matches the code, the address part is empty but the separator and detail
        // address are still shown.
        City c = cityBll.queryCityByCode(truckInvoice.getTerminalStationCode());
        String address = c!=null?SaleAddressUtil.getAddressStrByCity(c)
                :"";
        identify3.setText("收货地址：" + address+"·"+truckInvoice.getDetailAddress());

        TextView identify4 = (TextView) headView.findViewById(R.id.tv_scanner_text_identify4);
        identify4.setText("收货单位：" + truckInvoice.getConsignee());
    }


    public void scannerSuccess(String code) {
        if (!checkViewAvailable()) return;
        // LabelHelper pulls the label id out of the raw scanned text, and all later checks use
        // that id.
        String labelid = LabelHelper.getLabelSplits(code);

        // Vibrates before validating, so rejected scans also give feedback.
        sView.vibrate(100);
        if (StringUtils.isEmpty(labelid)) {
            sView.showMsgToast("扫描结果为空", Toast.LENGTH_SHORT);
            return;
        }
        //判断扫描的标签是否是package标签
        if (StringUtils.isNumber(labelid) && labelid.length() == 16) {

        } else {
            sView.showMsgToast("扫描标签不合法", Toast.LENGTH_SHORT);
            return;
        }


        //判断库中是否存在该标签
        if (invoiceBll.hasExistLabel(labelid)) {
            sView.showMsgToast("标签库中已存在该标签", Toast.LENGTH_SHORT);
            return;
        }
        if (invoiceBll.hasExistLabel(labelid)) {
            sView.showMsgToast("标签库中已存在该标签:" + labelid, Toast.LENGTH_SHORT);
        } else {
            //判断当前单子只能扫描两千条标签
            int truckLabelCount = invoiceBll.queryTruckLabelCount(truckInvoice);
            if(truckLabelCount >= 2000){
                sView.showMsgToast("同一个运单中标签数不能超过两千，请创建新订单扫码^_^",  Toast.LENGTH_SHORT);
                return;
            }
            // The empty package id leaves package_id unset, because createInvoice only sets it
            // when the id is non-empty.
            invoiceBll.insertInvoice(createInvoice(labelid, ""));
            refreshAdapter();
            refreshBagCount();
        }
    }

    private void refreshBagCount(){
        if (!checkViewAvailable()) return;
        // Counts labels in the store rather than using the list size.
        int packCount = invoiceBll.queryTruckLabelCount(truckInvoice);
        // Example: 25 bags times 0.04 gives 1.0, formatted as "1.00", and 2000 bags give "80.00".
        String weightCount = decimalFormat.format(weightPerBag*packCount);
        if (!checkViewAvailable()) return;
        displayPackageAndWeightCount(packCount,weightCount);
    }

    private void refreshAdapter() {
        // Replaces the list that row clicks index into, keeping deletes aligned with what is
        // displayed.
        invoices = invoiceBll.queryTruckInvoices(truckInvoice);
        if (!checkViewAvailable()) return;
        if (adapter != null) {
            adapter.refreshData(invoices);
        }
    }

    private InvoiceBean createInvoice(String labelid, String packageId) {
        InvoiceBean tray = new InvoiceBean();
        tray.setLabelid(labelid);
        if (!StringUtils.isEmpty(packageId)) {
            tray.setPackage_id(packageId);
        }
        // Links the label to this shipment's id, which queryTruckInvoices and queryTruckLabelCount
        // use to find it, and sets fixed code 2 for both mode and type.
        tray.setTransid(truckInvoice.getId());
        tray.setTransmode(2);
        tray.setElemtype(2);
        return tray;
    }

    public void dismissProgress() {

        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {

        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }


    @Override
    public boolean checkViewAvailable() {
        if (sView != null && context != null) {
            return true;
        } else return false;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void backClick() {

    }

    @Override
    public void moreOptionClick() {

    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        sView.readQRCode();
    }

    private TipsDialog tipsDialog;
    @Override
    public void onItemClickLinstener(int position) {
        //点击
        if (!checkViewAvailable()) return;
        // Position 0 is the header added in initHeadView, so rows shift down by one; for example,
        // a tap at 3 deletes invoices entry 2.
        if(position > 0){
            position--;
            String message = "确定删除标签："+"\n"+invoices.get(position).getLabelid();

            showTipsDialog(message,position,false);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {

    }

    public void showTipsDialog(String tipsContent, final int position, boolean tipBtn){
        if (tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView(null, tipsContent, position, tipBtn, new TipsDialog.DSure() {

            @Override
            public void sureClick() {
                LogUtil.d("echo","点击了删除界面的确认按钮："+tipsContent+"   position:"+position);
                if (!checkViewAvailable()) return;
                // Deletes the entry at that index in the current list, then reloads both the list
                // and the totals from the store.
                invoiceBll.deleteInvoiceById(invoices.get(position));
                refreshAdapter();
                refreshBagCount();
            }
        });
    }
    @Override
    public void onResume() {

    }


    /**
     * getHandler exposes this handler; for what 10 or 13, obj is passed as text to scannerSuccess,
     * and what 12 only shows a toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    if (!checkViewAvailable()) return;
                    sView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    private void displayPackageAndWeightCount(int packCount, String weightCount) {
        if (!checkViewAvailable()) return;
        // Both totals are turned into display strings here, with the count in bags and the weight
        // in tons.
        sView.setPackageCount("预计总包数：" + packCount + "袋");
        sView.setWeightCount("预计总吨数：" + weightCount + "吨");
    }


}
