/*
 * Builds and drives the home menu for the liqueur handset mode. It reads the logged-in user from
 * the launching intent, caches that user's account under "config"/"liqueurSFYLoginAccount", and
 * fills an ordered operation list that backs the HomeAdapter shown by the view. A click position
 * is looked up in that list, and the chosen operation opens its activity; operations without their
 * own case open the history-list screen with the operation passed as "optionMode". The constructor
 * runs start, which also calls UploadStatusBll.delete7DaysBefore; onNewIntent rebuilds the menu
 * for a newly delivered user, and logoutClick returns to the login screen.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.liqueurSFY;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.CachePut;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.HomeConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.JianCeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.LoginActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SettingActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.UploadStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYHomePresenter extends HomeConstactImpl {

    /**
     * Menu order shared with the adapter: entry i here is row i on screen, so a click position
     * indexes this list directly.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();
    private Context context;
    private final HomeConstact.View homeView;
    private HomeAdapter adapter;
    /**
     * User from the most recent intent; its type decides which entries the menu holds, and it is
     * passed whole to the upload-status screen.
     */
    private ResponsibleUserInfoBean uBean;

    /**
     * The intent must carry a ResponsibleUserInfoBean under "userInfo"; getAccount is called on it
     * with no null check, so a missing extra throws before start runs.
     */
    public LiqueurSFYHomePresenter(Context context, HomeConstact.View homeView,Intent intent) {
        this.context = context;
        this.homeView = homeView;
        CachePut put = new CachePut();
        uBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");
        put.putCacheStringG(context, "config", "liqueurSFYLoginAccount", uBean.getAccount());
        start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        CachePut put = new CachePut();
        uBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");
        put.putCacheStringG(context, "config", "liqueurSFYLoginAccount", uBean.getAccount());
        // A new list is needed because initHomeEumnBeans only appends; refilling the old list
        // would repeat every entry, for example 5 entries becoming 10.
        homeBeans = new ArrayList<>();
        initHomeEumnBeans();
        // If start returned early because the view or context was null, no adapter exists yet, so
        // one is created and attached here.
        if (adapter != null) {
            adapter.refreshData(homeBeans);
        } else {
            adapter = new HomeAdapter(homeBeans);
            homeView.setAdapter(adapter);
        }
    }

    @Override
    public void start() {
        // The list is filled before the availability check, so an unavailable view skips only the
        // purge, the adapter and the title.
        initHomeEumnBeans();
        if (!checkViewAvailable()) {
            return;
        }
        homeView.setLogoutVisibility(android.view.View.VISIBLE);
        clearStatusData();
        adapter = new HomeAdapter(homeBeans);
        homeView.setAdapter(adapter);
        homeView.setHomeTitle(context.getResources().getString(R.string.home_liqueur_sfy_title_str));
    }

    private void clearStatusData() {
        UploadStatusBll bll = new UploadStatusBll(context);
        bll.delete7DaysBefore();
    }

    /**
     * Appends in display order. For a user of type 1 the menu has 7 entries, with activate and
     * out-warehouse at positions 0 and 1 and sale at 2; for any other type it has 5, starting with
     * sale at 0.
     */
    private void initHomeEumnBeans() {
        /** 负责人显示激活，出库*/
        if (uBean.getUserType() == 1) {
            homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT);
            homeBeans.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        }
        homeBeans.add(HandsetOperation.OPERATION_SALE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT);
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
        if (!checkViewAvailable()) return;
        if (homeBeans != null && homeBeans.size() >= position) {
            switchCurrentOption(homeBeans.get(position));
        }
    }

    private void switchCurrentOption(HandsetOperation option) {
        // Returned goods, setting, upload status and inspect have their own screens; activate,
        // out-warehouse and sale reach the default and go to the history list through switchPage.
        switch (option) {
            case OPERATION_RETURNED_GOODS_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent returnedGoodsIntent = new Intent(context, SingleLabelScannerActivity.class);
                // The scanner screen receives the operation under "optionMode", the same key
                // switchPage uses for the history list.
                returnedGoodsIntent.putExtra("optionMode", option);
                context.startActivity(returnedGoodsIntent);
                break;
            case OPERATION_SETTING_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent settingIntent = new Intent(context, SettingActivity.class);
                context.startActivity(settingIntent);
                break;
            case OPERATION_UPLOAD_STATUS_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent statusIntent = new Intent(context, UploadStatusActivity.class);
                // Only the upload-status screen is handed the user bean, under the same "userInfo"
                // key this presenter reads.
                statusIntent.putExtra("userInfo", uBean);
                context.startActivity(statusIntent);
                break;
            case OPERATION_INSPECT_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent inspectIntent = new Intent(context, JianCeActivity.class);
                context.startActivity(inspectIntent);
                break;
            default:
                switchPage(option);
                break;
        }
    }

    /**
     * Shared target for the default operations; the history-list screen tells them apart by the
     * "optionMode" extra.
     */
    private void switchPage(HandsetOperation option) {
        Intent intent = new Intent(context, OptionHistoryListStyleActivity.class);
        intent.putExtra("optionMode", option);
        context.startActivity(intent);
    }

    @Override
    public void logoutClick() {
        if (!checkViewAvailable()) return;
        homeView.showMsgToast("退出登录", Toast.LENGTH_SHORT);
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        homeView.finishPage();
    }
}
