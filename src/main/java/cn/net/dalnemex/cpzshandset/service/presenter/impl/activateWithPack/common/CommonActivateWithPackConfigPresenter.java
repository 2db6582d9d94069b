/*
 * Presenter for the production-pack configuration screen that creates a new pack record or edits a
 * stored one. The constructor reads the create or edit flag and the record id from the Intent,
 * labels the buttons and calls start. start inflates and binds the custom form, then fills it from
 * the stored record. The product comes from that record or from the product picker's result. The
 * single-activate click and the save dialog both run organizeActivateBean to check the form and
 * copy it into aBean before it is written. aBean, currentProduct and activateId are shared by
 * these steps, and the EditText fields are usable only once start has bound them.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.common;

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
 * 生产打包配置页面
 *
 */
public class CommonActivateWithPackConfigPresenter extends ActivateConfigConstactImpl implements View.OnClickListener {
    /**
     * Both this and configView must be non-null for checkViewAvailable to pass, and every callback
     * that checks it stops early otherwise.
     */
    private Context context;
    private final ActivateConfigConstact.View configView;

    //选择产品的请求code
    private int choiceProductReqCode = 10001;
    //激活单id
    private boolean isCreate = true;
    /**
     * Stays -1 in create mode; it is used for the record lookup in initDataView and by the
     * duplicate-label checks.
     */
    private int activateId = -1;
    private ProductBll productBll;
    private ActivateWithPackBll activateBll;
    /**
     * Sent to the next screen as the "optionMode" extra after the pack is saved.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    private TipsDialog tipsDialog;

    //业务实体类
    private ActivateBean aBean;
    /**
     * These fields stay null until initCustomView binds them inside start, so initDataView and
     * organizeActivateBean must run after it.
     */
    private EditText et_activate_config_custom_common_batch_no, et_activate_config_custom_common_producer;

    private EditText et_pack_count;

    /**
     * Set from the stored record in initDataView or from the picker result; organizeActivateBean
     * and moreOptionClick refuse to continue while it is null.
     */
    private Product currentProduct;

