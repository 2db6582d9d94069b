/*
 * Backs the list screen of out-of-warehouse records for one operation type. `start` builds the
 * data-access objects and an adapter over `beans`, which starts empty. `onResume` refills `beans`
 * from the database and refreshes the adapter. Tapping a record opens the label scanner. A long
 * press offers modify, delete, or a label check. The label check and "upload all" both need a
 * stored device config, show a progress dialog and run a thread from `ThreadPoolManager`. That
 * thread reports back through `mHandler`, whose cases dismiss the progress dialog and toast the
 * result or reload the list.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.liqueur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitAllWarehouseThread;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.WarehouseConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.WarehouseHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class LiqueurOutWarehouseListPresenter extends OptionHisListStyleConstactImpl
{

    private Context context;
    private final OptionHisListStyleConstact.View hisView;

    private WarehouseBll bll ;
    private ConfigBll configBll ;
    private SingleLabelBll labelBll ;
    private UploadStatusBll uploadStatusBll ;

    /**
     * Replaced, not mutated, on every reload. Each new list is passed to `adapter.refreshData`, so
     * list positions follow the latest query.
     */
    private List<WarehouseBean> beans = new ArrayList<>();
    private WarehouseHisListAdapter  adapter;

    /**
     * Used as the key for looking up the stored device config before a check or an upload.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;//此处先写死14

    private HandsetOperation option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;


    public LiqueurOutWarehouseListPresenter(OptionHisListStyleConstact.View hisView, Context context)
    {

        super(hisView, context);

        this.hisView = hisView;
        this.context = context;

        start();
    }

    @Override
    public void start()
    {
        if(!checkViewAvailable())
        {
            return ;
        }

        // Must run before the adapter is built, because the adapter receives `labelBll`.
        init();

        hisView.setPageTitle("地域出库列表");
        hisView.setMoreOptionText("新增");

        adapter = new WarehouseHisListAdapter(beans,labelBll,option_type.getOption());
        hisView.setAdapter(adapter);
    }

    private void init() {

        bll = new WarehouseBll(context);
        labelBll = new SingleLabelBll(context);
        configBll = new ConfigBll(context);
        uploadStatusBll = new UploadStatusBll(context);
    }

    @Override
    public boolean checkViewAvailable()
    {

        return (hisView!=null&&context!=null);
    }


    @Override
    public void backBtnClick()
    {

    }

    @Override
    public void moreOptionClick()
    {

        if(!checkViewAvailable())
        {
            return ;
        }

        // Only `optionMode` is passed, so the config screen keeps its default of creating a new
        // record.
        Intent intent = new Intent(context, WarehouseConfigActivity.class);
        intent.putExtra("optionMode", option_type);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onItemClickListener(int position)
    {
        if(!checkViewAvailable())
        {
            return ;
        }

        // Guards against an empty list. `position` is used as given.
        if(beans.size() > 0)
        {
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentWarehouseBean", beans.get(position));
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position)
    {
        if(!checkViewAvailable())
        {
            return ;
        }

        if(beans.size() > 0)
        {
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position) {

        if(operationDialog == null)
        {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        // Makes the third action, the label check, visible in the dialog.
        operationDialog.setSearchViewVisiable(android.view.View.VISIBLE);
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if(!checkViewAvailable())
                {
                    return ;
                }
                Intent intent = new Intent(context, WarehouseConfigActivity.class);
                intent.putExtra("optionMode", option_type);
                // Edit mode: the config screen reads `isCreate` and `currentHisId` to load this
                // record by its id.
                intent.putExtra("isCreate",false);
                intent.putExtra("currentHisId",beans.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void delClick() {
              if(!checkViewAvailable())
              {
                  return ;
              }
                // Deletion only happens after confirmation, with `isDelItem` set to true.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除出库数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除",position,true);
            }

            @Override
            public void searckClick() {

                if(!checkViewAvailable())
                {
                    return ;
                }

                if(NetWorkUtils.isNetworkConnected(context) == false)
                {
                    DialogUtils.showSetNetDialog(context);
                    return ;
                }

                // Without a stored config there is no device id to send, so the check stops with a
                // toast.
                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if(configBean == null)
                {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return ;
                }

                if(beans == null || beans.size() == 0)
                {
                    hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                    return ;
                }

                // Loads the label strings of the selected record. A null list and an empty list
                // are both refused with the same message.
                List<String> stringList = labelBll.queryAllLabelStrById(option_type.getOption(), beans.get(position).getId());
                if(stringList == null)
                {
                    hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return ;
                }
                if(stringList.size() == 0)
                {
                    hisView.showMsgToast("抱歉，当前的出库数据中还没有标签，不可查询", Toast.LENGTH_SHORT);
                    return ;
                }

                showProgressDialog("提示", "正在检测标签信息，请稍后……");
                // The device id is stored encoded in the config. It is decoded and then parsed as
                // a long, and `Long.parseLong` throws `NumberFormatException` if the decoded text
                // is not numeric.
                long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));

                // The thread reports through `mHandler`. Cases 36 and 37 below dismiss the
                // progress dialog and show success or failure.
                ThreadPoolManager.getThreadPool().execute(new LiqueurCheckLabelThread(mHandler,deviceId,option_type,beans.get(position).getId(),stringList,labelBll));


            }
        });
    }

    /**
     * The dialog is built once and reused. Confirming either deletes the record at `position`
     * (when `isDelItem` is true) or opens the config screen for a new record.
     */
    protected void showWarnTipDialog(String msg, final int position, final boolean isDelItem)
    {
        if(tipsDialog == null)
        {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg  , position, false,new TipsDialog.DSure() {
            @Override
            public void sureClick() {

                if(isDelItem)
                {
                    // Deletes and then re-queries so that `beans`, and the positions used by later
                    // clicks, match what the adapter shows.
                    bll.deleteWarehouse(beans.get(position));
                    beans = bll.queryWarehouseByOptionType(option_type.getOption());
                    adapter.refreshData(beans);

                    hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
                }
                else {
                    Intent intent = new Intent(context, WarehouseConfigActivity.class);
                    intent.putExtra("optionMode", option_type);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public Handler getHandler()
    {
        return null;
    }

    /**
     * A field initializer, so it exists before the constructor body runs. A no-argument `Handler`
     * binds to the `Looper` of the constructing thread, so the worker threads' messages are
     * handled on that thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                // Every case except 18 returns early when the view is gone. Otherwise it dismisses
                // the progress dialog before showing its toast.
                case 1:
                {
                    //请求超时
                    if (checkViewAvailable()==false)
                    {
                        return ;
                    }

                    dismissProgress() ;

                    hisView.showMsgToast("请求超时！",Toast.LENGTH_SHORT);
                    break;
                }

                case 2:
                {
                    //请求失败
                    if (checkViewAvailable()==false)
                    {
                        return ;
                    }

                    dismissProgress() ;

                    hisView.showMsgToast("请求失败！",Toast.LENGTH_SHORT);

                    break ;
                }

                case 7:
                {
                    if (checkViewAvailable()==false)
                    {
                        return ;
                    }

                    dismissProgress() ;

                    // The toast joins the message object's text with `arg1`: for example obj
                    // "done:" and arg1 3 give "done:3".
                    String message = msg.obj.toString();

                    hisView.showMsgToast(message + msg.arg1,Toast.LENGTH_SHORT);

                    break ;
                }
                // Reloads the list through `onResume` without checking the view first.
                case 18:
                {
                    dismissProgress() ;
                    onResume();

                    break;
                }

                case 36:
                {
                    if (checkViewAvailable() == false)
                    {
                        return ;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                }
                case 37:
                {
                    if(checkViewAvailable() == false)
                    {
                        return ;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);

                    break;
                }
            }
        }
    };

    private ProgressDialog bProgressDialog = null;

    /**
     * Exceptions thrown while dismissing are swallowed, so a handler case still goes on to show
     * its toast.
     */
    public void dismissProgress() {
        if(bProgressDialog != null)
        {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }
            catch (Exception ex)
            {

            }
        }
    }

    protected void showProgressDialog(String title,String message)
    {
        // The previous dialog is passed in and the returned one is kept, so `dismissProgress`
        // closes the dialog that was shown last.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog , title, message , context);
    }

    @Override
    public void onResume()
    {
        // Also triggered by message 18, so the list reflects changes the worker thread saved.
        beans = bll.queryWarehouseByOptionType(option_type.getOption());
        adapter.refreshData(beans);
    }

    @Override
    public void uploadAllHisList()
    {

        if(!checkViewAvailable())
        {
            return ;
        }

        // Upload needs three things in turn: a stored config, a non-empty loaded list, and at
        // least one record that has labels.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        if(configBean == null)
        {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return ;
        }
        if(beans == null || beans.size() == 0)
        {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return ;
        }

        List<WarehouseBean> validWarehouse = getValidWarehouse();
        if(validWarehouse == null || validWarehouse.size() == 0)
        {
            hisView.showMsgToast("抱歉，当前的出库数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return ;
        }

        showProgressDialog("提示", "正在提交出库信息，请稍后……");
        // Decoded and parsed the same way as for the label check.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
        // Only records that have labels are handed to the thread, together with the data-access
        // objects and the operation type.
        ThreadPoolManager.getThreadPool().execute(new LiqueurSubmitAllWarehouseThread(mHandler,deviceId,bll,labelBll,uploadStatusBll,option_type,validWarehouse));

    }


    //获取有效出库数据，有标签的；
    private List<WarehouseBean> getValidWarehouse() {
        // Queries in ascending order, separately from `beans`. It runs one label-count query per
        // record and keeps records whose count is above zero, so a record with 0 labels is left
        // out.
        List<WarehouseBean> list = bll.queryWarehouseByOptionTypeASC(option_type.getOption());
        List<WarehouseBean> validList = new ArrayList<>();
        for(WarehouseBean bean : list)
        {
            int labelCount = labelBll.queryLabelCountById(option_type.getOption(),bean.getId());
            if(0 < labelCount)
            {
                validList.add(bean);
            }
        }
        return validList;
    }
}
