/*
 * Settings screen where the user picks a handset version and a scanner mode from two drop-down
 * lists. On confirming, it saves both as integers under "handsetVersionConfigSp" and restarts the
 * app at SplashActivity. initData fills each list of display names together with a matching
 * name-to-id map, then builds a popup for that list. Picking a row looks its name up in the map,
 * stores the id in currentHandsetVersion or currentScannerMode and redraws that row's label.
 * getHandsetVersionStr and getScannerMode turn ids back into labels for the rows, the tips text
 * and the confirm dialog. The popups exist only after initData, so the click handlers that open
 * them depend on it having run.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.HomeBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.CachePut;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerTextPopWindow;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyHandsetVersionActivity extends BaseActivity implements View.OnClickListener{

    private View  image_modify_handset_version, image_modify_scanner_mode;
    private TextView tv_modify_handset_version,tv_modify_scanner_mode, tips_info;
    private Context context;
    private View rel_modify_scanner_mode,rel_modify_handset_version,lin_modify_handset_version, lin_modify_scanner_mode;
    /**
     * Writes the cached settings; reads go through the inherited cacheG. Created in loadView.
     */
    private CachePut cacheP;
    /**
     * Chosen handset version id; stays 0 until a row in the handset list is picked.
     */
    private int currentHandsetVersion = 0;
    /**
     * Chosen scanner mode id from the fixed list (0, 1 or 2); loaded from the cache only when
     * scanner switching is allowed.
     */
    private int currentScannerMode = 0;
    /**
     * Display names in list order; the adapter shows them, and a click position indexes into them.
     */
    private List<String> handsetVersions = new ArrayList<>();
    /**
     * Maps each display name back to its id. Names must be unique, because a repeated name would
     * keep only its last id while the list still showed both rows.
     */
    private Map<String,Integer> handsetOptionMap = new HashMap<>();
    /**
     * Built in initHandsetSpinnerView, so it stays null until initData runs.
     */
    private SpinnerTextPopWindow handsetSpinerPopWindow;
    private List<String> scannerModes = new ArrayList<>();
    /**
     * Plays the same name-to-id role as handsetOptionMap, for the three scanner modes.
     */
    private Map<String,Integer> scannerModesnMap = new HashMap<>();
    private SpinnerTextPopWindow scannerModesSpinerPopWindow;
    /**
     * Created on the first confirm and reused on later ones.
     */
    private TipsDialog tipsDialog;


    @Override
    public int loadView() {
        cacheP = new CachePut();
        // Set before initView and the dialog need it, because both take this activity as their
        // context.
        context = this;
        return  R.layout.activity_modify_handset_version;
    }

    @Override
    public void initTitleView() {
        View title_back = findViewById(R.id.image_title_back_common);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        TextView tv_title = (TextView)findViewById(R.id.tv_title_common);
        tv_title.setText("修改手持机模式");

        // Reuses the shared title bar's extra button as the confirm control; onClick opens the
        // confirm dialog from it.
        Button btn = (Button)findViewById(R.id.btn_title_more_option);
        btn.setVisibility(View.VISIBLE);
        btn.setText("完成");
        btn.setOnClickListener(this);

    }

    @Override
    public void initView() {
        rel_modify_scanner_mode = findViewById(R.id.rel_modify_scanner_mode);
        rel_modify_handset_version = findViewById(R.id.rel_modify_handset_version);
        lin_modify_handset_version = findViewById(R.id.lin_modify_handset_version); //隐藏掉
        lin_modify_scanner_mode = findViewById(R.id.lin_modify_scanner_mode);
        image_modify_handset_version = findViewById(R.id.image_modify_handset_version);
        image_modify_scanner_mode = findViewById(R.id.image_modify_scanner_mode);

        tv_modify_handset_version = (TextView)findViewById(R.id.tv_modify_handset_version);

        tv_modify_scanner_mode = (TextView)findViewById(R.id.tv_modify_scanner_mode);

        tips_info =(TextView)findViewById(R.id.tips_info);

        // The handset version row is always hidden here; the scanner mode row shows only when
        // Config.canSwitchScannerMode is true.
        lin_modify_handset_version.setVisibility(View.GONE);
        if(!Config.canSwitchScannerMode)
        {
            // With switching off, currentScannerMode keeps 0, so the tips and any save show and
            // store mode 0.
            lin_modify_scanner_mode.setVisibility(View.GONE);
        }else{
            // Reads the same cache file and key that sureClick writes, so a mode saved before the
            // restart shows here.
            currentScannerMode =cacheG.getCacheIntegerG(context, "handsetVersionConfigSp", "currentScannerMode");
            tv_modify_scanner_mode.setText(""+getScannerMode(currentScannerMode));
        }

        // The tips are built once at this point, so later picks do not change them; the handset
        // part labels currentHandsetVersion as it stands now.
        String tips = "提示信息： \n\n版本信息：正式版   port："+ Config.port +" \n\n当前使用的手持机版本：" +
                getHandsetVersionStr(currentHandsetVersion) + "\n\n当前使用的扫码方式："+
                getScannerMode(currentScannerMode);
        tips_info.setText(tips);
    }

    @Override
    public void setListener() {


        image_modify_handset_version.setOnClickListener(this);
        image_modify_scanner_mode.setOnClickListener(this);

    }

    @Override
    public void initData() {


        // Each data method runs before its spinner method, because the adapter is built from the
        // list the data method fills.
        initHandsetVersionData();
        initHandsetSpinnerView();

        initScannerModeData();
        initScannerModeSpinnerView();
    }

    @Override
    public void initPresenter() {

    }

    private void initScannerModeData() {
        // The ids 0, 1 and 2 match the cases in getScannerMode, so each name picked here comes
        // back unchanged as the label; the second argument is 0 for every entry.
        HomeBean homeBean = new HomeBean(0, 0, "手持机扫码");
        HomeBean homeBean1 = new HomeBean(1, 0, "手机扫码");
        HomeBean homeBean2 = new HomeBean(2, 0, "东大集成");
        scannerModes.add(homeBean.getOpreationName());
        scannerModesnMap.put(homeBean.getOpreationName(), homeBean.getOperationId());
        scannerModes.add(homeBean1.getOpreationName());
        scannerModesnMap.put(homeBean1.getOpreationName(), homeBean1.getOperationId());
        scannerModes.add(homeBean2.getOpreationName());
        scannerModesnMap.put(homeBean2.getOpreationName(), homeBean2.getOperationId());
    }

    private void initHandsetVersionData() {
        // The order in which entries are added below is the order the popup shows; the
        // HandsetVersionConstant values become the ids saved on confirm.
        HomeBean homeBean = new HomeBean(HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE, 0, "通用版");
        HomeBean homeBean1 = new HomeBean(HandsetVersionConstant.HANDSET_YTH_VERSION_MODE, 0, "云天化");
        HomeBean homeBean9 = new HomeBean(HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE, 0, "云天化图片版激活");
        HomeBean homeBean7 = new HomeBean(HandsetVersionConstant.HANDSET_SEED_VERSION_MODE, 0, "种子");
        HomeBean homeBean10 = new HomeBean(HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE, 0, "中纺");
        HomeBean home11 = new HomeBean(HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE, 0, "云天化登录版发货");
        HomeBean home12 = new HomeBean(HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO, 0, "羊老大调货");
        HomeBean home13 = new HomeBean(HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE, 0, "云天化扫码版物流");
        HomeBean home14 = new HomeBean(HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE, 0, "白酒追溯");
        HomeBean home15 = new HomeBean(HandsetVersionConstant.HANDSET_MEDICINE_XY_VERSION_MODE, 0, "上药终端");
        HomeBean home16 = new HomeBean(HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE, 0, "专柜终端");
        HomeBean home17 = new HomeBean(HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE, 0, "通用版-egg");
        HomeBean home18 = new HomeBean(HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS, 0, "通用版-farmers");
        HomeBean yuntianhuaScanPlus = new HomeBean(HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE, 0, "云天化-扫码Plus");
        HomeBean home21 = new HomeBean(HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE, 0, "汽配—仅出库");
        HomeBean home24 = new HomeBean(HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE, 0, "起亚");

        // Each add/put pair keeps the list and the map in step: the name at list index i returns
        // its own id from the map.
        handsetVersions.add(homeBean.getOpreationName());
        handsetOptionMap.put(homeBean.getOpreationName(), homeBean.getOperationId());
        handsetVersions.add(homeBean1.getOpreationName());
        handsetOptionMap.put(homeBean1.getOpreationName(), homeBean1.getOperationId());
        handsetVersions.add(homeBean9.getOpreationName());
        handsetOptionMap.put(homeBean9.getOpreationName(), homeBean9.getOperationId());
        handsetVersions.add(homeBean7.getOpreationName());
        handsetOptionMap.put(homeBean7.getOpreationName(), homeBean7.getOperationId());
        handsetVersions.add(homeBean10.getOpreationName());
        handsetOptionMap.put(homeBean10.getOpreationName(), homeBean10.getOperationId());
        handsetVersions.add(home11.getOpreationName());
        handsetOptionMap.put(home11.getOpreationName(), home11.getOperationId());
        handsetVersions.add(home12.getOpreationName());
        handsetOptionMap.put(home12.getOpreationName(), home12.getOperationId());
        handsetVersions.add(home13.getOpreationName());
        handsetOptionMap.put(home13.getOpreationName(), home13.getOperationId());
        handsetVersions.add(home14.getOpreationName());
        handsetOptionMap.put(home14.getOpreationName(), home14.getOperationId());
        handsetVersions.add(home15.getOpreationName());
        handsetOptionMap.put(home15.getOpreationName(), home15.getOperationId());
        handsetVersions.add(home16.getOpreationName());
        handsetOptionMap.put(home16.getOpreationName(), home16.getOperationId());
        handsetVersions.add(home17.getOpreationName());
        handsetOptionMap.put(home17.getOpreationName(), home17.getOperationId());
        handsetVersions.add(home18.getOpreationName());
        handsetOptionMap.put(home18.getOpreationName(), home18.getOperationId());
        handsetVersions.add(yuntianhuaScanPlus.getOpreationName());
        handsetOptionMap.put(yuntianhuaScanPlus.getOpreationName(), yuntianhuaScanPlus.getOperationId());
        handsetVersions.add(home21.getOpreationName());
        handsetOptionMap.put(home21.getOpreationName(), home21.getOperationId());
        handsetVersions.add(home24.getOpreationName());
        handsetOptionMap.put(home24.getOpreationName(), home24.getOperationId());
    }

    private void showScannerModeSpinnerWindow() {
        // The popup takes the row's current width so it lines up with the row, and it opens below
        // the label showing the current value.
        scannerModesSpinerPopWindow.setWidth(rel_modify_scanner_mode.getWidth());
        scannerModesSpinerPopWindow.showAsDropDown(tv_modify_scanner_mode);
    }

    private void showHandsetSpinnerWindow() {
        handsetSpinerPopWindow.setWidth(rel_modify_handset_version.getWidth());
        handsetSpinerPopWindow.showAsDropDown(tv_modify_handset_version);
    }

    private void initScannerModeSpinnerView() {
        ListTextAdapter modesAdapter = new ListTextAdapter(scannerModes);
        scannerModesSpinerPopWindow = new SpinnerTextPopWindow(this);
        scannerModesSpinerPopWindow.setAdatper(modesAdapter);
        scannerModesSpinerPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Worked example: tapping position 1 gives the name "手机扫码", the map returns 1, and
                // getScannerMode(1) writes that same name back to the label.
                currentScannerMode = scannerModesnMap.get(scannerModes.get(pos));
                tv_modify_scanner_mode.setText(""+getScannerMode(currentScannerMode));
            }
        });
    }

    private void initHandsetSpinnerView() {
        ListTextAdapter adapter = new ListTextAdapter(handsetVersions);
        handsetSpinerPopWindow = new SpinnerTextPopWindow(this);
        handsetSpinerPopWindow.setAdatper(adapter);
        handsetSpinerPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // The position indexes handsetVersions, the list the adapter was built from, and
                // the name finds its id in handsetOptionMap; the Integer result is unboxed into
                // the int field.
                currentHandsetVersion = handsetOptionMap.get(handsetVersions.get(pos));
                tv_modify_handset_version.setText(getHandsetVersionStr(currentHandsetVersion));
                LogUtil.d("echo","pos:"+pos +" currentHandsetVersion:"+currentHandsetVersion+"  name:"+getHandsetVersionStr(currentHandsetVersion));
            }
        });

    }


    private void showTipsDialog() {

        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();

        // The summary is built from the current ids, so the user confirms exactly the values
        // sureClick will save.
        String content = "当前修改的操作为：\n\n手持机版本："+getHandsetVersionStr(currentHandsetVersion)+"\n\n扫码方式："+getScannerMode(currentScannerMode)+"\n\n是否确认修改？";
        tipsDialog.setWarnView("警告",
                content, false, new TipsDialog.DSure() {

                    @Override
                    public void sureClick() {
                        // In this file, only this callback writes the two settings, under the same
                        // file and keys that initView reads.
                        cacheP.putCacheInterG(context, "handsetVersionConfigSp",
                                "currentHandsetVersionMode", currentHandsetVersion);
                        cacheP.putCacheInterG(context, "handsetVersionConfigSp",
                                "currentScannerMode", currentScannerMode);


                        // NEW_TASK together with CLEAR_TASK removes every activity of the old task
                        // and starts SplashActivity as the root of a new one.
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // Killing the current process means the relaunched app starts in a fresh
                        // process and reads the saved values from the cache, not from anything
                        // held in memory.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Routes the title back button, the two picker icons and the title extra button; the
        // picker branches need the popups that initData builds.
        switch (v.getId()) {
            case R.id.image_title_back_common:
                finish();
                break;
            case R.id.image_modify_handset_version:
                showHandsetSpinnerWindow();
                break;
            case R.id.image_modify_scanner_mode:
                showScannerModeSpinnerWindow();
                break;
            case R.id.btn_title_more_option:
                showTipsDialog();
                break;
            default:
                break;
        }

    }

    /**
     * The parameter shadows the field, so this labels whatever id it is given; an id with no case
     * below keeps the default "通用版".
     */
    private String getHandsetVersionStr(int currentHandsetVersion) {

        String handsetVersionStr = "通用版";
        // Java requires every case label to be a compile-time constant with a distinct value, so
        // the constants named below are all different ints.
        switch (currentHandsetVersion) {
            case HandsetVersionConstant.HANDSET_RICE_VERSION_MODE:
                handsetVersionStr = "大米";
                break;
            case HandsetVersionConstant.HANDSET_HOLOTHURIAN_VERSION_MODE:
                handsetVersionStr = "海参";
                break;
            case HandsetVersionConstant.HANDSET_WINE_TERMINAL_VERSION_MODE:
                handsetVersionStr = "酒终端";
                break;
            case HandsetVersionConstant.HANDSET_WINE_DEALER_VERSION_MODE:
                handsetVersionStr = "酒经销商";
                break;
            case HandsetVersionConstant.HANDSET_FIRE_EXTINGUISHER_VERSION_MODE:
                handsetVersionStr = "灭火器";
                break;
            case HandsetVersionConstant.HANDSET_AGRICULTURAL_PRODUCTS_VERSION_MODE:
                handsetVersionStr = "农产品";
                break;
            case HandsetVersionConstant.HANDSET_SEED_VERSION_MODE:
                handsetVersionStr = "种子";
                break;
            case HandsetVersionConstant.HANDSET_YTH_VERSION_MODE:
                handsetVersionStr = "云天化";
                break;
            case HandsetVersionConstant.HANDSET_YTH_IMAGE_VERSION_MODE:
                handsetVersionStr = "云天化图片版激活";
                break;
            case HandsetVersionConstant.HANDSET_CHINATEX_VERSION_MODE:
                handsetVersionStr = "中纺";
                break;
            case HandsetVersionConstant.HANDSET_YTH_LOGIN_SHIPMENT_VERSION_MODE:
                handsetVersionStr = "云天化登录版";
                break;
            case HandsetVersionConstant.HANDSET_SHEEP_EXCHANGE_CARGO:
                handsetVersionStr = "羊老大调货";
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_VERSION_MODE:
                handsetVersionStr = "云天化扫码版物流";
                break;
            case HandsetVersionConstant.HANDSET_LIQUEUR_VERSION_MODE:
                handsetVersionStr = "白酒追溯";
                break;
            case HandsetVersionConstant.HANDSET_MEDICINE_XY_VERSION_MODE:
                handsetVersionStr = "上药终端";
                break;
            case HandsetVersionConstant.HANDSET_COUNTER_VERSION_MODE:
                handsetVersionStr = "专柜终端";
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_EGG_VERSION_MODE:
                handsetVersionStr = "通用版-egg";
                break;
            case HandsetVersionConstant.HANDSET_UNIVERSAL_VERSION_MODE_FARMERS:
                handsetVersionStr = "通用版-Farmers";
                break;
            case HandsetVersionConstant.HANDSET_YTH_SCANNER_SHIPMENT_PUNIT_VERSION_MODE:
                handsetVersionStr = "云天化-扫码Plus";
                break;
            case HandsetVersionConstant.HANDSET_KIA_PRODUCT_LINE_VERSION_MODE:
                handsetVersionStr = "起亚";
                break;
            case HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE:
                handsetVersionStr = "汽配-仅销售";
                break;
        }
        return handsetVersionStr;
    }



    private String getScannerMode(int currentScannerMode) {
        // The default and case 0 share a label, so any id outside 0 to 2, such as 5, shows as
        // "手持机扫码".
        String scannerModeStr = "手持机扫码";
        switch (currentScannerMode) {
            case 0:
                scannerModeStr = "手持机扫码";
                break;
            case 1:
                scannerModeStr = "手机扫码";
                break;
            case 2:
                scannerModeStr = "东大集成";
                break;
        }
        return scannerModeStr;
    }


}
