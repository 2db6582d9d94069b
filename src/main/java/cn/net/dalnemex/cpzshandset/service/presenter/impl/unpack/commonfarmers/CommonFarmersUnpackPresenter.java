/*
 * Presenter for the unpack screen: it keeps a list of scanned labels, lets the user add labels by
 * scanning, delete one by tapping its row, and submit them all on a background thread. The
 * constructor calls start, which builds the store helpers and the adapter, and every other method
 * relies on those fields being set. Messages on mHandler, such as scan results and upload
 * outcomes, show toasts, close the progress dialog and reload the list. After each insert, delete
 * or finished upload, the list is re-read from UnPackBll and passed to the adapter, so the store
 * decides what is shown.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.unpack.commonfarmers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.UnpackBean;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.UnPackBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.UnpackConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UnpackConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitUnpackThread;
import cn.net.dalnemex.cpzshandset.ui.adapter.UnpackHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonFarmersUnpackPresenter extends UnpackConstactImpl{

    private Context context;
    private final  UnpackConstact.View pView;
    private UnPackBll bll;
    private List<UnpackBean> unpacks= new ArrayList<>();//拆包标签
    private UnpackHisListAdapter adapter;
    private ConfigBll configBll;
    private UploadStatusBll uploadStatusBll;
    private ProgressDialog bProgressDialog = null;
    /**
     * Mode key passed to ConfigBll.queryConfigByHandsetMode in uploadClick to find this device's
     * saved configuration.
     */
    private int handset_version = 18;

    public CommonFarmersUnpackPresenter(UnpackConstact.View pView,Context context){
        this.pView = pView;
        this.context = context;
        start();
    }

    /**
     * A field initializer creates the handler, so it exists before the constructor calls start.
     * The no-argument Handler binds to the Looper of the constructing thread, so the presenter
     * must be built on a thread that has one, normally the main thread. Every case re-checks the
     * view first and returns silently if it is gone.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    if (!checkViewAvailable()){return;}
                    dismissProgress();
                    pView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if (!checkViewAvailable()){return;}
                    dismissProgress();
                    pView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()){return;}
                    dismissProgress();
                    // msg.obj must be non-null here. The toast shows its text followed by arg1,
                    // the error code.
                    String errMsg=msg.obj.toString();
                    pView.showMsgToast(errMsg+msg.arg1,Toast.LENGTH_SHORT);
                    break;
                case 16:
                    if (!checkViewAvailable()){return;}
                    dismissProgress();
                    pView.showMsgToast("所有拆包数据提交完成",Toast.LENGTH_SHORT);
                    // After the upload finishes, the store is read again so the list shows what it
                    // now holds, and the new list is handed to the adapter.
                    unpacks = bll.queryAllUnPackList();
                    adapter.refreshData(unpacks);
                    break;
                case 10://扫描成功
                // Case 13 shares the scan-success path, and msg.obj must be non-null here or
                // toString throws.
                case 13:
                    if (!checkViewAvailable()){return;}
                    String label = msg.obj.toString();
                    scannerSuccess(label);
                    break;
                case 12://扫描取消
                    if (!checkViewAvailable()){return;}
                    pView.showMsgToast("取消扫描",Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Validates a scanned label in a fixed order: empty, not numeric, length other than 16,
     * already stored. The first failing check shows its message and stops. For example, "12345"
     * passes the numeric check but fails the length check with the same illegal-label toast. Only
     * a label that passes all four checks is inserted, and then the list is reloaded from the
     * store.
     */
    private void scannerSuccess(String label){
        LogUtil.d("echo","scannerRecuess："+label);
        // The device vibrates before any validation, so rejected scans still give feedback.
        pView.vibrate(100);
        if (StringUtils.isEmpty(label)){
            pView.showMsgToast("扫描标签不能为空！",Toast.LENGTH_SHORT);
            return;
        }else if(!StringUtils.isNumber(label)){
            pView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        }else if (label.length() != 16) {
            pView.showMsgToast("您所扫描的不是中国追溯的合法标签！",Toast.LENGTH_SHORT);
            return;
        }else if(bll.hasExistUnpackLabel(label)){
            showIKnowTipsDialog("本地已经存在未上传的拆包标签：\n"+label);
            return;
        }else {
            UnpackBean unpack = new UnpackBean(label);
            bll.insertUnpack(unpack);
            unpacks = bll.queryAllUnPackList();
            adapter.refreshData(unpacks);
        }
    }

    @Override
    public void start() {
        // It is called from the constructor after pView and context are assigned. If either is
        // null it returns early, and bll, configBll and adapter stay null although the other
        // methods use them.
        if (!checkViewAvailable()) {return;}
        bll = new UnPackBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        configBll = new ConfigBll(context);
        pView.setPageTitle("拆包");
        pView.setMoreOptionStr("上传");
        unpacks = bll.queryAllUnPackList();
        adapter = new UnpackHisListAdapter(unpacks);
        pView.setAdapter(adapter);
    }

    private TipsDialog tipsDialog;
    private void showIKnowTipsDialog(String msg){
        // The dialog is created once and reused by both the info dialog and the delete
        // confirmation.
        if (tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg ,true, null);
    }

    @Override
    public boolean checkViewAvailable() {
        return (pView != null && context != null);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {return;}
        pView.readQRCode();
    }

    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) {return;}
        // Checks run in order: device config present, at least one label, network connected. Each
        // failure shows a message and returns before any progress dialog or worker thread starts.
        ConfigBean config = configBll.queryConfigByHandsetMode(handset_version);
        if(config == null){
            pView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return;
        }else{
            if(unpacks.size()<=0){
                pView.showMsgToast("当前的拆包单还没有标签，不能上传",Toast.LENGTH_SHORT);
                return;
            }else{
                if (!NetWorkUtils.isNetworkConnected(context)){
                    DialogUtils.showSetNetDialog(context);
                    return;
                }
                showProgressDialog("提示", "正在提交激活信息，请稍后……");
                // The stored device id is decrypted and then parsed as a decimal long, and
                // Long.parseLong throws NumberFormatException if the text is not one.
                long deviceIDDecode = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
                // The worker is given mHandler, whose cases 1, 2, 7 and 16 close the progress
                // dialog opened above.
                ThreadPoolManager.getThreadPool().execute(
                        new CommonSubmitUnpackThread(mHandler, deviceIDDecode, bll,uploadStatusBll)
                );
            }
        }
    }

    /**
     * Any Exception thrown while dismissing is caught and ignored, so it never reaches the caller.
     */
    public void dismissProgress() {
        if (null != bProgressDialog) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // DialogUtils receives the current dialog and its return value replaces it, so
        // dismissProgress acts on the latest one.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }

    @Override
    public void onItemClickLinstener(int position) {
        // On an empty list a tap does nothing.
        if(unpacks.size() > 0){
            showDelTipsDialog(position,"确认删除拆包标签：\n"+unpacks.get(position).getLabel_id());
        }
    }

    private void showDelTipsDialog(final int position,String msg){
        if (tipsDialog == null){
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // On confirm, the bean at position in the current list is deleted from the store, then the
        // list is re-read and the adapter refreshed.
        tipsDialog.setDelWarnView("提示", msg ,position,false, new TipsDialog.DSure(){
            @Override
            public void sureClick() {
                UnpackBean unpack = unpacks.get(position);
                bll.deleteUnpackById(unpack);
                unpacks = bll.queryAllUnPackList();
                adapter.refreshData(unpacks);
            }
        });
    }

    @Override
    public void onItemLongClickListener(int pos) {

    }
}
