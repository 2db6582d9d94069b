/*
 * Runs the truck shipment setup page. It fills a view with defaults and lets the user pick a plate
 * prefix, a group and a date from popups, a receiving city from a dialog, and a detail address or
 * consignee from a search activity. It then validates the input, saves a TruckInvoiceBean and
 * opens the scanner activity. The Intent passed to the constructor picks create or edit mode; edit
 * mode loads the stored invoice first. salesArea is the shared state: the city dialog sets it, the
 * detail search requires it, and both the saved invoice and the stored address records take it.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythImage;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.TruckAddressBean;
import cn.net.dalnemex.cpzshandset.bean.TruckConsigeeBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.util.DateUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckAddressBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceInputConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.TruckInvoiceInputConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.SearchByInputStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentSingleScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;

import java.util.Arrays;
import java.util.List;

public class YthImageTruckShipmentInputConfigPresenter extends TruckInvoiceInputConfigConstactImpl{


    /**
     * Every UI read and write goes through this view; checkViewAvailable guards each entry point
     * against it or the context being null.
     */
    private final TruckInvoiceInputConfigConstact.View configView;
    private CityBll cityBll;
    private TruckAddressBll addressBll;
    private TruckConsigneeBll consigneeBll;
    private TruckInvoiceBll truckInvoiceBll;

    /**
     * The list built from this array feeds the prefix popup, and its first entry is the default
     * prefix set by initDisplayView.
     */
    private String[] truckNoP = {"云","贵","川","渝"};
    private List<String> truckNoProvinces = Arrays.asList(truckNoP);
    private ChoiceAddressDialog choiceAddressDialog;
    /**
     * Same pattern as the prefix list: the group popup shows these entries and the first one is
     * the default.
     */
    private String[] groupInfos = {"一班","二班","三班","四班"};
    private List<String> groups = Arrays.asList(groupInfos);

    private Context context;
    private SpinnerTextPopWindow mtruckNoProvincesPopWindow;
    private SpinnerTextPopWindow mGroupInfoPopWindow;

    /**
     * City code of the chosen receiving area; 0 means none chosen, and any value <= 0 blocks the
     * detail-address search and fails validation.
     */
    private int salesArea = 0;

    /**
     * The two request codes tell apart the two SearchByInputStyleActivity results in
     * onActivityResult, so they must stay distinct.
     */
    private int reqAddressDetailCode = 1001;
    private int reqConsigneeCode = 1002;

    /**
     * In edit mode this is loaded in the constructor; in create mode it stays null until
     * submitInvoice creates a new bean.
     */
    private TruckInvoiceBean currentTruckInvoice;

    private boolean isCreate = true;

    public YthImageTruckShipmentInputConfigPresenter(TruckInvoiceInputConfigConstact.View configView, Context context, Intent intent) {
        this.configView = configView;
        this.context = context;
        cityBll = new CityBll(context);
        addressBll = new TruckAddressBll(context);
        consigneeBll = new TruckConsigneeBll(context);
        truckInvoiceBll = new TruckInvoiceBll(context);
        // A missing extra counts as create mode.
        isCreate = intent.getBooleanExtra("isCreate",true);
        if(!isCreate){
            // Edit mode seeds salesArea from the stored invoice, so a re-save keeps its city
            // unless the dialog picks another.
            currentTruckInvoice = truckInvoiceBll.queryTruckInvoiceById(intent.getIntExtra("currentHisId",-1));
            salesArea = currentTruckInvoice.getTerminalStationCode();
        }
        // start runs here, after currentTruckInvoice is loaded, because initDataView reads it.
        start();
    }

    @Override
    public void start() {
        // With no view or context, all setup is skipped and both popup windows stay null.
        if(!checkViewAvailable()){
            return;
        }
        initDisplayView();
        initTruckNoProvinceSpinnerView();
        initGropInfoSpinnerView();
        // initDataView runs after initDisplayView so the stored prefix, group and date overwrite
        // the defaults.
        if(!isCreate){
            initDataView();
        }
    }

    private void initDataView(){
        // The plate is stored as one string whose first character is the prefix; for example
        // "X12345" splits into "X" and "12345", the reverse of the join in organizeTruckInvoice.
        String truckNo = currentTruckInvoice.getTruckno().substring(1,currentTruckInvoice.getTruckno().length());
        String truckNoProvince = currentTruckInvoice.getTruckno().substring(0,1);
        configView.setTruckNoProvince(truckNoProvince);
        configView.setTruckNo(truckNo);
        // The end station text is rebuilt from the city table by code; if no city matches, the
        // field is left as it was.
        City city = cityBll.queryCityByCode(currentTruckInvoice.getTerminalStationCode());
        if(city!=null){
            configView.setEndStation(SaleAddressUtil.getAddressStrByCity(city));
        }
        configView.setEndStationDetail(currentTruckInvoice.getDetailAddress());
        configView.setConsigneeStr(currentTruckInvoice.getConsignee());
        configView.setGroupInfo(currentTruckInvoice.getGruopInfo());

        configView.setDate(currentTruckInvoice.getTimestamp());
    }

    private void initGropInfoSpinnerView() {
        ListTextAdapter adapter = new ListTextAdapter(groups);
        adapter.refreshData(groups, 0);

        mGroupInfoPopWindow = new SpinnerTextPopWindow(context);
        mGroupInfoPopWindow.setAdatper(adapter);
        mGroupInfoPopWindow
                .setItemListener(new ListTextAdapter.IOnItemSelectListener() {

                    @Override
                    public void onItemClick(int position) {
                        if (!checkViewAvailable()) {
                            return;
                        }
                        // Only the view is updated; submitInvoice later reads the group back from
                        // the view, not from this list.
                        configView.setGroupInfo(""+groups.get(position));
                    }
                });

    }

    private void initTruckNoProvinceSpinnerView() {
        ListTextAdapter adapter = new ListTextAdapter(truckNoProvinces);
        adapter.refreshData(truckNoProvinces, 0);

        mtruckNoProvincesPopWindow = new SpinnerTextPopWindow(context);
        mtruckNoProvincesPopWindow.setAdatper(adapter);
        mtruckNoProvincesPopWindow
                .setItemListener(new ListTextAdapter.IOnItemSelectListener() {

                    @Override
                    public void onItemClick(int position) {
                        if (!checkViewAvailable()) {
                            return;
                        }
                        // As with the group popup, the chosen prefix lives only in the view until
                        // submit.
                        configView.setTruckNoProvince(""+truckNoProvinces.get(position));
                    }
                });

    }

    private void showTruckNoProvinceSpinnerWindow() {
        // 设置弹窗的宽度
        mtruckNoProvincesPopWindow.setWidth(configView.getTruckNoProvinceView().getWidth());
        // 在控件下方显示窗口
        mtruckNoProvincesPopWindow.showAsDropDown(configView.getTruckNoProvinceTextView());
    }

    private void showGroupInfoSpinnerWindow() {
        // 设置弹窗的宽度
        mGroupInfoPopWindow.setWidth(configView.getGroupInfoView().getWidth());
        // 在控件下方显示窗口
        mGroupInfoPopWindow.showAsDropDown(configView.getGroupInfoTextView());
    }

    private void initDisplayView(){
        configView.setPageTitle("汽车发运");
        configView.setMoreOptionStr("完成");
        configView.setDriverInfoVisiable(android.view.View.GONE);
        configView.setStartStationVisiable(android.view.View.GONE);
        configView.setOrderNoVisiable(android.view.View.GONE);
        // Create mode starts with the current time; edit mode later replaces it with the stored
        // timestamp.
        configView.setDate(DateUtil.getDateTimeFormat(System.currentTimeMillis()));
        configView.setGroupInfo(groups.get(0));
        configView.setTruckNoProvince(truckNoProvinces.get(0));
    }

    @Override
    public boolean checkViewAvailable() {
        return configView != null&&context!=null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, and resultCode is not checked; only null
        // data and empty strings are filtered out.
        if(requestCode==reqAddressDetailCode){
            if (data != null) {
                String detailAddress = data.getStringExtra("addressDetail");
                if (!StringUtils.isEmpty(detailAddress)) {
                    configView.setEndStationDetail(detailAddress);
                    // Each accepted detail address is also stored locally under the city selected
                    // at that moment, through getAddressDetailBean.
                    addressBll.insertNativeTruckAddress(getAddressDetailBean(detailAddress));
                }
            }
        } else if(requestCode==reqConsigneeCode){
            if (data != null) {
                String consigneeName = data.getStringExtra("consigneeName");
                if (!StringUtils.isEmpty(consigneeName)) {
                    configView.setConsigneeStr(consigneeName);
                    // The consignee name is also stored locally, without any city.
                    consigneeBll.insertNativeConsignee(getTruckConsigneeBean(consigneeName));
                }
            }
        }
    }

    private TruckConsigeeBean getTruckConsigneeBean(String consigneeName) {
        TruckConsigeeBean bean = new TruckConsigeeBean();
        bean.setConsigneeName(consigneeName);
        // Consignee records made here get origin type 0, the same as address records.
        bean.setOriginType(0);
        return bean;
    }


    private TruckAddressBean getAddressDetailBean(String detailAddress) {
        TruckAddressBean bean = new TruckAddressBean();
        bean.setDetailAddress(detailAddress);
        bean.setCityCode(salesArea);
        bean.setOriginType(0);
        // The update date is stamped with the current time in DateUtil's format.
        bean.setUpdateDate(DateUtil.getDateTimeFormat(System.currentTimeMillis()));
        return bean;
    }

    @Override
    public void backClick() {
        if(!checkViewAvailable()){
            return;
        }
        configView.finishPage();
    }

    @Override
    public void choiceTruckNoProvince() {
        if(!checkViewAvailable()){
            return;
        }
        showTruckNoProvinceSpinnerWindow();
    }

    @Override
    public void choiceDate() {
        if(!checkViewAvailable()){
            return;
        }
        // The picker is given the date text view as its target; submitInvoice reads the date back
        // through getDate.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(context, "2017年04月01日 13:30",false);
        dateTimePicKDialog.dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void choiceEndStationCode() {
        if(!checkViewAvailable()){
            return;
        }
        showChoiceAddressDialog();
    }

    private void showChoiceAddressDialog(){
        // The dialog is built once and reused, so later picks run the same callback and keep
        // updating salesArea.
        if(choiceAddressDialog == null){
            choiceAddressDialog = new ChoiceAddressDialog(context,new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    configView.setEndStation(SaleAddressUtil.getAddressStrByCity(city));
                    // Changing the city does not clear a detail address already entered for the
                    // previous city.
                    salesArea = city.getCityCode();
                }
            });
        }
        choiceAddressDialog.setCountryStatus(false,true);
        choiceAddressDialog.show();
    }

    @Override
    public void inputEndStationDetail() {
        if(!checkViewAvailable()){
            return;
        }

        // The detail search needs a city because salesArea is passed along; in create mode before
        // any pick salesArea is 0, so only the toast is shown.
        if(salesArea<=0){
            configView.showMsgToast("请先选择收货地区",Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, SearchByInputStyleActivity.class);
        // Mode 4 with the city code starts the address search; inputConsignee uses mode 5 without
        // a city.
        intent.putExtra("optionMode",4);
        intent.putExtra("salesArea",salesArea);
        configView.startAcForResult(reqAddressDetailCode, intent);

    }

    @Override
    public void inputConsignee() {
        if(!checkViewAvailable()){
            return;
        }
        Intent intent = new Intent(context, SearchByInputStyleActivity.class);
        intent.putExtra("optionMode",5);
        configView.startAcForResult(reqConsigneeCode, intent);
    }

    @Override
    public void choiceGroupInfo() {
        if (!checkViewAvailable()) {
            return;
        }
        showGroupInfoSpinnerWindow();
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        submitInvoice();
    }

    private void submitInvoice(){
        String truckNoProvince = configView.getTruckNoProvince();
        String truckNo = configView.getTruckNo();
        String endStationDetail = configView.getEndStationDetail();
        String consigneeStr = configView.getConsigneeStr();
        String groupInfo=  configView.getGroupInfo();
        String date= configView.getDate();
        // On the first failed check isValid shows a toast and returns false, so nothing is saved
        // or opened.
        if(isValid( truckNoProvince, truckNo,  endStationDetail,  consigneeStr,  groupInfo,  date)) {
            // Edit mode reuses the loaded bean so its id is kept for the update.
            if (isCreate) {
              currentTruckInvoice = new TruckInvoiceBean();
            }
            organizeTruckInvoice(truckNoProvince, truckNo,  endStationDetail,  consigneeStr,  groupInfo,  date);
            if (isCreate) {
                // The id returned by the insert is set on the bean so the scanner Intent can pass
                // it as "transId".
                int id = truckInvoiceBll.insertTruckInvoice(currentTruckInvoice);
             currentTruckInvoice.setId(id);
            } else {
                truckInvoiceBll.updateTruckInvoice(currentTruckInvoice);
            }
            Intent intent = new Intent(context, ShipmentSingleScannerActivity.class);
            intent.putExtra("transId",currentTruckInvoice.getId());
            context.startActivity(intent);
            // The page closes after starting the scanner, so it is not left beneath it.
            configView.finishPage();
        }
    }

    private void organizeTruckInvoice(String truckNoProvince, String truckNo, String endStationDetail, String consigneeStr, String groupInfo, String date){
        // Prefix and number are joined back into one plate string, which initDataView splits again
        // when editing.
        currentTruckInvoice.setTruckno(truckNoProvince+truckNo);
        currentTruckInvoice.setTerminalStationCode(salesArea);
        currentTruckInvoice.setDetailAddress(endStationDetail);
        currentTruckInvoice.setConsignee(consigneeStr);
        currentTruckInvoice.setGruopInfo(groupInfo);
        currentTruckInvoice.setTimestamp(date);
        // Starting station, status and label mode are always set to these fixed values,
        // overwriting those of an edited record.
        currentTruckInvoice.setStartingstation(0);
        currentTruckInvoice.setStatus(0);
        currentTruckInvoice.setLabelMode(1);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported; for example an empty
     * plate number with no city shows only the plate-number toast.
     */
    private boolean isValid(String truckNoProvince, String truckNo, String endStationDetail, String consigneeStr, String groupInfo, String date){
        if(StringUtils.isEmpty(truckNoProvince)){
            configView.showMsgToast("车辆牌照地区不能为空!", Toast.LENGTH_SHORT);
        } else if(StringUtils.isEmpty(truckNo)) {
            configView.showMsgToast("车牌号码不能为空", Toast.LENGTH_SHORT);
        }else if(salesArea<=0){
            configView.showMsgToast("收货地区不能为空", Toast.LENGTH_SHORT);
        } else if(StringUtils.isEmpty(endStationDetail)){
            configView.showMsgToast("收货的详细地址信息不能为空", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(consigneeStr)) {
            configView.showMsgToast("收货单位不能为空", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(groupInfo)) {
            configView.showMsgToast("发运班组不能为空", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(date)){
            configView.showMsgToast("时间不能为空", Toast.LENGTH_SHORT);
        } else {
            return true;
        }
        return false;
    }
}
