/*
 * Runs the inbound-warehouse configuration screen, either creating a new record or editing an
 * existing one. The constructor reads the mode from the launching intent. In edit mode it also
 * loads the record by id through WarehouseBll, then calls start to set the fixed titles, hide the
 * sale-area view and fill in the description. When the finish option is clicked, the description
 * and the city code picked in the address dialog are inserted as a new WarehouseBean or written
 * over the loaded one. The saved bean is then passed to SingleLabelScannerActivity and the page is
 * closed.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.common;

import android.content.Context;
import android.content.Intent;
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

public class CommonInWarehouseConfigPresenter extends WarehouseConfigConstactImpl {

    private final WarehouseConfigConstact.View wView;
    private Context context;
    private WarehouseBll bll;

    /**
     * Fixed to the in-warehouse operation; getOption() is the operation-type key used for the
     * lookup and for new beans, and the whole value goes to the scanner as "optionMode".
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT;//当前的操作模式
    private boolean isCreate = true;
    /**
     * Stays -1 in create mode; it is only read from the "currentHisId" extra when editing.
     */
    private int warehouseId = -1;//传递过来的任务Id
    /**
     * Loaded in the constructor in edit mode; in create mode it is null until moreOptionClick
     * builds it.
     */
    private WarehouseBean currentWarehouseBean;

    private ChoiceAddressDialog choiceAddressDialog;
    /**
     * Only changed by the address dialog callback. moreOptionClick writes it to the bean in both
     * modes, so saving without picking a city stores 0.
     */
    private int currentChoiceCityCode = 0;

    private TipsDialog tipsDialog;

    /**
     * 构造
     *
     * @param wView
     * @param context
     * @param intent
     */
    public CommonInWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context, Intent intent) {
        this.wView = wView;
        this.context = context;

        bll = new WarehouseBll(context);

        // A missing extra counts as create mode.
        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {//编辑旧的入库信息
            warehouseId = intent.getIntExtra("currentHisId", -1);

            // The record id and operation key together select the row; the next line calls
            // toString on the result.
            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(), warehouseId);
            LogUtil.i("echo", "currentWarehouseBean:" + currentWarehouseBean.toString());
        }

        // The view is filled as soon as the presenter is built, so wView must already be usable
        // here.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }

        wView.setSaleAreaVisiable(View.GONE);
        wView.setMoreOptionStr("完成");
        wView.setPageTitle("入库配置");
        wView.setTVWarehousDeclareStr("入库说明：");
        initDataView();
    }


    /**
     * 填充数据
     */
    private void initDataView() {
        // A new record starts with an empty description; only edit mode copies the stored text
        // into the field.
        if (isCreate) {//新增的不需要填充数据

        } else {//编辑旧的入库信息
            wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
        }
    }

    @Override
    public boolean checkViewAvailable() {
        if ((wView != null) && (context != null)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Whatever StringUtils.isEmpty treats as empty is stored as "", so the bean always gets a
        // non-null description string.
        String wareDecStr = StringUtils.isEmpty(wView.getEtWarehousDeclareStr()) ? "" : wView.getEtWarehousDeclareStr();

        if (isCreate) {//创建入库信息
            currentWarehouseBean = new WarehouseBean(wareDecStr, option_type.getOption());
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            // The id returned by the insert is copied onto the bean, so the scanner screen
            // receives a record that carries its database id.
            int insertId = bll.insertWarehouseInfo(currentWarehouseBean);
            currentWarehouseBean.setId(insertId);

        } else {//编辑旧的入库信息
            currentWarehouseBean.setDescribe(wareDecStr);
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            bll.updateWarehouseInfo(currentWarehouseBean);
        }


        // 点击完成之后，进入扫码界面
        Intent mIntent_CS = new Intent(context, SingleLabelScannerActivity.class);
        // Both extras are written after the save, so the scanner gets the bean with its current
        // description, area code and id.
        mIntent_CS.putExtra("optionMode", option_type);
        mIntent_CS.putExtra("currentWarehouseBean", currentWarehouseBean);
        context.startActivity(mIntent_CS);


        // The config page is closed right after the scanner is started.
        wView.finishPage();
    }

    @Override
    public void choiceSaleAreaClick() {
        if (!checkViewAvailable()) {
            return;
        }

        showChoiceAddressDialog();
    }

    //显示城市选择器
    private void showChoiceAddressDialog() {
        // The dialog is built once and reused. Its callback writes into this presenter's fields,
        // so every later selection updates the same city code and label.
        if (choiceAddressDialog == null) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) {
                        return;
                    }

                    // Only the numeric city code is kept for saving; the displayed text comes from
                    // SaleAddressUtil.
                    currentChoiceCityCode = city.getCityCode();
                    wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
                }
            });
        }
        choiceAddressDialog.show();
    }
}
