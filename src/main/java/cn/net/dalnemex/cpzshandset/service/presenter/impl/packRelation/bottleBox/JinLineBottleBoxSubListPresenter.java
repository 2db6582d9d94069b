/*
 * Drives the bottle-to-box association list screen. The constructor takes the activate bean from
 * the intent, uses its id as option_id and calls start(), which sets the title and button texts,
 * binds packBeans to the adapter and fills it with ten generated entries. Item clicks and
 * uploadAllHisList launch SingleLabelScannerActivity with the option_id, currentActivate and
 * package_id extras that JinLineBottleBoxSingleLSPresenter reads. A long press opens an operation
 * dialog whose delete path removes the entry from packBeans after confirmation. The Handler maps
 * response codes to progress dismissal and toasts, and code 15 redraws the list through onResume.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox;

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

/**
 * 瓶盒关联列表
 */

public class JinLineBottleBoxSubListPresenter extends OptionHisListStyleConstactImpl {

    private List<PackPackageInfoBean> packBeans=new ArrayList<>();
    private BottleBoxListAdapter adapter;
    /**
     * Request codes for ActivateConfigActivity. The modify path in showOptionDialog starts it with
     * 1001, and onActivityResult only logs the codes it receives.
     */
    private int createActivateConfigReqCode=1001,modifyActivateConfigReqCode=1002;
    private OperationDialog operationDialog;
    private Context context;
    private ProgressDialog bProgressDialog = null;
    private TipsDialog tipsDialog;
    private int currentHansetVersion=HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;
    private HandsetOperation option_type= HandsetOperation.OPERATION_PACK_BOTTLE_GIFTBOX_CONSTANT;
    private ActivateBean currentActivateBean;
    /**
     * Holds -1 until the constructor replaces it with the activate bean's id.
     */
    private int option_id=-1;
    /***
     * 处理器
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:// 请求超时
                    if (!checkViewAvailable())break;
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:// 请求失败
                    if (!checkViewAvailable())break;
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7://服务器返回异常
                    if (!checkViewAvailable())break;
                    dismissProgress();
                    String strs=msg.obj.toString();
                    // arg1 is appended straight after the server text, so "error" with arg1 500 is
                    // shown as "error500".
                    hisView.showMsgToast(strs+msg.arg1,Toast.LENGTH_SHORT);
                    break;
                case 15:// 刷新列表
                    dismissProgress();
                    onResume();
                    break;
                case 36:// 检测标签成功
                    if (!checkViewAvailable())break;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 37:// 检测标签失败
                    if (!checkViewAvailable())break;
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    public JinLineBottleBoxSubListPresenter(Context context, OptionHisListStyleConstact.View sView, Intent intent) {
        super(sView, context);
        this.hisView=sView;
        this.context=context;
        // The intent must carry currentActivateBean. Without it, getSerializableExtra returns null
        // and the next line throws NullPointerException.
        currentActivateBean= (ActivateBean) intent.getSerializableExtra("currentActivateBean");
        option_id=currentActivateBean.getId();
        // start() runs last because it reads hisView and context through checkViewAvailable.
        start();
    }
    /**
     * Declared after the constructor but final, so it is assigned exactly once there. The Handler
     * and the dialog callbacks read it afterwards.
     */
    private final OptionHisListStyleConstact.View hisView;


    /***
     * 初始化
     */
    @Override
    public void start() {
        if (!checkViewAvailable())return;
        hisView.setPageTitle("瓶盒关联");
        hisView.setMoreOptionText("上传");
        hisView.setBottomText("去关联");

        // Later refreshData calls pass this same list after it changes.
        adapter=new BottleBoxListAdapter(packBeans,true);
        hisView.setAdapter(adapter);

        addTestData();

    }
    // 添加数据
    private void addTestData() {
        // Builds ten entries with i from 0 to 9. Each label is a fixed digit prefix with i
        // appended, so the entries differ only in their last digit. No id is set on these beans.
        for (int i=0;i<10;i++){
            PackPackageInfoBean bean=new PackPackageInfoBean();
            bean.setBottle_label("4568525478963"+i);
            bean.setBox_label("152354789562456545614"+i);
            packBeans.add(bean);
        }
        adapter.refreshData(packBeans);

    }

    /***
     * 取消对话框
     */
    public void dismissProgress() {

        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }


    /***
     * 显示一个进度
     *
     * @param title
     * @param msg
     */
    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        // An empty list returns early. Otherwise position indexes packBeans directly, with no
        // header offset, and the bean's id becomes the package_id that the scanner presenter
        // reads.
        if (packBeans.size() == 0) {
            return;
        }
        Intent intent =new Intent(context, SingleLabelScannerActivity.class);
        // optionMode carries the HandsetOperation value itself here, while the modify path passes
        // its getOption() int instead.
        intent.putExtra("optionMode",option_type);
        intent.putExtra("option_id",option_id);
        intent.putExtra("currentActivate",currentActivateBean);
        intent.putExtra("package_id",packBeans.get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable())return;
        // The operation dialog is offered only when the list has entries.
        if (packBeans.size()>0){
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position) {

        // operationDialog is created once and reused. The search and modify rows are hidden each
        // time it is shown, before the callbacks are bound to this position.
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(View.GONE);
        operationDialog.setModifyViewVisiable(View.GONE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable())return;
                // Started through hisView.startAcForResult with isCreate false and the entry's id
                // as currentHisId.
                Intent intent =new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate",false);
                intent.putExtra("optionMode",option_type.getOption());
                intent.putExtra("currentHisId",packBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode,intent);

            }

            @Override
            public void delClick() {
                if (!checkViewAvailable())return;
                showWarnTipDialog("本条数据还未上传\n\n" +
                                "是否确定删除激活打包数据？\n\n" +
                                "确定删除后\n\n该数据对应的所有信息都会被删除",
                        position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable())return;
                // Only the network check runs here. With a connection, the callback ends without
                // further action.
                if(!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

            }
        });
    }

    /**
     * Confirming removes the entry at position from packBeans and redraws the list. The position
     * is captured when the dialog is set up, so it must still be a valid index when the user
     * confirms.
     */
    protected void showWarnTipDialog(String content,final int position) {
        if (tipsDialog==null){
            tipsDialog=new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", content, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                packBeans.remove(position);
                adapter.refreshData(packBeans);
                hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {
        if (!checkViewAvailable())return;
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        // With a connection this returns without further work. Without one, it opens the network
        // settings dialog.
        if (!checkViewAvailable())return;
        //无网时提示设置网络
        if(!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo","onActivityResult requestCode:"+requestCode+"  resultCode:"+resultCode);

    }

    @Override
    public void onResume() {
        // Redraws from packBeans without reloading it, so the in-memory entries are what appear
        // after returning from another screen.
        adapter.refreshData(packBeans);
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable())return;
        Intent intent =new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("option_id",option_id);
        intent.putExtra("currentActivate",currentActivateBean);
        // -1 is also the scanner presenter's default when package_id is absent, so the scanner
        // opens without an existing package.
        intent.putExtra("package_id",-1);
        context.startActivity(intent);
    }
}
