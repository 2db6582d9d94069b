/*
 * Drives the pack list page. It shows stored packs through PackHisListAdapter, opens the config
 * page to create or edit a pack, deletes a pack after a warning, and submits packs in the
 * background. start builds the adapter around an empty list, and onResume reloads the list from
 * PackBll. The submit thread reports back through mHandler messages; each handled message closes
 * the progress dialog, and message 17 reloads the list. The packs field is replaced after each
 * reload, so list positions always index the latest query result.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonEgg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.PackBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.OptionHisListStyleConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.common.CommonSubmitAllPackThread;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.PackConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.PackHisListAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.OperationDialog;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打包列表
 */
public class CommonEggPackListPresenter extends OptionHisListStyleConstactImpl
{

    /**
     * Replaced, not changed in place, by onResume and after a delete. The adapter is given each
     * new list through refreshData.
     */
    private List<PackBean> packs = new ArrayList<>();

    private PackHisListAdapter adapter;

    private OperationDialog operationDialog;

    private TipsDialog tipsDialog;

    private PackBll packBll;
    private UploadStatusBll uploadStatusBll;
    private PackSubLabelBll subLabelBll;
    private PackPackageBll packageBll;
    private ConfigBll configBll;

    private ProgressDialog bProgressDialog = null;
    /**
     * Selects which stored ConfigBean holds this handset's device id for uploads.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE;

    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;
    private final OptionHisListStyleConstact.View hisView;
    private Context context;

    public CommonEggPackListPresenter(OptionHisListStyleConstact.View historyView, Context context)
    {
        super(historyView, context);
        this.hisView = historyView;
        this.context = context;
        start();
    }

    /**
     * Receives the results posted by the submit thread. Each handled case closes the progress
     * dialog, and most of them show a toast only while the view is still available.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 2:
                {
                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                }
                case 1:
                {
                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                }
                case 7:
                {
                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    String reason = msg.obj.toString();
                    // The toast shows the reason text followed by the code from arg1, e.g.
                    // reason "失败" with code 5 shows "失败5".
                    hisView.showMsgToast(reason + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                }
                // Does not check the view. It reloads the list from the database so the page
                // reflects the data after submission.
                case 17:
                {
                    dismissProgress();
                    onResume();
                    break;
                }
                case 36:
                {
                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息成功，请在扫码界面中查看详细信息", Toast.LENGTH_SHORT);
                    break;
                }
                case 37:
                {
                    if (!checkViewAvailable())
                    {
                        return;
                    }
                    dismissProgress();
                    hisView.showMsgToast("检测标签信息失败", Toast.LENGTH_SHORT);
                    break;
                }
            }
        }
    };


    /**
     * init must run first because every later database call uses the helpers it creates. The
     * adapter starts empty and gets real data from onResume.
     */
    @Override
    public void start()
    {
        if (!checkViewAvailable())
        {
            return;
        }
        init();
        hisView.setPageTitle("打包列表");
        adapter = new PackHisListAdapter(packs);
        hisView.setAdapter(adapter);
    }

    private void init()
    {
        packBll = new PackBll(context);
        uploadStatusBll = new UploadStatusBll(context);
        configBll = new ConfigBll(context);
        subLabelBll = new PackSubLabelBll(context);
        packageBll = new PackPackageBll(context);
    }


    @Override
    public boolean checkViewAvailable()
    {
        return hisView != null && context != null;
    }

