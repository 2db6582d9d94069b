/*
 * Shows the home menu for the medicine handset mode, with three entries: check label status,
 * inspect and setting. The constructor runs start, which fills the operation list and, when both
 * the view and the context exist, attaches a HomeAdapter over it and sets the mode's title. A
 * click position is looked up in the list and switchCurrentOption opens that operation's activity.
 * The label-status screen receives the operation under "option_type", while switchPage passes it
 * to the history list under "optionMode".
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.medicineXY;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.HomeConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.CheckLabelStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.JianCeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SettingActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MedicineXYHomePresenter extends HomeConstactImpl {

    /**
     * Menu order shared with the adapter; a click position is used directly as an index into this
     * list.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();
    private Context context;
    private final HomeConstact.View homeView;

    public MedicineXYHomePresenter(Context context, HomeConstact.View homeView) {
        this.context = context;
        this.homeView = homeView;
        start();
    }

    @Override
    public void start() {
        // The list is filled before the availability check, so a null view or context skips only
        // the adapter and the title.
        initHomeEumnBeans();
        if (!checkViewAvailable()) {
            return;
        }
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle(context.getResources().getString(R.string.home_medicine_xy_title_str));
    }

    /**
     * Fixed order: check label status at position 0, inspect at 1, setting at 2.
     */
    private void initHomeEumnBeans() {
        homeBeans.add(HandsetOperation.OPERATION_CHECK_LABEL_STATUS_CONSTANT);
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
        // Every operation this presenter lists has its own case, so the empty default is reached
        // only by an operation outside that list, which then does nothing.
        switch (option) {
            case OPERATION_SETTING_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent settingIntent = new Intent(context, SettingActivity.class);
                context.startActivity(settingIntent);
                break;
            case OPERATION_INSPECT_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent inspectIntent = new Intent(context, JianCeActivity.class);
                context.startActivity(inspectIntent);
                break;
            case OPERATION_CHECK_LABEL_STATUS_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent checkIntent = new Intent(context, CheckLabelStatusActivity.class);
                // The key here is "option_type", not the "optionMode" used by switchPage and the
                // other home presenters.
                checkIntent.putExtra("option_type", option);
                context.startActivity(checkIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the history-list screen with the operation passed under "optionMode".
     */
    private void switchPage(HandsetOperation option) {
        Intent intent = new Intent(context, OptionHistoryListStyleActivity.class);
        intent.putExtra("optionMode", option);
        context.startActivity(intent);
    }
}
