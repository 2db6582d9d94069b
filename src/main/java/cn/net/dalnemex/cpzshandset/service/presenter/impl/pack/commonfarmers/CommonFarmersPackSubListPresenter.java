/*
 * Drives a list screen of the packages that belong to one pack record, which arrives as the
 * "currentPackBean" extra of the launching intent. The packages are loaded from the local database
 * into a PackageListAdapter. A tap opens the label scanner for that package, and a long press
 * offers search and delete. Upload and label checks run as tasks on ThreadPoolManager's pool and
 * report back through mHandler, which closes the progress dialog, shows a toast and, for code 17,
 * reloads the list. The packBeans list is shared state: onResume, delete and code 17 replace it
 * and pass it to the adapter, while both dialog callbacks index into it by position.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonfarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSinglePackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackageListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersPackSubListPresenter extends OptionHisListStyleConstactImpl {

    private Context context;

    private PackageListAdapter adapter;
    private final OptionHisListStyleConstact.View hisView;
    /**
     * Starts empty and is handed to the adapter in start; reloads assign a new list and pass it
     * through refreshData rather than changing this instance.
     */
    private List<PackPackageInfoBean> packBeans=new ArrayList<>();

    private PackPackageBll packageBll;
    private PackSubLabelBll subLabelBll;
    /**
     * Its id becomes option_id and scopes every package and label query, and its count is given to
     * the adapter.
     */
    private PackBean currentPackBean;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;

    private ConfigBll configBll;

    private ProductBll productBll;
    /**
     * Used as the request code when the modify action starts ActivateConfigActivity;
     * onActivityResult below only logs it.
     */
    private int createActivateConfigReqCode=1001;
    private int modifyActivateConfigReqCode=1002;
    private ProgressDialog bProgressDialog= null;
    /**
     * Selects which ConfigBean row supplies the encrypted handset device id for search and upload.
     */
    private int currentHansetVersion= HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS;
    private UploadStatusBll uploadStatusBll;
    /**
     * Sent with every scanner intent as the HandsetOperation object itself, while database queries
     * and the config intent use its getOption() value.
     */
    private HandsetOperation option_type= HandsetOperation.OPERATION_PACK_CONSTANT;
    private int option_id = -1;

    /**
     * getSerializableExtra returns null when the extra is absent, so the getId call below throws
     * unless the caller supplies "currentPackBean".
     */
    public CommonFarmersPackSubListPresenter(Context context,OptionHisListStyleConstact.View hisView, Intent intent) {
        super(hisView,context);
        this.hisView = hisView;
        this.context = context;
        this.currentPackBean = (PackBean) intent.getSerializableExtra("currentPackBean");
        this.option_id = currentPackBean.getId();
        // Runs last, because checkViewAvailable inside start reads hisView and context, which must
        // already be assigned.
        start();
    }

    @Override
    public void start() {
        // With a null view or context nothing is built, so packageBll, configBll and adapter stay
        // null for later callbacks.
        if(!checkViewAvailable()){
            return;
        }
        packageBll =new PackPackageBll(context);
        configBll=new ConfigBll(context);
        this.hisView.setPageTitle("\u6253\u5305");
        this.hisView.setMoreOptionText("\u4e0a\u4f20");
        this.hisView.setBottomText("\u53bb\u6253\u5305");
        adapter= new PackageListAdapter(packBeans,currentPackBean.getCount());
        this.hisView.setAdapter(adapter);
    }


    /**
     * Created on first use, by the upload path only.
     */
    private UploadStatusBll getUploadStatusBll(){
        if(uploadStatusBll==null){
            uploadStatusBll =new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }
    /**
     * 获取产品基本信息
     */
    private ProductBll getProductBll(){
        if(productBll ==null){
            productBll =new ProductBll(context);
        }
        return productBll;
    }

    @Override
    public boolean checkViewAvailable() {
        // Every UI callback checks this before touching hisView or context.
        return hisView!=null&& context!=null;
    }


    @Override
    public void onItemClickListener(int position) {//操作：跳转到SingleLabelScannerActivity
        // Without this guard, get(position) below would index into an empty list; the position
        // itself is not range-checked.
        if(packBeans.size()==0){return;}  //没有条目时不再绑定数据

        Intent intent=new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentPackBean",currentPackBean);
        // Names the existing package the scanner opens; uploadAllHisList sends -1 in this slot
        // instead.
        intent.putExtra("package_id",packBeans.get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(int position) {  //操作：修改或者删除当前包数据
        if(!checkViewAvailable()){ return; }
        // A long press on an empty list does nothing.
        if(packBeans.size()>0){
            showOptionDialog(position);
        }
    }



    /**
     * 条目长按弹窗操作
     */
    private void showOptionDialog(final int position) {
        // The dialog is built once and reused; setDClick below rebinds the listener on each long
        // press, so the callbacks use the latest position.
        if(operationDialog==null){
            operationDialog=new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(View.VISIBLE);
        // With modify set to GONE, only the search and delete entries remain visible in this
        // dialog.
        operationDialog.setModifyViewVisiable(View.GONE);//不可修改
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {//修改条目数据
                if(!checkViewAvailable()){ return;}
                //点击修改按钮
                Intent intent=new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate",false);
                intent.putExtra("optionMode",option_type.getOption());
                intent.putExtra("currentHisId",packBeans.get(position).getId());
                // The list is not refreshed from the result; onResume requeries it when this
                // screen returns.
                hisView.startAcForResult(createActivateConfigReqCode,intent);
            }

            @Override
            public void delClick() { //删除条目数据，先显示警告框
                if(!checkViewAvailable()){ return; }
                showWarnTipDialog("\u672c\u6761\u6570\u636e\u8fd8\u672a\u4e0a\u4f20\n\n\u662f\u5426\u786e\u5b9a\u5220\u9664\u6253\u5305\u6570\u636e\uff1f\n\n\u786e\u5b9a\u5220\u9664\u540e\n\n\u8be5\u6570\u636e\u5bf9\u5e94\u7684\u6240\u6709\u4fe1\u606f\u90fd\u4f1a\u88ab\u5220\u9664",position);
            }

            @Override
            public void searckClick() {
                if(!checkViewAvailable()){ return; }
                //检测当前包下的标签信息
                if(!NetWorkUtils.isNetworkConnected(context)){
                    DialogUtils.showSetNetDialog(context);//设置网络
                    return;
                }
                ConfigBean bean=configBll.queryConfigByHandsetMode(currentHansetVersion);
                if(bean==null){
                    hisView.showMsgToast("\u5f53\u524d\u8bbe\u5907\u8fd8\u672a\u914d\u7f6e\u8fc7\u624b\u6301\u673aid\uff0c\u8bf7\u5148\u914d\u7f6e\u624b\u6301\u673a\u7684\u8bbe\u5907id",Toast.LENGTH_SHORT);
                    return;
                }
                if(packBeans==null||packBeans.size()==0){
                    hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u6253\u5305\u6570\u636e\u4e2d\u8fd8\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u67e5\u8be2",Toast.LENGTH_SHORT);
                    return;
                }
                // Labels of the one package at position, scoped by option_id and the operation
                // value; both null and empty results end with the same toast.
                List<String> labels= getSubLabelBll().queryAllSubLabelStrByPackageId(packBeans.get(position).getId(), option_id,option_type.getOption());
                if(labels==null){
                    hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u6253\u5305\u6570\u636e\u4e2d\u8fd8\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u67e5\u8be2",Toast.LENGTH_SHORT);
                    return;
                }
                if(labels.size()==0){
                    hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u6253\u5305\u6570\u636e\u4e2d\u8fd8\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u67e5\u8be2",Toast.LENGTH_SHORT);
                    return;
                }
                showProgressDialog("\u63d0\u793a","\u6b63\u5728\u68c0\u6d4b\u6807\u7b7e\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
                // The config stores the device id encrypted; the decrypted text is parsed as a
                // long, and a non-numeric result throws NumberFormatException here.
                long handsetId= Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));//手持机id
                // The thread receives mHandler, the package and pack ids, the labels and the
                // shared PackSubLabelBll; its outcome comes back as a message to mHandler.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckPackLabelThread(mHandler,handsetId,packBeans.get(position).getId(),option_type,currentPackBean.getId(),labels, getSubLabelBll()));

            }
        });
    }

    /**
     * Lazily created and then shared by the UI thread and both background tasks.
     */
    protected PackSubLabelBll getSubLabelBll() {
        if(subLabelBll ==null){
            subLabelBll =new PackSubLabelBll(context);
        }
        return subLabelBll;
    }



    protected void showWarnTipDialog(String warnStr, final int position) {
        if(tipsDialog ==null){
            tipsDialog =new TipsDialog(context);
        }
        tipsDialog.show();
        // Confirmation is required before anything is removed; the deletion runs synchronously on
        // the UI thread inside sureClick.
        tipsDialog.setDelWarnView("\u8b66\u544a",  warnStr, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //将此包数据从数据库中删除，并刷新列表
                packageBll.deletePackPackageById(packBeans.get(position).getId());
                // The whole list is requeried in descending order instead of removing one row, so
                // the adapter keeps the database order.
                packBeans= packageBll.queryAllPackPackageDESC(option_id,option_type.getOption());
                adapter.refreshData(packBeans);
                hisView.showMsgToast("\u5220\u9664\u6210\u529f\uff01",Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void backBtnClick() {
        if(!checkViewAvailable()){return;}
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick() {//上传所有数据
        if(!checkViewAvailable()){ return; }
        //上传当前所有条目数据
        if(!NetWorkUtils.isNetworkConnected(context)){
            DialogUtils.showSetNetDialog(context);//设置网络
            return;
        }
        ConfigBean bean=configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(bean==null){
            hisView.showMsgToast("\u5f53\u524d\u8bbe\u5907\u8fd8\u672a\u914d\u7f6e\u8fc7\u624b\u6301\u673aid\uff0c\u8bf7\u5148\u914d\u7f6e\u624b\u6301\u673a\u7684\u8bbe\u5907id",Toast.LENGTH_SHORT);
            return;
        }
        if(packBeans==null||packBeans.size()==0){
            hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u6253\u5305\u6570\u636e\u4e2d\u90fd\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u4e0a\u4f20",Toast.LENGTH_SHORT);
            return;
        }
        // Counts labels across every package of the pack, because currentPackBean's id equals
        // option_id; with package A holding 0 labels and B holding 3, count is 3 and the upload
        // proceeds.
        int count= getSubLabelBll().queryLabelCountByOptionId(currentPackBean.getId(), option_type.getOption());
        if(count<=0){
            hisView.showMsgToast("\u62b1\u6b49\uff0c\u5f53\u524d\u7684\u6253\u5305\u6570\u636e\u4e2d\u90fd\u6ca1\u6709\u6807\u7b7e\uff0c\u4e0d\u53ef\u4e0a\u4f20",Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("\u63d0\u793a","\u6b63\u5728\u63d0\u4ea4\u6253\u5305\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
        long handsetId= Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));//手持机id
        // The task gets the whole pack plus three Bll objects; its messages reach mHandler, where
        // code 17 triggers a reload.
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitSinglePackThread( mHandler,handsetId,packageBll, getSubLabelBll(), getUploadStatusBll(),currentPackBean));
    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("option_id", option_id);
        intent.putExtra("currentPackBean",currentPackBean);
        intent.putExtra("package_id", -1);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo","onActivityResult requestCode:"+requestCode+"  resultCode:"+resultCode);
    }

    @Override
    public void onResume() {
        //查询数据库，并刷新数据
        packBeans= packageBll.queryAllPackPackageDESC(option_id,option_type.getOption());
        adapter.refreshData(packBeans);
    }


    /**
     * 显示对话框
     */
    protected void showProgressDialog(String title,String message){
        // DialogUtils receives the previous dialog and returns the one to keep, which is stored so
        // dismissProgress can close it.
        bProgressDialog= DialogUtils.showProgressDialog(bProgressDialog,title,message,context);
    }

    /**
     * 关闭对话框
     */
    public void dismissProgress(){
        if(bProgressDialog!=null){
            // Any exception from the dismiss call is caught and dropped, so handleMessage always
            // continues to its toast.
            try{
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }catch(Exception e){
            }
        }
    }

    @Override
    public Handler getHandler() {
        // The background tasks here get mHandler through their constructors, not through this
        // method.
        return null;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * presenter; as a field initializer it runs before the constructor body, so it exists before
     * start.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://失败！
                    if(!checkViewAvailable()){return;}
                    dismissProgress();
                    hisView.showMsgToast("\u8bf7\u6c42\u5931\u8d25\uff01", Toast.LENGTH_SHORT);
                    break;
                case 1://请求超时！
                    if(!checkViewAvailable()){return;}
                    dismissProgress();
                    hisView.showMsgToast("\u8bf7\u6c42\u8d85\u65f6\uff01",Toast.LENGTH_SHORT);
                    break;
                // Unlike the other cases, this one skips the view check and calls onResume to
                // requery and refresh the list.
                case 17://操作成功！
                    dismissProgress();
                    onResume();//重新加载数据，显示已上传信息
                    break;
                case 7:
                    if(!checkViewAvailable()){return;}
                    dismissProgress();
                    // msg.obj must be non-null; its text is joined with arg1, so obj "X" with arg1
                    // 5 shows "X5".
                    String orderStr=msg.obj.toString();
                    hisView.showMsgToast(orderStr+msg.arg1,Toast.LENGTH_SHORT);
                    break;
                case 37://检测标签信息失败
                    if(!checkViewAvailable()){return;}
                    dismissProgress();
                    hisView.showMsgToast("\u68c0\u6d4b\u6807\u7b7e\u4fe1\u606f\u5931\u8d25",Toast.LENGTH_SHORT);
                    break;
                case 36://检测标签信息成功
                    if(!checkViewAvailable()){return;}
                    dismissProgress();
                    hisView.showMsgToast("\u68c0\u6d4b\u6807\u7b7e\u4fe1\u606f\u6210\u529f\uff0c\u8bf7\u5728\u626b\u7801\u754c\u9762\u4e2d\u67e5\u770b\u8be6\u7ec6\u4fe1\u606f",Toast.LENGTH_SHORT);
                    break;

            }
        }
    };

}
