/*
 * Drives the setup screen for an inbound-warehouse record, either creating a new record or editing
 * an existing one. The constructor reads the intent. In edit mode it loads the record by id
 * through WarehouseBll, then calls start() to fill the view. On the more-option click the entered
 * description and the chosen sale-area code are inserted as a new WarehouseBean or written to the
 * loaded one. The bean is then handed to SingleLabelScannerActivity and this page closes. The
 * sale-area code lives in currentChoiceCityCode, which only the address dialog callback changes.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.in.commonEgg;

import android.content.Context;
import android.content.Intent;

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
 * 类功能描述：初蛋入库配置界面显示
 */
public class CommonEggInWarehouseConfigPresenter extends WarehouseConfigConstactImpl{
    private final WarehouseConfigConstact.View wView;
    /**
     * Fixed to the inbound operation; its getOption() value both tags new records and selects
     * which records database queries return.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_IN_WAREHOUSE_CONSTANT;
    private Context context;

    /** 提示框实例 */
    private TipsDialog tipsDialog;
    /** 城市选择dialog */
    private ChoiceAddressDialog choiceAddressDialog;
    /** 数据库操作类 */
    private WarehouseBll bll;

    /** 标记是否是点击新增进来的 */
    private boolean isCreate = true;
    /** 详情界面传递过来的id */
    private int warehouseId = -1;
    /** 当前数据库中的数据 */
    private WarehouseBean currentWarehouseBean;
    /** 当前选择的销售区域code */
    private int currentChoiceCityCode = 0;

    /**
     * 设置当前初蛋入库配置activity的视图
     * @param wView
     * @param context
     * @param intent
     */
    public CommonEggInWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context, Intent intent) {
        this.wView = wView;
        this.context = context;
        this.bll = new WarehouseBll(context);
        /** 1.得到传过来的参数信息 */
        this.isCreate = intent.getBooleanExtra("isCreate", true);
        if(!isCreate){
            warehouseId = intent.getIntExtra("currentHisId", -1);
            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(), warehouseId);
            LogUtil.i("echo", "currentWarehouseBean:"+currentWarehouseBean.toString());
        }
        start();
    }

    @Override
    public void start() {
        // Every view call below is skipped when the view or context is missing.
        if(!checkViewAvailable()) return;
        /** 1.隐藏销售区域选项框 */
        wView.setSaleAreaVisiable(android.view.View.GONE);
        /** 2.设置完成按钮文字 */
        wView.setMoreOptionStr("\u5b8c\u6210");
        /** 3.设置页面标题。 */
        wView.setPageTitle("\u5165\u5e93\u914d\u7f6e");
        /** 4.设置只读的入库说明 */
        wView.setTVWarehousDeclareStr("\u5165\u5e93\u8bf4\u660e\uff1a");
        initDataView();
    }

    private void initDataView(){
        // In create mode the description field is left empty.
        if(isCreate) return;
        /** 1.设置入库说明 */
        wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
    }
    /**
     * 判断控制层是否可以获取，
     * @return
     */
    @Override
    public boolean checkViewAvailable() {
        return (this.wView != null && this.context != null);
    }

    @Override
    public void moreOptionClick() {
        if(!checkViewAvailable()) return;
        // When StringUtils.isEmpty reports the entered description empty, an empty string is
        // stored in its place.
        String describe = StringUtils.isEmpty(wView.getEtWarehousDeclareStr())? "": wView.getEtWarehousDeclareStr();
        if(isCreate){
            /** 1.创建一个入库数据实例 */
            currentWarehouseBean = new WarehouseBean(describe, option_type.getOption());
            // Both branches write currentChoiceCityCode, which is 0 until a city is picked on this
            // page. An edit without a pick therefore stores 0 as the sale-area code.
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            /** 2.将该数据存入数据库 */
            int id = bll.insertWarehouseInfo(currentWarehouseBean);
            // The id returned by the insert is put on the bean, so the bean passed to the scanner
            // carries its database id.
            currentWarehouseBean.setId(id);
        } else {
            currentWarehouseBean.setDescribe(describe);
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            bll.updateWarehouseInfo(currentWarehouseBean);
        }
        /** 将当前入库数据传递到扫码页面 */
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentWarehouseBean", currentWarehouseBean);
        context.startActivity(intent);
        // The scanner is started before this page finishes, so the edited or created bean is
        // already in the intent.
        wView.finishPage();
    }

    @Override
    public void choiceSaleAreaClick() {
        if(!checkViewAvailable()) return;
        showChoiceAddressDialog();
    }
    /**
     * 展示选择出售区域dialog
     */
    private void showChoiceAddressDialog(){
        // The dialog is built once and reused. Its callback keeps the picked city's code for the
        // next save and shows the address text built by SaleAddressUtil.
        if(choiceAddressDialog == null){
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if(!checkViewAvailable()) return;
                    currentChoiceCityCode = city.getCityCode();
                    wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
                }
            });
        }
        choiceAddressDialog.show();
    }
}
