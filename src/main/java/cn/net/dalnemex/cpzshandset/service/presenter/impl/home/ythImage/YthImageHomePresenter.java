/*
 * Builds the image-variant home menu of three operation icons and turns icon taps into navigation.
 * The constructor keeps the context and view, then calls start. start fills homeBeans and, when
 * context and view are both non-null, wraps the list in a HomeAdapter and sets a title read from
 * resources. onItemClickListener turns a tapped position into an operation after a bounds check.
 * switchCurrentOption then opens the inspection or settings screen, or passes other operations to
 * switchPage, which opens the history list screen with the operation in the optionMode extra.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.ythImage;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.HomeConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.JianCeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SettingActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像首页控制
 */
public class YthImageHomePresenter extends HomeConstactImpl {
    /**
     * Display order is the add order in initHomeBeans, and the tapped position selects from this
     * list.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();   //首页图标对象集合
    private Context context;
    private final HomeConstact.View homeView;

    /**
     * 初始化
     *
     * @param context  上下文
     * @param homeView 首页view
     */
    public YthImageHomePresenter(Context context, HomeConstact.View homeView) {
        this.context = context;
        this.homeView = homeView;
        // start depends on context and homeView, so this call must come after both assignments;
        // the menu appears as part of construction.
        start();
    }

    @Override
    public void start() {
        // Items are added before the view is checked, so the list is never empty after start, even
        // without a view. Repeated start calls keep appending duplicates.
        initHomeBeans();
        if (!checkViewAvailable()) {
            return;
        }
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle(context.getResources().getString(R.string.home_yth_image_title_str));
    }

    /**
     * 初始化首页图标集合
     */
    private void initHomeBeans() {
        // This operation is not one of the named cases in switchCurrentOption, so tapping position
        // 0 reaches switchPage through default.
        homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_INSPECT_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_SETTING_CONSTANT);
    }

    /**
     * 检查view
     */
    @Override
    public boolean checkViewAvailable() {
        return homeView != null && context != null;
    }

    /**
     * 首页图标item点击
     */
    @Override
    public void onItemClickListener(int position) {
        // A position must satisfy 0 ≤ position < size; with three items, position 1 opens the
        // inspection screen and 3 is ignored.
        if (checkViewAvailable()
                && homeBeans != null
                && position >= 0
                && homeBeans.size() > position) {
            switchCurrentOption(homeBeans.get(position));
        }
    }

    /**
     * 切换子功能
     *
     * @param operation 当前点击的首页图标操作枚举
     */
    private void switchCurrentOption(HandsetOperation operation) {
        // Operations whose getOption value is below zero are ignored.
        if (operation == null || operation.getOption() < 0) {
            return;
        }
        switch (operation) {
            // These do nothing, and none of this menu's three operations matches them.
            case OPERATION_QUERY_CONSTANT:  //查询

                break;
            case OPERATION_UPLOAD_CONSTANT: //上传

                break;
            case OPERATION_UPLOAD_STATUS_CONSTANT:   //提交状态
                if (!checkViewAvailable()) {
                    return;
                }
                homeView.showMsgToast("提交状态", Toast.LENGTH_SHORT);
                break;
            case OPERATION_SETTING_CONSTANT: //设置
                if (!checkViewAvailable()) {
                    return;
                }
                Intent settingIntent = new Intent(context, SettingActivity.class);
                context.startActivity(settingIntent);
                break;
            case OPERATION_INSPECT_CONSTANT: //巡检
                if (!checkViewAvailable()) {
                    return;
                }
                Intent inspectIntent = new Intent(context, JianCeActivity.class);
                context.startActivity(inspectIntent);
                break;
            default:    //列表的子功能
                switchPage(operation);
                break;
        }
    }


    /**
     * 列表的子功能跳转
     *
     * @param operation 操作枚举
     */
    private void switchPage(HandsetOperation operation) {
        // Does no availability check of its own; its only caller path passes through
        // onItemClickListener's context check. The operation goes along as a Serializable extra.
        Intent shipIntent = new Intent(context, OptionHistoryListStyleActivity.class);
        shipIntent.putExtra("optionMode", operation);
        context.startActivity(shipIntent);
    }
}
