/*
 * Runs a scan-then-query screen. The scan button asks the view to read a QR code, and the decoded
 * text comes back as message 10 on mHandler, which passes it to scannerRecuess. That method checks
 * the stored handset config, the label format and the IMEI. It then shows a progress dialog and
 * runs ChinatexSubmitQueryThread on the shared pool. The thread is given the same mHandler, whose
 * cases close the dialog and either toast an error or hand a Prot20019ResBean to the view.
 * bProgressDialog is the one piece of state shared between showProgressDialog and dismissProgress.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.query.chinatex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.AppUtils;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.QueryConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.QueryConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.chinatex.ChinatexSubmitQueryThread;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20019ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

/**
 * 查询
 */
public class ChinatexQueryPresenter extends QueryConstactImpl {

    private Context context;
    private QueryConstact.View qView;
    private ConfigBll configBll;
    private ProgressDialog bProgressDialog = null;
    /**
     * Selects which stored config row queryConfigByHandsetMode returns for this screen.
     */
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE;
    private HandsetOperation option_type = HandsetOperation.OPERATION_QUERY_CONSTANT;

    /**
     * start runs inside the constructor, so both fields must be assigned first, because
     * checkViewAvailable reads them and would otherwise stop initialisation.
     */
    public ChinatexQueryPresenter(Context context, QueryConstact.View qView) {
        this.qView = qView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }

        init();
        qView.setPageTitle("查询界面");
    }

    private void init() {
        configBll = new ConfigBll(context);
    }

    @Override
    public boolean checkViewAvailable() {
        if (qView == null || context == null) {
            return false;
        }
        return true;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        qView.readQRCode();

    }

    private void scannerRecuess(String results) {
        LogUtil.d("echo", "scannerRecuess：" + results);

        //查询配置
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);
        // The vibration comes before every check, so rejected and unconfigured scans also buzz.
        qView.vibrate(100);
        if (configBean == null) {
            qView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);
            return;
        }

        if (StringUtils.isEmpty(results)) {
            qView.showMsgToast("扫描标签不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(results)) {
            qView.showMsgToast("您所扫描的不是中国追溯的合法标签！", Toast.LENGTH_SHORT);
            return;
        }
        // The label must be exactly 16 digits, and the toast appends the actual length, so a
        // 4-digit scan shows the message followed by 4.
        if (results.length() != 16) {
            qView.showMsgToast("您所扫描的不是中国追溯的合法标签！" + results.length(),
                    Toast.LENGTH_SHORT);
            return;
        }
        String imei = AppUtils.getIMEI(context);
        // Only an exact empty string stops the request here.
        if ("".equals(imei)) {
            qView.showMsgToast("iemi为空" + imei, Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog("提示", "正在提交返库信息，请稍后……");
        //读取id
        long id = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean
                .getDeviceId()));

        // The device id stored in config is decrypted and parsed to a long, then sent together
        // with the scanned label and IMEI to the worker thread.
        ThreadPoolManager.getThreadPool().execute(
                new ChinatexSubmitQueryThread(id, mHandler, results, imei));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * these cases run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    qView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    // The text from msg.obj is followed directly by arg1, so obj "失败" with arg1 5
                    // is shown as "失败5".
                    String msgStr1 = msg.obj.toString();
                    qView.showMsgToast(msgStr1 + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 12:
                    // The cancel case only toasts and leaves any progress dialog open.
                    if (checkViewAvailable()) {
                        qView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
                case 38:

                    dismissProgress();
                    // This case expects msg.obj to be a Prot20019ResBean, and the cast throws if
                    // it is anything else.
                    Prot20019ResBean resBean = (Prot20019ResBean) msg.obj;
                    qView.setScanData(resBean);

                    break;
                case 10:
                    // Scanner results come in through this message and start the validation and
                    // query path.
                    scannerRecuess(msg.obj.toString());
                    break;
                case 39:
                    if (!checkViewAvailable()) {
                        return;
                    }
                    dismissProgress();
                    qView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }

    };

    protected void showProgressDialog(String title, String body) {
        // The previous dialog is passed in and the returned one is stored back, so dismissProgress
        // always closes the latest dialog.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title,
                body, context);
    }

    public void dismissProgress() {
        if (bProgressDialog != null) {
            // Any exception thrown while dismissing is swallowed, so the handler case still goes
            // on to its toast.
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e1) {
            }
        }
    }

}
