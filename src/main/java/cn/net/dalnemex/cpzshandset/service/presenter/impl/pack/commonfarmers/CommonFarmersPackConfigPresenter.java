/*
 * Drives the pack configuration screen, for both creating a pack and editing a stored one. The
 * constructor reads the Intent to choose a mode; in edit mode it loads the stored pack by id, and
 * start fills the view from it. Scanned labels arrive through the handler returned by getHandler
 * and are shown only if they pass the format check. singlePackClick and moreOptionClick both
 * require a predicted count from 1 to 2000. singlePackClick saves and opens the sub-list screen,
 * while moreOptionClick saves and closes only after a confirmation dialog. The shared packBean and
 * isCreate decide whether a save inserts or updates.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.commonfarmers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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

public class CommonFarmersPackConfigPresenter extends PackConfigConstactImpl {

    // 实例化变量
    private final PackConfigConstact.View configView;
    // 上下文
    private Context context;

    /**
     * Sent as the optionMode extra to the sub-list screen, which tells it that this is a pack
     * operation.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;
    // 业务控制器
    private PackBll packBll;

    // 是否是创建
    private boolean isCreate = true;
    // 当前的打包ID
    private int packId = -1;

    /**
     * Holds the pack being edited. It is loaded in edit mode and stays null on create until
     * organziedPackBean builds it. After an insert it is given the new row's id.
     */
    private PackBean packBean;

    public CommonFarmersPackConfigPresenter(PackConfigConstact.View configView, Context context, Intent intent) {
        // 实例化
        this.configView = configView;
        this.context = context;

        // Defaults to create mode when no isCreate extra is present. The list presenter's modify
        // action sends false together with currentHisId.
        isCreate = intent.getBooleanExtra("isCreate", true);

        packBll = new PackBll(context);

        // 简约版，隐藏
        configView.setPackageLabelVisibility(android.view.View.GONE);

        // 修改时读取原有的打包数据
        LogUtil.d("echo", "isCreate:" + isCreate);
        // In edit mode the stored pack is read before start() runs, so initDataView has data to
        // show. The more-option button is relabelled as a save button, which is handled by
        // moreOptionClick.
        if (!isCreate) {
            packId = intent.getIntExtra("currentHisId", -1);
            LogUtil.d("echo", "packId:" + packId);
            // If no id extra was sent, the lookup uses -1. initDataView does nothing when the
            // result is null.
            packBean = packBll.queryPackById(packId);

            configView.setMoreOptionBtnVisiable(android.view.View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }

        // start is called last so that isCreate, packBean and the view flags are already set when
        // it runs.
        start();
    }

    /**
     * 扫码成功
     *
     * @param msg
     */
    private void scannerSuccess(String msg) {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;

        // The sound plays before validation, so a rejected label still gives the scan sound.
        PhoneBrisaniaSoundUtils.play();
        // 2、扫码回来的数据是否是合法
        boolean isAviable = checkPackageIdAviable(msg);
        if (isAviable) {
            configView.setPackageLabel(msg);
        }

    }

    /**
     * 扫码回来的数据是否是合法
     *
     * @param msg
     * @return
     */
    private boolean checkPackageIdAviable(String msg) {
        if (StringUtils.isEmpty(msg) || !StringUtils.isNumber(msg)) {

            configView.showMsgToast("不合法的包标签！", Toast.LENGTH_SHORT);
            return false;
        }
        // Only numeric strings of exactly 16 or 22 characters are accepted. For example, a
        // 20-digit scan passes the number check but fails here and shows the same toast.
        if (msg.length() != 16 && msg.length() != 22) {
            configView.showMsgToast("不合法的包标签！", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private TipsDialog tipsDialog;

    /**
     * 提示对话框
     *
     * @param msg
     */
    private void showIKnowTipsDialog(String msg) {
        // The dialog is created lazily and reused, and showTipsDialog shares this same instance.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setWarnView("提示", msg, true, null);

    }

    /**
     * Messages 10 and 13 are both handled as scan results, with the scanned text in obj. Other
     * codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                case 13:
                    // 扫码成功的消息
                    scannerSuccess(msg.obj.toString());
                    break;

            }

        }
    };

    @Override
    public void start() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;
        //2、显示标题
        configView.setPageTitle("打包配置");
        configView.setBatchPackBtnVisiable(android.view.View.GONE);
        // The form is filled from stored data only in edit mode; a new pack starts with empty
        // fields.
        if (!isCreate) {
            initDataView();
        }
    }

    private void initDataView() {

        if (packBean == null) return;
        configView.setDescribe(packBean.getDescribe());
        configView.setPackageLabel(packBean.getPackage_label_id());
        // The int count is turned into text by string concatenation before it is shown.
        configView.setPreditCount(packBean.getCount() + "");

    }

    @Override
    public boolean checkViewAvailable() {
        if (configView == null || context == null) return false;
        return true;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void backClick() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;
        // 2、结束当前Activity
        configView.finishPage();
    }

    @Override
    public void btnScannerClick() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;
        // 打开扫码界面
        configView.readQRCode();

    }

    /**
     * 检查预设数量，保存数据后跳转到标签列表的界面
     */
    @Override
    public void singlePackClick() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;

        int count = 0;
        // An empty field leaves count at 0, which is rejected below. Text that is not a number, or
        // that overflows, becomes Integer.MAX_VALUE. For example, "abc" gets the 'cannot exceed
        // 2000' toast, and "-5" gets the 'must be greater than 0' toast.
        if (!StringUtils.isEmpty(configView.getPreditCount())) {
            try {
                count = Integer.parseInt(configView.getPreditCount());
            } catch (NumberFormatException e) {
                count = Integer.MAX_VALUE;
            }
        }

        if (count <= 0) {
            configView.showMsgToast("抱歉，打包的预设数量必须大于0", Toast.LENGTH_SHORT);
            return;
        }
        if (count > 2000) {
            configView.showMsgToast("抱歉，打包的预设数量不能超过2000", Toast.LENGTH_SHORT);
            return;
        }
        // 2、封装数据，然后存到数据库中

        packBean = organziedPackBean();
        // 3、保存，然后跳转到标签列表的界面
        if (isCreate) {
            // The id returned by insertPack is stored so the bean passed to the next screen
            // matches the new row. In edit mode the loaded bean's id is kept.
            int id = packBll.insertPack(packBean);
            packBean.setId(id);
        } else {
            packBll.updatePackById(packBean);
        }

        // optionMode and the saved bean are the extras the sub-list screen reads. This page then
        // closes.
        Intent intent = new Intent(context, OptionSubListStyleActivity.class);
        intent.putExtra("optionMode",option_type);
        intent.putExtra("currentPackBean", packBean);
        context.startActivity(intent);
        configView.finishPage();

    }

    /**
     * 封装数据
     *
     * @return
     */
    private PackBean organziedPackBean() {
        // The loaded bean is reused in edit mode, so its id and package label are kept. Only the
        // description and count are overwritten.
        if (packBean == null) {
            packBean = new PackBean();
        }
        // 描述
        String Describe = StringUtils.isEmpty(configView.getDescribe()) ? "无" : configView.getDescribe();
        // An empty description is stored as the text "无".
        packBean.setDescribe(Describe);
        // 预测数量
        int count = StringUtils.isEmpty(configView.getPreditCount()) ? 0 : Integer.parseInt(configView.getPreditCount());
        // The count is parsed here without a try block. Both callers check the field's text before
        // calling this method.
        packBean.setCount(count);

        return packBean;
    }

    @Override
    public void batchPackClick() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;
        // Batch packing only shows a toast here, and start hides its button.
        configView.showMsgToast("批量打包", Toast.LENGTH_SHORT);

    }

    protected void showTipsDialog(String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Confirming saves the same way singlePackClick does, inserting or updating by isCreate.
        // The page then closes without opening the sub-list screen.
        tipsDialog.setTipsView("提示", msg, Gravity.NO_GRAVITY, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                // 1、判断界面是否可用
                if (!checkViewAvailable()) return;
                // 2、保存修改内容
                packBean = organziedPackBean();
                // 3、存到数据库中
                if (isCreate) {
                    int id = packBll.insertPack(packBean);
                    packBean.setId(id);
                } else {
                    packBll.updatePackById(packBean);
                }
                configView.finishPage();
            }
        });
    }

    @Override
    public void moreOptionClick() {
        // 1、检查View是否可用
        if (!checkViewAvailable()) return;
        int count = 0;
        if (StringUtils.isEmpty(configView.getPreditCount())) {
            count = 0;
        }else {
            try {
                count = Integer.parseInt(configView.getPreditCount());
            } catch (NumberFormatException e) {
                count = Integer.MAX_VALUE;
            }
        }

        if (count <= 0) {
            configView.showMsgToast("抱歉，打包的预设数量必须大于0", Toast.LENGTH_SHORT);
            return;
        }
        if (count > 2000) {
            configView.showMsgToast("抱歉，打包的预设数量不能超过2000", Toast.LENGTH_SHORT);
            return;
        }
        // The count checks match singlePackClick, but the save waits for the user to confirm.
        showTipsDialog("是否保存当前修改的信息？");
    }
}
