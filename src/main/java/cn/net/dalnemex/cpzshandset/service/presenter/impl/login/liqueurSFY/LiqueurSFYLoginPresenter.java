/*
 * Handles a login screen that checks credentials against user records looked up through
 * UserLoginBll, and refreshes those records on request. The update button runs
 * LiqueurSFYReqUserInfoRunable on the shared thread pool and passes it mHandler, whose message
 * codes close the progress dialog and show a toast. On code 40 the current time is cached under
 * config/updateUserDate, the same key start() reads to fill the bottom tip. A successful login
 * starts HomeActivity with the matched user record and finishes the login page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.login.liqueurSFY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.common.config.Config;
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
import cn.net.dalnemex.cpzshandset.service.thread.impl.liqueurSFY.LiqueurSFYReqUserInfoRunable;
import cn.net.dalnemex.cpzshandset.ui.activity.HomeActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;

public class LiqueurSFYLoginPresenter extends LoginConstactImpl {

    private final LoginConstact.View loginView;
    private Context context;
    private ProgressDialog bProgressDialog = null;
    private CacheGet cacheG = new CacheGet();
    private CachePut cacheP = new CachePut();
    private UserLoginBll loginBll;
    /**
     * 刷新显示的Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each handled code first checks the view and then closes the progress dialog, so the
            // dialog opened in updateBtnClick is closed on any of these codes.
            switch (msg.what) {
                case 1:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    loginView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    loginView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    // Code 7 appends the number in arg1 directly to the text in obj, so an obj of
                    // 请求错误 with arg1 5 shows 请求错误5.
                    String errorMsg = msg.obj.toString();
                    int errorCode = msg.arg1;
                    loginView.showMsgToast(errorMsg + errorCode, Toast.LENGTH_SHORT);
                    break;
                case 40:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    loginView.showMsgToast("用户配置信息更新成功", Toast.LENGTH_SHORT);
                    saveUserConfigUpdateDate();
                    break;
                case 41:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    // A non-null bean shows the message ThreadReqTools maps from its errcode,
                    // followed by the code itself. A null obj falls back to a generic failure
                    // toast.
                    Prot20020ResBean prot20020ResBean = (Prot20020ResBean) msg.obj;
                    if (prot20020ResBean != null) {
                        loginView.showMsgToast(ThreadReqTools.getErrorMsg(prot20020ResBean.getErrcode()) + "错误码：" + prot20020ResBean.getErrcode(), Toast.LENGTH_SHORT);
                    } else {
                        loginView.showMsgToast("请求用户配置信息失败!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 42:
                    if(!checkViewAvailable())return;
                    dismissProgress();
                    loginView.showMsgToast("请求成功，但未获取到用户信息，请确认是否在后台注册过用户数据", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    public LiqueurSFYLoginPresenter(LoginConstact.View loginView, Context context) {
        this.loginView = loginView;
        loginBll = new UserLoginBll(context);
        // context is assigned before start(), because checkViewAvailable returns false while
        // context is null, and start would then do nothing.
        this.context = context;
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        loginView.setUpdateBtnVisibility(View.VISIBLE);     //Presenter里控制
        loginView.setBottomTipsVisibility(View.VISIBLE);
        setUpdateDate();
    }

    private void setUpdateDate() {
        // Reads the time saved by saveUserConfigUpdateDate. An empty value means no update has
        // completed on this device.
        String updateDate = cacheG.getCacheStringG(context, "config", "updateUserDate");
        if(StringUtils.isEmpty(updateDate)){
            loginView.setBottomTipsStr("当前设备还没有更新过配置信息");
        }else{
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
        String userAccount = loginView.getAccountStr();
        String password = loginView.getPwdStr();
        // The checks run in order and stop at the first failure: an empty account, then an empty
        // password, then an unknown account, then a wrong password.
        if (StringUtils.isEmpty(userAccount)){
            loginView.showMsgToast("账号不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isEmpty(password)){
            loginView.showMsgToast("密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        ResponsibleUserInfoBean userInfo = loginBll.queryUserInfoByAccount(userAccount);
        if (userInfo == null){
            loginView.showMsgToast("该用户不存在，请确认账户是否输入有误并且已经注册过，或者更新配置信息重试！", Toast.LENGTH_SHORT);
            return;
        }
        // The typed password is hashed with MD5 and compared with the stored pwd value, so the
        // record must hold the hash rather than the plain text.
        if(!MD5.GetMD5Code(password).equals(userInfo.getPwd())){
            loginView.showMsgToast("密码输入错误", Toast.LENGTH_SHORT);
            return;
        }
        loginView.showMsgToast("登录成功", Toast.LENGTH_SHORT);
        Intent intent = new Intent(context, HomeActivity.class);
        // The matched record travels to HomeActivity as the userInfo extra, and the login page is
        // finished after HomeActivity starts.
        intent.putExtra("userInfo", userInfo);
        context.startActivity(intent);
        loginView.finishPage();
    }

    @Override
    public void updateBtnClick() {
        if (!checkViewAvailable()) return;
        //判断网络
        if (!NetWorkUtils.isNetworkConnected(context)) {
            DialogUtils.showSetNetDialog(context);
        } else {
            showProgressDialog("提示", "正在请求用户配置信息，请稍后……");
            // The runnable receives mHandler, the default device id from Config, and loginBll.
            ThreadPoolManager.getThreadPool().execute(new LiqueurSFYReqUserInfoRunable(mHandler, Config.LIQUEURSFY_DEFAULT_DEVICED_ID,loginBll));
        }
    }

    /**
     * 隐藏进度条。
     */
    public void dismissProgress() {
        if(bProgressDialog != null){
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示进度条。
     * @param title 标题
     * @param message 内容
     */
    protected void showProgressDialog(String title, String message) {
        this.bProgressDialog = DialogUtils.showProgressDialog(
                this.bProgressDialog, title, message, context);
    }

    /**
     * 保存用户配置信息更新完成的日期
     */
    private void saveUserConfigUpdateDate() {
        // The formatted current time goes to the cache key that setUpdateDate reads, so the next
        // start shows it as the last update time. For this session the tip shows it as the current
        // update time.
        String curDate = DateUtil.getDateTime(System.currentTimeMillis());
        cacheP.putCacheStringG(context, "config", "updateUserDate", curDate);
        loginView.setBottomTipsStr("本次更新时间：" + curDate);
    }
}
