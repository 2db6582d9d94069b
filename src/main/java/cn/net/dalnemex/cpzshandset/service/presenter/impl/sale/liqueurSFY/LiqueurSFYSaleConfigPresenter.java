/*
 * Runs the sale configuration page, for both a new sale and an existing one. The constructor reads
 * "isCreate" from the launching Intent. In edit mode it loads the stored sale and its product
 * before start() builds the page, because showDataView() reads both. The product picker returns
 * through onActivityResult(), and the address dialog writes salesArea. moreOptionClick() validates
 * the input, inserts or updates the SaleBean, hands it to the label scanner and closes the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueurSFY;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.presenter.SaleConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.SaleConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;
import cn.net.valsavik.prot.handset.bean.Product;

/**
 * 描述：白酒的配置具体实现
 */


public class LiqueurSFYSaleConfigPresenter extends SaleConfigConstactImpl {
    private final SaleConfigConstact.View sView;

    private Context context;

    private SalesBll bll;
    private CityBll cityBll;
    private ProductBll productBll;

    //销售地址
    private int salesArea = 0;

    //判断是否是创建数据(true:新建数据,false:修改数据)
    private boolean isCreate = true;

    //当前修改的销售数据id
    private int salesId = -1;

    //当前的销售数据实体
    private SaleBean currentSaleBean;

    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;//获取操作数据的类型

    /**
     * Request code for the product picker. onActivityResult() only accepts a result that comes
     * back with this code and a resultCode of 1001.
     */
    private int choiceProductReqCode = 10001;//选择产品的请求码
    private EditText et_warehouse_custom_purchaser;//采购方信息
    private TextView tv_product_name;//产品名称
    private Product currentProduct;//当前选中的产品数据

    private ChoiceAddressDialog choiceAddressDialog;//选择销售地址的弹窗

    /**
     * Every field that start() reads must be set before the call at the end of this constructor.
     * In edit mode the constructor needs a stored sale for "currentHisId", because it reads that
     * sale's area and product id straight away.
     */
    public LiqueurSFYSaleConfigPresenter(SaleConfigConstact.View sView, Context context, Intent intent) {
        this.sView = sView;
        this.context = context;
        bll = new SalesBll(context);
        cityBll = new CityBll(context);
        productBll = new ProductBll(context);

        isCreate = intent.getBooleanExtra("isCreate", true);

        // Only edit mode loads data here, which seeds salesArea and currentProduct. A new sale
        // keeps salesArea at 0 and currentProduct at null until the user picks them.
        if (!isCreate) {
            salesId = intent.getIntExtra("currentHisId", -1);
            currentSaleBean = bll.querySalesById(salesId);
            LogUtil.e("echo", "currentSaleBean:" + currentSaleBean + " ");

            salesArea = currentSaleBean.getSales_area();

            currentProduct = productBll.queryProductById(currentSaleBean.getProduct_id());

            LogUtil.i("echo", "currentSaleBean:" + currentSaleBean.toString());
        }

        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        sView.setPageTitle("销售配置");
        sView.setMoreOptionStr("完成");
        // addCustomView() must run before showDataView(), because it assigns
        // et_warehouse_custom_purchaser and tv_product_name, which showDataView() writes into.
        addCustomView();

        showDataView();
    }

