/*
 * Runs the return-to-warehouse configuration screen: the constructor reads from the launching
 * intent whether a record is being created or edited, loads the existing record by id when
 * editing, and then calls start to label the view and prefill the description. When the finish
 * option is tapped, moreOptionClick takes the description (or "无" when it is blank), inserts or
 * updates the record, and opens SingleLabelScannerActivity with the operation type and the saved
 * record before closing this page. The record is held in currentWarehouseBean, which the
 * constructor, initDataView and moreOptionClick all share.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.back.chinatex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.WarehouseConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.activity.SingleLabelScannerActivity;

public class ChinatexBackWarehouseConfigPresenter extends WarehouseConfigConstactImpl {
    private WarehouseConfigConstact.View wView;
    private Context context;
    private WarehouseBll bll;
    /**
     * Its getOption code filters the record lookup and tags new records, while the enum itself is
     * handed to the scanner screen as "optionMode".
     */
    private HandsetOperation option_type = HandsetOperation.OPERATION_BACK_WAREHOUSE_CONSTANT;
    private int warehouseId = -1;
    private boolean isCreate = true;
    private WarehouseBean currentWarehouseBean;
    /**
     * Nothing shown here changes this value, since choiceSaleAreaClick is empty and the sale area
     * row is hidden, so every saved record gets sale area code 0.
     */
    private int currentChoiceCityCode = 0;

    @Override
    public Handler getHandler() {
        return null;
    }

    public ChinatexBackWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context, Intent intent) {
        this.wView = wView;
        this.context = context;
        bll = new WarehouseBll(context);
        // A missing extra means create mode, and then warehouseId stays -1 and no record is
        // loaded.
        isCreate = intent.getBooleanExtra("isCreate", true);
        if (!isCreate) {
            warehouseId = intent.getIntExtra("currentHisId", -1);
            // This has to finish before start runs below, because initDataView reads
            // currentWarehouseBean in edit mode.
            currentWarehouseBean = bll.queryWarehouseById(option_type.getOption(), warehouseId);
            LogUtil.i("echo", "currentWarehouseBean:" + currentWarehouseBean.toString());
        }
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        // 8 == View.GONE
        wView.setSaleAreaVisiable(View.GONE);
        wView.setMoreOptionStr("完成");
        wView.setPageTitle("返库配置");
        wView.setTVWarehousDeclareStr("返库说明：");
        initDataView();
    }

    private void initDataView() {
        // In create mode the description field keeps whatever the layout shows by default.
        if (isCreate) {
            return;
        }
        wView.setEtWarehousDeclareStr(currentWarehouseBean.getDescribe());
    }


    @Override
    public boolean checkViewAvailable() {
        return wView != null && context != null;
    }

    @Override
    public void choiceSaleAreaClick() {
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()) {
            return;
        }
        String warehouse_information_describe;
        if (StringUtils.isEmpty(wView.getEtWarehousDeclareStr())) {
            warehouse_information_describe = "无";
        } else {
            warehouse_information_describe = wView.getEtWarehousDeclareStr();
        }
        // The id returned by the insert is written back so that the bean sent on carries it; the
        // scanner presenter uses getId as the key for its labels.
        if (isCreate) {
            currentWarehouseBean = new WarehouseBean(warehouse_information_describe, option_type.getOption());
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            int lastId = bll.insertWarehouseInfo(currentWarehouseBean);
            currentWarehouseBean.setId(lastId);
        } else {
            currentWarehouseBean.setDescribe(warehouse_information_describe);
            currentWarehouseBean.setSale_area_code(currentChoiceCityCode);
            bll.updateWarehouseInfo(currentWarehouseBean);
        }
        // The record is saved before this intent is built, so the next screen always receives a
        // stored record with a valid id.
        Intent mIntent = new Intent(context, SingleLabelScannerActivity.class);
        mIntent.putExtra("optionMode", option_type);
        mIntent.putExtra("currentWarehouseBean", currentWarehouseBean);
        context.startActivity(mIntent);
        wView.finishPage();// 关闭当前界面并转到下一个界面
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }
}
