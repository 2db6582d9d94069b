/*
 * Presenter for a home menu that builds the same four operations and uses the same navigation as
 * the other integrated home screen. The constructor takes "userInfo" from the Intent and then runs
 * start, which fills homeBeans, removes shipment upload records older than seven days, and then
 * shows the logout button, adapter and title. onItemClickListener turns a position into a
 * HandsetOperation constant, and switchCurrentOption sends it to settings, the upload record list,
 * the inspection page or the history list. logoutClick returns the user to the login page and
 * finishes the current page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythScanner;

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

public class YthScannerHomePresenter extends HomeConstactImpl {

    private Context context;
    private final HomeConstact.View homeView;
    private List<HandsetOperation> homeBeans = new ArrayList<>();
    /**
     * May be null when the launching Intent carried no "userInfo" extra; it is only passed on to
     * the history list page.
     */
    private ResponsibleUserInfoBean uInfoBean;

    public YthScannerHomePresenter(Context context, HomeConstact.View homeView, Intent intent) {
        this.context = context;
        this.homeView = homeView;
        uInfoBean = (ResponsibleUserInfoBean) intent.getSerializableExtra("userInfo");
        // Calling start here means the view is updated inside the constructor, so homeView must
        // already accept calls at that point.
        start();
    }

    @Override
    public void start() {
        // The menu is built first and is kept even when checkViewAvailable fails and the view work
        // is skipped.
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
        // setOptionName runs on the enum constant itself, which is shared by every user of
        // HandsetOperation, so the label change is not limited to this screen.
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
        // The list has four entries, so positions 0 to 3 are handled and any larger position is
        // ignored.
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
        // Drops a null option or one whose getOption value is below zero.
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
                // Query and upload share this break and do nothing here.
                break;
            default:
                // Only the truck shipment entry of this menu ends up here.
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
        // Sends the operation as "optionMode" and the user as "userInfo" to the history list page.
        intent.putExtra("userInfo", uInfoBean);
        context.startActivity(intent);
    }

    @Override
    public void logoutClick() {
        if (!checkViewAvailable()) return;
        // The toast is shown before the login page starts and the page is finished.
        homeView.showMsgToast("退出登录", Toast.LENGTH_SHORT);
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        homeView.finishPage();
    }
}
