/*
 * Backs the screen that creates or edits one out-of-warehouse record, which holds a description, a
 * planned quantity and a sale-area city code. The constructor reads the intent to choose create or
 * edit mode, and in edit mode it loads the stored record so the fields can be filled. The
 * sale-area dialog's callback writes `currentCity` and `currentChoiceCityCode`, and
 * `moreOptionClick` reads both when saving. After a successful insert or update it opens the label
 * scanner with the saved bean and closes this page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueur;

import android.content.Context;
import android.content.Intent;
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
import cn.net.valsavik.prot.utils.StrUtils;

public class LiqueurOutWarehouseConfigPresenter extends WarehouseConfigConstactImpl
{

    private Context context = null ;
    private final WarehouseConfigConstact.View wView;

    private WarehouseBll bll;
    private EditText et_warehouse_custom_num;

    /**
     * Fixed operation type; its option code selects this kind of record in every `WarehouseBll`
     * query and insert.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;
    private WarehouseBean currentWarehouseBean;
    /**
     * Decides both whether saving inserts or updates and whether `initDataView` fills the fields
     * from a stored record.
     */
    private boolean isCreate = true;

    private int warehouseId = -1;

    private CityBll cityBll;
    /**
     * Null means no area has been picked yet, and saving is refused while it stays null. In edit
     * mode `initDataView` always sets it.
     */
    private City currentCity;
    private ChoiceAddressDialog choiceAddressDialog;
    private int currentChoiceCityCode = 0;//当前所选的地域城市编码，0代表全国
    public LiqueurOutWarehouseConfigPresenter(WarehouseConfigConstact.View wView , Context context , Intent intent)
    {
        this.wView = wView ;
        this.context = context ;

        bll = new WarehouseBll(context);

        isCreate = intent.getBooleanExtra("isCreate", true);
        addCustomView();
        if(!isCreate)
        {
            // Falls back to -1 when the intent carries no `currentHisId` extra.
            warehouseId = intent.getIntExtra("currentHisId", -1);

            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(), warehouseId);

            LogUtil.i("echo","currentWarehouseBean:"+currentWarehouseBean.toString());
            et_warehouse_custom_num.setText(currentWarehouseBean.getPlan_num()+"");

        }

        // Sets the page texts, then calls `initDataView`, which does nothing in create mode.
        start();
    }


    /**
     * Inflates the quantity layout without a parent, hands it to the view as the middle section,
     * and keeps its quantity field for reading and filling.
     */
    private void addCustomView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view =inflater.inflate(R.layout.custom_warehouse_middle_style, null);
        wView.addMiddleCustomView(view);

        et_warehouse_custom_num = (EditText)view.findViewById(R.id.et_warehouse_custom_num);
    }

    @Override
    public void start() {

        if(!checkViewAvailable())
        {
            return ;
        }

        wView.setMoreOptionStr("完成");
        wView.setPageTitle("地域出库配置");

        wView.setTVWarehousDeclareStr("出库说明：");


        initDataView();
    }

    private void initDataView() {

        if(isCreate)
        {
            return ;
        }

        wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
        et_warehouse_custom_num.setText(currentWarehouseBean.getPlan_num() + "");

        //region 设置销售区域 ；
        if(cityBll == null)
        {
            cityBll = new CityBll(context);
        }
        // Looks up the city by the code stored on the record. If no city matches, it falls back to
        // nationwide with code 0.
        currentCity  = cityBll.queryCityByCode(currentWarehouseBean.getSale_area_code());
        if(currentCity!=null)
        {
            wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(currentCity));
        }
        else {
            currentCity = new City("全国",0);
            wView.setSaleAreaStr("全国");
        }
        // Taken from the record rather than from `currentCity`, so saving without picking a new
        // area writes back the same stored code even when the lookup fell back to nationwide.
        currentChoiceCityCode = currentWarehouseBean.getSale_area_code();
        //endregion
    }

    @Override
    public boolean checkViewAvailable() {
        return (wView!=null&&context!=null) ;
    }

    @Override
    public void moreOptionClick() {

        if(!checkViewAvailable())
        {
            return ;
        }

        String numStr = et_warehouse_custom_num.getText().toString().trim();

        // Checks run in a fixed order: area, then an empty quantity, then a quantity that is not
        // positive. The first failure shows a toast and stops the save.
        if(currentCity == null)
        {
            wView.showMsgToast("销售区域不能为空！",Toast.LENGTH_SHORT);
            return ;
        }

        if(StrUtils.isEmpty(numStr))
        {
            wView.showMsgToast("计划数量不能为空！",Toast.LENGTH_SHORT);
            return ;
        }
        // Text that does not parse as an int, e.g. out of int range, counts as 0. Only values
        // above zero get through.
        int planNum;
        try {
            planNum = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            planNum = 0;
        }
        // For example "-3" and "0" both stop here, and so does any text that does not parse, since
        // it was turned into 0.
        if(planNum<=0)
        {
            wView.showMsgToast("计划数量必须大于0！",Toast.LENGTH_SHORT);
            return ;
        }

        String describe ;
        // An empty description is stored as "" rather than as the raw value.
        if(StringUtils.isEmpty(wView.getEtWarehousDeclareStr()))
        {
            describe = "" ;
        }
        else {
            describe = wView.getEtWarehousDeclareStr() ;
        }
        if(isCreate)
        {
            currentWarehouseBean = new WarehouseBean(describe,option_type.getOption());
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            currentWarehouseBean.setPlan_num(Integer.parseInt(numStr));
            // The insert returns the new row id. It is set on the bean so the scanner screen
            // receives a bean that carries its id.
            int id = bll.insertWarehouseInfo(currentWarehouseBean);
            currentWarehouseBean.setId(id);
        }
        else {
            currentWarehouseBean.setDescribe(describe);
            currentWarehouseBean.setPlan_num(Integer.parseInt(numStr));
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            bll.updateWarehouseInfo(currentWarehouseBean);
        }

        // The scanner gets the same mode and bean. Finishing this page afterwards keeps it out of
        // the back stack.
        Intent intent = new Intent(context,SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("currentWarehouseBean",currentWarehouseBean);
        context.startActivity(intent);

        wView.finishPage();

    }

    @Override
    public void choiceSaleAreaClick() {
        if(!checkViewAvailable())
        {
            return ;
        }

        showChoiceAddressDialog();
    }

    /**
     * The dialog is built once and reused. Its callback stores both the chosen city and its code,
     * so a later save picks up the choice.
     */
    private void showChoiceAddressDialog() {
        if(choiceAddressDialog == null)
        {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city)
                {
                    if (checkViewAvailable() == false) {
                        return ;
                    }

                    currentCity = city ;
                    currentChoiceCityCode = currentCity.getCityCode() ;//保存已选择销售城市编码；

                    wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(currentCity));
                }
            });
        }
        choiceAddressDialog.show();
    }
}
