/*
 * Presenter for a home menu screen. The constructor reads the user info from the launching Intent
 * and calls start at once. start builds a four-entry operation list, deletes old shipment upload
 * records, and binds the list, the logout button and the title to the view. A tapped list position
 * is mapped back to its HandsetOperation constant, which either opens a fixed activity or opens
 * the history list page with the operation and user attached. Logout shows a toast, opens the
 * login page and closes this page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythPunit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentUploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.HomeConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.JianCeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.LoginActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SettingActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.UploadStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class YthPunitHomePresenter extends HomeConstactImpl {

    private Context context;
    /**
     * Both the view and the context go through checkViewAvailable before any UI call, and a null
     * view makes start stop once the list is built.
     */
    private final HomeConstact.View homeView;
    private List<HandsetOperation> homeBeans = new ArrayList<>();
    /**
     * Read once from the "userInfo" extra; getSerializableExtra returns null when that extra is
     * absent, and switchPage forwards the null unchanged.
     */
    private ResponsibleUserInfoBean uInfoBean;

    public YthPunitHomePresenter(Context context, HomeConstact.View homeView, Intent intent) {
        this.context = context;
        this.homeView = homeView;
        uInfoBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");
        start();
    }

    @Override
    public void start() {
        // The list is filled before the availability check, so homeBeans holds the menu even when
        // the view or context is null.
        initHomeBeans();
        if (!checkViewAvailable()) return;
        clearStatusData();
        homeView.setLogoutVisibility(View.VISIBLE);
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle(context.getResources().getString(R.string.home_yth_login_title_str));
    }

    /**
     * 清理七天前的运出记录
     */
    private void clearStatusData() {
        new ShipmentUploadStatusBll(context).delete7DaysBefore();
    }

    /**
     * 初始化首页的主枚举类
     */
    private void initHomeBeans() {
        homeBeans.add(HandsetOperation.OPERATION_TRUCK_SHIPMENT_CONSTANT);
        // The name is set on the shared enum constant, not on a list entry, so any other code that
        // reads OPERATION_UPLOAD_STATUS_CONSTANT sees this label from now on.
        HandsetOperation.OPERATION_UPLOAD_STATUS_CONSTANT.setOptionName("上传记录");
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
        // Positions at or past the list size are ignored; with the four entries from
        // initHomeBeans, position 3 opens settings and position 4 does nothing.
        if (checkViewAvailable() && homeBeans != null && homeBeans.size() > position) {
            switchCurrentOption(homeBeans.get(position));
        }
    }

    /**
     * 根据当前的枚举类, 跳转对应的页面
     *
     * @param option 当前的枚举类
     */
    private void switchCurrentOption(HandsetOperation option) {
        // Null options and options whose getOption value is negative are dropped before the
        // switch.
        if (option == null || option.getOption() < 0) return;
        switch (option) {
            case OPERATION_SETTING_CONSTANT:  //设置
                if (!checkViewAvailable()) return;
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                break;
            case OPERATION_UPLOAD_STATUS_CONSTANT:  //查看已上传记录
                if (!checkViewAvailable()) return;
                intent = new Intent(context, UploadStatusActivity.class);
                context.startActivity(intent);
                break;
            case OPERATION_INSPECT_CONSTANT:  //信息检测点击.
                if (!checkViewAvailable()) return;
                intent = new Intent(context, JianCeActivity.class);
                context.startActivity(intent);
                break;
            case OPERATION_QUERY_CONSTANT:   //信息查询
            case OPERATION_UPLOAD_CONSTANT: //信息上报
                break;
            default:
                // Of the menu built in initHomeBeans, only OPERATION_TRUCK_SHIPMENT_CONSTANT
                // reaches this branch.
                switchPage(option);
                break;
        }
    }

    /***
     * 运输出库模块
     *
     * @param option
     */
    private void switchPage(HandsetOperation option) {
        Intent intent = new Intent(context, OptionHistoryListStyleActivity.class);//进入历史列表页面
        intent.putExtra("optionMode", option);
        intent.putExtra("userInfo", uInfoBean);
        context.startActivity(intent);
    }

    @Override
    public void logoutClick() {
        if (!checkViewAvailable()) return;
        homeView.showMsgToast("退出登录", Toast.LENGTH_SHORT);
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        // The login page is started before finishPage, so navigation is requested before the home
        // page closes.
        homeView.finishPage();
    }
}
