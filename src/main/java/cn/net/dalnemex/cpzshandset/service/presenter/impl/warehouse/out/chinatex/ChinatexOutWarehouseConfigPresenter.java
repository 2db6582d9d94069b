/*
 * Drives the out-warehouse configuration screen and turns it into a record the scanner page can
 * fill. The constructor reads the intent to choose create or edit mode, and in edit mode it loads
 * the stored WarehouseBean. It then attaches two custom bottom buttons and a middle input to the
 * view and calls start, which fills the title and, when editing, the saved fields. Choosing a sale
 * area updates currentChoiceCityCode through a reusable dialog. Either bottom button checks the
 * plan count, inserts or updates the bean with out type 2 (single box) or 1 (tray), opens
 * SingleLabelScannerActivity with it and closes this page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.chinatex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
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

/**
 * @ClassName: ChinatexOutWarehouseConfigPresenter
 */
public class ChinatexOutWarehouseConfigPresenter extends WarehouseConfigConstactImpl implements View.OnClickListener {

    private final WarehouseConfigConstact.View wView;
    private Context context;
    /**
     * Used both as the query key for stored records and as the "optionMode" extra handed to the
     * scanner.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;
    private boolean isCreate = true;
    private WarehouseBll bll;
    private WarehouseBean currentWarehouseBean;
    /**
     * Stays -1 in create mode and is only read from the "currentHisId" extra when editing.
     */
    private int warehouseId = -1;
    private ChoiceAddressDialog choiceAddressDialog;
    private TipsDialog tipsDialog;
    private CityBll cityBll;
    /**
     * Stays 0 in create mode until an area is picked, so an untouched form saves code 0. In edit
     * mode it is seeded from the stored bean.
     */
    private int currentChoiceCityCode = 0;
    /**
     * onClick reads this field, so the middle view must be inflated before any bottom button can
     * be pressed.
     */
    private EditText custom_middle_edit;

    public ChinatexOutWarehouseConfigPresenter(WarehouseConfigConstact.View view, Context context, Intent intent) {
        this.wView = view;
        this.context = context;
        bll = new WarehouseBll(context);
        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {
            warehouseId = intent.getIntExtra("currentHisId", -1);
            // initDataView and onClick both use this bean when editing, so edit mode relies on the
            // id matching a stored record of this option type.
            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(), warehouseId);
            LogUtil.i("echo", "currentWarehouseBean:" + currentWarehouseBean.toString());
        }
        //初始化自定义的底部按钮
        View bottom_custom_view = LayoutInflater.from(context).inflate(R.layout.custom_bottom_btn_style, null);
       // The listeners are wired before the view is handed to wView, so the buttons are live as
       // soon as they appear.
       initBottomCustomView(bottom_custom_view);
        this.wView.addBottomCustomView(bottom_custom_view);
        //加入自定义的布局视图
        View middle_custom_view = LayoutInflater.from(context).inflate(R.layout.custom_middle_btn_style, null);
       initMiddleCustomView(middle_custom_view);
        view.addMiddleCustomView(middle_custom_view);

