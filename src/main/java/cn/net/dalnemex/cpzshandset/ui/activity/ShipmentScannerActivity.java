/*
 * Drives the shipment scanning page for train or truck loads. The "shipmentMode" extra selects the
 * presenter, and the activity then acts as its view. Clicks on the scan button, title area,
 * add/subtract icon and last-tray button, and taps on list rows, are forwarded to the presenter.
 * The presenter pushes back bag and weight totals, the mode title, a list adapter, header and
 * custom display views, button enablement and vibration. It also supplies the Handler returned by
 * initHandler, and readQRCode starts a phone scan through PhoneScanner.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentScannerConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 发运(列车/汽运)扫描界面
 */
public class ShipmentScannerActivity extends BaseScanActivity implements ShipmentScannerConstact.View, View.OnClickListener {
    private Context context;
    private ShipmentScannerConstact.Presenter presenter;
    private MyToast myToast;
    /**
     * lin_title_change_view is the tappable title area whose clicks reach
     * presenter.changeShipmentModeClick; rel_title_common is handed to the presenter as the mode
     * group view.
     */
    private View lin_title_change_view, rel_title_common;
    /**
     * 标题栏
     */
    private TextView tv_title;
    /**
     * Only exposed to the presenter through getShipmentModeOptionView; this class never changes it
     * itself.
     */
    private ImageView image_title_click_item;
    /**
     * 列车袋数,列车重量
     */
    private TextView tv_train_bag_count, tv_train_weight_count;
    private ImageView title_btn_option;
    /**
     * 自定义显示区域
     */
    private ViewGroup lin_single_label_scanner_custom_display;
    /**
     * 扫描
     */
    private View btn_single_label_scanner;
    private ListView lv_single_label;
    /**
     * 最后托盘
     */
    private Button btn_title_more_option;

    /**
     * Hands the base scan activity the presenter's Handler; before a presenter exists, or when
     * shipmentMode selected none, this returns null.
     */
    @Override
    protected Handler initHandler() {
        return null == presenter ? null : presenter.getHandler();
    }

