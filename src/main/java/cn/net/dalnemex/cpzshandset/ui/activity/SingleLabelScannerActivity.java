/*
 * Hosts the single-label scanning screen shared by many handset operations such as activation,
 * packing, warehouse moves, sales and returns. The operation comes from the "optionMode" extra,
 * which chooses which presenter is created; that presenter then drives the title, list, custom
 * panel and upload button through the View methods. Taps, list clicks, long presses and resume
 * events are forwarded to the presenter, and the title itself offers a long-press path for typing
 * a code by hand. If no presenter is chosen, every forwarded event is a no-op.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia.KIAActivateSingleLSPresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class SingleLabelScannerActivity extends BaseScanActivity implements SingleLabelScannerConstact.View,
        View.OnClickListener {
    private Context context;
    private TextView tv_title_common;
    private Button btn_title_more_option;
    private ListView lv_single_label;
    private SingleLabelScannerConstact.Presenter presenter;

    private MyToast myToast;
    private ViewGroup lin_single_label_scanner_custom_display;
    private View btn_single_label_scanner;

    @Override
    public int loadView() {
        // Runs init first so context and myToast exist before the layout id is handed back and any
        // later setup or presenter callback touches them.
        init();
        return R.layout.activity_single_label_scanner_template;
    }

    private void init() {
        context = this;
        myToast = new MyToast(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class; setup is driven through loadView and the init*
        // hooks.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myToast != null) {
            myToast.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the presenter refresh on every return to the screen, including after an activity
        // started through startAcForResult closes.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void initTitleView() {
        View img_back = findViewById(R.id.image_title_back_common);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(SingleLabelScannerActivity.this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
        // Unlike the title layout default, the upload button is always shown here; the presenter
        // can hide it later through setMoreOptionBtnVisiable.
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(SingleLabelScannerActivity.this);

        //长按标题录入二维码
        tv_title_common.setOnLongClickListener(new View.OnLongClickListener() {

            // Returning true consumes the long press, so it does not also count as an ordinary tap
            // on the title.
            @Override
            public boolean onLongClick(View v) {
                inputQRCode();
                return true;
            }
        });

    }

    @Override
    public void initView() {
        lin_single_label_scanner_custom_display = (ViewGroup) findViewById(R.id.lin_single_label_scanner_custom_display);
        lv_single_label = (ListView) findViewById(R.id.lv_single_label);
        btn_single_label_scanner = findViewById(R.id.btn_single_label_scanner);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initPresenter() {
        switchCurrentOption(getIntent());
    }

    private void switchCurrentOption(Intent intent) {
        // The mode is read from the activity's own intent, while the intent parameter is what is
        // passed on to the presenter. The optionMode extra must be present: switching on a null
        // enum throws NullPointerException.
        HandsetOperation option = (HandsetOperation) getIntent().getSerializableExtra("optionMode");
        switch (option) {
            // Each case builds the matching presenter from the createService factory with the
            // cache, context, this view and the intent; only the kia case below is built directly.
            case OPERATION_ACTIVATE_CONSTANT: // 激活
                presenter = createService.createActivateSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_PACK_CONSTANT: // 打包
                presenter = createService.createPackSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_OUT_WAREHOUSE_CONSTANT: // 出库
                presenter = createService.createOutWarehouseSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_IN_WAREHOUSE_CONSTANT: // 入库
                presenter = createService.createInWarehouseSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_BACK_WAREHOUSE_CONSTANT: // 退库
                presenter = createService
                        .createBackWarehouseSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_SALE_CONSTANT: // 销售
                presenter = createService.createSaleSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_DEALER_OUT_CONSTANT: // 经销商出库
                presenter = createService.createDealerOutSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_EXCHANGE_CARGO_CONSTANT: // 换货
                presenter = createService
                        .createExchangeCargoSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_ACTIVATE_WITH_PACK_CONSTANT: // 打包后激活
                presenter = createService.createActivateWitPackSingleLabelScannerPresenter(cacheG, context, this,
                        intent);
                break;
            case OPERATION_ACTIVATE_WITH_RELATION_CONSTANT: // 激活终端与管销关系批量导入
                presenter = createService.createActivateWithRelationSingleLabelScannerPresenter(cacheG, context, this,
                        intent);
                break;
            case OPERATION_COUNTER_SALE_CONSTANT: // 柜台销售
                presenter = createService.createCounterSaleSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_RETURNED_GOODS_CONSTANT: // 退货
                presenter = createService.createReturnsSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_REPLENISH_BING_CONSTANT: // 终端补登
                presenter = createService.createReplenidhBingSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_PACK_BOTTLE_GIFTBOX_CONSTANT: // 瓶装礼盒打包
                presenter = createService.createPackBottleBoxSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_PACK_GIFTBOX_BOX_CONSTANT: // 礼盒箱打包
                presenter = createService.createPackGiftBoxSingleLabelScannerPresenter(cacheG, context, this, intent);
                break;
            case OPERATION_DAN_ACTIVATE_CONSTANT:
                //kia单瓶激活
                presenter = new KIAActivateSingleLSPresenter(this, context, intent);
                break;
            default:
                // An unlisted mode leaves presenter null, so scan, upload and list handlers do
                // nothing and initHandler returns null.
                break;
        }
    }

    @Override
    public void setListener() {
        btn_single_label_scanner.setOnClickListener(this);
        lv_single_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter != null) {
                    presenter.onItemClickLinstener(position);
                }
            }
        });
        lv_single_label.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter != null) {
                    presenter.onItemLongClickListener(position);
                }
                // Returning false leaves the long press unconsumed, so the list may still deliver
                // the ordinary item click when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public void setPresenter(SingleLabelScannerConstact.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        // A null intent is ignored so the presenter cannot start an empty activity; the request
        // code is only meaningful to whatever handles the result.
        if (intent == null) {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showMsgToast(String msg, int toastDuration) {
        // No null checks here, unlike the other setters; this relies on myToast having been
        // created in loadView, and passes msg and duration through unchanged.
        myToast.show(msg, toastDuration);
    }

    @Override
    public void setPageTitle(String title) {
        if (tv_title_common != null && title != null) {
            tv_title_common.setText("" + title);
        }
    }

    @Override
    public void setMoreOptionStr(String text) {
        if (btn_title_more_option != null && text != null) {
            btn_title_more_option.setText("" + text);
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
        // Logs the presenter's handler before returning it, which helps trace why scans are not
        // delivered when it is null.
        Log.d("getHandler", "mHandler==" + (presenter == null ? null : presenter.getHandler()));
        return presenter == null ? null : presenter.getHandler();
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (lv_single_label != null && adapter != null) {
            lv_single_label.setAdapter(adapter);
        }
    }

    @Override
    public void addCustomDisplayView(View view) {
        if (lin_single_label_scanner_custom_display != null && view != null) {
            // Clearing first means each call swaps in a single custom view instead of stacking
            // them.
            lin_single_label_scanner_custom_display.removeAllViews();
            lin_single_label_scanner_custom_display.addView(view);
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
                    // In this screen the title button triggers an upload through the presenter
                    // rather than a generic more-options action.
                    presenter.uploadClick();
                }
                break;

            case R.id.image_title_back_common:
                finish();
                break;
        }
    }

    @Override
    public void addHeadView(View view) {
        // Each call adds another header row and shifts the positions passed to the item click and
        // long-click handlers.
        if (lv_single_label != null && view != null) {
            lv_single_label.addHeaderView(view);
        }
    }

    @Override
    public void setMoreOptionBtnVisiable(int visibility) {
        if (btn_title_more_option != null) {
            btn_title_more_option.setVisibility(visibility);
        }
    }

    @Override
    public void vibrate(int milliseconds) {
        // Delegates to the base class's read-complete vibration rather than calling a vibrator
        // utility directly, with the same duration in milliseconds.
        vibrateReadQRComplete(milliseconds);
    }

}
