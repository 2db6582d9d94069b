/*
 * Sets up the create-outbound-order screen. The constructor stores the view and context, then
 * calls start(), which sets the action text, title and declaration label and hides the sales-area
 * picker. After that, addCustomView inflates a middle section and switches its rows on or off.
 * start() can only do its work once both fields are assigned, because checkViewAvailable guards
 * it.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.jinLiquor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.WarehouseConfigConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;

public class JinLiquorOutWarehouseConfigPresenter extends WarehouseConfigConstactImpl {
    private final WarehouseConfigConstact.View wView;
    private Context context;

    private TipsDialog tipsDialog;

    private HandsetOperation option_type= HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;//区分操作类型

    public JinLiquorOutWarehouseConfigPresenter(WarehouseConfigConstact.View wView, Context context, Intent intent) {
        this.wView = wView;
        this.context = context;

        // start() runs before addCustomView, so the header text is in place before the middle
        // section is attached.
        start();
        addCustomView();
    }

    private void addCustomView(){
        // The layout is inflated with no parent; addMiddleCustomView is what places it on the
        // screen.
        View view= LayoutInflater.from(context).inflate(R.layout.custom_warehouse_middle_style,null);
        // The view is handed over before its rows are toggled; the visibility calls still take
        // effect because they act on this same inflated object.
        wView.addMiddleCustomView(view);
        //隐藏计划数量信息
        view.findViewById(R.id.lin_custom_warehouse_plan_num).setVisibility(View.GONE);
        //显示自定义单号、产品信息、经销商信息
        view.findViewById(R.id.lin_custom_warehouse_no).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lin_product_info).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lin_dealer_info).setVisibility(View.VISIBLE);
    }

    @Override
    public void start() {
        // start() is called from the constructor, so a null view or context leaves the screen
        // untouched.
        if (!checkViewAvailable()){
            return;
        }

        wView.setMoreOptionStr("完成");
        wView.setPageTitle("创建出库单");
        wView.setSaleAreaVisiable(View.GONE);
        wView.setTVWarehousDeclareStr("出库说明：");

        initDataView();
    }

    private void initDataView(){
    }

    @Override
    public boolean checkViewAvailable() {
        return wView!=null && context!=null;
    }

    @Override
    public void moreOptionClick() {
        if (!checkViewAvailable()){
            return;
        }
    }

    @Override
    public void choiceSaleAreaClick() {
        if (!checkViewAvailable()){
            return;
        }
    }
}
