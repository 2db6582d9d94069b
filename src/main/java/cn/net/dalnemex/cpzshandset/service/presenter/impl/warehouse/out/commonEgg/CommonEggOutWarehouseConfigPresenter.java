/*
 * Runs the out-warehouse configuration screen for creating a new out-warehouse record or editing
 * an existing one. The constructor reads the intent to choose create or edit mode. In edit mode it
 * loads the record by id so that start() can prefill the description and sales area. The address
 * dialog callback stores the picked city code in currentChoiceCityCode. The finish button writes
 * the description and that code into a new or existing record, opens the label scanner with it,
 * then closes this page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonEgg;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.WarehouseConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;

public class CommonEggOutWarehouseConfigPresenter extends WarehouseConfigConstactImpl {
    private final WarehouseConfigConstact.View wView;
    private WarehouseBll bll;
    /**
     * Fixed to the out-warehouse operation; its getOption() value is the key used when querying
     * and inserting records.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;
    /**
     * Overwritten from the intent; false means edit mode, which also needs the currentHisId extra.
     */
    private boolean isCreate = true;
    private WarehouseBean currentWarehouseBean;
    private int warehouseId = -1;
    private Context context;

    /**
     * Stays 0 unless the dialog picks a city or edit mode loads the stored code, so a new record
     * saved without a choice gets 0.
     */
    private int currentChoiceCityCode = 0;// 记录当前用户选中的销售地址区域对应的code值

    public CommonEggOutWarehouseConfigPresenter(WarehouseConfigConstact.View wView,
                                                Context context, Intent intent) {
        this.wView = wView;
        this.context = context;
        bll = new WarehouseBll(context);
        // A missing extra counts as create mode.
        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {
            warehouseId = intent.getIntExtra("currentHisId", -1);
            // Edit mode loads the record before start() runs, because initDataView and
            // moreOptionClick both read currentWarehouseBean.
            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(), warehouseId);
            LogUtil.i("echo", "currentWarehouseBean:" + currentWarehouseBean.toString());
        }
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        wView.setMoreOptionStr("完成");
        wView.setPageTitle("出库配置");
        wView.setTVWarehousDeclareStr("出库说明：");
        initDataView();
    }

    private CityBll cityBll;

    private void initDataView() {
        // Create mode has nothing to prefill, so the view keeps its default text.
        if (isCreate) {
            return;
        }
        wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
        // Created on first use, so it only exists on the edit path.
        if (cityBll == null) {
            cityBll = new CityBll(context);
        }
        City city = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        // When no city matches the stored code, the area falls back to the nationwide label.
        if (city != null) {
            wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
        } else {
            wView.setSaleAreaStr("全国");
        }
        // Seeding the code means saving without reopening the dialog keeps the stored area instead
        // of resetting it to 0.
        currentChoiceCityCode = currentWarehouseBean.getSale_area_code();
    }

    @Override
    public boolean checkViewAvailable() {
        return wView != null && context != null;
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Only non-empty field text replaces the empty-string default.
        String declare = "";
        if (!StringUtils.isEmpty(wView.getEtWarehousDeclareStr())) {
            declare = wView.getEtWarehousDeclareStr();
        }
        if (isCreate) {//添加出库数据
            currentWarehouseBean = new WarehouseBean(declare, option_type.getOption());
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            // The returned id is put on the bean so the scanner receives the record with its
            // database id.
            int insertId = bll.insertWarehouseInfo(currentWarehouseBean);
            currentWarehouseBean.setId(insertId);
        } else {// 更新出库数据
            currentWarehouseBean.setDescribe(declare);
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            bll.updateWarehouseInfo(currentWarehouseBean);
        }
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentWarehouseBean", currentWarehouseBean);// 传递当前创建的出库信息
        context.startActivity(intent);
        // The page is finished after the scanner starts, so going back from the scanner skips this
        // screen.
        wView.finishPage();
    }

    @Override
    public void choiceSaleAreaClick() {
        if (!checkViewAvailable()) {
            return;
        }
        showChoiceAddressDialog();
    }

    private ChoiceAddressDialog choiceAddressDialog;
    private TipsDialog tipsDialog;

    private void showChoiceAddressDialog() {
        // The dialog is built once and reused, and its callback updates this presenter's state on
        // every pick.
        if (choiceAddressDialog == null) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    // This is the code that moreOptionClick later saves with the record.
                    currentChoiceCityCode = city.getCityCode();
                    wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
                }
            });
        }
        choiceAddressDialog.show();
    }
}
