/*
 * Runs the sales configuration screen, which either creates a new sale record or edits an existing
 * one depending on the launching Intent. In edit mode the constructor loads the stored SaleBean,
 * and start then shows the title and that record's remark and area. The area dialog only updates
 * salesArea. moreOptionClick inserts or updates the record using that area and the current remark
 * text, opens the label scanner for the saved bean and finishes this page. salesArea and
 * currentSaleBean carry state from one step to the next.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.common;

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

public class CommonSaleConfigPresenter extends SaleConfigConstactImpl {

    private Context context;
    private final SaleConfigConstact.View sView;

    private SalesBll bll;
    private CityBll cityBll;
    private SaleBean currentSaleBean;

    /**
     * Stays 0 in create mode until a city is picked, and that value is what gets stored as the
     * sale's area code.
     */
    private int salesArea = 0;//销售区域
    private boolean isCreate = true;
    /**
     * -1 until an id is known: it comes from the launching Intent in edit mode, or from the insert
     * result in create mode.
     */
    private int salesId = -1;

    private ChoiceAddressDialog choiceAddressDialog;

    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;

    public CommonSaleConfigPresenter(SaleConfigConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        bll = new SalesBll(context);
        cityBll = new CityBll(context);

        // The default is true when the extra is absent, so only an explicit false switches to edit
        // mode.
        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {
            salesId = intent.getIntExtra("currentHisId", -1);
            // Loaded before start runs so that showDataView can read the record.
            currentSaleBean = bll.querySalesById(salesId);
        }

        // start runs inside the constructor, so the view must already accept setter calls here.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;

        sView.setPageTitle("销售配置");
        sView.setMoreOptionStr("完成");

        showDataView();
    }

    private void showDataView() {
        if (!isCreate) {
            //显示销售备注
            String saleDescribe = currentSaleBean.getDescribe() == null ? "" : currentSaleBean.getDescribe();
            sView.setEtSaleDeclareStr(saleDescribe);

            //显示销售区域
            City city = cityBll.queryCityByCode(currentSaleBean.getSales_area());
            // If no city matches the stored code, the area shows the fixed nationwide label
            // instead of a formatted address.
            String showAddress = city == null ? "全国" : SaleAddressUtil.getAddressStrByCity(city);
            sView.setSaleArea(showAddress);

            // Copying the stored code keeps the area unchanged on save unless the user picks
            // another city.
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

        if (isCreate) {
            //创建销售操作
            currentSaleBean = new SaleBean(salesArea, sView.getEtSaleDeclareStr());
            // The id returned by the insert is written back so the bean sent to the scanner refers
            // to the saved row.
            salesId = bll.insertSalesInfo(currentSaleBean);
            currentSaleBean.setId(salesId);
        } else {
            //修改销售操作
            currentSaleBean.setSales_area(salesArea);
            currentSaleBean.setDescribe(sView.getEtSaleDeclareStr());
            bll.updateSalesInfo(currentSaleBean);
        }

        //跳到扫码界面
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
        // Built once and reused, so later shows keep the same callback into this presenter.
        if (null == choiceAddressDialog) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) return;
                    sView.setSaleArea(SaleAddressUtil.getAddressStrByCity(city));
                    // Only the in-memory area changes here. Nothing is saved until
                    // moreOptionClick.
                    salesArea = city.getCityCode();
                }
            });
        }
        choiceAddressDialog.show();
    }
}
