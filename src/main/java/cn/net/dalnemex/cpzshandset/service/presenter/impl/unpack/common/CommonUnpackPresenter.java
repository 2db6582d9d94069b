/*
 * Presenter for the plain-box unpack screen. It checks each scanned label, stores new ones through
 * UnPackBll, and keeps the list adapter in step by reloading every stored record after each
 * insert, delete or finished upload. Scan results and upload replies arrive as Messages on
 * mHandler, which the view gets through getHandler. Each message case checks the view again before
 * using it. Uploading reads the device id from the config record chosen by handset_version, shows
 * a progress dialog and passes the work to CommonSubmitUnpackThread on the shared pool. start runs
 * from the constructor and creates the bll objects and the adapter that the other methods use.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.unpack.common;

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

/**
 *
 * 普通箱
 */
public class CommonUnpackPresenter extends UnpackConstactImpl {

    /**
     * Final and only read; each entry point returns early through checkViewAvailable when this or
     * context is null.
     */
    private final UnpackConstact.View pView;

    private Context context;

    private UnPackBll bll;
    private UploadStatusBll uploadStatusBll;
    private ConfigBll configBll;

    //扫描列表
    private UnpackHisListAdapter adapter;
    /**
     * Holds the last result of queryAllUnPackList and is replaced on each reload rather than
     * edited, so adapter positions match it only until the next reload.
     */
    private List<UnpackBean> unpacks = new ArrayList<>();

    /**
     * Created on first use and shared by the already-exists warning and the delete confirmation.
     */
    private TipsDialog tipsDialog;
    /**
     * Set by showProgressDialog and read by dismissProgress; stays null until the first upload.
     */
    private ProgressDialog bProgressDialog = null;

    //********************手持机版本********************
    private int handset_version = 0;

    /**
     * Field initializers, including mHandler and handset_version, run before this body, so start
     * can already use them.
     */
    public CommonUnpackPresenter(final UnpackConstact.View pView, Context context) {
        this.pView = pView;
        this.context = context;
        this.start();
    }

