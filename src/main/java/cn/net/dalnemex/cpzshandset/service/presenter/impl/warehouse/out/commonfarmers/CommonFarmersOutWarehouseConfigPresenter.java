/*
 * Backs the outbound configuration form. For a new record it only sets the page texts. In edit
 * mode it loads the record named by the intent's id and fills in its description and sale area. A
 * reused address dialog stores the picked city code in currentChoiceCityCode. On the finish action
 * that code and the description are inserted as a new record or written over the loaded one, then
 * the scanner activity opens with the record and this page finishes.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.commonfarmers;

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

public class CommonFarmersOutWarehouseConfigPresenter extends WarehouseConfigConstactImpl {
    private final WarehouseConfigConstact.View wView;
    /**
     * Fixed to the outbound operation; its getOption() value scopes every query and insert here
     * and is passed on to the scanner.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;
    private Context context;
    private WarehouseBll bll;
    /**
     * Read from the "isCreate" extra with a default of true, so an edit only happens when the
     * caller passes false explicitly.
     */
    private boolean isCreate = true;
    private WarehouseBean currentWarehouseBean;
    /**
     * Stays -1 in create mode; in edit mode it comes from "currentHisId", again defaulting to -1
     * if the extra is absent.
     */
    private int warehouseId = -1;
    private CityBll cityBll;
    private TipsDialog tipsDialog;
    private ChoiceAddressDialog choiceAddressDialog;
    /**
     * Sale area code that gets saved; a new record saved without picking a city stores 0.
     */
    private int currentChoiceCityCode = 0;

    public CommonFarmersOutWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context, Intent intent) {
        this.wView = wView;
        this.context = context;
        bll = new WarehouseBll(context);
        isCreate = intent.getBooleanExtra("isCreate", true);
        // Edit mode expects a stored outbound record with this id, because the log line and
        // initDataView both call methods on the result.
        if (!isCreate) {
            warehouseId = intent.getIntExtra("currentHisId", -1);
            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(), warehouseId);
            LogUtil.i("echo", "currentWarehouseBean:" + currentWarehouseBean.toString());
        }
        // Started from the constructor, so the view is filled as soon as the presenter exists.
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

    private void initDataView() {
        // New records have nothing to prefill, so the form keeps its blank defaults.
        if (isCreate) return;
        wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
        // Only edit mode needs city lookup, so the business object is created lazily on first use.
        if (cityBll == null) cityBll = new CityBll(context);
        City city = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        // A stored code that matches no city is shown as "全国"; a match is formatted by
        // SaleAddressUtil.
        if (city != null) {
            wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
        } else {
            wView.setSaleAreaStr("全国");
        }
        // Seeding the code from the record means saving without reopening the dialog keeps the
        // stored area instead of resetting it to 0.
        currentChoiceCityCode = currentWarehouseBean.getSale_area_code();
    }

    @Override
    public boolean checkViewAvailable() {
        return wView != null && context != null;
    }

    /**
     * 表单填写完成，进入扫码页面
     */
    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        String declare;
        // An empty description is stored as an empty string rather than whatever the view
        // returned.
        if (StringUtils.isEmpty(wView.getEtWarehousDeclareStr())) {
            declare = "";
        } else {
            declare = wView.getEtWarehousDeclareStr();
        }
        if (isCreate) {
            currentWarehouseBean = new WarehouseBean(declare, option_type.getOption());
            //添加销售地点
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            // The insert returns the new id, which is set back on the bean so the scanner gets a
            // record that points at the stored row.
            int insertWarehouseInfo = bll.insertWarehouseInfo(currentWarehouseBean);
            currentWarehouseBean.setId(insertWarehouseInfo);
        } else {
            currentWarehouseBean.setDescribe(declare);
            //添加销售地点
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            bll.updateWarehouseInfo(currentWarehouseBean);
        }
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentWarehouseBean", currentWarehouseBean);
        context.startActivity(intent);
        // The form finishes after launching the scanner, so backing out of the scanner does not
        // return to it.
        wView.finishPage();
    }

    /**
     * 选择销售地点
     */
    @Override
    public void choiceSaleAreaClick() {
        if (!checkViewAvailable()) return;
        showChoiceAddressDialog();
    }

    private void showChoiceAddressDialog() {
        // Built once and reused; its callback stores the chosen city's code and shows the
        // formatted address on the form.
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
