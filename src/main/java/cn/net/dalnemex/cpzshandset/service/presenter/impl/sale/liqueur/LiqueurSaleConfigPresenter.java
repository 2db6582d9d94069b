/*
 * Configures a dealer outbound sale. In edit mode (the launching intent's "isCreate" is false) it
 * loads the SaleBean by "currentHisId" and that sale's dealer, then prefills the description,
 * dealer name and plan number. The dealer is chosen by starting SearchByInputStyleActivity for
 * result, and onActivityResult reads the "choicedDealer" extra back into currentDealerBean. The
 * finish button requires a dealer and a plan number from 1 to 2000. It then inserts or updates the
 * sale through SalesBll, opens SingleLabelScannerActivity with the sale and operation type, and
 * closes this page. currentDealerBean and currentSaleBean carry the state between these steps.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueur;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.DealerInfoBean;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.DealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SaleConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SaleConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.SearchByInputStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;

public class LiqueurSaleConfigPresenter extends SaleConfigConstactImpl {

    private Context context;
    private final SaleConfigConstact.View sView;

    private ChoiceAddressDialog choiceAddressDialog;
    /**
     * Bound in addCustomView; showDataView and moreOptionClick read it, so start must have run
     * first.
     */
    private EditText et_warehouse_custom_num;

    /**
     * Null until loaded in edit mode or returned by the picker; moreOptionClick refuses to
     * continue while it is null.
     */
    private DealerInfoBean currentDealerBean;
    /**
     * Loaded at construction in edit mode; in create mode organizationSaleBean creates it.
     */
    private SaleBean currentSaleBean;

    private SalesBll bll;
    private DealerBll dealerBll;
    private boolean isCreate = true;//默认为新建
    /**
     * Stays -1 until read from the intent or returned by insertSalesInfo.
     */
    private int salesId = -1;
    /**
     * Sent to the scanner as "optionMode" and to the dealer picker as "optionModeInOption".
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;

    public LiqueurSaleConfigPresenter(SaleConfigConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        bll = new SalesBll(context);
        dealerBll = new DealerBll(context);
        isCreate = intent.getBooleanExtra("isCreate", true);//默认为true代表新建

        //如果不是新建，则根据id读取销售信息及对应的经销商信息
        if (!isCreate) {
            // A missing extra falls back to -1.
            salesId = intent.getIntExtra("currentHisId", -1);
            currentSaleBean = bll.querySalesById(salesId);
            // The dealer is looked up by the sale's dealer_id so its name can be shown in
            // showDataView.
            currentDealerBean = dealerBll.queryDealerById(currentSaleBean.getDealer_id());
            LogUtil.i("echo", "currentSaleBean:" + currentSaleBean.toString());
        }
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.setPageTitle("经销商出库配置");
        sView.setMoreOptionStr("完成");
        sView.setSaleLabelStr("经  销  商：");
        // The custom view must be inflated before showDataView writes the plan number into its
        // field.
        addCustomView();

        showDataView();
    }

    private void addCustomView() {
        //动态添加自定义区域
        View customView = LayoutInflater.from(context).inflate(R.layout.custom_warehouse_middle_style, null);
        sView.addMiddleCustomView(customView);

        et_warehouse_custom_num = (EditText) customView.findViewById(R.id.et_warehouse_custom_num);
    }

    private void showDataView() {
        if (!isCreate) {
            // A null description is shown as an empty field.
            String strDeclare = currentSaleBean.getDescribe() == null ? "" : currentSaleBean.getDescribe();
            sView.setEtSaleDeclareStr(strDeclare);
            if (currentDealerBean != null) {
                sView.setSaleArea(currentDealerBean.getName() + "");
            }
            // The stored plan number is written back as text so it can be edited.
            et_warehouse_custom_num.setText(currentSaleBean.getPlan_num() + "");
        }
    }


    @Override
    public boolean checkViewAvailable() {
        return sView != null && context != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!checkViewAvailable()) {
            return;
        }
        // Neither requestCode nor resultCode is checked; any non-null result data is read as the
        // dealer choice. A picker closed without a result leaves the current dealer unchanged.
        if (data != null) {
            currentDealerBean = (DealerInfoBean) data.getSerializableExtra("choicedDealer");
            sView.setSaleArea(currentDealerBean.getName() + "");
        }
    }

    /**
     * 销售完成按钮必须有经销商和计划数量
     */
    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        if (currentDealerBean == null) {
            sView.showMsgToast("经销商信息不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // The input is trimmed, so " 50 " is read as 50.
        String strCustomNum = et_warehouse_custom_num.getText().toString().trim();
        if (StringUtils.isEmpty(strCustomNum)) {
            sView.showMsgToast("计划数量不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // Text that is not an integer or does not fit in an int gets the range message too. The
        // accepted range is 1 to 2000 inclusive, e.g. 2000 passes and 2001 is rejected.
        int num;
        try {
            num = Integer.parseInt(strCustomNum);
        } catch (NumberFormatException e) {
            num = Integer.MAX_VALUE;
        }
        if (num <= 0 || num > 2000) {
            sView.showMsgToast("计划数量必须大于0，并且小于2000", Toast.LENGTH_SHORT);
            return;
        }
        // A sale that already exists keeps its loaded bean and id. Only the dealer, area,
        // description and plan number are overwritten.
        currentSaleBean = organizationSaleBean(num);

        if (isCreate) {
            // The id returned by the insert is stored on the bean so the scanner receives the
            // saved sale's id.
            salesId = bll.insertSalesInfo(currentSaleBean);
            currentSaleBean.setId(salesId);
        } else {
            bll.updateSalesInfo(currentSaleBean);
        }

        // The scanner starts before this page finishes, so the user moves straight on to scanning
        // labels for this sale.
        Intent saleScannerIntent = new Intent(context, SingleLabelScannerActivity.class);
        saleScannerIntent.putExtra("optionMode", option_type);
        saleScannerIntent.putExtra("currentSalesBean", currentSaleBean);
        context.startActivity(saleScannerIntent);
        sView.finishPage();
    }

    /**
     * Create mode builds a new bean on each call. Edit mode reuses the loaded one. The dealer id
     * and sales area are copied from the chosen dealer, and the description is taken from the
     * view.
     */
    private SaleBean organizationSaleBean(int num) {
        if (isCreate) {
            currentSaleBean = new SaleBean();
        }

        currentSaleBean.setDealer_id(currentDealerBean.getId());
        currentSaleBean.setSales_area(currentDealerBean.getSales_area());
        currentSaleBean.setDescribe(sView.getEtSaleDeclareStr());
        currentSaleBean.setPlan_num(num);

        return currentSaleBean;
    }

    @Override
    public void choiceSaleAddressClick() {
        if (!checkViewAvailable()) {
            return;
        }
        Intent saleDealerIntent = new Intent(context, SearchByInputStyleActivity.class);
        saleDealerIntent.putExtra("optionMode", 6);
        saleDealerIntent.putExtra("optionModeInOption", option_type);
        // The chosen dealer comes back through onActivityResult for request code 10220.
        sView.startAcForResult(10220, saleDealerIntent);
    }

    private void showChoiceAddressDialog() {
        // The dialog is built once and reused on later calls; its callback writes the picked
        // city's address text into the sale area field.
        if (choiceAddressDialog == null) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    sView.setSaleArea(SaleAddressUtil.getAddressStrByCity(city));
                }
            });
        }
        choiceAddressDialog.show();
    }
}
