/*
 * Shows the recorded history of one handset operation as a list and hands all behaviour to a
 * presenter chosen from the "optionMode" intent extra. The activity is the passive view of
 * OptionHisListStyleConstact. It forwards list clicks, long presses, the title "more" button, the
 * bottom upload button, resume and activity results to the presenter. The presenter drives the
 * screen back through setAdapter, setPageTitle, setBottomText, the visibility setters, toasts and
 * startAcForResult. loadView builds the shared context, toast and CacheGet before returning the
 * layout, and those objects go to whichever presenter factory matches the operation. Every forward
 * checks presenter for null, so an unmatched operation leaves a screen that ignores input.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia.KIADanActivateListPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia.KIAPiActivateListPresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 操作的历史纪录列表
 */
public class OptionHistoryListStyleActivity extends BaseScanActivity implements View.OnClickListener, OptionHisListStyleConstact.View{
    /**
     * One CacheGet instance is created in init() and passed both to every factory-built presenter
     * and to PhoneScanner.Read, so they all work with the same cache object.
     */
    private CacheGet cacheG; // 存放共享缓存对象
    private Context context; // 上下文
    /**
     * Stays null until switchCurrentOption matches an operation or setPresenter supplies one;
     * every use below is null-guarded for that reason.
     */
    private OptionHisListStyleConstact.Presenter presenter;

    private TextView tv_title_common; // 公用标题栏 tv
    private Button btn_title_more_option; // 公用标题栏 更多操作 btn

