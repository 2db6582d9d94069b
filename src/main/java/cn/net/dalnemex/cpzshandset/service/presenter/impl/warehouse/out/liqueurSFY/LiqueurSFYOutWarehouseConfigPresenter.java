/*
 * Drives the outbound-warehouse setup page: the user picks a sales person and a product, enters a
 * description, and saves an outbound record before moving on to label scanning. The constructor
 * reads isCreate and, in edit mode, loads the stored record, its sales user and its product, then
 * calls start(). start() sets the labels, inflates the product row and fills the form in edit
 * mode. Both picks come back through onActivityResult. moreOptionClick() checks the picks, builds
 * the record with organizationSaleBean(), inserts or updates it, opens SingleLabelScannerActivity
 * with that record and closes this page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueurSFY;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.WarehouseConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SearchByInputStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.ChoiceAddressDialog;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

/**
 * 白酒 出库配置
 */
public class LiqueurSFYOutWarehouseConfigPresenter extends WarehouseConfigConstactImpl{
    // 用于初始化的View
    private final WarehouseConfigConstact.View wView;
    private Context context;
    // 初始化BLL
    private WarehouseBll bll;
    private UserLoginBll loginBll;
    private ProductBll productBll;
    // 初始化自定义的view
    private TextView tv_product_name;
    // 初始化用于显示的实体Bean
    private WarehouseBean currentWarehouseBean;
    /**
     * Null until a sales user is loaded in edit mode or picked through request 10220;
     * moreOptionClick refuses to save while it is null.
     */
    private ResponsibleUserInfoBean currentSaleUserBean;
    /**
     * Null until a product is loaded in edit mode or picked through choiceProductReqCode; saving
     * is blocked while it is null.
     */
    private Product currentProduct;
    // 初始化Dialog
    private ChoiceAddressDialog choiceAddressDialog;
    // 是否为新增操作
    private boolean isCreate = true;
    // 销往异地 出库ID ,编辑时使用，默认为 - 1
    private int salesId = -1;
    // 选择产品的 RequestCode
    private int choiceProductReqCode = 10001;
    // 操作类型：出库
    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;

