/*
 * Presenter for the list of truck shipment records: it loads every record from TruckInvoiceBll
 * into a TruckInvoiceListAdapter and reloads that list in onResume. A tap opens the scanner screen
 * for that record. A long press offers modify or delete through reused dialogs. uploadAllHisList
 * needs a handset config for the current mode and at least one record with labels. It then runs
 * YthImageSubmitInvoiceRunable on the shared thread pool, and that task reports back through
 * mHandler, which dismisses the progress dialog and either shows an error or reloads the list. The
 * constructor calls start itself, so the adapter exists before onResume uses it.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.ythImage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage.YthImageSubmitInvoiceRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.ShipmentSingleScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.TruckInvoiceInputStyleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.TruckInvoiceListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YthImageTruckShipmentListPresenter extends OptionHisListStyleConstactImpl {

    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private TruckInvoiceBll truckInvoiceBll;
    private ConfigBll configBll;
    /**
     * Snapshot of the stored records; list positions index into it, so it is replaced whenever the
     * store changes.
     */
    private List<TruckInvoiceBean> truckInvoices = new ArrayList<>();
    private TruckInvoiceListAdapter adapter;
    private ProgressDialog bProgressDialog = null;
    private InvoiceBll invoiceBll;

    public YthImageTruckShipmentListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView,context);
        this.hisView = hisView;
        this.context = context;
        truckInvoiceBll = new TruckInvoiceBll(context);
        configBll = new ConfigBll(context);
        invoiceBll = new InvoiceBll(context);
        // start runs here, so the view already has its title and adapter when the constructor
        // returns.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable())return;
        hisView.setPageTitle(context.getResources().getString(R.string.home_truck_shipment_str));
        truckInvoices = truckInvoiceBll.queryAllTruckInvoices();
        // onResume later calls refreshData on this adapter instead of building a new one.
        adapter = new TruckInvoiceListAdapter(truckInvoices,1);
        hisView.setAdapter(adapter);
    }

    @Override
    public boolean checkViewAvailable() {
        if (hisView != null && context != null) {
            return true;
        } else return false;
    }

    @Override
    public void onItemClickListener(int position) {
        if (!checkViewAvailable())return;
        // Guards against an empty list; position is used as-is to pick the record whose id goes to
        // the scanner screen as transId.
        if (truckInvoices.size() > 0) {
            Intent intent = new Intent(context, ShipmentSingleScannerActivity.class);
            intent.putExtra("transId", truckInvoices.get(position).getId());
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable())return;
        if (truckInvoices.size() > 0) {
            showOptionDialog(position);
        }
    }

    /**
     * Both dialogs are created lazily once and reused for every long press.
     */
    private OperationDialog operationDialog;
    //误操作提示框
    private TipsDialog tipsDialog;

    private void showOptionDialog(final int position) {
        if (operationDialog == null) {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // The listener is set again on each show, so its callbacks always act on the latest
        // pressed position.
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable())return;
                Intent intent = new Intent(context, TruckInvoiceInputStyleConfigActivity.class);
                intent.putExtra("isCreate", false);
                // Passes isCreate false with the record id, so the config screen edits this record
                // rather than creating one.
                intent.putExtra("currentHisId", truckInvoices.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable())return;
                String tip = "本条数据还未上传\n\n是否确定删除汽车发货数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除";
                showWarnTipDialog(tip, position);
            }

            @Override
            public void searckClick() {

            }
        });
    }
    protected void showWarnTipDialog(String tip, final int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", tip,position,false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Deletes using the current snapshot, then onResume reloads it so later positions
                // match the store again.
                truckInvoiceBll.deleteTruckInvoiceById(truckInvoices.get(position));
                onResume();
                hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);

            }
        });
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable())return;
        Intent intent = new Intent(context, TruckInvoiceInputStyleConfigActivity.class);
        // Same screen as modify, but isCreate true and no record id.
        intent.putExtra("isCreate",true);
        context.startActivity(intent);
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception from dismissing is swallowed, so a dialog whose window is already gone
            // does not crash the screen.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String message) {
        // Passes the existing dialog back in, and stores whatever instance DialogUtils returns.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);
    }


    /**
     * Handset mode used to look up the device config needed for upload.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE;
    /**
     *  ======= 重写方法 =====
     */
    @Override
    public void onResume() {
        if (!checkViewAvailable())return;
        truckInvoices = truckInvoiceBll.queryAllTruckInvoices();
        adapter.refreshData(truckInvoices);
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable())return;
        ConfigBean config = configBll.queryConfigByHandsetMode(currentHansetVersion);
        // No config for this mode means no device id, so upload stops before anything is queued.
        if(config == null){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return ;
        }
        // Checks the displayed snapshot; an empty list ends here with a toast.
        if(truckInvoices == null || truckInvoices.size() == 0){
            hisView.showMsgToast("抱歉，当前还没有未上传发货列表，不可上传", Toast.LENGTH_SHORT);
            return ;
        }
        List<TruckInvoiceBean> validTruckInvoices = getVialidTruckInvoice();
        // Records without labels are filtered out, so the upload runs only if at least one record
        // carries labels.
        if(validTruckInvoices != null && validTruckInvoices.size() > 0){
            showProgressDialog("提示", "正在上传发货信息，请稍后……");
            // The stored device id is decrypted and must be a decimal number, or Long.parseLong
            // throws NumberFormatException before the task is queued.
            long queueId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));
            // mHandler is given to the task so its results come back to the handler's thread
            // rather than the pool thread.
            ThreadPoolManager.getThreadPool().execute(
                    new YthImageSubmitInvoiceRunable(mHandler,queueId,truckInvoiceBll,invoiceBll,validTruckInvoices));
        }else{
            hisView.showMsgToast("抱歉，当前的订单中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return ;
        }
    }

    //获取有效的车辆，当前车辆钟必须有至少一条标签，才被认为是有效
    private List<TruckInvoiceBean> getVialidTruckInvoice(){
        List<TruckInvoiceBean> list = new ArrayList<>();
        // Reads the records again in the ASC query's order instead of using the displayed
        // snapshot, so the upload order follows that query.
        List<TruckInvoiceBean> temp = truckInvoiceBll.queryAllTruckInvoicesASC();
        for(TruckInvoiceBean t: temp){
            int i = invoiceBll.queryTruckLabelCount(t);
            // Example: three records with label counts 5, 0 and 2 give a list of two, the first
            // and third.
            if(i > 0) {
                list.add(t);
            }
        }
        return list;
    }


    private final static int ERR_TIME_OUT_CODE = 1;
    private final static int ERR_DOWNLOAD_CODE = 7;//异常编码
    private final static int ERR_DOWNLOAD_JSON = 2;//返回数据异常
    /**
     * Every case checks the view, dismisses the progress dialog shown by uploadAllHisList, and
     * then reports or reloads.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERR_TIME_OUT_CODE:
                    if (!checkViewAvailable())return;
                    dismissProgress();
                    hisView.showMsgToast("连接超时", Toast.LENGTH_SHORT);
                    break;
                case ERR_DOWNLOAD_CODE:
                    if (!checkViewAvailable())return;
                    dismissProgress();
                    // arg1 carries the error code, which ThreadReqTools.getErrorMsg turns into the
                    // text shown after it.
                    hisView.showMsgToast("登录失败！\n" +
                            "错误码：" + msg.arg1 + "\n" +
                            "原因：" + ThreadReqTools.getErrorMsg(msg.arg1), Toast.LENGTH_SHORT);
                    break;
                case ERR_DOWNLOAD_JSON:
                    if (!checkViewAvailable())return;
                    dismissProgress();
                    hisView.showMsgToast("请求失败!", Toast.LENGTH_SHORT);
                    break;
                // Cases 23 and 24 give no toast; they only reload the list through onResume.
                case 23:
                    if (!checkViewAvailable())return;
                    dismissProgress();
                    onResume();
                    break;
                case 24:
                    if (!checkViewAvailable())return;
                    dismissProgress();
                    onResume();

                    break;
            }
        }
    };


}
