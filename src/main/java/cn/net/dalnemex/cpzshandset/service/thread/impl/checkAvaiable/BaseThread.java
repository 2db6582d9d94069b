/*
 * Base for worker threads that log a handset in over a socket, do one piece of work, then log out
 * and report any failure to a Handler. run checks the network and calls login. Only if the login
 * result is true does it pass the open SocketCreate to the subclass's runProcess. run reads
 * bContext, and it reads bHandler when an error is sent. The finally block closes the progress
 * dialog and logs out a successful session. It then sends a message only when an error was
 * recorded: what is 10001 for no network, 10003 for a refused login and 10002 for a network
 * exception.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.checkAvaiable;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.AppUtils;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

abstract class BaseThread extends Thread {

    /**
     * Holds the server error code from a refused login and is sent as arg1. It stays -1 for every
     * other outcome.
     */
    private   int iErrCode = -1;
    protected Context bContext;
    protected String bErrMsg = "";      // 用于记录错误信息
    /**
     * Declares no checked exceptions, so only login's IOExceptions reach run's catch blocks. A
     * runtime exception thrown here still runs the finally block.
     */
    public abstract void runProcess(SocketCreate socketCreate);
    protected String bErrCode = null;
    protected Handler bHandler;
    protected ProgressDialog bProgressDialog = null; // 进度对话框
    private Long devicId;
    private SocketCreate create;

    /**
     * Empty hook that run never calls.
     */
    protected void init(Context context){

    }
    @Override
    public void run() {
        super.run();
        // Stays -1 on success, so the finally block sends nothing.
        int errMsgCode = -1;
        try {

            // 网络状况--失败
            if (!NetWorkUtils.isNetworkConnected(bContext)) {
                errMsgCode = 10001;
                // Returning inside try still runs the finally block. That block sends 10001 with
                // bErrMsg as it stands, which is the empty string unless something set it earlier.
                return;
            }

            //登陆操作
            login();
            // 登陆操作--失败
            if (!create.isResult()) {
                loge("BaseThread-->" + create.getErrMsg());
                // The text, category and server code are stored so the finally block can report
                // them together.
                bErrMsg = create.getErrMsg();
                errMsgCode = 10003 ;
                iErrCode = create.getiErrCode();
                DialogUtils.dismissProgressDialog(bProgressDialog);
                return;
            }

            //连接成功
            loge("连接成功");
            //业务操作
            runProcess(create);
            // Cleared only after runProcess returns normally.
            bErrMsg = null;

        } catch (ConnectException e) {
            e.printStackTrace();
            loge ("连接异常");
            bErrMsg = "连接异常";
            errMsgCode = 10002;

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            loge ("连接超时");
            bErrMsg = "连接超时";
            errMsgCode = 10002;

        } catch (UnknownHostException e) {
            e.printStackTrace();
            loge ("连接异常");
            bErrMsg = "连接异常";
            errMsgCode = 10002;

        } catch (BindException e) {
            e.printStackTrace();
            loge ("连接异常");
            bErrMsg = "连接异常";
            errMsgCode = 10002;

        } catch (IOException e) {
            e.printStackTrace();
            loge ("未知异常");
            bErrMsg = "未知异常";
            errMsgCode = 10002;

        }finally {
            // Closes the dialog first, then ends the session, then notifies the handler.
            DialogUtils.dismissProgressDialog(bProgressDialog);
            logout();
            if(errMsgCode> 0){
                sendMsg(bHandler, errMsgCode, bErrMsg, iErrCode);
            }

        }

    }


    /**
     * description:登陆操作
     */
    private void login() throws BindException, ConnectException,
            SocketTimeoutException, UnknownHostException, IOException {
        // getDevicId must run before createLoginCpzsHandset because it fills devicId. If no device
        // ID is stored, devicId stays null.
        String ip = Config.ip;
        int port = Config.port;
        String IMEI = AppUtils.getIMEI(bContext);
        getDevicId();
        // Both timeout arguments are 60 * 1000 = 60000.
        create = new SocketCreate(ip, port, 60 * 1000, 60 * 1000,IMEI);
        create.createLoginCpzsHandset(devicId);
    }

    //关闭连接并下线
    private void logout(){
        // Skips the logout message when login was never reached or was refused.
        if(create != null && create.isResult()){
            Prot02Logout p=new Prot02Logout();
            p.dealLogout(create);
        }
    }

    /**
     * 进度条
     */
    protected void showProgressHorizontalDialog(int max) {
         bProgressDialog = DialogUtils.showProgressHorizontalDialog(
                 bProgressDialog, "提示", "上传数据中", bContext, max);
    }

    protected void showProgressDialog() {
        bProgressDialog = DialogUtils.showProgressDialog(
                bProgressDialog, "提示", "正在加载数据", bContext);
    }

    protected void loge(Object msg){
        Log.e("AI", msg.toString());
    }
    protected void logi(Object msg){
        Log.i("AI", msg.toString());
    }




    /**
     * The shorter overloads fill obj with "" and set arg1 and arg2 to -1.
     */
    protected void sendMsg(Handler handler, int Msgwhat) {
        this.sendMsg(handler, Msgwhat, "", -1, -1);
    }

    protected void sendMsg(Handler handler, int Msgwhat, Object obj) {
        this.sendMsg(handler, Msgwhat, obj, -1, -1);
    }

    protected void sendMsg(Handler handler, int Msgwhat, Object obj, int arg1) {
        this.sendMsg(handler, Msgwhat, obj, arg1, -1);

    }
    protected void sendMsg(Handler handler, int Msgwhat, Object obj, int arg1,
                           int arg2) {

        // Message.obtain reuses a pooled Message. handler must not be null here.
        Message msg = Message.obtain();
        msg.what = Msgwhat;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }




    /**
     * description: 获取devicId
     */
    private void getDevicId() {
        ConfigBll bll = new ConfigBll(bContext);
        ConfigBean configBean = bll.queryConfigByHandsetMode(0);
        // Only a stored, non-empty ID is decrypted. Otherwise devicId keeps its current value,
        // which is null on first use.
        if (!"".equals(configBean.getDeviceId())
                && configBean.getDeviceId() != null) {
            // parseLong needs the decrypted text to be a decimal number.
            devicId = Long
                    .parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean
                            .getDeviceId()));
            Log.d("--==当前检测设备id是", "--==" + devicId);
        }
    }
}
