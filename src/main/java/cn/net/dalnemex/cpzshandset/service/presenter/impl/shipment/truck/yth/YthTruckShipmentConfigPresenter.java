/*
 * Backs the truck shipment form for creating a new truck invoice or editing a stored one, chosen
 * by the "isCreate" intent extra. The constructor loads the edited record, then start() fills
 * defaults, the single start station, both pop-up lists and, in edit mode, the saved values. User
 * choices collect in the view and in the startStation and terminalStation fields. Submitting
 * validates them, writes them into currentTruckInvoice, refuses a matching existing record, then
 * inserts or updates it and opens the scanner page with the record id.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.yth;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.StationManagerBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.util.DateUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.StationManagerBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.TruckInvoiceConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.ChoiceAddressStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinerStationAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinerStationPopWindow;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YthTruckShipmentConfigPresenter extends TruckInvoiceConfigConstactImpl {
	
	/**
	 * Reads and writes truck invoice records, and checks for an existing matching record before
	 * saving.
	 */
	private TruckInvoiceBll truckBll;
	private StationManagerBll stationBll;
	
	private Context context;
	private final TruckInvoiceConfigConstact.View configView;
	/**
	 * A new bean in create mode, the record loaded by id in edit mode; submitInvoice fills and
	 * saves it.
	 */
	private TruckInvoiceBean currentTruckInvoice;
	/**
	 * Licence plate region prefixes; index 0 is the default shown on a new form.
	 */
	private String[] truckNoP = {"云", "贵", "川", "渝"};
	/**
	 * Fixed-size list view over truckNoP, used by the region pop-up and indexed by the clicked
	 * position.
	 */
	private List<String> truckNoProvinces = Arrays.asList(truckNoP);
	private SpinnerTextPopWindow mtruckNoProvincesPopWindow;
	
	/**
	 * Filled only by initStartStation with one entry, so the start station pop-up never offers
	 * another choice.
	 */
	private List<StationManagerBean> startStations = new ArrayList<>();
	private StationManagerBean startStation;
	/**
	 * Set from the stored record in edit mode or from the end station page's result; null until
	 * one is chosen.
	 */
	private StationManagerBean terminalStation;
	private SpinerStationPopWindow mSpinerPopWindow;
	
	/**
	 * Defaults to true, and the intent extra also defaults to true, so an intent without the extra
	 * opens a new form.
	 */
	private boolean isCreate = true;
	
	public YthTruckShipmentConfigPresenter(TruckInvoiceConfigConstact.View configView, Context context, Intent intent) {
		this.configView = configView;
		this.context = context;
		this.truckBll = new TruckInvoiceBll(context);
		this.stationBll = new StationManagerBll(context);
		
		isCreate = intent.getBooleanExtra("isCreate", true);
		if(!isCreate) { //非新建模式
			// A missing id gives -1, which is passed to the query unchanged.
			int currentHisId = intent.getIntExtra("currentHisId", -1);
			currentTruckInvoice = truckBll.queryTruckInvoiceById(currentHisId);
		}
		
		start();
	}

	@Override
	public void start() {
		// The steps run in this order because each needs the one before it. Defaults are written
		// first so that initDataView, which runs last, can overwrite them in edit mode.
		// initStartStation must fill the list before the spinner setup reads its element 0.
		initDisplayView(); //初始化页面
		initStartStation(); //初始化始发站
		initStartStationSpinnerView(); //初始化始发站Spinner控件
		initTruckNoProvinceSpinnerView(); //初始化车辆牌照地区Spinner控件
		initDataView(); //初始化已经选择过的数据
	}
	
	//初始化已经选择过的数据
	private void initDataView() {
		if(isCreate) { //新建模式 不需要初始化数据
			return;
		}
		// Edit mode requires currentTruckInvoice to be loaded.
		terminalStation = stationBll.queryStationById(currentTruckInvoice.getTerminalstation());
		
		// The stored plate is the region character followed by the number. For example, "云A12345"
		// splits into "云" and "A12345". The stored value must therefore have at least one
		// character.
		String truckNo = currentTruckInvoice.getTruckno().substring(1, currentTruckInvoice.getTruckno().length());
		String truckNoProvince = currentTruckInvoice.getTruckno().substring(0, 1);
		configView.setTruckNo(truckNo);
		configView.setTruckNoProvince(truckNoProvince);
		configView.setOrderNo(currentTruckInvoice.getOrderno());
		configView.setDriverName(currentTruckInvoice.getDrivername());
		configView.setDriverTel(currentTruckInvoice.getDriverphone());
		configView.setDate(currentTruckInvoice.getTimestamp());
		
		// The other fields are still shown when the stored end station id no longer resolves to a
		// station. The end station text is then left blank, and isValid will block submission
		// until one is chosen.
		if(terminalStation == null) {
			return;
		}
		configView.setEndStation(terminalStation.getStationname() + "  " + terminalStation.getStationdec());
	}

	// 初始化车辆牌照地区Spinner控件
	private void initTruckNoProvinceSpinnerView() {
		ListTextAdapter adapter = new ListTextAdapter(truckNoProvinces);
		// Marks position 0 as the current item, matching the default region set in
		// initDisplayView.
		adapter.refreshData(truckNoProvinces, 0);
		
		mtruckNoProvincesPopWindow = new SpinnerTextPopWindow(context);
		mtruckNoProvincesPopWindow.setAdatper(adapter);
		mtruckNoProvincesPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				if(!checkViewAvailable()) {
					return;
				}
				configView.setTruckNoProvince(truckNoProvinces.get(pos) + "");
			}
		});
	}

	// 初始化始发站
	private void initStartStation() {
		// Builds the only start station in memory. Because its id is 0, a terminal station with id
		// 0 is rejected by isValid as the same station.
		StationManagerBean station = new StationManagerBean();
		station.setId(0);
		station.setStationname("水富");
		station.setStatus(0);
		station.setTransmode(1);
		startStations.add(station);
	}

	// 初始化始发站Spinner控件
	private void initStartStationSpinnerView() {
		if(!checkViewAvailable()) {
			return;
		}
		SpinerStationAdapter adapter = new SpinerStationAdapter(startStations);
		adapter.refreshData(startStations, 0);
		
		// Preselects the only entry so that startStation is non-null before any user action.
		startStation = startStations.get(0);
		configView.setStartStation(startStation.getStationname());
		
		mSpinerPopWindow = new SpinerStationPopWindow(context);
		mSpinerPopWindow.setAdatper(adapter);
		mSpinerPopWindow.setItemListener(new SpinerStationAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				// The position indexes startStations, which holds a single entry.
				startStation = startStations.get(pos);
			}
		});
	}
	
	// 显示车辆牌照地区Spinner弹窗组件
	private void showTruckNoProvinceSpinnerWindow() {
		// Sizes the pop-up to the region view so the drop-down lines up with it.
		mtruckNoProvincesPopWindow.setWidth(configView.getTruckNoProvinceView().getWidth());
		mtruckNoProvincesPopWindow.showAsDropDown(configView.getTruckNoProvinceTextView());
	}

	// 显示始发站Spinner弹窗组件
	private void showStartStationSpinnerWindow() {
		mSpinerPopWindow.setWidth(configView.getStartStationView().getWidth());
		mSpinerPopWindow.showAsDropDown(configView.getStartStationTextView());
	}

	// 初始化页面上的一些类信息
	private void initDisplayView() {
		configView.setPageTitle("汽车发货"); //设置页面标题
		configView.setMoreOptionStr("完成");
		configView.setTruckNoProvince(truckNoProvinces.get(0));
		// A new form starts with the current time; initDataView replaces it with the stored
		// timestamp in edit mode.
		configView.setDate(DateUtil.getDateTimeFormat(System.currentTimeMillis()));
	}

	@Override
	public boolean checkViewAvailable() {
		// True only when both the view and the context are non-null.
		return configView == null || context == null ? false : true;
	}
	
	// 提交发票
	private void submitInvoice() {
		String truckNoProvince = configView.getTruckNoProvince();
		String truckNo = configView.getTruckNo();
		String orderNo = configView.getOrderNo();
		String driverName = configView.getDriverName();
		String driverTel = configView.getDriverTel();
		String date = configView.getDate();
		
		// isValid shows its own message, so a failed check just stops here.
		if(!isValid(truckNoProvince, truckNo, orderNo, driverName, driverTel, date)) {
			return;
		}
		boolean success = false;
		
		if(isCreate) { //新发票
			currentTruckInvoice = new TruckInvoiceBean();
			
			//组织并更新保存新的发票信息
			organizeTruckInvoice(truckNoProvince, truckNo, orderNo, driverName, driverTel, date);
			
			// A true result means a matching unsubmitted record already exists. The
			// duplicate-order message is shown below and nothing is saved.
			success = truckBll.insertHasExist(currentTruckInvoice);
			
		}else { //更新之前发票
			//组织并更新保存新的发票信息
			organizeTruckInvoice(truckNoProvince, truckNo, orderNo, driverName, driverTel, date);
			
			// In edit mode the loaded record is overwritten in memory first, then checked against
			// other records with the same values.
			success = truckBll.updateHasExist(currentTruckInvoice);
		}
		
		if(success) {
			Toast.makeText(context, "存在未提交的相同订单，请您修改车牌号或者订单号！", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(isCreate) {
			// The new row id is stored on the bean because the scanner intent below sends it as
			// "transId".
			int _id = truckBll.insertTruckInvoice(currentTruckInvoice);
			currentTruckInvoice.setId(_id);
		} else {
			truckBll.updateTruckInvoice(currentTruckInvoice);
		}
		
		//跳转页面
		Intent intent = new Intent(context, ShipmentScannerActivity.class);
		// Mode 2 is the same value the list page sends when it opens a truck shipment record in
		// the scanner.
		intent.putExtra("shipmentMode", 2);
		intent.putExtra("transId", currentTruckInvoice.getId());
		context.startActivity(intent);
		// Closes the form so that going back from the scanner returns to the list instead of this
		// page.
		configView.finishPage();
	}

	// 组织并更新保存新的发票信息
	private void organizeTruckInvoice(String truckNoProvince, String truckNo, String orderNo, String driverName,
			String driverTel, String date) {
		// Called only after isValid, so startStation and terminalStation are non-null here.
		currentTruckInvoice.setDrivername(driverName);
		currentTruckInvoice.setDriverphone(driverTel);
		currentTruckInvoice.setOrderno(orderNo);
		currentTruckInvoice.setStartingstation(startStation.getId());
		currentTruckInvoice.setStatus(0);
		currentTruckInvoice.setTerminalstation(terminalStation.getId());
		currentTruckInvoice.setTimestamp(date);
		// Joins region and number back into one plate string, the format initDataView splits
		// again.
		currentTruckInvoice.setTruckno(truckNoProvince + truckNo);
		currentTruckInvoice.setLabelMode(1);
	}

	// 信息的准确性校验方法
	private boolean isValid(String truckNoProvince, String truckNo, String orderNo, String driverName,
			String driverTel, String date) {
		// Checks run in form order, and only the first failing field is reported.
		if(StringUtils.isEmpty(truckNoProvince)) {
			configView.showMsgToast("车辆牌照地区不能为空!", Toast.LENGTH_SHORT);
			return false;
		}
		if(StringUtils.isEmpty(truckNo)) {
			configView.showMsgToast("车牌号码不能为空", Toast.LENGTH_SHORT);
			return false;
		}
		if(StringUtils.isEmpty(orderNo)) {
			configView.showMsgToast("订单号不能为空", Toast.LENGTH_SHORT);
			return false;
		}
		if(StringUtils.isEmpty(driverName)) {
			configView.showMsgToast("司机名称不能为空", Toast.LENGTH_SHORT);
			return false;
		}	
		if(StringUtils.isEmpty(driverTel)) {
			configView.showMsgToast("司机电话不能为空", Toast.LENGTH_SHORT);
			return false;
		}
		if(StringUtils.isEmpty(date)) {
			configView.showMsgToast("时间不能为空", Toast.LENGTH_SHORT);
			return false;
		}
		//以上基础校验通过 下面校验站的信息
		if(startStation == null) {
			configView.showMsgToast("始发站不能为空", Toast.LENGTH_SHORT);
			return false;
		}
		if(terminalStation == null) {
			configView.showMsgToast("到达站不能为空", Toast.LENGTH_SHORT);
			return false;
		}
		// Stations are compared by id only.
		if(startStation.getId() == terminalStation.getId()) {
			configView.showMsgToast("始发站和到达站不能相同", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**Activity被其他页面返回或重载时执行*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 10006 matches the request code used by choiceEndStation.
		case 10006: { // 到达站选择页面返回处理
			if(data == null) {
				return;
			}
			// Assigned before the null check, so a result without this extra clears any previous
			// end station. isValid then rejects submission until another one is chosen.
			terminalStation = (StationManagerBean) data.getSerializableExtra("choiceAddressData");
			if(terminalStation == null) {
				return;
			}
			configView.setEndStation(terminalStation.getStationname() + "  " + terminalStation.getStationdec());
			break;
		}
		}
	}

	@Override
	public void choiceTruckNoProvince() {
		if(!checkViewAvailable()) {
			return;
		}
		showTruckNoProvinceSpinnerWindow();
	}

	@Override
	public void choiceStartStation() {
		if(!checkViewAvailable()) {
			return;
		}
		showStartStationSpinnerWindow();
	}

	@Override
	public void choiceEndStation() {
		if(!checkViewAvailable()) {
			return;
		}
		// 跳转页面
		Intent intent = new Intent(context, ChoiceAddressStyleActivity.class);
		// Opens the address page in option mode 3 and expects a station back through
		// onActivityResult.
		intent.putExtra("optionMode", 3);
		configView.startAcForResult(10006, intent);
	}
	
	@Override
	public void choiceDate() {
		if(!checkViewAvailable()) {
			return;
		}
		// The picker is bound to the view's date text view, which submitInvoice later reads
		// through getDate.
		DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(context, "2017年03月16日 13:30", false);
		dateTimePickDialogUtil.dateTimePicKDialog(configView.getDateTextView());
	}

	@Override
	public void moreOptionClick() {
		if(!checkViewAvailable()) {
			return;
		}
		submitInvoice();
	}

	@Override
	public void complete() {
		moreOptionClick();
	}
}
