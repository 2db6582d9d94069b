/*
 * Builds this variant's home menu and sends each tap to a screen. The constructor runs start,
 * which fills the menu with five operation constants and deletes upload records older than seven
 * days. It then gives the list to the view through a HomeAdapter and sets the title. A tapped
 * position is looked up in that same list. Settings, upload status, inspection, sale and
 * out-of-warehouse each open a dedicated activity, and any other operation opens the history list
 * screen with the operation as an extra. Returned activity results are only logged.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.kia;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.HomeConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.CarNoDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.CarSaleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.JianCeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SettingActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.UploadStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *主界面Presenter实现*/
public class KIAHomePresenter extends HomeConstactImpl{
	/**
	 *主界面View*/
	private final HomeConstact.View homeView;
	private Context context;
	/**
	 * Display order of the menu. Tap positions index into it directly.
	 */
	private List<HandsetOperation> homeBeans = new ArrayList<HandsetOperation>();
	public KIAHomePresenter(Context context, HomeConstact.View homeView) {
		this.context = context;
		this.homeView = homeView;
		start();
	}

	@Override
	public void start() {
		initHomeEumnBeans();
		// With no view or context, the cleanup, adapter and title are all skipped, though the list
		// has already been filled.
		if (!checkViewAvailable()) {
			return;
		}
		clearStatusData();
		homeView.setAdapter(new HomeAdapter(homeBeans));
		homeView.setHomeTitle(context.getResources().getString(R.string.home_kia_car_title_str));
	}

	/**
	 * 清除7天前的上传记录*/
	private void clearStatusData() {
		// Runs on each start before the menu is shown, so old upload records are pruned whenever
		// this presenter is built.
		new UploadStatusBll(context).delete7DaysBefore();
	}

	/**
	 * 添加业务*/
	private void initHomeEumnBeans() {
		homeBeans.add(HandsetOperation.OPERATION_DAN_ACTIVATE_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_PI_ACTIVATE_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_UPLOAD_STATUS_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_INSPECT_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_SETTING_CONSTANT);
	}

	@Override
	public boolean checkViewAvailable() {
		return homeView != null && context != null;
	}

	@Override
	public void onItemClickListener(int position) {
		if(!checkViewAvailable())
			return;
		// A position at or past the end is ignored. Here that means 5 or more, while 4 selects
		// settings.
		if(homeBeans != null && homeBeans.size() > position) {
			switchCurrentOption(homeBeans.get(position));
		}
	}

	/**
	 * 业务选择
	 * @param currentOptionMode eumn业务枚举类*/
	private void switchCurrentOption(HandsetOperation currentOptionMode) {
		switch (currentOptionMode) {
		case OPERATION_SETTING_CONSTANT:
			if(!checkViewAvailable())
				return;
			Intent intent = new Intent(context, SettingActivity.class);
			context.startActivity(intent);
			break;
		case OPERATION_UPLOAD_STATUS_CONSTANT:
			if(!checkViewAvailable())
				return;
			Intent intentStatus = new Intent(context, UploadStatusActivity.class);
			context.startActivity(intentStatus);
			break;
		case OPERATION_INSPECT_CONSTANT:
			if(!checkViewAvailable())
				return;
			Intent intentInspect = new Intent(context, JianCeActivity.class);
			context.startActivity(intentInspect);
			break;
        /**
         * 销售管理模块
         * */
        case OPERATION_SALE_CONSTANT:
            if(!checkViewAvailable())
                return;
            Intent intentSale = new Intent(context, CarNoDetailListActivity.class);
            // The sale and out-of-warehouse cases send the operation under the key option_type,
            // not the optionMode key the history screen gets, so their target activities read this
            // other key.
            intentSale.putExtra("option_type", currentOptionMode);
            context.startActivity(intentSale);
            break;
        /**
         * 出库模块
         * */
        case OPERATION_OUT_WAREHOUSE_CONSTANT:
            if(!checkViewAvailable())
                return;
            Intent intentWarehouse = new Intent(context, CarSaleConfigActivity.class);
            intentWarehouse.putExtra("option_type", currentOptionMode);
            context.startActivity(intentWarehouse);
            break;
		default:
			/**
			 *业务列表*/
			switchPage(currentOptionMode);
			break;
		}
	}

	/**
	 * 跳转业务列表界面
	 * @param currentOptionMode 枚举类业务*/
	private void switchPage(HandsetOperation currentOptionMode) {
		Intent intent = new Intent(context, OptionHistoryListStyleActivity.class);
		/**
		 * 设置业务类型枚举类
		 * */
		intent.putExtra("optionMode", currentOptionMode);
		context.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Dispatch is on the result code, not the request code. Any returning activity that
		// reports the crop result code reaches the log below.
		switch (resultCode) {
		case Config.CROP_IMAGE_RESULT_CODE:
			/**
			 * 输出返回的图片路径
			 * */
			if(intent != null) {
				// The selected image path is only logged. Nothing is stored or shown.
				LogUtil.e("echo", "path:" + intent.getStringExtra("selectedImage"));
			}
			break;
		}
	}
}
