/*
 * Runs the sale history list: it loads the sales from the local database into SaleHisListAdapter
 * and reloads them in onResume(). A tap on an item opens the label scanner. A long press offers
 * three actions: modify opens the config page in edit mode, delete asks for confirmation first,
 * and search checks the sale's labels online on a background thread. uploadAllHisList() sends
 * every sale that has labels through LiqueurSFYSubmitSalesThread. Both threads report back through
 * mHandler, which closes the progress dialog and shows the outcome. Message 19 also reloads the
 * list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.liqueurSFY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYSubmitSalesThread;
import cn.net.dalnemex.cpzshandset.ui.activity.SaleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.SaleHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurSFYSaleListPresenter extends OptionHisListStyleConstactImpl {

    private final OptionHisListStyleConstact.View hisView;

    private Context context;

    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;//获取操作数据的类型

    private SalesBll bll;
    private CityBll cityBll;//城市
    private SingleLabelBll labelBll;
    private UploadStatusBll uploadStatusBll;
    private ConfigBll configBll;

    /**
     * Handset version used to find the ConfigBean that holds the device id. Both label checking
     * and uploading need that id.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_SFY_VERSION_MODE;//当前选择的手持机的版本id

    private SaleHisListAdapter adapter;
    /**
     * The list shown by the adapter. It is replaced, not cleared, on each reload, so every reload
     * passes the new list to adapter.refreshData().
     */
    private List<SaleBean> beans = new ArrayList<>();


    private TipsDialog tipsDialog;//提示弹窗
    private OperationDialog operationDialog;//操作类型的弹窗

    private ProgressDialog bProgressDialog = null;
    /**
     * Receives the results of the background threads on the main thread. Cases 36 and 37 are
     * label-check results, cases 1, 2 and 7 are request outcomes, and case 19 marks the end of an
     * upload.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 36://检测标签成功
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);

                    break;
                case 37://检测标签失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;

                case 1:
                    //网络问题
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                // Shows the text in msg.obj with msg.arg1 appended. For example, "成功" with arg1 3
                // is shown as "成功3".
                case 7://根据条件请求成功
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    String msg1 = msg.obj.toString();
                    hisView.showMsgToast(msg1 + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // Unlike the other cases, this one does not check the view. It closes the progress
                // dialog and calls onResume(), which queries the database again.
                case 19://上传结束，刷新列表
                    dismissProgress();
                    onResume();
                    break;
            }
        }

    };


    /**
     * The view and context are stored before start(), because start() runs checkViewAvailable()
     * against them.
     */
    public LiqueurSFYSaleListPresenter(OptionHisListStyleConstact.View hisView, Context context) {
        super(hisView, context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // init() must run before the adapter is built, because the adapter takes labelBll and
        // cityBll.
        init();

        hisView.setPageTitle("销售列表");
        hisView.setMoreOptionText("新增");

        adapter = new SaleHisListAdapter(beans, labelBll, cityBll, true);
        hisView.setAdapter(adapter);
    }

    /**
     * 初始化数据库以及数据集合
     */
    private void init() {
        this.bll = new SalesBll(context);
        this.labelBll = new SingleLabelBll(context);
        this.cityBll = new CityBll(context);
        this.uploadStatusBll = new UploadStatusBll(context);
        this.configBll = new ConfigBll(context);
    }


    @Override
    public boolean checkViewAvailable() {
        if (hisView != null && context != null) {
            return true;
        }
        return false;
    }


    /**
     * Any exception thrown while dismissing is swallowed, so a late handler message cannot crash
     * the list.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes in the current dialog and keeps whatever DialogUtils returns, so repeated calls go
     * through the same field.
     */
    protected void showProgressDialog(String title, String msg) {
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);

    }

    @Override
    public void onItemClickListener(int itemPos) {
        if (!checkViewAvailable()) {
            return;
        }

        // A tap is only handled when the list is non-empty. The sale at that position goes to the
        // scanner with the same extras the config page uses.
        if (beans.size() > 0) {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);

            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentSalesBean", beans.get(itemPos));
            context.startActivity(intent);
        }

    }

    @Override
    public void onItemLongClickListener(int itemPos) {
        if (!checkViewAvailable()) {
            return;
        }
        if (beans.size() > 0) {
            showOptionDialog(itemPos);
        }
    }

    /**
     * 显示条目长摁操作的弹窗
     */
    private void showOptionDialog(final int position) {
        // The dialog is created once. setDClick() runs on every long press, so the callbacks
        // always act on the position that was just pressed.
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
                Intent intent = new Intent(context, SaleConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                intent.putExtra("isCreate", false);
                // Starts the config page in edit mode by passing "isCreate" as false and the sale
                // id as "currentHisId". These are the extras LiqueurSFYSaleConfigPresenter reads
                // in its constructor.
                intent.putExtra("currentHisId", beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除销售数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                //判网
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    // Without a network connection the settings dialog is shown and no check is
                    // started.
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                //判断是否配置过手持机id
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                // A stored device id for this handset version is required before labels can be
                // checked.
                if (configBean == null) {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }

                //判断当前的销售信息中是否有标签
                List<String> labelStrs = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                if (labelStrs == null) {
                    hisView.showMsgToast("抱歉，当前的销售数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }
                if (labelStrs.size() == 0) {
                    hisView.showMsgToast("抱歉，当前的销售数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return;
                }

                // The progress dialog stays open until mHandler receives the thread's result
                // message.
                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                //去解密设备id
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
                // The check runs on the shared pool. LiqueurCheckLabelThread is given mHandler to
                // report back on, the device id, the sale id and the collected labels.
                ThreadPoolManager.getThreadPool().execute(new LiqueurCheckLabelThread(mHandler, deviceId, option_type, beans.get(position).getId(), labelStrs, labelBll));
            }
        });
    }

    /**
     * 删除数据前的警告弹窗
     * position ：选中数据的position
     */
    protected void showWarnTipDialog(String content, final int position) {
        // The dialog is created lazily and reused. The confirm callback deletes the sale at the
        // given position.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", content, position, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                //触发删除
                bll.deleteSalesById(beans.get(position));
                // After the delete, the whole list is queried again and handed to the adapter,
                // because the positions of the remaining rows have shifted.
                beans = bll.queryAllSalesList();
                adapter.refreshData(beans);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    public void backBtnClick() {

    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        //新增
        Intent intent = new Intent(context, SaleConfigActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void onResume() {
        // Reloads every sale from the database and points the adapter at the new list. It runs on
        // resume and after an upload finishes.
        beans = bll.queryAllSalesList();
        adapter.refreshData(beans);
    }

    /**
     * 上传全部的历史数据
     */
    @Override
    public void uploadAllHisList() {
        if (!checkViewAvailable()) {
            return;
        }
        //判断是否配置过手持机id
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        // Uploading, like label checking, needs a configured handset device id.
        if (configBean == null) {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        //判断当前的销售信息中是否有标签
        if (beans == null || beans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的销售数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }
        List<SaleBean> saleBeans = getValidSales();
        if (saleBeans == null || saleBeans.size() == 0) {
            hisView.showMsgToast("抱歉，当前的销售数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交销售信息，请稍后……");
        //去解密设备id
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // The submit thread receives the database helpers, the filtered sales and the account from
        // ThreadReqTools. It reports back through mHandler, ending with message 19.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSFYSubmitSalesThread(mHandler, deviceId, bll, labelBll, uploadStatusBll, saleBeans, ThreadReqTools.getLiqueurAccount()));

    }

    /**
     * Returns the sales in the order of queryAllSalesListASC(), skipping any with no labels for
     * this operation. For example, sales with label counts 2, 0 and 5 yield the first and third.
     */
    private List<SaleBean> getValidSales() {
        List<SaleBean> saleBeans = bll.queryAllSalesListASC();
        List<SaleBean> tempSale = new ArrayList<>();
        for (SaleBean sale : saleBeans) {
            int labelCount = labelBll.queryLabelCountById(option_type.getOption(), sale.getId());
            if (labelCount > 0) {
                tempSale.add(sale);
            }
        }
        return tempSale;
    }


}
