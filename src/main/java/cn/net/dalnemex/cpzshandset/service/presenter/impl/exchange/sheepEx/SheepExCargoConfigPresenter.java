/*
 * Backs a screen that configures a transfer of goods from one dealer to another: the source
 * dealer, the destination dealer, a count and a scan mode. The constructor reads the intent for
 * create or edit mode and calls start(), which attaches text watchers that look up dealers by
 * their typed code and, in edit mode, fills the view from the stored record. The single and batch
 * buttons validate the input, fill the bean, insert or update it through ExchangeCargoBll, open
 * the matching scanner activity with the bean and close the page. In edit mode a save button
 * updates the record after a confirmation dialog.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.exchange.sheepEx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.bean.ExchangeCargoBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.bll.ExchangeCargoBll;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.dalnemex.cpzshandset.service.presenter.ExchangeCargoConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.ExchangeCargoConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.BatchLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;
import cn.net.valsavik.prot.utils.StrUtils;

/**
 * <pre>
 *     desc   : 羊肉调货配置扫码方式的处理类
 * </pre>
 */
public class SheepExCargoConfigPresenter extends ExchangeCargoConfigConstactImpl {
    private final ExchangeCargoConfigConstact.View configView;
    private Context context;
    private ExchangeCargoBll cargoBll;
    private SheepDealerBll dealerBll;
    private TipsDialog tipsDialog;
    private boolean isCreate = true;
    /**
     * Stays -1 in create mode until a scan button inserts the record and stores the returned id
     * here.
     */
    private int cargoId = -1;
    /**
     * Stays null in create mode when the lookup by cargoId returns nothing; organizeCargoBean then
     * creates it on the first save.
     */
    private ExchangeCargoBean cBean;
    /**
     * Set by the text watchers after every change to a code field and set to null when the code
     * matches no dealer, so checkValidCargo can reject a missing dealer.
     */
    private DealerBean fromDealer, toDealer;
    private TextWatcher fromT, toT;

