/*
 * Drives the settings page for a production-packing record, reading the form and writing it
 * through ActivateWithPackBll. The constructor reads the create-or-edit flag from the Intent and
 * then calls start, which inflates the custom form, binds its fields and, for an existing record,
 * fills them from the stored bean and its product. A product picked on another page comes back
 * through onActivityResult into currentProduct. The single-activate button turns the form into
 * aBean, inserts or updates it, and opens the sub-list page. In edit mode the save button goes
 * through a confirmation dialog before updating.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.commonFarmers;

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

public class CommonFarmersActivateWithPackConfigPresenter extends
        ActivateConfigConstactImpl implements View.OnClickListener {
    private Context context;
    private final ActivateConfigConstact.View configView;
    /**
     * Request code sent with the product picker Intent; onActivityResult only accepts results that
     * carry this code.
     */
    private int choiceProductReqCode = 10001;
    private Product currentProduct;
    private EditText et_activate_config_custom_common_producer, et_activate_config_custom_common_batch_no,
            et_pack_count;
    private ProductBll productBll;
    private boolean isCreate = true;
    /**
     * Stays -1 in create mode; it is only read from "currentHisId" when the Intent says isCreate
     * is false.
     */
    private int activateId = -1;
    /**
     * Passed as the "optionMode" extra to OptionSubListStyleActivity once the record is saved.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;
    /**
     * Shared record: initDataView loads it, organizeActivateBean fills it (creating it if null),
     * and the save paths write it, so an edited record keeps its stored id.
     */
    private ActivateBean aBean;
    private ActivateWithPackBll activateBll;
    private TipsDialog tipsDialog;

    public CommonFarmersActivateWithPackConfigPresenter(Context context,
                                                        ActivateConfigConstact.View configView, Intent intent) {
        this.context = context;
        this.configView = configView;
        // A missing extra counts as create mode; edit mode also reads the record id and shows a
        // "保存" button that leads to moreOptionClick.
        this.isCreate = intent.getBooleanExtra("isCreate", true);
        LogUtil.d("echo", "isCreate:" + isCreate);
        configView.setSingleActivateBtnStr("生产打包");
        if (!isCreate) {
            activateId = intent.getIntExtra("currentHisId", -1);
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        // Runs last because initDataView inside start needs activateId and isCreate, which are set
        // above.
        start();
    }

    /**
     * A scan result only gives 100 ms of vibration as feedback; it does not change any field on
     * this page.
     */
    private void scannerRecuess(String codeConent) {
        if (checkViewAvailable() == false) {
            return;
        }
        configView.vibrate(100);
    }

    /**
     * Must run before initDataView, which writes into these EditTexts; it also reveals the
     * pack-count row, which the shared layout holds as a separate row.
     */
    private void initCustomView(View customView) {
        et_activate_config_custom_common_batch_no = (EditText) customView
                .findViewById(R.id.et_activate_config_custom_common_batch_no);
        et_activate_config_custom_common_producer = (EditText) customView
                .findViewById(R.id.et_activate_config_custom_common_producer);
        customView.findViewById(R.id.lin_pack_count).setVisibility(View.VISIBLE);
        et_pack_count = (EditText) customView.findViewById(R.id.et_pack_count);
    }

    @Override
    public void start() {
        if (checkViewAvailable() == false) {
            return;
        }
        // activateBll is created only here, so if the view check above fails, every later call
        // that uses activateBll has no instance to work with.
        activateBll = new ActivateWithPackBll(context);
        configView.setPageTitle("生产打包配置");
        configView.setBatchActivateBtnVisiable(View.GONE);
        View customView = LayoutInflater.from(context).inflate(
                R.layout.common_activate_config_custom_loyout, null);
        configView.addCustomView(customView);
        initCustomView(customView);
        initDataView();
    }

    /**
     * With no stored record the method returns early and the form stays empty. Option mode 0 hides
     * the batch button and mode 1 hides the single button.
     */
    private void initDataView() {
        aBean = activateBll.queryActivatePackBeanById(activateId);
        if (aBean == null) {
            return;
        }
        if (aBean.getOption_mode() == 0) {
            configView.setBatchActivateBtnVisiable(View.GONE);
        } else {
            if (aBean.getOption_mode() == 1) {
                configView.setSingleActivateBtnVisiable(View.GONE);
            }
        }
        et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        if (!StringUtils.isEmpty(aBean.getProducer())) {
            et_activate_config_custom_common_producer.setText(aBean.getProducer());
        }
        if (!StringUtils.isEmpty(aBean.getProduct_date())) {
            configView.setProductDate(aBean.getProduct_date());
        }
        // 产品信息
        currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
        // If the stored product id has no match, the product fields and the pack count stay
        // unfilled, and currentProduct stays null, so saving is refused later.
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
        et_pack_count.setText(aBean.getPackCount() + "");
    }

    /**
     * 判断绑定的包标签是否合法
     *
     * @param packageId 包标签
     * @return true：不合法
     */
    private boolean checkPackageIdInvalid(String packageId) {
        // The checks run in order and stop at the first failure, each with its own toast. For
        // example, a 15-character id passes the empty check, fails the length check, and never
        // reaches the database checks.
        if (StrUtils.isEmpty(packageId)) {
            configView.showMsgToast("包标签不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        if (packageId.length() != 16) {
            configView.showMsgToast("不合法的包标签！", Toast.LENGTH_SHORT);
            return true;
        }
        if (activateBll.isSubLabelInOtherPack(packageId)) {
            configView.showMsgToast(
                    "该标签已经作为子标签使用，不能再作为本单的包标签", Toast.LENGTH_SHORT);
            return true;
        }
        if (activateBll.packageIdIsExitInOtherActivate(packageId, activateId,
                isCreate)) {
            configView.showMsgToast(
                    "该标签已经存在于其他激活单中，不能再作为本单的包标签",
                    Toast.LENGTH_SHORT);
            return true;
        }
        if (activateBll.isPackageIdInOtherPack(packageId, activateId)) {
            configView.showMsgToast(
                    "在其他打包信息中作为包标签使用，不能再作为本单的包标签",
                    Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * Created lazily on first use and then reused.
     */
    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        // Guard used by nearly every entry point: with no view or no context, those methods do
        // nothing.
        if (configView == null || context == null) {
            return false;
        }
        return true;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    // 10、13：扫描结果；12：取消扫描
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                case 13:
                    // Codes 10 and 13 expect a non-null msg.obj, because toString is called on it.
                    scannerRecuess(msg.obj.toString());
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo", "requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (checkViewAvailable() == false) {
            return;
        }
        // Only result code 1001 from the product picker is handled. Null data keeps the previous
        // product; otherwise the picked Product replaces currentProduct and updates the three
        // product fields.
        if (requestCode == choiceProductReqCode
                && resultCode == 1001) {
            if (data != null) {
                currentProduct = (Product) data
                        .getSerializableExtra("choicedProduct");
                configView.setPId(currentProduct.getId());
                configView.setPName(currentProduct.getName());
                configView.setPNid(currentProduct.getNid());
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void backClick() {
        if (checkViewAvailable() == false) {
            return;
        }
        configView.finishPage();
    }

    @Override
    public void choiceProductClick() {
        if (checkViewAvailable() == false) {
            return;
        }
        Intent intent = new Intent(context, ProductDetailListActivity.class);
        configView.startAcForResult(choiceProductReqCode, intent);
    }

    @Override
    public void choiceProductDateClick() {
        if (checkViewAvailable() == false) {
            return;
        }
        // Opens the picker with a fixed initial date string and hands it the page's date TextView,
        // where the chosen value is shown and later read back by getProductDate.
        new DateTimePickDialogUtil(context, "2016年11月17日 13:30", true)
                .dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void singleActivateClick() {
        if (checkViewAvailable() == false) {
            return;
        }
        // A true result means the form is incomplete or invalid; a toast has already been shown
        // and nothing is saved.
        if (organizeActivateBean(0)) {
            return;
        }
        // On create, the id returned by the insert is stored on the bean so the next page gets the
        // saved record; on edit, the existing row is updated.
        if (isCreate) {
            int id = activateBll.insertActivatePack(aBean);
            aBean.setId(id);
        } else {
            activateBll.updateActivatePack(aBean);
        }
        Intent intent = new Intent(context, OptionSubListStyleActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        // The config page closes after launching the sub-list page, so going back does not return
        // to this form.
        configView.finishPage();
    }

    /**
     * 构建激活打包实体bean
     *
     * @param optionMode 0:单个 1:批量
     * @return true：信息不完整或不合法
     */
    private boolean organizeActivateBean(int optionMode) {
        // Checks run in order: product, then pack count. The bean is only changed once every check
        // passes.
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return true;
        }
        String packCountStr = et_pack_count.getText().toString().trim();
        if (StrUtils.isEmpty(packCountStr)) {
            configView.showMsgToast("预设数量不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        int packCount;
        try {
            packCount = Integer.parseInt(packCountStr);
        } catch (NumberFormatException e) {
            // Text that is not a number, or that overflows int, becomes Integer.MAX_VALUE so it
            // fails the range check below. For example "abc" gives MAX_VALUE, which is above 2000
            // and is rejected.
            packCount = Integer.MAX_VALUE;
        }
        // Accepted values are 1 to 2000 inclusive: "2000" passes and "2001" is rejected.
        if (packCount <= 0 || packCount > 2000) {
            configView.showMsgToast("预设数量必须为大于0，并且小于2000的数字", Toast.LENGTH_SHORT);
            return true;
        }
        if (aBean == null) {
            aBean = new ActivateBean();
        }
        aBean.setProduct_id(currentProduct.getId());
        // The caller's mode overwrites the stored one; the save dialog passes back the bean's own
        // mode, so it stays the same there.
        aBean.setOption_mode(optionMode);
        aBean.setProduct_date(configView.getProductDate());
        String batchNo = et_activate_config_custom_common_batch_no
                .getText().toString().trim();
        aBean.setProduct_batch_number(batchNo);
        aBean.setProducer(et_activate_config_custom_common_producer.getText()
                .toString().trim());
        aBean.setPackCount(packCount);
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Asks the view to start a QR scan; the result comes back as a message to mHandler.
            case R.id.btn_package_label_scanner:
                if (checkViewAvailable() == false) {
                    return;
                }
                configView.readQRCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void batchActivateClick() {
        if (checkViewAvailable() == false) {
            return;
        }
    }

    /**
     * The dialog is built once and reused. On confirm, the bean is rebuilt in its current mode (0
     * or 1), updated and the page closed. A failed rebuild leaves the page open, and any other
     * mode or a null bean does nothing.
     */
    protected void showTipsDialog(String tips) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", tips, 0, false,
                new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        if (checkViewAvailable() == false || aBean == null) {
                            return;
                        }
                        if (aBean.getOption_mode() == 0) {
                            if (!organizeActivateBean(0)) {
                                activateBll.updateActivatePack(aBean);
                                configView.finishPage();
                            }
                        } else {
                            if (aBean.getOption_mode() == 1) {
                                if (!organizeActivateBean(1)) {
                                    activateBll.updateActivatePack(aBean);
                                    configView.finishPage();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void moreOptionClick() {
        // Checks the product before asking for confirmation so the dialog is not shown for a form
        // that cannot be saved; the same check runs again in organizeActivateBean.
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
