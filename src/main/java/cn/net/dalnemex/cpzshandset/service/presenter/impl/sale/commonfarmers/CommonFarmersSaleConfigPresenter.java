/*
 * Runs the sale setup page for a plain farmer user, both for creating a sale and for editing one.
 * The constructor reads the Intent's "isCreate" flag and, when editing, loads the stored sale by
 * id before calling start(), which fills the description and area onto the view. The user picks an
 * area through a lazily built address dialog whose callback updates both the shown label and the
 * salesArea code. Pressing "完成" saves the sale with the current area and description, opens the
 * scanner page carrying it in sale mode, and closes this page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonfarmers;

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

/**
 * 普通散户用户的销售配置
 */
public class CommonFarmersSaleConfigPresenter extends SaleConfigConstactImpl {
    private final SaleConfigConstact.View sView;
    private Context context;
    private SalesBll bll;
    private SaleBean currentSaleBean;
    private CityBll cityBll;

    /**
     * City code saved with the sale; it stays 0 until a city is picked or an edited sale is
     * loaded, so a new sale saved without picking keeps 0.
     */
    private int salesArea = 0;
    private ChoiceAddressDialog choiceAddressDialog;

    private boolean isCreate = true;  // 用来标记数据是创建还是编辑
    private int salesId = -1;         // 当前编辑的id
    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;

    public CommonFarmersSaleConfigPresenter(SaleConfigConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        bll = new SalesBll(context);
        cityBll = new CityBll(context);
        // The default of true means an Intent without this extra opens the page in create mode.
        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {
            // The sale must be loaded here, before start(), because showDataView reads
            // currentSaleBean when not creating.
            salesId = intent.getIntExtra("currentHisId", -1);
            currentSaleBean = bll.querySalesById(salesId);
        }
        // start() runs from the constructor, so the view must already accept calls when the
        // presenter is built.
        start();
    }


    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        sView.setPageTitle("销售配置");
        sView.setMoreOptionStr("完成");
        showDataView();
    }

    /**
     * 显示数据
     */
    private void showDataView() {
        if (!isCreate) {
            String describe = "";
            describe = currentSaleBean.getDescribe() == null ? "" : currentSaleBean.getDescribe();
            sView.setEtSaleDeclareStr(describe);
            // The stored area code is looked up as a city, and when no city matches, the label
            // shows "全国".
            City city = cityBll.queryCityByCode(currentSaleBean.getSales_area());
            String areaText = "";
            if (city == null) {
                areaText = "全国";
            } else {
                areaText = SaleAddressUtil.getAddressStrByCity(city);
            }
            sView.setSaleArea(areaText);
            // Copying the stored code keeps the old area if the user saves without picking a new
            // one.
            salesArea = currentSaleBean.getSales_area();
        }
    }

    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        // 创建/编辑数据
        if (isCreate) {
            currentSaleBean = new SaleBean(salesArea, sView.getEtSaleDeclareStr());
            // The value returned by the insert is set as the bean's id, so the scanner page
            // receives a sale that can be matched to its stored row.
            salesId = bll.insertSalesInfo(currentSaleBean);
            currentSaleBean.setId(salesId);
        } else {
            currentSaleBean.setSales_area(salesArea);
            currentSaleBean.setDescribe(sView.getEtSaleDeclareStr());
            bll.updateSalesInfo(currentSaleBean);
        }
        // Both the create and the edit paths reach the scanner page with the saved bean, and
        // finishing this page means going back skips the setup form.
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentSalesBean", currentSaleBean);
        context.startActivity(intent);
        sView.finishPage();
    }

    @Override
    public void choiceSaleAddressClick() {
        if (!checkViewAvailable()) return;
        showChoiceAddressDialog();
    }

    private void showChoiceAddressDialog() {
        // The dialog is built once and reused, and its callback sets the label and the salesArea
        // value that moreOptionClick later saves.
        if (choiceAddressDialog == null) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) return;
                    sView.setSaleArea(SaleAddressUtil.getAddressStrByCity(city));
                    salesArea = city.getCityCode();
                }
            });
        }
        choiceAddressDialog.show();
    }
}
