/*
 * Builds the liquor-factory home menu and sends each tap to a screen. The constructor runs start,
 * which fills the menu with nine operations and prunes upload records older than seven days. It
 * then gives the list to the view through a HomeAdapter and sets the title. Taps map back through
 * the same list. Settings, upload status and inspection open their own activities. The activation,
 * packing, out-of-warehouse and sale entries all open the history list screen with the operation
 * as an extra.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.liqueur;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.HomeConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.JianCeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SettingActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.UploadStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *酒厂主界面Presenter实现*/
public class LiqueurHomePresenter extends HomeConstactImpl{
	/**
	 *主界面View*/
	private final HomeConstact.View homeView;
	private Context context;
	/**
	 * Order here is the on-screen order, and a tap position is used as an index into it.
	 */
	private List<HandsetOperation> homeBeans = new ArrayList<HandsetOperation>();
	public LiqueurHomePresenter(Context context, HomeConstact.View homeView) {
		this.context = context;
		this.homeView = homeView;
		start();
	}

	@Override
	public void start() {
		initHomeEumnBeans();
		if (!checkViewAvailable()) {
			return;
		}
		// Cleanup only runs when a view and context exist, and only after the list is filled.
		clearStatusData();
		homeView.setAdapter(new HomeAdapter(homeBeans));
		homeView.setHomeTitle(context.getResources().getString(R.string.home_liqueur_title_str));
	}

	/**
	 * 清除7天前的上传记录*/
	private void clearStatusData() {
		new UploadStatusBll(context).delete7DaysBefore();
	}

	/**
	 * 添加酒厂相关业务*/
	private void initHomeEumnBeans() {
		homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_PACK_CONSTANT);
		// The label is set on the shared enum constant, so every screen in the process that shows
		// out-of-warehouse or sale gets the new name, not just this menu.
		HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.setOptionName("地域出库");
		homeBeans.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
		HandsetOperation.OPERATION_SALE_CONSTANT.setOptionName("经销商出库");
		homeBeans.add(HandsetOperation.OPERATION_SALE_CONSTANT);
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
		// With nine entries, position 8 opens settings and 9 or more does nothing.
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
		// The history screen reads the enum back from this key to know which of the six list-based
		// operations to show.
		intent.putExtra("optionMode", currentOptionMode);
		context.startActivity(intent);
	}

}
