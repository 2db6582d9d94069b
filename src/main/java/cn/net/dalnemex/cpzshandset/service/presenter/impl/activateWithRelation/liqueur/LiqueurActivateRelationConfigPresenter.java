/*
 * Drives a configuration page for label activation with package relations: it fills a view with
 * product, production date, batch number and work-group fields, checks them, stores an activation
 * record and hands that record to a scanner screen. The constructor reads from the launching
 * Intent whether the page creates or edits a record, then calls start. start inflates the custom
 * layout, loads the group list and, when editing, refills the page from the stored record. The
 * three activation clicks share one path: check product, date and group, build the record with
 * mode 0 (single), 1 (batch) or 2 (package relation), insert or update it, start a scanner and
 * close the page. State is shared through currentProduct, currentGroup and aBean, which the
 * selection callbacks set and organizeActivateBean reads.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueur;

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

/**
 * 套标激活配置
 */
public class LiqueurActivateRelationConfigPresenter extends ActivateConfigConstactImpl {
    private Context context;
    private final ActivateConfigConstact.View configView;
    /**
     * The same value is used to launch product selection and to match its result in
     * onActivityResult, so both sides must keep using this field.
     */
    private int choiceProductReqCode = 10001;
    private Product currentProduct;
    /**
     * Stays true unless the launching Intent carries isCreate=false; every activation click uses
     * it to choose between inserting a new record and updating the existing one.
     */
    private boolean isCreate = true;
    /**
     * Stays -1 when creating; initDataView still queries with it and only refills the page when a
     * record comes back.
     */
    private int activateId = -1;//激活记录id
    private ActivateBean aBean;//激活相关信息，创建时为 null，修改时不为空
    private ActivateWithRelationBll activateBll;
    private GroupInfoBll groupInfoBll;
    /**
     * Starts empty and is replaced in start by the result of queryAllGroupInfo; the group click
     * handler checks null and size before showing the popup.
     */
    private List<LiqueurGroupInfoBean> groupInfos = new ArrayList<LiqueurGroupInfoBean>();
    /**
     * Built lazily on the first group click that finds groups, so it keeps the adapter built from
     * the list at that moment.
     */
    private SpinnerGroupInfoPopWindow groupInfoPopWindow;
    private LiqueurGroupInfoBean currentGroup;//当前班组信息
    private View lin_activate_config_group;
    private View rel_activate_config_group;//班组选择布局
    private TextView tv_activate_config_group_content;
    private EditText et_activate_config_custom_common_batch_no;//批次号 EditText

