/*
 * Drives the in-warehouse configuration screen for one warehouse record of the
 * OPERATION_IN_WAREHOUSE_CONSTANT operation. The launching Intent's "isCreate" extra decides
 * whether a new record is created or an existing one is edited. When editing, the constructor
 * loads the record named by the "currentHisId" extra and then calls start, which sets the page
 * texts and fills the description field. The sale-area dialog stores the picked city code, and
 * moreOptionClick saves the description and that code, opens the label scanner with the saved
 * record, and closes this page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonfarmers;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.WarehouseConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;

public class CommonFarmersInWarehouseConfigPresenter extends WarehouseConfigConstactImpl {


	private final WarehouseConfigConstact.View wView;
	private Context context;
	private WarehouseBll bll;
	private HandsetOperation option_type = HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT;
	private boolean isCreate=true;
	/**
	 * Stays -1 in create mode; only an edit launch replaces it with the "currentHisId" extra.
	 */
	private int warehouseId=-1;
	private WarehouseBean currentWarehouseBean;
	private ChoiceAddressDialog choiceAddressDialog;
	/**
	 * Starts at 0 and changes only when a city is picked in the dialog. Both branches of
	 * moreOptionClick store it, so an edit with no city picked saves 0 as the sale area code.
	 */
	private int currentChoiceCityCode = 0;
	private TipsDialog tipsDialog;

	public CommonFarmersInWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context,Intent intent) {
		this.wView = wView;
		this.context = context;
		bll=new WarehouseBll(context);
		// A missing extra counts as true, so a plain launch creates a new record.
		isCreate=intent.getBooleanExtra("isCreate", true);
		if (!isCreate) {
			warehouseId=intent.getIntExtra("currentHisId", -1);
			// The loaded record is used right away by the log line and by initDataView, which
			// reads its description.
			currentWarehouseBean=bll.queryWarehouseById(option_type.getOption(),warehouseId);
			LogUtil.i("echo", "currentWarehouseBean:"+currentWarehouseBean.toString());
		}
		start();
	}

	@Override
	public void start() {
		if (!checkViewAvailable()) {
			return;
		}
		// Hides the sale-area row on this page.
		wView.setSaleAreaVisiable(android.view.View.GONE);
		wView.setMoreOptionStr("完成");
		wView.setPageTitle("入库配置");
		wView.setTVWarehousDeclareStr("入库说明：");
		initDataView();
	}

	private void initDataView() {
		// In create mode there is no stored record, so the description field is left as the view
		// shows it.
		if (isCreate) {
			return;
		}
		//直接拿到一个配置好的
		wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
	}

	@Override
	public boolean checkViewAvailable() {
		return wView != null && context != null;
	}

	@Override
	public void moreOptionClick() {
		if (!checkViewAvailable()) {
			return;
		}
		String declareStr ;
		// Any text that StringUtils.isEmpty rejects is stored as an empty string, so the bean
		// always gets a non-null description.
		if (!StringUtils.isEmpty(wView.getEtWarehousDeclareStr())) {
			declareStr=wView.getEtWarehousDeclareStr();
		}else {
			declareStr="";
		}
		if (isCreate) {
			//新增一个仓库数据
			currentWarehouseBean=new WarehouseBean(declareStr, option_type.getOption());
			currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
			// The id returned by the insert is set on the bean, so the scanner page receives the
			// new record with its database id.
			int resultId = bll.insertWarehouseInfo(currentWarehouseBean);
			currentWarehouseBean.setId(resultId);
		}else {
			//修改已存在的仓库
			currentWarehouseBean.setDescribe(declareStr);
			currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
			bll.updateWarehouseInfo(currentWarehouseBean);
		}
		//跳转到添加标签页面
		Intent intent = new Intent(context, SingleLabelScannerActivity.class);
		// These extra keys are the same ones the list presenter uses when it opens the scanner for
		// an existing record.
		intent.putExtra("optionMode", option_type);
		intent.putExtra("currentWarehouseBean", currentWarehouseBean);
		context.startActivity(intent);
		wView.finishPage();
	}

	@Override
	public void choiceSaleAreaClick() {
		if (!checkViewAvailable()) {
			return;
		}
		showChoiceAddressDialog();
	}

	private void showChoiceAddressDialog() {
		// The dialog is built once and reused. Its callback writes currentChoiceCityCode, which
		// moreOptionClick later saves.
		if (choiceAddressDialog == null) {
			choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {

				@Override
				public void setCity(City city) {
					if (!checkViewAvailable()) {
						return;
					}
					currentChoiceCityCode = city.getCityCode();
					wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
				}
			});
		}
		choiceAddressDialog.show();
	}
}
