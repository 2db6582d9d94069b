/*
 * Builds the thirteen-entry home menu for ordinary accounts, purges old upload-status records, and
 * routes taps on menu items to activities. The constructor calls start(), which always fills
 * homeBeans. When the view and context are present, start() also runs the cleanup, installs a
 * HomeAdapter over the same list and sets the title. onItemClickListener maps a position back to
 * an operation. switchCurrentOption opens a dedicated screen for unpack, upload status, inspect
 * and settings, and sends every other operation to OptionHistoryListStyleActivity through
 * switchPage.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.common;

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
import cn.net.dalnemex.cpzshandset.ui.activity.UnpackActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.UploadStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通权限
 */
public class CommonHomePresenter extends HomeConstactImpl {
    private Context context;
    private final HomeConstact.View homeView;
    /**
     * The index in this list is the click position. The same instance backs the adapter, so
     * reordering the adds reorders both what is shown and what is launched.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();

    public CommonHomePresenter(Context context, HomeConstact.View homeView) {
        this.context = context;
        this.homeView = homeView;
        start();
    }

    @Override
    public void start() {
        // This runs before the availability check, so the list is filled even without a view. A
        // second start() appends all thirteen entries again.
        initHomeEumnBeans();
        if (!checkViewAvailable()) {
            return;
        }
        // This runs only after the check because UploadStatusBll is built from the context. Since
        // the constructor calls start(), delete7DaysBefore runs each time a presenter is created.
        clearStatusData();
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle(context.getResources().getString(R.string.home_universal_title_str));
    }

    private void clearStatusData(){
        UploadStatusBll uploadStatusBll = new UploadStatusBll(context);
        uploadStatusBll.delete7DaysBefore();
    }

    private void initHomeEumnBeans() {
        homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        // The name is set on the enum constant itself. Enum constants are single shared instances,
        // so every later reader of OPERATION_ACTIVATE_WITH_PACK_CONSTANT in the process sees this
        // name, not only this menu.
        HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.setOptionName("生产打包");
        homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_PACK_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_UNPACK_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_SALE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_DEALER_OUT_CONSTANT);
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
        if (!checkViewAvailable()) {
            return;
        }
        // Only the upper bound is guarded. With 13 entries, positions 13 and above do nothing, and
        // a negative position reaches get.
        if (homeBeans != null && homeBeans.size() > position) {
            switchCurrentOption(homeBeans.get(position));
        }
    }

    private void switchCurrentOption(HandsetOperation handsetOperation) {
        // Example: position 4 is OPERATION_UNPACK_CONSTANT and opens UnpackActivity, and position
        // 10 opens UploadStatusActivity. Position 9, dealer out, hits default and opens the
        // history list in that mode.
        switch (handsetOperation) {
            case OPERATION_SETTING_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent settingActivityIntent = new Intent(context, SettingActivity.class);
                context.startActivity(settingActivityIntent);
                break;
            case OPERATION_UNPACK_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent unpackActivityIntent = new Intent(context, UnpackActivity.class);
                context.startActivity(unpackActivityIntent);
                break;
            case OPERATION_UPLOAD_STATUS_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent uploadStatusActivityIntent = new Intent(context, UploadStatusActivity.class);
                context.startActivity(uploadStatusActivityIntent);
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
        // This method does no null check of its own and relies on the caller's earlier
        // checkViewAvailable. The enum is stored as a Serializable extra keyed "optionMode".
        Intent intent = new Intent(context, OptionHistoryListStyleActivity.class);
        intent.putExtra("optionMode", handsetOperation);
        context.startActivity(intent);
    }
}
