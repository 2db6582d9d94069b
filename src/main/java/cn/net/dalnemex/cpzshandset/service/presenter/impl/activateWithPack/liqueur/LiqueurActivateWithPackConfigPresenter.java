/*
 * Drives the production-packing configuration screen. It inflates a custom layout into the
 * supplied view and loads all group records. When editing, it also loads a stored ActivateBean by
 * id to prefill product, date, batch number, group and pack count. The user picks a product
 * through a result-returning activity, a date through a picker dialog and a group through a
 * drop-down pop window. The single or batch button runs organizeActivateBean to validate the form
 * and fill the bean, inserts or updates it through ActivateWithPackBll, opens the next activity
 * with it and closes this page, while edit mode's save option updates in place after a
 * confirmation dialog.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithPack.liqueur;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ActivateConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.GroupInfoAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerGroupInfoPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;
import cn.net.valsavik.prot.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产打包配置界面Presenter
 */

public class LiqueurActivateWithPackConfigPresenter extends ActivateConfigConstactImpl implements View.OnClickListener {
    /**
     * 打开下一个界面的标识值
     */
    private int choiceProductReqCode = 10001;
    /**
     * Null until initDataView finds a stored record or organizeActivateBean creates one; the same
     * instance is persisted and then handed to the next activity.
     */
    private ActivateBean aBean;
    private ActivateWithPackBll activateBll;
    private TipsDialog tipsDialog;
    /**
     * Read from the launching intent with a default of true; it decides between insert and update
     * and, when false, activateId holds the record being edited.
     */
    private boolean isCreate = true;
    /**
     * Stays -1 in create mode; it is the key for initDataView's lookup and is passed to the
     * package-label uniqueness checks.
     */
    private int activateId = -1;

    private SpinnerGroupInfoPopWindow groupInfoPopWindow;
    private List<LiqueurGroupInfoBean> groupInfos = new ArrayList<LiqueurGroupInfoBean>();
    private View lin_activate_config_group;
    private View rel_activate_config_group;
    private TextView tv_activate_config_group_content;
    private LiqueurGroupInfoBean currentGroup;
    private Product currentProduct;
    private ProductBll productBll;
    private EditText et_activate_config_custom_common_batch_no;
    private EditText et_pack_count;
    private GroupInfoBll groupInfoBll;

    //界面类型标识
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT;


    /**
     * Message codes 10 and 13 both carry scanned text in msg.obj and go to scannerRecuess, while
     * 12 only reports a cancelled scan.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                case 13:
                    scannerRecuess(msg.obj.toString());
                    break;
                case 12:
                    if (!checkViewAvailable()) return;
                    configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }

        }
    };

    /**
     * Vibrates for 100 ms on every scan result, then runs the package-label checks, which report
     * any rejection by toast.
     */
    private void scannerRecuess(String packageId) {
        if (!checkViewAvailable()) return;
        configView.vibrate(100);
        if (checkPackageIdInvalid(packageId)) return;

    }

    private Context context;
    private final ActivateConfigConstact.View configView;


    /**
     * 当定制界面加载完毕后，可对定制界面中的控件进行初始化工作
     *
     * @param mCustomView
     */
    private void initCustomView(View mCustomView) {
        // Hides the producer row and shows the group and pack-count rows; taps on the group row
        // reach onClick because this presenter is registered as the listener below.
        et_activate_config_custom_common_batch_no = (EditText) mCustomView.findViewById(R.id.et_activate_config_custom_common_batch_no);

        mCustomView.findViewById(R.id.lin_activate_config_custom_common_producer).setVisibility(View.GONE);

        lin_activate_config_group = mCustomView.findViewById(R.id.lin_activate_config_group);
        lin_activate_config_group.setVisibility(View.VISIBLE);
        rel_activate_config_group = mCustomView.findViewById(R.id.rel_activate_config_group);
        tv_activate_config_group_content = (TextView) mCustomView.findViewById(R.id.tv_activate_config_group_content);
        mCustomView.findViewById(R.id.lin_pack_count).setVisibility(View.VISIBLE);
        et_pack_count = (EditText) mCustomView.findViewById(R.id.et_pack_count);

        rel_activate_config_group.setOnClickListener(this);
    }

