/*
 * Login screen that binds the account and password inputs, a submit control, an update-config link
 * and a bottom tips text, then passes both clicks to a presenter built in initPresenter. The
 * presenter drives the screen back through the View methods here. It reads and fills the trimmed
 * account and password, shows toasts, sets the text and visibility of the link and the tips, and
 * closes the page. showMsgToast shows nothing until loadView has created the toast holder.
 * initView must run before setListener, because setListener calls methods on the views that
 * initView looks up.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.LoginConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/*
* 功能：登录页面处理
*/
public class LoginActivity extends BaseActivity implements LoginConstact.View,View.OnClickListener{
    private TextView tv_update_config_info,tv_update_date_tips_info;
    private EditText et_login_account,et_login_pwd;
    private View btn_login_submit;
    private LoginConstact.Presenter presenter;
    /**
     * Set to this activity in loadView, then passed to the toast holder and to the presenter
     * factory.
     */
    private Context context;

    private MyToast myToast;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a page destroyed before loadView created the toast holder.
        if(myToast != null)
        {
            myToast.cancel();
        }
    }

    @Override
    public int loadView() {
        context = this;
        // The toast holder is created here, so showMsgToast and onDestroy find it null until
        // loadView has run.
        myToast = new MyToast(context);
        return R.layout.activity_login;
    }

    @Override
    public void initTitleView() {

    }

    @Override
    public void initView() {
        tv_update_config_info = (TextView)findViewById(R.id.tv_update_config_info);
        et_login_account = (EditText)findViewById(R.id.et_login_account);
        et_login_pwd = (EditText)findViewById(R.id.et_login_pwd);
        btn_login_submit = findViewById(R.id.btn_login_submit);
        tv_update_date_tips_info = (TextView)findViewById(R.id.tv_update_date_tips_info);
    }

    @Override
    public void initPresenter() {
        // Builds the presenter from the inherited createService and cacheG fields, with this
        // activity as its view and the launching Intent, so the presenter can read anything the
        // caller put in that Intent.
        presenter = createService.createLoginPresenter(cacheG,context,this,getIntent());
    }

    @Override
    public void setListener() {
        tv_update_config_info.setOnClickListener(this);
        btn_login_submit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setPresenter(LoginConstact.Presenter presenter) {
        // A null argument is ignored, which keeps whichever presenter initPresenter already set.
        if(presenter != null)
        {
            this.presenter = presenter;
        }
    }

    @Override
    public void showMsgToast(String msg, int type) {
        // Null or empty messages are dropped, so callers can pass an unchecked string; type goes
        // to the toast holder unchanged.
        if(myToast != null && !StringUtils.isEmpty(msg))
        {
            myToast.show(msg,type);
        }
    }

    /*
    * 功能：结束Activity
    */
    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void setUpdateBtnVisibility(int visibility) {
        // Returns quietly when called before initView has bound the view.
        if(tv_update_config_info == null)
        {
            return;
        }
        tv_update_config_info.setVisibility(visibility);
    }

    @Override
    public void setBottomTipsVisibility(int visibility) {
        if(tv_update_date_tips_info == null)
        {
            return;
        }
        tv_update_date_tips_info.setVisibility(visibility);
    }

    @Override
    public void setUpdateBtnStr(String btnStr) {
        if(tv_update_config_info != null && btnStr != null )
        {
            // Concatenating with "" hands setText a String; a null argument is skipped rather than
            // written.
            tv_update_config_info.setText(""+btnStr);
        }
    }

    @Override
    public void setBottomTipsStr(String tipsStr) {
        if(tv_update_date_tips_info != null && tipsStr != null )
        {
            tv_update_date_tips_info.setText(""+tipsStr);
        }
    }

    @Override
    public String getAccountStr() {
        if(et_login_account != null)
        {
            // Whitespace at both ends is trimmed, so an input of "  abc " yields "abc"; "" is
            // returned while the field is not yet bound.
            return et_login_account.getText().toString().trim();
        }
        return "";
    }

    @Override
    public void setAccountStr(String accountVal) {
        if(et_login_account != null && accountVal != null)
        {
            et_login_account.setText(accountVal);
        }
    }

    @Override
    public String getPwdStr() {
        if(et_login_pwd !=null)
        {
            // Trimmed like the account, so leading or trailing spaces typed in the password are
            // not passed on.
            return et_login_pwd.getText().toString().trim();
        }
        return "";
    }

    @Override
    public void setPwdStr(String pwdVal) {
        if(et_login_pwd != null && pwdVal != null)
        {
            et_login_pwd.setText(""+pwdVal);
        }
    }

    /*
    * 功能：点击事件处理
    */
    @Override
    public void onClick(View v) {
        // Each click is routed by view id to the presenter; a click that arrives while no
        // presenter is set does nothing.
        switch (v.getId()) {
            case R.id.tv_update_config_info:
                //点击更新配置文件
                if(presenter != null)
                {
                    presenter.updateBtnClick();
                }

                break;
            case R.id.btn_login_submit:
                //点击登录
                if(presenter != null)
                {
                    presenter.loginClick();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent data) {

    }
}
