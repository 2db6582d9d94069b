/*
 * Shows the home menu for the seeds handset mode, with three entries: activate, inspect and
 * setting. The constructor runs start, which fills the operation list and, when the view and the
 * context exist, calls clearStatusData, attaches a HomeAdapter and sets the title. A click
 * position is looked up in the list and selectOption opens the matching activity. Activate goes to
 * the history-list screen with the operation under "optionMode", while inspect and setting open
 * their own screens with no extras.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.seeds;

import android.content.Context;
import android.content.Intent;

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

public class SeedsHomePresenter extends HomeConstactImpl {
    /**
     * Menu order shared with the adapter; a click position is used directly as an index into this
     * list.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();
    private Context context;
    private HomeConstact.View homeView;

    public SeedsHomePresenter(Context context, HomeConstact.View homeView) {
        this.context = context;
        this.homeView = homeView;
        start();
    }

    @Override
    public void start() {
        // The list is filled before the availability check, so a null view or context skips only
        // the later setup steps.
        initHomeBeans();
        if (!checkViewAvailable()) {
            return;
        }
        clearStatusData();
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle(context.getResources().getString(R.string.home_seeds_title_str));
    }

    private void clearStatusData() {

    }

    /**
     * Fixed order: activate at position 0, inspect at 1, setting at 2.
     */
    private void initHomeBeans() {
        homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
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
            selectOption(homeBeans.get(position));
        }
    }

    private void selectOption(HandsetOperation option) {
        // There is no default branch; each listed operation has a case, and any other operation
        // falls through without opening a screen.
        switch (option) {
            case OPERATION_SETTING_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent settingIntent = new Intent(context, SettingActivity.class);
                context.startActivity(settingIntent);
                break;
            case OPERATION_INSPECT_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent intent = new Intent(context, JianCeActivity.class);
                context.startActivity(intent);
                break;
            case OPERATION_ACTIVATE_CONSTANT:
                if (!checkViewAvailable()) return;
                Intent activateIntent = new Intent(context, OptionHistoryListStyleActivity.class);
                // The history-list screen learns which operation to show from this "optionMode"
                // extra, the key the liqueur presenter also uses.
                activateIntent.putExtra("optionMode", option);
                context.startActivity(activateIntent);
                break;
        }
    }
}
