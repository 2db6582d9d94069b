/*
 * Drives an activation setup screen: it inflates a custom form into the view, loads the stored
 * group list, and in edit mode reloads a saved ActivateBean to prefill the batch number, date,
 * product and group. The single, batch and package-relation handlers check that product, date and
 * group are set. Each then copies the form into aBean through organizeActivateBean with mode 0, 1
 * or 2, inserts or updates the record through ActivateWithRelationBll, starts a scanner activity
 * with the bean and closes the page. The save path, moreOptionClick then the dialog's confirm,
 * only updates the stored record. currentProduct, currentGroup and aBean are shared by all of
 * these paths.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueurSFY;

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
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.GroupInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ActivateConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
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

//套标激活配置
public class LiqueurSFYActivateRelationConfigPresenter extends ActivateConfigConstactImpl {
    /**
     * When this is null, checkViewAvailable returns false and every guarded handler does nothing.
     */
    private Context context;
    private final ActivateConfigConstact.View configView;
    /**
     * Defaults to true and becomes false only when the intent says so; it decides whether the
     * activation handlers insert a new record or update the existing one.
     */
    private boolean isCreate = true;
    /**
     * Stays -1 unless edit mode reads currentHisId from the intent; initDataView passes it to
     * queryActivateBeanById in both modes.
     */
    private int activateId = -1;
    private ProductBll productBll;
    private Product currentProduct;
    /**
     * Loaded in initDataView, or created in organizeActivateBean if still null; the same object is
     * reused, so the id set after an insert travels with it to the scanner.
     */
    private ActivateBean aBean;
    private ActivateWithRelationBll activateBll;

    private EditText et_activate_config_custom_common_batch_no;//批次号

    private GroupInfoBll groupInfoBll;
    private LiqueurGroupInfoBean currentGroup;
    /**
     * Replaced by the database result in start(); the group row's click listener still guards
     * against null and empty.
     */
    private List<LiqueurGroupInfoBean> groupInfos = new ArrayList<>();
    /**
     * Built on the first tap of the group row and reused on later taps.
     */
    private SpinnerGroupInfoPopWindow groupInfoPopWindow;
    private TextView tv_activate_config_group_content;
    private View rel_activate_config_group, lin_activate_config_group;

    /**
     * This one constant is sent as the "optionMode" extra by all three activation handlers,
     * whatever scanner mode the bean gets.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT;
    private TipsDialog tipsDialog;

    /**
     * The intent flags are read before start() because start() ends in initDataView, which uses
     * activateId.
     */
    public LiqueurSFYActivateRelationConfigPresenter(Context mContext, ActivateConfigConstact.View configView, Intent intent) {
        this.context = mContext;
        this.configView = configView;
        groupInfoBll = new GroupInfoBll(mContext);
        //判断是更新还是新建
        isCreate = intent.getBooleanExtra("isCreate", true);
        LogUtil.d("echo", "isCreate:" + isCreate);

        //如果不是新建，读取激活ID并显示保存按钮
        if (!isCreate) {
            activateId = intent.getIntExtra("currentHisId", -1);
            // The extra button shown here leads to moreOptionClick, so the update-only save path
            // exists only in edit mode.
            this.configView.setMoreOptionBtnVisiable(View.VISIBLE);
            this.configView.setMoreOptionBtnStr("保存");
        }

        // The constructor runs start() itself, so the view must already accept custom views and
        // setters when the presenter is built.
        start();
    }

    /**
     * Binds the form widgets, so it must run before initDataView, which writes into the batch
     * EditText and the group TextView.
     */
    private void initCustomView(View v) {
        et_activate_config_custom_common_batch_no = (EditText) v.findViewById(R.id.et_activate_config_custom_common_batch_no);
        //生产商不可见
        View lin_activate_config_custom_common_producer = v.findViewById(R.id.lin_activate_config_custom_common_producer);
        lin_activate_config_custom_common_producer.setVisibility(View.GONE);

        lin_activate_config_group = v.findViewById(R.id.lin_activate_config_group);
        lin_activate_config_group.setVisibility(View.VISIBLE);

        rel_activate_config_group = v.findViewById(R.id.rel_activate_config_group);
        tv_activate_config_group_content = (TextView) v.findViewById(R.id.tv_activate_config_group_content);

        rel_activate_config_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkViewAvailable()) {
                    return;
                }

                // If no groups were loaded, the tap only shows a toast asking the user to update
                // group data in settings.
                if (groupInfos != null && groupInfos.size() > 0) {
                    //初始化
                    if (groupInfoPopWindow == null) {
                        initGropInfoSpinnerView();
                    }
                    showGroupInfoSpinnerWindow();
                } else {
                    configView.showMsgToast("班组信息为空，请在设置中更新班组信息！", Toast.LENGTH_SHORT);
                }


            }
        });


    }

    /**
     * Only message code 12 is handled, with a toast when the view is available; any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //取消扫描
                case 12: {
                    if (checkViewAvailable()) {
                        configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                }
                break;
            }

        }
    };


    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // Created before initDataView, which is the first to use it.
        activateBll = new ActivateWithRelationBll(context);
        configView.setPageTitle("套标激活配置");
        View v = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        configView.addCustomView(v);
        initCustomView(v);

        //从本地加载班组信息
        groupInfos = groupInfoBll.queryAllGroupInfo();

        initDataView();

    }

    /**
     * 初始化班组下拉栏
     */
    private void initGropInfoSpinnerView() {
        GroupInfoAdapter adapter = new GroupInfoAdapter(groupInfos);
        adapter.refreshData(groupInfos, 0);
        groupInfoPopWindow = new SpinnerGroupInfoPopWindow(context);
        groupInfoPopWindow.setAdatper(adapter);
        groupInfoPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {

            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable()) {
                    return;
                }
                // pos indexes into the same groupInfos list the adapter was built from; the choice
                // is kept in currentGroup for later validation and saving.
                currentGroup = groupInfos.get(pos);
                tv_activate_config_group_content.setText(currentGroup.getName());
            }
        });

    }

    /**
     * 显示班组下拉栏
     */
    private void showGroupInfoSpinnerWindow() {
        // Makes the drop-down as wide as the group row it opens under.
        groupInfoPopWindow.setWidth(rel_activate_config_group.getWidth());
        groupInfoPopWindow.showAsDropDown(tv_activate_config_group_content);
    }

    private void initDataView() {
        // A missing record leaves the form empty, which is the normal outcome for a new
        // configuration.
        aBean = activateBll.queryActivateBeanById(activateId);
        if (aBean == null) {
            return;
        }
        // Only the button for the saved mode stays visible; a mode other than 0, 1 or 2 hides none
        // of them.
        if (aBean.getOption_mode() == 0) {//单码激活
            configView.setBatchActivateBtnVisiable(View.GONE);
            configView.setPackageRelationActivateBtnVisiable(View.GONE);
        } else if (aBean.getOption_mode() == 1) {//批量激活
            configView.setSingleActivateBtnVisiable(View.GONE);
            configView.setPackageRelationActivateBtnVisiable(View.GONE);
        } else if (aBean.getOption_mode() == 2) {//关联激活
            configView.setBatchActivateBtnVisiable(View.GONE);
            configView.setSingleActivateBtnVisiable(View.GONE);
        }
        //重置批次号
        et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        if (!StringUtils.isEmpty(aBean.getProduct_date())) {
            configView.setProductDate(aBean.getProduct_date());
        }

        // If the product no longer exists, the method returns here and the group is never
        // restored, leaving currentGroup null.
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

        currentGroup = groupInfoBll.queryGroupInfoById(aBean.getGroup_number_id());
        if (currentGroup != null) {
            tv_activate_config_group_content.setText(currentGroup.getName());
        }
    }

    /**
     * Creates the ProductBll on first use only; later calls return the same instance.
     */
    private ProductBll getProductBll() {
        if (productBll == null) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    /**
     * 检查view是否可用的，是否可更新ui的
     */
    @Override
    public boolean checkViewAvailable() {
        // Checks only that both references are non-null; it says nothing about whether the page is
        // still showing.
        if (configView == null || context == null) {
            return false;
        }
        return true;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * onActivityResult accepts a result only when this request code comes back with result code
     * 1001 and non-null data.
     */
    private int choiceProductReqCode = 10001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo", "requestCode:" + requestCode + "  resultCode:" + resultCode);

        if (!checkViewAvailable()) {
            return;
        }

        if (requestCode == choiceProductReqCode && resultCode == 1001 && data != null) {
            // The chosen product replaces currentProduct and is written to the view without the
            // empty checks initDataView applies.
            currentProduct = (Product) data.getSerializableExtra("choicedProduct");
            configView.setPId(currentProduct.getId());//产品id
            configView.setPName(currentProduct.getName());//产品名称value
            configView.setPNid(currentProduct.getNid());//nid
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
        Intent intent = new Intent(context, ProductDetailListActivity.class);
        configView.startAcForResult(choiceProductReqCode, intent);
    }

    @Override
    public void choiceProductDateClick() {
        if (!checkViewAvailable()) {
            return;
        }
        DateTimePickDialogUtil dateTimePick = new DateTimePickDialogUtil(context,
                "2016年11月17日 13:30", true);
        // The picker writes into the view's date TextView, which getProductDate later reads for
        // validation and saving.
        dateTimePick.dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void singleActivateClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Checks run in the order product, date, group; the first missing value shows a toast and
        // stops before anything is saved or started.
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtils.isEmpty(configView.getProductDate())) {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (currentGroup == null) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        // The bean is filled before the insert or update so the stored record holds the current
        // form values and mode 0.
        organizeActivateBean(0);

        if (isCreate) {
            // The new row id is copied into the bean so the scanner receives it; in edit mode the
            // bean keeps the id it was loaded with.
            int currentHisId = activateBll.insertActivate(aBean);
            aBean.setId(currentHisId);
        } else {
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);


        context.startActivity(intent);
        // The scanner is started first and then the setup page is closed, so returning from the
        // scanner does not come back here.
        configView.finishPage();
    }

    /**
     * Callers must ensure currentProduct and currentGroup are non-null, as the handlers check them
     * first; it overwrites product, mode, date, batch and group but leaves the id untouched.
     */
    private void organizeActivateBean(int scannerType) {
        if (aBean == null) {
            aBean = new ActivateBean();
        }

        aBean.setProduct_id(currentProduct.getId());
        aBean.setOption_mode(scannerType);
        aBean.setProduct_date(configView.getProductDate());
        // The batch number is trimmed, and an empty value is saved as is because nothing validates
        // it.
        String batch_number = et_activate_config_custom_common_batch_no.getText().toString().trim();
        aBean.setProduct_batch_number(batch_number);
        LogUtil.e("echo", "currentGroup:" + currentGroup.toString());
        aBean.setGroup_number_id(currentGroup.getId());

    }

    @Override
    public void packageRelationActivateClick() {
        if (!checkViewAvailable()) {
            return;
        }
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtils.isEmpty(configView.getProductDate())) {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (currentGroup == null) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        // Package-relation activation uses the single-label scanner activity and tells it apart
        // only by mode 2 stored in the bean.
        organizeActivateBean(2);
        if (isCreate) {
            int currentHisId = activateBll.insertActivate(aBean);
            aBean.setId(currentHisId);
        } else {
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);

        context.startActivity(intent);
        configView.finishPage();
    }

    @Override
    public void batchActivateClick() {
        if (!checkViewAvailable()) {
            return;
        }
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtils.isEmpty(configView.getProductDate())) {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (currentGroup == null) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(context, BatchLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        // Batch activation is the only path that opens the batch scanner activity, with mode 1
        // stored in the bean.
        organizeActivateBean(1);
        if (isCreate) {
            int currentHisId = activateBll.insertActivate(aBean);
            aBean.setId(currentHisId);
        } else {
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);

        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * The dialog is created once and reused; it is shown before setTipsView fills in its title,
     * message and confirm callback.
     */
    protected void showTipsDialog(String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", msg, View.VISIBLE, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // The form is copied back into the bean with its stored mode, so saving never
                // changes the mode; a mode other than 0, 1 or 2 skips the copy.
                if (aBean.getOption_mode() == 0) {
                    organizeActivateBean(0);
                } else if (aBean.getOption_mode() == 1) {
                    organizeActivateBean(1);
                } else if (aBean.getOption_mode() == 2) {
                    organizeActivateBean(2);
                }
                // Always an update, never an insert, matching the edit-only button that reaches
                // this path; the page then closes without starting a scanner.
                activateBll.updateActivateById(aBean);

                configView.finishPage();
            }
        });
    }

    @Override
    public void moreOptionClick() {
        // The product and group are checked here before the save dialog opens.
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (currentGroup == null) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        // Nothing is written until the user confirms in the dialog.
        showTipsDialog("是否保存当前修改的信息？");
    }

    /**
     * Does nothing, so the form is not reloaded when the page comes back to the foreground.
     */
    @Override
    public void onResume() {

    }
}