    //扫描消息处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 12 only shows a cancel toast, while codes 10 and 13 both carry the scan text in
            // msg.obj, which must be non-null because toString is called on it.
            switch (msg.what) {
                case 12://取消扫描
                    if (checkViewAvailable()) {
                        configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                case 10:
                case 13://扫描结果
                    scannerRecuess(msg.obj.toString());
                    break;
            }

        }
    };

    public CommonActivateWithPackConfigPresenter(Context context, ActivateConfigConstact.View configView, Intent intent) {
        this.context = context;
        this.configView = configView;
        // A missing extra defaults to true, so an Intent without flags opens a new, empty form.
        isCreate = intent.getBooleanExtra("isCreate", true);
        LogUtil.d("echo", "isCreate:" + isCreate);
        configView.setSingleActivateBtnStr("生产打包");//设置单个激活按钮文字
        // In edit mode the stored id is kept and the extra save button is shown, which leads to
        // moreOptionClick.
        if (!isCreate) {
            activateId = intent.getIntExtra("currentHisId", -1);
            //如果不是创建模式，显示更多按钮
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        // Called last so the button text and visibility above are in place before the form is
        // built.
        this.start();
    }

    /**
     * 扫描结果回调
     *
     * @param obj
     */
    private void scannerRecuess(String obj) {
        // The scan text is received but only triggers a vibration of 100 here.
        if (!checkViewAvailable()) return;
        configView.vibrate(100);
    }

    /**
     * 初始化定制页面的内容
     */
    private void initCustomView(View v) {
        //批号
        et_activate_config_custom_common_batch_no = (EditText) v.findViewById(R.id.et_activate_config_custom_common_batch_no);
        //生产厂商
        et_activate_config_custom_common_producer = (EditText) v.findViewById(R.id.et_activate_config_custom_common_producer);

        // The pack-count row is made visible so et_pack_count can be filled and read by this
        // screen.
        v.findViewById(R.id.lin_pack_count).setVisibility(View.VISIBLE);
        //预设数量
        et_pack_count = (EditText) v.findViewById(R.id.et_pack_count);
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        activateBll = new ActivateWithPackBll(context);
        //设置布局标题
        configView.setPageTitle("生产打包配置");
        //批量激活按钮隐藏
        configView.setBatchActivateBtnVisiable(View.GONE);
        // The form is inflated without a parent and handed to the view, which places it through
        // addCustomView.
        View v = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        configView.addCustomView(v);
        initCustomView(v);
        // Must follow initCustomView because it writes into the freshly bound EditTexts.
        initDataView();
    }

    /**
     * 设置已存在的数据的展示
     */
    private void initDataView() {
        //查询已存在的激活单
        aBean = activateBll.queryActivatePackBeanById(activateId);
        // With no stored record the form stays empty and aBean stays null, so organizeActivateBean
        // later builds a fresh bean.
        if (aBean == null) return;
        // Mode 0 keeps only the single button (batch is already hidden by start), and mode 1 hides
        // the single button.
        if (aBean.getOption_mode() == 0) {
            //初始化按钮状态
            configView.setBatchActivateBtnVisiable(View.GONE);
        } else if (aBean.getOption_mode() == 1) {
            configView.setSingleActivateBtnVisiable(View.GONE);
        }
        //批号
        et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        //生产厂商
        if (!StringUtils.isEmpty(aBean.getProducer())) {
            et_activate_config_custom_common_producer.setText(aBean.getProducer());
        }
        //日期
        if (!StringUtils.isEmpty(aBean.getProduct_date())) {
            configView.setProductDate(aBean.getProduct_date());
        }
        //获取产品信息
        currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
        //产品为空
        if (currentProduct == null) return;
        // Product fields and the pack count are filled only when the product is found, because of
        // the early return above.
        configView.setPId(currentProduct.getId());
        if (!StringUtils.isEmpty(currentProduct.getName())) {
            configView.setPName(currentProduct.getName());
        }
        if (!StringUtils.isEmpty(currentProduct.getNid())) {
            configView.setPNid(currentProduct.getNid());
        }
        et_pack_count.setText("" + aBean.getPackCount());
    }

    /**
     * 判断包主标签是否不合法/不合理
     * @param packageLabel
     * @return
     */
    private boolean checkPackageIdInvalid(String packageLabel) {
        // Returns true when the label is unusable, after showing a toast. The checks run in order
        // (empty, length 16, used as a sub label, used in another activation, used as another pack
        // label) and the first failure wins, so a 15-character label stops at the length check.
        if (StrUtils.isEmpty(packageLabel)){
            configView.showMsgToast("包标签不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        if (packageLabel.length() != 16){
            configView.showMsgToast("不合法的包标签！", Toast.LENGTH_SHORT);
            return true;
        }
        //判断本次的包标签在子标签中是否已经存在
        if (activateBll.isSubLabelInOtherPack(packageLabel)){
            configView.showMsgToast("该标签已经作为子标签使用，不能再作为本单的包标签", Toast.LENGTH_SHORT);
            return true;
        }
        //判断正要查询的包标签在其他直接使用的激活单中是否存在
        if (activateBll.packageIdIsExitInOtherActivate(packageLabel, activateId, isCreate)){
            configView.showMsgToast("该标签已经存在于其他激活单中，不能再作为本单的包标签", Toast.LENGTH_SHORT);
            return true;
        }

        //判断是否与其他的包标签相同
        if (activateBll.isPackageIdInOtherPack(packageLabel, activateId)){
            configView.showMsgToast("在其他打包信息中作为包标签使用，不能再作为本单的包标签", Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * 获取productBll对象
     *
     * @return
     */
    private ProductBll getProductBll() {
        // Created lazily on first use and then reused.
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }


    @Override
    public boolean checkViewAvailable() {
        return !(configView == null || context == null);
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
        LogUtil.d("echo", "requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (!checkViewAvailable()) return;
        // Both the request code 10001 and the picker's result code 1001 must match, or the result
        // is ignored.
        if (requestCode == choiceProductReqCode && resultCode == 1001) {
            //设置选择的产品
            if (data != null) {
                // The "choicedProduct" extra must be present, because the lines below call its
                // getters without a null check.
                this.currentProduct = (Product) data.getSerializableExtra("choicedProduct");
                configView.setPId(currentProduct.getId());
                configView.setPName(currentProduct.getName());
                configView.setPNid(currentProduct.getNid());
            }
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
        Intent intent = new Intent(context, ProductDetailListActivity.class);
        configView.startAcForResult(choiceProductReqCode, intent);
    }

    @Override
    public void choiceProductDateClick() {
        if (!checkViewAvailable()) return;
        // The picker writes into the view's date text view, which organizeActivateBean later reads
        // back through getProductDate.
        new DateTimePickDialogUtil(context, "2016年11月17日 13:30", true).dateTimePicKDialog(configView.getDateTextView());
    }

    /**
     * 单个激活
     */
    @Override
    public void singleActivateClick() {
        if (!checkViewAvailable()) return;
        // A true result means validation failed and a toast has already been shown, so nothing is
        // saved.
        if (organizeActivateBean(0)) return;
        //创建模式插入数据库并回写id，否则更新
        if (isCreate) {
            // The new row id is written back so the bean handed to the next screen carries its
            // database id.
            int pack_id = activateBll.insertActivatePack(aBean);
            aBean.setId(pack_id);
        } else {
            activateBll.updateActivatePack(aBean);
        }
        // After saving, the sub-list screen receives the operation type and the saved bean, and
        // this page closes.
        Intent intent = new Intent(context, OptionSubListStyleActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * 整理配置
     *
     * @param optionMode
     * @return
     */
    private boolean organizeActivateBean(int optionMode) {
        // Returns true on the first failed check (product, then count) and returns false only
        // after the bean is filled.
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return true;
        }
        String packCountStr = et_pack_count.getText().toString().trim();
        if (StrUtils.isEmpty(packCountStr)) {
            configView.showMsgToast("预设数量不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        int count;
        try {
            // Non-numeric or overflowing text becomes Integer.MAX_VALUE so that it fails the range
            // check. For example, "abc" and "2001" are rejected, while "1" and "2000" pass.
            count = Integer.parseInt(packCountStr);
        } catch (NumberFormatException e) {
            count = Integer.MAX_VALUE;
        }
        if (count <= 0 || count > 2000){
            configView.showMsgToast("预设数量必须为大于0，并且小于2000的数字", Toast.LENGTH_SHORT);
            return true;
        }
        // In edit mode the bean loaded by initDataView is reused, so its id is kept for the update
        // call.
        if (aBean == null) aBean = new ActivateBean();
        aBean.setProduct_id(currentProduct.getId());
        //设置到bean中
        aBean.setOption_mode(optionMode);
        //存储产品日期
        aBean.setProduct_date(configView.getProductDate());
        // 批号
        String batch = et_activate_config_custom_common_batch_no.getText().toString().trim();
        aBean.setProduct_batch_number(batch);
        // 生产厂商
        aBean.setProducer(et_activate_config_custom_common_producer.getText().toString().trim());
        aBean.setPackCount(count);
        return false;
    }

    /**
     * 批量激活
     */
    @Override
    public void batchActivateClick() {
        if (!checkViewAvailable()) ;
    }

    /**
     * 提示框对象
     *
     * @param msg
     */
    protected void showTipsDialog(String msg) {
        // One dialog is created lazily and reused on later calls.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", msg, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Confirming saves only an existing record (aBean non-null) whose mode is 0 or 1.
                // The form is validated again with that same mode, and the page closes only when
                // the update ran.
                if (!checkViewAvailable() || aBean == null) return;
                if (aBean.getOption_mode() == 0) {
                    if (!organizeActivateBean(0)) {
                        activateBll.updateActivatePack(aBean);
                        configView.finishPage();
                    }
                } else if (aBean.getOption_mode() == 1) {
                    //整理配置
                    if (!organizeActivateBean(1)) {
                        activateBll.updateActivatePack(aBean);
                        configView.finishPage();
                    }
                }
            }
        });
    }

    /**
     * 激活配置界面的更多按钮
     */
    @Override
    public void moreOptionClick() {
        // Only the product is checked here. The rest of the form is validated when the dialog is
        // confirmed.
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        showTipsDialog("是否保存当前修改的信息？");
    }

    @Override
    public void onClick(View v) {
        // Only the package-label scanner button is handled, and it asks the view to start a QR
        // read.
        switch (v.getId()) {
            case R.id.btn_package_label_scanner:
                if (!checkViewAvailable()) return;
                configView.readQRCode();
                break;
        }

    }


    @Override
    public void packageRelationActivateClick() {

    }
}
