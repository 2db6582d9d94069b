/*
 * Builds the production-line home menu: eight HandsetOperation values go to the view through a
 * HomeAdapter, and a tapped position is mapped back to its operation and opened. They cover data
 * sync, packing steps, label checks, inspect and setting. The constructor stores the context and
 * view, then start fills the list and sets a title written inline rather than taken from a string
 * resource. The three check operations share one check screen and differ only by the option_type
 * extra, while sync and the two pack operations fall through to the shared history list under
 * optionMode.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.jinLine;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.HomeConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.CheckLabelStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.JianCeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionHistoryListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SettingActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.UploadStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class JinLineHomePresenter extends HomeConstactImpl {
    private final HomeConstact.View homeView;
    private Context context;
    /**
     * Positions 0 to 2 are sync and packing, 3 to 5 the three checks, 6 inspect and 7 setting;
     * click indexes follow this order.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();

    public JinLineHomePresenter(Context context, HomeConstact.View homeView){
        this.context = context;
        this.homeView = homeView;
        start();
    }

    @Override
    public void start() {

        // Appended without clearing, so each call to start adds all eight again; this runs before
        // the view check, so the list exists even without a view.
        initHomeEumnBeans();
        if (!checkViewAvailable()) {
            return;
        }
        clearStatusData();
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle("产线终端");
    }
    private void clearStatusData() {
    }


    private void initHomeEumnBeans(){
        homeBeans.add(HandsetOperation.OPERATION_DATA_SYNCHRONISM_CONSTANT); //数据同步
        homeBeans.add(HandsetOperation.OPERATION_PACK_BOTTLE_GIFTBOX_CONSTANT);         //瓶/盒到礼盒
        homeBeans.add(HandsetOperation.OPERATION_PACK_GIFTBOX_BOX_CONSTANT);            //礼盒到箱
        homeBeans.add(HandsetOperation.OPERATION_CHECK_BOTTLE_GIFTBOX_CONSTANT);        //校验瓶/盒是否在礼盒
        homeBeans.add(HandsetOperation.OPERATION_CHECK_GIFTBOX_BOX_CONSTANT);           //校验礼盒是否在箱
        homeBeans.add(HandsetOperation.OPERATION_CHECK_BOX_TRAY_CONSTANT);              //校验箱是否在托
        homeBeans.add(HandsetOperation.OPERATION_INSPECT_CONSTANT);
        homeBeans.add(HandsetOperation.OPERATION_SETTING_CONSTANT);                     //设置


    }

    @Override
    public boolean checkViewAvailable() {
        return homeView !=null && context !=null;
    }

    @Override
    public void onItemClickListener(int index) {
        // Positions eight and above are ignored, so get is only reached with an index inside the
        // list.
        if (checkViewAvailable() && homeBeans !=null && homeBeans.size() > index) {
            switchCurrentOption(homeBeans.get(index));
        }
    }

    private void switchCurrentOption(HandsetOperation handsetOperation) {
        switch (handsetOperation) {
            case OPERATION_CHECK_BOTTLE_GIFTBOX_CONSTANT:
            case OPERATION_CHECK_GIFTBOX_BOX_CONSTANT:
            case OPERATION_CHECK_BOX_TRAY_CONSTANT:
                // There is no view check here because switchCurrentOption is private and only
                // reached after onItemClickListener has confirmed a context; for example, index 4
                // opens the check screen for OPERATION_CHECK_GIFTBOX_BOX_CONSTANT.
                Intent intent = new Intent(context, CheckLabelStatusActivity.class);
                // The key is option_type, not the optionMode used for the history list, so the two
                // screens receive the operation under different names.
                intent.putExtra("option_type", handsetOperation);
                context.startActivity(intent);
                break;
            case OPERATION_UPLOAD_STATUS_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intentt = new Intent(context, UploadStatusActivity.class);
                context.startActivity(intentt);
                break;
            case OPERATION_INSPECT_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent inSpectIntent = new Intent(context, JianCeActivity.class);
                context.startActivity(inSpectIntent);
                break;
            case OPERATION_SETTING_CONSTANT:
                if (!checkViewAvailable()) {
                    return;
                }
                Intent settingIntent = new Intent(context, SettingActivity.class);
                context.startActivity(settingIntent);
                break;
            default:
                // Reached by positions 0 to 2; for example, index 1 opens the history list for
                // OPERATION_PACK_BOTTLE_GIFTBOX_CONSTANT.
                switchPage(handsetOperation);
                break;
        }
    }

    private void switchPage(HandsetOperation handsetOperation) {
        Intent intent = new Intent(context,OptionHistoryListStyleActivity.class);
        // The enum value is passed whole as a Serializable extra, so the history screen gets the
        // operation rather than its menu position.
        intent.putExtra("optionMode",handsetOperation);
        context.startActivity(intent);
    }
}
