/*
 * Drives a configuration form for creating or editing a pack-type activation record (an
 * ActivateBean), bridging the view interface and the ActivateWithPackBll and ProductBll data
 * layers. The constructor reads the launch Intent to decide between create and edit mode, then
 * calls start(), which builds the data layer, inflates the custom form, binds its fields and, in
 * edit mode, fills them from the stored record. Clicks on the view then mutate the shared state
 * aBean and currentProduct. The single-activate button validates the form into aBean, inserts or
 * updates it, and opens the sub-list page. In edit mode, the save button does the same update
 * after a confirmation dialog and then closes the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonEgg;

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
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ActivateConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.utils.StrUtils;

/**
 * 普通鸡蛋的生产打包
 */
public class CommonEggActivateWithPackConfigPresenter extends ActivateConfigConstactImpl implements View.OnClickListener {
    private final ActivateConfigConstact.View configView;
    private Handler mHandler;
    private Context context;
    /**
     * Request code for the product picker; onActivityResult matches it to accept a chosen product.
     */
    private int choiceProductReqCode = 10001;
    private ActivateWithPackBll activateBll;
    private ProductBll productBll;
    private Product currentProduct;
    /**
     * True for a new record, false when editing; it selects insert versus update and is passed to
     * the package-label duplicate check.
     */
    private boolean isCreate = true;
    /**
     * Id of the record being edited; stays -1 in create mode, so initDataView's lookup uses -1.
     */
    private int activateId = -1;
    /**
     * Sent as "optionMode" to the sub-list page after a successful single activate.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    /**
     * Record being edited or built; organizeActivateBean creates it on first use and otherwise
     * overwrites the loaded one, so its id is kept.
     */
    private ActivateBean aBean;
    private EditText et_activate_config_custom_common_batch_no;
    private EditText et_activate_config_custom_common_producer;
    private EditText et_pack_count;
    private TipsDialog tipsDialog;
    /**
     * Construction has side effects: it configures the view's buttons and, through start(),
     * inflates and fills the form immediately.
     */
    public CommonEggActivateWithPackConfigPresenter(Context context, ActivateConfigConstact.View configView, Intent intent){
        this.mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Codes 10 and 13 carry a scan result in msg.obj, which must be non-null because
                // toString() is called on it; code 12 means the scan was cancelled.
                switch (msg.what) {
                    case 10:
                    case 13:
                        scannerRecuess(msg.obj.toString());
                        break;
                    case 12:
                        if (checkViewAvailable())
                            configView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
                        break;
                }
            }
        };
        this.context = context;
        this.configView=configView;

        this.isCreate = intent.getBooleanExtra("isCreate",true);
        LogUtil.d("echo", "isCreate:" + isCreate);
        configView.setSingleActivateBtnStr("生产打包");
        // Only edit mode reads the record id and shows the extra button, which moreOptionClick
        // turns into a confirmed save.
        if (!isCreate){
            this.activateId = intent.getIntExtra("currentHisId",-1);
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        start();
    }


    /**
     * Uses the scanned text for nothing beyond a 100 ms vibration as feedback.
     */
    private void scannerRecuess(String scanResult) {
        if (!checkViewAvailable())
            return;
        configView.vibrate(100);
    }


    /**
     * 初始化自定义的视图层
     * @param customView
     */
    private void initCustomView(View customView){
        et_activate_config_custom_common_batch_no = (EditText) customView.findViewById(R.id.et_activate_config_custom_common_batch_no);
        et_activate_config_custom_common_producer = (EditText) customView.findViewById(R.id.et_activate_config_custom_common_producer);
        // The pack-count row is part of the shared layout and is made visible for this packing
        // screen.
        customView.findViewById(R.id.lin_pack_count).setVisibility(View.VISIBLE);
        et_pack_count = (EditText) customView.findViewById(R.id.et_pack_count);
    }



    @Override
    public void start() {
        // Nothing, not even the data layer, is created when the view or context is missing, so
        // later clicks that use activateBll need a view.
        if (!checkViewAvailable()) return;
        this.activateBll=new ActivateWithPackBll(context);
        configView.setPageTitle("生产打包配置");
        configView.setBatchActivateBtnVisiable(View.GONE);
        // 填充自定义的布局
        View customView = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        /**
         * 添加视图层布局
         */
        configView.addCustomView(customView);
        // Fields must be bound before initDataView, which writes into them.
        initCustomView(customView);
        initDataView();
    }


    /**
     * 初始化视图数据层
     */
    private void initDataView(){
        // Any record found here switches the screen into editing it; a null result leaves the form
        // empty.
        this.aBean = activateBll.queryActivatePackBeanById(activateId);
        if (aBean == null){

        }else{
            // The stored mode hides the button of the other mode: 0 keeps only single activate, 1
            // keeps only batch.
            if (aBean.getOption_mode() == 0){
                configView.setBatchActivateBtnVisiable(View.GONE);
            }else if (aBean.getOption_mode() == 1){
                configView.setSingleActivateBtnVisiable(View.GONE);
            }
            // 批号
            et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
            // 生产方
            if (!StringUtils.isEmpty(aBean.getProducer())){
                et_activate_config_custom_common_producer.setText(aBean.getProducer());
            }
            // 生产日期
            if (!StringUtils.isEmpty(aBean.getProduct_date())){
                configView.setProductDate(aBean.getProduct_date());
            }
            // 初始化产品信息
            this.currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
            // A missing product stops filling here, so the pack count is left blank as well.
            if (currentProduct == null){
                return;
            }
            configView.setPId(currentProduct.getId());
            // 产品名称
            if (!StringUtils.isEmpty(currentProduct.getName())){
                configView.setPName(currentProduct.getName());
            }
            // 二维码
            if (!StringUtils.isEmpty(currentProduct.getNid())){
                configView.setPNid(currentProduct.getNid());
            }

            et_pack_count.setText(""+aBean.getPackCount());
        }
    }

    /**
     * 检查包标签合法性
     * @return
     */
    private boolean checkPackageIdInvalid(String packageId){
        if (StrUtils.isEmpty(packageId)) {
            configView.showMsgToast("包标签不能为空",Toast.LENGTH_SHORT);
            return true;
        }
        if (packageId.length() != 16) {
            configView.showMsgToast("不合法的包标签！",Toast.LENGTH_SHORT);
            return true;
        }
        if (activateBll.isSubLabelInOtherPack(packageId)) {
            configView.showMsgToast("该标签已经作为子标签使用，不能再作为本单的包标签",Toast.LENGTH_SHORT);
           return true;
        }
        // activateId and isCreate let the data layer tell the record's own label from one used
        // elsewhere.
        if (activateBll.packageIdIsExitInOtherActivate(packageId,activateId,isCreate)) {
            configView.showMsgToast("该标签已经存在于其他激活单中，不能再作为本单的包标签",Toast.LENGTH_SHORT);
            return true;
        }
        if (activateBll.isPackageIdInOtherPack(packageId,activateId)) {
            configView.showMsgToast("在其他打包信息中作为包标签使用，不能再作为本单的包标签",Toast.LENGTH_SHORT);
           return true;
        }
        return false;
    }

    /**
     * Creates the product data layer lazily, on first use.
     */
    private ProductBll getProductBll(){
        if (this.productBll==null)
            this.productBll=new ProductBll(context);
        return productBll;
    }



    @Override
    public boolean checkViewAvailable() {
        if (configView == null || context == null)
            return false;
        return true;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo","requestCode:"+requestCode+"  resultCode:"+resultCode);
        if (!checkViewAvailable()) return;
        // Accepts only result code 1001 from the picker request with data present; the chosen
        // product replaces currentProduct and refreshes the three product fields.
        if (requestCode == choiceProductReqCode && resultCode == 1001 && data != null){
                currentProduct = (Product) data.getSerializableExtra("choicedProduct");
            configView.setPId(currentProduct.getId());
            configView.setPName(currentProduct.getName());
            configView.setPNid(currentProduct.getNid());

        }
    }

    @Override
    public void backClick() {
        if (!checkViewAvailable()) return;
        configView.finishPage();
    }

    @Override
    public void choiceProductClick() {
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(this.context, ProductDetailListActivity.class);
        configView.startAcForResult(choiceProductReqCode,intent);
    }

    @Override
    public void choiceProductDateClick() {
        if (!checkViewAvailable()) return;
        // The picker writes the chosen date straight into the view's date text view, which
        // organizeActivateBean later reads through getProductDate.
        new DateTimePickDialogUtil(context, "2016年11月17日 13:30",false).dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void singleActivateClick() {
        if (!checkViewAvailable()) return;
        // organizeActivateBean returns true on validation failure, after it has shown a toast, so
        // nothing is saved.
        if (organizeActivateBean(0)) return;
        if (isCreate) {
            // The id returned by the insert is copied back so the sub-list page receives the
            // stored record's id.
            int packId = activateBll.insertActivatePack(aBean);
            aBean.setId(packId);
        }else{          // 更新
            activateBll.updateActivatePack(aBean);
        }
        // 跳转到列表页面
        Intent intent = new Intent(context, OptionSubListStyleActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        // 关闭当前页面
        configView.finishPage();
    }

    /**
     * 装配Bean对象数据
     * @return
     */
    private boolean organizeActivateBean(int operaMode){
        if (currentProduct == null){
            configView.showMsgToast("产品信息不能为空！",Toast.LENGTH_SHORT);
            return true;
        }
        String packCountText = et_pack_count.getText().toString().trim();
        if (StrUtils.isEmpty(packCountText)){
            configView.showMsgToast("预设数量不能为空",Toast.LENGTH_SHORT);
            return true;
        }
        int allCount;
        try {
            allCount = Integer.parseInt(packCountText);
        } catch (NumberFormatException e) {
            // Non-numeric or overflowing text becomes Integer.MAX_VALUE so the range check below
            // rejects it.
            allCount = Integer.MAX_VALUE;
        }
        // Accepted counts are 1 to 2000 inclusive: "50" passes, while "0", "2500" or "abc" are
        // rejected.
        if (allCount <= 0 || allCount > 2000){
            configView.showMsgToast("预设数量必须为大于0，并且小于2000的数字",Toast.LENGTH_SHORT);
            return true;
        }
        if (aBean == null)
            aBean = new ActivateBean();
        aBean.setProduct_id(currentProduct.getId());
        aBean.setOption_mode(operaMode);
        aBean.setProduct_date(configView.getProductDate());
        String batch = et_activate_config_custom_common_batch_no.getText().toString().trim();
        aBean.setProduct_batch_number(batch);
        aBean.setProducer(et_activate_config_custom_common_producer.getText().toString().trim());
        aBean.setPackCount(allCount);
        return false;
    }

    @Override
    public void batchActivateClick() {
        if (!checkViewAvailable()) return;
    }


    /**
     * 显示提示框提示框
     */
    protected void showTipsDialog(String msg){
        // One dialog instance is reused; each call re-registers the confirm callback with the new
        // message.
        if (this.tipsDialog == null){
            this.tipsDialog = new TipsDialog(context);
        }
        this.tipsDialog.show();
        this.tipsDialog.setTipsView("提示", msg, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // A null aBean means no record was loaded, so confirming saves nothing.
                if (!checkViewAvailable() || aBean == null)
                    return;
                // 更新当前的活动配置信息
                if(aBean.getOption_mode() == 0){
                    if (!organizeActivateBean(0)) {
                        activateBll.updateActivatePack(aBean);
                        configView.finishPage();
                    }
                }else if (aBean.getOption_mode() == 1){
                    if (!organizeActivateBean(1)) {
                        activateBll.updateActivatePack(aBean);
                        configView.finishPage();
                    }
                }
            }
        });
    }


    @Override
    public void moreOptionClick() {
        // The product check runs before the dialog, so the confirmation is not shown without a
        // product.
        if (currentProduct == null){
            configView.showMsgToast("产品信息不能为空！",Toast.LENGTH_SHORT);
            return;
        }
        showTipsDialog("是否保存当前修改的信息？");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_package_label_scanner:

                if (!checkViewAvailable()) return;
                // Only the package-label scanner button is handled; other views fall through the
                // switch.
                this.configView.readQRCode();
                break;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void packageRelationActivateClick() {

    }
}
