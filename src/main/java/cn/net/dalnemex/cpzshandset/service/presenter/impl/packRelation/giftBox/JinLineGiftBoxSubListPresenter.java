/*
 * Lists the box records of a gift-box packing operation and opens the scanning screen from them.
 * The constructor takes the activation record from the Intent, uses its id as option_id and calls
 * start(). start() sets the title and buttons, binds BottleBoxListAdapter to packBeans and fills
 * it. A row tap or uploadAllHisList opens SingleLabelScannerActivity with the option mode,
 * option_id, activation record and a package id, where -1 means a new box. A long press opens an
 * OperationDialog whose delete confirmation removes the entry and refreshes the list. Handler
 * messages close the progress dialog and show toasts, and code 15 redraws the list through
 * onResume.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.giftBox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.BottleBoxListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class JinLineGiftBoxSubListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private ActivateBean currentActivateBean;
    private OperationDialog operationDialog;
    /**
     * The adapter, the delete callback and the row clicks all read this list by position.
     */
    private List<PackPackageInfoBean> packBeans = new ArrayList<>();
    private TipsDialog tipsDialog;
    private BottleBoxListAdapter adapter;

    /**
     * Sent with startAcForResult from modifyClick; onActivityResult only logs what comes back.
     */
    private int createActivateConfigReqCode = 1001;
    private int modifyActivateConfigReqCode = 1002;

    private ProgressDialog bProgressDialog = null;

    private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;

    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_GIFTBOX_BOX_CONSTANT;
    /**
     * The constructor overwrites this with the activation record's id, so -1 stays only if
     * construction fails.
     */
    private int option_id = -1;//激活记录表的id--需要从Acitivity中获取

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Unlike the other cases there is no view check here, because onResume only uses
                // the adapter.
                case 15:
                    //刷新列表
                    dismissProgress();
                    onResume();
                    break;
                case 2: //请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 1:   //请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 7: //消息文本加代码
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast(msg.obj.toString() + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 37:
                    if (!checkViewAvailable()) return;
                    dismissProgress();

                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
                case 36:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public JinLineGiftBoxSubListPresenter(Context context, OptionHisListStyleConstact.View hisView, Intent intent) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // The Intent must carry "currentActivateBean", or getId throws a NullPointerException.
        currentActivateBean = (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id = currentActivateBean.getId();
        // start() runs from the constructor, so the view must be ready when the presenter is
        // built.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        //设置标题


        hisView.setPageTitle("盒箱关联");
        hisView.setMoreOptionText("上传");
        hisView.setBottomText("去关联");


        //设置adapter
        adapter = new BottleBoxListAdapter(packBeans,false);
        hisView.setAdapter(adapter);

        addTestData();
    }

    private void addTestData() {
        for (int i = 0; i < 10; i++) {
            PackPackageInfoBean bean = new PackPackageInfoBean();
            // Each record's labels are the base strings plus the index, with counts from 1 to 10.
            bean.setBottle_label("1000563254879523"+i);
            bean.setBox_label("100002535845324"+i);
            bean.setCount(i+1);
            packBeans.add(bean);
        }

        adapter.refreshData(packBeans);
    }


    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }


    @Override
    public void onItemClickListener(int position) {
        // Only an empty list is guarded against; position itself is not range-checked against
        // packBeans.
        if (packBeans.size() == 0) {
            return;
        }

        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        //传递操作类型、激活记录、option_id 以及所点击的箱码id
        intent.putExtra("optionMode", option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentActivate",currentActivateBean);
        // The tapped box's id becomes the scanner presenter's current_package_id.
        intent.putExtra("package_id",packBeans.get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) return;

        if (packBeans.size() > 0) {
            showOptionDialog(position);
        }

    }

    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // The search and modify entries are hidden before the click callbacks are attached.
        operationDialog.setSearchViewVisiable(View.GONE);
        operationDialog.setModifyViewVisiable(View.GONE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) return;

                Intent modifyPlan = new Intent(context, ActivateConfigActivity.class);
                modifyPlan.putExtra("isCreate", false);
                modifyPlan.putExtra("optionMode", option_type.getOption());
                // Passes the selected box's id so the config screen knows which record to modify.
                modifyPlan.putExtra("currentHisId", packBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, modifyPlan);

            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) return;
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) return;
                // Only prompts for network settings when offline; there is no online branch.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                }

            }
        });
    }

    protected void showWarnTipDialog(String message, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", message, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Removes by the position captured when the long press opened the dialog.
                packBeans.remove(position);
                adapter.refreshData(packBeans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });

    }

    @Override
    public void backBtnClick() {
        if (!checkViewAvailable()) return;
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;

        // When offline, shows the network settings dialog and returns.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onResume() {
        // Redraws from the in-memory packBeans without reloading them, so edits made on other
        // screens are not picked up here.
        adapter.refreshData(packBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        //传递操作类型、激活记录、option_id，package_id为-1表示新建
        intent.putExtra("optionMode", option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentActivate",currentActivateBean);
        // -1 is the same value the scanner presenter uses when "package_id" is missing, marking a
        // new box.
        intent.putExtra("package_id",-1);
        context.startActivity(intent);
    }




}
