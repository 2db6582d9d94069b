/*
 * Shows the list of relation-activation records for the liqueur handset mode and handles the
 * user's actions on them. Records come from ActivateWithRelationBll and go into an
 * ActivateHisListAdapter; onResume and the delete dialog reload them from storage and hand the
 * adapter the new list. A tap opens a scanner screen, a long press opens an OperationDialog to
 * edit, delete or check labels online, and the upload action submits every record that has labels.
 * Network work runs on ThreadPoolManager threads that report back through mHandler, which closes
 * the progress dialog and shows the result.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.activateWithRelation.liqueur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.ActivateWithRelationBll;
import cn.net.dalnemex.cpzshandset.service.bll.BatchLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurCheckLabelThread;
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur.LiqueurSubmitAllRelationActivateThread;
import cn.net.dalnemex.cpzshandset.ui.activity.ActivateConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ActivateHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：套标激活的列表
 */
public class LiqueurActivateRelationListPresenter extends OptionHisListStyleConstactImpl
{
    private final OptionHisListStyleConstact.View hisView;
    /**
     * Starts empty and is replaced, not edited in place, on every reload, so each reload must also
     * pass the new list to the adapter.
     */
    private List<ActivateBean> aBeans = new ArrayList<>();
    private ActivateHisListAdapter adapter;
    /**
     * The edit path also sends 1001, so both config screens return with the same request code.
     */
    private int createActivateConfigReqCode = 1001, modifyActivateConfigReqCode = 1002;
    private Context context;
    private ActivateWithRelationBll bll;
    private ConfigBll configBll;
    private ProgressDialog bProgressDialog = null;
    /**
     * Handset mode used to look up the stored ConfigBean that holds the device id needed for
     * checks and uploads.
     */
    private int currentHansetVersion=HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE;
    /**
     * Key for label queries and counts; scanner screens receive the whole object, while the config
     * screen receives only getOption().
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_ACTIVATE_WITH_RELATION_CONSTANT;

    private BatchLabelBll batchLabelBll;
    private SingleLabelBll singleLabelBll;
    private ProductBll productBll;
    private OperationDialog operationDialog;
    private TipsDialog tipsDialog;
    private UploadStatusBll uploadStatusBll;

    public LiqueurActivateRelationListPresenter(Context context, OptionHisListStyleConstact.View hisView)
    {
        // hisView and context are assigned before start() runs, so checkViewAvailable inside start
        // sees real values.
        super(hisView,context);
        this.hisView = hisView;
        this.context = context;
        start();
    }

    @Override
    public void start()
    {
        // If this guard returns, bll, configBll and adapter stay null, and onResume and the
        // dialogs depend on them.
        if (!checkViewAvailable())
        {
            return;
        }
        bll = new ActivateWithRelationBll(context);
        configBll = new ConfigBll(context);


        hisView.setPageTitle("套标激活");
        hisView.setMoreOptionText(context.getResources().getString(R.string.new_create_str));

        // The getters here create the single-label and batch-label bll fields, which
        // getValidActivate later reads directly without the getters.
        adapter = new ActivateHisListAdapter(aBeans, getProductBll(), getSingelLabelBll(), getBatchLabelBll(),option_type);
        hisView.setAdapter(adapter);

    }

    /**
     * Any exception thrown while closing the dialog is swallowed, so a dialog that is already gone
     * does not crash the handler.
     */
    public void dismissProgress()
    {
        if (bProgressDialog != null)
        {
            try
            {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            }
            catch (Exception e)
            {
            }
        }
    }
    protected void showProgressDialog(String title, String message) {
        // The dialog returned by DialogUtils replaces the field, so dismissProgress closes the
        // most recently shown one.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog,
                title, message, context);

    }

    /**
     * Created on first use and then reused for the life of this presenter.
     */
    private UploadStatusBll getUploadStatusBll()
    {
        if (uploadStatusBll == null)
        {
            uploadStatusBll = new UploadStatusBll(context);
        }
        return uploadStatusBll;
    }
    private BatchLabelBll getBatchLabelBll()
    {
        if (batchLabelBll == null)
        {
            batchLabelBll = new BatchLabelBll(context);
        }
        return batchLabelBll;
    }
    private SingleLabelBll getSingelLabelBll()
    {
        if (singleLabelBll == null)
        {
            singleLabelBll = new SingleLabelBll(context);
        }
        return singleLabelBll;
    }
    private ProductBll getProductBll()
    {
        if (productBll == null)
        {
            productBll = new ProductBll(context);
        }
        return productBll;
    }
    @Override
    public boolean checkViewAvailable()
    {
        return !(hisView == null || context == null);
    }

    @Override
    public void onItemClickListener(int position)
    {
        // Only an empty list is guarded; position must still be a valid index into aBeans.
        if (aBeans.size() == 0)
            return;
        ActivateBean bean = aBeans.get(position);
        // Modes 0 and 2 open the single-label scanner; every other mode, not only 1, opens the
        // batch scanner.
        if (bean.getOption_mode() == 0 ||bean.getOption_mode() == 2) {
            //      去往 单列扫描
            Intent intent = new Intent(context, SingleLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", bean);
            context.startActivity(intent);
         } else {
            //         去往 多列扫描
            Intent intent = new Intent(context, BatchLabelScannerActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentActivateBean", bean);
            context.startActivity(intent);
        }

    }

    @Override
    public void onItemLongClickListener(final int position)
    {
        if (!checkViewAvailable())
        {
            return;
        }

        if (aBeans.size() > 0)
        {
            showOptionDialog(position);
        }
    }

    private void showOptionDialog(final int position)
    {
        // 渲染视图
        if (operationDialog== null)
        {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();
        if (aBeans.get(position).getOption_mode()==0||aBeans.get(position).getOption_mode()==2){
            operationDialog.setSearchViewVisiable(View.VISIBLE);
        }else{
            operationDialog.setSearchViewVisiable(View.GONE);
        }
        // 对视图初始化  回调
        operationDialog.setDClick(position, new OperationDialog.DClick() {
            @Override
            public void modifyClick() {
                if (!checkViewAvailable())
                {
                    return;
                }
                Intent intent = new Intent(context, ActivateConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("optionMode", option_type.getOption());
                intent.putExtra("currentHisId", aBeans.get(position).getId());
                // Editing passes the record id; onActivityResult only logs, so the list changes
                // only when onResume or a handler message reloads it.
                hisView.startAcForResult(createActivateConfigReqCode, intent);
            }

            @Override
            public void delClick() {

                if (!checkViewAvailable())
                {
                    return;
                }

                // Only asks for confirmation; the record is deleted in the dialog's sureClick.
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除激活数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick() {
                if (!checkViewAvailable())
                {
                    return;
                }
                //  必须获取网络状态
                if (!NetWorkUtils.isNetworkConnected(context))
                {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }


                //  必须要有配置过手持机id才可以查询
                ConfigBean configBean = configBll
                        .queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null)
                {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",
                            Toast.LENGTH_SHORT);
                    return;
                }

                // This tests the whole list; whether this record has labels is decided by the
                // label query below.
                if (aBeans == null || aBeans.size() == 0)
                {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询",
                            Toast.LENGTH_SHORT);
                    return;
                }
                List<String> labels = getSingelLabelBll()
                        .queryAllLabelStrById(
                                option_type.getOption(),
                                aBeans.get(position).getId());
                LogUtil.d("echo", option_type+"labels:" + labels);

                // A null result and an empty result give the same message.
                if (labels == null)
                {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询",
                            Toast.LENGTH_SHORT);
                    return;
                }
                if (labels.size() == 0)
                {
                    hisView.showMsgToast("抱歉，当前的激活数据中还没有标签，不可查询",
                            Toast.LENGTH_SHORT);
                    return;
                }
                // The progress dialog opens before the device id is parsed; it is closed by a
                // mHandler case.
                showProgressDialog("提示", "正在检测标签信息，请稍后……");

                // The decrypted device id text is parsed as a decimal long; text that is not a
                // number throws NumberFormatException here.
                long handsetId = Long.parseLong(ReadDeviceIDUtil
                        .readScanDecrypt(configBean.getDeviceId()));
                // The thread receives mHandler so it can post its outcome back to the thread that
                // created this presenter.
                ThreadPoolManager.getThreadPool().execute(

                        new LiqueurCheckLabelThread(mHandler, handsetId, option_type,
                                aBeans.get(position).getId(), labels,
                                getSingelLabelBll()));

            }
        });
    }

    protected void showWarnTipDialog(String msg, final int position)
    {
        if (tipsDialog== null)
        {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("警告", msg, position, false,new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // Deletes by the bean at the captured position, then reloads the whole list so
                // positions match the adapter again.
                bll.delActivateById(aBeans.get(position));
                aBeans = bll.queryAllActivateList();
                adapter.refreshActivateHisData(aBeans);
                hisView.showMsgToast("删除成功！",
                        Toast.LENGTH_SHORT);
            }
        });

    }

    @Override
    public void backBtnClick()
    {
        if (!checkViewAvailable())
        {
            return;
        }
        // Closes the page without saving or uploading anything.
        hisView.finishPage();
    }

    /**
     * 配置更多选项
     */
    @Override
    public void moreOptionClick()
    {
        if (!checkViewAvailable())
        {
            return;
        }
        Intent intent = new Intent(context, ActivateConfigActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("optionMode", option_type.getOption());
        // A new record sends isCreate true and no currentHisId.
        hisView.startAcForResult(createActivateConfigReqCode, intent);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Only logs; neither request code changes the list.
        LogUtil.d("echo", "onActivityResult requestCode:"+requestCode+"  resultCode:"+resultCode);

    }

    @Override
    public void onResume()
    {
        // Relies on bll and adapter from start(); also called by mHandler case 15 to refresh after
        // an upload result.
        aBeans = bll.queryAllActivateList();
        adapter.refreshActivateHisData(aBeans);
    }

    @Override
    public void uploadAllHisList()
    {
        if (!checkViewAvailable())
        {
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(context))
        {
            DialogUtils.showSetNetDialog(context);
            return;
        }
        // 检测手持机id
        ConfigBean configBean = configBll
                .queryConfigByHandsetMode(currentHansetVersion);
        if (configBean == null)
        {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id",
                    Toast.LENGTH_SHORT);
            return;
        }
        // Prerequisites match searckClick: network, then stored config, then a non-empty list.
        if (aBeans == null || aBeans.size() == 0)
        {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传",
                    Toast.LENGTH_SHORT);
            return;
        }

        // For example, with three records where only one mode 1 record has a batch, only that
        // record is uploaded.
        List<ActivateBean> upActivates = getValidActivate();
        if (upActivates == null || upActivates.size() == 0)
        {
            hisView.showMsgToast("抱歉，当前的激活数据中都没有标签，不可上传",
                    Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        long handsetId = Long.parseLong(ReadDeviceIDUtil
                .readScanDecrypt(configBean.getDeviceId()));
        // The thread receives all four bll objects and the filtered list, and reports through
        // mHandler.
        ThreadPoolManager.getThreadPool().execute(
                new LiqueurSubmitAllRelationActivateThread(mHandler, handsetId, bll,
                        getSingelLabelBll(), getBatchLabelBll(),getUploadStatusBll(), upActivates));

    }

    /**
     *   过滤 有标签的 激活表
     * @return
     */
    private List<ActivateBean> getValidActivate()
    {
        // Only modes 0, 1 and 2 are checked. A mode 0 or 2 record needs at least one single label and a
        // mode 1 record at least one batch. Any other mode is never uploaded. The
        // list is read again in ascending order, independent of the order in aBeans.
        List<ActivateBean> all = bll.queryAllActivateListByASC();
        List<ActivateBean> valids = new ArrayList<ActivateBean>();
        for (ActivateBean b:all
        ) {
            if(b.getOption_mode()==0||b.getOption_mode()==2)
            {
                // Uses the singleLabelBll and batchLabelBll fields, which exist only because
                // start() called their getters.
                if (singleLabelBll.queryLabelCountById(option_type.getOption(), b.getId()) > 0)
                {
                    valids.add(b);
                }
            }else if(b.getOption_mode()==1)
            {
                if (batchLabelBll.queryBatchCountById(option_type.getOption(),b.getId()) > 0)
                {
                    valids.add(b);
                }
            }
        }
        return valids;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * handleMessage runs there and not on the pool thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:// 请求 超时
                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:

                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);

                    break;
                // Unlike the other cases, there is no view check; the progress dialog is closed
                // and the list is reloaded from storage.
                case 15:
                    dismissProgress();
                    onResume();

                    break;
                case 7:
                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    // msg.obj must be non-null; the toast is its text followed by arg1, so an obj
                    // of "失败" with arg1 3 shows "失败3".
                    String errorMsg = msg.obj.toString();
                    int errorCode = msg.arg1;
                    hisView.showMsgToast(errorMsg + errorCode,
                            Toast.LENGTH_SHORT);
                    break;
                // Cases 36 and 37 close the progress dialog and report the label check as
                // succeeded or failed.
                case 36:
                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息",
                            Toast.LENGTH_SHORT);
                    break;
                case 37:

                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败",
                            Toast.LENGTH_SHORT);
                    break;

            }
        }
    };
}
