/*
 * Drives the return-to-warehouse configuration screen. The constructor reads the intent's
 * "isCreate" extra: in edit mode it loads the existing record by "currentHisId" and the
 * description field is prefilled. The finish button saves the record, inserting a new one or
 * updating the loaded one, with the typed description and the chosen sale-area code. It then
 * starts the single-label scanner with that record and closes this page. The sale-area code comes
 * from a lazily built address dialog whose callback stores the city code for the next save.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonfarmers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.WarehouseConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;

/**
 * <p> 通用手持机 返库配置实现 </P>
 */
public class CommonFarmersBackWarehouseConfigPresenter extends WarehouseConfigConstactImpl {

    /**
     * Every UI call goes through this view; if it or the context is null, checkViewAvailable fails
     * and start and the click handlers do nothing.
     */
    private final WarehouseConfigConstact.View wView;
    private Context context;

    private WarehouseBll bll;
    private WarehouseBean currentWarehouseBean;

    /**
     * getOption() of this constant keys every query and insert, so records made here belong to the
     * return-to-warehouse set.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT;
    /**
     * An intent without the "isCreate" extra keeps this true and starts a new record; only an
     * explicit false enters edit mode.
     */
    private boolean isCreate = true;
    private int warehouseId = -1;

    private ChoiceAddressDialog choiceAddressDialog;
    private TipsDialog tipsDialog;

    /**
     * Set only by the address dialog callback; it stays 0 if no city is picked, and that value is
     * written in both the insert and the update branch.
     */
    private int currentChoiceCityCode = 0;

    public CommonFarmersBackWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context, Intent intent) {

        this.wView = wView;
        this.context = context;
        bll = new WarehouseBll(context);

        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {
            // 返库操作列表中的信息实体：编辑后的状态
            warehouseId = intent.getIntExtra("currentHisId", -1);
            // The lookup uses the same option value, so the id is resolved among
            // return-to-warehouse records.
            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(), warehouseId);
            LogUtil.i("echo", "currentWarehouseBean:" + currentWarehouseBean.toString());
        }

        // start runs last so that in edit mode currentWarehouseBean is already loaded when
        // initDataView reads its description.
        start();
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }

        // 8 = View.GONE
        wView.setSaleAreaVisiable(View.GONE);
        wView.setMoreOptionStr("完成");
        wView.setPageTitle("返库配置");
        wView.setTVWarehousDeclareStr("返库说明：");

        initDataView();
    }

    /**
     * In create mode the description field is left as the view has it; only edit mode fills it
     * from the stored record.
     */
    private void initDataView() {
        if (isCreate) {
            return;
        }
        // 先显示 数据
        wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
    }

    @Override
    public boolean checkViewAvailable() {
        return wView != null && context != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void moreOptionClick() {
        // 完成提交操作按钮
        if (!checkViewAvailable()) {
            return;
        }

        // The description defaults to an empty string and takes the view's text only when
        // StringUtils.isEmpty reports it non-empty.
        String declareStr = "";
        if (!StringUtils.isEmpty(wView.getEtWarehousDeclareStr())) {
            declareStr = wView.getEtWarehousDeclareStr();
        }
        if (isCreate) {
            // 创建
            currentWarehouseBean = new WarehouseBean(declareStr, option_type.getOption());
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            // The insert returns the new row id, which is copied onto the bean so the scanner
            // screen receives a record carrying its id.
            int insertID = bll.insertWarehouseInfo(currentWarehouseBean);
            currentWarehouseBean.setId(insertID);
        } else {
            // 更新
            currentWarehouseBean.setDescribe(declareStr);
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            // The loaded bean already holds its id, so the update targets the existing row.
            bll.updateWarehouseInfo(currentWarehouseBean);
        }

        // 开始跳转
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentWarehouseBean", currentWarehouseBean);
        context.startActivity(intent);
        // The config page closes once the scanner activity has been started.
        wView.finishPage();
    }

    @Override
    public void choiceSaleAreaClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // 地域选择框
        showChoiceAddressDialog();
    }

    private void showChoiceAddressDialog() {
        // The dialog is built once and reused; its callback writes into this presenter's fields.
        if (choiceAddressDialog == null) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // Only the code is kept here; nothing is stored until moreOptionClick saves
                    // the record.
                    currentChoiceCityCode = city.getCityCode();
                    wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
                }
            });
        }
        choiceAddressDialog.show();
    }

}
