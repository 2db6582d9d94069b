/*
 * Runs the truck-shipment setup form: it fills the view with defaults or with a saved invoice, and
 * lets the user pick the plate province and shift group from popups and the receiving area from a
 * dialog. The detail address and consignee come from a search activity, and each non-empty result
 * is also saved to a local cache table. The single or pallet button validates the form, inserts or
 * updates the invoice, then opens the matching scanner activity with the invoice id and closes
 * this page. salesArea is shared state: the area dialog or the loaded invoice sets it, and the
 * detail-address search, validation and the saved invoice read it. The constructor calls start
 * itself, so every field start reads must be assigned before that call.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythLogin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.TruckAddressBean;
import cn.net.dalnemex.cpzshandset.bean.TruckConsigeeBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.util.DateUtil;
import cn.net.dalnemex.cpzshandset.common.util.ScreenManager;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckAddressBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckConsigneeBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceInputConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.TruckInvoiceInputConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.service.tools.TruckNoTools;
import cn.net.dalnemex.cpzshandset.ui.activity.SearchByInputStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentSingleScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.Arrays;
import java.util.List;

public class YthLoginTruckShipmentInputConfigPresenter extends TruckInvoiceInputConfigConstactImpl {
	private SpinnerTextPopWindow mtruckNoProvincesPopWindow;
	private List<String> truckNoProvinces;
	private SpinnerTextPopWindow mGroupInfoPopWindow;
	/**
	 * Labels shown in the shift-group popup; index 0 becomes the default group in initDisplayView.
	 */
	private String groupInfos[] = new String[] { "一班", "二班", "三班", "四班" };
	private List<String> groups;
	private ChoiceAddressDialog choiceAddressDialog;
	/**
	 * Receiving-area city code, where 0 means none chosen yet; inputEndStationDetail and isValid
	 * reject any value <= 0, and it is written both to cached address rows and to the invoice.
	 */
	private int salesArea = 0;
	private Context context;
	private final TruckInvoiceInputConfigConstact.View configView;
	/**
	 * Request codes that let onActivityResult tell the detail-address search result apart from the
	 * consignee search result.
	 */
	private int reqAddressDetailCode = 1001;
	private int reqConsigneeCode = 1002;
	private CityBll cityBll;
	private TruckAddressBll addressBll;
	private TruckConsigneeBll consigneeBll;
	private TruckInvoiceBll truckInvoiceBll;
	// 当前增加的备货单
	private TruckInvoiceBean currentTruckInvoice;
	// 是否是新增加的备货单
	private boolean isCreate = true;
	// 用户登录信息
	private UserLoginBll loginBll;
	/** 用户信息 */
	private ResponsibleUserInfoBean uInfoBean;

	/**
	 * In edit mode the invoice is loaded by the "currentHisId" extra and its responsible user is
	 * looked up by account; in create mode the user comes from the "userInfo" extra.
	 */
	public YthLoginTruckShipmentInputConfigPresenter(TruckInvoiceInputConfigConstact.View configView, Context context, Intent intent) {
		this.truckNoProvinces = Arrays.asList(TruckNoTools.truckSpecialPreLetter);
		this.groups = Arrays.asList(groupInfos);
		this.configView = configView;
		this.context = context;

		this.cityBll = new CityBll(context);
		this.addressBll = new TruckAddressBll(context);
		this.consigneeBll = new TruckConsigneeBll(context);
		this.truckInvoiceBll = new TruckInvoiceBll(context);
		// 获取当前登录参数
		this.isCreate = intent.getBooleanExtra("isCreate", true);
		if (!isCreate) {
			// The id falls back to -1 when the launching intent has no such extra.
			int transId = intent.getIntExtra("currentHisId", -1);
			currentTruckInvoice = truckInvoiceBll.queryTruckInvoiceById(transId);
			// Seeding salesArea from the saved invoice lets the detail search and validation pass
			// without reopening the area dialog.
			salesArea = currentTruckInvoice.getTerminalStationCode();

			this.loginBll = new UserLoginBll(context);
			uInfoBean = loginBll.queryUserInfoByAccount(currentTruckInvoice.getResponsiblePersonId());

		}
		if (isCreate) {
			// The user object is needed later: initDisplayView shows its username and
			// organizeTruckInvoice stores its account.
			uInfoBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");
		}
		// Runs at the end of the constructor because start reads groups, truckNoProvinces,
		// uInfoBean and, in edit mode, currentTruckInvoice.
		this.start();
	}

	@Override
	public void start() {
		// Every entry point returns early unless both the view and the context are non-null.
		if (!checkViewAvailable()) {
			return;
		}
		configView.setMoreOptionVisibiliy(View.GONE);
		configView.setBottomViewVisibiliy(View.VISIBLE);
		// Defaults are applied first; in edit mode initDataView then overwrites them with the
		// saved values.
		initDisplayView();
		initTruckNoProvinceSpinnerView();
		initGropInfoSpinnerView();
		if (!isCreate) {
			initDataView();
		}
	}

	private void initDataView() {
		// The stored plate is split into its first character, the province prefix, and the rest;
		// for example "A12345" gives "A" and "12345". This assumes the plate is non-empty.
		String truckNo = this.currentTruckInvoice.getTruckno().substring(1, this.currentTruckInvoice.getTruckno().length());
		String truckNoProvince = this.currentTruckInvoice.getTruckno().substring(0, 1);
		configView.setTruckNoProvince(truckNoProvince);
		configView.setTruckNo(truckNo);
		// If the stored code has no matching city, the area label stays as it was while salesArea
		// still holds the code.
		City city = cityBll.queryCityByCode(this.currentTruckInvoice.getTerminalStationCode());
		if (city != null) {
			configView.setEndStation(SaleAddressUtil.getAddressStrByCity(city));
		}
		configView.setEndStationDetail(this.currentTruckInvoice.getDetailAddress());
		configView.setConsigneeStr(this.currentTruckInvoice.getConsignee());
		configView.setGroupInfo(this.currentTruckInvoice.getGruopInfo());
		configView.setDate(this.currentTruckInvoice.getTimestamp());
		if (currentTruckInvoice == null) {
			return;
		}
		// Mode 1 is the pallet path (palletBtnClick submits 1), so only the button for the saved
		// mode stays visible and a resubmission keeps the same scanning path.
		if (currentTruckInvoice.getOption_mode() == 1) {
			configView.setSingleBtnVisibiliy(View.GONE);
		} else {
			configView.setPalletBtnVisibiliy(View.GONE);
		}

	}

	/**
	 * Builds the group popup once; choosing row pos writes groups.get(pos) into the group field.
	 */
	private void initGropInfoSpinnerView() {
		ListTextAdapter adapter = new ListTextAdapter(groups);
		adapter.refreshData(groups, 0);
		this.mGroupInfoPopWindow = new SpinnerTextPopWindow(context);
		this.mGroupInfoPopWindow.setAdatper(adapter);
		this.mGroupInfoPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {

			@Override
			public void onItemClick(int pos) {
				if (!checkViewAvailable()) {
					return;
				}
				configView.setGroupInfo("" + groups.get(pos));
			}
		});
	}

	/**
	 * Builds the province popup once; choosing a row writes that prefix into the province field.
	 */
	private void initTruckNoProvinceSpinnerView() {
		ListTextAdapter adapter = new ListTextAdapter(truckNoProvinces);
		adapter.refreshData(truckNoProvinces, 0);
		this.mtruckNoProvincesPopWindow = new SpinnerTextPopWindow(context);
		this.mtruckNoProvincesPopWindow.setAdatper(adapter);
		this.mtruckNoProvincesPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {

			@Override
			public void onItemClick(int pos) {
				if (!checkViewAvailable()) {
					return;
				}
				configView.setTruckNoProvince("" + truckNoProvinces.get(pos));
			}
		});
	}

	private void showTruckNoProvinceSpinnerWindow() {
		ScreenManager sm = new ScreenManager(context);
		// The popup takes the width of the province field and a fixed height of 225, passed
		// through ScreenManager.changeDipHeight.
		this.mtruckNoProvincesPopWindow.setWidth(this.configView.getTruckNoProvinceView().getWidth());
		this.mtruckNoProvincesPopWindow.setHeight(sm.changeDipHeight(225.0F));
		this.mtruckNoProvincesPopWindow.showAsDropDown(this.configView.getTruckNoProvinceTextView());
	}

	private void showGroupInfoSpinnerWindow() {

		// Unlike the province popup, no explicit height is set here.
		this.mGroupInfoPopWindow.setWidth(this.configView.getGroupInfoView().getWidth());
		this.mGroupInfoPopWindow.showAsDropDown(this.configView.getGroupInfoTextView());
	}

	private void initDisplayView() {
		this.configView.setPageTitle("汽车发运");
		this.configView.setMoreOptionStr("完成");
		this.configView.setResponsiblePersonVisibiliy(View.VISIBLE);
		// Requires uInfoBean to be non-null in both modes.
		this.configView.setResponsiblePersonStr("" + uInfoBean.getUsername());
		this.configView.setDriverInfoVisiable(View.GONE);
		this.configView.setStartStationVisiable(View.GONE);
		this.configView.setOrderNoVisiable(View.GONE);
		// The default date is the current time in the DateUtil format; the same call stamps cached
		// address rows.
		this.configView.setDate(DateUtil.getDateTimeFormat(System.currentTimeMillis()));
		this.configView.setGroupInfo(groups.get(0));
		this.configView.setTruckNoProvince(truckNoProvinces.get(0));
	}

	@Override
	public boolean checkViewAvailable() {
		return configView != null && context != null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A detail address is applied only when the search returned a non-empty value, and it is
		// cached under the current salesArea.
		if (requestCode == reqAddressDetailCode) {
			if (data != null) {
				String addressDetail = data.getStringExtra("addressDetail");
				if (!StringUtils.isEmpty(addressDetail)) {
					configView.setEndStationDetail(addressDetail);
					// 同步到缓存表中
					addressBll.insertNativeTruckAddress(getAddressDetailBean(addressDetail));
				}
			}
		} else if (requestCode == reqConsigneeCode) {
			// A cancelled search gives null data, so nothing is changed.
			if (data == null) {
				return;
			}
			String consigneeName = data.getStringExtra("consigneeName");
			if (!StringUtils.isEmpty(consigneeName)) {
				configView.setConsigneeStr(consigneeName);
				// 同步到缓存表中
				consigneeBll.insertNativeConsignee(getTruckConsigneeBean(consigneeName));
			}
		}
	}

	private TruckConsigeeBean getTruckConsigneeBean(String consigneeName) {
		TruckConsigeeBean bean = new TruckConsigeeBean();
		bean.setConsigneeName(consigneeName);
		// Origin type 0 is also used for cached addresses built by this presenter.
		bean.setOriginType(0);
		return bean;
	}

	private TruckAddressBean getAddressDetailBean(String addressDetail) {
		TruckAddressBean bean = new TruckAddressBean();
		bean.setDetailAddress(addressDetail);
		bean.setCityCode(salesArea);
		bean.setOriginType(0);
		// The cache row is stamped with the time it is saved, not the form date.
		bean.setUpdateDate(DateUtil.getDateTimeFormat(System.currentTimeMillis()));
		return bean;
	}

	@Override
	public void backClick() {
		if (!checkViewAvailable()) {
			return;
		}
		configView.finishPage();
	}

	@Override
	public void choiceTruckNoProvince() {
		if (!checkViewAvailable()) {
			return;
		}
		showTruckNoProvinceSpinnerWindow();
	}

	@Override
	public void choiceDate() {
		if (!checkViewAvailable()) {
			return;
		}
		// The picker writes its result into the date text view, and submitInvoice later reads it
		// back through getDate.
		new DateTimePickDialogUtil(context, "2017年04月01日 13:30", false).dateTimePicKDialog(this.configView.getDateTextView());
	}

	@Override
	public void choiceEndStationCode() {
		if (!checkViewAvailable()) {
			return;
		}
		showChoiceAddressDialog();
	}

	private void showChoiceAddressDialog() {
		// The dialog is created on first use and reused; its callback updates the area label and
		// salesArea together, so they stay in step.
		if (choiceAddressDialog == null) {
			choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {

				@Override
				public void setCity(City city) {
					if (!checkViewAvailable()) {
						return;
					}

					configView.setEndStation(SaleAddressUtil.getAddressStrByCity(city));
					salesArea = city.getCityCode();
				}

			});
		}
		choiceAddressDialog.setCountryStatus(false, true);
		choiceAddressDialog.show();
	}

	@Override
	public void inputEndStationDetail() {
		if (!checkViewAvailable()) {
			return;
		}
		// The detail-address search is scoped to the chosen area, so it is blocked until an area
		// exists.
		if (salesArea <= 0) {
			configView.showMsgToast("请先选择收货地区", Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent(context, SearchByInputStyleActivity.class);
		// The shared search activity receives optionMode 4 here and 5 for consignees, and here
		// also the area code.
		intent.putExtra("optionMode", 4);
		intent.putExtra("salesArea", salesArea);
		configView.startAcForResult(reqAddressDetailCode, intent);
	}

	@Override
	public void inputConsignee() {
		if (!checkViewAvailable()) {
			return;
		}
		Intent intent = new Intent(context, SearchByInputStyleActivity.class);
		intent.putExtra("optionMode", 5);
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
	}

	/**
	 * Reads every field back from the view, validates it, and fills either a new invoice or the
	 * loaded one. It then saves the invoice and hands its id to the scanner page.
	 */
	private void submitInvoice(int optionMode) {
		String truckNoProvince = configView.getTruckNoProvince();
		String truckNo = configView.getTruckNo();
		String endStationDetail = configView.getEndStationDetail();
		String consigneeStr = configView.getConsigneeStr();
		String gInfo = configView.getGroupInfo();
		String date = configView.getDate();

		if (isValid(truckNoProvince, truckNo, endStationDetail, consigneeStr, gInfo, date)) {
			// In edit mode the loaded object is reused, so its id is kept for the update.
			if (isCreate) {
				currentTruckInvoice = new TruckInvoiceBean();
			}
			organizeTruckInvoice(truckNoProvince, truckNo, endStationDetail, consigneeStr, gInfo, date,
					optionMode);
			if (isCreate) {
				// The id returned by the insert is set on the bean so it can be passed as the
				// "transId" extra.
				int id = truckInvoiceBll.insertTruckInvoice(currentTruckInvoice);
				currentTruckInvoice.setId(id);
			} else {
				truckInvoiceBll.updateTruckInvoice(currentTruckInvoice);
			}
			Intent packageIntent = new Intent();
			packageIntent.putExtra("transId", currentTruckInvoice.getId());
			// Example: palletBtnClick gives mode 1, which opens ShipmentScannerActivity with
			// shipmentMode 2; singleBtnClick gives mode 0, which opens
			// ShipmentSingleScannerActivity.
			if (currentTruckInvoice.getOption_mode() == 1) {
				packageIntent.setClass(context, ShipmentScannerActivity.class);
				packageIntent.putExtra("shipmentMode", 2);
			} else {
				packageIntent.setClass(context, ShipmentSingleScannerActivity.class);
			}
			context.startActivity(packageIntent);
			// This page closes after the scanner starts, so back navigation skips it.
			configView.finishPage();
		}

	}

	/**
	 * The plate is stored as prefix plus number, the format initDataView splits again. Starting
	 * station, status and label mode are reset to fixed values on every save, in edit mode too.
	 */
	private void organizeTruckInvoice(String truckNoProvince, String truckNo, String endStationDetail, String consigneeStr, String gInfo, String date, int optionMode) {
		currentTruckInvoice.setResponsiblePersonId(uInfoBean.getAccount());
		currentTruckInvoice.setTruckno(truckNoProvince + truckNo);
		currentTruckInvoice.setTerminalStationCode(salesArea);
		currentTruckInvoice.setDetailAddress(endStationDetail);
		currentTruckInvoice.setConsignee(consigneeStr);
		currentTruckInvoice.setGruopInfo(gInfo);
		currentTruckInvoice.setTimestamp(date);
		currentTruckInvoice.setStartingstation(0);
		currentTruckInvoice.setStatus(0);
		currentTruckInvoice.setLabelMode(1);
		currentTruckInvoice.setOption_mode(optionMode);
	}

	/**
	 * Checks run in a fixed order and only the first failure shows a toast; the area is checked
	 * through the salesArea field rather than a parameter.
	 */
	private boolean isValid(String truckNoProvince, String truckNo, String endStationDetail, String consigneeStr, String gInfo, String date) {
		boolean result = false;
		if (StringUtils.isEmpty(truckNoProvince)) {
			configView.showMsgToast("车辆牌照地区不能为空!", Toast.LENGTH_SHORT);
		} else if (StringUtils.isEmpty(truckNo)) {
			configView.showMsgToast("车牌号码不能为空", Toast.LENGTH_SHORT);
		} else if (salesArea <= 0) {
			configView.showMsgToast("收货地区不能为空", Toast.LENGTH_SHORT);
		} else if (StringUtils.isEmpty(gInfo)) {
			configView.showMsgToast("发运班组不能为空", Toast.LENGTH_SHORT);
		} else if (StringUtils.isEmpty(date)) {
			configView.showMsgToast("时间不能为空", Toast.LENGTH_SHORT);
		} else {
			result = true;

		}
		return result;
	}

	@Override
	public void singleBtnClick() {
		if (!checkViewAvailable()) {
			return;
		}
		// Mode 0 selects single-item scanning; see submitInvoice for how it picks the activity.
		submitInvoice(0);
	}

	@Override
	public void palletBtnClick() {
		if (!checkViewAvailable()) {
			return;
		}
		submitInvoice(1);
	}

}
