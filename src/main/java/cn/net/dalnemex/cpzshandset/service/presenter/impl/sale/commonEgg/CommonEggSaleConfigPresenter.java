/*
 * Runs the sale configuration page. The Intent decides whether a new sale record is created or an
 * existing one is loaded by id and edited, and in edit mode the stored description and area name
 * are shown in the view. A reusable city dialog updates the pending area code. On the completion
 * action the record is inserted or updated through SalesBll, the scanner activity is started with
 * the saved bean, and the page is closed. The dialog callback, the initial load and the save step
 * share the state held in salesArea and currentSaleBean.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonEgg;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SaleConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SaleConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;

public class CommonEggSaleConfigPresenter extends SaleConfigConstactImpl {

    private final SaleConfigConstact.View sView;
    private Context context;
    private SalesBll bll;
    private CityBll cityBll;

    /**
     * Area code that the next save writes; it stays 0 for a new record until a city is picked, and
     * is overwritten with the loaded record's code in edit mode.
     */
    private int salesArea = 0;
    private boolean isCreate = true;
    private SaleBean currentSaleBean;
    /**
     * Id of the record being edited, or the id returned by the insert; -1 when the Intent carries
     * no id.
     */
    private int salesId = -1;

    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;

    private ChoiceAddressDialog choiceAddressDialog;//选择销售地址对话框

    public CommonEggSaleConfigPresenter(SaleConfigConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;

        bll = new SalesBll(context);
        cityBll = new CityBll(context);

        // A missing extra means create mode, and only edit mode loads a record, so in create mode
        // currentSaleBean stays null until the save step builds it.
        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {
            salesId = intent.getIntExtra("currentHisId", -1);
            currentSaleBean = bll.querySalesById(salesId);
        }
        // start runs only after the record is loaded, because showDataView reads currentSaleBean.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.setPageTitle("销售配置");
        sView.setMoreOptionStr("完成");

        showDataView();
    }

    /**
     * 展示数据页面
     */
    private void showDataView() {

        if (!isCreate) {
            String describe ="";
            // A null description is shown as an empty field.
            if(currentSaleBean.getDescribe() != null){
                describe = currentSaleBean.getDescribe();
            }
            sView.setEtSaleDeclareStr(describe);

            City city = cityBll.queryCityByCode(currentSaleBean.getSales_area());
            String areaName ="";
            // A code with no matching city is shown as the nationwide label, while salesArea still
            // keeps the stored code, so saving without picking a city leaves the code unchanged.
            if(city == null){
                areaName = "全国";
            }else{
                areaName =  SaleAddressUtil.getAddressStrByCity(city);
            }
            sView.setSaleArea(areaName);
            salesArea = currentSaleBean.getSales_area();
        }
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }

        if(isCreate){
            // The new bean is built from the chosen area and the typed text; the id returned by
            // the insert is written back so the scanner page gets a bean that points at the stored
            // row.
            currentSaleBean = new SaleBean(salesArea,sView.getEtSaleDeclareStr());
            salesId = bll.insertSalesInfo(currentSaleBean);
            currentSaleBean.setId(salesId);
        } else {
            // Edit mode changes the loaded bean in place and writes it back, keeping its existing
            // id.
            currentSaleBean.setSales_area(salesArea);
            currentSaleBean.setDescribe(sView.getEtSaleDeclareStr());
            bll.updateSalesInfo(currentSaleBean);
        }

        // The saved bean and the sale operation type travel as extras to the scanner, and then
        // this page is closed through the view.
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentSalesBean", currentSaleBean);
        context.startActivity(intent);
        sView.finishPage();
    }

    @Override
    public void choiceSaleAddressClick() {
        if (!checkViewAvailable()) {
            return;
        }

        showChoiceAddressDialog();
    }

    private void showChoiceAddressDialog() {
        // The dialog is built once and reused on later clicks; its callback shows the formatted
        // address and stores the city code that the next save writes.
        if (choiceAddressDialog == null) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    String addressStrByCity = SaleAddressUtil.getAddressStrByCity(city);
                    sView.setSaleArea(addressStrByCity);
                    salesArea= city.getCityCode();
                }
            });
        }
        choiceAddressDialog.show();
    }
}
