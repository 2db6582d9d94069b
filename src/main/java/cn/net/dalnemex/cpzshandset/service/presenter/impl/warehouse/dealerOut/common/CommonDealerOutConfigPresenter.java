/*
 * Runs the dealer outbound configuration screen. It either creates a new sales record or edits one
 * loaded by id when the "isCreate" extra is false. It inflates a middle view with the
 * plan-quantity field and a bottom view with two buttons, fills them from the stored record in
 * edit mode, and opens the dealer picker, reading the chosen DealerBean back in onActivityResult.
 * Each button checks dealer and quantity, saves the record through DealerOutBll with option mode 0
 * or 1, reloads it, starts the single-label or batch scanner with it, and finishes the page.
 * moreOptionClick repeats the same checks and save without setting an option mode, and always
 * opens the single-label scanner.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.dealerOut.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.DealerOutBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.WarehouseConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SearchByInputStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;

public class CommonDealerOutConfigPresenter extends WarehouseConfigConstactImpl implements View.OnClickListener {

    private final WarehouseConfigConstact.View wView;
    private Context context;
    private DealerOutBll bll;
    private SheepDealerBll dealerBll;
    /**
     * Null in create mode until the first save; in edit mode it holds the loaded record, which
     * organizationSaleBean then modifies in place.
     */
    private SaleBean currentSaleBean;
    private boolean isCreate=true;
    /**
     * -1 until a record is loaded from the "currentHisId" extra or an insert returns its id.
     */
    private int salesId=-1;
    /**
     * Comes from the stored record in edit mode or from the picker result; every save path
     * requires it to be non-null.
     */
    private DealerBean currentDealerBean;
    /**
     * Assigned in addBottomCustomView, so showDataView can only run after it.
     */
    private Button  btn_out_warehouse_custom_single_label, btn_out_warehouse_custom_tray_label;
    private HandsetOperation option_type = HandsetOperation.OPERATION_DEALER_OUT_CONSTANT;
    /**
     * Created lazily on first show and reused afterwards.
     */
    private ChoiceAddressDialog choiceAddressDialog;
    private EditText et_warehouse_custom_num;

    public CommonDealerOutConfigPresenter(WarehouseConfigConstact.View wView, Context context, Intent intent){
        this.wView=wView;
        this.context=context;
        bll=new DealerOutBll(context);
        dealerBll=new SheepDealerBll(context);
        isCreate=intent.getBooleanExtra("isCreate",true);
        // In edit mode the record and its dealer are loaded here, before start, because
        // showDataView reads both.
        if(!isCreate){
            salesId=intent.getIntExtra("currentHisId",-1);
            currentSaleBean=bll.querySalesById(salesId);
            currentDealerBean=dealerBll.queryDealerById(currentSaleBean.getDealer_id());
            LogUtil.i("echo","currentSaleBean:"+currentSaleBean.toString());
        }
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable()){
            return;
        }
        wView.setPageTitle("经销商出库配置");
        wView.setWarehouseLabelStr("经  销  商：");
        wView.setTVWarehousDeclareStr("出库说明：");
        wView.setMoreOptionVisiable(View.GONE);
        // Both add methods assign the widget fields that showDataView writes, so this order is
        // required.
        addCustomView();
        addBottomCustomView();
        showDataView();
    }
    private void addBottomCustomView(){
        View view=LayoutInflater.from(context).inflate(R.layout.custom_bottom_btn_style,null);
        wView.addBottomCustomView(view);
        btn_out_warehouse_custom_single_label=view.findViewById(R.id.btn_out_warehouse_custom_single_label);
        btn_out_warehouse_custom_tray_label=view.findViewById(R.id.btn_out_warehouse_custom_tray_label);
        btn_out_warehouse_custom_single_label.setText("单标出库");
        btn_out_warehouse_custom_tray_label.setText("批量出库");
        btn_out_warehouse_custom_single_label.setOnClickListener(this);
        btn_out_warehouse_custom_tray_label.setOnClickListener(this);
    }
    private void addCustomView(){
        View view=LayoutInflater.from(context).inflate(R.layout.custom_warehouse_middle_style,null);
        wView.addMiddleCustomView(view);
        et_warehouse_custom_num=view.findViewById(R.id.et_warehouse_custom_num);
        View productView=view.findViewById(R.id.lin_product_info);
        // The product info section of the shared middle layout is not used on this screen and is
        // hidden.
        productView.setVisibility(View.GONE);
    }

    private void showDataView(){
        if(!isCreate){
            // A null description is shown as an empty field.
            String describe=currentSaleBean.getDescribe()==null?"":currentSaleBean.getDescribe();
            wView.setEtWarehousDeclareStr(describe);
            if(currentDealerBean!=null){
                wView.setSaleAreaStr(currentDealerBean.getName()+"");
            }
            et_warehouse_custom_num.setText(currentSaleBean.getPlan_num()+"");
            // Mode 0 shows only the single-label button; any other value, for example 1, shows
            // only the batch button, so an edited record stays with its saved mode.
            if(currentSaleBean.getOption_mode()==0){
                btn_out_warehouse_custom_single_label.setVisibility(View.VISIBLE);
                btn_out_warehouse_custom_tray_label.setVisibility(View.GONE);
            }else{
                btn_out_warehouse_custom_single_label.setVisibility(View.GONE);
                btn_out_warehouse_custom_tray_label.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean checkViewAvailable() {
        return wView!=null&&context!=null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(!checkViewAvailable()){
            return;
        }
        if(data!=null){
            // The returned intent carries the picked dealer under "choicedDealer"; its name goes
            // into the sale-area field.
            currentDealerBean= (DealerBean) data.getSerializableExtra("choicedDealer");
            wView.setSaleAreaStr(currentDealerBean.getName()+"");
        }
    }

    @Override
    public void moreOptionClick() {
        if(!checkViewAvailable()){
            return;
        }
        if(currentDealerBean==null){
            wView.showMsgToast("经销商信息不能为空",Toast.LENGTH_SHORT);
            return;
        }
        // Same checks as createDealerOutBean: a dealer is required, and the quantity must be a
        // non-empty whole number from 1 to 2000 inclusive.
        String numText=et_warehouse_custom_num.getText().toString().trim();
        if(StringUtils.isEmpty(numText)){
            wView.showMsgToast("计划数量不能为空",Toast.LENGTH_SHORT);
            return;
        }
        int num;
        try {
            num=Integer.parseInt(numText);
        } catch (NumberFormatException e) {
            // Text that does not parse becomes 0 and so gets the range message; for example "12a"
            // gives 0 and is rejected, while "2000" is accepted.
            num=0;
        }
        if(num<=0||num>2000){
            wView.showMsgToast("计划数量必须大于0，并且小于2000",Toast.LENGTH_SHORT);
            return;
        }
        currentSaleBean=organizationSaleBean(num);
        // A new record is inserted and gets the returned id; an existing one is updated in place.
        if(isCreate){
            salesId=bll.insertSalesInfo(currentSaleBean);
            currentSaleBean.setId(salesId);
        }else {
            bll.updateSalesInfo(currentSaleBean);
        }
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentSalesBean", currentSaleBean);
        context.startActivity(intent);
        // This page closes once the scanner activity has been started.
        wView.finishPage();
    }

    /**
     * In create mode it builds a new bean on each call; in edit mode it changes the loaded bean,
     * so its id and option mode are kept. It copies the dealer id, the dealer's area code, the
     * description text and the quantity.
     */
    private SaleBean organizationSaleBean(int num) {
        if(isCreate){
            currentSaleBean=new SaleBean();
        }
        currentSaleBean.setDealer_id(currentDealerBean.getId());
        currentSaleBean.setSales_area(currentDealerBean.getArea_code());
        currentSaleBean.setDescribe(wView.getEtWarehousDeclareStr());
        currentSaleBean.setPlan_num(num);
        return currentSaleBean;
    }

    @Override
    public void choiceSaleAreaClick() {
        if(!checkViewAvailable()){
            return;
        }
        Intent intent=new Intent(context, SearchByInputStyleActivity.class);
        // The search activity is opened with mode value 6 and this operation type, and the request
        // code 10220 is passed with it.
        intent.putExtra("optionMode",6);
        intent.putExtra("optionModeInOption",option_type);
        wView.startAcForResult(10220,intent);
    }

    private void showChoiceAddressDialog() {
        if(choiceAddressDialog==null){
            choiceAddressDialog=new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if(!checkViewAvailable()){
                        return;
                    }
                    // The chosen city is turned into address text through SaleAddressUtil and
                    // shown in the sale-area field.
                    wView.setSaleAreaStr(SaleAddressUtil.getAddressStrByCity(city));
                }
            });
        }
        choiceAddressDialog.show();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.btn_out_warehouse_custom_single_label://单标出库
                if(!checkViewAvailable()){
                    return;
                }
                // Mode 0 marks a single-label outbound record; a false return means a toast was
                // shown and nothing was saved.
                if(!createDealerOutBean(0)){
                    return;
                }
                // The record is re-read after saving, so a failed lookup stops the navigation
                // here.
                if(currentSaleBean==null){
                    return;
                }
                intent = new Intent(context, SingleLabelScannerActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("currentSalesBean", currentSaleBean);
                context.startActivity(intent);
                wView.finishPage();
                break;
            case R.id.btn_out_warehouse_custom_tray_label://托盘出库
                if(!checkViewAvailable()){
                    return;
                }
                // Mode 1 marks a batch outbound record, which later decides which button is shown
                // when the record is edited.
                if(!createDealerOutBean(1)){
                    return;
                }
                if(currentSaleBean==null){
                    return;
                }

                intent = new Intent(context, BatchLabelScannerActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("currentSalesBean", currentSaleBean);
                context.startActivity(intent);
                wView.finishPage();
                break;
            default:
                break;
        }
    }

    // Returns false when the input was rejected and nothing was saved
    private boolean createDealerOutBean(int option_mode) {
        // The checks before saving match moreOptionClick, so both paths reject the same input.
        if(currentDealerBean==null){
            wView.showMsgToast("经销商信息不能为空",Toast.LENGTH_SHORT);
            return false;
        }
        String numText=et_warehouse_custom_num.getText().toString().trim();
        if(StringUtils.isEmpty(numText)){
            wView.showMsgToast("计划数量不能为空",Toast.LENGTH_SHORT);
            return false;
        }
        int num;
        try {
            num=Integer.parseInt(numText);
        } catch (NumberFormatException e) {
            num=0;
        }
        if(num<=0||num>2000){
            wView.showMsgToast("计划数量必须大于0，并且小于2000",Toast.LENGTH_SHORT);
            return false;
        }
        currentSaleBean=organizationSaleBean(num);
        // The mode is set before insert or update so the stored record matches the button that was
        // pressed.
        currentSaleBean.setOption_mode(option_mode);
        if(isCreate){
            salesId=bll.insertSalesInfo(currentSaleBean);
            currentSaleBean.setId(salesId);
        }else {
            bll.updateSalesInfo(currentSaleBean);
        }
        // Reloads the record by id, so the bean passed to the scanner is the one read back from
        // storage.
        currentSaleBean=bll.querySalesById(currentSaleBean.getId());
        return true;
    }
}