    /**
     * 白酒 出库构造函数
     * @param wView
     * @param context
     * @param intent
     */
    public LiqueurSFYOutWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context, Intent intent) {
        this.wView = wView;
        this.context = context;
        bll = new WarehouseBll(context);
        loginBll = new UserLoginBll(context);
        productBll = new ProductBll(context);
        // A missing extra counts as create. In edit mode all three lookups run before start(), so
        // showDataView can fill the form.
        isCreate = intent.getBooleanExtra("isCreate",true);
        if(!isCreate){
            salesId = intent.getIntExtra("currentHisId",-1);
            // Looked up by the outbound operation code and currentHisId, which falls back to -1
            // when that extra is absent.
            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(),salesId);
            currentSaleUserBean = loginBll.queryUserInfoByAccount(currentWarehouseBean.getTo_sale_user_account());
            currentProduct = productBll.queryProductById(currentWarehouseBean.getProduct_id());
            LogUtil.i("echo","currentWarehouseBean:" + currentWarehouseBean.toString());
        }
        start();
    }
    /**
     * 方法描述：完成展示页面的View和数据加载
     */
    @Override
    public void start() {
        if(!checkViewAvailable())return;
        wView.setPageTitle("出库配置");
        wView.setMoreOptionStr("完成");
        wView.setWarehouseLabelStr("销售人员：");
        wView.setTVWarehousDeclareStr("出库说明：");
        addCustomView();
        showDataView();
    }
    /**
     * 方法描述：添加自定义View 到Include中
     */
    private void addCustomView(){
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_warehouse_middle_style,null);
        wView.addMiddleCustomView(convertView);
        // The plan-number row is hidden and the product row shown, because this page selects a
        // product instead of entering a planned count.
        convertView.findViewById(R.id.lin_custom_warehouse_plan_num).setVisibility(View.GONE);
        convertView.findViewById(R.id.lin_product_info).setVisibility(View.VISIBLE);
        tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);

        convertView.findViewById(R.id.btn_product_name_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!checkViewAvailable())return;
                Intent intent = new Intent(context, ProductDetailListActivity.class);
                // The pick returns through onActivityResult under choiceProductReqCode, which is
                // 10001.
                wView.startAcForResult(choiceProductReqCode,intent);
            }
        });
    }

    /**
     * 方法描述：展示数据到View
     */
    private void showDataView(){
        if(!isCreate){
            // A null description is shown as an empty box rather than the text null.
            String warehouseDeclare = currentWarehouseBean.getDescribe()==null?"":currentWarehouseBean.getDescribe();
            wView.setEtWarehousDeclareStr(warehouseDeclare);
            if(currentSaleUserBean != null){
                // Concatenating with "" turns a null username into the text null instead of
                // passing null.
                wView.setSaleAreaStr(""+currentSaleUserBean.getUsername());
            }
            tv_product_name.setText(""+currentProduct.getName());
        }
    }

    /**
     * 方法描述：判断 View 和 Context 是否可用
     * @return 如果可用返回 true 不可用返回 false
     */
    @Override
    public boolean checkViewAvailable(){
        if(wView == null || context == null)return false;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(!checkViewAvailable())return;
        // A product pick is accepted only with result code 1001. A sales-user pick under 10220 is
        // accepted with any result code, as long as data is present.
        if(requestCode == choiceProductReqCode && resultCode == 1001){
            if(data != null){
                currentProduct = (Product) data.getSerializableExtra("choicedProduct");
                tv_product_name.setText(""+currentProduct.getName());
            }
        }else if(requestCode == 10220 && data != null){
            // Reads choicedDealer, the key LiqueurSFYChoiceDealerPresenter puts on its result.
            currentSaleUserBean = (ResponsibleUserInfoBean) data.getSerializableExtra("choicedDealer");
            wView.setSaleAreaStr(""+currentSaleUserBean.getUsername());
        }
    }

    /**
     * 方法描述：点击复选按钮（完成按钮）
     */
    @Override
    public void moreOptionClick() {
        if(!checkViewAvailable())return;
        // The sales user is checked before the product, so with neither picked only the sales-user
        // toast appears.
        if(currentSaleUserBean == null){
            wView.showMsgToast("销售人员信息不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if(currentProduct == null){
            wView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        currentWarehouseBean = organizationSaleBean();

        if(isCreate){
            // The insert returns the new id, which is set on the bean so the scanner page gets the
            // stored record's id.
            salesId = bll.insertWarehouseInfo(currentWarehouseBean);
            currentWarehouseBean.setId(salesId);
        }else{
            // In edit mode organizationSaleBean changed the loaded bean in place, so it still
            // carries its id for the update.
            bll.updateWarehouseInfo(currentWarehouseBean);
        }
        // start next page;
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        // The scanner page gets the operation type and the saved record; this page then finishes,
        // so going back does not return here.
        intent.putExtra("optionMode",option_type);
        intent.putExtra("currentSalesBean",currentWarehouseBean);
        context.startActivity(intent);
        wView.finishPage();
    }

    /**
     * 方法描述：组装需要提交的表单数据
     * @return {@link WarehouseBean}
     */
    private WarehouseBean organizationSaleBean(){
        // Create mode starts from a fresh bean. Edit mode writes into the bean loaded in the
        // constructor, so fields not set below keep their stored values.
        if(isCreate){
            // 如果是新增请求，创建一个新的 WarehouseBean 对象
            currentWarehouseBean = new WarehouseBean();
        }
        currentWarehouseBean.setTo_sale_user_account(currentSaleUserBean.getAccount());
        currentWarehouseBean.setDescribe(wView.getEtWarehousDeclareStr());
        currentWarehouseBean.setOption_type(option_type.getOption());
        currentWarehouseBean.setProduct_id(currentProduct.getId());
        return currentWarehouseBean;
    }

    /**
     * 方法描述：点击选择销售人员区域
     */
    @Override
    public void choiceSaleAreaClick() {
        if(!checkViewAvailable())return;
        Intent intent = new Intent(context, SearchByInputStyleActivity.class);
        // The chooser gets mode 6 together with the operation type, and its result returns under
        // request code 10220.
        intent.putExtra("optionMode",6);
        intent.putExtra("optionModeInOption",option_type);
        wView.startAcForResult(10220,intent);
    }
}
