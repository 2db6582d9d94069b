/*
 * Activation configuration screen that keeps no business logic itself. initPresenter reads the
 * intent extra "optionMode" and picks one presenter, which then drives the screen through this
 * class's ActivateConfigConstact.View methods: it fills product fields, toggles buttons, sets
 * titles, shows toasts and starts other screens. Lifecycle events, activity results and every
 * button click are sent on to that presenter, with null guards for when none is set yet. Getters
 * return trimmed view text or "" so presenters can read the current values safely. setPresenter
 * can swap the presenter later, and QR scanning is handed to PhoneScanner.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia.KIADanActivateConfigPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.activate.kia.KIAPiActivateConfigPresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 激活配置的基础Activity
 * 
 *
 */
public class ActivateConfigActivity extends BaseScanActivity implements ActivateConfigConstact.View ,View.OnClickListener {

    /**
     * Set in init and passed into every presenter and into PhoneScanner.
     */
    private Context context;
    /**
     * 标题栏 标题
     */
    private TextView tv_title_common;
    /**
     * 标题栏 更多
     */
    private Button btn_title_more_option;
    /**
     * 选择产品模板的按钮
     */
    private View btn_activate_config_template_choice;

    /**
     * 产品名字
     */
    private TextView tv_activate_config_template_p_name;
    /**
     * 产品标识
     */
    private TextView tv_activate_config_template_p_nid;
    /**
     * 产品模板id
     */
    private TextView tv_activate_config_template_p_id;
    /**
     * 生产日期布局
     */
    private View lin_activate_config_create_time;
    /**
     * 生产日期内容
     */
    private TextView tv_activate_config_create_time_content;
    /**
     * 选择激活时间按钮
     */
    private View btn_activate_config_chose_time;

    /**
     * 自定义的View放置布局
     */
    private ViewGroup lin_activate_config_custom;

    /**
     * 激活的批量按钮
     */
    private View btn_activate_config_batch_activate;
    /**
     * 激活的单独按钮
     */
    private Button btn_activate_config_single_activate;
    /**
     * 带包装关系激活的按钮
     */
    private View btn_activate_config_with_package_relation_activate;

    /**
     * 自定义的提示框
     */
    private MyToast myToast;

    /**
     * 中介控制者
     */
    private ActivateConfigConstact.Presenter presenter;

    /**
     * 产品名
     */
    private View tv_activate_config_product_name;
    /**
     * 条码
     */
    private View tv_activate_config_product_tiaoma;

    /**
     * 产品id
     */
    private TextView tv_activate_config_product_id;

    /**
     * Sends the resume event on after super, so the presenter can refresh the screen each time it
     * comes back. The null check covers a call before any presenter has been set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter!=null){
            presenter.onResume();
        }
    }

    /**
     * The custom toast is cancelled before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (myToast != null) {
            myToast.cancel();
        }
        super.onDestroy();
    }

    /**
     * Results of screens opened through startAcForResult come back here and go straight to the
     * presenter that asked for them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter!=null){
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The handler belongs to the presenter, so this returns null if the base class asks before a
     * presenter exists.
     */
    @Override
    protected Handler initHandler() {
        return presenter==null?null:presenter.getHandler();
    }

    @Override
    public int loadView() {
        // init runs before the layout id is returned, so context and myToast are set before
        // initPresenter passes context into a presenter.
        init();
        return R.layout.activity_activate_config_template;
    }

    /**
     * 相关初始化
     */
    private void init() {
        context = this;
        myToast = new MyToast(context);
    }


    @Override
    public void initTitleView() {
        // The back arrow is shown only on this screen; its click goes to presenter.backClick, so
        // the presenter decides whether the page closes.
        View titleLeft = findViewById(R.id.image_title_back_common);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);

        tv_title_common = (TextView) findViewById(R.id.tv_title_common);

