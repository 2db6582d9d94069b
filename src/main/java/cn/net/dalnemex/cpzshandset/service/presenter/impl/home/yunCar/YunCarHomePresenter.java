/*
 * Presenter for a home menu that needs no user info and shows no logout button. The constructor
 * calls start, which adds sale, upload status, inspection and settings to homeBeans, then deletes
 * old records through UploadStatusBll and binds the adapter and title. A tapped position selects a
 * HandsetOperation constant. Settings, upload status and inspection open fixed pages, sale and
 * out-of-warehouse open the car sale configuration page with the constant as "option_type", and
 * any other constant opens the contract image page for a result. onActivityResult only logs the
 * selected image path.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.home.yunCar;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.bitmap.crop.ContractImageActivity;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.HomeConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.CarSaleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.JianCeActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SettingActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.UploadStatusActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class YunCarHomePresenter extends HomeConstactImpl {

    private Context context;
    private final HomeConstact.View homeView;
    /**
     * Filled by initHomeEumnBeans during start and then read by onItemClickListener by position.
     */
    private List<HandsetOperation> homeBeans = new ArrayList<>();

    public YunCarHomePresenter(Context context, HomeConstact.View homeView) {
        this.context = context;
        this.homeView = homeView;
        start();
    }

    @Override
    public void start() {
        // The list is built before the availability check, so it is filled even when the view or
        // context is null.
        initHomeEumnBeans();
        if (!checkViewAvailable()) return;
        clearStatusData();
        homeView.setAdapter(new HomeAdapter(homeBeans));
        homeView.setHomeTitle(context.getResources().getString(R.string.home_yun_car_title_str));
    }

    /**
     * 清理七天前的上传记录
     */
    private void clearStatusData() {
        new UploadStatusBll(context).delete7DaysBefore();
    }

    /**
     * 初始化首页的主枚举类
     */
    private void initHomeEumnBeans() {
        homeBeans.add(HandsetOperation.OPERATION_SALE_CONSTANT);
        // The option name of this constant is not set here, so its label is whatever the shared
        // enum constant currently holds.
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
        // Positions 0 to 3 map to sale, upload status, inspection and settings; a position of 4 or
        // more is ignored.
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

        // There is no null check here; each option comes from homeBeans, whose entries are all
        // non-null enum constants.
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
            case OPERATION_SALE_CONSTANT: //销售出库点击
                if (!checkViewAvailable()) return;
                intent = new Intent(context, CarSaleConfigActivity.class);
                // The sale and out-of-warehouse cases differ only in the constant sent as
                // "option_type".
                intent.putExtra("option_type", option);
                context.startActivity(intent);
                break;
            case OPERATION_OUT_WAREHOUSE_CONSTANT:  //非销售出库
                if (!checkViewAvailable()) return;
                intent = new Intent(context, CarSaleConfigActivity.class);
                intent.putExtra("option_type", option);
                context.startActivity(intent);
                break;
            default:
                switchPage(option);
                break;

        }
    }

    /***
     * 打开合同图片页面, 结果在 onActivityResult 中返回
     *
     * @param option
     */
    private void switchPage(HandsetOperation option) {
        Intent intent = new Intent(context, ContractImageActivity.class);
        // The request goes through the view with request code 10001, and the result comes back
        // through onActivityResult.
        homeView.startAcForResult(10001, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not compared, so any result carrying Config.CROP_IMAGE_RESULT_CODE and
        // non-null data is handled. The handling is a log of the "selectedImage" extra.
        if (resultCode == Config.CROP_IMAGE_RESULT_CODE && data != null) {
            LogUtil.e("echo", "path:" + data.getStringExtra("selectedImage"));
        }
    }
}
