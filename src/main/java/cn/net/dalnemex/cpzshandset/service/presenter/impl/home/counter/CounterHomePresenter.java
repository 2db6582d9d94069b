/*
 * Builds the counter home menu: five HandsetOperation values go to the view through a HomeAdapter
 * under a title from resources, and a tapped position is mapped back to its operation and
 * launched. Construction stores the context and view and then runs start, which fills the list,
 * runs the upload-status cleanup and configures the view, in that order. Sale and returned goods
 * share one scanner screen and are told apart by the operation extra. Upload status, inspect and
 * setting each open a fixed screen.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.counter;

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
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.UploadStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CounterHomePresenter extends HomeConstactImpl {

    private final HomeConstact.View homeView;
    private Context context;
    /**
     * Menu order is 0 counter sale, 1 returned goods, 2 upload status, 3 inspect, 4 setting; click
     * positions index into this list.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();

    public CounterHomePresenter(Context context, HomeConstact.View homeView){
        this.context = context;
        this.homeView = homeView;
        start();
    }

    @Override
    public void start() {

        // Filled before the view check and never cleared, so calling start again would repeat
        // every item.
        initHomeEumnBeans();
        if (!checkViewAvailable()){
            return;
        };
        // Cleanup runs only after the context is known to be present, since UploadStatusBll is
        // built from it.
        clearStatusData();
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle(context.getResources().getString(R.string.home_counter_title_str));
    }

    private void clearStatusData() {
        new UploadStatusBll(context).delete7DaysBefore();
    }

    private void initHomeEumnBeans(){
        homeBeans.add(HandsetOperation.OPERATION_COUNTER_SALE_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_UPLOAD_STATUS_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_INSPECT_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_SETTING_CONSTANT);

    }

    @Override
    public boolean checkViewAvailable() {
        return homeView !=null && context !=null;
    }

    @Override
    public void onItemClickListener(int index) {
        // Positions at or past five are ignored, so an index beyond the list never reaches get.
        if (checkViewAvailable() && homeBeans !=null && homeBeans.size() > index){
            switchCurrentOption(homeBeans.get(index));
        }
    }

    private void switchCurrentOption(HandsetOperation handsetOperation) {
        switch (handsetOperation) {
            case OPERATION_RETURNED_GOODS_CONSTANT:
            // Fall-through sends both operations to the scanner screen, with the operation itself
            // as the extra under optionMode; for example, index 1 opens the scanner for
            // OPERATION_RETURNED_GOODS_CONSTANT.
            case OPERATION_COUNTER_SALE_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent counterIntent = new Intent(context, SingleLabelScannerActivity.class);
                counterIntent.putExtra("optionMode",handsetOperation);
                context.startActivity(counterIntent);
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
                switchPage(handsetOperation);
                break;
        }
    }

    /**
     * Opens the history list with the operation as a Serializable extra under the same optionMode
     * key the scanner screen receives.
     */
    private void switchPage(HandsetOperation handsetOperation) {
        Intent intent = new Intent(context,OptionHistoryListStyleActivity.class);
        intent.putExtra("optionMode",handsetOperation);
        context.startActivity(intent);
    }
}
