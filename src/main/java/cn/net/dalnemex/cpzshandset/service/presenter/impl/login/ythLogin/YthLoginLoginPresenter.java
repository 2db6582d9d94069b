/*
 * Runs a login page that checks credentials against user records stored on the device and
 * refreshes those records from the network on request. loginClick looks up the typed account
 * through UserLoginBll, compares the MD5 of the typed password with the stored value, and opens
 * HomeActivity on a match. updateBtnClick shows a progress dialog and hands a
 * YthLoginReqUserInfoRunable to the thread pool. Its results come back as message codes to
 * mHandler, which closes the dialog and shows a toast. On success it writes the update time under
 * "config"/"updateUserDate", the key start() reads back into the bottom tip.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.login.ythLogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.common.util.CachePut;
import cn.net.dalnemex.cpzshandset.common.util.DateUtil;
import cn.net.dalnemex.cpzshandset.common.util.MD5;
import cn.net.dalnemex.cpzshandset.common.util.NetWorkUtils;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.UserLoginBll;
import cn.net.dalnemex.cpzshandset.service.presenter.LoginConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.LoginConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadReqTools;
import cn.net.dalnemex.cpzshandset.service.thread.impl.ythLogin.YthLoginReqUserInfoRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.HomeActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

public class YthLoginLoginPresenter extends LoginConstactImpl {

    private final LoginConstact.View loginView;
    private Context context;
    private UserLoginBll loginBll;

    //缓存Util
    private CacheGet cacheG = new CacheGet();
    private CachePut cacheP = new CachePut();

    private ProgressDialog bProgressDialog = null;

    //设备id
    private long defaultDevicedId = 1000022;

    /**
     * The constructor calls start() itself, so the view must be able to accept visibility and tip
     * changes by the time the presenter is built.
     */
    public YthLoginLoginPresenter(LoginConstact.View loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
        this.loginBll = new UserLoginBll(context);
        this.start();
    }

    @Override
    public void start() {

        // Returns before any view call when the view or context is null; each entry point and each
        // handler case repeats this check.
        if (!checkViewAvailable()) return;

        loginView.setUpdateBtnVisibility(View.VISIBLE);
        loginView.setBottomTipsVisibility(View.VISIBLE);

        setUpdateDate();
    }

    /**
     * Reads the same cache key that saveUserConfigUpdateDate writes, so after a successful update
     * the tip shows that stored time instead of the not-yet-updated text.
     */
    private void setUpdateDate() {

        String updateDate = cacheG.getCacheStringG(context, "config", "updateUserDate");

        if (StringUtils.isEmpty(updateDate)) {
            loginView.setBottomTipsStr("当前设备还没有更新过配置信息");
        } else {
            loginView.setBottomTipsStr("上次更新时间：" + updateDate);
        }
    }

    @Override
    public boolean checkViewAvailable() {
        return loginView != null && context != null;
    }

    @Override
    public void loginClick() {

        if (!checkViewAvailable()) return;

        String account = loginView.getAccountStr();
        String pwd = loginView.getPwdStr();

        // Account is checked before password, so with both fields empty only the account message
        // appears.
        if (StringUtils.isEmpty(account)) {
            loginView.showMsgToast("账号不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            loginView.showMsgToast("密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        // The lookup is local, so an account can log in only after an earlier update has stored
        // it.
        ResponsibleUserInfoBean userInfo = loginBll.queryUserInfoByAccount(account);

        if (userInfo == null) {
            loginView.showMsgToast("该用户不存在，请确认账户是否输入有误并且已经注册过，或者更新配置信息重试！", Toast.LENGTH_SHORT);
            return;
        }

        // The stored password must hold the exact string GetMD5Code produces, because equals
        // compares case and length character by character.
        if (MD5.GetMD5Code(pwd).equals(userInfo.getPwd())) {
            loginView.showMsgToast("登录成功", Toast.LENGTH_SHORT);
            Intent intent = new Intent(context, HomeActivity.class);
            // putExtra accepts the bean only as a Serializable or Parcelable, and HomeActivity
            // reads it back under the key "userInfo".
            intent.putExtra("userInfo", userInfo);
            context.startActivity(intent);
            // Closing the login page after starting HomeActivity keeps it out of the back stack.
            loginView.finishPage();
        } else {
            loginView.showMsgToast("密码输入错误", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void updateBtnClick() {

        if (!checkViewAvailable()) return;

        // Without a network the settings dialog opens, and no progress dialog or request is
        // started.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
            return;
        }

        // The dialog is shown before the task is queued, so any reply finds a dialog to close.
        showProgressDialog("提示", "正在请求用户配置信息，请稍后……");

        // The task gets mHandler, the fixed device id and loginBll, and reports back only through
        // message codes on mHandler.
        ThreadPoolManager.getThreadPool().execute(new YthLoginReqUserInfoRunable(mHandler, defaultDevicedId, loginBll));
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter. Codes
     * not listed here are ignored and leave the progress dialog open.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:   //请求超时

                    if (!checkViewAvailable()) return;

                    dismissProgress();

                    loginView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:       //请求失败

                    if (!checkViewAvailable()) return;

                    dismissProgress();

                    loginView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 40:  //请求用户信息返回

                    if (!checkViewAvailable()) return;

                    dismissProgress();

                    loginView.showMsgToast("用户配置信息更新成功", Toast.LENGTH_SHORT);
                    saveUserConfigUpdateDate();
                    break;
                case 41:  //请求用户信息返回 错误

                    if (!checkViewAvailable()) return;

                    dismissProgress();

                    // Code 41 expects a Prot20020ResBean in obj, and the toast joins the looked-up
                    // text, the label and the code. Errcode 5 would show the text for 5, then
                    // "错误码：5".
                    Object bodyRes = msg.obj;
                    if (bodyRes != null) {
                        Prot20020ResBean rBean = (Prot20020ResBean) bodyRes;
                        loginView.showMsgToast(ThreadReqTools.getErrorMsg(rBean.getErrcode()) + "错误码：" + rBean.getErrcode(), Toast.LENGTH_SHORT);
                    } else {
                        loginView.showMsgToast("请求用户配置信息失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 42:  //请求用户信息返回 空

                    if (!checkViewAvailable()) return;

                    dismissProgress();

                    loginView.showMsgToast("请求成功，但未获取到用户信息，请确认是否在后台注册过用户数据", Toast.LENGTH_SHORT);
                    break;
                case 7:   //请求发送失败

                    if (!checkViewAvailable()) return;

                    dismissProgress();

                    // Code 7 reads text from obj and a number from arg1 and joins them with no
                    // separator, so "failed" and 3 show as "failed3".
                    String errorMsg = msg.obj.toString();

                    int errorCode = msg.arg1;

                    loginView.showMsgToast(errorMsg + errorCode, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Does nothing if no dialog was ever shown. Exceptions from dismissing are swallowed, so the
     * handler case still goes on to its toast.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    protected void showProgressDialog(String title, String msg) {
        // The current dialog is passed in and the returned one is stored, so dismissProgress
        // always closes the dialog shown last.
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, msg, context);
    }

    private void saveUserConfigUpdateDate() {

        //获取当前时间
        long currentTime = System.currentTimeMillis();

        //将当前时间保存到缓存中
        String formtDate = DateUtil.getDateTime(currentTime);
        // Writing the formatted time here is what setUpdateDate shows as the previous update the
        // next time the page starts.
        cacheP.putCacheStringG(context, "config", "updateUserDate", formtDate);

        // The tip switches to the "this update" prefix so the page shows that the time is new.
        loginView.setBottomTipsStr("本次更新时间：" + formtDate);
    }
}
