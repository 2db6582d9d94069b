/*
 * Runs a list screen of exchange-cargo records for the sheep handset. It loads records through
 * ExchangeCargoBll into an ExCargoHisListAdapter and answers events from the
 * OptionHisListStyleConstact.View. The constructor calls start(), which builds the business
 * objects and the adapter that onResume, the dialogs and the item clicks all use later. Tapping a
 * row opens a scanner screen, and a long press opens a dialog to modify the record, delete it or
 * check its labels online. The label check runs on a pool thread and reports back through
 * mHandler, which closes the progress dialog and shows a toast.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.exchange.sheepEx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.ExchangeCargoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ExchangeCargoBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckLabelThread;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.ExchangeCargoConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ExCargoHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class SheepExCargoListPresenter extends OptionHisListStyleConstactImpl{

    /**
     * The view that every UI call goes to; checkViewAvailable tests it before most actions.
     */
    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private ExchangeCargoBll bll;
    /**
     * Starts empty so the adapter built in start() has a list; each reload replaces it, and list
     * positions from the view index straight into it.
     */
    private List<ExchangeCargoBean> aBeans=new ArrayList<>();
    private ExCargoHisListAdapter adapter;

    /**
     * Sent with the create and modify intents to the config screen; onResume reloads the list when
     * the screen returns.
     */
    private int createExCargoConfigReqCode=1001;
    private int modifyExCargoConfigReqCode=1002;

    public SheepExCargoListPresenter(Context context, OptionHisListStyleConstact.View baseView) {
        super(baseView, context);
        this.hisView = baseView;
        this.context = context;
        // Subclass field initializers such as mHandler, option_type and currentHansetVersion have
        // run by now, so start() and later callbacks can use them.
        start();
    }


    @Override
    public void start() {
        // With no view or context, nothing is built and bll, configBll and adapter stay null.
        if(!checkViewAvailable()){
            return;
        }
        this.bll=new ExchangeCargoBll(context);
        configBll = new ConfigBll(context);
        hisView.setPageTitle("调货");
        hisView.setBottomBtnVisibility(android.view.View.GONE);
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));

        // The label and dealer business objects are created lazily here, on first call, and shared
        // with the rest of the presenter.
        adapter=new ExCargoHisListAdapter(aBeans,getDealerBll(),getSingelLabelBll(),getBatchLabelBll());
        hisView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Reloads on every resume so records created, edited or deleted on other screens appear;
        // aBeans is replaced, not mutated, and the new list is passed to the adapter.
        aBeans=bll.queryAllExchangeCargoDesc();
        adapter.refreshExCargoHisData(aBeans);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void backBtnClick() {
        if(!checkViewAvailable()){
            return;
        }
        hisView.finishPage();
    }

    @Override
    public void uploadAllHisList() {
    }

    @Override
    public void moreOptionClick() {
        if(!checkViewAvailable()){
            return;
        }
        // isCreate=true asks the config screen for a new record instead of loading an existing
        // one.
        Intent intent=new Intent(context, ExchangeCargoConfigActivity.class);
        intent.putExtra("isCreate",true);
        hisView.startAcForResult(createExCargoConfigReqCode,intent);
    }

    private OperationDialog operationDialog;
    private SheepDealerBll dealerBll;
    private SingleLabelBll singleLabelBll;
    private ProgressDialog bProgressDialog=null;

    /**
     * The dialog is built once and reused; each call passes a new callback set bound to this
     * position.
     */
    private void showOptionDialog(final int position){
        if(operationDialog==null){
            operationDialog=new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(android.view.View.GONE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if(!checkViewAvailable()){
                    return;
                }
                Intent intent=new Intent(context,ExchangeCargoConfigActivity.class);
                intent.putExtra("isCreate",false);
                // The record's id tells the config screen which record to edit.
                intent.putExtra("currentHisId",aBeans.get(position).getId());
                hisView.startAcForResult(createExCargoConfigReqCode,intent);
            }

            @Override
            public void delClick() {
                if(!checkViewAvailable()){
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除调货数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",position);
            }

            @Override
            public void searckClick() {
                if(!checkViewAvailable()){
                    return;
                }
                // Checks run in order (network, device config, labels), so each failure returns
                // before the progress dialog is shown.
                if(!NetWorkUtils.isNetworkConnected(context)){
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                // The config row is chosen by the sheep exchange-cargo handset version; it holds
                // the stored device id used below.
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }
                if(aBeans==null||aBeans.size()==0){
                    hisView.showMsgToast("抱歉，当前的调货数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return;
                }
                // Labels are looked up by operation type and record id; a null or empty result
                // gets the same toast.
                List<String> allLabels = getSingelLabelBll().queryAllLabelStrById(option_type.getOption(),aBeans.get(position).getId());
                if (allLabels == null) {
                    hisView.showMsgToast("抱歉，当前的调货数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                if (allLabels.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的调货数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                // Shown before the background work starts; the handled mHandler cases dismiss it.
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The stored id is decrypted by ReadDeviceIDUtil and must parse as a long, or
                // Long.parseLong throws NumberFormatException.
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));

                // The check runs off the UI thread; handing it mHandler is how its results come
                // back to this presenter.
                ThreadPoolManager.getThreadPool().execute(new CommonCheckLabelThread(mHandler,deviceId,option_type,
                        aBeans.get(position).getId(),allLabels,getSingelLabelBll()));

            }
        });
    }

    private TipsDialog tipsDialog;
    protected void showWarnTipDialog(String content, final int position) {
        if(tipsDialog==null){
            tipsDialog=new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告",content,position,false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Deletes, then queries storage again rather than removing from aBeans, so the
                // list and the adapter match what is stored.
                bll.deleteExchangeCargoById(aBeans.get(position));
                aBeans=bll.queryAllExchangeCargoDesc();
                adapter.refreshExCargoHisData(aBeans);
                hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public boolean checkViewAvailable() {
        // Both the view and the context are needed, since intents, dialogs and toasts all use
        // them.
        if (hisView == null||context==null) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemClickListener(int position) {
        // An empty list ignores taps, so get(position) is never called on it.
        if(aBeans.size()==0){
            return;
        }
        ExchangeCargoBean cargoBean = aBeans.get(position);
        // An option mode of 0 opens the single-label scanner; any other value, for example 1,
        // opens the batch scanner. Both get the operation type and the record.
        if (cargoBean.getOption_mode() == 0) {
            //启动单扫模式
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentCargoBean", cargoBean);
            context.startActivity(intent);
        }else{
            //启动批量模式
            Intent intent = new Intent(context, BatchLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentCargoBean", cargoBean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if (!checkViewAvailable()) {
            return;
        }
        // Only opens the option dialog when there are records, since its callbacks index aBeans.
        if(aBeans.size()>0){
            showOptionDialog(position);
        }
    }

    /**
     * Any exception while dismissing is swallowed, so a dialog already closed or detached doesn't
     * crash the handler.
     */
    public void dismissProgress(){
        if(bProgressDialog!=null){
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title,String message) {
        // The returned dialog is stored so dismissProgress can close it later.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message,context);
    }

    private BatchLabelBll batchLabelBll;

    /**
     * Created once on first call and reused for the life of the presenter; the getters below work
     * the same way.
     */
    private BatchLabelBll getBatchLabelBll() {
        if (batchLabelBll == null) {
            batchLabelBll = new BatchLabelBll(context);
        }
        return batchLabelBll;
    }

    private SingleLabelBll getSingelLabelBll() {
        if (singleLabelBll == null) {
            singleLabelBll = new SingleLabelBll(context);
        }
        return singleLabelBll;
    }

    private SheepDealerBll getDealerBll() {
        if (dealerBll == null) {
            dealerBll = new SheepDealerBll(context);
        }
        return dealerBll;
    }

    private ConfigBll configBll;
    /**
     * Selects which config row searckClick reads the device id from.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO;
    /**
     * Passed to the scanners, the label query and the check thread to mark the operation as
     * exchange cargo.
     */
    private HandsetOperation option_type=HandsetOperation.OPERATION_EXCHANGE_CARGO_CONSTANT;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each handled what value closes the progress dialog and shows a toast; any other
            // value falls through the switch and leaves the dialog open.
            switch (msg.what) {
                case 37:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    String message = msg.obj.toString();
                    int hError=msg.arg1;
                    // The toast is the message text with arg1 appended, so obj "X" with arg1 5
                    // shows "X5".
                    hisView.showMsgToast(message+hError, Toast.LENGTH_SHORT);
                    break;
                case 36:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

}
