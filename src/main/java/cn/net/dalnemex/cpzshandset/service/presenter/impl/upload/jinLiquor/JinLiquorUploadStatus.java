/*
 * Shows a local record page with an operation-type selector: start sets the title, builds the
 * option list, inflates a custom header and adds it to the view, prepares a drop-down popup for
 * that header and binds an adapter around the uploads list. Tapping the header row opens the popup
 * under its label; picking an entry stores it as currentOption and shows its name in the label.
 * Unlike start in the presenters that use UploadStatusBll, this start does not call
 * checkViewAvailable and uses no business object.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.upload.jinLiquor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.JinLiquorUploadBean;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.UploadStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.JinLiquorUploadStatusAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.ListTextAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.OptionModeAdapter;
import cn.net.dalnemex.cpzshandset.ui.adapter.SpinnerOptionModePopWindow;

import java.util.ArrayList;
import java.util.List;

public class JinLiquorUploadStatus extends UploadStatusConstactImpl {

    private final UploadStatusConstact.View uView;
    private Context context;

    /**
     * 自定义View部分控件声明
     **/
    private View rel_option_mode;
    private TextView tv_option_mode;

    /**
     * 操作模式下拉菜单相关
     **/
    private List<HandsetOperation> options = new ArrayList<>();// 操作类型列表
    private SpinnerOptionModePopWindow optionModeSpinnerPopWindow;// 操作模式下拉列表
    /**
     * Set to the outbound-warehouse operation in initOptions and changed only by the popup's item
     * listener.
     */
    private HandsetOperation currentOption;// 当前操作类型

    private JinLiquorUploadStatusAdapter adapter;
    /**
     * The list the adapter is built from.
     */
    private List<JinLiquorUploadBean> uploads = new ArrayList<>();

    public JinLiquorUploadStatus(UploadStatusConstact.View uView, Context context) {
        this.uView = uView;
        this.context = context;
        start();
    }

    @Override
    public void start() {
        uView.setPageTitle("本机记录");
        // Must run before initCustomView, which reads currentOption's name for the label; before
        // this call currentOption is null.
        initOptions();
        // Inflated with no parent, so the inflater does not apply the layout_ attributes on the
        // layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_upload_status_custom, null);
        uView.addCustomView(view);
        initCustomView(view);
        initOptionModeSpinnerView();
        adapter = new JinLiquorUploadStatusAdapter(uploads);
        uView.setAdapter(adapter);
        addTestData();
    }

    private void addTestData() {
        for (int i = 0; i < 10; i++) {
            JinLiquorUploadBean bean = new JinLiquorUploadBean();
            bean.setOutWarehouseNo("123456879524154" + i);
            bean.setUpload_date("2017-10-1" + i + " 14:13:5" + i);
            bean.setOption_type(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT.getOption());
            bean.setTray_count(300 + i * 45);
            bean.setLabel_count(i + i * 6);
            if (i % 2 == 0) {
                bean.setDealer_name("吉林 " + i + " 级经销商");
            } else {
                bean.setDealer_name("黑龙江" + i + " 级经销商");

            }
            uploads.add(bean);
        }
        adapter.refreshData(uploads);
    }

    private void initCustomView(View view) {
        rel_option_mode = view.findViewById(R.id.rel_option_mode);
        tv_option_mode = (TextView) view.findViewById(R.id.tv_option_mode);

        // Shows the default operation's name before any selection is made.
        tv_option_mode.setText(currentOption.getOptionName());

        // A tap anywhere on the row, not only on the label, opens the drop-down.
        rel_option_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionModeSpinnerWindow();
            }
        });
    }

    private void initOptionModeSpinnerView() {
        OptionModeAdapter adapter = new OptionModeAdapter(options);
        optionModeSpinnerPopWindow = new SpinnerOptionModePopWindow(context);
        optionModeSpinnerPopWindow.setAdatper(adapter);
        optionModeSpinnerPopWindow.setItemListener(new ListTextAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int i) {
                // i is a position in the popup's adapter, which was built from this same options
                // list, so it indexes options directly; for example i = 1 selects
                // OPERATION_RETURNED_GOODS_CONSTANT.
                currentOption = options.get(i);
                tv_option_mode.setText(currentOption.getOptionName());
            }
        });
    }

    private void showOptionModeSpinnerWindow() {
        // Sizes the popup to the full row each time it opens and anchors it below the label.
        optionModeSpinnerPopWindow.setWidth(rel_option_mode.getWidth());
        optionModeSpinnerPopWindow.showAsDropDown(tv_option_mode);
    }

    private void initOptions() {
        // The default is also the first of the four entries, so the label starts out matching
        // position 0 in the drop-down.
        currentOption = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT;
        options.add(HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT);
        options.add(HandsetOperation.OPERATION_RETURNED_GOODS_CONSTANT);
        options.add(HandsetOperation.OPERATION_REPLENISH_BING_CONSTANT);
        options.add(HandsetOperation.OPERATION_ORGANIZATION_BING_CONSTANT);
    }

    @Override
    public boolean checkViewAvailable() {
        return uView != null && context != null;
    }
}
