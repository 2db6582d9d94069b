/*
 * Shows the settings page: a title bar with a back icon, the installed app version and a list of
 * functions. A presenter created by createService fills the list through setAdapter and receives
 * each row tap by position. It calls back into the page to show toast messages or to start other
 * activities for a result.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements SettingConstact.View {
    private Context context;
    private SettingConstact.Presenter presenter;
    private MyToast myToast;
    /**
     * 版本号
     */
    private TextView tv_settion_version;
    /**
     * 功能列表
     */
    private ListView lv_setting;

    @Override
    public int loadView() {
        init();
        return R.layout.activity_setting;
    }

    private void init() {
        context = this;
        myToast = new MyToast(context);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myToast is created in loadView via init, so it is set here as long as loadView ran.
        myToast.cancel();
    }

    @Override
    public void initView() {
        tv_settion_version = (TextView) findViewById(R.id.tv_settion_version);
        lv_setting = (ListView) findViewById(R.id.lv_setting);
        String versionName = "版本 V" + getVersion();
        tv_settion_version.setText(versionName);
    }

    /**
     * Reads versionName from the package manager for this app's own package; if the lookup fails
     * the fallback "1.0" is kept, so the label reads "版本 V1.0".
     */
    private String getVersion() {
        String versionName = "1.0";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initTitleView() {
        // The back icon closes the page directly without consulting the presenter.
        View image_title_back_common = findViewById(R.id.image_title_back_common);
        image_title_back_common.setVisibility(View.VISIBLE);
        image_title_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_title_common.setText("设置");
    }

    @Override
    public void initPresenter() {
        presenter = createService.createSettingPresenter(cacheG, context, this, getIntent());
    }

    @Override
    public void setListener() {
        // Row taps pass only the position, which must match the order of the adapter the presenter
        // supplied.
        lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != presenter) {
                    presenter.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public void setPresenter(SettingConstact.Presenter presenter) {
        if (null != presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Ignores a null intent or a negative request code, so nothing is started. Android treats a
     * negative code as not wanting a result, so such a launch could never report back.
     */
    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        if (null == intent || requestCode < 0) {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Drops messages that StringUtils.isEmpty rejects, and negative durations, before asking
     * MyToast to show anything.
     */
    @Override
    public void showMsgToast(String msg, int duration) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        if (null == myToast || duration < 0) {
            return;
        }
        myToast.show(msg, duration);
    }

    /**
     * A null list or adapter leaves the current list contents untouched.
     */
    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (null == lv_setting) {
            return;
        }
        if (null == adapter) {
            return;
        }
        lv_setting.setAdapter(adapter);
    }
}
