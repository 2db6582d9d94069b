/*
 * Drives the screen that creates or edits one back-to-warehouse record for this operation type and
 * then hands the saved record to the label scanner. The constructor reads the "isCreate" flag from
 * the launching Intent and, in edit mode, loads the existing record by "currentHisId" before
 * start() sets up the view and prefills the description. moreOptionClick() inserts or updates the
 * record with the typed description and the chosen sale-area code. It then opens
 * SingleLabelScannerActivity with the record and closes this page. A sale-area dialog, reused once
 * created, stores the picked city code that the next save writes.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.commonEgg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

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
 * 普通蛋返库配置p
 */

public class CommonEggBackWarehouseConfigPresenter extends WarehouseConfigConstactImpl{

    private final WarehouseConfigConstact.View wView;
    private Context context;
    /**
     * Fixed operation type: its getOption() value keys the database queries and inserts, and the
     * enum itself is passed on as the "optionMode" extra.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT;

    /**
     * Read from the "isCreate" Intent extra, which defaults to true when absent, so launching
     * without the extra always means create.
     */
    private boolean isCreate = true;                //新增还是修改
    /**
     * Stays -1 in create mode; in edit mode it comes from the "currentHisId" extra.
     */
    private int     warehouseId = -1;               //返库id，如果是修改返库的时候有用
    private WarehouseBll        bll;
    private WarehouseBean       currentWarehouseBean;

    private ChoiceAddressDialog choiceAddressDialog;

    /**
     * Order matters: bll must exist before the edit-mode query, and start() runs last so the view
     * is configured during construction with the record already loaded.
     */
    public CommonEggBackWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context,Intent intent){
        this.wView     = wView;
        this.context   = context;
        this.bll = new WarehouseBll(this.context);
        this.isCreate  = intent.getBooleanExtra("isCreate",true);
        if (!isCreate){
            this.warehouseId = intent.getIntExtra("currentHisId",-1);
            // Loaded here, before start(), so initDataView() can prefill the description field.
            this.currentWarehouseBean = bll.queryWarehouseById(this.option_type.getOption(),warehouseId);
            LogUtil.i("echo","currentWarehouseBean:"+currentWarehouseBean.toString());
        }
        start();
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // The sale-area row is hidden for this operation, while the page title, button and label
        // texts are set for back-to-warehouse.
        wView.setSaleAreaVisiable(android.view.View.GONE);
        wView.setMoreOptionStr("完成");
        wView.setPageTitle("返库配置");
        wView.setTVWarehousDeclareStr("返库说明：");
        initDataView();
    }

    private void initDataView() {
        // Create mode leaves the description field as the view has it; only edit mode copies the
        // stored description in.
        if (isCreate) return;
        wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
    }

    @Override
    public boolean checkViewAvailable() {
        return wView != null && context != null;
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        // Input that StringUtils.isEmpty reports as empty is saved as "", otherwise the text is
        // saved as typed.
        String describe = StringUtils.isEmpty(wView.getEtWarehousDeclareStr()) ? "" : wView.getEtWarehousDeclareStr();
        // In create mode the id returned by the insert is put on the bean, so the scanner receives
        // a record that already carries its row id.
        if (isCreate){
            currentWarehouseBean = new WarehouseBean(describe,this.option_type.getOption());
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            int insertId = bll.insertWarehouseInfo(currentWarehouseBean);
            currentWarehouseBean.setId(insertId);
        }else {
            currentWarehouseBean.setDescribe(describe);
            // Edit mode also overwrites the stored area code, with 0 when no city was picked on
            // this screen.
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            bll.updateWarehouseInfo(currentWarehouseBean);
        }
        // The scanner gets the same optionMode and the saved bean, and finishPage() removes this
        // page so going back skips it.
        Intent intent = new Intent(this.context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",this.option_type);
        intent.putExtra("currentWarehouseBean",currentWarehouseBean);
        this.context.startActivity(intent);
        wView.finishPage();
    }

    /**
     * Holds the city code from the last setCity callback; 0 until a city is chosen.
     */
    private int currentChoiceCityCode = 0;

    @Override
    public void choiceSaleAreaClick() {
        if (!checkViewAvailable()) return;
        showChoiceAddressDialog();
    }

    private TipsDialog tipsDialog;



    /**
     * The dialog is built on first use and reused; its callback records the city code and shows
     * the address text from SaleAddressUtil.
     */
    private void showChoiceAddressDialog() {
        if(this.choiceAddressDialog==null) {
            this.choiceAddressDialog = new ChoiceAddressDialog(this.context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    // The callback runs after the click, so the view is checked again before it is
                    // touched.
                    if (!checkViewAvailable()) return;

                    currentChoiceCityCode = city.getCityCode();

                    wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
                }
            });
        }
        this.choiceAddressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }
}
