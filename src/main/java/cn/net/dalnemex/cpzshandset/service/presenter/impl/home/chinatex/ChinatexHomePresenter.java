/*
 * Builds the five-entry home menu for this account type, hands it to the view with a title, and
 * turns a tapped menu position into an activity launch. The constructor calls start(). start()
 * fills homeBeans and then, only if both the view and the context are non-null, installs a
 * HomeAdapter over that same list. Later, onItemClickListener indexes the list by position, and
 * switchCurrentOption sends the operation either to its own activity or, by default, to the shared
 * history list screen.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.chinatex;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.HomeConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.JianCeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.QueryActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SettingActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊权限
 */
public class ChinatexHomePresenter extends HomeConstactImpl {
    private HomeConstact.View homeView;
    private Context context;
    /**
     * Menu order matters: onItemClickListener reads a position as an index into this list, and
     * this is the same list object given to HomeAdapter.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();

    public ChinatexHomePresenter(Context context, HomeConstact.View homeView) {
        this.homeView = homeView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        // The list is filled before the view check, so it is populated even when the view or
        // context is null. Each further call to start() appends another copy of every entry.
        initHomeBeans();
        if (!checkViewAvailable()) {
            return;
        }
        // The body of this method is empty, so for this menu the step does nothing.
        clearStatusData();
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle(context.getResources().getString(R.string.home_chinatex_title_str));
    }

    private void initHomeBeans() {
        homeBeans.add(HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_QUERY_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_INSPECT_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_SETTING_CONSTANT);
    }

    private void clearStatusData(){
    }

    @Override
    public boolean checkViewAvailable() {
        return homeView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        // Only the upper bound is checked. With five entries, positions 5 and above are ignored,
        // while a negative position goes straight to get.
        if (homeBeans != null && homeBeans.size() > position) {
            switchCurrentOption(homeBeans.get(position));
        }
    }

    private void switchCurrentOption(HandsetOperation handsetOperation) {
        // Example: position 2 is OPERATION_QUERY_CONSTANT and opens QueryActivity. Positions 0 and
        // 1, back and out warehouse, fall to default and open the history list.
        switch (handsetOperation) {
            case OPERATION_SETTING_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent settingActivityIntent = new Intent(context, SettingActivity.class);
                context.startActivity(settingActivityIntent);
                break;
            case OPERATION_QUERY_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent queryActivityIntent = new Intent(context, QueryActivity.class);
                context.startActivity(queryActivityIntent);
                break;
            case OPERATION_INSPECT_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent inspectActivityIntent = new Intent(context, JianCeActivity.class);
                context.startActivity(inspectActivityIntent);
                break;
            default:
                switchPage(handsetOperation);
                break;
        }
    }

    private void switchPage(HandsetOperation handsetOperation) {
        // This method has no view check of its own; it is reached only after onItemClickListener
        // has confirmed the context. The operation travels as a Serializable extra under
        // "optionMode", which works because Java enums are serializable.
        Intent intent = new Intent(context, OptionHistoryListStyleActivity.class);
        intent.putExtra("optionMode", handsetOperation);
        context.startActivity(intent);
    }
}