    public SheepExCargoConfigPresenter(Context context, ExchangeCargoConfigConstact.View configView, Intent intent) {
        this.context = context;
        this.configView = configView;
        cargoBll = new ExchangeCargoBll(context);
        dealerBll = new SheepDealerBll(context);
        // The extra defaults to true, so an intent without it opens the screen in create mode.
        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {
            cargoId = intent.getIntExtra("currentHisId", -1);
            configView.setMoreOptionBtnVisiable(android.view.View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }
        // Runs in the constructor, so the view must already accept calls when this presenter is
        // built.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        configView.setPageTitle("调货配置");

        //进行个性化的视图初始化
        initViewConfig();
        //初始化相关数据
        initDataView();
    }

    private void initViewConfig() {
        fromT = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //查询当前的经销商信息
                if (!checkViewAvailable()) {
                    return;
                }
                // Runs on every edit, so a partly typed code that matches nothing clears both the
                // dealer and the shown name.
                fromDealer = dealerBll.queryDealerByCode(configView.getFromDealerCode());
                if (fromDealer == null) {
                    configView.setFromDealerName("");
                } else {
                    configView.setFromDealerName(fromDealer.getName());
                }
            }
        };
        toT = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //查询当前的经销商信息
                if (!checkViewAvailable()) {
                    return;
                }
                toDealer = dealerBll.queryDealerByCode(configView.getToDealerCode());
                if (toDealer == null) {
                    configView.setToDealerName("");
                } else {
                    configView.setToDealerName(toDealer.getName());
                }
            }
        };

        configView.addFromDealerTextChangedListener(fromT);
        configView.addToDealerTextChangedListener(toT);
    }

    private void initDataView() {
        // In create mode this looks up id -1 and returns early when no bean comes back, leaving
        // the form empty.
        cBean = cargoBll.queryExchangeCargoById(cargoId);
        if (cBean == null) {
            return;
        }
        //判断当前的扫描方式
        if (cBean.getOption_mode() == 0) {
            //单次扫码，隐藏批量扫码按钮
            configView.setBatchBtnVisiable(android.view.View.GONE);
        } else if (cBean.getOption_mode() == 1) {
            //批量扫码，隐藏单次扫码按钮
            configView.setSingleBtnVisiable(android.view.View.GONE);
        }
        //调货来源
        fromDealer = dealerBll.queryDealerById(cBean.getFrom_dealer_id());
        // The watcher is removed while the code is set from code, so the lookup by code does not
        // run and replace the dealer that was just loaded by id.
        configView.removeFromDealerTextChangedListener(fromT);
        configView.setFromDealerCode(fromDealer.getCode());
        configView.setFromDealerName(fromDealer.getName());
        configView.addFromDealerTextChangedListener(fromT);
        //调到商家
        toDealer = dealerBll.queryDealerById(cBean.getTo_dealer_id());
        configView.removeToDealerTextChangedListener(toT);
        configView.setToDealerCode(toDealer.getCode());
        configView.setToDealerName(toDealer.getName());
        configView.addToDealerTextChangedListener(toT);
        //调货数量
        configView.settCargoCount(cBean.getExchange_count() + "");

    }

    @Override
    public boolean checkViewAvailable() {
        return configView != null && context != null;
    }


    /**
     * 保存是否确认
     *
     * @param tips ：提示信息
     */
    protected void showTipsDialog(String tips) {
        // Created once and reused on later save clicks.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setTipsView("提示", tips, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                //点击确定回调函数

                //修改数据
                if (cBean.getOption_mode() == 0) {
                    //组装bean数据
                    organizeCargoBean(0);
                } else if (cBean.getOption_mode() == 1) {
                    //组装bean数据
                    organizeCargoBean(1);
                }

                // Updates by the id already held in cBean, which came from the record loaded in
                // edit mode.
                cargoBll.updateExchangeCargoById(cBean);

                //退出界面
                configView.finishPage();
            }
        });
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Validation runs before the dialog, so sureClick can read the dealers and parse the count
        // without checking them again.
        if (!checkValidCargo()) {
            return;
        }
        showTipsDialog("是否保存当前修改的信息？");
    }

    @Override
    public void backClick() {
        if (!checkViewAvailable()) {
            return;
        }
        configView.finishPage();
    }

    @Override
    public void singleClick() {
        if (!checkViewAvailable()) {
            return;
        }
        if (!checkValidCargo()) {
            return;
        }

        Intent intent = new Intent(context, SingleLabelScannerActivity.class);
        intent.putExtra("optionMode", HandsetOperation.OPERATION_EXCHANGE_CARGO_CONSTANT);

        //组装bean数据
        organizeCargoBean(0);
        //存储本次配置信息到数据库
        if (isCreate) {
            // The new id is written into the bean before it goes into the intent, so the scanner
            // gets the record as stored.
            cargoId = cargoBll.insertExchangeCargo(cBean);
            cBean.setId(cargoId);
        } else {
            cargoBll.updateExchangeCargoById(cBean);
        }

        // putExtra needs ExchangeCargoBean to be Serializable or Parcelable, so the scanner
        // receives its own copy of the bean.
        intent.putExtra("currentCargoBean", cBean);
        context.startActivity(intent);

        //退出界面
        configView.finishPage();
    }

    /**
     * Assumes that checkValidCargo has passed: it reads both dealers and parses the count with no
     * null or format checks.
     */
    private void organizeCargoBean(int optionMode) {
        if (cBean == null) {
            cBean = new ExchangeCargoBean();
        }
        cBean.setOption_mode(optionMode);
        cBean.setFrom_dealer_id(fromDealer.getId());
        cBean.setTo_dealer_id(toDealer.getId());
        cBean.setTo_dealer_sale_area(toDealer.getArea_code());
        cBean.setExchange_count(Integer.parseInt(configView.getCargoCount()));
    }

    /**
     * The checks run in order and the first one that fails shows its toast and returns false. For
     * example, "abc" cannot be parsed, so count becomes Integer.MAX_VALUE and fails the limit of
     * 2000; "0" fails the positive check; "2000" passes and "2001" fails.
     */
    private boolean checkValidCargo() {
        //判断调货来源信息
        if (fromDealer == null) {
            configView.showMsgToast("调货来源信息不能为空！", Toast.LENGTH_SHORT);
            return false;
        }
        //判断调到商家信息
        if (toDealer == null) {
            configView.showMsgToast("调到商家信息不能为空！", Toast.LENGTH_SHORT);
            return false;
        }
        //判断调货数量是否为空
        if (StrUtils.isEmpty(configView.getCargoCount())) {
            configView.showMsgToast("调货数量不能为空！", Toast.LENGTH_SHORT);
            return false;
        }
        //判断调货来源是否与调到商家一致
        if (fromDealer.getId() == toDealer.getId()) {
            configView.showMsgToast("调货来源和调到商家不能相同！", Toast.LENGTH_SHORT);
            return false;
        }
        int count;
        try {
            count = Integer.parseInt(configView.getCargoCount());
        } catch (NumberFormatException e) {
            // A text that cannot be parsed, such as a value too large for an int, is mapped to the
            // maximum so that it falls into the over-limit message rather than throwing.
            count = Integer.MAX_VALUE;
        }
        //判断调货数量必须大于0
        if (count <= 0) {
            configView.showMsgToast("调货数量必须为大于0的数字", Toast.LENGTH_SHORT);
            return false;
        }

        //调货数量上限为2000
        if (count > 2000) {
            configView.showMsgToast("每个调货单的扫码数据不能超过2000", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void batchClick() {
        if (!checkViewAvailable()) {
            return;
        }
        if (!checkValidCargo()) {
            return;
        }

        Intent intent = new Intent(context, BatchLabelScannerActivity.class);
        intent.putExtra("optionMode", HandsetOperation.OPERATION_EXCHANGE_CARGO_CONSTANT);

        //组装bean数据
        organizeCargoBean(1);
        //存储本次配置信息到数据库
        if (isCreate) {
            // Same insert-or-update step as singleClick, but the bean is stored with mode 1.
            cargoId = cargoBll.insertExchangeCargo(cBean);
            cBean.setId(cargoId);
        } else {
            cargoBll.updateExchangeCargoById(cBean);
        }
        intent.putExtra("currentCargoBean", cBean);
        context.startActivity(intent);

        //退出界面
        configView.finishPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public Handler getHandler() {
        // No handler is provided, so any caller of getHandler receives null.
        return null;
    }

}
