/*
 * Drives the pack configuration page in one of two modes. In create mode the intent's isCreate
 * flag is true or absent and the fields start empty. In edit mode the PackBean stored under
 * "currentHisId" is loaded and a save button is shown. Scan results reach the presenter as
 * messages on the handler from getHandler and are checked before the label is shown.
 * singlePackClick checks that the preset count is between 1 and 2000, saves the bean with insert
 * or update, then opens OptionSubListStyleActivity and closes. moreOptionClick runs the same check
 * but saves only after the user confirms in a TipsDialog, and then just closes.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class CommonPackConfigPresenter extends PackConfigConstactImpl {

    private final PackConfigConstact.View configView;
    private Context context;

    /**
     * Never reassigned; sent as the "optionMode" extra to the next activity.
     */
    private  HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;
    private PackBll    packBll;
    private boolean    isCreate=true;
    private int        packId=-1;//如果为修改打包流程，packId就不为-1；
    private TipsDialog tipsDialog;
    private PackBean   packBean;
    public CommonPackConfigPresenter(PackConfigConstact.View view, Context context, Intent intent){
        this.configView=view;
        this.context=context;
        // A missing extra means create mode.
        isCreate=intent.getBooleanExtra("isCreate",true);
        packBll=new PackBll(context);
        configView.setPackageLabelVisibility(View.GONE); //禁止手动输入包标签值；

        LogUtil.d("echo","isCreate:"+isCreate);
        if(!isCreate){
            // A missing id gives -1; if queryPackById then returns null, initDataView simply
            // leaves the fields empty.
            packId=intent.getIntExtra("currentHisId",-1);
            LogUtil.d("echo","packId:"+packId);
            packBean=packBll.queryPackById(packId);
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        //加载界面
        start();
    }

    /**
     * The sound plays before validation, so invalid labels also beep and then show the error
     * toast.
     */
    private void scannerSuccess(String packageLabelId){
        if (!checkViewAvailable()) return;
        PhoneBrisaniaSoundUtils.play();
        if(checkPackageIdAviable(packageLabelId)){
            configView.setPackageLabel(packageLabelId);   //打包标签编码；
        }

    }

    /**
     * A label passes only if it is non-empty, numeric and exactly 16 or 22 characters long; for
     * example, a 16-digit string is accepted and an 18-digit one is rejected with a toast.
     */
    private boolean  checkPackageIdAviable(String packageLableId){
        if(StringUtils.isEmpty(packageLableId)||!StringUtils.isNumber(packageLableId)){
            configView.showMsgToast("不合法的包标签！",Toast.LENGTH_SHORT);
            return false;
        }
        else{
            if(packageLableId.length()!=16&&packageLableId.length()!=22){
                configView.showMsgToast("不合法的包标签！",Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;

    }



    /**
     * Creates one TipsDialog on first use and reuses it; show() is called before the content is
     * set.
     */
    private void  showIKnowTipsDialog(String msg){
        if(tipsDialog==null)tipsDialog=new TipsDialog(context);
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;

        configView.setPageTitle("打包配置");
        configView.setBatchPackBtnVisiable(View.GONE); //禁止批量打包；
        // Only edit mode has a loaded bean whose values are copied into the fields.
        if(!isCreate)initDataView();

    }

    private void  initDataView(){


        if(packBean==null)return;
        configView.setDescribe(packBean.getDescribe());
        configView.setPackageLabel(packBean.getPackage_label_id());
        // The int count is turned into text by concatenating it with an empty string.
        configView.setPreditCount(packBean.getCount()+"");
    }

    @Override
    public boolean checkViewAvailable() {
        return configView!=null&&context!=null;
    }

    @Override
    public Handler getHandler() {
        // Gives callers the handler so they can post scan messages to this presenter.
        return mHandler;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // scan result messages
                case 10:
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
            }
        }
    };



    @Override
    public void backClick() {
        if (!checkViewAvailable()) return;
        configView.finishPage();
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) return;
        configView.readQRCode();
    }
    @Override
    public void singlePackClick() {
        if (!checkViewAvailable()) return;
        // An empty count stays 0 and fails the first check. Text that will not parse becomes
        // Integer.MAX_VALUE and fails the second check, so "abc" gets the over-2000 message.
        int predCount=0;
        if(!StringUtils.isEmpty(configView.getPreditCount())){
            try{
                predCount=Integer.parseInt(configView.getPreditCount());
            }catch(NumberFormatException e){
                predCount=Integer.MAX_VALUE;
            }
        }

        if(predCount<=0){
            configView.showMsgToast("抱歉，打包的预设数量必须大于0",Toast.LENGTH_SHORT);
            return;
        }
        if(predCount>2000){
            configView.showMsgToast("抱歉，打包的预设数量不能超过2000",Toast.LENGTH_SHORT);
            return;
        }
        // In edit mode the loaded bean is reused, so its id is kept for updatePackById.
        packBean=organziedPackBean();

        if(isCreate){
            // The id returned by insertPack is stored on the bean so the next activity gets the
            // saved record.
            int packId=packBll.insertPack(packBean);
            packBean.setId(packId);
        }
        else{
            packBll.updatePackById(packBean);
        }

        Intent intent=new Intent(context,OptionSubListStyleActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("currentPackBean",packBean);
        context.startActivity(intent);
        configView.finishPage();
    }

    /**
     * Fills the bean from the view, creating one if none is loaded, and replaces an empty
     * description with a fixed placeholder. The count is parsed without a catch, so callers must
     * check it first.
     */
    private PackBean organziedPackBean(){

        if(packBean==null){
            packBean=new PackBean();
        }
        String describe=configView.getDescribe();
        if(StringUtils.isEmpty(describe))describe="无";
        packBean.setDescribe(describe);

        int predCount=0;
        if(!StringUtils.isEmpty(configView.getPreditCount())){
            predCount=Integer.parseInt(configView.getPreditCount());
        }

        packBean.setCount(predCount);
        return packBean;

    }

    @Override
    public void batchPackClick() {
        if (!checkViewAvailable()) return;
        configView.showMsgToast("批量打包",Toast.LENGTH_SHORT);
    }

    /**
     * Shares the dialog with showIKnowTipsDialog. Confirming saves the form and closes the page
     * without opening the list activity.
     */
    protected void showTipsDialog(String msg) {

        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", msg, 0, false,
                new TipsDialog.DSure() {

                    @Override
                    public void sureClick() {
                        if (!checkViewAvailable()) return;
                        packBean=organziedPackBean();
                        if(isCreate){
                            int packId=packBll.insertPack(packBean);
                            packBean.setId(packId);
                        }
                        else{
                            packBll.updatePackById(packBean);
                        }
                        configView.finishPage();
                    }
                });
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) return;
        // Same count check as singlePackClick, so only 1 to 2000 reaches the confirmation dialog.
        int predCount=0;
        if(!StringUtils.isEmpty(configView.getPreditCount())){
            try{
                predCount=Integer.parseInt(configView.getPreditCount());
            }catch(NumberFormatException e){
                predCount=Integer.MAX_VALUE;
            }
        }

        if(predCount<=0){
            configView.showMsgToast("抱歉，打包的预设数量必须大于0",Toast.LENGTH_SHORT);
            return;
        }
        if(predCount>2000){
            configView.showMsgToast("抱歉，打包的预设数量不能超过2000",Toast.LENGTH_SHORT);
            return;
        }
        // Saving happens only in the dialog's sureClick; dismissing the dialog saves nothing.
        this.showTipsDialog("是否保存当前修改的信息？");

    }
}