    @Override
    public void onItemClickListener(int position)
    {
        // Does nothing while the list is empty, so a click before the first load cannot index into
        // it.
        if (packs.size() > 0)
        {
            PackBean pack = packs.get(position);

            Intent intent = new Intent(context, OptionSubListStyleActivity.class);
            intent.putExtra("optionMode", option_type);
            intent.putExtra("currentPackBean", pack);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClickListener(int position)
    {
        if (!checkViewAvailable())
        {
            return;
        }
        if (packs.size() > 0)
        {
            showOptionDialog(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    private void showOptionDialog(final int position)
    {

        if (operationDialog == null)
        {
            operationDialog = new OperationDialog(context);
        }
        operationDialog.show();

        // Counts the sub labels stored for this pack under option_type. A pack with any labels
        // cannot be deleted from this dialog.
        long packCount = subLabelBll.queryLabelCountByOptionId(packs.get(position).getId(), option_type.getOption());
        if (packCount > 0)
        {
            operationDialog.setDelViewVisiable(android.view.View.GONE);
        } else
        {
            operationDialog.setDelViewVisiable(android.view.View.VISIBLE);
        }
        operationDialog.setDClick(position, new OperationDialog.DClick()
        {
            @Override
            public void modifyClick()
            {
                if (!checkViewAvailable())
                {
                    return;
                }
                // These extras put CommonEggPackConfigPresenter into edit mode for this pack's id.
                Intent intent = new Intent(context, PackConfigActivity.class);
                intent.putExtra("isCreate", false);
                intent.putExtra("currentHisId", packs.get(position).getId());
                context.startActivity(intent);
            }


            @Override
            public void delClick()
            {
                if (!checkViewAvailable())
                {
                    return;
                }
                showWarnTipDialog("本条数据还未上传\n\n是否确定删除打包数据？\n\n确定删除后\n\n该数据对应的所有信息都会被删除", position);
            }

            @Override
            public void searckClick()
            {
                if (!checkViewAvailable())
                {
                    return;
                }

                // When there is no network connection, a dialog offers network settings and the
                // search stops.
                if (!NetWorkUtils.isNetworkConnected(context))
                {
                    DialogUtils.showSetNetDialog(context);
                    return;
                }

                ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
                if (configBean == null)
                {
                    hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
                    return;
                }

                if (packs == null || packs.size() == 0)
                {
                    hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    protected void showWarnTipDialog(String tip, final int position)
    {
        if (tipsDialog == null)
        {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Confirming deletes the pack at this position, reloads the whole list so positions match
        // the adapter again, and shows a toast.
        tipsDialog.setDelWarnView("警告", tip, position, false, new TipsDialog.DSure()
        {
            @Override
            public void sureClick()
            {
                PackBean packBean = packs.get(position);
                //删除该记录，同时删除该操作项下的关联数据
                packBll.deletePackInfoById(packBean);
                packs = packBll.queryAllPackList();
                adapter.refreshData(packs);
                hisView.showMsgToast("删除成功！", Toast.LENGTH_SHORT);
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
        hisView.finishPage();
    }

    @Override
    public void moreOptionClick()
    {
        //新建
        if (!checkViewAvailable())
        {
            return;
        }
        Intent intent = new Intent(context, PackConfigActivity.class);
        intent.putExtra("isCreate", true);
        context.startActivity(intent);

    }

    @Override
    public void onResume()
    {
        // Runs on each resume and after message 17, so records added or edited on other pages show
        // up here.
        packs = packBll.queryAllPackList();
        adapter.refreshData(packs);
    }

    @Override
    public void uploadAllHisList()
    {
        if (!checkViewAvailable())
        {
            return;
        }

        //上传所有数据
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        // Upload needs the stored config for this handset mode because its device id becomes the
        // handset id sent with the packs.
        if (configBean == null)
        {
            hisView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        // Checks the list already loaded on the page; getValidPack below queries the database
        // again.
        if (packs == null || packs.size() == 0)
        {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        // This local list shadows the field. It holds only packs with at least one sub label, so
        // packs without labels are never submitted.
        List<PackBean> packs = getValidPack();
        if (packs == null || packs.size() == 0)
        {
            hisView.showMsgToast("抱歉，当前的打包数据中都没有标签，不可上传", Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交打包信息，请稍后……");

        // The stored device id is passed through readScanDecrypt and read as a long. The submit
        // thread then runs on the shared pool and reports its outcome through mHandler.
        long handsetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));

        //提交所有打包信息
        ThreadPoolManager.getThreadPool().execute(new CommonSubmitAllPackThread(
                mHandler,
                handsetId,
                packageBll,
                subLabelBll,
                uploadStatusBll,
                packs
        ));
    }

    /**
     * Reads packs in ascending order and keeps those with a label count above 0. For example, if
     * packs A, B and C have 3, 0 and 1 labels, it returns A and C.
     */
    private List<PackBean> getValidPack()
    {
        //获取有效的打包数据，进行相应的检测
        List<PackBean> packs = packBll.queryAllPackListASC();
        List<PackBean> listvalid = new ArrayList<>();
        for (PackBean packBean : packs)
        {
            long packCount = subLabelBll.queryLabelCountByOptionId(packBean.getId(), option_type.getOption());
            if (packCount > 0)
            {
                listvalid.add(packBean);
            }
        }

        return listvalid;
    }


    /**
     * Errors from closing the dialog are ignored, so the handler case still goes on to its toast
     * or reload.
     */
    public void dismissProgress()
    {

        if (bProgressDialog != null)
        {
            try
            {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e)
            {
            }
        }
    }

    protected void showProgressDialog(String title, String content)
    {
        // The current dialog is passed in and the returned one is kept, so dismissProgress closes
        // the dialog shown last.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, content, context);
    }

    @Override
    public Handler getHandler()
    {
        return null;
    }

}