    private ListView lv_option_his_list_style; // 每项操作 历史纪录列表视图
    private Button btn_option_his_list_upload; // 每项操作 历史纪录列表底按钮视图 上传

    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // 初始化固有的 事物
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded on every resume, including the first, so the presenter can react after the
        // user returns from another screen.
        if(presenter != null)presenter.onResume();
    }

    @Override
    public int loadView() {
        // init() runs here so that context, myToast and cacheG are set before any presenter
        // receives them; if initPresenter ran before loadView, the factories would get null
        // context and cache.
        init(); // 初始化
        return R.layout.activity_option_history_list_style;
    }

    private void init()
    {
        context = this;
        myToast = new MyToast(context);
        cacheG = new CacheGet();
    }

    /**
     * 设置标题的view
     */
    @Override
    public void initTitleView() {
        // 返回按钮设置
        View image_title_back_common = findViewById(R.id.image_title_back_common); // view
        // findViewById returns null when the layout lacks this id, and this call would then throw,
        // so the layout returned by loadView must contain the common title views.
        image_title_back_common.setVisibility(View.VISIBLE);
        image_title_back_common.setOnClickListener(this);

        tv_title_common = (TextView)findViewById(R.id.tv_title_common);
        btn_title_more_option = (Button)findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(this);  // 事件响应
    }

    @Override
    public void initView() {
        // Only lookups happen here; setListener later attaches listeners to these fields without
        // null checks, so this must run first.
        lv_option_his_list_style = (ListView)findViewById(R.id.lv_option_his_list_style);
        btn_option_his_list_upload = (Button)findViewById(R.id.btn_option_his_list_upload);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {
        // 根据传过来的参数 判断执行哪一个 操作的 业务
        Intent intent = getIntent();
        // Reads the operation enum from the "optionMode" extra; if the extra is absent the value
        // is null and the switch below throws a NullPointerException.
        HandsetOperation handsetOperation = (HandsetOperation)intent.getSerializableExtra("optionMode");
        switchCurrentOption(handsetOperation);
    }

    /**
     * 根据操作码切换独立功能模块的
     */
    private void switchCurrentOption(HandsetOperation operation) {
        // Most operations go through the inherited createService factory with the same four
        // arguments, so each presenter can read its own extras from the launching intent; the two
        // KIA activation modes are built directly with only the context and this view. An
        // operation without a case leaves presenter null.
        switch (operation){
            case OPERATION_ACTIVATE_CONSTANT:
                presenter = createService.createActivateListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_PACK_CONSTANT:
                presenter = createService.createPackListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_OUT_WAREHOUSE_CONSTANT:
                presenter = createService.createOutWarehouseListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_IN_WAREHOUSE_CONSTANT:
                presenter = createService.createInWarehouseListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_BACK_WAREHOUSE_CONSTANT:
                presenter = createService.createBackWarehouseListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_SALE_CONSTANT:
                presenter = createService.createSaleListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_DEALER_OUT_CONSTANT:
                presenter = createService.createDealerOutListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_FARM_CONSTANT:
                presenter = createService.createFarmListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_PLANT_CONSTANT:
                presenter = createService.createPlantListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_TRAIN_SHIPMENT_CONSTANT:
                presenter = createService.createTrainShipmentListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_TRUCK_SHIPMENT_CONSTANT:
                presenter = createService.createTruckShipmentListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_EXCHANGE_CARGO_CONSTANT:
                presenter = createService.createExchangeCargoListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_ACTIVATE_WITH_PACK_CONSTANT:
                presenter = createService.createActivateWithPackListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_ACTIVATE_WITH_RELATION_CONSTANT:
                presenter = createService.createActivateWithRelationListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_REPLENISH_BING_CONSTANT:
                presenter = createService.createReplenidhBingListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_PACK_BOTTLE_GIFTBOX_CONSTANT:
                presenter = createService.createPackBottleBoxListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_PACK_GIFTBOX_BOX_CONSTANT:
                presenter = createService.createPackGiftBoxListPresenter(cacheG, context, this, getIntent());
                break;
            case OPERATION_DAN_ACTIVATE_CONSTANT:
                presenter = new KIADanActivateListPresenter(context, this);
                break;
            case OPERATION_PI_ACTIVATE_CONSTANT:
                presenter = new KIAPiActivateListPresenter(context, this);
                break;

        }
    }

    @Override
    public void setListener() {
        // 底部批量提交事件侦听
        btn_option_his_list_upload.setOnClickListener(this);
        //listview 的点击事件
        lv_option_his_list_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is the row index in the adapter the presenter installed through
                // setAdapter, so the presenter resolves it against its own data.
                if(presenter != null)presenter.onItemClickListener(position);
            }
        });
        //listview 的长按事件
        lv_option_his_list_style.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                if(presenter != null)presenter.onItemLongClickListener(position);
                // Returning true marks the long press as consumed, so the list runs no default
                // long-click handling of its own.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets PhoneScanner's class-level flag when this screen is destroyed, so the value does
        // not carry over to whatever uses PhoneScanner next.
        PhoneScanner.isForTestData = false;
        // Cancels any toast still showing so it does not outlive the activity.
        if(myToast != null)myToast.cancel();
    }

    /**
     * 开始从另一个界面 返回后的事件响应
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens opened through startAcForResult come back here and go straight to the
        // presenter, which chose the request codes.
        if(presenter != null)presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // The back arrow closes the screen directly without consulting the presenter.
            case R.id.image_title_back_common: finish();break;
            case R.id.btn_title_more_option: if(presenter != null)presenter.moreOptionClick();break; //更多操作
            case R.id.btn_option_his_list_upload: if(presenter != null)presenter.uploadAllHisList();break;  //全部提交事件
        }
    }

    @Override
    public void setPresenter(OptionHisListStyleConstact.Presenter presenter) {
        // A null argument is ignored, so this method can replace the presenter but never clear it.
        if(presenter != null){
            this.presenter = presenter;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showMsgToast(String msg, int type) {
        // A message is shown only when it is non-empty and its type is zero or more; anything else
        // is dropped without notice.
        if(myToast != null && !StringUtils.isEmpty(msg) && type >= 0)
        myToast.show(msg, type);
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // A null adapter, or a call before initView has found the list, leaves the current adapter
        // in place.
        if(lv_option_his_list_style != null && adapter != null)
        lv_option_his_list_style.setAdapter(adapter);
    }

    @Override
    public void setPageTitle(String title) {
        // An empty or null title keeps whatever text the layout or an earlier call set.
        if(tv_title_common != null && !StringUtils.isEmpty(title))tv_title_common.setText(title);
    }

    @Override
    public void setMoreOptionText(String text) {
        if(btn_title_more_option != null && !StringUtils.isEmpty(text))btn_title_more_option.setText(text);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void setBottomBtnVisibility(int visibility) {
        // Guards against calls that arrive before initView has looked up the button.
        if(btn_option_his_list_upload == null)return;
        btn_option_his_list_upload.setVisibility(visibility);
    }

    @Override
    public void readQRCode() {
        // Starts a scan by handing the inherited factory, the shared cache and this context to
        // PhoneScanner.Read.
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    protected Handler initHandler() {
        // Supplies the presenter's Handler to the base activity, or null when no presenter exists
        // at the time of the call.
        if(presenter != null)return presenter.getHandler();
        return null;
    }

    @Override
    public void setMoreOptionVisibility(int visibility) {
        if(btn_title_more_option == null)return;
        btn_title_more_option.setVisibility(visibility);
    }

    @Override
    public void setBottomText(String text) {
        // A null text is ignored, but an empty string is still applied and blanks the button
        // label.
        if(btn_option_his_list_upload != null && text != null)btn_option_his_list_upload.setText(""+text);
    }

    @Override
    public void vibrate(int mss) {
        vibrateReadQRComplete(100);
    }
}
