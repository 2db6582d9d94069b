/*
 * Drives the activation setup screen. It fills a custom form from a stored activation record, lets
 * the user pick a product and a production date, and saves the record before handing it to a
 * scanner screen. The constructor reads create or edit mode from the launching intent and runs
 * start at once, which inflates the form, binds its two text fields and loads data. Those fields
 * and currentProduct are then shared by every click handler, and a product picked in the list
 * screen arrives through onActivityResult. Single and batch activation both build the bean from
 * the form, insert or update it, pass it to the matching scanner activity and close this page. In
 * edit mode the save button instead asks for confirmation and only updates.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

public class CommonActivateConfigPresenter extends ActivateConfigConstactImpl {
    private Context context;
    private final ActivateConfigConstact.View configView;
    private TipsDialog tipsDialog;
    private ProductBll productBll;
    private ActivateBll activateBll;
    /**
     * Request code for the product list screen; onActivityResult accepts a result only when it
     * carries this code together with result code 1001.
     */
    private int choiceProductReqCode = 10001;
    private Product currentProduct;
    private boolean isCreate = true;
    /**
     * Stays -1 when creating; in edit mode it comes from the currentHisId extra and selects the
     * record that initDataView loads.
     */
    private int activateId = -1;
    /**
     * The record being edited or built; organizeActivateBean reuses it when present, so an edited
     * record keeps its id for the update.
     */
    private ActivateBean aBean;

    // 自定义视图增加的控件
    private EditText et_activate_config_custom_common_batch_no;          // 批号
    private EditText et_activate_config_custom_common_producer;         // 厂家


    /**
     * isCreate defaults to true when the extra is absent, so only an explicit false turns on edit
     * mode and shows the more-option button labelled as save.
     */
    public CommonActivateConfigPresenter(Context context, ActivateConfigConstact.View configView, Intent intent) {
        this.context = context;
        this.configView = configView;
        isCreate = intent.getBooleanExtra("isCreate",true);
        LogUtil.d("echo","isCreate:" + isCreate);
        if(!isCreate){
            activateId = intent.getIntExtra("currentHisId", -1);
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        // start runs inside the constructor, so the form is built and filled before any click
        // handler can run.
        start();

    }

    // 初始化自定义控件
    private void initCustomView(android.view.View customView) {
        et_activate_config_custom_common_batch_no = (EditText) customView.findViewById(R.id.et_activate_config_custom_common_batch_no);
        et_activate_config_custom_common_producer = (EditText) customView.findViewById(R.id.et_activate_config_custom_common_producer);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;

        activateBll = new ActivateBll(context);
        this.configView.setPageTitle(context.getResources().getString(cn.net.dalnemex.cpzshandset.R.string.activate_config_title_str));
        android.view.View customView = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        this.configView.addCustomView(customView);
        // The fields must be bound before initDataView, which writes into them.
        initCustomView(customView);

        initDataView();

    }

    private void initDataView() {
        // If no record comes back, the form stays empty and aBean stays null, so the first
        // activation builds a fresh bean.
        aBean = activateBll.queryActivateBeanById(activateId);
        if (aBean == null) {
            return;
        }
        // Mode 0 (single) hides the batch button and mode 1 (batch) hides the single button, so an
        // edited record keeps its mode; any other value leaves both buttons visible.
        if (aBean.getOption_mode() == 0) {      // 单次
            configView.setBatchActivateBtnVisiable(View.GONE);
        } else if (aBean.getOption_mode() == 1) {
            configView.setSingleActivateBtnVisiable(View.GONE);
        }
        // 批号
        et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        // 生产厂家
        if (!StringUtils.isEmpty(aBean.getProducer())) {
            et_activate_config_custom_common_producer.setText(aBean.getProducer());
        }

        if (!StringUtils.isEmpty(aBean.getProduct_date())) {
            configView.setProductDate(aBean.getProduct_date());
        }

        // The product is looked up by the record's product id. If none is found, currentProduct
        // stays null and the activate and save actions refuse with a toast.
        currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
        if (currentProduct == null) {
            return;
        }
        configView.setPId(currentProduct.getId());
        if (!StringUtils.isEmpty(currentProduct.getName())) {
            configView.setPName(currentProduct.getName());
        }
        if (!StringUtils.isEmpty(currentProduct.getNid())) {
            configView.setPNid(currentProduct.getNid());
        }

    }

    /**
     * Created on first use only, since only initDataView needs it.
     */
    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        return configView != null && context != null;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 12 reports a cancelled scan with a toast when the view is still there; 10
            // and every other code are ignored.
            switch (msg.what) {
                case 10:
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo", "requestCode:" + requestCode + "  resultCode:" + resultCode);

        if (!checkViewAvailable()) return;
        // Only a result from the product list with result code 1001 and non-null data replaces
        // currentProduct and refreshes the three product fields.
        if (requestCode == choiceProductReqCode && resultCode == 1001) {       // 选择产品列表返回
            if (data != null) {
                currentProduct = (Product) data.getSerializableExtra("choicedProduct");
                configView.setPId(currentProduct.getId());
                configView.setPName(currentProduct.getName());
                configView.setPNid(currentProduct.getNid());
            }
        }

    }

    @Override
    public void backClick() {
        if (!checkViewAvailable()) return;
        this.configView.finishPage();
    }

    @Override
    public void choiceProductClick() {
        if (!checkViewAvailable()) return;

        Intent intent = new Intent(context, ProductDetailListActivity.class);

        configView.startAcForResult(choiceProductReqCode, intent);
    }

    @Override
    public void choiceProductDateClick() {
        if (!checkViewAvailable()) return;
        // The picker starts from this fixed date text and writes the chosen value into the view's
        // date text view, which organizeActivateBean later reads through getProductDate.
        DateTimePickDialogUtil dateTimePick = new DateTimePickDialogUtil(context, "2016年11月17日 13:30", true);
        dateTimePick.dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void singleActivateClick() {
        if (!checkViewAvailable()) return;
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);

        // The bean is built and saved before it goes into the intent, so in create mode it carries
        // the id returned by insertActivate; for example, a new record given id 7 reaches the
        // scanner with id 7.
        organizeActivateBean(0);
        if(isCreate) {
            int id = activateBll.insertActivate(aBean);
            aBean.setId(id);
        }else{
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);

        // The page closes after the scanner starts, so leaving the scanner does not return to this
        // form.
        configView.finishPage();
    }

    /**
     * Callers must have checked that currentProduct is non-null, because its id is read without a
     * check. The given mode overwrites the stored one, and batch number and producer are trimmed,
     * so input of only spaces is saved as an empty string.
     */
    private void organizeActivateBean(int mode) {
        if (aBean == null) {
            aBean = new ActivateBean();
        }
        aBean.setProduct_id(currentProduct.getId());
        aBean.setOption_mode(mode); // 0 单次激活, 1 批量激活
        aBean.setProduct_date(configView.getProductDate());

        String batchNo = et_activate_config_custom_common_batch_no.getText().toString().trim();

        aBean.setProduct_batch_number(batchNo);

        aBean.setProducer(et_activate_config_custom_common_producer.getText().toString().trim());
    }


    @Override
    public void batchActivateClick() {
        if (!checkViewAvailable()) return;
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, BatchLabelScannerActivity.class);
        intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);

        // Same sequence as singleActivateClick, but with mode 1 and the batch scanner.
        organizeActivateBean(1);
        if(isCreate) {
            int id = activateBll.insertActivate(aBean);
            aBean.setId(id);
        }else{
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    protected void showTipsDialog(String content) {
        // One dialog instance is created lazily and reused for later calls.
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        // The dialog is shown first, and its title, text and confirm callback are set afterwards.
        tipsDialog.show();       // 显示提示
        tipsDialog.setTipsView("提示", content, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (!checkViewAvailable() || aBean == null) return;
                // Saving keeps the stored mode. For any other mode value, the bean is saved
                // without reading the form. A record that is no longer stored is not saved.
                if (aBean.getOption_mode() == 0) {
                    organizeActivateBean(0);
                } else if (aBean.getOption_mode() == 1) {
                    organizeActivateBean(1);
                }
                activateBll.updateActivateById(aBean);
                configView.finishPage();
            }
        });
    }

    @Override
    public void moreOptionClick() {
        // Unlike the other handlers this one has no view check; with no product selected, saving
        // is blocked with a toast.
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        showTipsDialog("是否保存当前修改的信息？");
    }

    @Override
    public void packageRelationActivateClick() {

    }
}