    @Override
    public int loadView() {
        context = this;
        myToast = new MyToast(context);
        return R.layout.activity_shipment_scanner_template;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != myToast){
            myToast.cancel();
        }
     }

    @Override
    public void initView() {
        tv_train_bag_count = (TextView) findViewById(R.id.tv_train_bag_count);
        tv_train_weight_count = (TextView) findViewById(R.id.tv_train_weight_count);
        lin_single_label_scanner_custom_display = (ViewGroup) findViewById(R.id.lin_single_label_scanner_custom_display);
        btn_single_label_scanner = findViewById(R.id.btn_single_label_scanner);
        lv_single_label = (ListView)findViewById(R.id.lv_single_label);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initTitleView() {
        View image_title_back_common = findViewById(R.id.image_title_back_common);
        image_title_back_common.setOnClickListener(this);
        lin_title_change_view = findViewById(R.id.lin_title_change_view);
        lin_title_change_view.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        image_title_click_item = (ImageView) findViewById(R.id.image_title_click_item);
        title_btn_option = (ImageView) findViewById(R.id.title_btn_option);
        title_btn_option.setOnClickListener(this);
        btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setOnClickListener(this);
        rel_title_common = findViewById(R.id.rel_title_common);
    }

    @Override
    public void initPresenter() {
        switchPresenter();
     }

    /**
     * Reads "shipmentMode", defaulting to 1 when absent: 1 builds the train presenter and 2 the
     * truck presenter. Any other value leaves presenter null, so initHandler returns null and
     * every click or row tap except back is ignored by its null check.
     */
    private void switchPresenter(){
      Intent intent = getIntent();
      int shipmentMode = intent.getIntExtra("shipmentMode", 1);
      switch (shipmentMode){
          case 1:
              presenter = createService.createTrainShipmentScannerPresenter(cacheG, context, this, getIntent());
              break;
          case 2:
              presenter = createService.createTruckShipmentScannerPresenter(cacheG, context, this, intent);
              break;
      }

    }
    @Override
    public void setListener() {
        btn_single_label_scanner.setOnClickListener(this);
        lv_single_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != presenter) {
                    presenter.onItemClickLinstener(position);
                }
            }
        });
    }

    @Override
    public void setPresenter(ShipmentScannerConstact.Presenter presenter) {
        if (null != presenter) {
            this.presenter = presenter;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {

    }

    /**
     * A null message or a negative duration is dropped without showing anything.
     */
    @Override
    public void showMsgToast(String msg, int duration) {
        if (null == myToast){
            return;
        }
        if (null != msg && duration>=0) {
            myToast.show(msg, duration);
        }
    }

    @Override
    public void changeAddIcon(int res) {
        if (null == title_btn_option){
            return;
        }
        title_btn_option.setImageResource(res);
    }

    /**
     * Enables or disables the last-tray button, whose clicks reach presenter.lastTrayClick.
     */
    @Override
    public void changeLastTrayEnabled(boolean isEnabled) {
        if (null == btn_title_more_option){
            return;
        }
        btn_title_more_option.setEnabled(isEnabled);
    }

    /**
     * Rotates view about its own centre for 200 ms: 0 to 180 degrees when isShowDown, 180 back to
     * 0 otherwise. For a 40 by 20 pixel view the pivot is (20, 10). setFillAfter keeps the final
     * angle after the animation ends, so the view stays flipped until the opposite call. The size
     * is read at call time, so a view not yet laid out pivots at (0, 0).
     */
    @Override
    public void showAnimation(View view, boolean isShowDown) {
        //以自身中心作为旋转中心, 角度0-180度旋转
        float centerX = view.getWidth()/2f;
        float centerY = view.getHeight()/2f;
        RotateAnimation rotateAnimation;
        if (isShowDown){
            rotateAnimation = new RotateAnimation(0.0f, 180.0f,centerX, centerY);
        }else {
            rotateAnimation = new RotateAnimation(180.0f, 0.0f,centerX, centerY);
        }
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        //把动画设置到指定View上
        view.startAnimation(rotateAnimation);
    }



    /**
     * Converts the count to text with an empty-string prefix; a null count keeps the previous
     * figure.
     */
    @Override
    public void setPackageCount(String count) {
        if (null == tv_train_bag_count){
            return;
        }
        if (null != count){
            tv_train_bag_count.setText(""+count);
        }
    }

    @Override
    public void setWeightCount(String count) {
        if (null == tv_train_weight_count){
            return;
        }
        if (null == count){
            return;
        }
        tv_train_weight_count.setText(count);
    }

    @Override
    public void setCurrentShipmentModeStr(String shipmentMode) {
        if (null == tv_title){
            return;
        }
        if (null != shipmentMode){
            tv_title.setText(shipmentMode);
        }
     }

    /**
     * Both getters expose title views to the presenter so it can change them itself; they are null
     * before initTitleView runs.
     */
    @Override
    public View getShipmentModeGroupView() {
        return rel_title_common;
    }

    @Override
    public View getShipmentModeOptionView() {
        return image_title_click_item;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (null == lv_single_label){
            return;
        }
        if (null == adapter){
            return;
        }
        lv_single_label.setAdapter(adapter);
    }

    /**
     * Clears the container before adding, so at most one view from this method is shown at a time
     * and a repeated call replaces rather than stacks.
     */
    @Override
    public void addCustomDisplayView(View view) {
        if (null == lin_single_label_scanner_custom_display){
            return;
        }
        if (null == view){
            return;
        }
        lin_single_label_scanner_custom_display.removeAllViews();
        lin_single_label_scanner_custom_display.addView(view);
    }


    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Each call adds another header, so calling it twice shows two; on older Android versions
     * headers must be added before setAdapter.
     */
    @Override
    public void addHeadView(View view) {
        if (null == lv_single_label){
            return;
        }
        if (null == view){
            return;
        }
        lv_single_label.addHeaderView(view);
    }

    /**
     * The back icon finishes directly; every other button goes to the presenter, and when none
     * exists the click does nothing.
     */
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.image_title_back_common:
               finish();
               break;
           case R.id.btn_single_label_scanner:
               if (null != presenter){
                   presenter.btnScannerClick();
               }
               break;
           case R.id.lin_title_change_view:
               LogUtil.d("echo", "changeShipmentModeClick  activity");
               if (null != presenter){
                   presenter.changeShipmentModeClick();
               }
               break;
           case R.id.title_btn_option:
               if (null != presenter){
                   presenter.addOrSubOptionClick();
               }
               break;
           case R.id.btn_title_more_option:
               if (null != presenter){
                   presenter.lastTrayClick();
               }
               break;
           default:
               break;
       }
    }

    @Override
    public TextView getShipmentModeView() {
        return tv_title;
    }

    /**
     * Lets the presenter enable or disable the scan button; a null button is skipped.
     */
    @Override
    public void setScannerBtnEnabled(boolean isEnabled) {
        if (null == btn_single_label_scanner){
            return;
        }
        btn_single_label_scanner.setEnabled(isEnabled);
    }

    /**
     * Delegates to vibrateReadQRComplete from the base scan activity, passing time unchanged.
     */
    @Override
    public void vibrate(int time) {
        vibrateReadQRComplete(time);
    }

    /**
     * Starts a read through PhoneScanner using the activity's createService, cacheG and context.
     */
    @Override
    public void readQRCode() {
        PhoneScanner.Read(createService, cacheG, context);
    }
 }
