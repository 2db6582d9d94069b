/*
 * Drives the outbound-warehouse configuration page, which works in one of two modes set by the
 * launching intent. In create mode the page starts blank; in edit mode the constructor loads the
 * stored record before start() fills the view from it. Picking a sale area in the address dialog
 * updates currentChoiceCityCode and the area label. The Done click writes the description and that
 * code to a new or existing record, then opens the label scanner with the record and closes this
 * page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.common;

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

public class CommonOutWarehouseConfigPresenter extends WarehouseConfigConstactImpl {

    private WarehouseConfigConstact.View wView;

    private Context context;

    private WarehouseBll bll;

    private TipsDialog tipsDialog;

    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;

    /**
     * Defaults to true when the intent carries no "isCreate" extra, so a launch with no extras
     * opens in create mode.
     */
    private boolean isCreate = true;

    private WarehouseBean currentWarehouseBean;

    /**
     * Stays -1 in create mode, and also in edit mode when the intent lacks "currentHisId".
     */
    private int warehouseId = -1;

    private ChoiceAddressDialog choiceAddressDialog;

    /**
     * Holds 0 until a city is picked or edit mode copies the stored code; it is saved as it stands
     * even if no area was ever picked.
     */
    private int currentChoiceCityCode = 0;

    private CityBll cityBll;


    public CommonOutWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context, Intent intent) {
        this.wView = wView;
        this.context = context;

        this.bll = new WarehouseBll(context);

        isCreate = intent.getBooleanExtra("isCreate", true);

        if (!isCreate) {
            warehouseId = intent.getIntExtra("currentHisId", -1);
            // The record must be loaded before start() runs below, because initDataView reads
            // currentWarehouseBean in edit mode.
            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(),warehouseId);
            LogUtil.i("echo", "currentWarehouseBean:" + currentWarehouseBean.toString());
        }

        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        wView.setMoreOptionStr("完成");
        wView.setPageTitle("出库配置");
        wView.setTVWarehousDeclareStr("出库说明：");

        initDataView();
    }

    /**
     * Runs only in edit mode; it also seeds currentChoiceCityCode so that pressing Done without
     * picking a new area keeps the stored code.
     */
    private void initDataView() {
        if (isCreate) return;
        wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
        if (cityBll == null) {
            cityBll = new CityBll(context);
        }
        City city = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        if (city != null) {
            wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
        } else {
            // Used when the stored code matches no city in CityBll; the label then reads "全国"
            // (nationwide).
            wView.setSaleAreaStr("全国");
        }
        currentChoiceCityCode = currentWarehouseBean.getSale_area_code();
    }

    @Override
    public boolean checkViewAvailable() {
        return wView != null && context != null;
    }


    /**
     * 点击完成按钮
     */
    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        // An empty description field is stored as "" rather than as whatever the view returns.
        String describe = "";
        if (!StringUtils.isEmpty(wView.getEtWarehousDeclareStr())) {
            describe = wView.getEtWarehousDeclareStr();
        }

        if (isCreate) {
            currentWarehouseBean = new WarehouseBean(describe, option_type.getOption());
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            // The insert returns the new row id, which is set on the bean so the scanner receives
            // the id its labels attach to.
            int last_id = bll.insertWarehouseInfo(currentWarehouseBean);
            currentWarehouseBean.setId(last_id);
        } else {
            currentWarehouseBean.setDescribe(describe);
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            bll.updateWarehouseInfo(currentWarehouseBean);
        }

        // The scanner is started only after the insert or update, so it always gets the saved
        // bean.
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentWarehouseBean", currentWarehouseBean);
        context.startActivity(intent);

        wView.finishPage();
    }

    /**
     * 选择销售区域
     */
    @Override
    public void choiceSaleAreaClick() {
        if (!checkViewAvailable()) return;
        showChoiceAddressDialog();
    }

    private void showChoiceAddressDialog() {
        // The dialog is built once and reused; its callback records the chosen city code and
        // refreshes the label.
        if (choiceAddressDialog == null) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) return;
                    currentChoiceCityCode = city.getCityCode();

                    wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
                }
            });
        }
        choiceAddressDialog.show();
    }
}