        // start runs last because initDataView needs currentWarehouseBean loaded and the custom
        // views already attached.
        start();
    }

    private void initBottomCustomView(View view) {
       // Both buttons share this presenter as their listener, and onClick tells them apart by view
       // id.
       View btn_out_warehouse_custom_single_label = view.findViewById(R.id.btn_out_warehouse_custom_single_label);
       View btn_out_warehouse_custom_tray_label = view.findViewById(R.id.btn_out_warehouse_custom_tray_label);
        btn_out_warehouse_custom_single_label.setOnClickListener(this);
        btn_out_warehouse_custom_tray_label.setOnClickListener(this);
    }


    private void initMiddleCustomView(View view) {
        custom_middle_edit =   view.findViewById(R.id.custom_middle_edit);
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        wView.setMoreOptionVisiable(View.GONE);
        wView.setPageTitle("出库配置");
        wView.setTVWarehousDeclareStr("出库说明：");
        initDataView();
    }

    /**
     * 根据 是否是新建来改变布局
     */
    private void initDataView() {
        // A new record keeps the form empty, and the sale area label is left as the view set it.
        if (isCreate) {
            return;
        }
        wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
        // Seeding the code here means saving without opening the area dialog keeps the stored
        // area.
        currentChoiceCityCode = currentWarehouseBean.getSale_area_code();
        // The CityBll is created lazily, only when a stored record has to be shown.
        if (cityBll == null) {
            cityBll = new CityBll(context);
        }
        City cityByCode = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        if (cityByCode != null) {
            wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(cityByCode));
        } else {
            wView.setSaleAreaStr("全国");
        }

    }


    @Override
    public void moreOptionClick() {

    }

    @Override
    public boolean checkViewAvailable() {
        return wView != null && context != null;
    }

    /**
     * 选择销售地区
     */
    @Override
    public void choiceSaleAreaClick() {
        if (!checkViewAvailable())
            return;
        showChoiceAddressDialog();
    }


    private void showChoiceAddressDialog() {
        // The dialog is built once and reused. Its callback stores the picked city code and
        // refreshes the label.
        if (choiceAddressDialog == null) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable())
                        return;
                    currentChoiceCityCode = city.getCityCode();
                    wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
                }
            });
        }
        choiceAddressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public Handler getHandler() {
        // This presenter posts no background work, so it exposes no handler.
        return null;
    }

    @Override
    public void onClick(View v) {
        String describeStr = "";
        if (StringUtils.isEmpty(wView.getEtWarehousDeclareStr())) {
            // An empty description is saved as a fixed placeholder text, so the stored describe is
            // never blank.
            describeStr = "无";
        } else {
            describeStr = wView.getEtWarehousDeclareStr();
        }
        // The plan count is checked before the button id, so both buttons get the same validation.
        String planNumber = custom_middle_edit.getText().toString().trim();
        if("".equals(planNumber)){
            wView.showMsgToast("请填写计划箱数",Toast.LENGTH_LONG);
            return;
        }
        int planCount;
        try {
            // Non-numeric or overflowing text falls back to 0 and is rejected below. For example,
            // "abc" becomes 0 and is refused, while " 12 " trims to "12" and gives 12, which
            // passes.
            planCount = Integer.parseInt(planNumber);
        } catch (NumberFormatException e) {
            planCount = 0;
        }
        if(planCount <= 0){
            wView.showMsgToast("请输入大于0的整数",Toast.LENGTH_LONG);
            return;
        }
        // In edit mode only the description and the sale area are written back to the stored bean.
        switch (v.getId()) {
            case R.id.btn_out_warehouse_custom_single_label:
                if (!checkViewAvailable())
                    return;
                if (isCreate) {
                    currentWarehouseBean = new WarehouseBean(describeStr,option_type.getOption());
                    currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
                    currentWarehouseBean.setPlanNumber(planNumber);
                    //出库类型   1 托盘出库   2单箱散货出库
                    currentWarehouseBean.setOutWarehouseType(2);
                    // The insert returns the database id, which is put on the bean so the scanner
                    // can attach labels to this record.
                    int dbId = bll.insertWarehouseInfo(currentWarehouseBean);
                    currentWarehouseBean.setId(dbId);
                } else {
                    currentWarehouseBean.setDescribe(describeStr);
                    currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
                    bll.updateWarehouseInfo(currentWarehouseBean);
                }
                break;
            case R.id.btn_out_warehouse_custom_tray_label:
                if (!checkViewAvailable())
                    return;
                if (isCreate) {
                    currentWarehouseBean = new WarehouseBean(describeStr,option_type.getOption());
                    currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
                    currentWarehouseBean.setPlanNumber(planNumber);
                    //出库类型   1 托盘出库   2单箱散货出库
                    currentWarehouseBean.setOutWarehouseType(1);
                    int dbId = bll.insertWarehouseInfo(currentWarehouseBean);
                    currentWarehouseBean.setId(dbId);
                } else {
                    currentWarehouseBean.setDescribe(describeStr);
                    currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
                    bll.updateWarehouseInfo(currentWarehouseBean);
                }
                break;
            default:
                break;
        }
        // The scanner gets the option type and the saved bean. Finishing this page means going
        // back leads past the configuration screen.
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentWarehouseBean", currentWarehouseBean);
        context.startActivity(intent);
        wView.finishPage();
    }
}
