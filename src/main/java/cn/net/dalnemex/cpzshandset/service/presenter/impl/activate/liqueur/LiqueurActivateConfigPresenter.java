/*
 * Drives an activation-configuration screen: it inflates a form with a batch-number field and a
 * group picker into the supplied view, fills it from a stored ActivateBean when editing, and
 * collects product, production date and group before a label-scanning screen opens. The
 * constructor reads the create/edit flag and record id from the intent, then calls start, which
 * loads the group list and then initDataView. Selections live in currentProduct, currentGroup and
 * aBean. Each activate click validates them, builds aBean through organizeActivateBean with a mode
 * number, inserts or updates it, hands it to a scanner activity and closes the page. In edit mode
 * a confirmation dialog can save the record without scanning.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.liqueur;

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
import cn.net.dalnemex.cpzshandset.service.bll.ActivateBll;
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

//白酒激活配置
public class LiqueurActivateConfigPresenter extends ActivateConfigConstactImpl {

    /**
     * Together with configView, this must be non-null for checkViewAvailable to pass, and most
     * entry points return early otherwise.
     */
    private Context context;
    private final ActivateConfigConstact.View configView;
    private ActivateBll activateBll;

    /**
     * Sent with the ProductDetailListActivity request. onActivityResult accepts a product only
     * when this code comes back together with result code 1001.
     */
    private int choiceProductReqCode = 10001;
    private ProductBll productBll;
    /**
     * When true, activation inserts a new record. When false, it updates the record loaded through
     * activateId.
     */
    private boolean isCreate = true;
    /**
     * Stays -1 in create mode and is still passed to queryActivateBeanById, so initDataView only
     * fills the form if that query returns a record.
     */
    private int activateId = -1;

    private EditText et_activate_config_custom_common_batch_no;
    private View lin_activate_config_group;
    private View rel_activate_config_group;
    private TextView tv_activate_config_group_content;

    /**
     * Replaced in start with the stored group list. The click listener tolerates both null and
     * empty.
     */
    private List<LiqueurGroupInfoBean> groupInfos = new ArrayList<>();
    /**
     * Built lazily on the first group click that finds data, then reused, so its adapter keeps the
     * list it was built with.
     */
    private SpinnerGroupInfoPopWindow groupInfoPopWindow;
    private GroupInfoBll groupInfoBll;
    /**
     * Set either from the popup selection or from the stored record. Activation and saving both
     * refuse to continue while it is null.
     */
    private LiqueurGroupInfoBean currentGroup;
    private Product currentProduct;
    /**
     * Holds the record being edited. If nothing is loaded, it stays null until
     * organizeActivateBean creates it.
     */
    private ActivateBean aBean;
    private TipsDialog tipsDialog;

    public LiqueurActivateConfigPresenter(Context context, ActivateConfigConstact.View configView, Intent intent) {
        this.context = context;
        this.configView = configView;
        groupInfoBll = new GroupInfoBll(context);
        // A missing extra yields true, so an intent without the flag opens in create mode.
        isCreate = intent.getBooleanExtra("isCreate", true);
        LogUtil.d("echo", "isCreate:" + isCreate);
        // Only edit mode reads the record id and shows the extra option button with a save label.
        if (!isCreate) {
            activateId = intent.getIntExtra("currentHisId", -1);
            //更多选项
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        // Runs last because start and initDataView need context, configView and activateId already
        // set.
        start();
    }

    private void initCustomView(View view) {
        // The shared custom layout is adapted here: the producer row is hidden and the group row
        // is shown.
        et_activate_config_custom_common_batch_no = (EditText) view.findViewById(R.id.et_activate_config_custom_common_batch_no);
        View lin_activate_config_custom_common_producer = view.findViewById(R.id.lin_activate_config_custom_common_producer);
        lin_activate_config_custom_common_producer.setVisibility(View.GONE);
        lin_activate_config_group = view.findViewById(R.id.lin_activate_config_group);
        lin_activate_config_group.setVisibility(View.VISIBLE);
        rel_activate_config_group = view.findViewById(R.id.rel_activate_config_group);
        tv_activate_config_group_content = (TextView) view.findViewById(R.id.tv_activate_config_group_content);

        rel_activate_config_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkViewAvailable())
                    return;
                // With no groups, a toast asks the user to update group info in settings instead
                // of opening the popup.
                if (groupInfos != null && groupInfos.size() > 0) {
                    if (groupInfoPopWindow == null)
                        initGropInfoSpinnerView();
                    showGroupInfoSpinnerWindow();
                } else {
                    configView.showMsgToast("班组信息为空，请在设置中更新班组信息！", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!checkViewAvailable())
            return;
        activateBll = new ActivateBll(context);
        configView.setPageTitle(context.getResources().getString(R.string.activate_config_title_str));

        View view = LayoutInflater.from(context).inflate(R.layout.common_activate_config_custom_loyout, null);
        configView.addCustomView(view);
        initCustomView(view);
        groupInfos = groupInfoBll.queryAllGroupInfo();

        initDataView();
    }

    private void initGropInfoSpinnerView() {
        GroupInfoAdapter adapter = new GroupInfoAdapter(groupInfos);
        adapter.refreshData(groupInfos, 0);

        groupInfoPopWindow = new SpinnerGroupInfoPopWindow(context);
        groupInfoPopWindow.setAdatper(adapter);
        groupInfoPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (!checkViewAvailable())
                    return;
                // pos indexes groupInfos directly, so the adapter must list groups in the same
                // order.
                currentGroup = groupInfos.get(pos);
                tv_activate_config_group_content.setText(currentGroup.getName());
            }
        });
    }

    private void showGroupInfoSpinnerWindow() {
        // 设置宽度
        groupInfoPopWindow.setWidth(rel_activate_config_group.getWidth());
        groupInfoPopWindow.showAsDropDown(tv_activate_config_group_content);
    }

    /**
     * Restores a saved record, and option_mode decides which single activate button stays visible:
     * 0 single, 1 batch, 2 package relation. These are the same numbers the click methods pass to
     * organizeActivateBean. For example, mode 1 hides the single and package buttons, leaving
     * batch. Any other mode leaves all three visible.
     */
    private void initDataView() {
        aBean = activateBll.queryActivateBeanById(activateId);
        if (aBean == null)
            return;
        if (aBean.getOption_mode() == 0) {
            //单独激活
            configView.setBatchActivateBtnVisiable(View.GONE);
            configView.setPackageRelationActivateBtnVisiable(View.GONE);
        } else if (aBean.getOption_mode() == 1) {
            //批量激活
            configView.setSingleActivateBtnVisiable(View.GONE);
            configView.setPackageRelationActivateBtnVisiable(View.GONE);
        } else if (aBean.getOption_mode() == 2) {
            //包装关联激活
            configView.setBatchActivateBtnVisiable(View.GONE);
            configView.setSingleActivateBtnVisiable(View.GONE);
        }
        et_activate_config_custom_common_batch_no.setText(aBean.getProduct_batch_number());
        if (!StringUtils.isEmpty(aBean.getProduct_date()))
            configView.setProductDate(aBean.getProduct_date());
        currentProduct = getProductBll().queryProductById(aBean.getProduct_id());
        // Returning here also skips restoring the group, so a record whose product no longer
        // exists shows no group.
        if (currentProduct == null)
            return;
        configView.setPId(currentProduct.getId());
        if (!StringUtils.isEmpty(currentProduct.getName()))
            configView.setPName(currentProduct.getName());
        if (!StringUtils.isEmpty(currentProduct.getNid()))
            configView.setPNid(currentProduct.getNid());

        currentGroup = groupInfoBll.queryGroupInfoById(aBean.getGroup_number_id());
        if (currentGroup != null)
            tv_activate_config_group_content.setText(currentGroup.getName());

    }

    /**
     * Creates the product access object on first use and reuses it afterwards.
     */
    private ProductBll getProductBll() {
        if (productBll == null)
            productBll = new ProductBll(context);
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        return !(configView == null || context == null);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Handed out through getHandler. Only what 12 acts on, showing a cancel-scan toast.
            // Value 10 and all others are ignored.
            switch (msg.what) {
                case 10:
                    break;
                case 12:
                    // 取消扫描
                    if (!checkViewAvailable())
                        return;
                    configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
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
        if (!checkViewAvailable())
            return;
        // Any other request or result code is ignored. The chosen product arrives in the
        // "choicedProduct" extra and replaces currentProduct.
        if (requestCode == choiceProductReqCode && resultCode == 1001) {
            if (data == null)
                return;
            currentProduct = (Product) data.getSerializableExtra("choicedProduct");
            configView.setPId(currentProduct.getId());
            configView.setPName(currentProduct.getName());
            configView.setPNid(currentProduct.getNid());
        }
    }

    @Override
    public void onResume() {

    }


    @Override
    public void backClick() {
        if (!checkViewAvailable())
            return;
        configView.finishPage();
    }

    @Override
    public void choiceProductClick() {
        if (!checkViewAvailable())
            return;
        Intent intent = new Intent(context, ProductDetailListActivity.class);
        configView.startAcForResult(choiceProductReqCode, intent);
    }

    @Override
    public void choiceProductDateClick() {
        if (!checkViewAvailable())
            return;
        // The picker gets a fixed initial date-time text and writes the choice into the view's
        // date TextView, which getProductDate later reads.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(context, "2016年11月17日 13:30", true);
        dateTimePicKDialog.dateTimePicKDialog(configView.getDateTextView());
    }

    /**
     * The checks run in order (product, then date, then group), and the first failure shows a
     * toast and stops. On success the record is saved with mode 2 and sent to
     * SingleLabelScannerActivity.
     */
    @Override
    public void packageRelationActivateClick() {
        if (!checkViewAvailable())
            return;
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
        intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        // Must run before insert or update, because it fills aBean and creates it when none was
        // loaded.
        organizeActivateBean(2);
        if (isCreate) {
            // The returned id is stored on the bean, so the scanner receives the persisted record
            // rather than an unsaved one.
            int id = activateBll.insertActivate(aBean);
            aBean.setId(id);
        } else
            activateBll.updateActivateById(aBean);
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * Same validation and save flow as package-relation activation, but with mode 0. It opens the
     * same scanner activity.
     */
    @Override
    public void singleActivateClick() {
        if (!checkViewAvailable())
            return;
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
        intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        organizeActivateBean(0);
        if (isCreate) {
            int id = activateBll.insertActivate(aBean);
            aBean.setId(id);
        } else
            activateBll.updateActivateById(aBean);
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * Precondition: currentProduct and currentGroup are non-null, which every caller checks first.
     * A loaded aBean is reused, so its id survives for updateActivateById. The batch number is
     * trimmed before storing, so a field of only spaces is saved as empty.
     */
    private void organizeActivateBean(int option_type) {
        if (aBean == null) {
            aBean = new ActivateBean();
        }
        aBean.setProduct_id(currentProduct.getId());
        aBean.setOption_mode(option_type);
        aBean.setProduct_date(configView.getProductDate());
        String batch_no = et_activate_config_custom_common_batch_no.getText().toString().trim();
        aBean.setProduct_batch_number(batch_no);
        LogUtil.e("echo", "currentGroup:" + currentGroup.toString());
        aBean.setGroup_number_id(currentGroup.getId());
    }

    /**
     * Same validation and save flow as the other activations, with mode 1. It opens
     * BatchLabelScannerActivity instead.
     */
    @Override
    public void batchActivateClick() {
        if (!checkViewAvailable())
            return;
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
        intent.putExtra("optionMode", HandsetOperation.OPERATION_ACTIVATE_CONSTANT);
        organizeActivateBean(1);
        if (isCreate) {
            int id = activateBll.insertActivate(aBean);
            aBean.setId(id);
        } else
            activateBll.updateActivateById(aBean);
        intent.putExtra("currentActivateBean", aBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * The dialog is created once and reused. Confirming rebuilds aBean from the form, updates it
     * and closes the page without opening any scanner.
     */
    protected void showTipsDialog(String msg) {
        if (tipsDialog == null)
            tipsDialog = new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setTipsView("提示", msg, 0, false, new TipsDialog.DSure() {

            @Override
            public void sureClick() {
                // Does nothing when no record exists, as in create mode before any activation has
                // saved one.
                if (!checkViewAvailable() || aBean == null)
                    return;
                // The stored mode is passed back in, so saving edits never changes which
                // activation type the record uses.
                if (aBean.getOption_mode() == 0) {
                    organizeActivateBean(0);
                } else if (aBean.getOption_mode() == 1) {
                    organizeActivateBean(1);
                } else if (aBean.getOption_mode() == 2){
                    organizeActivateBean(2);
                }
                activateBll.updateActivateById(aBean);
                configView.finishPage();
            }
        });
    }

    @Override
    public void moreOptionClick() {
        // Only the product and group are checked here. The date is not checked before the save
        // dialog.
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (currentGroup == null) {
            configView.showMsgToast("班组信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        // Nothing is written here. The update happens only when the dialog's confirm callback
        // runs.
        showTipsDialog("是否保存当前修改的信息？");
    }
}
