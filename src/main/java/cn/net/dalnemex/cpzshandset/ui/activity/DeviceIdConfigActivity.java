/*
 * Lets the user set a device ID, showing the current device and scanner IDs and an input filled by
 * scanning. A presenter built through createService receives the scan and Done clicks and activity
 * results, and supplies the Handler the base scan activity asks for. The activity answers through
 * the view methods: it sets or reads the ID texts, starts other screens, vibrates and finishes.
 * PhoneScanner.isDeviceId is a static flag set in init and cleared in onDestroy, so it stays set
 * only while this screen exists.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.DeviceIdConfigConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class DeviceIdConfigActivity extends BaseScanActivity implements
        View.OnClickListener, DeviceIdConfigConstact.View {

    private Context context;
    private MyToast myToast;
    private DeviceIdConfigConstact.Presenter presenter;

    @Override
    protected Handler initHandler() {
        Handler handler = null;
        // Returns null whenever this is asked for before initPresenter has assigned the presenter.
        if (presenter != null) {
            handler = presenter.getHandler();
        }
        return handler;
    }

    @Override
    public int loadView() {
        init();
        return R.layout.activity_config_device_id;
    }

    private void init() {
        context = this;
        myToast = new MyToast(context);
        // 扫描设备ID模式
        PhoneScanner.isDeviceId = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myToast != null) {
            myToast.cancel();
        }
        // The flag is static and outlives this activity, so it is reset here to stop device-ID
        // mode from staying set once this screen is destroyed.
        PhoneScanner.isDeviceId = false;
    }

    @Override
    public void initData() {
        et_scanner_device_id.setText("");
    }

    @Override
    public void initTitleView() {
        View btn_title_back_common = findViewById(R.id.image_title_back_common);
        btn_title_back_common.setVisibility(View.VISIBLE);
        btn_title_back_common.setOnClickListener(DeviceIdConfigActivity.this);
        TextView tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        // Title reads "Configure device ID"; the right-hand button below is relabelled "Done" and
        // sends completeClick to the presenter.
        tv_title_common.setText("配置设备ID");
        Button btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setText("完成");
        btn_title_more_option.setOnClickListener(DeviceIdConfigActivity.this);
    }

    private TextView tv_current_device_id;
    private TextView tv_current_scanner_id;
    private TextView et_scanner_device_id;
    private Button btn_device_id_scanner;

    @Override
    public void initView() {
        tv_current_device_id = (TextView) findViewById(R.id.tv_current_device_id);
        tv_current_scanner_id = (TextView) findViewById(R.id.tv_current_scanner_id);
        et_scanner_device_id = (TextView) findViewById(R.id.et_scanner_device_id);
        btn_device_id_scanner = (Button) findViewById(R.id.btn_device_id_scanner);
    }

    @Override
    public void initPresenter() {
        // The presenter gets the shared cacheG, the context, this view and the launching intent.
        presenter = createService.createDeviceIdConfigPresenter(cacheG, context, this, getIntent());
    }

    @Override
    public void setListener() {
        btn_device_id_scanner.setOnClickListener(DeviceIdConfigActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_device_id_scanner :
                if (presenter != null) {
                    presenter.scannerClick();
                }
                break;
            case R.id.image_title_back_common :
                finish();
                break;
            case R.id.btn_title_more_option :
                if (presenter != null) {
                    presenter.completeClick();
                }
                break;
        }
    }

    @Override
    public void setPresenter(DeviceIdConfigConstact.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from screens opened through startAcForResult are forwarded so the presenter can
        // handle them.
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        // Skips negative request codes and null intents, since startActivityForResult delivers no
        // result for a negative code.
        if (requestCode >= 0 && intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void showMsgToast(String msg, int duration) {
        // Skips empty messages and negative durations.
        if (!StringUtils.isEmpty(msg) && duration >= 0) {
            myToast.show(msg, duration);
        }
    }

    @Override
    public void setCurrentIdText(String id) {
        if (tv_current_device_id != null && id != null) {
            tv_current_device_id.setText("" + id);
        }
    }

    @Override
    public void setCurrentScanIdText(String id) {
        if (tv_current_scanner_id != null && id != null) {
            // Logs each scanner ID at error level under the tag "log0" before showing it.
            Log.e("log0", "scan" + id);
            tv_current_scanner_id.setText("" + id);
        }
    }

    @Override
    public void setEtText(String id) {
        if (et_scanner_device_id != null && id != null) {
            et_scanner_device_id.setText("" + id);
        }
    }

    @Override
    public String getCurrentIdText() {
        String str = "";
        if (tv_current_device_id != null) {
            // Trimmed current ID, or the empty string if initView has not run.
            str = tv_current_device_id.getText().toString().trim();
        }
        return str;
    }

    @Override
    public String getEtText() {
        String id = "";
        if (et_scanner_device_id != null) {
            id = et_scanner_device_id.getText().toString().trim();
        }
        return id;
    }

    @Override
    public void readQRCode() {
        // Starts a read through PhoneScanner while the device-ID flag set in init is still on.
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void vibrate(int milliseconds) {
        // Delegates to the base class's scan-complete vibration, with the duration in
        // milliseconds.
        vibrateReadQRComplete(milliseconds);
    }
}
