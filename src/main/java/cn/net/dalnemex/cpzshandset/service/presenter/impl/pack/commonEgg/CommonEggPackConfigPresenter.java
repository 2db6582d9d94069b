/*
 * Drives the pack configuration page, which either creates a new pack record or edits a stored
 * one, depending on the "isCreate" intent extra. The constructor loads the stored pack in edit
 * mode and then calls start() so the page fields can be filled from it. Scanned codes arrive
 * through mHandler, are checked, and are shown as the package label. Both save paths check that
 * the preset count is between 1 and 2000, build packBean from the page fields, and insert it or
 * update it. singlePackClick then opens the sub-list page, while moreOptionClick asks for
 * confirmation and only closes the page.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonEgg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import brisania.tools.barcode.PhoneBrisaniaSoundUtils;

import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.PackBll;
import cn.net.dalnemex.cpzshandset.service.presenter.PackConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.PackConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.OptionSubListStyleActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;

/**
 * 打包配置
 */
public class CommonEggPackConfigPresenter extends PackConfigConstactImpl {
    /**
     * Every click or scan handler first calls checkViewAvailable, which needs both this view and
     * context to be non-null.
     */
    private final PackConfigConstact.View configView;
    private Context context;

    /**
     * Passed as the "optionMode" extra when the sub-list page is opened after saving.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;

    /**
     * True means a save inserts a new record; false means it updates the record loaded from
     * "currentHisId". The value is read from the "isCreate" extra, which defaults to true.
     */
    private boolean isCreate = true;

    private int packId = -1;

    /**
     * In edit mode this comes from the database and may be null if the query returns nothing.
     * initDataView skips filling the fields in that case, and organziedPackBean creates a new
     * bean.
     */
    private PackBean packBean;

    private PackBll packBll;