    /***
     *
     * 接收扫码成功后的信息
     *
     * @param result
     */
    private void scannerSuccess(String result) {
        LogUtil.d("echo", "scannerRecuess：" + result);
        // 震动一下，提示扫描到
        pView.vibrate(100);

        // Checks run in order: empty, digits only, exactly 16 characters, then already stored; for
        // example "1234567890123456" passes the first three, while "12345" is rejected at the
        // length check.
        if (StringUtils.isEmpty(result)) {
            pView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (!StringUtils.isNumber(result)) {
            pView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }

        if (result.length() != 16) {
            pView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }

        //判断本地是否存在
        boolean isExists = bll.hasExistUnpackLabel(result);
        // A label already stored locally is not inserted a second time; the user only sees a
        // warning.
        if (isExists) {
            showIKnowTipsDialog("本地已经存在未上传的拆包标签：\n" + result);
            return;
        }

        // After the insert the whole list is read again from storage instead of being appended to,
        // so the adapter shows exactly what the table holds.
        UnpackBean unpack = new UnpackBean(result);
        //添加入库
        bll.insertUnpack(unpack);
        //重新获取集合
        unpacks = bll.queryAllUnPackList();
        adapter.refreshData(unpacks);
    }

    @Override
    public void start() {
        // With no view or context, setup is skipped and bll, configBll and adapter stay null.
        if (!checkViewAvailable()) return;

        //初始化dao
        bll = new UnPackBll(context);
        //上传
        uploadStatusBll = new UploadStatusBll(context);
        configBll = new ConfigBll(context);

        //设置标题
        pView.setPageTitle("拆包");
        //设置列表右侧的文字
        pView.setMoreOptionStr("上传");
        //初始化列表
        unpacks = bll.queryAllUnPackList();
        // The adapter gets the first list here; later changes reach it through refreshData with a
        // freshly loaded list.
        adapter = new UnpackHisListAdapter(unpacks);
        pView.setAdapter(adapter);
    }

    /**
     * 标签已存在的提示框
     */
    private void showIKnowTipsDialog(String message) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", message,
                true, null);
    }

    @Override
    public boolean checkViewAvailable() {
        if (pView == null || context == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that created the presenter; it is returned by getHandler and handed to
     * CommonSubmitUnpackThread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) { // handle message
            switch (msg.what) {
                // Codes 10 and 13 both carry the scanned text in msg.obj.
                case 10://扫描成功
                case 13:
                    if (!checkViewAvailable()) return;
                    scannerSuccess(msg.obj.toString());
                    break;

                // Codes 1, 2, 16 and 7 each close the progress dialog before showing their
                // message.
                case 1://请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    pView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    pView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 16://所有拆包数据提交完成
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    pView.showMsgToast("所有拆包数据提交完成", Toast.LENGTH_SHORT);
                    // Reloading after a complete upload makes the screen show whatever the upload
                    // left in storage.
                    unpacks = bll.queryAllUnPackList();
                    adapter.refreshData(unpacks);
                    break;
                case 7://提示信息
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String content = msg.obj.toString();
                    // arg1 is appended to the text. For example, content "done: " with arg1 3
                    // shows "done: 3".
                    pView.showMsgToast(content + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                // Cancel only shows a toast and leaves the progress dialog as it is.
                case 12://取消
                    if (!checkViewAvailable()) return;
                    pView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 点击扫描的时候，通知界面读取二维码
     */
    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        pView.readQRCode();
    }

    /**
     * 点击上传按钮
     */
    @Override
    public void uploadClick() {
        if (!checkViewAvailable()) return;

        //获取手持设备id
        ConfigBean config = configBll.queryConfigByHandsetMode(handset_version);
        // handset_version 0 selects the config record for this box type; without one nothing is
        // uploaded.
        if (config == null) {
            String msg = "当前设备还未配置过手持机id，请先配置手持机的设备id";
            pView.showMsgToast(msg, Toast.LENGTH_SHORT);
            return;
        }

        //当前拆包列表没数据，不能上传
        if (unpacks.size() <= 0) {
            String msg = "当前的拆包单还没有标签，不能上传";
            pView.showMsgToast(msg, Toast.LENGTH_SHORT);
            return;
        }

        //判断网络是否正常
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // The dialog is shown before the thread is queued, so any reply handled by mHandler has a
        // dialog to close.
        showProgressDialog("提示", "正在提交激活信息，请稍后……");
        // The stored device id goes through readScanDecrypt, and the result must be a decimal
        // number that fits in a long, or Long.parseLong throws NumberFormatException before the
        // thread is queued.
        long deviceId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(config.getDeviceId()));//设备id

        // The thread gets mHandler, the device id and both bll objects; the presenter does no
        // network work itself.
        ThreadPoolManager.getThreadPool()
                .execute(new CommonSubmitUnpackThread(mHandler, deviceId, bll, uploadStatusBll));
    }

    /**
     * 取消进度dialog
     */
    public void dismissProgress() {
        // Does nothing before the first upload; any exception from DialogUtils while dismissing is
        // ignored.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 显示进度progress
     */
    protected void showProgressDialog(String tips, String message) {
        // The previous dialog is passed in and the returned one is stored, so dismissProgress
        // closes the one that was shown last.
        bProgressDialog = DialogUtils.showProgressDialog(
                bProgressDialog, tips,message, context);
    }

    @Override
    public void onItemClickLinstener(int position) {
        // Clicks on an empty list are ignored; position is used as an index into unpacks.
        if (unpacks.size() > 0) {
            showDelTipsDialog(position, "确认删除拆包标签：\n" + unpacks.get(position).getLabel_id());
        }
    }

    private void showDelTipsDialog(final int position, String message) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", message, position, false,
                new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        //从列表中取出
                        UnpackBean unpackBean = unpacks.get(position);
                        //从表里面删除
                        bll.deleteUnpackById(unpackBean);
                        // Reloading after the delete keeps the list and the table in step.
                        unpacks = bll.queryAllUnPackList();
                        adapter.refreshData(unpacks);
                    }
                });
    }

    /**
     * Long clicks have no action on this screen.
     */
    @Override
    public void onItemLongClickListener(int position) {

    }
}