        // Kept as a Button because setMoreOptionBtnStr and setMoreOptionBtnVisiable change its
        // text and visibility.
        btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setOnClickListener(this);

    }

    @Override
    public void initView() {
        tv_activate_config_template_p_id = (TextView) findViewById(R.id.tv_activate_config_template_p_id);
        // Stored as a plain View, but setEmplateChoiceBtnStr casts it to TextView, so the layout
        // element must be a TextView or a subclass.
        btn_activate_config_template_choice = findViewById(R.id.btn_activate_config_template_choice);
        tv_activate_config_template_p_name = (TextView) findViewById(R.id.tv_activate_config_template_p_name);
        tv_activate_config_template_p_nid = (TextView) findViewById(R.id.tv_activate_config_template_p_nid);

        lin_activate_config_create_time = findViewById(R.id.lin_activate_config_create_time);
        tv_activate_config_create_time_content = (TextView) findViewById(R.id.tv_activate_config_create_time_content);
        btn_activate_config_chose_time = findViewById(R.id.btn_activate_config_chose_time);

        lin_activate_config_custom = (ViewGroup) findViewById(R.id.lin_activate_config_custom);

        btn_activate_config_batch_activate = findViewById(R.id.btn_activate_config_batch_activate);
        btn_activate_config_single_activate = (Button) findViewById(R.id.btn_activate_config_single_activate);
        btn_activate_config_with_package_relation_activate = findViewById(R.id.btn_activate_config_with_package_relation_activate);

        tv_activate_config_product_name = findViewById(R.id.tv_activate_config_product_name);
        tv_activate_config_product_tiaoma = findViewById(R.id.tv_activate_config_product_tiaoma);
        tv_activate_config_product_id=(TextView)findViewById(R.id.tv_activate_config_product_id);
    }

    /**
     * Chooses the presenter once from the launching intent, and hands it the activity as its view
     * and the intent for any extras.
     */
    @Override
    public void initPresenter() {
        // 按操作模式选择对应的presenter
        int option_mode=getIntent().getIntExtra("optionMode",0);
        // Worked cases: optionMode 31 gives the KIAPi presenter and 30 gives KIADan. 25 and 26
        // share the pack-bottle-box presenter. A missing extra reads as 0 and falls to the default
        // general presenter. Every other case is built by the inherited createService with cacheG.
        switch (option_mode){
            case 31:
                presenter=new KIAPiActivateConfigPresenter(context,this,getIntent());
                break;
            case 30:
                presenter=new KIADanActivateConfigPresenter(context,this,getIntent());
                break;
            case 18:
                presenter=createService.createActivateWithRelationConfigPresenter(cacheG,context,this
                        ,getIntent());
                break;
            case 25:
            case 26:
                presenter=createService.createPackBottleBoxConfigPresenter(cacheG,context,this
                        ,getIntent());
                break;
            case 17:
                presenter=createService.createActivateWithPackConfigPresenter(cacheG,context,this
                        ,getIntent());
                break;
                default:
                    presenter = createService.createActivateConfigPresenter(cacheG
                            , context, this,getIntent());
                    break;
        }
    }

    /**
     * Each setter returns quietly when its view field is null, so a presenter calling before
     * initView causes no crash.
     */
    @Override
    public void setProductNameVisiable(int visibility) {
        if (tv_activate_config_product_name == null) {
            return;
        }
        tv_activate_config_product_name.setVisibility(visibility);
    }

    @Override
    public void setProductCodeVisiable(int visibility) {
        if (tv_activate_config_product_tiaoma == null) {
            return;
        }
        tv_activate_config_product_tiaoma.setVisibility(visibility);
    }

    @Override
    public void setPackageRelationActivateBtnVisiable(int visibility){
        if (btn_activate_config_with_package_relation_activate==null){
            return;
        }
        btn_activate_config_with_package_relation_activate.setVisibility(visibility);
    }

    /**
     * All five buttons use this activity's onClick, so initView must have filled these fields
     * before this runs.
     */
    @Override
    public void setListener() {
        btn_activate_config_template_choice.setOnClickListener(this);
        btn_activate_config_chose_time.setOnClickListener(this);

        btn_activate_config_batch_activate.setOnClickListener(this);
        btn_activate_config_single_activate.setOnClickListener(this);
        btn_activate_config_with_package_relation_activate.setOnClickListener(this);
    }



    @Override
    public void initData() {

    }

    /**
     * Negative request codes and null intents are dropped. The result comes back through
     * onActivityResult to the presenter.
     */
    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        if (requestCode < 0 || intent == null) {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Messages that StringUtils.isEmpty rejects are not shown, so presenters can pass optional
     * text as is.
     */
    @Override
    public void showMsgToast(String str, int duration) {
        if (myToast == null || StringUtils.isEmpty(str)) {
            return;
        }
        myToast.show(str, duration);
    }

    @Override
    public void setPageTitle(String title) {
        if (tv_title_common == null || StringUtils.isEmpty(title)) {
            return;
        }
        tv_title_common.setText(title);
    }

    @Override
    public void finishPage() {
        finish();
    }


    /**
     * Returns the trimmed displayed text, or "" when the view is missing; for example, " P01 " is
     * read back as "P01".
     */
    @Override
    public String getPId() {
        return tv_activate_config_template_p_id == null ? "" : tv_activate_config_template_p_id.getText()
                .toString().trim();
    }

    /**
     * Only null is rejected, so an empty pid clears the field. setPName and setPNid instead skip
     * empty values and keep the old text.
     */
    @Override
    public void setPId(String pid) {
        if (tv_activate_config_template_p_id == null || pid == null) {
            return;
        }
        tv_activate_config_template_p_id.setText("" + pid);
    }

    @Override
    public void setEmplateChoiceBtnStr(String content){
        if (btn_activate_config_template_choice==null || content==null){
            return;
        }
        ((TextView)btn_activate_config_template_choice).setText(content);
    }

    @Override
    public String getPName() {
        return tv_activate_config_template_p_name == null ? "" : tv_activate_config_template_p_name.getText()
                .toString().trim();
    }

    /**
     * An empty name is ignored, so the previous product name stays on screen.
     */
    @Override
    public void setPName(String pName) {
        if (tv_activate_config_template_p_name == null || StringUtils.isEmpty(pName)) {
            return;
        }

        tv_activate_config_template_p_name.setText("" + pName);
    }

    @Override
    public String getPNid() {
        return tv_activate_config_template_p_nid == null ? "" : tv_activate_config_template_p_nid.getText()
                .toString().trim();
    }

    @Override
    public void setPNid(String pNid) {
        if (tv_activate_config_template_p_nid == null || StringUtils.isEmpty(pNid)) {
            return;
        }
        tv_activate_config_template_p_nid.setText("" + pNid);
    }

    /**
     * Reads the date the presenter wrote, either through setProductDate or directly through
     * getDateTextView.
     */
    @Override
    public String getProductDate() {
        return tv_activate_config_create_time_content == null ? "" : tv_activate_config_create_time_content.getText()
                .toString().trim();
    }

    @Override
    public void setProductDate(String msg) {
        if (tv_activate_config_create_time_content == null || StringUtils.isEmpty(msg)) {
            return;
        }
        tv_activate_config_create_time_content.setText("" + msg);
    }

    /**
     * Hides or shows the whole production-date row, label and button included, not just the text.
     */
    @Override
    public void setProductDateVisiable(int visiable) {

        if (lin_activate_config_create_time != null) {
             lin_activate_config_create_time.setVisibility(visiable);
        }

    }

    /**
     * Unlike setPName, an empty string here is applied and clears the product id text.
     */
    @Override
    public void setSetProductIdStr(String productIdAdapter){
        if (tv_activate_config_product_id==null||productIdAdapter==null){
            return;
        }
        tv_activate_config_product_id.setText(productIdAdapter);
    }


    /**
     * A null presenter is ignored, so the current one stays. A non-null one replaces the one
     * chosen in initPresenter, and later clicks and lifecycle events go to it.
     */
    @Override
    public void setPresenter(ActivateConfigConstact.Presenter presenter) {
        if (presenter!=null){
            this.presenter=presenter;
        }
    }

    /**
     * Removing the old children first means the custom area holds at most one presenter-supplied
     * view at a time.
     */
    @Override
    public void addCustomView(View view) {
        if (lin_activate_config_custom!=null&&view!=null){
            lin_activate_config_custom.removeAllViews();
            lin_activate_config_custom.addView(view);
        }
    }

    /**
     * Gives the presenter the date view itself, so it can attach pickers or write text without
     * going through setProductDate.
     */
    @Override
    public TextView getDateTextView() {
        return tv_activate_config_create_time_content;
    }

    @Override
    public void setSingleActivateBtnVisiable(int visiable) {
        if (btn_activate_config_single_activate!=null){
            btn_activate_config_single_activate.setVisibility(visiable);
        }
    }

    @Override
    public void setBatchActivateBtnVisiable(int visiable) {
        if (btn_activate_config_batch_activate!=null){
            btn_activate_config_batch_activate.setVisibility(visiable);
        }
    }

    @Override
    public void setMoreOptionBtnVisiable(int visiable) {
        if (btn_title_more_option!=null){
            btn_title_more_option.setVisibility(visiable);
        }
    }

    @Override
    public void setMoreOptionBtnStr(String moreOptionStr) {
        if (btn_title_more_option!=null && moreOptionStr!=null){
            btn_title_more_option.setText(moreOptionStr);
        }
    }

    /**
     * Starts a scan with the inherited createService and cacheG.
     */
    @Override
    public void readQRCode() {
        PhoneScanner.Read(createService,cacheG,context);
    }

    /**
     * Uses the base class's scan-complete vibration for the given duration.
     */
    @Override
    public void vibrate(int durition) {
        vibrateReadQRComplete(durition);
    }

    @Override
    public void setSingleActivateBtnStr(String str){
        if (btn_activate_config_single_activate!=null&&str!=null){
            btn_activate_config_single_activate.setText(""+str);
        }
    }

    /**
     * Each click is mapped to exactly one presenter callback. Clicks are ignored while no
     * presenter is set, and unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_title_back_common:
                if (presenter!=null){
                    presenter.backClick();
                }
                break;
            case R.id.btn_title_more_option:
                if (presenter!=null){
                    presenter.moreOptionClick();
                }
                break;
            case R.id.btn_activate_config_template_choice:
                if (presenter!=null){
                    presenter.choiceProductClick();
                }
                break;
            case R.id.btn_activate_config_chose_time:
                if (presenter!=null){
                    presenter.choiceProductDateClick();
                }
                break;
            case R.id.btn_activate_config_batch_activate:
                if (presenter!=null){
                    presenter.batchActivateClick();
                }
                break;
            case R.id.btn_activate_config_single_activate:
                if (presenter!=null){
                    presenter.singleActivateClick();
                }
                break;
            case R.id.btn_activate_config_with_package_relation_activate:
                if (presenter!=null){
                    presenter.packageRelationActivateClick();
                }
                break;
        }
    }
}
