/*
 * Builds the home menu for one handset role: a fixed list of HandsetOperation values goes to the
 * view through a HomeAdapter, and a tapped position is mapped back to its operation and launched
 * as an activity. The constructor stores the context and view, then runs start, which fills the
 * list, runs the upload-status cleanup and sets the title, in that order. Unpack, upload status,
 * inspect and setting each open their own screen. Every other operation opens the shared history
 * list, with the operation passed as an extra.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.commonfarmers;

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

public class CommonFarmersHomePresenter extends HomeConstactImpl {

    /**
     * Set once for the presenter's life; if it is null, checkViewAvailable fails, so start stops
     * early and every click is ignored.
     */
    private final HomeConstact.View homeView;
    private Context context;
    /**
     * Operations in menu order; a click index is a position in this list, so it must match the
     * order handed to HomeAdapter.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();

    public CommonFarmersHomePresenter(Context context, HomeConstact.View homeView){
        this.context = context;
        this.homeView = homeView;
        // start runs last so that context, homeView and the already-initialised homeBeans are all
        // set when it reads them.
        start();
    }

    @Override
    public void start() {

        // The list is filled before the view check, so it holds every operation even when no view
        // is attached; items are appended without clearing, so a second call to start would add
        // each one again.
        initHomeEumnBeans();
        if (!checkViewAvailable()) {
            return;
        };
        clearStatusData();
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle(context.getResources().getString(R.string.home_universal_title_str));
    }

    private void clearStatusData() {
        new UploadStatusBll(context).delete7DaysBefore();
    }


    private void initHomeEumnBeans(){
        homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        // setOptionName is called on the enum constant itself, which is a single shared instance
        // per value, before it is added to the list.
        HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT.setOptionName("生产打包");
        homeBeans.add(HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_PACK_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_UNPACK_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT);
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
    public void onItemClickListener(int index) {
        // The size test drops positions past the end: with the eleven items here, index 10 opens
        // settings and index 11 does nothing.
        if (checkViewAvailable() && homeBeans !=null && homeBeans.size() > index) {
            switchCurrentOption(homeBeans.get(index));
        }
    }

    private void switchCurrentOption(HandsetOperation handsetOperation) {
        switch (handsetOperation) {
            case OPERATION_UNPACK_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent unpackIntent = new Intent(context, UnpackActivity.class);
                context.startActivity(unpackIntent);
                break;
            case OPERATION_UPLOAD_STATUS_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, UploadStatusActivity.class);
                context.startActivity(intent);
                break;
            case OPERATION_INSPECT_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent inSpectIntent = new Intent(context, JianCeActivity.class);
                context.startActivity(inSpectIntent);
                break;
            case OPERATION_SETTING_CONSTANT:
                if (!checkViewAvailable()){
                    return;
                }
                Intent settingIntent = new Intent(context, SettingActivity.class);
                context.startActivity(settingIntent);
                break;
            default:

                // Reached by the seven operations at positions 0 to 2 and 4 to 7; for example,
                // index 0 opens the history list for OPERATION_ACTIVATE_CONSTANT.
                switchPage(handsetOperation);
                break;
        }
    }

    private void switchPage(HandsetOperation handsetOperation) {
        Intent intent = new Intent(context,OptionHistoryListStyleActivity.class);
        // The whole enum value goes in as a Serializable extra under optionMode, so the next
        // screen receives the operation itself rather than its position.
        intent.putExtra("optionMode",handsetOperation);
        context.startActivity(intent);
    }
}
