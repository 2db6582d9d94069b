/*
 * Screen for configuring a package. It shows a package label field with a scan button, a count
 * field and a description field. It also holds a slot for one extra view, plus single and batch
 * action buttons, and it leaves every decision to a PackConfigConstact.Presenter. The activity is
 * a passive view: initPresenter gets the presenter from createService with the cache, context,
 * this view and the launching intent, and the presenter then drives the screen through the setters
 * for title, fields and button visibility. Each click, including the back arrow, is forwarded to
 * the presenter, and so is onResume.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.PackConfigConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class PackConfigActivity extends BaseScanActivity implements PackConfigConstact.View, View.OnClickListener {

    /**
     * Set to this activity in init, then passed to the toast, the presenter factory and
     * PhoneScanner.Read.
     */
    private Context context;
    private TextView tv_title_common;
    private Button btn_title_more_option;
    private View btn_package_label_scanner;
    private EditText et_package_label;
    private EditText et_pack_count;
    private ViewGroup lin_pack_config_custom;
    /**
     * Created in initPresenter and replaceable through setPresenter, which ignores null; every
     * click handler returns early while it is null.
     */
    private PackConfigConstact.Presenter presenter;
    private MyToast myToast;
    private View btn_patch_config_batch;
    private View btn_patch_config_single;
    private View lin_package_label;
    private EditText et_pack_config_describe;

    /**
     * init runs here so that context and myToast are set when the layout is requested;
     * initPresenter passes context on and relies on this having happened first.
     */
    @Override
    public int loadView() {
        init();
        return R.layout.activity_pack_config_template;
    }

    private void init() {
        context = this;
        myToast = new MyToast(context);
    }

    @Override
    public void initData() {
    }

    /**
     * Only the back arrow is wired here; the more-option button is just looked up, its listener is
     * attached in setListener, and its text and visibility come from the presenter.
     */
    @Override
    public void initTitleView() {
        View btn_back = findViewById(R.id.image_title_back_common);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);

        btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
    }

    @Override
    public void initView() {
        et_package_label = (EditText) findViewById(R.id.et_package_label);
        btn_package_label_scanner = findViewById(R.id.btn_package_label_scanner);
        et_pack_count = (EditText) findViewById(R.id.et_pack_count);
        lin_pack_config_custom = (ViewGroup) findViewById(R.id.lin_pack_config_custom);

        et_pack_config_describe = (EditText) findViewById(R.id.et_pack_config_describe);
        btn_patch_config_batch = findViewById(R.id.btn_patch_config_batch);
        btn_patch_config_single = findViewById(R.id.btn_patch_config_single);
        lin_package_label = findViewById(R.id.lin_package_label);
    }

    @Override
    public void initPresenter() {
        presenter = createService.createPackConfigPresenter(cacheG, context, this, getIntent());
    }

    @Override
    public void setListener() {
        btn_package_label_scanner.setOnClickListener(this);

        btn_patch_config_batch.setOnClickListener(this);
        btn_patch_config_single.setOnClickListener(this);
        btn_title_more_option.setOnClickListener(this);
    }

    /**
     * Returns the presenter's Handler, or null when called before a presenter has been created.
     */
    @Override
    protected Handler initHandler() {
        return presenter == null ? null : presenter.getHandler();
    }

    @Override
    public void setPresenter(PackConfigConstact.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    /**
     * A null intent is ignored, but requestCode is passed unchecked, so the presenter must use a
     * non-negative code to get the result back.
     */
    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Messages that StringUtils.isEmpty rejects are dropped, so the presenter can pass an empty
     * string to show nothing.
     */
    @Override
    public void showMsgToast(String msg, int duration) {
        if (myToast != null && !StringUtils.isEmpty(msg)) {
            myToast.show(msg, duration);
        }
    }

    @Override
    public void setPageTitle(String title) {
        if (tv_title_common != null && title != null) {
            tv_title_common.setText(title);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Only one custom view is kept: removeAllViews clears any earlier one before the new one is
     * added and the container is shown; a null view leaves the container as it was.
     */
    @Override
    public void addCustomView(View customView) {
        if (lin_pack_config_custom != null && customView != null) {
            lin_pack_config_custom.setVisibility(View.VISIBLE);
            lin_pack_config_custom.removeAllViews();
            lin_pack_config_custom.addView(customView);
        }
    }

    /**
     * Returns the label with surrounding spaces removed, or an empty string if the field was never
     * found, so callers never receive null.
     */
    @Override
    public String getPackageLabel() {
        return et_package_label == null ? "" : et_package_label.getText().toString().trim();
    }

    @Override
    public void setPackageLabel(String packageLabel) {
        if (et_package_label != null && packageLabel != null) {
            et_package_label.setText(packageLabel);
        }
    }

    /**
     * Falls back to the string "0" rather than an empty string when the field is missing;
     * otherwise the trimmed text may still be empty or non-numeric, so the presenter has to check
     * it before parsing.
     */
    @Override
    public String getPreditCount() {
        return et_pack_count == null ? "0" : et_pack_count.getText().toString().trim();
    }

    @Override
    public void setPreditCount(String count) {
        if (et_pack_count != null && count != null) {
            et_pack_count.setText("" + count);
        }
    }

    @Override
    public String getDescribe() {
        return et_pack_config_describe == null ? "" : et_pack_config_describe.getText().toString().trim();
    }

    @Override
    public void setDescribe(String describe) {
        if (et_pack_config_describe != null && describe != null) {
            et_pack_config_describe.setText("" + describe);
        }
    }

    /**
     * Starts a read through PhoneScanner.Read with the service factory, the cache and this
     * context.
     */
    @Override
    public void readQRCode() {
        PhoneScanner.Read(createService, cacheG, context);
    }

    /**
     * visible takes a View visibility constant such as View.VISIBLE or View.GONE, as do the other
     * visibility setters below.
     */
    @Override
    public void setSinglePackBtnVisiable(int visible) {
        if (btn_patch_config_single != null) {
            btn_patch_config_single.setVisibility(visible);
        }
    }

    @Override
    public void setBatchPackBtnVisiable(int visible) {
        if (btn_patch_config_batch != null) {
            btn_patch_config_batch.setVisibility(visible);
        }
    }

    @Override
    public void setMoreOptionBtnVisiable(int visible) {
        if (btn_title_more_option == null) {
            return;
        }
        btn_title_more_option.setVisibility(visible);
    }

    @Override
    public void setMoreOptionBtnStr(String title) {
        if (btn_title_more_option != null && title != null) {
            btn_title_more_option.setText(title);
        }
    }

    @Override
    public void setPackageLabelVisibility(int visible) {
        if (lin_package_label == null) {
            return;
        }
        lin_package_label.setVisibility(visible);
    }

    /**
     * The back arrow goes to backClick instead of finishing, so the presenter decides when the
     * screen closes, for example through finishPage.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回点击
            case R.id.image_title_back_common:
                if (presenter == null) {
                    return;
                }
                presenter.backClick();
                break;
            case R.id.btn_package_label_scanner:
                if (presenter == null) {
                    return;
                }
                presenter.btnScannerClick();
                break;
            case R.id.btn_patch_config_batch:
                if (presenter == null) {
                    return;
                }
                presenter.batchPackClick();
                break;
            case R.id.btn_patch_config_single:
                if (presenter == null) {
                    return;
                }
                presenter.singlePackClick();
                break;
            case R.id.btn_title_more_option:
                if (presenter == null) {
                    return;
                }
                presenter.moreOptionClick();
                break;
        }
    }

    /**
     * super runs first, then any toast still showing is cancelled so it does not stay on screen
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myToast != null) {
            myToast.cancel();
        }
    }

    /**
     * Lets the presenter refresh whenever the screen comes back to the foreground, including after
     * an activity started through startAcForResult ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }
}
