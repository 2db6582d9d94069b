/*
 * Shows stored vehicle plate records in a searchable list for the sale flow and opens
 * CarSaleConfigActivity when a record is picked or a new one is wanted. The constructor runs
 * start(), which creates the data helpers and text watcher, attaches two adapters and loads the
 * full list from CarNoBll. Typing, the search button and scan results all go through search(),
 * which switches the view to a second, filtered list. An update request runs
 * YunCarUpdateCarNoListThread on a pool thread, and that thread reports back through mHandler,
 * whose cases close the progress dialog and reload the list from storage.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.yunCar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.CarNoBean;
import cn.net.dalnemex.cpzshandset.bean.ConfigBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.CarNoBll;
import cn.net.dalnemex.cpzshandset.service.bll.config.ConfigBll;
import cn.net.dalnemex.cpzshandset.service.presenter.CarNoDetailListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.CarNoListConstactImpl;
import cn.net.dalnemex.cpzshandset.service.thread.ThreadPoolManager;
import cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar.YunCarUpdateCarNoListThread;
import cn.net.dalnemex.cpzshandset.ui.activity.CarSaleConfigActivity;
import cn.net.dalnemex.cpzshandset.ui.adapter.CarNoAdapter;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;
import cn.net.valsavik.prot.handset.bean.res.Prot20061ResBean;
import cn.net.handsetlib.utils.ReadDeviceIDUtil;

import java.util.ArrayList;
import java.util.List;

public class YunCarNoListPresenter extends CarNoListConstactImpl {

    /**
     * Reloaded from bll in start() and after update cases 3 and 5; onPLvItemClickListener looks up
     * row positions in whatever list this field holds at that moment.
     */
    private List<CarNoBean> allCarNos = new ArrayList<>();
    /**
     * Replaced on every search() with a non-empty key, including when the query finds nothing;
     * onSearchLvItemClickListener reads rows from it.
     */
    private List<CarNoBean> searchCarNos = new ArrayList<>();
    private final CarNoDetailListConstact.View pView;

    private Context context;
    private CarNoAdapter allAdapter;
    private CarNoAdapter searchAdapter;
    private TextWatcher textWatcher;
    private CarNoBll bll;
    private ConfigBll configBll;
    private int choiceProductResultCode = 1001;

    /**
     * Passed into DialogUtils on each showProgressDialog call and overwritten with what it
     * returns, so dismissProgress always works on the latest instance.
     */
    private ProgressDialog bProgressDialog = null;

    //当前选取的手持机型
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_YUN_CAR_VERSION_MODE;
    //当前模式
    private HandsetOperation option_type = HandsetOperation.OPERATION_SALE_CONSTANT;

    /**
     * Receives results from the update thread and the scanner on the thread that created the
     * presenter. Codes: 1 timeout, 2 failure, 3 success, 4 error reply with a Prot20061ResBean in
     * obj, 5 list stored with message text in obj, 7 text in obj plus a code in arg1, 12 scan
     * cancelled, 10 and 13 scanned text in obj.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://请求超时
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    pView.showMsgToast("请求超时！", Toast.LENGTH_SHORT);
                    break;
                case 2://请求失败
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    pView.showMsgToast("请求失败！", Toast.LENGTH_SHORT);
                    break;
                case 3:////请求成功
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    pView.showMsgToast("请求车牌号信息成功！", Toast.LENGTH_SHORT);
                    // The list is read again from storage rather than taken from the message, so
                    // the thread must have saved the records before posting this code.
                    allCarNos = bll.queryAllCarNo();
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allCarNos);
                    break;
                case 4:////接口请求后的错误信息
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    Prot20061ResBean resErrorBean = (Prot20061ResBean) msg.obj;
                    pView.showMsgToast("请求失败 错误码：" + resErrorBean.getErrcode(), Toast.LENGTH_SHORT);
                    break;
                case 5://通过接口获取了车牌号信息列表,填充到数据库成功封装
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    // Case 5 reloads the list the same way as case 3 but shows the text carried in
                    // obj instead of a fixed message.
                    String message = msg.obj.toString();
                    allCarNos = bll.queryAllCarNo();
                    pView.setAllPLvVisible();
                    allAdapter.refreshData(allCarNos);
                    pView.showMsgToast(message, Toast.LENGTH_SHORT);
                    break;
                case 7:
                    if (!checkViewAvailable()) return;
                    dismissProgress();
                    String errorMsg = msg.obj.toString();
                    // The code is appended directly after the text, so obj "Error " with arg1 500
                    // shows "Error 500".
                    pView.showMsgToast(errorMsg + msg.arg1, Toast.LENGTH_SHORT);
                    break;
                case 12:
                    if (!checkViewAvailable()) return;
                    // Unlike the request cases, this one leaves the progress dialog untouched.
                    pView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    break;
                // Codes 10 and 13 fall through to the same scan handling.
                case 10:
                case 13://扫描结果
                    scannerRecuess(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * start() runs inside the constructor, so the view must already accept adapters, text and
     * listeners when the presenter is built.
     */
    public YunCarNoListPresenter(CarNoDetailListConstact.View pView, Context context) {
        this.pView = pView;
        this.context = context;
        start();
    }

    /**
     * Puts scanned text into the search box and searches at once; an empty scan still shows its
     * toast and then runs search(), which falls back to the full list.
     */
    private void scannerRecuess(String str){
        if(!checkViewAvailable()) return;
        if(StringUtils.isEmpty(str)){
            pView.showMsgToast("抱歉，扫描内容为空",Toast.LENGTH_SHORT);
        }
        // The watcher is detached while the text is set so setEtText does not fire
        // afterTextChanged; the explicit search() below then runs once instead of twice.
        pView.removeTextChangedListener(textWatcher);
        pView.setEtText(str);
        pView.addTextChangedListener(textWatcher);
        search();
    }


    /**
     * Any exception from DialogUtils is caught and ignored, and the field is not cleared, so a
     * later call tries the same dialog again.
     */
    public void dismissProgress() {
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {

            }
        }
    }



    protected void showProgressDialog(String titleId, String message) {
        bProgressDialog = DialogUtils.showProgressDialog(this.bProgressDialog, titleId,
                message, this.context);
    }

    /**
     * Reads the key from the edit box; an empty key shows the full list and skips the query.
     */
    private void search() {
        if (!checkViewAvailable()) return;
        String key = pView.getEtText();
        if (StringUtils.isEmpty(key)) {
            //如果没有输入任何的搜索内容，则不搜索
            pView.setAllPLvVisible();
            return;
        }

        // For example, a key matching two stored plates gives a list of size 2 that replaces the
        // visible list; zero matches only shows the not-found toast and keeps whichever list was
        // visible.
        searchCarNos = bll.search(key);


        if (searchCarNos.size() > 0) {

            // searchAdapter is created in start(), so a search before that point stores results
            // without showing them.
            if (searchAdapter != null) {
                pView.setSearchPLvVisible();
                searchAdapter.refreshData(searchCarNos);
            }
        } else {
            pView.showMsgToast(context.getResources()
                    .getString(R.string.p_list_search_not_find_tips_str), Toast.LENGTH_SHORT);
            return;
        }

    }

    /**
     * Shows the title serial field with the fixed text "1".
     */
    private void showTipsView() {
        pView.setTitleSerialVisible(View.VISIBLE);
        pView.setTitleSerialText("1");
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        // init() must come first because it creates textWatcher and bll, which the following
        // calls use.
        init();
        pView.setBtnRightStr("更新");
        pView.setPageTitleStr("车牌");
        pView.setButtonCarNew(View.GONE);
        pView.addTextChangedListener(textWatcher);
        // Both adapters start on the initial empty lists and receive real data only through the
        // refreshData calls below.
        allAdapter = new CarNoAdapter(allCarNos);
        searchAdapter = new CarNoAdapter(searchCarNos);
        pView.setAllPLvAdapter(allAdapter);
        pView.setPSearchAdapter(searchAdapter);

        allCarNos = bll.queryAllCarNo();
        pView.setAllPLvVisible();
        allAdapter.refreshData(allCarNos);
        searchAdapter.refreshData(searchCarNos);
        showTipsView();
    }

    /**
     * The watcher calls search() after every edit, so each keystroke runs a query on bll.
     */
    private void init() {
        configBll = new ConfigBll(context);
        bll = new CarNoBll(context);

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!checkViewAvailable()) return;
                search();
            }
        };
    }


    /**
     * Returns true when either pView or context is non-null; the handler cases and most entry
     * points check it before touching the view.
     */
    @Override
    public boolean checkViewAvailable() {
        return pView != null || context != null;
    }


    /**
     * Returns the same handler that updatePListClick hands to the update thread.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onResumeCarNoDetailListActivity() {

    }

    /**
     * Sends the chosen record as "choicedCarNo" with isCreate false and the current operation
     * type, then closes the list screen after starting the sale screen.
     */
    @Override
    public void onPLvItemClickListener(int position) {
        if (!checkViewAvailable()) return;
        //跳去销售界面
        Intent intent = new Intent(context, CarSaleConfigActivity.class);
        intent.putExtra("choicedCarNo", allCarNos.get(position));
        intent.putExtra("isCreate", false);
        intent.putExtra("option_type", option_type);
        context.startActivity(intent);
        pView.finishCarNoDetailListActivity();
    }

    /**
     * Same extras as the full-list click, but the record comes from the current search results.
     */
    @Override
    public void onSearchLvItemClickListener(int position) {
        if (!checkViewAvailable()) return;
        Intent intent = new Intent(context, CarSaleConfigActivity.class);
        intent.putExtra("isCreate", false);
        intent.putExtra("option_type", option_type);
        intent.putExtra("choicedCarNo", searchCarNos.get(position));
        context.startActivity(intent);
        pView.finishCarNoDetailListActivity();
    }

    @Override
    public void btnSearchClick() {
        if (!checkViewAvailable()) return;
        search();
    }

    @Override
    public void updatePListClick() {

        // An update needs a stored config for the current handset mode; without one the user is
        // asked to configure the device id first.
        ConfigBean configBean = configBll.queryConfigByHandsetMode(currentHansetVersion);

        if (configBean != null) {
            showProgressDialog("提示", "正在请求车牌号信息，请稍后……");
            // The stored device id goes through readScanDecrypt and Long.parseLong, so a result
            // that is not a number throws here after the progress dialog is already shown.
            long hansetId = Long.parseLong(ReadDeviceIDUtil.readScanDecrypt(configBean.getDeviceId()));
            // The thread gets mHandler to report on and the same bll instance that the handler
            // queries when it reloads the list.
            ThreadPoolManager.getThreadPool().execute(new YunCarUpdateCarNoListThread(mHandler,
                    hansetId, bll));

        } else {
            pView.showMsgToast("当前设备还未配置过手持机id，请先配置手持机的设备id", Toast.LENGTH_SHORT);

        }

    }

    /**
     * Opens the sale config screen with isCreate true and no chosen record; unlike the item
     * clicks, this list screen stays open.
     */
    @Override
    public void btnBottomClick() {
        if (!checkViewAvailable()) return;
        //跳去配置界面
        Intent intent = new Intent(context, CarSaleConfigActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("option_type", option_type);
        context.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

    }

}