    /**
     * 添加采购方信息和产品信息
     */
    private void addCustomView() {
        // The view is inflated without a parent, and the host view places it through
        // addMiddleCustomView().
        View view = LayoutInflater.from(context).inflate(R.layout.custom_warehouse_middle_style, null);
        sView.addMiddleCustomView(view);

        //采购方信息
        view.findViewById(R.id.lin_custom_warehouse_plan_num).setVisibility(View.GONE);
        view.findViewById(R.id.lin_custom_warehouse_purchaser).setVisibility(View.VISIBLE);
        // Keeps a reference to the purchaser field so that moreOptionClick() can read it later.
        et_warehouse_custom_purchaser = (EditText) view.findViewById(R.id.et_warehouse_custom_purchaser);

        //产品信息
        view.findViewById(R.id.lin_product_info).setVisibility(View.VISIBLE);
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        // Opens the product list for a result. The chosen product comes back through
        // onActivityResult() under choiceProductReqCode.
        view.findViewById(R.id.btn_product_name_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent intent = new Intent(context, ProductDetailListActivity.class);
                sView.startAcForResult(choiceProductReqCode, intent);
            }
        });
    }

    /**
     * 显示当前类型数据(用于修改)
     */
    private void showDataView() {
        if (!isCreate) {//当前为修改模式，则要展示之前的数据
            //销售申报
            String describe = currentSaleBean.getDescribe() == null ? "" : currentSaleBean.getDescribe();
            sView.setEtSaleDeclareStr(describe);

            //销售地址
            String areaStr;
            // Looks up the stored area code as a city. When no City matches the code, the label
            // falls back to "全国" instead of a formatted address.
            City city = cityBll.queryCityByCode(currentSaleBean.getSales_area());
            if (city == null) {
                areaStr = "" + "全国";
            } else {
                areaStr = SaleAddressUtil.getAddressStrByCity(city);
            }
            sView.setSaleArea(areaStr);
            // Sets salesArea again from the stored sale, so that saving without opening the
            // address dialog keeps the original area.
            salesArea = currentSaleBean.getSales_area();

            //采购方信息
            String purchaserStr = currentSaleBean.getPurchaser() == null ? "" : currentSaleBean.getPurchaser();
            et_warehouse_custom_purchaser.setText(purchaserStr);

            //产品信息
            tv_product_name.setText("" + currentProduct.getName());
        }
    }


    @Override
    public boolean checkViewAvailable() {
        // Every public entry point checks this first. It is false when either the view or the
        // context is null.
        if (sView != null && context != null) {
            return true;
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!checkViewAvailable()) {
            return;
        }
        // Any other request code or result code is ignored, and the current product is left
        // unchanged.
        if (requestCode == choiceProductReqCode && resultCode == 1001) {
            if (data != null) {
                //有数据返回
                currentProduct = (Product) data.getSerializableExtra("choicedProduct");
                tv_product_name.setText("" + currentProduct.getName());
            }
        }
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Checks run in order: the product first, then the trimmed purchaser. For example, a
        // purchaser of "   " trims to empty and is rejected before anything is saved.
        if (currentProduct == null) {
            sView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        String purchaser = et_warehouse_custom_purchaser.getText().toString().trim();
        if (StringUtils.isEmpty(purchaser)) {
            sView.showMsgToast("采购方信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        // Also reassigns currentSaleBean. In edit mode it is the same loaded object with its
        // fields changed.
        currentSaleBean = organizationSaleBean(purchaser);

        if (isCreate) {
            // insertSalesInfo() returns the new row id, which is put on the bean so that the
            // scanner page gets a sale with a real id.
            salesId = bll.insertSalesInfo(currentSaleBean);
            currentSaleBean.setId(salesId);
        } else {
            bll.updateSalesInfo(currentSaleBean);
        }


        //去扫码界面
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);

        // The scanner reads the operation mode and the saved sale from these extras. The list
        // page's item click uses the same keys.
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentSalesBean", currentSaleBean);
        context.startActivity(intent);

        // The config page closes once the scanner has started, so going back does not return to
        // the form.
        sView.finishPage();
    }

    /**
     * 组装当前的销售配置数据
     *
     * @param purchaser 采购方信息
     * @return 组装后的销售数据
     */
    private SaleBean organizationSaleBean(String purchaser) {
        // Only a new sale gets a fresh SaleBean. In edit mode the loaded bean is changed in place,
        // which keeps its id for updateSalesInfo().
        if (isCreate) {
            currentSaleBean = new SaleBean();
        }
        currentSaleBean.setPurchaser(purchaser);
        currentSaleBean.setSales_area(salesArea);
        currentSaleBean.setDescribe(sView.getEtSaleDeclareStr());
        currentSaleBean.setProduct_id(currentProduct.getId());
        return currentSaleBean;
    }

    //------------------------------------------------------点击事件----------------------------------------------------------

    @Override
    public void choiceSaleAddressClick() {
        if (!checkViewAvailable()) {
            return;
        }
        showChoiceAddressDialog();
    }

    /**
     * 显示销售地址的弹窗
     */
    private void showChoiceAddressDialog() {
        // The dialog is created once and reused. Its callback updates both the shown address text
        // and the salesArea code that is saved later.
        if (choiceAddressDialog == null) {
            choiceAddressDialog = new ChoiceAddressDialog(context, new ChoiceAddressDialog.ChoiceCity() {
                @Override
                public void setCity(City city) {
                    if (!checkViewAvailable()) {
                        return;
                    }
                    sView.setSaleArea(SaleAddressUtil.getAddressStrByCity(city));
                    salesArea = city.getCityCode();
                }
            });
        }
        choiceAddressDialog.show();
    }


}
