/*
 * Builds this variant's home menu and sends each tap to a screen. The constructor runs start once.
 * start fills the menu with eight operation constants, gives the list to the view through a
 * HomeAdapter and sets the title. A tapped position is looked up in that same list. Settings,
 * upload status and inspection open their own activities, and every other entry opens the history
 * list screen with the operation passed along.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.jinLiquor;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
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
 *主界面Presenter实现*/
public class JinLiquorHomePresenter extends HomeConstactImpl {

	/**
	 *主界面View*/
	private final HomeConstact.View homeView;
	private Context context;
	/**
	 * Menu entries in display order. A tap position indexes straight into this list, so the list
	 * must stay in step with the adapter built from it.
	 */
	private List<HandsetOperation> homeBeans = new ArrayList<HandsetOperation>();
	public JinLiquorHomePresenter(Context context, HomeConstact.View homeView) {
		this.context = context;
		this.homeView = homeView;
		start();
	}

	@Override
	public void start() {
		// The list is filled before the availability check, so it holds its entries even when no
		// view is attached. Each call to start appends the entries again.
		initHomeEumnBeans();
		if (!checkViewAvailable()) {
			return;
		}
		clearStatusData();
		homeView.setAdapter(new HomeAdapter(homeBeans));
		homeView.setHomeTitle(context.getResources().getString(R.string.home_jin_liquor_title_str));
	}

	/**
	 * 添加业务*/
	private void initHomeEumnBeans() {
		homeBeans.add(HandsetOperation.OPERATION_DATA_SYNCHRONISM_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_REPLENISH_BING_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_ORGANIZATION_BING_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_UPLOAD_STATUS_CONSTANT);
		// The name is set on the enum constant itself, which is one instance shared by the whole
		// process. Any other screen that shows this constant sees the new label too.
		HandsetOperation.OPERATION_UPLOAD_STATUS_CONSTANT.setOptionName("本机记录");
		homeBeans.add(HandsetOperation.OPERATION_INSPECT_CONSTANT);
		homeBeans.add(HandsetOperation.OPERATION_SETTING_CONSTANT);
	}

	private void clearStatusData() {
	}

	@Override
	public boolean checkViewAvailable() {
		return homeView != null && context != null;
	}

	@Override
	public void onItemClickListener(int position) {
		if(!checkViewAvailable())
			return;
		// Only the upper bound is checked. With eight entries, position 7 opens settings and
		// position 8 is ignored.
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
        // The enum constant travels as a Serializable extra. The history screen reads it back
        // under this key to learn which operation to list.
        intent.putExtra("optionMode", currentOptionMode);
        context.startActivity(intent);
	}

}
