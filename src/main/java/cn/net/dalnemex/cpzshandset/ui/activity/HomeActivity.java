/*
 * Home screen with a grid of entries and a logout button, driven by a presenter that createService
 * builds. The presenter fills the grid through setAdapter and sets the title and logout
 * visibility. It receives grid positions, logout clicks, new intents and activity results
 * forwarded from this activity. Back presses are handled here: a second press within two seconds
 * exits the application.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements HomeConstact.View {
    //--------------------------------------------------------------------
    private TextView tv_title_common;
    private GridView gv_main;
    private View btn_logout;
    //--------------------------------------------------------------------
    private Context context;
    private HomeConstact.Presenter presenter;
    private MyToast myToast;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long startTimeMillis;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myToast != null) {
            myToast.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Hands the new Intent to the presenter when this existing instance is reused instead of a
        // new one being created.
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.onNewIntent(intent);
        }
    }

    /**
     * 加载布局文件
     */
    @Override
    public int loadView() {
        // init runs before the layout is returned so that context and myToast exist when
        // initPresenter and showMsgToast use them.
        init();
        return R.layout.activity_home;
    }

    private void init() {
        context = HomeActivity.this;
        myToast = new MyToast(context);
    }

    /**
     * 初始化 TITLE 里的控件，设置绑定点击事件等操作
     */
    @Override
    public void initTitleView() {
        tv_title_common = findViewById(R.id.tv_title_common);
        tv_title_common.setText(getResources().getString(R.string.home_title_str));
    }

    /**
     * 初始化视图，注入控件对象，配置监听器
     */
    @Override
    public void initView() {
        gv_main = (GridView) findViewById(R.id.gv_main);
        btn_logout = findViewById(R.id.btn_logout);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    /**
     * 创建 Presenter 对象，设置管理器
     */
    @Override
    public void initPresenter() {
        // The presenter is given cacheG, the context, this view and the launching Intent;
        // setPresenter can later replace it but ignores null.
        presenter = createService.createHomePresenter(cacheG, context, this, getIntent());
    }

    /**
     * 为控件监听器 控件设置点击事件等
     */
    @Override
    public void setListener() {
        // This early return also skips the logout listener, so neither control is wired when the
        // grid is not bound.
        if (gv_main == null) {
            return;
        }
        gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter != null) {
                    // position is the index into the adapter the presenter supplied through
                    // setAdapter.
                    presenter.onItemClickListener(position);
                }
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.logoutClick();
                }
            }
        });
    }

    /**
     * presenter 设置 Presenter 接口
     *
     * @param presenter Presenter
     */
    @Override
    public void setPresenter(HomeConstact.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    /**
     * presenter 跳转另一个 Activity 需要返回结果处理
     *
     * @param requestCode 请求CODE
     * @param intent      启动Activity的 Intent 对象
     */
    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        // A null intent is ignored, so the presenter can pass one unconditionally.
        if (intent == null) {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 监听 Activity 返回
     *
     * @param requestCode 请求CODE
     * @param resultCode  返回CODE
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, which tells requests apart by requestCode.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * presenter 类 显示消息提示信息
     *
     * @param msg      消息提示内容
     * @param duration 消息提示 Toast 的显示时间，0：短消息，1：长消息
     */
    @Override
    public void showMsgToast(String msg, int duration) {
        // Empty messages and negative durations are dropped; 0 and 1 are passed through as short
        // and long.
        if (myToast != null && !StringUtils.isEmpty(msg) && duration >= 0) {
            myToast.show(msg, duration);
        }
    }

    // --------------------------------------------------------------------

    /**
     * 加载 gridView 的数据
     *
     * @param listAdapter 适配器
     */
    @Override
    public void setAdapter(BaseAdapter listAdapter) {
        if (gv_main == null || listAdapter == null) {
            return;
        }
        gv_main.setAdapter(listAdapter);
    }

    /**
     * 设置标题栏
     *
     * @param title 标题
     */
    @Override
    public void setHomeTitle(String title) {
        if (tv_title_common == null || StringUtils.isEmpty(title)) {
            return;
        }
        tv_title_common.setText("" + title);
    }

    /**
     * 两次按返回键之间不超过两秒则退出应用
     */
    @Override
    public void onBackPressed() {
        long endTimeMillis = System.currentTimeMillis();
        // Example: a press at 10000 ms stores 10000 and shows the hint; a press at 11500 gives
        // 1500 < 2000 and exits, but one at 12500 gives 2500 and shows the hint again.
        if (endTimeMillis - startTimeMillis < 2000) {
            exitApplication();
        } else {
            myToast.show(getResources().getString(R.string.exit_application_hint), Toast.LENGTH_SHORT);
            // The window restarts only when the hint is shown, so each new attempt is measured
            // from the latest hint.
            startTimeMillis = endTimeMillis;
        }
    }

    /**
     * presenter 设置登出按钮是否可见
     *
     * @param visibility 可见性
     */
    @Override
    public void setLogoutVisibility(int visibility) {
        if (btn_logout == null) {
            return;
        }
        // visibility is passed straight to setVisibility, so it must be one of the View visibility
        // constants.
        btn_logout.setVisibility(visibility);
    }

    /**
     * presenter 类 关闭页面
     */
    @Override
    public void finishPage() {
        finish();
    }

}