    /**
     * Sent to the scanner screens as the optionMode extra; it is separate from the int mode (0, 1
     * or 2) stored on the record.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT;

    /**
     * Created without a Looper, so it binds to the Looper of the thread that builds the presenter;
     * message 10 is ignored, 12 shows a cancel toast only while the view is present, and other
     * codes do nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://连接成功
                    break;
                case 12://结束扫描
                    if (checkViewAvailable()) {
                        configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };

    /**
     * groupInfoBll must exist before start runs, because start and initDataView both query groups;
     * in edit mode the record id comes from currentHisId (default -1) and the extra button is
     * shown with the text "save".
     */
    public LiqueurActivateRelationConfigPresenter(Context context, ActivateConfigConstact.View configView, Intent intent) {
        this.context = context;
        this.configView = configView;
        groupInfoBll = new GroupInfoBll(context);
        isCreate = intent.getBooleanExtra("isCreate", true);
        LogUtil.d("echo", "isCreate:" + isCreate);
        if (!isCreate) {
            activateId = intent.getIntExtra("currentHisId", -1);
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        start();
    }

    /**
     * Hides the producer row, shows the group row and wires the group picker; it must run after
     * the layout is inflated, because it looks up child views by id.
     */
    private void initCustomView(View viewCustom) {
        et_activate_config_custom_common_batch_no = (EditText) viewCustom.findViewById(R.id.et_activate_config_custom_common_batch_no);
        /*
        屏蔽生产单位
         */
        View lin_activate_config_custom_common_producer = viewCustom.findViewById(R.id.lin_activate_config_custom_common_producer);
        lin_activate_config_custom_common_producer.setVisibility(View.GONE);
        /*
        班组选择
         */
        lin_activate_config_group = viewCustom.findViewById(R.id.lin_activate_config_group);
        lin_activate_config_group.setVisibility(View.VISIBLE);
        rel_activate_config_group = viewCustom.findViewById(R.id.rel_activate_config_group);
        tv_activate_config_group_content = (TextView) viewCustom.findViewById(R.id.tv_activate_config_group_content);
        rel_activate_config_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkViewAvailable()) return;
                // With no stored groups a toast asks the user to update group info in settings,
                // and no popup is built.
                if (null != groupInfos && groupInfos.size() > 0) {
                    // The popup is built once and then reused on every later click.
                    if (null == groupInfoPopWindow) {
                        initGropInfoSpinnerView();
                    }
                    showGroupInfoSpinnerWindow();
                } else {
                    configView.showMsgToast("班组信息为空，请在设置中更新班组信息！", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        activateBll = new ActivateWithRelationBll(context);
        configView.setPageTitle("套标激活配置");
        // Inflated with no parent and added to the page before initCustomView binds its children.
        View viewCustom = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        configView.addCustomView(viewCustom);
        initCustomView(viewCustom);
        /**
         * 获取班组信息
         */
        groupInfos = groupInfoBll.queryAllGroupInfo();
        initDataView();
    }
    //spinner选择器初始化
    private void initGropInfoSpinnerView() {
        GroupInfoAdapter adapter = new GroupInfoAdapter(groupInfos);
        adapter.refreshData(groupInfos, 0);
        groupInfoPopWindow = new SpinnerGroupInfoPopWindow(context);
        groupInfoPopWindow.setAdatper(adapter);
        groupInfoPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable()) return;
                // pos indexes groupInfos, the same list given to the adapter, so positions line up
                // because the list is not replaced after the popup is built.
                currentGroup = groupInfos.get(pos);
                tv_activate_config_group_content.setText(currentGroup.getName());
            }
        });

    }

    /**
     * 显示下拉列表
     */
    private void showGroupInfoSpinnerWindow() {
        // Matches the popup width to the clickable row so the dropdown lines up under it.
        groupInfoPopWindow.setWidth(rel_activate_config_group.getWidth());
        groupInfoPopWindow.showAsDropDown(tv_activate_config_group_content);
    }

    /**
     * 数据展示
     */
    private void initDataView() {
        // On create, activateId is -1; if no record is found the method returns before any field
        // is touched.
        aBean = activateBll.queryActivateBeanById(activateId);
        if (null == aBean) return;
        // Hides the buttons of the other two modes so an edited record keeps its mode: 0 leaves
        // only single, 1 only batch, 2 only package relation.
        if (aBean.getOption_mode() == 0) {
            configView.setBatchActivateBtnVisiable(View.GONE);
            configView.setPackageRelationActivateBtnVisiable(View.GONE);
        } else if (aBean.getOption_mode() == 1) {
            configView.setSingleActivateBtnVisiable(View.GONE);
            configView.setPackageRelationActivateBtnVisiable(View.GONE);
        } else if (aBean.getOption_mode() == 2) {
            configView.setBatchActivateBtnVisiable(View.GONE);
            configView.setSingleActivateBtnVisiable(View.GONE);
        }
        et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        // The date is only set when non-empty, leaving the page's own date text otherwise.
        if (!StringUtils.isEmpty(aBean.getProduct_date())) {
            configView.setProductDate(aBean.getProduct_date());
        }
        /**
         * 显示产品信息
         */
        currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
        // If the stored product is not found the method returns here, so the saved group is not
        // restored either.
        if (null == currentProduct) return;
        configView.setPId(currentProduct.getId());
        if (!StringUtils.isEmpty(currentProduct.getName())) {
            configView.setPName(currentProduct.getName());
        }
        if (!StringUtils.isEmpty(currentProduct.getNid())) {
            configView.setPNid(currentProduct.getNid());
        }
        /**
         * 班组信息
         */
        currentGroup = groupInfoBll.queryGroupInfoById(aBean.getGroup_number_id());
        if (null != currentGroup) {
            tv_activate_config_group_content.setText(currentGroup.getName());
        }
    }

    private ProductBll productBll;

    /**
     * Created on first use; only initDataView needs it.
     */
    private ProductBll getProductBll() {
        if (null == productBll) {
            productBll = new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        // Every click and callback returns early when this is false.
        return (null != configView && null != context);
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
        //所选的产品
        if (requestCode == choiceProductReqCode && resultCode == 1001 && null != data) {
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
        Intent intent = new Intent(context, ProductDetailListActivity.class);//跳转到选产品的界面
        configView.startAcForResult(choiceProductReqCode, intent);
    }

    @Override
    public void choiceProductDateClick() {
        if (!checkViewAvailable()) return;
        // The picker writes into the page's date text view, which getProductDate later reads when
        // checking and building the record.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(context, "2016年11月17日 13:30", true);
        dateTimePicKDialog.dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void packageRelationActivateClick() {
        if (!checkViewAvailable()) return;
        if (null == currentProduct) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtils.isEmpty(configView.getProductDate())) {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        /*
        班组信息不能为空
         */
        if (null == currentGroup) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        //跳转到单独扫描界面
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        // Mode 2 marks a package-relation activation; the record must be built before it is
        // inserted or updated.
        organizeActivateBean(2);
        if (isCreate) {
            // insertActivate returns the new id, and it is written back so the bean passed to the
            // scanner carries it; this local hides the field of the same name, which stays
            // unchanged.
            int activateId = activateBll.insertActivate(aBean);
            aBean.setId(activateId);
        } else {
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        // Closing the page after the scanner starts means the scanner does not return to this
        // configuration screen.
        configView.finishPage();
    }

    @Override
    public void singleActivateClick() {
        if (!checkViewAvailable()) return;
        if (null == currentProduct) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtils.isEmpty(configView.getProductDate())) {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        /*
        班组信息不能为空
         */
        if (null == currentGroup) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        //跳转到单独扫描界面
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        // Mode 0 marks a single-label activation, which uses the same single scanner screen as
        // mode 2.
        organizeActivateBean(0);
        if (isCreate) {
            int activateId = activateBll.insertActivate(aBean);
            aBean.setId(activateId);
        } else {
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * Reuses aBean when editing so its id is kept, then copies the product id, the given mode, the
     * date text, the trimmed batch text and the group id. currentProduct and currentGroup must be
     * non-null, which every caller checks first; an empty batch number is stored as it is.
     */
    private void organizeActivateBean(int option_type) {
        if (null == aBean) {
            aBean = new ActivateBean();
        }
        aBean.setProduct_id(currentProduct.getId());
        aBean.setOption_mode(option_type);
        aBean.setProduct_date(configView.getProductDate());
        String batch = et_activate_config_custom_common_batch_no.getText().toString().trim();

        aBean.setProduct_batch_number(batch);

        LogUtil.e("echo", "currentGroup:" + currentGroup.toString());
        aBean.setGroup_number_id(currentGroup.getId());
    }

    @Override
    public void batchActivateClick() {
        if (!checkViewAvailable()) return;
        if (null == currentProduct) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtils.isEmpty(configView.getProductDate())) {
            configView.showMsgToast("生产日期不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        /*
        班组信息不能为空
         */
        if (null == currentGroup) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        //跳转到批量扫描界面
        Intent intent = new Intent(context, BatchLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        // Mode 1 marks a batch activation and opens the batch scanner screen instead of the single
        // one.
        organizeActivateBean(1);
        if (isCreate) {
            int activateId = activateBll.insertActivate(aBean);
            aBean.setId(activateId);
        } else {
            activateBll.updateActivateById(aBean);
        }
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * 是否保存对提示框
     */
    private TipsDialog tipsDialog;

    /**
     * The dialog is created once and reused. On confirm it rebuilds the record with the mode
     * already stored, so saving never changes the mode, then updates the record and closes the
     * page.
     */
    protected void showTipsDialog(String msg) {
        if (null == tipsDialog) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", msg, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (!checkViewAvailable()) return;
                // A stored mode outside 0–2 skips the rebuild, but the record is still updated.
                if (aBean.getOption_mode() == 0) {
                    organizeActivateBean(0);
                } else if (aBean.getOption_mode() == 1) {
                    organizeActivateBean(1);
                } else if (aBean.getOption_mode() == 2) {
                    organizeActivateBean(2);
                }
                activateBll.updateActivateById(aBean);
                configView.finishPage();
            }
        });
    }

    @Override
    public void moreOptionClick() {
        // Saving requires a product and a group; the other fields are taken from the page as they stand.
        if (null == currentProduct) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (null == currentGroup) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // Nothing is written here; the update only happens when the dialog's confirm button is
        // pressed.
        showTipsDialog("是否保存当前修改的信息？");
    }
}
