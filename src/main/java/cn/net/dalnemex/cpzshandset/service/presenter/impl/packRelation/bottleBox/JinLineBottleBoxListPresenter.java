/*
 * Presents a history list of bottle-box pack records, kept in aBeans and shown through one
 * RelationPackHisListAdapter that start binds to the view. The list is filled locally with ten
 * sample ActivateBean entries. A tap opens OptionSubListStyleActivity with the tapped record. A
 * long press opens an operation dialog whose modify action opens ActivateConfigActivity and whose
 * delete action asks for confirmation before removing the entry. The Handler turns numbered
 * messages into dismissing the progress dialog plus a toast, or into a refresh. onResume re-pushes
 * aBeans to the adapter, so start must have completed first or adapter is still null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.RelationPackHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class JinLineBottleBoxListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    /**
     * Single backing list shared by the adapter, the click handlers and deletion. The positions
     * the view reports index directly into it.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    private RelationPackHisListAdapter adapter;
    private TipsDialog tipsDialog;
    private OperationDialog operationDialog;
    private ProgressDialog bProgressDialog = null;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;
    /**
     * Sent as the enum itself to OptionSubListStyleActivity, but as getOption() to
     * ActivateConfigActivity.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_BOTTLE_GIFTBOX_CONSTANT;
    private int createActivateConfigReqCode = 1001;
   /**
    * Indexed by addTestData for i from 0 to 9, so it must hold at least ten names.
    */
   String[] pName ={"毛铺苦荞酒黑荞  劲酒 42.8度500ml","劲牌 42度毛铺苦荞酒125ml","劲牌 中国劲酒 35度 5L桶装 ","毛铺苦荞酒金荞 劲酒 42度500ml","劲牌 毛铺纯谷酒 50度 5L 桶装","劲牌 35度中国劲酒520ml","毛铺苦荞酒金荞 劲酒 42度500ml",
           "劲牌 35度十全酒228ml","劲牌 38度追风八珍酒500ml","劲牌 35度十全酒500ml"};

    /**
     * Bound to the Looper of the constructing thread. Each handled case except 15 first checks the
     * view, then dismisses any progress dialog before showing its toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // msg.obj must be non-null. The toast joins its text directly with arg1, so
                    // obj "count" with arg1 3 shows "count3".
                    String msgStr = msg.obj.toString();
                    hisView.showMsgToast(msgStr + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // Code 15 skips the view check and refreshes the list through onResume, which
                // requires the adapter to exist.
                case 15:
                    dismissProgress();
                    onResume();
                    break;
                case 36:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public JinLineBottleBoxListPresenter(Context context, OptionHisListStyleConstact.View hisView) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // Starting in the constructor means the adapter exists as soon as the presenter does,
        // provided the view and context were non-null.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        hisView.setPageTitle("瓶盒关联");
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));
        adapter = new RelationPackHisListAdapter(aBeans,true);
        hisView.setAdapter(adapter);
        // Records are appended after the adapter is set. onResume and deletion later push the
        // current list to the adapter again.
        addTestData();
    }

    private void addTestData() {
        // Each of the ten entries gets pName[i] as its product id, one shared batch number, and a
        // pack count of i*15+i, which is 16*i: for example, i = 3 gives 48.
        for (int i = 0; i < 10; i++) {
            ActivateBean ab = new ActivateBean();
            ab.setProduct_date("2017-10-1"+i+" 14:13:5"+i);
            ab.setProduct_id(pName[i]);
            ab.setProduct_batch_number("20171017A");
            ab.setPackCount(i*15+i);
            aBeans.add(ab);
        }
    }

    /**
     * Does nothing if no dialog was ever shown. Any exception from dismissing is swallowed, so
     * callers in the handler always go on to their toast.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }


    protected void showProgressDialog(String titleStr, String msgStr) {
        // The returned dialog replaces the field, so dismissProgress always targets the most
        // recently shown one.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
                titleStr, msgStr, context);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        // Only an empty list is guarded here. There is no view check, and position is used as
        // given.
        if (aBeans.size() == 0) {
            return;
        }
        ActivateBean activateBean = aBeans.get(position);
        Intent intent = new Intent(context,
                OptionSubListStyleActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentActivateBean", activateBean);
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        // The option dialog is offered only when at least one record exists.
        if (aBeans.size() > 0) {
            showOptionDialog(position);
        }

    }

    private void showOptionDialog(int position) {
        // One dialog instance is reused, and setDClick rebinds its callbacks to the latest pressed
        // position each time.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setDClick(position, new OperationDialog.DClick() {

            @Override
            public void modifyClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                Intent mIntent = new Intent(context, ActivateConfigActivity.class);
                // isCreate false together with currentHisId opens the configuration screen to edit
                // an existing record, unlike moreOptionClick.
                mIntent.putExtra("isCreate", false);
                mIntent.putExtra("optionMode", option_type.getOption());
                mIntent.putExtra("currentHisId", aBeans.get(position).getId());
                context.startActivity(mIntent);
            }

            @Override
            public void searckClick() {
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                // Deletion is not immediate: it goes through a confirmation dialog that carries
                // the same position.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",
                        position);
            }
        });
    }

    protected void showWarnTipDialog(String msgStr, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msgStr, position, false,
                new TipsDialog.DSure() {

                    @Override
                    public void sureClick() {
                        // remove(int) deletes by index, so every later entry shifts down by one.
                        // For example, confirming position 2 of ten leaves nine, and the former
                        // index 3 becomes index 2.
                        aBeans.remove(position);
                        // The adapter is refreshed right after removal so the visible list matches
                        // aBeans before the toast.
                        adapter.refreshActivateHisData(aBeans);
                        hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void backBtnClick() {
        if (!checkViewAvailable()) {
            return;
        }
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        Intent intent = new Intent(context, ActivateConfigActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("optionMode", option_type.getOption());
        // The request code 1001 goes back through onActivityResult, which currently only logs it.
        hisView.startAcForResult(createActivateConfigReqCode, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void onResume() {
        // Requires start to have created the adapter. Otherwise adapter is null here.
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        // When offline, a network-settings dialog is shown and the method returns early.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
    }
}