    /**
     * context and configView are assigned before start() runs, because start and everything it
     * calls bail out through checkViewAvailable when either is null.
     */
    public LiqueurActivateWithPackConfigPresenter(Context context, ActivateConfigConstact.View packConfigView, Intent data) {
        this.context = context;
        this.configView = packConfigView;
        groupInfoBll = new GroupInfoBll(context);
        isCreate = data.getBooleanExtra("isCreate", true);
        // Edit mode reads the record id and turns the extra option button into a save button
        // handled by moreOptionClick.
        if (!isCreate) {
            activateId = data.getIntExtra("currentHisId", -1);
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // activateBll must exist before initDataView runs, which queries it; the batch button is
        // hidden here and only the single packing button stays visible for this screen.
        activateBll = new ActivateWithPackBll(context);
        configView.setPageTitle("生产打包配置");
        configView.setBatchActivateBtnVisiable(View.GONE);
        configView.setSingleActivateBtnStr("生产打包");
        //加载定制配置界面
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        configView.addCustomView(rootView);
        initCustomView(rootView);
        // Group records are loaded before initDataView so a stored group id can be shown, and this
        // list later backs the drop-down.
        groupInfos = groupInfoBll.queryAllGroupInfo();
        initDataView();
    }

    private void initGropInfoSpinnerView() {
        GroupInfoAdapter adatper = new GroupInfoAdapter(groupInfos);
        adatper.refreshData(groupInfos, 0);
        groupInfoPopWindow = new SpinnerGroupInfoPopWindow(context);
        groupInfoPopWindow.setAdatper(adatper);
        groupInfoPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable()) return;
                // pos indexes the same groupInfos list the adapter was built from; the chosen
                // record becomes currentGroup, which organizeActivateBean requires.
                currentGroup = groupInfos.get(pos);
                tv_activate_config_group_content.setText(currentGroup.getName());
            }
        });
    }

    /**
     * 显示班组列表
     */
    private void showGroupInfoSpinnerWindow() {
        //先设置宽度
        groupInfoPopWindow.setWidth(rel_activate_config_group.getWidth());
        //显示在班组内容文本的下方
        groupInfoPopWindow.showAsDropDown(tv_activate_config_group_content);
    }

    private void initDataView() {
        // A null result, which is what create mode with id -1 yields when nothing matches, returns
        // early and leaves the form blank.
        aBean = activateBll.queryActivatePackBeanById(activateId);
        if (aBean == null) return;
        // Mode 0 is the value singleActivateClick stores and mode 1 the value batchActivateClick
        // stores, so the stored mode decides which action button is hidden here.
        if (aBean.getOption_mode() == 0) {
            configView.setBatchActivateBtnVisiable(View.GONE);
        } else if (aBean.getOption_mode() == 1) {
            configView.setSingleActivateBtnVisiable(View.GONE);
        }
        et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        if (!StringUtils.isEmpty(aBean.getProduct_date())) {
            configView.setProductDate(aBean.getProduct_date());
        }
        currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
        // If the stored product no longer exists, the method stops here, so the group and pack
        // count are not prefilled either.
        if (currentProduct == null) return;
        configView.setPId(currentProduct.getId());
        if (!StringUtils.isEmpty(currentProduct.getName())) {
            configView.setPName(currentProduct.getName());
        }
        if (!StringUtils.isEmpty(currentProduct.getNid())) {
            configView.setPNid(currentProduct.getNid());
        }
        currentGroup = groupInfoBll.queryGroupInfoById(aBean.getGroup_number_id());
        if (currentGroup != null) tv_activate_config_group_content.setText(currentGroup.getName());
        // Concatenation with an empty string turns the int count into text for the field.
        et_pack_count.setText("" + aBean.getPackCount());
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

    /**
     * 检测当前view是否可用
     *
     * @return
     */
    @Override
    public boolean checkViewAvailable() {
        // True only when both the view and the context are non-null; every UI entry point checks
        // this first.
        return !(configView == null || context == null);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo", "requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (!checkViewAvailable()) return;
        // A product is taken only when the request code is this presenter's 10001, the result code
        // is 1001 and data is present; any other result leaves currentProduct unchanged.
        if (requestCode == choiceProductReqCode && resultCode == 1001 && data != null) {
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
        //进入产品列表进行选择
        Intent intent = new Intent(context, ProductDetailListActivity.class);
        configView.startAcForResult(choiceProductReqCode, intent);
    }

    @Override
    public void choiceProductDateClick() {
        if (!checkViewAvailable()) return;
        // The picker is opened with a fixed initial text and writes the chosen value into the
        // view's date text view.
        DateTimePickDialogUtil dialogUtil = new DateTimePickDialogUtil(context, "2016年11月17日 13:30", true);
        dialogUtil.dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void singleActivateClick() {
        if (!checkViewAvailable()) return;
        // organizeActivateBean returns true on failure, so nothing is saved or opened unless every
        // field passes.
        if (organizeActivateBean(0)) return;
        if (isCreate) {
            // The generated id is stored on the bean so the next screen receives a bean that
            // points at the new row.
            int data_id = activateBll.insertActivatePack(aBean);
            aBean.setId(data_id);
        } else {
            activateBll.updateActivatePack(aBean);
        }
        Intent intent = new Intent(context, OptionSubListStyleActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * 判断当前的包标签是否合法
     *
     * @param packageId
     * @return
     */
    private boolean checkPackageIdInvalid(String packageId) {
        // Checks run in order and stop at the first failure, which shows a toast and returns true;
        // a label must be non-empty, exactly 16 characters, not a sub-label of another pack, and
        // not already a package label in another activation or pack.
        if (StrUtils.isEmpty(packageId)) {
            configView.showMsgToast("包标签不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        if (packageId.length() != 16) {
            configView.showMsgToast("不合法的包标签！", Toast.LENGTH_SHORT);
            return true;
        }
        if (activateBll.isSubLabelInOtherPack(packageId)) {
            configView.showMsgToast("该标签已经作为子标签使用，不能再作为本单的包标签", Toast.LENGTH_SHORT);
            return true;
        }
        if (activateBll.packageIdIsExitInOtherActivate(packageId, activateId, isCreate)) {
            configView.showMsgToast("该标签已经存在于其他激活单中，不能再作为本单的包标签", Toast.LENGTH_SHORT);
            return true;
        }
        if (activateBll.isPackageIdInOtherPack(packageId, activateId)) {
            configView.showMsgToast("在其他打包信息中作为包标签使用，不能再作为本单的包标签", Toast.LENGTH_SHORT);
            return true;
        }
        return false;

    }

    /**
     * Validates product, date, group and pack count in that order, returning true with a toast on
     * the first failure; the bean is written only once all pass, and false means it is ready to
     * persist.
     */
    private boolean organizeActivateBean(int optionType) {
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return true;
        }
        if (StrUtils.isEmpty(configView.getProductDate())) {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return true;
        }
        if (currentGroup == null) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return true;
        }
        String packCountStr = et_pack_count.getText().toString().trim();
        if (StrUtils.isEmpty(packCountStr)) {
            configView.showMsgToast("预设数量不能为空", Toast.LENGTH_SHORT);
            return true;
        }
        int packCount;
        try {
            // Accepted counts are 1 through 2000 inclusive: "2000" passes, while "0" or "-5" fail
            // the range test.
            packCount = Integer.parseInt(packCountStr);
        } catch (NumberFormatException e) {
            // Text that does not parse, such as "abc" or "99999999999", becomes Integer.MAX_VALUE
            // so the range check below rejects it with the same message.
            packCount = Integer.MAX_VALUE;
        }
        if (packCount <= 0 || packCount > 2000) {
            configView.showMsgToast("预设数量必须为大于0，并且小于2000的数字", Toast.LENGTH_SHORT);
            return true;
        }
        // An existing bean keeps its id, so an edited record can later be updated rather than
        // inserted again.
        if (aBean == null) aBean = new ActivateBean();
        aBean.setProduct_id(currentProduct.getId());
        aBean.setOption_mode(optionType);
        aBean.setProduct_date(configView.getProductDate());
        String productBatchNumber = et_activate_config_custom_common_batch_no.getText().toString().trim();
        aBean.setProduct_batch_number(productBatchNumber);
        LogUtil.e("echo", "currentGroup:" + currentGroup.toString());
        aBean.setGroup_number_id((currentGroup.getId()));
        aBean.setPackCount(packCount);
        return false;
    }

    @Override
    public void batchActivateClick() {
        if (!checkViewAvailable()) return;
        if (organizeActivateBean(1)) return;
        // Mirrors singleActivateClick but opens the batch scanner; the bean is put into the intent
        // only after insert so it carries the new id.
        Intent intent = new Intent(context, BatchLabelScannerActivity.class);
        intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_WITH_PACK_CONSTANT);
        if (isCreate) {
            int data_id = activateBll.insertActivatePack(aBean);
            aBean.setId(data_id);
        } else {
            activateBll.updateActivatePack(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    protected void showTipsDialog(String tips) {
        // The dialog is created once and reused on later saves.
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setTipsView("提示", tips, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // On confirm, the form is revalidated using the stored bean's own mode; the page
                // closes only when validation passes and the update runs, otherwise it stays open
                // with the toast.
                if (!checkViewAvailable() || aBean == null) return;
                if (aBean.getOption_mode() == 0) {
                    if (!organizeActivateBean(0)) {
                        activateBll.updateActivatePack(aBean);
                        configView.finishPage();
                    }
                } else if (aBean.getOption_mode() == 1) {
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
        // Only the product is checked before asking; the full validation happens when the dialog
        // is confirmed.
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        showTipsDialog("是否保存当前修改的信息？");
    }

    @Override
    public void packageRelationActivateClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_activate_config_group:
                if (!checkViewAvailable()) return;
                // An empty or null group list stops the drop-down from opening, because no group
                // can be selected.
                if (groupInfos == null || groupInfos.size() <= 0) {
                    configView.showMsgToast("班组信息为空，请在设置中更新班组信息！", Toast.LENGTH_SHORT);
                    return;
                }
                // The pop window is built on first open and reused, so it keeps the group list
                // that was loaded when it was created.
                if (groupInfoPopWindow == null) initGropInfoSpinnerView();
                showGroupInfoSpinnerWindow();
                break;
            case R.id.btn_package_label_scanner:
                if (!checkViewAvailable()) return;
                // Asks the view to start a QR read.
                configView.readQRCode();

                break;
        }
    }

    @Override
    public void onResume() {

    }
}
