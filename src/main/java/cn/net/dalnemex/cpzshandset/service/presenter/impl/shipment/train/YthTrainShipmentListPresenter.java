/*
 * Shows the locally stored train shipment invoices and drives the actions on them: a tap opens the
 * scanner for that invoice, a long tap offers edit or delete, and the add button opens the config
 * screen in create mode. The list is reloaded from TrainInvoiceBll in onResume and pushed into the
 * adapter that start created over the initially empty list. The constructor runs start, so the
 * adapter and the BLL objects exist before any callback uses them. Uploading runs
 * YthSubmitInvoiceRunable on the thread pool, and the runnable reports back through mHandler,
 * which closes the progress dialog and either shows an error toast or reloads the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TrainInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yth.YthSubmitInvoiceRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.TrainInvoiceConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.TrainInvoiceListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthTrainShipmentListPresenter extends OptionHisListStyleConstactImpl {

    private final OptionHisListStyleConstact.View hisView;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private TrainInvoiceListAdapter adapter;
    /**
     * Replaced by each query in onResume; positions passed to the click callbacks index into
     * whichever list was loaded last.
     */
    private List<TrainInvoiceBean> trainInvoices = new ArrayList<TrainInvoiceBean>();
    private TrainInvoiceBll trainBll ;
    private ConfigBll configBll;
    private InvoiceBll invoiceBll;
    private Context context;
    private ProgressDialog bProgressDialog = null; // 加载进度对话框
    /**
     * Selects which stored ConfigBean, and so which device id, uploadAllHisList uses.
     */
    private int  currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_VERSION_MODE;//当前手持机的版本
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter.
     * Messages come from the upload runnable: codes 1, 2 and 7 end in a failure toast, while 23
     * and 24 reload the list.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(!checkViewAvailable()){return;}
                    dismissProgress(); // 隐藏进度条
                    hisView.showMsgToast("连接超时", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if(!checkViewAvailable()){return;}
                    dismissProgress(); // 隐藏进度条
                    hisView.showMsgToast("请求失败!", Toast.LENGTH_SHORT);
                    break;
                case 7: //登陆失败
                    if(!checkViewAvailable()){return;}
                    dismissProgress(); // 隐藏进度条
                    // arg1 carries the numeric error code, which ThreadReqTools.getErrorMsg turns
                    // into the reason text.
                    hisView.showMsgToast("登录失败！\n错误码：" + msg.arg1 + "\n原因：" + ThreadReqTools.getErrorMsg(msg.arg1),
                            Toast.LENGTH_SHORT);
                    break;
                case 23:
                    if(!checkViewAvailable()){return;}
                    dismissProgress(); // 隐藏进度条
                    // Reloads the list from the store after the upload reply.
                    onResume();
                    break;
                case 24:
                    if(!checkViewAvailable()){return;}
                    dismissProgress(); // 隐藏进度条
                    onResume();// 刷新列表数据
                    break;
                default:
                    break;
            }
        };
    };

    public YthTrainShipmentListPresenter(OptionHisListStyleConstact.View view , Context context) {
        super(view, context);
        this.hisView = view;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if(!checkViewAvailable()){return;}
        hisView.setPageTitle("火车发货");
        // Creates the BLL objects that onResume, delete and upload rely on.
        init();
        adapter = new TrainInvoiceListAdapter(trainInvoices);
        if(checkViewAvailable()){
            hisView.setAdapter(adapter);
        }
    }
    /**
     * Exceptions from closing the dialog are swallowed, so the handler still goes on to its toast
     * or reload.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // Passes the current dialog in and keeps whatever DialogUtils returns, which
        // dismissProgress later closes.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    private void init() {
        trainBll = new TrainInvoiceBll(context);
        configBll = new ConfigBll(context);
        invoiceBll = new InvoiceBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView !=null &&  context != null;
    }

    @Override
    public void onItemClickListener(int position) {
        if(!checkViewAvailable()){return;}
        // The size check skips navigation when the list is empty. shipmentMode 1 and the invoice
        // id tell the scanner screen which shipment to work on.
        if(trainInvoices.size()>0){
            Intent intent = new Intent(context,ShipmentScannerActivity.class);
            intent.putExtra("shipmentMode", 1);
            intent.putExtra("transId",trainInvoices.get(position).getId());
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if(!checkViewAvailable()){return;}
        if(trainInvoices.size()>0){
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position) {
        // One OperationDialog is created lazily and reused. setDClick runs after every show, so
        // its callbacks capture the position of the latest long tap.
        if(operationDialog==null ){
            operationDialog =new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setDClick(position,new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if(!checkViewAvailable()){return;}
                Intent intent = new Intent(context,TrainInvoiceConfigActivity.class);
                // isCreate false plus currentHisId opens the config screen on the existing
                // invoice. moreOptionClick instead passes isCreate true and no id.
                intent.putExtra("isCreate",false);
                intent.putExtra("currentHisId",trainInvoices.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void searckClick() {

            }

            @Override
            public void delClick() {
                if(!checkViewAvailable()){return;}
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除火车发货数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",position);
            }
        });
    }

    protected void showWarnTipDialog(final String content, final int position) {
        // The tips dialog is reused in the same way as the operation dialog.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", content, position,false,new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                trainBll.deleteTrainInvoiceById(trainInvoices.get(position));
                // Reloads right after the delete, so the adapter drops the removed row and later
                // positions match the new list.
                YthTrainShipmentListPresenter.this.onResume();

                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void moreOptionClick() {
        if(!checkViewAvailable()){return;}
        Intent intent = new Intent(context,TrainInvoiceConfigActivity.class);
        intent.putExtra("isCreate",true);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        if(!checkViewAvailable()){return;}
        // Swaps in a freshly queried list instead of mutating the old one, and hands it to the
        // adapter.
        trainInvoices = trainBll.queryAllTrainInvoices();
        adapter.refreshData(trainInvoices);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void uploadAllHisList() {
        if(!checkViewAvailable()){return;}
        ConfigBean bean=configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(bean==null){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }
        if (trainInvoices == null || trainInvoices.size() == 0) {
            hisView.showMsgToast("抱歉，当前还没有未上传发货列表，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在上传发货信息，请稍后……");
        // The stored device id is decoded by readScanDecrypt and parsed as a long. A non-numeric
        // result throws NumberFormatException after the progress dialog is already showing.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
        YthSubmitInvoiceRunable subInvoiceRunable = new YthSubmitInvoiceRunable(mHandler, deviceId, trainBll,null,invoiceBll,1);
        //线程池异步发送请求
        ThreadPoolManager.getThreadPool().execute(subInvoiceRunable);
    }

    @Override
    public void backBtnClick() {

    }

    /**
     * Callers get null here; the upload runnable is handed mHandler directly when it is built.
     */
    @Override
    public Handler getHandler() {
        return null;
    }
}
