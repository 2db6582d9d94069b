/*
 * Drives the pack configuration screen, either creating a new pack or editing an existing one,
 * using the describe and preset count fields of the view. The constructor reads isCreate and, when
 * editing, loads the PackBean by currentHisId before calling start, so start can fill the fields
 * from that bean. Scanner results arrive through mHandler and are checked as a package label
 * before being shown. Both the pack button and the save button limit the preset count to 1..2000,
 * then build the bean with organziedPackBean and insert or update it through PackBll.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.pack.liqueur;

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

public class LiqueurPackConfigPresenter extends PackConfigConstactImpl {

    private final PackConfigConstact.View configView;
    private Context context;
    /**
     * Passed as the optionMode extra so the sub list screen opens in pack mode.
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_PACK_CONSTANT;
    private PackBean packBean;
    private boolean isCreate = true;
    private int packId = -1;
    private PackBll packBll;
    private TipsDialog tipsDialog;

    /**
     * Messages 10 and 13 share one path: msg.obj is turned into text and validated as a package
     * label, and any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // scan results
                case 10:
                case 13:
                    String code = msg.obj.toString();
                    scannerSuccess(code);
                    break;
            }
        }
    };

    public LiqueurPackConfigPresenter(PackConfigConstact.View configView, Context context, Intent intent) {
        this.configView = configView;
        this.context = context;
        this.isCreate = intent.getBooleanExtra("isCreate", true);

        packBll = new PackBll(context);
        //设置包标签是否可见
        configView.setPackageLabelVisibility(View.GONE);
        LogUtil.d("echo", "isCreate:" + this.isCreate);
        // In edit mode the pack is loaded with currentHisId, which is -1 when the extra is absent.
        // The more-option button is shown as the save button that leads to moreOptionClick.
        if (!isCreate) {
            packId = intent.getIntExtra("currentHisId", -1);
            LogUtil.d("echo", "packId:" + packId);
            packBean = packBll.queryPackById(packId);
            configView.setMoreOptionBtnVisiable(View.VISIBLE);
            configView.setMoreOptionBtnStr("保存");
        }

        start();
    }

    /**
     * The sound plays for every scan once the view is available, even when the code is then
     * rejected and only the toast appears.
     */
    private void scannerSuccess(String code) {
        if (!checkViewAvailable()) {
            return;
        }
        PhoneBrisaniaSoundUtils.play();
        boolean isValid = checkPackageIdAviable(code);
        if (isValid) {
            configView.setPackageLabel(code);
        }
    }

    /**
     * A label passes only when it is non-empty, passes StringUtils.isNumber and is exactly 16 or
     * 22 characters long. For example, a 20-digit code fails the length check and shows the same
     * toast as a non-numeric code.
     */
    private boolean checkPackageIdAviable(String code) {
        if (StringUtils.isEmpty(code) || !StringUtils.isNumber(code)) {
            configView.showMsgToast("不合法的包标签！", Toast.LENGTH_SHORT);
            return false;
        } else {
            if (code.length() != 16 && code.length() != 22) {
                configView.showMsgToast("不合法的包标签！", Toast.LENGTH_SHORT);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Shares the lazily created tipsDialog with showTipsDialog, so both reuse one dialog instance.
     */
    private void showIKnowTipsDialog(String content) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }

        tipsDialog.show();
        tipsDialog.setWarnView("提示", content, true, null);
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        configView.setPageTitle("打包配置");
        configView.setBatchPackBtnVisiable(View.GONE);
        if (!isCreate) {
            initDataView();
        }
    }

    /**
     * When packBean is null the fields are left as they are.
     */
    private void initDataView() {
        if (packBean == null) {
            return;
        }
        configView.setDescribe(packBean.getDescribe());
        configView.setPackageLabel(packBean.getPackage_label_id());
        configView.setPreditCount("" + packBean.getCount());
    }

    @Override
    public boolean checkViewAvailable() {
        return (configView != null) && (context != null);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void backClick() {
        if (!checkViewAvailable()) {
            return;
        }
        configView.finishPage();
    }

    @Override
    public void btnScannerClick() {
        if (!checkViewAvailable()) {
            return;
        }
        configView.readQRCode();
    }

    @Override
    public void singlePackClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Empty input becomes 0 and is rejected by the first check. Text that Integer.parseInt
        // refuses, such as "12a" or a value beyond int range, becomes Integer.MAX_VALUE and is
        // rejected by the 2000 limit, so in neither case is a pack saved.
        int count;
        try {
            count = StringUtils.isEmpty(configView.getPreditCount()) ? 0 : Integer.parseInt(configView.getPreditCount());
        } catch (NumberFormatException e) {
            count = Integer.MAX_VALUE;
        }
        if (count <= 0) {
            configView.showMsgToast("抱歉，打包的预设数量必须大于0", Toast.LENGTH_SHORT);
            return;
        }

        if (count > 2000) {
            configView.showMsgToast("抱歉，打包的预设数量不能超过2000", Toast.LENGTH_SHORT);
            return;
        }

        // In create mode the id returned by insertPack is set on the bean before the bean is put
        // into the Intent, so the sub list screen receives the saved pack id.
        packBean = organziedPackBean();
        if (isCreate) {
            int id = packBll.insertPack(packBean);
            packBean.setId(id);
        } else {
            packBll.updatePackById(packBean);
        }

        Intent intent = new Intent(context, OptionSubListStyleActivity.class);
        intent.putExtra("optionMode", option_type);
        intent.putExtra("currentPackBean", packBean);
        context.startActivity(intent);
        configView.finishPage();


    }

    /**
     * Reuses the loaded bean in edit mode, so its id and other fields stay and only describe and
     * count change. A blank describe is stored as the fixed text 无.
     */
    private PackBean organziedPackBean() {
        if (packBean == null) {
            packBean = new PackBean();
        }
        String describe = StringUtils.isEmpty(configView.getDescribe()) ? "无" : configView.getDescribe();
        packBean.setDescribe(describe);
        int count = StringUtils.isEmpty(configView.getPreditCount()) ? 0 : Integer.parseInt(configView.getPreditCount());
        packBean.setCount(count);
        return packBean;
    }


    @Override
    public void batchPackClick() {
        if (!checkViewAvailable()) {
            return;
        }
        configView.showMsgToast("批量打包", Toast.LENGTH_SHORT);
    }

    protected void showTipsDialog(String content) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }

        tipsDialog.show();
        // Confirming saves exactly as singlePackClick does, but then only closes the page instead
        // of opening the sub list.
        tipsDialog.setTipsView("提示", content, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if (!checkViewAvailable()) {
                    return;
                }
                packBean = organziedPackBean();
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
        if (!checkViewAvailable()) {
            return;
        }
        // Same count rules as singlePackClick, so only a count in 1..2000 reaches the save
        // confirmation.
        int count;
        try {
            count = StringUtils.isEmpty(configView.getPreditCount()) ? 0 : Integer.parseInt(configView.getPreditCount());
        } catch (NumberFormatException e) {
            count = Integer.MAX_VALUE;
        }
        if (count <= 0) {
            configView.showMsgToast("抱歉，打包的预设数量必须大于0", Toast.LENGTH_SHORT);
            return;
        }

        if (count > 2000) {
            configView.showMsgToast("抱歉，打包的预设数量不能超过2000", Toast.LENGTH_SHORT);
            return;
        }
        showTipsDialog("是否保存当前修改的信息？");
    }
}
