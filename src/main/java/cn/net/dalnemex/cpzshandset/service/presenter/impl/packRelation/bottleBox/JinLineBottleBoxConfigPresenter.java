/*
 * Drives a product-selection configuration screen through the ActivateConfigConstact.View it is
 * given. The start method hides the batch, single and date controls and shows only the more-option
 * button, labelled 确定. Choosing a product launches ProductDetailListActivity for a result.
 * onActivityResult stores the returned Product in currentProduct and pushes its id, name and nid
 * to the view. moreOptionClick then refuses to go on until that product exists, and otherwise
 * shows a confirmation dialog. Scanner messages arrive through the Handler returned by getHandler,
 * and most entry points first check that both the view and the context are non-null.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.packRelation.bottleBox;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ActivateBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ActivateConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.ProductDetailListActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.DateTimePickDialogUtil;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.valsavik.prot.handset.bean.Product;

public class JinLineBottleBoxConfigPresenter extends ActivateConfigConstactImpl  {
    private Context context;
    private final ActivateConfigConstact.View configView;
    private Product currentProduct;
    /**
     * Passed to startAcForResult in choiceProductClick and compared again in onActivityResult, so
     * both sides must use this same value.
     */
    private int choiceProductReqCode = 10001;
    private ActivateBean aBean;
    private TipsDialog tipsDialog;
    private HandsetOperation option_type= HandsetOperation.OPERATION_PACK_BOTTLE_GIFTBOX_CONSTANT;
    public JinLineBottleBoxConfigPresenter(Context context, ActivateConfigConstact.View configView, Intent intent){
        this.context=context;
        this.configView=configView;
        configView.setMoreOptionBtnStr("确定");
        // Runs at construction so the view is already configured before the user can interact with
        // it.
        start();
    }

    /**
     * Whatever string is scanned, the only effect is a 100 ms vibration as feedback, and only
     * while the view is available.
     */
    private void scannerRecuess(String proId) {
        if (!checkViewAvailable()) {
            return;
        }
        configView.vibrate(100);
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        configView.setPageTitle("选择产品");
        configView.setBatchActivateBtnVisiable(android.view.View.GONE);
        configView.setSingleActivateBtnVisiable(android.view.View.GONE);
        configView.setProductDateVisiable(android.view.View.GONE);
        configView.setMoreOptionBtnVisiable(android.view.View.VISIBLE);
        configView.setMoreOptionBtnStr("确定");
    }

    @Override
    public boolean checkViewAvailable() {
        // Both the view and the context must be present, because the handlers either call the view
        // or build intents and dialogs from the context.
        return configView != null && context != null;
    }

    /**
     * =========================================系统方法===============================================================================
     */
    @Override
    public void onResume() {
    }

    /**
     * ==================================获取handle===========================================================================================
     */
    @Override
    public Handler getHandler() {
        // Callers post scanner results here, and mHandler dispatches them on the thread that
        // created this presenter.
        return mHandler;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * presenter must be created on a thread that has one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 13 and 10 take the same path. msg.obj must be non-null, since toString is
                // called on it before any check.
                case 13:

                    scannerRecuess(msg.obj.toString());


                    break;
                case 10:

                    scannerRecuess(msg.obj.toString());


                    break;
                // Code 12 only shows a toast, and only if the view is still available.
                case 12:
                    if (checkViewAvailable()) {
                        configView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;
            }

        }

    };

    /**
     * =======================activite回来处理============================================================================================
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("echo", "requestCode:" + requestCode + "  resultCode:" + resultCode);
        if (!checkViewAvailable()) {
            return;
        }
        // Both codes must match: a result for request 10001 carrying any result code other than
        // 1001 is ignored.
        if (requestCode == choiceProductReqCode && resultCode == 1001) {
            // A null data intent leaves any previously chosen product unchanged.
            if (data != null) {
                currentProduct = (Product) data
                        .getSerializableExtra("choicedProduct");
                configView.setPId(currentProduct.getId());//获取 id
                configView.setPName(currentProduct.getName());//获取名称
                configView.setPNid(currentProduct.getNid());
            }
        }
    }

    /**
     * ====================================back=====================================================================================
     */
    @Override
    public void backClick() {
        if (!checkViewAvailable()) {
            return;
        }
        configView.finishPage();
    }

    @Override
    public void choiceProductClick() {
        if (!checkViewAvailable()) {
            return;
        }

        Intent intent = new Intent(context,
                ProductDetailListActivity.class);
        configView.startAcForResult(choiceProductReqCode,
                intent);
    }
    @Override
    public void choiceProductDateClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // The picker is given the view's date TextView as its target.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                context, "2016年11月17日 13:30",true);
        dateTimePicKDialog
                .dateTimePicKDialog(configView.getDateTextView());
    }

    @Override
    public void packageRelationActivateClick() {
    }
    @Override
    public void singleActivateClick() {
        if (!checkViewAvailable()) {
            return;
        }
    }

    @Override
    public void batchActivateClick() {
        if (!checkViewAvailable()) {
            return;
        }

    }

    protected void showTipsDialog(String msgStr) {
        // The dialog is created lazily once and reused on later calls.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", msgStr, 0, false,
                new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        if (!checkViewAvailable()) {
                            return;
                        }

                    }
                });
    }

    @Override
    public void moreOptionClick() {
        // currentProduct is only set by a successful onActivityResult, so confirming is blocked
        // until a product has been chosen.
        if (currentProduct == null) {
            configView.showMsgToast("产品信息不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        showTipsDialog("是否保存当前修改的信息？");

    }
}
