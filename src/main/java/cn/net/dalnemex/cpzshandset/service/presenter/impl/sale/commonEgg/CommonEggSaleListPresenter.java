/*
 * Runs the sale history list. It builds the business-layer objects, binds an adapter over the sale
 * records and reloads them from storage on every onResume. A tap opens the scanner for a record,
 * and a long press opens an action dialog to edit, delete or check a record's labels on the
 * server; the upload action submits each record that has at least one label. Network work runs on
 * a pooled thread that reports back to mHandler by message code, and the handler closes the
 * progress dialog and shows a toast or reloads the list. List positions from clicks and dialogs
 * index into beans.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.commonEgg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.SaleBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CityBll;
import cn.net.dalnemex.cpzshandset.service.bll.SalesBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitSalesThread;
import cn.net.dalnemex.cpzshandset.ui.activity.SaleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SaleHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonEggSaleListPresenter extends OptionHisListStyleConstactImpl {

    private final OptionHisListStyleConstact.View hisView;
    private Context context;
    private SalesBll bll;
    private SingleLabelBll labelBll;
    private CityBll cityBll;
    private UploadStatusBll uploadStatusBll;
    private ConfigBll configBll;
    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;

    /**
     * Handset mode used to look up the stored device configuration before any network request.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;
    private SaleHisListAdapter adapter;
    /**
     * Records currently shown; it is replaced whenever the adapter data is refreshed, so list
     * positions and this list refer to the same records.
     */
    private List<SaleBean> beans = new ArrayList<>();
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;


    public CommonEggSaleListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        // init must run before the adapter is made, because the adapter is given labelBll and
        // cityBll; start does both in that order.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        init();
        hisView.setPageTitle("销售列表");
        hisView.setMoreOptionText("新增");
        // The adapter starts on the empty list, and onResume fills it.
        adapter = new SaleHisListAdapter(beans, labelBll, cityBll);
        hisView.setAdapter(adapter);
    }

    private void init() {
        bll = new SalesBll(context);
        labelBll = new SingleLabelBll(context);
        cityBll = new CityBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        configBll = new ConfigBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        return hisView != null && context != null;
    }

    @Override
    public void moreOptionClick() {
        if(!checkViewAvailable()){
            return;
        }
        Intent intent = new Intent(context,SaleConfigActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {

        // Reloading on each resume makes records added or edited on the config page appear on
        // return.
        beans = bll.queryAllSalesList();
        adapter.refreshData(beans);
    }

    @Override
    public void backBtnClick() {

    }

    @Override
    public void onItemClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }

        // Clicks are ignored while no records are loaded; otherwise the record at that position
        // goes to the scanner in the sale operation mode.
        if(beans.size()>0){
            Intent intent = new Intent(context,SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentSalesBean",beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position) {
        if(!checkViewAvailable()){
            return;
        }
        if(beans.size()>0){
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(int position) {
        // The dialog is created once, and setDClick runs on every open, so the callbacks use the
        // position of the latest long press.
        if(operationDialog == null){
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        operationDialog.setSearchViewVisiable(View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if(!checkViewAvailable()){
                    return;
                }
                Intent intent = new Intent(context,SaleConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate",false);
                // isCreate false together with the record id makes the config page reload and edit
                // that record instead of creating one.
                intent.putExtra("currentHisId",beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if(!checkViewAvailable()){
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除销售数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",
                        position);
            }

            @Override
            public void searckClick() {
                if(!checkViewAvailable()){
                    return;
                }
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    DialogUtils.showSetNetDialog(context);
                    return ;
                }

                // A label check needs a network connection, a stored device configuration and at
                // least one label; a null label list and an empty one get the same message.
                ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if(bean==null){
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
                    return ;
                }

                List<String> list = labelBll.queryAllLabelStrById(option_type.getOption(),beans.get(position).getId());
                if(list == null){
                    hisView.showMsgToast("抱歉，当前的销售数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return ;
                }
                if(list.size() == 0){
                    hisView.showMsgToast("抱歉，当前的销售数据中还没有标签，不可查询",Toast.LENGTH_SHORT);
                    return ;
                }
                showProgressDialog("提示","正在检测标签信息，请稍后……");
                // The stored device id is decoded by ReadDeviceIDUtil and parsed with
                // Long.parseLong, which throws NumberFormatException on non-numeric text; the
                // check thread reports back through mHandler.
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
                ThreadPoolManager
                        .getThreadPool()
                        .execute(new CommonCheckLabelThread(mHandler, deviceId,option_type,
                                beans.get(position).getId(),list,labelBll));
                return ;
            }

        });
    }

    protected void showWarnTipDialog(String msg,int position) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Confirming deletes the record, then reloads the whole list from storage instead of
        // removing one entry, so beans and the adapter stay in step.
        tipsDialog.setDelWarnView("警告",msg
                , position, false, new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        bll.deleteSalesById(beans.get(position));
                        beans = bll.queryAllSalesList();
                        adapter.refreshData(beans);
                        hisView.showMsgToast("删除成功！",Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void uploadAllHisList() {
        if(!checkViewAvailable()){
            return;
        }
        ConfigBean bean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(bean==null){
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",Toast.LENGTH_SHORT);
            return ;
        }
        // The in-memory list is checked first, and then getValidSales queries storage again, so
        // the upload works on the stored records rather than on what is displayed.
        if(beans==null || beans.size()==0){
            hisView.showMsgToast("抱歉，当前的销售数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
            return ;
        }
        List<SaleBean> saleBeans = getValidSales();
        if(saleBeans ==null || saleBeans.size()==0){
            hisView.showMsgToast("抱歉，当前的销售数据中都没有标签，不可上传",Toast.LENGTH_SHORT);
            return ;
        }

        showProgressDialog("提示","正在提交销售信息，请稍后……");
        // The device id is decoded the same way as for the label check, and only the filtered
        // records are handed to the submit thread.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(bean.getDeviceId()));
        ThreadPoolManager
                .getThreadPool()
                .execute(new CommonSubmitSalesThread(mHandler, deviceId,bll,
                        labelBll, uploadStatusBll,saleBeans));
        return ;
    }

    private List<SaleBean> getValidSales() {
        // Records come back in ascending order, and each one costs a label-count query; for
        // example, counts of 2, 0 and 5 leave two records to submit.
        List<SaleBean> saleBeans = bll.queryAllSalesListASC();
        List<SaleBean> list = new ArrayList<>();
        for(int i=0;i<saleBeans.size();i++){
            int labelCount = labelBll.queryLabelCountById(option_type.getOption(), saleBeans.get(i).getId());
            if(labelCount>0){
                list.add(saleBeans.get(i));
            }

        }
        return list;
    }

    /**
     * One progress dialog reference is kept; DialogUtils receives the previous instance and
     * returns the one to keep, so repeated calls reuse a single dialog field.
     */
    private ProgressDialog bProgressDialog = null;
    protected void showProgressDialog(String title,String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }
    public void dismissProgress() {
        if(bProgressDialog!=null){
            // Any exception while dismissing is swallowed, so the handler still goes on to show
            // its toast.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        // Returns null; the background threads are given mHandler directly through their
        // constructors.
        return null;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * handleMessage and its view calls run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 请求超时
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                case 2:// 请求失败
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);
                    break;
                case 7:// 提示信息加错误码
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    // Code 7 carries the message text in obj and a numeric code in arg1, which are
                    // joined in the toast; for example, text "X" with arg1 5 shows "X5".
                    String msg6 = msg.obj.toString();
                    hisView.showMsgToast(msg6+msg.arg1,Toast.LENGTH_SHORT);
                    break;
                case 19:// 刷新列表
                    // Code 19 skips the view check, closes the progress dialog and reloads the
                    // list from storage through onResume.
                    dismissProgress();
                    onResume();
                    break;
                // Codes 36 and 37 report the outcome of the label check started from the action
                // dialog.
                case 36:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息",Toast.LENGTH_SHORT);
                    break;
                case 37:
                    if(!checkViewAvailable()){
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败",Toast.LENGTH_SHORT);
                    break;
            }
        }
    };
}
