/*
 * Drives the activation-configuration screen for one activation record, either creating a new
 * record or editing a stored one. The constructor reads the create flag and, when editing, the
 * record id from the launching Intent. start then inflates the custom form, binds its two fields
 * and fills the view from the stored record and its product. A product chosen on the list screen
 * comes back through onActivityResult. singleActivateClick or batchActivateClick copy the form
 * into the shared bean with mode 0 or 1, insert or update it, hand it to a scanner screen and
 * close this page, while in edit mode the extra button saves through a confirmation dialog.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.commonEgg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ActivateConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.valsavik.prot.handset.bean.Product;

/**
 * 通用普通防伪码激活配置数据交互实现层
 *
 */

public class CommonEggActivateConfigPresenter extends ActivateConfigConstactImpl{

    /**
     * Created lazily in showTipsDialog and reused for later prompts.
     */
    private TipsDialog tipsDialog;

    /**
     * Bound in initCustomView from the inflated layout, so these stay null until start has run
     * with an available view and context.
     */
    private EditText et_activate_config_custom_common_batch_no;
    private EditText et_activate_config_custom_common_producer;

    private ProductBll productBll;
    private ActivateBll activateBll;
    /**
     * Shared record: loaded in initDataView, created by organizeActivateBean when absent, and
     * given its database id after an insert in create mode.
     */
    private ActivateBean aBean;

    /**
     * Sent with the product list screen; onActivityResult accepts a product only when this code
     * comes back together with result code 1001.
     */
    private int choiceProductReqCode = 10001;

    private Context context;
    private final ActivateConfigConstact.View configView;

    /**
     * Defaults to creating and is false only when the launching Intent says so, which switches the
     * activate clicks from insert to update.
     */
    private boolean isCreate = true;
    /**
     * Stays -1 in create mode or when the Intent carries no id, and initDataView passes it
     * unchanged to the record lookup.
     */
    private int activateId = -1;
    private Product currentProduct;

