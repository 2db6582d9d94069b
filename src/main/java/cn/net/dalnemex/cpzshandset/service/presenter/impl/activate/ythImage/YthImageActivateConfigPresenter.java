/*
 * Runs the activation-config page for the image variant. It inflates a custom form into the view
 * with a batch number field, a group number field and a product image, and it hides the producer
 * row. When the page opens for editing, the form is filled from the stored ActivateBean. Choosing
 * a product opens ProductDetailGvActivity with request code 10001, and the result becomes
 * currentProduct, whose image is shown through MBitmapService. Single and batch activation build
 * the bean from the form, insert or update it through ActivateBll, pass it to the matching scanner
 * activity and close this page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.ythImage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.bitmap.MBitmapService;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.SDCardConfig;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ActivateConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailGvActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.valsavik.prot.handset.bean.Product;

public class YthImageActivateConfigPresenter extends ActivateConfigConstactImpl {

    /**
     * All page updates go through this view; it is set once in the constructor.
     */
    private final ActivateConfigConstact.View configView;
    private Context context;

    /**
     * onActivityResult accepts a pick only for this request code when the result code is 1001.
     */
    private int choiceProductReqCode = 10001;
    /**
     * Created lazily by getProductBll the first time a product lookup is needed.
     */
    private ProductBll productBll;
    private ActivateBll activateBll;


    private EditText et_activate_config_custom_common_batch_no;//批次号
    private EditText et_activate_config_custom_common_producer;//生产商
    private EditText et_activate_config_custom_group_number;//组数
    private ImageView image_activate_config_custom_common_p_image;

    /**
     * Stays null until an edit load finds the product or the user picks one; both activation
     * clicks refuse to continue while it is null.
     */
    private Product currentProduct;//当前选中的产品
    /**
     * Decoded once in start and used as the placeholder, loading and failure image.
     */
    private Bitmap loadingBitmap;
    private MBitmapService bitmapService;

    /**
     * In edit mode this holds the bean loaded from the database. On a new page it stays null until
     * organizeActivateBean creates it, and that same object is saved and then sent to the scanner
     * page.
     */
    private ActivateBean aBean;

    private boolean isCreate = true;//是否是编辑的页面 true新增的页面 false:编辑的页面

    /**
     * Stays -1 on a new page. initDataView still queries with it and stops when no bean comes
     * back.
     */
    private int activateId = -1;

    /**
     * Code 10 is accepted but does nothing; code 12 shows a cancel toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:

                    break;
                case 12: // scan cancelled
                    if (!checkViewAvailable()) {
                        return;
                    }
                    configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public YthImageActivateConfigPresenter(Context context, ActivateConfigConstact.View configView, Intent data) {
        this.context = context;
        this.configView = configView;
        // data must be non-null, and a missing "isCreate" extra counts as a new record.
        isCreate = data.getBooleanExtra("isCreate", true);
        LogUtil.d("echo","isCreate:"+isCreate);
        if (!isCreate){//编辑
            activateId = data.getIntExtra("currentHisId", -1);
        }
        start();
    }


    /**
     * Must run after inflation, because every form field below is read from the inflated view. The
     * producer row is hidden and the image row is shown.
     */
    private void initCustomView(View view) {
        et_activate_config_custom_common_batch_no = (EditText) view.findViewById(R.id.et_activate_config_custom_common_batch_no);
        et_activate_config_custom_common_producer = (EditText) view.findViewById(R.id.et_activate_config_custom_common_producer);
        View lin_activate_config_custom_common_producer = view.findViewById(R.id.lin_activate_config_custom_common_producer);
        lin_activate_config_custom_common_producer.setVisibility(View.GONE);//生产商

        //产品图片
        View lin_p_image = view.findViewById(R.id.lin_p_image);
        lin_p_image.setVisibility(View.VISIBLE);

        et_activate_config_custom_group_number = (EditText) view.findViewById(R.id.et_activate_config_custom_group_number);
        image_activate_config_custom_common_p_image = (ImageView) view.findViewById(R.id.image_activate_config_custom_common_p_image);
    }

    @Override
    public void start() {
        // ActivateBll and the bitmap service are built before initCustomView and initDataView
        // because initDataView uses both. The custom view is added to the page before its fields
        // are bound.
        if (!checkViewAvailable()) {
            return;
        }
        configView.setBatchActivateBtnVisiable(View.GONE);
        //默认图片
        loadingBitmap = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.product_image_bg_default);
        bitmapService = MBitmapService.getInstance(this.context);
        // The instance from getInstance is passed to create, and the value create returns replaces
        // it.
        bitmapService = MBitmapService.create(bitmapService, context,
                SDCardConfig.getFileCachePath(this.context));
        activateBll = new ActivateBll(context);
        configView.setPageTitle(context.getResources().getString(R.string.activate_config_title_str));
        View customView = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        configView.addCustomView(customView);
        initCustomView(customView);
        initDataView();
    }

    /**
     * 初始话数据
     */
    private void initDataView() {
        aBean = activateBll.queryActivateBeanById(activateId);
        if(aBean == null){
            return;
        }
        et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        if(!StringUtils.isEmpty(aBean.getProduct_date())){
            configView.setProductDate(aBean.getProduct_date());
        }
        // The product is found by the id stored in the bean. If it no longer exists, the batch
        // number and date stay filled but no product is set, so both activation clicks will
        // refuse.
        currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
        if(currentProduct == null){
            return;
        }
        configView.setPId(currentProduct.getId());
        if(!StringUtils.isEmpty(currentProduct.getName())){
            configView.setPName(currentProduct.getName());
        }
        if(!StringUtils.isEmpty(currentProduct.getNid())){
            configView.setPNid(currentProduct.getNid());
        }

        // The placeholder is set first, so a product with no image path still shows the default
        // picture.
        image_activate_config_custom_common_p_image.setImageBitmap(loadingBitmap);
        if(!StringUtils.isEmpty(currentProduct.getImage())){
            bitmapService.display(image_activate_config_custom_common_p_image, currentProduct.getImage(),
                    loadingBitmap,loadingBitmap);
        }

    }

    private ProductBll getProductBll(){
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }


    @Override
    public boolean checkViewAvailable() {
        return configView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo","requestCode:"+requestCode+"  resultCode:"+resultCode);
        if (!checkViewAvailable()) {
            return;
        }
        if (requestCode == choiceProductReqCode && resultCode == 1001){//选中产品详情
            if (data != null){
                currentProduct = (Product) data.getSerializableExtra("choicedProduct");
                // The picked product arrives as a Serializable under the same "choicedProduct" key
                // the product list presenter uses.
                configView.setPId(currentProduct.getId());
                configView.setPName(currentProduct.getName());
                configView.setPNid(currentProduct.getNid());
                image_activate_config_custom_common_p_image.setImageBitmap(loadingBitmap);
                if(!StringUtils.isEmpty(currentProduct.getImage())){
                    bitmapService.display(image_activate_config_custom_common_p_image, currentProduct.getImage(),
                            loadingBitmap);
                }
            }

        }
    }

    @Override
    public void backClick() {
        if (!checkViewAvailable()) {
            return;
        }
        configView.finishPage();
    }

    @Override
    public void choiceProductClick() {
        if (!checkViewAvailable()) {
            return;
        }
        Intent intent = new Intent(context,ProductDetailGvActivity.class);
        configView.startAcForResult(choiceProductReqCode,intent);
    }

    @Override
    public void choiceProductDateClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // The picker writes its result into the view's date TextView, which organizeActivateBean
        // later reads through getProductDate.
        DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(context,
                "2016年11月17日 13:30", true);
        dateTimePickDialog.dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void singleActivateClick() {
        if (!checkViewAvailable()) {
            return;
        }
        if(currentProduct == null){
            configView.showMsgToast("产品信息不能为空！",Toast.LENGTH_SHORT);
            return;
        }

        //跳转到扫描包装码页面
        Intent intent = new Intent(context,SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        // Option mode 0 marks a single activation; batchActivateClick passes 1.
        organizeActivateBean(0);
        if(isCreate){
            // The id returned by the insert is stored on the bean, so the scanner page receives
            // the row id. An edited record is updated in place and keeps its id.
            int id =activateBll.insertActivate(aBean);
            aBean.setId(id);
        }else{
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        // This page is closed once the scanner activity has been started.
        configView.finishPage();
    }

    /**
     * 设置数据
     */
    private void organizeActivateBean(int optionMode) {
        // A null bean means a new record. In edit mode the loaded bean is reused, so its id is
        // kept for the update.
        if (aBean == null){//新增
            aBean = new ActivateBean();
        }
        aBean.setProduct_id(currentProduct.getId());
        aBean.setOption_mode(optionMode);
        aBean.setProduct_date(configView.getProductDate());
        // The batch number is trimmed before saving; for example, "  A12 " is stored as "A12".
        String product_batch_number = et_activate_config_custom_common_batch_no
                .getText().toString().trim();
        aBean.setProduct_batch_number(product_batch_number);
    }

    @Override
    public void batchActivateClick() {
        if (!checkViewAvailable()) {
            return;
        }

        if(currentProduct == null){
            configView.showMsgToast("产品信息不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        //跳转到扫描包装码页面
        Intent intent = new Intent(context,BatchLabelScannerActivity.class);
        intent.putExtra("optionMode",HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        // Same flow as a single activation, but with option mode 1 and BatchLabelScannerActivity
        // as the target.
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

    @Override
    public void moreOptionClick() {

    }

    @Override
    public void packageRelationActivateClick() {

    }
}
