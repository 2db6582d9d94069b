/*
 * Shows a focusable popup holding one list of FarmerBean entries and reports which row the user
 * tapped. The constructor inflates the layout and wires the list's click handler. A caller then
 * sets an adapter with setAdatper and a listener with setItemListener, and may push new data
 * through refreshData, which forwards it to that adapter. A tap closes the popup first and then
 * hands the row position to the listener.
 */
package cn.net.dalnemex.cpzshandset.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.valsavik.prot.handset.bean.res.FarmerBean;

import java.util.List;

/**
 * <b>客户列表</b>
 *
 */
public class FarmerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    /**
     * Optional; while it is null, a tap only closes the popup.
     */
    private FarmerListAdapter.IOnItemSelectListener mItemSelectListener;
    private FarmerListAdapter mAdapter;

    public FarmerPopWindow(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * 设置选项点击监听
     *
     */
    public void setItemListener(FarmerListAdapter.IOnItemSelectListener listener) {
        this.mItemSelectListener = listener;
    }

    /**
     * 设置适配器
     *
     */
    public void setAdatper(FarmerListAdapter adapter) {
        // Must be called before refreshData, which does nothing while no adapter is set.
        this.mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_window_layout, null);
        setContentView(view);

        // Wrap-content on both axes sizes the popup to the inflated list rather than to the
        // screen.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background, so only the inflated layout's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        mListView = view.findViewById(R.id.lv_spinner);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 刷新列表数据
     *
     */
    public void refreshData(List<FarmerBean> farmerBeans, int current_position) {
        // Skips the refresh when the list is null, the position is -1 or no adapter has been set
        // yet.
        if (farmerBeans != null && current_position != -1 && mAdapter != null) {
            mAdapter.refreshData(farmerBeans, current_position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }
}