    public CommonEggPackConfigPresenter(PackConfigConstact.View configView, Context context, Intent intent) {
        this.configView = configView;
        this.context = context;
        isCreate = intent.getBooleanExtra("isCreate", true);

        packBll = new PackBll(context);

        // The label field is hidden on this page, but a valid scan still writes into it.
        configView.setPackageLabelVisibility(android.view.View.GONE);

        LogUtil.d("echo", "isCreate:" + isCreate);

        if (!isCreate){
            packId = intent.getIntExtra("currentHisId", -1);
            LogUtil.d("echo", "packId:" + packId);
            // The pack must be loaded before start() runs at the end of the constructor, or
            // initDataView would find nothing to show.
            packBean = packBll.queryPackById(packId);

            configView.setMoreOptionBtnVisiable(android.view.View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        start();
    }

    /**
     * Messages 10 and 13 both carry the scanned text in obj and are handled the same way.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                case 13: {
                    scannerSuccess(msg.obj.toString());
                    break;
                }
            }
        }
    };

    //扫描成功的处理
    private void scannerSuccess(String code) {
        // If the view is gone, the scan is dropped before the sound plays.
        if(!checkViewAvailable()){
            return;
        }
        //播放提示音
        PhoneBrisaniaSoundUtils.play();
        //检查码制有效性
        if (checkPackageIdAviable(code)) {
            configView.setPackageLabel(code);
        }
    }

    /**
     * Accepts only non-empty strings that pass StringUtils.isNumber and are 16 or 22 characters
     * long. For example, 16 digits passes and 18 digits fails. On failure it shows the toast
     * itself, so the caller only skips setting the label.
     */
    private boolean checkPackageIdAviable(String pkgId){
        if(StringUtils.isEmpty(pkgId) || !StringUtils.isNumber(pkgId)){
            configView.showMsgToast("不合法的包标签！",Toast.LENGTH_SHORT);
            return false;
        }

        if(pkgId.length() != 16 && pkgId.length() != 22){
            configView.showMsgToast("不合法的包标签！",Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    private TipsDialog tipsDialog;
    /**
     * Shares tipsDialog with showTipsDialog. The dialog is shown first and its content is set
     * afterwards.
     */
    private void showIKnowTipsDialog(String tip) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", tip, true, null);
    }

    @Override
    public void start() {
        if(!checkViewAvailable()){
            return;
        }
        configView.setPageTitle("打包配置");
        configView.setBatchPackBtnVisiable(android.view.View.GONE);

        // Only edit mode fills the fields; a new pack starts with empty fields.
        if (!isCreate){
            initDataView();
        }
    }

    private void initDataView() {
        if (packBean == null)
            return;

        configView.setDescribe(packBean.getDescribe());
        configView.setPackageLabel(packBean.getPackage_label_id());
        configView.setPreditCount(packBean.getCount() + "");

    }

    @Override
    public boolean checkViewAvailable() {
        return configView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void backClick() {
        if(!checkViewAvailable()){
            return;
        }
        configView.finishPage();
    }

    @Override
    public void btnScannerClick() {
        if(!checkViewAvailable()){
            return;
        }
        configView.readQRCode();
    }

    @Override
    public void singlePackClick() {
        if(!checkViewAvailable()){
            return;
        }
        // Empty input gives 0 and fails the first check. Non-numeric or overflowing input such as
        // "abc" gives Integer.MAX_VALUE and fails the 2000 check.
        int  preditCount = parsePreditCount(configView.getPreditCount());
        if(preditCount <= 0){
            configView.showMsgToast("抱歉，打包的预设数量必须大于0",Toast.LENGTH_SHORT);
            return;
        }

        if(preditCount > 2000){
            configView.showMsgToast("抱歉，打包的预设数量不能超过2000",Toast.LENGTH_SHORT);
            return;
        }

        // In edit mode the loaded bean is reused, so its id is kept for updatePackById.
        packBean = organziedPackBean();

        if (isCreate){
            // The id returned by the insert is stored on the bean so the sub-list page receives a
            // bean with an id.
            int packId = packBll.insertPack(packBean);
            packBean.setId(packId);
        }else {
            packBll.updatePackById(packBean);
        }

        // The config page closes after the sub-list page starts, so going back from there skips
        // this page.
        Intent intent = new Intent(context, OptionSubListStyleActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentPackBean", packBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * An empty description is stored as "无". Integer.parseInt is reached only after
     * parsePreditCount has accepted the count, so both callers check the range first.
     */
    private PackBean organziedPackBean() {
        if (packBean == null)
            packBean = new PackBean();

        String  describe = StringUtils.isEmpty(configView.getDescribe())?"无":configView.getDescribe();
        packBean.setDescribe(describe);
        
        int  preditCount = StringUtils.isEmpty(configView.getPreditCount())?0:Integer.parseInt(configView.getPreditCount());
        packBean.setCount(preditCount);
        return packBean;
    }

    /**
     * Maps empty input to 0 and unparsable input to Integer.MAX_VALUE, so a single range check
     * rejects both.
     */
    private int parsePreditCount(String count) {
        if (StringUtils.isEmpty(count))
            return 0;
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void batchPackClick() {
        if(!checkViewAvailable()){
            return;
        }
        // Only shows a toast; start also hides the batch button on this page.
        configView.showMsgToast("批量打包",Toast.LENGTH_SHORT);
    }

    protected void showTipsDialog(String s) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Confirming saves the same way singlePackClick does, then closes the page without opening
        // the sub-list page.
        tipsDialog.setTipsView("提示", s, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if(!checkViewAvailable()){
                    return;
                }
                packBean = organziedPackBean();

                if (isCreate){
                    int packId = packBll.insertPack(packBean);
                    packBean.setId(packId);
                }else {
                    packBll.updatePackById(packBean);
                }
                configView.finishPage();
            }
        });
    }

    @Override
    public void moreOptionClick() {
        if(!checkViewAvailable()){
            return;
        }
        // Uses the same count limits as singlePackClick before asking for confirmation.
        int  preditCount = parsePreditCount(configView.getPreditCount());
        if(preditCount <= 0 ){
            configView.showMsgToast("抱歉，打包的预设数量必须大于0",Toast.LENGTH_SHORT);
            return;
        }
        if(preditCount > 2000 ){
            configView.showMsgToast("抱歉，打包的预设数量不能超过2000",Toast.LENGTH_SHORT);
            return;
        }
        showTipsDialog("是否保存当前修改的信息？");
    }

}
