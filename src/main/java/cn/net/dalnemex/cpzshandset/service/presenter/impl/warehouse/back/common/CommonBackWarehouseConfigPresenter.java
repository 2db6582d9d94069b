/*
 * Drives the return-to-warehouse configuration page. The constructor reads the intent to choose
 * between creating a record and editing one loaded from WarehouseBll by id, then start() fills the
 * view. Pressing "完成" saves the typed description and the chosen area code by insert or update,
 * opens SingleLabelScannerActivity with the saved bean and closes this page. The area dialog
 * writes the picked city code into a field that the save step reads.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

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

/**
 * 常规返库配置
 *
 */
public class CommonBackWarehouseConfigPresenter extends WarehouseConfigConstactImpl {
	private final WarehouseConfigConstact.View wView;
	private Context context;
	/**请求操作类码值**/
	private HandsetOperation option_type=HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT;
	
	/**本地数据服务**/
	private WarehouseBll bll;

	/**是新建，还是更改**/
	private boolean isCreate=true;
	/**原来返库记录ID**/
	private int warehouseId=-1;
	private WarehouseBean currentWarehouseBean;
	
	private ChoiceAddressDialog choiceAddressDialog;// 选择地址
	/**
	 * Stays 0 until a city is picked; saving always writes this value, so saving without a pick
	 * stores 0, even over an edited record's earlier area.
	 */
	private int currentChoiceCityCode=0;// 当前选中的地区代码
	private TipsDialog tipsDialog;
	
	public CommonBackWarehouseConfigPresenter(
			WarehouseConfigConstact.View wView, Context context,Intent intent) {
		this.wView = wView;
		this.context = context;
		
		bll = new WarehouseBll(context);
		// A missing extra means create mode; only edit mode loads a bean, so in create mode
		// currentWarehouseBean stays null until saving.
		isCreate=intent.getBooleanExtra("isCreate", true);
		if(!isCreate){
			warehouseId=intent.getIntExtra("currentHisId", -1);
			// The log line below calls toString on the result, so the id must match a stored
			// record.
			currentWarehouseBean=bll.queryWarehouseById(option_type.getOption(),warehouseId);
			LogUtil.i("echo", "currentWarehouseBean:" + currentWarehouseBean.toString());
		}
		// Runs from the constructor, so the view is filled before the constructor returns.
		start();
	}
	
	@Override
	public void start() {
		if(!checkViewAvailable()){
			return;
		}
		wView.setSaleAreaVisiable(android.view.View.GONE);
		wView.setMoreOptionStr("完成");
		wView.setPageTitle("返库配置");
		wView.setTVWarehousDeclareStr("返库说明：");
		initDataView();
	}
	
	/**
	 * 初始化数据显示
	 */
	private void initDataView() {
		// Create mode has no stored bean, so the description field stays empty.
		if(isCreate){
			return;
		}
		wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
	}
	
	@Override
	public boolean checkViewAvailable() {
		return (wView != null&&context != null);
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void moreOptionClick() {
		if(!checkViewAvailable()){
			return;
		}
		//点击完成，直接保存
		String describe="";
		// An empty field saves the description as "" instead of the field's value.
		if(!StringUtils.isEmpty(wView.getEtWarehousDeclareStr())){
			describe=wView.getEtWarehousDeclareStr();
		}
		if(isCreate){//是新建
			currentWarehouseBean=new WarehouseBean(describe, option_type.getOption());
			currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
			int insertId=bll.insertWarehouseInfo(currentWarehouseBean);
			// The id from the insert is set on the bean so the scanner page gets the stored
			// record's id.
			currentWarehouseBean.setId(insertId);
		}else{//是编辑
			currentWarehouseBean.setDescribe(describe);
			currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
			bll.updateWarehouseInfo(currentWarehouseBean);
		}
		//然后跳到单标签扫描界面
		Intent intent=new Intent(context,SingleLabelScannerActivity.class);
		intent.putExtra("optionMode", option_type);
		intent.putExtra("currentWarehouseBean", currentWarehouseBean);
		context.startActivity(intent);
		// Closing this page after starting the scanner keeps it out of the back stack.
		wView.finishPage();
	}
	
	@Override
	public void choiceSaleAreaClick() {
		if(!checkViewAvailable()){
			return;
		}
		showChoiceAddressDialog();
	}

	/**
	 * 弹出选择地址的弹框
	 */
	private void showChoiceAddressDialog() {
		// Built once and reused; its callback updates this presenter's area code and the view.
		if(choiceAddressDialog == null){
			choiceAddressDialog=new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
				@Override
				public void setCity(City city) {
					if(!checkViewAvailable()){
						return;
					}
					currentChoiceCityCode=city.getCityCode();
					wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));//根据当前选中的城市bean拼接地址
				}
			});
		}
		choiceAddressDialog.show();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
}
