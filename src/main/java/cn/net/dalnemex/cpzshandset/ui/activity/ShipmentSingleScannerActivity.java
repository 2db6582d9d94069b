/*
 * Drives a shipment single-label scanning screen whose behaviour comes from a presenter built from
 * the launching intent; the activity only owns widgets and forwards taps to that presenter. The
 * presenter calls back through the View methods to fill the title, the planned and real bag and
 * weight counts, text colours, the list adapter and a swappable custom panel. Every
 * presenter-bound handler checks for a null presenter, so taps do nothing until one exists. Most
 * setters quietly ignore a missing widget or a null argument instead of throwing.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.VibratorUtil;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentSingleScannerConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class ShipmentSingleScannerActivity extends BaseScanActivity implements ShipmentSingleScannerConstact.View,
        View.OnClickListener {
    private Context context;
    private TextView tv_title_common, tv_train_bag_count, tv_train_weight_count, tv_real_bag_count,
            tv_real_weight_count;
    private Button btn_title_more_option;
    private ListView lv_single_label;
    private ShipmentSingleScannerConstact.Presenter presenter;
    private MyToast myToast;
    private ViewGroup lin_single_label_scanner_custom_display;
    private View btn_single_label_scanner;

    @Override
    public int loadView() {
        // Both the context and the toast are set here, before the layout id is returned, so later
        // setup methods and presenter callbacks can use them.
        context = this;
        myToast = new MyToast(context);
        return R.layout.activity_shipment_single_scanner_template;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling hides any toast still on screen so it does not outlive the destroyed
        // activity.
        if (myToast != null) {
            myToast.cancel();
        }
    }

    @Override
    public void initTitleView() {
        View img_back = findViewById(R.id.image_title_back_common);
        // The back arrow is hidden by default in the shared title layout, so it is shown here and
        // routed to onClick, which finishes the page.
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(ShipmentSingleScannerActivity.this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setOnClickListener(ShipmentSingleScannerActivity.this);
    }

    @Override
    public void initView() {
        // Only lookups happen here; the setters below null-check these fields, so a layout without
        // one of these ids degrades to a no-op rather than a crash.
        tv_train_bag_count = (TextView) findViewById(R.id.tv_train_bag_count);
        tv_train_weight_count = (TextView) findViewById(R.id.tv_train_weight_count);
        lin_single_label_scanner_custom_display = (ViewGroup) findViewById(R.id.lin_single_label_scanner_custom_display);
        btn_single_label_scanner = findViewById(R.id.btn_single_label_scanner);
        lv_single_label = (ListView) findViewById(R.id.lv_single_label);
        tv_real_bag_count = (TextView) findViewById(R.id.tv_real_bag_count);
        tv_real_weight_count = (TextView) findViewById(R.id.tv_real_weight_count);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        switchPresenter();
    }

    private void switchPresenter() {
        Intent intent = getIntent();
        // The factory gets the whole intent, and this activity as the view, so the presenter reads
        // its own parameters and pushes UI state back through the View methods.
        presenter = createService.createTruckShipmentSingleScannerPresenter(cacheG, context, this, intent);
    }

    @Override
    public void setListener() {
        btn_single_label_scanner.setOnClickListener(this);
        lv_single_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is the ListView position, which counts any rows added through addHeadView,
            // so the presenter sees header rows in the index.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter != null) {
                    presenter.onItemClickLinstener(position);
                }
            }
        });
    }

    @Override
    public void showMsgToast(String msg, int toastDuration) {
        // A null message or a negative duration is dropped silently instead of being passed to the
        // toast.
        if (myToast != null && msg != null && toastDuration >= 0) {
            myToast.show(msg, toastDuration);
        }
    }

    @Override
    public void setPageTitle(String title) {
        if (tv_title_common != null && title != null) {
            tv_title_common.setText(title);
        }
    }

    @Override
    public void setPackageCount(String text) {
        if (tv_train_bag_count != null && text != null) {
            // Prefixing "" does not change a non-null string; the null check above already keeps
            // "null" text out.
            tv_train_bag_count.setText("" + text);
        }
    }

    @Override
    public void setWeightCount(String text) {
        if (tv_train_weight_count != null && text != null) {
            tv_train_weight_count.setText(text);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void readQRCode() {
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    protected Handler initHandler() {
        // Returns null when no presenter has been created yet, so scan results have no handler to
        // go to until initPresenter has run.
        return presenter == null ? null : presenter.getHandler();
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (lv_single_label != null && adapter != null) {
            lv_single_label.setAdapter(adapter);
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {

    }

    @Override
    public void addCustomDisplayView(View view) {
        if (lin_single_label_scanner_custom_display != null && view != null) {
            // Clearing first makes each call replace the panel's contents; after two calls only
            // the second view is shown.
            lin_single_label_scanner_custom_display.removeAllViews();
            lin_single_label_scanner_custom_display.addView(view);
        }
    }

    @Override
    public void addHeadView(View view) {
        if (lv_single_label != null && view != null) {
            // No duplicate check: each call adds one more header row, which also shifts the
            // positions passed to onItemClickLinstener.
            lv_single_label.addHeaderView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_single_label_scanner:
                if (presenter != null) {
                    presenter.btnScannerClick();
                }
                break;
            case R.id.btn_title_more_option:
                if (presenter != null) {
                    presenter.moreOptionClick();
                }
                break;
            // Back finishes directly without asking the presenter, so it has no chance to veto
            // leaving the page.
            case  R.id.image_title_back_common:
                finish();
                break;
        }
    }

    @Override
    public void setScannerBtnEnabled(boolean enabled) {
        if (btn_single_label_scanner != null) {
            btn_single_label_scanner.setEnabled(enabled);
        }
    }

    @Override
    public void vibrate(int milliseconds) {
        VibratorUtil.Vibrate(this, milliseconds);
    }

    @Override
    public void setPresenter(ShipmentSingleScannerConstact.Presenter presenter) {
        // A null argument is ignored, so the presenter already in place stays in use.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void setMoreOptionBtnVisibility(int visibility) {
        if (btn_title_more_option == null) return;
        btn_title_more_option.setVisibility(visibility);
    }

    @Override
    public void setMoreOptionStr(String text) {
        if (btn_title_more_option != null && text != null) {
            btn_title_more_option.setText("" + text);
        }
    }

    @Override
    public void setRealBagCountVisibility(int visibility) {
        if (tv_real_bag_count != null) {
            tv_real_bag_count.setVisibility(visibility);
        }
        if (tv_real_weight_count != null) {
            tv_real_weight_count.setVisibility(visibility);
        }
    }

    @Override
    public void setRealPackageCount(String text) {
        if (tv_real_bag_count != null && text != null) {
            tv_real_bag_count.setText("" + text);
        }
    }

    @Override
    public void setRealWeightCount(String text) {
        if (tv_real_weight_count != null && text != null) {
            tv_real_weight_count.setText("" + text);
        }
    }

    @Override
    public void setScannerPackageCountColor(int id) {
        if (tv_train_bag_count == null) return;
        // id is a colour resource id, resolved through getResources().getColor, so passing a raw
        // ARGB value instead of an R.color id would fail to resolve.
        tv_train_bag_count.setTextColor(getResources().getColor(id));
    }

    @Override
    public void setScannerWeightCountColor(int id) {
        if (tv_train_weight_count == null) return;
        tv_train_weight_count.setTextColor(getResources().getColor(id));
    }

}
