/*
 * Presenter for a list screen of the package records that belong to one pack job, which arrives as
 * a PackBean in the launching Intent. The constructor reads that bean, and start() builds the data
 * objects and the adapter. onResume() reloads the package rows from local storage and hands them
 * to the adapter. Tapping a row or the bottom button opens the scanner screen; a long press offers
 * a label check or a deletion; the top option uploads the whole pack. Label checks and uploads run
 * on the shared thread pool and report back through mHandler, which closes the progress dialog and
 * either shows a toast or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.liqueur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckPackLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitSinglePackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackageListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurPackSubListPresenter extends OptionHisListStyleConstactImpl {
    private final OptionHisListStyleConstact.View hisView;
    private Context context;

    private PackPackageBll packageBll;
    /**
     * Pack job taken from the Intent; its id is copied into option_id and keys every package and
     * label query below.
     */
    private PackBean currentPackBean;
    /**
     * Backing list for the adapter. Reloads replace it with a new list rather than changing it in
     * place, so adapter.refreshData must follow each reassignment or the adapter keeps showing the
     * old rows.
     */
    private List<PackPackageInfoBean> packBeans = new ArrayList<>();
    private ConfigBll configBll;
    private PackageListAdapter adapter;
    private ProductBll productBll;
    /**
     * Request code given to startAcForResult by the edit action; onActivityResult only logs what
     * comes back.
     */
    private int createActivateConfigReqCode = 0x3e9;
    private int modifyActivateConfigReqCode = 0x3ea;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private PackSubLabelBll subLabelBll;
    private UploadStatusBll uploadStatusBll;
    /**
     * Kept so DialogUtils.showProgressDialog can receive the previous dialog and return the one to
     * reuse, and so dismissProgress can close it.
     */
    private ProgressDialog bProgressDialog = null;
    /**
     * Selects which stored ConfigBean holds the device id used by the check and upload threads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;
    /**
     * option_type together with option_id scopes the package and label queries to this pack job;
     * option_id stays -1 only until the constructor reads the bean.
     */
    private HandsetOperation option_type= HandsetOperation.OPERATION_PACK_CONSTANT;
    private int option_id=-1;
    public LiqueurPackSubListPresenter(Context context, OptionHisListStyleConstact.View hisView, Intent intent) {
        super(hisView,context);
        this.hisView = hisView;
        this.context = context;
        // The Intent must carry a PackBean under "currentPackBean"; without it the cast yields
        // null and the next line throws.
        currentPackBean= (PackBean) intent.getSerializableExtra("currentPackBean");
        option_id=currentPackBean.getId();
        // start() runs here, so packageBll and adapter exist before onResume first reloads the
        // list.
        start();
    }

    @Override
    public void start() {
        // Without a view or context, start returns before creating the BLL objects or the adapter.
        if (!checkViewAvailable()) {
            return;
        }
        packageBll = new PackPackageBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("打包");
        hisView.setMoreOptionText("上传");
        hisView.setBottomText("去打包");
        // The adapter gets the shared list plus the pack's count from the bean.
        adapter = new PackageListAdapter(packBeans,currentPackBean.getCount());
        hisView.setAdapter(adapter);
    }
    /**
     * Any exception while dismissing is ignored, so the handler cases still go on to show their
     * toast or reload the list.
     */
    public void dismissProgress() {
        if (null != bProgressDialog) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }
    protected void showProgressDialog(String title, String sb) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, sb, this.context);
    }
    /**
     * Lazily created on first upload, then reused.
     */
    private UploadStatusBll getUploadStatusBll(){
        if (null==uploadStatusBll){
            uploadStatusBll=new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }
    private ProductBll getProductBll() {
        if (null == productBll) {
            productBll = new ProductBll(this.context);
        }
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        if (null == hisView || null == context) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onItemClickListener(int position) {
        if (packBeans.size()==0){
            return;
        }
        Intent intent=new Intent(context,SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("option_id",option_id);
        intent.putExtra("currentPackBean",currentPackBean);
        intent.putExtra("package_id",packBeans.get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()){
            return;
        }
        if (packBeans.size() <= 0) {
            return;
        }
        // The dialog is reused across long presses; each call rebinds it to the new position.
        showOptionDialog(position);
    }
    private void showOptionDialog(final int position) {
        if (null == operationDialog) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // Only the search and delete actions are made visible; the modify view is hidden.
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setModifyViewVisiable(android.view.View.GONE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable()){
                    return;
                }
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("optionMode", option_type.getOption());
                // Passes the row id as the record to edit and marks the screen as an edit rather
                // than a create.
                intent.putExtra("currentHisId", packBeans.get(position).getId());
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()){
                    return;
                }
                // The deletion happens only after the user confirms in showWarnTipDialog.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除打包数据？"
                        + "\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()){
                    return;
                }
                // Checks run in order: network, stored device config, rows present, then labels
                // for this package. Each failure stops with a dialog or toast before the progress
                // dialog opens.
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                ConfigBean bean=configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (null==bean){
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                    return;
                }
                if (null == packBeans || packBeans.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的打包数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }
                // Label strings for the chosen package only, scoped by pack id and operation code;
                // null and empty both count as no labels.
                List<String> barcodeList =getSubLabelBll().queryAllSubLabelStrByPackageId(packBeans.get(position).getId(),option_id,option_type.getOption());
                if (null==barcodeList){
                    hisView.showMsgToast("抱歉，当前的打包数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }
                if (barcodeList.size()==0){
                    hisView.showMsgToast("抱歉，当前的打包数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }
                showProgressDialog("提示", "正在检测标签信息，请稍后……");

                // The stored device id is decoded by ReadDeviceIDUtil and parsed as a long; a
                // non-numeric result makes Long.parseLong throw NumberFormatException.
                long device_id=Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
                // The check thread reports through mHandler; cases 36 and 37 dismiss the progress
                // dialog opened just above.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckPackLabelThread(mHandler,
                        device_id,
                        packBeans.get(position).getId(),
                        option_type,
                        currentPackBean.getId(),
                        barcodeList,getSubLabelBll()
                       ));
            }
        });
    }

    protected PackSubLabelBll getSubLabelBll() {
        if (null == subLabelBll) {
            subLabelBll = new PackSubLabelBll(context);
        }
        return subLabelBll;
    }

    /**
     * The tips dialog is created once and reused. Its confirm callback deletes the row at
     * position, then re-queries the rows newest first so positions match the adapter again.
     */
    protected void showWarnTipDialog(String msg, final int position) {
        if (null == tipsDialog) {
            tipsDialog = new TipsDialog(this.context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //删除打包信息
                packageBll.deletePackPackageById(packBeans.get(position).getId());
                //删除完毕后，重新查询数据进行刷新
                packBeans = packageBll.queryAllPackPackageDESC(option_id, option_type.getOption());
                //通知刷新
                adapter.refreshData(packBeans);
                hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {
        // Closes the page with no further cleanup.
        if (!checkViewAvailable()){
            return;
        }
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()){
            return;
        }
        // Upload runs the same network and config checks as the label check. The label count here
        // covers the whole pack (currentPackBean id), not a single package.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        ConfigBean bean=configBll.queryConfigByHandsetMode(currentHansetVersion);
        if (null==bean){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }
        if (null == packBeans || packBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
            return;
        }
        if (getSubLabelBll().queryLabelCountByOptionId(currentPackBean.getId(),option_type.getOption())<=0){
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示","正在提交打包信息，请稍后……");
        // The device id is decoded and parsed the same way as in the label check.
        long device_id=Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
        // The submit thread receives the shared BLL instances and the pack bean; mHandler case 17
        // then reloads the list.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitSinglePackThread(mHandler,device_id,
                packageBll,
                getSubLabelBll(),
                getUploadStatusBll(),
                currentPackBean));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the edit screen are only logged; the list is refreshed by onResume instead.
        LogUtil.d("echo","onActivityResult requestCode:"+requestCode+"  resultCode:"+resultCode);
    }

    @Override
    public void onResume() {
        // Re-reads every package row for this pack job, newest first, so changes made on the
        // scanner screen appear when this screen returns.
        packBeans=packageBll.queryAllPackPackageDESC(option_id,option_type.getOption());
        adapter.refreshData(packBeans);
    }


    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()){
            return;
        }
        Intent intent=new Intent(context,SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("option_id",option_id);
        intent.putExtra("currentPackBean",currentPackBean);
        intent.putExtra("package_id",-1);
        context.startActivity(intent);
    }

    @Override
    public Handler getHandler() {
        // Callers get null here; the worker threads receive mHandler directly.
        return null;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so the
     * worker threads' messages are handled on that thread, where touching the view is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 标签检测成功
                case 36:
                    if (!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息",Toast.LENGTH_SHORT);
                     break;
                // 标签检测失败
                case 37:
                    if (!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败",Toast.LENGTH_SHORT);
                    break;

                // 刷新列表
                case 17:
                    // Unlike the other cases, this one does not check the view first; it closes
                    // the dialog and reloads through onResume.
                    dismissProgress();
                    onResume();
                    break;
                // 请求超时
                case 1:
                    if (!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                // 请求失败
                case 2:
                    if (!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
            // 服务端返回的错误信息及错误码
            case 7:
                if (!checkViewAvailable()){
                    return;
                }
                dismissProgress();
                // msg.obj carries the server's message text, and arg1 holds its error code, which
                // is appended directly after the text in the toast.
                String defaultMsg=msg.obj.toString();
                hisView.showMsgToast(defaultMsg+msg.arg1,Toast.LENGTH_SHORT);
                break;
            }
        }
    };
}