    public CommonEggActivateConfigPresenter(Context context,ActivateConfigConstact.View configView,Intent intent) {
        this.context = context;
        this.configView = configView;
        this.isCreate = intent.getBooleanExtra("isCreate",true);
        LogUtil.d("echo","isCreate:"+isCreate);
        // Edit mode shows the extra option button as a save action, whose click is handled by
        // moreOptionClick.
        if(!isCreate){
            this.activateId = intent.getIntExtra("currentHisId",-1);
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        // start runs from the constructor, so the view must already accept addCustomView and the
        // setter calls when the presenter is built.
        start();
    }

    private void initCustomView(View inflate) {
        et_activate_config_custom_common_batch_no = (EditText) inflate.findViewById(R.id.et_activate_config_custom_common_batch_no);
        et_activate_config_custom_common_producer = (EditText) inflate.findViewById(R.id.et_activate_config_custom_common_producer);
    }

    @Override
    public void start() {
        // With no view or context nothing is built, leaving activateBll and both form fields null.
        if(!checkViewAvailable()) return;
        activateBll = new ActivateBll(context);
        configView.setPageTitle(context.getResources().getString(R.string.activate_config_title_str));
        View inflate = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        configView.addCustomView(inflate);
        initCustomView(inflate);
        // Must follow initCustomView because it writes into the fields that call binds.
        initDataView();
    }

    private void initDataView() {
        aBean = activateBll.queryActivateBeanById(this.activateId);
        // With no stored record the form stays empty and both activate buttons stay visible.
        if(aBean==null) return;
        // A stored record keeps its mode: mode 0 (single) hides the batch button and mode 1
        // (batch) hides the single button, while other values hide neither.
        if(aBean.getOption_mode()==0){
            configView.setBatchActivateBtnVisiable(View.GONE);
        }else if(aBean.getOption_mode()==1){
            configView.setSingleActivateBtnVisiable(View.GONE);
        }
        et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        if(!StringUtils.isEmpty(aBean.getProducer())){
            et_activate_config_custom_common_producer.setText(aBean.getProducer());
        }
        if(!StringUtils.isEmpty(aBean.getProduct_date())){
            configView.setProductDate(aBean.getProduct_date());
        }
        // If the product lookup returns null, currentProduct stays null and the activate and save
        // clicks refuse until a product is chosen.
        currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
        if(currentProduct==null) return;
        configView.setPId(currentProduct.getId());
        if(!StringUtils.isEmpty(currentProduct.getName())){
            configView.setPName(currentProduct.getName());
        }
        if(!StringUtils.isEmpty(currentProduct.getNid())){
            configView.setPNid(currentProduct.getNid());
        }
    }

    /**
     * Creates the product service on first use only and returns the same instance afterwards.
     */
    private ProductBll getProductBll() {
        if(productBll==null){
            productBll = new ProductBll(this.context);
        }
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        return configView !=null && context !=null;
    }

    /**
     * Only code 12 has an effect, showing a cancel-scan toast when the view is available; code 10
     * and any other code are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    break;
                case 12:
                    if(!checkViewAvailable()) return;
                    configView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
                default:
                    break;
            }
        }
    };

    @Override
    public Handler getHandler(){
        Log.d("getHandler","mHandler=="+mHandler);
        return mHandler;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo","requestCode:"+requestCode+"  resultCode:"+resultCode);
        if(!checkViewAvailable()) return;
        // Only the product list's result with code 1001 and non-null data replaces the product,
        // whose id, name and number are then pushed to the view.
        if(requestCode==choiceProductReqCode){
            if(resultCode==1001){
                if(data==null) return;
                this.currentProduct = (Product) data.getSerializableExtra("choicedProduct");
                configView.setPId(currentProduct.getId());
                configView.setPName(currentProduct.getName());
                configView.setPNid(currentProduct.getNid());
            }
        }
    }

    @Override
    public void backClick() {
        if(!checkViewAvailable()) return;
        configView.finishPage();
    }


    @Override
    public void packageRelationActivateClick() {

    }

    @Override
    public void choiceProductClick() {
        if(!checkViewAvailable()) return;
        Intent intent = new Intent(context, ProductDetailListActivity.class);
        configView.startAcForResult(choiceProductReqCode,intent);
    }

    @Override
    public void choiceProductDateClick() {
        if(!checkViewAvailable()) return;
        // The picker writes into the view's date text, which organizeActivateBean later reads back
        // through getProductDate.
        new DateTimePickDialogUtil(context,"2017年8月21日 14:30",false).dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void singleActivateClick() {
        if(!checkViewAvailable()) return;
        // A product is required because organizeActivateBean reads its id.
        if(currentProduct==null){
            configView.showMsgToast("产品信息不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        // Mode 0 marks a single activation, the same value initDataView uses to hide the batch
        // button when the record is reopened.
        organizeActivateBean(0);//单次操作
        //新建保存原始表单
        if(isCreate) {
            // In create mode the returned value becomes the bean's id, so the scanner screen
            // receives the record together with its id.
            int insertActivate = activateBll.insertActivate(aBean);
            aBean.setId(insertActivate);
        }else{
            activateBll.updateActivateById(aBean);
        }
        // The saved bean travels to the scanner screen in the Intent, and this page is closed
        // right after starting it.
        intent.putExtra("currentActivateBean",aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * Fills the shared bean from the form, creating it first in create mode; the product id comes
     * from currentProduct, so each caller checks it for null beforehand. Batch number and producer
     * are trimmed, so an entry of " B01 " is stored as "B01".
     */
    private void organizeActivateBean(int optionMode) {
        if(aBean==null){
            aBean = new ActivateBean();
        }
        aBean.setProduct_id(currentProduct.getId());
        aBean.setOption_mode(optionMode);
        aBean.setProduct_date(configView.getProductDate());
        String batchNumber = et_activate_config_custom_common_batch_no.getText().toString().trim();
        aBean.setProduct_batch_number(batchNumber);
        aBean.setProducer(et_activate_config_custom_common_producer.getText().toString().trim());
    }

    @Override
    public void batchActivateClick() {
        if(!checkViewAvailable()) return;
        if(currentProduct==null){
            configView.showMsgToast("产品信息不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, BatchLabelScannerActivity.class);
        intent.putExtra("optionMode",HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        // Same sequence as singleActivateClick, but with mode 1 and the batch scanner screen.
        organizeActivateBean(1);//批量操作
        //新建保存原始表单
        if(isCreate) {
            int insertActivate = activateBll.insertActivate(aBean);
            aBean.setId(insertActivate);
        }else{
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean",aBean);
        context.startActivity(intent);
        configView.finishPage();
    }
    /**
     * 弹出提示窗
     * @param msg 提示内容
     */
    protected void showTipsDialog(String msg) {
        // Each call shows the single dialog again and replaces its title, message and confirm
        // handler.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", msg, 0, false,
                new TipsDialog.DSure() {

                    @Override
                    public void sureClick() {
                        // Re-reads the form while keeping the record's stored mode. For any other
                        // mode the form is not read back, and the bean is saved unchanged. A
                        // record that is no longer stored is not saved.
                        if(!checkViewAvailable() || aBean == null) return;
                        if(aBean.getOption_mode()==0){
                            organizeActivateBean(0);
                        }else if(aBean.getOption_mode()==1){
                            organizeActivateBean(1);
                        }

                        activateBll.updateActivateById(aBean);
                        configView.finishPage();
                    }
                });
    }

    @Override
    public void moreOptionClick() {
        // The save prompt is offered only once a product is set, whether loaded from the record or
        // chosen on the list screen.
        if(currentProduct==null){
            configView.showMsgToast("产品信息不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        showTipsDialog("是否保存当前修改的信息？");
    }
}
