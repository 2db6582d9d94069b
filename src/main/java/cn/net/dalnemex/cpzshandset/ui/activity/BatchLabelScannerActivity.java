/*
 * Runs a batch label scanning screen: the user enters a start and an end label, by scanning or by
 * hand, and then saves or uploads the batch. The activity is the passive view of a
 * BatchLabelScannerConstact presenter. initPresenter reads the "optionMode" launch extra and
 * builds the matching presenter. Clicks are then forwarded to that presenter, which drives the
 * screen back through the setters, enable and visibility toggles and text watcher hooks here.
 * Every handler shares the one presenter field and checks it for null, because some modes leave it
 * unset.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia.KIAActivateBatchLSPresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class BatchLabelScannerActivity extends BaseScanActivity implements BatchLabelScannerConstact.View, View.OnClickListener {

    /**
     * Created together with myToast in init(), which runs inside loadView; showMsgToast uses
     * myToast without a null check.
     */
    private Context context;
    private MyToast myToast;

    private TextView tv_title_common;
    private Button btn_title_more_option;

    private ViewGroup lin_batch_scanner_custom;
    private EditText et_batch_scanner_start_label;
    private View btn_batch_scanner_start_label;
    private EditText et_batch_scanner_end_label;
    private View btn_batch_scanner_end_label;
    private Button btn_batch_scanner_complete;

    /**
     * Built by switchCurrentOption from the launch mode, or replaced through setPresenter; it
     * stays null when the mode matches no case.
     */
    private BatchLabelScannerConstact.Presenter presenter;

    @Override
    protected android.os.Handler initHandler() {
        if (null != presenter) {
            return presenter.getHandler();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != myToast) {
            // Cancels a toast that may still be showing so it does not stay on screen after the
            // page is gone.
            myToast.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != presenter) {
            // Lets the presenter refresh its state each time the page returns to the foreground.
            presenter.onResume();
        }
    }

    @Override
    public int loadView() {
        // The context and toast helper are set up as part of supplying the layout id.
        init();
        return R.layout.activity_batch_scanner_template;
    }

    private void init() {
        context = BatchLabelScannerActivity.this;
        myToast = new MyToast(context);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initTitleView() {
        //标题栏-返回
        View btn_title_back_common = findViewById(R.id.image_title_back_common);
        btn_title_back_common.setVisibility(View.VISIBLE);
        btn_title_back_common.setOnClickListener(this);

        tv_title_common = findViewById(R.id.tv_title_common);

        //标题栏-更多选项
        btn_title_more_option = findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(this);
    }

    @Override
    public void initView() {

        lin_batch_scanner_custom = findViewById(R.id.lin_batch_scanner_custom);
        et_batch_scanner_start_label = findViewById(R.id.et_batch_scanner_start_label);
        btn_batch_scanner_start_label = findViewById(R.id.btn_batch_scanner_start_label);
        et_batch_scanner_end_label = findViewById(R.id.et_batch_scanner_end_label);
        btn_batch_scanner_end_label = findViewById(R.id.btn_batch_scanner_end_label);
        btn_batch_scanner_complete = findViewById(R.id.btn_batch_scanner_complete);

    }

    @Override
    public void initPresenter() {
        switchCurrentOption(getIntent());
    }

    private void switchCurrentOption(Intent fromIntent) {
        // fromIntent is the same object as getIntent() here, so the mode and the intent passed to
        // the presenter factories come from one launch intent.
        HandsetOperation handsetOperation = (HandsetOperation) getIntent().getSerializableExtra("optionMode");

        // Five modes pick a presenter. Four are built through createService factories with the
        // shared cacheG, and OPERATION_PI_ACTIVATE_CONSTANT builds KIAActivateBatchLSPresenter
        // directly. Any other mode falls to default and leaves presenter null, so every click
        // handler then does nothing.
        switch (handsetOperation) {
            case OPERATION_ACTIVATE_CONSTANT:
                //激活
                presenter = createService.createActivateBatchLabelScannerPresenter(cacheG, context, this, fromIntent);
                break;
            case OPERATION_EXCHANGE_CARGO_CONSTANT:
                //换货
                presenter = createService.createExchangeCargoBatchLabelScannerPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_ACTIVATE_WITH_RELATION_CONSTANT:
                //激活有关系
                presenter = createService.createActivateRelationBatchLabelScannerPresenter(cacheG, context, this, fromIntent);
                break;
            case OPERATION_PI_ACTIVATE_CONSTANT:
                presenter = new KIAActivateBatchLSPresenter(this, context, fromIntent);
                break;
            case OPERATION_DEALER_OUT_CONSTANT:
                //经销商出库
                presenter = createService.createDealerOutBatchLabelScannerPresenter(cacheG, context, this, fromIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        // The two label fields get the click listener as well as their scan buttons, so tapping a
        // field starts the same scan as its button (see onClick).
        et_batch_scanner_start_label.setOnClickListener(this);
        et_batch_scanner_end_label.setOnClickListener(this);
        btn_batch_scanner_start_label.setOnClickListener(this);
        btn_batch_scanner_end_label.setOnClickListener(this);
        btn_batch_scanner_complete.setOnClickListener(this);
    }

    @Override
    public void setPresenter(BatchLabelScannerConstact.Presenter presenter) {
        // A null argument is ignored, so a presenter already built by switchCurrentOption cannot
        // be cleared this way.
        if (null != presenter) {
            this.presenter = presenter;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        // A null intent is dropped without starting anything.
        if (null != intent) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void showMsgToast(String msg, int duration) {
        myToast.show(msg, duration);
    }

    @Override
    public void setPageTitle(String pageTitle) {
        if (null != tv_title_common && null != pageTitle) {
            tv_title_common.setText("" + pageTitle);
        }
    }

    @Override
    public void setMoreOptionStr(String msg) {
        if (null != btn_title_more_option && null != msg) {
            btn_title_more_option.setText("" + msg);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void readQRCode() {
        // Only starts a read through PhoneScanner, using the base class's createService and
        // cacheG; this method returns nothing.
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    public void addCustomDisplayView(View customView) {
        if (null != lin_batch_scanner_custom && null != customView) {
            // Clearing the container first keeps at most one custom view in it, so each call
            // replaces the previous view.
            lin_batch_scanner_custom.removeAllViews();
            lin_batch_scanner_custom.addView(customView);
        }
    }

    @Override
    public String getStartLabel() {
        if (null == et_batch_scanner_start_label) {
            return "";
        }
        // The text is trimmed, so a label made only of spaces reads as "". An unbound field also
        // yields "".
        return et_batch_scanner_start_label.getText().toString().trim();
    }

    @Override
    public void setStartLabel(String startLabel) {
        if (null != et_batch_scanner_start_label && null != startLabel) {
            et_batch_scanner_start_label.setText("" + startLabel);
        }
    }

    @Override
    public String getEndLabel() {
        if (null == et_batch_scanner_end_label) {
            return "";
        }
        return et_batch_scanner_end_label.getText().toString().trim();
    }

    @Override
    public void setEndLabel(String endLabel) {
        if (null != et_batch_scanner_end_label && null != endLabel) {
            et_batch_scanner_end_label.setText("" + endLabel);
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the page. The title option button maps to uploadClick, a start or end
        // field or button maps to the matching scan action, and the complete button maps to
        // saveClick.
        switch (v.getId()) {
            case R.id.image_title_back_common:
                finish();
                break;
            case R.id.btn_title_more_option:
                if (null != presenter) {
                    presenter.uploadClick();
                }
                break;
            case R.id.et_batch_scanner_start_label:
            case R.id.btn_batch_scanner_start_label:
                if (null != presenter) {
                    presenter.btnStartLabelScannerClick();
                }
                break;
            case R.id.et_batch_scanner_end_label:
            case R.id.btn_batch_scanner_end_label:
                if (null != presenter) {
                    presenter.btnEndLabelScannerClick();
                }
                break;
            case R.id.btn_batch_scanner_complete:
                if (null != presenter) {
                    presenter.saveClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setBtnSaveEnable(boolean isEnable) {
        if (null != btn_batch_scanner_complete) {
            btn_batch_scanner_complete.setEnabled(isEnable);
        }
    }

    @Override
    public void addStartTextChangedListener(TextWatcher listener) {
        // The presenter owns these watchers. To detach one, it must pass the same instance to the
        // matching remove method.
        if (null != et_batch_scanner_start_label && null != listener) {
            et_batch_scanner_start_label.addTextChangedListener(listener);
        }
    }

    @Override
    public void removeStratTextChangedListener(TextWatcher listener) {
        if (null != et_batch_scanner_start_label && null != listener) {
            et_batch_scanner_start_label.removeTextChangedListener(listener);
        }
    }

    @Override
    public void addEndTextChangedListener(TextWatcher listener) {
        if (null != et_batch_scanner_end_label && null != listener) {
            et_batch_scanner_end_label.addTextChangedListener(listener);
        }
    }

    @Override
    public void removeEndTextChangedListener(TextWatcher listener) {
        if (null != et_batch_scanner_end_label && null != listener) {
            et_batch_scanner_end_label.removeTextChangedListener(listener);
        }
    }

    @Override
    public void setBtnUploadEnable(boolean isEnable) {
        if (null != btn_title_more_option) {
            btn_title_more_option.setEnabled(isEnable);
        }
    }

    @Override
    public void vibrate(int milliseconds) {
        // Reuses the base class vibration that signals a finished QR read.
        vibrateReadQRComplete(milliseconds);
    }

    @Override
    public void setMoreOptionVisible(int visibility) {
        // Takes an Android visibility constant, such as View.VISIBLE or View.GONE.
        if (null == btn_title_more_option) {
            return;
        }
        btn_title_more_option.setVisibility(visibility);
    }

}
